/*
 * Turns server JSON responses into model objects with org.json. Every method returns null both for
 * null or empty input and for text that fails to parse, printing the stack trace instead of
 * throwing. Fields are read with opt getters, so a missing key yields 0, "" or NaN rather than an
 * error. The list methods build one model per array element and return an empty list for an empty
 * array, so callers must tell null apart from empty.
 */
package com.zensator.standard.electra.utils;

import android.text.TextUtils;

import com.zensator.standard.electra.data.models.ConnexionWS;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.CreditStatus;
import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.Historique;
import com.zensator.standard.electra.data.models.HistoriqueSMS;
import com.zensator.standard.electra.data.models.Pack;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser  {

  public static ResponseWS getResponseConnexion(String jsonData){
      // TextUtils.isEmpty treats null and "" alike; both go straight to the null return.
      if (!TextUtils.isEmpty(jsonData)){
          try {
              JSONObject rootObject = new JSONObject(jsonData);
              // A missing or non-numeric success key reads as 0.
              int success = rootObject.optInt("success");
              String msg = rootObject.optString("msg");
              String numero = rootObject.optString("telephone");

              // Unlike getResponseCreate, this keeps the telephone value by using the
              // three-argument constructor.
              return new ResponseWS(success, msg, numero);
          } catch (JSONException e) {
              e.printStackTrace();
          }
      }
      return null;
  }

    public static ResponseWS getResponseCreate(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONObject rootObject = new JSONObject(jsonData);
                int success = rootObject.optInt("success");
                String msg = rootObject.optString("msg");

                return new ResponseWS(success, msg);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static CreditStatus getResponseCredit(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONObject rootObject = new JSONObject(jsonData);
                // The balance is kept as the raw string, not converted to a number.
                String solde = rootObject.optString("solde");
                // The key is senderID with a capitalised ID; JSON keys are case-sensitive.
                String senderId = rootObject.optString("senderID");

                return new CreditStatus(solde, senderId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static ConnexionWS getConnexionData(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONObject object = new JSONObject(jsonData);

                int succes = object.optInt("success");
                int userId = object.optInt("id");
                String username = object.optString("username");
                String identifiant = object.optString("identifiant");
                String msg = object.optString("msg");
                String pseudo = object.optString("pseudo");
                // Constructor order puts msg before identifiant, unlike the order in which the
                // keys are read.
                return new ConnexionWS(succes, userId, username, msg, identifiant, pseudo);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<Contacts> getListContact(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                // The top level must be an array; an object here throws, and the method returns
                // null.
                JSONArray rootArray = new JSONArray(jsonData);
                List<Contacts> list = new ArrayList<>();
                // An empty array skips the loop, so the result is an empty list rather than null.
                if (rootArray.length() > 0){
                    for (int i = 0; i < rootArray.length(); i++){
                        // A non-object element throws JSONException, which discards the items
                        // already parsed and makes the whole call return null.
                        JSONObject object = rootArray.getJSONObject(i);

                        int idContact = object.optInt("idcontact");
                        int idGroupe = object.optInt("idgroupe");
                        // Nom, Profession and Structure are capitalised while the other keys are
                        // not; each must match the server exactly.
                        String nom = object.optString("Nom");
                        String profession = object.optString("Profession");
                        String email = object.optString("email");
                        String numero = object.optString("telephone");
                        String groupe = object.optString("nomgroupe");
                        String structure = object.optString("Structure");

                        // Argument order puts email before the phone number and the group name
                        // before structure.
                        list.add(new Contacts(idContact, idGroupe, nom, profession, email, numero, groupe, structure));
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<Historique> getListHistorique(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONArray rootArray = new JSONArray(jsonData);
                List<Historique> list = new ArrayList<>();
                if (rootArray.length() > 0){
                    for (int i = 0; i < rootArray.length(); i++){
                        JSONObject object = rootArray.getJSONObject(i);

                        String date = object.optString("date");
                        // optDouble gives NaN when montant is absent or not numeric.
                        double montant = object.optDouble("montant");
                        int sms = object.optInt("sms");

                        // The amount comes first, then the date, then the SMS count.
                        list.add(new Historique(montant, date, sms));
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<Pack> getListPack(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONArray rootArray = new JSONArray(jsonData);
                List<Pack> list = new ArrayList<>();

                if (rootArray.length() > 0){
                    for (int i = 0; i < rootArray.length(); i++){
                        JSONObject object = rootArray.getJSONObject(i);

                        String pack = object.optString("pack");
                        String unite = object.optString("unite");
                        // The price stays a string, so any number formatting is left to the
                        // caller.
                        String montant = object.optString("montant");
                        int idPack = object.optInt("idPack");

                        // Constructor order is id, name, amount, unit, which differs from the read
                        // order.
                        list.add(new Pack(idPack, pack, montant, unite));
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<HistoriqueSMS> getListHistoriqueSms(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONArray rootArray = new JSONArray(jsonData);
                List<HistoriqueSMS> list = new ArrayList<>();
                if (rootArray.length() > 0){
                    for (int i = 0; i < rootArray.length(); i++){
                        JSONObject object = rootArray.getJSONObject(i);


                        String expediteur = object.optString("expediteur");
                        String destinataire = object.optString("destinataire");
                        // The text comes from the key message, not msg as in the single-response
                        // methods.
                        String msg = object.optString("message");
                        String date = object.optString("date");
                        String statut = object.optString("statut");


                        // Arguments follow the read order: sender, recipient, text, date, status.
                        list.add(new HistoriqueSMS(expediteur, destinataire, msg, date, statut));
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static List<GroupeContacts> getListGroupContact(String jsonData){
        if (!TextUtils.isEmpty(jsonData)){
            try {
                JSONArray rootArray = new JSONArray(jsonData);
                List<GroupeContacts> list = new ArrayList<>();
                if (rootArray.length() > 0){
                    for (int i = 0; i < rootArray.length(); i++){
                        JSONObject object = rootArray.getJSONObject(i);

                        // The group id sits under groupid here, while contact entries carry it as
                        // idgroupe.
                        int idGroupe = object.optInt("groupid");
                        // contactTotal gives the group's member count, or 0 when absent.
                        int nombreContact = object.optInt("contactTotal");
                        String nom = object.optString("nomgroupe");

                        list.add(new GroupeContacts(idGroupe, nombreContact, nom));
                    }
                }
                return list;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }
}
