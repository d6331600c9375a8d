/*
 * Runs one request described by a NetworkManager's url, method, headers, entity and callback
 * fields, reading them when the task runs. doInBackground returns either the decoded body or the
 * IOException as its result. That lets onPostExecute tell the two apart on the main thread and
 * call onComplete or onIOException.
 */
package com.tools.libproject.network;

import android.os.AsyncTask;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/**
 * Sends one NetworkManager request off the main thread with its method, headers and entity,
 * and hands the answer (or the failure) to its callback on the main thread.
 */
public class RequestTask extends AsyncTask<Void, Void, Object> {
    private final NetworkManager manager;

    public RequestTask(NetworkManager manager) {
        this.manager = manager;
    }

    @Override
    protected Object doInBackground(Void... params) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(manager.url).openConnection();
            conn.setRequestMethod(manager.requestMethod.name());
            // Headers go on first, so a Content-Type taken from the entity below replaces one set
            // here.
            for (Map.Entry<String, String> header : manager.headers.entrySet()) {
                conn.setRequestProperty(header.getKey(), header.getValue());
            }
            // Only POST and PUT carry the entity, as in Apache's request classes.
            boolean send = manager.entity != null && (manager.requestMethod == NetworkManager.NetworkMode.POST
                    || manager.requestMethod == NetworkManager.NetworkMode.PUT);
            if (send) {
                conn.setDoOutput(true);
                if (manager.entity.getContentType() != null) {
                    conn.setRequestProperty("Content-Type", manager.entity.getContentType().getValue());
                }
                OutputStream out = conn.getOutputStream();
                manager.entity.writeTo(out);
                out.close();
            }
            // A status of 400 or above reads the error stream, so an error body still reaches
            // onComplete. When that stream is null, the body is "".
            InputStream in = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buf = new byte[4096];
            // Reads until the stream ends, buffering the whole body before decoding it with
            // NetworkManager.ENCODING.
            for (int n; in != null && (n = in.read(buf)) > 0; ) {
                body.write(buf, 0, n);
            }
            if (in != null) {
                in.close();
            }
            return body.toString(NetworkManager.ENCODING);
        } catch (IOException e) {
            return e;
        }
    }

    @Override
    protected void onPostExecute(Object result) {
        // With no callback, the answer is dropped.
        if (manager.callback == null) {
            return;
        }
        if (result instanceof IOException) {
            manager.callback.onIOException((IOException) result);
        } else {
            manager.callback.onComplete((String) result);
        }
    }
}
