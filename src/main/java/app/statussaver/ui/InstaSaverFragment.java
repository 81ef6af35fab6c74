/*
 * Lists saved downloads recorded in the InstaSaver table as a two-column grid, and deletes the
 * records whose file no longer exists. onCreateView binds the views, loads once, then registers an
 * InstaSaverEventHandler in the static InstaSaverActivity.callback. RefreshRunnable later reloads
 * this fragment through that handler.
 */
package app.statussaver.ui;

import android.app.Activity;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.InstaSaverAdapter;
import app.data.AppUtils;
import app.data.DatabaseHelper;
import app.data.ShareContent;

import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.InstaSaverActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class InstaSaverFragment extends Fragment {

    public RecyclerView recyclerView;
    public GridLayoutManager gridManager;
    public InstaSaverAdapter adapter;
    public LinearLayout noDataView;
    /**
     * Replaced, not refilled, on each load, so any reference kept from before points at the
     * emptied old list.
     */
    public ArrayList<ShareContent> items = new ArrayList<>();
    public Activity activity;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_insta_download, container, false);

        activity = getActivity();

        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView);
        noDataView = (LinearLayout) rootView.findViewById(R.id.llNoData);
        loadItems();

        // Set after loadItems so the handler points at a fragment whose views are already bound. A
        // later instance of this fragment overwrites it.
        InstaSaverActivity.callback = new InstaSaverEventHandler();
        return rootView;
    }

    /**
     * Rebuilds the layout manager and the adapter on every call, so scroll position resets.
     * Columns are read by position: 1 is the path, 2 the caption, 3 the url.
     */
    public void loadItems() {
        gridManager = new GridLayoutManager(activity, 2);
        recyclerView.setLayoutManager(gridManager);

        items.clear();
        DatabaseHelper dbHelper = AppUtils.dbHelper;
        ArrayList<ShareContent> list = new ArrayList<>();
        Cursor cursor = dbHelper.getWritableDatabase().rawQuery("SELECT * FROM InstaSaver", null);
        if (cursor.moveToFirst()) {
            do {
                ShareContent content = new ShareContent();
                // The first column is parsed as an int but not kept
                Integer.parseInt(cursor.getString(0));
                content.path = cursor.getString(1);
                content.caption = cursor.getString(2);
                content.url = cursor.getString(3);
                if (new File(cursor.getString(1)).exists()) {
                    list.add(content);
                } else {
                    // The saved file is gone, so its record is removed
                    dbHelper.deleteByPath(cursor.getString(1));
                }
            } while (cursor.moveToNext());
        }
        // Reversed so the last row returned by the query is shown first.
        Collections.reverse(list);
        items = list;
        if (items.size() == 0) {
            noDataView.setVisibility(View.VISIBLE);
        } else {
            noDataView.setVisibility(View.GONE);
        }
        adapter = new InstaSaverAdapter(activity, items);
        recyclerView.setAdapter(adapter);
    }

    /**
     * Holds nothing but the enclosing fragment, which RefreshRunnable reads in order to call
     * loadItems.
     */
    public class InstaSaverEventHandler implements InstaSaverActivity.ResultListener {
        // Fragment whose list is reloaded by RefreshRunnable
        public final InstaSaverFragment fragment = InstaSaverFragment.this;
    }
}
