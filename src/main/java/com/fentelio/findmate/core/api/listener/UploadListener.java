/*
 * Four callbacks for one API request: onStatusChange alone carries no ApiRequest, only an int code
 * and text, while the other three receive the request itself.
 */
package com.fentelio.findmate.core.api.listener;

import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.api.ApiRequest;

/**
 * Receives the outcome of an API request: its status changes, the parsed response, an error
 * message or a timeout.
 */
public interface UploadListener {
    void onStatusChange(int status, String message);

    void onResponse(ApiRequest request, n response);

    void onError(ApiRequest request, String message);

    void onTimeout(ApiRequest request, String message);
}
