package me.typo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.Gallery;
import android.widget.GridView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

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
		assertEquals(screenWidth, canvas.getWidth());
		assertEquals(screenWidth, canvas.getHeight());
		GridView grid = activity.findViewById(R.id.smily_grid);
		assertEquals(26, grid.getAdapter().getCount());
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
		assertNotEquals(View.VISIBLE, start().findViewById(R.id.tut_relative).getVisibility());
	}
}
