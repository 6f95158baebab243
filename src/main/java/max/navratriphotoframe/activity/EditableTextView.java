/*
 * Draws a text label inside the box given by the view's drawable and turns StickerView's touch
 * hooks into calls on a TextOperationCallback. The listener is set after construction. With no
 * listener set, delete, select and edit gestures do nothing here.
 */
package max.navratriphotoframe.activity;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

import cn.StickerView;

/**
 * A text overlay on the canvas: the text is drawn centred in the box its image gives, and moves,
 * scales and turns with it. A touch on an unselected text selects it; a tap on the selected text
 * asks to edit it.
 */
public class EditableTextView extends StickerView {

    public interface TextOperationCallback {
        void onRemove();

        void onSelect(EditableTextView textView);

        void onEdit(EditableTextView textView);

        void onBringToFront(EditableTextView textView);
    }

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint backgroundPaint = new Paint();
    private String text;
    private TextOperationCallback operationListener;
    /**
     * Whether the text was already selected when the touch began. The tap hook reads it, so the
     * first tap on an unselected text only selects it, and a second tap asks to edit.
     */
    private boolean wasInEdit;

    public EditableTextView(Context context, int textColor, int backgroundColor, String text) {
        super(context);
        this.text = text;
        textPaint.setColor(textColor);
        textPaint.setTextAlign(Paint.Align.CENTER);
        backgroundPaint.setColor(backgroundColor);
        setTextSize(16);
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
        invalidate();
    }

    public void setTextColor(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public void setTextSize(int size) {
        // Size is in sp: 16 at a scaledDensity of 2 gives a 32 px paint size, so the text follows
        // the user's font scale.
        textPaint.setTextSize(size * getResources().getDisplayMetrics().scaledDensity);
        invalidate();
    }

    public void setTypeface(Typeface typeface) {
        textPaint.setTypeface(typeface);
        invalidate();
    }

    public Paint getTextPaint() {
        return textPaint;
    }

    public void setOperationListener(TextOperationCallback operationListener) {
        this.operationListener = operationListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable box = getDrawable();
        if (box != null) {
            canvas.save();
            // The image matrix maps drawable coordinates into the view, so the background and text
            // move, scale and turn exactly as the box does.
            canvas.concat(getImageMatrix());
            canvas.drawRect(0, 0, box.getIntrinsicWidth(), box.getIntrinsicHeight(), backgroundPaint);
            // The baseline sits so the glyphs' middle falls on the box centre. With ascent -30 and
            // descent 8, the baseline lands 11 px below the centre.
            canvas.drawText(text, box.getIntrinsicWidth() / 2f,
                    box.getIntrinsicHeight() / 2f - (textPaint.ascent() + textPaint.descent()) / 2, textPaint);
            canvas.restore();
        }
        // Called last, so whatever StickerView draws lands on top of the label.
        super.onDraw(canvas);
    }

    @Override
    protected void onDeleteHandle() {
        if (operationListener != null) {
            operationListener.onRemove();
        }
    }

    @Override
    protected void onImageTouched() {
        // Captured before the listener can change the selection; onImageTapped relies on this hook
        // having run for the same gesture.
        wasInEdit = isInEdit();
        if (!wasInEdit && operationListener != null) {
            operationListener.onSelect(this);
            operationListener.onBringToFront(this);
        }
    }

    @Override
    protected void onImageTapped() {
        if (wasInEdit && operationListener != null) {
            operationListener.onEdit(this);
        }
    }
}
