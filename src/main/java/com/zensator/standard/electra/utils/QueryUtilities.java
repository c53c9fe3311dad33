/*
 * Builds request URLs and OkHttp multipart form bodies for the server API. Each body builder
 * checks its required arguments for null and empty and returns null when any check fails, so
 * callers must null-check before sending. Every body is a FORM-type MultipartBody whose part names
 * are the server's field names, written in the order they are added. Optional arguments such as
 * structure, profession and email are passed unchecked; an empty string becomes an empty part,
 * while a null value makes OkHttp throw.
 */
package com.zensator.standard.electra.utils;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class QueryUtilities {

    /**
     * Endpoint paths are appended to this root; it is public and not final, so any code can
     * reassign it.
     */
    public static String BASE_URL = "https://sms-api.example/api/";
    /**
     * A full endpoint address rather than a root; it can also be reassigned.
     */
    public static String PACK_URL = "https://sms-api.example/http/pack";

    /**
     * Shared static slot, null at start; because it is public and mutable, whatever one caller
     * stores is seen by all callers.
     */
    public static RequestBody REQUEST_BODY = null;

    public static String formatUrl(String baseUrl, String[] parameters, String[] values){
       if (baseUrl != null && !baseUrl.isEmpty()){

           // Names and values pair by index, so differing lengths give null; a null array throws
           // NullPointerException.
           if (parameters.length != values.length){
                return null;
           }else {
                // Every pair is prefixed with &, including the first: base u with a=1 and b=2
                // gives u?&a=1&b=2, and empty arrays give u?. Names and values are inserted as
                // given.
                String s = baseUrl + "?";
               for (int i = 0; i < parameters.length; i++){
                    s += "&" + parameters[i] + "=" + values[i];
               }
               return s;
           }
       }else {
           return null;
       }
    }

    public static RequestBody getConnexionRequestBody(String username, String password){
        // Both credentials are required; the password goes in a part named pwd.
        if (username != null && !username.isEmpty() && password != null && !password.isEmpty()){

            // The FORM type makes the body multipart/form-data.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("username", username).addFormDataPart("pwd", password).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getContactListRequestBody(String userId){
        if (userId != null && !userId.isEmpty()){

            // This produces the same single iduser body as getGroupListRequestBody.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getGroupListRequestBody(String userId){
        if (userId != null && !userId.isEmpty()){

            // This is identical to the contact-list body: one iduser part.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getGroupContactListRequestBody(String iduser, String idGroup){
        if (iduser != null && !iduser.isEmpty() && idGroup != null && !idGroup.isEmpty()){

            // Parts are written with idgroupe first, then iduser.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("idgroupe", idGroup).addFormDataPart("iduser", iduser).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getCreateContactRequestBody(String  iduser, String name,
                                                         String structure, String profession, String numero, String email, String idGroup){
        // Only the user, name, number and group are required; structure, profession and email are
        // not checked.
        if (iduser != null && !iduser.isEmpty() && name != null && !name.isEmpty() &&
                numero != null && !numero.isEmpty() && idGroup != null && !idGroup.isEmpty()){

            // Server names differ from the parameters: name is sent as fulname, numero as mobile
            // and idGroup as groupid.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("fulname", name)
                    .addFormDataPart("structure", structure).addFormDataPart("profession", profession)
                    .addFormDataPart("mobile", numero).addFormDataPart("email", email)
                    .addFormDataPart("groupid", idGroup).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getSendGroupMessageRequestBody(String  iduser, String identifiant, String expediteur,
                                                         String message, String idGroup, String datetime, String nombreSms){
        // All seven values are required, including the date-time and the SMS count, which stay
        // strings.
        if (iduser != null && !iduser.isEmpty() && identifiant != null && !identifiant.isEmpty()
                && expediteur != null && !expediteur.isEmpty() && message != null && !message.isEmpty()
                && idGroup != null && !idGroup.isEmpty() && nombreSms != null && !nombreSms.isEmpty()
                && datetime != null && !datetime.isEmpty()){

            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("identifiant", identifiant)
                    .addFormDataPart("expediteur", expediteur).addFormDataPart("message", message)
                    .addFormDataPart("destinataire", idGroup).addFormDataPart("smsnbre", nombreSms)
                    .addFormDataPart("datetime", datetime).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getSendMessageUnitaireRequestBody(String  iduser, String identifiant, String expediteur,
                                                               String message, String destinataire, String datetime, String nombreSms){
        if (iduser != null && !iduser.isEmpty() && identifiant != null && !identifiant.isEmpty()
                && expediteur != null && !expediteur.isEmpty() && message != null && !message.isEmpty()
                && destinataire != null && !destinataire.isEmpty() && nombreSms != null && !nombreSms.isEmpty()
                && datetime != null && !datetime.isEmpty()){

            // These are the same part names, in the same order, as in the group send body.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("identifiant", identifiant)
                    .addFormDataPart("expediteur", expediteur).addFormDataPart("message", message)
                    .addFormDataPart("destinataire", destinataire).addFormDataPart("smsnbre", nombreSms)
                    .addFormDataPart("datetime", datetime).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getCreditRequestBody(String userId, String identifiant){
        if (userId != null && !userId.isEmpty() && identifiant != null && !identifiant.isEmpty()){

            // This is identical to the bodies of getHistoriqueSmsListRequestBody and
            // getHistoriqueListRequestBody: iduser, then identifiant.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).addFormDataPart("identifiant", identifiant).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getCreateGroupContactRequestBody(String iduser, String name){
        // Both the user id and the group name must be non-empty.
        if (iduser != null && !iduser.isEmpty() && name != null && !name.isEmpty()){

            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("nomgroupe", name).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getUpdateGroupContactRequestBody(String iduser, String idGroup, String name){
        // The user, group id and name are all required.
        if (iduser != null && !iduser.isEmpty() && idGroup != null && !idGroup.isEmpty() &&
                name != null && !name.isEmpty()){

            // These are the same fields as group creation, plus idgroupe for the targeted group.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("idgroupe", idGroup)
                    .addFormDataPart("nomgroupe", name).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getDeleteContactRequestBody(String userId, String idContact){
        // A null or empty value for either id gives null before any builder is created.
        if (idContact != null && !idContact.isEmpty() && userId != null && !userId.isEmpty()){

            // The contact id part is named idContact in camel case, unlike the lowercase iduser
            // beside it.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("idContact", idContact).addFormDataPart("iduser", userId).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody  getDeleteGroupRequestBody(String userId, String idGroup){
        if (idGroup != null && !idGroup.isEmpty() && userId != null && !userId.isEmpty()){

            // Deletion uses idgroupe, matching the update body rather than the groupid name used
            // in contact bodies.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("idgroupe", idGroup).addFormDataPart("iduser", userId).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getUpdateContactRequestBody(String iduser, String idcontact, String name,
                                                         String structure, String profession, String numero, String email, String idGroup){
        // This adds idcontact to the creation checks; structure, profession and email still go
        // unchecked.
        if (iduser != null && !iduser.isEmpty() && idcontact != null && !idcontact.isEmpty()
                && name != null && !name.isEmpty() && numero != null && !numero.isEmpty()
                && idGroup != null && !idGroup.isEmpty()){

            // Part names match contact creation, with idContact inserted after iduser.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("idContact", idcontact)
                    .addFormDataPart("fulname", name).addFormDataPart("structure", structure)
                    .addFormDataPart("profession", profession).addFormDataPart("mobile", numero)
                    .addFormDataPart("email", email).addFormDataPart("groupid", idGroup).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getHistoriqueSmsListRequestBody(String userId, String identifiant){
        if (userId != null && !userId.isEmpty() && identifiant != null && !identifiant.isEmpty()){

            // This is the same body as the credit and plain history requests.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).addFormDataPart("identifiant", identifiant).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getHistoriqueListRequestBody(String userId, String identifiant){
        if (userId != null && !userId.isEmpty() && identifiant != null && !identifiant.isEmpty()){

            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).addFormDataPart("identifiant", identifiant).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getUpdatePasswordRequestBody(String userId, String ancien, String nouveau, String confirm){
        // All three password values are required but are not compared here; they are sent as
        // lastpass, newpass and confirmpass.
        if (userId != null && !userId.isEmpty() && ancien != null && !ancien.isEmpty()
                && nouveau != null && !nouveau.isEmpty() && confirm != null && !confirm.isEmpty()){

            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", userId).addFormDataPart("lastpass", ancien)
                    .addFormDataPart("newpass", nouveau).addFormDataPart("confirmpass", confirm).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody getCreateAccountRequestBody(String nom, String prenom, String email,
                                                         String telephone, String password, String confirm){
        // All six fields are required; password and confirm are sent separately without being
        // compared.
        if (nom != null && !nom.isEmpty() && prenom != null && !prenom.isEmpty() && email != null
                && !email.isEmpty() && telephone != null && !telephone.isEmpty() && password != null
                && !password.isEmpty() && confirm != null && !confirm.isEmpty()){

            // Part names are nom, prenom, email, telephone, password and confirm, in that order.
            RequestBody requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("nom", nom).addFormDataPart("prenom", prenom)
                    .addFormDataPart("email", email).addFormDataPart("telephone", telephone)
                    .addFormDataPart("password", password).addFormDataPart("confirm", confirm).build();
            return requestBody;
        }else {
            return null;
        }
    }

    public static RequestBody loadBuyCreditRequestBody(String iduser, String codeTransac, String montant){
        // The user, transaction code and amount are all required.
        if (iduser != null && !iduser.isEmpty() && codeTransac != null && !codeTransac.isEmpty()
                && montant != null && !montant.isEmpty()){

            // montant is written before transaction and is not checked to be numeric.
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("iduser", iduser).addFormDataPart("montant", montant)
                    .addFormDataPart("transaction", codeTransac).build();
            return requestBody;
        }else {
            return null;
        }
    }
}
