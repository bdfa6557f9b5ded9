/*
 * Shows a paged list of notices of one type inside a pull-to-refresh layout. onCreate reads the
 * NoticeItem extra and starts an automatic refresh. Refresh and load-more both go through
 * getNoticeList. Its callbacks parse each notice's ext JSON, feed refreshRecycler, close the
 * matching indicator and may ask the server to mark the type read. pageTemp, hasSetedRead and
 * firstNoticeIdTemp carry state from one request to the next. Tapping a notice opens a web page,
 * either straight from its ext URL or from H5 data fetched by rsn.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.NoticeAdapter;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.bean.Ext;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.Notice;
import com.mirovel.fscloud.bean.NoticeItem;
import com.mirovel.fscloud.bean.NoticeListResult;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.TimeShowDecoration;
import com.mirovel.fscloud.ui.util.TitleCurrencyHelper;
import com.mirovel.fscloud.util.DpDxUtil;
import com.mirovel.fscloud.util.ListUtils;
import com.mirovel.fscloud.util.UrlUtils;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.List;

/**
 * Serves as the adapter's item-click listener and as the refresh layout's refresh and load-more
 * listener.
 */
public class NoticeListActivity extends BaseCurrencyTitleActivity implements BaseAdapter.OnItemClick<Notice>, OnRefreshListener, OnLoadMoreListener {
    public static final String EX_DATA = "ex_data";
    private static final String TAG = NoticeListActivity.class.getSimpleName();
    /**
     * Attached to list requests so that onPrepare and onEnd can tell them apart from other
     * requests.
     */
    private static final int TAG_INT_NOTICE_LIST = 11;
    private Gson gson;
    @BindView(R.id.notice_list_rv)
    protected RecyclerView rvList;
    @BindView(R.id.notice_list_refresh)
    protected SmartRefreshLayout refreshLayout;
    @BindView(R.id.none_list_lay_base)
    protected View emptyView;
    private NoticeAdapter adapter;
    /**
     * Last page shown by refreshRecycler. Load-more asks for the page after it.
     */
    private int pageTemp;
    /**
     * Holds the notice type for this screen, taken from the launch extra. Every request reads its
     * type from here.
     */
    NoticeItem itemTemp;
    /**
     * Becomes true on the first successful list response, so the OK result is set only once.
     */
    private boolean hasGetedDatas;
    /**
     * Id of the first adapter item when the last mark-read request succeeded, or 0 if the list was
     * empty.
     */
    private long firstNoticeIdTemp;
    /**
     * Set to true only after a mark-read request succeeds, so a failed request is tried again on
     * the next list response.
     */
    private boolean hasSetedRead;

    /**
     * Only the notice type is filled in. The item is passed as a parcelable extra under EX_DATA.
     */
    public static void startNew(Context context, int notice) {
        NoticeItem item = new NoticeItem();
        item.setNoticeType(notice);
        Intent intent = new Intent(context, NoticeListActivity.class);
        intent.putExtra(EX_DATA, item);
        context.startActivity(intent);
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_notice_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper = new TitleCurrencyHelper(this);
        Intent intent = getIntent();
        // Without the extra there is nothing to load, so the screen closes before any view setup.
        if (intent == null || !intent.hasExtra(EX_DATA)) {
            finish();
            return;
        }
        NoticeItem item = intent.getParcelableExtra(EX_DATA);
        itemTemp = item;

        if (itemTemp == null) {
            finish();
            return;
        }
        Log.i(TAG, "onCreate: itembean=" + item.toAllString());
        titleHelper.setTitle(item.getNoticeName());
        emptyView.setVisibility(View.GONE);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Load-more stays off until a response reports hasNext.
        refreshLayout.setEnableLoadMore(false);
        // The automatic refresh ends up in onRefresh, which loads page 1.
        refreshLayout.autoRefresh();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        refreshLayout.setOnLoadMoreListener(null);
        refreshLayout.setOnRefreshListener(null);
    }

    @Override
    public void onLoadMore(RefreshLayout refreshLayout) {
        // After page 2 is shown, pageTemp is 2 and this requests page 3.
        getNoticeList(pageTemp + 1);
    }

    @Override
    public void onRefresh(RefreshLayout refreshLayout) {
        // getNoticeList raises 0 to 1, so a refresh always reloads the first page.
        getNoticeList(0);
    }

    @Override
    public void onPrepare(String tag, int tagInt, Object obj) {
        // List requests return here without calling the base handler. Every other tag falls
        // through to it.
        if (tagInt == TAG_INT_NOTICE_LIST) {
            return;
        } else {
            super.onPrepare(tag, tagInt, obj);
        }
    }

    @Override
    public void onEnd(String tag, int tagInt, Object obj) {
        // Same split as onPrepare: only requests that are not list requests reach the base onEnd.
        if (tagInt == TAG_INT_NOTICE_LIST) {
            return;
        } else {
            super.onEnd(tag, tagInt, obj);
        }
    }

    @Override
    public void onItemClick(Notice notice, int position) {
        Ext ext = notice.getExtObj();
        Log.i(TAG, "onItemClick: pos=" + position + "  notice=" + notice);
        // Type 1 notices pass their ext rsn to getH5Info. Other types open their ext URL joined to
        // BASE_URL. A notice whose ext JSON failed to parse has no Ext and only gets a toast.
        if (notice.getType() == 1) {
            if (ext != null) {
                getH5Info(ext.getRsn(), notice);
            } else {
                toast("无相关信息");
            }
        } else {
            if (ext == null || TextUtils.isEmpty(ext.getUrl())) {
                toast("无相关信息");
            } else {
                WebActivity.startNew(this, UrlUtils.linkUrls(com.mirovel.fscloud.app.Constances.BASE_URL, ext.getUrl()), 1);
            }
        }
    }

    @Override
    protected void onH5InfoGetResult(String rsn, long time, H5Data data, Object obj) {
        // A null data means the lookup failed. Otherwise the page URL joins the server address
        // with the encrypted token, the time and the rsn as query parameters.
        if (data == null) {
            toast("获取相关信息失败");
        } else {
            String url = UrlUtils.linkUrls(data.getServerIp(), String.format("/app/recordDetail.html?token=%1$s&time=%2$d&rsn=%3$s", data.getEncryptData(), time, rsn));
            Log.i(TAG, "onH5InfoGetResult: rsn=" + rsn + "  time=" + time);
            WebActivity.startNew(this, url);
        }

    }

    /**
     * The first call builds the layout manager, decoration and adapter from list, whatever the
     * page. Later calls replace the data for page 1 and append it for any other page.
     */
    private void refreshRecycler(int page, List<Notice> list) {
        if (adapter == null) {
            rvList.setLayoutManager(new LinearLayoutManager(this, RecyclerView.VERTICAL, false));
            rvList.setItemAnimator(new DefaultItemAnimator());
            rvList.addItemDecoration(new TimeShowDecoration(DpDxUtil.dp2px(this, 8)
                    , DpDxUtil.sp2pxF(this, 12))
                    .setSide(DpDxUtil.dp2px(this, 16))
                    .setTxColor(ContextCompat.getColor(this, R.color.gray99)));
            adapter = new NoticeAdapter(this, list);
            rvList.setAdapter(adapter);
        } else {
            if (page == 1) {
                adapter.setDatas(list);
                adapter.notifyDataSetChanged();
            } else {
                adapter.addAllsAndNotify(list);
            }
        }
        // Recorded only after the data is shown, so a failed load-more leaves pageTemp as it was
        // and the next attempt asks for the same page.
        pageTemp = page;
        Log.w(TAG, "refreshRecycler: count=" + adapter.getItemCount());
        // Based on the adapter's whole data set, so an empty later page does not show the empty
        // view while earlier items remain.
        emptyView.setVisibility(adapter.getDataCount() == 0 ? View.VISIBLE : View.GONE);
        Log.w(TAG, "refreshRecycler: visible=" + emptyView.getVisibility());
    }

    /**
     * Created on first use and reused for every ext parse.
     */
    private Gson getValuedGson() {
        if (gson == null) {
            gson = new Gson();
        }
        return gson;
    }

    private void getNoticeList(int page) {
        // Refresh passes 0, so page 1 is the lowest page sent. Each request asks for 15 notices.
        if (page < 1) {
            page = 1;
        }
        NetUtils.getNetAdapter().getNoticesPage(itemTemp.getNoticeType(), page, 15
                , new CommonObjNetBack<NoticeListResult>(this)
                        .setOnNetSuc((bean, back) -> {
                            Log.i(TAG, "getAllRecords: listObj::" + bean.getResult());
                            if (!hasGetedDatas) {
                                hasGetedDatas = true;
                                // Set before the screen closes, so the result is handed back.
                                Intent intent = new Intent();
                                intent.putExtra(EX_DATA, itemTemp);
                                setResult(RESULT_OK, intent);
                            }
                            refreshLayout.setEnableLoadMore(bean.isHasNext());
                            // Int2 is set to 1 only here, so onNetEnd reports success to the
                            // refresh layout only when this callback has run.
                            back.setInt2(1);
                            // Int1 is the requested page, set by setInt1 below.
                            refreshRecycler(back.getInt1(), bean.getList());
                            // Example: a first load whose head id is 42 calls setNetReaded, and
                            // its success stores 42. A refresh still headed by 42 skips the call;
                            // one headed by 57 makes it again. headId comes from whichever page
                            // was fetched, so a load-more page whose first id differs also
                            // triggers the call.
                            long headId = 0;
                            if (ListUtils.isListValued(bean.getList())) {
                                headId = bean.getList().get(0).getNoticeId();
                            }
                            Log.i(TAG, "getNoticeList: has=" + hasSetedRead + "   firstid=" + headId + "   temp=" + firstNoticeIdTemp);
                            //首次加载或出现新的首条消息时标记已读
                            if (!hasSetedRead || (headId != 0 && headId != firstNoticeIdTemp)) {
                                setNetReaded();
                            }
                        })
                        .setOnNetInBackground((bean, back) -> {
                            // Parses each notice's ext string into an Ext object. A string that
                            // fails to parse only prints its stack trace and leaves that notice
                            // without an Ext.
                            if (ListUtils.isListValued(bean.getList())) {
                                List<Notice> list = bean.getList();
                                for (int i = 0; i < list.size(); i++) {
                                    Notice notice = list.get(i);
                                    if (!TextUtils.isEmpty(notice.getExt())) {
                                        try {
                                            Ext ext = getValuedGson().fromJson(notice.getExt(), Ext.class);
                                            notice.setExtObj(ext);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            }
                            return bean;
                        })
                        .setOnNetGetError((e, msg, back) -> {
                            toast(msg);
                        })
                        .setOnNetEnd(back -> {
                            // Page 1 closes the refresh indicator and any other page closes
                            // load-more. Each is marked successful only if int2 was set to 1.
                            if (back.getInt1() == 1) {
                                refreshLayout.finishRefresh(back.getInt2() > 0);
                            } else {
                                refreshLayout.finishLoadMore(back.getInt2() > 0);
                            }
                        })
                        .setInt1(page)
                        .setTagInt(TAG_INT_NOTICE_LIST));
    }

    /**
     * Marks this notice type as read on the server, skipping the progress display by tag. No error
     * callback is set, so a failure leaves hasSetedRead unchanged.
     */
    private void setNetReaded() {
        NetUtils.getNetAdapter().updateMessageStatus(itemTemp.getNoticeType(), new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((bean, back) -> {
                    // Takes the adapter's current first item rather than the response, so
                    // firstNoticeIdTemp matches what the list shows when the call returns.
                    Notice notice = adapter.getItem(0);
                    firstNoticeIdTemp = notice != null ? notice.getNoticeId() : 0;
                    hasSetedRead = true;
                })
                .setTagInt(TAG_INT_SKIP_PROGRESS));
    }
}
