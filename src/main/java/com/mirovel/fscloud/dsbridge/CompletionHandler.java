package com.mirovel.fscloud.dsbridge;

/**
 * Handed to a bridge method that answers the page later. The first call answers the page's
 * callback; any later call does nothing.
 */
public interface CompletionHandler<T> {
    /**
     * Answers the page with the value.
     */
    void complete(T value);

    /**
     * Answers the page without a value.
     */
    void complete();
}
