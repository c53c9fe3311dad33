/*
 * Composes and sends one SMS, with the fragment acting as both View and UserActionsListener.
 * onCreateView finds the widgets, attaches the part counter, refills the form from the host
 * activity's intent extras and builds the date and time pickers. A send tap validates the form,
 * stores a request body in mRequestBody and restarts a loader that posts it; a successful result
 * clears the form and starts a credit-balance load saved to shared preferences. The send, contact
 * and credit loaders share mRequestBody, which each onCreateLoader reads, so every body is
 * assigned just before its restartLoader call.
 */
package com.zensator.standard.electra.sms.smsuniq;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zensator.standard.electra.ConteneurPrincipal;
import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.ContactListLoader;
import com.zensator.standard.electra.data.loaders.CreditLoader;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.data.models.CreditStatus;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.interfaces.ICheckItemListener;
import com.zensator.standard.electra.sms.smsuniq.search.DialogListeContactsTestAdapter;
import com.zensator.standard.electra.sms.smsuniq.search.SearchContacts;
import com.zensator.standard.electra.utils.DatePatterns;
import com.zensator.standard.electra.utils.DateUtilities;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

/**
 * A simple {@link Fragment} subclass.
 */
public class SmsUnitaireFragment extends Fragment implements SmsUnitaireContract.UserActionsListener, SmsUnitaireContract.View, View.OnClickListener, ICheckItemListener {
    /**
     * Ids that keep the send, contact and credit requests apart inside the one LoaderManager; each
     * id is paired with its own callbacks in restartLoader.
     */
    private static final int LOADER_ID_SEND_SMS = 0;
    private static final int LOADER_ID_CONTACT = 1;
    private static final int LOADER_ID_CREDIT_SOLDE = 2;
    private Button mBtnSend, mBtnContact;
    private TextView tvWatcher, tvContact, tvStatus;
    /**
     * Chosen send date: initViews sets it to now, and the date picker replaces it.
     */
    private Date mDateEnvoi = null;
    private LoaderManager mLoaderManager = null;
    private EditText mEtDateEnvoi;
    private EditText mEtSendingTime;
    private EditText mEtMessage;
    private EditText mEtExpediteur;
    /**
     * Body for whichever loader is started next; loadSendMessage, loadContacts and loadCredit each
     * overwrite it before restarting their loader.
     */
    private RequestBody mRequestBody = null;
    private DialogListeContactsTestAdapter mAdapter = null;
    private List<Contacts> mListeContacts = null;
    /**
     * finalDate is the date text used in a scheduled send; contactMessage holds the last recipient
     * text set by onCheck or onUnCheck.
     */
    private String expediteur, message, contactMessage, finalDate;
    private TextView mBtnProgrammerEnvoi, mBtnRetry, mTvErrorMessage;
    /**
     * SMS part count from the message watcher, sent with the request; it stays 0 until the watcher
     * first runs.
     */
    private int nombreMessage;
    private Dialog mDialogContact = null;
    private DatePickerDialog mDatePickerDialog = null;
    private TimePickerDialog mTimePickerDialog = null;
    /**
     * Hour and minute from the time picker; both start at 0, and validateFormData takes 0 and 0 to
     * mean no time was chosen.
     */
    private int hours, minutes = 0;
    /**
     * -1 means send now; the scheduling toggle in onClick switches it to 3 and back, and only the
     * -1 test matters elsewhere.
     */
    private int programmer_envoi = -1;
    private ProgressBar mLoadingIndicator, mLoadingIndicators;
    private View mRootView;
    private SharedPreferencesData mSharedPref;
    private String datetime;
    private RecyclerView rvdialogContact;

    public SmsUnitaireFragment() {
        // Required empty public constructor
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_sms_unitaire, container, false);
        // Must run first: every later step reads the widget fields it fills.
        findViews();
        // The counter is set up first, so a message restored by initViews is counted too.
        handleMessageCount();
        initViews();
        mBtnSend.setOnClickListener(this);
        mBtnContact.setOnClickListener(this);
        return mRootView;

    }

    @Override
    public void onClick(View view) {
        // Identity checks pick the tapped widget; the date field, time field and scheduling toggle
        // are registered with this same listener in initViews, loadCalendar and loadTimer.
        if (view == mBtnSend) {
            validateFormData();
        } else if (view == mBtnContact) {
            // The extras use the same keys that initViews reads back when this screen is launched
            // again. The fields are read on the tap, so the draft goes on as typed.
            expediteur = mEtExpediteur.getText().toString().trim();
            message = mEtMessage.getText().toString().trim();
            Intent intent = new Intent(getActivity(), SearchContacts.class);
            intent.putExtra("expediteur", expediteur);
            intent.putExtra("message", message);
            startActivity(intent);
            // Zero animations make the swap to SearchContacts instant, and finishing the host
            // activity drops this screen, so the form is rebuilt from extras next time.
            getActivity().overridePendingTransition(0, 0);
            getActivity().finish();
            ConteneurPrincipal.PREVIOUS_ITEM_ID = -1;
        } else if (view == mEtDateEnvoi) {
            mDatePickerDialog.show();
        } else if (view == mEtSendingTime) {
            mTimePickerDialog.show();
        } else if (view == mBtnProgrammerEnvoi) {
            // First tap shows the date and time fields and relabels the button; the next tap hides
            // them again. Only visibility changes, so a picked date or time is kept.
            if (programmer_envoi == -1) {
                programmer_envoi = 3;
                mBtnProgrammerEnvoi.setText("Ne pas programmer l'envoi");
                mEtDateEnvoi.setVisibility(View.VISIBLE);
                mEtSendingTime.setVisibility(View.VISIBLE);
            } else {
                programmer_envoi = -1;
                mBtnProgrammerEnvoi.setText("Programmer l'envoi");
                mEtDateEnvoi.setVisibility(View.GONE);
                mEtSendingTime.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void findViews() {
        // Reads from mRootView, so it needs the layout inflated in onCreateView first.
        mBtnSend = (Button) mRootView.findViewById(R.id.btn_send_unitaire);
        mBtnContact = (Button) mRootView.findViewById(R.id.btn_open_contact);
        tvWatcher = (TextView) mRootView.findViewById(R.id.tv_textCounter_unitaire);
        tvContact = (TextView) mRootView.findViewById(R.id.tv_contact_unitaire);
        tvStatus = (TextView) mRootView.findViewById(R.id.tv_status);
        mBtnProgrammerEnvoi = (TextView) mRootView.findViewById(R.id.btn_programmer_envoi_unitaire);
        mEtExpediteur = (EditText) mRootView.findViewById(R.id.et_ept_unitaire);
        mEtMessage = (EditText) mRootView.findViewById(R.id.et_message_unitaire);
        mEtDateEnvoi = (EditText) mRootView.findViewById(R.id.et_date_unitaire);
        mEtSendingTime = (EditText) mRootView.findViewById(R.id.et_heure_unitaire);
        mLoadingIndicator = (ProgressBar) mRootView.findViewById(R.id.pb_loading_indicator_unitaire_msg);

    }

    @Override
    public void initViews() {
        mSharedPref = SharedPreferencesData.getInstance(getActivity());
        // Status "0" shows the inactive sender-id notice; any other value hides the notice view.
        if (mSharedPref.getUserStatus().equals("0")) {
            tvStatus.setText(getString(R.string.senderid_inactif));
        } else {
            tvStatus.setVisibility(View.GONE);
        }
        if (getActivity().getIntent().getStringExtra("expediteur") != null) {
            mEtExpediteur.setText(getActivity().getIntent().getStringExtra("expediteur"));
        }
        if (getActivity().getIntent().getStringExtra("message") != null) {
            mEtMessage.setText(getActivity().getIntent().getStringExtra("message"));
        }
        // The contacts extra is only displayed here; loadSendMessage reads the recipients from the
        // same intent extra again.
        if (getActivity().getIntent().getStringExtra("contacts") != null) {
            tvContact.setText(getActivity().getIntent().getStringExtra("contacts"));
        }
        mBtnProgrammerEnvoi.setOnClickListener(this);
        // Date and time fields stay hidden until the scheduling toggle is tapped.
        mEtDateEnvoi.setVisibility(View.GONE);
        mEtSendingTime.setVisibility(View.GONE);
        mLoadingIndicator.setVisibility(View.GONE);
        // Today is set both as the field text and as finalDate, so a scheduled send with no date
        // picked uses today's date.
        mDateEnvoi = Calendar.getInstance().getTime();
        mEtDateEnvoi.setText(DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur()));
        finalDate = DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur());

        // Placeholder text only; hours and minutes stay 0 until a time is picked.
        mEtSendingTime.setText("Heure");
        loadCalendar();
        loadTimer();


    }

    // calendar
    public void loadCalendar() {

        // Builds the date dialog once, opening on today; onClick shows it when the date field is
        // tapped.
        mEtDateEnvoi.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        mDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                // Calendar.getInstance keeps the current time of day, but only the formatted date
                // part is used. monthOfYear is 0-based, as Calendar.set expects.
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mDateEnvoi = newDate.getTime();
                mEtDateEnvoi.setText(DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur()));
                finalDate = DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur());

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Builds a 24-hour time dialog that opens on the current hour and minute; onClick shows it
     * when the time field is tapped.
     */
    public void loadTimer() {
        mEtSendingTime.setOnClickListener(this);
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        mTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker timePicker, int selectedHour, int selectedMinute) {
                // Values are not zero-padded: picking 9 and 5 shows "9:5".
                mEtSendingTime.setText(selectedHour + ":" + selectedMinute);
                hours = selectedHour;
                minutes = selectedMinute;
            }
        }, hour, minute, true);
        mTimePickerDialog.setTitle("Select Time");
    }


    @Override
    public void validateFormData() {

        // These locals shadow the fields of the same names; the fields are only set when the
        // contact button is tapped.
        String expediteur = mEtExpediteur.getText().toString().trim();
        String message = mEtMessage.getText().toString().trim();
        // Joins date, hour and minute with colons: hours 9 and minutes 5 give the date text
        // followed by ":9:5".
        String datetime = finalDate + ":" + hours + ":" + minutes;

        // Checks run in order, sender, then message, then for scheduled sends the time, and only
        // the first failing field gets an error.
        if (expediteur == null || expediteur.isEmpty()) {
            mEtExpediteur.setError(getString(R.string.please_enter_field));
        } else if (message.isEmpty() || message == null) {
            mEtMessage.setError(getString(R.string.please_enter_field));
        } else {
            if (programmer_envoi == -1) {
                // "0" is passed as the datetime for an immediate send.
                loadSendMessage(expediteur, message, "0");
            } else if (hours == 0 && minutes == 0) {
                mEtSendingTime.setError(getString(R.string.please_enter_field));
            } else {
                loadSendMessage(expediteur, message, datetime);
            }
        }

    }


    @Override
    public void onSendMessageFinished(ResponseWS responseWS) {
        // Destroying the finished loader stops its old result from being delivered again. The null
        // check covers the offline path, which calls this before any LoaderManager is fetched.
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_SEND_SMS);
        }
        mLoadingIndicator.setVisibility(View.GONE);
        if (responseWS != null) {
            // A non-zero success code refreshes the credit and clears recipients, sender and
            // message. Clearing the message also resets the counter to 1 through the watcher. On
            // failure only the recipient label is cleared and the server message is shown.
            if (responseWS.getSuccess() != 0) {
                loadCredit();
                tvContact.setText("");
                mEtExpediteur.setText("");
                mEtMessage.setText("");
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), "Message envoyé...", "Ok", "");
            } else {
                tvContact.setText("");
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), responseWS.getMessage(), "Ok", "");
            }
        } else {
            // No reply means nothing was sent, so the whole form is kept.
            ViewUtilities.showAlertDialogOneButtonClicked(getActivity(), getString(R.string.no_internet_connection), "Ok", "");
        }


    }

    /**
     * 0 hides the list, retry and error views while loading, 1 shows the error text with a retry
     * button, 2 shows only the list, and any other value changes nothing. The dialog views must
     * already be bound by loadDialog.
     */
    public void showViews(int view, String message) {

        switch (view) {
            case 0:
                rvdialogContact.setVisibility(View.GONE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            case 1:
                mBtnRetry.setVisibility(View.VISIBLE);
                mTvErrorMessage.setVisibility(View.VISIBLE);
                mTvErrorMessage.setText(message);
                rvdialogContact.setVisibility(View.GONE);
                break;
            case 2:
                rvdialogContact.setVisibility(View.VISIBLE);
                mBtnRetry.setVisibility(View.GONE);
                mTvErrorMessage.setVisibility(View.GONE);
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoadContactsFinished(List<Contacts> list) {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_CONTACT);

        }
        // This spinner lives in the contact dialog, so this method needs loadDialog to have run
        // first.
        mLoadingIndicators.setVisibility(View.GONE);
        if (list != null) {
            if (!list.isEmpty()) {
                showViews(2, "");
                // The list is reused and refilled, and a new adapter is made on each load with
                // this fragment as its check listener, so onCheck and onUnCheck get the
                // selections.
                if (mListeContacts == null) {
                    mListeContacts = new ArrayList<>();
                } else {
                    mListeContacts.clear();
                }
                mListeContacts.addAll(list);
                mAdapter = new DialogListeContactsTestAdapter(mListeContacts, this);
                rvdialogContact.setAdapter(mAdapter);
            } else {
                // An empty list shows "no data", while null, from being offline or a failed load,
                // shows the connection error. Both wire retry to run loadContacts again.
                showViews(1, getString(R.string.no_data_found));
                mBtnRetry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        loadContacts();
                    }
                });
            }
        } else {
            showViews(1, getString(R.string.no_internet_connection));
            mBtnRetry.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    loadContacts();
                }
            });
        }

    }

    /**
     * The balance is saved in shared preferences as the notification item count; a missing result
     * saves 0.
     */
    private void onLoadSoldeDataFinished(CreditStatus creditStatus) {
        if (creditStatus == null) {
            mSharedPref.setNotificationsMessgesItemNumber(0);
        } else {
            mSharedPref.setNotificationsMessgesItemNumber(Integer.valueOf(creditStatus.getSolde()));
        }
    }

    @Override
    public void loadSendMessage(String expediteur, String message, String datetime) {
        // The spinner is shown before the connectivity check; the offline branch hides it again
        // through onSendMessageFinished(null).
        mLoadingIndicator.setVisibility(View.VISIBLE);
        ViewUtilities.hideKeyboard(getActivity());
        if (NetWorkUtilities.isConnected(getActivity())) {
            // The part count is sent as a string, and the recipients come from the intent extra,
            // not from tvContact.
            mRequestBody = QueryUtilities.getSendMessageUnitaireRequestBody(String.valueOf(mSharedPref.getUserId()),
                    mSharedPref.getUniqUserId(), expediteur, message, getActivity().getIntent().getStringExtra("contacts"), datetime,
                    nombreMessage + "");
            Log.d("testtkh", "loadSendMessage: " + String.valueOf(mSharedPref.getUserId()) +
                    expediteur + message +
                    getActivity().getIntent().getStringExtra("contacts") +
                    datetime + nombreMessage);
            // Fetched lazily and cached; all three loaders share this one LoaderManager.
            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            // restartLoader drops any running send load and creates a new one, so onCreateLoader
            // reads the body just assigned.
            mLoaderManager.restartLoader(LOADER_ID_SEND_SMS, null, mSendSmsLoaderCallback);
        } else {
            onSendMessageFinished(null);
        }
    }


    private LoaderManager.LoaderCallbacks<ResponseWS> mSendSmsLoaderCallback = new LoaderManager.LoaderCallbacks<ResponseWS>() {
        @Override
        public Loader<ResponseWS> onCreateLoader(int i, Bundle bundle) {
            // Reads mRequestBody when the loader is created, which is why each body is set right
            // before restartLoader.
            return new DefaultPostLoader(getActivity(), QueryUtilities.BASE_URL + Actions.SMS_UNITAIRE,
                    mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS responseWS) {
            onSendMessageFinished(responseWS);
        }

        @Override
        public void onLoaderReset(Loader<ResponseWS> loader) {

        }
    };

    @Override
    public void handleMessageCount() {
        // Counts at 160 characters per part and keeps nombreMessage matching the label.
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // 160 characters per SMS: lengths 0–159 show the base label with a count of 1.
                // From 160 the count is length / 160 rounded up. For example, 160 gives "160/1"
                // and 320 gives "320/2".
                if (editable.length() / 160 <= 0) {
                    tvWatcher.setText(editable.length() + getString(R.string.base_sms_number));
                    nombreMessage = 1;

                } else {
                    // Math.ceil on a double rounds any partial part up: 161 characters gives
                    // "161/2".
                    tvWatcher.setText(editable.length() + "/" + (int) Math.ceil(editable.length() / 160.0));
                    nombreMessage = (int) Math.ceil(editable.length() / 160.0);
                }
            }
        });
    }

    @Override
    public void loadDialog() {
        // The dialog is built once and reused; later calls only look up its views again and reload
        // the contacts.
        if (mDialogContact == null) {
            mDialogContact = new Dialog(getActivity(), android.R.style.Theme_Translucent_NoTitleBar);
            mDialogContact.setContentView(R.layout.dialog_contact_list);
            mDialogContact.setCanceledOnTouchOutside(true);
        }
        rvdialogContact = (RecyclerView) mDialogContact.findViewById(R.id.rv_dialog_my_contacts);
        mLoadingIndicators = (ProgressBar) mDialogContact.findViewById(R.id.pb_loading_indicator_dialog_my_contacts);
        TextView mTvSelect = (TextView) mDialogContact.findViewById(R.id.btn_valide_dialog_my_contacts);
        mTvErrorMessage = (TextView) mDialogContact.findViewById(R.id.tv_error_message_layout);
        mBtnRetry = (TextView) mDialogContact.findViewById(R.id.btn_try_again_error_message_layout);
        //hide all views for the moment
        showViews(0, "");
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        rvdialogContact.setLayoutManager(layoutManager);
        // Fixed size lets the RecyclerView skip relayout when adapter contents change.
        rvdialogContact.setHasFixedSize(true);
        loadContacts();
        mTvSelect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing only dismisses the dialog; the selection has already reached tvContact
                // through onCheck and onUnCheck.
                mDialogContact.dismiss();
            }
        });
        mDialogContact.show();
    }

    @Override
    public void loadContacts() {
        // The dialog spinner is shown first; offline, onLoadContactsFinished(null) hides it and
        // shows the retry view.
        mLoadingIndicators.setVisibility(View.VISIBLE);
        if (NetWorkUtilities.isConnected(getActivity())) {
            mRequestBody = QueryUtilities.getContactListRequestBody(String.valueOf(mSharedPref.getUserId()));
            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            mLoaderManager.restartLoader(LOADER_ID_CONTACT, null, mContactsLoaderCallback);
        } else {
            onLoadContactsFinished(null);
        }
    }

    private LoaderManager.LoaderCallbacks<List<Contacts>> mContactsLoaderCallback = new LoaderManager.LoaderCallbacks<List<Contacts>>() {

        @Override
        public Loader<List<Contacts>> onCreateLoader(int i, Bundle bundle) {
            return new ContactListLoader(getActivity(), QueryUtilities.BASE_URL + Actions.GET_CONTACT_LIST,
                    mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<Contacts>> loader, List<Contacts> contacts) {
            onLoadContactsFinished(contacts);
        }

        @Override
        public void onLoaderReset(Loader<List<Contacts>> loader) {
            // Drops the references to the list and adapter when the loader is reset.
            mAdapter = null;
            mListeContacts = null;
        }
    };

    /**
     * Uses mLoaderManager without a null check. It is only reached from a successful send result,
     * which arrives through the loader, so the manager is already set.
     */
    public void loadCredit() {
        if (NetWorkUtilities.isConnected(getActivity())) {
            mRequestBody = QueryUtilities.getCreditRequestBody(String.valueOf(mSharedPref.getUserId()),
                    mSharedPref.getUniqUserId());
            // This overwrites mRequestBody, which the send loader has already read at creation.
            mLoaderManager.restartLoader(LOADER_ID_CREDIT_SOLDE, null, mGetCreditDataLoaderCallback);
        } else {
            onLoadSoldeDataFinished(null);
        }
    }

    private LoaderManager.LoaderCallbacks<CreditStatus> mGetCreditDataLoaderCallback = new LoaderManager.LoaderCallbacks<CreditStatus>() {
        @Override
        public Loader<CreditStatus> onCreateLoader(int i, Bundle bundle) {
            return new CreditLoader(getActivity(), QueryUtilities.BASE_URL + Actions.SOLDE_SMS,
                    mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<CreditStatus> loader, CreditStatus data) {
            onLoadSoldeDataFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<CreditStatus> loader) {

        }
    };

    @Override
    public void onCheck(List<String> contact) {
        // List.toString gives the bracketed form: "a" and "b" show as "[a, b]".
        contactMessage = contact.toString();
        tvContact.setText(contactMessage);
    }

    @Override
    public void onUnCheck(List<String> contact) {
        // Same as onCheck: the label shows whatever list the adapter passes after an uncheck.
        contactMessage = contact.toString();
        tvContact.setText(contactMessage);
    }
}
