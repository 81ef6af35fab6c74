/*
 * Shows popular categories as square tiles with an icon, a scrolling name and a "new" badge on the
 * first three positions. Tapping a tile opens VideoSubList, passing the category name under the
 * key taken from the catname string resource. The tap then increments AppController.counter and
 * shows an interstitial whenever the count is even. The counter lives on AppController rather than
 * in this adapter, so any other code that increments it shifts which taps show an ad.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoSubList;
import com.dalnevia.videoeditor.videomaker.model.Category;
import com.dalnevia.videoeditor.videomaker.utilities.AppController;

import app.util.StorageUriParser;

import java.util.List;

public class PopularCategoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public int viewType = 0;
    public Activity activity;

    public List<Category> categories;

    public PopularCategoryAdapter(Activity activity, List<Category> categories) {
        this.activity = activity;
        this.categories = categories;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == this.viewType) {
            return new PopularCategoryHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_popular_category, viewGroup, false));
        }
        return null;
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        int itemViewType = this.viewType;
        Category category = categories.get(position);
        if (itemViewType == this.viewType) {
            PopularCategoryHolder holder = (PopularCategoryHolder) viewHolder;
            Activity activity = this.activity;
            Glide.with(activity).asBitmap().load(category.getIcon()).placeholder(this.activity.getResources().getDrawable(R.drawable.ic_icon_placeholder)).into(holder.icon);
            holder.name.setText(category.getName());
            holder.name.setSelected(true);
            // Positions 0 to 2 get the badge by index, not by any field of the category, so
            // reordering the list moves the badge to other categories.
            if (position == 0 || position == 1 || position == 2) {
                holder.newBadge.setVisibility(View.VISIBLE);
            } else {
                holder.newBadge.setVisibility(View.GONE);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    Intent intent = new Intent(PopularCategoryAdapter.this.activity, VideoSubList.class);
                    // The extra key is the text of the catname string resource, so the name
                    // arrives only under that same key.
                    intent.putExtra(PopularCategoryAdapter.this.activity.getResources().getString(R.string.catname), category.getName());
                    PopularCategoryAdapter.this.activity.startActivity(intent);
                    // This is a pre-increment. Starting from 0, the first tap makes the counter 1
                    // and shows no ad, and the second makes it 2 and shows one, so an interstitial
                    // appears on every second tap.
                    int i = ++AppController.counter;
                    if (i % 2 == 0) {
                        StorageUriParser.showInterstitial(PopularCategoryAdapter.this.activity);
                    }
                }
            });
        }
    }

    public class PopularCategoryHolder extends RecyclerView.ViewHolder {

        public LinearLayout container;
        public ImageView icon;
        public TextView name;
        public TextView newBadge;

        public PopularCategoryHolder(View view) {
            super(view);
            this.container = view.findViewById(R.id.llMain);
            this.icon = view.findViewById(R.id.imgIcon);
            this.name = view.findViewById(R.id.tvName);
            this.newBadge = view.findViewById(R.id.tvNew);
            int i = view.getResources().getDisplayMetrics().widthPixels;
            int heightPixels = view.getResources().getDisplayMetrics().heightPixels;
            // The tile is square, with a side of the screen width over 3.5. With 720 pixels, 720 /
            // 3.5 ≈ 205.71, which gives a 205 by 205 pixel tile.
            double d = i / (double) 3.5f;
            this.container.getLayoutParams().width = (int) d;
            this.container.getLayoutParams().height = (int) d;
        }
    }
}
