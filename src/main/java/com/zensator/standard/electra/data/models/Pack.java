/*
 * Describes one pack offer by numeric id and label, with its amount and unit kept as strings
 * rather than numbers; all four values are fixed at construction.
 */
package com.zensator.standard.electra.data.models;

public class Pack {
    private int idPack;
    private String pack;
    private String montant;
    private String unite;

    public Pack(int idPack, String pack, String montant, String unite) {
        this.idPack = idPack;
        this.pack = pack;
        this.montant = montant;
        this.unite = unite;
    }

    public int getIdPack() {
        return idPack;
    }

    public String getPack() {
        return pack;
    }

    public String getMontant() {
        return montant;
    }

    public String getUnite() {
        return unite;
    }
}
