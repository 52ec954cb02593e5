/*
 * Thin wrapper over one private SharedPreferences file holding three strings. Setters write with
 * apply, which updates memory at once and writes to disk in the background. Getters fall back to
 * an empty name or a balance of 0.
 */
package com.b2b.mahaveer;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Keeps the signed-in user's sha1 name and the two wallet balances in SharedPreferences.
 */
public class PrefManager {

    private static final String PREF_NAME = "mahaveer";
    private static final String KEY_S_USERNAME = "s_username";
    private static final String KEY_BALANCE = "balance";
    private static final String KEY_MONEY_BALANCE = "money_balance";

    private SharedPreferences pref;

    public PrefManager(Context context) {
        pref = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public String S_USERNAME() {
        return pref.getString(KEY_S_USERNAME, "");
    }

    public void setS_USERNAME(String shaName) {
        pref.edit().putString(KEY_S_USERNAME, shaName).apply();
    }

    public void setBalance(String balance) {
        pref.edit().putString(KEY_BALANCE, balance).apply();
    }

    public String getBalance() {
        // Balances are stored as given, with no number check; "0" is returned until the first set.
        return pref.getString(KEY_BALANCE, "0");
    }

    public void setMoneyBalance(String balance) {
        pref.edit().putString(KEY_MONEY_BALANCE, balance).apply();
    }

    public String getMoneyBalance() {
        return pref.getString(KEY_MONEY_BALANCE, "0");
    }
}
