/*
 * Records one purchase: its amount as a number, its date as unparsed text and how many SMS it
 * included, each set once at construction.
 */
package com.zensator.standard.electra.data.models;

/** contenu de la réponse JSON */
public class Historique {

    private double montant;
    private String date;
    private int nombreSms;

    public Historique(double montant, String date, int nombreSms) {
        this.montant = montant;
        this.date = date;
        this.nombreSms = nombreSms;
    }

    public double getMontant() {
        return montant;
    }

    public String getDate() {
        return date;
    }

    public int getNombreSms() {
        return nombreSms;
    }
}
