/*
 * Sends profile photos and photo messages as raw file bytes and tracks each UploadTask's state
 * through to the moderators' answer. upload() and requestImage() read the file, post it through
 * the ApiClient outside its pending list, and get the parsed answer back on the render thread. A
 * photo that is still pending is kept in waiting until an approval or rejection push names its
 * image id. A push that arrives before the upload's own answer is parked in early and replayed
 * once that answer arrives. Each step writes the photo into the own profile through the message
 * cache.
 */
package com.fentelio.findmate.api;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.n;
import com.fentelio.findmate.core.api.listener.UploadListener;
import com.fentelio.findmate.imageutil.JsonBuilderPool;
import com.fentelio.findmate.model.ImageInfo;
import com.fentelio.findmate.photoloader.LoadTask.CountType;
import com.fentelio.findmate.photoloader.UploadTask;
import com.fentelio.findmate.push.handler.ChatConnection;
import com.fentelio.findmate.screen.GameScreen;
import com.fentelio.findmate.sync.prefs.local.stores.PrivateAccountSettings;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Map;

/**
 * Uploads the user's profile photos (game.profileLoader.userApi) and follows them until the
 * moderators answer: an upload goes UPLOADING, then PENDING (or APPROVED at once), then APPROVED or
 * REJECTED when the "image-approved" or "image-rejected" push arrives (PushMessageHandler hands it
 * on here); FAILED when it could not be sent. The own profile's photo list follows each step.
 */
public final class PhotoUploader implements ProfileListener {
    /**
     * NO_CONNECTION is shown for any answer that is missing, whether the send failed or the status
     * was not 200. UNREADABLE is shown when the file could not be read.
     */
    private static final String NO_CONNECTION = "No internet connection detected, please check your connection and try again.";
    private static final String UNREADABLE = "Your photo could not be read, please try another one.";

    private final ApiClient client;
    /** Uploads that wait for the moderators' answer. */
    private final Array<UploadTask> waiting = new Array<>();
    /** Answers that came before the upload they are about: image id -> {state, message}. */
    private final Map<Long, Object[]> early = new HashMap<>();

    PhotoUploader(ApiClient client) {
        this.client = client;
    }

    /**
     * Sends a photo from the device: the bytes of the file at path go to photoUpload.
     */
    public void upload(final UploadTask task, String path) {
        // The task shows UPLOADING before the file is read. An unreadable file then moves it
        // straight to FAILED.
        task.setState(CountType.UPLOADING);
        boolean sent = post(task, path, ApiEndpoint.photoUpload, "", json -> {
            if (json == null) {
                fail(task, NO_CONNECTION);
            } else if (json.has("error")) {
                fail(task, json.getString("error"));
            } else {
                // Only a "status" of exactly "approved" counts as approved. Any other value, or
                // none at all, leaves the photo PENDING until a push decides it.
                uploaded(task, json, json.has("status") && "approved".equals(json.getString("status")));
            }
        });
        if (!sent) {
            fail(task, UNREADABLE);
        }
    }

    /**
     * Imports a photo the user has elsewhere (a Facebook album): facebookPhoto takes its URL and
     * approves it at once.
     */
    public void upload(final UploadTask task, ImageInfo image) {
        task.setState(CountType.UPLOADING);
        JsonBuilderPool.JsonBuilder body = client.jsonPool.obtain();
        // One URL is sent, and the reply for it is read from the key "0".
        body.putStringArray("urls", new String[] {image.largeUrl});
        client.send(ApiEndpoint.facebookPhoto, body, new UploadListener() {
            @Override
            public void onStatusChange(int endpoint, String message) {
                fail(task, message);
            }

            @Override
            public void onResponse(ApiRequest request, n json) {
                n answer = json.get("0");
                // A missing answer or a false "success" fails the task. The server's "message" is
                // shown when present, and NO_CONNECTION otherwise.
                if (answer == null || !answer.has("success") || !answer.getBoolean("success")) {
                    fail(task, answer == null || !answer.has("message") ? NO_CONNECTION : answer.getString("message"));
                } else {
                    uploaded(task, answer, true);
                }
            }

            @Override
            public void onError(ApiRequest request, String message) {
                fail(task, message);
            }

            @Override
            public void onTimeout(ApiRequest request, String message) {
                fail(task, message);
            }
        });
    }

    private void fail(UploadTask task, String message) {
        task.message = message;
        task.setState(CountType.FAILED);
    }

    private void uploaded(UploadTask task, n json, boolean approved) {
        task.imageId = json.getLong("imageId");
        // A width or height missing from the answer is saved as 0, and a missing URL is saved as
        // null.
        savePhoto(task.imageId, json.has("width") ? json.getInt("width") : 0, json.has("height") ? json.getInt("height") : 0,
                text(json, "small"), text(json, "medium"), text(json, "large"),
                approved ? ImageInfo.ApprovalStatus.APPROVED : ImageInfo.ApprovalStatus.PENDING);
        task.setState(approved ? CountType.APPROVED : CountType.PENDING);
        if (!approved) {
            // The task goes into waiting before the early answer is replayed, because answered
            // looks for it in waiting. In the other order, the answer would be parked in early
            // again.
            waiting.add(task);
            // The moderators may have answered before the upload's own answer came in.
            Object[] answer = early.remove(task.imageId);
            if (answer != null) {
                answered(task.imageId, (Integer) answer[0], (String) answer[1]);
            }
        }
    }

    private static String text(n json, String key) {
        return json.has(key) ? json.getString(key) : null;
    }

    private void savePhoto(long imageId, int width, int height, String small, String medium, String large, ImageInfo.ApprovalStatus status) {
        client.app.serviceLocator.messageCache.updateProfilePhoto(client.app.serviceLocator.messageCache.ownProfile, false, false,
                imageId, small, medium, large, width, height, status);
    }

    /** The moderators approved a photo: "image-approved" with its id, size and URLs. */
    @Override
    public void onProfileRow(final long imageId, final int width, final int height, final String small, final String medium, final String large) {
        // postRunnable moves the work onto the render thread, where the upload answers also run,
        // so waiting and early are only touched on that thread.
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                // The profile's photo is updated before the task hears the outcome.
                savePhoto(imageId, width, height, small, medium, large, ImageInfo.ApprovalStatus.APPROVED);
                answered(imageId, CountType.APPROVED, null);
            }
        });
    }

    /** The moderators rejected a photo: "image-rejected" with its id, size, URLs and their feedback. */
    @Override
    public void onProfileRowWithExtra(final long imageId, final int width, final int height, final String small, final String medium, final String large,
            final String feedback) {
        Gdx.app.postRunnable(new Runnable() {
            @Override
            public void run() {
                savePhoto(imageId, width, height, small, medium, large, ImageInfo.ApprovalStatus.REJECTED);
                answered(imageId, CountType.REJECTED, feedback);
            }
        });
    }

    /**
     * The first waiting task with this image id takes the outcome and leaves the list. With no
     * match the outcome is parked. For example, an approval for image 42 that comes first is
     * stored as {APPROVED, null} and applied when the upload of 42 is answered.
     */
    private void answered(long imageId, int state, String message) {
        for (int i = 0; i < waiting.b; i++) {
            UploadTask task = waiting.get(i);
            if (task.imageId == imageId) {
                waiting.removeIndex(i);
                task.message = message;
                task.setState(state);
                return;
            }
        }
        early.put(imageId, new Object[] {state, message});
    }

    /**
     * Sends a photo message (ChatConnection.uploads, started by the card of its message): the bytes
     * of its file go to messageSendPhoto for its user, and the chat cache takes the server's id,
     * time and photo URLs, or marks the message failed.
     */
    public void requestImage(UploadTask task) {
        final ChatConnection.PhotoUpload upload = (ChatConnection.PhotoUpload) task;
        upload.setState(CountType.UPLOADING);
        // The message fields travel in the query string, because the body carries only the photo
        // bytes.
        String params = "toUserId=" + upload.userId + "&messageType=photo&instanceId=" + upload.messageId;
        boolean sent = post(upload, upload.path, ApiEndpoint.messageSendPhoto, params, json -> {
            if (json == null || json.has("error")) {
                failMessage(upload, json == null ? NO_CONNECTION : json.getString("error"));
            } else {
                // The task is marked LOADED before the chat cache takes the server's id, time and
                // URLs.
                upload.setState(CountType.LOADED);
                client.confirmMessage(upload.userId, upload.messageId, json);
            }
        });
        if (!sent) {
            failMessage(upload, UNREADABLE);
        }
    }

    private void failMessage(ChatConnection.PhotoUpload upload, String message) {
        upload.message = message;
        upload.setState(CountType.FAILED);
        // Besides the task itself, the chat cache marks the message failed, so its conversation
        // shows the failure.
        client.app.serviceLocator.chatCache.markUsersFailed(upload.userId, upload.messageId);
    }

    /** What an upload does, on the render thread, with the server's answer: null when it could not be sent. */
    private interface Answer {
        void take(n json);
    }

    /**
     * Posts the bytes of the file at path to the endpoint (with its query params) as the signed-in
     * user, for the task; false when the file could not be read.
     */
    private boolean post(UploadTask task, String path, int endpoint, String params, final Answer answer) {
        // The whole file is read into memory first. When it cannot be read, false is returned and
        // nothing is sent.
        byte[] bytes;
        try {
            bytes = Files.readAllBytes(new File(path).toPath());
        } catch (IOException e) {
            return false;
        }
        // The request comes from createGetRequest and is switched to POST. It is never in the
        // client's pending list, so cancel and cancelAll never reach it.
        ApiRequest request = client.createGetRequest(new Net.HttpResponseListener() {
            @Override
            public void handleHttpResponse(Net.HttpResponse response) {
                // The status and body are read in the network callback, and only a 200 answer is
                // parsed, on the render thread. Any other status, for example 500, reaches the
                // answer as null, the same as a failed send.
                final int status = response.getStatus().getStatusCode();
                final String text = response.getResultAsString();
                Gdx.app.postRunnable(() -> answer.take(status == 200 ? new com.badlogic.gdx.utils.m().a(text) : null));
            }

            @Override
            public void failed(Throwable t) {
                Gdx.app.postRunnable(() -> answer.take(null));
            }

            @Override
            public void cancelled() {
            }
        });
        request.setMethod("POST");
        request.b = ApiEndpoint.buildUrl(endpoint, params);
        request.f = new ByteArrayInputStream(bytes);
        request.d = ApiClient.TIMEOUT;
        request.endpoint = endpoint;
        // PENDING_MODE lets sendRequest send this request even though it is not in pending.
        request.attempt = ApiClient.RequestMode.PENDING_MODE;
        request.uploadTask = task;
        // The body is the raw bytes, so the content type is octet-stream instead of JSON. The
        // bearer header follows the same rule as in ApiClient.request.
        request.c.put("Content-Type", "application/octet-stream");
        String token = client.app.serviceLocator.preferences.settings.userAccount.getString(PrivateAccountSettings.AccountStringKey.FMA_AUTH_TOKEN);
        if (token != null && !token.isEmpty()) {
            request.c.put("Authorization", "Bearer " + token);
        }
        // sendRequest rewrites the host to the base URL setting just as it does for JSON requests,
        // and stamps startTime before sending.
        client.sendRequest(request);
        return true;
    }
}
