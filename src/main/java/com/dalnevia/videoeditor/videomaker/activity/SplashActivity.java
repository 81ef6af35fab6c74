/*
 * Shows the start screen. It sets up the StartApp ad SDK, Firebase and messaging, then asks for
 * storage permissions. Once they are granted, the stored "isLogin" flag decides between a button
 * into DashboardActivity and the login panel. In the login panel the user must toggle the agree
 * button before tapping the sign-in image, which builds a GoogleApiClient and launches Google
 * sign-in with request code AppUtils.MODE_FIRST. onActivityResult copies the account into the
 * displayName, userEmail and photoUri fields, saves the photo to a file and the user record to the
 * Firebase database, stores the login state, and starts a Play update check handled by
 * SplashListener.
 */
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.SignInButton;
import com.google.android.gms.common.api.Scope;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.FirebaseMessaging;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.utilities.AppController;
import app.callback.BitmapSaveTarget;
import app.callback.SplashListener;
import app.data.AppUtils;
import ads.overlay.AdManager;
import com.dalnevia.videoeditor.videomaker.model.UserDetails;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.iid.InstanceIdResult;
import com.github.javiersantos.appupdater.AppUpdaterUtils;
import com.github.javiersantos.appupdater.enums.UpdateFrom;
import com.nabinbhandari.android.permissions.PermissionHandler;
import com.nabinbhandari.android.permissions.Permissions;
import app.util.StorageUriParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

public class SplashActivity extends AppCompatActivity implements View.OnClickListener, GoogleApiClient.OnConnectionFailedListener {
    public LinearLayout loginLayout;
    public Button createVideoButton, agreeButton;
    public TextView termsOneView, versionText;
    public TextView termsTwoView;
    /**
     * Toggled by each tap on the agree button in onClick; the sign-in image launches sign-in only
     * while this is true, and shows a toast otherwise.
     */
    public boolean agreed = false;
    public Activity activity;
    public SignInButton signInButton;
    public ImageView signInImage;
    /**
     * Google sign-in
     */
    public GoogleApiClient googleApiClient;
    /**
     * Shared by the dashboard button and the sign-in flow, so it holds whichever intent was built
     * last.
     */
    public Intent launchIntent;
    /**
     * Reassigned on every saveUserDetails call to the users node entry for the current email.
     */
    public DatabaseReference userRef;
    /**
     * Set from the signed-in account in onActivityResult and read by saveUserDetails, so those
     * assignments must happen before saveUserDetails runs.
     */
    public String displayName, userEmail;
    /**
     * Null when the account has no photo URL, which makes saveUserDetails store the literal text
     * "null" as the photo.
     */
    public Uri photoUri;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        activity = this;
        // The SDK is initialised before its splash and auto-interstitial ads are turned off and
        // before AdManager loads ads, since those calls act on the initialised SDK.
        StartAppSDK.init((Context) this, "YOUR_STARTAPP_APP_ID", true);

        StartAppAd.disableSplash();
        StartAppAd.disableAutoInterstitial();
        AdManager.loadAds(this, "Fail");
        // Firebase is initialised before setupFirebaseMessaging so that the messaging and instance
        // ID calls have a default app. Any exception there is printed and startup continues.
        FirebaseApp.initializeApp(SplashActivity.this);
        try {
            setupFirebaseMessaging();
            FirebaseMessaging.getInstance().setAutoInitEnabled(true);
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
        // Lets links inside the first terms text be tapped.
        termsOneView.setMovementMethod(LinkMovementMethod.getInstance());
        termsTwoView.setText("I agree to associate my Google account with the " + getResources().getString(R.string.app_name) + " Terms of Service");

        versionText.setText("Version 1.9" + " by Sample Apps Inc.");

        agreeButton.setOnClickListener(this);
        signInImage.setOnClickListener(this);

        // The storage check drives what the screen shows. On grant, the stored "isLogin"
        // preference picks between the dashboard button and the login panel. On denial the
        // activity finishes, so the screen cannot be used without both permissions.
        Permissions.Options permissionOptions = new Permissions.Options().setRationaleDialogTitle("Info").setSettingsDialogTitle("Warning!");
        Permissions.check(activity, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, "storage permissions are required because...", permissionOptions, new PermissionHandler() {
            @Override
            public void onGranted() {
                // A missing or false flag shows the login panel; onActivityResult sets the flag to
                // true only after a successful sign-in.
                if (StorageUriParser.getPreferences().getBoolean("isLogin", false)) {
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
            public void onDenied(Context context, ArrayList<String> deniedPermissions) {
                super.onDenied(context, deniedPermissions);
                finish();
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnAgree:

                // Each tap flips agreed and swaps the button background, text colour and sign-in
                // image between the enabled and disabled looks, so two taps return to the start
                // state.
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
                if (agreed) {
                    try {
                        // This progress dialog is dismissed in onConnectionFailed or on a failed
                        // result in onActivityResult.
                        AppUtils.showProgressDialog(activity);
                        // Sign-in options built from the base options gso with extra scopes
                        GoogleSignInOptions gso = GoogleSignInOptions.DEFAULT_SIGN_IN;
                        GoogleSignInOptions gso1 = new GoogleSignInOptions.Builder(gso).requestEmail().build();
                        // enableAutoManage ties the client to this activity's lifecycle and routes
                        // connection errors to onConnectionFailed. A new client is built on every
                        // tap of the sign-in image.
                        googleApiClient = new GoogleApiClient.Builder(this).enableAutoManage(this, this).addApi(Auth.GOOGLE_SIGN_IN_API, gso1).build();
                        signInButton.setSize(SignInButton.SIZE_STANDARD);
                        // Copies the scopes requested by the options, including the email scope,
                        // onto signInButton as an array.
                        ArrayList scopes = gso1.getScopes();
                        signInButton.setScopes((Scope[]) scopes.toArray(new Scope[scopes.size()]));
                        launchIntent = Auth.GoogleSignInApi.getSignInIntent(googleApiClient);
                        // onActivityResult checks MODE_FIRST to pick out the sign-in result from
                        // any other result.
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
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.d("HHH...", "onConnectionFailed:" + connectionResult);
        AppUtils.dismissProgressDialog();
    }

    public final void setupFirebaseMessaging() {
        try {
            // Notification channels exist only from API 26 (Android O), so the low-importance
            // channel is created only on those versions.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Create channel to show notifications.
                String channelId = getString(R.string.default_notification_channel_id);
                String channelName = getString(R.string.app_name);
                NotificationManager notificationManager =
                        getSystemService(NotificationManager.class);
                notificationManager.createNotificationChannel(new NotificationChannel(channelId,
                        channelName, NotificationManager.IMPORTANCE_LOW));
            }

            // Subscribes this device to the "PDF" topic. The completion listener only picks a
            // success or failure message string.
            FirebaseMessaging.getInstance().subscribeToTopic("PDF").addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(Task<Void> task) {
                    String msg = getString(R.string.msg_subscribed);
                    if (!task.isSuccessful()) {
                        msg = getString(R.string.msg_subscribe_failed);
                    }
                }
            });

            // Fetches the instance ID token. A failed task returns early, and a successful token
            // is only formatted into a message string.
            FirebaseInstanceId.getInstance().getInstanceId().addOnCompleteListener(new OnCompleteListener<InstanceIdResult>() {
                @Override
                public void onComplete(Task<InstanceIdResult> task) {
                    if (!task.isSuccessful()) {
                        return;
                    }
                    // Get new Instance ID token
                    String token = task.getResult().getToken();
                    String msg = getString(R.string.msg_token_fmt, token);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes a UserDetails record under the users node, keyed by userEmail with every occurrence
     * of the comone string resource replaced by the comtwo one. Both branches write to the same
     * key and differ only in the photo value: the text "null" when photoUri is null, otherwise the
     * URI's string form. A null userEmail throws here, which onActivityResult catches.
     */
    public final void saveUserDetails() {
        if (photoUri == null) {
            userRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.users)).child(userEmail.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(displayName, "null");
            userRef.setValue(userDetails).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void s) {
                }
            });
        } else {
            userRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.users)).child(userEmail.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(displayName, photoUri.toString());
            userRef.setValue(userDetails).addOnSuccessListener(new OnSuccessListener<Void>() {
                @Override
                public void onSuccess(Void s) {
                }
            });
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the sign-in request code is handled. A failed sign-in dismisses the dialog and
        // stops and disconnects the client built in onClick.
        if (requestCode == AppUtils.MODE_FIRST) {
            GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
            if (result.isSuccess()) {
                Log.d("HHH...", "handleSignInResult:" + result.isSuccess());
                if (result.isSuccess()) {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    Log.e("HHH...", "display name: " + acct.getDisplayName());
                    try {
                        displayName = acct.getDisplayName();
                        // The photo URL is stored in preferences under "photo" only when the
                        // account has one.
                        if (acct.getPhotoUrl() != null) {
                            StorageUriParser.savePreference("photo", acct.getPhotoUrl().toString());
                        }
                        userEmail = acct.getEmail();
                        photoUri = acct.getPhotoUrl();

                        System.out.println("" + displayName);
                    } catch (Exception e) {
                    }

                    // Glide loads the photo asynchronously as a bitmap, and BitmapSaveTarget
                    // receives it together with a file under the external storage root named by
                    // the okpng string resource.
                    File outFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.okpng));

                    RequestBuilder<Bitmap> requestBuilder = Glide.with(this).asBitmap();
                    requestBuilder.load(photoUri);
                    BitmapSaveTarget bitmapSaveTarget = new BitmapSaveTarget(this, outFile);
                    requestBuilder.into(bitmapSaveTarget);

                    try {
                        // If saving the profile throws, the exception message is written under an
                        // "Errorprofile" node keyed by displayName.
                        saveUserDetails();
                    } catch (Exception e) {
                        FirebaseDatabase.getInstance().getReference().child("Errorprofile").child(displayName).setValue(e.getMessage().toString());
                    }

                    String email = acct.getEmail();
                    SharedPreferences.Editor editor = StorageUriParser.getPreferences().edit();
                    // commit writes the flag synchronously, so the next start of this screen finds
                    // "isLogin" true and shows the dashboard button.
                    editor.putBoolean("isLogin", true);
                    editor.commit();
                    StorageUriParser.savePreference("name", displayName);
                    StorageUriParser.savePreference("email", email);
                    AppController.counter = 1;

                    // The Google Play update check runs last. SplashListener, given this activity,
                    // receives its outcome.
                    AppUpdaterUtils updateChecker = new AppUpdaterUtils(SplashActivity.this);
                    updateChecker.setUpdateFrom(UpdateFrom.GOOGLE_PLAY);
                    updateChecker.withListener(new SplashListener(SplashActivity.this));
                    updateChecker.start();

                } else {
                    AppUtils.dismissProgressDialog();
                }
            } else {
                AppUtils.dismissProgressDialog();
                googleApiClient.stopAutoManage(this);
                googleApiClient.disconnect();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


}
