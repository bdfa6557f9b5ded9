/*
 * Bottom popup for choosing a business type, rebuilt each time showAtBottom runs from the values
 * set beforehand. It lists the names in single-choice mode, with the default row checked and
 * scrolled into view. Confirm reads the checked row and passes its position and matching
 * BusinessType to the listener. A mask view in the activity is shown before the dialog opens and
 * hidden on every dismissal. setData and setMaskAlphaIdRes must be called before showAtBottom, and
 * the listener must be set before confirm is tapped.
 */
package com.mirovel.fscloud.ui.picker;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.BusinessType;

import java.util.ArrayList;
import java.util.List;

/**
 * Bottom popup listing the business type names with cancel and confirm. Confirm hands the
 * checked position and item to the listener; the default position (the first item unless set) is
 * checked when it opens.
 */
public class BusinessTypePicker {
    private final Activity activity;
    private OnItemSelectedListener listener;
    /**
     * 0 until set. It must name a view in the activity's layout, since showAtBottom changes that
     * view's visibility directly.
     */
    private int maskId;
    private List<BusinessType> data;
    /**
     * Defaults to 0, the first row. It must lie within data's range, because it is the checked row
     * confirm reads if the user taps nothing.
     */
    private int defaultPosition;

    public BusinessTypePicker(Activity activity) {
        this.activity = activity;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    /**
     * The view with this id is shown while the popup is open.
     */
    public void setMaskAlphaIdRes(int maskId) {
        this.maskId = maskId;
    }

    public void setData(List<BusinessType> data) {
        this.data = data;
    }

    public void setDefaultItemPosition(int position) {
        this.defaultPosition = position;
    }

    public void showAtBottom() {
        // A new Dialog is built on every call, so nothing carries over between openings; each one
        // starts at defaultPosition.
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_business_type);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<String> names = new ArrayList<>();
        // Names are added in data's order, so a list position maps straight back to
        // data.get(position).
        for (BusinessType type : data) {
            names.add(type.getTypeName());
        }
        ListView list = dialog.findViewById(R.id.picker_type_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        // Checking the default row lets an immediate confirm return defaultPosition; setSelection
        // scrolls that row into view.
        list.setItemChecked(defaultPosition, true);
        list.setSelection(defaultPosition);

        View mask = activity.findViewById(maskId);
        dialog.findViewById(R.id.picker_type_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.picker_type_confirm).setOnClickListener(v -> {
            // For example, if the user taps the third row, checked is 2 and the listener receives
            // data.get(2).
            int checked = list.getCheckedItemPosition();
            listener.onItemSelected(checked, data.get(checked));
            dialog.dismiss();
        });
        // The dismiss listener runs for cancel, confirm and back or outside closes alike, so the
        // mask is hidden on every close.
        dialog.setOnDismissListener(d -> mask.setVisibility(View.GONE));
        // The mask is made visible just before the dialog is shown.
        mask.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, BusinessType item);
    }
}
