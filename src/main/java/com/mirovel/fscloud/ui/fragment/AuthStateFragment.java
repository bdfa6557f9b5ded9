/*
 * Shows the user's current real-name certification. Once the view is created it fetches the
 * certification over the network and hands it to the host through IOnCertificationGeted. It fills
 * the name and card fields only when the host returns true. onCertificated offers a locally built
 * record to the host the same way and fetches again if the host accepts it. The host reference is
 * taken in onAttach and dropped in onDetach.
 */
package com.mirovel.fscloud.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.base.BaseFragment;
import com.mirovel.fscloud.bean.Certification;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;

public class AuthStateFragment extends BaseFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    @BindView(R.id.frg_auth_name)
    protected TextView tvName;
    @BindView(R.id.frg_auth_id)
    protected TextView tvCard;
    @BindView(R.id.frg_auth_state)
    protected TextView tvState;
    @BindView(R.id.frg_auth_card_lay)
    protected ViewGroup cardLay;


    private String mParam1;
    private String mParam2;


    private boolean hasHided;
    private boolean isResumed;

    /**
     * Set only if the host implements the interface. The network callback, onCertificated and
     * cardClick use it directly, so they expect a host that implements it.
     */
    private IOnCertificationGeted certificationGeted;

    private boolean hasCertiticated;

    @Override
    protected int obtainLayoutRes() {
        return R.layout.fragment_auth_state;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof IOnCertificationGeted) {
            certificationGeted = (IOnCertificationGeted) context;
        }
    }

    public static AuthStateFragment newInstance(String param1, String param2) {
        AuthStateFragment fragment = new AuthStateFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            hasHided = true;
        }
        Log.i("dddd", "onHiddenChanged: hidder=" + hidden + "    " + isResumed() + "\n" + this);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i("dddd", "onResume: " + isResumed() + "\n" + this);
        if (!isResumed) {
            isResumed = true;
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetching here means each new view starts a fresh request, and the views that
        // showCertification fills already exist.
        getInfo();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        Log.i("dddd", "onDestroyView: ");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        certificationGeted = null;
        Log.i("dddd", "onDetach: ");
    }

    @OnClick(R.id.frg_auth_card_lay)
    public void cardClick(View view) {
        certificationGeted.onCardClick();
    }

    private void getInfo() {
        // On success the host sees the data first; on error the server message is shown as a
        // toast.
        NetUtils.getNetAdapter().getCertification(new CommonObjNetBack<Certification>(this)
                .setOnNetSuc((data, requestWrapper) -> {
                    // The host's boolean return decides whether this fragment displays the data.
                    if (certificationGeted.oncerficationGeted(data)) {
                        showCertification(data);
                    }
                }).setOnNetGetError((errCode, msg, requestWrapper) -> {
                    toast(msg);
                }));
    }

    /**
     * Used after an edit finishes. For example, with name A and card B, the host first receives a
     * Certification with status 1, A and B. Only if it returns true is the stored record fetched
     * and shown.
     */
    public void onCertificated(String trueName, String cardCode) {
        Certification certification = new Certification();
        certification.setRealingStatus(1);
        certification.setTrueName(trueName);
        certification.setIdcard(cardCode);
        if (certificationGeted.oncerficationGeted(certification)) {
            getInfo();
        }
    }

    /**
     * The state and card views are made visible only here, so until a certification is accepted
     * they keep their layout visibility.
     */
    private void showCertification(Certification entity) {
        tvState.setVisibility(View.VISIBLE);
        cardLay.setVisibility(View.VISIBLE);
        tvName.setText(entity.getTrueName());
        tvCard.setText(entity.getIdcard());
    }

    private void toEditFragment(Certification entity) {

        if (certificationGeted != null) {
            certificationGeted.oncerficationGeted(entity);
        }
    }

    public boolean isHasCertiticated() {
        return hasCertiticated;
    }


    /**
     * Host contract: onCardClick handles card taps, and oncerficationGeted receives each
     * certification and returns whether it should be shown.
     */
    public interface IOnCertificationGeted {
        void onCardClick();

        boolean oncerficationGeted(Certification entity);
    }

}
