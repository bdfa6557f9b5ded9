/*
 * Abstract BaseActivity subclass adding no members of its own.
 */
package com.mirovel.fscloud.base;

public abstract class BaseMvpActivity extends BaseActivity {
}
