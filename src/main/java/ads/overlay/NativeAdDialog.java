package ads.overlay;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

import com.dalnevia.videoeditor.videomaker.R;

/**
 * What the two full-screen native-ad "interstitials" share: the close control that acts as the
 * back key, the ad load that starts once the creator has set enabled, and the content sliding in
 * on show.
 */
public abstract class NativeAdDialog extends Dialog {

    /**
     * Starts false. The ad loads only if a creator sets it before the posted runnable runs.
     */
    public boolean enabled;
    public View animatedView;

    public NativeAdDialog(Context context, int themeResId, int layoutRes) {
        super(context, themeResId);
        setContentView(layoutRes);
        // Each layout needs this id, because showSlidingIn animates this view.
        animatedView = findViewById(R.id.animatedView);

        // The close control acts as the back key: the dialog's key listener closes it.
        findViewById(R.id.closeButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the up event is sent, so the key listener must act on ACTION_UP.
                dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            }
        });

        // Creators set enabled and callback right after the constructor, so the load is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // Read when the runnable runs, not at construction, so a flag set after the
                // constructor counts.
                if (enabled) {
                    loadAd();
                }
            }
        });
    }

    abstract void loadAd();

    /** Shows the dialog with its content sliding up; the listener, if any, hears the end. */
    void showSlidingIn(Animation.AnimationListener listener) {
        // super.show(), because subclasses override show() to call this method, and calling show()
        // here would recurse.
        super.show();
        // Y moves from one full own height below to its place; X stays fixed.
        Animation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, 1f, Animation.RELATIVE_TO_SELF, 0f);
        // 500 ms.
        animation.setDuration(500);
        // A null listener is allowed; the Facebook dialog passes null.
        animation.setAnimationListener(listener);
        animatedView.startAnimation(animation);
    }
}
