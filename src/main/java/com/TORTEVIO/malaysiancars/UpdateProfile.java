/*
 * Lets a signed-in seller view and edit their profile and change their password against a remote
 * JSON service. On start, if a network is present, Async_login signs in again with the stored Home
 * credentials and on success fills the form from Home.login_details. The update button checks the
 * form, then opens a dialog asking for the current password. That password is checked against
 * Home.password before Async_Update_profile sends the changes. Every task reads its outcome from
 * the shared static Services.result after its Services call, and dialogs are driven by the integer
 * ids through showDialog and removeDialog.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.text.InputType;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Validator;

public class UpdateProfile extends Activity implements View.OnClickListener {

	
	Button btn_change_pwd, btn_update, btn_reset_prfl, btn_submit_updt_dlg_x;
	EditText edt_name_upd_prfl, edt_email_upd_prfl, edt_address_upd_prfl,
			edt_pwd_updt_dlg, edt_mobnum_upd_prfl;
	/**
	 * url_update is built by the update dialog's submit handler and read by Async_Update_profile,
	 * so it must be set before that task runs. pd_str is the progress text, set in each task's
	 * onPreExecute before the progress dialog is created.
	 */
	String url_update, pd_str = "";
	ConnectivityManager conManager;
	/**
	 * Both are overwritten on every isOnline call and hold only the latest lookup.
	 */
	NetworkInfo nwInfo;

	/**
	 * Assigned only when the CHANGE_PASSWORD dialog is built; Async_changepassword reads them, so
	 * that dialog must exist before the task runs.
	 */
	EditText et_old_pwd, et_new_pwd, et_cnfrm_pwd;
	
	/**
	 * Dialog ids handed to showDialog and removeDialog; each has its own case in onCreateDialog.
	 */
	public static final int NETWORK_DIALOG = 1;
	public static final int PROGRESS_DIALOG = 0;
	public static final int CHANGE_PASSWORD = 2;
	public static final int UPDATE_PROFILE_DIALOG = 3;
	public static final int UPDATE_PROFILE_SUCCESS_DIALOG = 4;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.updateprofile);

		LoadUIComponents();

		// The keyboard starts hidden and the name field uses TYPE_NULL, so focusing it does not
		// raise the keyboard; tapping it switches it to TYPE_CLASS_TEXT in onClick.
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		edt_name_upd_prfl.setInputType(InputType.TYPE_NULL);

		// Default policy without detectors, so network calls on the main thread are not flagged
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy polocy = new StrictMode.ThreadPolicy.Builder()
					.build();
			StrictMode.setThreadPolicy(polocy);
		}
		// Without a network only the error dialog appears and the form stays empty; otherwise the
		// profile is loaded remotely.
		if (!isOnline()) {
			showDialog(NETWORK_DIALOG);
		} else {
			new Async_login().execute();
		}

		btn_change_pwd.setOnClickListener(this);
		btn_update.setOnClickListener(this);
		btn_reset_prfl.setOnClickListener(this);
		edt_name_upd_prfl.setOnClickListener(this);
	}

	/**
	 * Maps Home.login_details positionally: index 0 is email, 1 name, 2 mobile and 3 address. The
	 * reset button also calls it, so it throws away any unsaved edits.
	 */
	private void settingProfiletext() {
		edt_email_upd_prfl.setText(Home.login_details[0]);
		edt_name_upd_prfl.setText(Home.login_details[1]);
		edt_mobnum_upd_prfl.setText(Home.login_details[2]);
		edt_address_upd_prfl.setText(Home.login_details[3]);
	}

	private void LoadUIComponents() {
		TextView tv_upprof = (TextView) findViewById(R.id.tv_title11);
		btn_change_pwd = (Button) findViewById(R.id.btn_change_pwd_x);
		btn_update = (Button) findViewById(R.id.btn_update_profile_xx);
		btn_reset_prfl = (Button) findViewById(R.id.btn_rest_updt_x);
		edt_name_upd_prfl = (EditText) findViewById(R.id.edt_name_upd_prf_x);
		edt_email_upd_prfl = (EditText) findViewById(R.id.edt_email_upd_prf_x);
		edt_mobnum_upd_prfl = (EditText) findViewById(R.id.edt_mobnum_upd_prf_x);
		edt_address_upd_prfl = (EditText) findViewById(R.id.edt_address_upd_prf_x);

		tv_upprof.setTypeface(Home.face);
		btn_change_pwd.setTypeface(Home.face);
		btn_update.setTypeface(Home.face);
		btn_reset_prfl.setTypeface(Home.face);

		edt_name_upd_prfl.setTypeface(Home.face);
		edt_email_upd_prfl.setTypeface(Home.face);
		edt_mobnum_upd_prfl.setTypeface(Home.face);
		edt_address_upd_prfl.setTypeface(Home.face);
	}

	/**
	 * Counts the device as online whenever any active network info exists, without testing whether
	 * that network actually connects.
	 */
	public Boolean isOnline() {

		conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		nwInfo = conManager.getActiveNetworkInfo();
		return (nwInfo != null) ? true : false;
	}

	/**
	 * Checks fields in a fixed order and stops at the first failure, so only one error shows at a
	 * time. The confirm dialog opens only when every check passes. A mobile number needs at least
	 * 10 characters: "012345678" (9) is rejected and "0123456789" passes. The empty email and
	 * empty mobile branches also remove any cached confirm dialog.
	 */
	private void get_update_details() {
		String name_updt, email_updt, mblnum_updt, address_updt;
		name_updt = edt_name_upd_prfl.getText().toString();
		email_updt = edt_email_upd_prfl.getText().toString();
		mblnum_updt = edt_mobnum_upd_prfl.getText().toString();
		address_updt = edt_address_upd_prfl.getText().toString();

		if (name_updt.equals("")) {
			edt_name_upd_prfl.setError("Enter Name");
		} else if (email_updt.equals("")) {
			removeDialog(UPDATE_PROFILE_DIALOG);
			edt_email_upd_prfl.setError("Enter Email");
		} else if (!Validator.isValidEmail(email_updt)) {
			Toast.makeText(getApplicationContext(), "Enter valid email",
					Toast.LENGTH_LONG).show();
		}else if (mblnum_updt.equals("")) {
			removeDialog(UPDATE_PROFILE_DIALOG);
			edt_mobnum_upd_prfl.setError("Enter Mobile number");
		} else if (mblnum_updt.length()<10) {
			Toast.makeText(getApplicationContext(), "Invalid mobile number",
					Toast.LENGTH_LONG).show();
		} else if (address_updt.equals("")) {
			edt_address_upd_prfl.setError("Enter Address");
		} else {
			showDialog(UPDATE_PROFILE_DIALOG);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_change_pwd_x:
			showDialog(CHANGE_PASSWORD);
			break;

		case R.id.btn_update_profile_xx:
			get_update_details();
			break;

		case R.id.btn_rest_updt_x:
			settingProfiletext();
			break;
		case R.id.edt_name_upd_prf_x:
			edt_name_upd_prfl.setInputType(InputType.TYPE_CLASS_TEXT);
			break;
		}
	}
	
	/**
	 * The Activity calls this once per id and caches the result until removeDialog is called for
	 * that id. That is why handlers here use removeDialog rather than dismiss: the next showDialog
	 * then builds a fresh dialog with empty fields. Unknown ids return null.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog1 = null;
		switch (id) {
		case PROGRESS_DIALOG:
			// ProgressDialog.show displays the dialog at once. Its message is whatever pd_str
			// holds at creation, which works because each task removes the dialog afterwards.
			ProgressDialog pd = ProgressDialog.show(this, "", pd_str);
			dialog1 = pd;
			break;

		case NETWORK_DIALOG:
			AlertDialog.Builder ad_nw_lgn = new AlertDialog.Builder(this);
			ad_nw_lgn
					.setMessage("Please check your network connection or try again later");
			ad_nw_lgn.setCancelable(false);
			ad_nw_lgn.setTitle("Network connection error");
			ad_nw_lgn.setIcon(R.drawable.warning);
			ad_nw_lgn.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(NETWORK_DIALOG);
						}
					});
			Dialog d_nw_lgn = ad_nw_lgn.create();
			d_nw_lgn.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			dialog1 = d_nw_lgn;
			break;

		// Password change dialog; submitting runs Async_changepassword, and the close icon
		// discards the dialog.
		case CHANGE_PASSWORD:
			
			final Dialog dg_cnge_pwd = new Dialog(this);
			dg_cnge_pwd.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dg_cnge_pwd.setContentView(R.layout.change_password_dlg);
			
			
			et_old_pwd = (EditText) dg_cnge_pwd.findViewById(R.id.edt_oldpwd);
			et_new_pwd = (EditText) dg_cnge_pwd.findViewById(R.id.edt_newpwd);
			et_cnfrm_pwd = (EditText) dg_cnge_pwd.findViewById(R.id.edt_cnfrmpwd);

			Button btn_cancel = (Button) dg_cnge_pwd
					.findViewById(R.id.btn_cancel_chng_pwd_x);
			Button btn_submit = (Button) dg_cnge_pwd
					.findViewById(R.id.btnSend);
			
			TextView tv_title_chngePwd = (TextView) dg_cnge_pwd.findViewById(R.id.tv_title_chngePwd);
			final ImageButton imgbtn_close_chng_pwd = (ImageButton) dg_cnge_pwd.findViewById(R.id.imgbtn_close_chng_pwd_x);
			
			imgbtn_close_chng_pwd.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(CHANGE_PASSWORD);
				}
			});
			

			tv_title_chngePwd.setTypeface(Home.face);
			et_old_pwd.setTypeface(Home.face);
			et_new_pwd.setTypeface(Home.face);
			et_cnfrm_pwd.setTypeface(Home.face);
			btn_cancel.setTypeface(Home.face);
			btn_submit.setTypeface(Home.face);
			
			// Cancel only clears the three fields and leaves the dialog open.
			btn_cancel.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					et_old_pwd.setText("");
					et_new_pwd.setText("");
					et_cnfrm_pwd.setText("");
					
				}
			});
			
			btn_submit.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// All three fields must be non-empty, the trimmed new password must be at
					// least 4 characters, and the confirmation must equal the untrimmed new
					// password exactly. For example, "abc " trims to 3 and is rejected, while
					// "abcd" with confirmation "abcd " fails the match.
					if (et_old_pwd.getText().toString().equals("")) {
						et_old_pwd.setError("Enter Old password");
					} else if (et_new_pwd.getText().toString().equals("")) {
						et_new_pwd.setError("Enter new password");

					}else if (et_cnfrm_pwd.getText().toString().equals("")) {
						et_cnfrm_pwd.setError("Enter confirm password");
					}
					else if(et_new_pwd.getText().toString().trim().length() < 4){
						Toast.makeText(getApplicationContext(), "Password minimum four characters", Toast.LENGTH_LONG).show();
					}
					 else if (!et_cnfrm_pwd.getText().toString().equals(""+et_new_pwd.getText().toString())) {
						et_cnfrm_pwd.setError("Password and confirm password not matched");
					} else {
						if(isOnline()){
							new Async_changepassword().execute();
						}else{
							showDialog(NETWORK_DIALOG);
						}

					}

				}
			});
			
			dialog1 = dg_cnge_pwd;
			break;
			
		// Asks for the current password before sending profile edits; the values sent are read
		// from the main form, not from this dialog.
		case UPDATE_PROFILE_DIALOG:
			
			final Dialog updt_dlg = new Dialog(this);
			updt_dlg.requestWindowFeature(Window.FEATURE_NO_TITLE);
			updt_dlg.setContentView(R.layout.update_prfl_dlg);

			TextView tv_titleMain = (TextView) updt_dlg
					.findViewById(R.id.tv_title_updatexml);
			TextView tv_title_ConfrmText = (TextView) updt_dlg
					.findViewById(R.id.tv_confrmText_updatexml);
			edt_pwd_updt_dlg = (EditText) updt_dlg
					.findViewById(R.id.edt_pwd_updt_dlg_x);
			Button btn_submit_updt_dlg = (Button) updt_dlg
					.findViewById(R.id.btn_submit_updt_dlg_x);
			final ImageButton imgbtn_close_upd_dlg = (ImageButton) updt_dlg.findViewById(R.id.imgbtn_close_upd_dlg_x);

			edt_pwd_updt_dlg.setTypeface(Home.face);
			btn_submit_updt_dlg.setTypeface(Home.face);
			tv_titleMain.setTypeface(Home.face);
			tv_title_ConfrmText.setTypeface(Home.face);
			
			 imgbtn_close_upd_dlg.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					removeDialog(UPDATE_PROFILE_DIALOG);
				}
			});
			 
			btn_submit_updt_dlg.setOnClickListener(new View.OnClickListener() {

				
				@Override
				public void onClick(View v) {

					String name_updt, email_updt, mblnum_updt, address_updt, pwd_updt;
					
					name_updt = edt_name_upd_prfl.getText().toString();
					email_updt = edt_email_upd_prfl.getText().toString();
					mblnum_updt = edt_mobnum_upd_prfl.getText().toString();
					address_updt = edt_address_upd_prfl.getText().toString();
					pwd_updt = edt_pwd_updt_dlg.getText().toString();

					// The password is checked locally against Home.password, so a wrong one never
					// reaches the network and the field is cleared for retyping.
					if (pwd_updt.equals("")) {
						edt_pwd_updt_dlg.setError("Enter Password");
					} else if (!Home.password.equals(pwd_updt)) {
						edt_pwd_updt_dlg.setText("");
						edt_pwd_updt_dlg.setError("Wrong Password");
					} else {
						if (!isOnline()) {
							showDialog(NETWORK_DIALOG);
						} else {
							// Each form value is Uri.encode'd, the email goes in as SellerID and
							// the Password parameter is sent empty.
							url_update = "http://api.carsbackend.example/glt_cs/Cars_Json.aspx?catid=sellers_data_insert&SellerID="
									+ Uri.encode(email_updt)
									+ "&Password=&SellerName="
									+ Uri.encode(name_updt)
									+ "&mobileno="
									+ Uri.encode(mblnum_updt)
									+ "&Address="
									+ Uri.encode(address_updt)
									+ "&condition=update";
							
							new Async_Update_profile().execute();
						}
					}
				}
			});
			
			dialog1 = updt_dlg;
			break;
			
		case UPDATE_PROFILE_SUCCESS_DIALOG:
			 
			AlertDialog.Builder ad_updt_success_dlg = new AlertDialog.Builder(this);
			ad_updt_success_dlg.setMessage("Your profile updated successfully");
			ad_updt_success_dlg.setCancelable(false);
			ad_updt_success_dlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							removeDialog(UPDATE_PROFILE_SUCCESS_DIALOG);
							finish();
						}
					});
			Dialog d_upd_succes = ad_updt_success_dlg.create();
			dialog1 = d_upd_succes;
			break;
			

		}
		return dialog1;
	}

	/**
	 * Sends the profile edits. doInBackground returns null and the outcome is read from
	 * Services.result in onPostExecute.
	 */
	public class Async_Update_profile extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {

			// Only spaces are replaced here; the other values were already encoded when the URL
			// was built.
			Services.User_Sign_up(url_update.replace(" ", "%20"));

			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd_str = "Updating... ";
			showDialog(PROGRESS_DIALOG);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);
			// "true" closes the confirm dialog and shows the success dialog, whose OK button
			// finishes the activity. "false" clears the password and shows a toast. Any other
			// value only removes the progress dialog.
			if (Services.result.equals("true")) {
				removeDialog(UPDATE_PROFILE_DIALOG);
				showDialog(UPDATE_PROFILE_SUCCESS_DIALOG);
				
				
			} else if (Services.result.equals("false")) {
				edt_pwd_updt_dlg.setText("");
				Toast.makeText(getApplicationContext(),
						"profile updation failed", Toast.LENGTH_LONG).show();
			}
		}

	}

	/**
	 * Changes the password using the trimmed old and new values read from the dialog fields.
	 */
	public class Async_changepassword extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {

			String new_pwd = et_new_pwd.getText().toString().trim();
			String old_pwd = et_old_pwd.getText().toString().trim();
			
			// Unlike the update URL, these values are not encoded; only spaces become %20 on the
			// next line.
			String login_url = "http://api.carsbackend.example/glt_cs/Cars_Json.aspx?catid=seller_change_password&SellerID="
					+ Home.username + "&old_pwd=" + old_pwd + "&new_pwd=" + new_pwd;

			Services.Change_password(login_url.replace(" ", "%20"));

			return null;
		}

		@Override
		protected void onPreExecute() {

			pd_str = "Updating... ";
			showDialog(PROGRESS_DIALOG);

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);

			
			
			// Any result other than "true" is reported as a wrong old password. On success the
			// activity finishes before the toast is shown, and the toast still appears because it
			// uses the application context.
			if (Services.result.equals("true")) {
				removeDialog(CHANGE_PASSWORD);
				finish();
				Toast.makeText(getApplicationContext(),
						"Password Changed Sucessfully ", Toast.LENGTH_LONG).show();
			}
			else{
				
				Toast.makeText(getApplicationContext(), "Old Password is wrong",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Signs in again with the stored Home.username and Home.password to refresh the profile data.
	 */
	public class Async_login extends AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {

			String login_url = "http://api.carsbackend.example/glt_cs/Cars_Json.aspx?catid=seller_authenticate&SellerID="
					+ Home.username + "&Password=" + Home.password;

			Services.User_login(login_url.replace(" ", "%20"));

			return null;
		}

		@Override
		protected void onPreExecute() {

			pd_str = "Loading... ";
			showDialog(PROGRESS_DIALOG);

			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			removeDialog(PROGRESS_DIALOG);

			// On failure, two specific Home.output_login messages get their own toasts; any other
			// failure shows nothing.
			if (Services.result.equals("true")) {

				settingProfiletext();
				
			} else if ("userid not exists".equals(Home.output_login)) {
				Toast.makeText(getApplicationContext(),
						"User id doesnot exits", Toast.LENGTH_LONG).show();
			} else if ("password entered wrong".equals(Home.output_login)) {
				Toast.makeText(getApplicationContext(), "Wrong Password",
						Toast.LENGTH_LONG).show();
			}
		}
	}



	@Override
	protected void onDestroy() {
		// Making Garabage Collection
		super.onDestroy();

		System.gc();
	}

}
