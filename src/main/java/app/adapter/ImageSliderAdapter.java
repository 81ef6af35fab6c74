/*
 * Pages through local image files in a ViewPager. Each page inflates item_image_slider, adds
 * itself to the container and loads the file at its path with Glide, and destroyItem removes it
 * again. The page view itself is the key object returned to the pager, which isViewFromObject
 * checks by identity.
 */
package app.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import com.dalnevia.videoeditor.videomaker.R;

import java.io.File;
import java.util.List;

public class ImageSliderAdapter extends PagerAdapter {

    public List<String> paths;
    public LayoutInflater inflater;

    public ImageSliderAdapter( Context context, List<String> paths) {
        this.paths = paths;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The cast, like the one in destroyItem, relies on item_image_slider having a LinearLayout
        // root; any other root type throws ClassCastException.
        return view == ((LinearLayout) object);
    }

    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {

        View view = inflater.inflate(R.layout.item_image_slider, container, false);

        ImageView imageView = view.findViewById(R.id.imageview);
        String path = paths.get(position);

        // PagerAdapter expects instantiateItem to add the view it returns to the container, so the
        // page is attached here.
        container.addView(view);


        Glide.with(view.getContext()).load(Uri.fromFile(new File(path))).into(imageView);

        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((LinearLayout) object);

    }
}
