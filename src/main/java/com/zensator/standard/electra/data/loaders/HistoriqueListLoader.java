/*
 * Loader that POSTs a request and parses the reply into a list of Historique entries with
 * JsonParser.getListHistorique. A null body, failed request or error status gives null without
 * calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.Historique;
import com.zensator.standard.electra.utils.JsonParser;

import java.util.List;

import okhttp3.RequestBody;

public class HistoriqueListLoader extends WebServiceLoader<List<Historique>> {

    public HistoriqueListLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected List<Historique> parse(String jsonData) {
        return JsonParser.getListHistorique(jsonData);
    }
}
