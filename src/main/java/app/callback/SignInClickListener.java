/*
 * Starts Google sign-in when the view is clicked. It takes the sign-in intent from the profile's
 * client and launches it for a result.
 */
package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

import com.google.android.gms.auth.api.signin.GoogleSignInClient;

public class SignInClickListener implements View.OnClickListener {

    public final ActivityUserProfile profile;

    public SignInClickListener(ActivityUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        GoogleSignInClient client = profile.signInClient;
        Intent intent;
        // pick the sign-in intent for the client's implementation type
        intent = client.getSignInIntent();
        // Request code 22 is the value the profile activity must check when the sign-in result
        // comes back.
        profile.startActivityForResult(intent, 22);
    }

}
