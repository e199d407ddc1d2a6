/*
 * Robolectric tests that drive MainActivity as a user would: the font dialog and letter grid,
 * stickers added to the square canvas, dragged, or deleted by a still hold, the background strip
 * with gallery and camera picks routed through PicResize_TextActivity, and saving the canvas as a
 * JPEG that FinalActivity then shows. Helpers fire real clicks, touch events and looper time
 * instead of calling activity methods directly. Dialogs, toasts, started intents and media scans
 * are read back through Robolectric shadows. Colours are compared by one sample pixel, because
 * each drawable used here is a single solid colour.
 */
package me.typo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.app.ActionBar;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.time.LocalTime;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	/**
	 * setup() takes the activity through create, start, resume and visible, so views are laid out
	 * and the options menu exists before a test inspects them.
	 */
	private MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void startShowsTheScreenTheFontDialogAndTheTutorialOnce() {
		MainActivity activity = start();
		ActionBar bar = activity.getSupportActionBar();
		assertEquals("TypoGraphy", bar.getTitle());
		assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
		assertTrue(shadowOf(activity).getOptionsMenu().findItem(R.id.action_next).isVisible());
		View canvas = activity.findViewById(R.id.main_relativeView);
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		// The canvas is a square whose side is the screen width.
		assertEquals(screenWidth, canvas.getWidth());
		assertEquals(screenWidth, canvas.getHeight());
		GridView grid = activity.findViewById(R.id.smily_grid);
		assertEquals(26, grid.getAdapter().getCount());
		// Grid position 25 holds the 26th drawable of the default set, since positions count from
		// 0 and drawable numbers from 1.
		assertEquals(R.drawable.cfont_baseball26, grid.getAdapter().getItem(25));
		assertEquals(25, ((Gallery) activity.findViewById(R.id.gallery)).getCount());
		Dialog fonts = ShadowDialog.getLatestDialog();
		assertTrue(fonts.isShowing());
		ExpandableListView list = fonts.findViewById(R.id.id_list_view);
		assertEquals(30, list.getExpandableListAdapter().getGroupCount());

		View tutorial = activity.findViewById(R.id.tut_relative);
		assertEquals(View.VISIBLE, tutorial.getVisibility());
		activity.findViewById(R.id.crossbutton).performClick();
		assertNotEquals(View.VISIBLE, tutorial.getVisibility());
		// A second, fresh activity no longer shows the tutorial, so the dismissal outlives the
		// activity that recorded it.
		assertNotEquals(View.VISIBLE, start().findViewById(R.id.tut_relative).getVisibility());
	}

	/** The colour of a drawable resource, each placeholder being one solid colour. */
	private static int colorOf(MainActivity activity, int resourceId) {
		return BitmapFactory.decodeResource(activity.getResources(), resourceId).getPixel(0, 0);
	}

	private static int colorOf(View view) {
		// Assumes the background is a BitmapDrawable; any other drawable fails the test with a
		// ClassCastException.
		return ((BitmapDrawable) view.getBackground()).getBitmap().getPixel(0, 0);
	}

	private static ImageView lastSticker(MainActivity activity) {
		RelativeLayout canvas = activity.findViewById(R.id.main_relativeView);
		// Stickers are appended to the canvas, so the newest one is its last child.
		return (ImageView) canvas.getChildAt(canvas.getChildCount() - 1);
	}

	private static void tapGrid(MainActivity activity, int position) {
		GridView grid = activity.findViewById(R.id.smily_grid);
		// Goes through the grid's item-click listener with the child view at that position and a
		// row id of 0.
		grid.performItemClick(grid.getChildAt(position), position, 0);
	}

	private static void touch(View sticker, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		// Down time and event time are both now and meta state is 0; dispatchTouchEvent hands the
		// coordinates to the sticker as given.
		sticker.dispatchTouchEvent(MotionEvent.obtain(now, now, action, x, y, 0));
	}

	private static void drag(View sticker, float fromX, float fromY, float toX, float toY) {
		touch(sticker, MotionEvent.ACTION_DOWN, fromX, fromY);
		// The extra MOVE at the start point makes a zero-length first step before the real move.
		touch(sticker, MotionEvent.ACTION_MOVE, fromX, fromY);
		touch(sticker, MotionEvent.ACTION_MOVE, toX, toY);
		touch(sticker, MotionEvent.ACTION_UP, toX, toY);
	}

	private static void idle(long millis) {
		// Advances the paused main looper's clock, running tasks due within that time; idle(0)
		// runs only the tasks already due.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	@Test
	public void selectingAStripEntryPreviewsItsBackground() {
		MainActivity activity = start();
		Gallery gallery = activity.findViewById(R.id.gallery);
		View switcher = activity.findViewById(R.id.switcher);
		// Strip position 5 previews mm_background_4 and position 1 icon_512, so strip positions
		// don't match the background numbers.
		gallery.setSelection(5);
		// The selection change is handled on a later looper pass, so the queue is drained before
		// the switcher is read.
		idle(0);
		assertEquals(colorOf(activity, R.drawable.mm_background_4), colorOf(switcher));
		gallery.setSelection(1);
		idle(0);
		assertEquals(colorOf(activity, R.drawable.icon_512), colorOf(switcher));
	}

	@Test
	public void fontDialogShowsAStyleInTheGridOrAddsOneOfItsLetters() {
		MainActivity activity = start();
		Dialog first = ShadowDialog.getLatestDialog();
		GridView grid = activity.findViewById(R.id.smily_grid);
		// Style 3 fills the grid with the cfont_color letters and style 29 with the sfont_simple
		// ones, and both sets still hold 26 letters.
		for (int style : new int[] { 3, 29 }) {
			shadowOf(activity).clickMenuItem(R.id.action_quetst);
			Dialog fonts = ShadowDialog.getLatestDialog();
			// Each menu click builds a new dialog rather than showing the first one again.
			assertNotEquals(first, fonts);
			ExpandableListView list = fonts.findViewById(R.id.id_list_view);
			assertEquals(30, list.getExpandableListAdapter().getGroupCount());
			// With every group collapsed, flat position equals group index, so a click at position
			// style picks that group.
			list.performItemClick(null, style, style);
			assertFalse(fonts.isShowing());
			assertEquals(26, grid.getAdapter().getCount());
			assertEquals(style == 3 ? R.drawable.cfont_color1 : R.drawable.sfont_simple1,
					grid.getAdapter().getItem(0));
		}

		shadowOf(activity).clickMenuItem(R.id.action_quetst);
		Dialog fonts = ShadowDialog.getLatestDialog();
		ExpandableListView list = fonts.findViewById(R.id.id_list_view);
		list.expandGroup(8);
		// Expanding group 8 places its children right after it, so with groups 0 to 7 collapsed
		// child 4 sits at flat position 8 + 1 + 4 = 13; it is computed here rather than
		// hard-coded.
		int letter = list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(8, 4));
		list.performItemClick(null, letter, 4);
		// Child 4 of group 8 adds cfont_furts5: child indices count from 0, drawable numbers from
		// 1.
		assertEquals(colorOf(activity, R.drawable.cfont_furts5), colorOf(lastSticker(activity)));
		assertFalse(fonts.isShowing());
	}

	@Test
	public void tappingTheGridAddsALetterOfTheSetItShows() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(R.id.action_quetst);
		((ExpandableListView) ShadowDialog.getLatestDialog().findViewById(R.id.id_list_view))
				.performItemClick(null, 1, 1);
		// Style 1 is the cfont_animal set, so grid position 2 adds animal3 and position 3 adds
		// animal4.
		tapGrid(activity, 2);
		ImageView first = lastSticker(activity);
		tapGrid(activity, 3);
		// Lets the second sticker be laid out before its position is read.
		idle(0);
		ImageView second = lastSticker(activity);
		assertEquals(colorOf(activity, R.drawable.cfont_animal3), colorOf(first));
		assertEquals(colorOf(activity, R.drawable.cfont_animal4), colorOf(second));
		// Every sticker gets a view id of its own.
		assertNotEquals(first.getId(), second.getId());
		// New stickers appear at the canvas's top-left corner.
		assertEquals(0, second.getLeft());
		assertEquals(0, second.getTop());
	}

	@Test
	public void draggingMovesAStickerByTheFingersTravel() {
		MainActivity activity = start();
		tapGrid(activity, 0);
		ImageView first = lastSticker(activity);
		tapGrid(activity, 1);
		ImageView second = lastSticker(activity);
		drag(first, 100, 100, 160, 120);
		drag(first, 200, 200, 210, 230);
		drag(second, 50, 50, 60, 80);
		RelativeLayout.LayoutParams firstParams = (RelativeLayout.LayoutParams) first.getLayoutParams();
		RelativeLayout.LayoutParams secondParams = (RelativeLayout.LayoutParams) second.getLayoutParams();
		// Each drag adds the finger's travel to the margins, starting from 0: the first sticker
		// moves (160-100)+(210-200)=70 across and (120-100)+(230-200)=50 down, the second 10 and
		// 30, whatever the absolute touch points.
		assertEquals(70, firstParams.leftMargin);
		assertEquals(50, firstParams.topMargin);
		assertEquals(10, secondParams.leftMargin);
		assertEquals(30, secondParams.topMargin);
	}

	@Test
	public void holdingAStickerStillForASecondAsksToDeleteIt() {
		MainActivity activity = start();
		ImageView sticker = null;
		// The first round answers yes and the second no, each on a newly added sticker.
		for (boolean yes : new boolean[] { true, false }) {
			tapGrid(activity, 0);
			sticker = lastSticker(activity);
			// One MOVE with no DOWN, then a second of looper time, is enough to raise the
			// question.
			touch(sticker, MotionEvent.ACTION_MOVE, 10, 10);
			idle(1000);
			AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals("Delete this sticker?", shadowOf(ask).getMessage());
			ask.getButton(yes ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE)
					.performClick();
			idle(0);
			// Yes hides the sticker with GONE, leaving it a child of the canvas; no leaves it
			// visible.
			assertEquals(yes ? View.GONE : View.VISIBLE, sticker.getVisibility());
			// The UP ends the hold before the next round.
			touch(sticker, MotionEvent.ACTION_UP, 10, 10);
		}

		// Forgets earlier dialogs, so the null at the end shows that no new one appeared.
		ShadowAlertDialog.reset();
		touch(sticker, MotionEvent.ACTION_MOVE, 10, 10);
		// A 20-pixel move within the second stops the hold, and the drag below ends with UP before
		// its second passes, so neither raises a dialog.
		touch(sticker, MotionEvent.ACTION_MOVE, 30, 10);
		idle(1000);
		touch(sticker, MotionEvent.ACTION_UP, 30, 10);
		drag(sticker, 30, 10, 30, 10);
		idle(1000);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void theSecondPressOnHomeClosesTheScreen() {
		MainActivity activity = start();
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertFalse(activity.isFinishing());
		shadowOf(activity).clickMenuItem(android.R.id.home);
		assertTrue(activity.isFinishing());
	}

	private static Intent tapStrip(MainActivity activity, int position) {
		Gallery gallery = activity.findViewById(R.id.gallery);
		// The clicked position goes in as both position and id, and the intent returned is removed
		// from the shadow's queue of started activities.
		gallery.performItemClick(gallery.getChildAt(position), position, position);
		return shadowOf(activity).getNextStartedActivityForResult().intent;
	}

	private static void writePicture(OutputStream out, int color) throws Exception {
		// A solid 40x30 image, so any pixel gives the colour; quality 100 keeps JPEG drift small.
		// The stream is closed here, although the caller opened it.
		Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
		picture.eraseColor(color);
		picture.compress(Bitmap.CompressFormat.JPEG, 100, out);
		out.close();
	}

	/** Hands the resize request that MainActivity started to PicResize_TextActivity and back. */
	private static void resize(MainActivity activity) {
		Intent resize = shadowOf(activity).getNextStartedActivityForResult().intent;
		// MainActivity must already have started PicResize_TextActivity; that same intent is
		// replayed into a real instance of it.
		assertEquals(PicResize_TextActivity.class.getName(), resize.getComponent().getClassName());
		Activity resizer = Robolectric.buildActivity(PicResize_TextActivity.class, resize).setup()
				.get();
		// Only the result code goes back, with null data, so the picture reaches MainActivity
		// through the static resizedBitmap.
		shadowOf(activity).receiveResult(resize, shadowOf(resizer).getResultCode(), null);
	}

	/** Checks the canvas background is a screen-wide square of about the given colour. */
	private static void assertBackground(MainActivity activity, int color) {
		Bitmap background = ((BitmapDrawable) activity.findViewById(R.id.switcher).getBackground())
				.getBitmap();
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		assertEquals(width, background.getWidth());
		assertEquals(width, background.getHeight());
		// Only the centre pixel is sampled.
		assertNear(color, background.getPixel(width / 2, width / 2));
	}

	/** JPEG and the canvas's RGB_565 shift colours a little. */
	private static void assertNear(int expected, int pixel) {
		// Each channel must lie within 11 of the expected value: expected red 255 passes for 244
		// but not for 243.
		assertTrue(Math.abs(Color.red(pixel) - Color.red(expected)) < 12
				&& Math.abs(Color.green(pixel) - Color.green(expected)) < 12
				&& Math.abs(Color.blue(pixel) - Color.blue(expected)) < 12);
	}

	@Test
	public void aPhotoFromTheDeviceGalleryBecomesTheBackground() throws Exception {
		MainActivity activity = start();
		File picture = File.createTempFile("picked", ".jpg");
		writePicture(new FileOutputStream(picture), Color.RED);
		// Strip position 0 asks for any image through GET_CONTENT.
		Intent pick = tapStrip(activity, 0);
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// The picked file's Uri comes back as result data, and MainActivity keeps it on the
		// Application before asking for the resize.
		shadowOf(activity).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(picture)));
		assertEquals(Uri.fromFile(picture),
				ReflectionHelpers.getField(activity.getApplication(), "imageUri"));
		resize(activity);
		assertBackground(activity, Color.RED);
	}

	@Test
	public void aPhotoFromTheCameraBecomesTheBackground() throws Exception {
		MainActivity activity = start();
		// Position 1 opens the camera with an output Uri from the app's own provider; the test
		// plays the camera by writing a green picture there, then answers RESULT_OK with no data.
		Intent shoot = tapStrip(activity, 1);
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shoot.getAction());
		Uri output = shoot.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("me.typo.provider", output.getAuthority());
		assertTrue(output.getPath().endsWith("/temp.jpeg"));
		writePicture(activity.getContentResolver().openOutputStream(output), Color.GREEN);
		shadowOf(activity).receiveResult(shoot, Activity.RESULT_OK, null);
		resize(activity);
		assertBackground(activity, Color.GREEN);
	}

	@Test
	public void aCancelledOrUnreadablePhotoLeavesTheBackground() {
		MainActivity activity = start();
		View switcher = activity.findViewById(R.id.switcher);
		Object background = switcher.getBackground();
		// A cancelled pick starts no resize.
		shadowOf(activity).receiveResult(tapStrip(activity, 0), Activity.RESULT_CANCELED, null);
		assertNull(shadowOf(activity).getNextStartedActivityForResult());
		// An unreadable file still goes through the resize, which leaves resizedBitmap null, and
		// the switcher keeps the very same background object.
		shadowOf(activity).receiveResult(tapStrip(activity, 0), Activity.RESULT_OK,
				new Intent().setData(Uri.fromFile(new File("missing.jpg"))));
		resize(activity);
		assertNull(PicResize_TextActivity.resizedBitmap);
		assertEquals(background, switcher.getBackground());
	}

	/** Shows background 4 on the canvas, saves it and gives the intent that opens FinalActivity. */
	private static Intent save(MainActivity activity) {
		((Gallery) activity.findViewById(R.id.gallery)).setSelection(5);
		// Drains the looper so the selected background is set before the save runs from the menu.
		idle(0);
		shadowOf(activity).clickMenuItem(R.id.action_next);
		// Null when the save started no activity.
		return shadowOf(activity).getNextStartedActivity();
	}

	@Test
	public void savingWritesTheCanvasAsAJpeg() throws Exception {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = start();
		// Sticker 0 is added and then deleted by a hold answered yes, while sticker 1 is dragged
		// to margins 100,100. Pixel 24,24 must then show the background, not the deleted sticker,
		// and pixel 124,124 must show baseball2.
		tapGrid(activity, 0);
		ImageView deleted = lastSticker(activity);
		tapGrid(activity, 1);
		drag(lastSticker(activity), 0, 0, 100, 100);
		touch(deleted, MotionEvent.ACTION_MOVE, 0, 0);
		idle(1000);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The file name must be milliseconds since local midnight, which is bracketed here by
		// readings taken before and after the save.
		long before = LocalTime.now().toNanoOfDay() / 1000000;
		Intent shown = save(activity);
		long after = LocalTime.now().toNanoOfDay() / 1000000;

		File file = new File(Uri.parse(shown.getStringExtra("imageuri")).getPath());
		assertEquals(new File(Environment.getExternalStorageDirectory(), "TypoGraphy"),
				file.getParentFile());
		long name = Long.parseLong(file.getName().replace(".jpg", ""));
		assertTrue(before <= name && name <= after);
		byte[] bytes = Files.readAllBytes(file.toPath());
		// Every JPEG file starts with the bytes FF D8.
		assertEquals(0xFFD8, (bytes[0] & 0xFF) << 8 | bytes[1] & 0xFF);
		Bitmap image = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
		View canvas = activity.findViewById(R.id.main_relativeView);
		assertEquals(canvas.getWidth(), image.getWidth());
		assertEquals(canvas.getHeight(), image.getHeight());
		assertNear(colorOf(activity, R.drawable.mm_background_4), image.getPixel(24, 24));
		assertNear(colorOf(activity, R.drawable.cfont_baseball2), image.getPixel(124, 124));
		// The saved file is handed to the media scanner.
		assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(file.getPath()));
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("saved to:"));
		assertEquals(FinalActivity.class.getName(), shown.getComponent().getClassName());
	}

	@Test
	public void withoutStorageSavingOnlySaysSo() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		MainActivity activity = start();
		// With storage removed the save starts nothing, only shows a toast, and creates no folder.
		assertNull(save(activity));
		assertEquals("You Dont have SD card!!", ShadowToast.getTextOfLatestToast());
		assertFalse(new File(Environment.getExternalStorageDirectory(), "TypoGraphy").exists());
	}

	@Test
	public void theFinalScreenShowsTheSavedImage() {
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		MainActivity activity = start();
		// The intent from a real save is replayed into FinalActivity, whose only content is one
		// ImageView.
		Activity last = Robolectric.buildActivity(FinalActivity.class, save(activity)).setup().get();
		ImageView shown = (ImageView) ((ViewGroup) last.findViewById(android.R.id.content))
				.getChildAt(0);
		Bitmap image = ((BitmapDrawable) shown.getDrawable()).getBitmap();
		assertEquals(activity.findViewById(R.id.main_relativeView).getWidth(), image.getWidth());
		assertNear(colorOf(activity, R.drawable.mm_background_4), image.getPixel(24, 24));
	}
}
