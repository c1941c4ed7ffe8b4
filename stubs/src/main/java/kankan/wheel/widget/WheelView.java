// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls: the wheel view: holds an adapter and a current item, and tells its change listeners (g adds one)
// when the item changes; i adds a scrolling listener. It draws nothing; it is measured three 40dp rows high (the
// current item between its neighbours), or less if its parent allows less, and as wide as its parent gives.
package kankan.wheel.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import kankan.wheel.widget.adapters.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

public class WheelView extends View {
    private final List<d_2> changingListeners = new ArrayList<>();
    private final List<b_2> scrollingListeners = new ArrayList<>();
    private WheelViewAdapter viewAdapter;
    private int currentItem;

    public WheelView(Context context) { super(context); }

    public WheelView(Context context, AttributeSet attrs) { super(context, attrs); }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int rows = Math.round(3 * 40 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), resolveSize(rows, heightMeasureSpec));
    }

    public void g(d_2 listener) { changingListeners.add(listener); }

    public void i(b_2 listener) { scrollingListeners.add(listener); }

    public WheelViewAdapter getViewAdapter() { return viewAdapter; }

    public void setViewAdapter(WheelViewAdapter adapter) {
        viewAdapter = adapter;
        invalidate();
    }

    public int getCurrentItem() { return currentItem; }

    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) return;
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) return;
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (d_2 l : new ArrayList<>(changingListeners)) l.c(this, old, currentItem);
            invalidate();
        }
    }
}
