package com.mirovel.fscloud.dsbridge;

import android.os.Handler;
import android.os.Looper;
import android.webkit.JavascriptInterface;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * The page's way into the app. DWebView and DWebView2 add it to the page as {@code window.appBridge}.
 * A page calls {@code appBridge.call(name, JSON.stringify(arg), callbackName)}: name is the method of a
 * registered object ("ns.method" for an object registered under the namespace ns, the plain name for
 * the global one), and only its methods marked {@link JavascriptInterface} can be called. A method
 * {@code name(Object)} answers at once: call returns its result as JSON text. A method
 * {@code name(Object, CompletionHandler)} runs on the main thread and answers later: its handler runs
 * {@code callbackName(value)} in the page, once.
 */
public class JsBridge {
    public static final String NAME = "appBridge";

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
    public String call(String name, String arg, String callback) {
        int dot = name.lastIndexOf('.');
        Object api = objects.get(dot < 0 ? "" : name.substring(0, dot));
        if (api == null) {
            return null;
        }
        String methodName = name.substring(dot + 1);
        Object value = decode(arg);
        for (Method method : api.getClass().getMethods()) {
            if (!method.getName().equals(methodName) || !method.isAnnotationPresent(JavascriptInterface.class)) {
                continue;
            }
            Class<?>[] types = method.getParameterTypes();
            try {
                if (types.length == 2 && types[1] == CompletionHandler.class) {
                    // pages call on the bridge's own thread; the screen's handlers show dialogs and toasts
                    Answer answer = new Answer(callback);
                    mainHandler.post(() -> {
                        try {
                            method.invoke(api, value, answer);
                        } catch (IllegalAccessException | InvocationTargetException e) {
                            throw new IllegalStateException(e);
                        }
                    });
                    return null;
                }
                if (types.length == 1) {
                    return encode(method.invoke(api, value));
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            } catch (InvocationTargetException e) {
                throw new RuntimeException(e.getCause());
            }
        }
        return null;
    }

    /**
     * The page's argument as Java sees it: a String, Number, Boolean, JSONObject or JSONArray; null
     * for none. Text that is not JSON comes as it is.
     */
    private static Object decode(String arg) {
        if (arg == null || arg.isEmpty()) {
            return null;
        }
        try {
            Object value = new JSONTokener(arg).nextValue();
            return value == JSONObject.NULL ? null : value;
        } catch (JSONException e) {
            return arg;
        }
    }

    private static String encode(Object value) {
        if (value == null) {
            return null;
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
            answer(value == null ? "null" : encode(value));
        }

        @Override
        public void complete() {
            answer("");
        }

        private void answer(String json) {
            if (callback == null || callback.isEmpty() || !answered.compareAndSet(false, true)) {
                return;
            }
            String script = callback + "(" + json + ")";
            mainHandler.post(() -> runner.run(script));
        }
    }
}
