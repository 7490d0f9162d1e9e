/*
 * Holds one share entry's text, image and link values plus an int ShareType; Type starts as the
 * TYPE_COMMON constant unless something assigns another value.
 */
package com.fennoria.p2p.tnp2p.model;

public class ShareContentModel {
    public String Type = TYPE_COMMON;

    public String Content;
    public String ImageName;
    public String ImageType;
    public String ImageUrl;
    public String LinkUrl;
    public String Title;
    public int ShareType;
    public String LinkParamsType;

    public static final String TYPE_COMMON = "Common";

}
