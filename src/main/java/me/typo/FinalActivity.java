/*
 * Built in code with no layout resource: one ImageView, filled from the Uri that the launching
 * intent's extra parses to, is the activity's whole content.
 */
package me.typo;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.widget.ImageView;

/**
 * Shows the saved image whose Uri string comes under "imageuri".
 */
public class FinalActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ImageView imageView = new ImageView(this);
		imageView.setImageURI(Uri.parse(getIntent().getStringExtra("imageuri")));
		setContentView(imageView);
	}
}
