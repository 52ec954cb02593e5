/*
 * Holds one ledger row parsed from JSON: transaction id, date, type, running balance, comment, and
 * the debit and credit amounts. Each is kept as the raw string, empty when its key is missing.
 * There is no equals override, so two instances compare only by identity.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

public class LedgerReportModel {

    private String transID, date, type, balance, comment, debit, credit;

    public LedgerReportModel(JSONObject row) {
        transID = row.optString("trans_id");
        date = row.optString("date");
        type = row.optString("type");
        balance = row.optString("balance");
        comment = row.optString("comment");
        debit = row.optString("debit");
        credit = row.optString("credit");
    }

    public String getTransID() {
        return transID;
    }

    public String getDate() {
        return date;
    }

    public String getType() {
        return type;
    }

    public String getBalance() {
        return balance;
    }

    public String getComment() {
        return comment;
    }

    public String getDebit() {
        return debit;
    }

    public String getCredit() {
        return credit;
    }
}
