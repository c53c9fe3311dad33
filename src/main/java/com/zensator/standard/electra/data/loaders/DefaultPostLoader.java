/*
 * Loader for plain create, update and delete requests: it POSTs the body and parses the reply into
 * a ResponseWS with JsonParser.getResponseCreate. A null body or any failure gives null.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.ResponseWS;
import com.zensator.standard.electra.utils.JsonParser;

import okhttp3.RequestBody;

public class DefaultPostLoader extends WebServiceLoader<ResponseWS> {

    public DefaultPostLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected ResponseWS parse(String jsonData) {
        return JsonParser.getResponseCreate(jsonData);
    }
}
