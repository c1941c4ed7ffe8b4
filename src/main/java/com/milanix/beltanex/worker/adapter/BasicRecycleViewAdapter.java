/*
 * Generic RecyclerView adapter that keeps its own item list, inflates one layout per holder and
 * turns row clicks into typed item callbacks. Binding passes the adapter position through
 * getRealPosition, stores the resulting data index as the row view's tag and registers the adapter
 * itself as the click listener, and onClick reads that tag back to find the item. Subclasses
 * supply the layout id, holder creation and both bind hooks. Every list change ends in a full
 * notifyDataSetChanged through refresh.
 */
package com.milanix.beltanex.worker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 基础适配器
 */
public abstract class BasicRecycleViewAdapter<T extends RecyclerView.ViewHolder, D>
        extends RecyclerView.Adapter<T> implements View.OnClickListener {

    /**
     * Receives the clicked row view, its data index (-1 when the tag was missing) and the item
     * (null when the lookup failed).
     */
    @FunctionalInterface
    public interface OnItemClickListener<D> {
        void onItemClick(View view, int position, D entity);
    }

    protected Context context;
    protected LayoutInflater inflater;
    protected OnItemClickListener<D> onItemClickListener;
    protected List<D> dataList = new ArrayList<D>();
    /**
     * -1 means no row is selected; bind compares it with data indices, not adapter positions.
     */
    protected int selectedPosition = -1;

    public BasicRecycleViewAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    public void clear() {
        dataList.clear();
        refresh();
    }

    /**
     * 取数据Item
     */
    public D getItem(int position) {
        return dataList.get(position);
    }

    /**
     * 取Item总数量
     */
    public int getDataSize() {
        return dataList.size();
    }


    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * 取选定的位置
     */
    public int getSelectedPosition() {
        return selectedPosition;
    }

    public List<D> getData() {
        // Returns the backing list itself, so changes made through it are not followed by a
        // refresh.
        return dataList;
    }

    public void setOnItemClickListener(OnItemClickListener<D> Listener) {
        this.onItemClickListener = Listener;
    }

    /**
     * 设置选定位置的Item
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        refresh();
    }

    protected void refresh() {
        notifyDataSetChanged();
    }

    /**
     * 替换指定位置的Item
     */
    public void updateItem(int position, D item) {
        // An out-of-range position makes set throw, which is caught and logged, so the list stays
        // unchanged and no refresh happens.
        try {
            dataList.set(position, item);
            refresh();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 增加数据
     */
    public void addData(List<D> items) {
        if (items != null) {
            dataList.addAll(items);
            refresh();
        }
    }

    @Override
    public void onBindViewHolder(T holder, int position) {
        // Everything below, including the selected state and the click tag, uses this mapped data
        // index.
        int realPosition = getRealPosition(position);
        holder.itemView.setTag(realPosition);
        holder.itemView.setOnClickListener(this);
        onBindItem(holder, realPosition);
        holder.itemView.setSelected(selectedPosition == realPosition);
        onBindExtra(holder, realPosition);
    }

    protected int getRealPosition(int position) {
        return position;
    }

    @Override
    public void onClick(View v) {
        if (onItemClickListener != null) {
            int position = -1;
            D item = null;
            try {
                if (v.getTag() != null) {
                    // The tag is the data index set in onBindViewHolder; if get throws, position
                    // keeps that index while item stays null.
                    position = (int) v.getTag();
                    item = dataList.get(position);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The hook and the listener still run when the tag was missing, with position -1 and a
            // null item.
            onBeforeItemClick(position);
            onItemClickListener.onItemClick(v, position, item);
        }
    }

    @Override
    public T onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = inflater.inflate(getLayoutId(), parent, false);
        return createViewHolder(v);
    }

    protected abstract int getLayoutId();

    /**
     * 创建一个Holder
     */
    protected abstract T createViewHolder(View v);

    /**
     * 点击回调前调用
     */
    protected void onBeforeItemClick(int position) {

    }

    /**
     * A null list empties the adapter, whereas addData ignores null.
     */
    public void setData(List<D> list) {
        if (list != null) {
            dataList.clear();
            dataList.addAll(list);
            refresh();
        } else {
            dataList.clear();
            refresh();
        }
    }

    /**
     * 绑定数据
     */
    public abstract void onBindItem(T holder, int position);


    /**
     * 绑定数据
     */
    protected abstract void onBindExtra(T holder, int position);
}
