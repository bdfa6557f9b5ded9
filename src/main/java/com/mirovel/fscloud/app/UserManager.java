/*
 * A lazily created singleton that holds the logged-in user, that user's merchant, a temporary
 * token and a weak application Context. It persists the user as one serialized object in the
 * private file FILE_NAME. init stores the Context and reads the user back in a
 * CommonNoParamAsyncTask. saveLogin writes the user, and logout clears user and merchant and
 * deletes the file. logout and saveLogin(null) find a Context only after init has stored one.
 */
package com.mirovel.fscloud.app;

import android.content.Context;
import android.util.Log;

import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.ui.util.ILifeChecker;
import com.mirovel.fscloud.util.CommonNoParamAsyncTask;
import com.mirovel.fscloud.util.FileUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.lang.ref.WeakReference;

/**
 * <p>Description  : 用户管理类.<p>
 */
public class UserManager {

    public static final String AUTH_TOKEN = "Authorization-token";
    public static final String NEW_TOKEN = "Authorization-refeshtoken";

    /**
     * volatile lets the double-checked locking in getInstance publish a fully constructed instance
     * to other threads.
     */
    private static volatile UserManager instance = null;

    public static final String FILE_NAME = "userTemp";

    private UserBean user;//保存用户信息
    private Merchant merchant;//当前用户监管企业信息
    private String tokenTemp;//保存用户的token,临时变量
    /**
     * Held weakly so the singleton does not keep a Context alive. init sets it, and logout and
     * saveLogin(null) read it.
     */
    private WeakReference<Context> contextWeak;

    /**
     * The second null check inside the class lock stops two threads that both saw null from each
     * creating an instance.
     */
    public static UserManager getInstance() {
        if (instance == null) {
            synchronized (UserManager.class) {
                if (instance == null) {
                    instance = new UserManager();
                }
            }
        }
        return instance;
    }

    /**
     * True whenever a user object is held, whether it came from setUser or from the file read in
     * init.
     */
    public static boolean isLogin() {
        return getInstance().user != null;
    }

    public static void setMerchant(Merchant merchant) {
        getInstance().merchant = merchant;
    }

    public static boolean hasGetMerchant() {
        return getInstance().merchant != null;
    }

    public static Merchant getMerchant() {
        return getInstance().merchant;
    }

    public static boolean isCertificateSuc() {
        return UserManager.getInstance().getMerchant() != null && UserManager.getInstance().getMerchant().isCertificateSuc();
    }

    /**
     * 退出登录.
     */
    public static void logout() {
        UserManager manager = UserManager.getInstance();
        manager.setUser(null);
        manager.merchant = null;
        // Without an earlier init, contextWeak is null, so delUserCache only logs and the saved
        // file stays on disk.
        Context context = instance.contextWeak != null ? instance.contextWeak.get() : null;
        delUserCache(context);
    }

    public void setUser(UserBean user) {
        this.user = user;
    }

    public UserBean getUser() {
        return user;
    }

    public String getTokenTemp() {
        return tokenTemp;
    }

    public void setTokenTemp(String tokenTemp) {
        this.tokenTemp = tokenTemp;
    }

    //================================本地缓存操作================================================

    /**
     * 初始化 APP ，进行一些必要的配置.
     *
     * @param context a {@link Context}
     */
    public static void init(Context context, ILifeChecker checker, int intTag) {
        getInstance();
        // Stores the application Context rather than the caller's own Context.
        instance.contextWeak = new WeakReference<>(context.getApplicationContext());
        CommonNoParamAsyncTask<Void> task = new CommonNoParamAsyncTask<>(checker);
        // The background body gets the Context back from the task's object and deserializes one
        // object from FILE_NAME. It adopts that object only if it is a UserBean.
        task.setDoInBackground((t) -> {
            Object obj;
            FileInputStream fileInputStream = null;
            ObjectInputStream objectInputStream = null;
            try {
                fileInputStream = ((Context) t.getObject()).openFileInput(FILE_NAME);
                objectInputStream = new ObjectInputStream(fileInputStream);
                obj = objectInputStream.readObject();
                Log.e("uuuu", "read user::" + obj);
                if (obj instanceof UserBean)
                    instance.user = (UserBean) obj;
                else
                    Log.e("uuuu", "read user the obj is not user instance");

            } catch (FileNotFoundException e) {
                // A missing file (nothing saved yet, or deleted by delUserCache) is printed and
                // swallowed, as are all read and class errors. In those cases user keeps its
                // previous value.
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                t.setObject(null);
                FileUtil.closes(objectInputStream, fileInputStream);
            }

            return null;
        }).setObject(context).setIntTag(intTag).excute();
    }

    /**
     * 本地缓存 用户信息
     *
     * @param context a {@link Context}
     */
    public synchronized static void saveLogin(Context context) {
        // A null context falls back to the one stored by init. If neither exists, nothing is
        // saved.
        if (context == null) {
            if (instance.contextWeak == null) {
                return;
            }
            context = instance != null ? instance.contextWeak.get() : null;
            if (context == null) {
                return;
            }
        }

        if (instance != null) {
            if (instance.user != null) {
                // Copying the temporary token into the user first means the saved object carries
                // it.
                instance.user.setTokenTemp(instance.tokenTemp);
                CommonNoParamAsyncTask<Void> task = new CommonNoParamAsyncTask<>(null);
                task.setDoInBackground((t) -> {
                    FileOutputStream fileOutputStream = null;
                    ObjectOutputStream objectOutputStream = null;
                    try {
                        // The body reads instance.user when it runs. MODE_PRIVATE replaces any
                        // earlier file, so the file holds only the latest user.
                        fileOutputStream = ((Context) t.getObject()).openFileOutput(FILE_NAME, Context.MODE_PRIVATE);
                        objectOutputStream = new ObjectOutputStream(fileOutputStream);
                        objectOutputStream.writeObject(instance.user);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        t.setObject(null);
                        FileUtil.closes(objectOutputStream, fileOutputStream);
                    }
                    return null;
                }).setObject(context).excute();
            }
        }
    }

    /**
     * 清除 用户信息缓存.
     *
     * @param context
     */
    public synchronized static void delUserCache(Context context) {
        // Without a Context the private file cannot be located, so the method only logs.
        if (context == null) {
            Log.e("uuuu", "delUserCache: context is null");
            return;
        }
        CommonNoParamAsyncTask<Void> task = new CommonNoParamAsyncTask<>(null);
        task.setDoInBackground(new CommonNoParamAsyncTask.IDoInBackground<Void>() {
            @Override
            public Void doInBackground(CommonNoParamAsyncTask<Void> t) {
                // getFileStreamPath resolves the same private file that openFileOutput writes. If
                // that file is missing, delete returns false, and the result is ignored.
                File file = ((Context) t.getObject()).getFileStreamPath(FILE_NAME);
                if (file != null) {
                    try {
                        file.delete();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                return null;
            }
        }).setObject(context).excute();
    }
}
