/*
 * Fixes the parse target to SingleData.class, so subclasses only supply onSuc. The constructors
 * forward optional obj and int1 tags.
 */
package com.mirovel.fscloud.net;

public abstract class AbsSingleDataCallback extends AbsNetCallBack<SingleData> {
    public AbsSingleDataCallback() {
        super(SingleData.class);
    }

    public AbsSingleDataCallback(int int1){
        super(SingleData.class,int1);
    }

    public AbsSingleDataCallback(Object obj){
        super(SingleData.class,obj);
    }

    public AbsSingleDataCallback(Object obj,int int1){
        super(SingleData.class,obj,int1);
    }
}
