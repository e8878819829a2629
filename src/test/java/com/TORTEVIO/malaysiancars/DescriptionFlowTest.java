/*
 * Drives DescriptionFlow from the launcher. Each test points Setting at a fresh region so that
 * only its own cars match. It stores sellers and cars through Services, then walks Home to Search
 * and taps a row to reach the flow. Helpers read the page counter, query the local likes table
 * through DBhelp, and fetch the bytes behind gallery URLs. App code and assertions share static
 * state in Setting, Services, Home.username and DescriptionFlow.id_position, so each step depends
 * on the ones before it.
 */
package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.DBhelp;
import com.TORTEVIO.malaysiancars.Services.Services;

import java.io.InputStream;
import java.net.URL;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class DescriptionFlowTest extends AppTest {

	/** Sets Setting's filters to a fresh region (so only this test's cars are listed), returns it. */
	private static String region() {
		// nanoTime makes the region unique per call, so cars stored by earlier tests in other
		// regions are never listed.
		Setting.str_area = "Rg" + System.nanoTime();
		Setting.sale_rent = "sale";
		Setting.new_old = "new";
		Setting.cheap_recent = "cheap";
		Setting.str_show_images = "show";
		return Setting.str_area;
	}

	/** Home -> Search -> tap row: the DescriptionFlow opened. */
	private static DescriptionFlow open(Activity home, int row, String... names) {
		click(home, R.id.imgbtn_search_home_x);
		Search search = next(home, Search.class);
		// Services.car_details is what Search loaded; column 3 holds the car name, in list order.
		assertEquals(names.length, Services.car_details.length);
		for (int i = 0; i < names.length; i++)
			assertEquals(names[i], Services.car_details[i][3]);
		ListView list = (ListView) search.findViewById(R.id.lv_carlist_search);
		// The row index serves as both position and id; no row view is needed for the click.
		list.performItemClick(null, row, row);
		return next(search, DescriptionFlow.class);
	}

	private static String counter(Activity d) {
		// Joins the two counter labels, for example "2 of 3" on the middle of three cars.
		return text(d, R.id.txt_start_xml) + " of " + text(d, R.id.txt_end_xml);
	}

	private static boolean liked(Activity a, String carid) {
		DBhelp db = new DBhelp(a).open();
		// DBhelp.db is the static database opened by open(); the car id is bound as a query
		// parameter.
		Cursor c = DBhelp.db.rawQuery("select * from carsid_table where car_id=?", new String[] { carid });
		boolean found = c.getCount() > 0;
		c.close();
		db.close();
		return found;
	}

	private static void clearLikes(Activity a) {
		DBhelp db = new DBhelp(a).open();
		// Deleting every row makes each car start on "Like" whatever earlier tests left behind.
		DBhelp.db.delete("carsid_table", null, null);
		db.close();
	}

	private static byte[] get(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}

	private static void imageTap(DescriptionFlow d) {
		// Looked up through the flow's current page, because a swipe replaces the page view.
		click(d.findViewById(R.id.viewflow).findViewById(R.id.img_cardetails));
	}

	private static Dialog mail(DescriptionFlow d, String name, String email, String phone, String msg) {
		click(d, R.id.btn_email);
		Dialog m = dialog();
		type(m, R.id.et_name_dial_mail, name);
		type(m, R.id.et_email_dial_mail, email);
		type(m, R.id.et_number_dial_mail, phone);
		type(m, R.id.et_subject_dial_mail, msg);
		click(m, R.id.bt_submit_dial_mail);
		return m;
	}

	/** Swipe with the counter, Call, Like/Unlike, image gallery and Email, for the car on screen. */
	@Test
	public void carDetails() throws Exception {
		// The two sellers get different mobiles, so the number Call dials shows which car is on
		// screen.
		String reg = region(), s1 = seller("pw1", "0111111111"), s2 = seller("pw1", "0122222222");
		String a = car(s1, "CarA" + reg, "sale", "new", "1000", reg);
		String b = car(s2, "CarB" + reg, "sale", "new", "2000", reg);
		car(s2, "CarC" + reg, "sale", "new", "3000", reg);
		// Distinct payloads let the gallery's order be checked by content rather than by URL.
		byte[] one = "first-image".getBytes(), two = "second-image".getBytes();
		image(a, one);
		image(a, two);
		Activity home = launch();
		clearLikes(home);
		// Row 1 is tapped, so the counter reads "2 of 3" while id_position is the zero-based 1.
		DescriptionFlow d = open(home, 1, "CarA" + reg, "CarB" + reg, "CarC" + reg);
		assertEquals("2 of 3", counter(d));
		assertEquals(1, DescriptionFlow.id_position);
		View flow = d.findViewById(R.id.viewflow);
		assertNotNull("the car's picture lands", ((ImageView) flow.findViewById(R.id.img_cardetails)).getDrawable());
		// From the middle, one swipe next reaches the last car; two swipes back land on CarA,
		// seller s1's car.
		swipe(flow, true);
		assertEquals("3 of 3", counter(d));
		assertEquals(2, DescriptionFlow.id_position);
		swipe(flow, false);
		assertEquals("2 of 3", counter(d));
		swipe(flow, false);
		assertEquals("1 of 3", counter(d));
		assertEquals(0, DescriptionFlow.id_position);
		assertEquals("CarA" + reg, ((TextView) flow.findViewById(R.id.tv_titel_cardetails)).getText().toString());

		click(d, R.id.btn_call);
		Intent call = shadowOf(d).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		// s1's mobile proves that Call uses the seller of the car shown.
		assertEquals("tel:0111111111", call.getDataString());

		assertEquals("Like", text(d, R.id.btn_likes));
		click(d, R.id.btn_likes);
		assertEquals("Unlike", text(d, R.id.btn_likes));
		// Only the car on screen is stored; b stays unliked.
		assertTrue(liked(d, a));
		assertFalse(liked(d, b));
		click(d, R.id.btn_likes);
		assertEquals("Like", text(d, R.id.btn_likes));
		assertFalse(liked(d, a));

		imageTap(d);
		Dialog g = dialog();
		WebView web = (WebView) g.findViewById(R.id.img_dg);
		TextView total = (TextView) g.findViewById(R.id.tv_total_img_x);
		// The gallery opens on the first image; the WebView's last URL is fetched and compared
		// with the uploaded bytes.
		assertEquals("1 of 2", total.getText().toString());
		assertArrayEquals(one, get(shadowOf(web).getLastLoadedUrl()));
		click(g, R.id.imgbt_next_dg);
		assertEquals("2 of 2", total.getText().toString());
		assertArrayEquals(two, get(shadowOf(web).getLastLoadedUrl()));
		click(g, R.id.imgbt_priv_dg);
		assertEquals("1 of 2", total.getText().toString());
		assertArrayEquals(one, get(shadowOf(web).getLastLoadedUrl()));

		mail(d, "Buyer", "buyer@mail.com", "0198765432", "Is it available");
		assertEquals("inserted sucessfully", toast());
		// Setting Home.username directly queries responses as s1 without a login; column 6 is the
		// car id and column 5 the message.
		Home.username = s1;
		Services.get_ViewResponse_data();
		assertEquals("true", Services.result);
		assertEquals(1, ViewResponse.view_response.length);
		assertEquals(a, ViewResponse.view_response[0][6]);
		assertEquals("Is it available", ViewResponse.view_response[0][5]);
		Home.username = s2;
		Services.get_ViewResponse_data();
		// s2 gets "false", so the message reached only the seller of the car shown.
		assertEquals("false", Services.result);
	}

	/** Viewed lists the liked cars only; with none liked it says "No favourite cars". */
	@Test
	public void favourites() throws Exception {
		String reg = region(), s = seller("pw1");
		String a = car(s, "FavA" + reg, "sale", "new", "1000", reg);
		car(s, "FavB" + reg, "sale", "new", "2000", reg);
		String c = car(s, "FavC" + reg, "sale", "new", "3000", reg);
		Activity home = launch();
		clearLikes(home);
		click(home, R.id.imgbtn_viewd_home_x);
		next(home, Viewed.class);
		assertEquals("No favourite cars", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		DescriptionFlow d = open(home, 0, "FavA" + reg, "FavB" + reg, "FavC" + reg);
		// Likes the first car, swipes twice to the third and likes it, so the middle car is never
		// liked.
		click(d, R.id.btn_likes);
		View flow = d.findViewById(R.id.viewflow);
		swipe(flow, true);
		swipe(flow, true);
		click(d, R.id.btn_likes);
		assertTrue(liked(d, a) && liked(d, c));

		click(home, R.id.imgbtn_viewd_home_x);
		Viewed v = next(home, Viewed.class);
		ListView list = (ListView) v.findViewById(R.id.lv_carlist_search);
		Set<String> shown = new HashSet<>();
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			shown.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(R.id.tv_name)).getText().toString());
		assertEquals(Set.of("FavA" + reg, "FavC" + reg), shown);
	}

	/** The mail form's checks send nothing; a car without images says so on the image tap. */
	@Test
	public void mailChecksAndNoImages() throws Exception {
		String reg = region(), s = seller("pw1");
		car(s, "Bare" + reg, "sale", "new", "1000", reg);
		DescriptionFlow d = open(launch(), 0, "Bare" + reg);

		// An empty name sets an error on the field; each later form fixes the previous fault and
		// breaks one other field.
		Dialog m = mail(d, "", "buyer@mail.com", "0198765432", "Hello");
		assertEquals("Enter name", ((EditText) m.findViewById(R.id.et_name_dial_mail)).getError().toString());
		mail(d, "Buyer", "buyer-at-mail", "0198765432", "Hello");
		assertEquals("Enter valid email", toast());
		mail(d, "Buyer", "buyer@mail.com", "01987", "Hello");
		assertEquals("Invalid mobile number", toast());
		// None of the three rejected forms stored a response for this seller.
		Home.username = s;
		Services.get_ViewResponse_data();
		assertEquals("false", Services.result);

		imageTap(d);
		assertEquals("Images are not available", toast());
	}
}
