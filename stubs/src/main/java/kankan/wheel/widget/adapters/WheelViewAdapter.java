// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls: what a wheel shows: a count of items.
package kankan.wheel.widget.adapters;

public interface WheelViewAdapter {
    int getItemsCount();
}
