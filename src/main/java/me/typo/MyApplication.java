/*
 * Both setters write fields of the Application object, so the picked Uri and the bitmap outlive
 * any one activity; MainActivityTest reads imageUri by reflection.
 */
package me.typo;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.Uri;

/**
 * Keeps the picture that was last picked or shot and the background made from it.
 */
public class MyApplication extends Application {

	private Uri imageUri;
	private Bitmap imageBitmap;

	public void setImageUri(Uri imageUri) {
		this.imageUri = imageUri;
	}

	public void setImageBitmap(Bitmap imageBitmap) {
		this.imageBitmap = imageBitmap;
	}
}
