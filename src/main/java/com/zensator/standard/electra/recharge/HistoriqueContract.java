package com.zensator.standard.electra.recharge;

import com.zensator.standard.electra.data.models.Historique;

import java.util.List;

/** Interface de l'historique*/
public interface HistoriqueContract {
    /**
     * HistoriqueFragment implements both View and UserActionsListener, so display and loading live
     * in one class.
     */
    interface View{
        /**
         * @METHOD findViews
         * @DESC met à jour les différentes vues
         */
        void findViews();

        /**
         * @METHOD initViews
         * @DESC gère tout le comportement à travers la classe
         */
        void initViews();

        /**
         * @METHOD onLoadHistoriqueFinished
         * @DESC appelé quand le chargement de la liste est terminée
         */
        void onLoadHistoriqueFinished(List<Historique> historiques);
    }

    /**
     * Implementations report the result back through View.onLoadHistoriqueFinished.
     */
    interface UserActionsListener{
        /**
         * @METHOD loadHistorique
         * @DESC charger la liste des recharges de l'utilisateur
         */
        void loadHistorique();
    }
}
