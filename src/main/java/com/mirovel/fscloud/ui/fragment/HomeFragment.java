/*
 * Drives the home screen: a banner of the merchant's shops on top and a two-column grid of feature
 * items below. Item data is parsed once in onCreate into three lists, and the banner's selected
 * shop chooses which list the grid shows. Login state and merchant loading come through base-class
 * callbacks, which toggle the banner, the title and the login prompt. Clicking a shop posts a
 * clock-in. Clicking an item fetches its records and then opens a list screen, a web page, the
 * record-keeping screen or a toast, depending on how many records come back.
 */
package com.mirovel.fscloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import androidx.collection.ArrayMap;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.listener.OnPageChangeListener;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.HomeItemAdapter;
import com.mirovel.fscloud.adapter.HomeShopBannerAdapter;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.HomeItemBean;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.activity.ListActivity;
import com.mirovel.fscloud.ui.activity.RecordKeepingActivity;
import com.mirovel.fscloud.ui.activity.WebActivity;
import com.mirovel.fscloud.ui.util.HomeItemTransDecoration;
import com.mirovel.fscloud.util.AppUtil;
import com.mirovel.fscloud.util.DateUtil;
import com.mirovel.fscloud.util.DpDxUtil;
import com.mirovel.fscloud.util.ListUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HomeFragment extends BaseMainFragment implements BaseAdapter.OnItemClick<Shop>, HomeShopBannerAdapter.IBannerItemCallBack {
    private static final String TAG = HomeFragment.class.getSimpleName();

    /**
     * Attaches an empty Bundle so the fragment always has arguments, even though none are read
     * here.
     */
    public static HomeFragment newInstance() {

        HomeFragment fragment = new HomeFragment();
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    protected boolean isMainHome() {
        return true;
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.fragment_home;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseItemDatas();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        logChildId();
        // The listener keeps the last scroll state, so a page selection only changes the grid once
        // the banner is idle.
        rvStores.setOnPageChangeListener(new OnPageChangeListener() {
            private int stateTemp;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                Log.i(TAG, "onScrollStateChanged: state=" + newState);
                stateTemp = newState;
            }

            @Override
            public void onPageSelected(int position) {
                // A state of 0 is RecyclerView's idle state, so pages passed mid-scroll are
                // ignored; the shop is looked up by position in the cached merchant's shop list.
                if (stateTemp == 0 && UserManager.hasGetMerchant()) {
                    rvStores.getCurrentItem();
                    Shop shop = ListUtils.getValue(UserManager.getMerchant().getShops(), position);
                    if (shop != null) {
                        setItemsShow((shop.isGroupBanquet() ? MODE_GROUP : MODE_OTHER));
                        // Remembers the shown shop so that later askGetMerchant calls can pass it
                        // back.
                        curentShopIdTemp = shop.getShopId();
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

            }
        });
        // The first drawable marks unselected pages and the second marks the selected one.
        rvStores.setPageIndicator(new int[]{R.drawable.cicle_indicator_normal, R.drawable.cicle_indicator_select});
        rvStores.setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.ALIGN_PARENT_RIGHT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The grid is rebuilt on the next view, which gets a new RecyclerView.
        itemAdapter = null;
        // -1 matches no mode, so the first setItemsShow after the view is rebuilt isn't skipped by
        // its same-mode check.
        itemMode = -1;
        if (rvStores != null) {
            // Detaches the page listener, whose onPageSelected would otherwise keep calling into
            // this fragment after its view is gone.
            rvStores.setOnPageChangeListener(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onShow(boolean isFirstShow, boolean comeFromBack) {
        // Refreshed on every show; punch sends this value as createTime, so a clock-in carries the
        // day of the latest show.
        currentDay = DateUtil.getCurrentDayStr();
        super.onShow(isFirstShow, comeFromBack);
    }

    @Override
    protected void whenLoginedReShow(boolean comeFromBack) {
        askGetMerchant(curentShopIdTemp);
    }

    @Override
    public void onMerchantGeted(Merchant merchant) {
        whenMerchantGeted(merchant);
    }

    @Override
    public void onMerchantGettedFailed() {
        // Falls back to the cached merchant, which may be null; whenMerchantGeted then shows the
        // all-items grid.
        onMerchantGeted(UserManager.getMerchant());
    }


    @Override
    protected void whenFirstShowUnLogin() {
        setItemsShow(MODE_ALL);
    }

    @Override
    public boolean isLifeAlive() {
        Log.i(TAG, "isLifeAlive: stat=" + getLifecycle().getCurrentState());
        return super.isLifeAlive();
    }

    /**
     * Grid modes: all items, items for group-banquet shops, and items for other shops;
     * getItemListByMode maps each one to its list.
     */
    private static final int MODE_ALL = 0;
    private static final int MODE_GROUP = 1;
    private static final int MODE_OTHER = 2;

    private int itemMode = -1;

    /**
     * Builds the grid on the first call after the view is created and swaps its data on later
     * calls. A repeated mode is a no-op, so paging between two shops of the same kind doesn't
     * reload the grid.
     */
    private synchronized void setItemsShow(int mode) {
        Log.i(TAG, "setItemsShow: hhhh  mode=" + mode + "   item mode=" + itemMode);
        if (mode == itemMode) return;
        if (itemAdapter == null) {
            itemAdapter = new HomeItemAdapter(getContext(), getItemListByMode(mode));
            itemAdapter.setOnItemClick(itemClick);
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
            int dpItem = DpDxUtil.dp2px(getContext(), 14);
            // Spacing in px comes from 12dp and two 14dp values; the decoration is added only when
            // the adapter is created, so it isn't stacked again on later mode switches.
            recyclerView.addItemDecoration(new HomeItemTransDecoration(DpDxUtil.dp2px(getContext(), 12), dpItem, dpItem));
            recyclerView.setAdapter(itemAdapter);
        } else {
            itemAdapter.setDatas(getItemListByMode(mode));
            itemAdapter.notifyDataSetChanged();
        }
        itemMode = mode;
    }

    /**
     * Any mode other than MODE_GROUP or MODE_OTHER, including -1, falls through to the full list.
     */
    private List<HomeItemBean> getItemListByMode(int mode) {
        if (mode == MODE_GROUP) {
            return homeItemGroup;
        } else if (mode == MODE_OTHER) {
            return homeItemOther;
        } else {
            return homeItemAll;
        }
    }

    @Override
    public int getCurrentItem(int position) {
        return rvStores.getCurrentItem();
    }

    private String currentDay;
    private String curentShopIdTemp;

    /**
     * Only a shop whose business status is "zc" can be clocked in, and only once; "zx" and "ty"
     * each get their own toast, and any other status does nothing.
     */
    @Override
    public void onItemClick(Shop shop, int position) {
        rvStores.getCurrentItem();
        if ("zc".equals(shop.getBusinessStatus())) {
            if (shop.isTodayClockIn()) {
                toast(R.string.you_hase_punch);
            } else {
                punch(shop, position);
            }
        } else if ("zx".equals(shop.getBusinessStatus())) {
            toast("企业已注销，请激活后再打卡");
        } else if ("ty".equals(shop.getBusinessStatus())) {
            toast("企业已停业，请激活后再打卡");
        }
    }

    /**
     * A null merchant or one without shops shows the plain title and the full grid in place of the
     * banner.
     */
    private void whenMerchantGeted(Merchant merchant) {
        if (merchant == null || !ListUtils.isListValued(merchant.getShops())) {
            topLay.setVisibility(View.GONE);
            titleView.setVisibility(View.VISIBLE);
            setItemsShow(MODE_ALL);
            return;
        }
        topLay.setVisibility(View.VISIBLE);
        titleView.setVisibility(View.GONE);
        loginLay.setVisibility(View.GONE);
        // The merchant's selected index picks the banner's first page.
        refreshShops(merchant.getShops(), merchant.getSelectedShopIndexTemp());
        Log.i(TAG, "whenMerchantGeted: hhhh  id index=" + merchant.getSelectedShopIndexTemp());
    }

    private void refreshShops(List<Shop> shops, int currentPageIndex) {
        if (rvStores.getVisibility() == View.GONE) {
            rvStores.setVisibility(View.VISIBLE);
        }
        // A negative selected index is clamped to the first shop, e.g. -1 becomes 0.
        int firstShopIndex = currentPageIndex;
        if (firstShopIndex < 0) {
            firstShopIndex = 0;
        }
        if (shopAdapter == null) {
            // The adapter is created once and reused; its click callbacks route back to this
            // fragment's onItemClick(Shop, int) and getCurrentItem.
            shopAdapter = new HomeShopBannerAdapter().setOnItemClick(this).setBannerItemCallBack(this);
            rvStores.setPages(shopAdapter, shops);
        } else {
            rvStores.setPages(shopAdapter, shops);
        }

        rvStores.setFirstItemPos(firstShopIndex);
        if (shops.size() > 0) {
            rvStores.setPointViewVisible(true);
            rvStores.setCanLoop(true);
        } else {
            rvStores.setPointViewVisible(false);
            rvStores.setCanLoop(false);
        }

        // The grid mode follows the first page shown: a group-banquet shop gives MODE_GROUP, any
        // other shop gives MODE_OTHER.
        setItemsShow((shops.get(firstShopIndex).isGroupBanquet() ? MODE_GROUP : MODE_OTHER));
    }

    private void punch(Shop shop, int pos) {
        // The request body carries the shop id and the day string from the latest onShow.
        Map<String, Object> map = new ArrayMap<>();
        map.put("shopId", shop.getShopId());
        map.put("createTime", currentDay);
        // The shop and its banner position are stored on the callback with setObj and setInt1 and
        // read back in the success handler, rather than captured by the lambda.
        NetUtils.getNetAdapter().postObtainSingle("app/shop/clockIn", map, new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((baseSingleData, backData) -> {
                    toast("打卡成功");
                    final Shop punchedShop = (Shop) backData.getObj();
                    // Marks the shop returned by the callback as clocked in, then tells the banner
                    // adapter to update it at the stored position.
                    punchedShop.setTodayClockIn(true);
                    shopAdapter.notifyPunch(punchedShop, backData.getInt1());
                }).setObj(shop).setInt1(pos)
                .setOnNetGetError((e, msg, baseData) -> {
                    toast(msg);
                    // An invalid-user error sends the user to login after the message.
                    if (baseData.isUserInvalide()) {
                        toLogin();
                    }
                }));

    }

    /**
     * rsn is a shop id from getAllRecords; an empty value stops the call with a toast before any
     * request is made.
     */
    protected void getH5Info(String rsn, String clkUrl) {
        if (TextUtils.isEmpty(rsn)) {
            toast("rsn 错误");
            return;
        }
        // The same time value is sent as a string in the request and stored on the callback with
        // setaLong, so WebActivity gets the exact time that was requested.
        final long time = DateUtil.getCurrentDayTime();
        NetUtils.getNetAdapter().getH5Data(rsn, String.valueOf(time), new CommonObjNetBack<H5Data>(this)
                .setOnNetSuc((h5Data, netBackData) -> {
                    // WebActivity receives the server address and encrypted data from the
                    // response, plus the click URL, rsn and time held on the callback.
                    WebActivity.startNew(getContext(), h5Data.getServerIp(), netBackData.getTagStr(),
                            h5Data.getEncryptData(), netBackData.getStr1(), netBackData.getaLong());
                }).setStr1(rsn)
                .setOnNetGetError((e, mess, back) -> toast(mess))
                .setaLong(time)
                .setTagStr(clkUrl));
    }

    @Override
    protected boolean isTesting() {
        return false;
    }

    @Override
    protected void whenLoginChanged(boolean isLogin, boolean first) {
        super.whenLoginChanged(isLogin, first);
        Log.i(TAG, "whenLoginChanged: isLogin=" + isLogin + "   first=" + first + " \n" + this);
        // Logged in: use the cached merchant if there is one, otherwise request it. Logged out:
        // show the full grid and the login prompt and hide the banner and title.
        if (isLogin) {
            //登陆成功
            loginLay.setVisibility(View.GONE);
            if (UserManager.hasGetMerchant()) {
                whenMerchantGeted(UserManager.getMerchant());
            } else {
                askGetMerchant(curentShopIdTemp);
            }
        } else {
            setItemsShow(MODE_ALL);
            topLay.setVisibility(View.VISIBLE);
            loginLay.setVisibility(View.VISIBLE);

            rvStores.setVisibility(View.GONE);
            titleView.setVisibility(View.GONE);
            //登陆未成功或失败
        }
    }


    /**
     * Items in the order of the JSON resource; onItemClick(View) indexes this array by a view's
     * position among the children of constraint.
     */
    private HomeItemBean[] homeItems;

    /**
     * The three grid lists share the same HomeItemBean objects, so a change made to an item
     * through one list shows in the others.
     */
    private List<HomeItemBean> homeItemAll;
    private List<HomeItemBean> homeItemGroup;
    private List<HomeItemBean> homeItemOther;

    /**
     * Grid click handler: needs a single tap and a login. An item flagged unCome launches an
     * external app by package name, and any other item needs the merchant before its records are
     * fetched.
     */
    private BaseAdapter.OnItemClick<HomeItemBean> itemClick = (bean, pos) -> {
        if (!isSingleTap()) return;
        if (!UserManager.isLogin()) {
            toast("请先登录");
            toLogin();
            return;
        }
        if (bean.isUnCome()) {
            if (!AppUtil.isApkInstalled(getContext(), "com.foodsafetyapp")) {
                toast("请先安装食安考试APP！");
            } else {
                // Hands the user's phone number and a page name to the external app.
                AppUtil.skipToExam(getContext(), "com.foodsafetyapp", UserManager.getInstance().getUser().getPhoneNum(), "ExamPage");//根据包名启动应用
            }
            return;
        }
        if (!UserManager.hasGetMerchant()) {
            toast("正在获取商户信息");
            askGetMerchant(curentShopIdTemp);
            return;
        }
        getAllRecords(bean);
    };

    /**
     * The item's method is the endpoint path, and the item travels on the callback through setObj.
     */
    private void getAllRecords(HomeItemBean entity) {
        Log.i(TAG, "getAllRecords: parent life=" + getParentLifeChecker());
        NetUtils.getNetAdapter().getRecordAll(entity.getMethod(),
                new CommonListNetBack<Shop>(this)
                        .setOnListSuc((list, backData) -> {
                            // listSizeParm comes from the page response and is checked together
                            // with the returned list.
                            final int listSizeParm = backData.getPageResponse().getListSizeParm();
                            Log.i(TAG, "getAllRecords: listObj::" + backData.getPageResponse().getData());
                            HomeItemBean itemBean = (HomeItemBean) backData.getObj();
                            if (listSizeParm > 0 && ListUtils.isListValued(list)) {
                                // Item index 0 always lists the records when there are any. Other
                                // items open a web page directly only when exactly one record
                                // returns: for example, index 3 with listSizeParm 1 and one shop
                                // in status "zc" calls getH5Info with that shop's id and the
                                // item's URL.
                                if (itemBean.getIndexTemp() == 0) {
                                    toListActivity(itemBean, list);
                                } else {
                                    if (listSizeParm == 1 && list.size() >= 1) {//获取rsn 并获取h5链接url
                                        Shop shop = list.get(0);
                                        if ("zc".equals(shop.getBusinessStatus())) {
                                            getH5Info(shop.getShopId(), itemBean.getItemUrl());
                                        } else {
                                            toast(R.string.not_normal_please_active);
                                        }
                                    } else {
                                        toListActivity(itemBean, list);
                                    }
                                }
                            } else {
                                // With no records, item 0 opens record keeping and any other item
                                // asks the user to record first.
                                if (itemBean.getIndexTemp() == 0) {
                                    startActivity(new Intent(getContext(), RecordKeepingActivity.class));
                                } else {
                                    toast(R.string.no_record_please_record_first);
                                }
                            }
                        })
                        .setOnListGetError((e, msg, baseData) -> {
                            toast(msg);
                            if (baseData.isUserInvalide()) {
                                toLogin();
                            }
                        }).setObj(entity));


    }

    /**
     * Passes the clicked item under "ex_data" and the shop list under "ex_datas" as an ArrayList
     * extra.
     */
    private void toListActivity(HomeItemBean bean, List<Shop> list) {
        Intent intent = new Intent(getContext(), ListActivity.class);
        intent.putExtra("ex_data", bean);
        intent.getExtras();
        Log.i(TAG, "getAllRecords: shops::" + list.getClass().getName());
        intent.putExtra("ex_datas", (ArrayList) list);
        startActivity(intent);
    }

    @OnClick({R.id.frg_home_login_lay})
    public void onLoginClick(View view) {
        toLogin();
    }

    @OnClick({R.id.home_online_examination,
            R.id.home_safety_record,
            R.id.home_safety_report,
            R.id.home_food_trace,
            R.id.home_food_sample,
            R.id.home_food_garbage,
            R.id.home_service_center
    })
    public void onItemClick(View view) {
        // The online examination tile answers with a toast before any login or merchant check.
        if (view.getId() == R.id.home_online_examination) {
            toast("此功能暂未开通，敬请期待！");
            return;
        }
        if (!UserManager.isLogin()) {
            toast("请先登录");
            toLogin();
            return;
        }
        if (!UserManager.hasGetMerchant()) {
            toast("正在获取商户信息");
            askGetMerchant();
            return;
        }
        Log.i(TAG, "onItemClick: " + view.getId());
        // The item is found by the clicked view's position among the children of constraint; a
        // view that isn't a child stops here.
        final int i = constraint.indexOfChild(view);
        if (i < 0) return;
        HomeItemBean entity = homeItems[i];
        // Fills in a method, URL and index only where the parsed item lacks them; the arrays are
        // indexed by the same child position.
        if (TextUtils.isEmpty(entity.getMethod())) {
            entity.setMethod(methods[i]);
        }
        if (TextUtils.isEmpty(entity.getItemUrl())) {
            entity.setItemUrl(urls[i]);
        }
        if (i == 0) {
            entity.setSecondUrl("/app/management.html?token=%1$s&time=%2$d&rsn=%3$s");
        }
        if (entity.getIndexTemp() < 0) {
            entity.setIndexTemp(i);
        }
        Log.i(TAG, "onItemClick: bean=" + entity.toAllString());
        getAllRecords(entity);

    }


    /**
     * Logs each child id of constraint with its position, which is the order onItemClick(View)
     * relies on.
     */
    private void logChildId() {
        final int childCount = constraint.getChildCount();
        for (int i = 0; i < childCount; i++) {
            Log.i(TAG, "parseItemDatas: view item " + i + "  id is " + constraint.getChildAt(i).getId());
        }
    }

    private HomeItemAdapter itemAdapter;
    @BindView(R.id.cbLoopViewPager)
    protected RecyclerView rvRecycle;

    @BindView(R.id.frg_home_top_lay)
    protected View topLay;

    @BindView(R.id.frg_home_stores)
    protected ConvenientBanner rvStores;

    @BindView(R.id.constraint1)
    protected ViewGroup constraint;

    /**
     * Icons are indexed by item position for every parsed item, the last one included.
     */
    private int[] imgs = {R.drawable.icon_shouye_beianzhongxin,
            R.drawable.icon_shouye_zichazijiu,
            R.drawable.icon_shouye_meiyanbaobei,
            R.drawable.icon_shouye_shicaisuyuan,
            R.drawable.icon_shouye_zichazijiu,
            R.drawable.icon_shouye_canchulaji,
            R.drawable.icon_fuwuzhongxin_zaixiankaoshi};
    /**
     * Endpoint paths and page templates are indexed by item position and are skipped for the last
     * item, which is marked unCome instead.
     */
    private String[] methods = {"app/shop/record/all",
            "app/shop/self/check",
            "app/shop/party/check",
            "app/shop/food/traceability",
            "app/shop/food/samples",
            "app/shop/food/rubbish"};

    /**
     * Each template has a string, an integer and a string in format positions 1, 2 and 3.
     */
    private String[] urls = {"/app/recordDetail.html?token=%1$s&time=%2$d&rsn=%3$s",
            "/app/selfcheck.html?token=%1$s&time=%2$d&rsn=%3$s",
            "/app/report.html?token=%1$s&time=%2$d&rsn=%3$s",
            "/app/trace.html?token=%1$s&time=%2$d&rsn=%3$s",
            "/app/sample.html?token=%1$s&time=%2$d&rsn=%3$s",
            "/app/rubbish.html?token=%1$s&time=%2$d&rsn=%3$s"
            };

    private HomeShopBannerAdapter shopAdapter;

    @BindView(R.id.home_recycler)
    protected RecyclerView recyclerView;
    private boolean loginTemp;
    @BindView(R.id.frg_home_login_lay)
    protected ViewGroup loginLay;

    @BindView(R.id.frg_home_title_none)
    protected View titleView;

    private boolean selfCheck(HomeItemBean entity, int pos, List<Shop> list) {
        return false;
    }

    private boolean partyCheck(HomeItemBean entity, int pos, List<Shop> list) {
        return false;
    }

    private boolean foodCheck(HomeItemBean entity, int pos, List<Shop> list) {
        return false;
    }

    /**
     * Item index 0 yields true, index 1 defers to selfCheck, and any other index yields false.
     */
    private boolean checkRecords(HomeItemBean entity, int pos, List<Shop> list) {
        boolean has = false;
        switch (entity.getIndexTemp()) {
            case 0:
                //备案管理
                has = true;
                break;
            case 1:
                //自查记录
                has = selfCheck(entity, pos, list);
                break;
            default:
                break;

        }
        return has;
    }

    /**
     * Runs in onCreate, so the lists exist before any view callback calls setItemsShow.
     */
    private void parseItemDatas() {
        String itemsJson = getString(R.string.home_items);
        Gson gson = new Gson();
        Log.i(TAG, "parseItemDatas: json:\n" + itemsJson);
        homeItems = gson.fromJson(itemsJson, new TypeToken<HomeItemBean[]>() {
        }.getType());
        Log.i(TAG, "parseItemDatas: items:\n" + homeItems);
        homeItemAll = new ArrayList<>();
        homeItemGroup = new ArrayList<>();
        homeItemOther = new ArrayList<>();
        for (int i = 0; i < homeItems.length; i++) {
            HomeItemBean item = homeItems[i];
            // Each item's icon comes from imgs at the same position.
            item.setImgRes(imgs[i]);
            homeItemAll.add(item);
            // The last item gets no endpoint or URL, and its unCome flag routes clicks to the
            // external app.
            if (i == homeItems.length - 1) {
                item.setUnCome(true);
            } else {
                item.setMethod(methods[i]);
                item.setItemUrl(urls[i]);
                if (i == 0) {
                    item.setSecondUrl("/app/management.html?token=%1$s&time=%2$d&rsn=%3$s");
                }
            }
            item.setIndexTemp(i);
            // Group and other indexes store the item's position within each list before it is
            // added. With seven items: other holds 0,1,3,5,6, so item 1 gets other index 1; group
            // holds 0,2,3,4,5,6, so item 4 gets group index 3.
            if (i == 1) {//自查仅出现在非团餐模式中
                item.setOtherIndexTemp(homeItemOther.size());
                homeItemOther.add(item);
            } else if (i == 2 || i == 4) {//团餐上报、留样 仅出现在团餐模式中
                item.setGroupIndexTemp(homeItemGroup.size());
                homeItemGroup.add(item);
            } else {
                item.setGroupIndexTemp(homeItemGroup.size());
                item.setOtherIndexTemp(homeItemOther.size());
                homeItemGroup.add(item);
                homeItemOther.add(item);
            }
        }
    }
}
