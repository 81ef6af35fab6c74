/*
 * Shows the .jpg files found under the two status folders named in WhatsappStatusSaverActivity, as
 * a two-column grid with swipe-to-refresh. onCreateView creates a new static imagePaths list,
 * fills it with the recursive scan in loadFiles and hands that same list to WhatsappImageAdapter.
 * A refresh clears the list, rescans, and swaps in a new layout manager and adapter. onResume only
 * notifies the adapter and updates the empty view, so it relies on onCreateView having run first.
 */
package app.statussaver.ui;

import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.WhatsappStatusSaverActivity;

import app.adapter.WhatsappImageAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public class WhatsappImageFragment extends Fragment {

    /**
     * Static, so it is shared by every instance; each onCreateView replaces it with a new list.
     */
    public static ArrayList<String> imagePaths;
    public LinearLayoutManager layoutManager;
    public View rootView;
    public WhatsappImageAdapter adapter;
    public RecyclerView recyclerView;
    public SwipeRefreshLayout refreshLayout;
    public LinearLayout noDataView;
    /**
     * Passed to each adapter and never changed here, so adapters are always built with false.
     */
    public boolean selectable = false;

    @Override
    public void onResume() {
        super.onResume();

        // Does not rescan; it only redraws what imagePaths already holds.
        adapter.notifyDataSetChanged();
        if (imagePaths.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        if (isVisibleToUser) {
            // Clears the activity's pendingRefresh flag whenever this page becomes visible.
            WhatsappStatusSaverActivity.pendingRefresh = false;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_whatsapp_image, container, false);

        imagePaths = new ArrayList<>();

        // An empty builder enables no detections, so this replaces the process-wide VM policy with
        // one that detects nothing.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        noDataView = (LinearLayout) rootView.findViewById(R.id.llNoData);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.swiperefreshlayout);
        recyclerView.setHasFixedSize(true);
        layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);
        // Must fill the list before the adapter below is built, because the adapter receives this
        // same list.
        loadFiles(WhatsappStatusSaverActivity.whatsappStatusDir);
        adapter = new WhatsappImageAdapter(getActivity(), imagePaths, selectable);
        recyclerView.setAdapter(adapter);

        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

            @Override
            public void onRefresh() {
                imagePaths.clear();
                Collections.shuffle(imagePaths, new Random(System.currentTimeMillis()));
                layoutManager = new GridLayoutManager(getActivity(), 2, RecyclerView.VERTICAL, false);
                recyclerView.setLayoutManager(layoutManager);
                loadFiles(WhatsappStatusSaverActivity.whatsappStatusDir);
                // Built with the application context here, whereas onCreateView passes the
                // activity.
                adapter = new WhatsappImageAdapter(getActivity().getApplicationContext(), imagePaths, selectable);
                recyclerView.setAdapter(adapter);

                // The scan runs on the main thread, so the spinner stops only after it has
                // finished.
                refreshLayout.setRefreshing(false);
            }
        });

        // Set only at creation; a swipe refresh leaves the empty view alone until the next
        // onResume.
        if (imagePaths.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Called with the WhatsApp status folder, the loop overwrites dir and
     * scans the same two status folders.
     */
    public void loadFiles(File dir) {

        ArrayList vfile = new ArrayList<>();
        File folder = dir;
        // Scans the WhatsApp status folder, then the business one
        for (int i = 0; i < 2; i++) {
            if (i == 0)
                dir = WhatsappStatusSaverActivity.whatsappStatusDir;
            else if (i == 1)
                dir = WhatsappStatusSaverActivity.businessStatusDir;
            // A subfolder, reached through the recursive call below, is scanned on its own, once.
            if (!folder.equals(WhatsappStatusSaverActivity.whatsappStatusDir)) {
                if (i == 1) break;
                dir = folder;
            }
            // Trace: called with whatsappStatusDir, pass 0 lists that folder and pass 1 lists
            // businessStatusDir. Called with a subfolder S, pass 0 lists S and pass 1 breaks. A
            // null listing (unreadable or missing folder) or an empty one is skipped.
            File[] dirs = dir.listFiles();
            if (dirs == null || dirs.length <= 0) {
                continue;
            }
            for (int x = 0; x < dirs.length; x++) {
                // A subfolder is scanned before its later siblings, so its images are added in the
                // middle of the parent's entries.
                if (dirs[x].isDirectory()) {
                    vfile.add(dirs[x]);
                    loadFiles(dirs[x]);
                    continue;
                }
                // The check is case-sensitive on the exact suffix, so .JPG and .jpeg files are
                // left out.
                if (!dirs[x].getName().endsWith(".jpg")) {
                    continue;
                }
                vfile.add(dirs[x]);
                imagePaths.add(String.valueOf(dirs[x]));
                Log.d("FileName", String.valueOf(dirs[x]));
            }
        }
    }
}
