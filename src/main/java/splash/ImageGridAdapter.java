/*
 * Shows image files in a grid, each cell holding the file's name, a Picasso thumbnail loaded from
 * disk and a delete button. Cells are recycled through a GridViewHolder kept in the view's tag.
 * The delete button asks for confirmation in an AlertDialog. On confirm, the file is removed from
 * MediaStore and then from disk, its path is dropped from the shared paths list, and
 * notifyDataSetChanged redraws the grid.
 */
package splash;

import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import max.navratriphotoframe.R;

public class ImageGridAdapter extends BaseAdapter {
    Context context;
    LayoutInflater inflater;
    /**
     * The constructor replaces this empty list with the caller's list by reference, so removals
     * made on delete also change the caller's list.
     */
    ArrayList<String> paths = new ArrayList<>();
    private String currentPath;

    private class GridViewHolder {
        ImageView deleteButton;
        ImageView image;
        TextView nameText;
    }

    public ImageGridAdapter(Context context, ArrayList<String> images) {
        this.paths = images;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    // Deletes the file through MediaStore, by canonical path first and by absolute path if that matched nothing.
    public void deleteFromMediaStore(ContentResolver contentResolver, File file) {
        // If the canonical form cannot be resolved, the absolute path is used instead, and the
        // second query below is then skipped because both paths match.
        String canonicalPath;
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            canonicalPath = file.getAbsolutePath();
        }
        Uri filesUri = MediaStore.Files.getContentUri("external");
        // MediaStore rows are matched on the _data column. The second query runs only when the
        // first deleted zero rows and the two paths differ, for example a path through a symlinked
        // directory whose canonical form names the real directory.
        if (contentResolver.delete(filesUri, "_data=?", new String[]{canonicalPath}) == 0) {
            String absolutePath = file.getAbsolutePath();
            if (!absolutePath.equals(canonicalPath)) {
                contentResolver.delete(filesUri, "_data=?", new String[]{absolutePath});
            }
        }
    }

    public int getCount() {
        return this.paths.size();
    }

    public Object getItem(int position) {
        return this.paths.get(position);
    }

    public long getItemId(int position) {
        return 0;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        GridViewHolder holder;
        // A null convertView means a fresh cell, so it is inflated and its three child views are
        // looked up once and cached in the tag. Otherwise the cached holder is reused, and each
        // call only rebinds the content.
        if (convertView == null) {
            holder = new GridViewHolder();
            convertView = this.inflater.inflate(R.layout.creation_gridadpater, null);
            holder.image = (ImageView) convertView.findViewById(R.id.myImage);
            holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
            holder.nameText = (TextView) convertView.findViewById(R.id.textview);
            convertView.setTag(holder);
        } else {
            holder = (GridViewHolder) convertView.getTag();
        }
        this.currentPath = this.paths.get(position);
        holder.nameText.setText(new File(this.currentPath).getName());
        Picasso.with(this.context).load(new File(this.currentPath)).into(holder.image);
        holder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(context);
                alertDialog.setTitle("Sure to Delete ?");
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton(context.getString(R.string.some_dialog_title_btn_positive), new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // The path is looked up by position when the button is pressed, not
                            // when the cell was drawn. If that file is already gone, the list is
                            // left alone and only the dialog closes.
                            if (new File(paths.get(position)).exists()) {
                                deleteFromMediaStore(context.getContentResolver(), new File(paths.get(position)));
                                // A file with no MediaStore row is still on disk, so it is removed here.
                                File file = new File(paths.get(position));
                                if (file.exists() && !file.delete()) {
                                    throw new IOException("Could not delete " + file);
                                }
                                Toast.makeText(context, "Image deleted", Toast.LENGTH_SHORT).show();
                                // The path is dropped only after both deletes succeed. Any
                                // exception lands in the catch, which shows "Image not deleted"
                                // and keeps the entry in the grid.
                                paths.remove(position);
                                notifyDataSetChanged();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            Toast.makeText(context, "Image not deleted", Toast.LENGTH_SHORT).show();
                        }
                        dialog.dismiss();
                    }
                });
                alertDialog.setNegativeButton(context.getString(R.string.some_dialog_title_btn_negative), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create();
                alertDialog.show();
            }
        });
        return convertView;
    }
}
