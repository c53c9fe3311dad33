/*
 * Loader that POSTs a request and parses the reply into a ConnexionWS with
 * JsonParser.getConnexionData. A null body, failed request or error status gives null without
 * calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.ConnexionWS;
import com.zensator.standard.electra.utils.JsonParser;

import okhttp3.RequestBody;

public class DefaultPostLoaderConnexion extends WebServiceLoader<ConnexionWS> {

    public DefaultPostLoaderConnexion(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected ConnexionWS parse(String jsonData) {
        return JsonParser.getConnexionData(jsonData);
    }
}
