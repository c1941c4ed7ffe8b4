/*
 * Builds a column of tappable rows from FeedItem title and icon pairs, inside the container that
 * draws separators between them. setItems inflates one row per item and gives all rows an equal
 * share of the height. Each row keeps its index as a view tag, and one shared click handler reads
 * that tag back and passes the index to an AdapterView.OnItemClickListener. The visual layout
 * editor shows a fixed three-item sample list.
 */
package com.beltanex.screenshot;

import android.content.Context;
import android.content.res.Resources;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.beltanex.screenshotlibrary.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Description:此类显示反馈类型列表
 */

public class FeedList extends FeedBaseList implements View.OnClickListener{

    private Context context;

    AdapterView.OnItemClickListener itemClickListener;

    public FeedList(Context context) {
        this(context, null);
    }

    public FeedList(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(context);
    }

    /***
     * 创建item视图
     */
    @NonNull
    private View createItemView(int position, FeedItem item) {
        // Inflated with a null root, so the root layout params from the item XML are not applied;
        // setItems supplies its own params when it adds the row.
        View v = LayoutInflater.from(context).inflate(R.layout.screenshotlib_feedlist_item, null);
        // The boxed index stored here is what onClick casts back to an int.
        v.setTag(position);
        v.setOnClickListener(this);

        View iv = v.findViewById(R.id.icon);
        iv.setBackgroundResource(item.getIcon());

        TextView tv = v.findViewById(R.id.title);
        tv.setText(item.getTitle());
        return v;
    }

    private void initView(Context context) {
        this.context = context;
        // Only the editor preview sets orientation and sample rows here. At runtime the list stays
        // empty until setItems is called, and orientation comes from the XML attributes.
        if (isInEditMode()){
            setOrientation(LinearLayout.VERTICAL);
            List<FeedItem> items = new ArrayList<>();
            items.add(new FeedItem("反馈问题", R.drawable.screenshotlib_contact_service));
            items.add(new FeedItem("联系客服",R.drawable.screenshotlib_feedback_question));
            items.add(new FeedItem("分享页面",R.drawable.screenshotlib_sharepage));
            setItems(items);
        }
    }


    public void setItems(List<FeedItem> items) {
        // Old rows are always cleared first, so a null or empty list leaves the view empty.
        removeAllViews();

        if (items == null || items.isEmpty()){
            return;
        }
        Resources res = getResources();
        int minHeight = res.getDimensionPixelSize(R.dimen.screenshotlib_feeditem_height);
        // A height of 0 with weight 1, and a weight sum equal to the item count, gives each row an
        // equal share: with three items, each row gets a third of the height. The minimum height
        // from the dimension resource keeps rows from shrinking below it.
        LayoutParams params = new LayoutParams(LayoutParams.MATCH_PARENT,0);
        params.weight = 1;
        setWeightSum(items.size());
        for (int i = 0; i < items.size(); i++) {
            View view = createItemView(i,items.get(i));
            view.setMinimumHeight(minHeight);
            addView(view, params);
        }
    }

    @Override
    public void onClick(View v) {
        // -1 means no usable index. A missing or non-Integer tag makes the cast throw; the
        // exception is caught and the listener is not called.
        int position = -1;
        try {
            position = (int) v.getTag();
        } catch (Exception e){
            e.printStackTrace();
        }

        if (position != -1 && itemClickListener != null){
            // Only the position carries information; the parent, the view and the id are passed as
            // null and 0.
            itemClickListener.onItemClick(null,null,position,0);
        }
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * A mutable row description: a title, and a drawable resource id that is applied as the
     * background of the row's icon.
     */
    public static class FeedItem {
        String title;
        int icon;

        public FeedItem(String title, int icon) {
            this.title = title;
            this.icon = icon;
        }

        public int getIcon() {
            return icon;
        }

        public String getTitle() {
            return title;
        }

        public void setIcon(int icon) {
            this.icon = icon;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }
}
