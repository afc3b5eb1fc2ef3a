/*
 * Accepts only files whose names start with the prefix that downloadImage gives its share copies.
 */
package com.dorveria.imagesearch.imagesearchman.util;

import java.io.File;
import java.io.FileFilter;

public final class ShareImageFilter implements FileFilter {

    @Override
    public final boolean accept(File file) {
        return file.getName().startsWith("image_share_");
    }

}
