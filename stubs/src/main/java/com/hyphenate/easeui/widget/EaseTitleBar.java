// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the title bar, 48dp high: a left area with the back word, a title and a right area that shows once it has an image.
package com.hyphenate.easeui.widget;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class EaseTitleBar extends RelativeLayout {
    private final LinearLayout leftLayout, rightLayout;
    private final ImageView rightImage;
    private final TextView titleView;

    public EaseTitleBar(Context context) { this(context, null); }

    public EaseTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftLayout = new LinearLayout(context);
        rightLayout = new LinearLayout(context);
        rightImage = new ImageView(context);
        titleView = new TextView(context);
        int dp = Math.round(context.getResources().getDisplayMetrics().density);
        TextView back = new TextView(context);
        back.setText("返回");
        leftLayout.addView(back);
        leftLayout.setGravity(Gravity.CENTER_VERTICAL);
        leftLayout.setPadding(12 * dp, 0, 12 * dp, 0);
        rightLayout.addView(rightImage, new LinearLayout.LayoutParams(24 * dp, 24 * dp));
        rightLayout.setGravity(Gravity.CENTER_VERTICAL);
        rightLayout.setPadding(12 * dp, 0, 12 * dp, 0);
        rightLayout.setVisibility(View.GONE);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp);
        left.addRule(ALIGN_PARENT_START);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, 48 * dp);
        right.addRule(ALIGN_PARENT_END);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(leftLayout, left);
        addView(titleView, title);
        addView(rightLayout, right);
    }

    public LinearLayout getLeftLayout() { return leftLayout; }

    public LinearLayout getRightLayout() { return rightLayout; }

    public void setRightImageResource(int resId) {
        rightImage.setImageResource(resId);
        rightLayout.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) { titleView.setText(title); }
}
