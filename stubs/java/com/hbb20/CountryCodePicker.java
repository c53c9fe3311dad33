/*
 * Stand-in for com.hbb20.CountryCodePicker: its support-library releases are not served and its
 * AndroidX ones clash with this build. A spinner of every region that libphonenumber knows, with
 * its calling code; Benin (+229) is selected until the user picks another country.
 */
package com.hbb20;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;

import com.google.i18n.phonenumbers.PhoneNumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TreeSet;

public class CountryCodePicker extends Spinner {

    private static final String DEFAULT_REGION = "BJ";

    private final List<Integer> mCodes = new ArrayList<>();
    private OnCountryChangeListener mListener;

    public CountryCodePicker(Context context, AttributeSet attrs) {
        super(context, attrs, android.R.attr.spinnerStyle, Spinner.MODE_DROPDOWN);
        PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();
        List<String> names = new ArrayList<>();
        int selection = 0;
        for (String region : new TreeSet<>(phoneNumberUtil.getSupportedRegions())) {
            if (region.equals(DEFAULT_REGION))
                selection = names.size();
            int code = phoneNumberUtil.getCountryCodeForRegion(region);
            mCodes.add(code);
            names.add(new Locale("", region).getDisplayCountry(Locale.FRENCH) + " (+" + code + ")");
        }
        ArrayAdapter<String> adapter = new ArrayAdapter<>(context, android.R.layout.simple_spinner_item, names);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        setAdapter(adapter);
        setSelection(selection);
        super.setOnItemSelectedListener(new OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (mListener != null)
                    mListener.onCountrySelected();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    public void setOnCountryChangeListener(OnCountryChangeListener listener) {
        mListener = listener;
    }

    /**
     * The calling code of the selected country, without "+" or "00", e.g. "229" for Benin.
     */
    public String getSelectedCountryCode() {
        return String.valueOf(mCodes.get(getSelectedItemPosition()));
    }

    public interface OnCountryChangeListener {
        void onCountrySelected();
    }
}
