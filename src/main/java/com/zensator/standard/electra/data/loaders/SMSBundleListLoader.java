package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.Pack;
import com.zensator.standard.electra.utils.JsonParser;

import java.util.List;

/**
 * Fetches the SMS pack catalogue with a GET on the given url.
 */
public class SMSBundleListLoader extends WebServiceLoader<List<Pack>> {

    public SMSBundleListLoader(Context context, String url) {
        super(context, url);
    }

    @Override
    protected List<Pack> parse(String jsonData) {
        return JsonParser.getListPack(jsonData);
    }
}
