/*
 * Splits the SMS history screen into view duties (widget setup and showing the loaded list) and
 * the history load action; SmsHistoryFragment implements both.
 */
package com.zensator.standard.electra.sms.historique;

import com.zensator.standard.electra.data.models.HistoriqueSMS;

import java.util.List;

public interface HistoriqueSmsContract {

    interface View {

        void findViews();

        void initViews();

        void onLoadHistoriqueSmsFinished(List<HistoriqueSMS> listeSms);
    }

    interface UserActionsListener {

        void loadHistoriqueSms();
    }
}
