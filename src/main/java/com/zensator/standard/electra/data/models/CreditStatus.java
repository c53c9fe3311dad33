/*
 * Pairs a balance and a sender id, both kept as the text given to the constructor and never
 * changed.
 */
package com.zensator.standard.electra.data.models;

public class CreditStatus {

    private String solde;
    private String senderId;

    public CreditStatus(String solde, String senderId) {
        this.solde = solde;
        this.senderId = senderId;
    }

    public String getSolde() {
        return solde;
    }

    public String getSenderId() {
        return senderId;
    }
}
