// Stand-in for Google Sign-In's SignInButton (not served here): a plain "Sign in" button.
package com.google.android.gms.common;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

import com.google.android.gms.common.api.Scope;

public class SignInButton extends Button {
    public static final int SIZE_STANDARD = 0;

    public SignInButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Sign in");
    }

    /** One look only: the size is not used. */
    public void setSize(int buttonSize) {
    }

    /** The scopes do not change the look here. */
    public void setScopes(Scope[] scopes) {
    }
}
