/*
 * App-wide constants: fixed web page addresses, custom-scheme prefixes and an intent key, plus
 * four non-final static fields that any code in the process can read and overwrite as shared
 * state.
 */
package com.telvavex.bbkd.constants;

public class AppConstants {

    public static final String FROM_TYPE = "fromType";

    public static final String BBKD_URL = "http://t.linkapp.example/s/LWAv51XsZ6";

    public static final String H5_PRE_URL = "http://activity.gameapp.example/bibiapp/test/game/foodmaker/#/foodmaker/index?isPublicTest=true";
    public static final String H5_USERPROTOCOL = "http://h5.readapp.example/bbkd/userProtocol/";
    public static final String H5_PRIVACYPROTOCOL = "http://h5.readapp.example/bbkd/privacyProtocol/";
    public static final String H5_USERPROTOCOL_SWM = "http://h5.readapp.example/bbkd/foodspeedman/userProtocol/";
    public static final String H5_PRIVACYPROTOCOL_SWM = "http://h5.readapp.example/bbkd/foodspeedman/privacyProtocol/";
    public static final String H5_USERPROTOCOL_XIONGMAO = "http://h5.readapp.example/bbkd/foodmaker/userProtocol/";
    public static final String H5_PRIVACYPROTOCOL_XIONGMAO = "http://h5.readapp.example/bbkd/foodmaker/privacyProtocol/";
    /**
     * Both scheme prefixes already end in '?', so query parameters are appended directly after
     * them.
     */
    public static final String URL_JUMP = "mkyd://jump?";
    public static final String URL_SHARE = "mkyd://share?";
    /**
     * These four are not final and nothing here saves them, so they hold 0 or an empty string
     * until assigned and last only as long as the process.
     */
    public static long START_LAUNCH_TIME = 0;
    public static long ACTIVITY_STOP_TIME = 0;
    public static int REPORT_TIMES = 0;
    public static String REPORT_UUID = "";
}
