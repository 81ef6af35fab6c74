/*
 * Builds a watermark image from the entered name. It inflates layout_watermark off screen, sets
 * the title font and the text "By : name", then measures and lays out the root layout at its
 * natural size. It captures the layout through the drawing cache and writes it as watermark1.png
 * in the app's Watermark folder. The name dialog is closed afterwards, whether or not the write
 * succeeded.
 */
package app.video.export.ui;

import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoCreateFinalctivity;

import app.data.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;

public class WatermarkClickListener implements View.OnClickListener {

    public final VideoCreateFinalctivity activity;

    public WatermarkClickListener(VideoCreateFinalctivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {

        String name = activity.nameEditText.getText().toString();

        View rootview = LayoutInflater.from(activity.activity).inflate(R.layout.layout_watermark, null);
        LinearLayout llMain = rootview.findViewById(R.id.llMain);
        TextView tvTitle = rootview.findViewById(R.id.tvTitle);
        TextView tvName = rootview.findViewById(R.id.tvName);

        tvTitle.setTypeface(ResourcesCompat.getFont(activity.activity, R.font.font_watermark));
        tvName.setText("By : " + name);

        try {
            llMain.setDrawingCacheEnabled(true);
            // An inflated view that was never attached has zero size; measuring with UNSPECIFIED
            // and laying out at the measured size gives the drawing cache real dimensions.
            llMain.measure(
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            );
            llMain.layout(
                    0, 0,
                    llMain.getMeasuredWidth(),
                    llMain.getMeasuredHeight()
            );
            llMain.buildDrawingCache(true);
            Bitmap b = Bitmap.createBitmap(llMain.getDrawingCache());
            llMain.setDrawingCacheEnabled(false);
            // PNG is lossless, so the quality argument 100 has no effect.
            b.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(
                            new File(AppUtils.createAppFolder("Watermark") + "watermark1.png"))
            );
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        activity.nameDialog.dismiss();
    }
}
