/*
 * Lets callers of a single-object network request attach small listeners and tags through chained
 * setters. onPrepare runs the base step, then the prepare listener, then the life checker with the
 * string tag, int tag and attached object; onEnd does the same for the end listener and checker,
 * in an order chosen by selfEndCalledFirst or selfEndCalledEnd. onSuc marks the request as
 * succeeded and the three-argument onError records the code and routes user errors to
 * MainActivity.AuthorError. newInstance builds a fresh callback that shares this one's owner and
 * result listeners.
 */
package com.mirovel.fscloud.net.newback;

import android.util.Log;

import com.mirovel.fscloud.net.AbsNetCallBack;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.util.ILifeChecker;

public class CommonObjNetBack<T> extends AbsNetCallBack<T> {
    /**
     * Optional listeners, each called only when non-null and each given this callback as an
     * argument.
     */
    private OnNetSuc<T> sucWeak;
    private OnNetGetError errorWeak;
    private OnNetPrepare prepareWeak;
    private OnNetEnd endWeak;
    private OnNetInBackground<T> backWeak;
    /**
     * Extra values stored for the caller and read back through their getters; nothing else in this
     * class reads them.
     */
    private String str1;
    private long aLong;

    /**
     * 0, the default, runs the end listener before the life checker in onEnd; any other value
     * reverses the order.
     */
    protected int selfEndMode;
    protected String tagStr;
    protected int tagInt;
    protected int netCode;
    /**
     * Set to true in onSuc and never reset here, so a reused callback keeps reporting success
     * after a later failure.
     */
    private boolean isNetSuc;

    public int getNetCode() {
        return netCode;
    }

    /**
     * The parse class goes to the base class; the one-argument constructor passes null instead.
     */
    public CommonObjNetBack(ILifeChecker lifeOwner, Class<T> parseClass) {
        super(parseClass);
        setLifeChecker(lifeOwner);
    }

    public CommonObjNetBack(ILifeChecker lifeOwner) {
        super(null);
        setLifeChecker(lifeOwner);
    }

    @Override
    public boolean whenLoginExpiredBackGround() {
        return true;
    }

    @Override
    public void onSuc(T t) {
        this.isNetSuc = true;
        if (sucWeak != null)
            sucWeak.onSuc(t, this);
    }

    @Override
    public void onError(Throwable e, String msg, int code) {
        Log.e("nnnn", "onError: code=" + code + "  msg=" + msg + "  life=" + getWeakObj(lifeWeak));
        this.netCode = code;
        // A user error sets isUserInvalide and hands MainActivity the owner and whether it is
        // still alive before the base class handles the error.
        if (code == NET_CODE_USER_ERROR) {
            isUserInvalide = true;
            MainActivity.AuthorError(getWeakObj(lifeWeak), isOwnerAlive());
        }
        super.onError(e, msg, code);
    }

    @Override
    public void onError(Throwable e, String msg) {
        // The base step runs first, then the listener gets the same exception and message plus
        // this callback.
        super.onError(e, msg);
        if (errorWeak != null)
            errorWeak.onListGetError(e, msg, this);
    }

    @Override
    public void onEnd() {
        super.onEnd();
        // Example: in the default mode the end listener runs, then checker.onEnd(tagStr, tagInt,
        // obj); after selfEndCalledEnd the checker runs first and the listener last.
        if (selfEndMode == 0) {
            if (endWeak != null)
                endWeak.onNetEnd(this);
            ILifeChecker lifeChecker = getLifeChecker();
            if (lifeChecker != null) {
                lifeChecker.onEnd(tagStr, tagInt, getObj());
            }
        } else {
            ILifeChecker lifeChecker = getLifeChecker();
            if (lifeChecker != null) {
                lifeChecker.onEnd(tagStr, tagInt, getObj());
            }
            if (endWeak != null)
                endWeak.onNetEnd(this);
        }
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (prepareWeak != null)
            prepareWeak.onNetPrepare(this);
        ILifeChecker lifeChecker = getLifeChecker();
        if (lifeChecker != null) {
            lifeChecker.onPrepare(tagStr, tagInt, getObj());
        }
    }

    @Override
    public T doInBackground(T o) {
        // The base result is computed once in either branch; the listener's return value replaces
        // it.
        if (backWeak != null)
            return backWeak.onNetInBackground(super.doInBackground(o), this);
        return super.doInBackground(o);
    }

    public CommonObjNetBack<T> setStr1(String str1) {
        this.str1 = str1;
        return this;
    }

    /**
     * Sets the mode to 0, which is also the default, so this only matters after selfEndCalledEnd.
     */
    public CommonObjNetBack<T> selfEndCalledFirst() {
        this.selfEndMode = 0;
        return this;
    }

    public CommonObjNetBack<T> selfEndCalledEnd() {
        this.selfEndMode = 1;
        return this;
    }

    public CommonObjNetBack<T> setInt1(int i1) {
        super.setInt1(i1);
        return this;
    }

    @Override
    public CommonObjNetBack<T> setInt2(int i2) {
        super.setInt2(i2);
        return this;
    }

    @Override
    public CommonObjNetBack<T> setObj(Object obj) {
        super.setObj(obj);
        return this;
    }

    /**
     * Copies only the owner reference and the success and error listeners; lifeWeak is assigned
     * directly because the constructor was given a null checker. Tags, str1, aLong, the prepare,
     * end and background listeners, the end mode and the parse class are not carried over.
     */
    public CommonObjNetBack<T> newInstance() {
        CommonObjNetBack<T> objNetBack = new CommonObjNetBack(null);
        objNetBack.lifeWeak = this.lifeWeak;
        objNetBack.sucWeak = sucWeak;
        objNetBack.errorWeak = errorWeak;
        return objNetBack;
    }


    public String getTagStr() {
        return tagStr;
    }

    public CommonObjNetBack<T> setTagStr(String tagStr) {
        this.tagStr = tagStr;
        return this;
    }

    public int getTagInt() {
        return tagInt;
    }

    public CommonObjNetBack<T> setTagInt(int tagInt) {
        this.tagInt = tagInt;
        return this;
    }

    public boolean isNetSuc() {
        return isNetSuc;
    }

    public String getStr1() {
        return str1;
    }


    public long getaLong() {
        return aLong;
    }

    public CommonObjNetBack<T> setaLong(long aLong) {
        this.aLong = aLong;
        return this;
    }

    public CommonObjNetBack<T> setOnNetSuc(OnNetSuc<T> sucWeak) {
        this.sucWeak = sucWeak;
        return this;
    }

    public CommonObjNetBack<T> setOnNetGetError(OnNetGetError errorWeak) {
        this.errorWeak = errorWeak;
        return this;
    }

    public CommonObjNetBack<T> setOnNetEnd(OnNetEnd endWeak) {
        this.endWeak = endWeak;
        return this;
    }

    public CommonObjNetBack<T> setOnNetPrepare(OnNetPrepare prepareWeak) {
        this.prepareWeak = prepareWeak;
        return this;
    }

    public CommonObjNetBack<T> setOnNetInBackground(OnNetInBackground<T> backWeak) {
        this.backWeak = backWeak;
        return this;
    }


    /**
     * Re-declared to return this class for chaining; both constructors go through it.
     */
    public CommonObjNetBack<T> setLifeChecker(ILifeChecker lifeOwner) {
        super.setLifeChecker(lifeOwner);
        return this;
    }

    /**
     * Every listener interface takes this callback as its last argument, so a shared listener can
     * read tags, str1 or aLong to tell requests apart.
     */
    public interface OnNetSuc<T> {
        void onSuc(T b, CommonObjNetBack<T> callBack);
    }

    public interface OnNetGetError {
        void onListGetError(Throwable e, String msg, CommonObjNetBack<?> callBack);
    }

    public interface OnNetInBackground<T> {
        T onNetInBackground(T b, CommonObjNetBack<T> callBack);
    }

    public interface OnNetPrepare {
        void onNetPrepare(CommonObjNetBack<?> callBack);
    }

    public interface OnNetEnd {
        void onNetEnd(CommonObjNetBack<?> callBack);
    }
}
