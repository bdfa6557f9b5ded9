/*
 * Declares a class with no fields, constructors or methods of its own.
 */
package com.mirovel.fscloud.ui.util;

public class ProgressLoadHelper {
}
