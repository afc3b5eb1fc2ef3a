/*
 * Holds a zero constant and converts density-independent pixels to whole pixels for a given
 * display.
 */
package com.dorveria.imagesearch.control;

import android.util.DisplayMetrics;
import android.util.TypedValue;

import java.util.Random;

public class UtilsControl {

    public static final int ZERO = 0;

    static {
        new Random();
    }

    public static int convertDpToPx(float dp, DisplayMetrics displayMetrics) {
        // The int cast truncates, so a result of 1.5 px becomes 1.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, displayMetrics);
    }
}
