/*
 * Crop settings for an image, giving output width, height and the X:Y aspect ratio, exposed only
 * through getters and not Serializable.
 */
package com.mirovel.fscloud.bean;

/**
 * 图片裁剪参数；0 表示不指定
 */
public class ImagInfo {

    private int width;
    private int height;
    private int aspectX;
    private int aspectY;

    public ImagInfo() {
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    public int getAspectX() {
        return aspectX;
    }

    public int getAspectY() {
        return aspectY;
    }
}
