/*
 * Plain pair of a zone id and its display name, as stored in and read back from EbZoneSQL.
 */
package com.b2b.mahaveer.Model;

public class EBZoneDetails {

    private String id, zoneName;

    public EBZoneDetails(String id, String zoneName) {
        this.id = id;
        this.zoneName = zoneName;
    }

    public String getID() {
        return id;
    }

    public String getZoneName() {
        return zoneName;
    }
}
