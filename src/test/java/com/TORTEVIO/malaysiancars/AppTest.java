package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.Services;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/**
 * Runs the app's screens under Robolectric against the backend stand-in (stubs/Backend.java),
 * which the hosts file stubs/hosts puts behind the app's host names. AsyncTasks run inline; their
 * onPostExecute runs when the main looper idles.
 */
@RunWith(RobolectricTestRunner.class)
@SuppressWarnings("deprecation")
public abstract class AppTest {

	static final String JSON = "http://www.carlistings.example/glt_cs/Cars_Json.aspx?catid=";

	@Before
	public void inlineTasks() {
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		Home.username = null;
		Home.password = null;
	}

	/** Starts the activity that the manifest names as launcher, as a launcher does. */
	static Activity launch() throws Exception {
		android.content.Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		assertNotNull("no launcher activity", intent);
		Class<? extends Activity> cls = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The screen that the last action of from started, created and resumed. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing was started", intent);
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		T activity = Robolectric.buildActivity(cls, intent).setup().get();
		idle();
		return activity;
	}

	static void click(View v) {
		v.performClick();
		idle();
	}

	static void click(Activity a, int id) {
		click(a.findViewById(id));
	}

	static void click(Dialog d, int id) {
		click(d.findViewById(id));
	}

	static void type(Dialog d, int id, String text) {
		((TextView) d.findViewById(id)).setText(text);
	}

	static void type(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static boolean checked(Activity a, int id) {
		return ((CompoundButton) a.findViewById(id)).isChecked();
	}

	static Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** Swipes a ViewFlow one page to the left (next) or right (previous). */
	static void swipe(View flow, boolean next) {
		float from = next ? 300 : 20, to = next ? 20 : 300;
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, from, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, (from + to) / 2, 50, 0));
		flow.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, to, 50, 0));
		idle();
	}

	/** Logs in through Home's Login entry and dialog; returns the latest dialog (the seller menu). */
	static Dialog login(Activity home, String id, String pwd) {
		click(home, R.id.imgbtn_login_home);
		Dialog d = dialog();
		type(d, R.id.et_username_login, id);
		type(d, R.id.et_password_login, pwd);
		click(d, R.id.bt_send_login);
		return dialog();
	}

	static String unique() {
		return "s" + System.nanoTime() + "@mail.com";
	}

	static String enc(String value) throws Exception {
		return URLEncoder.encode(value, "UTF-8");
	}

	static String seller(String password) throws Exception {
		return seller(password, "0123456789");
	}

	/** A seller stored through the app's own service call; the seller id is the e-mail. */
	static String seller(String password, String mobile) throws Exception {
		String id = unique();
		Services.User_Sign_up(JSON + "sellers_data_insert&SellerID=" + enc(id) + "&Password=" + password
				+ "&SellerName=Ali&mobileno=" + mobile + "&Address=Jalan%201&condition=insert");
		assertEquals("true", Services.result);
		return id;
	}

	/** A car stored through the app's own service call; returns its id. */
	static String car(String seller, String name, String carFor, String condition, String price, String region)
			throws Exception {
		Services.InsertCarDetails(JSON + "cars_detils_insert&SellerID=" + enc(seller) + "&Car_Name=" + enc(name)
				+ "&Car_For=" + carFor + "&Condition=" + condition + "&Price=" + price
				+ "&Currency_Type=MYR&Type=Sedan&Make=Proton&Model=&RegistrationYear=2010&Milage=" + enc("0 - 4 999")
				+ "&Terminal=Auto&Engine_Capacity=1600&ColourTye=&Colour=red&Accessories=&Description=Good&Region="
				+ enc(region) + "&Sales_Type=urgent&Condition_for=insert&carid=");
		assertEquals("true", Services.result);
		return InsertCarDetails.carid;
	}

	/** Uploads image bytes for a car as the app does. */
	static void image(String carid, byte[] bytes) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL("http://www.carlistings.example/glt_cs/Cars_ImageUpload.aspx")
				.openConnection();
		c.setDoOutput(true);
		c.setRequestMethod("POST");
		c.setRequestProperty("SD-CarID", carid);
		c.setRequestProperty("SD-condition", "insert");
		try (OutputStream out = c.getOutputStream()) {
			out.write(bytes);
		}
		assertEquals(200, c.getResponseCode());
	}
}
