/*
 * Fills the dashboard's category list from a Firebase snapshot. Each child node becomes a Category
 * built from its icon field and from a name field whose key comes from a string resource. Once all
 * children are read, the adapter is refreshed and the loading shimmer is hidden.
 */
package app.callback;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.dalnevia.videoeditor.videomaker.R;
import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;
import com.dalnevia.videoeditor.videomaker.model.Category;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.ValueEventListener;

import java.util.Iterator;

public class CategoryLoadListener implements ValueEventListener {

    public final DashboardActivity activity;

    public CategoryLoadListener(DashboardActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDataChange(DataSnapshot dataSnapshot) {
        Iterator<DataSnapshot> data = dataSnapshot.getChildren().iterator();
        while (data.hasNext()) {
            DataSnapshot child = data.next();
            String icon = child.child("icon").getValue(String.class);
            String name = child.child(activity.getString(R.string.name)).getValue(String.class);
            // Entries are appended to whatever the list already holds, and nothing clears it
            // first.
            activity.categories.add(new Category(name, icon));
        }

        // The adapter is notified once, after the whole snapshot has been read. The shimmer is
        // then set to visibility 8, which is View.GONE.
        activity.categoryAdapter.notifyDataSetChanged();
        ((ShimmerFrameLayout)activity.findViewById(R.id.shimmerFrameLayout)).setVisibility(8);
    }

    /**
     * A cancelled read is ignored, so the shimmer stays visible and the list stays as it was.
     */
    @Override
    public void onCancelled(DatabaseError databaseError) {

    }

}
