package com.elmevel.login_sdk.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Saves avatar bitmaps as JPEG files and reads them back at a small size.
 */
public class ImageHelper {

	/**
	 * Width and height, in pixels, that createSmallImage keeps at least.
	 */
	private static final int SMALL_IMAGE_SIZE = 200;

	/**
	 * JPEG bytes of the bitmap, or null for a null bitmap.
	 */
	public static byte[] Bitmap2Bytes(Bitmap bitmap) {
		if (bitmap == null) {
			return null;
		}
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
		return stream.toByteArray();
	}

	/**
	 * Writes the bytes to path, creating its folder first. Null bytes write nothing and give
	 * null.
	 */
	public static File getFileFromBytes(byte[] data, String path) {
		if (data == null) {
			return null;
		}
		File file = new File(path);
		file.getParentFile().mkdirs();
		FileOutputStream stream = null;
		try {
			stream = new FileOutputStream(file);
			stream.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return file;
	}

	/**
	 * Decodes the image at path, halving its size while both sides stay at least
	 * SMALL_IMAGE_SIZE. Gives null when the file is missing or is no image.
	 */
	public static Bitmap createSmallImage(String path) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		int sampleSize = 1;
		while (options.outWidth / (sampleSize * 2) >= SMALL_IMAGE_SIZE
				&& options.outHeight / (sampleSize * 2) >= SMALL_IMAGE_SIZE) {
			sampleSize *= 2;
		}
		options.inJustDecodeBounds = false;
		options.inSampleSize = sampleSize;
		return BitmapFactory.decodeFile(path, options);
	}
}
