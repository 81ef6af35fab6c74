package app.callback;

import android.text.Html;
import android.widget.Toast;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import app.data.AppUtils;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Bottom sheet that gives the preview binder its activity.
 */
public class PreviewBottomSheet extends TextHttpResponseHandler {

    public final InstaSaverActivity activity;

    public PreviewBottomSheet(InstaSaverActivity activity) {
        this.activity = activity;
    }

    /**
     * Reads the post from the page's Open Graph tags and opens the preview dialog: og:video is the
     * video (empty for a photo post), og:image the photo, og:description the caption (its quoted
     * part in Instagram's "... on Instagram: \u201ctext\u201d" form); the owner is the "username" of
     * the page's "owner" entry, else the "(@name)" in og:description.
     */
    @Override
    public void onSuccess(int statusCode, Header[] headers, String html) {
        activity.lastMatch = meta(html, "og:video");
        activity.originalUrl = meta(html, "og:image");
        String description = meta(html, "og:description");
        activity.fileBaseName = activity.extractUrlMatch(html, "\"owner\":\\{[^}]*?\"username\":\"([^\"]+)\"");
        if (activity.fileBaseName.isEmpty()) {
            activity.fileBaseName = activity.extractUrlMatch(description, "\\(@([A-Za-z0-9._]+)\\)");
        }
        String quoted = activity.extractUrlMatch(description, "(?s)on Instagram: [\u201c\"](.*)[\u201d\"]\\s*$");
        activity.caption = quoted.isEmpty() ? description : quoted;
        AppUtils.dismissProgressDialog();
        AppUtils.showCustomDialog(activity, R.layout.layout_insta_preview, true, new PreviewDialogBinder(this));
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String html, Throwable throwable) {
        AppUtils.dismissProgressDialog();
        Toast.makeText(activity, "Unable to read this post, please try again.", Toast.LENGTH_SHORT).show();
    }

    /**
     * The content of the page's {@code <meta property="name" content="...">} tag with its HTML
     * entities decoded, or "" when the page has no such tag.
     */
    public String meta(String html, String property) {
        return Html.fromHtml(activity.extractUrlMatch(html, "<meta[^>]*property=\"" + property + "\"[^>]*content=\"([^\"]*)\"")).toString();
    }
}
