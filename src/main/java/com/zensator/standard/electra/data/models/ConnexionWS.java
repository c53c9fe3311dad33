/*
 * Holds the fields of one connection reply from the web service: a numeric success value, the
 * user's id, username, message, identifiant and pseudo. Everything is set once by the constructor
 * and only read afterwards through getters, so an instance never changes.
 */
package com.zensator.standard.electra.data.models;

public class ConnexionWS {

    /** contenu de la réponse JSON */
    private int succes;
    private int idUser;
    private String username;
    private String message;
    private String identifiant;
    private String pseudo;

    /**
     * Arguments are positional, and username/message and identifiant/pseudo are same-typed
     * neighbours, so swapping either pair still compiles.
     */
    public ConnexionWS(int succes,
                       int idUser,
                       String username,
                       String message,
                       String identifiant,
                       String pseudo) {

        this.succes = succes;
        this.idUser = idUser;
        this.username = username;
        this.message = message;
        this.identifiant = identifiant;
        this.pseudo = pseudo;
    }

    public int getSucces() {
        return succes;
    }

    public int getIdUser() {
        return idUser;
    }

    public String getUsername() {
        return username;
    }

    public String getMessage() {
        return message;
    }

    public String getPseudo() {
        return pseudo;
    }

    public String getIdentifiant() {
        return identifiant;
    }
}
