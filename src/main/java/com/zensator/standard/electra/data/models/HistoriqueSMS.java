/*
 * Immutable holder for one SMS history entry: sender, recipient, text, date and status. All five
 * are kept as the strings given to the constructor, with no parsing or checks, and each has only a
 * getter.
 */
package com.zensator.standard.electra.data.models;

/** Un SMS envoyé ou programmé, tel que l'historique SMS le renvoie */
public class HistoriqueSMS {

    private String expediteur;
    private String destinataire;
    private String message;
    private String date;
    private String statut;

    /**
     * Values are stored exactly as passed, null included; the date and status stay raw text.
     */
    public HistoriqueSMS(String expediteur, String destinataire, String message, String date, String statut) {
        this.expediteur = expediteur;
        this.destinataire = destinataire;
        this.message = message;
        this.date = date;
        this.statut = statut;
    }

    public String getExpediteur() {
        return expediteur;
    }

    public String getDestinataire() {
        return destinataire;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public String getStatut() {
        return statut;
    }
}
