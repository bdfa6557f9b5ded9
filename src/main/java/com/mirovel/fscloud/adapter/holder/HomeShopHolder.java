/*
 * Binds one shop to a list row showing its name, rating, punch icon, and risk, status, type and
 * verify labels. It registers the punch image as its click target through setSelfItemClick.
 */
package com.mirovel.fscloud.adapter.holder;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseHolder;
import com.mirovel.fscloud.bean.Shop;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeShopHolder extends BaseHolder<Shop> {

    @BindView(R.id.item_shop_icon)
    protected ImageView icon;
    @BindView(R.id.item_shop_punch)
    protected ImageView punch;

    @BindView(R.id.item_shop_ration)
    protected MaterialRatingBar rating;
    @BindView(R.id.item_shop_name)
    protected TextView tvTitle;
    @BindView(R.id.item_shop_insure)
    protected TextView tvInsure;
    @BindView(R.id.item_shop_type)
    protected TextView tvType;
    @BindView(R.id.item_shop_risk)
    protected TextView tvRisk;
    @BindView(R.id.item_shop_status)
    protected TextView tvStatus;
    @BindView(R.id.item_shop_check)
    protected TextView tvCheckSafe;

    public HomeShopHolder(View itemView) {
        super(itemView);
        setSelfItemClick(punch);
    }

    @Override
    public void bindData(Shop data, int position) {
        tvTitle.setText(data.getShopName());
        // The level is divided by ten, so a level of 30 gives 3.0 stars.
        rating.setRating(data.getAssessmentLevel() / 10.0F);
        // The icon switches between two drawables depending on whether the shop clocked in today.
        punch.setImageResource(data.isTodayClockIn() ? R.drawable.icon_shouye_yidaka : R.drawable.icon_shouye_daka);
        String riskGrade = data.getRiskGrade();
        // A null or empty grade is replaced by fixed text, as in the banner holder.
        if (TextUtils.isEmpty(riskGrade)) {
            riskGrade = "暂未评级";
        }
        tvRisk.setText(tvRisk.getContext().getString(R.string.shop_rish_, riskGrade));
        tvStatus.setText(tvStatus.getContext().getString(R.string.shop_status_, data.getBusinessStatusValues()));
        tvType.setText(tvType.getContext().getString(R.string.shop_type_, data.getTypeName()));
        // Unlike the banner holder, this row uses the verify status rather than the check status
        // and sets no text colour.
        tvCheckSafe.setText(tvCheckSafe.getContext().getString(R.string.shop_check_safe_, data.getVerifyStatusStr()));
        // A verify status of 1 disables the label; any other value leaves it enabled.
        tvCheckSafe.setEnabled(data.getVerifyStatus() != 1);
        // The insure label is hidden on every bind.
        tvInsure.setVisibility(View.GONE);
    }

    @Override
    public HomeShopHolder setOnBaseItemClick(OnBaseItemClick itemClick) {
        super.setOnBaseItemClick(itemClick);
        return this;
    }

    /**
     * Maps Shop.STATUS_NORMAL to one fixed label and any other status to a second label.
     */
    private String getStatusStr(int status){
        return status == Shop.STATUS_NORMAL ? "正常" : "未知";
    }

}
