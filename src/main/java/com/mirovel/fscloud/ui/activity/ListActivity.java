/*
 * Shows a refreshable list of Shop entries for one HomeItemBean passed in the intent. A tapped
 * entry opens either a web page or the record-keeping screen. The first list comes from the
 * intent's "ex_datas" extra. A pull-to-refresh, or any child screen returning RESULT_OK, reloads
 * the list with getRecordAll using the bean's method. A tap asks the base class for H5 info, and
 * onH5InfoGetResult fills a URL template with the reply and starts WebActivity.
 */
package com.mirovel.fscloud.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.HomeSecondListAdapter;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.HomeItemBean;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.ui.mode.BaseModel;
import com.mirovel.fscloud.ui.util.CustomVerTransDecoration;
import com.mirovel.fscloud.ui.util.TitleCurrencyHelper;
import com.mirovel.fscloud.util.DpDxUtil;
import com.mirovel.fscloud.util.UrlUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

public class ListActivity extends BaseCurrencyTitleActivity
        implements HomeSecondListAdapter.OnItemClick, OnRefreshListener {
    private static final String TAG = ListActivity.class.getSimpleName();

    /**
     * Intent key for the HomeItemBean; without it the screen finishes at once.
     */
    public static final String EX_DATA="ex_data";
    public static final String EX_LIST="ex_list";

    @BindView(R.id.rv_list)
    protected RecyclerView rvList;
    @BindView(R.id.list_refresh)
    protected SmartRefreshLayout refreshLayout;

    private HomeSecondListAdapter adapter;
    private BaseModel model;
    /**
     * Bean read in onCreate. Its mode, title, URLs and method steer clicks, URL choice and
     * reloads, so it must be set before any of those run.
     */
    HomeItemBean hibTemp;

    private static final int REQUEST_WEB = 22;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper = new TitleCurrencyHelper(this);

        Intent intent=getIntent();
        if (intent==null||!intent.hasExtra(EX_DATA)) {
            finish();
            return;
        }
        HomeItemBean itemBean=intent.getParcelableExtra(EX_DATA);
        hibTemp=itemBean;
        // The initial list is read from "ex_datas"; if it or the bean is null the screen finishes.
        List list= (List) intent.getSerializableExtra("ex_datas");

        if (itemBean==null||list==null) {
            finish();
            return;
        }
        Log.i(TAG, "onCreate: itembean="+itemBean.toAllString());
        titleHelper.setTitle(itemBean.getTitle());
        // The right title button appears only when the bean has a right name, and clicking it
        // opens record keeping without a shop.
        if (!(TextUtils.isEmpty(itemBean.getRightName()))) {
            titleHelper.setRight(itemBean.getRightName(), v -> {
                Log.i(TAG, "title right click : title  "+itemBean.getTitle());
                toRecordClick(null);
            });
            titleHelper.changeRightShowState(true);
        } else {
            titleHelper.changeRightShowState(false);
        }
        refreshLayout.setOnRefreshListener(this);

        refreshRecycler(list);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_list;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        Log.i(TAG, "onActivityResult: llll   rqc="+requestCode+"   rec="+resultCode);
        // Any RESULT_OK triggers a reload whatever the request code, so returns from both the web
        // page (22) and record keeping (101) refresh the list.
        if (resultCode==Activity.RESULT_OK) {
            refreshLayout.autoRefresh();
        }
    }

    @Override
    public void onItemClick(Shop shop, int pos) {
        // In mode 1, an entry with verify status -1 goes straight to record keeping with its Shop.
        // Every other entry fetches H5 info first, passing the shop as the context object.
        if (hibTemp.getMode()==1&&shop.getVerifyStatus()==-1) {
            toRecordClick(shop);
        } else {
            getH5Info(shop.getShopId(),shop);
        }
    }

    private static final int TAG_INT_REFRESH=12;
    @Override
    public void onPrepare(String tag, int tagInt, Object obj) {
        // Calls tagged TAG_INT_REFRESH skip the base class's prepare and end handling, so the
        // refresh load relies on the refresh layout's own indicator. All other tags go through the
        // base.
        if (tagInt!=TAG_INT_REFRESH) {
            super.onPrepare(tag, tagInt, obj);
        }
    }

    @Override
    public void onEnd(String tag, int tagInt, Object obj) {
        if (tagInt!=TAG_INT_REFRESH) {
            super.onEnd(tag, tagInt, obj);
        }
    }

    @Override
    public void onRefresh(RefreshLayout refresh) {
        getRecordAll();
    }

    @Override
    protected void onH5InfoGetResult(String rsn, long time, H5Data data, Object obj) {
        // A null result shows a toast only when the user is logged in.
        if (data==null) {
            if (UserManager.isLogin()) {
                toast("获取相关信息失败");
            }
        } else {
            // The template takes positional arguments: %1$s the encrypted data, %2$d the time and
            // %3$s the rsn. For example, the record page becomes
            // /app/recored.html?token=<data>&time=<time>&rsn=<rsn> before being joined to the
            // server address.
            String urlp= String.format(getUrl((Shop) obj),data.getEncryptData(),time,rsn);
            String url= UrlUtils.linkUrls(data.getServerIp(),urlp);
            Log.i(TAG, "onH5InfoGetResult: wwww  url="+url);
            WebActivity.forResult(this,url,REQUEST_WEB);
        }
    }

    /**
     * Mode 1 chooses by verify status: 1 gives the second URL and -1 the fixed record page. Any
     * other status, and every other mode, falls through to the item URL.
     */
    private String getUrl(Shop shop) {
        if (hibTemp.getMode() == 1) {
            if (shop.getVerifyStatus() == 1) {
                return hibTemp.getSecondUrl();
            } else if (shop.getVerifyStatus() == -1) {
                return "/app/recored.html?token=%1$s&time=%2$d&rsn=%3$s";
            }
        }
        return hibTemp.getItemUrl();
    }

    private void toRecordClick(Shop shop){
        // Record keeping opens only when the bean's title equals the record_center string; on any
        // other list this method does nothing.
        if (getString(R.string.record_center).equals(hibTemp.getTitle())) {
            Intent intent=new Intent(this,RecordKeepingActivity.class);
            if (shop!=null) {
                intent.putExtra("ex_datas",shop);
            }
            startActivityForResult(intent, 101);
            Log.i(TAG, "toRecordClick: llll forResult  record keeping");
        }
    }

    private void refreshRecycler(List<Shop> shops) {
        // The first call sets up the layout manager, animator, spacing decoration and adapter.
        // Later calls only swap the data and redraw the whole list.
        if (adapter==null) {
            rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rvList.setItemAnimator(new DefaultItemAnimator());
            rvList.addItemDecoration(new CustomVerTransDecoration(
                    DpDxUtil.dp2px(this, 14),
                    DpDxUtil.dp2px(this, 16))
                    .setFirstTop(DpDxUtil.dp2px(this, 22)));
            adapter = new HomeSecondListAdapter(this, shops, hibTemp.getMode()).setItemClick(this);
            rvList.setAdapter(adapter);
        } else {
            adapter.setDatas(shops);
            adapter.notifyDataSetChanged();
        }
    }

    private void getRecordAll() {
        NetUtils.getNetAdapter()
                .getRecordAll(hibTemp.getMethod(), new CommonListNetBack<Shop>(this)
                        .setOnListSuc((lists, back) -> {
                            // An empty result (size 0 or less) shows a toast and closes the screen
                            // instead of showing an empty list.
                            int size=back.getPageResponse().getListSizeParm();
                            Log.i(TAG, "getAllRecords: listObj::" + back.getPageResponse().getData());
                            if (size<=0) {
                                toast("没有备案信息");
                                finish();
                            } else {
                                refreshRecycler(lists);
                            }
                        })
                        .setOnListGetError((errorNo, msg, back) -> toast(msg))
                        .setOnNetEnd(back -> refreshLayout.finishRefresh())
                        .setTagInt(TAG_INT_REFRESH)
        );
    }
}
