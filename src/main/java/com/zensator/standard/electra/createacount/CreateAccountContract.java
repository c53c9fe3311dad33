package com.zensator.standard.electra.createacount;

import com.zensator.standard.electra.data.models.ResponseWS;

/**
 * Splits the registration screen into view duties and the user action that sends the request.
 */
public interface CreateAccountContract {
    interface View {
        // find all views by id
        void findViews();

        // Initiate all views
        void initViews();

        // Validate form data before submit for processing
        void validateFormData();

        // Handle loader result
        void onCreateAccountFinished(ResponseWS responseWS);
    }

    /**
     * The telephone argument already carries the country prefix when it is called from
     * validateFormData.
     */
    interface UserActionsListener {

        // Send the account creation request
        void loadCreateAccount(String name, String prenom, String email, String telephone, String password, String confpassword);
    }
}
