package com.dorveria.imagesearch.imagesearchman.p259y;

/**
 * Navigation Drawer を開くのを指示するときに発行されます。
 */
public class OpenDrawerEvent {
    /**
     * Carries no data. The event type alone is the message.
     */
    public OpenDrawerEvent() {

    }
}
