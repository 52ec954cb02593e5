/*
 * Parses one report row from JSON into twenty-three string fields and serves them through three
 * groups of getters, one per row kind. Several getters read the same field. Equality and hash code
 * cover every field, so rows parsed from equal JSON match, while any differing field tells them
 * apart.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * One report row. Recharge, money-transfer and TNEB rows share this class: each getter reads the
 * key its row kind carries (e.g. getID, get_D_id and get_tneb_id all return "id").
 */
public class LatestRechargeModel {

    /**
     * Fields read by more than one row kind: id, date, amount, status and retMobile back getters
     * in all three groups.
     */
    private String id, date, serviceProvider, amount, mobile, status, retUsername, retMobile, curBal, type, auth;
    /**
     * Mostly money-transfer and TNEB fields. name, totalDebit, retName, befBal, remarks, batchId,
     * aftBal and retCmsn serve both of those groups. accno and ifsc serve only transfers, and zone
     * and number serve only TNEB.
     */
    private String name, accno, ifsc, totalDebit, retName, befBal, remarks, batchId, aftBal, retCmsn, zone, number;

    /**
     * Reads every key whatever the row kind. Keys a row lacks come back as empty strings, so a
     * recharge row has empty transfer fields and the reverse.
     */
    public LatestRechargeModel(JSONObject row) {
        id = row.optString("id");
        date = row.optString("date");
        serviceProvider = row.optString("service_provider");
        amount = row.optString("amount");
        mobile = row.optString("mobile");
        status = row.optString("status");
        retUsername = row.optString("ret_username");
        retMobile = row.optString("ret_mobile");
        curBal = row.optString("cur_bal");
        type = row.optString("type");
        auth = row.optString("auth");
        name = row.optString("name");
        accno = row.optString("accno");
        ifsc = row.optString("ifsc");
        totalDebit = row.optString("total_debit");
        retName = row.optString("ret_name");
        befBal = row.optString("bef_bal");
        remarks = row.optString("remarks");
        batchId = row.optString("batch_id");
        aftBal = row.optString("aft_bal");
        retCmsn = row.optString("ret_cmsn");
        zone = row.optString("zone");
        number = row.optString("number");
    }

    // recharge rows
    public String getID() { return id; }
    public String getRDate() { return date; }
    public String getServiceProvider() { return serviceProvider; }
    public String getAmount() { return amount; }
    public String getMobile() { return mobile; }
    /**
     * The status key is served under this name.
     */
    public String getResult() { return status; }
    public String getretUsername() { return retUsername; }
    public String getUserMobile() { return retMobile; }
    public String getcurBal() { return curBal; }
    public String getType() { return type; }
    public String getAuth() { return auth; }

    // money-transfer rows
    public String get_D_id() { return id; }
    public String get_D_Date() { return date; }
    public String get_D_Name() { return name; }
    public String get_D_Amount() { return amount; }
    public String get_D_Accno() { return accno; }
    public String get_D_Status() { return status; }
    public String get_D_Ifsc() { return ifsc; }
    public String get_Ret_Total_Debit() { return totalDebit; }
    public String get_Ret_Name() { return retName; }
    public String get_Ret_Mobile() { return retMobile; }
    public String get_D_Bef_Balance() { return befBal; }
    public String get_D_Remarks() { return remarks; }
    public String get_Batchid() { return batchId; }
    public String get_D_Aft_Balance() { return aftBal; }
    public String get_Ret_Cmsn() { return retCmsn; }

    // TNEB rows
    public String get_tneb_id() { return id; }
    public String get_tneb_date() { return date; }
    public String get_tneb_name() { return name; }
    public String get_tneb_amount() { return amount; }
    public String get_tneb_zone() { return zone; }
    public String get_tneb_status() { return status; }
    public String get_tneb_retname() { return retName; }
    public String get_tneb_tot_deb() { return totalDebit; }
    public String get_tneb_retmob() { return retMobile; }
    public String get_tneb_remark() { return remarks; }
    public String get_tneb_bef_bal() { return befBal; }
    public String get_tneb_batchid() { return batchId; }
    public String get_tneb_number() { return number; }
    public String get_tneb_cmsn() { return retCmsn; }
    public String get_tneb_aft_bal() { return aftBal; }

    /**
     * Order matches the field declarations. Any new field must be added here too, or rows that
     * differ only in it would compare equal.
     */
    private Object[] fields() {
        return new Object[]{id, date, serviceProvider, amount, mobile, status, retUsername, retMobile, curBal, type, auth,
                name, accno, ifsc, totalDebit, retName, befBal, remarks, batchId, aftBal, retCmsn, zone, number};
    }

    @Override
    public boolean equals(Object o) {
        // Arrays.equals compares element by element with String.equals, so two separately parsed
        // rows with the same values are equal.
        return o instanceof LatestRechargeModel && Arrays.equals(fields(), ((LatestRechargeModel) o).fields());
    }

    @Override
    public int hashCode() {
        // Consistent with equals because both are computed over the same array.
        return Arrays.hashCode(fields());
    }
}
