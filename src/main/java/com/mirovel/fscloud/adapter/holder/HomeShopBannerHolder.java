/*
 * Renders one shop as a page of a ConvenientBanner carousel and reports taps on the punch image.
 * initView binds the views and attaches the click listener. updateUI fills the views and stores
 * the shop in shopTemp. onClick then hands that shop, the item view, the tapped view and the
 * adapter position to the weakly held IBannerViewClick. A tap does nothing until
 * setBannerViewClick is called, or after the listener has been collected.
 */
package com.mirovel.fscloud.adapter.holder;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.convenientbanner.holder.Holder;
import com.mirovel.fscloud.R;
import com.mirovel.fscloud.adapter.inf.IBannerViewClick;
import com.mirovel.fscloud.base.CommonViewClickListerner;
import com.mirovel.fscloud.base.WeakParamObj;
import com.mirovel.fscloud.bean.Shop;

import java.lang.ref.WeakReference;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

public class HomeShopBannerHolder extends Holder<Shop> implements View.OnClickListener {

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

    /**
     * Text colours for the check label: colorVal is used when the check status is 1, and colorUn
     * otherwise.
     */
    private final int colorVal;
    private final int colorUn;

    private WeakReference<IBannerViewClick<Shop>> clickWeak;
    /**
     * Holds the shop from the latest updateUI. It is null until the first call, so a tap before
     * then passes null.
     */
    private Shop shopTemp;

    public HomeShopBannerHolder(View itemView) {
        super(itemView);
        colorVal = ContextCompat.getColor(itemView.getContext(), R.color.greenTx);
        colorUn = ContextCompat.getColor(itemView.getContext(), R.color.orangeAA);
    }

    @Override
    protected void initView(View itemView) {

        ButterKnife.bind(this, itemView);
        // Only the punch image gets a listener here; the rest of the page is not wired for taps.
        punch.setOnClickListener(new CommonViewClickListerner(this));
    }

    @Override
    public void updateUI(Shop shop) {
        tvTitle.setText(shop.getShopName());
        // The level is divided by ten, so a level of 45 shows as 4.5 stars.
        rating.setRating(shop.getAssessmentLevel() / 10.0F);
        punch.setImageResource(shop.isTodayClockIn() ? R.drawable.icon_shouye_yidaka : R.drawable.icon_shouye_daka);
        String riskGrade = shop.getRiskGrade();
        if(TextUtils.isEmpty(riskGrade)){
            riskGrade = "暂未评级";
        }
        tvRisk.setText(tvRisk.getContext().getString(R.string.shop_rish_, riskGrade));
        tvStatus.setText(tvStatus.getContext().getString(R.string.shop_status_, shop.getBusinessStatusValues()));
        tvType.setText(tvType.getContext().getString(R.string.shop_type_, shop.getTypeName()));
        tvCheckSafe.setText(tvCheckSafe.getContext().getString(R.string.shop_check_safe_, shop.getCheckStatusStr()));
        // A check status of 1 shows the label in colorVal and disables it; any other value shows
        // it in colorUn and leaves it enabled.
        tvCheckSafe.setTextColor(shop.getCheckStatus() == 1 ? colorVal : colorUn);
        tvCheckSafe.setEnabled(shop.getCheckStatus() != 1);
        tvInsure.setVisibility(View.GONE);
        // Kept so that onClick can report which shop the tapped page shows.
        shopTemp = shop;
    }

    @Override
    public void onClick(View v) {
        IBannerViewClick<Shop> click = WeakParamObj.getWeakObj(clickWeak);
        Log.i("ssss", "onClick: click=" + click);
        if (click != null) {
            click.onBannerViewClick(itemView, v, shopTemp, getAdapterPosition());
        }
    }

    /**
     * The listener is held weakly, so the caller must keep its own reference.
     */
    public HomeShopBannerHolder setBannerViewClick(IBannerViewClick<Shop> click) {
        this.clickWeak = new WeakReference<>(click);
        return this;
    }
}
