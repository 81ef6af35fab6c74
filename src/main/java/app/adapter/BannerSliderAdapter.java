/*
 * Supplies the pages of a banner slider from a list of BannerItem entries, inflating one image
 * page per entry and loading its picture with Glide. Each page's image gets a click handler that
 * compares the banner's type with ToolType labels. Two types open in-app activities and then call
 * StorageUriParser.showInterstitial. Two others hand banner.url to an ACTION_VIEW intent. Pages
 * are built in instantiateItem and removed in destroyItem, and the page view itself is the key the
 * pager passes back to isViewFromObject and destroyItem.
 */
package app.adapter;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.viewpager.widget.PagerAdapter;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusSaverActivity;

import app.data.BannerItem;
import app.data.ToolType;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import app.util.StorageUriParser;

import java.util.ArrayList;

public class BannerSliderAdapter extends PagerAdapter {

    /**
     * Serves both as Glide's lifecycle owner and as the context that starts every intent from a
     * banner click.
     */
    public Activity activity;
    public LayoutInflater inflater;
    public ArrayList<BannerItem> banners;
    /**
     * Shared by all page click handlers; each click overwrites it with a fresh intent before
     * starting it.
     */
    public Intent intent;

    public BannerSliderAdapter(Activity activity, ArrayList<BannerItem> list) {
        this.activity = activity;
        this.banners = list;
        // Created once from the activity and reused for every page this adapter inflates.
        inflater = LayoutInflater.from(activity);
    }

    // Number of banner pages
    @Override
    public int getCount() {
        return banners.size();
    }

    // Whether the page view belongs to the given key object
    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view.equals(object);
    }

    // Removes a page view from the container
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        View view = (View) object;
        container.removeView(view);
    }

    /**
     * Returns null, so the adapter adds nothing to the pager's saved state, and restoreState below
     * ignores whatever it is given.
     */
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }

    // Creates the page view for the given position
    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View view = inflater.inflate(R.layout.item_slider, container, false);
        ImageView imgBanner = view.findViewById(R.id.imgBanner);

        BannerItem banner = banners.get(position);

        // Loads banner.imageRes into the page, with the launcher icon as placeholder and the
        // status banner drawable requested as a lighter thumbnail while it loads.
        Glide.with(activity).load(banner.imageRes).apply(new RequestOptions().placeholder(R.mipmap.ic_launcher)).thumbnail(Glide.with(activity).load(R.drawable.ic_whatsapp_status_banner)).into(imgBanner);

        imgBanner.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v) {
                // Labels are tried in order; a type matching none of the four makes the click do
                // nothing.
                if (banner.type.equals(ToolType.STATUS_SAVER.label))
                {
                    intent = new Intent(activity, WhatsappStatusSaverActivity.class);
                    activity.startActivity(intent);
                    StorageUriParser.showInterstitial(activity);
                }
                else if (banner.type.equals(ToolType.INSTA_SAVER.label))
                {
                    intent = new Intent(activity, InstaSaverActivity.class);
                    activity.startActivity(intent);
                    StorageUriParser.showInterstitial(activity);
                }
                else if (banner.type.equals(ToolType.CUTME.label))
                {
                    // CUTME and RTO both pass banner.url to whichever app handles ACTION_VIEW for
                    // that URI, and neither is followed by an interstitial.
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.url) );
                    activity.startActivity(intent);
                }
                else if (banner.type.equals(ToolType.RTO.label))
                {
                    intent = new Intent(Intent.ACTION_VIEW, Uri.parse(banner.url) );
                    activity.startActivity(intent);
                }
            }
        });

        // Returning the same view that was added makes the view its own key, which is what
        // isViewFromObject and destroyItem expect.
        container.addView(view, 0);
        return view;
    }

}
