/*
 * Shows the image slots of a video template as cards. A slot with an image path shows that image,
 * while a slot without one shows the plus icon over the placeholder. Tapping any card goes to
 * ImagePickListener, which reads the holder's adapter position at tap time and starts the image
 * picker for that slot.
 */
package app.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.model.ImageJsonData;

import java.util.ArrayList;

public class PhotoAdapter extends RecyclerView.Adapter {

    public Context context;
    public ArrayList<ImageJsonData> images;

    public PhotoAdapter(Context context, ArrayList<ImageJsonData> images) {
        this.context = context;
        this.images = images;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context) .inflate(R.layout.photodata, parent, false);
        return new PhotoHolder(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        PhotoHolder photoHolder = (PhotoHolder) holder;
        // Both branches issue the same Glide request, and only the plus icon's visibility differs.
        // With a null path Glide has no model to load, so the launcher-icon placeholder stays in
        // place.
        if (images.get(position).getImagePath() != null) {
            Glide.with(context).load(images.get(position).getImagePath()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(context).load(R.drawable.ic_loading_gif)).into(photoHolder.thumbnail);
            photoHolder.plusIcon.setVisibility(View.GONE);
        } else {
            Glide.with(context).load(images.get(position).getImagePath()).apply(new RequestOptions().centerCrop().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(context).load(R.drawable.ic_loading_gif)).into(photoHolder.thumbnail);
            photoHolder.plusIcon.setVisibility(View.VISIBLE);
        }
        // A new listener is attached on every bind. Because it asks the holder for its position
        // only when tapped, a recycled holder still targets the slot it currently shows.
        photoHolder.card.setOnClickListener(new ImagePickListener(this, photoHolder));
    }

    @Override
    public int getItemCount() {
        return images.size();
    }

    public class PhotoHolder extends RecyclerView.ViewHolder {

        public ImageView thumbnail;
        public ImageView plusIcon;
        public CardView card;

        public PhotoHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.cv_parent_layout);
            plusIcon = itemView.findViewById(R.id.iv_plus);
            thumbnail = itemView.findViewById(R.id.iv_video_image);
        }
    }
}
