// Stand-in for EaseIMKit (io.hyphenate:ease-im-kit, the chat UI over the Hyphenate SDK, which cannot load here): the title bar: a left area, a title and a right area with an image.
package com.hyphenate.easeui.widget;

import android.content.Context;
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
        rightLayout.addView(rightImage);
        LayoutParams left = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        left.addRule(ALIGN_PARENT_START);
        LayoutParams right = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        right.addRule(ALIGN_PARENT_END);
        LayoutParams title = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        title.addRule(CENTER_IN_PARENT);
        addView(leftLayout, left);
        addView(titleView, title);
        addView(rightLayout, right);
    }

    public LinearLayout getLeftLayout() { return leftLayout; }

    public LinearLayout getRightLayout() { return rightLayout; }

    public void setRightImageResource(int resId) { rightImage.setImageResource(resId); }

    public void setTitle(String title) { titleView.setText(title); }
}
