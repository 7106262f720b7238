/*
 * Inserts a space after every maxLengthPerLine characters by recursing on the remainder; "abcdefg"
 * with 3 gives "abc def g". The limit must be positive.
 */
package com.studio.bill.cristianoronaldosign.utils;

public class StringUtils {

    public static String splitIfTooLong(String txt, int maxLengthPerLine){
        String strResult="";

        if (txt.length() > maxLengthPerLine) {
            strResult += txt.substring(0, maxLengthPerLine) + " ";
            strResult += splitIfTooLong(txt.substring(maxLengthPerLine), maxLengthPerLine);
            txt = strResult;
        }

        return txt;
    }

}
