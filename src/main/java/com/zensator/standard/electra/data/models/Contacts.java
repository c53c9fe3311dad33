/*
 * Holds one contact: the ids of the contact and its group, name, profession, email, number, group
 * name and structure, all fixed at construction. The checked flag is the only mutable state; it
 * starts false and changes only through setChecked.
 */
package com.zensator.standard.electra.data.models;

/** classe contact */
public class Contacts {

    private int idContact;
    private int idGroupe;
    private String nom;
    private String profession;
    private String email;
    private String numero;
    private String groupe;
    private String structure;
    private boolean isChecked;

    public Contacts(int idContact, int idGroupe, String nom, String profession, String email, String numero, String groupe, String structure) {
        this.idContact = idContact;
        this.idGroupe = idGroupe;
        this.nom = nom;
        this.profession = profession;
        this.email = email;
        this.numero = numero;
        this.groupe = groupe;
        this.structure = structure;
    }

    public int getIdContact() {
        return idContact;
    }

    public int getIdGroupe() {
        return idGroupe;
    }

    public String getNom() {
        return nom;
    }

    public String getProfession() {
        return profession;
    }

    public String getEmail() {
        return email;
    }

    public String getNumero() {
        return numero;
    }

    public String getGroupe() {
        return groupe;
    }

    public String getStructure() {
        return structure;
    }

    public boolean getChecked(){
        return this.isChecked;
    }

    public void setChecked(boolean checked){
        isChecked = checked;
    }

    @Override
    public String toString() {
        // Puts two zeros in front of the stored number and uses no other field, so a numero of
        // 12345678 gives 0012345678.
        return "00" + numero;
    }
}
