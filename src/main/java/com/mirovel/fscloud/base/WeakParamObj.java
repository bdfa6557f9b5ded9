/*
 * Null-safe WeakReference unwrapping: a null reference or a collected target both give null.
 */
package com.mirovel.fscloud.base;

import java.lang.ref.WeakReference;

public class WeakParamObj {

    public static <E> E getWeakObj(final WeakReference<E> weak) {
        return weak != null ? weak.get() : null;
    }


}
