/*
 * Turns a decoded bitmap upright according to the EXIF orientation of its file, and records what
 * was done on the PhotoItem. rotate calls buildMatrix, which reads the orientation, stores it
 * along with the rotation, flipped and mirrored fields, and returns a Matrix or null. A non-null
 * matrix is applied to a new bitmap, which replaces the old one.
 */
package com.fentelio.findmate.picker;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;

import java.io.IOException;

public final class ExifRotator{
	static void rotate(PhotoLoader.PhotoItem item){
		Matrix matrix = buildMatrix(item);
		// Null covers orientation 0 (tag missing or file unreadable), 1, and any value outside 2
		// to 8; in these cases the bitmap stays as decoded.
		if(matrix == null){
			return;
		}

		try{
			Bitmap rotated = Bitmap.createBitmap(
					item.bitmap,
					0,
					0,
					item.bitmap.getWidth(),
					item.bitmap.getHeight(),
					matrix,
					true
			);
			// The source is recycled only after the copy exists. On OutOfMemoryError the original
			// bitmap stays in place, while the fields buildMatrix set keep their values.
			item.bitmap.recycle();
			item.bitmap = rotated;
		}catch(OutOfMemoryError e){
			e.printStackTrace();
		}
	}

	private static Matrix buildMatrix(PhotoLoader.PhotoItem item){
		int orientation = readOrientation(item.path);
		item.orientation = orientation;
		if(orientation == 0){
			return null;
		}
		Matrix m = new Matrix();

		// EXIF orientation values 2-8: mirror and/or rotate back to upright
		switch(orientation){
			case 2:{
				item.flipped = true;
				m.setScale(-1, 1);
			} break;
			case 3:{
				item.rotation = 180;
				m.setRotate(180);
			} break;
			case 4:{
				item.mirrored = true;
				m.setRotate(180);
				m.postScale(-1,1);
			} break;
			case 5:{
				item.mirrored = true;
				item.rotation = 90;
				// setRotate followed by postScale rotates first and then mirrors the result
				// horizontally, so case 5 gives a 90 degree turn followed by a left-right flip.
				m.setRotate(90);
				m.postScale(-1,1);
			} break;
			case 6:{
				item.rotation = 90;
				m.setRotate(90);
			} break;
			case 7:{
				item.mirrored = true;
				item.rotation = 270;
				m.setRotate(-90);
				m.postScale(-1,1);
			} break;
			case 8:{
				item.rotation = 270;
				m.setRotate(-90);
			} break;
			default: return null;
		}
		return m;
	}

	private static int readOrientation(String filename){
		// An IOException leaves 0, the same result as a file with no orientation tag.
		int orientation = 0;
		try{
			ExifInterface reader = new ExifInterface(filename);
			String attr = ExifInterface.TAG_ORIENTATION;
			int defaultValue = 0;
			orientation = reader.getAttributeInt(attr, defaultValue);
		}catch(IOException e){
			e.printStackTrace();
		}
		return orientation;
	}
}
