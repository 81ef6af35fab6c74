/*
 * Lists the .mp4 files found in two status folders in a two-column grid, and on a tap re-encodes
 * the chosen video with a moving watermark through FFmpeg into the app's own folder. Static state
 * links it to FfmpegProgressCallback: the callback adds work to pendingTasks, and taskPoller,
 * started in onCreateView, drains that queue every 250 ms through uiHandler. A tap first stores
 * durationMs and outputFile on the fragment, which the callback reads to compute progress and
 * build the share. videoPaths is static and is rebuilt by collectVideos on creation and on
 * swipe-to-refresh.
 */
package app.statussaver.ui;

import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.arthenica.mobileffmpeg.Config;
import com.arthenica.mobileffmpeg.FFmpeg;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusSaverActivity;

import app.adapter.WhatsappVideoAdapter;
import app.data.AppUtils;
import app.data.OnItemClickListener;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Queue;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.ConcurrentLinkedQueue;

public class StatusVideoFragment extends Fragment {
    /**
     * A concurrent queue, so the log callback can add tasks while taskPoller polls them without
     * extra locking.
     */
    public static final Queue<Callable> pendingTasks = new ConcurrentLinkedQueue<>();
    public static final Handler uiHandler = new Handler();
    public View rootView;
    /**
     * Passed to each adapter this class creates; nothing in this class changes it from false.
     */
    public boolean selectionMode = false;
    /**
     * Length of the tapped clip in milliseconds, the divisor for the callback's percentage.
     */
    public int durationMs;
    public File outputFile;
    public LinearLayout noDataView;
    public LinearLayoutManager layoutManager;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public WhatsappVideoAdapter videoAdapter;
    /**
     * Static so VideoClickListener can index it with the tapped position.
     */
    public static ArrayList<String> videoPaths;
    public Intent shareIntent;

    public StatusVideoFragment() {
    }

    // Runs the queued tasks on the main thread every 250 ms.
    public static final Runnable taskPoller = new Runnable() {
        @Override
        public void run() {
            // Drains every queued task in one pass and stops at the first empty poll; an exception
            // from one task is discarded so the rest still run.
            while (true) {
                Callable c = pendingTasks.poll();
                if (c != null) {
                    try {
                        c.call();
                    } catch (Exception ignored) {
                    }
                } else {
                    break;
                }
            }
            // The runnable reposts itself, so polling repeats every 250 ms until it is removed
            // from uiHandler.
            uiHandler.postDelayed(this, 250);
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Each resume registers a new callback bound to this fragment, so log lines update
            // this instance's fields and intent.
            Config.enableLogCallback(new FfmpegProgressCallback(this));
        } catch (Exception e) {
            System.out.println("----=----" + e.getMessage());
        }
        // Redraws the grid and shows the empty-state view when no video was found.
        videoAdapter.notifyDataSetChanged();

        if (videoPaths.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_whatsapp_video, container, false);
        noDataView = rootView.findViewById(R.id.llNoData);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        refreshLayout = rootView.findViewById(R.id.swiperefreshlayout);

        recyclerView.setHasFixedSize(true);

        // Two columns, scrolling vertically.
        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);

        recyclerView.setLayoutManager(layoutManager);

        // A new list each time the view is created, then filled from both status folders because
        // the root folder is passed.
        videoPaths = new ArrayList<>();
        collectVideos(WhatsappStatusSaverActivity.whatsappStatusDir);

        videoAdapter = new WhatsappVideoAdapter(getActivity(), videoPaths, selectionMode, new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {

                try {
                    AppUtils.showProgressDialog(getActivity());
                    String video = videoPaths.get(position);
                    // The player is created only to read the duration and is released at once.
                    MediaPlayer mp = MediaPlayer.create(getActivity(), Uri.parse(video));
                    durationMs = mp.getDuration();
                    mp.release();
                    // The output keeps the source file name inside the app's video folder, so
                    // processing the same status again targets the same path.
                    outputFile = new File(AppUtils.createAppFolder("Whatsapp Video") + AppUtils.getFileName(video));
                    // The overlay puts the watermark bottom-right while the frame number n mod 600
                    // is under 300, with margins of 4% of width and 2% of height, then top-left
                    // for the next 300 frames, so it swaps corners every 300 frames.
                    FFmpeg.execute(new String[]{"-i", videoPaths.get(position), "-i", AppUtils.createAppFolder("Watermark") + "watermark1.png",
                            "-filter_complex",
                            "overlay=x='if(lt(mod(n\\,600)\\,300)\\,W-w-W*4/100\\,W*4/100)':y='if(lt(mod(n\\,600)\\,300)\\,H-h-H*2/100\\,H*2/100)'",
                            "-preset", "ultrafast", outputFile.getAbsolutePath()});

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        recyclerView.setAdapter(videoAdapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list is cleared in place, keeping the same static object, then refilled
                // before a fresh adapter and layout manager are set.
                videoPaths.clear();
                Collections.shuffle(videoPaths, new Random(System.currentTimeMillis()));
                layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                collectVideos(WhatsappStatusSaverActivity.whatsappStatusDir);
                // After a refresh, taps go through VideoClickListener, which does the same work as
                // the inline listener above.
                videoAdapter = new WhatsappVideoAdapter(getActivity(), videoPaths, selectionMode, new VideoClickListener(StatusVideoFragment.this));

                recyclerView.setAdapter(videoAdapter);

                // Stops the pull-to-refresh spinner once the list is rebuilt.
                refreshLayout.setRefreshing(false);
            }
        });

        if (videoPaths.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        // Removing any pending run first keeps recreated views from starting a second polling loop
        // on the same handler.
        uiHandler.removeCallbacks(taskPoller);
        uiHandler.postDelayed(taskPoller, 250);

        return rootView;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming the visible page sets the activity's static pendingRefresh flag.
        if (isVisibleToUser) {
            WhatsappStatusSaverActivity.pendingRefresh = true;
        }
    }

    // Scans both status folders and adds every .mp4 file to videoPaths.
    public void collectVideos(File directory) {
        ArrayList<File> fList = new ArrayList<>();
        File files[] = null;

        // Two passes: for the root folder, pass 0 lists the main status folder and pass 1 the
        // business one.
        for (int i = 0; i < 2; i++) {
            if (i == 0) {
                files = WhatsappStatusSaverActivity.whatsappStatusDir.listFiles();
            } else if (i == 1) {
                files = WhatsappStatusSaverActivity.businessStatusDir.listFiles();
            }
            // A subfolder, reached through the recursive call below, is listed on its own, once.
            if (!directory.equals(WhatsappStatusSaverActivity.whatsappStatusDir)) {
                files = i == 0 ? directory.listFiles() : null;
            }

            // listFiles returns null for a missing or unreadable folder, which is skipped.
            if (files != null && files.length > 0) {
                for (int j = 0; j < files.length; j++) {
                    if (files[j].isDirectory()) {
                        fList.add(files[j]);
                        // Recursing with a subfolder takes the branch above, so that subfolder is
                        // listed once, in pass 0 only.
                        collectVideos(files[j]);
                    } else {
                        // The suffix check is case-sensitive, so a file ending ".MP4" is not
                        // listed.
                        if (files[j].getName().endsWith(".mp4")) {
                            fList.add(files[j]);
                            videoPaths.add(String.valueOf(files[j]));
                        }
                    }
                }
            }
        }
    }

}
