/*
 * Describes a contact group by id, contact count and name. Static helpers work over lists of
 * groups: one lists the names in list order, one builds a placeholder group with id 0, and one
 * maps a group id to its list position.
 */
package com.zensator.standard.electra.data.models;

import java.util.ArrayList;
import java.util.List;

/** classe groupe de contact */
public class GroupeContacts {
    private int idGroupe;
    private int nombreContact;
    private String nom;

    public GroupeContacts(int idGroupe, int nombreContact, String nom) {
        this.idGroupe = idGroupe;
        this.nombreContact = nombreContact;
        this.nom = nom;
    }

    /**
     * Leaves nombreContact at its default of 0.
     */
    public GroupeContacts(int idGroupe, String nom) {
        this.idGroupe = idGroupe;
        this.nom = nom;
    }

    public int getIdGroupe() {
        return idGroupe;
    }

    public int getNombreContact() {
        return nombreContact;
    }

    public String getNom() {
        return nom;
    }

    /** liste des noms des groupes */
    public static List<String> extractStringList(List<GroupeContacts> groupeContacts){
        List<String> list = new ArrayList<>();
        for (GroupeContacts c : groupeContacts){
            list.add(c.getNom());
        }
        return list;
    }

    public static GroupeContacts getSelectionnez(String message){
        // The message becomes the group's name, with id 0.
        return  new GroupeContacts(0,message);
    }

    /**
     * Get group position, 0 if the group is not found
     */
    public static int getChosenGroupPosition(List<GroupeContacts> groupeContacts, int idGroupe) {
        // Linear search from index 0. get(0) runs before any size check, so the list must not be
        // empty. With ids [0, 5, 9], idGroupe 9 stops at position 2. idGroupe 7 runs position up
        // to 3 and returns 0, the same result as a match at index 0.
        int position = 0;
        boolean trouver = false;
        do {
            GroupeContacts groupeContacts1 = groupeContacts.get(position);
            if (groupeContacts1.getIdGroupe()==idGroupe){
                trouver = true;
            } else {
                position++;
            }
        }while (!trouver && position<groupeContacts.size());
        if (!trouver){
            return 0;
        }
        return position;
    }
}
