/*
 * Static helpers shared by the app's screens: toolbar setup, file-name and folder paths under
 * external storage, a custom dialog, one full-screen progress dialog, a Firebase listener that
 * fills resultPaths, and dp-to-pixel conversion. Most state is static, so a progress dialog opened
 * by one screen can be closed from any other, such as FfmpegProgressCallback. createAppFolder
 * returns paths ending in a separator, so callers append a bare name from getFileName to get a
 * full file path. Instances hold nothing but an activity reference.
 */
package app.data;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.utilities.AppController;

import app.callback.DashboardEventListener;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class AppUtils {

    public static int MODE_FIRST = 1;
    public static int MODE_SECOND = 2;
    public static ProgressDialog progressDialog;
    public static Rating rating;
    public Activity activity;
    public static DatabaseHelper dbHelper;
    /**
     * Filled by loadParticles, which only appends to it, so each data delivery adds every child
     * again after the entries already there.
     */
    public static ArrayList<String> resultPaths = new ArrayList<>();
    private static ArrayList<String> imagesList = new ArrayList<>();
    /**
     * Sent as EXTRA_TEXT with the share intent that FfmpegProgressCallback builds when a
     * watermarked video is finished.
     */
    public static String shareText = "\uD83D\uDD14Try India's NO.1 Application #Animato \uD83D\uDCE3\n"
            + "\n"
            + "\n"
            + "\uD83D\uDD1C Features.......\n"
            + "\n"
            + "✅ Daily Trending Video Status Templates ❤️\n"
            + "\n"
            + "✅ Save What'sapp Video & Photo Status\uD83E\uDDE1\n"
            + "\n"
            + "✅ Instagram Photo & Video Downloader\uD83D\uDC9A\n"
            + "\n"
            + "Download App From Below Link....\n"
            + "https://play.google.com/store/apps/details?id=com.example.statusapp";


    public AppUtils(Activity activity) {
        this.activity = activity;

    }

    /**
     * The activity must be an AppCompatActivity whose layout holds a view with id toolbar;
     * otherwise the cast or setTitle throws.
     */
    public static void setupToolbar(final Activity activity, String title) {
        AppCompatActivity compatActivity = (AppCompatActivity) activity;

        Toolbar toolbar = activity.findViewById(R.id.toolbar);
        toolbar.setTitle(title);
        compatActivity.setSupportActionBar(toolbar);
        // These calls need setSupportActionBar to run first, since getSupportActionBar returns
        // null until a toolbar is set.
        compatActivity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        compatActivity.getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The up arrow acts like the back button, so it follows the activity's own back handling.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    /**
     * Frees a metadata retriever once its values are read; a failure to close is only logged.
     */
    public static void release(MediaMetadataRetriever retriever) {
        try {
            retriever.release();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the text after the last slash: "/a/b/c.mp4" gives "c.mp4"; with no slash, lastIndexOf
     * is -1, so the whole string comes back.
     */
    public static String getFileName(String filePath) {
        return filePath.substring(filePath.lastIndexOf("/") + 1);
    }

    /**
     * Builds "<external storage>/<app_name>/<mode>/"; with mode "Watermark" callers append
     * "watermark1.png" straight onto the result.
     */
    public static String createAppFolder(String mode) {
        StringBuilder sb = new StringBuilder();
        sb.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        sb.append(File.separator);
        // Needs AppController.instance to be set before the first call, as it supplies the
        // app-name resource.
        sb.append(AppController.instance.getResources().getString(R.string.app_name)).append(File.separator);
        sb.append(mode).append(File.separator);
        File folder = new File(sb.toString());
        // mkdirs also creates missing parent folders; its result is not checked, so the path is
        // returned even if creation failed.
        if (!folder.exists()) {
            folder.mkdirs();
        }
        return sb.toString();
    }

    public static void showCustomDialog(Activity activity, final int layoutRes, boolean isCancelable, final DialogCallback callback) {
        final AppUtils systemConfig = new AppUtils(activity);
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        // Inflated with a null parent, so the layout's root loses its layout_* parameters and the
        // dialog sizes it.
        builder.setView(activity.getLayoutInflater().inflate(layoutRes, null));
        builder.setCancelable(isCancelable);
        final AlertDialog dialog = builder.create();
        dialog.getWindow().getAttributes().windowAnimations = R.style.MyDialogTheme;
        // A transparent window lets the inflated layout's own background show instead of the
        // default dialog frame.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        // The callback runs after show, so it gets a dialog whose view is attached and can look up
        // its child views.
        callback.onDialogShown(dialog);
    }

    public static void showProgressDialog(Activity activity) {
        try {
            // Closes any earlier dialog first, because the static field is about to be replaced
            // and the old one could then never be dismissed.
            dismissProgressDialog();

            // The custom layout is set in onCreate, which runs on the first show, and the window
            // is stretched to fill the screen.
            progressDialog = new ProgressDialog(activity, R.style.MyProgressDialog) {
                @Override
                public void onCreate(Bundle savedInstanceState) {
                    super.onCreate(savedInstanceState);
                    setContentView(R.layout.layout_progress_dialog);

                    getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
                }
            };
            // Not cancelable, so the back key cannot close it; only dismissProgressDialog can.
            progressDialog.setCancelable(false);
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        try {
            // The null check covers calls made before any dialog was ever shown.
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * callback must be a DashboardEventListener, since both listener methods cast it to reach its
     * activity's isLoading flag.
     */
    public static void loadParticles(final Activity activity, String s, final LoadCallback callback) {
        try {
            final AppUtils SystemConfig = new AppUtils(activity);
            FirebaseDatabase firebaseDatabase = FirebaseDatabase.getInstance();

            DatabaseReference path = firebaseDatabase.getReference("ParticleNew");

            // addValueEventListener stays attached: onDataChange runs once with the current data
            // under ParticleNew/s and again on every later change.
            path.child(s).addValueEventListener(new ValueEventListener() {
                // Each child's value is added as a string, then isLoading is cleared; onCancelled
                // also clears it, so loading ends on failure too.
                @Override
                public void onDataChange(DataSnapshot dataSnapshot) {
                    for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                        resultPaths.add(snapshot.getValue().toString());
                    }
                    ((DashboardEventListener) callback).activity.isLoading = false;
                }

                @Override
                public void onCancelled(DatabaseError databaseError) {
                    ((DashboardEventListener) callback).activity.isLoading = false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Declares no methods; it is used only as the parameter type that loadParticles casts.
     */
    public interface LoadCallback {

    }

    public interface DialogCallback {
        void onDialogShown(AlertDialog dialog);
    }

    /**
     * Uses the system display density and truncates: 10 dp at density 2.75 is 27.5, returned as
     * 27.
     */
    public static int dpToPx(int dp) {
        DisplayMetrics displayMetrics = Resources.getSystem().getDisplayMetrics();
        int px = (int) (dp * (displayMetrics.density));
        return px;
    }
}
