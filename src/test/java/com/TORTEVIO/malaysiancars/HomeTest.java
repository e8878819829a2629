/*
 * Checks the launcher entry. start() confirms that the manifest's launcher is Home, collects the
 * visible texts depth-first and renders the screen at 480x800 into a PNG. The other test confirms
 * that each of Home's four buttons opens its screen or dialog.
 */
package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;

public class HomeTest extends AppTest {

	/** The start: the launcher opens Home; its screen is printed and drawn to target/home.png. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void start() throws Exception {
		Activity home = launch();
		assertTrue(home instanceof Home);
		View root = home.getWindow().getDecorView();
		StringBuilder screen = new StringBuilder();
		texts(root, screen);
		System.out.println("Home screen:" + screen);
		// Each visible TextView adds " | " before its text, which explains the leading separator;
		// the title comes first.
		assertEquals(" | Malaysian Cars | Search | Settings | Favourites | Login", screen.toString());
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		try (FileOutputStream out = new FileOutputStream("target/home.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
	}

	private static void texts(View v, StringBuilder out) {
		// A hidden view is skipped together with all of its children.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView)
			out.append(" | ").append(((TextView) v).getText());
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				texts(((ViewGroup) v).getChildAt(i), out);
	}

	@Test
	public void eachEntryOpensItsScreen() throws Exception {
		Activity home = launch();
		click(home, R.id.imgbtn_search_home_x);
		next(home, Search.class);
		click(home, R.id.imgbtn_setting_hone_x);
		next(home, Setting.class);
		click(home, R.id.imgbtn_viewd_home_x);
		next(home, Viewed.class);
		click(home, R.id.imgbtn_login_home);
		// The login dialog opens because the base class's @Before sets Home.username to null.
		assertTrue(dialog().isShowing());
		assertTrue(dialog().findViewById(R.id.et_username_login) != null);
	}
}
