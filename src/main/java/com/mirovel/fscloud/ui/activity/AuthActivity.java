/*
 * Real-name verification screen that holds two fragments in one container. A state fragment loads
 * the certification, and an edit form is pushed on top of it on the back stack. The state fragment
 * reports through oncerficationGeted; an unverified result pushes the form, and the form reports
 * through onCertificateFinish, which pops the form or closes the screen. showingFrag tracks the
 * top fragment so back presses reach it first, and a back-stack listener resets it to the state
 * fragment when the stack empties.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import androidx.fragment.app.FragmentTransaction;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.base.BaseCurrencyTitleActivity;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.Certification;
import com.mirovel.fscloud.ui.fragment.AuthEditFragment;
import com.mirovel.fscloud.ui.fragment.AuthStateFragment;

//实名认证活动
public class AuthActivity extends BaseCurrencyTitleActivity implements AuthStateFragment.IOnCertificationGeted, AuthEditFragment.OnCertificateFinish {
    private BaseFragment showingFrag;
    private Certification mCertification;
    private boolean certificateSuc;
    private AuthStateFragment stateFragment;

    public static void startNew(Context context){
        context.startActivity(new Intent(context,AuthActivity.class));
    }
    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_auth;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        titleHelper.setTitle(R.string.real_name_authentication).setBackListener(v->onBackPressed());
        // Created on every onCreate, but replaced below by the restored instance tagged "state"
        // when the activity is recreated.
        stateFragment=AuthStateFragment.newInstance("","");
        // When the edit form is popped and the stack size reaches 0, back handling returns to the
        // state fragment.
        getSupportFragmentManager().addOnBackStackChangedListener(()->{
            int size=getSupportFragmentManager().getBackStackEntryCount();
            Log.i("dddd", "onCreate: backStatckChange count="+size);
            if(size==0){
                showingFrag=stateFragment;
            }
        });
        if(savedInstanceState==null){
            FragmentTransaction transaction=getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.auth_container,stateFragment,"state");
            transaction.commit();
            showingFrag=stateFragment;
        } else{
            // Recreated: the fragment manager has restored the fragments, the top one shows.
            stateFragment=(AuthStateFragment)getSupportFragmentManager().findFragmentByTag("state");
            showingFrag=(BaseFragment)getSupportFragmentManager().findFragmentById(R.id.auth_container);
        }
    }

    @Override
    public void onBackPressed() {
        // The top fragment may consume the back press; the activity handles it only when that
        // fragment returns false or none is tracked.
        if(!(showingFrag!=null&&showingFrag.onBackPress()))
            super.onBackPressed();
    }

    @Override
    public boolean oncerficationGeted(Certification certification) {
        mCertification=certification;
        // Status 1 means certified: the merchant record is updated and true is returned. Null or
        // any other status opens the edit form, unless a recreated screen has restored it already.
        if(null!=certification&&certification.getRealingStatus()==1){
            certificateSuc=true;
            UserManager.getMerchant().setRealNameStatus(1);
            return true;
        }
        if(getSupportFragmentManager().getBackStackEntryCount()==0)
            toEditFragment(certification);
        certificateSuc=false;
        return false;
    }

    @Override
    public void onCardClick() {
        // Opens the form with the last reported certification, which may be null.
        toEditFragment(mCertification);
    }

    @Override
    public void onCertificateFinish(String certName, String certNo,boolean suc) {
        // On success the state fragment gets the new name and number and the form is popped. On
        // failure, a screen that was never certified finishes completely, while a certified one
        // just pops back.
        if(suc){
            //认证成功后
            certificateSuc =true;
            stateFragment.onCertificated(certName,certNo);
            // Calls super directly so the form's own onBackPress is not asked again.
            super.onBackPressed();
        } else{
            if(!certificateSuc){
                finish();
            } else{
                super.onBackPressed();
            }
        }
    }

    private void toEditFragment(Certification certification){
        AuthEditFragment editFragment=AuthEditFragment.newInstance(certification);
        FragmentTransaction t=getSupportFragmentManager().beginTransaction();
        t.add(R.id.auth_container,editFragment);
        // The state fragment is hidden, not removed, so it keeps its data and reappears when the
        // form is popped.
        t.hide(stateFragment);
        t.addToBackStack("edit");
        t.commit();
        showingFrag=editFragment;
    }
}
