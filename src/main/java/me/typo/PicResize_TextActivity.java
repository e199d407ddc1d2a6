/*
 * Runs without a screen of its own: onCreate opens the data Uri, decodes and scales the picture,
 * stores it in the static field and finishes at once, so whoever started it reads resizedBitmap
 * once the result comes back.
 */
package me.typo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;

/**
 * Scales the picture at the intent's data Uri to a square as wide as the screen, the canvas's
 * size, and leaves it in resizedBitmap. It is null where the picture can't be read.
 */
public class PicResize_TextActivity extends Activity {

	public static Bitmap resizedBitmap;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Cleared first, so a failed read leaves null rather than the previous picture.
		resizedBitmap = null;
		int width = getResources().getDisplayMetrics().widthPixels;
		try (InputStream in = getContentResolver().openInputStream(getIntent().getData())) {
			Bitmap picture = BitmapFactory.decodeStream(in);
			if (picture != null) {
				// Width is used for both sides, so a 40x30 picture on a 480-pixel-wide screen
				// becomes 480x480, stretched rather than cropped.
				resizedBitmap = Bitmap.createScaledBitmap(picture, width, width, true);
			}
		} catch (IOException e) {
			// A missing file arrives here as FileNotFoundException from openInputStream.
			Log.e("PicResize", "can't read " + getIntent().getData(), e);
		}
		setResult(RESULT_OK);
		finish();
	}
}
