/*
 * Formats an amount with French-locale grouping and decimal separators, then appends a space and
 * the currency text; a zero or empty amount gives "0 " plus the currency.
 */
package com.zensator.standard.electra.utils;

import java.text.NumberFormat;
import java.util.Locale;

public class CommonUtilities {


    public static String separateurDeMilliers(double montant, String devise) {
        final NumberFormat numberFormat = NumberFormat.getInstance(Locale.FRENCH);

        if (montant != 0) {
            return numberFormat.format(montant) + " " + devise;
        }
        return "0 " + devise;
    }

    public static String separateurDeMilliers(String montant, String devise) {
        final NumberFormat numberFormat = NumberFormat.getInstance(Locale.FRENCH);

        if (montant.isEmpty()) {
            return "0 " + devise;
        }
        // Non-numeric text throws NumberFormatException here; a null amount has already thrown at
        // isEmpty.
        return numberFormat.format(Double.parseDouble(montant)) + " " + devise;
    }
}
