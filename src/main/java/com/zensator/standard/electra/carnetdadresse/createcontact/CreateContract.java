/*
 * Splits the create-or-update contact screen into two sets of calls: View covers finding and
 * setting up widgets, checking the form and handling each server reply, while UserActionsListener
 * covers pre-filling the form and starting each request. CreateContact implements both.
 */
package com.zensator.standard.electra.carnetdadresse.createcontact;

import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

public interface CreateContract {

    interface View {
        void findViews();

        void initViews();

        void validateFormData();

        void onCreateFinished(ResponseWS responseWS);

        void onUpdateFinished(ResponseWS responseWS);

        void onLoadGroupListFinished(List<GroupeContacts> groupList);


    }

   // User action method
    interface UserActionsListener {
        void loadCreate(String name, String structure, String profession, String numero, String email);

        void loadGroupList();

        void loadContact();

        /**
         * Unlike loadCreate, takes the id of the contact to change as its first argument.
         */
        void loadUpdateContact(String id, String name, String structure, String profession, String numero, String email);




    }

}
