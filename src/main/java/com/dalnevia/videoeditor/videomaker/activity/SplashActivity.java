package com.dalnevia.videoeditor.videomaker.activity;

import android.Manifest;
import android.accounts.Account;
import android.app.Activity;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import c.z.t;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalnevia.videoeditor.videomaker.R;
import app.ads.AdCounterHolder;
import app.callback.BitmapSaveTarget;
import app.callback.SplashListener;
import app.data.AppUtils;
import ads.overlay.AdManager;
import com.dalnevia.videoeditor.videomaker.model.UserDetails;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import d.m.b.c.b.a.d.c_2;
import d.m.b.c.d.n.e_2;
import d.m.b.c.k.g_2;
import d.m.b.c.k.j_2;
import d.m.d.d_2;
import d.m.d.m.h_2;
import d.m.d.v.r;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

/**
 * Splash screen that gates entry on storage permissions, a terms-agreement toggle and Google
 * sign-in; it also implements the connection-failed callback of e_2.
 */
public class SplashActivity extends AppCompatActivity implements View.OnClickListener, e_2.c_2 {
    public LinearLayout loginLayout;
    public Button createVideoButton, agreeButton;
    public TextView termsOneView, versionText;
    public TextView termsTwoView;
    public boolean agreed = false;
    public Activity activity;
    public SignInButton signInButton;
    public ImageView signInImage;
    /**
     * Google sign-in
     */
    public e_2 googleApiClient;
    public Intent launchIntent;
    public d.m.d.m.e_2 userRef;
    public String displayName, userEmail;
    public Uri photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;
        // The SDK is initialised before its splash and auto-interstitial are turned off, since
        // those switches belong to an initialised SDK.
        StartAppSDK.init((Context) this, "YOUR_STARTAPP_APP_ID", true);

        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        AdManager.loadAds(this, "Fail");
        d_2.a(SplashActivity.this);
        // Messaging setup is wrapped so a failure there never stops the rest of onCreate from
        // building the screen.
        try {
            setupFirebaseMessaging();
            FirebaseMessaging.a().b.h.a(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        loginLayout = (LinearLayout) findViewById(R.id.llLogin);
        createVideoButton = (Button) findViewById(R.id.btnCreateVideo);
        termsOneView = (TextView) findViewById(R.id.tvTerms1);
        termsTwoView = (TextView) findViewById(R.id.tvTerms2);
        agreeButton = (Button) findViewById(R.id.btnAgree);
        signInButton = (SignInButton) findViewById(R.id.btn_sign_in);
        signInImage = (ImageView) findViewById(R.id.imgSignIn);
        versionText = (TextView) findViewById(R.id.tvVersion);
        termsOneView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTwoView.setText("I agree to associate my Google account with the " + getResources().getString(R.string.app_name) + " Terms of Service");

        versionText.setText("Version 1.9" + " by Sample Apps Inc.");

        agreeButton.setOnClickListener(this);
        signInImage.setOnClickListener(this);

        d.p.a.a.b_2.a_2 permissionOptions = new d.p.a.a.b_2.a_2();
        permissionOptions.c = "Warning!";
        permissionOptions.b = "Info";
        // Login state is checked only after both storage permissions are granted; if any is denied
        // the activity finishes, so nothing past the splash is reachable without them.
        d.p.a.a.b_2.a(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storage permissions are required because...", permissionOptions, new d.p.a.a.a_2() {
            @Override
            public void a() {
                // "isLogin" is written true after a successful sign-in result, so a returning user
                // skips straight to the create-video button.
                if (d.m.b.d.g0.h_2.f().getBoolean("isLogin", false)) {
                    loginLayout.setVisibility(View.GONE);
                    createVideoButton.setVisibility(View.VISIBLE);
                    createVideoButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            launchIntent = new Intent(activity, DashboardActivity.class);
                            startActivity(launchIntent);
                        }
                    });
                } else {
                    loginLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void a(Context context, ArrayList<String> deniedPermissions) {
                super.a(context, deniedPermissions);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAgree:

                // The agree button toggles; the sign-in image only changes look here, while the
                // real gate is the agreed check in the imgSignIn case.
                if (agreed) {
                    agreed = false;
                    agreeButton.setBackgroundResource(R.drawable.ic_button_white_null);
                    agreeButton.setTextColor(getResources().getColor(R.color.white));
                    signInImage.setImageResource(R.drawable.ic_signup_disable);
                } else {

                    agreed = true;
                    agreeButton.setBackgroundResource(R.drawable.ic_button_white_fill);
                    agreeButton.setTextColor(getResources().getColor(R.color.colorPrimaryDark));
                    signInImage.setImageResource(R.drawable.ic_signup_enable);
                }

                break;
            case R.id.imgSignIn:
                // Sign-in never starts until the terms toggle is on; otherwise only a toast is
                // shown.
                if (agreed) {
                    try {
                        AppUtils.showProgressDialog(activity);
                        // Sign-in options built from the base options gso with extra scopes
                        GoogleSignInOptions gso = GoogleSignInOptions.p;
                        new HashSet<>();
                        new HashMap<>();
                        t.b(gso);
                        // The scopes are copied into a new set so that adding to it leaves the
                        // shared base options gso unchanged.
                        HashSet<Scope> scopeSet = new HashSet<>(gso.b);
                        boolean firstBaseFlag = gso.e;
                        boolean secondBaseFlag = gso.f;
                        boolean scopeFlag = gso.d;
                        String firstBaseText = gso.g;
                        Account baseAccount = gso.c_4;
                        String secondBaseText = gso.h;
                        Map<Integer, d.m.b.c.b.a.d.d.a_2> optionMap = GoogleSignInOptions.a(gso.i);
                        String thirdBaseText = gso.j;
                        scopeSet.add(GoogleSignInOptions.l);
                        // When both o and n are present, n is dropped so the two never go out
                        // together.
                        if (scopeSet.contains(GoogleSignInOptions.o) && scopeSet.contains(GoogleSignInOptions.n)) {
                            scopeSet.remove(GoogleSignInOptions.n);
                        }
                        // m is added only when scopeFlag is set and either there is no base
                        // account or the scope set is non-empty; after l is added the set is never
                        // empty, so with scopeFlag on m is always added.
                        if (scopeFlag && (baseAccount == null || !scopeSet.isEmpty())) {
                            scopeSet.add(GoogleSignInOptions.m);
                        }
                        GoogleSignInOptions gso1 = new GoogleSignInOptions(3, new ArrayList<>(scopeSet), baseAccount, scopeFlag,
                                firstBaseFlag, secondBaseFlag, firstBaseText, secondBaseText, optionMap, thirdBaseText);
                        e_2.a_2 builder = new e_2.a_2(this);
                        d.m.b.c.d.n.n.h_2 lifecycleActivity = new d.m.b.c.d.n.n.h_2(this);
                        // The check receives a literal true, so it always passes; the client id
                        // set on the next line is 0.
                        t.b(true, "clientId must be non-negative");
                        builder.i = 0;
                        builder.j = this;
                        builder.h = lifecycleActivity;
                        builder.a(d.m.b.c.b.a.a_2.e, gso1);
                        googleApiClient = builder.a();
                        signInButton.setSize(SignInButton.SIZE_STANDARD);
                        ArrayList scopes = gso1.b;
                        // The button is given the same scope list as gso1, so what it displays
                        // matches what is actually requested.
                        signInButton.setScopes((Scope[]) scopes.toArray(new Scope[scopes.size()]));
                        launchIntent = d.m.b.c.b.a.d.d.j_2.a(googleApiClient.c(), googleApiClient.a(d.m.b.c.b.a.a_2.b).E);
                        // The result comes back in onActivityResult under the same request code,
                        // AppUtils.MODE_FIRST.
                        startActivityForResult(launchIntent, AppUtils.MODE_FIRST);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(activity, "Please agree to continue.", Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    public void a(d.m.b.c.d.b_2 connectionResult) {
        Log.d("HHH...", "onConnectionFailed:" + connectionResult);
        AppUtils.dismissProgressDialog();
    }

    public final void setupFirebaseMessaging() {
        try {
            // Notification channels exist only from Android O on, so earlier versions skip
            // creating one.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create channel to show notifications.
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.app_name);
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }

            FirebaseMessaging.a().c.a(new r("PDF")).a(new d.m.b.c.k.e_2<Void>() {
                @Override
                public void a(j_2<Void> task) {
                    String msg = getString(R.string.msg_subscribed);
                    // The message string is chosen but never shown, so a failed topic subscription
                    // is invisible to the user.
                    if (!task.e()) {
                        msg = getString(R.string.msg_subscribe_failed);
                    }
                }
            });

            FirebaseInstanceId.h().a().a(new d.m.b.c.k.e_2<d.m.d.r.a_2>() {
                @Override
                public void a(j_2<d.m.d.r.a_2> task) {
                    // An unsuccessful token task returns early, before the token is read.
                    if (!task.e()) {
                        return;
                    }
                    // Get new Instance ID token
                    String token = task.b().a();
                    String msg = getString(R.string.msg_token_fmt, token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both branches write to the same users node, keyed by the email with comone replaced by
     * comtwo; they differ only in the photo field, which holds the text "null" when there is no
     * photo.
     */
    public final void saveUserDetails() {
        if (photoUri == null) {
            // userEmail must be set before this runs, or replace throws; onActivityResult sets it
            // first.
            userRef = h_2.c().b().a(getString(R.string.users)).a(userEmail.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(displayName, "null");
            userRef.a(userDetails).a(new g_2() {
                @Override
                public void a(Object s) {
                }
            });
        } else {
            userRef = h_2.c().b().a(getString(R.string.users)).a(userEmail.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(displayName, photoUri.toString());
            userRef.a(userDetails).a(new g_2() {
                @Override
                public void a(Object s) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == AppUtils.MODE_FIRST) {
            c_2 result = d.m.b.c.b.a.d.d.j_2.a(data);
            // A failed result dismisses the dialog and stops the client; the inner else can never
            // run, since it repeats the same test.
            if (result.a()) {
                Log.d("HHH...", "handleSignInResult:" + result.a());
                if (result.a()) {
                    GoogleSignInAccount acct = result.b;
                    Log.e("HHH...", "display name: " + acct.e);
                    try {
                        displayName = acct.e;
                        // The photo preference is written only when the account has a photo, so an
                        // old value stays in place otherwise.
                        if (acct.f != null) {
                            String personPhotoUrl = acct.f.toString();
                            d.m.b.d.g0.h_2.c("photo", personPhotoUrl);
                        }
                        userEmail = acct.d_4;
                        photoUri = acct.f;

                        System.out.println("" + displayName);
                    } catch (Exception e) {
                    }

                    // The profile picture is saved to a file under external storage; photoUri may
                    // be null here when the account has no photo.
                    File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.okpng));

                    d.g.a.i_2<Bitmap> requestBuilder = d.g.a.b_2.a(this).b();
                    requestBuilder.a(photoUri);
                    BitmapSaveTarget bitmapSaveTarget = new BitmapSaveTarget(this, outFile);
                    requestBuilder.a(bitmapSaveTarget);

                    // If saving user details throws, the message is logged under an "Errorprofile"
                    // node keyed by display name; getMessage may be null, which would throw again.
                    try {
                        saveUserDetails();
                    } catch (Exception e) {
                        d.m.d.m.e_2 myRef = h_2.c().b().a("Errorprofile");
                        myRef.a(displayName).a((Object) e.getMessage().toString());
                    }

                    String email = acct.d_4;
                    SharedPreferences.Editor editor = d.m.b.d.g0.h_2.b.edit();
                    // commit writes synchronously, so the flag is on disk before the profile sync
                    // below starts.
                    editor.putBoolean("isLogin", true);
                    editor.commit();
                    d.m.b.d.g0.h_2.c("name", displayName);
                    d.m.b.d.g0.h_2.c("email", email);
                    // Sets the shared ad counter to 1 for the session that follows sign-in.
                    AdCounterHolder.getInstance().counter = 1;

                    d.l.a.a.b_2 profileSyncer = new d.l.a.a.b_2(SplashActivity.this);
                    profileSyncer.d_4 = d.l.a.a.f.b_2.GOOGLE_PLAY;
                    profileSyncer.b = new SplashListener(SplashActivity.this);
                    // The task's completion is passed to SplashListener, set just above, so the
                    // listener must be assigned before the task is built.
                    profileSyncer.e = new d.l.a.a.e_2(profileSyncer.a, true, profileSyncer.d_4, null, new d.l.a.a.a_2(profileSyncer));
                    profileSyncer.e.execute(new Void[0]);

                } else {
                    AppUtils.dismissProgressDialog();
                }
            } else {
                AppUtils.dismissProgressDialog();
                googleApiClient.a((c.n.a.e_2) this);
                googleApiClient.b();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
