/*
 * Shows AppInfo entries in a RecyclerView, one row per entry, with the name and with a logo and a
 * banner loaded by Picasso from the entry's strings. The framework callbacks onCreateViewHolder
 * and onBindViewHolder only forward to createAppViewHolder and bindAppViewHolder. The bind path
 * casts the generic holder, so every holder it binds must come from createAppViewHolder. Tapping a
 * row's card opens the entry's link with an ACTION_VIEW intent when AdHelper reports a network,
 * and shows a toast when it does not.
 */
package splash;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import max.navratriphotoframe.R;

public class AppListAdapter extends RecyclerView.Adapter {

    /**
     * The constructor keeps the caller's list by reference, and getItemCount reads its current
     * size each time.
     */
    private ArrayList<AppInfo> apps;
    Context context;

    public class AppViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView logo, banner;
        public RelativeLayout card;

        public AppViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.txt_appname);
            logo = (ImageView) view.findViewById(R.id.img_logo);
            banner = (ImageView) view.findViewById(R.id.img_banner);
            card = (RelativeLayout) view.findViewById(R.id.main_card);
        }
    }

    public AppListAdapter(ExitActivity context, ArrayList<AppInfo> apps) {
        this.apps = apps;
        this.context = context;
    }

    public AppViewHolder createAppViewHolder(ViewGroup parent, int viewType) {
        // Inflating with attachToRoot false leaves attaching the row to RecyclerView.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.data_list_row_exit, parent, false);

        return new AppViewHolder(view);
    }

    public void bindAppViewHolder(AppViewHolder holder, int position) {
        final AppInfo appInfo = this.apps.get(position);
        holder.title.setText(appInfo.getName());
        Picasso.with(this.context).load(appInfo.getLogo()).into(holder.logo);
        Picasso.with(this.context).load(appInfo.getBanner()).into(holder.banner);
        // A new listener is made on each bind and captures this position's appInfo, so a recycled
        // row opens the link of the entry it currently shows.
        View.OnClickListener openLinkListener = new View.OnClickListener() {
            public void onClick(View v) {
                if (AdHelper.isNetworkAvailable(context)) {
                    Uri link = Uri.parse(appInfo.getLink());
                    Intent linkIntent = new Intent(Intent.ACTION_VIEW,
                            link);
                    // These flags ask for the link to open as its own document in a separate task,
                    // with the launched activity kept out of the history stack.
                    linkIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK | Intent.FLAG_ACTIVITY_NO_HISTORY);

                    try {
                        context.startActivity(linkIntent);
                    } catch (ActivityNotFoundException e) {
                        // If nothing accepts the flagged intent, the same link is retried without
                        // any flags; if nothing accepts that either, a toast is shown.
                        Intent web = new Intent(Intent.ACTION_VIEW,
                                Uri.parse(appInfo.getLink()));
                        try {
                            context.startActivity(web);
                        } catch (ActivityNotFoundException notFound) {
                            Toast.makeText(context, "No app can open this link", Toast.LENGTH_SHORT).show();
                        }
                    }

                } else {
                    Toast.makeText(context, "No Internet Conection Available", Toast.LENGTH_SHORT).show();
                }
            }
        };
        holder.card.setOnClickListener(openLinkListener);
    }


    public int getItemCount() {
        return this.apps.size();
    }

    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindAppViewHolder((AppViewHolder) holder, position);
    }

    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createAppViewHolder(parent, viewType);
    }
}
