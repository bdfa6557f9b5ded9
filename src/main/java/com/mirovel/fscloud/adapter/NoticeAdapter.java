/*
 * Lists system notices and, as an ITimeDecorationAdapter, gives a time decoration each row's time
 * through getTimeData. onCreateViewHolder builds a placeholder holder for view type 11 and a
 * normal clickable NoticeHolder for any other type. The placeholder overrides both binding methods
 * so it binds nothing.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.NoticeHolder;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.bean.Notice;
import com.mirovel.fscloud.ui.util.TimeShowDecoration;
import com.mirovel.fscloud.util.ILongTimeData;

import java.util.List;

/**
 * 系统消息  适配器  adapter
 */
public class NoticeAdapter extends BaseAdapter<Notice, NoticeHolder> implements TimeShowDecoration.ITimeDecorationAdapter {

    public NoticeAdapter(Context context, List<Notice> datas) {
        // 将数据存起来
        super(context, datas);
    }

    /********************* 视图  item  holder  ****************************/

    @Override
    public NoticeHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // 空界面展示
        if (viewType == 11) {
            // View type 11 inflates none_list into a holder that ignores all data binding.
            return new EmpthHolder(LayoutInflater.from(getContext()).inflate(R.layout.none_list, parent, false));
        }

        // 正常界面
        View view = LayoutInflater.from(getContext()).inflate(R.layout.item_notice, parent, false);
        // Normal rows send clicks to this adapter for the base click handling.
        return new NoticeHolder(view).setOnBaseItemClick(NoticeAdapter.this);
    }

    /**
     * 通知列表  为空 展示界面   holder
     */
    private static class EmpthHolder extends NoticeHolder {
        public EmpthHolder(View itemView) {
            super(itemView);
        }

        @Override
        protected void actionBind() {
            // 拦截数据绑定   不显示图片和文字
        }

        @Override
        public void bindData(Notice obj, int pos) {
            // 拦截数据绑定   不显示图片和文字
        }
    }

    private final Notice emptyNotice = new Notice();        // 空数据  对象

    /**********************     自定义 需求  数据添加 删除  更新    *******************************/

    /**
     * 获取数据数量
     *
     * @return 数据数量
     */
    public int getDataCount() {
        // Counts only the notices held, with no placeholder row added.
        return datas.size();
    }


    /**
     * 设置数据
     *
     * @param noticeList
     */
    @Override
    public synchronized void setDatas(List<Notice> noticeList) {
        // Holds this adapter's monitor while the base class replaces the data.
        super.setDatas(noticeList);
    }

    /**
     * 提供获取 item  对应展示的 时间数据
     *
     * @param pos
     * @return
     */
    @Override
    public ILongTimeData getTimeData(int pos) {
        // The Notice at pos serves as its own time data for the decoration.
        return getItem(pos);
    }
}
