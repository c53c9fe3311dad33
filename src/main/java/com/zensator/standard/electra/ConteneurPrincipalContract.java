/*
 * Declares the view operations the main container implements; the user-actions interface declares
 * none.
 */
package com.zensator.standard.electra;

import android.support.v4.app.Fragment;

public interface ConteneurPrincipalContract {

  interface View {
    void loadFragment(Fragment fragment);

    void setupBadge();

    void refreshView();

    void showUserInfos();


  }

  interface UserActionsListener {

  }
}
