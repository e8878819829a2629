/*
 * Launcher activity that routes to Search, Setting and Viewed, and runs the seller's login from
 * dialogs. A single onClick serves both the four screen buttons and the views inside the dialogs
 * that onCreateDialog builds for each int id. Login and forgot-password requests run in
 * AsyncTasks. Each task shows the progress dialog, calls Services off the UI thread, then reads
 * the static Services.result on the UI thread to choose what to show. The static username is the
 * session flag: when it is null the Login button opens the login dialog, otherwise it opens the
 * seller menu.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Validator;

/**
 * The launcher screen: search, settings, favourites and the seller's login. After login the
 * seller menu opens; username and password stay here for the seller's screens.
 */
public class Home extends Activity implements View.OnClickListener {

	/**
	 * Public and static, so every Home view gets this one typeface; changing it here restyles the
	 * buttons, titles and dialog fields together.
	 */
	public static Typeface face = Typeface.SANS_SERIF;
	/** The seller id is the e-mail; both are set at login and cleared at logout. */
	public static String username, password;
	/**
	 * Set to null with username and password at logout; nothing in this class fills it.
	 */
	public static String login_details[];
	/**
	 * Compared with two fixed server messages after a failed login to pick a toast; the empty
	 * default matches neither and falls through to the generic failure message.
	 */
	public static String output_login = "";

	/**
	 * Keys for showDialog and onCreateDialog; they must stay distinct because the Activity caches
	 * one dialog per id until removeDialog drops it.
	 */
	final int NETWORK_DIALOG = 0;
	final int PROGRESS_DIALOG = 1;
	final int LOGIN_DIALOG = 2;
	final int FORGOT_PASSWORD_DIALOG = 3;
	final int CARMENU_DIALOG = 4;

	/**
	 * Bound in onCreateDialog and read in onClick, so each is null until its dialog has been
	 * created once.
	 */
	EditText et_username, et_password, et_email_forgot;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView; Android rejects window features requested after content
		// is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);
		int[] buttons = { R.id.imgbtn_search_home_x, R.id.imgbtn_setting_hone_x,
				R.id.imgbtn_viewd_home_x, R.id.imgbtn_login_home };
		// Each id must be a Button in home.xml, or the cast fails during onCreate.
		for (int id : buttons) {
			Button btn = (Button) findViewById(id);
			btn.setTypeface(face);
			btn.setOnClickListener(this);
		}
		((TextView) findViewById(R.id.tv_title)).setTypeface(face);
	}

	/**
	 * Reports only whether a default network exists, not whether the server can be reached.
	 */
	public Boolean isOnline() {
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();
		return (nwinfo != null) ? true : false;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_search_home_x:
			// Set before the Intent is sent, so the flag is already true when Search starts.
			Search.backlist = true;
			startActivity(new Intent(getApplicationContext(), Search.class));
			break;
		case R.id.imgbtn_setting_hone_x:
			startActivity(new Intent(getApplicationContext(), Setting.class));
			break;
		case R.id.imgbtn_viewd_home_x:
			startActivity(new Intent(getApplicationContext(), Viewed.class));
			break;
		case R.id.imgbtn_login_home:
			// A null username means no one is logged in; after a successful login the same button
			// opens the seller menu instead.
			showDialog(username == null ? LOGIN_DIALOG : CARMENU_DIALOG);
			break;
		case R.id.bt_send_login:
			// Both entries are trimmed, so input of only spaces counts as empty.
			String user = et_username.getText().toString().trim();
			String pwd = et_password.getText().toString().trim();
			// The checks run in order and stop at the first failure, so a request is sent only
			// when the id is a valid e-mail, the password is non-empty and a network exists.
			if (user.equals(""))
				et_username.setError("Enter user id");
			else if (!Validator.isValidEmail(user))
				Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_LONG).show();
			else if (pwd.equals(""))
				et_password.setError("Enter password");
			else if (isOnline())
				new Async_login().execute(user, pwd);
			else
				showDialog(NETWORK_DIALOG);
			break;
		case R.id.bt_signup_login:
			startActivity(new Intent(getApplicationContext(), Signup.class));
			break;
		case R.id.tv_forgotpassword_login:
			// removeDialog, rather than dismiss, discards the cached login dialog, so it is
			// rebuilt with empty fields the next time.
			removeDialog(LOGIN_DIALOG);
			showDialog(FORGOT_PASSWORD_DIALOG);
			break;
		case R.id.btn_submit_forgotpwd:
			String email = et_email_forgot.getText().toString().trim();
			if (email.equals(""))
				et_email_forgot.setError("Enter email id");
			else if (!Validator.isValidEmail(email))
				Toast.makeText(getApplicationContext(), "Enter valid email id", Toast.LENGTH_LONG).show();
			else if (isOnline())
				new Async_forgot_password().execute(email);
			else
				showDialog(NETWORK_DIALOG);
			break;
		case R.id.btn_cancel_forgotpwd:
			removeDialog(FORGOT_PASSWORD_DIALOG);
			break;
		case R.id.btn_upload_car_x:
			startActivity(new Intent(getApplicationContext(), InsertCarDetails.class));
			break;
		case R.id.btn_update_x:
			startActivity(new Intent(getApplicationContext(), UpdateCarDetails.class));
			break;
		case R.id.btn_viewresponse_x:
			startActivity(new Intent(getApplicationContext(), ViewResponse.class));
			break;
		case R.id.btn_update_profile_x:
			startActivity(new Intent(getApplicationContext(), UpdateProfile.class));
			break;
		// Clearing the static session makes the next Login tap show LOGIN_DIALOG; removing the
		// menu keeps a stale copy from reappearing.
		case R.id.btn_logout_x:
			username = null;
			password = null;
			login_details = null;
			removeDialog(CARMENU_DIALOG);
			Toast.makeText(getApplicationContext(), "Logged out", Toast.LENGTH_LONG).show();
			break;
		}
	}

	// Builds a dialog of the layout on a translucent theme; the given views call onClick.
	private Dialog layoutDialog(int layout, int... clickable) {
		// A translucent, untitled theme lets the dialog layout draw its own frame over Home.
		Dialog d = new Dialog(this, android.R.style.Theme_Translucent_NoTitleBar);
		d.requestWindowFeature(Window.FEATURE_NO_TITLE);
		d.setContentView(layout);
		// Every clickable id must be a TextView or a subclass in the layout, or the cast throws.
		for (int id : clickable) {
			TextView v = (TextView) d.findViewById(id);
			v.setOnClickListener(this);
			v.setTypeface(face);
		}
		return d;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// An id that matches no case leaves d null.
		Dialog d = null;
		switch (id) {
		case NETWORK_DIALOG:
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network connection or try again later");
			// Not cancelable, so only OK closes it; OK removes the dialog rather than hiding it.
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			ad_nw.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(NETWORK_DIALOG);
				}
			});
			d = ad_nw.create();
			d.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;
		case PROGRESS_DIALOG:
			// show both creates and displays the indeterminate spinner, so onCreateDialog returns
			// a dialog that is already showing.
			d = ProgressDialog.show(this, "", "     Loading...    ", true);
			break;
		case LOGIN_DIALOG:
			d = layoutDialog(R.layout.login_dlg, R.id.bt_send_login, R.id.bt_signup_login,
					R.id.tv_forgotpassword_login);
			// Rebound on every creation, so after a removeDialog the fields point at the new
			// dialog's views.
			et_username = (EditText) d.findViewById(R.id.et_username_login);
			et_password = (EditText) d.findViewById(R.id.et_password_login);
			et_username.setTypeface(face);
			et_password.setTypeface(face);
			((TextView) d.findViewById(R.id.tv_titell_login_x)).setTypeface(face);
			break;
		case FORGOT_PASSWORD_DIALOG:
			d = layoutDialog(R.layout.forgetpwd_dlg, R.id.btn_submit_forgotpwd, R.id.btn_cancel_forgotpwd);
			et_email_forgot = (EditText) d.findViewById(R.id.et_email_forgotpwd);
			et_email_forgot.setTypeface(face);
			((TextView) d.findViewById(R.id.tv_forgotTitle)).setTypeface(face);
			break;
		case CARMENU_DIALOG:
			d = layoutDialog(R.layout.carmenu, R.id.btn_upload_car_x, R.id.btn_update_x,
					R.id.btn_viewresponse_x, R.id.btn_update_profile_x, R.id.btn_logout_x);
			((TextView) d.findViewById(R.id.tv_title_carmenu)).setTypeface(face);
			break;
		}
		return d;
	}

	/**
	 * Takes (user, pwd) and returns the same array, so onPostExecute can store exactly the
	 * credentials that were sent.
	 */
	public class Async_login extends AsyncTask<String, Void, String[]> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground, so the spinner is up before the request
			// starts.
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected String[] doInBackground(String... params) {
			String login_url = "http://api.carsbackend.example/glt_cs/Cars_Json.aspx?catid=seller_authenticate&SellerID="
					+ params[0] + "&Password=" + params[1];
			// Only spaces are escaped. The outcome arrives through the static Services.result
			// rather than a return value.
			Services.User_login(login_url.replace(" ", "%20"));
			return params;
		}

		@Override
		protected void onPostExecute(String[] login) {
			super.onPostExecute(login);
			// The spinner goes away before any outcome is shown.
			removeDialog(PROGRESS_DIALOG);
			// On success the login dialog is swapped for the seller menu, and the stored username
			// makes later Login taps open the menu directly.
			if (Services.result.equals("true")) {
				username = login[0];
				password = login[1];
				removeDialog(LOGIN_DIALOG);
				showDialog(CARMENU_DIALOG);
			} else if ("userid not exists".equals(output_login)) {
				Toast.makeText(getApplicationContext(), "User id doesnot exits", Toast.LENGTH_LONG).show();
			} else if ("password entered wrong".equals(output_login)) {
				// The login dialog stays open on this branch, so et_password still refers to its
				// field.
				et_password.setText("");
				Toast.makeText(getApplicationContext(), "Wrong Password", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Login failed, please try again", Toast.LENGTH_LONG).show();
			}
		}
	}

	public class Async_forgot_password extends AsyncTask<String, Void, String> {

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected String doInBackground(String... params) {
			// Returns null; onPostExecute learns the outcome only from Services.result.
			Services.forgotPassword(params[0]);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);
			if (Services.result.equals("true")) {
				// The form closes only on success; on failure it stays open so the e-mail can be
				// corrected.
				removeDialog(FORGOT_PASSWORD_DIALOG);
				Toast.makeText(getApplicationContext(), "Your password has been sent to your email",
						Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(getApplicationContext(), "Email id not registered", Toast.LENGTH_LONG).show();
			}
		}
	}
}
