/*
 * Bridge between the app's web pages and a native screen. IInterface lists eight calls, and
 * WeakImpl exposes the same eight as JavaScript-callable methods. Each WeakImpl method reads its
 * weakly held target and forwards the call unchanged if the target is still alive; otherwise it
 * does nothing. The three calls that take a CompletionHandler<String> pass the handler through to
 * the target, while the other five carry only an argument.
 */
package com.mirovel.fscloud.ui.util;

import android.webkit.JavascriptInterface;

import com.mirovel.fscloud.dsbridge.CompletionHandler;

import java.lang.ref.WeakReference;

/**
 * What the app's web pages can call. WeakImpl is the object registered on the web view: it hands
 * each call to the screen it holds weakly; once the screen is gone, calls are dropped.
 */
public class WebJs {

    /**
     * Implemented by the screen. The calls' names and arguments must stay in step with WeakImpl,
     * which forwards each one to the matching method here.
     */
    public interface IInterface {
        void showNativeSignView(Object arg, CompletionHandler<String> handler);

        void userNativePhoto(Object arg, CompletionHandler<String> handler);

        void getNewestServerIpAndEencryData(Object arg, CompletionHandler<String> handler);

        void downPDF(Object arg);

        void userNativeBigPhoto(Object arg);

        void popNativeVC(Object arg);

        void saveImgToSystemLibray(Object arg);

        void jumpToNativeRecordCenter(Object arg);
    }

    public static class WeakImpl {
        /**
         * A weak reference, so the object registered on the web view does not keep the screen
         * alive.
         */
        private final WeakReference<IInterface> weak;

        public WeakImpl(IInterface target) {
            weak = new WeakReference<>(target);
        }

        @JavascriptInterface
        public void showNativeSignView(Object arg, CompletionHandler<String> handler) {
            // The reference is read once into a local, so it cannot be cleared between the null
            // check and the call.
            IInterface target = weak.get();
            if (target != null) {
                // The handler goes through unchanged, so the page receives only what the target
                // sends back through it.
                target.showNativeSignView(arg, handler);
            }
        }

        @JavascriptInterface
        public void userNativePhoto(Object arg, CompletionHandler<String> handler) {
            IInterface target = weak.get();
            // If the screen is gone, the call is dropped and the handler is never called.
            if (target != null) {
                target.userNativePhoto(arg, handler);
            }
        }

        @JavascriptInterface
        public void getNewestServerIpAndEencryData(Object arg, CompletionHandler<String> handler) {
            IInterface target = weak.get();
            if (target != null) {
                // Forwarded like the other handler calls. The method name is the one the page
                // uses, so it must not be renamed on either side.
                target.getNewestServerIpAndEencryData(arg, handler);
            }
        }

        @JavascriptInterface
        public void downPDF(Object arg) {
            // The five calls without a handler are one-way: the page gets nothing back from them.
            IInterface target = weak.get();
            if (target != null) {
                target.downPDF(arg);
            }
        }

        @JavascriptInterface
        public void userNativeBigPhoto(Object arg) {
            IInterface target = weak.get();
            if (target != null) {
                target.userNativeBigPhoto(arg);
            }
        }

        @JavascriptInterface
        public void popNativeVC(Object arg) {
            IInterface target = weak.get();
            if (target != null) {
                // Forwarded unchanged. When the screen has been collected, a page call here has no
                // effect.
                target.popNativeVC(arg);
            }
        }

        @JavascriptInterface
        public void saveImgToSystemLibray(Object arg) {
            IInterface target = weak.get();
            if (target != null) {
                target.saveImgToSystemLibray(arg);
            }
        }

        @JavascriptInterface
        public void jumpToNativeRecordCenter(Object arg) {
            IInterface target = weak.get();
            if (target != null) {
                // Forwarded in the same way as the other calls: nothing happens once the screen is
                // gone.
                target.jumpToNativeRecordCenter(arg);
            }
        }
    }
}
