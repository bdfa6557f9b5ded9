package com.mirovel.fscloud.dsbridge;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The system WebView with JavaScript on and the app's bridge ({@link JsBridge}) added to its pages.
 */
public class DWebView2 extends WebView {
    private final JsBridge bridge = new JsBridge(script -> evaluateJavascript(script, null));

    public DWebView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(bridge, JsBridge.NAME);
    }

    /**
     * Lets the page call the object's bridge methods; a null namespace makes them global.
     */
    public void addJavascriptObject(Object api, String namespace) {
        bridge.add(api, namespace);
    }
}
