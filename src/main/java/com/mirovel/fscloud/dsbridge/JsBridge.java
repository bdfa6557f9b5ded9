package com.mirovel.fscloud.dsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The native side of the pages' dsbridge.js. DWebView and DWebView2 add it to the page as
 * {@code window._dsbridge}. dsbridge.js calls {@code _dsbridge.call(method, argJson)}: method is the
 * name of a registered object's method ("ns.method" for an object registered under the namespace ns,
 * the plain name for the global one), and only its methods marked {@link JavascriptInterface} can be
 * called. argJson is {@code {"data":<args>}}, with {@code "_dscbstub":"dscbN"} when the page passed a
 * callback. The answer is {@code {"code":0,"data":<value>}}; an unknown method answers code -1. A method
 * {@code name(Object)} answers at once. A method {@code name(Object, CompletionHandler)} runs on the main
 * thread and answers later: its handler calls the page's {@code window.dscbN} once, then deletes it.
 * dsbridge.js's own calls ({@code _dsb.dsinit} and the rest) answer code 0.
 */
public class JsBridge {
    public static final String NAME = "_dsbridge";

    interface ScriptRunner {
        void run(String script);
    }

    private final Map<String, Object> objects = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final ScriptRunner runner;

    JsBridge(ScriptRunner runner) {
        this.runner = runner;
    }

    void add(Object api, String namespace) {
        objects.put(namespace == null ? "" : namespace, api);
    }

    @JavascriptInterface
    public String call(String name, String argJson) {
        if (name.startsWith("_dsb.")) {
            return "{\"code\":0}";
        }
        int dot = name.lastIndexOf('.');
        Object api = objects.get(dot < 0 ? "" : name.substring(0, dot));
        String methodName = name.substring(dot + 1);
        try {
            JSONObject arg = new JSONObject(argJson);
            Object value = arg.isNull("data") ? null : arg.get("data");
            for (Method method : api == null ? new Method[0] : api.getClass().getMethods()) {
                if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                    continue;
                }
                Class<?>[] types = method.getParameterTypes();
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    // pages call on the bridge's own thread; the screen's handlers show dialogs and toasts
                    Answer answer = new Answer(arg.optString("_dscbstub"));
                    mainHandler.post(() -> {
                        try {
                            method.invoke(api, value, answer);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return "{\"code\":0}";
                }
                if (types.length == 1) {
                    return new JSONObject().put("code", 0).put("data", method.invoke(api, value)).toString();
                }
            }
        } catch (JSONException | IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        }
        return "{\"code\":-1}";
    }

    private static String encode(Object value) {
        if (value == null) {
            return "null";
        }
        return value instanceof String ? JSONObject.quote((String) value) : String.valueOf(value);
    }

    private class Answer implements CompletionHandler<Object> {
        private final String callback;
        private final AtomicBoolean answered = new AtomicBoolean();

        Answer(String callback) {
            this.callback = callback;
        }

        @Override
        public void complete(Object value) {
            answer(encode(value));
        }

        @Override
        public void complete() {
            answer("");
        }

        private void answer(String json) {
            if (callback.isEmpty() || !answered.compareAndSet(false, true)) {
                return;
            }
            String script = "window." + callback + "(" + json + ");delete window." + callback;
            mainHandler.post(() -> runner.run(script));
        }
    }
}
