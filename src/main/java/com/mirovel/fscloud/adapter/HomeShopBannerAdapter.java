/*
 * Creates the page holders for a shop banner carousel and routes their clicks. Each holder calls
 * onBannerViewClick, which maps the page position through an optional IBannerItemCallBack and
 * forwards the shop and mapped position to a listener held through a weak reference. When the
 * clicked view is the punch icon, its ImageView and position are cached in one PunchTemp, so a
 * later notifyPunch with the same position can swap the icon to match the shop's clock-in state.
 * Both callbacks are weak references, so something else must keep them alive.
 */
package com.mirovel.fscloud.adapter;

import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.holder.HomeShopBannerHolder;
import com.mirovel.fscloud.adapter.inf.IBannerViewClick;
import com.mirovel.fscloud.base.BaseAdapter;
import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.bean.Shop;

import java.lang.ref.WeakReference;

/**
 * 店铺滚动图片
 */
public class HomeShopBannerAdapter implements CBViewHolderCreator, IBannerViewClick<Shop> {

    private WeakReference<BaseAdapter.OnItemClick<Shop>> itemCLickWeak;     // 点击回调
    private WeakReference<IBannerItemCallBack> itemBackWeak;    // item 数据  回调

    /**
     * 创建holder
     */
    @Override
    public Holder createHolder(View itemView) {
        return new HomeShopBannerHolder(itemView).setBannerViewClick(this);
    }

    /**
     * 获取 布局
     */
    @Override
    public int getLayoutId() {
        return R.layout.item_shop_home;
    }


    /**
     * item  点击事件
     *
     * @param shopBanner item
     * @param pos        item pos
     */
    @Override
    public void onBannerViewClick(View itemView, View v, Shop shopBanner, int pos) {

        BaseAdapter.OnItemClick<Shop> onItemClick = WeakParamObj.getWeakObj(itemCLickWeak);
        Log.i("ssss", "onBannerViewClick: item click=" + onItemClick);

        // 获取当前位置
        int currentItem = getCurrentItem(pos);

        // 是否是打卡
        if (v.getId() == R.id.item_shop_punch) {

            // Only one PunchTemp exists per adapter and it is overwritten on each punch click, so
            // only the latest punch icon can be updated later.
            if (punchTemp == null) {
                punchTemp = new PunchTemp((ImageView) v, currentItem);
            } else {
                punchTemp.setPunchData((ImageView) v, currentItem);
            }
        }

        // 执行 item 点击事件
        if (onItemClick != null) {
            // The listener gets the mapped position. For example, if the callback maps page 5 to
            // 1, the listener and PunchTemp both receive 1.
            onItemClick.onItemClick(shopBanner, currentItem);
        }
    }

    /**
     * 设置 店铺 item  点击事件
     *
     * @param onItemClick 店铺点击事件
     * @return 当前对象
     */
    public HomeShopBannerAdapter setOnItemClick(BaseAdapter.OnItemClick<Shop> onItemClick) {
        itemCLickWeak = new WeakReference<>(onItemClick);
        return this;
    }

    //------------------------------------------  点击回调对象   -----------------------------------

    private int getCurrentItem(int pos) {
        IBannerItemCallBack itemCallBack = WeakParamObj.getWeakObj(itemBackWeak);
        // With no callback, or one that has been collected, the raw page position is used
        // unchanged.
        return itemCallBack != null ? itemCallBack.getCurrentItem(pos) : pos;
    }

    /**
     * 设置 banner item 回调
     * 获取当前位置
     */
    public HomeShopBannerAdapter setBannerItemCallBack(IBannerItemCallBack itemCallBack) {
        // A null callback is ignored, so any earlier callback stays in place.
        if (itemCallBack != null) {
            itemBackWeak = new WeakReference<IBannerItemCallBack>(itemCallBack);
        }
        return this;
    }

    public interface IBannerItemCallBack {
        int getCurrentItem(int pos);
    }

    private PunchTemp punchTemp;   // 打卡 临时缓存对象

    /**
     * 打卡 临时缓存
     */
    public static class PunchTemp {
        private int pos;
        private WeakReference<ImageView> punchWeak;

        public PunchTemp(ImageView punch, int pos){
            // Delegates to setPunchData so the constructor and later updates store the same
            // fields.
            setPunchData(punch, pos);
        }

        /**
         * 更新数据
         */
        public void setPunchData(ImageView imageView, int pos) {
            // 更新引用数据
            punchWeak = new WeakReference<>(imageView);
            this.pos = pos;
        }

        /**
         * 更新打卡图片状态
         *
         * @param shop 最新的 数据对象
         * @param pos  列表的pos
         */
        public void notifyItemPunch(Shop shop, int pos) {
            // 是否是设置的 对象
            if (pos == this.pos && shop != null) {
                // If the icon view has been collected, nothing is updated.
                ImageView punch = WeakParamObj.getWeakObj(punchWeak);
                if (punch != null) {
                    // Uses the first drawable when isTodayClockIn() is true and the second
                    // otherwise.
                    punch.setImageResource(shop.isTodayClockIn() ? R.drawable.icon_shouye_yidaka : R.drawable.icon_shouye_daka);
                }
            }
        }
    }

    /**
     * notify item 更改打卡状态
     *
     * @param shop 最新的 数据对象
     * @param pos  列表的pos
     */
    public void notifyPunch(Shop shop, int pos) {
        // Before any punch click, punchTemp is null and the call does nothing.
        if (punchTemp != null) {
            punchTemp.notifyItemPunch(shop, pos);
        }
    }

}
