/*
 * Drives the seller's car screens end to end under Robolectric: each test logs a seller in through
 * Home, opens a screen from the seller menu, fills its details, specifications and description
 * dialogs, then checks both the UI and what Services reads back afterwards. Image picking is
 * simulated by answering the app's gallery chooser with a content Uri that the nested Gallery
 * provider resolves to a file path. Several checks read static fields of the app classes
 * (InsertCarDetails.carid and img_count, UpdateCar.carid, img_count1 and update,
 * Services.car_details, Search.images_arry), so each assertion depends on the call that last
 * refreshed that field.
 */
package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.Services;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The seller uploads a car, updates his cars and reads the buyers' requests. */
public class SellerCarsTest extends AppTest {

	/** The gallery: answers a content:// Uri with its path as MediaStore's "_data", and /cloud with none. */
	public static class Gallery extends ContentProvider {
		/**
		 * Returning true reports the provider as loaded; it keeps no state, so there is nothing to
		 * set up.
		 */
		public boolean onCreate() {
			return true;
		}

		/**
		 * Every argument but the Uri is ignored: the cursor has one row whose _data is the Uri's
		 * path, so a Uri with path /tmp/gallery1/a.png gives /tmp/gallery1/a.png, while /cloud
		 * gives null, which the tests expect the app to refuse with the "Select an image from the
		 * gallery" toast.
		 */
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
			MatrixCursor c = new MatrixCursor(new String[] { "_data" });
			c.addRow(new Object[] { u.getPath().equals("/cloud") ? null : u.getPath() });
			return c;
		}

		/**
		 * Reports every Uri as a PNG image, whatever the file.
		 */
		public String getType(Uri u) {
			return "image/png";
		}

		/**
		 * The write operations below do nothing; the tests only read from this provider.
		 */
		public Uri insert(Uri u, ContentValues v) {
			return null;
		}

		public int delete(Uri u, String s, String[] a) {
			return 0;
		}

		public int update(Uri u, ContentValues v, String s, String[] a) {
			return 0;
		}
	}

	/**
	 * imageA and imageB are created fresh for each test by gallery(); cloud is never created on
	 * disk, and only its path /cloud reaches the provider.
	 */
	File imageA, imageB, cloud = new File("/cloud");

	@Before
	public void gallery() throws Exception {
		// Registers Gallery under the authority that pick() puts into its content Uris, so this
		// must run before any pick.
		Robolectric.setupContentProvider(Gallery.class, "sellercars.gallery");
		Path dir = Files.createTempDirectory("gallery");
		// Both images are copies of the same PNG and differ only in path; uploadCar stores both as
		// two images while a second pick of imageA is refused, so the duplicate check goes by
		// path, not content.
		imageA = Files.copy(Path.of("stubs/default_car_image.png"), dir.resolve("a.png")).toFile();
		imageB = Files.copy(Path.of("stubs/default_car_image.png"), dir.resolve("b.png")).toFile();
		// File.deleteOnExit deletes in reverse order of registration, so registering the directory
		// first lets both files go before it and the directory is empty when its turn comes.
		dir.toFile().deleteOnExit();
		imageA.deleteOnExit();
		imageB.deleteOnExit();
	}

	/** Logs a new seller in through Home's login dialog and taps the seller menu's entry. */
	private static Activity menu(String id, int entry) throws Exception {
		Activity home = launch();
		Dialog menu = login(home, id, "pw1234");
		assertEquals(id, Home.username);
		// home is returned rather than the new screen so the caller can fetch the activity the
		// menu entry started from home's shadow.
		click(menu, entry);
		return home;
	}

	/** Opens the single-choice dialog of the button and picks item i. */
	private static void choose(View button, int i) {
		click(button);
		// The latest alert dialog is the one the click just opened; clickOnItem picks by position,
		// not by label.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(i);
		idle();
	}

	/** Taps Upload image of the description dialog; the gallery answers with the file. */
	private static void pick(Activity a, Dialog desc, File f) {
		click(desc, R.id.btn_upload_image_x);
		ShadowActivity s = shadowOf(a);
		// The app starts a chooser; the GET_CONTENT request sits inside it as EXTRA_INTENT, which
		// the next line checks.
		Intent chooser = s.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
		// The result Uri is the gallery authority followed by the file's path, so cloud gives the
		// path /cloud; the result is delivered against the chooser intent the app started.
		s.receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://sellercars.gallery" + f)));
		idle();
	}

	/** Fills the details and specifications of InsertCarDetails; returns the description dialog. */
	private static Dialog details(Activity a, String name, String price) {
		// Per the row uploadCar reads back, the positions chosen here give year 2010, mileage 5
		// 000 - 9 999, type Sedan and transmission Manual; no model is chosen, so model is stored
		// empty.
		type(a, R.id.edt_carname_detailsxml, name);
		choose(a.findViewById(R.id.btn_make_detailsxml), 3);
		choose(a.findViewById(R.id.btn_regyr_detailsxml), 3);
		type(a, R.id.edt_price_detailsxml, price);
		click(a, R.id.rb_sale_detailsxml);
		click(a, R.id.rb_new_detailsxml);
		click(a, R.id.btn_next_detailsxml);
		// Next on the details screen opens the specifications dialog, whose own Next opens the
		// description dialog returned below, still unfilled.
		Dialog spec = dialog();
		choose(spec.findViewById(R.id.btn_milage_specificationsxml), 1);
		choose(spec.findViewById(R.id.btn_type_specificationsxml), 4);
		choose(spec.findViewById(R.id.btn_transmission_specificationsxml), 1);
		type(spec, R.id.edt_engcap_specificatiosxml, "1600");
		click(spec, R.id.imgbtn_red_specificationsxml);
		click(spec, R.id.btn_next_specificationsxml);
		return dialog();
	}

	private static int images(String carid) {
		// The field is static, so it is cleared first; a value left by an earlier call would
		// otherwise be counted for this car.
		Search.images_arry = null;
		Services.get_car_images(carid);
		// A null array counts as zero images.
		return Search.images_arry == null ? 0 : Search.images_arry.length;
	}

	private static <T extends Activity> T tap(Activity a, int list, int i, Class<T> cls) {
		// Clicks row i, then returns the activity of type cls that the click started.
		shadowOf((ListView) a.findViewById(list)).performItemClick(i);
		return next(a, cls);
	}

	@Test
	public void uploadCar() throws Exception {
		// nanoTime makes the car name distinct on each run, so the stored row can be matched to
		// this test.
		String id = seller("pw1234"), name = "Vios" + System.nanoTime();
		Activity home = menu(id, R.id.btn_upload_car_x);
		InsertCarDetails a = next(home, InsertCarDetails.class);
		Dialog desc = details(a, name, "45000");
		choose(desc.findViewById(R.id.btn_region_descriptionxml), 8);
		type(desc, R.id.edt_desc_descriptionxml, "One owner");
		pick(a, desc, imageA);
		pick(a, desc, imageB);
		// Clearing toasts here makes the assertNull below mean that the submit itself raised no
		// toast.
		ShadowToast.reset();
		desc.findViewById(R.id.btn_submit_descriptionxml).performClick();
		// Checked before idle(): both images are already stored under the id
		// InsertCarDetails.carid holds once performClick returns.
		assertEquals("uploaded in the background step", 2, images(InsertCarDetails.carid));
		idle();
		assertNull(toast());
		// The success message comes as an alert dialog, not a toast.
		assertEquals("Car details inserted Succesfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Services.get_MyCarList();
		assertEquals(1, Services.car_details.length);
		String[] c = Services.car_details[0];
		// Columns 1 to 14 of the stored row: car id, seller id, name, sale, new, price with
		// currency MYR, type, make, empty model, year, mileage, transmission and engine size;
		// columns 15 and 19 are not checked, and column 20 holds the region picked at position 8.
		assertArrayEquals(new String[] { InsertCarDetails.carid, id, name, "sale", "new", "45000", "MYR", "Sedan",
				"Aston Martin", "", "2010", "5 000 - 9 999", "Manual", "1600" }, java.util.Arrays.copyOfRange(c, 1, 15));
		assertArrayEquals(new String[] { "red", "", "One owner" }, java.util.Arrays.copyOfRange(c, 16, 19));
		assertEquals("Kuala Lumpur", c[20]);
	}

	@Test
	public void detailsChecksAndSameImageTwice() throws Exception {
		// Each check stops at the first empty or invalid field, so filling one field at a time
		// walks through them in order: name (an EditText error), make (a toast), then price.
		Activity home = menu(seller("pw1234"), R.id.btn_upload_car_x);
		InsertCarDetails a = next(home, InsertCarDetails.class);
		click(a, R.id.btn_next_detailsxml);
		assertEquals("Enter Car Model", ((EditText) a.findViewById(R.id.edt_carname_detailsxml)).getError().toString());
		type(a, R.id.edt_carname_detailsxml, "Myvi");
		click(a, R.id.btn_next_detailsxml);
		assertEquals("Select make ", toast());
		choose(a.findViewById(R.id.btn_make_detailsxml), 1);
		choose(a.findViewById(R.id.btn_regyr_detailsxml), 1);
		// 99 has two digits and is refused; details() below enters 999, the smallest three-digit
		// price.
		type(a, R.id.edt_price_detailsxml, "99");
		click(a, R.id.btn_next_detailsxml);
		assertEquals("Price minimum three digits ", toast());
		Dialog desc = details(a, "Myvi", "999");
		pick(a, desc, imageA);
		assertEquals(1, InsertCarDetails.img_count);
		pick(a, desc, imageA);
		assertEquals("this image was already selected", toast());
		assertEquals(1, InsertCarDetails.img_count);
		// cloud's Uri yields a null _data, so this pick is refused and the count stays 1.
		pick(a, desc, cloud);
		assertEquals("Select an image from the gallery", toast());
		assertEquals(1, InsertCarDetails.img_count);

		// With the seller still logged in, the login image button now opens the seller menu, whose
		// upload entry starts a new InsertCarDetails.
		a.finish();
		click(home, R.id.imgbtn_login_home);
		click(dialog(), R.id.btn_upload_car_x);
		next(home, InsertCarDetails.class);
		assertEquals("a new car starts with no image", 0, InsertCarDetails.img_count);
	}

	/** A failed insert (an answer that is not JSON) is not the earlier insert's success. */
	@Test
	public void failedInsertIsNoSuccess() throws Exception {
		// The first insert succeeds and leaves its answer in Services.
		car(seller("pw1234"), "Iriz", "sale", "new", "5000", "Perak");
		// The replace points the same query at another endpoint; the empty result shows the
		// earlier insert's answer is not handed back again.
		String missing = JSON.replace("Cars_Json.aspx", "Missing.aspx") + "cars_detils_insert&Car_Name=Iriz";
		assertEquals("", Services.InsertCarDetails(missing));
	}

	@Test
	public void updateMyCars() throws Exception {
		String id = seller("pw1234"), n1 = "Saga" + System.nanoTime(), n2 = "Wira" + System.nanoTime();
		// car1 is inserted first and is expected at row 0 of the list, car2 at row 1.
		String car1 = car(id, n1, "sale", "new", "5000", "Penang"), car2 = car(id, n2, "rent", "used", "7000", "Perak");
		Activity home = menu(id, R.id.btn_update_x);
		// Building the activity from the started intent and keeping its controller lets the test
		// later drive it through pause, stop, restart and resume.
		ActivityController<UpdateCarDetails> list = Robolectric
				.buildActivity(UpdateCarDetails.class, shadowOf(home).getNextStartedActivity()).setup();
		idle();
		ListView lv = list.get().findViewById(R.id.lv_carlist_updatecarsxml);
		assertEquals(2, lv.getAdapter().getCount());
		UpdateCar u = tap(list.get(), R.id.lv_carlist_updatecarsxml, 0, UpdateCar.class);
		assertEquals(n1, text(u, R.id.edt_carname_detailsxml));
		assertEquals("5000", text(u, R.id.edt_price_detailsxml));
		assertTrue(checked(u, R.id.rb_sale_detailsxml) && checked(u, R.id.rb_new_detailsxml));
		// Only the price changes; the specifications dialog is passed through untouched.
		type(u, R.id.edt_price_detailsxml, "5500");
		click(u, R.id.btn_next_detailsxml);
		click(dialog(), R.id.btn_next_specificationsxml);
		Dialog desc = dialog();
		// One click turns the sales-type toggle off; after the update the stored sales type reads
		// soldout.
		click(desc, R.id.tglbtn_salestype_descriptionxml);
		assertFalse(((CompoundButton) desc.findViewById(R.id.tglbtn_salestype_descriptionxml)).isChecked());
		// The ampersand must reach the backend encoded: an unencoded & would end the parameter and
		// leave only "Good " stored, which the check after the restart would catch.
		type(desc, R.id.edt_desc_descriptionxml, "Good & cheap");
		pick(u, desc, imageA);
		pick(u, desc, imageA); // the same image again is refused and not counted
		assertEquals("this image was already selected", toast());
		pick(u, desc, cloud);
		assertEquals("Select an image from the gallery", toast());
		// Of the three picks only the first imageA is counted.
		assertEquals(1, UpdateCar.img_count1);
		ShadowToast.reset();
		desc.findViewById(R.id.btn_submit_descriptionxml).performClick();
		// One image is stored under car1 once performClick returns, before idle().
		assertEquals("uploaded in the background step", 1, images(car1));
		idle();
		assertNull(toast());
		assertTrue(u.isFinishing());
		assertTrue(UpdateCar.update);

		// Restarting the list screen makes it reload, so the row view and Services.car_details
		// then show the new price, sales type and description.
		list.pause().stop().restart().start().resume();
		idle();
		// getView with a null convertView builds a fresh row from the adapter's current data.
		assertEquals("5500", ((TextView) lv.getAdapter().getView(0, null, lv).findViewById(R.id.tv_rate)).getText());
		assertEquals("soldout", Services.car_details[0][21]);
		assertEquals("Good & cheap", Services.car_details[0][18]);
		// the second car, after the restart, gets its image under its own id
		UpdateCar u2 = tap(list.get(), R.id.lv_carlist_updatecarsxml, 1, UpdateCar.class);
		// The static carid follows the car last tapped, so the next upload belongs to car2.
		assertEquals(car2, UpdateCar.carid);
		assertEquals(n2, text(u2, R.id.edt_carname_detailsxml));
		assertTrue(checked(u2, R.id.rb_rent_detailsxml) && checked(u2, R.id.rb_used_detailsxml));
		click(u2, R.id.btn_next_detailsxml);
		click(dialog(), R.id.btn_next_specificationsxml);
		desc = dialog();
		pick(u2, desc, imageB);
		// The count starts again for each UpdateCar, so the image picked for the first car is not
		// carried over.
		assertEquals("this UpdateCar has one image", 1, UpdateCar.img_count1);
		ShadowToast.reset();
		click(desc, R.id.btn_submit_descriptionxml);
		assertNull("the upload loop met an empty slot", toast());
		assertTrue(u2.isFinishing());
		// car1 keeps its one image and car2 gained exactly one, so the second upload did not go to
		// car1's id.
		assertEquals(1, images(car1));
		assertEquals(1, images(car2));
	}

	@Test
	public void responses() throws Exception {
		// Both requests are for this one car; the list later shows their messages in the order
		// they were sent.
		String id = seller("pw1234"), carid = car(id, "Kancil", "sale", "used", "3000", "Perak");
		String[][] req = { { "Ahmad", "ahmad@mail.com", "0121111111", "Is it still available" },
				{ "Mei", "mei@mail.com", "0132222222", "Best price please" } };
		for (String[] r : req) {
			// Free text goes through enc, while the digits-only phone is appended as it is.
			Services.search_email_sending("http://cars-service.example/cs/Cars_Json.aspx?catid=Cars_request_Seller&Name="
					+ enc(r[0]) + "&EmailID=" + enc(r[1]) + "&phone=" + r[2] + "&carid=" + carid + "&Message=" + enc(r[3]));
			assertEquals("true", Services.result);
		}
		Activity home = menu(id, R.id.btn_viewresponse_x);
		ConnectivityManager cm = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo net = cm.getActiveNetworkInfo();
		// With no active network while ViewResponse starts, the screen shows an alert instead of
		// loading; the network is restored before the alert's positive button is pressed, and that
		// press loads the list.
		shadowOf(cm).setActiveNetworkInfo(null);
		ViewResponse v = next(home, ViewResponse.class);
		shadowOf(cm).setActiveNetworkInfo(net);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		ListView lv = v.findViewById(R.id.listView);
		assertEquals(2, lv.getAdapter().getCount());
		for (int i = 0; i < 2; i++)
			assertEquals(req[i][3], ((TextView) lv.getAdapter().getView(i, null, lv)
					.findViewById(R.id.tv_msg_custm_viewRespnse)).getText().toString());

		// Row 1 is the second request, so the pager opens on it and shows 2 of 2.
		MessageDescription m = tap(v, R.id.listView, 1, MessageDescription.class);
		View flow = m.findViewById(R.id.viewflow);
		assertEquals("2 of 2", text(m, R.id.tv_start_msgdrptn) + " of " + text(m, R.id.txt_end_msgdrptn));
		assertEquals(": " + req[1][3], ((TextView) flow.findViewById(R.id.tv_Msg_custMsgxml)).getText().toString());
		// Call opens the dialer with the shown request's phone rather than placing the call.
		click(m, R.id.btn_call);
		Intent call = shadowOf(m).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:" + req[1][2], call.getDataString());

		// Swiping back shows the first request; call and mail then use that request's phone and
		// email.
		swipe(flow, false);
		assertEquals("1", text(m, R.id.tv_start_msgdrptn));
		assertEquals(": " + req[0][3], ((TextView) flow.findViewById(R.id.tv_Msg_custMsgxml)).getText().toString());
		click(m, R.id.btn_call);
		assertEquals("tel:" + req[0][2], shadowOf(m).getNextStartedActivity().getDataString());
		click(m, R.id.btn_mail);
		// Mail starts a chooser whose EXTRA_INTENT is the SEND intent carrying the address and a
		// fixed subject.
		Intent mail = shadowOf(m).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertArrayEquals(new String[] { req[0][1] }, mail.getStringArrayExtra(Intent.EXTRA_EMAIL));
		assertEquals("Reply for Proton ", mail.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void noResponses() throws Exception {
		// A freshly registered seller has no requests, so opening the screen ends with a toast.
		Activity home = menu(seller("pw1234"), R.id.btn_viewresponse_x);
		next(home, ViewResponse.class);
		assertEquals("No Responses to view", toast());
	}
}
