/*
 * Loader that POSTs a request and parses the reply into a list of GroupeContacts with
 * JsonParser.getListGroupContact. A null body, failed request or error status gives null without
 * calling parse.
 */
package com.zensator.standard.electra.data.loaders;

import android.content.Context;

import com.zensator.standard.electra.data.models.GroupeContacts;
import com.zensator.standard.electra.utils.JsonParser;

import java.util.List;

import okhttp3.RequestBody;

public class GroupContactListLoader extends WebServiceLoader<List<GroupeContacts>> {

    public GroupContactListLoader(Context context, String url, RequestBody requestBody) {
        super(context, url, requestBody);
    }

    @Override
    protected List<GroupeContacts> parse(String jsonData) {
        return JsonParser.getListGroupContact(jsonData);
    }
}
