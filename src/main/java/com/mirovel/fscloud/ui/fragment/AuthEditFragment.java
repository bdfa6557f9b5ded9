/*
 * Lets the user enter a real name and ID number and take photos of the front and back of the card.
 * Photo capture, permission handling, upload and certification are handed to a
 * CertificationHelper, which is built in onViewCreated. Photo clicks pick type 1 (front) or type 2
 * (back) and call helper.takePic. Activity and permission results go back to the helper, which
 * calls this fragment through the ICertification callbacks to launch activities, ask for
 * permissions and report upload results. A certification result, or the back key, is reported to
 * the host context through OnCertificateFinish.
 */
package com.mirovel.fscloud.ui.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.collection.ArrayMap;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.Certification;
import com.mirovel.fscloud.bean.UpFileBean;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.CertificationHelper;
import com.mirovel.fscloud.ui.util.ViewUtils;
import com.mirovel.fscloud.util.PermissionUtils;

import java.util.ArrayList;
import java.util.List;

public class AuthEditFragment extends BaseFragment implements CertificationHelper.ICertification {

    private static final String ARG_PARAM1 = "param1";

    @BindView(R.id.frg_auth_iv_front)
    protected ImageView ivFont;
    @BindView(R.id.frg_auth_iv_back)
    protected ImageView ivBack;
    @BindView(R.id.frg_auth_et_name)
    protected EditText etName;
    @BindView(R.id.frg_auth_et_id)
    protected EditText etId;
    @BindView(R.id.frg_auth_id_front)
    protected View frontLay;
    @BindView(R.id.frg_auth_id_back)
    protected View backLay;

    private Certification certification;

    private static final int REQUEST_PERMISSION = 510;
    /**
     * The photo type is passed to helper.takePic and comes back in whenUpSucGetedInfo; 1 and 2
     * tell the front of the card from the back.
     */
    private static final int REQUEST_PHOTO_FRONT = 1; // photo type
    private static final int REQUEST_PHOTO_BACK = 2; // photo type
    private static final int REQUEST_CROP = 0x4C;





    private CertificationHelper helper;

    /**
     * Set in onAttach only when the host context implements OnCertificateFinish, and null
     * otherwise.
     */
    private OnCertificateFinish certificateFinish;

    /**
     * The certification is stored as a Parcelable argument so onCreate can read it back when the
     * fragment is recreated.
     */
    public static AuthEditFragment newInstance(Certification certification) {
        AuthEditFragment fragment = new AuthEditFragment();
        Bundle args = new Bundle();
        args.putParcelable(ARG_PARAM1, certification);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int obtainLayoutRes() {
        return R.layout.fragment_auth_edit;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnCertificateFinish){
            certificateFinish = (OnCertificateFinish) context;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            certification = getArguments().getParcelable(ARG_PARAM1);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The helper holds the two bound image views, so it is rebuilt each time a view is
        // created. It must exist before any click or result is passed to it.
        helper = new CertificationHelper(this,ivFont,ivBack)
                .setCertificateAfterUpload(false);
        ViewUtils.resetToSize(ivFont,11,7);
        ViewUtils.resetToSize(ivBack,11,7);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The helper is cleared here and only rebuilt in onViewCreated, so the null check keeps a
        // second teardown from touching a released helper.
        if (null != helper){
            helper.destory();
            helper=null;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.i("dddd", "onActivityResult: rqc="+requestCode+"  rc="+resultCode+"\ndata="+data);
        // Passed on so the helper can handle results from activities it started through
        // onSkipForResult.
        helper.onActivityResult(getContext(),requestCode, resultCode, data);
    }

    /**
     * Back press ends editing by reporting an uncertified finish, with a null name and card code,
     * to the host.
     */
    @Override
    public boolean onBackPress() {
        certificateFinish.onCertificateFinish(null,null,false);
        return true;
    }

    @OnClick({R.id.frg_auth_id_front, R.id.frg_auth_id_back,R.id.frg_auth_btn_fromt,R.id.frg_auth_btn_back})
    public void photoClick(View view) {
        int id = view.getId();
        int type;
        Log.i("iiii", "photoClick: id="+id+"   btn id="+R.id.frg_auth_btn_fromt);
        // A card area and its button map to the same side. For example, a tap on frg_auth_btn_back
        // falls to the else branch and gives type 2.
        if (id ==R.id.frg_auth_id_front||id==R.id.frg_auth_btn_fromt){
            type = REQUEST_PHOTO_FRONT;
        }else {
            type = REQUEST_PHOTO_BACK;
        }
        helper.takePic(getActivity(), type);
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The helper asked for these permissions through requestPicPermission, so it gets their
        // outcome here.
        helper.onRequestPermissionsResult(getActivity(),requestCode,permissions, grantResults);
    }

    @Override
    public void onSkipForResult(Intent intent, int code) {
        Log.i("dddd", "onSkipForResult: will to  code="+code);
        // Started from the fragment, so the result returns to onActivityResult here and from there
        // to the helper.
        startActivityForResult(intent,code);
    }

    @Override
    public void toast(String msg) {
        super.toast(msg);
    }

    /**
     * Called after one side has uploaded. The fields are filled only when the bean has both a name
     * and a card code; otherwise they are cleared.
     */
    @Override
    public void whenUpSucGetedInfo(UpFileBean bean,int type, boolean lastOne) {
        boolean notHasInfo = bean==null||TextUtils.isEmpty(bean.getName())||TextUtils.isEmpty(bean.getCardCode());
        if (!notHasInfo){
            etName.setText(bean.getName());
            etId.setText(bean.getCardCode());
        }else {
            clearCertifiationText();
        }
        // resetImgs is given whether info was found, the side and whether this was the last
        // upload. A true return clears the fields again.
        if (helper.resetImgs(getContext(),!notHasInfo,type,lastOne)){
            clearCertifiationText();
        }

    }

    @Override
    public void requestPicPermission(String[] permissions, int type) {
        // The photo type doubles as the permission request code.
        requestPermissions(permissions,type);
    }

    @Override
    public FragmentManager getFragmentManagerss() {
        return getFragmentManager();
    }

    @Override
    public void whenUploadAllSuc(UpFileBean imgF, UpFileBean imgB) {
    }

    /**
     * A non-null model finishes certification with its name and card code. A null model resets
     * both images and both fields only when it is the last result, so an earlier null keeps the
     * current state.
     */
    @Override
    public void onCertificateResult(UpFileBean model, boolean isLastOne) {
        if (model!=null){
            certificateFinish.onCertificateFinish(model.getName(),model.getCardCode(),true);
        }else if (isLastOne){
            helper.resetAllImag(getContext());
            clearCertifiationText();
        }
    }

    @OnClick(R.id.frg_auth_action)
    public void actionClick(View view){
        // Sends the trimmed name and ID text; checking and uploading are left to the helper.
        helper.actionCheckAndUpload(this,etName.getText().toString().trim(),etId.getText().toString().trim());
    }

    private void clearCertifiationText(){
        etName.setText("");
        etId.setText("");
    }


    private void certify(UpFileBean frontFile, UpFileBean backFile){
        ArrayMap<String, Object> params = new ArrayMap<>();
        params.put("trueName",etName.getText().toString().trim());
        params.put("idcard",etId.getText().toString().trim());
        params.put("idcardImgId",frontFile.getFileInfoId());
        params.put("idcardBackImgId",backFile.getFileInfoId());
        NetUtils.getNetAdapter().logResponseBodyOnce();
        NetUtils.getNetAdapter().postObtainSingle("app/user/certification",params,
                new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((data, requestWrapper) -> {
                    toast("成功");
                    certificateFinish.onCertificateFinish(etName.getText().toString().trim(),etId.getText().toString().trim(),true);
                }).setOnNetGetError((errCode, msg, requestWrapper)->{
                    toast(msg);
                }));
    }

    private boolean checkInput(){
        if (TextUtils.isEmpty(etName.getText().toString().trim())){
            toast("请输入真实姓名");
            return false;
        }
        String idNumber = etId.getText().toString().trim();
        if (TextUtils.isEmpty(idNumber)||!idNumber.matches("\\d{17}[0-9,x]")){
            toast("请输入正确的身份证号码");
            return false;
        }

        return true;
    }



    private boolean checkPermissions(boolean canRequest,int request){
        List<String> permissionsNeeded = new ArrayList<>();
        String[] needPs = PermissionUtils.checkPermissions(getActivity(), permissionsNeeded, Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (needPs==null){
            return true;
        }
        if (needPs.length==permissionsNeeded.size()){
            if (canRequest){
                requestPermissions(needPs,request);
            }else {
                toast("请允许获取拍照和读写存储卡权限");
            }
        }else {
            toast("请去\"设置\"允许APP获取拍照和读写存储卡权限");
        }
        return false;
    }

    private void takePhoto(int type){
    }

    /**
     * Implemented by the host context to receive the final name, the card code and whether
     * certification succeeded.
     */
    public interface OnCertificateFinish{
        void onCertificateFinish(String trueNmae, String cardCode, boolean isCertificated);
    }

}
