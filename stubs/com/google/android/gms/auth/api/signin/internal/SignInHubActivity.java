// Stand-in for Google Sign-In's sign-in hub (not served here): answers with the account the signin.* system properties name.
package com.google.android.gms.auth.api.signin.internal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Returns RESULT_CANCELED unless the system property "signin.email" is set; then RESULT_OK with
 * the extras "email", "displayName" (from "signin.name") and "photoUrl" (from "signin.photo"),
 * the extras GoogleSignIn reads the account from.
 */
public class SignInHubActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String email = System.getProperty("signin.email");
        if (email == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent()
                    .putExtra("email", email)
                    .putExtra("displayName", System.getProperty("signin.name"))
                    .putExtra("photoUrl", System.getProperty("signin.photo"));
            setResult(RESULT_OK, data);
        }
        finish();
    }
}
