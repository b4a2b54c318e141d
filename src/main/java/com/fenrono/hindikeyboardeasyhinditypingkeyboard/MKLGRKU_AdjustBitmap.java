/*
 * Reads a picture for cropping, shrinks it so its longer side fits a limit, and turns it upright
 * by its EXIF orientation tag; the file-based method only turns a bitmap already decoded. Both
 * paths end in rotate, which maps the three rotation tags to degrees for
 * MKLGRKU_CropImageActivity.rotateImage and returns the bitmap as it was for any other value.
 */
package com.fenrono.hindikeyboardeasyhinditypingkeyboard;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;

/**
 * Loads pictures for the crop screen and turns them upright by their EXIF orientation.
 */
public class MKLGRKU_AdjustBitmap {

	/**
	 * Reads the picture behind uri, scaled down so that its longer side is at most maxSide, and
	 * turned upright.
	 */
	public static Bitmap getCorrectlyOrientedImage(Context context, Uri uri, int maxSide) throws IOException {
		InputStream is = context.getContentResolver().openInputStream(uri);
		Bitmap bitmap = BitmapFactory.decodeStream(is);
		is.close();
		// Scaling keeps the aspect ratio with integer division: 600 by 800 with maxSide 480 gives
		// longer 800, so 600*480/800 = 360 by 480.
		int longer = Math.max(bitmap.getWidth(), bitmap.getHeight());
		if (longer > maxSide) {
			bitmap = Bitmap.createScaledBitmap(bitmap, bitmap.getWidth() * maxSide / longer,
					bitmap.getHeight() * maxSide / longer, true);
		}

		is = context.getContentResolver().openInputStream(uri);
		int orientation = new ExifInterface(is).getAttributeInt(ExifInterface.TAG_ORIENTATION,
				ExifInterface.ORIENTATION_NORMAL);
		is.close();
		return rotate(bitmap, orientation);
	}

	public static Bitmap adjustImageOrientation(File file, Bitmap bitmap) {
		try {
			ExifInterface exif = new ExifInterface(file.getAbsolutePath());
			return rotate(bitmap, exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL));
		} catch (IOException e) {
			// On a read failure the bitmap is returned unturned.
			e.printStackTrace();
			return bitmap;
		}
	}

	private static Bitmap rotate(Bitmap bitmap, int orientation) {
		switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return MKLGRKU_CropImageActivity.rotateImage(bitmap, 90);
			case ExifInterface.ORIENTATION_ROTATE_180:
				return MKLGRKU_CropImageActivity.rotateImage(bitmap, 180);
			case ExifInterface.ORIENTATION_ROTATE_270:
				return MKLGRKU_CropImageActivity.rotateImage(bitmap, 270);
			// Mirrored and transposed tags, like normal or missing ones, land here and keep the
			// bitmap unchanged.
			default:
				return bitmap;
		}
	}
}
