/*
 * Drives the user's "mine" screen: it shows the portrait and the getClassifiedPhone text, lets the
 * user pick one of the merchant's shops from a popup, and opens the settings, account, auth,
 * punch, code, exam and management screens. Login state and merchant data come from UserManager.
 * askGetMerchant asks for a reload, and onMerchantGeted applies the result by selecting the first
 * shop and updating the title. selectedShop and shouldChangePopDatas are shared by the click
 * paths: a shop pick goes to the server through changeSelectShop, and on success it marks the
 * popup list stale so the next open refreshes the adapter. Results returned from the record and
 * account screens trigger a merchant reload or a portrait reload.
 */
package com.mirovel.fscloud.ui.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.MineSpinnerAdapter;
import com.mirovel.fscloud.adapter.PopShopAdapter;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.base.CommonViewClickListerner;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.bean.VersionInfos;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.activity.AccountActivity;
import com.mirovel.fscloud.ui.activity.AuthActivity;
import com.mirovel.fscloud.ui.activity.PunchActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.activity.SettingActivity;
import com.mirovel.fscloud.ui.activity.WebActivity;
import com.mirovel.fscloud.ui.dia.CodeDiaFrag;
import com.mirovel.fscloud.ui.util.CommonListItemClick;
import com.mirovel.fscloud.ui.widget.MyListPopupWindow;
import com.mirovel.fscloud.util.AppUtil;
import com.mirovel.fscloud.util.DateUtil;
import com.mirovel.fscloud.util.ListUtils;

import java.util.List;

/**
 * The listener interfaces are passed as this through CommonViewClickListerner and
 * CommonListItemClick. onClick handles the "add record" prompt, and the AdapterView onItemClick
 * handles shop picks in the list popup.
 */
public class MineFragment extends BaseMainFragment
        implements BaseAdapter.OnItemClick<Shop>, View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * The Bundle key under which newInstance and setVersionInfos store the version info and
     * onCreate reads it back.
     */
    private static final String ARG_PARAM1 = "param1";
    // 档案请求识别
    public static final int REQUEST_RECORD = 701;
    // 账号请求识别
    public static final int REQUEST_ACCOUNT = 801;
    @BindView(R.id.mine_title_select)
    protected TextView tvSelect;
    private PopupWindow popupWindow;
    /**
     * Created lazily on the first title click, then reused. Its adapter is refreshed only when
     * shouldChangePopDatas is set.
     */
    private MyListPopupWindow listPopupWindow;
    @BindView(R.id.mine_tv_name)
    protected TextView tvName;
    @BindView(R.id.mine_img_ava)
    protected ImageView ivAva;
    private PopShopAdapter adapter;
    private MineSpinnerAdapter spinnerAdapter;
    // 传递过来的参数，用于处理版本更新等
    private VersionInfos versionInfos;
    /**
     * Holds the title's compound drawables while they are hidden because the merchant has no
     * shops. They are put back and this is cleared once shops appear.
     */
    private Drawable[] drawableTemp;
    // 当前选中的 商铺
    private Shop selectedShop;

    public MineFragment() {
        // Required empty public constructor
    }

    /**
     * Arguments are attached only for non-null info, so onCreate leaves versionInfos null when
     * none was passed.
     */
    public static MineFragment newInstance(VersionInfos versionInfos) {
        MineFragment fragment = new MineFragment();
        if (versionInfos != null) {
            Bundle args = new Bundle();
            args.putParcelable(ARG_PARAM1, versionInfos);
            fragment.setArguments(args);
        }
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            versionInfos = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // When the user is not logged in, the portrait and name are left as the layout defines
        // them.
        if (UserManager.isLogin()) {
            loadPortrait(UserManager.getInstance().getUser().getPortrait());
            tvName.setText(UserManager.getInstance().getUser().getClassifiedPhone());
        }
    }

    @Override
    protected void onShow(boolean firstShow, boolean comeFromBack) {
        super.onShow(firstShow, comeFromBack);
        // The merchant is reloaded only while logged in and not when comeFromBack is true.
        if (UserManager.isLogin() && !comeFromBack) {
            askGetMerchant();
            // The text is replaced only when the phone text differs, which avoids a redundant
            // setText on every show.
            if (!TextUtils.equals(UserManager.getInstance().getUser().getClassifiedPhone(), tvName.getText().toString())) {
                tvName.setText(UserManager.getInstance().getUser().getClassifiedPhone());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful return from the record screen reloads the merchant. A successful return
        // from the account screen reloads only the portrait, read again from UserManager.
        if (requestCode == REQUEST_RECORD) {
            if (resultCode == Activity.RESULT_OK) {
                askGetMerchant();
            }
        } else if (requestCode == REQUEST_ACCOUNT) {
            if (resultCode == Activity.RESULT_OK) {
                loadPortrait(UserManager.getInstance().getUser().getPortrait());
            }
        }
    }

    @Override
    protected void whenLoginedReShow(boolean comeFromBack) {
        // Unlike onShow, this trims the current text before comparing, and it reloads the merchant
        // unconditionally.
        if (!TextUtils.equals(UserManager.getInstance().getUser().getClassifiedPhone(), tvName.getText().toString().trim())) {
            tvName.setText(UserManager.getInstance().getUser().getClassifiedPhone());
        }
        getDatas();
    }

    @Override
    protected void whenLoginChanged(boolean isLogin, boolean firstShow) {
        super.whenLoginChanged(isLogin, firstShow);
        Log.i("mmmm", "whenLoginChanged: islogin=" + isLogin + "   m=" + UserManager.hasGetMerchant() + "  \n   " + UserManager.getMerchant());
        if (isLogin) {
            getDatas();
        } else {
            // On logout the selection and title are cleared and the popup is marked stale, so the
            // next open shows the new user's shops instead of the old list.
            shouldChangePopDatas = true;
            selectedShop = null;
            tvSelect.setText("");
        }
    }

    @Override
    public void onMerchantGeted(@Nullable Merchant nnMerchant) {
        // The argument is ignored, and the merchant is read from UserManager instead. With shops
        // [A, B], selectedShop becomes A and the title shows A's name, even if B had been chosen
        // before.
        Merchant merchant = UserManager.getMerchant();
        shouldChangePopDatas = true;
        if (ListUtils.isListValued(merchant.getShops())) {
            selectedShop = merchant.getShops().get(0);
            tvSelect.setText(selectedShop.getShopName());
            if (drawableTemp != null) {
                tvSelect.setCompoundDrawables(drawableTemp[0], drawableTemp[1], drawableTemp[2], drawableTemp[3]);
                drawableTemp = null;
            }
        } else {
            tvSelect.setText(R.string.new_records);
            Drawable[] drawables = tvSelect.getCompoundDrawables();
            // getCompoundDrawables returns four slots. Storing only when the right slot is
            // non-null means a repeated no-shops call, which sees the already-cleared drawables,
            // keeps the saved set instead of overwriting it with nulls.
            if (drawables.length > 3 && drawables[2] != null) {
                drawableTemp = drawables;
            }
            tvSelect.setCompoundDrawables(null, null, null, null);
        }
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.fragment_mine;
    }

    /**
     * The info is written to both the field and the arguments, so a fragment recreated from its
     * arguments gets the latest value.
     */
    public void setVersionInfos(VersionInfos versionInfos) {
        this.versionInfos = versionInfos;
        if (getArguments() == null) {
            Bundle bundle = new Bundle();
            bundle.putParcelable(ARG_PARAM1, versionInfos);
            setArguments(bundle);
        } else {
            getArguments().putParcelable(ARG_PARAM1, versionInfos);
        }
    }

    /**
     * The view is never read, which lets topClick call this with null. The record screen's OK
     * result leads to a merchant reload in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        // 点击了 添加台账
        Intent intent = new Intent(getContext(), RecordKeepingActivity.class);
        startActivityForResult(intent, REQUEST_RECORD);
    }

    @OnClick({R.id.mine_setting, R.id.mine_title_select, R.id.mine_img_ava, R.id.mine_tv_name})
    public void topClick(View v) {
        // Settings receives the version info under "ex_datas" only when it is known.
        if (v.getId() == R.id.mine_setting) {
            Intent intent = new Intent(getContext(), SettingActivity.class);
            if (versionInfos != null) {
                intent.putExtra("ex_datas", versionInfos);
            }
            startActivity(intent);
        } else if (v.getId() == R.id.mine_title_select) {
            // Three cases apply: a loaded merchant with shops opens the shop popup, a loaded
            // merchant with no shops goes straight to the record screen, and an unloaded merchant
            // shows a toast and requests the merchant again.
            if (UserManager.hasGetMerchant()) {
                if (ListUtils.isListValued(UserManager.getMerchant().getShops())) {
                    StringBuilder stringBuilder = new StringBuilder();
                    // This loop only builds the log line of shop names and has no other effect.
                    for (int i = 0; i < UserManager.getMerchant().getShops().size(); i++) {
                        stringBuilder.append(UserManager.getMerchant().getShops().get(i).getShopName()).append("   ");
                    }
                    Log.i("mmmm", "topClick: shops=" + stringBuilder.toString());
                    changShowListPop(UserManager.getMerchant().getShops());
                } else {
                    onClick(null);
                }
            } else {
                toast("商户信息获取中");
                askGetMerchant();
            }
        } else {
            // The avatar and the name both lead here, which is the only case left after settings
            // and the title.
            startActivityForResult(new Intent(getContext(), AccountActivity.class), REQUEST_ACCOUNT);
        }
    }

    @OnClick({R.id.mine_real_auth, R.id.mine_manage_info, R.id.mine_my_code, R.id.mine_test_history, R.id.mine_punch_card})
    public void itemClick(View view) {
        switch (view.getId()) {
            case R.id.mine_real_auth:
                AuthActivity.startNew(getContext());
                break;
            case R.id.mine_manage_info:
                // Management, code and punch all require a shop, which checkRecordDatas confirms
                // or reports with a toast.
                if (checkRecordDatas()) {
                    toManagement();
                }
                break;
            case R.id.mine_my_code:
                if (checkRecordDatas()) {
                    showCodeDialog();
                }
                break;
            case R.id.mine_test_history:
                // The exam history lives in a separate app, identified by package name. The user's
                // phone number and the page name are handed to it.
                if (!AppUtil.isApkInstalled(getContext(), "com.foodsafetyapp")) {
                    toast("请先安装食安考试APP！");
                    break;
                }
                String phoneNum = UserManager.getInstance().getUser().getPhoneNum();
                AppUtil.skipToExam(getContext(), "com.foodsafetyapp", phoneNum, "MyExamPage");
                break;

            case R.id.mine_punch_card:
                if (!checkRecordDatas()) {
                    break;
                }
                // This fallback cannot fail on an empty list, because checkRecordDatas returned
                // true, so either selectedShop is set or the shop list has entries.
                if (selectedShop == null) {
                    selectedShop = UserManager.getMerchant().getShops().get(0);
                }
                PunchActivity.startNew(this, selectedShop.getShopId());
                break;
        }
    }

    private void getDatas() {
        askGetMerchant();
    }

    private void loadPortrait(String url) {
        // avatars() is a chained option on the GlideApp request, applied before the image is
        // loaded into ivAva.
        GlideApp.with(this).load(url).avatars().into(ivAva);
    }

    private boolean checkRecordDatas() {
        // The merchant is read only when no shop is selected. Otherwise a selected shop alone is
        // enough to return true.
        if (selectedShop != null || ListUtils.isListValued(UserManager.getMerchant().getShops())) {
            return true;
        } else {
            toast(R.string.no_record_please_record_first);
            return false;
        }
    }

    /**
     * elapsedRealtime at which listPopupWindow was last dismissed.
     */
    private long preDismissTime;

    private void showCodeDialog() {
        // With no shop selected, the first shop of the merchant is taken and kept as the
        // selection. With no shops at all, only a toast is shown.
        if (selectedShop == null) {
            if (!ListUtils.isListValued(UserManager.getMerchant().getShops())) {
                toast("你还没有店铺信息，可以添加备案");
                return;
            } else {
                selectedShop = UserManager.getMerchant().getShops().get(0);
            }
        }
        // showNow adds the dialog synchronously under the tag "code".
        CodeDiaFrag.newInstance(selectedShop.getShopId(), selectedShop.getTenantId()).showNow(getFragmentManager(), "code");
    }

    private void toManagement() {
        if (selectedShop == null) {
            if (!ListUtils.isListValued(UserManager.getMerchant().getShops())) {
                toast("你还没有经营信息，可以添加备案");
                return;
            } else {
                selectedShop = UserManager.getMerchant().getShops().get(0);
            }
        }
        getH5Info(selectedShop.getShopId());
    }

    /**
     * tag and time are the shopId and day time sent in getH5Info. A null result, on both the error
     * and success paths, toasts only while logged in, so a logout that happens mid-request stays
     * silent.
     */
    private void onH5InfoGetResult(String tag, long time, @Nullable H5Data h5Data) {
        if (h5Data == null) {
            if (UserManager.isLogin()) {
                toast("获取相关信息失败");
            }
            return;
        }
        // The path template gets the encrypted data as token (%1$s), the request time as time
        // (%2$d) and the shop id as rsn (%3$s).
        WebActivity.startNew(getContext(),h5Data.getServerIp(), "/app/management.html?token=%1$s&time=%2$d&rsn=%3$s", h5Data.getEncryptData(), tag, time);
    }

    /**
     * Set on logout, after a shop change and whenever the merchant arrives. Cleared once an
     * adapter has taken the new list.
     */
    boolean shouldChangePopDatas;

    private void changShowListPop(List<Shop> shopList) {
        // A click arriving within 300 ms of the last dismissal is ignored. For example, with a
        // dismissal at 10,000 ms, a click at 10,150 gives 150 < 300 and returns without reopening.
        if (SystemClock.elapsedRealtime() - preDismissTime < 300) {
            return;
        }
        // On first creation the adapter gets shopList directly and the stale flag is not cleared,
        // so the next open calls setDatas once more.
        if (listPopupWindow == null) {
            listPopupWindow = new MyListPopupWindow(getContext());
            View layout = LayoutInflater.from(getContext()).inflate(R.layout.spinner_add, null);
            layout.setOnClickListener(new CommonViewClickListerner(this));
            listPopupWindow.setPromptView(layout);
            listPopupWindow.setPromptPosition(ListPopupWindow.POSITION_PROMPT_BELOW);
            listPopupWindow.setAnchorView(tvSelect);
            spinnerAdapter = new MineSpinnerAdapter(getContext(), shopList);
            listPopupWindow.setAdapter(spinnerAdapter);
            listPopupWindow.setOnItemClickListener(new CommonListItemClick(this));
            // The dismissal time recorded here feeds the 300 ms guard above.
            listPopupWindow.setOnDismissListener(() -> {
                Log.i("ssss", "onDismiss: ");
                preDismissTime = SystemClock.elapsedRealtime();
            });
        } else if (shouldChangePopDatas) {
            spinnerAdapter.setDatas(getContext(), shopList);
            spinnerAdapter.notifyDataSetChanged();
            shouldChangePopDatas = false;
        }
        Log.i("ssss", "changShowPop2: isShowing=" + listPopupWindow.isShowing());
        // Each call that passes the guard toggles the popup: it closes the popup if it is shown
        // and opens it otherwise.
        if (listPopupWindow.isShowing()) {
            listPopupWindow.dismiss();
        } else {
            listPopupWindow.show(getContext());
        }
    }

    /**
     * 显示商家选择的 pop
     */
    private void changShowPop(List<Shop> shopList) {
        // This works like changShowListPop but uses a full-screen PopupWindow with a RecyclerView,
        // and it has no dismissal-time guard. The pop_last view is wired to onClick, which opens
        // the record screen.
        if (popupWindow == null) {
            View inflate = LayoutInflater.from(getContext()).inflate(R.layout.pop_shop_select, null);
            // Being focusable lets back and outside touches dismiss it.
            popupWindow = new PopupWindow(inflate, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            popupWindow.setFocusable(true);
            RecyclerView popRec = inflate.findViewById(R.id.pop_shop_list);
            inflate.findViewById(R.id.pop_last).setOnClickListener(new CommonViewClickListerner(this));
            popRec.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
            popRec.setItemAnimator(new DefaultItemAnimator());
            //添加分割线
            popRec.addItemDecoration(new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
            adapter = new PopShopAdapter(getContext(), shopList).setOnItemClick(this);
            popRec.setAdapter(adapter);
        } else if (shouldChangePopDatas) {
            adapter.setDatas(shopList);
            adapter.notifyDataSetChanged();
            shouldChangePopDatas = false;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        } else {
            popupWindow.showAsDropDown(tvSelect);
        }
    }

    private void getQRCodeUrl(String shopId, String tenantId) {
        // Both ids must be non-empty, or the request is skipped with a toast.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(tenantId)) {
            toast("参数错误");
            return;
        }
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("shopId", shopId);
        param.put("tenantId", tenantId);
        NetUtils.getNetAdapter().getSingleWithParam("app/shop/qr/code", param,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetSuc((result, back) -> {
                })
        );
    }

    /**
     * 从服务器获取 经营管理信息的h5
     *
     * @param shopId
     */
    protected void getH5Info(String shopId) {
        if (TextUtils.isEmpty(shopId)) {
            toast("rsn 错误");
            return;
        }
        // shopId and currTime travel on the callback through setStr1 and setaLong, so
        // onH5InfoGetResult receives exactly the values that were sent.
        long currTime = DateUtil.getCurrentDayTime();
        NetUtils.getNetAdapter().getH5Data(shopId, String.valueOf(currTime),
                new CommonObjNetBack<H5Data>(this).setStr1(shopId).setaLong(currTime)
                        .setOnNetGetError((e, msg, info) -> {
                            toast(msg);
                            // On error, the server message is shown first. Passing null then adds
                            // a second, generic toast if the user is still logged in.
                            onH5InfoGetResult(info.getStr1(), info.getaLong(), null);
                        })
                        .setOnNetSuc((result, info) -> {
                            onH5InfoGetResult(info.getStr1(), info.getaLong(), result);
                        }));
    }

    /**
     * 商家选择 item 点击事件
     *
     * @param position 位置
     * @param id       该 id 无用
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes the merchant's current shop list, which must be in the same order as
        // the list spinnerAdapter shows.
        Shop shop = UserManager.getMerchant().getShops().get(position);
        // Picking the shop that is already selected sends no request. With no selection yet, any
        // pick goes to the server.
        if (selectedShop != null) {
            if (!selectedShop.getShopId().equals(shop.getShopId())) {
                changeSelectShop(shop);
            }
        } else {
            changeSelectShop(shop);
        }
    }

    /**
     * 改变所选择的 商铺
     *
     * @param shop 目标 商铺
     */
    protected void changeSelectShop(Shop shop) {
        // On success the selection and title change, the popup is marked stale and closed. The
        // merchant is reloaded at the end only when the request succeeded. listPopupWindow exists
        // here because the click came from it.
        NetUtils.getNetAdapter().changeShop(shop.getShopId(),
                new CommonObjNetBack<SingleData>(this)
                        .setObj(shop)
                        .selfEndCalledEnd()
                        .setOnNetSuc((result, back) -> {
                            // The picked shop is recovered from the callback through setObj, not
                            // captured from the method parameter.
                            selectedShop = (Shop) back.getObj();
                            tvSelect.setText(selectedShop.getShopName());
                            shouldChangePopDatas = true;
                            listPopupWindow.dismiss();
                        })
                        .setOnNetGetError((e, msg, back) -> {
                            // A generic "change failed" text is shown when the server sends no
                            // message.
                            toast(TextUtils.isEmpty(msg) ? "更改失败" : msg);
                        }).setOnNetEnd((back) -> {
                    // The end hook runs after both outcomes, but it reloads the merchant only when
                    // the request succeeded. That reload then resets the selection to the first
                    // shop through onMerchantGeted.
                    if (back.isNetSuc()) {
                        askGetMerchant();
                    }
                })
        );
    }

    @Override
    public void onItemClick(Shop item, int position) {

    }
}
