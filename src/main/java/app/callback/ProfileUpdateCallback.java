/*
 * Success callback for a result-less task. On success it hands the profile activity to
 * ActivityUserProfile.refreshProfile so the screen is redrawn.
 */
package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

import com.google.android.gms.tasks.OnSuccessListener;

public class ProfileUpdateCallback implements OnSuccessListener<Void> {

    public final ActivityUserProfile profile;

    public ProfileUpdateCallback(ActivityUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onSuccess(Void aVoid) {
        ActivityUserProfile.refreshProfile(profile);
    }
}
