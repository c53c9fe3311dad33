/*
 * Defines the two sides of the SMS bundle screen: the view that shows loaded packs and the action
 * that requests them.
 */
package com.zensator.standard.electra.smsbundles;

import com.zensator.standard.electra.data.models.Pack;

import java.util.List;

public interface SmsBundleContract {
    interface View {
        void findViews();
        void initViews();
        void onLoadSmsBundleFinished(List<Pack> data);
    }

    interface UserActionsListener {
        void loadSmsBundle();
    }
}
