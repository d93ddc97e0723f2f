/*
 * Holds one row of the TTL or CMOS parts table as three public strings, filled by
 * TTLDataReader.read from the PARTNUM, DESC and DATASHEET columns.
 */
package com.norritec.resource.ttlcmos;

/**
 * One part of the TTL or CMOS table: part number, description and datasheet URL ("" when none).
 */
public class TTLData {
    public String partNumber;
    public String description;
    public String datasheetUrl;

    public TTLData(String partNumber, String description, String datasheetUrl) {
        this.partNumber = partNumber;
        this.description = description;
        this.datasheetUrl = datasheetUrl;
    }
}
