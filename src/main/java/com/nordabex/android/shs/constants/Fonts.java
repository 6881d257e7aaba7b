/*
 * Font asset paths, each the fonts folder joined with a file name, such as
 * fonts/Roboto-Medium.ttf.
 */
package com.nordabex.android.shs.constants;

public class Fonts {

    public static final String PATH="fonts";
    public static final String ROBOTO_MEDIUM_PATH =PATH+"/Roboto-Medium.ttf";
    public static final String ROBOTO_LIGHT_PATH=PATH+"/Roboto-Light.ttf";
    public static final String ROBOTO_REGULAR_PATH =PATH+"/Roboto-Regular.ttf";
    public static final String ROBOTO_BOLD_PATH =PATH+"/Roboto-Bold.ttf";

}
