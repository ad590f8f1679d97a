/*
 * Carries one API call as a libGDX HTTP request, plus the bookkeeping tracked for it: timing,
 * attempt count, endpoint id and upload hooks. reset restores those fields, along with the state
 * of its own ResponseListener.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.Net;
import com.fentelio.findmate.photoloader.UploadTask;
import com.fentelio.findmate.core.api.listener.UploadListener;

public final class ApiRequest extends Net.HttpRequest {
    final Net.HttpResponseListener listener; //not null

    public long startTime  = -1;
    public long endTime = -1;
    public int attempt;
    public int endpoint;
    public long timestamp;
    public UploadListener resultListener;
    public UploadTask uploadTask;

    /**
     * With a null responseListener, the request creates its own ResponseListener bound to callback
     * and to this request.
     */
    public ApiRequest(String url, ApiClient callback, Net.HttpResponseListener responseListener) {
        super(url);
        if (responseListener != null) {
            this.listener = responseListener;
        } else {
            this.listener = new ResponseListener(callback, this);
        }
    }

    @Override
    public final void reset() {
        super.reset();
        // Every request defaults to POST after reset.
        setMethod("POST");
        startTime = -1;
        endTime = -1;
        attempt = 0;
        endpoint = 0;
        timestamp = 0;
        resultListener = null;
        uploadTask = null;
        if (listener instanceof ResponseListener) {
            ((ResponseListener) listener).cancelled = false;
            ((ResponseListener) listener).succeeded = false;
            ((ResponseListener) listener).result = null;
            ((ResponseListener) listener).errorMessage = null;
        }
    }
}
