package app.callback;

import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import app.data.AppUtils;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * Error callback bound to the saver activity; it closes the progress dialog and tells the user.
 */
public class InstaSaverErrorCallback implements Response.ErrorListener {

    public final InstaSaverActivity activity;

    public InstaSaverErrorCallback(InstaSaverActivity activity) {
        this.activity = activity;
    }

    /**
     * The link could not be fetched: the progress dialog shown before the request is closed.
     */
    @Override
    public void onErrorResponse(VolleyError error) {
        AppUtils.dismissProgressDialog();
        Toast.makeText(activity, "Unable to fetch this link, please try again.", Toast.LENGTH_SHORT).show();
    }

}
