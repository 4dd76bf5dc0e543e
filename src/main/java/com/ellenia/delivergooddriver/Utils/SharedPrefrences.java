package com.ellenia.delivergooddriver.Utils;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored values, kept in one SharedPreferences file. Text defaults to "", flags to
 * false, and the stored position to "0.0", which callers parse.
 */
public class SharedPrefrences {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("delivergooddriver", Context.MODE_PRIVATE);
    }

    public static String get_apisecret(Context context) {
        return prefs(context).getString("apisecret", "");
    }

    public static void set_apisecret(Context context, String value) {
        prefs(context).edit().putString("apisecret", value).apply();
    }

    public static void set_user_id(Context context, String value) {
        prefs(context).edit().putString("user_id", value).apply();
    }

    public static String get_user_name(Context context) {
        return prefs(context).getString("user_name", "");
    }

    public static void set_user_name(Context context, String value) {
        prefs(context).edit().putString("user_name", value).apply();
    }

    public static String get_email(Context context) {
        return prefs(context).getString("email", "");
    }

    public static void set_email(Context context, String value) {
        prefs(context).edit().putString("email", value).apply();
    }

    public static String get_password(Context context) {
        return prefs(context).getString("password", "");
    }

    public static void set_password(Context context, String value) {
        prefs(context).edit().putString("password", value).apply();
    }

    public static String get_user_image(Context context) {
        return prefs(context).getString("user_image", "");
    }

    public static void set_user_image(Context context, String value) {
        prefs(context).edit().putString("user_image", value).apply();
    }

    public static String get_gcmid(Context context) {
        return prefs(context).getString("gcmid", "");
    }

    public static void set_gcmid(Context context, String value) {
        prefs(context).edit().putString("gcmid", value).apply();
    }

    public static String get_lineitemid(Context context) {
        return prefs(context).getString("lineitemid", "");
    }

    public static void set_lineitemid(Context context, String value) {
        prefs(context).edit().putString("lineitemid", value).apply();
    }

    public static String get_current_lat(Context context) {
        return prefs(context).getString("current_lat", "0.0");
    }

    public static void set_current_lat(Context context, String value) {
        prefs(context).edit().putString("current_lat", value).apply();
    }

    public static String get_current_long(Context context) {
        return prefs(context).getString("current_long", "0.0");
    }

    public static void set_current_long(Context context, String value) {
        prefs(context).edit().putString("current_long", value).apply();
    }

    public static boolean get_remember(Context context) {
        return prefs(context).getBoolean("remember", false);
    }

    public static void set_remember(Context context, boolean value) {
        prefs(context).edit().putBoolean("remember", value).apply();
    }

    public static boolean get_activeornot(Context context) {
        return prefs(context).getBoolean("activeornot", false);
    }

    public static void set_activeornot(Context context, boolean value) {
        prefs(context).edit().putBoolean("activeornot", value).apply();
    }

    public static void set_approved(Context context, boolean value) {
        prefs(context).edit().putBoolean("approved", value).apply();
    }

    public static boolean get_noverified(Context context) {
        return prefs(context).getBoolean("noverified", false);
    }

    public static void set_noverified(Context context, boolean value) {
        prefs(context).edit().putBoolean("noverified", value).apply();
    }

    public static boolean get_social(Context context) {
        return prefs(context).getBoolean("social", false);
    }

    public static void set_social(Context context, boolean value) {
        prefs(context).edit().putBoolean("social", value).apply();
    }

    public static boolean get_help_toogle(Context context) {
        return prefs(context).getBoolean("help_toogle", false);
    }

    public static void set_help_toogle(Context context, boolean value) {
        prefs(context).edit().putBoolean("help_toogle", value).apply();
    }

    public static boolean get_checkparams(Context context) {
        return prefs(context).getBoolean("checkparams", false);
    }

    public static void set_checkparams(Context context, boolean value) {
        prefs(context).edit().putBoolean("checkparams", value).apply();
    }
}
