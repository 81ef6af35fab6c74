/*
 * Moves the dashboard's view pager one page forward each time it runs, and wraps back to the first
 * page after the list's last item.
 */
package app.callback;

import com.dalnevia.videoeditor.videomaker.activity.DashboardActivity;

import java.util.ArrayList;

public class CarouselAdvanceTask implements Runnable {

    public final DashboardActivity activity;
    public final ArrayList list;

    public CarouselAdvanceTask(DashboardActivity activity, ArrayList list) {
        this.activity = activity;
        this.list = list;
    }

    @Override
    public void run() {
        // With 3 items, pageIndex is 3 after page 2 is shown, so it is reset to 0 and the
        // post-increment shows page 0.
        if (activity.pageIndex == list.size()) {
            activity.pageIndex = 0;
        }
        activity.viewPager.setCurrentItem(activity.pageIndex++, true);
    }

}
