/*
 * Implements libGDX Net on Android with HttpURLConnection. sendHttpRequest checks and configures a
 * connection on the calling thread, registers it in the ConnectionRegistry and hands it to a
 * ConnectionTask on the registry's executor. cancelHttpRequest notifies and unregisters a request
 * only while its listener is still registered, and leaves the connection to the task. openURI
 * opens a URI in another app through an ACTION_VIEW intent started on the UI thread.
 */
package com.fentelio.findmate.net.http;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.badlogic.gdx.Net;
import com.badlogic.gdx.backends.android.AndroidApplicationBase;
import com.badlogic.gdx.utils.GdxRuntimeException;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

public final class NetHandler implements Net{

    final AndroidApplicationBase app;

    ConnectionRegistry connections;

    public NetHandler(AndroidApplicationBase app) {
        this.app = app;
        this.connections = new ConnectionRegistry();
    }

    @Override
	public final void sendHttpRequest(final Net.HttpRequest req, final Net.HttpResponseListener handler) {
        ConnectionRegistry registry = connections;
        // A null req.b fails at once, before anything is registered, so there is nothing to
        // remove.
        if (req.b == null) {
            handler.failed(new GdxRuntimeException("can't process a HTTP request without URL set"));
            return;
        }
        try {
            String method = req.a;
            URL url;
            // Method names are compared ignoring case. For a GET whose content is a=1, the URL
            // opened is req.b + "?a=1"; null or empty content adds no "?".
            if (method.equalsIgnoreCase("GET")) {
                String content = req.e;
                // GET sends its content as the query string
                String query = content != null && !"".equals(content) ? "?".concat(String.valueOf(content)) : "";
                url = new URL(req.b + query);
            } else {
                url = new URL(req.b);
            }
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            // Only POST and PUT get doOutput, which also decides whether ConnectionTask writes a
            // body; other methods never send one.
            boolean doOutput = method.equalsIgnoreCase("POST") || method.equalsIgnoreCase("PUT");
            connection.setDoOutput(doOutput);
            connection.setDoInput(true);
            connection.setRequestMethod(method);
            connection.setInstanceFollowRedirects(req.g);
            // setFollowRedirects is static, so it also changes the default for every
            // HttpURLConnection created later in the process, not just this one.
            HttpURLConnection.setFollowRedirects(req.g);
            // Registration happens before the remaining setup, so a failure from this point on
            // reaches the catch, which removes the request again.
            registry.register(req, handler, connection);
            for (Map.Entry<String, String> header : req.c.entrySet()) {
                connection.addRequestProperty(header.getKey(), header.getValue());
            }
            // The same value req.d serves as both the connect timeout and the read timeout, in
            // milliseconds.
            connection.setConnectTimeout(req.d);
            connection.setReadTimeout(req.d);
            // A non-null f switches the connection to chunked streaming; -1 asks for the default
            // chunk length, so the body size need not be known in advance.
            if (req.f != null) {
                connection.setChunkedStreamingMode(-1);
            }
            // From here on the task owns the request: it calls the listener and removes the
            // registration.
            registry.executor.submit(new ConnectionTask(registry, doOutput, req, connection, handler));
        } catch (Exception e) {
            // Errors such as a malformed URL or an unsupported method reach the handler
            // synchronously, on the caller's thread.
            try {
                handler.failed(e);
            } finally {
                registry.remove(req);
            }
        }
	}

    @Override
    public final void cancelHttpRequest(Net.HttpRequest req){
        ConnectionRegistry registry = connections;
        // Acts only while the request is still registered, so cancelling a finished or already
        // cancelled request does nothing. The connection is not disconnected here; a task still
        // running finds no listener and skips handleHttpResponse.
        Net.HttpResponseListener handler = registry.getListener(req);
        if (handler != null) {
            handler.cancelled();
            registry.remove(req);
        }
    }

    @Override
    public final boolean openURI(final String url) {
        final Uri uri = Uri.parse(url);
        final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // Any activity that resolves ACTION_VIEW for the URI counts, not only a browser. The
        // return value reports only that an activity resolved, not that it started.
        final boolean browserInstalled = app.i().getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY)  != null;
        if (browserInstalled) {
            app.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    // Starting an activity from a non-Activity context needs
                    // FLAG_ACTIVITY_NEW_TASK, so the flag is added when app.i() is not an
                    // Activity.
                    if (!(app.i() instanceof Activity)) {
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    }
                    app.startActivity(intent);
                }
            });
        }
        return browserInstalled;
    }

}
