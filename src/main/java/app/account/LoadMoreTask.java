/*
 * Runnable that pages the host tree with the same rules as DelayedLoadTask. It trims the last page
 * to the remaining records, or stops loading and restores scrolling once count reaches
 * totalRecords. It then sets canLoadMore.
 */
package app.account;

import android.view.View;

import app.ViewIds;

public final class LoadMoreTask implements Runnable {

    public final TreeFragment host;
    public final int count;

    public LoadMoreTask(TreeFragment host, int count) {
        this.host = host;
        this.count = count;
    }

    @Override
    public final void run() {
        if (host.pageSize + count >= host.totalRecords && host.totalRecords != 0) {
            if (count < host.totalRecords) {
                // With pageSize 10, count 45 and totalRecords 50, this calls loadTree(5, 45, ...).
                host.loadTree(host.totalRecords - count, count, host.getRefCode());
            } else {
                host.setupScrollListener();
                View listView = host.findCachedView(ViewIds.lv_itemload);
                listView.setVisibility(View.GONE);
            }
        } else {
            host.loadTree(host.pageSize, count, host.getRefCode());
        }
        host.canLoadMore = true;
    }
}
