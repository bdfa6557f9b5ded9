// Stand-in for the banner library interface com.bigkoo.convenientbanner.holder.CBViewHolderCreator (not
// served): gives the banner the layout of a page and the Holder for an inflated page.
package com.bigkoo.convenientbanner.holder;

import android.view.View;

public interface CBViewHolderCreator {
    Holder createHolder(View itemView);

    int getLayoutId();
}
