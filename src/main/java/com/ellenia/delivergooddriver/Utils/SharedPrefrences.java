/*
 * Reads and writes the app's settings, each through a get_/set_ pair named after its key in one
 * private preferences file. Setters use apply(), so later reads see the new value at once while
 * the disk write happens in the background. Only the password is not kept as plain text.
 * set_password encrypts it with AES-GCM under a key held in the Android key store and saves the IV
 * plus the ciphertext as Base64, and get_password reverses that. passwordKey creates the key on
 * first use.
 */
package com.ellenia.delivergooddriver.Utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.security.keystore.KeyGenParameterSpec;
import android.security.keystore.KeyProperties;
import android.util.Base64;

import java.security.KeyStore;
import java.security.KeyStoreException;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.SecretKey;
import javax.crypto.spec.GCMParameterSpec;

/**
 * The app's stored values, kept in one SharedPreferences file. Text defaults to "", flags to
 * false, and the stored position to "0.0", which callers parse.
 */
public class SharedPrefrences {

    /**
     * Every accessor reopens the file by name; Android caches the instance per name, so repeated
     * calls return the same object.
     */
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

    /**
     * The password is stored only encrypted, with an AES key that stays in the Android key store;
     * a value that can't be decrypted, or a store that can't be had, reads as "".
     */
    public static String get_password(Context context) {
        try {
            // Stored layout: a 12-byte GCM IV, then the ciphertext with its 16-byte tag. An absent
            // entry decodes to an empty array, which makes the GCMParameterSpec constructor throw,
            // so the method returns "".
            byte[] data = Base64.decode(prefs(context).getString("password", ""), Base64.NO_WRAP);
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // The 128-bit tag length must match what encryption produced; the IV is read from the
            // first 12 bytes of the stored data.
            cipher.init(Cipher.DECRYPT_MODE, passwordKey(), new GCMParameterSpec(128, data, 0, 12));
            // A changed value, or one made under a different key, fails the tag check in doFinal
            // and reads as "".
            return new String(cipher.doFinal(data, 12, data.length - 12), "UTF-8");
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Example: a 5-byte password gives 5 + 16 tag bytes from doFinal; with the 12-byte IV in front
     * that is 33 bytes, stored as 44 Base64 characters.
     */
    public static void set_password(Context context, String value) {
        try {
            Cipher cipher = Cipher.getInstance("AES/GCM/NoPadding");
            // No IV is passed, so the cipher makes a fresh random one on each save, and the same
            // key never encrypts twice under one IV.
            cipher.init(Cipher.ENCRYPT_MODE, passwordKey());
            byte[] sealed = cipher.doFinal(value.getBytes("UTF-8"));
            byte[] data = new byte[12 + sealed.length];
            // The IV that getIV() returns for GCM here is 12 bytes, which is what get_password
            // expects at the front.
            System.arraycopy(cipher.getIV(), 0, data, 0, 12);
            System.arraycopy(sealed, 0, data, 12, sealed.length);
            prefs(context).edit().putString("password", Base64.encodeToString(data, Base64.NO_WRAP)).apply();
        } catch (Exception e) {
            // Any failure, including a null value or an unavailable key store, removes the entry
            // instead of keeping an older password, so get_password then reads "".
            prefs(context).edit().remove("password").apply();
        }
    }

    private static SecretKey passwordKey() throws Exception {
        // Before API 23 the key store holds no AES keys, so both password methods end in their
        // catch blocks.
        if (Build.VERSION.SDK_INT < 23) {
            throw new KeyStoreException("no AES keys in the key store before API 23");
        }
        KeyStore store = KeyStore.getInstance("AndroidKeyStore");
        // The AndroidKeyStore must be loaded before it can be queried; it takes no stream or
        // password, hence null.
        store.load(null);
        // The first call creates the key under this alias, limited to GCM without padding to match
        // the cipher string above; later calls return that same key, so earlier saves stay
        // readable.
        if (!store.containsAlias("password")) {
            KeyGenerator generator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, "AndroidKeyStore");
            generator.init(new KeyGenParameterSpec.Builder("password", KeyProperties.PURPOSE_ENCRYPT | KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
                    .build());
            return generator.generateKey();
        }
        return (SecretKey) store.getKey("password", null);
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
        // The default "0.0" gives GPSTracker's Double.parseDouble a value of 0.0 before any
        // position is stored.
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

    /**
     * Flags read as false when their key was never written.
     */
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
