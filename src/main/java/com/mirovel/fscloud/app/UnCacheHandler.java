/*
 * On an uncaught exception, prints the throwable's stack trace and then each cause's trace into
 * one string. It logs that string at info level and then kills the app's own process.
 */
package com.mirovel.fscloud.app;

import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

public class UnCacheHandler implements Thread.UncaughtExceptionHandler {

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        Throwable cause = e.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.flush();
        pw.close();
        Log.i("sss", sw.toString());
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
