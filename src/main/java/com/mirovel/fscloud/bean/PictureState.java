/*
 * Tracks a camera path and a continue flag as plain mutable state; reset returns them to null and
 * false so one instance can be reused.
 */
package com.mirovel.fscloud.bean;

public class PictureState {
    private boolean isContinue;
    private String cameraPath;

    public boolean isContinue() {
        return isContinue;
    }

    public void setContinue(boolean aContinue) {
        isContinue = aContinue;
    }

    public String getCameraPath() {
        return cameraPath;
    }

    public void setCameraPath(String cameraPath) {
        this.cameraPath = cameraPath;
    }

    public void reset(){
        this.cameraPath=null;
        this.isContinue=false;
    }
}
