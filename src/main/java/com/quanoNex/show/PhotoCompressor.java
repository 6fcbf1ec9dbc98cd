/*
 * Decodes the photo at a path and scales it so its longer side is at most 800 pixels. It writes
 * the result as JPEG at quality 80 to AppConfig.tempPhotoPath and returns the scaled bitmap. Any
 * exception is ignored, and whichever bitmap was built is returned, possibly null.
 */
package com.quanoNex.show;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public final class PhotoCompressor {
	public static Bitmap compressPhoto(String photoPath) {
		float scale = 1.0F;
		Bitmap original = null;
		Bitmap compressed = null;
		try {
			BitmapFactory.Options options = new BitmapFactory.Options();
			original = BitmapFactory.decodeFile(photoPath, options);
			int width = options.outWidth;
			int height = options.outHeight;
			// The scale comes from the longer side. For example, 1600x1200 gives 800/1600 = 0.5,
			// producing 800x600. Images already within 800 are clamped to scale 1.
			if (width > height) {
				scale = 800.0F / width;
			} else {
				scale = 800.0F / height;
			}
			if (scale >= 1.0F) {
				scale = 1.0F;
			}
			Matrix matrix = new Matrix();
			matrix.postScale(scale, scale);
			compressed = Bitmap.createBitmap(original, 0, 0, width, height, matrix, true);
			if (compressed != null) {
				OutputStream outputStream = new FileOutputStream(new File(AppConfig.tempPhotoPath));
				compressed.compress(Bitmap.CompressFormat.JPEG, 80, outputStream);
				outputStream.close();
			}
		} catch (Exception exception) {
		}
		if (AppConfig.isDebug) {
			System.out.println("findP:Photo compress OK");
		}
		// createBitmap can hand back the source itself when no change is needed, so the original
		// is recycled only when a separate bitmap was made.
		if (original != compressed) {
			original.recycle();
		}
		return compressed;
	}
}
