/*
 * Message-centre tab listing four notice categories. onViewCreated builds one NoticeItem per
 * category from three parallel arrays, in a fixed order, and binds them to a list. getMsgInfo
 * fills the items by index from the four messages in the server's answer, so the array order and
 * the order of the answer's messages must agree. Logging in, or showing the tab again while logged
 * in, refetches; logging out resets every item. Tapping a row opens NoticeListActivity with that
 * row's item.
 */
package com.mirovel.fscloud.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.NoticeItemAdapter;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.NoticeItem;
import com.mirovel.fscloud.bean.NoticeMsg;
import com.mirovel.fscloud.bean.UnReadMsg;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.activity.NoticeListActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息中心：四类消息（案件、备案、紧急、系统），各显示未读数与最新一条；每次显示时刷新。
 * 点击一类打开该类的消息列表。
 */
public class MessageFragment extends BaseMainFragment implements BaseAdapter.OnItemClick<NoticeItem> {
    /**
     * Notice types of the four categories, in the order of UnReadMsg.Result (record case, record,
     * urgent, system). Type 1 notices carry the rsn of a record.
     */
    private static final int[] TYPES = {2, 1, 3, 4};
    /**
     * NAMES and IMGS are read at the same index as TYPES, so all three arrays must keep the same
     * length and order. For example, index 0 pairs type 2 with the record-case name and icon.
     */
    private static final int[] NAMES = {R.string.notice_record_case, R.string.notice_record,
            R.string.notice_urgent, R.string.notice_system};
    private static final int[] IMGS = {R.drawable.icon_notice_record_case, R.drawable.icon_notice_record,
            R.drawable.icon_notice_urgent, R.drawable.icon_notice_system};

    private NoticeItemAdapter adapter;
    /**
     * The same list object is handed to the adapter, so in-place changes show after
     * notifyDataSetChanged.
     */
    private final List<NoticeItem> items = new ArrayList<>();

    public static MessageFragment newInstance() {
        return new MessageFragment();
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.fragment_message;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Cleared first, so creating the view again does not append a second set of four rows.
        items.clear();
        for (int i = 0; i < TYPES.length; i++) {
            NoticeItem item = new NoticeItem();
            item.setNoticeType(TYPES[i]);
            item.setNoticeName(getString(NAMES[i]));
            item.setImgRes(IMGS[i]);
            items.add(item);
        }
        adapter = new NoticeItemAdapter(getContext(), items);
        adapter.setOnItemClick(this);
        RecyclerView recyclerView = view.findViewById(R.id.msg_recycler);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void whenLoginChanged(boolean isLoginNow, boolean firstShow) {
        if (isLoginNow) {
            // While logged out, each item's reset clears what the last fetch filled in, and the
            // list is redrawn without a request.
            getMsgInfo();
        } else {
            for (NoticeItem item : items) {
                item.reset();
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void whenLoginedReShow(boolean comeFromBack) {
        // Every re-show while logged in refetches, whether or not the tab came back from the
        // background.
        getMsgInfo();
    }

    @Override
    public void onItemClick(NoticeItem item, int position) {
        Intent intent = new Intent(getContext(), NoticeListActivity.class);
        // The whole item is passed as the extra, so the list screen receives the category's type
        // and name.
        intent.putExtra(NoticeListActivity.EX_DATA, item);
        startActivity(intent);
    }

    private void getMsgInfo() {
        NetUtils.getNetAdapter().getMsgInfo(new CommonObjNetBack<UnReadMsg>(this)
                .setOnNetSuc((unReadMsg, back) -> {
                    UnReadMsg.Result result = unReadMsg.getResult();
                    // This order (record case, record, urgent, system) matches TYPES {2, 1, 3, 4},
                    // so msgs[i] fills items.get(i).
                    NoticeMsg[] msgs = {result.getRecordCaseMsg(), result.getRecordMsg(),
                            result.getUrgentMsg(), result.getSystemMsg()};
                    for (int i = 0; i < msgs.length; i++) {
                        items.get(i).setLatestMsg(msgs[i]);
                        // A missing category gets a null latest message and a count of 0. For
                        // example, a null urgent message leaves row 2 showing 0.
                        items.get(i).setUnReadCount(msgs[i] != null ? msgs[i].getTotal() : 0);
                    }
                    adapter.notifyDataSetChanged();
                })
                .setOnNetGetError((e, msg, back) -> toast(msg))
                .setTagInt(BaseActivity.TAG_INT_SKIP_PROGRESS));
    }
}
