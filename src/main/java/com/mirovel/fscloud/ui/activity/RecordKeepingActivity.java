/*
 * Lets a logged-in user file a new shop record or edit an existing one. The form can be prefilled
 * from a Shop passed in the intent; it is checked, then posted to the add or edit endpoint, and
 * the returned id is used to fetch H5 info that opens a web page. Identity-card capture and
 * certification run through a CertificationHelper that is built on demand and calls back into the
 * ICertification methods here. The inch photo is picked, uploaded and then linked in two network
 * calls. The selected address, business type, inch file, phone status and modify flag are shared
 * between these steps, and checkRecordInput must pass before recordKeeping reads them.
 */
package com.mirovel.fscloud.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.collection.ArrayMap;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.AddrPart;
import com.mirovel.fscloud.bean.BusinessType;
import com.mirovel.fscloud.bean.H5Data;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.bean.SplitArea;
import com.mirovel.fscloud.bean.UpFileBean;
import com.mirovel.fscloud.glide.GlideApp;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonListNetBack;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.dia.AddrSelectDiaFrag;
import com.mirovel.fscloud.ui.picker.BusinessTypePicker;
import com.mirovel.fscloud.ui.util.CertificationHelper;
import com.mirovel.fscloud.ui.util.ViewUtils;
import com.mirovel.fscloud.util.ListUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.entity.LocalMedia;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RecordKeepingActivity extends BaseLoginActivity
        implements CommonListNetBack.OnListGetError, AddrSelectDiaFrag.OnAddrSelected, CertificationHelper.ICertification {
    /**
     * Request code for the inch-photo picker; onActivityResult handles this code itself and hands
     * every other code to the helper.
     */
    public static final int REQUEST_INCH = 0x29a;
    /**
     * Tracks the inch photo: its URL comes from the edited shop or the merchant, an upload stores
     * a temporary URL, and a successful link marks it succeeded; submission requires isValide.
     */
    private final UpFileBean.UpFile inchFile = new UpFileBean.UpFile();
    private String rsn;
    @BindView(R.id.record_keeping_btn_fromt)
    protected TextView tvCardFront;
    @BindView(R.id.record_keeping_btn_back)
    protected TextView tvCardBack;
    @BindView(R.id.record_keeping_iv_front)
    protected ImageView ivFront;
    @BindView(R.id.record_keeping_iv_back)
    protected ImageView ivBack;
    @BindView(R.id.record_keeping_id_front)
    protected View frontLay;
    @BindView(R.id.record_keeping_id_back)
    protected View backLay;
    @BindView(R.id.record_keeping_addr)
    protected TextView tvManageAddr;
    @BindView(R.id.record_keeping_et_addr)
    protected EditText etAddr;
    @BindView(R.id.record_keeping_et_idcard)
    protected EditText etCard;
    @BindView(R.id.record_keeping_et_per_name)
    protected EditText etPersonName;
    @BindView(R.id.record_keeping_type)
    protected TextView tvManageType;
    @BindView(R.id.record_keeping_et_lla)
    protected EditText etLLa;
    @BindView(R.id.record_keeping_lay_code)
    protected ViewGroup layCode;
    @BindView(R.id.record_keeping_lay_code_title)
    protected ViewGroup layCodeTitle;
    @BindView(R.id.record_keeping_inch_photo)
    protected ImageView ivInch;
    @BindView(R.id.record_keeping_et_social_credit_code)
    protected EditText etSocialCredit;
    @BindView(R.id.record_keeping_lay_certificate)
    protected ViewGroup layCertificate;
    @BindView(R.id.record_keeping_et_name)
    protected EditText etStoreName;
    /**
     * Comes either from the shop's SplitArea or from the address dialog; recordKeeping sends the
     * id of the last selected child as areaId.
     */
    private AddrPart selectAddr;
    /**
     * Cached type list; it is filled only by a non-empty fetch, so an empty result leaves it null
     * and the next click fetches again.
     */
    private List<BusinessType> businessTypes;
    /**
     * Built from the edited shop's id and name, later swapped for the matching list entry so its
     * posTemp can preselect the picker row.
     */
    private BusinessType selectedType;
    /**
     * True when editing a passed shop or after a first successful add; it switches the endpoint to
     * edit and adds the shop id to the request.
     */
    private boolean isModify;
    /**
     * 0 means the phone format did not match, 1 a valid number other than the login phone (code
     * required), 2 the login phone itself (no code).
     */
    private int phoneInputStatus;
    private Shop recordInfo;
    /**
     * Created lazily by initHelper, so it stays null for a certified user until the inch photo is
     * tapped.
     */
    private CertificationHelper helper;
    /**
     * Matches a single space, ASCII or full-width punctuation character, or newline, carriage
     * return or tab; because isHasSpecial uses find, one such character anywhere rejects the whole
     * text, for example "A B".
     */
    public static final String MATCHER_SPECIAL = "[ _`~!@#$%^&*()+=|{}':;,'\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
    /**
     * Used with String.matches, so the whole text must be 18 characters: two, then six digits,
     * then ten, where each non-digit slot allows only digits and uppercase letters other than I,
     * O, Z, S and V; "12345678ABCDEFGH12" passes, while a lowercase letter or an O fails.
     */
    public static final String MATCHER_CREDIT = "[^_IOZSVa-z\\W]{2}\\d{6}[^_IOZSVa-z\\W]{10}";
    /**
     * Stays -1 during the first checkCertification call in onCreate, so the server card images
     * load then; once stored as 0, later certification results do not reload them.
     */
    private int initialCertificationMode=-1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        titleHelper.setTitle(R.string.record_keeping_half);

        Intent intent=getIntent();
        // Without the "ex_datas" extra the form starts empty and a submit adds a new record.
        if(intent!=null&&intent.hasExtra("ex_datas")){
            Shop shop=(Shop)intent.getSerializableExtra("ex_datas");
            if(shop!=null){
                recordInfo=shop;
                SplitArea split=shop.getSplitArea();
                if(split!=null){
                    // Parses the area only if that has not already been done, then wraps the
                    // selection in an AddrPart, the same shape the address dialog returns.
                    if(split.getSelectAddr()==null){
                        split.parseInternal();
                    }
                    if(split.getSelectAddr()!=null){
                        selectAddr=new AddrPart();
                        selectAddr.setAddrId("1");
                        selectAddr.setSelectChild(split.getSelectAddr());
                    }
                }

                // A type is rebuilt only when a name is present; an id without a name leaves the
                // type unselected.
                if(!TextUtils.isEmpty(shop.getTypeName())){
                    selectedType=new BusinessType();
                    selectedType.setTypeId(shop.getType());
                    selectedType.setTypeName(shop.getTypeName());
                }

                inchFile.setUrl(shop.getInchPhoto());

                // Must come after selectAddr and selectedType are built, because showRecordInfo
                // reads both to fill the labels.
                showRecordInfo();
                isModify=true;
            }
        }


        //记录初始认证状态：0未认证，1已认证
        initialCertificationMode=checkCertification();


        // Sets the card images to 11 by 7 and the inch photo to 5 by 7, the same ratio requested
        // from takePic for the inch photo.
        ViewUtils.resetToSize(ivFront,11  ,7);
        ViewUtils.resetToSize(ivBack ,11  ,7);
        ViewUtils.resetToSize(ivInch  ,5,7);


    }


    @Override
    protected int obtainLayoutRes() {
        return R.layout.activity_record_keeping;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The helper exists only if initHelper ran, so it is released only then.
        if(helper!=null){
            helper.destory();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The inch picker is started through the helper, so a null helper means no picker result
        // can be pending.
        if (helper == null) {
            return;
        }
        if (requestCode == REQUEST_INCH) {
             /*支持多选最终的对象是多个*/
            if (resultCode == RESULT_OK) {
                // Only the first selected item is used, and its crop path must be non-empty;
                // otherwise a toast is shown and nothing uploads.
                List<LocalMedia> medias = PictureSelector.obtainMultipleResult(data);
                if (ListUtils.isListValued(medias)) {
                    LocalMedia media = medias.get(0);
                    String path = media.getCutPath();
                    if (!TextUtils.isEmpty(path)) {
                        updateImge(path);
                    } else {
                        toast("无效的图片地址");
                    }

                } else {
                    toast("未获取到图片地址");
                }
            }
        } else {
            // Card photos and any other request codes started through onSkipForResult return here
            // and go back to the helper.
            helper.onActivityResult(this, requestCode, resultCode, data);
        }
    }

    /**
     * Left empty, so requests from the base class to enable or disable the action button have no
     * effect in this screen.
     */
    @Override
    protected void setActionBtnEnable(boolean enable) {
    }


    @Override
    protected void whenPhoneMatched(String num) {
        // A valid number equal to the logged-in user's phone needs no verification code, so the
        // code rows are hidden; any other valid number shows them.
        if (TextUtils.equals(UserManager.getInstance().getUser().getPhoneNum(), num)) {
            phoneInputStatus = 2;
            layCode.setVisibility(View.GONE);
            layCodeTitle.setVisibility(View.GONE);
        } else {
            phoneInputStatus = 1;
            layCode.setVisibility(View.VISIBLE);
            layCodeTitle.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void whenPhoneUnMatch() {
        // An invalid format hides the code rows and makes checkRecordInput refuse the form.
        phoneInputStatus = 0;
        layCode.setVisibility(View.GONE);
        layCodeTitle.setVisibility(View.GONE);
    }

    @Override
    public void onListGetError(Throwable e, String msg, CommonListNetBack<?> back) {
        toast(msg);
    }

    @Override
    public void onAddrSelected(AddrPart addr) {
        // Expects the dialog to deliver an address with a selected child; the label shows its
        // linked name.
        selectAddr = addr;
        tvManageAddr.setText(selectAddr.getSelectChild().getSelectLinkedName());
    }


    @OnClick({R.id.record_keeping_iv_addr, R.id.record_keeping_addr, R.id.record_keeping_lay_addr,
            R.id.record_keeping_iv_type, R.id.record_keeping_lay_type,
            R.id.record_keeping_inch_photo})
    public void toSelectClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.record_keeping_iv_addr:
            case R.id.record_keeping_addr:
            case R.id.record_keeping_lay_addr: {
                // Opens the dialog on the current selection, with the user's default area as
                // fallback, peeking at half the screen height.
                AddrSelectDiaFrag frag = AddrSelectDiaFrag.newInstance(selectAddr, UserManager.getInstance().getUser().getDefaultArea());
                frag.setPeekHeight(mApplication.getScreenHeight() / 2);
                frag.show(getSupportFragmentManager(), "addr");
            }
            break;
            case R.id.record_keeping_iv_type:
            case R.id.record_keeping_type:
            case R.id.record_keeping_lay_type: {
                // On the first tap the list is fetched and the success callback opens the picker;
                // later taps reuse the cache.
                if (ListUtils.isListValued(businessTypes)) {
                    showTypeSelector();
                } else {
                    getBusinessTypes();
                }
            }
            break;
            case R.id.record_keeping_inch_photo: {
                // Ensures the helper exists even for a certified user, then requests a 5 by 7
                // photo whose result returns under REQUEST_INCH.
                initHelper();
                helper.takePic(this, REQUEST_INCH, 5, 7,
                        true);
            }
            break;
            default:
                break;
        }
    }

    @OnClick(R.id.record_keeping_et_lb_getaddr)
    public void addrGettingClick(View view) {
        // Starts JWGetShowActivity without requesting a result.
        startActivity(createSkipIntent(JWGetShowActivity.class));
    }

    @Override
    protected void onH5InfoGetResult(String rsn, long time, H5Data h5Data, Object tag) {
        // Reached after recordKeeping calls getH5Info with the returned id; it opens the web page
        // at the server address and finishes, so Back does not return to the form.
        if (h5Data != null) {
            WebActivity.startNew(this, h5Data.getServerIp(),
                    "/app/recored.html?token=%1$s&time=%2$d&rsn=%3$s",
                    h5Data.getEncryptData(), rsn, time);
            finish();
        } else {
            toast("未获取到服务ip信息");
        }
    }

    @Override
    public void actionClick(View v) {
        // Certified users submit after validation; otherwise the trimmed name and ID number go to
        // the helper to check and upload the card photos, and the record is not submitted.
        if (UserManager.isCertificateSuc()) {
            if (checkRecordInput()) {
                recordKeeping();
            }
        }else{
            toast("请先拍照或上传身份证照片进行实名认证");
            helper.actionCheckAndUpload(this,etPersonName.getText().toString().trim(),
                    etCard.getText().toString().trim());
        }

    }

    /**
     * Shows a loading icon while fetching and the default inch image if loading fails.
     */
    private void loadInchPhoto(String url) {
        GlideApp.with(this)
                .load(url)
                .placeholder(R.drawable.icon_load_ing)
                .error(R.drawable.photo_inch)
                .into(ivInch);
    }

    /**
     * Returns 1 when certified and 0 otherwise. Certified users get locked card images, hidden
     * card buttons and name, ID and inch photo from the merchant; uncertified users get enabled
     * card controls and a helper.
     */
    private int checkCertification() {
        if (UserManager.isCertificateSuc()) {
            ivFront.setEnabled(false);
            ivBack.setEnabled(false);
            Log.i("rrrr", "checkCertification: will set tx to gone");
            tvCardFront.setVisibility(View.GONE);
            tvCardBack.setVisibility(View.GONE);
            Merchant mer = UserManager.getMerchant();
            etCard.setText(mer.getIdcard());
            etPersonName.setText(mer.getTrueName());
            // showRecordInfo has already run in onCreate, so a phone from the edited shop is kept
            // rather than replaced by the merchant's.
            if (TextUtils.isEmpty(etPhone.getText().toString())) {
                etPhone.setText(mer.getPhone());
            }

            String photo = mer.getInchPhoto();
            // The edited record's own inch photo takes precedence over the merchant's.
            if (recordInfo != null && !TextUtils.isEmpty(recordInfo.getInchPhoto())) {
                photo = recordInfo.getInchPhoto();
            }
            inchFile.setUrl(photo);
            //显示寸照
            loadInchPhoto(photo);
            if (initialCertificationMode != 0) {
                GlideApp.with(this).load(mer.getIdcardImgURL()).into(ivFront);
                GlideApp.with(this).load(mer.getIdcardBackImgURL()).into(ivBack);
            }
            return 1;
        } else {
            // Undoes the certified layout so the card photos can be captured again.
            ivFront.setEnabled(true);
            ivBack.setEnabled(true);
            tvCardFront.setVisibility(View.VISIBLE);
            tvCardBack.setVisibility(View.VISIBLE);
            initHelper();
            if (TextUtils.isEmpty(etPhone.getText().toString().trim())) {
                etPhone.setText(UserManager.getInstance().getUser().getPhoneNum());
            }
        }
        return 0;
    }
    /**
     * Double-checked creation under the inherited lock object, so only one helper is built even if
     * called from several paths.
     */
    private void initHelper(){
        if(helper==null){
            synchronized (handlerAsyncObj){
                if(helper==null){
                    helper=new CertificationHelper(this,ivFront,ivBack);
                }
            }
        }

    }

    /**
     * Copies the edited shop into the form; empty address, coordinate and credit fields leave
     * their inputs untouched.
     */
    private void showRecordInfo() {
        if (recordInfo == null) {
            return;
        }
        etStoreName.setText(recordInfo.getShopName());

        etPhone.setText(recordInfo.getPrincipalPhone());



        if(selectAddr!=null&&selectAddr.getSelectChild()!=null) {
            String addr = selectAddr.getSelectChild().getSelectLinkedName();
            tvManageAddr.setText(addr);
        }
        if(!TextUtils.isEmpty(recordInfo.getAddress())){
            etAddr.setText(recordInfo.getAddress());
        }
        if(selectedType!=null){
            tvManageType.setText(selectedType.getTypeName());
        }
        // Falls back to the numeric coordinates only when both are non-zero; latitude 30.5 and
        // longitude 114.3 give "30.5,114.3".
        if (!TextUtils.isEmpty(recordInfo.getLatitudeLongitude())) {
            etLLa.setText(recordInfo.getLatitudeLongitude());
        } else if (recordInfo.getLatitude() != 0f &&
                recordInfo.getLongitude() != 0f) {
            String ll = recordInfo.getLatitude() + "," + recordInfo.getLongitude();
            etLLa.setText(ll);
        }
        if(!TextUtils.isEmpty(recordInfo.getSocialCreditCode())){
            etSocialCredit.setText(recordInfo.getSocialCreditCode());
        }
    }

    /**
     * Checks run in a fixed order and stop at the first failure, which shows a toast and returns
     * false; the user therefore sees one problem at a time.
     */
    private boolean checkRecordInput() {
        if (selectedType == null) {
            toast("请选择经营类型");
            return false;
        }
        String name=etStoreName.getText().toString().trim();
        if(TextUtils.isEmpty(name)){
            toast("请输入经营名称");
            return false;
        }else if(isHasSpecial(name)){
            toast("经营名称不能含有特殊字符");
            return false;
        }

        if (selectAddr == null || selectAddr.getSelectChild() == null) {
            toast("请选择经营地址");
            return false;
        }
        String addr = etAddr.getText().toString().trim();
        if (TextUtils.isEmpty(addr)) {
            toast("请输入街道门牌号等详细地址");
            return false;
        }else if(isHasSpecial(addr)){
            toast("地址不能含有特殊字符");
            return false;
        }
        String phone = etPhone.getText().toString().trim();
        if (TextUtils.isEmpty(phone)) {
            toast("请输入电话号码");
            return false;
        }
        // Status 1 requires a code of at least six characters; longer codes are not rejected here.
        if (phoneInputStatus == 0) {
            toast("电话号码不符合格式，请重新输入");
            etPhone.requestFocus();
            return false;
        } else if (phoneInputStatus == 1) {
            String code = etCode.getText().toString().trim();
            if (TextUtils.isEmpty(code)) {
                toast("请获取并输入验证码");
                etCode.requestFocus();
                return false;
            }else if(code.length()<6){
                toast("验证码长度不正确");
                etCode.requestFocus();
                return false;
            }
        }
        String credit=etSocialCredit.getText().toString().trim();
        // The credit code is optional; only a non-empty entry has to match MATCHER_CREDIT.
        if(!TextUtils.isEmpty(credit)){
            if(!credit.matches(MATCHER_CREDIT)){
                toast("统一社会信用代码格式不正确");
                return false;
            }
        }
        // Blocks submission until the inch photo has a usable URL.
        if(!inchFile.isValide()){
            toast("请上传负责人寸照");
            return false;
        }

        return true;
    }

    private String getAddrHold() {
        return selectAddr.getSelectChild().getSelectLinkedName() + etAddr.getText().toString().trim();
    }

    /**
     * Compiles the pattern on every call; a single match anywhere is enough.
     */
    private boolean isHasSpecial(String str) {
        Pattern p = Pattern.compile(MATCHER_SPECIAL);
        Matcher m = p.matcher(str);
        return m.find();// 判断是否匹配到特殊字符
    }


    private void recordKeeping() {
        // Guards the edit path, which reads recordInfo for the shop id.
        if (isModify&&recordInfo==null) {
            toast("错误的备案信息，不能修改");
            return;
        }
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("type", selectedType.getTypeId());
        // Uses the deepest selected level of the address chain as the area id.
        map.put("areaId", selectAddr.getSelectChild().getLastSelecthChild().getAddrId());
        map.put("name", etStoreName.getText().toString().trim());
        map.put("latitudeLongitude", etLLa.getText().toString().trim());

        // Unlike the other text fields, the address is sent untrimmed.
        map.put("address", etAddr.getText().toString());

        map.put("phone", etPhone.getText().toString().trim());
        map.put("securityCode", etCode.getText().toString().trim());
        map.put("socialCreditCode", etSocialCredit.getText().toString().trim());
        map.put("inchPhoto", inchFile.getUrl());

        if (isModify) {
            map.put("id", recordInfo.getShopId());
        }

        // isModify picks the edit endpoint; on success the returned id is used to fetch H5 info.
        NetUtils.getNetAdapter().postObtainSingle(isModify?"app/shop/record/edit":"app/shop/record/add", map,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetSuc((data, back) -> {
                            getH5Info(data.getStr(), null);
                            // After a first add, switches to edit mode with the new id, so a later
                            // submit edits that record instead of adding a second one.
                            if (!isModify) {
                                isModify = true;
                                recordInfo = new Shop();
                                recordInfo.setShopId(data.getStr());
                            }
                            setResult(RESULT_OK);
                        }).setOnNetGetError(this));
    }

    /**
     * Uploads the cropped file, keeps the returned URL as temporary and links it with inTime
     * false, so no record is submitted automatically.
     */
    private void updateImge(String path) {

        NetUtils.getNetAdapter().uploadFile(path, new CommonObjNetBack<SingleData>(this)
                .setOnNetSuc((data, backData) -> {
                    inchFile.setUrlTemp(data.getStr());
                    relateInchPhoto(false);
                }).setOnNetGetError((throwable, msg, back) -> {
                    toast(msg);
                })
                .setStr1(path));

    }

    /**
     * Posts the temporary URL; on success the file is marked succeeded, its URL is copied to the
     * record and shown, and Int1 carries inTime so that a value of 1 also resubmits the record.
     */
    private void relateInchPhoto(boolean inTime) {
        ArrayMap<String, Object> map = new ArrayMap<>();
        map.put("inchPhoto", inchFile.getUrlTemp());

        NetUtils.getNetAdapter().postObtainSingle("app/shop/record/inchPhoto", map,
                new CommonObjNetBack<SingleData>(this)
                        .setOnNetSuc((data, back) -> {
                            inchFile.setSucced();
                            if (recordInfo != null) {
                                recordInfo.setInchPhoto(inchFile.getUrl());
                            }
                            loadInchPhoto(inchFile.getUrl());
                            if(back.getInt1()>0){
                                recordKeeping();
                            }
                        }).setOnNetGetError((throwable, msg, back) -> {
                    toast(msg);
                    toast("寸照关联失败，请重试或重新选取照片");
                })
                .setInt1(inTime?1:0));
    }

    /**
     * The background step runs before the success callback, so selectedType is already the
     * matching list entry, with its index stored, when the picker opens.
     */
    private void getBusinessTypes() {
        NetUtils.getNetAdapter().getBusinessType(new CommonListNetBack<BusinessType>(this)
                .setOnListSuc((list, backData) -> {
                    if (ListUtils.isListValued(list)) {
                        businessTypes = list;
                        showTypeSelector();
                    }
                }).setOnListNetInBackground((list, back) -> {
                    if (selectedType == null || !ListUtils.isListValued(list)) {
                        return list;
                    }
                    for (int i = 0; i < list.size(); i++) {
                        BusinessType type = list.get(i);
                        if (selectedType.getTypeId() == type.getTypeId()) {
                            selectedType = type;
                            selectedType.setPosTemp(i);
                            break;
                        }
                    }
                    return list;
                }).setOnListGetError(this));
    }

    /**
     * Each call builds a new picker, preselecting the stored index of the current type when one is
     * set.
     */
    private void showTypeSelector() {
        BusinessTypePicker picker = new BusinessTypePicker(this);
        picker.setOnItemSelectedListener((position, item) -> {
            Log.i("aaaa", "showTypeSelector: pos=" + position + "   item=" + item.getTypeName());
            // The picked item becomes the selection and keeps its row index for the next opening.
            selectedType = item;
            selectedType.setPosTemp(position);
            tvManageType.setText(item.getTypeName());
        });
        picker.setMaskAlphaIdRes(R.id.alpha_mask_for_popup);
        picker.setData(businessTypes);
        if (selectedType != null) {
            picker.setDefaultItemPosition(selectedType.getPosTemp());
        }
        picker.showAtBottom();
    }

    /**
     * Supplies a fixed mode value to the base class's verification-code handling.
     */
    @Override
    protected int getCodeMode() {
        NetUtils.getNetAdapter();
        return 5;
    }

    @Override
    public void whenUpSucGetedInfo(UpFileBean cardFileInfo, int status, boolean upResult) {
        Log.i("ffff", "whenUpSucGetedInfo: back state=" + Integer.toBinaryString(status)
                + "     suc=" + upResult + "\n    filebean=" + cardFileInfo);
        // Name and ID number are filled only when both were recognised; otherwise both fields are
        // cleared.
        boolean suc=cardFileInfo != null && !TextUtils.isEmpty(cardFileInfo.getName())
                && !TextUtils.isEmpty(cardFileInfo.getCardCode());
        if (suc) {
            etPersonName.setText(cardFileInfo.getName());
            etCard.setText(cardFileInfo.getCardCode());
        } else {
            clearCertifiationText();
        }
        // The helper decides whether the images must be reset; when it returns true, the text
        // fields are cleared as well.
        if (helper.resetImgs(this, suc, status, upResult)) {
            clearCertifiationText();
        }

    }

    @Override
    public void requestPicPermission(String[] permissions, int requestCode) {
        // Forwards the helper's permission request to the system.
        ActivityCompat.requestPermissions(this,
                permissions, requestCode);
    }

    @Override
    public FragmentManager getFragmentManagerss() {
        return getSupportFragmentManager();
    }

    @Override
    public void onCertificateResult(UpFileBean cardFileInfo, boolean doNext) {
        if (cardFileInfo != null) {
            checkCertification();
            UserManager.isCertificateSuc();
        } else if(doNext){
            helper.resetAllImag(this);
            clearCertifiationText();
        }
    }

    @Override
    public void onSkipForResult(Intent intent, int code) {
        // Results come back through onActivityResult and, unless the code is REQUEST_INCH, reach
        // the helper.
        startActivityForResult(intent, code);
    }

    @OnClick({R.id.record_keeping_btn_fromt, R.id.record_keeping_iv_front
            , R.id.record_keeping_btn_back, R.id.record_keeping_iv_back})
    public void cardClick(View v) {
        int id = v.getId();
        Log.i("iiii", "photoClick: id=" + id + "   btn id=2131296479");
        //1为正面，2为反面
        int postion = (id == R.id.record_keeping_btn_fromt || id == R.id.record_keeping_iv_front) ?
                1 : 2;


        helper.takePic(this, postion);
    }

    /**
     * Clears the certification name and ID number fields together.
     */
    private void clearCertifiationText() {
        etPersonName.setText("");
        etCard.setText("");
    }

    /**
     * Left empty; this screen does not act when all uploads succeed.
     */
    @Override
    public void whenUploadAllSuc(UpFileBean cardFileInfo, UpFileBean inchFileInfo) {
    }
}
