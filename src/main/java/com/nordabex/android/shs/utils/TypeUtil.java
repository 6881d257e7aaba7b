/*
 * Small conversion, formatting and validation helpers for strings, numbers, id lists and times;
 * each method stands alone and shares no state.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;

import com.nordabex.android.shs.constants.Constants;

import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TypeUtil {

    //STRING
    public static boolean isStringNotNull(String str) {
        return str != null && !str.equals("");
    }

    public static int convertDpiToPixels(Context context, double dpi) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the int cast rounds positive results to nearest: 7 dp at density 1.5
        // is 10.5, plus 0.5 gives 11.
        return (int) (dpi * scale + 0.5f);
    }

    //BOOLEAN
    public static int convertBoolToInt(boolean value) {
        return value ? 1 : 0;
    }


    //INTEGER
    public static boolean convertIntToBool(int value) {
        // Any positive value is true; zero and negatives are false.
        return value > 0;
    }

    public static String numberToStringWithZero(long number) {
        String result = number + "";
        // Only 0 to 9 get a leading zero, so 7 becomes 07 while -3 stays -3.
        if(number >=0 && number < 10) {
            result = "0" + result;
        }
        return result;
    }

    public static String convertLongListToString(ArrayList<Long> ids) {
        String result = "";
        for(Long id : ids) {
            result += id + ", ";
        }
        if(!result.equals("")) {
            // Drops the trailing separator, so ids 1, 2 and 3 give 1, 2, 3; an empty list gives an
            // empty string.
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    public static String numberWithZero(int number) {
        String result = String.valueOf(number);
        if (number < 10) {
            result = "0" + result;
        }
        return result;
    }


    //LONG
    public static long[] convertLongListToLongArray(List<Long> longList) {
        long[] longArray = null;
        // A null list gives a null array; a null element throws when it is unboxed.
        if(longList != null) {
            longArray = new long[longList.size()];
            for (int i=0 ; i<longList.size() ; i++) {
                longArray[i] = longList.get(i);
            }
        }
        return longArray;
    }

    public static ArrayList<Long> convertLongArrayToLongArrayList(long[] longArray) {
        ArrayList<Long> longArrayList = null;
        if(longArray != null) {
            longArrayList = new ArrayList<Long>();
            for (long l : longArray) {
                longArrayList.add(l);
            }
            return longArrayList;
        }
        return longArrayList;
    }


    //ARRAY
    public static boolean containsValues(String[] array, String item) {
        boolean isExist = false;

        // A null array or null element throws; a null item never matches, so the result is false.
        for(int i=0 ; i<array.length ; i++) {
            if(array[i].equals(item)) {
                isExist = true;
                break;
            }
        }

        return isExist;
    }


    //VALIDATOR
    public static boolean isEmailValid(String email) {
        // The pattern is compiled again on every call and must match the whole address.
        Pattern p = Pattern.compile(Constants.REGEX_EMAIL_VALIDATOR);
        Matcher m = p.matcher(email);
        return m.matches();
    }

    public static String convertTimeToString(int time) {
        String strValue = "";
        // For example, 125 seconds gives 2 minutes and 5 seconds, formatted as 02:05; minutes
        // above 99 simply print wider.
        int minutes = (time / 60);
        int seconds = (time % 60);
        if(minutes <= 9) {
            strValue = "0";
        }
        strValue += minutes + ":";
        if(seconds <= 9) {
            strValue += "0";
        }
        strValue += seconds;
        return strValue;
    }

    public static double bytesToMegabytes(int bytes) {
        // Divides by 2 to the 20th, so 2097152 bytes gives 2.0.
        return bytes / 1048576.0;
    }

    //FORMAT DOUBLE
    public static String getNicelyStringDouble(double val) {
        String s;
        // Whole values print without decimals, so 3.0 gives 3; others keep at most two decimals,
        // cut off rather than rounded and with a dot separator, so 2.999 gives 2.99.
        if (val == (int) val) {
            s = String.format("%d", (int) val);
        } else {
            DecimalFormat df = new DecimalFormat("#.##", new DecimalFormatSymbols(Locale.US));
            df.setRoundingMode(RoundingMode.DOWN);
            s = df.format(val);
        }
        return s;
    }
}
