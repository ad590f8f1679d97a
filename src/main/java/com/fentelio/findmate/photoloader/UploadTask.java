/*
 * Adds the server's result to a LoadTask: the image id, the message, and a status field that every
 * state change is copied into before the callbacks are told.
 */
package com.fentelio.findmate.photoloader;

/**
 * A photo upload with its approval status (LoadTask.CountType UPLOADING, PENDING, APPROVED,
 * REJECTED, FAILED); the request that sends it (ApiRequest.response) and the status card that
 * shows it (StatusCard.item) hold it.
 */
public class UploadTask extends LoadTask {
    /** The status counted by the upload page: the last state this task was set to. */
    public int status = CountType.IDLE;
    /** The id the server gave the uploaded image. */
    public long imageId;
    /** The server's error or rejection text. */
    public String message;

    @Override
    public void setState(int state) {
        // Set before super runs, so a callback that reads status during setState sees the new
        // value.
        this.status = state;
        super.setState(state);
    }
}
