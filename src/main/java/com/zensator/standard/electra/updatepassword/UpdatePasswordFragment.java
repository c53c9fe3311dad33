/*
 * Fragment with a form for changing the user's password: old password, new password and
 * confirmation. Submitting checks the trimmed fields in order and shows an error on the first one
 * that fails. If all pass, loadUpdatePassword builds a request body with the stored user id and
 * restarts a DefaultPostLoader that posts to the update-password URL. onUpdateFinished hides the
 * progress bar, shows the server message or a no-connection message in a dialog, and clears all
 * three fields in every case.
 */
package com.zensator.standard.electra.updatepassword;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import okhttp3.RequestBody;

public class UpdatePasswordFragment extends Fragment implements View.OnClickListener {
    private static final int LOADER_ID_UPDATE_PASSWORD = 0;
    private EditText mAncienMdp, mNewMdp, mConfirmMdp;
    private TextView mBtnSubmit;
    private ProgressBar mLoadingIndicator;
    private SharedPreferencesData mSharedPref = null;

    private LoaderManager mLoaderManager = null;
    /**
     * Built in loadUpdatePassword before each restart and read by onCreateLoader, so it must be
     * set before restartLoader is called.
     */
    private RequestBody mRequestBody = null;
    private View mRootView;

    private LoaderManager.LoaderCallbacks<ResponseWS> mUpdatePasswordLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
            // Uses the body that loadUpdatePassword set just before calling restartLoader.
            return new DefaultPostLoader(getActivity(), QueryUtilities.BASE_URL + Actions.UPDATE_PASSWORD, mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
            onUpdateFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Attach is false because the fragment manager adds the returned view to the container
        // itself.
        mRootView = inflater.inflate(R.layout.fragment_update_password, container, false);
        findViews();
        // Stays hidden until a submit starts a request.
        mLoadingIndicator.setVisibility(View.GONE);
        mBtnSubmit.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {
        if (view == mBtnSubmit) {
            validateFormData();
        }
    }

    public void findViews() {
        mAncienMdp = (EditText) mRootView.findViewById(R.id.et_ancien_password);
        mNewMdp = (EditText) mRootView.findViewById(R.id.et_nouveau_password);
        mConfirmMdp = (EditText) mRootView.findViewById(R.id.et_confirm_password);
        mLoadingIndicator = (ProgressBar) mRootView.findViewById(R.id.pb_loading_indicator_password);
        mBtnSubmit = (TextView) mRootView.findViewById(R.id.btn__update_password);
    }

    private void validateFormData() {
        // Trimming makes a field holding only spaces count as empty.
        String mAncienMdpValue = mAncienMdp.getText().toString().trim();
        String mNewMdpValue = mNewMdp.getText().toString().trim();
        String mConfirmMdpValue = mConfirmMdp.getText().toString().trim();

        // The checks stop at the first failure, so each tap marks only one field; with all fields
        // empty, only the old password field gets the error.
        if (mAncienMdpValue == null || mAncienMdpValue.isEmpty()) {
            mAncienMdp.setError(getString(R.string.please_enter_field));
        } else if (mNewMdpValue.isEmpty() || mNewMdpValue == null) {
            mNewMdp.setError(getString(R.string.please_enter_field));
        } else if (mConfirmMdpValue.isEmpty() || mConfirmMdpValue == null) {
            mConfirmMdp.setError(getString(R.string.please_enter_field));
        } else if (!mNewMdpValue.equals(mConfirmMdpValue)) {
            mConfirmMdp.setError(getString(R.string.not_same_password));
        } else {
            loadUpdatePassword(mAncienMdpValue, mNewMdpValue, mConfirmMdpValue);
        }
    }

    public void onUpdateFinished(ResponseWS data) {
        if (mLoaderManager != null) {
            // Destroying the finished loader keeps its result from being delivered again when the
            // fragment is recreated.
            mLoaderManager.destroyLoader(LOADER_ID_UPDATE_PASSWORD);
        }
        mLoadingIndicator.setVisibility(View.GONE);

        if (data != null) {
            // The dialog shows the server message whether getSuccess is 0 or not, and the fields
            // are cleared either way.
            if (data.getSuccess() == 0) {
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), data.getMessage(), "Ok", "");
                mAncienMdp.setText(null);
                mNewMdp.setText(null);
                mConfirmMdp.setText(null);
            } else {
                mAncienMdp.setText(null);
                mNewMdp.setText(null);
                mConfirmMdp.setText(null);
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), data.getMessage(), "Ok", "");
            }
        } else {
            // Null also covers the offline path, where loadUpdatePassword calls this directly
            // without a request.
            ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), getString(R.string.no_internet_connection), "Ok", "");
            mAncienMdp.setText(null);
            mNewMdp.setText(null);
            mConfirmMdp.setText(null);
        }
    }

    public void loadUpdatePassword(String ancienMdp, String newMdp, String confirm) {
        mLoadingIndicator.setVisibility(View.VISIBLE);

        // When offline, no body is built and no loader runs; the result is reported as null.
        if (NetWorkUtilities.isConnected(getActivity())) {
            if (mSharedPref == null) {
                // Fetched on first use and then kept for later submits.
                mSharedPref = SharedPreferencesData.getInstance(getActivity());
            }
            // The user id is sent in string form, so 42 becomes "42".
            mRequestBody = QueryUtilities.getUpdatePasswordRequestBody(String.valueOf(mSharedPref.getUserId()), ancienMdp, newMdp, confirm);

            if (mLoaderManager == null) {
                // The fragment's own loader manager is separate from the host activity's, so id 0
                // here does not collide with loaders the activity runs under that id.
                mLoaderManager = getLoaderManager();
            }
            // Restarting forces a new request for each submit instead of returning the previous
            // response.
            mLoaderManager.restartLoader(LOADER_ID_UPDATE_PASSWORD, null, mUpdatePasswordLoaderCallback);
        } else {
            onUpdateFinished(null);
        }
    }

}
