/*
 * Implements the gallery and camera picks. Each pick first checks storage permission, then starts
 * GalleryLauncher or CameraCapture. It later turns the returned file paths into GL textures
 * wrapped in CacheEntry objects for the listener. handleResult has to receive the activity
 * results; it routes code 24 to the gallery's paths and code 25 to the camera's file.
 * onPhotosSelected decodes, downsizes and uprights the bitmaps on the calling thread, then posts
 * the texture upload as a Runnable.
 */
package com.fentelio.findmate.picker;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;
import android.support.v4.app.ActivityCompat;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Pixmap;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.utils.Array;
import com.fentelio.findmate.AndroidLauncher;
import com.fentelio.findmate.cache.model.CacheEntry;
import com.fentelio.findmate.model.listener.PhotoListener;
import com.fentelio.findmate.platform.interfaces.ImageSelector;
import com.zhihu.matisse.Matisse;

import java.io.File;
import java.util.Collections;
import java.util.List;

public final class PhotoLoader implements ImageSelector {

	public final AndroidLauncher activity;

	public final CameraCapture cameraCapture;

	final GalleryLauncher gallery;

	public PhotoLoader(AndroidLauncher activity) {
		this.activity = activity;
		this.cameraCapture = new CameraCapture(activity);
		this.gallery = new GalleryLauncher(activity);
	}

	@Override
	public final void onGalleryPick(PhotoListener listener) {
		// The listener is kept so that launchGallery can run later; while the permission is
		// missing, nothing starts.
		this.galleryListener = listener;

		if(this.checkPermissions(Source.GALLERY)){
			launchGallery();
		}
	}

	public final void launchGallery(){
		// Does nothing if no gallery pick was requested, since galleryListener is still null.
		if(galleryListener!=null){
			gallery.pick(galleryListener);
		}
	}

	@Override
	public final void onCameraPick(PhotoListener listener) {
		this.cameraListener = listener;

		if(this.checkPermissions(Source.CAMERA)){
			launchCamera();
		}
	}

	public final void launchCamera(){
		if(cameraListener!=null){
			cameraCapture.capture(cameraListener);
		}
	}

	private PhotoListener galleryListener = null;

	private PhotoListener cameraListener = null;

	// 检查权限，缺少时发起请求
	private boolean checkPermissions(Source source){
		// Only WRITE_EXTERNAL_STORAGE is checked, for both sources.
		Array<String> denied = new Array<>();

		if(!activity.permissionHelper.isGranted(Manifest.permission.WRITE_EXTERNAL_STORAGE)){
			denied.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
		}

		if(denied.b == 0){
			return true;
		}

		String[] array = new String[denied.b];
		System.arraycopy(denied.a, 0, array, 0, denied.b);

		// The request code records the source: 22 for gallery, 21 for camera.
		int requestCode = 0;
		switch(source){
			case GALLERY: requestCode = 22; break;
			case CAMERA: requestCode = 21; break;
		}
		ActivityCompat.requestPermissions(this.activity, array, requestCode);
		return false;
	}

	/**
	 * Takes the picker's result under code 24 (gallery) or 25 (camera); other codes are not this
	 * picker's and give false.
	 */
	public final boolean handleResult(int requestCode, int resultCode, Intent data) {
		switch(requestCode) {
			case 24:
				// A cancelled or failed result still returns true, and no listener is called.
				if(resultCode == Activity.RESULT_OK) {
					onPhotosSelected(Matisse.obtainPathResult(data), Source.GALLERY);
				}
				return true;
			case 25:
				if(resultCode == Activity.RESULT_OK) {
					// photoPath is the file CameraCapture created before it started the camera.
					onPhotosSelected(Collections.singletonList(cameraCapture.photoPath), Source.CAMERA);
				}
				return true;
			default:
				return false;
		}
	}

	public enum Source {
		GALLERY,
		CAMERA
	}

	public final void onPhotosSelected(final List<String> paths, final Source source){
		final int count = paths.size();

		photoList.d();
		photoList.d(count);

		// items is shared with the Runnable below, which reads indices 0 to loadedCount-1.
		final PhotoItem[] items = photoList.a;
		int loaded = 0;
		for(int i=0;i<paths.size();i++){
			PhotoItem item = new PhotoItem();
			item.path = paths.get(i);

			File file = new File(item.path);

			// The first decode only reads the bounds into outWidth and outHeight, without
			// allocating pixels; the second decode uses the sample size computed from those
			// bounds.
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inTargetDensity = 1;
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file.getAbsolutePath(), options);

			options.inSampleSize = calculateSampleSize(options);
			options.inJustDecodeBounds = false;

			item.bitmap = BitmapFactory.decodeFile(file.getAbsolutePath(), options);
			// Paths that fail to decode are skipped, and the loaded items stay packed at the
			// front: with three paths where the second fails, items[0] and items[1] hold the first
			// and the third.
			if(item.bitmap == null){
				continue;
			}
			ExifRotator.rotate(item);

			items[loaded++] = item;
		}
		final int loadedCount = loaded;

		// textures have to be created on the GL thread
		Gdx.a.a(new Runnable() {
			@Override
			public void run(){
				// With no decodable paths, loadedCount is 0 and the listener gets an empty array.
				CacheEntry[] results = new CacheEntry[loadedCount];

				for(int i=0;i<loadedCount;i++){
					PhotoItem item = items[i];
					Bitmap bitmap = item.bitmap;
					Texture t = new Texture(
							bitmap.getWidth(),
							bitmap.getHeight(),
							Pixmap.Format.RGBA8888
					);
					// The empty RGBA8888 texture is bound, filled from the bitmap with texImage2D,
					// then unbound. The bitmap is recycled right away because the texture now
					// holds the pixels.
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, t.k());
					GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
					GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
					bitmap.recycle();
					item.bitmap = null;

					results[i] = new CacheEntry(
							item.path,
							item.rotation,
							item.flipped,
							item.mirrored,
							t
					);
				}

				// The listener comes from GalleryLauncher or CameraCapture, set when the pick
				// started, not from this class's own listener fields.
				switch(source){
					case GALLERY:{
						if(gallery.listener!=null){
							gallery.listener.onPhotosReady(results);
						}
					} break;
					case CAMERA:{
						if(cameraCapture.listener!=null){
							cameraCapture.listener.onPhotosReady(results);
						}
					} break;
				}
			}
		});
	}


	/**
	 * Returns a power of two. Only when a side exceeds 1200 does it double, and only while both
	 * halves divided by the size stay at least 1200. For 4000x3000 the halves 2000 and 1500 pass
	 * at size 1, giving 2; then 750 stops the loop, so the result is 2. For 1300x1000 the halves
	 * 650 and 500 fail at once, giving 1.
	 */
	private static int calculateSampleSize(BitmapFactory.Options options){
		int sampleSize = 1;
		final int width = options.outWidth;
		final int height = options.outHeight;

		if(height > 1200 || width > 1200){
			final int halfWidth = width / 2;
			final int halfHeight = height / 2;

			while((halfHeight / sampleSize) >= 1200 && (halfWidth  / sampleSize) >= 1200){
				sampleSize *= 2;
			}
		}
		return sampleSize;
	}

	private final Array<PhotoItem> photoList = new Array<>(PhotoItem.class);

	/**
	 * Carries one photo from decoding to texture upload. ExifRotator fills rotation, flipped,
	 * mirrored and orientation, and bitmap is set to null once uploaded.
	 */
	class PhotoItem {
		String path;

		Bitmap bitmap;

		boolean flipped;

		int rotation;

		boolean mirrored;

		int orientation;
	}
}
