// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls:
// the numeric adapter: values n (min) to o (max), shown with format p; h gives an item's text, r sets the text size.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class NumericWheelAdapter implements WheelViewAdapter {
    public int n;
    protected int o;
    protected String p;
    protected int textSize;

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        n = minValue;
        o = maxValue;
        p = format;
    }

    public CharSequence h(int index) {
        if (index < 0 || index >= getItemsCount()) return null;
        int value = n + index;
        return p != null ? String.format(p, value) : Integer.toString(value);
    }

    public void r(int size) { textSize = size; }

    @Override
    public int getItemsCount() { return o - n + 1; }
}
