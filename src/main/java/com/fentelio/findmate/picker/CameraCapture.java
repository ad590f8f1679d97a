/*
 * Starts the camera app to take one photo into a new file under the app's external pictures
 * folder, passed to the camera as a FileProvider URI. The file path is kept in photoPath and the
 * listener in listener. PhotoLoader reads both when the result arrives under request code 25.
 */
package com.fentelio.findmate.picker;

import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;

import com.fentelio.findmate.AndroidLauncher;
import com.fentelio.findmate.model.listener.PhotoListener;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * A helper for taking a photo from camera.
 *  通过camera拍摄一张图片
 */
public final class CameraCapture{
    private AndroidLauncher launcher;

    public String photoPath;

    PhotoListener listener;

    CameraCapture(AndroidLauncher launcher){
        this.launcher = launcher;
    }

    /**
     * The listener is stored even when no camera activity resolves or the file cannot be made. In
     * those cases no activity starts and photoPath keeps its earlier value.
     */
    final void capture(PhotoListener listener){
        this.listener = listener;

        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
        if(intent.resolveActivity(launcher.getPackageManager()) != null){

            File file = null;
            try{
                // The name is FMA_ plus a yyyyMMdd_HHmmss timestamp; createTempFile adds a unique
                // part before .jpg.
                String time = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                String name = "FMA_" + time;
                file = File.createTempFile(name, ".jpg", launcher.getExternalFilesDir(Environment.DIRECTORY_PICTURES));
                this.photoPath = file.getAbsolutePath();
            }catch(IOException io){
                /* ignore */
            }
            if(file != null){
                // The authority must match a FileProvider declared for the app, and the file must
                // lie under that provider's configured paths, or getUriForFile throws.
                Uri uri = FileProvider.getUriForFile(this.launcher, "com.fentelio.findmate.fileprovider", file);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                launcher.startActivityForResult(intent, 25);
            }
        }
    }
}
