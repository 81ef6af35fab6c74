// Stand-in for Google Sign-In's GoogleSignInApi (not served here): the hub intent and the result it carries back.
package com.google.android.gms.auth.api.signin;

import android.content.Intent;

import com.google.android.gms.auth.api.signin.internal.SignInHubActivity;
import com.google.android.gms.common.api.GoogleApiClient;

public class GoogleSignInApi {

    public Intent getSignInIntent(GoogleApiClient client) {
        GoogleSignIn.context = client.getContext().getApplicationContext();
        return new Intent(client.getContext(), SignInHubActivity.class);
    }

    /** A success when the intent carries an account (see GoogleSignIn.accountFrom); null data is a failure. */
    public GoogleSignInResult getSignInResultFromIntent(Intent data) {
        return new GoogleSignInResult(GoogleSignIn.accountFrom(data));
    }
}
