/*
 * Fieldless; subscribers react to the event type alone, with no payload.
 */
package com.dorveria.imagesearch.imagesearchman.event;

/**
 * 再読み込みを指示するときに発行されます。
 */
public class ReloadEvent {
    public ReloadEvent() {

    }
}
