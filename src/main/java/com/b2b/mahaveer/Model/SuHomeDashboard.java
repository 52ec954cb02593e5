/*
 * Holds the text under the message key of a JSON row, empty if absent.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

public class SuHomeDashboard {

    private String notifyMessage;

    public SuHomeDashboard(JSONObject row) {
        notifyMessage = row.optString("message");
    }

    public String getNotifyMessage() {
        return notifyMessage;
    }
}
