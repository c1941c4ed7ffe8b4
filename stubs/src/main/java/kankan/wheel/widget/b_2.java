// Stand-in for the Android-wheel widget library (kankan.wheel, not served here), under the names the app calls: the scrolling listener (a: scrolling started, b: scrolling finished).
package kankan.wheel.widget;

public interface b_2 {
    void a(WheelView wheel);

    void b(WheelView wheel);
}
