package app.callback;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dalnevia.videoeditor.videomaker.activity.ActivityUserProfile;

import d.m.b.c.b.a.d.GoogleSignInClient;
import d.m.b.c.b.a.d.i_2;
import d.m.b.c.b.a.d.d.j_2;

/**
 * Click handler that launches the sign-in screen held by the profile's sign-in client.
 */
public class SignInClickListener implements View.OnClickListener {

    public final ActivityUserProfile profile;

    public SignInClickListener(ActivityUserProfile profile) {
        this.profile = profile;
    }

    @Override
    public void onClick(View v) {
        GoogleSignInClient client = profile.signInClient;
        Intent intent;
        Context context = client.a;
        // pick the sign-in intent for the client's implementation type
        switch (i_2.a[client.c() - 1]) {
            case 1:
                GoogleSignInOptions options = client.c_4;
                j_2.a.a("getFallbackSignInIntent()");
                Intent baseIntent = j_2.a(context, options);
                // Same base intent as the direct case, but the action is rewritten so the fallback
                // sign-in flow handles it.
                baseIntent.setAction("com.google.android.gms.auth.APPAUTH_SIGN_IN");
                intent = baseIntent;
                break;
            case 2:
                intent = j_2.a(context, client.c_4);
                break;
            default:
                GoogleSignInOptions options2 = client.c_4;
                j_2.a.a("getNoImplementationSignInIntent()");
                // With no usable implementation, the intent still starts, carrying the
                // no-implementation action instead.
                Intent baseIntent2 = j_2.a(context, options2);
                baseIntent2.setAction("com.google.android.gms.auth.NO_IMPL");
                intent = baseIntent2;
                break;
        }
        // Request code 22 must match the code the profile activity checks for the sign-in result.
        profile.startActivityForResult(intent, 22);
    }

}
