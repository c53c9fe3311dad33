/*
 * Loader that POSTs a request and parses the reply into a list of HistoriqueSMS entries with
 * JsonParser.getListHistoriqueSms. A null body, failed request or error status gives null without
 * calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.HistoriqueSMS;
import com.zensator.standard.electra.utils.JsonParser;

import java.util.List;

import okhttp3.RequestBody;

public class HistoriqueSmsListLoader extends WebServiceLoader<List<HistoriqueSMS>> {

    public HistoriqueSmsListLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected List<HistoriqueSMS> parse(String jsonData) {
        return JsonParser.getListHistoriqueSms(jsonData);
    }
}
