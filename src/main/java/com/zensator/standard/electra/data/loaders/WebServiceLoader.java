package com.zensator.standard.electra.data.loaders;

import android.content.Context;
import android.support.v4.content.AsyncTaskLoader;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Sends one request to the web service in the background and parses the reply. A null request
 * body, a failed request or an error status gives null, which callers show as no connection.
 */
public abstract class WebServiceLoader<T> extends AsyncTaskLoader<T> {

    private static final OkHttpClient CLIENT = new OkHttpClient();

    /** null when there is nothing to send */
    private final Request mRequest;

    /** POSTs the body to the url. */
    WebServiceLoader(Context context, String url, RequestBody requestBody) {
        super(context);
        mRequest = requestBody == null ? null : new Request.Builder().url(url).post(requestBody).build();
    }

    /** GETs the url. */
    WebServiceLoader(Context context, String url) {
        super(context);
        mRequest = new Request.Builder().url(url).build();
    }

    protected abstract T parse(String jsonData);

    @Override
    protected void onStartLoading() {
        forceLoad();
    }

    @Override
    public T loadInBackground() {
        if (mRequest == null)
            return null;
        try (Response response = CLIENT.newCall(mRequest).execute()) {
            return response.isSuccessful() ? parse(response.body().string()) : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
