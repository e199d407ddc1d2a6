/*
 * Builds a picture editor on a square canvas. The canvas background is a built-in picture, a
 * camera shot or a gallery image; the camera and gallery paths go through a resize activity first.
 * Letter stickers come from a style grid or from an expandable style dialog, and each one can be
 * dragged with a finger. Holding a sticker nearly still for a second offers to delete it. Saving
 * draws the canvas into a bitmap, writes it as a JPEG to a TypoGraphy folder on external storage,
 * registers it with the media scanner and opens FinalActivity. In onCreate, the style arrays must
 * be filled before loadFontGroups, and loadFontGroups must run before showFontDialog.
 */
package me.typo;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * The activity is its own listener in four roles: click listener for the custom action bar
 * buttons, item click and item selection listener for the background Gallery, and view factory for
 * the ImageSwitcher.
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, AdapterView.OnItemSelectedListener,
		ViewSwitcher.ViewFactory {

	// asks to delete a sticker that is held without being moved
	final CountDownTimer deleteTimer = new CountDownTimer(1000, 500) {

		// Ticks come every 500 ms during the one-second countdown and are ignored; only onFinish
		// acts.
		@Override
		public void onTick(long millisUntilFinished) {
		}

		// The timer starts on the first ACTION_MOVE of a sticker touch. A move of more than 10
		// pixels cancels it, so it only finishes when the finger stays close to where it first
		// moved.
		@Override
		public void onFinish() {
			// isTouching is set by every touch event and cleared only by ACTION_UP, so the prompt
			// appears only while the finger is still down when the second runs out.
			if (isTouching) {
				Log.v("Counter", "finished");
				// The dialog is built on MainActivity.this because the anonymous timer is not
				// itself a Context.
				AlertDialog.Builder alert = new AlertDialog.Builder(
						MainActivity.this);
				String dialogText = "Delete this sticker?";
				// Because the dialog is not cancelable, back cannot dismiss it and the user has to
				// answer Yes or No.
				alert.setMessage(dialogText)
						.setCancelable(false)
						.setPositiveButton("Yes",
								new DialogInterface.OnClickListener() {
									// Yes hides the sticker with GONE. GONE views take no layout
									// space and are not drawn, so later canvas captures leave it
									// out.
									public void onClick(DialogInterface dialog,
											int id) {
										// selectedView is whichever sticker last received a touch
										// event, which is the one the prompt refers to.
										selectedView.setVisibility(View.GONE);
									}
								})
						.setNegativeButton("No",
								new DialogInterface.OnClickListener() {
									public void onClick(DialogInterface dialog,
											int id) {
										// No only closes the prompt and leaves the sticker where
										// it is.
										dialog.cancel();
									}
								});
				AlertDialog alertdialog = alert.create();
				alertdialog.show();
			} else {
				// The finger was lifted before the second ended, so no prompt is shown.
				cancel();
			}
		}
	};
	/**
	 * Holds the most recent capture of the canvas. It is static, so it can be reached through the
	 * class name. It is recycled before each new capture and on every RESULT_OK activity result.
	 */
	static Bitmap currentBitmap;
	/**
	 * Counts taps on the action bar home button. The first tap does nothing and every later tap
	 * finishes the activity.
	 */
	private int backPressCount;
	/**
	 * Adapter for the sticker grid on the main screen; selectGroup swaps the array it shows.
	 */
	private StyleGridAdapter gridAdapter;
	/**
	 * Square layout that holds the stickers. It is measured and drawn into a bitmap when the user
	 * saves.
	 */
	private RelativeLayout canvasLayout;
	/**
	 * Translucent, untitled dialog created in onCreate; the grid click listener dismisses it.
	 */
	private Dialog dialog;
	/**
	 * The chosen background is applied as this switcher's background drawable, not as its image.
	 */
	private ImageSwitcher imageSwitcher;
	/**
	 * Bitmap decoded for the current Gallery selection. The previous one is recycled before a new
	 * one is decoded, so only one preview bitmap is held at a time.
	 */
	private Bitmap previewBitmap;
	/**
	 * Last sticker that received a touch event; the delete prompt hides this view.
	 */
	private View selectedView;
	/**
	 * Screen width in pixels, used for both sides of the square canvas.
	 */
	private int screenWidth;
	/**
	 * Rebuilt by every call to loadFontGroups and bound to the list in showFontDialog.
	 */
	private FontExpandableAdapter fontAdapter;
	/**
	 * Tutorial overlay, made visible only on the first launch.
	 */
	private RelativeLayout tutorialLayout;
	private ImageButton closeButton;
	/**
	 * Starts at 1 and increases with each sticker, so every sticker gets a distinct view id. The
	 * drag code looks the sticker up again through findViewById with that id.
	 */
	private int stickerId = 1;
	/**
	 * Offset of the finger from where the drag started, in raw screen pixels.
	 */
	private int dragDeltaX;
	private int dragDeltaY;
	/**
	 * Raw screen position of the finger at the first ACTION_MOVE of a drag, and the sticker's left
	 * and top margins at that moment.
	 */
	private int touchStartX, touchStartY, startMarginLeft, startMarginTop;
	/**
	 * True between gestures. The first ACTION_MOVE records the start values, sets it to false and
	 * starts the delete timer. ACTION_UP sets it back to true.
	 */
	private boolean canDrag = true;
	/**
	 * Read by the delete timer when it finishes, to decide whether to show the prompt.
	 */
	private boolean isTouching = false;
	private AdView adView;
	/**
	 * Default shared preferences; only the first_time flag is read and written here.
	 */
	private SharedPreferences preferences;
	private final String appTag = "TypoGraphy";
	/**
	 * Request codes are compile-time constants, because final int fields with constant
	 * initializers can serve as case labels in onActivityResult. They must stay distinct.
	 */
	private final int requestCameraCode = 100;
	private final int requestGalleryCode = 200;
	private final int requestResizeCode = 400;
	/**
	 * Content URI for temp.jpeg, set just before the camera is launched. It is read back when the
	 * camera result arrives, because the camera writes to it rather than returning the image.
	 */
	private Uri cameraUri;
	/**
	 * Display size in pixels, read again each time a sticker is added.
	 */
	private int displayWidth;
	private int displayHeight;
	private Uri outputUri = null;
	/**
	 * Absolute path of the TypoGraphy folder on external storage, with a trailing slash.
	 */
	final String saveDir = Environment.getExternalStorageDirectory()
			.getAbsolutePath() + "/TypoGraphy/";
	String tempPath = null;

	/**
	 * The position of a name is its group index. Index k must match the array picked for k in
	 * loadFontGroups and in StyleGridAdapter.selectGroup.
	 */
	private String[] styleNames;
	/**
	 * Each style array below is filled in onCreate with 26 drawable ids numbered 1 to 26. The grid
	 * and the dialog both list them in that order.
	 */
	private int[] alphabetIds;
	private int[] animalIds;
	private int[] baseballIds;
	private int[] colorIds;
	private int[] coloringIds;
	private int[] fullxfullIds;
	private int[] funnyIds;
	private int[] ornamentalIds;
	private int[] fruitIds;
	private int[] waterIds;
	private int[] sketchIds;
	private int[] simpleIds;
	private int[] sadoIds;
	private int[] christmasIds;
	private int[] fontIds;
	private int[] colorfulStickerIds;
	private int[] artIds;
	private int[] characterIds;
	private int[] chickenButtIds;
	private int[] sfontColorIds;
	private int[] sfontColorfulIds;
	private int[] sfontColorfullIds;
	private int[] comicIds;
	private int[] fedIds;
	private int[] fontDinerdIds;
	private int[] harIds;
	private int[] heartIds;
	private int[] lightIds;
	private int[] sadoLightIds;
	private int[] sfontSimpleIds;

	/**
	 * Thumbnails shown in the Gallery strip, index-aligned with backgroundIds.
	 */
	private Integer[] galleryIcons;
	/**
	 * Full-size backgrounds decoded when the Gallery item at the same index is selected. Both
	 * arrays have 25 entries, and entries 0 and 1 are the gallery and camera buttons.
	 */
	private Integer[] backgroundIds;

	/**
	 * Setup order matters. The layout and ad come first, then the style arrays. loadFontGroups
	 * reads the arrays, showFontDialog needs the fontAdapter that loadFontGroups creates, and only
	 * then are the grid, canvas, switcher and Gallery wired.
	 */
	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		// Loads a banner ad into the AdView from the layout with a default request.
		adView = (AdView) findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);
		// 30 names, one for each group index from 0 to 29.
		styleNames = new String[] { "Wooden Style", "Animal Style",
				"Baseball Style", "Flower Style", "Circus Style",
				"Standard Style", "Funny Style", "Ornamental Style",
				"Fruit style", "Water Style", "Sketch Style", "Crispy Style",
				"Dark Blue Style", "Christmas Style", "Brown Style",
				"Blazzing Style", "Art Style", "Cartoon Style",
				"HazeGreen Style", "Mashup Style", "Retro Style", "Byte Style",
				"Comic Style", "Fade Style", "Twinkle Style", "Toon Style",
				"Heart Style", "Texture Style", "Bold Style", "Simple Style" };

		// Group 0, "Wooden Style".
		alphabetIds = new int[] { R.drawable.cfont_alphabetbig1,
				R.drawable.cfont_alphabetbig2, R.drawable.cfont_alphabetbig3,
				R.drawable.cfont_alphabetbig4, R.drawable.cfont_alphabetbig5,
				R.drawable.cfont_alphabetbig6, R.drawable.cfont_alphabetbig7,
				R.drawable.cfont_alphabetbig8, R.drawable.cfont_alphabetbig9,
				R.drawable.cfont_alphabetbig10, R.drawable.cfont_alphabetbig11,
				R.drawable.cfont_alphabetbig12, R.drawable.cfont_alphabetbig13,
				R.drawable.cfont_alphabetbig14, R.drawable.cfont_alphabetbig15,
				R.drawable.cfont_alphabetbig16, R.drawable.cfont_alphabetbig17,
				R.drawable.cfont_alphabetbig18, R.drawable.cfont_alphabetbig19,
				R.drawable.cfont_alphabetbig20, R.drawable.cfont_alphabetbig21,
				R.drawable.cfont_alphabetbig22, R.drawable.cfont_alphabetbig23,
				R.drawable.cfont_alphabetbig24, R.drawable.cfont_alphabetbig25,
				R.drawable.cfont_alphabetbig26

		};
		// Group 1, "Animal Style".
		animalIds = new int[] { R.drawable.cfont_animal1,
				R.drawable.cfont_animal2, R.drawable.cfont_animal3,
				R.drawable.cfont_animal4, R.drawable.cfont_animal5,
				R.drawable.cfont_animal6, R.drawable.cfont_animal7,
				R.drawable.cfont_animal8, R.drawable.cfont_animal9,
				R.drawable.cfont_animal10, R.drawable.cfont_animal11,
				R.drawable.cfont_animal12, R.drawable.cfont_animal13,
				R.drawable.cfont_animal14, R.drawable.cfont_animal15,
				R.drawable.cfont_animal16, R.drawable.cfont_animal17,
				R.drawable.cfont_animal18, R.drawable.cfont_animal19,
				R.drawable.cfont_animal20, R.drawable.cfont_animal21,
				R.drawable.cfont_animal22, R.drawable.cfont_animal23,
				R.drawable.cfont_animal24, R.drawable.cfont_animal25,
				R.drawable.cfont_animal26 };

		// Group 2, "Baseball Style"; the grid also starts on this array.
		baseballIds = new int[] { R.drawable.cfont_baseball1,
				R.drawable.cfont_baseball2, R.drawable.cfont_baseball3,
				R.drawable.cfont_baseball4, R.drawable.cfont_baseball5,
				R.drawable.cfont_baseball6, R.drawable.cfont_baseball7,
				R.drawable.cfont_baseball8, R.drawable.cfont_baseball9,
				R.drawable.cfont_baseball10, R.drawable.cfont_baseball11,
				R.drawable.cfont_baseball12, R.drawable.cfont_baseball13,
				R.drawable.cfont_baseball14, R.drawable.cfont_baseball15,
				R.drawable.cfont_baseball16, R.drawable.cfont_baseball17,
				R.drawable.cfont_baseball18, R.drawable.cfont_baseball19,
				R.drawable.cfont_baseball20, R.drawable.cfont_baseball21,
				R.drawable.cfont_baseball22, R.drawable.cfont_baseball23,
				R.drawable.cfont_baseball24, R.drawable.cfont_baseball25,
				R.drawable.cfont_baseball26 };

		// Group 3, "Flower Style".
		colorIds = new int[] { R.drawable.cfont_color1,
				R.drawable.cfont_color2, R.drawable.cfont_color3,
				R.drawable.cfont_color4, R.drawable.cfont_color5,
				R.drawable.cfont_color6, R.drawable.cfont_color7,
				R.drawable.cfont_color8, R.drawable.cfont_color9,
				R.drawable.cfont_color10, R.drawable.cfont_color11,
				R.drawable.cfont_color12, R.drawable.cfont_color13,
				R.drawable.cfont_color14, R.drawable.cfont_color15,
				R.drawable.cfont_color16, R.drawable.cfont_color17,
				R.drawable.cfont_color18, R.drawable.cfont_color19,
				R.drawable.cfont_color20, R.drawable.cfont_color21,
				R.drawable.cfont_color22, R.drawable.cfont_color23,
				R.drawable.cfont_color24, R.drawable.cfont_color25,
				R.drawable.cfont_color26

		};
		// Group 4, "Circus Style".
		coloringIds = new int[] { R.drawable.cfont_coloring1,
				R.drawable.cfont_coloring2, R.drawable.cfont_coloring3,
				R.drawable.cfont_coloring4, R.drawable.cfont_coloring5,
				R.drawable.cfont_coloring6, R.drawable.cfont_coloring7,
				R.drawable.cfont_coloring8, R.drawable.cfont_coloring9,
				R.drawable.cfont_coloring10, R.drawable.cfont_coloring11,
				R.drawable.cfont_coloring12, R.drawable.cfont_coloring13,
				R.drawable.cfont_coloring14, R.drawable.cfont_coloring15,
				R.drawable.cfont_coloring16, R.drawable.cfont_coloring17,
				R.drawable.cfont_coloring18, R.drawable.cfont_coloring19,
				R.drawable.cfont_coloring20, R.drawable.cfont_coloring21,
				R.drawable.cfont_coloring22, R.drawable.cfont_coloring23,
				R.drawable.cfont_coloring24, R.drawable.cfont_coloring25,
				R.drawable.cfont_coloring26 };

		// Group 5, "Standard Style".
		fullxfullIds = new int[] { R.drawable.cfont_fullxfull1,
				R.drawable.cfont_fullxfull2, R.drawable.cfont_fullxfull3,
				R.drawable.cfont_fullxfull4, R.drawable.cfont_fullxfull5,
				R.drawable.cfont_fullxfull6, R.drawable.cfont_fullxfull7,
				R.drawable.cfont_fullxfull8, R.drawable.cfont_fullxfull9,
				R.drawable.cfont_fullxfull10, R.drawable.cfont_fullxfull11,
				R.drawable.cfont_fullxfull12, R.drawable.cfont_fullxfull13,
				R.drawable.cfont_fullxfull14, R.drawable.cfont_fullxfull15,
				R.drawable.cfont_fullxfull16, R.drawable.cfont_fullxfull17,
				R.drawable.cfont_fullxfull18, R.drawable.cfont_fullxfull19,
				R.drawable.cfont_fullxfull20, R.drawable.cfont_fullxfull21,
				R.drawable.cfont_fullxfull22, R.drawable.cfont_fullxfull23,
				R.drawable.cfont_fullxfull24, R.drawable.cfont_fullxfull25,
				R.drawable.cfont_fullxfull26 };

		// Group 6, "Funny Style".
		funnyIds = new int[] { R.drawable.cfont_funny1,
				R.drawable.cfont_funny2, R.drawable.cfont_funny3,
				R.drawable.cfont_funny4, R.drawable.cfont_funny5,
				R.drawable.cfont_funny6, R.drawable.cfont_funny7,
				R.drawable.cfont_funny8, R.drawable.cfont_funny9,
				R.drawable.cfont_funny10, R.drawable.cfont_funny11,
				R.drawable.cfont_funny12, R.drawable.cfont_funny13,
				R.drawable.cfont_funny14, R.drawable.cfont_funny15,
				R.drawable.cfont_funny16, R.drawable.cfont_funny17,
				R.drawable.cfont_funny18, R.drawable.cfont_funny19,
				R.drawable.cfont_funny20, R.drawable.cfont_funny21,
				R.drawable.cfont_funny22, R.drawable.cfont_funny23,
				R.drawable.cfont_funny24, R.drawable.cfont_funny25,
				R.drawable.cfont_funny26 };

		// Group 7, "Ornamental Style".
		ornamentalIds = new int[] { R.drawable.cfont_ornamental1,
				R.drawable.cfont_ornamental2, R.drawable.cfont_ornamental3,
				R.drawable.cfont_ornamental4, R.drawable.cfont_ornamental5,
				R.drawable.cfont_ornamental6, R.drawable.cfont_ornamental7,
				R.drawable.cfont_ornamental8, R.drawable.cfont_ornamental9,
				R.drawable.cfont_ornamental10, R.drawable.cfont_ornamental11,
				R.drawable.cfont_ornamental12, R.drawable.cfont_ornamental13,
				R.drawable.cfont_ornamental14, R.drawable.cfont_ornamental15,
				R.drawable.cfont_ornamental16, R.drawable.cfont_ornamental17,
				R.drawable.cfont_ornamental18, R.drawable.cfont_ornamental19,
				R.drawable.cfont_ornamental20, R.drawable.cfont_ornamental21,
				R.drawable.cfont_ornamental22, R.drawable.cfont_ornamental23,
				R.drawable.cfont_ornamental24, R.drawable.cfont_ornamental25,
				R.drawable.cfont_ornamental26 };

		// Group 8, "Fruit style".
		fruitIds = new int[] { R.drawable.cfont_furts1, R.drawable.cfont_furts2,
				R.drawable.cfont_furts3, R.drawable.cfont_furts4,
				R.drawable.cfont_furts5, R.drawable.cfont_furts6,
				R.drawable.cfont_furts7, R.drawable.cfont_furts8,
				R.drawable.cfont_furts9, R.drawable.cfont_furts10,
				R.drawable.cfont_furts11, R.drawable.cfont_furts12,
				R.drawable.cfont_furts13, R.drawable.cfont_furts14,
				R.drawable.cfont_furts15, R.drawable.cfont_furts16,
				R.drawable.cfont_furts17, R.drawable.cfont_furts18,
				R.drawable.cfont_furts19, R.drawable.cfont_furts20,
				R.drawable.cfont_furts21, R.drawable.cfont_furts22,
				R.drawable.cfont_furts23, R.drawable.cfont_furts24,
				R.drawable.cfont_furts25, R.drawable.cfont_furts26 };

		// Group 9, "Water Style".
		waterIds = new int[] { R.drawable.cfont_water1,
				R.drawable.cfont_water2, R.drawable.cfont_water3,
				R.drawable.cfont_water4, R.drawable.cfont_water5,
				R.drawable.cfont_water6, R.drawable.cfont_water7,
				R.drawable.cfont_water8, R.drawable.cfont_water9,
				R.drawable.cfont_water10, R.drawable.cfont_water11,
				R.drawable.cfont_water12, R.drawable.cfont_water13,
				R.drawable.cfont_water14, R.drawable.cfont_water15,
				R.drawable.cfont_water16, R.drawable.cfont_water17,
				R.drawable.cfont_water18, R.drawable.cfont_water19,
				R.drawable.cfont_water20, R.drawable.cfont_water21,
				R.drawable.cfont_water22, R.drawable.cfont_water23,
				R.drawable.cfont_water24, R.drawable.cfont_water25,
				R.drawable.cfont_water26 };

		// Group 10, "Sketch Style".
		sketchIds = new int[] { R.drawable.cfont_sketch1,
				R.drawable.cfont_sketch2, R.drawable.cfont_sketch3,
				R.drawable.cfont_sketch4, R.drawable.cfont_sketch5,
				R.drawable.cfont_sketch6, R.drawable.cfont_sketch7,
				R.drawable.cfont_sketch8, R.drawable.cfont_sketch9,
				R.drawable.cfont_sketch10, R.drawable.cfont_sketch11,
				R.drawable.cfont_sketch12, R.drawable.cfont_sketch13,
				R.drawable.cfont_sketch14, R.drawable.cfont_sketch15,
				R.drawable.cfont_sketch16, R.drawable.cfont_sketch17,
				R.drawable.cfont_sketch18, R.drawable.cfont_sketch19,
				R.drawable.cfont_sketch20, R.drawable.cfont_sketch21,
				R.drawable.cfont_sketch22, R.drawable.cfont_sketch23,
				R.drawable.cfont_sketch24, R.drawable.cfont_sketch25,
				R.drawable.cfont_sketch26 };

		// Group 11, "Crispy Style".
		simpleIds = new int[] { R.drawable.cfont_simple1,
				R.drawable.cfont_simple2, R.drawable.cfont_simple3,
				R.drawable.cfont_simple4, R.drawable.cfont_simple5,
				R.drawable.cfont_simple6, R.drawable.cfont_simple7,
				R.drawable.cfont_simple8, R.drawable.cfont_simple9,
				R.drawable.cfont_simple10, R.drawable.cfont_simple11,
				R.drawable.cfont_simple12, R.drawable.cfont_simple13,
				R.drawable.cfont_simple14, R.drawable.cfont_simple15,
				R.drawable.cfont_simple16, R.drawable.cfont_simple17,
				R.drawable.cfont_simple18, R.drawable.cfont_simple19,
				R.drawable.cfont_simple20, R.drawable.cfont_simple21,
				R.drawable.cfont_simple22, R.drawable.cfont_simple23,
				R.drawable.cfont_simple24, R.drawable.cfont_simple25,
				R.drawable.cfont_simple26 };

		// Group 12, "Dark Blue Style".
		sadoIds = new int[] { R.drawable.cfont_sado1, R.drawable.cfont_sado2,
				R.drawable.cfont_sado3, R.drawable.cfont_sado4,
				R.drawable.cfont_sado5, R.drawable.cfont_sado6,
				R.drawable.cfont_sado7, R.drawable.cfont_sado8,
				R.drawable.cfont_sado9, R.drawable.cfont_sado10,
				R.drawable.cfont_sado11, R.drawable.cfont_sado12,
				R.drawable.cfont_sado13, R.drawable.cfont_sado14,
				R.drawable.cfont_sado15, R.drawable.cfont_sado16,
				R.drawable.cfont_sado17, R.drawable.cfont_sado18,
				R.drawable.cfont_sado19, R.drawable.cfont_sado20,
				R.drawable.cfont_sado21, R.drawable.cfont_sado22,
				R.drawable.cfont_sado23, R.drawable.cfont_sado24,
				R.drawable.cfont_sado25, R.drawable.cfont_sado26 };

		// Group 13, "Christmas Style".
		christmasIds = new int[] { R.drawable.cfont_christmas1,
				R.drawable.cfont_christmas2, R.drawable.cfont_christmas3,
				R.drawable.cfont_christmas4, R.drawable.cfont_christmas5,
				R.drawable.cfont_christmas6, R.drawable.cfont_christmas7,
				R.drawable.cfont_christmas8, R.drawable.cfont_christmas9,
				R.drawable.cfont_christmas10, R.drawable.cfont_christmas11,
				R.drawable.cfont_christmas12, R.drawable.cfont_christmas13,
				R.drawable.cfont_christmas14, R.drawable.cfont_christmas15,
				R.drawable.cfont_christmas16, R.drawable.cfont_christmas17,
				R.drawable.cfont_christmas18, R.drawable.cfont_christmas19,
				R.drawable.cfont_christmas20, R.drawable.cfont_christmas21,
				R.drawable.cfont_christmas22, R.drawable.cfont_christmas23,
				R.drawable.cfont_christmas24, R.drawable.cfont_christmas25,
				R.drawable.cfont_christmas26 };
		// Group 14, "Brown Style".
		fontIds = new int[] { R.drawable.cfont_fonts1,
				R.drawable.cfont_fonts2, R.drawable.cfont_fonts3,
				R.drawable.cfont_fonts4, R.drawable.cfont_fonts5,
				R.drawable.cfont_fonts6, R.drawable.cfont_fonts7,
				R.drawable.cfont_fonts8, R.drawable.cfont_fonts9,
				R.drawable.cfont_fonts10, R.drawable.cfont_fonts11,
				R.drawable.cfont_fonts12, R.drawable.cfont_fonts13,
				R.drawable.cfont_fonts14, R.drawable.cfont_fonts15,
				R.drawable.cfont_fonts16, R.drawable.cfont_fonts17,
				R.drawable.cfont_fonts18, R.drawable.cfont_fonts19,
				R.drawable.cfont_fonts20, R.drawable.cfont_fonts21,
				R.drawable.cfont_fonts22, R.drawable.cfont_fonts23,
				R.drawable.cfont_fonts24, R.drawable.cfont_fonts25,
				R.drawable.cfont_fonts26 };
		// Group 15, "Blazzing Style".
		colorfulStickerIds = new int[] { R.drawable.sfomt_olorful1,
				R.drawable.sfomt_olorful2, R.drawable.sfomt_olorful3,
				R.drawable.sfomt_olorful4, R.drawable.sfomt_olorful5,
				R.drawable.sfomt_olorful6, R.drawable.sfomt_olorful7,
				R.drawable.sfomt_olorful8, R.drawable.sfomt_olorful9,
				R.drawable.sfomt_olorful10, R.drawable.sfomt_olorful11,
				R.drawable.sfomt_olorful12, R.drawable.sfomt_olorful13,
				R.drawable.sfomt_olorful14, R.drawable.sfomt_olorful15,
				R.drawable.sfomt_olorful16, R.drawable.sfomt_olorful17,
				R.drawable.sfomt_olorful18, R.drawable.sfomt_olorful19,
				R.drawable.sfomt_olorful20, R.drawable.sfomt_olorful21,
				R.drawable.sfomt_olorful22, R.drawable.sfomt_olorful23,
				R.drawable.sfomt_olorful24, R.drawable.sfomt_olorful25,
				R.drawable.sfomt_olorful26 };
		// Group 16, "Art Style".
		artIds = new int[] { R.drawable.sfont_art1,R.drawable.sfont_art2,
				R.drawable.sfont_art3, R.drawable.sfont_art4,
				R.drawable.sfont_art5, R.drawable.sfont_art6,
				R.drawable.sfont_art7, R.drawable.sfont_art8,
				R.drawable.sfont_art9, R.drawable.sfont_art10,
				R.drawable.sfont_art11, R.drawable.sfont_art12,
				R.drawable.sfont_art13, R.drawable.sfont_art14,
				R.drawable.sfont_art15, R.drawable.sfont_art16,
				R.drawable.sfont_art17, R.drawable.sfont_art18,
				R.drawable.sfont_art19, R.drawable.sfont_art20,
				R.drawable.sfont_art21, R.drawable.sfont_art22,
				R.drawable.sfont_art23, R.drawable.sfont_art24,
				R.drawable.sfont_art25, R.drawable.sfont_art26 };
		 // Group 17, "Cartoon Style".
		 characterIds = new int[] { R.drawable.sfont_character1,
		 R.drawable.sfont_character2, R.drawable.sfont_character3,
		 R.drawable.sfont_character4, R.drawable.sfont_character5,
		 R.drawable.sfont_character6, R.drawable.sfont_character7,
		 R.drawable.sfont_character8, R.drawable.sfont_character9,
		 R.drawable.sfont_character10, R.drawable.sfont_character11,
		 R.drawable.sfont_character12, R.drawable.sfont_character13,
		 R.drawable.sfont_character14, R.drawable.sfont_character15,
		 R.drawable.sfont_character16, R.drawable.sfont_character17,
		 R.drawable.sfont_character18, R.drawable.sfont_character19,
		 R.drawable.sfont_character20, R.drawable.sfont_character21,
		 R.drawable.sfont_character22, R.drawable.sfont_character23,
		 R.drawable.sfont_character24, R.drawable.sfont_character25,
		 R.drawable.sfont_character26 };
		 // Group 18, "HazeGreen Style".
		 chickenButtIds = new int[] { R.drawable.sfont_chicken_butt1,
		 R.drawable.sfont_chicken_butt2, R.drawable.sfont_chicken_butt3,
		 R.drawable.sfont_chicken_butt4, R.drawable.sfont_chicken_butt5,
		 R.drawable.sfont_chicken_butt6, R.drawable.sfont_chicken_butt7,
		 R.drawable.sfont_chicken_butt8, R.drawable.sfont_chicken_butt9,
		 R.drawable.sfont_chicken_butt10, R.drawable.sfont_chicken_butt11,
		 R.drawable.sfont_chicken_butt12, R.drawable.sfont_chicken_butt13,
		 R.drawable.sfont_chicken_butt14, R.drawable.sfont_chicken_butt15,
		 R.drawable.sfont_chicken_butt16, R.drawable.sfont_chicken_butt17,
		 R.drawable.sfont_chicken_butt18, R.drawable.sfont_chicken_butt19,
		 R.drawable.sfont_chicken_butt20, R.drawable.sfont_chicken_butt21,
		 R.drawable.sfont_chicken_butt22, R.drawable.sfont_chicken_butt23,
		 R.drawable.sfont_chicken_butt24, R.drawable.sfont_chicken_butt25,
		 R.drawable.sfont_chicken_butt26 };
		 // Group 19, "Mashup Style".
		 sfontColorIds = new int[] { R.drawable.sfont_color1,
		 R.drawable.sfont_color2, R.drawable.sfont_color3,
		 R.drawable.sfont_color4, R.drawable.sfont_color5,
		 R.drawable.sfont_color6, R.drawable.sfont_color7,
		 R.drawable.sfont_color8, R.drawable.sfont_color9,
		 R.drawable.sfont_color10, R.drawable.sfont_color11,
		 R.drawable.sfont_color12, R.drawable.sfont_color13,
		 R.drawable.sfont_color14, R.drawable.sfont_color15,
		 R.drawable.sfont_color16, R.drawable.sfont_color17,
		 R.drawable.sfont_color18, R.drawable.sfont_color19,
		 R.drawable.sfont_color20, R.drawable.sfont_color21,
		 R.drawable.sfont_color22, R.drawable.sfont_color23,
		 R.drawable.sfont_color24, R.drawable.sfont_color25,
		 R.drawable.sfont_color26 };
		 
		 // Group 20, "Retro Style".
		 sfontColorfulIds = new int[] { R.drawable.sfont_colorful1,
		 R.drawable.sfont_colorful2, R.drawable.sfont_colorful3,
		 R.drawable.sfont_colorful4, R.drawable.sfont_colorful5,
		 R.drawable.sfont_colorful6, R.drawable.sfont_colorful7,
		 R.drawable.sfont_colorful8, R.drawable.sfont_colorful9,
		 R.drawable.sfont_colorful10, R.drawable.sfont_colorful11,
		 R.drawable.sfont_colorful12, R.drawable.sfont_colorful13,
		 R.drawable.sfont_colorful14, R.drawable.sfont_colorful15,
		 R.drawable.sfont_colorful16, R.drawable.sfont_colorful17,
		 R.drawable.sfont_colorful18, R.drawable.sfont_colorful19,
		 R.drawable.sfont_colorful20, R.drawable.sfont_colorful21,
		 R.drawable.sfont_colorful22, R.drawable.sfont_colorful23,
		 R.drawable.sfont_colorful24, R.drawable.sfont_colorful25,
		 R.drawable.sfont_colorful26 };
		 
		 // Group 21, "Byte Style".
		 sfontColorfullIds = new int[] { R.drawable.sfont_colorfull1,
		 R.drawable.sfont_colorfull2, R.drawable.sfont_colorfull3,
		 R.drawable.sfont_colorfull4, R.drawable.sfont_colorfull5,
		 R.drawable.sfont_colorfull6, R.drawable.sfont_colorfull7,
		 R.drawable.sfont_colorfull8, R.drawable.sfont_colorfull9,
		 R.drawable.sfont_colorfull10, R.drawable.sfont_colorfull11,
		 R.drawable.sfont_colorfull12, R.drawable.sfont_colorfull13,
		 R.drawable.sfont_colorfull14, R.drawable.sfont_colorfull15,
		 R.drawable.sfont_colorfull16, R.drawable.sfont_colorfull17,
		 R.drawable.sfont_colorfull18, R.drawable.sfont_colorfull19,
		 R.drawable.sfont_colorfull20, R.drawable.sfont_colorfull21,
		 R.drawable.sfont_colorfull22, R.drawable.sfont_colorfull23,
		 R.drawable.sfont_colorfull24, R.drawable.sfont_colorfull25,
		 R.drawable.sfont_colorfull26 };
		 
		 
		 // Group 22, "Comic Style".
		 comicIds = new int[] { R.drawable.sfont_comic1,
		 R.drawable.sfont_comic2, R.drawable.sfont_comic3,
		 R.drawable.sfont_comic4, R.drawable.sfont_comic5,
		 R.drawable.sfont_comic6, R.drawable.sfont_comic7,
		 R.drawable.sfont_comic8, R.drawable.sfont_comic9,
		 R.drawable.sfont_comic10, R.drawable.sfont_comic11,
		 R.drawable.sfont_comic12, R.drawable.sfont_comic13,
		 R.drawable.sfont_comic14, R.drawable.sfont_comic15,
		 R.drawable.sfont_comic16, R.drawable.sfont_comic17,
		 R.drawable.sfont_comic18, R.drawable.sfont_comic19,
		 R.drawable.sfont_comic20, R.drawable.sfont_comic21,
		 R.drawable.sfont_comic22, R.drawable.sfont_comic23,
		 R.drawable.sfont_comic24, R.drawable.sfont_comic25,
		 R.drawable.sfont_comic26};
		 
		 // Group 23, "Fade Style".
		 fedIds = new int[] { R.drawable.sfont_fed1,
		 R.drawable.sfont_fed2, R.drawable.sfont_fed3,
		 R.drawable.sfont_fed4, R.drawable.sfont_fed5,
		 R.drawable.sfont_fed6, R.drawable.sfont_fed7,
		 R.drawable.sfont_fed8, R.drawable.sfont_fed9,
		 R.drawable.sfont_fed10, R.drawable.sfont_fed11,
		 R.drawable.sfont_fed12, R.drawable.sfont_fed13,
		 R.drawable.sfont_fed14, R.drawable.sfont_fed15,
		 R.drawable.sfont_fed16, R.drawable.sfont_fed17,
		 R.drawable.sfont_fed18, R.drawable.sfont_fed19,
		 R.drawable.sfont_fed20, R.drawable.sfont_fed21,
		 R.drawable.sfont_fed22, R.drawable.sfont_fed23,
		 R.drawable.sfont_fed24, R.drawable.sfont_fed25,
		 R.drawable.sfont_fed26};
		 
		 // Group 24, "Twinkle Style".
		 fontDinerdIds = new int[] { R.drawable.sfont_fontdinerd1,
		 R.drawable.sfont_fontdinerd2, R.drawable.sfont_fontdinerd3,
		 R.drawable.sfont_fontdinerd4, R.drawable.sfont_fontdinerd5,
		 R.drawable.sfont_fontdinerd6, R.drawable.sfont_fontdinerd7,
		 R.drawable.sfont_fontdinerd8, R.drawable.sfont_fontdinerd9,
		 R.drawable.sfont_fontdinerd10, R.drawable.sfont_fontdinerd11,
		 R.drawable.sfont_fontdinerd12, R.drawable.sfont_fontdinerd13,
		 R.drawable.sfont_fontdinerd14, R.drawable.sfont_fontdinerd15,
		 R.drawable.sfont_fontdinerd16, R.drawable.sfont_fontdinerd17,
		 R.drawable.sfont_fontdinerd18, R.drawable.sfont_fontdinerd19,
		 R.drawable.sfont_fontdinerd20, R.drawable.sfont_fontdinerd21,
		 R.drawable.sfont_fontdinerd22, R.drawable.sfont_fontdinerd23,
		 R.drawable.sfont_fontdinerd24, R.drawable.sfont_fontdinerd25,
		 R.drawable.sfont_fontdinerd26};
		 
		 
		 // Group 25, "Toon Style".
		 harIds = new int[] { R.drawable.sfont_har1,
		 R.drawable.sfont_har2, R.drawable.sfont_har3,
		 R.drawable.sfont_har4, R.drawable.sfont_har5,
		 R.drawable.sfont_har6, R.drawable.sfont_har7,
		 R.drawable.sfont_har8, R.drawable.sfont_har9,
		 R.drawable.sfont_har10, R.drawable.sfont_har11,
		 R.drawable.sfont_har12, R.drawable.sfont_har13,
		 R.drawable.sfont_har14, R.drawable.sfont_har15,
		 R.drawable.sfont_har16, R.drawable.sfont_har17,
		 R.drawable.sfont_har18, R.drawable.sfont_har19,
		 R.drawable.sfont_har20, R.drawable.sfont_har21,
		 R.drawable.sfont_har22, R.drawable.sfont_har23,
		 R.drawable.sfont_har24, R.drawable.sfont_har25,
		 R.drawable.sfont_har26};
		 
		 // Group 26, "Heart Style".
		 heartIds = new int[] { R.drawable.sfont_heart1,
		 R.drawable.sfont_heart2, R.drawable.sfont_heart3,
		 R.drawable.sfont_heart4, R.drawable.sfont_heart5,
		 R.drawable.sfont_heart6, R.drawable.sfont_heart7,
		 R.drawable.sfont_heart8, R.drawable.sfont_heart9,
		 R.drawable.sfont_heart10, R.drawable.sfont_heart11,
		 R.drawable.sfont_heart12, R.drawable.sfont_heart13,
		 R.drawable.sfont_heart14, R.drawable.sfont_heart15,
		 R.drawable.sfont_heart16, R.drawable.sfont_heart17,
		 R.drawable.sfont_heart18, R.drawable.sfont_heart19,
		 R.drawable.sfont_heart20, R.drawable.sfont_heart21,
		 R.drawable.sfont_heart22, R.drawable.sfont_heart23,
		 R.drawable.sfont_heart24, R.drawable.sfont_heart25,
		 R.drawable.sfont_heart26};
		 
		 // Group 27, "Texture Style".
		 lightIds = new int[] { R.drawable.sfont_light1,
		 R.drawable.sfont_light2, R.drawable.sfont_light3,
		 R.drawable.sfont_light4, R.drawable.sfont_light5,
		 R.drawable.sfont_light6, R.drawable.sfont_light7,
		 R.drawable.sfont_light8, R.drawable.sfont_light9,
		 R.drawable.sfont_light10, R.drawable.sfont_light11,
		 R.drawable.sfont_light12, R.drawable.sfont_light13,
		 R.drawable.sfont_light14, R.drawable.sfont_light15,
		 R.drawable.sfont_light16, R.drawable.sfont_light17,
		 R.drawable.sfont_light18, R.drawable.sfont_light19,
		 R.drawable.sfont_light20, R.drawable.sfont_light21,
		 R.drawable.sfont_light22, R.drawable.sfont_light23,
		 R.drawable.sfont_light24, R.drawable.sfont_light25,
		 R.drawable.sfont_light26};
		 
		 // Group 28, "Bold Style".
		 sadoLightIds= new int[] { R.drawable.sfont_sadolight1,
		 R.drawable.sfont_sadolight2, R.drawable.sfont_sadolight3,
		 R.drawable.sfont_sadolight4, R.drawable.sfont_sadolight5,
		 R.drawable.sfont_sadolight6, R.drawable.sfont_sadolight7,
		 R.drawable.sfont_sadolight8, R.drawable.sfont_sadolight9,
		 R.drawable.sfont_sadolight10, R.drawable.sfont_sadolight11,
		 R.drawable.sfont_sadolight12, R.drawable.sfont_sadolight13,
		 R.drawable.sfont_sadolight14, R.drawable.sfont_sadolight15,
		 R.drawable.sfont_sadolight16, R.drawable.sfont_sadolight17,
		 R.drawable.sfont_sadolight18, R.drawable.sfont_sadolight19,
		 R.drawable.sfont_sadolight20, R.drawable.sfont_sadolight21,
		 R.drawable.sfont_sadolight22, R.drawable.sfont_sadolight23,
		 R.drawable.sfont_sadolight24, R.drawable.sfont_sadolight25,
		 R.drawable.sfont_sadolight26};
		 
		 // Group 29, "Simple Style", which is also what selectGroup falls back to for any
		 // unmatched index.
		 sfontSimpleIds = new int[] { R.drawable.sfont_simple1,
		 R.drawable.sfont_simple2, R.drawable.sfont_simple3,
		 R.drawable.sfont_simple4, R.drawable.sfont_simple5,
		 R.drawable.sfont_simple6, R.drawable.sfont_simple7,
		 R.drawable.sfont_simple8, R.drawable.sfont_simple9,
		 R.drawable.sfont_simple10, R.drawable.sfont_simple11,
		 R.drawable.sfont_simple12, R.drawable.sfont_simple13,
		 R.drawable.sfont_simple14, R.drawable.sfont_simple15,
		 R.drawable.sfont_simple16, R.drawable.sfont_simple17,
		 R.drawable.sfont_simple18, R.drawable.sfont_simple19,
		 R.drawable.sfont_simple20, R.drawable.sfont_simple21,
		 R.drawable.sfont_simple22, R.drawable.sfont_simple23,
		 R.drawable.sfont_simple24, R.drawable.sfont_simple25,
		 R.drawable.sfont_simple26};

		// gallery thumbnails; the first two entries open the gallery and the camera
		galleryIcons = new Integer[] { R.drawable.button_gallery,
				R.drawable.button_camera, R.drawable.icon_mm_background_1,
				R.drawable.icon_mm_background_2, R.drawable.icon_mm_background_3,
				R.drawable.icon_mm_background_4, R.drawable.icon_mm_background_5,
				R.drawable.icon_mm_background_6, R.drawable.icon_mm_background_7,
				R.drawable.icon_mm_background_8, R.drawable.icon_mm_background_9,
				R.drawable.icon_mm_background_10, R.drawable.icon_mm_background_11,
				R.drawable.icon_mm_background_12, R.drawable.icon_mm_background_13,
				R.drawable.icon_mm_background_14, R.drawable.icon_mm_background_15,
				R.drawable.icon_mm_background_16, R.drawable.icon_mm_background_17,
				R.drawable.icon_mm_background_18, R.drawable.icon_mm_background_19,
				R.drawable.icon_mm_background_20, R.drawable.icon_mm_background_21,
				R.drawable.icon_mm_background_22, R.drawable.icon_mm_background_23 };

		// Entries 0 and 1 repeat the button images, but onItemSelected never decodes them. Those
		// two positions preview the icon_512 picture instead.
		backgroundIds = new Integer[] { R.drawable.button_gallery,
				R.drawable.button_camera, R.drawable.mm_background_1,
				R.drawable.mm_background_2, R.drawable.mm_background_3,
				R.drawable.mm_background_4, R.drawable.mm_background_5,
				R.drawable.mm_background_6, R.drawable.mm_background_7,
				R.drawable.mm_background_8, R.drawable.mm_background_9,
				R.drawable.mm_background_10, R.drawable.mm_background_11,
				R.drawable.mm_background_12, R.drawable.mm_background_13,
				R.drawable.mm_background_14, R.drawable.mm_background_15,
				R.drawable.mm_background_16, R.drawable.mm_background_17,
				R.drawable.mm_background_18, R.drawable.mm_background_19,
				R.drawable.mm_background_20, R.drawable.mm_background_21,
				R.drawable.mm_background_22, R.drawable.mm_background_23 };

		// Must run after every style array above is assigned, because it copies their ids into the
		// groups.
		loadFontGroups();
		// Opens the style dialog as soon as the screen starts. It binds fontAdapter, so it has to
		// follow loadFontGroups.
		showFontDialog();

		dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);

		// Sets the action bar colour and title and enables the up affordance, whose taps reach
		// onOptionsItemSelected as android.R.id.home.
		setupActionBar();

		// On API 13 and below, a custom action bar view supplies the done and style buttons, and
		// their clicks reach onClick. Newer versions use the menu items handled in
		// onOptionsItemSelected.
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.HONEYCOMB_MR2) {
			setupCustomActionBar();
		}

		GridView gridview = (GridView) findViewById(R.id.smily_grid);

		// The grid starts on the group 2 array and changes only when a group header in the dialog
		// is tapped.
		gridAdapter = new StyleGridAdapter(baseballIds, this);

		gridview.setAdapter(gridAdapter);
		gridview.setOnItemClickListener(new GridItemClickListener());

		canvasLayout = (RelativeLayout) findViewById(R.id.main_relativeView);

		// square canvas sized to the screen width

		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		screenWidth = displayMetrics.widthPixels;

		// The canvas is a screenWidth by screenWidth square. For example, a 1080-pixel-wide screen
		// gives a 1080×1080 canvas.
		canvasLayout.setLayoutParams(new RelativeLayout.LayoutParams(screenWidth,
				screenWidth));
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				screenWidth, screenWidth);
		// Centers the square canvas inside its parent.
		layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		canvasLayout.setLayoutParams(layoutParams);

		imageSwitcher = (ImageSwitcher) findViewById(R.id.switcher);

		// The factory has to be set before the switcher is used, because the switcher calls
		// makeView to build its child views.
		imageSwitcher.setFactory(this);
		imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_in));
		imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(this,
				android.R.anim.fade_out));
		Gallery gallery = (Gallery) findViewById(R.id.gallery);
		// Selecting a Gallery item previews its background through onItemSelected. Clicking item 0
		// or 1 opens the picker or the camera through onItemClick.
		gallery.setAdapter(new GalleryAdapter(this));
		gallery.setOnItemSelectedListener(this);
		gallery.setOnItemClickListener(this);

		tutorialLayout = (RelativeLayout) findViewById(R.id.tut_relative);
		closeButton = (ImageButton) findViewById(R.id.crossbutton);

		// show the tutorial overlay on the first run only

		preferences = PreferenceManager.getDefaultSharedPreferences(this);
		// The flag defaults to false, so only the first launch sees the tutorial. It is set to
		// true with the synchronous commit before the overlay is shown, so later launches skip it.
		if (!preferences.getBoolean("first_time", false)) {
			SharedPreferences.Editor editor = preferences.edit();
			editor.putBoolean("first_time", true);
			editor.commit();
			tutorialLayout.setVisibility(View.VISIBLE);

		}

		closeButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// INVISIBLE hides the overlay but keeps its place in the layout.
				tutorialLayout.setVisibility(View.INVISIBLE);

			}
		});

	}

	/**
	 * Handles the camera, gallery and resize results. Only RESULT_OK is acted on; cancelled
	 * results leave the background unchanged.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The log lines record every request and result code, including cancelled ones.
		super.onActivityResult(requestCode, resultCode, data);
		Log.d("check", "requestcode is not null" + requestCode);
		Log.d("check", "resultcode is not null" + resultCode);
		Intent i;
		Uri uri;
		if (resultCode == RESULT_OK) {
			// Any successful result recycles the last capture, whichever request it answers.
			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				currentBitmap.recycle();
			}
			switch (requestCode) {
			// The camera wrote its picture to cameraUri through EXTRA_OUTPUT, so the URI comes
			// from the field rather than from data.
			case requestCameraCode:
				Log.d("check", "OnActivityRes");
				i = new Intent(this, PicResize_TextActivity.class);
				i.setData(cameraUri);
				((MyApplication) getApplication()).setImageUri(cameraUri);
				// The image is passed on to the resize activity with requestResizeCode, so its
				// result comes back into this method as a third step.
				startActivityForResult(i, requestResizeCode);
				break;

			case requestGalleryCode:
				// The picker returns the URI of the chosen image in the result intent.
				uri = data.getData();
				i = new Intent(this, PicResize_TextActivity.class);
				i.setData(uri);
				((MyApplication) getApplication()).setImageUri(uri);
				startActivityForResult(i, requestResizeCode);
				break;
			case requestResizeCode:
				Log.v("check", "resize image");
				// The resize activity leaves its output in the static resizedBitmap. If that is
				// null, the background stays as it was.
				if (PicResize_TextActivity.resizedBitmap != null) {
					BitmapDrawable bgimage = new BitmapDrawable(getResources(),
							PicResize_TextActivity.resizedBitmap);

					// Sets the resized image as the switcher's background, the same slot the
					// Gallery preview uses. It is also handed to the application object.
					imageSwitcher.setBackgroundDrawable(bgimage);

					((MyApplication) getApplication())
							.setImageBitmap(PicResize_TextActivity.resizedBitmap);
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Inflates the custom action bar layout and routes its done and style buttons to this
	 * activity's onClick.
	 */
	private void setupCustomActionBar() {

		LayoutInflater inflater = (LayoutInflater) getSupportActionBar().getThemedContext()
				.getSystemService(LAYOUT_INFLATER_SERVICE);
		View view = inflater.inflate(R.layout.my_custom_actionbarnew, null);
		view.findViewById(R.id.title);
		view.findViewById(R.id.doneaction).setOnClickListener(this);
		view.findViewById(R.id.quotesaction).setOnClickListener(this);

		ActionBar actionBar = getSupportActionBar();
		// The mask covers custom, title and home, but the value sets only custom. The custom view
		// is therefore shown while the title and home icon are hidden.
		actionBar.setDisplayOptions(ActionBar.DISPLAY_SHOW_CUSTOM,
				ActionBar.DISPLAY_SHOW_CUSTOM | ActionBar.DISPLAY_SHOW_TITLE
						| ActionBar.DISPLAY_SHOW_HOME);
		// The custom view fills the whole action bar.
		actionBar.setCustomView(view, new ActionBar.LayoutParams(
				ActionBar.LayoutParams.MATCH_PARENT,
				ActionBar.LayoutParams.MATCH_PARENT));
	}

	private void setupActionBar() {
		ActionBar actionBar = getSupportActionBar();

		// Solid colour drawable for the action bar background.
		actionBar.setBackgroundDrawable(new ColorDrawable(0xff031c80));
		actionBar.setTitle(getString(R.string.app_name));
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowTitleEnabled(true);
		// Makes the home icon act as up, so its taps arrive as android.R.id.home in
		// onOptionsItemSelected.
		actionBar.setDisplayHomeAsUpEnabled(true);
	}

	// gallery item selection listener code
	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position,
			long id) {
		// Previews the selected Gallery item on the switcher. Positions 0 and 1 are the picker and
		// camera buttons, so they show the icon_512 picture. Any other position p decodes
		// backgroundIds[p]; for example, position 2 shows mm_background_1.
		BitmapDrawable bgimage;

		if (position == 0 || position == 1) {
			// The old preview bitmap is recycled, and a collection is requested, before the next
			// full-size picture is decoded.
			if (previewBitmap != null) {
				previewBitmap.recycle();
				System.gc();
			}

			previewBitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.icon_512);
			bgimage = new BitmapDrawable(getResources(), previewBitmap);

			imageSwitcher.setBackgroundDrawable(bgimage);

		} else {
			if (previewBitmap != null) {
				previewBitmap.recycle();
				System.gc();
			}

			// Relies on backgroundIds and galleryIcons being index-aligned, so the picture decoded
			// matches the thumbnail the user sees.
			previewBitmap = BitmapFactory.decodeResource(getResources(),
					backgroundIds[position]);
			bgimage = new BitmapDrawable(getResources(), previewBitmap);
			imageSwitcher.setBackgroundDrawable(bgimage);

		}
	}

	/**
	 * When nothing is selected, the current background stays.
	 */
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}

	// gallery item adapter
	public class GalleryAdapter extends BaseAdapter {
		/**
		 * Context used to create the thumbnail views.
		 */
		private Context context;

		public GalleryAdapter(Context context) {
			this.context = context;
		}

		public int getCount() {
			// The Gallery shows one item per thumbnail, 25 in all.
			return galleryIcons.length;
		}

		public Object getItem(int position) {
			// Items are their own positions; onItemSelected and onItemClick work from the position
			// alone.
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint("InlinedApi")
		public View getView(int position, View convertView, ViewGroup parent) {

			// A new ImageView is built on each call; convertView is not reused.
			ImageView i = new ImageView(context);

			i.setImageResource(galleryIcons[position]);
			// Keeps the thumbnail's aspect ratio while wrap_content sizes it to the image.
			i.setAdjustViewBounds(true);
			i.setLayoutParams(new Gallery.LayoutParams(
					Gallery.LayoutParams.WRAP_CONTENT,
					Gallery.LayoutParams.WRAP_CONTENT));
			// Every thumbnail gets the same frame drawable behind it.
			i.setBackgroundResource(R.drawable.zett_background);

			return i;
		}
	}

	/**
	 * View factory for the ImageSwitcher. The switcher calls it to build its child ImageViews,
	 * each filling the frame and scaling with FIT_CENTER.
	 */
	@Override
	@SuppressLint("InlinedApi")
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	public View makeView() {
		ImageView i = new ImageView(this);
		i.setScaleType(ImageView.ScaleType.FIT_CENTER);
		i.setLayoutParams(new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
		return i;
	}

	// font group shown in the expandable list view
	private static class FontGroup {
		/**
		 * Group header text, taken from styleNames.
		 */
		String title;
		/**
		 * Drawable ids listed under this header, in array order.
		 */
		List<Integer> imageIds;

		/**
		 * Starts with an empty list so loadFontGroups can append ids straight away.
		 */
		public FontGroup() {
			imageIds = new ArrayList<Integer>();
		}
	}

	// builds one font group per style for the expandable list view
	private void loadFontGroups() {
		// Builds one group per style name. Index k picks the matching array through separate if
		// blocks; for example, k = 2 copies the 26 baseball ids. An index with no block would
		// produce a group with an empty list.
		List<FontGroup> list = new ArrayList<FontGroup>();
		for (int k = 0; k < styleNames.length; k++) {
			FontGroup group = new FontGroup();
			group.title = styleNames[k];

			if (k == 0) {

				for (int i = 0; i < alphabetIds.length; i++) {
					group.imageIds.add(alphabetIds[i]);

				}
			}
			if (k == 1) {

				for (int i = 0; i < animalIds.length; i++) {
					group.imageIds.add(animalIds[i]);

				}
			}
			if (k == 2) {
				for (int i = 0; i < baseballIds.length; i++) {
					group.imageIds.add(baseballIds[i]);

				}
			}
			if (k == 3) {
				for (int i = 0; i < colorIds.length; i++) {
					group.imageIds.add(colorIds[i]);

				}
			}
			if (k == 4) {
				for (int i = 0; i < coloringIds.length; i++) {
					group.imageIds.add(coloringIds[i]);

				}
			}
			if (k == 5) {
				for (int i = 0; i < fullxfullIds.length; i++) {
					group.imageIds.add(fullxfullIds[i]);

				}
			}
			if (k == 6) {
				for (int i = 0; i < funnyIds.length; i++) {
					group.imageIds.add(funnyIds[i]);

				}
			}
			if (k == 7) {
				for (int i = 0; i < ornamentalIds.length; i++) {
					group.imageIds.add(ornamentalIds[i]);

				}
			}
			if (k == 8) {
				for (int i = 0; i < fruitIds.length; i++) {
					group.imageIds.add(fruitIds[i]);

				}
			}
			if (k == 9) {
				for (int i = 0; i < waterIds.length; i++) {
					group.imageIds.add(waterIds[i]);

				}
			}
			if (k == 10) {
				for (int i = 0; i < sketchIds.length; i++) {
					group.imageIds.add(sketchIds[i]);

				}
			}
			if (k == 11) {
				for (int i = 0; i < simpleIds.length; i++) {
					group.imageIds.add(simpleIds[i]);

				}
			}
			if (k == 12) {
				for (int i = 0; i < sadoIds.length; i++) {
					group.imageIds.add(sadoIds[i]);
				}
			}
			if (k == 13) {
				for (int i = 0; i < christmasIds.length; i++) {
					group.imageIds.add(christmasIds[i]);

				}
			}
			if (k == 14) {
				for (int i = 0; i < fontIds.length; i++) {
					group.imageIds.add(fontIds[i]);

				}
			}
			if (k == 15) {
				for (int i = 0; i < colorfulStickerIds.length; i++) {
					group.imageIds.add(colorfulStickerIds[i]);

				}
			}
			if (k == 16) {
				for (int i = 0; i < artIds.length; i++) {
					group.imageIds.add(artIds[i]);
				}
			}
			
			if (k == 17) {
				for (int i = 0; i < characterIds.length; i++) {
					group.imageIds.add(characterIds[i]);
				}
			}
			
			if (k == 18) {
				for (int i = 0; i < chickenButtIds.length; i++) {
					group.imageIds.add(chickenButtIds[i]);
				}
			}
			
			if (k == 19) {
				for (int i = 0; i < sfontColorIds.length; i++) {
					group.imageIds.add(sfontColorIds[i]);
				}
			}
			if (k == 20) {
				for (int i = 0; i < sfontColorfulIds.length; i++) {
					group.imageIds.add(sfontColorfulIds[i]);
				}
			}
			if (k == 21) {
				for (int i = 0; i < sfontColorfullIds.length; i++) {
					group.imageIds.add(sfontColorfullIds[i]);
				}
			}
			if (k == 22) {
				for (int i = 0; i < comicIds.length; i++) {
					group.imageIds.add(comicIds[i]);
				}
			}
			
			if (k == 23) {
				for (int i = 0; i < fedIds.length; i++) {
					group.imageIds.add(fedIds[i]);
				}
			}
			
			if (k == 24) {
				for (int i = 0; i < fontDinerdIds.length; i++) {
					group.imageIds.add(fontDinerdIds[i]);
				}
			}
			
			
			if (k == 25) {
				for (int i = 0; i < harIds.length; i++) {
					group.imageIds.add(harIds[i]);
				}
			}
			
			if (k == 26) {
				for (int i = 0; i < heartIds.length; i++) {
					group.imageIds.add(heartIds[i]);
				}
			}
			if (k == 27) {
				for (int i = 0; i < lightIds.length; i++) {
					group.imageIds.add(lightIds[i]);
				}
			}
			
			if (k == 28) {
				for (int i = 0; i < sadoLightIds.length; i++) {
					group.imageIds.add(sadoLightIds[i]);
				}
			}
			
			if (k == 29) {
				for (int i = 0; i < sfontSimpleIds.length; i++) {
					group.imageIds.add(sfontSimpleIds[i]);
				}
			}
			// The group is added after its ids are filled, so list position k matches group index
			// k.
			list.add(group);
		}
		// Every call creates a new adapter and replaces the previous one; showFontDialog binds
		// whichever one is current.
		fontAdapter = new FontExpandableAdapter(this);
		fontAdapter.setData(list);

	}

	// expandable menu adapter
	private class FontExpandableAdapter extends AnimatedExpandableListView.AnimatedExpandableListAdapter {
		/**
		 * Inflater for the group and child row layouts.
		 */
		private LayoutInflater inflater;
		/**
		 * Stays null until setData runs, and every other method reads it, so setData must come
		 * before the adapter is bound.
		 */
		private List<FontGroup> groups;

		public FontExpandableAdapter(Context context) {
			inflater = LayoutInflater.from(context);
		}

		public void setData(List<FontGroup> groups) {
			// Keeps the caller's list as it is, without copying it.
			this.groups = groups;
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			// A child item is the drawable id of one sticker, returned boxed.
			return getImageId(groupPosition, childPosition);
		}

		@Override
		public Object getGroup(int groupPosition) {
			// A group item is the FontGroup itself.
			return getFontGroup(groupPosition);
		}

		public Integer getImageId(int groupPosition, int childPosition) {
			// Used by the child click listener to find the drawable for the sticker it adds.
			return groups.get(groupPosition).imageIds.get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			// Child ids are their positions within the group.
			return childPosition;
		}

		/**
		 * Builds a sticker row. The first time a row is needed, list_item is inflated and its
		 * ImageView is cached in a ChildHolder set as the row's tag. Recycled rows reuse the
		 * holder and change only the image resource.
		 */
		@Override
		public View getRealChildView(int groupPosition, final int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			ChildHolder holder;
			Integer item = getImageId(groupPosition, childPosition);
			if (convertView == null) {
				holder = new ChildHolder();
				convertView = inflater.inflate(R.layout.list_item, parent,
						false);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.imageView);
				convertView.setTag(holder);
			} else {
				holder = (ChildHolder) convertView.getTag();

			}

			holder.imageView.setImageResource(item);
			return convertView;
		}

		@Override
		public int getRealChildrenCount(int groupPosition) {
			// Each group built by loadFontGroups holds 26 ids.
			return groups.get(groupPosition).imageIds.size();
		}

		public FontGroup getFontGroup(int groupPosition) {
			return groups.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			// 30 groups, one per style name.
			return groups.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		/**
		 * Builds a header row with the same holder pattern as the child rows and shows the group's
		 * title.
		 */
		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			GroupHolder holder;
			FontGroup item = getFontGroup(groupPosition);
			if (convertView == null) {
				holder = new GroupHolder();
				convertView = inflater.inflate(R.layout.group_item, parent,
						false);
				holder.titleView = (TextView) convertView
						.findViewById(R.id.textTitle);
				convertView.setTag(holder);
			} else {
				holder = (GroupHolder) convertView.getTag();
			}

			holder.titleView.setText(item.title);
			return convertView;
		}

		@Override
		public boolean hasStableIds() {
			// Group and child ids are positions, and the adapter reports them as stable.
			return true;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			// Children report as selectable, so their rows stay enabled for the child click
			// listener.
			return true;
		}
	}

	/**
	 * Holds the title view of a header row, stored as the row's tag.
	 */
	private static class GroupHolder {
		TextView titleView;
	}

	/**
	 * Holds the image view of a sticker row, stored as the row's tag.
	 */
	private static class ChildHolder {
		ImageView imageView;
	}

	// font group dialog box
	void showFontDialog() {
		// Builds a new dialog on every call, with the expandable style list bound to the current
		// fontAdapter. Tapping a header switches the grid to that style and closes the dialog.
		// Tapping a sticker adds it to the canvas and closes the dialog.
		LayoutInflater lInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View dialogView = lInflater.inflate(R.layout.list_dialog, null, false);
		final AnimatedExpandableListView listView = (AnimatedExpandableListView) dialogView
				.findViewById(R.id.id_list_view);

		// fontAdapter must already exist, so loadFontGroups has to run first.
		listView.setAdapter(fontAdapter);
		
		listView.setTextFilterEnabled(true);

		// A transparent cache color hint lets the translucent dialog show through while the
		// list scrolls.
		listView.setCacheColorHint(Color.TRANSPARENT);
		listView.requestFocus(0);
		// This local dialog hides the field of the same name, so the listeners below close this
		// dialog.
		final Dialog dialog = new Dialog(this,
				android.R.style.Theme_Translucent_NoTitleBar);
		dialog.setTitle("Select Font");
		dialog.setContentView(dialogView);
		// Back or a tap outside closes the dialog without choosing anything.
		dialog.setCancelable(true);

		WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
		lp.gravity = Gravity.TOP | Gravity.LEFT;

		// The listeners are attached after show(). Both this method and click delivery run on the
		// UI thread, so no tap is handled before they are in place.
		dialog.show();

		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {

			@Override
			public boolean onGroupClick(ExpandableListView parent, View v,
					int groupPosition, long id) {

				// The header's position picks the grid array through selectGroup. Returning true
				// consumes the click, so the group is not expanded.
				gridAdapter.selectGroup(groupPosition);

				dialog.dismiss();
				return true;
			}
		});
		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

			@Override
			public boolean onChildClick(ExpandableListView parent, View v,
					int groupPosition, int childPosition, long id) {

				// Looks up the drawable id of the tapped sticker in the current adapter;
				// addSticker unboxes it.
				Integer resourceId = fontAdapter.getImageId(groupPosition, childPosition);

				addSticker(resourceId);
				Log.d("check", "" + resourceId);
				dialog.dismiss();

				// Returning true marks the child click as handled.
				return true;
			}
		});

	}
	
	
	// grid adapter
	public class StyleGridAdapter extends BaseAdapter {
		/**
		 * Reference to one of the activity's style arrays, swapped by selectGroup.
		 */
		private int[] imageIds;
		/**
		 * Context used to create the grid cell views.
		 */
		private Activity activity;

		public StyleGridAdapter(int[] imageIds, Activity activity) {
			this.imageIds = imageIds;
			this.activity = activity;
		}

		/**
		 * Maps a group index to the array it shows. Indices 0 to 28 are matched one by one, and
		 * any other value, 29 included, gets sfontSimpleIds; for example, 16 gives artIds. The
		 * order must mirror loadFontGroups. notifyDataSetChanged makes the grid redraw with the
		 * new array.
		 */
		public void selectGroup(int groupPosition) {
			if (groupPosition == 0) {
				this.imageIds = alphabetIds;
			} else if (groupPosition == 1) {
				this.imageIds = animalIds;
			} else if (groupPosition == 2) {
				this.imageIds = baseballIds;
			} else if (groupPosition == 3) {
				this.imageIds = colorIds;
			} else if (groupPosition == 4) {
				this.imageIds = coloringIds;
			} else if (groupPosition == 5) {
				this.imageIds = fullxfullIds;
			} else if (groupPosition == 6) {
				this.imageIds = funnyIds;
			} else if (groupPosition == 7) {
				this.imageIds = ornamentalIds;
			} else if (groupPosition == 8) {
				this.imageIds = fruitIds;
			}

			else if (groupPosition == 9) {
				this.imageIds = waterIds;
			}

			else if (groupPosition == 10) {
				this.imageIds = sketchIds;
			}

			else if (groupPosition == 11) {
				this.imageIds = simpleIds;
			}
			else if (groupPosition == 12) {
				this.imageIds = sadoIds;
			}
			else if (groupPosition == 13) {
				this.imageIds = christmasIds;
			}
			else if (groupPosition == 14) {
				this.imageIds = fontIds;
			}
			else if (groupPosition == 15) {
				this.imageIds = colorfulStickerIds;
			} 
			else if (groupPosition == 16) {
				this.imageIds = artIds;
			}
			else if (groupPosition == 17) {
				this.imageIds = characterIds;
			}
			else if (groupPosition == 18) {
				this.imageIds = chickenButtIds;
			}else if (groupPosition == 19) {
				this.imageIds = sfontColorIds;
			}else if (groupPosition == 20) {
				this.imageIds = sfontColorfulIds;
			}else if (groupPosition == 21) {
				this.imageIds = sfontColorfullIds;
			}
			else if (groupPosition == 22) {
				this.imageIds = comicIds;
			}else if (groupPosition == 23) {
				this.imageIds = fedIds;
			}else if (groupPosition == 24) {
				this.imageIds = fontDinerdIds;
			}
			else if (groupPosition == 25) {
				this.imageIds = harIds;
			}else if (groupPosition == 26) {
				this.imageIds = heartIds;
			}else if (groupPosition == 27) {
				this.imageIds = lightIds;
			}
			else if (groupPosition == 28) {
				this.imageIds = sadoLightIds;
			}
			else{
			
				this.imageIds = sfontSimpleIds;
			}

			

			this.notifyDataSetChanged();

		}

		@Override
		public int getCount() {
			// 26 for every style array.
			return imageIds.length;
		}

		@Override
		public Object getItem(int position) {
			// Returns the boxed drawable id; GridItemClickListener casts it back to Integer.
			return imageIds[position];
		}

		@Override
		public long getItemId(int position) {
			// Every item reports the same id, 0.
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ImageView imageView;

			// Each cell is a new ImageView with the sticker drawable as its background.
			imageView = new ImageView(activity);

			imageView.setBackgroundResource(imageIds[position]);
			return imageView;
		}

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflates the action menu whose style and next items are handled in
		// onOptionsItemSelected.
		MenuInflater inflater = new MenuInflater(getApplication());
		inflater.inflate(R.menu.activity_main_action, menu);
		return super.onCreateOptionsMenu(menu);
	}

	
	// add sticker to frame
	void addSticker(int resourceId) {
		// Each call creates a new sticker view with the drawable as its background and a fresh id.
		// It is added to the canvas at wrap_content size. Its touch listener moves the sticker by
		// changing its margins and drives the delete timer.
		ImageView stickerView = new ImageView(this);
		stickerView.setBackgroundResource(resourceId);
		stickerView.setId(stickerId);
		// Advances the counter so the next sticker gets a different id.
		stickerId++;

		RelativeLayout.LayoutParams
		relativeParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.WRAP_CONTENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);

		relativeParams.addRule(RelativeLayout.ALIGN_LEFT);
		// Views added later are drawn over earlier children, so the newest sticker sits on top.
		canvasLayout.addView(stickerView, relativeParams);

		// Display size is read through the deprecated Display getters each time a sticker is
		// added.
		displayWidth = getWindowManager().getDefaultDisplay().getWidth();
		displayHeight = getWindowManager().getDefaultDisplay().getHeight();

		stickerView.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				// Any touch event makes this sticker the delete target and marks a touch in
				// progress, ACTION_DOWN included.
				selectedView = view;
				isTouching = true;
				// Only ACTION_MOVE and ACTION_UP are handled. The drag's start point is therefore
				// the first move, not the down event.
				switch (event.getAction()) {
				case MotionEvent.ACTION_MOVE:

					RelativeLayout.LayoutParams lParams = (RelativeLayout.LayoutParams) view
							.getLayoutParams();
					// The first move records the raw screen point and the current margins. Raw
					// coordinates are used because the view moves under the finger, and
					// view-relative coordinates would shift with it.
					if (canDrag) {
						touchStartX = (int) event.getRawX();
						touchStartY = (int) event.getRawY();
						startMarginLeft = lParams.leftMargin;
						startMarginTop = lParams.topMargin;
						canDrag = false;
						// Begins the one-second hold countdown that may end in the delete prompt.
						deleteTimer.start();

					} else {

						// Finds the sticker again by the id addSticker gave it.
						ImageView image = (ImageView) findViewById(view.getId());
						int x = (int) event.getRawX();
						int y = (int) event.getRawY();
						// Builds new layout params from the current ones, then changes the
						// margins.
						RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
								image.getLayoutParams());

						// For example, with a start at raw (200, 300), start margins (50, 40) and
						// the finger now at (230, 290), the delta is (30, -10). The x movement
						// passes the threshold, so the timer is cancelled, and the new margins are
						// (80, 30).
						dragDeltaX = x - touchStartX;
						dragDeltaY = y - touchStartY;
						
						

						// a real drag cancels the pending delete prompt
						if (Math.abs(dragDeltaX) > 10
								|| Math.abs(dragDeltaY) > 10) {
							deleteTimer.cancel();

						}

						params.leftMargin = startMarginLeft + dragDeltaX;
						params.topMargin = startMarginTop + dragDeltaY;

						// Negative right and bottom margins equal to the sticker's size keep
						// RelativeLayout from shrinking it as it is dragged toward the right or
						// bottom edge.
						params.rightMargin = -1 * (image.getWidth());
						params.bottomMargin = -1 * (image.getHeight());
						image.setLayoutParams(params);
					}
					break;

				case MotionEvent.ACTION_UP:
					// Resets for the next gesture. A timer still running will find isTouching
					// false and show nothing.
					canDrag = true;
					isTouching = false;

					break;
				}
				// Consuming every event keeps the rest of the gesture coming to this sticker.
				return true;
			}
		});
	}

	@Override
	public void onClick(View view) {
		// Handles the two custom action bar buttons: doneaction saves the canvas, and quotesaction
		// reopens the style dialog.
		switch (view.getId()) {

		case R.id.doneaction:
			// The previous capture is recycled before a new one replaces it.
			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				currentBitmap.recycle();
			}

			// Draws the canvas, background and stickers included, into a new bitmap.
			currentBitmap = captureView(canvasLayout);
			Log.d("final", "after:" + currentBitmap);
			// Saving goes ahead only when external storage is mounted; otherwise a toast is shown.
			Boolean isSDPresent = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				String root = Environment.getExternalStorageDirectory()
						+ "/TypoGraphy";
				File myDir = new File(root);
				// Creates the TypoGraphy folder on first save.
				if (!myDir.exists()) {
					if (myDir.mkdir()) {

					} else {

					}
				}

				Calendar cal = Calendar.getInstance();
				// The name is the milliseconds since local midnight. Zone and DST offsets are
				// added to UTC millis, then the sum is taken mod 86,400,000. A save at exactly
				// 10:00:00.000 local time is named 36000000.jpg.
				String fname = ((cal.get(Calendar.DST_OFFSET) + cal
						.get(Calendar.ZONE_OFFSET) + cal.getTimeInMillis()) % (1000 * 60 * 60 * 24))
						+ ".jpg";
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				// The JPEG is compressed into memory at quality 100 first, then written to the
				// file in one call.
				currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				File file = new File(myDir.toString(), fname);
				// The URI is set before the write, so it names the file even if writing fails.
				outputUri = Uri.fromFile(file);
				// A failed write is printed and shown, and the save stops before the media scan, the
				// toast and FinalActivity.
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(stream.toByteArray());
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Could not save!!", Toast.LENGTH_SHORT).show();
					break;
				}

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				MediaScannerConnection.scanFile(this,
						new String[] { Environment.getExternalStorageDirectory()
								+ "/TypoGraphy/" + fname },
						new String[] { "image/*" }, null);
				Toast.makeText(this, "saved to:" + myDir, Toast.LENGTH_LONG)
						.show();
				// FinalActivity receives the saved file's URI as a string under the imageuri key.
				Intent finalIntent = new Intent(this, FinalActivity.class);
				finalIntent.putExtra("imageuri", outputUri.toString());
				startActivity(finalIntent);
			} else {
				Toast.makeText(this, "You Dont have SD card!!",
						Toast.LENGTH_SHORT).show();
			}

			break;
		case R.id.quotesaction:
			// Rebuilds the groups and the adapter, then opens a new style dialog.
			loadFontGroups();
			showFontDialog();
			break;

		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent i;
		// Only the first two Gallery items act on click: 1 opens the camera and 0 opens an image
		// picker. Other positions are handled by selection alone.
		if (position == 1) {

			Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
			// The camera writes to temp.jpeg at the root of external storage, so each shot
			// overwrites the last one.
			File file = new File(Environment.getExternalStorageDirectory()
					.getAbsolutePath() + File.separator + "temp.jpeg");
			// The authority, package name plus .provider, must match the FileProvider declared for
			// the app, or getUriForFile throws.
			cameraUri = FileProvider
					.getUriForFile(this,
							getApplicationContext().getPackageName()
									+ ".provider", file);
			// With EXTRA_OUTPUT, the camera saves the full image at cameraUri instead of returning
			// it in the result intent.
			cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
			startActivityForResult(cameraIntent, requestCameraCode);

		} else if (position == 0) {
			i = new Intent();
			// Any image type may be picked; the chosen URI comes back in onActivityResult under
			// requestGalleryCode.
			i.setType("image/*");
			i.setAction(Intent.ACTION_GET_CONTENT);
			startActivityForResult(i, requestGalleryCode);

		}

	}

	/**
	 * Measures the view at its current size exactly, lays it out at the origin and draws it into a
	 * same-sized bitmap. RGB_565 has no alpha channel and uses 2 bytes per pixel, so a 1080×1080
	 * canvas takes 2,332,800 bytes. The view must already have a size, because createBitmap
	 * rejects a width or height of 0.
	 */
	Bitmap captureView(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(v.getWidth(),
				View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(v.getHeight(),
				View.MeasureSpec.EXACTLY));
		v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
		Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
				Bitmap.Config.RGB_565);
		Canvas c = new Canvas(b);
		v.draw(c);
		return b;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// True for the items handled here; other items return what the superclass returns.
		boolean retValue = true;
		switch (item.getItemId()) {

		case android.R.id.home:

			// For example, the first tap makes the count 1 and nothing happens. The second tap
			// makes it 2, and the activity finishes.
			backPressCount++;

			if (backPressCount != 1) {
				finish();
			}

			break;

		// Same action as the custom bar's quotesaction button.
		case R.id.action_quetst: {
			loadFontGroups();
			showFontDialog();
			break;
		}
		// Same save sequence as the doneaction button: capture, JPEG write, media scan, toast,
		// then FinalActivity.
		case R.id.action_next: {
			if (currentBitmap != null && !currentBitmap.isRecycled()) {
				currentBitmap.recycle();

			}

			currentBitmap = captureView(canvasLayout);
			Log.d("final", "after:" + currentBitmap);
			Boolean isSDPresent = Environment.getExternalStorageState().equals(
					android.os.Environment.MEDIA_MOUNTED);
			if (isSDPresent) {
				String root = Environment.getExternalStorageDirectory()
						+ "/TypoGraphy";
				File myDir = new File(root);
				if (!myDir.exists()) {
					if (myDir.mkdir()) {

					} else {

					}
				}

				// Same midnight-relative millisecond name as in onClick.
				final Calendar cal = Calendar.getInstance();
				String fname = ((cal.get(Calendar.DST_OFFSET) + cal
						.get(Calendar.ZONE_OFFSET) + cal.getTimeInMillis()) % (1000 * 60 * 60 * 24))
						+ ".jpg";
				ByteArrayOutputStream stream = new ByteArrayOutputStream();
				currentBitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
				File file = new File(myDir.toString(), fname);
				outputUri = Uri.fromFile(file);
				// If the write fails, the stack trace is printed, a toast is shown and break
				// leaves the switch before the scan and FinalActivity.
				try (FileOutputStream out = new FileOutputStream(file)) {
					out.write(stream.toByteArray());
					out.flush();
				} catch (IOException e) {
					e.printStackTrace();
					Toast.makeText(this, "Could not save!!", Toast.LENGTH_SHORT).show();
					break;
				}

				// Tell the media scanner about the new file so that it is
				// immediately available to the user.
				MediaScannerConnection.scanFile(this,
						new String[] { Environment.getExternalStorageDirectory()
								+ "/TypoGraphy/" + fname },
						new String[] { "image/*" }, null);
				Toast.makeText(this, "saved to:" + myDir, Toast.LENGTH_LONG)
						.show();
				Intent finalIntent = new Intent(this, FinalActivity.class);
				finalIntent.putExtra("imageuri", outputUri.toString());
				startActivity(finalIntent);
			} else {
				Toast.makeText(this, "You Dont have SD card!!",
						Toast.LENGTH_SHORT).show();
			}
			break;
		}

		default:
			// Items not listed here are passed to AppCompatActivity.
			retValue = super.onOptionsItemSelected(item);
		}
		return retValue;
	}

	/**
	 * Handles taps on the sticker grid by adding the tapped sticker to the canvas.
	 */
	class GridItemClickListener implements AdapterView.OnItemClickListener {

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position,
				long id) {
			Drawable drawable = getResources().getDrawable(
					baseballIds[position]);
			// The id comes from the grid's adapter, so it follows whichever style selectGroup set
			// last.
			Integer resourceId = (Integer) parent.getItemAtPosition(position);
			addSticker(resourceId);
			// Dismisses the dialog field created in onCreate.
			dialog.dismiss();

			Html.ImageGetter imageGetter = new Html.ImageGetter() {
				@Override
				public Drawable getDrawable(String source) {
					drawable.setBounds(0, 0, drawable.getIntrinsicWidth(),
							drawable.getIntrinsicHeight());
					return drawable;
				}
			};

		}
	}
}
