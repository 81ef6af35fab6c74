/*
 * Runs a Google sign-in gated profile screen that lists the signed-in user's published videos from
 * Firebase. onCreate checks connectivity, then either shows a sign-in layout or, for a remembered
 * account, fills userId, photoUri and userName and calls loadContent. After sign-in,
 * onActivityResult fills the same three fields from the returned account, saves the profile photo
 * to external storage and writes the user details through saveUserDetails. loadContent keeps one
 * persistent listener on the user's video list and, for each entry, does a one-time lookup under
 * the publish node to build a Video for the grid. The static currentInstance lets showDeleteDialog
 * and refreshProfile reach the live screen, and onDestroy detaches the listener and clears that
 * reference.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.accounts.Account;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoListAdapter2;
import app.callback.DialogCancelListener;
import app.callback.ProfileLoadCallback;
import app.callback.ProfileUpdateCallback;
import app.callback.SignInClickListener;
import app.callback.VideoPublishDialogListener;
import app.video.listener.OnItemActionListener;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoListActivity;
import com.dalnevia.videoeditor.videomaker.VideoData.VideoPreviewActivity;
import com.dalnevia.videoeditor.videomaker.model.UserDetails;
import com.dalnevia.videoeditor.videomaker.model.Video;

import com.bumptech.glide.RequestBuilder;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.tasks.Task;
import app.util.StorageUriParser;
import com.google.firebase.FirebaseApp;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

import app.data.AppUtils;

public class ActivityUserProfile extends AppCompatActivity {
    /**
     * Set in onCreate and cleared in onDestroy only while it still points to the instance being
     * destroyed, so a newer screen's reference is not cleared by an older one.
     */
    public static ActivityUserProfile currentInstance;
    public VideoListAdapter2 videoAdapter;
    public Activity activity;
    public GoogleSignInClient signInClient;
    public GoogleSignInAccount account;
    /**
     * Holds the account email; with every comone string replaced by comtwo it becomes this user's
     * node key under users.
     */
    public String userId;
    public DatabaseReference usersRef, userDetailsRef, publishedRef;
    public String userName;
    public RecyclerView videoList;
    /**
     * Passed to each new adapter in loadContent; it is changed in place and every change is
     * followed by notifyDataSetChanged.
     */
    public List<Video> videos = new ArrayList<>();
    /**
     * When this is null, saveUserDetails stores the literal string "null" as the photo.
     */
    public Uri photoUri;
    // The listener on the user's videos, removed before loadContent adds another and at destroy.
    public ValueEventListener videosListener;

    public ActivityUserProfile() {
        new HashMap<>();
    }

    /**
     * Static entry point that rebuilds the whole profile screen of the given instance by running
     * loadContent again.
     */
    public static void refreshProfile(ActivityUserProfile activityUserProfile) {
        activityUserProfile.loadContent();
    }

    /**
     * Needs activity, userId and userName to be set first. Each call resets the layout, ad slot,
     * adapter and recycler view, and the progress dialog it opens is dismissed only when the video
     * listener first delivers data.
     */
    public final void loadContent() {
        setContentView(R.layout.activity_user_profile);
        AppUtils.showProgressDialog(this.activity);
        StorageUriParser.loadNativeAd(this, (FrameLayout) findViewById(R.id.llFrameLayoutAds), (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds));
        FirebaseApp.initializeApp(getApplicationContext());
        // The old listener has to be removed from the old usersRef before that field is replaced;
        // otherwise each reload would add one more live listener and fill the list repeatedly.
        if (this.videosListener != null) this.usersRef.removeEventListener(this.videosListener);
        // Path is users/<userId key>/<smallvideos string>.
        this.usersRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.users)).child(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo))).child(getString(R.string.smallvideos));
        this.videoAdapter = new VideoListAdapter2(this.activity, this.videos);
        // A tap opens the preview with the video's URL, template, name and mp3 name, plus this
        // profile's user name, each under a key taken from a string resource.
        this.videoAdapter.listener = new OnItemActionListener() {
            @Override
            public void onItemClick(Object obj, int i) {
                        Video video = (Video) obj;
                        Intent intent = new Intent(ActivityUserProfile.this.activity, VideoPreviewActivity.class);
                        intent.putExtra(ActivityUserProfile.this.getString(R.string.videourl), video.getVideo());
                        intent.putExtra(ActivityUserProfile.this.getString(R.string.templateurl), video.getTemplate());
                        intent.putExtra(ActivityUserProfile.this.getString(R.string.name), video.getName());
                        intent.putExtra(ActivityUserProfile.this.getString(R.string.user), ActivityUserProfile.this.userName);
                        intent.putExtra(ActivityUserProfile.this.getString(R.string.mp3name), video.getMp3name());
                        ActivityUserProfile.this.startActivity(intent);
                    }
                };


        this.videoList = findViewById(R.id.recyclerviewlist);
        // Two spans with orientation 1, which is StaggeredGridLayoutManager.VERTICAL, so the grid
        // has two columns and scrolls down.
        this.videoList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.videoList.setAdapter(this.videoAdapter);
        this.usersRef.addValueEventListener(new ValueEventListener() {
            {
                ActivityUserProfile.this.videosListener = this;
            }

            @Override
            public void onCancelled(DatabaseError databaseError) {
            }

            @Override
            public void onDataChange(DataSnapshot dataSnapshot) {
                // Empties the grid straight away so that stale entries do not stay on screen while
                // the new lookups are pending.
                ActivityUserProfile.this.videos.clear();
                ActivityUserProfile.this.videoAdapter.notifyDataSetChanged();
                // With no child entries the "no data" view is shown, and its create link opens
                // VideoListActivity and closes this screen.
                if (dataSnapshot.getChildrenCount() == 0) {
                    ActivityUserProfile.this.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    ActivityUserProfile.this.findViewById(R.id.createtextview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityUserProfile.this.startActivity(new Intent(ActivityUserProfile.this, VideoListActivity.class));
                            ActivityUserProfile.this.finish();
                        }
                    });
                }
                // Each child's value is the key of an entry under the publish node
                Iterator<DataSnapshot> children = dataSnapshot.getChildren().iterator();
                while (children.hasNext()) {
                    final DataSnapshot dataSnapshot2 = children.next();
                    // publishedRef is rebuilt for every child, and the lookup below is registered
                    // on the reference built in that same iteration.
                    ActivityUserProfile.this.publishedRef = FirebaseDatabase.getInstance().getReference().child(ActivityUserProfile.this.getString(R.string.publish)).child(dataSnapshot2.getValue().toString());
                    // A one-time read per video, so results arrive later and independently of this
                    // loop.
                    ActivityUserProfile.this.publishedRef.addListenerForSingleValueEvent(new ValueEventListener() {
                        @Override
                        public void onDataChange(DataSnapshot dataSnapshot) {
                            if (dataSnapshot.getValue() == null) return; // the entry is gone
                            // Every field read here is expected to be present; the Video gets, in
                            // order: 0, name, thumb URL, video URL, zip URL, an empty string,
                            // true, the publish key and the mp3 name.
                            String charSequence = dataSnapshot.child("thumburl").getValue().toString();
                            String charSequence2 = dataSnapshot.child(ActivityUserProfile.this.getString(R.string.mp3name)).getValue().toString();
                            String charSequence3 = dataSnapshot.child(ActivityUserProfile.this.getString(R.string.name)).getValue().toString();
                            String charSequence4 = dataSnapshot.child(ActivityUserProfile.this.getString(R.string.zipurl)).getValue().toString();
                            String charSequence5 = dataSnapshot.child(ActivityUserProfile.this.getString(R.string.videourl)).getValue().toString();
                            String charSequence6 = dataSnapshot2.getValue().toString();
                            // Videos arrive one by one in whatever order the lookups finish, and
                            // each change clears the list first, so a reload does not repeat earlier
                            // results.
                            ActivityUserProfile.this.videos.add(new Video(0, charSequence3, charSequence, charSequence5, charSequence4, "", true, charSequence6, charSequence2));
                            ActivityUserProfile.this.videoAdapter.notifyDataSetChanged();
                        }

                        @Override
                        public void onCancelled(DatabaseError databaseError) {
                        }
                    });
                }
                // Runs once all lookups are registered, not when they finish, so the grid may
                // still be filling after the dialog closes.
                AppUtils.dismissProgressDialog();
            }
        });
        // For example, a display name N gives the title "Profile : N".
        AppUtils.setupToolbar(this.activity, "Profile : " + this.userName);
    }

    /**
     * Overwrites the node users/<userId key> with a UserDetails of name and photo. Without a photo
     * it stores "null" and reports success to ProfileLoadCallback; with a photo it stores the URI
     * string and reports to ProfileUpdateCallback.
     */
    public final void saveUserDetails() {
        if (this.photoUri == null) {
            this.userDetailsRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.users)).child(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(this.userName, "null");
            this.userDetailsRef.setValue(userDetails).addOnSuccessListener(new ProfileLoadCallback(this));
            return;
        }
        this.userDetailsRef = FirebaseDatabase.getInstance().getReference().child(getString(R.string.users)).child(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo)));
        UserDetails userDetails2 = new UserDetails(this.userName, this.photoUri.toString());
        this.userDetailsRef.setValue(userDetails2).addOnSuccessListener(new ProfileUpdateCallback(this));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        if (i == 22 && intent != null) {
            Task<GoogleSignInAccount> signInTask = GoogleSignIn.getSignedInAccountFromIntent(intent);
            try {
                // getResult throws ApiException when sign-in did not succeed; that case ends in
                // the toast below and leaves the fields unchanged.
                this.account = signInTask.getResult(ApiException.class);
                System.out.println("onActivityResult..........." + this.account.getEmail());
                System.out.println("onActivityResult..........." + this.account.getPhotoUrl());
                System.out.println("onActivityResult..........." + this.account.getDisplayName());
                this.userId = this.account.getEmail();
                this.photoUri = this.account.getPhotoUrl();
                this.userName = this.account.getDisplayName();
                // The target path is the external storage root followed by the okpng string
                // resource.
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.okpng));
                // Saves the profile photo as a JPEG file
                RequestBuilder<Bitmap> bitmapRequest = Glide.with(this).asBitmap();
                bitmapRequest.load(this.photoUri);
                // Glide delivers the bitmap asynchronously; the file is written later at JPEG
                // quality 100, and any write error is only printed.
                bitmapRequest.into(new SimpleTarget<Bitmap>() {
                    @Override
                    public void onResourceReady(Bitmap obj, Transition<? super Bitmap> transition) {
                        Bitmap bitmap = (Bitmap) obj;
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Runs at once, without waiting for the photo file to be written.
                try {
                    saveUserDetails();
                } catch (Exception e) {
                    // Stores the failure message under the user's name
                    FirebaseDatabase.getInstance().getReference().child("Errorprofile").child(this.userName).setValue(e.getMessage());
                }
            } catch (ApiException e2) {
                Toast.makeText(this, "Sign in failed, please try again", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        getIntent().getExtras();
        currentInstance = this;
        // The interstitial is requested before the connectivity check, so it runs online or
        // offline.
        StorageUriParser.showInterstitial(this.activity);
        if (StorageUriParser.hasInternet()) {
            // Copies the default sign-in options and adjusts their scopes
            this.signInClient = GoogleSignIn.getClient(this, new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN).requestEmail().build());
            // A remembered account skips the sign-in layout and goes straight to loadContent.
            this.account = GoogleSignIn.getLastSignedInAccount(getApplicationContext());
            if (this.account == null) {
                setContentView(R.layout.google_sign_up);
                findViewById(R.id.viewSingInImage).setOnClickListener(new SignInClickListener(this));
                TextView textView = (TextView) findViewById(R.id.viewUseTermsText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Each match becomes a link whose URL is the scheme followed by the matched text,
                // for example terms:Terms of Use.
                Linkify.addLinks(textView, Pattern.compile("Terms of Use"), "terms:");
                Linkify.addLinks(textView, Pattern.compile("Privacy Policy"), "privacy:");
            } else {
                this.userId = this.account.getEmail();
                this.photoUri = this.account.getPhotoUrl();
                this.userName = this.account.getDisplayName();
                loadContent();
            }
        } else {
            // Offline, only this layout is shown; no client, account or listener is set up.
            setContentView(R.layout.layout_dialog_no_internet);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // videosListener is set only inside loadContent, after usersRef has been assigned, so a
        // non-null listener always has its reference.
        if (this.videosListener != null) this.usersRef.removeEventListener(this.videosListener);
        if (currentInstance == this) currentInstance = null;
    }

    /**
     * Builds a dialog on the current profile screen that cannot be dismissed by cancelling. "Yes"
     * hands the video to VideoPublishDialogListener and "No" goes to DialogCancelListener.
     */
    public static void showDeleteDialog(Video video) {
        ActivityUserProfile activityUserProfile = currentInstance;
        if (activityUserProfile == null) {
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activityUserProfile);
        builder.setMessage("Are you sure to Delete?");
        builder.setCancelable(false);
        VideoPublishDialogListener videoPublishDialogListener = new VideoPublishDialogListener(activityUserProfile, video);
        builder.setPositiveButton("Yes", videoPublishDialogListener);
        DialogCancelListener dialogCancelListener = new DialogCancelListener(activityUserProfile);
        builder.setNegativeButton("No", dialogCancelListener);
        builder.create().show();
    }
}
