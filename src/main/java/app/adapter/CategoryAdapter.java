/*
 * Binds a list of categories into a RecyclerView. Each row inflates the category item layout into
 * a VideoItemViewHolder, shows the category name and loads its icon through Glide with a
 * placeholder. When a click listener was assigned before binding, taps report the category and its
 * position back to it.
 */
package app.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.Category;

import app.video.adapter.VideoItemViewHolder;
import app.video.listener.OnItemActionListener;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter {

    public final List<Category> categories;
    public final Context context;
    /**
     * This is optional, but it must be set before rows are bound, because a row bound while it is
     * null gets no click handler.
     */
    public OnItemActionListener<Category> clickListener;

    public CategoryAdapter(Context context, List<Category> categories) {
        this.categories = categories;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.layout_category_itemview, parent, false);
        return new VideoItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        VideoItemViewHolder h = (VideoItemViewHolder) holder;
        Category category = categories.get(position);
        h.titleText.setText(category.getName());
        Glide.with(h.itemView.getContext()).asBitmap().load(category.getIcon()).placeholder(h.itemView.getContext().getResources().getDrawable(R.drawable.ic_icon_placeholder)).into(h.coverImage);

        // Set OnItemClick Listener
        if (clickListener != null) {
            h.itemView.setOnClickListener(v -> {
                // The position is the one captured when the row was bound, so the tapped category
                // is looked up again from the list at that index.
                clickListener.onItemClick(categories.get(position), position);
            });
        }
    }
}
