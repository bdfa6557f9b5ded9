/*
 * Process-wide entry point to the network layer. It is a lazily created singleton that wraps a
 * RetrofitNetServer and forwards each INetServer call to it unchanged. The INetAdapter view is set
 * only if that server also implements INetAdapter; otherwise getNetAdapter returns null. The
 * static helpers query the platform ConnectivityManager for the current connection type and Wi-Fi
 * availability. They need no instance.
 */
package com.mirovel.fscloud.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkInfo;
import android.os.Build;

import com.mirovel.fscloud.net.retrofit.RetrofitNetServer;

/**
 * 网络请求入口，默认使用retrofit实现
 */
public class NetUtils implements INetServer{

    /**
     * The field is volatile so that double-checked locking publishes a fully built instance to
     * other threads.
     */
    private static volatile NetUtils instance;
    private INetServer netServerImpl;
    private INetAdapter netAdapter;

    /**
     * Goes through getInstance rather than this. Because the constructor is private, both always
     * refer to the same single object.
     */
    public INetServer getNetServerImpl() {
        return getInstance().netServerImpl;
    }
    public static INetAdapter getNetAdapter() {
        return getInstance().netAdapter;
    }

    /**
     * The first null check skips the lock on every later call. The second check, inside the lock,
     * stops two threads that both saw null from each creating an instance.
     */
    public static NetUtils getInstance() {
        if (instance == null) {
            synchronized (NetUtils.class) {
                if (instance == null) {
                    instance = new NetUtils(new RetrofitNetServer());
                }
            }
        }
        return instance;
    }

    private NetUtils( INetServer netServerImpl) {
        this.netServerImpl = netServerImpl;
        // The adapter is a cast of the same server object, not a separate one.
        if(netServerImpl instanceof INetAdapter){
            this.netAdapter=(INetAdapter)netServerImpl;
        }
    }

    @Override
    public void setContext(Context context) {
        netServerImpl.setContext(context);
    }

    @Override
    public boolean hasSetContext() {
        return netServerImpl.hasSetContext();
    }

    @Override
    public <T> void get(String url, INetCallback<T> netCallback) {
        netServerImpl.get(url,netCallback);
    }

    @Override
    public <T> void post(String url, Params params, INetCallback<T> netCallback) {
        netServerImpl.post(url,params,netCallback);
    }

    /**
     * 获取网络类型：-1 无网络，1 wifi，2 移动网络，3 cmnet
     */
    public static int GetNetype(Context context) {
        // Stays -1 when there is no active network, or when the active type is neither mobile nor
        // Wi-Fi, for example ethernet.
        int netType = -1;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo==null){
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            // A mobile network whose extra info equals "cmnet", ignoring case, gives 3. Any other
            // mobile network gives 2, including one with null extra info, since equalsIgnoreCase
            // on the literal accepts null.
            if ("cmnet".equalsIgnoreCase(networkInfo.getExtraInfo())) {
                netType = 3;
            }
            else {
                netType = 2;
            }
        }
        else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * 获取网络类型
     * @param context
     * @return
     */
    public static String GetNetName(Context context) {
        String netName="NONE";
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        if(networkInfo==null){
            return netName;
        }

        // Returns the platform's type name, such as "WIFI" or "MOBILE". "NONE" is returned only
        // when there is no active network.
        return networkInfo.getTypeName();
    }
       /**  
     * 判断WIFI网络是否可用  
     *   
     * @param context  
     * @return  
     */  
    public static boolean isWifiConnected(Context context) {
        // A null context returns false without touching any system service.
        if (context != null) {
            ConnectivityManager mConnectivityManager = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo mWiFiNetworkInfo;
            // On API 21 and later, the method scans all networks and stops at the first Wi-Fi one.
            // Older versions look up Wi-Fi by type directly.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Network[] activeNetwork = mConnectivityManager.getAllNetworks();
                if (null != activeNetwork && activeNetwork.length > 0) {
                    mWiFiNetworkInfo = null;
                    for (int i = 0; i < activeNetwork.length; i++) {
                        NetworkInfo mNetworkInfo = mConnectivityManager.getNetworkInfo(activeNetwork[i]);
                        if (null != mNetworkInfo) {
                            if (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                                mWiFiNetworkInfo = mNetworkInfo;
                                break;
                            }
                        }

                    }
                } else {
                    mWiFiNetworkInfo = null;
                }

            } else {
                mWiFiNetworkInfo = mConnectivityManager
                        .getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            }
            if (mWiFiNetworkInfo != null) {
                // Reports isAvailable, not isConnected, of the Wi-Fi network that was found.
                return mWiFiNetworkInfo.isAvailable();
            }
        }
        return false;
    }
}
