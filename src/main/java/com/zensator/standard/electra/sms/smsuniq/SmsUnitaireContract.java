/*
 * Declares the two roles of the single-SMS screen: View finds and sets up the widgets, checks the
 * form and takes the send and contact-load results, and UserActionsListener sends, counts message
 * parts, opens the contact dialog and loads contacts.
 */
package com.zensator.standard.electra.sms.smsuniq;

import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.ResponseWS;

import java.util.List;

public interface SmsUnitaireContract {

    interface View {

        void findViews();

        void initViews();

        void validateFormData();

        void onSendMessageFinished(ResponseWS responseWS);

        void onLoadContactsFinished(List<Contacts> list);

    }

    interface UserActionsListener {

        void loadSendMessage(String expediteur, String message, String datetime);

        void handleMessageCount();

        void loadDialog();

        void loadContacts();

    }
}
