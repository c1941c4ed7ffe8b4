/*
 * Shows two lists in one RecyclerView: the fixed items given to the constructor, followed by extra
 * rows built from a key-value map. onBindViewHolder sends positions below items.size() to items
 * and offsets the rest into extraItems. getItemCount is the sum of both sizes. replaceExtraItems
 * rebuilds the extras and refreshes every row.
 */
package com.dradevio.navi.baidu.controlwindow;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dradevio.map.baidumap.nav.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * ControlAdapter
 */
public class ControlAdapter extends RecyclerView.Adapter<ControlAdapter.ControlHolder> {

    /**
     * The constructor replaces this list with the caller's list, keeping the reference rather than
     * copying it.
     */
    List<ControlItems.ControlItem> items = new ArrayList<>();
    List<ControlItems.ControlItem> extraItems = new ArrayList<>();

    public ControlAdapter(List<ControlItems.ControlItem> data) {
        this.items = data;
    }

    @Override
    public void onBindViewHolder(ControlHolder holder, int position) {
        // With 3 items and 2 extras, position 4 reads extraItems.get(1).
        if (items.size() > position) {
            holder.firstText.setText(items.get(position).getFirstText());
            holder.secondText.setText(items.get(position).getSecondText());
        } else {
            holder.firstText.setText(extraItems.get(position - items.size()).getFirstText());
            holder.secondText.setText(extraItems.get(position - items.size()).getSecondText());
        }
    }

    @Override
    public ControlHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ControlHolder holder = new ControlHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.control_itemview, parent, false));
        return holder;
    }

    /**
     * The parameter shadows the items field. Extras are added in the map's iteration order, and an
     * empty map leaves only the fixed items.
     */
    public void replaceExtraItems(Map<String, String> items) {
        extraItems.clear();
        for (Map.Entry<String, String> e : items.entrySet()) {
            extraItems.add(new ControlItems.ControlItem(e.getKey(), e.getValue()));
        }
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items.size() + extraItems.size();
    }

    /**
     * Holds the txt1 and txt2 views, looked up once per inflated row.
     */
    public static class ControlHolder extends RecyclerView.ViewHolder {
        public TextView firstText, secondText;

        public ControlHolder(View itemView) {
            super(itemView);
            firstText = itemView.findViewById(R.id.txt1);
            secondText = itemView.findViewById(R.id.txt2);
        }
    }
}
