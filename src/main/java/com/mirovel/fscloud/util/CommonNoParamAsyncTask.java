/*
 * Runs one background job, given as a callback, on the shared thread pool and reports its start
 * and end to a lifecycle checker held only through a weak reference, so a pending task does not
 * keep that owner alive. Callers chain the setters and then call excute. The background callback
 * runs off the main thread. The post callback and onEnd run only if the checker still exists and
 * reports itself alive. intTag and object are passed unchanged to onPrepare and onEnd so the
 * checker can tell tasks apart.
 */
package com.mirovel.fscloud.util;

import android.os.AsyncTask;

import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.ui.util.ILifeChecker;

import java.lang.ref.WeakReference;

public class CommonNoParamAsyncTask<R> extends AsyncTask<Void, Void, R> {

    public static final String TAG = CommonNoParamAsyncTask.class.getSimpleName();
    private WeakReference<ILifeChecker> lifeCheckerWeak;
    private int i1;
    private int intTag;
    private Object object;


    public CommonNoParamAsyncTask(ILifeChecker checker) {
        lifeCheckerWeak = new WeakReference<>(checker);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Unlike onPostExecute, this step does not ask isLifeAlive; a checker that is still
        // reachable always gets onPrepare.
        ILifeChecker iLifeChecker = WeakParamObj.getWeakObj(lifeCheckerWeak);
        if (iLifeChecker != null) {
            iLifeChecker.onPrepare(TAG, intTag, object);
        }
    }

    private IDoInBackground<R> doInBackground;

    @Override
    protected R doInBackground(Void... voids) {
        // Without a callback the task yields null, and that null still reaches onPostExecute and
        // the post callback.
        if (doInBackground != null) {
            return doInBackground.doInBackground(this);
        }
        return null;
    }


    @Override
    protected void onPostExecute(R result) {
        super.onPostExecute(result);
        ILifeChecker checker = WeakParamObj.getWeakObj(lifeCheckerWeak);
        if (checker != null && checker.isLifeAlive()) {
            if (postExcute != null) {
                postExcute.postExecute(result, this);
            }
            // onEnd follows the post callback, so the checker sees the end only after the result
            // has been handled.
            checker.onEnd(TAG, intTag, object);

        }

    }

    private boolean isAlive() {
        ILifeChecker checker = WeakParamObj.getWeakObj(lifeCheckerWeak);
        return checker != null && checker.isLifeAlive();
    }

    /**
     * executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in parallel with other
     * AsyncTasks instead of queuing serially. Like any AsyncTask, an instance can be started only
     * once; a second call throws IllegalStateException.
     */
    public void excute() {
        executeOnExecutor(THREAD_POOL_EXECUTOR);
    }

    public int getI1() {
        return i1;
    }

    public CommonNoParamAsyncTask<R> setI1(int i1) {
        this.i1 = i1;
        return this;
    }

    public int getIntTag() {
        return intTag;
    }

    public CommonNoParamAsyncTask<R> setIntTag(int intTag) {
        this.intTag = intTag;
        return this;
    }

    public Object getObject() {
        return object;
    }

    public CommonNoParamAsyncTask<R> setObject(Object object) {
        this.object = object;
        return this;
    }

    public interface IDoInBackground<R> {
        R doInBackground(CommonNoParamAsyncTask<R> task);
    }

    public CommonNoParamAsyncTask<R> setDoInBackground(IDoInBackground<R> doInBackground) {
        this.doInBackground = doInBackground;
        return this;
    }

    private IPostExcute<R> postExcute;

    public interface IPostExcute<R> {
        void postExecute(R result, CommonNoParamAsyncTask<R> task);
    }

    public CommonNoParamAsyncTask<R> setPostExcute(IPostExcute<R> postExcute) {
        this.postExcute = postExcute;
        return this;
    }
}
