/*
 * Runs a square photo-frame editor in which a movable photo sits under a frame image inside one
 * square layout, and the user can stack text and sticker overlays, change brightness, apply GPU
 * image filters, flip the photo, load a new photo and save the result. onCreate binds most toolbar
 * buttons to the activity's own onClick, which hides the other tool panels and shows the chosen
 * one; onBackPressed closes open panels one at a time before leaving. Three bitmap fields follow
 * the photo: sourceBitmap is the filter input, filteredBitmap carries a filter result from the
 * background task to the UI thread, and collageBitmap follows flips. Overlays are added to
 * rlMainLL and tracked in operationViews, while selectedSticker and selectedText mark the overlay
 * being edited. Saving renders rlMainLL's drawing cache to a PNG, asks the media scanner to index
 * it, then opens the share screen and finishes.
 */
package max.navratriphotoframe.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import cn.StickerView;
import cn.TextOverlayManager;

import colorpicker.ColorChangeListener;
import colorpicker.ColorWheelView.PickerShape;
import colorpickerdialog.ColorPickedCallback;
import colorpickerdialog.ColorPickerBuilder;

import com.squareup.picasso.Picasso;

import jp.co.cyberagent.android.gpuimage.GPUImage;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;

import max.navratriphotoframe.CollageView;
import max.navratriphotoframe.ColorFilterUtils;
import max.navratriphotoframe.FilterUtils;
import max.navratriphotoframe.FilterUtils.FilterRegistry;
import max.navratriphotoframe.FilterUtils.FilterType;
import max.navratriphotoframe.R;
import max.navratriphotoframe.view.RoundImageView;
import max.thuytrinh.android.collageviews.MultiTouchListener;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

import splash.AdHelper;

/**
 * Implements View.OnClickListener so that one switch on the view id in onClick handles every
 * toolbar and text-panel button registered in onCreate.
 */
public class MainActivity extends Activity implements View.OnClickListener {
    /**
     * Square container holding the photo, the frame and every overlay; its drawing cache is what
     * saveImage writes, so anything added to it appears in the saved image.
     */
    private RelativeLayout rlMainLL;
    private SeekBar seekBar;
    /**
     * Frame image drawn over the photo, filled from AdHelper.sharedBitmap in onCreate; its touch
     * listener only ends sticker editing and lets the touch continue.
     */
    public static ImageView ivFrame;
    private CollageView photo_view;
    private ImageView effectsBtn;
    private ImageView brightnessBtn;
    private ImageView textBtn;
    private ImageView galleryBtn, saveButton;
    private ImageView stickerBtn;
    private ImageView backBtn;
    /**
     * Filter input: applyEffect always starts from this bitmap, so filters replace each other
     * rather than stacking; a new photo or a flip resets it.
     */
    private Bitmap sourceBitmap;
    /**
     * Copy of the photo that is kept in step with flips and replaced when a new photo is chosen.
     */
    private Bitmap collageBitmap;
    /**
     * Handoff slot between FilterTask's background step and onPostExecute; it is null whenever
     * applyEffect produced nothing.
     */
    private Bitmap filteredBitmap;
    ProgressDialog progressDialog;

    LinearLayout bottomLayout;
    RecyclerView rv_frames;

    private ImageView flipButton;
    private HorizontalScrollView effect_view;

    /**
     * Returns a mirrored copy of src, built with a scale matrix: type 1 negates the y scale
     * (upside down) and type 2 negates the x scale (left to right), and any other type returns
     * null. The copy keeps the size of src, so a 100x50 bitmap with type 2 gives a 100x50 mirror
     * image; the filter flag smooths the resampling. Every caller in this class passes 2.
     */
    public static Bitmap flipBitmap(Bitmap src, int type) {
        Matrix matrix = new Matrix();
        if (type == 1) {
            matrix.preScale(1.0f, -1.0f);
        } else if (type == 2) {
            matrix.preScale(-1.0f, 1.0f);
        } else {
            return null;
        }
        return Bitmap.createBitmap(src, 0, 0, src.getWidth(),
                src.getHeight(), matrix, true);
    }

    /**
     * Delay used when onResume reposts pendingRunnable on the handler; onPause removes it, so the
     * runnable only runs while the activity is in the foreground.
     */
    private long delayMillis = 4000;
    /**
     * Set false in onPause and true in onResume to follow whether the activity is in the
     * foreground.
     */
    boolean isResumed = true;
    boolean isReady = true;
    private Handler handler = new Handler();
    private TextOverlayManager textOverlayManager;
    /**
     * Overlays in stacking order, with the last element counted as the front; the bring-to-front
     * callbacks move a view to the end, and the remove callbacks drop it together with its view in
     * rlMainLL.
     */
    private ArrayList<View> operationViews;
    /**
     * Sticker currently in edit mode. addSticker sets it before any sticker callback can run, and
     * nothing here resets it to null, so after the first sticker it stays non-null.
     */
    private StickerView selectedSticker;
    /**
     * The fifteen typefaces are loaded once in onCreate; FontListAdapter and FontItemClickListener
     * both map grid positions 0 to 14 onto them in this same order, so adding a font means
     * updating both switches and fontNames.
     */
    private Typeface fontHeadCase;
    private Typeface fontInfluence;
    private Typeface fontPinstripe;
    private Typeface fontFortssh;
    private Typeface fontMyAngle;
    private Typeface fontWithTheWaves;
    private Typeface fontOldBookshop;
    private Typeface fontPalMod;
    private Typeface fontTeenageDreams;
    private Typeface fontYedra;
    private Typeface fontBreakable;
    private Typeface fontFeathergraphy;
    private Typeface fontMarcelle;
    private Typeface fontZombie;
    private Typeface fontKingthings;
    /**
     * Text overlay currently in edit mode; the size, font, color and rewrite actions all act on it
     * and do nothing while it is null.
     */
    private EditableTextView selectedText;
    /**
     * Grid labels with one entry per typeface; its length of fifteen sets the font grid's item
     * count.
     */
    private String[] fontNames;
    private GridView fontGrid;
    private TextView textNameView;
    /**
     * Color applied when the color picker is cancelled; 0 as an ARGB int is Color.TRANSPARENT.
     */
    private static int defaultTextColor = 0;
    /**
     * Size restored by the size panel's cross button.
     */
    private static int defaultTextSize = 16;
    private DiscreteSeekBar textSizeSeekBar;
    private ImageView setColorButton;
    private ImageView textSizeButton;
    private ImageView textStyleButton;
    private ImageView textCorrectButton;
    private ImageView textCancelButton;
    private LinearLayout textStyleLayout;
    private LinearLayout textSizeLayout;
    private LinearLayout textFunctionLayout;
    private ImageView correctSizeButton;
    private ImageView crossSizeButton;
    private ImageView imageTextSetButton;
    private ImageView writeTextButton;
    private ImageView correctStyleButton;
    private ImageView crossStyleButton;
    /**
     * One selection mark per filter thumbnail, in the same index order as filterThumbIds;
     * FilterTask shows the mark at its own index and hides the rest.
     */
    private List<ImageView> selectionMarks = new ArrayList<ImageView>();
    private RecyclerView rv_stickers;
    /**
     * Runnable reposted in onResume and removed in onPause.
     */
    private Runnable pendingRunnable;

    /**
     * Ends edit mode on the previous sticker and the previous text overlay, so only the new
     * sticker shows its edit state. The argument must not be null, since it is used at once.
     */
    private void selectSticker(final StickerView sticker) {
        if (selectedSticker != null) {
            selectedSticker.setInEdit(false);
        }
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }
        selectedSticker = sticker;
        selectedSticker.setInEdit(true);
    }

    /**
     * Ends edit mode on the previous text overlay only, then marks the given overlay as the one
     * being edited; a sticker in edit mode stays so.
     */
    private void selectText(final EditableTextView textView) {
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }
        selectedText = textView;
        selectedText.setInEdit(true);
    }

    /**
     * Creates a full-size text overlay in black with the given text, adds it to rlMainLL and
     * operationViews, and selects it. Its callbacks remove it, select it, rewrite it through a
     * dialog and move it to the end of operationViews.
     */
    private void addText(String text) {
        final EditableTextView textView = new EditableTextView(MainActivity.this, Color.BLACK, 0, text);
        textView.setImageResource(R.drawable.transparent_image);

        // The callbacks capture textView, so onRemove always removes this overlay, whichever one
        // is selected.
        textView.setOperationListener(new EditableTextView.TextOperationCallback() {
            @Override
            public void onRemove() {
                operationViews.remove(textView);
                rlMainLL.removeView(textView);
            }

            @Override
            public void onSelect(EditableTextView view) {
                if (selectedText != null) {
                    selectedText.setInEdit(false);
                }
                selectedText = view;
                selectedText.setInEdit(true);

            }

            // The OK button uses TextInputListener with editExisting true, which writes the new
            // text into selectedText; because onSelect runs first for the touched overlay, that is
            // normally the overlay being edited.
            @Override
            public void onEdit(EditableTextView view) {
                AlertDialog.Builder alert = new AlertDialog.Builder(MainActivity.this);
                alert.setTitle("Write Text");
                final EditText input = new EditText(MainActivity.this);
                alert.setView(input);
                alert.setPositiveButton("OK", new TextInputListener(input, true));
                alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Cancel also hides the name text view before closing the dialog.
                        textNameView.setVisibility(View.GONE);
                        dialog.cancel();
                    }
                });
                alert.show();
            }

            @Override
            public void onBringToFront(EditableTextView view) {
                // The view must already be in operationViews. If it is already last, nothing
                // changes; otherwise it moves to the end. For example, [A, B, C] with B becomes
                // [A, C, B].
                final int position = operationViews.indexOf(view);
                if (position == operationViews.size() - 1) {
                    return;
                }

                operationViews.add(operationViews.remove(position));
            }
        });
        // The overlay fills the whole container and is centred, so it spans the full square that
        // gets saved.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        rlMainLL.addView(textView, lp);

        operationViews.add(textView);

        // Selecting last ensures the new text is the target of later size, font and color changes.
        selectText(textView);
    }

    /**
     * Adds a full-size sticker from a drawable resource id, which StickerAdapter supplies on a
     * tap, then records it in operationViews and selects it.
     */
    private void addSticker(int drawableResId) {
        final StickerView sticker = new StickerView(this);
        sticker.setImageResource(drawableResId);
        sticker.setOperationListener(new StickerOperationListener(sticker));
        rlMainLL.addView(sticker, new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        operationViews.add(sticker);

        selectSticker(sticker);
    }

    /**
     * Holds the sticker it was created for, so onRemove removes that exact sticker from both
     * operationViews and rlMainLL.
     */
    class StickerOperationListener implements StickerView.StickerOperationCallback {
        final StickerView sticker;

        StickerOperationListener(final StickerView sticker) {
            this.sticker = sticker;
        }

        @Override
        public void onRemove() {
            operationViews.remove(sticker);
            rlMainLL.removeView(sticker);
        }

        @Override
        public void onSelect(StickerView stickerView) {

            if (selectedText != null) {
                selectedText.setInEdit(false);
            }

            // selectedSticker is non-null here, because addSticker selects each sticker before its
            // callbacks can fire.
            selectedSticker.setInEdit(false);
            selectedSticker = stickerView;
            selectedSticker.setInEdit(true);
        }

        @Override
        public void onBringToFront(StickerView stickerView) {
            // Same rule as for text: a view already at the end stays put; otherwise it is removed
            // and appended, which makes it last in the stacking order.
            final int position = operationViews.indexOf(stickerView);
            if (position == operationViews.size() - 1) {
                return;
            }

            operationViews.add(operationViews.remove(position));
        }
    }

    /**
     * Request code 1 is the case onActivityResult handles to load the chosen photo.
     */
    private void openGallery() {
        startActivityForResult(new Intent(this, GalleryActivity.class), 1);
    }

    /**
     * Writes the square layout as it is drawn to a timestamped PNG in the public Pictures
     * directory, under a folder named after the app. On success it shows a toast, has the file
     * scanned, opens the share screen, finishes and shows an interstitial. On failure it shows a
     * toast and the editor stays open.
     */
    private void saveImage() {

        // The drawing cache must be enabled before getDrawingCache is called, or no snapshot of
        // the layout is produced.
        rlMainLL.setDrawingCacheEnabled(true);

        // Ends edit mode on the selected text before the snapshot is taken; onClick does the same
        // for the selected sticker before calling here.
        if (selectedText != null) {
            selectedText.setInEdit(false);
        }

        Bitmap bmp = rlMainLL.getDrawingCache();

        // Public Pictures directory plus a folder named by the app_name string; mkdirs creates any
        // missing levels.
        File path = new File(Environment
                .getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                getResources().getString(R.string.app_name));
        path.mkdirs();
        // The current time in milliseconds makes each name unique for saves at least a millisecond
        // apart.
        File saveFile = new File(path, "Chirstmas"
                + System.currentTimeMillis() + ".png");
        // The share screen and the scan broadcast below both read the path stored here.
        AdHelper.savedImagePath = saveFile.getPath();

        // Any file with the same name is deleted first, then an empty file is created for the
        // stream to write into.
        if (saveFile.exists())
            saveFile.delete();
        try {
            if (!saveFile.exists()) {
                saveFile.createNewFile();
            }

            FileOutputStream out = new FileOutputStream(saveFile);
            // compress returns false when the bitmap cannot be written; that is turned into an
            // IOException so the catch block handles it like any other write failure.
            if (!bmp.compress(Bitmap.CompressFormat.PNG, 10, out)) {
                throw new IOException("Image not written to " + saveFile);
            }
            out.close();
            rlMainLL.setDrawingCacheEnabled(false);
        } catch (Exception e) {
            e.printStackTrace();
            // Nothing was saved, so the editor stays open and no share screen is shown.
            Toast.makeText(getApplicationContext(), "Image not saved", Toast.LENGTH_LONG).show();
            return;
        }

        Toast.makeText(getApplicationContext(), "Save Image", Toast.LENGTH_LONG).show();

        // Asks the media scanner to index the new file so gallery apps can list it.
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        intent.setData(Uri.fromFile(new File(AdHelper.savedImagePath)));
        sendBroadcast(intent);

        // Opens the share screen, then finishes this editor; the interstitial is shown last.
        startActivity(new Intent(MainActivity.this, SaveandshareFragment.class));
        finish();
        AdHelper.showInterstitial();

    }

    /**
     * Reads the display's width in pixels; onCreate uses it for both sides of rlMainLL, so a
     * 1080-pixel-wide screen gives a 1080x1080 canvas.
     */
    public int getScreenWidth() {
        DisplayMetrics displaymetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
        return displaymetrics.widthPixels;
    }

    /**
     * Prompts for new text; OK goes through TextInputListener with editExisting false, which calls
     * addText, so each confirmed entry creates a separate overlay.
     */
    public void showTextDialog() {

        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle("Write Text");
        final EditText input = new EditText(this);
        alert.setView(input);
        alert.setPositiveButton("OK", new TextInputListener(input, false));
        alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                textNameView.setVisibility(View.GONE);
                dialog.cancel();
            }
        });
        alert.show();
    }

    /**
     * Changes only the selected text overlay; with nothing selected the color is dropped.
     */
    public void setTextColor(int color) {
        if (selectedText != null) {
            selectedText.setTextColor(color);
        }
    }

    /**
     * Opens a circular color wheel that starts on white. Live changes are ignored, so only OK
     * applies a color; Cancel sets defaultTextColor on the selected text.
     */
    public void showColorPicker() {
        ColorPickerBuilder
                .create(this)
                .setTitle("Choose Text Color")
                .setInitialColor(Color.WHITE)
                .setShape(PickerShape.CIRCLE)
                .setSize(12)
                .setChangeListener(new ColorChangeListener() {
                    @Override
                    public void onColorChanged(int color) {
                    }
                })
                .setPositiveButton("ok", new ColorPickedCallback() {
                    @Override
                    public void onColorSelected(final DialogInterface dialogInterface,
                                                final int color, final Integer[] allColors) {
                        setTextColor(color);
                    }
                })
                .setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialogInterface, final int which) {
                        setTextColor(defaultTextColor);
                    }
                })
                .build()
                .show();
    }

    /**
     * Handles the gallery result for request code 1. It expects an "intent_path" string list with
     * at least one entry and uses only the first. The photo view shows the new URI, and all three
     * bitmap fields are reset to its bitmap, so earlier flips and filters are dropped.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1:
                    ArrayList<String> paths = data.getStringArrayListExtra("intent_path");
                    AdHelper.selectedImageUri = Uri.parse(paths.get(0));
                    if (AdHelper.selectedImageUri != null) {
                        photo_view.setImageURI(AdHelper.selectedImageUri);
                        // The casts assume setImageURI left a BitmapDrawable in the view.
                        sourceBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
                        filteredBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
                        collageBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
                        // If the brightness was not already 0, setProgress fires
                        // BrightnessListener with 0, which replaces the old brightness filter for
                        // the new photo.
                        seekBar.setProgress(0);
                    }
                    break;
            }
        }
    }

    /**
     * Closes one panel per press in a fixed priority: sticker bar, brightness bar, effects, text
     * style, text size, text tools, then frame list. The activity itself only closes once none of
     * them is visible.
     */
    @Override
    public void onBackPressed() {
        if (bottomLayout.getVisibility() == View.VISIBLE) {
            bottomLayout.setVisibility(View.GONE);
        } else if (seekBar.getVisibility() == View.VISIBLE) {
            seekBar.setVisibility(View.GONE);
        } else if (effect_view.getVisibility() == View.VISIBLE) {
            effect_view.setVisibility(View.GONE);
        } else if (textStyleLayout.getVisibility() == View.VISIBLE) {
            textStyleLayout.setVisibility(View.GONE);
        } else if (textSizeLayout.getVisibility() == View.VISIBLE) {
            textSizeLayout.setVisibility(View.GONE);
        } else if (textFunctionLayout.getVisibility() == View.VISIBLE) {
            textFunctionLayout.setVisibility(View.GONE);
        } else if (rv_frames.getVisibility() == View.VISIBLE) {
            rv_frames.setVisibility(View.GONE);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the view id. Tool buttons first end sticker editing where coded and hide the
     * other panels so that one panel shows at a time; the text-panel buttons only open or close
     * their own layouts.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBraightness:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }

                bottomLayout.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);

                if (seekBar.getVisibility() == View.GONE) {
                    seekBar.setVisibility(View.VISIBLE);
                } else {
                    seekBar.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.ivFrameSelect:
                // Loads an interstitial when the frame list is opened; the sticker and save paths
                // are the ones that show it.
                AdHelper.loadInterstitialAd(MainActivity.this);
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                bottomLayout.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);

                if (rv_frames.getVisibility() == View.GONE) {
                    rv_frames.setVisibility(View.VISIBLE);
                } else {
                    rv_frames.setVisibility(View.VISIBLE);
                }

                break;
            case R.id.ivEffeccts:

                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                bottomLayout.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                if (effect_view.getVisibility() == View.GONE) {
                    effect_view.setVisibility(View.VISIBLE);
                } else {
                    effect_view.setVisibility(View.VISIBLE);
                }
                // Registers the filter types each time the effects panel opens, so filterMap is
                // filled before any thumbnail can be tapped.
                setupFilters();
                break;
            case R.id.ivGallery:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                rv_frames.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                // The result arrives in onActivityResult with request code 1.
                openGallery();
                break;
            case R.id.ivText:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                seekBar.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);
                bottomLayout.setVisibility(View.GONE);
                textFunctionLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.ivSticker:
                // Opens the sticker bar. Before any sticker has been added selectedSticker is
                // null, so the interstitial is shown instead of ending sticker editing.
                stickerBtn.setVisibility(View.VISIBLE);
                seekBar.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);

                if (bottomLayout.getVisibility() == View.GONE) {
                    bottomLayout.setVisibility(View.VISIBLE);
                } else {
                    bottomLayout.setVisibility(View.VISIBLE);
                }

                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                } else {
                    AdHelper.showInterstitial();
                }
                break;

            case R.id.ivBack:
                onBackPressed();
                break;

            case R.id.txSave:
                if (selectedSticker != null) {
                    selectedSticker.setInEdit(false);
                }
                effect_view.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                saveImage();
                break;

            case R.id.txttextSize:
                textSizeLayout.setVisibility(View.VISIBLE);
                break;
            case R.id.txtStyle:
                textStyleLayout.setVisibility(View.VISIBLE);
                break;
            // Confirms the text tools, closing the panel and hiding the image-text button.
            case R.id.txt_correct:
                textFunctionLayout.setVisibility(View.GONE);
                imageTextSetButton.setVisibility(View.GONE);
                break;
            case R.id.txt_cencel:
                textFunctionLayout.setVisibility(View.GONE);
                break;
            case R.id.correctsize:
                textSizeLayout.setVisibility(View.GONE);
                break;
            // The cross in the size panel closes it and restores the selected text to
            // defaultTextSize (16).
            case R.id.imgcrosssize:
                textSizeLayout.setVisibility(View.GONE);
                if (selectedText != null) {
                    selectedText.setTextSize(defaultTextSize);
                }
                break;
            case R.id.correct:
                textStyleLayout.setVisibility(View.GONE);
                break;
            // The cross in the style panel closes it and clears the selected text's typeface, so
            // it falls back to the default font.
            case R.id.imgcross:
                textStyleLayout.setVisibility(View.GONE);
                if (selectedText != null) {
                    selectedText.setTypeface(null);
                }
                break;
            // Mirrors the photo left to right. collageBitmap, sourceBitmap and the shown image are
            // all flipped, so later filters start from the flipped source and a second flip
            // restores the original.
            case R.id.ivFlip:
                bottomLayout.setVisibility(View.GONE);
                effect_view.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                rv_frames.setVisibility(View.GONE);
                // Taken from the view, so a filtered image on screen stays filtered after the
                // flip.
                Bitmap mainBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
                collageBitmap = flipBitmap(collageBitmap, 2);
                sourceBitmap = flipBitmap(sourceBitmap, 2);
                photo_view.setImageBitmap(flipBitmap(mainBitmap, 2));
                // Points filteredBitmap at the newly shown flipped bitmap.
                filteredBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
                break;
            case R.id.txt_writetext:
                showTextDialog();
                break;

        }

    }

    private ImageView frameSelectBtn;

    /**
     * Builds the editor. It inflates the layout and loads the banner, finds the views and makes
     * the canvas a screen-width square, shows the frame and photo stored in AdHelper, attaches the
     * adapters and listeners, loads the fonts, creates the overlay list and the text manager, then
     * fills the filter thumbnails. AdHelper.selectedImageUri must already point to an image that
     * yields a BitmapDrawable, because the bitmap fields are read from the photo view.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        AdHelper.loadBannerAd(this, (RelativeLayout) findViewById(R.id.adView));

        rlMainLL = (RelativeLayout) findViewById(R.id.rlMain);
        frameSelectBtn = (ImageView) findViewById(R.id.ivFrameSelect);

        ivFrame = (ImageView) findViewById(R.id.ivFrame);
        photo_view = (CollageView) findViewById(R.id.ivPhto);
        effectsBtn = (ImageView) findViewById(R.id.ivEffeccts);
        brightnessBtn = (ImageView) findViewById(R.id.ivBraightness);
        galleryBtn = (ImageView) findViewById(R.id.ivGallery);
        flipButton = (ImageView) findViewById(R.id.ivFlip);
        textBtn = (ImageView) findViewById(R.id.ivText);
        seekBar = (SeekBar) findViewById(R.id.seekBar1);
        backBtn = (ImageView) findViewById(R.id.ivBack);
        saveButton = (ImageView) findViewById(R.id.txSave);
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottomview);
        rv_stickers = (RecyclerView) findViewById(R.id.rv_sticker);
        stickerBtn = (ImageView) findViewById(R.id.ivSticker);
        effect_view = (HorizontalScrollView) findViewById(R.id.scrollEffects);

        // Both sides are set to the screen width, which makes the canvas and the saved PNG square.
        rlMainLL.getLayoutParams().height = getScreenWidth();
        rlMainLL.getLayoutParams().width = getScreenWidth();

        ivFrame.setImageBitmap(AdHelper.sharedBitmap);
        photo_view.setImageURI(AdHelper.selectedImageUri);
        // MultiTouchListener lets the user move the photo under the fixed frame.
        photo_view.setOnTouchListener(new MultiTouchListener());
        rv_frames = (RecyclerView) findViewById(R.id.mRecycleview);

        // Touching the frame ends sticker editing.
        ivFrame.setOnTouchListener(new CanvasTouchListener());

        rv_stickers.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));
        rv_frames.setLayoutManager(new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false));

        // Frame and sticker lists both scroll horizontally, fed from arrays held in AdHelper.
        FrameListAdapter adapter = new FrameListAdapter(this, AdHelper.frameIds);
        rv_frames.setAdapter(adapter);
        rv_frames.setVisibility(View.GONE);

        StickerAdapter stickerAdapter = new StickerAdapter(MainActivity.this, AdHelper.stickerIds);
        rv_stickers.setAdapter(stickerAdapter);

        seekBar.setOnSeekBarChangeListener(new BrightnessListener());

        // All three bitmap fields start as the same bitmap, the one currently shown in the photo
        // view.
        sourceBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
        filteredBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();
        collageBitmap = ((BitmapDrawable) photo_view.getDrawable()).getBitmap();

        frameSelectBtn.setOnClickListener(this);
        galleryBtn.setOnClickListener(this);
        brightnessBtn.setOnClickListener(this);
        backBtn.setOnClickListener(this);
        effectsBtn.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        textBtn.setOnClickListener(this);
        stickerBtn.setOnClickListener(this);
        flipButton.setOnClickListener(this);

        // text
        fontGrid = (GridView) findViewById(R.id.listitem);
        textNameView = (TextView) findViewById(R.id.nameTextView);
        setColorButton = (ImageView) findViewById(R.id.setColor);
        textSizeButton = (ImageView) findViewById(R.id.txttextSize);
        textStyleButton = (ImageView) findViewById(R.id.txtStyle);
        textCorrectButton = (ImageView) findViewById(R.id.txt_correct);
        textCancelButton = (ImageView) findViewById(R.id.txt_cencel);
        writeTextButton = (ImageView) findViewById(R.id.txt_writetext);
        correctSizeButton = (ImageView) findViewById(R.id.correctsize);
        crossSizeButton = (ImageView) findViewById(R.id.imgcrosssize);
        imageTextSetButton = (ImageView) findViewById(R.id.setImageText);
        correctStyleButton = (ImageView) findViewById(R.id.correct);
        crossStyleButton = (ImageView) findViewById(R.id.imgcross);
        textStyleLayout = (LinearLayout) findViewById(R.id.ll_bottomtextStyle);
        textSizeLayout = (LinearLayout) findViewById(R.id.ll_bottomtextSize);
        textFunctionLayout = (LinearLayout) findViewById(R.id.ll_bottomTextFunction);
        textSizeSeekBar = (DiscreteSeekBar) findViewById(R.id.seekbarTextSize);
        ImageView imageSetButton = (ImageView) findViewById(R.id.setImageText);
        imageSetButton.setOnTouchListener(new MultiTouchListener());
        correctSizeButton.setOnClickListener(this);
        crossSizeButton.setOnClickListener(this);
        correctStyleButton.setOnClickListener(this);
        crossStyleButton.setOnClickListener(this);
        textSizeButton.setOnClickListener(this);
        textStyleButton.setOnClickListener(this);
        textCorrectButton.setOnClickListener(this);
        textCancelButton.setOnClickListener(this);
        writeTextButton.setOnClickListener(this);

        // Fifteen labels, one per typeface; FontListAdapter draws label i in font i.
        fontNames = new String[]{
                "select a font style",
                "select font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
                "select a font style",
        };

        // Each font is read from the assets fonts folder; createFromAsset throws if a file is
        // missing, so a renamed asset breaks startup.
        fontHeadCase = Typeface.createFromAsset(getAssets(), "fonts/Head Case.ttf");
        fontInfluence = Typeface.createFromAsset(getAssets(), "fonts/influence.ttf");
        fontPinstripe = Typeface.createFromAsset(getAssets(), "fonts/Pinstripe-Bitmap.ttf");
        fontFortssh = Typeface.createFromAsset(getAssets(), "fonts/FORTSSH_.ttf");
        fontMyAngle = Typeface.createFromAsset(getAssets(), "fonts/My Angle.ttf");
        fontWithTheWaves = Typeface.createFromAsset(getAssets(), "fonts/WithTheWaves.ttf");
        fontOldBookshop = Typeface.createFromAsset(getAssets(), "fonts/Old Bookshop HK.ttf");
        fontPalMod = Typeface.createFromAsset(getAssets(), "fonts/PalMod.ttf");
        fontTeenageDreams = Typeface.createFromAsset(getAssets(), "fonts/Teenage Dreams.otf");
        fontYedra = Typeface.createFromAsset(getAssets(), "fonts/Yedra Purpurea.ttf");
        fontBreakable = Typeface.createFromAsset(getAssets(), "fonts/Breakable.otf");
        fontFeathergraphy = Typeface.createFromAsset(getAssets(), "fonts/Feathergraphy2.ttf");
        fontMarcelle = Typeface.createFromAsset(getAssets(), "fonts/marcelle_script.ttf");
        fontZombie = Typeface.createFromAsset(getAssets(), "fonts/ZombieTreats.ttf");
        fontKingthings = Typeface.createFromAsset(getAssets(), "fonts/Kingthings Inkydinky.ttf");

        FontListAdapter fontListAdapter = new FontListAdapter(fontNames);

        fontGrid.setAdapter(fontListAdapter);
        setColorButton.setOnClickListener(new ColorButtonListener());
        textSizeSeekBar.setOnProgressChangeListener(new TextSizeListener());
        fontGrid.setOnItemClickListener(new FontItemClickListener());

        // Created here, before any overlay can be added, because every add and remove path uses
        // it.
        operationViews = new ArrayList<View>();

        // Edits that TextOverlayManager reports come back through TextChangeListener, which writes
        // the text into the overlay view.
        textOverlayManager = new TextOverlayManager(this);
        textOverlayManager.setTextChangeCallback(new TextChangeListener());

        setupFilterList();
    }

    /**
     * Fills the effects strip with one item per entry of filterThumbIds, showing the thumbnail,
     * the name from filterNameIds at the same index and a hidden selection mark. Each item gets a
     * FilterClickListener with its index, and each mark is appended to selectionMarks, so
     * FilterTask can find the mark for an index.
     */
    private void setupFilterList() {
        imagesLayout = (LinearLayout) findViewById(R.id.images_layout);
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int width = metrics.widthPixels;
        // Clears earlier items so the strip holds only the entries built here.
        imagesLayout.removeAllViews();

        for (int i = 0; i < filterThumbIds.length; i++) {
            View view = LayoutInflater.from(this).inflate(R.layout.item_image, null);
            RoundImageView iv = (RoundImageView) view.findViewById(R.id.image_iv);
            TextView tv = (TextView) view.findViewById(R.id.image_tv);
            ImageView selectionMark = (ImageView) view.findViewById(R.id.filter_select);
            selectionMarks.add(selectionMark);

            iv.setImageDrawable(
                    getResources().getDrawable(
                            filterThumbIds[i]));

            tv.setText(
                    getResources().getString(
                            filterNameIds[i]));

            view.setOnClickListener(new FilterClickListener(i));

            imagesLayout.addView(view);
        }

    }

    /**
     * Removes pendingRunnable so it cannot run while the activity is paused; onResume posts it
     * again with the full delay.
     */
    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        if (pendingRunnable != null) {
            handler.removeCallbacks(pendingRunnable);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        if (pendingRunnable != null) {
            handler.postDelayed(pendingRunnable, delayMillis);
        }
    }

    /**
     * Casts the reported view to EditableTextView, so only text overlays may be passed through the
     * manager.
     */
    class TextChangeListener implements TextOverlayManager.TextChangeCallback {

        @Override
        public void onTextChanged(View view, String input) {
            EditableTextView textView = (EditableTextView) view;
            textView.setText(input);
        }
    }


    /**
     * Returns false so the frame does not consume the touch; the only side effect is ending
     * sticker editing.
     */
    class CanvasTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (selectedSticker != null) {
                selectedSticker.setInEdit(false);
            }
            return false;
        }
    }

    /**
     * Each tap starts a new FilterTask for this thumbnail's index; the index is fixed when the
     * strip is built.
     */
    public class FilterClickListener implements View.OnClickListener {
        int position;

        public FilterClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            new FilterTask(position).execute();
        }
    }

    /**
     * editExisting picks the action: false adds a new overlay with the typed text, true rewrites
     * selectedText, and nothing happens if no text is selected.
     */
    class TextInputListener implements DialogInterface.OnClickListener {
        final EditText input;
        boolean editExisting = false;

        TextInputListener(final EditText input, boolean editExisting) {
            this.input = input;
            this.editExisting = editExisting;
        }

        @Override
        public void onClick(final DialogInterface dialog, final int which) {
            if (!editExisting) {
                addText(input.getText().toString());
            } else {
                if (selectedText != null) {
                    selectedText.setText(input.getText().toString());
                }
            }
        }
    }

    /**
     * Every progress change, whether from the user or from code, sets the selected text's size to
     * the bar value.
     */
    class TextSizeListener implements DiscreteSeekBar.OnProgressChangeListener {

        @Override
        public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
            if (selectedText != null) {
                selectedText.setTextSize(value);
            }
        }

        @Override
        public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

        }

        @Override
        public void onStopTrackingTouch(DiscreteSeekBar seekBar) {

        }
    }

    class ColorButtonListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            showColorPicker();
        }
    }

    /**
     * Clears the typeface and then sets the font for the tapped position, 0 to 14, so a tap always
     * replaces the previous font.
     */
    class FontItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            if (selectedText != null) {
                // activate the typefaces...
                selectedText.setTypeface(null);
                switch (position) {
                    case 0: {
                        selectedText.setTypeface(fontHeadCase);
                        break;
                    }
                    case 1: {
                        selectedText.setTypeface(fontInfluence);
                        break;
                    }
                    case 2: {
                        selectedText.setTypeface(fontPinstripe);
                        break;
                    }
                    case 3: {
                        selectedText.setTypeface(fontFortssh);
                        break;
                    }
                    case 4: {
                        selectedText.setTypeface(fontMyAngle);
                        break;
                    }
                    case 5: {
                        selectedText.setTypeface(fontWithTheWaves);
                        break;
                    }
                    case 6: {
                        selectedText.setTypeface(fontOldBookshop);
                        break;
                    }
                    case 7: {
                        selectedText.setTypeface(fontPalMod);
                        break;
                    }
                    case 8: {
                        selectedText.setTypeface(fontTeenageDreams);
                        break;
                    }
                    case 9: {
                        selectedText.setTypeface(fontYedra);
                        break;
                    }
                    case 10: {
                        selectedText.setTypeface(fontBreakable);
                        break;
                    }
                    case 11: {
                        selectedText.setTypeface(fontFeathergraphy);
                        break;
                    }
                    case 12: {
                        selectedText.setTypeface(fontMarcelle);
                        break;
                    }
                    case 13: {
                        selectedText.setTypeface(fontZombie);
                        break;
                    }
                    case 14: {
                        selectedText.setTypeface(fontKingthings);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Shows each font name in its own typeface so the grid previews the fonts. getItem and
     * getItemId both return the position, which FontItemClickListener uses to pick the font.
     */
    public class FontListAdapter extends BaseAdapter {

        // All methods in this adapter are required by the implementation
        // of the BaseAdapter class

        String[] fontNames;

        public FontListAdapter(String[] fontNames) {
            this.fontNames = fontNames;
        }

        @Override
        public int getCount() {
            return fontNames.length;
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * A new row is inflated on every call rather than reusing convertView; the switch gives
         * row i the same font that tapping position i applies.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View newView = getLayoutInflater().inflate(R.layout.list, parent, false);
            TextView output = (TextView) newView.findViewById(R.id.listText);
            output.setText(fontNames[position]);

            switch (position) {
                case 0: {
                    output.setTypeface(fontHeadCase);
                    break;
                }
                case 1: {
                    output.setTypeface(fontInfluence);
                    break;
                }
                case 2: {
                    output.setTypeface(fontPinstripe);
                    break;
                }
                case 3: {
                    output.setTypeface(fontFortssh);
                    break;
                }
                case 4: {
                    output.setTypeface(fontMyAngle);
                    break;
                }
                case 5: {
                    output.setTypeface(fontWithTheWaves);
                    break;
                }
                case 6: {
                    output.setTypeface(fontOldBookshop);
                    break;
                }
                case 7: {
                    output.setTypeface(fontPalMod);
                    break;
                }
                case 8: {
                    output.setTypeface(fontTeenageDreams);
                    break;
                }
                case 9: {
                    output.setTypeface(fontYedra);
                    break;
                }
                case 10: {
                    output.setTypeface(fontBreakable);
                    break;
                }
                case 11: {
                    output.setTypeface(fontFeathergraphy);
                    break;
                }
                case 12: {
                    output.setTypeface(fontMarcelle);
                    break;
                }
                case 13: {
                    output.setTypeface(fontZombie);
                    break;
                }
                case 14: {
                    output.setTypeface(fontKingthings);
                    break;
                }
            }

            return newView;
        }
    }

    /**
     * Applies ColorFilterUtils.createFilter(progress) as a color filter on the photo view. This
     * tints the view while it is drawn and leaves the bitmaps alone, so the tint is in the saved
     * snapshot but is not an input to the GPU filters.
     */
    class BrightnessListener implements SeekBar.OnSeekBarChangeListener {
        int progress;

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progressValue,
                                      boolean fromUser) {
            progress = progressValue;
            photo_view.setColorFilter(ColorFilterUtils.createFilter(progressValue));
        }
    }

    /**
     * Shows one thumbnail per sticker resource id, loaded with Picasso; tapping a thumbnail adds
     * that sticker to the canvas.
     */
    public class StickerAdapter extends RecyclerView.Adapter {

        Context context;

        int[] stickerIds;

        public StickerAdapter(Context context, int[] stickerIds) {
            this.stickerIds = stickerIds;
            this.context = context;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(this.context).inflate(R.layout.recycler_view_item1, parent, false);
            return new StickerViewHolder(view);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
            final StickerViewHolder stickerViewHolder = (StickerViewHolder) holder;

            // Picasso loads the drawable resource id straight into the holder's image view.
            Picasso.with(this.context)
                    .load(stickerIds[position])
                    .into(stickerViewHolder.image);

            // The listener sits on the inner image view, so the tap goes to addSticker and not to
            // the holder's empty onClick.
            stickerViewHolder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MainActivity.this.addSticker(stickerIds[position]);
                }
            });
        }

        @Override
        public int getItemCount() {
            return stickerIds.length;
        }

        /**
         * Registers itself as the row's click listener, but its onClick does nothing; the image
         * listener set in onBindViewHolder does the work.
         */
        public class StickerViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
            public ImageView image;

            public StickerViewHolder(View v) {
                super(v);
                v.setOnClickListener(this);
                image = (ImageView) v.findViewById(R.id.imageView);
            }

            @Override
            public void onClick(View view) {
            }
        }
    }

    /**
     * Applies one filter off the UI thread. onPreExecute shows the progress dialog, doInBackground
     * renders into filteredBitmap, and onPostExecute moves the selection mark, shows any result
     * and closes the dialog.
     */
    class FilterTask extends AsyncTask<Void, Void, Void> {

        int filterIndex = 0;

        private FilterTask(int filterIndex) {
            this.filterIndex = filterIndex;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Index 0 is the normal thumbnail, so a plain GPUImageFilter is used, which leaves the
            // colors unchanged. Other indexes look their filter up in filterMap, which
            // setupFilters filled when the effects panel opened.
            if (filterIndex == 0) {
                applyEffect(new GPUImageFilter());
            } else
                applyEffect(FilterUtils.createFilter(MainActivity.this, filterMap.filters.get(filterIndex)));
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            showProgress();
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // Shows only the mark at filterIndex; for example, index 3 leaves mark 3 visible and
            // hides the rest.
            for (int i = 0; i < selectionMarks.size(); i++) {
                if (i == filterIndex) {
                    selectionMarks.get(i).setVisibility(View.VISIBLE);
                } else {
                    selectionMarks.get(i).setVisibility(View.INVISIBLE);
                }
            }
            // A null result means applyEffect rendered nothing, so the current image stays on
            // screen. The field is then cleared so the next task starts empty.
            if (filteredBitmap != null)
                photo_view.setImageBitmap(filteredBitmap);
            filteredBitmap = null;
            hideProgress();
        }

    }

    /**
     * Last filter applied; applyEffect compares the next filter's class against it.
     */
    private GPUImageFilter currentFilter;

    /**
     * Renders sourceBitmap through the filter offscreen with GPUImage and stores the result in
     * filteredBitmap. It runs only when no filter has run yet or the new filter's class differs
     * from the last one; otherwise filteredBitmap stays null and the shown image is kept. It is
     * called from doInBackground, so it runs off the UI thread.
     */
    private void applyEffect(GPUImageFilter filter) {
        filteredBitmap = null;
        if (currentFilter == null || (filter != null && !currentFilter.getClass().equals(filter.getClass()))) {
            currentFilter = filter;
            GPUImage effectPipeline = new GPUImage(this);
            effectPipeline.setImage(sourceBitmap);
            effectPipeline.setFilter(filter);
            filteredBitmap = effectPipeline.getBitmapWithFilterApplied();
        }
    }

    /**
     * Name resources in the same order as filterThumbIds; index i in both arrays is the filter
     * that index i of a FilterTask applies.
     */
    private int[] filterNameIds = {R.string.text_filter_normal, R.string.text_filter_in1977, R.string.text_filter_amaro, R.string.text_filter_brannan, R.string.text_filter_early_bird, R.string.text_filter_hefe, R.string.text_filter_hudson, R.string.text_filter_inkwell, R.string.text_filter_lomofi, R.string.text_filter_lord_kelvin, R.string.text_filter_nashville, R.string.text_filter_rise, R.string.text_filter_sierra, R.string.text_filter_sutro, R.string.text_filter_toaster, R.string.text_filter_valencia, R.string.text_filter_walden, R.string.text_filter_xproii,};

    private FilterRegistry filterMap = new FilterRegistry();
    private LinearLayout imagesLayout;

    /**
     * Thumbnail resources, eighteen entries; this length sets how many items setupFilterList
     * builds and how many selection marks there are.
     */
    private int[] filterThumbIds = {R.drawable.filter_normal, R.drawable.filter_in1977, R.drawable.filter_amaro, R.drawable.filter_brannan, R.drawable.filter_early_bird, R.drawable.filter_hefe, R.drawable.filter_hudson, R.drawable.filter_inkwell, R.drawable.filter_lomofi, R.drawable.filter_lord_kelvin, R.drawable.filter_nashville, R.drawable.filter_rise, R.drawable.filter_sierra, R.drawable.filter_sutro, R.drawable.filter_toaster, R.drawable.filter_valencia, R.drawable.filter_walden, R.drawable.filter_xproii,};

    /**
     * Registers name and type pairs in filterMap. Entries 1977 through Xproll follow the same
     * order as the thumbnails from index 1 onward, which is what FilterTask relies on when it
     * looks a filter up by thumbnail index.
     */
    private void setupFilters() {
        filterMap.register("default", FilterType.I_1977);
        filterMap.register("1977", FilterType.I_1977);
        filterMap.register("Amaro", FilterType.I_AMARO);
        filterMap.register("Brannan", FilterType.I_BRANNAN);
        filterMap.register("Earlybird", FilterType.I_EARLYBIRD);
        filterMap.register("Hefe", FilterType.I_HEFE);
        filterMap.register("Hudson", FilterType.I_HUDSON);
        filterMap.register("Inkwell", FilterType.I_INKWELL);
        filterMap.register("Lomo", FilterType.I_LOMO);
        filterMap.register("LordKelvin", FilterType.I_LORDKELVIN);
        filterMap.register("Nashville", FilterType.I_NASHVILLE);
        filterMap.register("Rise", FilterType.I_RISE);
        filterMap.register("Sierra", FilterType.I_SIERRA);
        filterMap.register("sutro", FilterType.I_SUTRO);
        filterMap.register("Toaster", FilterType.I_TOASTER);
        filterMap.register("Valencia", FilterType.I_VALENCIA);
        filterMap.register("Walden", FilterType.I_WALDEN);
        filterMap.register("Xproll", FilterType.I_XPROII);

        // These six registrations come after the eighteen thumbnail positions.
        filterMap.register("Contrast", FilterType.CONTRAST);
        filterMap.register("Brightness", FilterType.BRIGHTNESS);
        filterMap.register("Sepia", FilterType.SEPIA);
        filterMap.register("Vignette", FilterType.VIGNETTE);
        filterMap.register("ToneCurve", FilterType.TONE_CURVE);
        filterMap.register("Lookup (Amatorka)", FilterType.LOOKUP_AMATORKA);

    }

    /**
     * Creates a fresh dialog on each call and keeps it in progressDialog; tapping outside does not
     * close it, so it stays up until hideProgress runs.
     */
    private void showProgress() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setMessage("Applying Filter...");
        progressDialog.show();

    }

    /**
     * Dismisses only a dialog that exists and is showing, so calling it with no dialog, or twice,
     * does nothing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
