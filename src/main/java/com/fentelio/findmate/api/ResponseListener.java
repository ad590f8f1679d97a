/*
 * Receives libGDX network callbacks for one ApiRequest and moves the outcome to the main thread.
 * Both a response and a failure only record succeeded, result and errorMessage, then post
 * retryTask. retryTask delivers the result, resends the same request, or reports the error. Once
 * cancelled is set, later callbacks are dropped and nothing is posted.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.net.HttpStatus;
import com.badlogic.gdx.utils.m;

final class ResponseListener implements Net.HttpResponseListener {
    ApiClient callback;
    final ApiRequest request; //not null
    private final m parser;

    /**
     * Written on the network thread and read by retryTask on the main thread; ApiRequest.reset
     * clears these fields between uses.
     */
    boolean succeeded;
    com.badlogic.gdx.utils.n result;
    /**
     * Resends done so far, checked against 3 in retryTask.
     */
    int retries;
    String errorMessage;

    boolean cancelled;

    ResponseListener(ApiClient callback, ApiRequest request) {
        parser = new m();
        succeeded = false;
        result = null;
        retries = 0;
        errorMessage = null;
        cancelled = false;

        this.callback = callback;
        this.request = request;
    }


    @Override
    public final void handleHttpResponse(Net.HttpResponse response) {
        if (cancelled) {
            return;
        }

        HttpStatus httpResponse = response.getStatus();
        // Any status other than 200 or 204, including other 2xx codes, takes the failure path.
        if (httpResponse.getStatusCode() != 200 && httpResponse.getStatusCode() != 204) {
            reportFailure("No internet connection detected, please check your connection and try again.");
            return;
        }

        long t = System.currentTimeMillis();
        t = System.currentTimeMillis();
        com.badlogic.gdx.utils.n result = parser.a(response.b());
        t = System.currentTimeMillis();

        t = System.currentTimeMillis();

        t = System.currentTimeMillis();

        succeeded = true;
        this.result = result;
        Gdx.app.postRunnable(retryTask);
    }

    @Override
    public final void failed(Throwable throwable) {
        reportFailure("No internet connection detected, please check your connection and try again.");
    }

    @Override
    public final void cancelled() {
        cancelled = true;
    }

    // Runs on the main thread: delivers the result, or resends the request up to 3 times before reporting the error.
    private final Runnable retryTask = new Runnable() {
        @Override
        public final void run () {
            if (succeeded) {
                callback.handleResponse(request, result);
            } else if (retries < 3) {
                retries++;
                callback.sendRequest(request);
            } else {
                callback.handleErrorMessage(request, errorMessage);
            }
        }
    };

    private void reportFailure(String msg) {
        if (cancelled) {
            return;
        }
        succeeded = false;
        // Clearing result keeps a value from an earlier success from being delivered.
        result = null;
        errorMessage = msg;
        Gdx.app.postRunnable(retryTask);
    }

}
