/*
 * Holds one user row parsed from JSON with eight string fields. Equality and hash code compare all
 * of them. Equal JSON yields equal models, and a change in any field, such as balance, makes rows
 * differ.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

import java.util.Arrays;

public class UsersListModel {

    private String username, jdate, agencyName, name, mobile, type, balance, dmrbal;

    public UsersListModel(JSONObject row) {
        username = row.optString("username");
        jdate = row.optString("jdate");
        agencyName = row.optString("agency_name");
        name = row.optString("name");
        mobile = row.optString("mobile");
        type = row.optString("type");
        balance = row.optString("balance");
        // Read from the dmr_balance key.
        dmrbal = row.optString("dmr_balance");
    }

    public String getUsername() {
        return username;
    }

    public String getJdate() {
        return jdate;
    }

    public String getAgencyName() {
        return agencyName;
    }

    public String getName() {
        return name;
    }

    public String getMobile() {
        return mobile;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getdmrbal() {
        return dmrbal;
    }

    /**
     * Must include every field so that equals and hashCode stay in step with the data.
     */
    private Object[] fields() {
        return new Object[]{username, jdate, agencyName, name, mobile, type, balance, dmrbal};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UsersListModel && Arrays.equals(fields(), ((UsersListModel) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
