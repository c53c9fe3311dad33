/*
 * Lets the user send one SMS to a chosen contact group, either now or scheduled for a picked date
 * and time. onCreateView binds the views, builds the date and time pickers, requests the group
 * list and attaches a text watcher that counts SMS segments. The group list fills a spinner, and
 * the spinner's selection sets the group id. Sending validates the form, builds a request body and
 * runs a loader; the reply is shown in a dialog, and on success a credit-balance request stores
 * the balance in shared preferences. Each request writes the shared mRequestBody field just before
 * restarting its loader, and that loader's onCreateLoader reads the field.
 */
package com.zensator.standard.electra.sms.smsgroupe;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zensator.standard.electra.R;
import com.zensator.standard.electra.data.SharedPreferencesData;
import com.zensator.standard.electra.data.enums.Actions;
import com.zensator.standard.electra.data.loaders.CreditLoader;
import com.zensator.standard.electra.data.loaders.DefaultPostLoader;
import com.zensator.standard.electra.data.loaders.GroupContactListLoader;
import com.zensator.standard.electra.data.models.CreditStatus;
import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.DatePatterns;
import com.zensator.standard.electra.utils.DateUtilities;
import com.zensator.standard.electra.utils.NetWorkUtilities;
import com.zensator.standard.electra.utils.QueryUtilities;
import com.zensator.standard.electra.utils.SimpleSpinnerAdapter;
import com.zensator.standard.electra.utils.ViewUtilities;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import okhttp3.RequestBody;

public class GroupSmsFragment extends Fragment implements GroupSmsContract.UserActionsListener,
        GroupSmsContract.View, View.OnClickListener {

    /**
     * Each request uses its own loader id, so restarting or destroying one request does not touch
     * the others.
     */
    private static final int LOADER_ID_SEND_SMS = 0;
    private static final int LOADER_ID_GET_GROUP = 1;
    private static final int LOADER_ID_CREDIT_SOLDE = 2;

    private LoaderManager mLoaderManager = null;
    /**
     * Each load method sets this just before its restartLoader call, and the next request replaces
     * it.
     */
    private RequestBody mRequestBody = null;
    private SharedPreferencesData mSharedPref;

    private EditText mEtDateEnvoi;
    private EditText mEtExpediteur;
    private EditText mEtMessage;
    private EditText mEtSendingTime;
    private Button mBtnSend;
    private TextView tvStatus;
    private TextView tvWatcher;
    private ProgressBar mLoadingIndicator;
    private View mRootView;
    /**
     * The selected group's id as text, sent with the message; it stays null until the spinner
     * reports a selection.
     */
    private String idGroup;

    private List<GroupeContacts> mGroupList = null;
    /**
     * Date part of a scheduled send: initViews sets it to today, and the date picker replaces it.
     */
    private Date mDateEnvoi = null;
    private DatePickerDialog mDatePickerDialog = null;
    private TimePickerDialog mTimePickerDialog = null;
    /**
     * Picked hour and minute for a scheduled send; both start at 0, which validateFormData treats
     * as no time chosen.
     */
    private int hours;
    private int minutes = 0;
    /**
     * Segment count sent with the request; the text watcher updates it, and it stays 0 until the
     * message text first changes.
     */
    private int nombreMessage;
    private TextView mBtnProgrammerEnvoi;
    /**
     * -1 means send now and 3 means scheduled; validateFormData only compares against -1, so any
     * other value counts as scheduled.
     */
    private int programmer_envoi = -1;

    private LoaderManager.LoaderCallbacks<List<GroupeContacts>> mGroupContactsLoaderCallback =
            new LoaderManager.LoaderCallbacks<List<GroupeContacts>>() {
        @Override
        public Loader<List<GroupeContacts>> onCreateLoader(int id, Bundle args) {
            // The body comes from loadGroupList, which sets mRequestBody just before restarting
            // this loader.
            return new GroupContactListLoader(getActivity(),
                    QueryUtilities.BASE_URL + Actions.GET_GROUP_LIST,
                    mRequestBody);
        }

        @Override
        public void onLoadFinished(Loader<List<GroupeContacts>> loader, List<GroupeContacts> data) {
            onLoadGroupListFinished(data);
        }

        @Override
        public void onLoaderReset(Loader<List<GroupeContacts>> loader) {
            // When the loader's data goes away, the adapter and the group list are dropped
            // together.
            mAdapter = null;
            mGroupList = null;
        }
    };

    private LoaderManager.LoaderCallbacks<ResponseWS> mSendSmsLoaderCallback =
            new LoaderManager.LoaderCallbacks<ResponseWS>() {

                @Override
                public Loader<ResponseWS> onCreateLoader(int id, Bundle args) {
                    // Posts the send request with the body built in loadSendMessage and hands the
                    // reply to onSendMessageFinished.
                    return new DefaultPostLoader(getActivity(),
                            QueryUtilities.BASE_URL + Actions.SMS_GROUPE,
                            mRequestBody);
                }

                @Override
                public void onLoadFinished(Loader<ResponseWS> loader, ResponseWS data) {
                    onSendMessageFinished(data);

                }

                @Override
                public void onLoaderReset(Loader<ResponseWS> loader) {

                }
            };

    //creditloadercallback
    private LoaderManager.LoaderCallbacks<CreditStatus> mGetCreditDataLoaderCallback =
            new LoaderManager.LoaderCallbacks<CreditStatus>() {

                @Override
                public Loader<CreditStatus> onCreateLoader(int id, Bundle args) {
                    // Requests the SMS balance with the body built in loadCredit.
                    return new CreditLoader(getActivity(),
                            QueryUtilities.BASE_URL + Actions.SOLDE_SMS,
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
    private Spinner groupSpinner;
    private SimpleSpinnerAdapter mAdapter;


    // listener de gestion de sélection de chaque groupe.
    private AdapterView.OnItemSelectedListener mOnItemSelectedListener  =
            new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // The spinner position indexes mGroupList directly because the adapter's names
                    // were extracted from that list in the same order.
                    idGroup = ""+mGroupList.get(position).getIdGroupe();
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // With nothing selected, the first group's id is used.
                    idGroup = ""+ mGroupList.get(0).getIdGroupe();
                }
            };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mRootView = inflater.inflate(R.layout.fragment_group_sms, container, false);
        // The order matters: findViews binds the fields first, and initViews creates mSharedPref,
        // which loadGroupList reads for the user id.
        findViews();
        initViews();
        loadGroupList();
        handleMessageCount();
        loadGroupList();
        groupSpinner.setOnItemSelectedListener(mOnItemSelectedListener);
        mBtnSend.setOnClickListener(this);
        return mRootView;
    }

    @Override
    public void onClick(View view) {

        // One click handler serves the send button, the date and time fields and the schedule
        // toggle, each registered with this fragment; views are matched by reference.
        if(view == mBtnSend){
            validateFormData();
        }else if(view == mEtDateEnvoi){
            mDatePickerDialog.show();
        }else if(view == mEtSendingTime){

            mTimePickerDialog.show();
        }else if(view == mBtnProgrammerEnvoi){
            // Turning scheduling on shows the date and time fields and turning it off hides them;
            // the stored date, hours and minutes are kept either way.
            if(programmer_envoi==-1){
                programmer_envoi = 3;
                mBtnProgrammerEnvoi.setText("Ne pas programmer l'envoi");
                mEtDateEnvoi.setVisibility(View.VISIBLE);
                mEtSendingTime.setVisibility(View.VISIBLE);
            }else{
                programmer_envoi = -1;
                mBtnProgrammerEnvoi.setText("Programmer l'envoi");
                mEtDateEnvoi.setVisibility(View.GONE);
                mEtSendingTime.setVisibility(View.GONE);
            }
        }
    }



    @Override
    public void findViews() {
        mBtnSend = (Button)mRootView.findViewById(R.id.btn_send_group_msg);
        tvWatcher = (TextView)mRootView.findViewById(R.id.tv_textCounter_group);
        tvStatus = (TextView)mRootView.findViewById(R.id.tv_status_group);
        mBtnProgrammerEnvoi = (TextView)mRootView.findViewById(R.id.btn_programmer_envoi_group);
        mEtExpediteur = (EditText)mRootView.findViewById(R.id.et_ept_group);
        mEtMessage = (EditText)mRootView.findViewById(R.id.et_message_group);
        groupSpinner = (Spinner)mRootView.findViewById(R.id.spinner_list_group_msg);
        mEtDateEnvoi = (EditText)mRootView.findViewById(R.id.et_date_group);
        mEtSendingTime = (EditText)mRootView.findViewById(R.id.et_heure_group);
        mLoadingIndicator = (ProgressBar)mRootView.findViewById(R.id.pb_loading_indicator_group_msg);

    }

    @Override
    public void initViews() {
        mSharedPref = SharedPreferencesData.getInstance(getActivity());
        // A user status of "0" shows the inactive-sender notice; any other status hides the status
        // text.
        if(mSharedPref.getUserStatus().equals("0")){
            tvStatus.setText(getString(R.string.senderid_inactif));
        }else{
            tvStatus.setVisibility(View.GONE);
        }
        mBtnProgrammerEnvoi.setOnClickListener(this);
        mEtDateEnvoi.setVisibility(View.GONE);
        mEtSendingTime.setVisibility(View.GONE);
        mLoadingIndicator.setVisibility(View.GONE);

        // The initial date text uses the DD_MM_YYYY pattern, while dates picked later are shown
        // with SLASH_DD_MM_YYYY.
        mDateEnvoi = Calendar.getInstance().getTime();
        mEtDateEnvoi.setText(DateUtilities.formatDate(mDateEnvoi, DatePatterns.DD_MM_YYYY.getValeur()));
        // The time field shows a placeholder until a time is picked, and hours and minutes stay 0
        // meanwhile.
        mEtSendingTime.setText("Heure");
        loadCalendar();
        loadTimer();
    }

    public void loadCalendar(){
        mEtDateEnvoi.setOnClickListener(this);
        Calendar newCalendar = Calendar.getInstance();
        // The picker opens on today's date, and a chosen date replaces mDateEnvoi and the field
        // text.
        mDatePickerDialog = new DatePickerDialog(getContext(), new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time-of-day fields, but only the date is
                // formatted, because the time is sent from hours and minutes.
                newDate.set(year, monthOfYear, dayOfMonth);
                mDateEnvoi = newDate.getTime();
                mEtDateEnvoi.setText(DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur()));
            }
        },newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar
                .DAY_OF_MONTH));

    }

    public void loadTimer(){

        mEtSendingTime.setOnClickListener(this);
        Calendar mcurrentTime = Calendar.getInstance();
        int hour = mcurrentTime.get(Calendar.HOUR_OF_DAY);
        int minute = mcurrentTime.get(Calendar.MINUTE);
        // A 24-hour picker that opens on the current hour and minute.
        mTimePickerDialog = new TimePickerDialog(getContext(), new TimePickerDialog.OnTimeSetListener() {

            public void onTimeSet(TimePicker timePicker, int selectedHour,
                                  int selectedMinute) {
                // Minutes are not zero-padded, so 9:05 is shown as 9:5.
                mEtSendingTime.setText( selectedHour + ":" + selectedMinute);
                hours=selectedHour;
                minutes=selectedMinute;
            }
        }, hour, minute, true);//Yes 24 hour time
        mTimePickerDialog.setTitle("Select Time");

    }


    @Override
    public void validateFormData() {

        String expediteur = mEtExpediteur.getText().toString().trim();
        String message = mEtMessage.getText().toString().trim();
        // Joins the formatted date with the unpadded hour and minute, so 9:05 becomes the date
        // text followed by :9:5; it is built even for an immediate send.
        String datetime = DateUtilities.formatDate(mDateEnvoi, DatePatterns.SLASH_DD_MM_YYYY.getValeur())+":"+hours+":"+minutes;
        // The checks stop at the first failure: sender first, then message, then (only when
        // scheduling) the time.
        if(expediteur == null || expediteur.isEmpty()){
            mEtExpediteur.setError(getString(R.string.please_enter_field));
        }else if(message.isEmpty() || message == null){
            mEtMessage.setError(getString(R.string.please_enter_field));
        }else{
            if(programmer_envoi == -1){
                // An immediate send passes "0" as the datetime.
                loadSendMessage(expediteur, message,"0");
            }else{
                // A picked time of 00:00 looks the same as no pick, so it is rejected with a field
                // error.
                if(hours == 0 && minutes == 0){
                    mEtSendingTime.setError(getString(R.string.please_enter_field));
                }else{
                    loadSendMessage(expediteur, message,datetime);
                }

            }

        }

    }

    @Override
    public void loadSendMessage(String expediteur, String message, String datetime) {
        // onSendMessageFinished hides this indicator, and it also runs directly when offline, so
        // the indicator is hidden on both paths.
        mLoadingIndicator.setVisibility(View.VISIBLE);
        ViewUtilities.hideKeyboard(getActivity());
        if(NetWorkUtilities.isConnected(getActivity())){
            // The body carries the user id, unique user id, sender, message, group id, datetime
            // and segment count, in that order.
            mRequestBody = QueryUtilities.getSendGroupMessageRequestBody(
                    String.valueOf(mSharedPref.getUserId()),
                    mSharedPref.getUniqUserId(),
                    expediteur,
                    message,idGroup,datetime,String.valueOf(""+nombreMessage));
            // The loader manager is fetched once and kept, so later requests reuse it.
            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            // restartLoader makes a fresh request on every send, even when a loader with this id
            // already exists.
            mLoaderManager.restartLoader(LOADER_ID_SEND_SMS, null, mSendSmsLoaderCallback);
        }else {
            onSendMessageFinished(null);
        }
    }

    @Override
    public void loadGroupList() {
        if (NetWorkUtilities.isConnected(getActivity())) {
            mRequestBody = QueryUtilities.getGroupListRequestBody(
                    String.valueOf(mSharedPref.getUserId()));
            if (mLoaderManager == null) {
                mLoaderManager = getLoaderManager();
            }
            mLoaderManager.restartLoader(LOADER_ID_GET_GROUP, null, mGroupContactsLoaderCallback);
        } else {
            // When offline, the spinner gets an empty adapter through the null-result path.
            onLoadGroupListFinished(null);
        }
    }


    /**
     * Runs after a successful send to refresh the balance; it expects mLoaderManager to have been
     * set by an earlier request.
     */
    public void loadCredit(){
        if (NetWorkUtilities.isConnected(getActivity())) {
            mRequestBody = QueryUtilities.getCreditRequestBody(String.valueOf(mSharedPref.getUserId()), mSharedPref.getUniqUserId());
            mLoaderManager.restartLoader(LOADER_ID_CREDIT_SOLDE, null, mGetCreditDataLoaderCallback);
        }else {
            onLoadSoldeDataFinished(null);
        }
    }


    @Override
    public void onSendMessageFinished(ResponseWS responseWS) {

        if (mLoaderManager != null) {
            // Destroying the finished loader keeps its stored reply from being delivered again
            // later.
            mLoaderManager.destroyLoader(LOADER_ID_SEND_SMS);
        }
        // Hide loading indicator because the data has been loaded
        mLoadingIndicator.setVisibility(View.GONE);

        if (responseWS != null) {
            // A success value of 0 shows the server message and keeps the fields for a retry; any
            // other value refreshes credit, clears sender and message, then shows the message.
            if (responseWS.getSuccess() == 0) {
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(),
                        responseWS.getMessage(), "Ok", "");
            } else {
               loadCredit();
                mEtExpediteur.setText("");
                mEtMessage.setText("");
                ViewUtilities.showAlertDialogOneButtonClicked(getActivity(),
                        responseWS.getMessage(), "Ok", "");
            }
        } else {
            // No reply means nothing was sent, so both fields are kept as well.
            ViewUtilities.showAlertDialogOneButtonClicked(getActivity(),
                    getString(R.string.no_internet_connection), "Ok", "");
        }
    }

    @Override
    public void onLoadGroupListFinished(List<GroupeContacts> contactsList) {
        if (mLoaderManager != null) {
            mLoaderManager.destroyLoader(LOADER_ID_GET_GROUP);
        }

        // A null (offline) or empty result leaves the spinner empty, and mGroupList keeps its
        // previous contents in that case.
        if (contactsList == null || contactsList.isEmpty()) {
            mAdapter = new SimpleSpinnerAdapter(getActivity(), new ArrayList<String>());
            groupSpinner.setAdapter(mAdapter);
        } else {
            // The same list object is refilled, so the selection listener reads the new groups at
            // the positions of the new names.
            if (mGroupList == null) {
                mGroupList = new ArrayList<>();
            } else {
                mGroupList.clear();
            }
            mGroupList.addAll(contactsList);

            List<String> mGroupNameList = new ArrayList<>(  );
            mGroupNameList.addAll(GroupeContacts.extractStringList(mGroupList));

            mAdapter = new SimpleSpinnerAdapter(getActivity(), mGroupNameList);
            groupSpinner.setAdapter(mAdapter);
        }
    }

    private void onLoadSoldeDataFinished(CreditStatus data) {

        // The balance is stored as the notification item count; with no data it is stored as 0.
        if(data == null){
            mSharedPref.setNotificationsMessgesItemNumber(0);
        }else{
            mSharedPref.setNotificationsMessgesItemNumber(Integer.valueOf(data.getSolde()));
        }

    }

    @Override
    public void handleMessageCount() {


        // Recounts segments after every edit to the message and shows the result in the counter
        // text.
        mEtMessage.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // 160 characters per SMS. Anything from 0 to 159 characters counts as one
                // message, and longer text counts as length/160 rounded up, so 160 characters
                // gives 1 and 200 characters gives 2.
                if (editable.length()/160 <= 0) {
                    // Below 160 characters, the length is shown with a fixed suffix string.
                    tvWatcher.setText(editable.length() + getString(R.string.base_sms_number));
                    nombreMessage = 1;
                }else{
                    // For example, 321 characters gives 321/160.0 = 2.006, which rounds up to 3
                    // and is shown as 321/3.
                    tvWatcher.setText(editable.length()+"/"+(int)Math.ceil(editable.length()/160.0));
                    nombreMessage = (int)Math.ceil(editable.length()/160.0);

                }

            }
        });
    }




}
