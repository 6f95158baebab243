/*
 * Binds one frame resource id to each RecyclerView item, with the item count equal to the array
 * length. A tap writes that same resource into the editor's frame view through the static
 * MainActivity.ivFrame.
 */
package max.navratriphotoframe.activity;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import max.navratriphotoframe.R;

/**
 * The frame strip: one thumbnail a frame; a tap shows that frame over the photo.
 */
public class FrameListAdapter extends RecyclerView.Adapter<FrameListAdapter.FrameViewHolder> {
    Context context;
    int[] frameIds;

    public FrameListAdapter(Context context, int[] frameIds) {
        this.context = context;
        this.frameIds = frameIds;
    }

    @Override
    public FrameViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new FrameViewHolder(LayoutInflater.from(context).inflate(R.layout.recycler_view_item1, parent, false));
    }

    @Override
    public void onBindViewHolder(FrameViewHolder holder, final int position) {
        holder.image.setImageResource(frameIds[position]);
        holder.image.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Uses the position from bind time. The adapter never changes its array, so that
                // position still names the right frame. MainActivity.ivFrame must already be set
                // when a thumbnail is tapped.
                MainActivity.ivFrame.setImageResource(frameIds[position]);
            }
        });
    }

    @Override
    public int getItemCount() {
        return frameIds.length;
    }

    static class FrameViewHolder extends RecyclerView.ViewHolder {
        ImageView image;

        FrameViewHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.imageView);
        }
    }
}
