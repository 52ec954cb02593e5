/*
 * Holds one commission row read from JSON. Each of the three fields is the value under its key, or
 * an empty string when the key is absent.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

public class CommissionModel {

    private String name, opType, rtlCom;

    public CommissionModel(JSONObject row) {
        name = row.optString("name");
        opType = row.optString("op_type");
        rtlCom = row.optString("rtl_com");
    }

    public String getName() {
        return name;
    }

    public String getOPType() {
        return opType;
    }

    public String getRTLCom() {
        return rtlCom;
    }
}
