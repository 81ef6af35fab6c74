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

import androidx.appcompat.app.AlertController;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import app.adapter.VideoListAdapter2;
import app.callback.DialogCancelListener;
import app.callback.ProfileLoadCallback;
import app.callback.ProfileUpdateCallback;
import app.callback.SignInIntentFactoryListenerHolder;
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

import d.g.a.RequestBuilder;
import d.m.b.c.b.a.d.d.j_2;
import d.m.b.c.d.n.ApiException;
import d.m.b.c.d.s.f_2;
import d.m.b.c.k.Task;
import d.m.b.d.g0.h_2;
import d.m.d.FirebaseApp;
import d.m.d.m.DataSnapshot;
import d.m.d.m.DatabaseError;
import d.m.d.m.DatabaseReference;
import d.m.d.m.FirebaseDatabase;
import d.m.d.m.ValueEventListener;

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

/**
 * Profile screen: asks for Google sign-in when no account is stored, otherwise lists the user's
 * published videos from the realtime database.
 */
public class ActivityUserProfile extends AppCompatActivity {
    /**
     * Set in onCreate so static helpers such as showDeleteDialog can reach the live screen.
     */
    public static ActivityUserProfile currentInstance;
    public VideoListAdapter2 videoAdapter;
    public Activity activity;
    public d.m.b.c.b.a.d.b_2 signInClient;
    public GoogleSignInAccount account;
    public String userId;
    public DatabaseReference usersRef, userDetailsRef, publishedRef;
    public String userName;
    public RecyclerView videoList;
    public List<Video> videos = new ArrayList<>();
    public Uri photoUri;

    public ActivityUserProfile() {
        new HashMap<>();
    }

    /**
     * Static entry point that rebuilds the whole profile layout and reloads the video list.
     */
    public static void refreshProfile(ActivityUserProfile activityUserProfile) {
        activityUserProfile.loadContent();
    }

    /**
     * Needs userId and userName to be set first; userId is used as a database key after the
     * comone-to-comtwo replacement.
     */
    public final void loadContent() {
        setContentView(R.layout.activity_user_profile);
        h_2.a(this.activity);
        h_2.a(this, (FrameLayout) findViewById(R.id.llFrameLayoutAds), (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds));
        FirebaseApp.a(getApplicationContext());
        // Path is users / cleaned user id / smallvideos; the same id cleaning must match
        // saveUserDetails or reads and writes go to different nodes.
        this.usersRef = FirebaseDatabase.c().b().a(getString(R.string.users)).a(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo))).a(getString(R.string.smallvideos));
        this.videoAdapter = new VideoListAdapter2(this.activity, this.videos);
        // Clicks open the preview with the video, template and audio names plus the profile
        // owner's name.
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
        // Two columns, laid out vertically.
        this.videoList.setLayoutManager(new StaggeredGridLayoutManager(2, 1));
        this.videoList.setAdapter(this.videoAdapter);
        this.usersRef.b(new ValueEventListener() {
            @Override
            public void a(DatabaseError databaseError) {
            }

            @Override
            public void a(DataSnapshot dataSnapshot) {
                // With no children the empty-state view and its create link are shown; the loop
                // below then adds nothing.
                if (dataSnapshot.a.a.m() == 0) {
                    ActivityUserProfile.this.findViewById(R.id.nodata).setVisibility(View.VISIBLE);
                    // Sends the user to the video list and closes this screen so Back does not
                    // return to the empty profile.
                    ActivityUserProfile.this.findViewById(R.id.createtextview).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityUserProfile.this.startActivity(new Intent(ActivityUserProfile.this, VideoListActivity.class));
                            ActivityUserProfile.this.finish();
                        }
                    });
                }
                // Each child's value is the key of an entry under the publish node
                Iterator<DataSnapshot> children = dataSnapshot.a().iterator();
                while (children.hasNext()) {
                    final DataSnapshot dataSnapshot2 = children.next();
                    // The field is overwritten on each pass, so after the loop it only refers to
                    // the last published entry.
                    ActivityUserProfile.this.publishedRef = FirebaseDatabase.c().b().a(ActivityUserProfile.this.getString(R.string.publish)).a(dataSnapshot2.b().toString());
                    ActivityUserProfile.this.publishedRef.a(new ValueEventListener() {
                        @Override
                        public void a(DataSnapshot dataSnapshot) {
                            // Every field is read with toString, so a publish entry missing any of
                            // these children fails here.
                            String charSequence = dataSnapshot.a("thumburl").b().toString();
                            String charSequence2 = dataSnapshot.a(ActivityUserProfile.this.getString(R.string.mp3name)).b().toString();
                            String charSequence3 = dataSnapshot.a(ActivityUserProfile.this.getString(R.string.name)).b().toString();
                            String charSequence4 = dataSnapshot.a(ActivityUserProfile.this.getString(R.string.zipurl)).b().toString();
                            String charSequence5 = dataSnapshot.a(ActivityUserProfile.this.getString(R.string.videourl)).b().toString();
                            // The child's own value is stored on the Video as its key, so later
                            // actions can find the publish entry.
                            String charSequence6 = dataSnapshot2.b().toString();
                            // Videos arrive one by one in whatever order the lookups finish, and
                            // nothing clears the list first, so reloading appends to earlier
                            // results.
                            ActivityUserProfile.this.videos.add(new Video(0, charSequence3, charSequence, charSequence5, charSequence4, "", true, charSequence6, charSequence2));
                            // Notifies the adapter after each single addition so rows appear as
                            // each lookup returns.
                            ActivityUserProfile.this.videoAdapter.a.b();
                        }

                        @Override
                        public void a(DatabaseError databaseError) {
                        }
                    });
                }
                h_2.e();
            }
        });
        AppUtils.setupToolbar(this.activity, "Profile : " + this.userName);
    }

    /**
     * Writes name and photo under the user's node; with no photo the literal text "null" is stored
     * instead of a URI.
     */
    public final void saveUserDetails() {
        if (this.photoUri == null) {
            this.userDetailsRef = FirebaseDatabase.c().b().a(getString(R.string.users)).a(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo)));
            UserDetails userDetails = new UserDetails(this.userName, "null");
            // Without a photo a different completion callback runs than with one.
            this.userDetailsRef.a(userDetails).a(new ProfileLoadCallback(this));
            return;
        }
        this.userDetailsRef = FirebaseDatabase.c().b().a(getString(R.string.users)).a(this.userId.replace(getString(R.string.comone), getString(R.string.comtwo)));
        UserDetails userDetails2 = new UserDetails(this.userName, this.photoUri.toString());
        this.userDetailsRef.a(userDetails2).a(new ProfileUpdateCallback(this));
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        // 22 is the request code the sign-in intent is started with; other results are ignored.
        if (i == 22 && intent != null) {
            d.m.b.c.b.a.d.c_2 signInResult = j_2.a(intent);
            GoogleSignInAccount googleSignInAccount = signInResult.b;
            Task signInTask;
            // A failed status or a missing account turns into a failed task, so reading it below
            // throws ApiException.
            if (!signInResult.a.q() || googleSignInAccount == null) {
                signInTask = f_2.a(c.z.t.a(signInResult.a));
            } else {
                signInTask = f_2.c(googleSignInAccount);
            }
            try {
                // On ApiException nothing below runs and the screen stays on the sign-in layout.
                this.account = (GoogleSignInAccount) signInTask.a(ApiException.class);
                System.out.println("onActivityResult..........." + this.account.d_4);
                System.out.println("onActivityResult..........." + this.account.f);
                System.out.println("onActivityResult..........." + this.account.e);
                // These three fields must be set before saveUserDetails and any later loadContent,
                // which read them.
                this.userId = this.account.d_4;
                this.photoUri = this.account.f;
                this.userName = this.account.e;
                // Target file sits in the root of external storage, under the name from okpng.
                final File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + getString(R.string.okpng));
                // Saves the profile photo as a JPEG file
                RequestBuilder<Bitmap> bitmapRequest = d.g.a.b_2.a(this).b();
                bitmapRequest.a(this.photoUri);
                // The photo download is asynchronous; saveUserDetails runs without waiting for the
                // file to be written.
                bitmapRequest.a(new d.g.a.r.i.g_2() {
                    @Override
                    public void a(Object obj, d.g.a.r.j.d_2 transition) {
                        Bitmap bitmap = (Bitmap) obj;
                        try {
                            FileOutputStream fileOutputStream = new FileOutputStream(file);
                            // Quality 100 keeps the highest JPEG quality.
                            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                            fileOutputStream.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                try {
                    // A failure while saving is written under an "Errorprofile" node keyed by the
                    // user's name rather than shown.
                    saveUserDetails();
                } catch (Exception e) {
                    // Stores the failure message under the user's name
                    FirebaseDatabase.c().b().a("Errorprofile").a(this.userName).a((Object) e.getMessage());
                }
            } catch (ApiException e2) {
            }
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.activity = this;
        getIntent().getExtras();
        currentInstance = this;
        // The signed-in check below depends on this setup being done first.
        h_2.f(this.activity);
        // Without a connection only the no-internet layout is shown and no sign-in client is
        // created.
        if (h_2.d()) {
            // Copies the default sign-in options and adjusts their scopes
            GoogleSignInOptions defaultOptions = GoogleSignInOptions.p;
            new HashSet<>();
            new HashMap<>();
            c.z.t.b(defaultOptions);
            Set scopes = new HashSet<>(defaultOptions.b);
            boolean serverAuthCodeRequested = defaultOptions.e;
            boolean forceCodeForRefreshToken = defaultOptions.f;
            boolean idTokenRequested = defaultOptions.d;
            String serverClientId = defaultOptions.g;
            Account signInAccount = defaultOptions.c_4;
            String hostedDomain = defaultOptions.h;
            Map<Integer, d.m.b.c.b.a.d.d.a_2> extensions = GoogleSignInOptions.a(defaultOptions.i);
            String logSessionId = defaultOptions.j;
            // Adds one more scope to the defaults; the next two checks then adjust the scope set
            // the same way the library builder does.
            scopes.add(GoogleSignInOptions.l);
            if (scopes.contains(GoogleSignInOptions.o) && scopes.contains(GoogleSignInOptions.n)) {
                scopes.remove(GoogleSignInOptions.n);
            }
            // When an ID token is requested and the scope set is not empty, scope m is added as
            // well.
            if (idTokenRequested && (signInAccount == null || !scopes.isEmpty())) {
                scopes.add(GoogleSignInOptions.m);
            }
            // The leading 3 is the options version number passed to the constructor.
            this.signInClient = c.z.t.a(this, new GoogleSignInOptions(3, new ArrayList<>(scopes), signInAccount, idTokenRequested, serverAuthCodeRequested, forceCodeForRefreshToken, serverClientId, hostedDomain, extensions, logSessionId));
            this.account = c.z.t.a(getApplicationContext());
            // A stored account skips the sign-in screen and loads the profile directly.
            if (this.account == null) {
                setContentView(R.layout.google_sign_up);
                findViewById(R.id.viewSingInImage).setOnClickListener(new SignInIntentFactoryListenerHolder(this));
                TextView textView = (TextView) findViewById(R.id.viewUseTermsText);
                textView.setMovementMethod(LinkMovementMethod.getInstance());
                // Turns the two phrases into links with custom schemes that the link handling
                // resolves.
                Linkify.addLinks(textView, Pattern.compile("Terms of Use"), "terms:");
                Linkify.addLinks(textView, Pattern.compile("Privacy Policy"), "privacy:");
            } else {
                this.userId = this.account.d_4;
                this.photoUri = this.account.f;
                this.userName = this.account.e;
                loadContent();
            }
        } else {
            setContentView(R.layout.layout_dialog_no_internet);
        }
    }

    /**
     * Uses the last created profile screen; if none exists it throws a NullPointerException.
     */
    public static void showDeleteDialog(Video video) {
        ActivityUserProfile activityUserProfile = currentInstance;
        if (activityUserProfile == null) {
            throw null;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(activityUserProfile);
        AlertController.AlertParams alertParams = builder.a;
        alertParams.h = "Are you sure to Delete?";
        // The dialog cannot be dismissed by Back or touching outside; only Yes or No close it.
        alertParams.m = false;
        VideoPublishDialogListener videoPublishDialogListener = new VideoPublishDialogListener(activityUserProfile, video);
        AlertController.AlertParams alertParams2 = builder.a;
        alertParams2.i = "Yes";
        alertParams2.j = videoPublishDialogListener;
        DialogCancelListener dialogCancelListener = new DialogCancelListener(activityUserProfile);
        AlertController.AlertParams alertParams3 = builder.a;
        alertParams3.k = "No";
        alertParams3.l = dialogCancelListener;
        builder.create().show();
    }
}
