/*
 * Pattern strings in SimpleDateFormat syntax; each constant's toString returns its pattern, so
 * SLASH_DD_MM_YYYY used in string concatenation yields dd/MM/yyyy.
 */
package com.zensator.standard.electra.utils;

public enum DatePatterns {

    YYYY_MM_DD("yyyy-MM-dd"),
    YYYY_MM_DD_HH_MM_SS("yyyy-MM-dd HH:mm:ss"),
    DD_MM_YY("dd-MM-yy"),
    DD_MM_YYYY("dd-MM-yyyy"),
    SLASH_DD_MM_YYYY("dd/MM/yyyy"),
    DD_MMM_YYYY("dd MMM yyyy"),
    HH_MM("HH:mm");

    private String valeur = "";

    DatePatterns(String valeur) {
        this.valeur = valeur;
    }

    public String getValeur() {
        return valeur;
    }

    @Override
    public String toString() {
        return valeur;
    }
}
