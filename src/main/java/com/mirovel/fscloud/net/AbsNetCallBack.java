/*
 * Base implementation of INetCallback. It answers the parse-target and status queries and supplies
 * default hooks: doInBackground returns its input, and prepare, end and error do nothing. onSuc is
 * left abstract. Each constructor sets either cls or type, and the other stays null. int1, int2
 * and obj are free tags a caller attaches to tell requests apart. The lifecycle owner is held
 * weakly, and isOwnerAlive reports false unless a reachable checker says its owner is alive.
 */
package com.mirovel.fscloud.net;

import com.mirovel.fscloud.ui.util.ILifeChecker;

import java.lang.ref.WeakReference;
import java.lang.reflect.Type;

/**
 * http请求回调
 */
public abstract class AbsNetCallBack<T> implements INetCallback<T> {
    /**
     * Set only by the Class constructors; the Type constructor leaves it null, and getParseClass
     * then returns null.
     */
    protected Class<T> cls;
    protected Type type;
    protected int netStatus;
    protected int int1;
    protected int int2;
    protected Object obj;
    /**
     * Never assigned here, so it stays false unless a subclass sets it.
     */
    protected boolean isUserInvalide;
    protected String requestUrls;
    protected WeakReference<ILifeChecker> lifeWeak;
    protected boolean isTesting;//是否测试
    public AbsNetCallBack(Class<T> cls) {
        this.cls = cls;
    }

    public AbsNetCallBack(Class<T> cls, int int1) {
        this.cls = cls;
        this.int1 = int1;
    }

    public AbsNetCallBack(Class<T> cls, Object obj) {
        this.cls = cls;
        this.obj = obj;
    }

    public AbsNetCallBack(Class<T> cls, Object obj, int int1) {
        this.cls = cls;
        this.obj = obj;
        this.int1 = int1;
    }

    public AbsNetCallBack(Type type) {
        this.type = type;
    }

    /**
     * Drops netCode and forwards, so a subclass that overrides only the two-argument onError still
     * receives every error.
     */
    @Override
    public void onError(Throwable error, String msg, int netCode) {
        onError(error, msg);
    }

    @Override
    public boolean isOwnerAlive() {
        // Returns false in three cases: no checker was set, the checker was collected, or the
        // checker reports its owner as not alive.
        ILifeChecker checker = getWeakObj(lifeWeak);
        if (checker != null && checker.isLifeAlive()) {
            return true;
        }
        return false;
    }

    /**
     * get the referenced object, or null if the reference is null.
     *
     * @return
     */
    public <E> E getWeakObj(WeakReference<E> eWeak) {
        if (eWeak != null) {
            return eWeak.get();
        }

        return null;
    }

    /**
     * A null argument is ignored and the earlier checker is kept, so this method cannot clear it.
     */
    public AbsNetCallBack setLifeChecker(ILifeChecker lifeChecker) {
        if (lifeChecker != null) {
            this.lifeWeak = new WeakReference<>(lifeChecker);
        }
        return this;
    }

    public ILifeChecker getLifeChecker() {
        if (lifeWeak != null) {
            return lifeWeak.get();
        } else {
            return null;
        }

    }

    public int getInt1() {
        return int1;
    }

    /**
     * Returns the raw base type; AbsListNetCallback overrides it to keep its own type in chains.
     */
    public AbsNetCallBack setInt1(int int1) {
        this.int1 = int1;
        return this;
    }

    public int getInt2() {
        return int2;
    }

    public AbsNetCallBack setInt2(int int2) {
        this.int2 = int2;
        return this;
    }

    public Object getObj() {
        return obj;
    }

    public AbsNetCallBack<T> setObj(Object obj) {
        this.obj = obj;
        return this;
    }

    @Override
    public Class<T> getParseClass() {
        return cls;
    }

    @Override
    public Type getParseType() {
        return type;
    }

    /**
     * Identity default: the parsed value is passed on unchanged.
     */
    @Override
    public T doInBackground(T paramT) {
        return paramT;
    }

    @Override
    public void onPrepare() {

    }

    @Override
    public void onError(Throwable error, String msg) {

    }

    @Override
    public void setIsTest(boolean isTest) {
        this.isTesting = isTest;
    }

    @Override
    public void onEnd() {

    }

    /**
     * Writes the same obj field as setObj and the constructors, so these calls overwrite one
     * another.
     */
    @Override
    public void setSome(Object some) {
        this.obj = some;
    }

    @Override
    public void setNetStatus(int staus) {
        this.netStatus = staus;
    }

    @Override
    public int getNetStatus() {
        return this.netStatus;
    }

    @Override
    public void setRequestUrl(String url) {
        this.requestUrls = url;
    }

    /**
     * Default is false: no background re-login is requested.
     */
    @Override
    public boolean whenLoginExpiredBackGround() {
        return false;
    }

    public boolean isUserInvalide() {
        return isUserInvalide;
    }
}
