package com.mirovel.fscloud.ui.mode;

/**
 * Placeholder of the screens' model; ListActivity only declares a field of this type.
 */
public class BaseModel {
}
