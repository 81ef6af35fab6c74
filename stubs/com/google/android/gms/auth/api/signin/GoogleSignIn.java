// Stand-in for Google Sign-In's GoogleSignIn (not served here): the account a result intent carries, remembered in SharedPreferences.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

/**
 * A sign-in result intent carries the account as String extras: "email" (required; without it
 * there is no account), "displayName" and "photoUrl". An account read from a result is kept as
 * the last signed-in one, in the SharedPreferences file "google_sign_in" under the same keys.
 */
public final class GoogleSignIn {
    /** Application context of the last client; where a signed-in account is remembered. */
    static Context context;

    private GoogleSignIn() {
    }

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        context = activity.getApplicationContext();
        return new GoogleSignInClient(activity);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context ctx) {
        SharedPreferences prefs = prefs(ctx);
        String email = prefs.getString("email", null);
        return email == null ? null
                : new GoogleSignInAccount(email, prefs.getString("displayName", null), prefs.getString("photoUrl", null));
    }

    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = accountFrom(data);
        if (account == null) {
            return Tasks.forException(new ApiException(Status.RESULT_INTERNAL_ERROR));
        }
        return Tasks.forResult(account);
    }

    static GoogleSignInAccount accountFrom(Intent data) {
        String email = data == null ? null : data.getStringExtra("email");
        if (email == null) {
            return null;
        }
        String displayName = data.getStringExtra("displayName");
        String photoUrl = data.getStringExtra("photoUrl");
        // Until getClient or getSignInIntent sets the context, the account is returned but not
        // stored, unlike the SDK, which keeps it.
        if (context != null) {
            prefs(context).edit()
                    .putString("email", email)
                    .putString("displayName", displayName)
                    .putString("photoUrl", photoUrl)
                    .apply();
        }
        return new GoogleSignInAccount(email, displayName, photoUrl);
    }

    private static SharedPreferences prefs(Context ctx) {
        return ctx.getSharedPreferences("google_sign_in", Context.MODE_PRIVATE);
    }
}
