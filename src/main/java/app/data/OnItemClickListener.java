/*
 * Callback for a tap on a list item; position indexes the list the adapter was built from.
 */
package app.data;

import android.view.View;

public interface OnItemClickListener {
    public void onItemClick(View view, int position);
}
