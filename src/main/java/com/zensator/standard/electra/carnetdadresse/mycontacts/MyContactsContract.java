package com.zensator.standard.electra.carnetdadresse.mycontacts;

import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

/**
 * Contract for the contacts screen: View holds display callbacks, and UserActionsListener holds
 * actions started by the user. MyContactFragment implements both.
 */
public interface MyContactsContract {

    /**********
     *   View
     **********/
    interface View{
        /**
         * Fonction qui permet d'afficher un message d'alerte plus un bouton d'action
         * @param titre
         *      Le titre du message
         * @param message
         *      Le message en lui même
         */
        void displayConfirmationDialog(String titre, String message);

        /**
         * Methode appelée pour retrouver les vues sur la interface
         */
        void findViews();

        /**
         * Methode appeler pour initialiser les vues de l'interface
         */
        void initViews();

        /**
         * Methode appelée à la fin du chargement de la liste des contacts
         */
        void onLoadContactsFinished(List<Contacts> contacts);

        /**
         * Methode appelée à la fin de la suppression d'un contact
         */
        void onDeleteContactsFinished(ResponseWS responseWS);
    }

    /****************************
     *   Actions de l'utilisateur
     ***************************/
    interface UserActionsListener{

        /**Demarrer le chargement de la liste des contacts*/
        void loadContacts();

        /**Demarrer la suppression d'un contact*/
        void loadDeleteContacts(String idContact);

        /**Ouvrir la modification d'un contact*/
        void loadUpdateContacts(String idContact, String name, String profession, String numero, String email, String structure, String idGroup);

    }
}
