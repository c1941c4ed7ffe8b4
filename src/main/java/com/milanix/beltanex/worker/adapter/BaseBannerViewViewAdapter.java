/*
 * Turns the base adapter into an endlessly wrapping banner list when it holds two or more items.
 */
package com.milanix.beltanex.worker.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseBannerViewViewAdapter<T extends RecyclerView.ViewHolder, D> extends
        BasicRecycleViewAdapter<T, D> {
    public BaseBannerViewViewAdapter(Context context) {
        super(context);
    }

    @Override
    protected int getRealPosition(int position) {
        // Maps adapter positions back into the data; for example, position 7 with 3 items binds
        // item 1.
        return position % getDataSize();
    }


    @Override
    public int getItemCount() {
        if (getDataSize()<2){
            return getDataSize();
        }
        return Integer.MAX_VALUE;
    }

}
