/*
 * Animation listener that, when the animation ends, posts
 * GoogleInterstitialDialog.afterAnimation(dialog) to the dialog's animatedView. It therefore runs
 * on a later pass of that view's message queue rather than inside the animation callback. Start
 * and repeat are ignored.
 */
package ads.overlay;

import android.view.animation.Animation;

public class DialogAnimationListener implements Animation.AnimationListener {
    public final GoogleInterstitialDialog dialog;

    public DialogAnimationListener(GoogleInterstitialDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        dialog.animatedView.post(new Runnable() {
            @Override
            public void run() {
                GoogleInterstitialDialog.afterAnimation(dialog);
            }
        });
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
