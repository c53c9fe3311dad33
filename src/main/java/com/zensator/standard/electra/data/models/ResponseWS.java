/*
 * Carries a web-service reply built through one of four constructors, each setting a different
 * subset of success, message, telephone and successTelephone. Fields a constructor leaves out keep
 * Java defaults, so their getters return 0 or null.
 */
package com.zensator.standard.electra.data.models;

public class ResponseWS {
    private int success;
    private String message;
    private String telephone;
    private int successTelephone;

    public ResponseWS(int success, String message) {
        this.success = success;
        this.message = message;
    }

    public ResponseWS(int success, String message, int successTelephone) {
        this.success = success;
        this.message = message;
        this.successTelephone = successTelephone;
    }

    public ResponseWS(int success) {
        this.success = success;
    }

    public ResponseWS(int success, String message, String telephone) {
        this.success = success;
        this.message = message;
        this.telephone = telephone;
    }

    /**
     * Reads 0 unless the constructor taking a String and then an int was used.
     */
    public int getSuccessTelephone() {
        return successTelephone;
    }

    public int getSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTelephone() {
        return telephone;
    }
}
