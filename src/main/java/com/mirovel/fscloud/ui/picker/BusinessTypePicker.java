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
 * checked position and item to the listener; the first item is checked when no valid default
 * position was given.
 */
public class BusinessTypePicker {
    private final Activity activity;
    private OnItemSelectedListener listener;
    private int maskId;
    private List<BusinessType> data = new ArrayList<>();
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
        Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.picker_business_type);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        List<String> names = new ArrayList<>();
        for (BusinessType type : data) {
            names.add(type.getTypeName());
        }
        ListView list = dialog.findViewById(R.id.picker_type_list);
        list.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        list.setAdapter(new ArrayAdapter<>(activity, android.R.layout.simple_list_item_single_choice, names));
        int pos = defaultPosition >= 0 && defaultPosition < names.size() ? defaultPosition : 0;
        list.setItemChecked(pos, true);
        list.setSelection(pos);

        View mask = maskId != 0 ? activity.findViewById(maskId) : null;
        dialog.findViewById(R.id.picker_type_cancel).setOnClickListener(v -> dialog.dismiss());
        dialog.findViewById(R.id.picker_type_confirm).setOnClickListener(v -> {
            int checked = list.getCheckedItemPosition();
            if (listener != null && checked >= 0 && checked < data.size()) {
                listener.onItemSelected(checked, data.get(checked));
            }
            dialog.dismiss();
        });
        dialog.setOnDismissListener(d -> {
            if (mask != null) mask.setVisibility(View.GONE);
        });
        if (mask != null) mask.setVisibility(View.VISIBLE);
        dialog.show();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(int position, BusinessType item);
    }
}
