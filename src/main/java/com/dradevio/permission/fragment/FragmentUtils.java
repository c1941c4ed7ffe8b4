package com.dradevio.permission.fragment;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public final class FragmentUtils {
    private FragmentUtils() {
    }

    /** Adds the fragment under tag at once; false when the activity can no longer take it. */
    public static boolean addFragment(FragmentActivity activity, Fragment fragment, String tag) {
        if (activity == null || activity.isFinishing() || fragment.isAdded()) {
            return false;
        }
        try {
            activity.getSupportFragmentManager().beginTransaction().add(fragment, tag).commitNow();
            return true;
        } catch (IllegalStateException e) {
            e.printStackTrace();
            return false;
        }
    }
}
