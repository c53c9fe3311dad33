/*
 * Splits the buy-credit screen into view duties (finding and setting up widgets, validating input,
 * showing the result) and the credit load action; BuyCredit implements both.
 */
package com.zensator.standard.electra.recharge.acheterrecharge;

import com.zensator.standard.electra.data.models.ResponseWS;

public interface BuyCreditContract {

    interface View {

        void findViews();

        void initViews();

        void validateFormData();

        void onLoadCreditFinished(ResponseWS responseWS);
    }

    interface UserActionsListener {

        void loadCredit(String code, String amount);
    }
}
