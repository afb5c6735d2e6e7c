/*
 * Holds page addresses; both public ones load HTML files bundled in the Android app's assets.
 */
package com.brirator.note.utils;

public class HttpActions {

    private static final String BASE_URL = "";
    public static final String DONATE = "file:///android_asset/www/index.html";
    public static final String HTTP_404 = "file:///android_asset/www/404.html";

}
