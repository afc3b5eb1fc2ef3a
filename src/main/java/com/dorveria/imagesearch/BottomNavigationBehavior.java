package com.dorveria.imagesearch;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;

/**
 * Slides the bottom bar out of view while the content scrolls down and back in while it scrolls
 * up. activity_main names the nested BottomNavigationBehaviorA as the bottom app bar's behavior,
 * and MainActivity calls animateBarVisibility on it to bring the bar back.
 */
public class BottomNavigationBehavior<V extends View> extends CoordinatorLayout.Behavior<V> {
    private static final long ANIMATION_DURATION = 200L;

    private boolean barVisible = true;

    public BottomNavigationBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onStartNestedScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child,
                                       @NonNull View directTargetChild, @NonNull View target, int axes, int type) {
        return (axes & ViewCompat.SCROLL_AXIS_VERTICAL) != 0;
    }

    @Override
    public void onNestedPreScroll(@NonNull CoordinatorLayout coordinatorLayout, @NonNull V child, @NonNull View target,
                                  int dx, int dy, @NonNull int[] consumed, int type) {
        if (dy > 0) {
            animateBarVisibility(child, false);
        } else if (dy < 0) {
            animateBarVisibility(child, true);
        }
    }

    /**
     * Slides the bar into view (visible true) or down below the bottom edge (visible false).
     */
    public void animateBarVisibility(View child, boolean visible) {
        if (barVisible == visible) return;
        barVisible = visible;
        child.animate().cancel();
        child.animate().translationY(visible ? 0 : child.getHeight()).setDuration(ANIMATION_DURATION);
    }

    /**
     * The form named in the layout: the behavior for any View.
     */
    public static class BottomNavigationBehaviorA extends BottomNavigationBehavior<View> {
        public BottomNavigationBehaviorA(Context context, AttributeSet attrs) {
            super(context, attrs);
        }
    }
}
