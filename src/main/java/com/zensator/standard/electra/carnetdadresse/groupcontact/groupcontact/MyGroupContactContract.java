/*
 * Declares both halves of a screen that loads a group's contacts and deletes or updates single
 * contacts: the view receives the loaded list or the web-service response, and the actions side
 * starts each request.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.groupcontact;

import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

public interface MyGroupContactContract {


    interface View {

        void initViews();

        void findViews();

        void onLoadGroupContactFinished(List<Contacts> contacts);

        void onDeleteContactsFinished(ResponseWS response);

    }

    interface UserActionsListener {
        void loadGroupContact();

        void loadDeleteContacts(String idContact);

        void loadUpdateContacts(String idContact,String nom,String numero,String mail,String profession,String idGroups);

    }
}
