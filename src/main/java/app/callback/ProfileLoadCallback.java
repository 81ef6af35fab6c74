/*
 * Success callback for a task with no result value. When the task succeeds, it makes the profile
 * activity refresh itself through ActivityUserProfile.refreshProfile.
 */
package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

import com.google.android.gms.tasks.OnSuccessListener;

public class ProfileLoadCallback implements OnSuccessListener<Void> {

    public final ActivityUserProfile profile;

    public ProfileLoadCallback(ActivityUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onSuccess(Void aVoid) {
        ActivityUserProfile.refreshProfile(profile);
    }
}
