/*
 * Specialises AbsNetCallBack for list results. The parse target is given only as a reflective
 * Type, since List<T> has no usable Class object. The class also stores the page envelope and a
 * caller-chosen index. The covariant setters return this subtype, so chained calls keep the list
 * type. The lifecycle hooks are empty, so subclasses only need onSuc.
 */
package com.mirovel.fscloud.net;

import java.lang.reflect.Type;
import java.util.List;

public abstract class AbsListNetCallback<T> extends AbsNetCallBack<List<T>> {
    /**
     * Stays 0 when the Type-only constructor is used.
     */
    protected int calledIndex;
    protected NetResponseObjectArray<T> responseObj;
    public AbsListNetCallback(Type type,int index) {
        super(type);
        calledIndex=index;
    }

    public AbsListNetCallback(Type type,Object obj,int index) {
        super(type);
        this.obj=obj;
        calledIndex=index;
    }

    public AbsListNetCallback(Type type) {
        super(type);
    }
    @Override
    public AbsListNetCallback<T> setInt1(int i1) {
        super.setInt1(i1);
        return this;
    }

    @Override
    public AbsListNetCallback<T> setInt2(int i2) {
        super.setInt2(i2);
        return this;
    }

    @Override
    public AbsListNetCallback<T> setObj(Object obj) {
        super.setObj(obj);
        return this;
    }

    /**
     * Nothing in this class calls this; it holds the whole envelope so subclasses can read paging
     * data next to the list.
     */
    public void setPageResponse(NetResponseObjectArray<T> pageResponse) {
        this.responseObj=pageResponse;
    }


    public NetResponseObjectArray<T> getPageResponse() {
        return responseObj;
    }

    /**
     * Empty overrides: prepare, end and error are ignored unless a subclass overrides them.
     */
    @Override
    public void onPrepare() {

    }


    @Override
    public void onEnd() {

    }

    @Override
    public void onError(Throwable error, String msg) {

    }
}
