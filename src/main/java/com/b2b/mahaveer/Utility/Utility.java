/*
 * Static helpers: one gives the SHA-1 hex digest of a string, the other hides the soft keyboard.
 */
package com.b2b.mahaveer.Utility;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Utility {

    /**
     * SHA-1 of the UTF-8 text as 40 lowercase hex digits.
     */
    public static String sha1(String text) throws NoSuchAlgorithmException {
        // getInstance throws the checked NoSuchAlgorithmException if SHA-1 is unavailable, which
        // is why the method declares it.
        MessageDigest md = MessageDigest.getInstance("SHA-1");
        byte[] digest = md.digest(text.getBytes(Charset.forName("UTF-8")));
        StringBuilder sb = new StringBuilder();
        for (byte b : digest) {
            // Masking gives 0 to 255, and %02x pads to two digits. Byte 0x0A becomes 0a, so the
            // 20-byte digest always yields 40 characters.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /**
     * Hides the soft keyboard; does nothing when no view has focus.
     */
    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
