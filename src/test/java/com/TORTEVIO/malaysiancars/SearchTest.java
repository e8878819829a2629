/*
 * Tests Search through Home. filters writes Setting's statics directly before Search opens. rows
 * reads back each adapter row as "make, name | price | region". The tests cover paging in tens
 * with Show more and Prev, the filters as Search shows and sends them, settings kept across
 * reopening, and the dialog for an empty first page.
 */
package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.Services;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SearchTest extends AppTest {

	private static void filters(String newOld, String cheapRecent, String saleRent, String area) {
		Setting.new_old = newOld;
		Setting.cheap_recent = cheapRecent;
		Setting.sale_rent = saleRent;
		Setting.str_area = area;
		// Images are hidden unless a test turns them back on.
		Setting.temp = "All";
		Setting.str_show_images = "hide";
	}

	private static Activity openSearch(Activity home) {
		click(home, R.id.imgbtn_search_home_x);
		return next(home, Search.class);
	}

	/** The rows the list shows: "make, name | price | region". */
	private static List<String> rows(Activity search) {
		ListView lv = (ListView) search.findViewById(R.id.lv_carlist_search);
		List<String> out = new ArrayList<>();
		// The adapter check yields an empty list when Search never sets one, as in the no-cars
		// case.
		for (int i = 0; lv.getAdapter() != null && i < lv.getAdapter().getCount(); i++) {
			View v = lv.getAdapter().getView(i, null, lv);
			out.add(((TextView) v.findViewById(R.id.tv_name)).getText() + " | "
					+ ((TextView) v.findViewById(R.id.tv_rate)).getText() + " | "
					+ ((TextView) v.findViewById(R.id.tv_room)).getText());
		}
		return out;
	}

	/** Search by new + sale + region, cheap first, ten a page, Show more / Prev, and a tap on a row. */
	@Test
	public void searchPagesCarsByTheFilters() throws Exception {
		String region = "Zone" + System.nanoTime();
		filters("new", "cheap", "sale", region);
		String s = seller("pw1");
		// Twelve shuffled prices. Cheap-first order must give 1000 to 10000 on page one and 11000
		// and 12000 on page two. The used and rent cars at 100 and 200 must be filtered out
		// despite being cheaper.
		int[] prices = { 7, 3, 12, 1, 9, 5, 11, 2, 10, 4, 8, 6 };
		for (int p : prices)
			car(s, region + "-" + p, "sale", "new", p + "000", region);
		car(s, region + "-used", "sale", "used", "100", region);
		car(s, region + "-rent", "rent", "new", "200", region);
		List<String> page1 = new ArrayList<>(), page2 = new ArrayList<>();
		for (int p = 1; p <= 12; p++)
			(p <= 10 ? page1 : page2).add("Proton, " + region + "-" + p + " | " + p + "000 | " + region);

		Activity search = openSearch(launch());
		assertEquals(page1, rows(search));
		assertEquals("0  -  10", text(search, R.id.tv_range_searc_x));
		View prev = search.findViewById(R.id.btn_prev_search_x);
		// On the first page Prev is not clickable.
		assertFalse(prev.isClickable());

		click(search, R.id.btn_showmore_search_x);
		assertEquals("11  -  20", text(search, R.id.tv_range_searc_x));
		assertEquals(page2, rows(search));
		assertTrue("Prev must be clickable after Show more", prev.isClickable());

		// The third page is empty, so the toast appears and both the range and the rows stay on
		// page two.
		click(search, R.id.btn_showmore_search_x);
		assertEquals("No more cars", toast());
		assertEquals("11  -  20", text(search, R.id.tv_range_searc_x));
		assertEquals(page2, rows(search));

		click(prev);
		assertEquals("0  -  10", text(search, R.id.tv_range_searc_x));
		assertEquals(page1, rows(search));
		assertFalse(prev.isClickable());

		ListView lv = (ListView) search.findViewById(R.id.lv_carlist_search);
		// On page one, row 3 is the fourth-cheapest car, priced 4000 and named region-4.
		lv.performItemClick(lv.getAdapter().getView(3, null, lv), 3, 3);
		assertEquals(3, Search.position_int);
		assertEquals(region + "-4", Services.car_details[Search.position_int][3]);
		assertEquals(DescriptionFlow.class.getName(),
				shadowOf(search).getNextStartedActivity().getComponent().getClassName());
	}

	/** Setting's choices are kept, shown by Search and used in its request; they come back on reopening. */
	@Test
	public void settingsAreKeptAndUsedBySearch() throws Exception {
		// "all" for sale/rent and area, so the Kuala Lumpur rent/used car can be stored and later
		// matched only by the choices made in Setting.
		filters("new", "cheap", "all", "all");
		Setting.str_show_images = "show";
		String name = "KL" + System.nanoTime();
		car(seller("pw2"), name, "rent", "used", "5000", "Kuala Lumpur");

		Activity home = launch();
		click(home, R.id.imgbtn_setting_hone_x);
		Activity setting = next(home, Setting.class);
		click(setting, R.id.radio_old);
		click(setting, R.id.radio_most);
		click(setting, R.id.radio_rent);
		click(setting, R.id.btn_area_Setting_x);
		ListView areas = (ListView) dialog().findViewById(R.id.lv_areas_x);
		// The area is found by its text, so the test does not depend on the list's order.
		int kl = -1;
		for (int i = 0; i < areas.getAdapter().getCount(); i++) {
			View v = areas.getAdapter().getView(i, null, areas);
			if (((TextView) v.findViewById(R.id.tv_spinner_text)).getText().toString().equals("Kuala Lumpur"))
				kl = i;
		}
		assertTrue("no \"Kuala Lumpur\" in the area list", kl >= 0);
		areas.performItemClick(areas.getAdapter().getView(kl, null, areas), kl, kl);
		// performItemClick does not idle the looper, unlike click.
		idle();
		assertEquals("Area : Kuala Lumpur", text(setting, R.id.btn_area_Setting_x));
		click(setting, R.id.tgl_btn_show_hide_x);
		assertEquals("hide", Setting.str_show_images);

		Activity search = openSearch(home);
		assertEquals("Area : Kuala Lumpur", text(search, R.id.tv_area_search_x));
		assertEquals("New/Used : used", text(search, R.id.tv_new_search_x));
		assertEquals("Sale/Rent : rent", text(search, R.id.tv_rent_sale_search_x));
		assertEquals("Cheap/Recent : recent", text(search, R.id.tv_cheap_serach_x));
		assertTrue(rows(search).contains("Proton, " + name + " | 5000 | Kuala Lumpur"));
		for (int i = 0; i < Services.car_details.length; i++) {
			String[] c = Services.car_details[i];
			// Every returned car must match all three filters; with "recent", column 1 must
			// strictly decrease down the list.
			assertEquals("rent used Kuala Lumpur", c[4] + " " + c[5] + " " + c[20]);
			if (i > 0) // recent: newest first
				assertTrue(Integer.parseInt(c[1]) < Integer.parseInt(Services.car_details[i - 1][1]));
		}

		// Resetting the statics mimics a fresh process, so the next Setting must restore the saved
		// choices on its own, as checked below.
		Setting.new_old = "new"; // a new process starts with the defaults
		Setting.cheap_recent = "cheap";
		Setting.sale_rent = "all";
		click(home, R.id.imgbtn_setting_hone_x);
		setting = next(home, Setting.class);
		assertEquals("used recent rent", Setting.new_old + " " + Setting.cheap_recent + " " + Setting.sale_rent);
		assertTrue(checked(setting, R.id.radio_old) && checked(setting, R.id.radio_most)
				&& checked(setting, R.id.radio_rent));
		// Unchecked matches the "hide" chosen above.
		assertFalse(checked(setting, R.id.tgl_btn_show_hide_x));
		assertEquals("Area : Kuala Lumpur", text(setting, R.id.btn_area_Setting_x));
		click(setting, R.id.tgl_btn_show_hide_x);
		assertEquals("show", Setting.str_show_images);
		click(setting, R.id.radio_all);

		search = openSearch(home);
		// The "all" choice is shown as "both".
		assertEquals("Sale/Rent : both", text(search, R.id.tv_rent_sale_search_x));
		assertTrue(rows(search).contains("Proton, " + name + " | 5000 | Kuala Lumpur"));
	}

	/** No cars on the first page: the dialog names the area, and its Settings button opens Setting. */
	@Test
	public void noCarsFoundShowsTheDialog() throws Exception {
		String area = "Nowhere" + System.nanoTime();
		// A unique area guarantees that no car matches.
		filters("new", "cheap", "all", area);
		Activity search = openSearch(launch());
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(d.isShowing());
		assertEquals("No cars found in " + area, shadowOf(d).getMessage().toString());
		assertTrue(rows(search).isEmpty());
		// The dialog's positive button must lead to Setting.
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		next(search, Setting.class);
	}
}
