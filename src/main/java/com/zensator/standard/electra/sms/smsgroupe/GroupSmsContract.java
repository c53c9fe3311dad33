/*
 * Declares the contract between the group SMS screen's user actions (send a possibly scheduled
 * message, load the groups, count message segments) and its view callbacks (bind and set up views,
 * validate the form, receive the send reply and the group list).
 */
package com.zensator.standard.electra.sms.smsgroupe;

import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

public interface GroupSmsContract {

    interface UserActionsListener{

        void loadSendMessage(String expediteur, String message, String datetime);

        void loadGroupList();

        void handleMessageCount();
    }

    interface View{

        void findViews();

        void initViews();

        void validateFormData();

        void onSendMessageFinished(ResponseWS responseWS);

        void onLoadGroupListFinished(List<GroupeContacts> contactsList);
    }
}
