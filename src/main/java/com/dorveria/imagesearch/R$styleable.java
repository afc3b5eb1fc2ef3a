/*
 * Holds one styleable constant, TouchImageView, a single-element array of attribute ids.
 */
package com.dorveria.imagesearch;

public final class R$styleable {
    public static final int[] TouchImageView = new int[]{2130969550};
}
