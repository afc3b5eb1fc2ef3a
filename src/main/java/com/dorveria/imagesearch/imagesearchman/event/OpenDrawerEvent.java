/*
 * Has no fields; the instance's type alone carries the message.
 */
package com.dorveria.imagesearch.imagesearchman.event;

/**
 * Navigation Drawer を開くのを指示するときに発行されます。
 */
public class OpenDrawerEvent {
    public OpenDrawerEvent() {

    }
}
