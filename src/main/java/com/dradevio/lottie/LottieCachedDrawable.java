/*
 * Wraps a Lottie composition in a drawable that loops forever and plays even when system
 * animations are turned off. It hands out a constant state holding that composition, so each
 * drawable made from the state builds a fresh drawable around the same composition object.
 */
package com.dradevio.lottie;

import android.content.res.Resources;
import android.graphics.drawable.Drawable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.LottieDrawable;

public class LottieCachedDrawable extends LottieDrawable {

    private final LottieConstantState constantState;

    /**
     * The composition is stored in the constant state before it is set on this drawable, so later
     * copies reuse that exact instance.
     */
    public LottieCachedDrawable(LottieComposition composition) {
        super();
        constantState = new LottieConstantState(composition);
        setComposition(composition);
        setRepeatCount(INFINITE);
        setIgnoreDisabledSystemAnimations(true);
    }

    /**
     * Returning a non-null state lets callers clone this drawable; each clone gets its own
     * playback state.
     */
    @Nullable
    @Override
    public ConstantState getConstantState() {
        return constantState;
    }

    static final class LottieConstantState extends ConstantState {

        private final LottieComposition composition;

        LottieConstantState(LottieComposition composition) {
            this.composition = composition;
        }

        @NonNull
        @Override
        public Drawable newDrawable(Resources res) {
            return newDrawable();
        }

        @NonNull
        @Override
        public Drawable newDrawable() {
            return new LottieCachedDrawable(composition);
        }

        /**
         * Zero means no configuration change makes the shared state invalid.
         */
        @Override
        public int getChangingConfigurations() {
            return 0;
        }
    }
}
