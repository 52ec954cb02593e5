/*
 * Holds one complaint row parsed from JSON and exposes it through getters. Equality and hash code
 * compare all eight fields, so two rows parsed from the same JSON are equal even as separate
 * objects.
 */
package com.b2b.mahaveer.Model;

import org.json.JSONObject;

import java.util.Arrays;

public class ComplaintModel {

    private String id, compDate, title, desc, type, status, replyDate, replyComments;

    /**
     * optString yields an empty string for a missing key, so a sparse row still builds.
     */
    public ComplaintModel(JSONObject row) {
        id = row.optString("id");
        compDate = row.optString("comp_date");
        title = row.optString("title");
        desc = row.optString("desc");
        type = row.optString("type");
        status = row.optString("status");
        replyDate = row.optString("reply_date");
        replyComments = row.optString("reply_comments");
    }

    public String getID() {
        return id;
    }

    public String getCompDate() {
        return compDate;
    }

    public String getTitle() {
        return title;
    }

    public String getDesc() {
        return desc;
    }

    public String getType() {
        return type;
    }

    public String getStatus() {
        return status;
    }

    public String getReplyDate() {
        return replyDate;
    }

    public String getreplyComments() {
        return replyComments;
    }

    /**
     * Must list every field; a field left out here would be ignored by equals and hashCode.
     */
    private Object[] fields() {
        return new Object[]{id, compDate, title, desc, type, status, replyDate, replyComments};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ComplaintModel && Arrays.equals(fields(), ((ComplaintModel) o).fields());
    }

    @Override
    public int hashCode() {
        return Arrays.hashCode(fields());
    }
}
