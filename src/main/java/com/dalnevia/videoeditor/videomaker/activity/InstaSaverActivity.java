/*
 * Lets the user enter a post link, fetches the page when the link contains instagram.com, and
 * saves media files into app folders. The search button picks the link, builds a fresh Volley
 * queue and passes the page response to the result and error callbacks. The static requestUrl
 * refetches a link through AsyncHttpClient and shows the result in a preview sheet. DownloadTask
 * streams a URL to disk off the main thread, choosing a video or image folder from the URL's
 * extension, then has the media scanner index the file. It writes fileName and saveDirectory on
 * the activity, and onPostExecute reads them back.
 */
package com.dalnevia.videoeditor.videomaker.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.android.material.tabs.TabLayout;
import com.dalnevia.videoeditor.videomaker.R;

import ads.overlay.AdManager;
import app.callback.DownloadScanListener;
import app.callback.InstaSaverErrorCallback;
import app.callback.InstaSaverResultCallback;
import app.callback.PreviewBottomSheet;
import app.statussaver.ui.InstaHelpFragment;
import app.statussaver.ui.InstaSaverFragment;
import app.data.AppUtils;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import app.util.StorageUriParser;

import com.loopj.android.http.AsyncHttpClient;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.net.URL;
import java.net.URLDecoder;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class InstaSaverActivity extends AppCompatActivity {
    public Activity activity;
    /**
     * State shared by the search handler and DownloadTask: url holds the link being worked on, and
     * doInBackground sets fileName and saveDirectory, which onPostExecute reads after the download
     * ends.
     */
    public String url, originalUrl, downloadPath, fileName, videoTitle = "", videoUrl = "", thumbnailUrl = "", caption = "", fileBaseName, saveDirectory, lastUrl, lastMatch, cleanUrl;
    public RequestQueue requestQueue;
    public TabLayout tabLayout;
    public ImageView instagramButton, searchButton;
    public ViewPager viewPager;
    public EditText urlEditText;
    public static InstaSaverActivity.ResultListener callback;
    public Uri pendingUri;
 
    
    /**
     * The result string is null on success and an error message otherwise. A cancelled run also
     * returns null, but AsyncTask then calls onCancelled instead of onPostExecute, so neither
     * toast nor scan happens.
     */
    public class DownloadTask extends AsyncTask<String, Integer, String> {
        public final InstaSaverActivity outer = InstaSaverActivity.this;
        public Context context;
        public ProgressDialog progressDialog;

        public DownloadTask(Context context) {
            this.context = context;
        }

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // The dialog is built on the outer activity field rather than the constructor's
            // context, so onCreate must have set that field first.
            progressDialog = new ProgressDialog(activity);
            progressDialog.setCanceledOnTouchOutside(false);
            progressDialog.show();
        }

        @Override
        public String doInBackground(String... urls) {
            InputStream inputStream = null;
            FileOutputStream fileOutputStream = null;
            HttpURLConnection httpURLConnection = null;
            try {
                // At least one argument is needed. If there is none, the index error is thrown
                // inside the try and comes back as the exception text.
                URL url = new URL(urls[0]);
                httpURLConnection = (HttpURLConnection) url.openConnection();
                httpURLConnection.connect();
                // Any status other than 200, such as 404, returns a message like "Server returned
                // HTTP 404 Not Found", and no file is created.
                if (httpURLConnection.getResponseCode() != 200) {
                    return "Server returned HTTP " + httpURLConnection.getResponseCode() + " " + httpURLConnection.getResponseMessage();
                }
                // This is -1 when the server sends no length, and then no progress is published.
                int contentLength = httpURLConnection.getContentLength();
                inputStream = httpURLConnection.getInputStream();
                System.out.println("MMM..." + InstaSaverActivity.getMimeType(url.toString()));
                // MimeTypeMap drops the query and fragment, so ".../clip.mp4?x=1" gives "mp4".
                // That maps to "video/mp4" and takes the video branch.
                String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url.toString());
                String mimeTypeFromExtension = fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null;
                if (mimeTypeFromExtension == null) mimeTypeFromExtension = ""; // no known extension: saved as an image
                if (mimeTypeFromExtension.startsWith("video/")) {
                    InstaSaverActivity instaSaverActivity = InstaSaverActivity.this;
                    // The name is fileBaseName, then "+instakeep_", then the first five characters
                    // of a random UUID, for example "post+instakeep_1a2b3.mp4". The random part
                    // makes a clash with an earlier download unlikely.
                    instaSaverActivity.fileName = instaSaverActivity.fileBaseName + "+instakeep_" + UUID.randomUUID().toString().substring(0, 5) + ".mp4";
                    InstaSaverActivity.this.saveDirectory = AppUtils.createAppFolder("Instagram Video");
                    File file = new File(InstaSaverActivity.this.saveDirectory, InstaSaverActivity.this.fileName);
                    fileOutputStream = new FileOutputStream(file);
                } else {
                    InstaSaverActivity instaSaverActivity = InstaSaverActivity.this;
                    instaSaverActivity.fileName = instaSaverActivity.fileBaseName + "+instakeep_" + UUID.randomUUID().toString().substring(0, 5) + ".jpg";
                    InstaSaverActivity.this.saveDirectory = AppUtils.createAppFolder("Instagram Image");
                    File file = new File(InstaSaverActivity.this.saveDirectory, InstaSaverActivity.this.fileName);
                    fileOutputStream = new FileOutputStream(file);
                }
                byte[] buffer = new byte[4096];
                long total = 0;
                int read;
                while ((read = inputStream.read(buffer)) != -1) {
                    // Cancellation is checked once per 4 KB chunk, before that chunk is counted or
                    // written.
                    if (isCancelled()) {
                        inputStream.close();
                        return null;
                    }
                    total += read;
                    if (contentLength > 0) {
                        // The percentage is worked out in long so that 100 * total cannot overflow
                        // for large files. For example, 4096 of 8192 bytes gives 50.
                        publishProgress(new Integer[]{(int) ((100 * total) / ((long) contentLength))});
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
            } catch (Exception e) {
                return e.toString();
            } finally {
                // The finally block runs on every return path, including the status, error and
                // cancel returns. It closes both streams and then disconnects.
                try {
                    if (fileOutputStream != null) {
                        fileOutputStream.close();
                    }
                    if (inputStream != null) {
                        inputStream.close();
                    }
                } catch (IOException ignored) {
                }
                if (httpURLConnection != null) {
                    httpURLConnection.disconnect();
                }
            }
            return null;
        }

        @Override
        public void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
            System.out.println(new StringBuilder("PPP...").append(progress[0]).toString());
            // With progress 50 the dialog reads "Downloading...50%".
            progressDialog.setMessage(new StringBuilder("Downloading...").append(progress[0]).append("%").toString());
        }

        @Override
        public void onPostExecute(String str) {
            progressDialog.dismiss();
            if (str != null) {
                // Durations 1 and 0 are Toast.LENGTH_LONG and Toast.LENGTH_SHORT.
                Toast.makeText(context, "Download error: " + str, 1).show();
            } else {
                Toast.makeText(context, "File downloaded", 0).show();
            }
            // A failed download is not scanned, so it is neither recorded nor listed.
            if (str != null) {
                return;
            }
            // The media scanner runs after a successful download, using the directory and file
            // name set during the download.
            MediaScannerConnection.scanFile(activity, new String[]{InstaSaverActivity.this.saveDirectory + InstaSaverActivity.this.fileName}, null, new DownloadScanListener(this));
        }
    }


    
    public String extractUrlMatch(String text, String regex) {
        Matcher matcher = Pattern.compile(regex).matcher(text);
        return matcher.find() ? matcher.group(1) : "";
    }

    /**
     * True when the text holds a link.
     */
    public boolean hasLink(String text) {
        return !extractUrlMatch(text, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty();
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // 2 is SOFT_INPUT_STATE_HIDDEN, so the keyboard stays hidden when the screen opens.
        getWindow().setSoftInputMode(2);
        setContentView(R.layout.activity_insta_saver);
        activity = this;
      
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.llFrameLayoutAds);
        ShimmerFrameLayout shimmerFrameLayout = (ShimmerFrameLayout) findViewById(R.id.mShimmerFrameLayoutAds);
        StorageUriParser.loadNativeAd(this, frameLayout, shimmerFrameLayout);
        AppUtils.setupToolbar(this.activity, "Insta Saver");
        instagramButton = findViewById(R.id.imgInstagram);
        urlEditText = findViewById(R.id.etSearch);
        searchButton = findViewById(R.id.imgSearch);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        tabLayout = findViewById(R.id.tablayout);

        
        // Both tabs are added before the adapter is built, so getTabCount() passes 2 as the page
        // count.
        TabLayout.Tab tabDownloads = tabLayout.newTab();
        tabDownloads.setText("Downloads");
        tabLayout.addTab(tabDownloads);

        TabLayout.Tab tabHelp = tabLayout.newTab();
        tabHelp.setText("Help");
        tabLayout.addTab(tabHelp);

        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager(), tabLayout.getTabCount()));
        // Swiping the pager moves the tab selection. The tab listener below handles the opposite
        // direction.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        // Selecting a tab switches the ViewPager to the matching page
        TabLayout.OnTabSelectedListener listener = new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }       

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }
        };
        tabLayout.addOnTabSelectedListener(listener);

        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PackageManager packageManager = getPackageManager();
                String instagram = "com.instagram.android";
                Intent launchIntent = packageManager.getLaunchIntentForPackage(instagram);

                // getLaunchIntentForPackage returns null when Instagram is not installed, and the
                // tap then does nothing.
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }
            }
        });


        searchButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The ad load and the interstitial run on every tap, before the input is checked.
                AdManager.loadAds(activity, "Fail");
                StorageUriParser.showInterstitial(activity);

                String input = urlEditText.getText().toString().trim();

                if (TextUtils.isEmpty(input)) {
                    urlEditText.setError("Please enter URL");
                    urlEditText.requestFocus();
                } else {
                    url = input;
                    // "clipboard" is Context.CLIPBOARD_SERVICE, and getPrimaryClip may return null
                    // when the clipboard is empty.
                    ClipData primaryClip = ((ClipboardManager) getSystemService("clipboard")).getPrimaryClip();
                    // A typed link stands in for the clip, so it is the one extracted below.
                    if (hasLink(url)) primaryClip = ClipData.newPlainText("typed", url);
                    if (primaryClip != null) {
                        // A link found on the clipboard replaces the typed one
                        try {
                            // When the typed text holds no link, the clipboard's first item is
                            // searched instead. If that text has no link, url becomes "" and fails
                            // the check below. If the item has no text, getText() returns null,
                            // and the resulting exception leaves url as typed.
                            url = extractUrlMatch(primaryClip.getItemAt(0).getText().toString(), "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // The unescaped dot matches any character, and find() accepts the text
                        // anywhere in the link.
                        if (Pattern.compile("instagram.com").matcher(url).find()) {
                            File file = new File(getCacheDir(), "volley");
                            // 5242880 bytes is a 5 MB disk cache, kept in the "volley" folder
                            // under the app cache directory.
                            RequestQueue queue = new RequestQueue(new DiskBasedCache(file, 5242880), new BasicNetwork(new HurlStack()));
                            // Stop any running dispatchers, then start new ones
                            queue.start();
                            if (requestQueue != null) requestQueue.stop(); // the previous search's dispatchers
                            // The new queue is already running before any previous one is stopped.
                            // Keeping it in the field lets the next search stop it.
                            requestQueue = queue;
                            AppUtils.showProgressDialog(activity);
                            StringRequest pageRequest = new StringRequest(Request.Method.GET, url, new InstaSaverResultCallback(InstaSaverActivity.this), new InstaSaverErrorCallback(InstaSaverActivity.this));

                            requestQueue.add(pageRequest);
                        }
                    }
                    // The field is cleared whenever the input was non-empty, whether or not a
                    // request was sent.
                    urlEditText.setText("");
                }
            }
        });
    }

    
    /**
     * A link with no http or https URL in it only dismisses the shared progress dialog and logs.
     * Otherwise the page is fetched, and PreviewBottomSheet handles the response.
     */
    public static void requestUrl(InstaSaverActivity activity, String link) {
        if (activity.extractUrlMatch(link, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)").isEmpty()) {
            AppUtils.dismissProgressDialog();
            Log.d("incorrect", "Url is not Correct");
            return;
        }
        activity.extractUrlMatch(link, "(http(s)?:\\/\\/(.+?\\.)?[^\\s\\.]+\\.[^\\s\\/]{1,9}(\\/[^\\s]+)?)");
        // The whole link argument is fetched, not the extracted match, and the request carries a
        // desktop browser user agent.
        AsyncHttpClient client = new AsyncHttpClient();


        client.setUserAgent("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_11_3) AppleWebKit/537.36 (KHTML, like Gecko) Chrome/48.0.2564.109 Safari/537.36");

        PreviewBottomSheet smartBottomSheet = new PreviewBottomSheet(activity);

        // get() treats the link as follows while URL encoding is on (the default):
        // Decodes the link, then re-encodes it through the multi-argument URI constructor, which
        // quotes illegal characters, so "a b" becomes "a%20b". On failure, the original link is
        // kept.
        client.get(link, smartBottomSheet);
    }

    
    /**
     * Returns null when the URL's extension has no known MIME type.
     */
    public static String getMimeType(String url) {
        String fileExtensionFromUrl = MimeTypeMap.getFileExtensionFromUrl(url);
        return fileExtensionFromUrl != null ? MimeTypeMap.getSingleton().getMimeTypeFromExtension(fileExtensionFromUrl) : null;
    }

   
    /**
     * Pages come from a fixed count given at construction. getItem only builds pages 0 and 1, so
     * the count must not exceed 2.
     */
    public class TabPagerAdapter extends FragmentStatePagerAdapter {
        public int pageCount;

        public TabPagerAdapter(FragmentManager fragmentManager, int count) {
            super(fragmentManager);
            this.pageCount = count;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new InstaSaverFragment();
                case 1:
                    return new InstaHelpFragment();
                default:
                    return null;
            }
        }

        @Override
        public int getCount() {
            return pageCount;
        }

    }

    
    public interface ResultListener {
    }
}
