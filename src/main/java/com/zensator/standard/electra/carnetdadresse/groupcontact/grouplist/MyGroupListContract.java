/*
 * Declares both halves of the group-list screen: the view receives the loaded groups and the
 * delete or update responses, and the actions side loads the list, deletes a group by id, or
 * starts an update with an id and name.
 */
package com.zensator.standard.electra.carnetdadresse.groupcontact.grouplist;

import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

public interface MyGroupListContract {
    interface View {

        void initViews();

        void findViews();

        void onLoadGroupListFinished(List<GroupeContacts> groupeContactsList);

        void onDeleteGroupFinished(ResponseWS response);

        void onUpdateGroupFinished(ResponseWS response);

    }

    interface UserActionsListener {
        void loadGroupList();

        void loadDeleteGroup(String idGroup);

        void loadUpdateGroup(String idGroup,String nomGroup);

    }
}
