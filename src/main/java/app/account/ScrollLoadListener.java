/*
 * Watches the request scroll view and starts loading more items when the view reaches the bottom.
 * The hasMore flag lets only one load be pending at a time. It shows the loading row and posts
 * DelayedLoadTask, which loads the next page and sets hasMore back.
 */
package app.account;

import android.os.Handler;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.misarix.dzonefitnesshub.Common.ExpandableHeightListView;

import app.ViewIds;

public final class ScrollLoadListener implements ViewTreeObserver.OnScrollChangedListener {

    public final PReqFragment host;
    public ScrollLoadListener(PReqFragment host) { this.host = host; }

    @Override
    public void onScrollChanged() {
        // Both the ScrollView and its first child must exist before any measurement is made.
        if ((ScrollView) host.findCachedView(ViewIds.sv_preq) != null
                && ((ScrollView) host.findCachedView(ViewIds.sv_preq)).getChildAt(0) != null) {
            int childBottom = ((ScrollView) host.findCachedView(ViewIds.sv_preq)).getChildAt(0).getBottom();
            int height = ((ScrollView) host.findCachedView(ViewIds.sv_preq)).getHeight();

            // Example: childBottom 1200, scrollY 700 and height 500 give 1200 <= 1200, which
            // counts as the bottom.
            boolean bottomReached = childBottom <= ((ScrollView) host.findCachedView(ViewIds.sv_preq)).getScrollY() + height;
            if (bottomReached) {
                if (host.hasMore) {
                    // Cleared before posting, so scroll events during the 500 ms delay do not
                    // queue more tasks.
                    host.hasMore = false;

                    // The number of items already loaded becomes DelayedLoadTask's count, which it
                    // uses as the paging offset.
                    int itemCount = host.pReqListResponse.getData().size();

                    View listView = host.findCachedView(ViewIds.lv_itemload);
                    listView.setVisibility(View.VISIBLE);

                    ((ExpandableHeightListView) host.findCachedView(ViewIds.ehlv_req_list))
                            .setOnScrollListener(null);

                    // A Handler built without arguments uses the current thread's Looper, so the
                    // task runs on the thread that dispatched the scroll callback.
                    new Handler().postDelayed(new DelayedLoadTask(host, itemCount), 500L);
                }
            }
        }
    }
}
