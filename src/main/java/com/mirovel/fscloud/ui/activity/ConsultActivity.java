/*
 * Runs the online-consulting screen: tapping the record entry fetches service IM info from the
 * server, logs the user into the chat client if needed, and opens ChatActivity for the first entry
 * whose TencentIM JSON parses. For users without shops a location fix is needed first. onCreate
 * asks for location permission through ConsultActivityPermissionsDispatcher, the location client
 * reports fixes to onResiverLoc, and getInfo coordinates the two so that a tap made before a fix
 * is replayed once a complete address arrives. The paths share shouldLocation, location,
 * hasCallGetInfo and the location client, which onDestroy stops.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.collection.ArrayMap;

import butterknife.OnClick;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.IMInfo;
import com.mirovel.fscloud.bean.TencentIM;
import com.mirovel.fscloud.im.CommonIMCallback;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.util.ListUtils;
import com.google.gson.Gson;
import com.hyphenate.chat.ChatClient;
import com.hyphenate.helpdesk.easeui.util.IntentBuilder;

import java.lang.ref.WeakReference;

import permissions.dispatcher.PermissionRequest;

/**
 * desc 咨询
 */
public class ConsultActivity extends BaseCurrencyTitleActivity {
    /**
     * Entry chosen by the last successful getIMInfo response and handed to checkAndLogIM.
     */
    private IMInfo infoTemp; // 与商家的通信信息
    private TencentIM imTemp;
    /**
     * Created lazily by getValuedGson and reused for every TencentIM parse.
     */
    private Gson gson;
    /**
     * Optional title taken from EX_CHATTITLE; when it is empty, toChat falls back to the service's
     * TencentName.
     */
    private String chatTitleTemp;
    /**
     * Intent extra key that callers use to override the chat screen title.
     */
    public static final String EX_CHATTITLE = "ex_chat_title";
    /**
     * Set only while shouldLocation is true and a tap is waiting for a fix; cleared once the
     * deferred request is sent.
     */
    private boolean hasCallGetInfo; // 如果未定位就请求商家列表，那么定位成功后再请求
    /**
     * True only when the merchant has no shops; it decides both whether getInfo waits for a fix
     * and whether getIMInfo sends address fields.
     */
    private boolean shouldLocation; // 特殊 商家请求 不需要定位
    private final Object IMSync = new Object();
    /**
     * Stays null until onResiverLoc accepts a fix with all five address parts.
     */
    private BDLocation location; // 定位对象

    // 成员变量
    public LocationClient mLocationClient = null;
    private MyLocationListener myListener = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.online_consulting);
        // A merchant with a valued shop list skips location entirely, leaving shouldLocation
        // false.
        if (!ListUtils.isListValued(UserManager.getMerchant().getShops())) {
            // 不是商家front，使用定位解决方案做预请求
            shouldLocation = true;
            ConsultActivityPermissionsDispatcher
                    .locationWithPermissionCheck(this);
        }

        Intent intent = getIntent();
        if (intent != null && intent.hasExtra(EX_CHATTITLE)) {
            chatTitleTemp = intent.getStringExtra(EX_CHATTITLE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Hands the result to the dispatcher, which calls location(), locationNever() or
        // locationDeni().
        ConsultActivityPermissionsDispatcher.onRequestPermissionsResult(
                this, requestCode, grantResults);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener before stopping so that no further fix reaches this activity
        // after destruction.
        if (mLocationClient != null) {
            if (myListener != null) {
                mLocationClient.unRegisterLocationListener(myListener);
                myListener = null;
            }
            mLocationClient.stop();
        }
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_consult;
    }

    @OnClick({R.id.consult_record})
    public void itemClick(View v) {
        switch (v.getId()) {
            case R.id.consult_record:
                // A tap is never a location callback, so isLocEnd is false.
                getInfo(false);
                break;
        }
    }

    /**
     * Called by the dispatcher once permission is held; each call builds a new client and listener
     * and starts repeated fixes.
     */
    void location() {
        myListener = new MyLocationListener(this);
        mLocationClient = new LocationClient(getApplicationContext());
        initLocationClient();
        mLocationClient.registerLocationListener(myListener);
        mLocationClient.start();
    }

    /**
     * Rationale hook that proceeds straight to the system permission request without showing an
     * explanation.
     */
    void locationRation(PermissionRequest request) {
        request.proceed();
    }

    /**
     * Called when permission is denied but can still be asked for again.
     */
    void locationDeni() {
        toast("请允许定位用以获取服务信息");
    }

    /**
     * Called when permission is denied and the system will no longer show the prompt.
     */
    void locationNever() {
        toast("请在设置中允许定位，才能提供继续服务");
    }

    private void initLocationClient() {
        // Asks for bd09ll coordinates with address details; the address is needed because
        // isLocationValued rejects fixes missing any address part.
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度
        option.setCoorType("bd09ll");// 可选，默认gcj02
        option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
        // A 1000 ms span makes the client deliver fixes repeatedly until stop() is called.
        option.setScanSpan(1000);// 可选，设置发起定位请求的间隔，单位ms
        option.setOpenGps(true);// 可选，设置是否使用gps，默认false
        option.setLocationNotify(true);// 可选，设置是否当gps有效时按照1S1次频率输出GPS结果
        option.setIgnoreKillProcess(false);// 设置定位SDK内部是否在杀死进程时，停止后台定位。默认是true，即停止搜索。
        option.SetIgnoreCacheException(false);// 可选，设置是否收集Crash信息，默认收集
        // 5 * 60 * 1000 = 300000 ms, the five minutes noted below.
        option.setWifiCacheTimeOut(5 * 60 * 1000);
        // 设置为5min
        // 如果设置了该接口，首次启动定位时，会先判断当前WiFi是否超出有效期，若超出有效期，会先重新扫描WiFi，然后定位
        option.setEnableSimulateGps(false);// 设置是否需要过滤GPS仿真结果，默认需要，即参数为false
        // Must be applied before start(), which location() ensures by calling this first.
        mLocationClient.setLocOption(option);
    }

    private Gson getValuedGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    /**
     * 获取咨询对应的信息，如果在此之前就要发起获取商家列表，那么需要先等待定位结束
     *
     * @param isLocEnd 当前调用是否是定位的回调
     */
    private synchronized void getInfo(boolean isLocEnd) {
        // Taps and location callbacks both enter here under the activity's lock. Example: a tap
        // before any fix sets hasCallGetInfo and starts the client; a later complete fix calls
        // getInfo(true), which sends getIMInfo and clears the flag; without a pending tap the true
        // branch just returns.
        if (isLocEnd) {
            if (!hasCallGetInfo) {
                return;
            }
            getIMInfo();
            hasCallGetInfo = false;
        } else {
            if (shouldLocation) {
                // A cached fix is reused, so later taps do not locate again.
                if (location != null) {
                    getIMInfo();
                } else {
                    hasCallGetInfo = true;
                    if (mLocationClient == null) { // 定位权限未允许，再次申请
                        ConsultActivityPermissionsDispatcher.locationWithPermissionCheck(this);
                        return;
                    }
                    // Restarts the client if an accepted fix or an error has stopped it.
                    boolean started = mLocationClient.isStarted();
                    if (!started) {
                        mLocationClient.start();
                    }
                }
            } else {
                getIMInfo();
            }
        }

    }

    /**
     * 获取商家的信息
     */
    private void getIMInfo() {
        ArrayMap<String, Object> params = new ArrayMap<>();
        // Address fields are added only when location is required, and getInfo reaches this point
        // in that case only after location is set.
        if (shouldLocation) {
            params.put("province", location.getProvince());
            params.put("city", location.getCity());
            params.put("treetNumber", location.getStreetNumber());
            params.put("district", location.getDistrict());
            params.put("street", location.getStreet());
        }
        // The background stage marks the chosen entry, the success stage acts on it, and the error
        // stage shows the server message.
        NetUtils.getNetAdapter().getIMInfos(params,
                new CommonListNetBack<IMInfo>(this)
                        .setOnListSuc((data, back) -> {
                            Object backObj = back.getObj();
                            // If no entry parsed, the object is not an IMInfo and nothing further
                            // happens.
                            if (backObj instanceof IMInfo) {
                                infoTemp = (IMInfo) backObj;
                                checkAndLogIM(infoTemp);
                            }
                        })
                        .setOnListNetInBackground((data, back) -> {
                            // Null entries, entries with empty TencentIM and entries whose JSON
                            // fails to parse are skipped; each parsed entry gets its imObj set.
                            if (ListUtils.isListValued(data)) {
                                for (int i = 0; i < data.size(); i++) {
                                    IMInfo info = data.get(i);
                                    if (info == null || TextUtils.isEmpty(info.getTencentIM())) continue;
                                    try {
                                        TencentIM imTemp = getValuedGson().fromJson(info.getTencentIM(), TencentIM.class);
                                        if (imTemp != null) {
                                            // Only the first parsed entry becomes the choice;
                                            // later entries never replace it.
                                            if (back.getObj() == null) {
                                                back.setObj(info);
                                            }
                                            info.setImObj(imTemp);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            return data;
                        })
                        .setOnListGetError((status, error, back) -> {
                            toast(error);
                        })
        );
    }

    /**
     * 确保在登录上腾讯的情况下再进行以下的流程
     */
    private boolean checkAndLogIM(IMInfo info) {
        // Rejects info without a parsed imObj, since toChat reads getImObj().getImId().
        if (info == null || info.getImObj() == null) {
            toast("服务信息错误");
            return false;
        }
        // When already logged in it goes straight to chat and returns true; otherwise login
        // completes later through the callback and this returns false.
        if (ChatClient.getInstance().isLoggedInBefore()) {
            toChat(info);
            return true;
        } else {
            final CommonIMCallback callback = new CommonIMCallback()
                    .setOnIMSuc(back -> {
                        toChat(back.getImInfo());
                    })
                    .setOnIMError((code, error, back) -> {
                        Log.w("cccc", "onIMError:  code=" + code + "   error=" + error);
                        if (code == 204) {  //用户不存在
                            // Registration loops back through checkAndLogIM with the same info, so
                            // a successful register leads to login and then chat.
                            register(back.getImInfo());
                        } else {
                            toast(error);
                        }
                    })
                    .setImInfo(info);
            ChatClient.getInstance().login(UserManager.getInstance().getUser().getUserId(),
                    "fscloud", callback);
        }
        return false;
    }

    /**
     * Registers the current user id with the chat client; on success it retries checkAndLogIM.
     */
    private void register(IMInfo imInfo) {
        final CommonIMCallback callback = new CommonIMCallback()
                .setOnIMSuc(back -> {
                    checkAndLogIM(back.getImInfo());
                }).setOnIMError((code, error, back) -> {
                    if (code == 202) {
                        toast("未开发注册");
                    }
                }).setImInfo(imInfo);
        ChatClient.getInstance().register(UserManager.getInstance().getUser().getUserId(),
                "fscloud", callback);
    }

    /**
     * 通知跳转页面并传递数据
     *
     * @param info 服务信息
     */
    private void toChat(IMInfo info) {
        // Passes the parsed IM id as the service number, plus the chosen title, to ChatActivity.
        startActivity(new IntentBuilder(this)
                .setTargetClass(ChatActivity.class)
                .setServiceIMNumber(info.getImObj().getImId())
                .setTitleName(TextUtils.isEmpty(chatTitleTemp) ? info.getTencentName() : chatTitleTemp)
                .build()
        );
    }

    /**
     * 实现定位回调监听
     */
    private static class MyLocationListener extends BDAbstractLocationListener {
        /**
         * Weak so that the location client holding this listener does not keep the activity alive.
         */
        private WeakReference<ConsultActivity> acWeak;

        public MyLocationListener(ConsultActivity ac) {
            acWeak = new WeakReference<>(ac);
        }

        @Override
        public void onReceiveLocation(BDLocation location) {
            // When getWeakObj yields null the fix is dropped.
            ConsultActivity activity = BaseActivity.getWeakObj(acWeak);
            if (activity != null) {
                activity.onResiverLoc(location);
            }
        }
    }

    private void onResiverLoc(BDLocation location) {
        int errorCode = location.getLocType();
        String province = location.getProvince(); //省份
        String city = location.getCity(); //城市
        String street = location.getStreet(); //街道
        String district = location.getDistrict(); //区县
        String streetNumber = location.getStreetNumber(); //门牌
        Log.i("llll", "onResiverLoc: loc=\n"
                + "code=" + errorCode + "," + "province:" + province + "," +
                "city:" + city + "," + "street:" + street + "," + "district:" + district +
                "," + "streetNum:" + streetNumber);

        // GPS, network and offline fixes are used only with a complete address; an incomplete one
        // is ignored while the client keeps running, so the next fix is tried.
        int locType = location.getLocType();
        switch (locType) {
            case BDLocation.TypeGpsLocation:
            case BDLocation.TypeNetWorkLocation:
            case BDLocation.TypeOffLineLocation:
                // 地址信息完整才使用该定位结果
                if (isLocationValued(location)) {
                    this.location = location;
                    getInfo(true);
                    // Stopping after the first accepted fix ends repeated updates while location
                    // stays cached.
                    mLocationClient.stop();
                }
                break;
            default:
                // Any other type is treated as an error and shown to the user.
                toastLocError(locType);
                mLocationClient.stop(); // 再次点击咨询时重新定位
                break;
        }

    }

    /** 判断地址信息是否完整 */
    private boolean isLocationValued(BDLocation location) {
        // All five parts must be non-empty, and TextUtils.isEmpty treats null as empty.
        return !TextUtils.isEmpty(location.getProvince()) && !TextUtils.isEmpty(location.getCity()) &&
                !TextUtils.isEmpty(location.getDistrict()) && !TextUtils.isEmpty(location.getStreet()) &&
                !TextUtils.isEmpty(location.getStreetNumber());
    }

    /**
     * 提示对应错误
     *
     * @param errorCode 定位类型
     */
    private void toastLocError(int errorCode) {
        // Maps each location error type to a user message, with a generic message for any other
        // type.
        switch (errorCode) {
            case BDLocation.TypeOffLineLocation:
            case BDLocation.TypeNetWorkLocation:
                toast("");
                break;
            case BDLocation.TypeNetWorkException:
                toast("网络异常，请确认当前测试手机网络是否通畅，尝试重新请求定位");
                break;
            case BDLocation.TypeCriteriaException:
                toast("无法获取有效定位依据，请检查运营商网络或者WiFi网络是否正常开启，尝试重新请求定位");
                break;
            case BDLocation.TypeServerCheckKeyError:
                toast("AK不存在或者非法");
                break;
            case BDLocation.TypeServerDecryptError:
                toast("请求串密文解析失败");
                break;
            case BDLocation.TypeOffLineLocationFail:
                toast("离线定位失败");
                break;
            case BDLocation.TypeServerError:
                toast("服务端定位失败");
                break;
            default:
                toast("未知错误");
                break;
        }
    }
}
