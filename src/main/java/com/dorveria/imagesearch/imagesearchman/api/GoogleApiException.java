/*
 * Throwable carrying the HTTP status code of a failed image upload.
 */
package com.dorveria.imagesearch.imagesearchman.api;

public
class GoogleApiException
extends Throwable {
    public int statusCode;

    public GoogleApiException(int statusCode) {
        this.statusCode = statusCode;
    }
}
