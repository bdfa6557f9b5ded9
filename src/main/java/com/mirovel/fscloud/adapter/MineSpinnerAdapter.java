/*
 * Gives an AdapterView one TextView row per shop, showing the shop name. The shops come from the
 * adapter's own list, which setDatas refills.
 */
package com.mirovel.fscloud.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mirovel.fscloud.R;
import com.mirovel.fscloud.bean.Shop;

import java.util.ArrayList;
import java.util.List;

public class MineSpinnerAdapter extends BaseAdapter {
    private List<Shop> datas = new ArrayList<>();

    public MineSpinnerAdapter(Context context, List<Shop> datas) {
        setDatas(context, datas);
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Shop getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the item id.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            // A recycled convertView is reused as is. The cast below requires item_spinner_tx's
            // root to be a TextView.
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_spinner_tx, parent, false);
        }

        ((TextView) convertView).setText(getItem(position).getShopName());

        return convertView;
    }

    public void setDatas(Context context, List<Shop> datas) {
        // Clears the old rows first. A null list then throws from addAll and leaves the adapter
        // empty.
        this.datas.clear();
        this.datas.addAll(datas);
    }
}
