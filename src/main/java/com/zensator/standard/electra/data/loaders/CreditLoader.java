/*
 * Loader that POSTs a request and parses the reply into a CreditStatus with
 * JsonParser.getResponseCredit. A null body, failed request or error status gives null without
 * calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.CreditStatus;
import com.zensator.standard.electra.utils.JsonParser;

import okhttp3.RequestBody;

public class CreditLoader extends WebServiceLoader<CreditStatus> {

    public CreditLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected CreditStatus parse(String jsonData) {
        return JsonParser.getResponseCredit(jsonData);
    }
}
