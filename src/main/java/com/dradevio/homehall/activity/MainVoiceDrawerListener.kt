package com.dradevio.homehall.activity

import android.view.View
import androidx.drawerlayout.widget.DrawerLayout

/**
 * Only the fully-opened event is forwarded to the activity. Slide, close and motion-state changes
 * are ignored here.
 */
class MainVoiceDrawerListener(private val mainVoiceActivity: MainVoiceActivity) : DrawerLayout.DrawerListener {
    /**
     * Called when a drawer's position changes.
     *
     * @param drawerView The child view that was moved
     * @param slideOffset The new offset of this drawer within its range, from 0-1
     */
    override fun onDrawerSlide(drawerView: View, slideOffset: Float) {

    }

    /**
     * Called when a drawer has settled in a completely open state.
     * The drawer is interactive at this point.
     *
     * @param drawerView Drawer view that is now open
     */
    override fun onDrawerOpened(drawerView: View) {
        // This fires only once the drawer has settled open, not while it is being dragged.
        mainVoiceActivity.onDrawerOpened(drawerView)
    }

    /**
     * Called when a drawer has settled in a completely closed state.
     *
     * @param drawerView Drawer view that is now closed
     */
    override fun onDrawerClosed(drawerView: View) {

    }

    /**
     * Called when the drawer motion state changes. The new state will
     * be one of [DrawerLayout.STATE_IDLE], [DrawerLayout.STATE_DRAGGING] or [DrawerLayout.STATE_SETTLING].
     *
     * @param newState The new drawer motion state
     */
    override fun onDrawerStateChanged(newState: Int) {

    }
}
