/*
 * Integer keys for the SizeConfig and AltSizeConfig tables. Each field's value equals the number
 * in its name.
 */
package com.zenbevio.secure.d;

public final class SizeKeys {
    /**
     * The fields are static but not final, so they are not compile-time constants. They cannot
     * serve as switch case labels, and reassigning one only affects tables built afterwards.
     */
    public static int sizeKey200100 = 200100;
    public static int sizeKey200101 = 200101;
    public static int sizeKey200200 = 200200;
    public static int sizeKey200201 = 200201;
    public static int sizeKey200300 = 200300;
    public static int sizeKey200301 = 200301;
    public static int sizeKey200400 = 200400;
    public static int sizeKey200401 = 200401;
    public static int sizeKey200500 = 200500;
    public static int sizeKey200501 = 200501;
    public static int sizeKey200600 = 200600;
    public static int sizeKey200601 = 200601;
    public static int sizeKey200700 = 200700;
    public static int sizeKey200701 = 200701;
    public static int sizeKey200800 = 200800;
    public static int sizeKey200801 = 200801;
    public static int sizeKey200900 = 200900;
    public static int sizeKey201000 = 201000;
    public static int sizeKey201001 = 201001;
    public static int sizeKey201100 = 201100;
}
