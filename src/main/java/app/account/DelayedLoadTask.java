/*
 * Scheduled by ScrollLoadListener with the number of request items already shown. It asks the host
 * for the next page, trimmed to the records left. Once every record is shown, it hides the loading
 * row and reattaches the scroll listener. It reopens the hasMore gate in every case.
 */
package app.account;

import android.view.View;
import android.widget.ScrollView;

import app.ViewIds;

public final class DelayedLoadTask implements Runnable {
    public final PReqFragment host;
    public final int count;

    @Override
    public final void run() {
        // Example: pageSize 10, count 25, totalRecords 30 gives 35 >= 30, then 25 < 30, so
        // loadPReqPage(5, 25). A totalRecords of 0 skips this branch and asks for a full page.
        if (host.pageSize + count >= host.totalRecords && host.totalRecords != 0) {
            if (count < host.totalRecords) {
                host.loadPReqPage(host.totalRecords - count, count);
            } else {
                ((ScrollView) host.findCachedView(ViewIds.sv_preq)).getViewTreeObserver().addOnScrollChangedListener(new ScrollLoadListener(host));

                View listView = host.findCachedView(ViewIds.lv_itemload);
                listView.setVisibility(View.GONE);

            }
        } else {
            host.loadPReqPage(host.pageSize, count);
        }

        // Reset after each path so the next bottom-of-scroll event can schedule another load.
        host.hasMore = true;
    }

    public DelayedLoadTask(PReqFragment host, int count) {
        this.host = host;
        this.count = count;
    }
}
