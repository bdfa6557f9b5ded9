/*
 * A Serializable type with no fields, only a fixed serialVersionUID.
 */
package com.mirovel.fscloud.bean;

import java.io.Serializable;

public class RegisterBean implements Serializable {
    private static final long serialVersionUID = 2282665522567255439L;
}
