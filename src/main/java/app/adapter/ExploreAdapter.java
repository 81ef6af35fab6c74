/*
 * Lists explore entries, each an InstaRecord, as square tiles with an icon, a scrolling name and
 * an ad label. Entries whose path equals the status-saver or insta-saver feature label hide the ad
 * label and open an in-app activity. Every other entry opens its text as a URI with a VIEW intent.
 * Both in-app launches call StorageUriParser.showInterstitial after starting the activity, while
 * external links get no interstitial.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusSaverActivity;

import app.data.HomeFeature;
import app.data.InstaRecord;
import app.util.StorageUriParser;

import java.util.ArrayList;

public class ExploreAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * This holds the last intent built by a tap. It is reassigned on each click and is not read
     * anywhere else in this class.
     */
    public Intent intent;
    public int viewType = 0;
    public Activity activity;
    public ArrayList<InstaRecord> items;

    public ExploreAdapter(Activity activity, ArrayList<InstaRecord> items) {
        this.activity = activity;
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == this.viewType) {
            return new ExploreHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_explore, viewGroup, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = this.viewType;
        InstaRecord item = items.get(position);
        if (itemViewType == viewType) {
            ExploreHolder holder = (ExploreHolder) viewHolder;
            Activity activity = this.activity;
            // recordId is handed to Glide as the icon source. ic_loading_category shows while it
            // loads, and the launcher icon is the placeholder.
            Glide.with(activity).load(item.recordId).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_loading_category)).into(holder.icon);
            holder.name.setText(item.path);
            // If the layout sets marquee ellipsizing, a long name only scrolls while its TextView
            // is selected.
            holder.name.setSelected(true);
            // Feature entries are recognised only by comparing path with the enum labels, so
            // changing a label changes which tiles count as in-app features.
            if (item.path.equals(HomeFeature.STATUS_SAVER.label) || item.path.equals(HomeFeature.INSTA_SAVER.label)) {
                holder.adLabel.setVisibility(View.GONE);
            } else {
                holder.adLabel.setVisibility(View.VISIBLE);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    if (!item.path.equals(HomeFeature.STATUS_SAVER.label) && !item.path.equals(HomeFeature.INSTA_SAVER.label)) {
                        // Uri.parse accepts any string, so the text must form a URI that some
                        // installed app can view.
                        intent = new Intent("android.intent.action.VIEW", Uri.parse(item.text));
                        ExploreAdapter.this.activity.startActivity(intent);
                    } else {
                        if (item.path.equals(HomeFeature.STATUS_SAVER.label)) {
                            intent = new Intent(ExploreAdapter.this.activity, WhatsappStatusSaverActivity.class);
                            ExploreAdapter.this.activity.startActivity(intent);
                            StorageUriParser.showInterstitial(ExploreAdapter.this.activity);
                        }
                        if (item.path.equals(HomeFeature.INSTA_SAVER.label)) {
                            intent = new Intent(ExploreAdapter.this.activity, InstaSaverActivity.class);
                            ExploreAdapter.this.activity.startActivity(intent);
                            StorageUriParser.showInterstitial(ExploreAdapter.this.activity);
                        }
                    }
                }
            });
        }
    }

    public class ExploreHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView icon;
        public TextView name;
        public TextView adLabel;

        public ExploreHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.llMain);
            this.icon = view.findViewById(R.id.imgIcon);
            this.name = view.findViewById(R.id.tvName);
            this.adLabel = view.findViewById(R.id.tvAd);
            int i = view.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
            // The tile is square, with a side of the screen width over 3.5. A 1440-pixel screen
            // gives 1440 / 3.5 ≈ 411.43, so the tile is 411 by 411 pixels.
            double d = i / (double) 3.5f;
            this.container.getLayoutParams().width = (int) d;
            this.container.getLayoutParams().height = (int) d;
        }
    }
}
