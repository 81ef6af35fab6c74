/*
 * Inflates its layout into itself and keeps its child views. setStyles optionally resizes the
 * texts. setNativeAd fills the headline, second line, body, button and icon, and registers each
 * filled view with the UnifiedNativeAdView before handing the ad over. Both constructors run the
 * same setup, so the view works when built in code or from XML.
 */
package com.dalnevia.videoeditor.videomaker.ADmNA;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.dalnevia.videoeditor.videomaker.R;
import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import ads.overlay.NativeAdStyle;

/**
 * Small native-ad template: icon, headline, store or advertiser, body and call-to-action inside a
 * UnifiedNativeAdView.
 */
public class TemplateView extends FrameLayout {

    private UnifiedNativeAdView nativeAdView;
    private TextView primaryView;
    private TextView secondaryView;
    private TextView tertiaryView;
    private ImageView iconView;
    private Button callToActionView;

    public TemplateView(Context context) {
        super(context);
        initView(context);
    }

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // With this as root, the layout's views become children of the frame, so the lookups below
        // find them.
        LayoutInflater.from(context).inflate(R.layout.native_template_view, this);
        nativeAdView = findViewById(R.id.native_ad_view);
        primaryView = findViewById(R.id.primary);
        secondaryView = findViewById(R.id.secondary);
        tertiaryView = findViewById(R.id.body);
        iconView = findViewById(R.id.icon);
        callToActionView = findViewById(R.id.cta);
    }

    /**
     * A text size of 0 keeps the template's own size.
     */
    public void setStyles(NativeAdStyle styles) {
        // Sizes are in sp, and only positive values pass, so negative values are ignored like 0.
        if (styles.primaryValue > 0) {
            primaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.primaryValue);
        }
        if (styles.secondaryValue > 0) {
            secondaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.secondaryValue);
        }
        if (styles.tertiaryValue > 0) {
            tertiaryView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.tertiaryValue);
        }
        if (styles.quaternaryValue > 0) {
            callToActionView.setTextSize(TypedValue.COMPLEX_UNIT_SP, styles.quaternaryValue);
        }
    }

    /**
     * The second line shows the store when the ad has one and no advertiser, else the advertiser.
     */
    public void setNativeAd(UnifiedNativeAd nativeAd) {
        String store = nativeAd.getStore();
        String advertiser = nativeAd.getAdvertiser();

        nativeAdView.setHeadlineView(primaryView);
        nativeAdView.setBodyView(tertiaryView);
        nativeAdView.setCallToActionView(callToActionView);

        String secondaryText;
        // With both store and advertiser set, the advertiser wins; a store with no advertiser
        // takes this branch; if neither is set, the text is empty.
        if (!TextUtils.isEmpty(store) && TextUtils.isEmpty(advertiser)) {
            nativeAdView.setStoreView(secondaryView);
            secondaryText = store;
        } else if (!TextUtils.isEmpty(advertiser)) {
            nativeAdView.setAdvertiserView(secondaryView);
            secondaryText = advertiser;
        } else {
            // In this case the second line is registered as neither store nor advertiser view.
            secondaryText = "";
        }

        primaryView.setText(nativeAd.getHeadline());
        secondaryView.setText(secondaryText);
        tertiaryView.setText(nativeAd.getBody());
        callToActionView.setText(nativeAd.getCallToAction());

        NativeAd.Image icon = nativeAd.getIcon();
        if (icon != null) {
            iconView.setVisibility(VISIBLE);
            iconView.setImageDrawable(icon.getDrawable());
            nativeAdView.setIconView(iconView);
        } else {
            // GONE removes the icon's space from the layout, and the icon is not registered as the
            // icon view.
            iconView.setVisibility(GONE);
        }

        // Called last, once every asset view is registered, so the ad view ties those views to
        // this ad.
        nativeAdView.setNativeAd(nativeAd);
    }
}
