// Stand-in for the banner library interface com.bigkoo.convenientbanner.listener.OnPageChangeListener (not
// served): the page list's scroll events, and the page (data index) that a swipe settled on.
package com.bigkoo.convenientbanner.listener;

import androidx.recyclerview.widget.RecyclerView;

public interface OnPageChangeListener {
    void onScrollStateChanged(RecyclerView recyclerView, int newState);

    void onScrolled(RecyclerView recyclerView, int dx, int dy);

    void onPageSelected(int index);
}
