package com.mirovel.fscloud.util;

/**
 * Data carrying a time in epoch milliseconds.
 */
public interface ILongTimeData { long getLongTime(); }
