/*
 * Splash screen that shows the version, starts user initialisation, and moves to MainActivity
 * after a short countdown driven by handler messages. UserManager.init is tagged with
 * TAG_INT_CHECK so that onEnd can recognise its completion and refresh the merchant info for a
 * logged-in user. Any "ex_datas" extra the screen receives is passed on to MainActivity.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Parcelable;
import android.util.Log;
import android.widget.TextView;

import butterknife.BindView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseActivity;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.util.VersionUtil;

public class SplashActivity extends BaseActivity{

    private final int WHAT_COUNT = 22;

    @BindView(R.id.splash_version)
    protected TextView version;

    /**
     * Counted down once per WHAT_COUNT message. The first message is sent at once and later ones
     * 1000 ms apart, so the count goes 3, 2, 1, 0 and the screen leaves after about two seconds.
     */
    private int countDown = 3;

    private final int TAG_INT_CHECK = 29;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UserManager.init(this, this, TAG_INT_CHECK);
        version.setText(getString(R.string.v_, VersionUtil.getVersion(this)));
        getValuedCommonHandler().sendEmptyMessage(WHAT_COUNT);
    }

    @Override
    public boolean shouldBackWhenLogout() {
        return false;
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_splash;
    }

    @Override
    public void handleMsg(Handler commonHandler, Message msg) {
        super.handleMsg(commonHandler, msg);
        if(msg.what == WHAT_COUNT){
            countDown -- ;
            if(countDown <= 0){
                Intent intent = new Intent(this, MainActivity.class);
                if(getIntent() != null && getIntent().hasExtra("ex_datas")){
                    // The cast picks the Parcelable overload of putExtra for the generic result of
                    // getParcelableExtra.
                    intent.putExtra("ex_datas", (Parcelable)getIntent().getParcelableExtra("ex_datas"));
                }
                startActivity(intent);
                // Finishing removes the splash from the back stack.
                finish();
            }else{
                getValuedCommonHandler().sendEmptyMessageDelayed(WHAT_COUNT, 1000L);
            }
        }
    }

    @Override
    protected boolean canShowProgress(String tag, int tagInt, Object obj) {
        // No progress indicator is shown for any request started here.
        return false;
    }

    @Override
    public void onEnd(String tag, int tagInt, Object obj) {
        super.onEnd(tag, tagInt, obj);
        // Only the init request, tagged TAG_INT_CHECK, and only when logged in, triggers the
        // merchant refresh.
        if(tagInt == TAG_INT_CHECK && UserManager.isLogin()){
            getMerchantInfo();

        }

    }

    public void getMerchantInfo(){

        // 刷取最新的用户信息
        NetUtils.getNetAdapter()
                .getMerchantInfo(new CommonObjNetBack<Merchant>(this)
                        .setOnNetSuc((merchant, back)->{
                            Log.i("ssss", "onSuc: merchant shops="+ merchant.getShops());
                            // The merchant is stored only on success. Errors are only logged, and
                            // the splash still moves on when its timer ends.
                            UserManager.setMerchant(merchant);
                        })
                        .setOnNetGetError((ex,msg,back)->{
                            Log.i("ssss", "onMerchantGetting: ex="+ex+"  msg="+msg+"   code=");
                        }));
    }
}
