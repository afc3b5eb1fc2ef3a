/*
 * Gson target whose fields each take the JSON key named in their @SerializedName. Every value is
 * kept as a String, numeric-looking ones included. A key absent from the JSON leaves its field
 * null.
 */
package com.dorveria.imagesearch.imagesearchman.model;

import com.google.gson.annotations.SerializedName;

public class GoogleSearchApiResponse {
    @SerializedName("pt")
    public String pt;
    @SerializedName("id")
    public String id;
    @SerializedName("ity")
    public String ity;
    @SerializedName("tu")
    public String tu;
    @SerializedName("ow")
    public String ow;
    @SerializedName("oh")
    public String oh;
    @SerializedName("ou")
    public String ou;
    @SerializedName("ru")
    public String ru;
    @SerializedName("rid")
    public String rid;
    @SerializedName("os")
    public String os;

    /**
     * Wraps each value in single quotes, so a null field prints as 'null' and an empty one as ''.
     */
    @Override
    public String toString() {
        return "GoogleSearchApiResponse{" +
                "pt='" + pt + '\'' +
                ", id='" + id + '\'' +
                ", ity='" + ity + '\'' +
                ", tu='" + tu + '\'' +
                ", ow='" + ow + '\'' +
                ", oh='" + oh + '\'' +
                ", ou='" + ou + '\'' +
                ", ru='" + ru + '\'' +
                ", rid='" + rid + '\'' +
                ", os='" + os + '\'' +
                '}';
    }
}
