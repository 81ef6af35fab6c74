/*
 * Tests for the Instagram saver screen run against a local HttpServer that serves whatever bytes
 * are in the files map, so pages and media are faked by putting entries there. A page is built
 * from og:image, og:video and og:description meta tags; searching a link fetches it, shows a
 * preview dialog, and the download button saves the media. Finished downloads are detected through
 * the paths that ShadowMediaScannerConnection records, and saved entries are checked in the
 * InstaSaver table through AppUtils.dbHelper. Fetches and downloads run off the main thread, so
 * the helpers poll with TestSupport.waitFor before reading dialogs, toasts or files.
 */
package com.dalnevia.videoeditor.videomaker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;
import com.google.android.material.tabs.TabLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import app.callback.DownloadScanListener;
import app.data.AppUtils;
import app.statussaver.ui.InstaHelpFragment;

/** Instagram saver: fetch a link, preview, download, Downloads list, Help tab, Instagram button. */
@RunWith(RobolectricTestRunner.class)
public class InstaSaverTest {

    /**
     * Started fresh for each test in serve() and stopped in stop().
     */
    private HttpServer server;
    /**
     * Root URL of the local server; every page and media link the tests build starts with it.
     */
    private String base;
    /**
     * The server reads this map on its own threads while tests keep adding entries, so a
     * concurrent map is used; entries added after the server starts are still served.
     */
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();

    @Before
    public void serve() throws Exception {
        // Zero-filled bodies of known sizes let the download tests check the saved file length:
        // 10000 for the video, 5000 for the image.
        files.put("/m/clip.mp4", new byte[10000]);
        files.put("/m/pic.jpg", new byte[5000]);
        server = TestSupport.serve(files);
        base = TestSupport.baseUrl(server);
        // &quot; in the description is an HTML entity; the download test expects the stored text
        // to read Hello there without the quotes.
        page("/instagram.com/p/V1/", meta("og:image", base + "/m/pic.jpg") + meta("og:video", base + "/m/clip.mp4")
                + meta("og:description", "12 Likes, 3 Comments - Jo (@jo.user) on Instagram: &quot;Hello there&quot;"));
    }

    @After
    public void stop() {
        // A delay of 0 stops the server at once, so the next test can start its own.
        server.stop(0);
    }

    @Test
    public void fetchLinkShowsPreview() throws Exception {
        InstaSaverActivity a = open();
        // Only spaces count as empty input: a field error appears and no dialog opens.
        search(a, "  ");
        assertEquals("Please enter URL", ((EditText) a.findViewById(R.id.etSearch)).getError().toString());
        assertNull(ShadowDialog.getLatestDialog());

        Dialog preview = preview(a, "/instagram.com/p/V1/");
        assertFalse(AppUtils.progressDialog.isShowing());
        // TestSupport records the User-Agent sent for each path; the fetch has to present a
        // Macintosh desktop agent.
        String agent = TestSupport.userAgents.get("/instagram.com/p/V1/");
        assertTrue(agent, agent.contains("Macintosh"));
        // With no owner in the page, the user name is the @ handle taken from the description.
        assertEquals("jo.user", text(preview, R.id.tvUserName));
        assertEquals(View.VISIBLE, preview.findViewById(R.id.imgVideo).getVisibility());
        // The search field is cleared after a successful fetch.
        assertEquals("", ((EditText) a.findViewById(R.id.etSearch)).getText().toString());
    }

    @Test
    public void downloadIsSavedRecordedAndListed() throws Exception {
        InstaSaverActivity a = open();
        preview(a, "/instagram.com/p/V1/").findViewById(R.id.btnDownload).performClick();
        // The download's progress dialog is the newest dialog right after the click.
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        File file = downloaded();
        assertFalse(progress.isShowing());
        assertEquals("File downloaded", ShadowToast.getTextOfLatestToast());
        // Videos go in an Instagram Video folder, named with the user name followed by
        // +instakeep_.
        assertTrue(file.getPath(), file.getParent().endsWith("/Instagram Video") && file.getName().startsWith("jo.user+instakeep_"));
        assertEquals(10000, file.length());

        // Feeds the scan-completed callback the saved file; after it the list holds one item and
        // the table holds its path, user name and caption.
        new DownloadScanListener(a.new DownloadTask(a)).onScanCompleted(file.getPath(), Uri.fromFile(file));
        TestSupport.idle();
        assertEquals(1, ((RecyclerView) a.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.GONE, a.findViewById(R.id.llNoData).getVisibility());
        try (Cursor c = AppUtils.dbHelper.getReadableDatabase().rawQuery("SELECT path, userName, text FROM InstaSaver", null)) {
            assertTrue(c.moveToFirst());
            assertEquals(file.getPath() + "|jo.user|Hello there", c.getString(0) + "|" + c.getString(1) + "|" + c.getString(2));
        }

        // After the file is deleted, a fresh screen shows an empty list and the no-data view, and
        // the table has no rows, so an entry whose file is missing is dropped on opening.
        assertTrue(file.delete());
        InstaSaverActivity again = open();
        assertEquals(0, ((RecyclerView) again.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, again.findViewById(R.id.llNoData).getVisibility());
        assertEquals(0, rows());
    }

    @Test
    public void helpTabAndInstagramButton() throws Exception {
        InstaSaverActivity a = open();
        TabLayout tabs = a.findViewById(R.id.tablayout);
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        TestSupport.idle();
        ViewPager pager = a.findViewById(R.id.viewpager);
        assertEquals(1, pager.getCurrentItem());
        Fragment help = a.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof InstaHelpFragment).findFirst().get();
        assertTrue(help.getUserVisibleHint());
        assertEquals(a.getString(R.string.insta_help), ((TextView) ((ViewGroup) help.getView()).getChildAt(0)).getText().toString());

        a.findViewById(R.id.imgInstagram).performClick();
        // With no Instagram package installed, the button starts nothing; once TestSupport
        // registers it, the same click launches that package.
        assertNull(shadowOf(a).getNextStartedActivity());
        TestSupport.install("com.instagram.android", null);
        a.findViewById(R.id.imgInstagram).performClick();
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals("com.instagram.android", started.getComponent().getPackageName());
    }

    @Test
    public void photoPostReadsImageAndPageOwner() throws Exception {
        // &amp; in the image URL must be decoded to &, and the description uses curly quotes
        // rather than &quot;.
        page("/instagram.com/p/P1/", meta("og:image", base + "/m/pic.jpg?a=1&amp;b=2")
                + meta("og:description", "5 Likes - Pat (@other) on Instagram: \u201cSunny day\u201d")
                + "<script>{\"owner\":{\"id\":\"7\",\"username\":\"pic.owner\"}}</script>");
        InstaSaverActivity a = open();
        Dialog preview = preview(a, "/instagram.com/p/P1/");
        // A page with no og:video hides the video marker, and the media link is the image.
        assertEquals(View.GONE, preview.findViewById(R.id.imgVideo).getVisibility());
        assertEquals("pic.owner", text(preview, R.id.tvUserName));
        assertEquals("Sunny day", a.caption);
        assertEquals(base + "/m/pic.jpg?a=1&b=2", a.videoTitle);
        preview.findViewById(R.id.btnDownload).performClick();
        File file = downloaded();
        // Images go in an Instagram Image folder and keep a .jpg name.
        assertTrue(file.getPath(), file.getParent().endsWith("/Instagram Image") && file.getName().startsWith("pic.owner+instakeep_")
                && file.getName().endsWith(".jpg"));
        assertEquals(5000, file.length());
    }

    @Test
    public void aLinkWithoutAKnownExtensionIsSavedAsAnImage() throws Exception {
        // No extension in the path, so the type cannot be read from the URL; the file must still
        // be saved as a .jpg image.
        files.put("/m/media", new byte[3000]);
        InstaSaverActivity a = open();
        // No preview ran here, so the name prefix a preview would set is assigned directly.
        a.fileBaseName = "jo.user";
        a.new DownloadTask(a).execute(base + "/m/media");
        File file = downloaded();
        assertTrue(file.getPath(), file.getParent().endsWith("/Instagram Image") && file.getName().endsWith(".jpg"));
        assertEquals(3000, file.length());
    }

    @Test
    public void typedLinkComesBeforeClipboard() throws Exception {
        InstaSaverActivity a = open();
        ClipboardManager clipboard = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        // Neither plain text nor a link without instagram.com in it starts a fetch while the
        // clipboard is empty.
        search(a, "no link");
        search(a, base + "/p/V1/");
        assertNull(ShadowDialog.getLatestDialog());

        String clipped = base + "/instagram.com/p/V1/";
        // The clipboard holds a link wrapped in other words; only the link itself should be picked
        // out.
        clipboard.setPrimaryClip(ClipData.newPlainText("l", "look " + clipped + " now"));
        search(a, base + "/other/instagram.com/x");
        // A typed link that contains instagram.com is used even though the clipboard also has one.
        assertEquals(base + "/other/instagram.com/x", a.url);
        search(a, "no link");
        // Typed text with no link falls back to the clipboard link, stripped of the words around
        // it, and the fetch starts.
        assertEquals(clipped, a.url);
        assertTrue(AppUtils.progressDialog.isShowing());
    }

    @Test
    public void failuresCloseProgressAndRecordNothing() throws Exception {
        InstaSaverActivity a = open();
        // This path is not in the map, so the page fetch fails; the test waits for any toast and
        // then checks its text and that progress closed.
        search(a, base + "/instagram.com/p/GONE/");
        TestSupport.waitFor(() -> ShadowToast.getTextOfLatestToast() != null, 20000);
        assertEquals("Unable to fetch this link, please try again.", ShadowToast.getTextOfLatestToast());
        assertFalse(AppUtils.progressDialog.isShowing());

        // A missing media path makes the server answer 404; the error toast carries the status
        // line, nothing is handed to the scanner and no row is written.
        a.new DownloadTask(a).execute(base + "/m/gone.mp4");
        ProgressDialog progress = (ProgressDialog) ShadowDialog.getLatestDialog();
        TestSupport.waitFor(() -> !progress.isShowing(), 20000);
        assertEquals("Download error: Server returned HTTP 404 Not Found", ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().isEmpty());
        assertEquals(0, rows());
    }

    /**
     * Serves the given HTML as UTF-8 at path, so the page can include non-ASCII characters such as
     * curly quotes.
     */
    private void page(String path, String html) throws Exception {
        files.put(path, html.getBytes(StandardCharsets.UTF_8));
    }

    private static String meta(String property, String content) {
        return "<meta property=\"" + property + "\" content=\"" + content + "\" />";
    }

    /**
     * Idling lets the saved-downloads list load before the test reads it.
     */
    private static InstaSaverActivity open() {
        InstaSaverActivity a = Robolectric.buildActivity(InstaSaverActivity.class).setup().get();
        TestSupport.idle();
        return a;
    }

    private static void search(InstaSaverActivity a, String text) {
        ((EditText) a.findViewById(R.id.etSearch)).setText(text);
        a.findViewById(R.id.imgSearch).performClick();
    }

    /**
     * Checks that progress shows as soon as the search starts, then waits up to 20 s for the
     * preview AlertDialog that the background fetch opens.
     */
    private Dialog preview(InstaSaverActivity a, String path) throws Exception {
        search(a, base + path);
        assertTrue(AppUtils.progressDialog.isShowing());
        TestSupport.waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog, 20000);
        return ShadowDialog.getLatestDialog();
    }

    /**
     * Waits until the scanner has recorded a path and returns the first one, which is the only
     * download each test makes.
     */
    private static File downloaded() throws Exception {
        TestSupport.waitFor(() -> !ShadowMediaScannerConnection.getSavedPaths().isEmpty(), 20000);
        return new File(ShadowMediaScannerConnection.getSavedPaths().iterator().next());
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * Counts every row in the InstaSaver table; callers expect 0 after a failure or after a
     * missing file is cleaned up.
     */
    private static int rows() {
        try (Cursor c = AppUtils.dbHelper.getReadableDatabase().rawQuery("SELECT * FROM InstaSaver", null)) {
            return c.getCount();
        }
    }
}
