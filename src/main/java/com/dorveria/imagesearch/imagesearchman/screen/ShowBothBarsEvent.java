/*
 * Has no fields, so an instance carries nothing beyond its type.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class ShowBothBarsEvent {

    public ShowBothBarsEvent() {
    }
}
