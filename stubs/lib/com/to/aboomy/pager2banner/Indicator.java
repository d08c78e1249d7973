// Stand-in for Pager2Banner (com.to.aboomy.pager2banner), which Maven Central does not serve: only the members the app calls.
package com.to.aboomy.pager2banner;

import android.view.View;

/** What Banner needs from an indicator: its view, the page count and the selected page. */
public interface Indicator {
    View getView();

    void setPageCount(int pageCount);

    void onPageSelected(int position);
}
