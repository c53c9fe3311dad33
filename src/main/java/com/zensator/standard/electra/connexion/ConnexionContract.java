package com.zensator.standard.electra.connexion;

import com.zensator.standard.electra.data.models.ConnexionWS;

/**
 * Splits the login screen into view duties and the user action that sends the request.
 */
public interface ConnexionContract {
    interface View {
        // find all views by id
        void findViews();

        // Initiate all views
        void initViews();

        // Validate form data before submit for processing
        void validateFormData();

        // Handle loader result
        void onConnexionFinished(ConnexionWS responseWS);
    }

    /**
     * Implemented by the same activity as View.
     */
    interface UserActionsListener {

        // Send the login request
        void loadConnexion(String username, String password);
    }
}
