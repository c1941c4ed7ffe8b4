// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls: a wheel adapter over an array; items show as their text; r sets the text size.
package kankan.wheel.widget.adapters;

import android.content.Context;

public class ArrayWheelAdapter<T> implements WheelViewAdapter {
    private final T[] items;
    protected int textSize;

    public ArrayWheelAdapter(Context context, T[] items) { this.items = items; }

    public CharSequence getItemText(int index) {
        if (index < 0 || index >= items.length) return null;
        T item = items[index];
        return item instanceof CharSequence ? (CharSequence) item : String.valueOf(item);
    }

    /** Sets the items' text size. */
    public void r(int size) { textSize = size; }

    @Override
    public int getItemsCount() { return items.length; }
}
