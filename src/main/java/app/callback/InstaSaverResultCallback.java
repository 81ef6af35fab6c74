package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import com.android.volley.Response;

/**
 * Result callback bound to the saver activity; it hands the link on to requestUrl.
 */
public class InstaSaverResultCallback implements Response.Listener<String> {

    public final InstaSaverActivity activity;

    public InstaSaverResultCallback(InstaSaverActivity activity) {
        this.activity = activity;
    }

    /**
     * The link answered, so the page is fetched again with a desktop user agent and read by
     * PreviewBottomSheet.
     */
    @Override
    public void onResponse(String response) {
        InstaSaverActivity.requestUrl(activity, activity.url);
    }
}
