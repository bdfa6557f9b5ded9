/*
 * Shows one Shop record in a list row. The three text views take the shop's name, type name and
 * principal name, and the verify status picks the status icon. RecordItemHolder_ViewBinding fills
 * the annotated view fields.
 */
package com.mirovel.fscloud.adapter.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.Shop;

public class RecordItemHolder extends BaseShopHolder {
    @BindView(R.id.item_list_second_title)
    protected TextView tvName;
    @BindView(R.id.item_list_second_type)
    protected TextView tvType;
    @BindView(R.id.item_list_second_person)
    protected TextView tvPerson;

    @BindView(R.id.item_list_second_img)
    protected ImageView img;

    public RecordItemHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bindData(Shop data, int position) {
        tvName.setText(data.getShopName());
        tvType.setText(data.getTypeName());
        tvPerson.setText(data.getPrincipalName());
        // Each verify status from -1 to 3 picks its own drawable. Any other value matches no case,
        // so the ImageView keeps whatever image it already shows.
        switch (data.getVerifyStatus()) {
            case -1:
                img.setImageResource(R.drawable.icon_beianzhongxin_caogao);
                break;
            case 0:
                img.setImageResource(R.drawable.icon_beianzhongxin_weitongguo);
                break;
            case 1:
                img.setImageResource(R.drawable.icon_beianzhongxin_tongguo);
                break;
            case 2:
                img.setImageResource(R.drawable.icon_beianzhongxin_dengdaishenhe);
                break;
            case 3:
                img.setImageResource(R.drawable.icon_beianzhongxin_dengdaizhongsheng);
                break;
        }

    }

}
