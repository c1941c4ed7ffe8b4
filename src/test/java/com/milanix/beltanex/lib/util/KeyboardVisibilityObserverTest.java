package com.milanix.beltanex.lib.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The login screen's keyboard watcher reports a layout only when the keyboard height changes. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class KeyboardVisibilityObserverTest {

    @Test
    public void unchangedLayoutsAreNotReportedAgain() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KeyboardVisibilityObserver observer = new KeyboardVisibilityObserver(activity);
        List<Integer> states = new ArrayList<>();
        observer.setOnKeyboardStateListener((state, keyboardHeight, height) -> states.add(state));

        observer.onGlobalLayout();
        observer.onGlobalLayout();
        observer.onGlobalLayout();

        assertEquals(1, states.size());
        assertEquals(KeyboardVisibilityObserver.STATE_UNKNOWN, (int) states.get(0));
    }
}
