package com.zensator.standard.electra.sms.smsuniq.dialogcontact;

import com.zensator.standard.electra.data.models.Contacts;

import java.util.List;

/**
 * Contract between the contact dialog view and its presenter. The presenter loads the contacts and
 * the view receives the result.
 */
public interface DialogMyContactsContract {

    /**
     * <p>
     * Methods that could be called from presenter to view
     */
    interface View {

        /**
         * Called when the contact list has been loaded
         * @param contacts : loaded contacts, or null on failure
         */
        void onLoadContactsFinished(List<Contacts> contacts);

        /**
         * Associate each global variable to the associated view
         */
        void findViews();

        /**
         * Initialise or set initial value to global variables or views
         */
        void initViews();

    }

    /**
     * <p>
     * Methods that could be called by the view to the presenter.
     */
    interface UserActionsListener {
        /**
         * Load the contact list
         */
        void loadContacts();

    }
}
