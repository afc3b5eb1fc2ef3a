package com.dorveria.imagesearch.imagesearchman.p254a0;

import g.e.e.u.b;

/**
 * Every field is a string that stays null until assigned.
 */
public class GoogleSearchApiResponse {
    @b("pt")
    public String pt;
    @b("id")
    public String id;
    @b("ity")
    public String ity;
    @b("tu")
    public String tu;
    @b("ow")
    public String ow;
    @b("oh")
    public String oh;
    @b("ou")
    public String ou;
    @b("ru")
    public String ru;
    @b("rid")
    public String rid;
    @b("os")
    public String os;

    /**
     * String concatenation prints an unset field as the text null, so missing values still show in
     * the output.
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
