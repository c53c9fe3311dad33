package com.zensator.standard.electra.data.enums;

/**
 * Web service requests. The text of each constant is the path appended to
 * QueryUtilities.BASE_URL.
 */
public enum Actions {

    AUTHENTICATION("authentication"),
    CREATE_ACCOUNT("create_account"),
    GET_CONTACT_LIST("get_contact_list"),
    CREATE_CONTACT("create_contact"),
    UPDATE_CONTACT("update_contact"),
    DELETE_CONTACT("delete_contact"),
    GET_GROUP_LIST("get_group_list"),
    GET_GROUP_CONTACT_LIST("get_group_contact_list"),
    CREATE_GROUP("create_group"),
    UPDATE_GROUP("update_group"),
    DELETE_GROUP("delete_group"),
    SMS_UNITAIRE("sms_unitaire"),
    SMS_GROUPE("sms_groupe"),
    SOLDE_SMS("solde_sms"),
    HISTORIQUE("historique"),
    HISTORIQUE_SMS("historique_sms"),
    UPDATE_PASSWORD("update_password"),
    BUY_CREDIT("buy_credit");

    private String valeur = "";

    Actions(String valeur) {
        this.valeur = valeur;
    }

    /**
     * Returns the path, so a constant can be appended to the base URL as it is.
     */
    @Override
    public String toString() {
        return valeur;
    }
}
