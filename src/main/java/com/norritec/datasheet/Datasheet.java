/*
 * Holds one reference part as four public strings, and orders parts by name without regard to case
 * so a list of them can be sorted.
 */
package com.norritec.datasheet;

import java.util.Comparator;

/**
 * A reference part: name, description, product page and PDF ("" where there is no link).
 */
public class Datasheet {
    public String name;
    public String desc;
    public String googleUrl;
    public String pdfUrl;

    public Datasheet(String name, String desc, String googleUrl, String pdfUrl) {
        this.name = name;
        this.desc = desc;
        this.googleUrl = googleUrl;
        this.pdfUrl = pdfUrl;
    }

    /**
     * Orders by name, ignoring case.
     */
    public static class NameComparator implements Comparator<Datasheet> {
        @Override
        public int compare(Datasheet a, Datasheet b) {
            return a.name.compareToIgnoreCase(b.name);
        }
    }
}
