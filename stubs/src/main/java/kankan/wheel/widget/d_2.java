// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls: the listener told when the current item changes (old value, new value).
package kankan.wheel.widget;

public interface d_2 {
    void c(WheelView wheel, int oldValue, int newValue);
}
