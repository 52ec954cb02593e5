/*
 * Holds one plan row from JSON. Talk time is read from the lowercase key talktime, and every field
 * stays a string, empty when its key is absent.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

public class PlanModel {

    private String amount, validity, desc, talkTime;

    public PlanModel(JSONObject row) {
        amount = row.optString("amount");
        validity = row.optString("validity");
        desc = row.optString("desc");
        talkTime = row.optString("talktime");
    }

    public String getAmount() {
        return amount;
    }

    public String getValidity() {
        return validity;
    }

    public String getDesc() {
        return desc;
    }

    public String getTalkTime() {
        return talkTime;
    }
}
