/*
 * Loader for a group's contact list: the base class POSTs the body to the url in the background,
 * and parse turns the reply text into Contacts with JsonParser.getListContact. A null body, failed
 * request or error status gives null without calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.Contacts;
import com.zensator.standard.electra.utils.JsonParser;

import java.util.List;

import okhttp3.RequestBody;

public class ContactListLoader extends WebServiceLoader<List<Contacts>> {

    public ContactListLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected List<Contacts> parse(String jsonData) {
        return JsonParser.getListContact(jsonData);
    }
}
