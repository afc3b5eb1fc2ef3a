package com.dorveria.imagesearch;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.ImageDecoder;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;

/**
 * Robolectric's MediaStore.Images.Media.getBitmap returns a blank 100x100 bitmap whatever the Uri
 * holds; a device decodes the stored image (API 29+: ImageDecoder, software allocator).
 */
@Implements(MediaStore.Images.Media.class)
public class DeviceMediaImages {
    @Implementation
    protected static Bitmap getBitmap(ContentResolver resolver, Uri uri) throws IOException {
        return ImageDecoder.decodeBitmap(ImageDecoder.createSource(resolver, uri),
                (decoder, info, source) -> decoder.setAllocator(ImageDecoder.ALLOCATOR_SOFTWARE));
    }
}
