/*
 * Value holder for one image result, which ImageSearchPageTask fills field by field from one
 * parsed rg_meta JSON object; it implements Serializable so instances can be written with Java
 * serialization.
 */
package com.dorveria.imagesearch.imagesearchman.api;

import java.io.Serializable;

public
class GoogleSearchResult
implements Serializable {
    public String format;
    /**
     * Height and width stay 0 until set; ImageSearchPageTask parses them from the oh and ow
     * strings.
     */
    public int height;
    public String originalUrl;
    public String os;
    public String resultId;
    public String resultRid;
    public String thumbnailUrl;
    /**
     * Title defaults to the empty string, while the other strings start as null.
     */
    public String title = "";
    public String websiteUrl;
    public int width;

    /**
     * Prints every field in a fixed order, with resultRid labelled f28658h and resultId labelled
     * f28659i; a null string field shows as null inside the quotes.
     */
    @Override
    public String toString() {
        StringBuilder stringBuilder = new StringBuilder("GoogleSearchResult{title='");
        stringBuilder.append(this.title).append('\'').append(", thumbnailUrl='");
        stringBuilder.append(this.thumbnailUrl).append('\'').append(", originalUrl='");
        stringBuilder.append(this.originalUrl).append('\'').append(", websiteUrl='");
        stringBuilder.append(this.websiteUrl).append('\'').append(", width=");
        stringBuilder.append(this.width);
        stringBuilder.append(", height=");
        stringBuilder.append(this.height);
        stringBuilder.append(", format='");
        stringBuilder.append(this.format).append('\'').append(", f28658h='");
        stringBuilder.append(this.resultRid).append('\'').append(", f28659i='");
        stringBuilder.append(this.resultId).append('\'').append(", os='");
        stringBuilder.append(this.os);
        stringBuilder.append('\'');
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
