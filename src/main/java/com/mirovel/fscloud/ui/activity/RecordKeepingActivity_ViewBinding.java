/*
 * Attaches the record-keeping form's views and click handlers to a RecordKeepingActivity and
 * detaches them again. The base binding runs first, then each required view is looked up in source
 * and stored in a target field, and clickable views get a debounced listener that forwards to the
 * activity. The eleven view fields keep a reference to every view that has a listener, so that
 * unbind can clear those listeners before handing off to the base unbind. unbind must be called at
 * most once per instance, because the second call throws.
 */
package com.mirovel.fscloud.ui.activity;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.mirovel.fscloud.R;

/**
 * Holds the target only between construction and unbind; a null target means the bindings have
 * been cleared.
 */
public class RecordKeepingActivity_ViewBinding extends BaseLoginActivity_ViewBinding {
    private RecordKeepingActivity target;

    /**
     * Each of these fields keeps a view that has a listener, so unbind can remove that listener;
     * the anonymous listeners capture target and would otherwise keep the activity reachable from
     * the views.
     */
    private View view7f0901e7;
    private View view7f0901ea;
    private View view7f0901e9;
    private View view7f0901e8;
    private View view7f0901f6;
    private View view7f0901f5;
    private View view7f0901f3;
    private View view7f0901f7;
    private View view7f0901f4;
    private View view7f0901f8;
    private View view7f0901ff;

    /**
     * Binds against the window's decor view, so every id is searched in the whole activity layout.
     */
    public RecordKeepingActivity_ViewBinding(RecordKeepingActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    public RecordKeepingActivity_ViewBinding(final RecordKeepingActivity target, View source) {
        // The base binding must run first, because the base class binds the views this subclass
        // inherits.
        super(target, source);

        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is absent or the view is not a TextView, so a
        // layout change fails here at bind time and not later on field access.
        target.tvManageType = Utils.findRequiredViewAsType(source, R.id.record_keeping_type, "field 'tvManageType'", TextView.class);
        // The same view is both a field and a click source, so it is found once, then cast and
        // wired.
        view = Utils.findRequiredView(source, R.id.record_keeping_addr, "field 'tvManageAddr' and method 'toSelectClick'");
        target.tvManageAddr = Utils.castView(view, R.id.record_keeping_addr, "field 'tvManageAddr'", TextView.class);
        view7f0901e7 = view;
        // DebouncingOnClickListener drops rapid repeated clicks; doClick only forwards the clicked
        // view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        // The text labels and images for the front and back (this one and the three that follow)
        // all route to cardClick, and the passed view is the only thing that tells them apart.
        view = Utils.findRequiredView(source, R.id.record_keeping_btn_fromt, "field 'tvCardFront' and method 'cardClick'");
        target.tvCardFront = Utils.castView(view, R.id.record_keeping_btn_fromt, "field 'tvCardFront'", TextView.class);
        view7f0901ea = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cardClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_keeping_btn_back, "field 'tvCardBack' and method 'cardClick'");
        target.tvCardBack = Utils.castView(view, R.id.record_keeping_btn_back, "field 'tvCardBack'", TextView.class);
        view7f0901e9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cardClick(clickedView);
            }
        });
        target.etStoreName = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_name, "field 'etStoreName'", EditText.class);
        target.etLLa = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_lla, "field 'etLLa'", EditText.class);
        target.etCard = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_idcard, "field 'etCard'", EditText.class);
        target.etPersonName = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_per_name, "field 'etPersonName'", EditText.class);
        target.etAddr = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_addr, "field 'etAddr'", EditText.class);
        target.etSocialCredit = Utils.findRequiredViewAsType(source, R.id.record_keeping_et_social_credit_code, "field 'etSocialCredit'", EditText.class);
        // These views are bound as plain fields without listeners, so they need no entry in unbind
        // beyond nulling the field.
        target.layCertificate = Utils.findRequiredViewAsType(source, R.id.record_keeping_lay_certificate, "field 'layCertificate'", ViewGroup.class);
        view = Utils.findRequiredView(source, R.id.record_keeping_iv_front, "field 'ivFront' and method 'cardClick'");
        target.ivFront = Utils.castView(view, R.id.record_keeping_iv_front, "field 'ivFront'", ImageView.class);
        view7f0901f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cardClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_keeping_iv_back, "field 'ivBack' and method 'cardClick'");
        target.ivBack = Utils.castView(view, R.id.record_keeping_iv_back, "field 'ivBack'", ImageView.class);
        view7f0901f5 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.cardClick(clickedView);
            }
        });
        // The six views wired to toSelectClick (address text, inch photo, address icon and layout,
        // type icon and layout) share one handler and differ only by the view passed in.
        view = Utils.findRequiredView(source, R.id.record_keeping_inch_photo, "field 'ivInch' and method 'toSelectClick'");
        target.ivInch = Utils.castView(view, R.id.record_keeping_inch_photo, "field 'ivInch'", ImageView.class);
        view7f0901f3 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        target.layCode = Utils.findRequiredViewAsType(source, R.id.record_keeping_lay_code, "field 'layCode'", ViewGroup.class);
        target.layCodeTitle = Utils.findRequiredViewAsType(source, R.id.record_keeping_lay_code_title, "field 'layCodeTitle'", ViewGroup.class);
        // findRequiredView with no cast leaves these fields typed as plain View.
        target.frontLay = Utils.findRequiredView(source, R.id.record_keeping_id_front, "field 'frontLay'");
        target.backLay = Utils.findRequiredView(source, R.id.record_keeping_id_back, "field 'backLay'");
        // This view and the three after it are click-only and have no target field, so they are
        // kept solely in the listener-tracking fields.
        view = Utils.findRequiredView(source, R.id.record_keeping_iv_addr, "method 'toSelectClick'");
        view7f0901f4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_keeping_lay_addr, "method 'toSelectClick'");
        view7f0901f8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_keeping_iv_type, "method 'toSelectClick'");
        view7f0901f7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.record_keeping_lay_type, "method 'toSelectClick'");
        view7f0901ff = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.toSelectClick(clickedView);
            }
        });
        // The assignment goes straight into the tracking field here, with no local variable, but
        // the effect is the same as in the blocks above.
        view7f0901e8 = Utils.findRequiredView(source, R.id.record_keeping_addr_getting, "method 'addrGettingClick'");
        view7f0901e8.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.addrGettingClick(view);
            }
        });
    }

    @Override
    public void unbind() {
        // The target is read into a local and the field is nulled before anything else, so a
        // second unbind hits the exception instead of nulling fields twice.
        RecordKeepingActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling these fields drops the activity's references to the views.
        target.tvManageType = null;
        target.tvManageAddr = null;
        target.tvCardFront = null;
        target.tvCardBack = null;
        target.etStoreName = null;
        target.etLLa = null;
        target.etCard = null;
        target.etPersonName = null;
        target.etAddr = null;
        target.etSocialCredit = null;
        target.layCertificate = null;
        target.ivFront = null;
        target.ivBack = null;
        target.ivInch = null;
        target.layCode = null;
        target.layCodeTitle = null;
        target.frontLay = null;
        target.backLay = null;

        // Every listener view is detached and forgotten; a view left out here would keep its
        // listener, and through it the activity.
        view7f0901e7.setOnClickListener(null);
        view7f0901e7 = null;
        view7f0901ea.setOnClickListener(null);
        view7f0901ea = null;
        view7f0901e9.setOnClickListener(null);
        view7f0901e9 = null;
        view7f0901f6.setOnClickListener(null);
        view7f0901f6 = null;
        view7f0901f5.setOnClickListener(null);
        view7f0901f5 = null;
        view7f0901f3.setOnClickListener(null);
        view7f0901f3 = null;
        view7f0901f4.setOnClickListener(null);
        view7f0901f4 = null;
        view7f0901f8.setOnClickListener(null);
        view7f0901f8 = null;
        view7f0901f7.setOnClickListener(null);
        view7f0901f7 = null;
        view7f0901ff.setOnClickListener(null);
        view7f0901ff = null;
        view7f0901e8.setOnClickListener(null);
        view7f0901e8 = null;
        // The base unbind runs last, after the subclass fields, which reverses the order of the
        // constructor.
        super.unbind();
    }
}
