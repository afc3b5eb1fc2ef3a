/*
 * An event type whose constructor takes a maximize flag but stores nothing, so its instances carry
 * no state.
 */
package com.dorveria.imagesearch.imagesearchman.screen;

public class HideEvent
{
    public HideEvent(boolean maximize)
    {
    }
}
