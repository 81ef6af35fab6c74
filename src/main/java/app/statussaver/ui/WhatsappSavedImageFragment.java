/*
 * Shows every file in the folder returned by AppUtils.createAppFolder("Whatsapp Image") as a
 * two-column grid. loadImages runs from onCreateView and again from every onResume. So the first
 * display loads twice, and files added or removed while the page was hidden appear on return.
 */
package app.statussaver.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dalnevia.videoeditor.videomaker.R;

import app.adapter.SavedImageAdapter;
import app.data.AppUtils;

import java.io.File;
import java.util.ArrayList;

public class WhatsappSavedImageFragment extends Fragment {

    public GridLayoutManager gridManager;
    public SavedImageAdapter adapter;
    public RecyclerView recyclerView;
    public LinearLayout noDataView;
    public ArrayList<String> imagePaths = new ArrayList<>();
    public Activity activity;

    @Override
    public void onResume() {
        super.onResume();
        loadImages();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.fragment_whatsapp_saved_image, container, false);

        activity = getActivity();

        noDataView = (LinearLayout) rootView.findViewById(R.id.llNoData);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);

        loadImages();

        return rootView;
    }

    /**
     * Clears and refills the list, then builds a new layout manager and adapter, so scroll
     * position resets. No file-type filter is applied, and the order is whatever listFiles
     * returns.
     */
    public void loadImages() {
        gridManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridManager);

        imagePaths.clear();

        String path = AppUtils.createAppFolder("Whatsapp Image");
        File fileInfo = new File(path);
        File[] files = fileInfo.listFiles();

        for (int i = 0; i < files.length; i++)
            imagePaths.add(files[i].getAbsolutePath());

        adapter = new SavedImageAdapter(activity, imagePaths);
        recyclerView.setAdapter(adapter);

        // An empty folder shows llNoData, and any file present hides it.
        if (imagePaths.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
    }
}
