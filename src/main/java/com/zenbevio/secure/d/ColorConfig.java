/*
 * Shared color strings in the formats Color.parseColor accepts. Six-digit values are opaque, and
 * eight-digit values carry alpha first, so "#FFFE5000" and "#fe5000" give the same color.
 */
package com.zenbevio.secure.d;

public final class ColorConfig {

    /**
     * The fields are public, static and non-final, so any caller can change a color for every
     * later reader.
     */
    public static String colorBackgroundGray = "#F4F4F4";
    public static String colorPrimary = "#fe5000";
    public static String colorDivider = "#d6d6d6";
    public static String colorWhite = "#FFFFFFFF";

    public static String colorBackgroundLight = "#FFeff1f3";
    public static String colorPrimaryArgb = "#FFFE5000";
    public static String colorTextDark = "#FF333333";
    public static String colorTextGray = "#666666";
    public static String colorWhiteOpaque = "#ffffff";

    public static String colorPrimaryAlt = "#fe5000";
    public static String colorWhiteAlt = "#FFFFFFFF";
    public static String colorTextDarkAlt = "#FF333333";
    public static String colorTextHint = "#FF9c9c9c";
}
