/*
 * Lets callers of a list-result network request plug in small listeners and tags through chained
 * setters instead of subclassing. onPrepare and onEnd each run the base-class step first, then the
 * matching registered listener if one is set, then the life checker's own onPrepare or onEnd with
 * this callback's string tag, int tag and attached object. Errors record their numeric code and
 * send user errors to MainActivity.AuthorError before the base class handles them. A background
 * listener can replace the parsed list before it is delivered.
 */
package com.mirovel.fscloud.net.newback;

import android.util.Log;

import com.mirovel.fscloud.net.AbsListNetCallback;
import com.mirovel.fscloud.ui.activity.MainActivity;
import com.mirovel.fscloud.ui.util.ILifeChecker;

import java.lang.reflect.Type;
import java.util.List;

public class CommonListNetBack<T> extends AbsListNetCallback<T> {
    /**
     * Optional listeners, each called only when non-null; each receives this callback as an
     * argument, so one listener can serve several requests and tell them apart by tag.
     */
    private OnListNetInBackground<T> backgroundWeak;
    private OnListSuc<T> sucWeak;
    private OnListGetError errorWeak;
    private OnNetPrepare prepareWeak;
    private OnNetEnd endWeak;

    /**
     * The tags have no meaning here; they go unchanged to the life checker in onPrepare and onEnd
     * so the owner can tell which request started or finished.
     */
    protected String tagStr;
    protected int tagInt;

    /**
     * Last code seen by the three-argument onError; it stays 0 until an error arrives and is not
     * cleared by a later success.
     */
    protected int netCode;

    private boolean flag;

    public boolean isBl() {
        return flag;
    }

    public CommonListNetBack<T> setBl(boolean flag) {
        this.flag = flag;
        return this;
    }

    /**
     * The parse token goes to the base class; setParseToken can replace it later through the
     * inherited type field.
     */
    public CommonListNetBack(ILifeChecker lifeOwner, Type parseToken) {
        super(parseToken);
        setLifeChecker(lifeOwner);
    }

    /**
     * Passes a null parse token to the base class, leaving it to setParseToken.
     */
    public CommonListNetBack(ILifeChecker lifeOwner) {
        super(null);
        setLifeChecker(lifeOwner);
    }

    @Override
    public boolean whenLoginExpiredBackGround() {
        return true;
    }

    @Override
    public void onPrepare() {
        super.onPrepare();
        if (prepareWeak != null)
            prepareWeak.onNetPrepare(this);
        // Read at call time, so it reflects the latest setLifeChecker call; a null result skips
        // the notification.
        ILifeChecker lifeChecker = getLifeChecker();
        if (lifeChecker != null) {
            lifeChecker.onPrepare(tagStr, tagInt, getObj());
        }

    }

    @Override
    public void onEnd() {
        super.onEnd();
        if (endWeak != null)
            endWeak.onNetEnd(this);
        ILifeChecker lifeChecker = getLifeChecker();
        if (lifeChecker != null) {
            lifeChecker.onEnd(tagStr, tagInt, getObj());
        }

    }

    @Override
    public void onSuc(List<T> b) {
        if (sucWeak != null)
            sucWeak.onSuc(b, this);
    }

    @Override
    public void onError(Throwable e, String msg, int code) {
        Log.e("nnnn", "onError: code=" + code + "  msg=" + msg + "  life=" + getWeakObj(lifeWeak));
        this.netCode = code;
        // A user error sets isUserInvalide and hands MainActivity the owner and whether it is
        // still alive, all before the base class sees the error.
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
    public List<T> doInBackground(List<T> o) {
        // The base result is computed once in either branch; the listener's return value replaces
        // it, and with no listener it is returned as is.
        if (backgroundWeak != null)
            return backgroundWeak.onListNetInBackground(super.doInBackground(o), this);
        return super.doInBackground(o);
    }

    /**
     * Narrows the return type so this call can be chained with this class's setters.
     */
    @Override
    public CommonListNetBack<T> setInt1(int i) {
        super.setInt1(i);
        return this;
    }


    /**
     * A null argument is ignored, so an error listener once set cannot be cleared here, unlike the
     * other listener setters, which accept null.
     */
    public CommonListNetBack<T> setOnListGetError(OnListGetError errorWeak) {
        if (errorWeak != null)
            this.errorWeak = errorWeak;
        return this;
    }

    public CommonListNetBack<T> setOnListNetInBackground(OnListNetInBackground<T> backgroundWeak) {
        this.backgroundWeak = backgroundWeak;
        return this;
    }

    public CommonListNetBack<T> setOnListSuc(OnListSuc<T> sucWeak) {
        this.sucWeak = sucWeak;
        return this;
    }

    public CommonListNetBack<T> setOnNetPrepare(OnNetPrepare prepareWeak) {
        this.prepareWeak = prepareWeak;
        return this;
    }

    public CommonListNetBack<T> setOnNetEnd(OnNetEnd endWeak) {
        this.endWeak = endWeak;
        return this;
    }

    public String getTagStr() {
        return tagStr;
    }

    public CommonListNetBack<T> setTagStr(String tagStr) {
        this.tagStr = tagStr;
        return this;
    }

    public CommonListNetBack<T> setParseToken(Type type) {
        this.type = type;
        return this;
    }

    public int getTagInt() {
        return tagInt;
    }

    public CommonListNetBack<T> setTagInt(int tagInt) {
        this.tagInt = tagInt;
        return this;
    }

    /**
     * Re-declared to return this class for chaining; both constructors go through it.
     */
    public CommonListNetBack<T> setLifeChecker(ILifeChecker lifeOwner) {
        super.setLifeChecker(lifeOwner);
        return this;
    }

    public int getNetCode() {
        return netCode;
    }

    public interface OnListSuc<T> {
        void onSuc(List<T> b, CommonListNetBack<T> callBack);
    }

    public interface OnListGetError {
        void onListGetError(Throwable e, String msg, CommonListNetBack<?> callBack);
    }

    public interface OnListNetInBackground<T> {
        List<T> onListNetInBackground(List<T> b, CommonListNetBack<T>  callBack);
    }


    public interface OnNetPrepare {
        void onNetPrepare(CommonListNetBack<?> callBack);
    }

    public interface OnNetEnd {
        void onNetEnd(CommonListNetBack<?> callBack);
    }


}
