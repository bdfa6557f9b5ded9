/*
 * Dialog that asks the server for a shop's QR code and loads the image it answers. newInstance
 * stores both ids in the arguments. initViews reads them back, wires the close button and starts
 * the request. The success callback passes the answered string to Glide. A missing id or a failed
 * request only shows a toast and leaves the image empty.
 */
package com.mirovel.fscloud.ui.dia;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;

import androidx.collection.ArrayMap;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseDialogFragment;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.Methods;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

/**
 * The shop's QR code: asks the server for it and shows the image at the address it answers.
 */
public class CodeDiaFrag extends BaseDialogFragment {
    private static final String ARG_SHOP = "shopId";
    private static final String ARG_TENANT = "tenantId";

    private ImageView ivCode;

    /**
     * The ids travel in the arguments bundle rather than in fields, so they are there again when
     * the system recreates the fragment.
     */
    public static CodeDiaFrag newInstance(String shopId, String tenantId) {
        CodeDiaFrag fragment = new CodeDiaFrag();
        Bundle args = new Bundle();
        args.putString(ARG_SHOP, shopId);
        args.putString(ARG_TENANT, tenantId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getContentRes() {
        return R.layout.dia_code;
    }

    @Override
    protected void initViews(Dialog dialog, Bundle savedInstanceState) {
        ivCode = dialog.findViewById(R.id.dia_code_img);
        dialog.findViewById(R.id.dia_code_close).setOnClickListener(v -> dismissAllowingStateLoss());
        // The request starts only after ivCode is bound, which the success callback relies on when
        // it loads into it.
        getQRCode(getArguments().getString(ARG_SHOP), getArguments().getString(ARG_TENANT));
    }

    private void getQRCode(String shopId, String tenantId) {
        // TextUtils.isEmpty is true for null as well as "", so a missing argument also stops here,
        // with no request sent.
        if (TextUtils.isEmpty(shopId) || TextUtils.isEmpty(tenantId)) {
            toast("参数错误");
            return;
        }
        ArrayMap<String, Object> param = new ArrayMap<>();
        param.put("shopId", shopId);
        param.put("tenantId", tenantId);
        // On success, data.getStr() is the load source. GlideApp.with(this) ties the load to this
        // fragment's lifecycle.
        NetUtils.getNetAdapter().getSingleWithParam(Methods.GET_QRCODE, param,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetGetError((e, msg, back) -> toast(msg))
                        .setOnNetSuc((data, back) -> GlideApp.with(this).load(data.getStr()).into(ivCode)));
    }
}
