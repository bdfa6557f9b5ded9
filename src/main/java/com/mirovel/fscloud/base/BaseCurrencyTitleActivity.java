/*
 * Adds a TitleCurrencyHelper, created after the base onCreate has set and bound the layout and
 * destroyed after the base teardown.
 */
package com.mirovel.fscloud.base;

import android.os.Bundle;

import com.mirovel.fscloud.ui.util.TitleCurrencyHelper;

public abstract class BaseCurrencyTitleActivity extends BaseActivity {
    protected TitleCurrencyHelper titleHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper = new TitleCurrencyHelper(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (titleHelper != null) {
            titleHelper.destory();
        }
    }
}
