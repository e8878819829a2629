/*
 * Collects a car listing across three screens, sends it to a remote web service, and then uploads
 * up to four chosen photos. The activity layout gathers the name, make, registration year, price,
 * purpose and condition. Its Next button opens a full-screen specifications dialog, and that
 * dialog's Next opens a description dialog with region, description and photo picks. One onClick
 * method serves every button by dispatching on view id, and each step validates its fields before
 * opening the next one. Submitting builds a GET query URL from the collected fields and runs a
 * background task that stores the record and then POSTs each photo file. Dialogs are managed by id
 * through showDialog and onCreateDialog, so dialog views are looked up only when a dialog is first
 * built and stay in fields until removeDialog discards it.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.AlertDialog.Builder;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Utilityclass;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Activity that is also the click listener for its own views and for the views inside its dialogs.
 * State passes between steps only through instance fields and through the static fields below,
 * which outlive a single activity instance.
 */
public class InsertCarDetails extends Activity implements View.OnClickListener {

	View app;
	// ********************* Intialize Class Components ************************//

	ConnectivityManager conManager;
	NetworkInfo nwInfo;
	/**
	 * File paths of the chosen photos in pick order; slots 0 to img_count-1 are filled, and the
	 * upload loop reads exactly that range.
	 */
	String []selectedImagePath_array=new String[4];
	/**
	 * Upload state kept in fields and overwritten by every UploadImage call; the uploads run one
	 * after another inside the background task.
	 */
	HttpURLConnection connection;
	OutputStream outputStream;
	int bytesRead, bytesAvailable, bufferSize;
	byte[] buffer;
	
	/**
	 * Largest chunk read from a photo file per pass, 1 MiB (1048576 bytes).
	 */
	int maxBufferSize = 1 * 1024 * 1024;

	// ********************* The Insert Car Deatils ************************//
	EditText edt_carname, edt_price, edt_engcap, edt_description;
	RadioGroup rg_carfor, rg_condition;
	RadioButton rb_rent, rb_sale, rb_new, rb_used;
	/**
	 * Picker buttons keep the chosen value as their label text; onClick reads the label back and
	 * compares it with the prompt text to tell whether anything was picked.
	 */
	Button btn_next_details, btn_make, btn_regyr, btn_milage,
			btn_transmission, btn_region, btn_submit_descritiondialog,
			btn_upload_image, btn_next, btn_back_desc, btn_back_spef,
			btn_type;
	ImageButton imgbtn_balck, imgbtn_brown, imgbtn_gray, imgbtn_red,
			imgbtn_white, imgbtn_selectedcolor;
	TextView title_descrpt, tv_image1, tv_image2, tv_image3, tv_image4;
	ToggleButton tglbtn_salesstatus;
	RelativeLayout ll_insert;
	/**
	 * These static fields are shared by every instance of the activity and survive finish(), which
	 * is why img_count is reset both in onCreate and in the success dialog.
	 */
	public static String selectedImagePath;
	Bitmap bt;
	public static int img_count = 0;
	public static String str_img_insert_updt;
	public static String carid;

	// ********************* The Intialize String Variables ************************//
	String carname, carcondition, carfor, regs_year, price, currency_type,
			engncapasity, milage_get,
			make_get, transmission_get, type_get, salestype,
			description, region_get, url_insert;
	/**
	 * Starts empty so the specifications step can tell that no colour swatch has been tapped yet.
	 */
	String color = "";
	// ********************* The Dialog Ids ************************//
	public static final int PROGRESS_DIALOG = 0;
	/**
	 * Ids passed to showDialog, dismissDialog and removeDialog; each one maps to a case in
	 * onCreateDialog.
	 */
	public static final int DESCRIPTION_DIALOG = 1;
	public static final int SPECIFICATIONS_DIALOG = 2;
	public static final int TYPE_DIALOG = 3;
	public static final int MAKE_DIALOG = 4;
	public static final int MILAGE_DIALOG = 5;
	public static final int REGYEAR_DIALOG = 6;
	public static final int TRANSMISSION_DIALOG = 7;
	public static final int REGION_DIALOG = 8;
	public static final int INSERT_CAR_SUCCESS_DIALOG = 9;
	public static final int NETWORK_DIALOG = 10;
	/**
	 * Index last picked in any single-choice list, shared by all six picker dialogs, so a list
	 * opens with that index preselected. For example, picking make 3 and then opening the region
	 * list shows region 3 already chosen.
	 */
	private int selected = 0;

	/**
	 * Field titles given the shared typeface; the dialogs' titles are looked up in onCreateDialog
	 * instead.
	 */
	TextView tv_title_carName_Details, tv_title_condition_details,
			tv_title_price_details, tv_title_CarFor_details,
			tv_title_regstrnYear_details, tv_title_make_deatils,
			tv_title_desc_insert;

	TextView tv_subtitle_description, tv_title_region_desc,
			tv_title_salesType_desc, tv_title_description_desc,
			tv_title_milage_specf, tv_title_trnsmsn_specf,
			tv_title_type_spef, tv_title_engineCapity_specf,
			tv_title_color_specf;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because a window feature cannot be requested once
		// content has been set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insert_car_details_p);

		// The main-screen views must be bound before the listeners below are attached to them.
		LoadUIComponents();
		// Each new car starts with no image chosen.
		img_count = 0;
		// Installs a thread policy built with no detections, replacing the thread's current
		// policy, so StrictMode flags nothing done on the main thread.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy polocy
				 = new StrictMode.ThreadPolicy.Builder()
			.build();
			StrictMode.setThreadPolicy(polocy);
			}
		// ************** The Listeners ********************//
		btn_make.setOnClickListener(this);
		btn_regyr.setOnClickListener(this);
		btn_next_details.setOnClickListener(this);
		
		
		}

	/**
	 * Binds the main-layout views and their titles to fields and applies Home.face to each of
	 * them.
	 */
	private void LoadUIComponents() {
		// ************* The Insert Car Details ************************//
		edt_carname = (EditText) findViewById(R.id.edt_carname_detailsxml);
		rg_condition = (RadioGroup) findViewById(R.id.rg_condition_detailsxml);
		rb_new = (RadioButton) findViewById(R.id.rb_new_detailsxml);
		rb_used = (RadioButton) findViewById(R.id.rb_used_detailsxml);
		edt_price = (EditText) findViewById(R.id.edt_price_detailsxml);
		rg_carfor = (RadioGroup) findViewById(R.id.rg_carfor_detailsxml);
		rb_rent = (RadioButton) findViewById(R.id.rb_rent_detailsxml);
		rb_sale = (RadioButton) findViewById(R.id.rb_sale_detailsxml);
		btn_next_details = (Button) findViewById(R.id.btn_next_detailsxml);
		btn_make = (Button) findViewById(R.id.btn_make_detailsxml);
		btn_regyr = (Button) findViewById(R.id.btn_regyr_detailsxml);
		
		tv_title_carName_Details=(TextView)findViewById(R.id.tv_carname_detailsxml);
		tv_title_make_deatils=(TextView)findViewById(R.id.tv_title_make_detailsxml);
		tv_title_regstrnYear_details=(TextView)findViewById(R.id.tv_regyr_detailsxml);
		tv_title_price_details=(TextView)findViewById(R.id.tv_price_detailsxml);
		tv_title_CarFor_details=(TextView)findViewById(R.id.tv_carfor_detailsxml);
		tv_title_condition_details=(TextView)findViewById(R.id.tv_condition_detailsxml);
		title_descrpt=(TextView)findViewById(R.id.title_desc_details_X);
		
		title_descrpt.setTypeface(Home.face);
		edt_carname.setTypeface(Home.face);
		btn_make.setTypeface(Home.face);
		btn_regyr.setTypeface(Home.face);
		edt_price.setTypeface(Home.face);
		rb_rent.setTypeface(Home.face);
		rb_sale.setTypeface(Home.face);
		rb_new.setTypeface(Home.face);
		rb_used.setTypeface(Home.face);
		btn_next_details.setTypeface(Home.face);
		tv_title_carName_Details.setTypeface(Home.face);
		tv_title_make_deatils.setTypeface(Home.face);
		tv_title_regstrnYear_details.setTypeface(Home.face);
		tv_title_price_details.setTypeface(Home.face);
		tv_title_CarFor_details.setTypeface(Home.face);
		tv_title_condition_details.setTypeface(Home.face);

	}

	/**
	 * Treats the device as online whenever the connectivity service returns an active network,
	 * without looking at its connected state; the lookups are also kept in conManager and nwInfo.
	 */
	public Boolean isOnline() {
		conManager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		nwInfo = conManager.getActiveNetworkInfo();
		if (nwInfo != null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * A case fires only once its button has been given this listener, so dialog cases work only
	 * after their dialog has been built.
	 */
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		// ***********************The INsert Car Details
		case R.id.btn_make_detailsxml:
			showDialog(MAKE_DIALOG);
			break;
		case R.id.btn_regyr_detailsxml:
			showDialog(REGYEAR_DIALOG);
			break;
		case R.id.btn_type_specificationsxml:
			showDialog(TYPE_DIALOG);
			break;
		case R.id.btn_milage_specificationsxml:
			showDialog(MILAGE_DIALOG);
			break;
		case R.id.btn_transmission_specificationsxml:
			showDialog(TRANSMISSION_DIALOG);
			break;
		case R.id.btn_region_descriptionxml:
			showDialog(REGION_DIALOG);
			break;
		case R.id.btn_next_detailsxml:
			
			// Make and registration year come from the button labels, which the picker dialogs
			// overwrite with the chosen item.
			carname = edt_carname.getText().toString().trim();
			make_get = btn_make.getText().toString();
			regs_year = btn_regyr.getText().toString();
		
			price = edt_price.getText().toString().trim();
			// The currency is fixed and is not taken from any view.
			currency_type = "MYR";

			// An unchecked radio pair leaves the value empty, which the checks below report.
			if (rb_sale.isChecked()) {
				carfor = rb_sale.getText().toString().trim();
			} else if (rb_rent.isChecked()) {
				carfor = rb_rent.getText().toString().trim();
			} else {
				carfor = "";
			}
			if (rb_new.isChecked()) {
				carcondition = rb_new.getText().toString().trim();
			} else if (rb_used.isChecked()) {
				carcondition = rb_used.getText().toString().trim();
			} else {
				carcondition = "";
			}
			// Checks run in order and stop at the first failure, so one message shows at a time
			// and the specifications dialog opens only when all of them pass.
			if (carname.equals("")) {
				edt_carname.setError("Enter Car Model");
				
			} else if (make_get.equals("Select Make")) {
				Toast.makeText(getApplicationContext(),
						"Select make ", Toast.LENGTH_LONG).show();

			} else if (regs_year.equals("Select Reg.Yr")) {
				Toast.makeText(getApplicationContext(),
						"Select Registration year ", Toast.LENGTH_LONG).show();

			} else if (price.equals("")) {
				edt_price.setError("Enter price");
			
			}

			else if (edt_price.getText().toString().length() < 3) {
				Toast.makeText(getApplicationContext(),
						"Price minimum three digits ", Toast.LENGTH_LONG).show();

			} else if (carfor.equals("")) {

				Toast.makeText(getApplicationContext(),
						"Select Car for", Toast.LENGTH_LONG)
						.show();

			} else if (carcondition.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Select Car Condition ", Toast.LENGTH_LONG).show();

			} else {
				// The first call builds the dialog through onCreateDialog; later calls reuse that
				// instance until it is removed, so typed values survive Back and Next.
				showDialog(SPECIFICATIONS_DIALOG);

			}
			break;
		// ********************* The Specifications Dialog ****************//
		case R.id.btn_back_specificationsxml:
			// Dismissing rather than removing keeps the dialog and its entered values for the next
			// Next press.
			dismissDialog(SPECIFICATIONS_DIALOG);
			break;
		// Each swatch records the colour name sent to the server and shows the matching swatch in
		// the selected-colour button.
		case R.id.imgbtn_white_specificationsxml:
			color = "white";
			imgbtn_selectedcolor.setImageResource(R.drawable.whitewhite);

			break;
		case R.id.imgbtn_black_specificationsxml:
			color = "black";
			imgbtn_selectedcolor.setImageResource(R.drawable.blackblack);
			break;
		case R.id.imgbtn_gray_specificationsxml:
			color = "gray";
			imgbtn_selectedcolor.setImageResource(R.drawable.graygray);
			break;
		case R.id.imgbtn_red_specificationsxml:
			color = "red";
			imgbtn_selectedcolor.setImageResource(R.drawable.redred);
			break;
		case R.id.imgbtn_brown_specificationsxml:
			color = "brown";
			imgbtn_selectedcolor.setImageResource(R.drawable.brownbrown);
			break;

		case R.id.btn_next_specificationsxml:
			milage_get = btn_milage.getText().toString();
			transmission_get = btn_transmission.getText().toString();
			engncapasity = edt_engcap.getText().toString();
			type_get = btn_type.getText().toString();

			// Same first-failure order as the main screen; the transmission prompt is just Select,
			// the label clear_Details restores.
			if (milage_get.equals("Select Milage")) {
				Toast.makeText(getApplicationContext(),
						"Select milage ", Toast.LENGTH_LONG).show();
			} 
			else if (type_get.equals("Select Type")) {
				Toast.makeText(getApplicationContext(),
						"Select the Type", Toast.LENGTH_LONG).show();
			}
			else if (transmission_get.equals("Select")) {
				Toast.makeText(getApplicationContext(),
						"Select Transmission ", Toast.LENGTH_LONG).show();
			}
			else if (engncapasity.equals("")) {

				edt_engcap.setError("Enter engine capacity");
			} else if (engncapasity.length() < 3) {
				Toast.makeText(getApplicationContext(),
						"Engine capacity minimum 3 digits", Toast.LENGTH_LONG).show();
			} else if (color.equals("")) {
				Toast.makeText(getApplicationContext(),
						"Select color", Toast.LENGTH_LONG).show();
			} else {
				showDialog(DESCRIPTION_DIALOG);
				
			
			}

			break;
		// ********************* The Description Dialog *******************************//
		case R.id.btn_back_descriptionxml:
			// Keeps the description dialog and its text for reuse, as the specifications Back
			// button does.
			dismissDialog(DESCRIPTION_DIALOG);
			break;
		case R.id.btn_submit_descriptionxml:
			region_get = btn_region.getText().toString();
			description = edt_description.getText().toString();

			// The sales type is fixed because its toggle and title are hidden when the description
			// dialog is built.
			salestype = "urgent";
			if (region_get.equals("Select Region")) {
				Toast.makeText(getApplicationContext(),
						"Select Region", Toast.LENGTH_LONG).show();
			}
			else if(edt_description.getText().toString().equals(""))
			{
				edt_description.setError("Enter description");
			}
			else {
				// Without an active network nothing is sent, and the network dialog is shown
				// instead.
				if (isOnline()) {
					// Every value goes through encodeParam so spaces, ampersands and other
					// reserved characters cannot split the query. Model, ColourTye, Accessories
					// and carid are sent empty, and Condition_for is always insert.
					url_insert = "http://www.carlistings.example/glt_cs/Cars_Json.aspx?catid=cars_detils_insert&SellerID="
							+ encodeParam(Home.username)
							+ "&Car_Name="
							+ encodeParam(carname)
							+ "&Car_For="
							+ encodeParam(carfor)
							+ "&Condition="
							+ encodeParam(carcondition)
							+ "&Price="
							+ encodeParam(price)
							+ "&Currency_Type="
							+ encodeParam(currency_type)
							+ "&Type="
							+ encodeParam(type_get)
							+ "&Make="
							+ encodeParam(make_get)
							+ "&Model=&"
							+ "RegistrationYear="
							+ encodeParam(regs_year)
							+ "&Milage="
							+ encodeParam(milage_get)
							+ "&Terminal="
							+ encodeParam(transmission_get)
							+ "&Engine_Capacity="
							+ encodeParam(engncapasity)
							+ "&ColourTye=&Colour="
							+ encodeParam(color)
							+ "&Accessories=&Description="
							+ encodeParam(description)
							+ "&Region="
							+ encodeParam(region_get)
							+ "&Sales_Type="
							+ encodeParam(salestype) +"&Condition_for="+"insert"+"&carid=";
				
					// The task reads url_insert and img_count from the activity while it runs, so
					// both are settled before execute.
					new Async_Insert_car().execute();
				} else {
					showDialog(NETWORK_DIALOG);
				}
			}

			break;
		case R.id.btn_upload_image_x: {
			// img_count counts accepted photos; at four, the picker is not opened.
			if (img_count >= 4) {
				Toast.makeText(getApplicationContext(),
						"Only 4 images allowed", Toast.LENGTH_LONG).show();
			} else {
				// Asks any app able to supply an image; the result comes back to onActivityResult
				// with request code SELECT_PICTURE.
				Intent intent = new Intent();
				intent.setType("image/*");
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(
						Intent.createChooser(intent, "Select Picture"),
						SELECT_PICTURE);

			}
		}
		}
	}

	/**
	 * Request code for the image chooser, checked in onActivityResult.
	 */
	public static final int SELECT_PICTURE = 1;

	/**
	 * URL-encodes a value as UTF-8 after String.valueOf, so null is sent as the text null; the
	 * catch turns the checked encoding exception into an unchecked one.
	 */
	private static String encodeParam(Object value) {
		try {
			return URLEncoder.encode(String.valueOf(value), "UTF-8");
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}

	/**
	 * Stores the car record and then the photos off the UI thread, with the progress dialog shown
	 * throughout; success is judged by comparing Services.result with the text true.
	 */
	public class Async_Insert_car
			extends
				AsyncTask<Void, String, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Blocks until the listing request returns; photo uploads start only after it.
			Services.InsertCarDetails(url_insert);
			// The images go up here, off the UI thread, once the car is stored.
			if (Services.result.equals("true")) {
				 // Uploads slots 0 to img_count-1 in pick order; UploadImage reads the static
				 // selectedImagePath, so that field is set just before each call.
				 for (int z = 0;z<img_count; z++) {
					 
					 selectedImagePath=selectedImagePath_array[z];
					 UploadImage();
				
				 }
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			showDialog(PROGRESS_DIALOG);
			super.onPreExecute();
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// The progress dialog is removed, not just dismissed, so the next submit builds and
			// shows a fresh one.
			removeDialog(PROGRESS_DIALOG);
		
			if (Services.result.equals("true")) {
				showDialog(
						INSERT_CAR_SUCCESS_DIALOG);
				// Removing both step dialogs discards their views and entered values, so if shown
				// again they are rebuilt empty.
				removeDialog(DESCRIPTION_DIALOG);

				removeDialog(SPECIFICATIONS_DIALOG);

			} else {
				Toast.makeText(
						getApplicationContext(),
						"Car Details are not Inserted , please try again!",
						Toast.LENGTH_LONG).show();
			}
		}
	}

	/**
	 * Resets the fields of all three steps to empty or to their prompt text. The dialog views must
	 * already exist, because they are looked up only when their dialogs are first created.
	 */
	public void clear_Details() {

		edt_carname.setText("");
		edt_description.setText("");
		edt_engcap.setText("");
		edt_price.setText("");
		edt_engcap.setText("");
		edt_description.setText("");
		btn_milage.setText("Select Milage");
		btn_type.setText("Select Type");
		btn_transmission.setText("Select");
		btn_region.setText("Select Region");
		rb_new.setChecked(false);
		rb_rent.setChecked(false);
		rb_sale.setChecked(false);
		rb_used.setChecked(false);
		btn_make.setText("Select Make");
		btn_regyr.setText("Select Reg.Yr");
	}

	/**
	 * Called by showDialog the first time an id is shown, or again after removeDialog, and returns
	 * null for unknown ids. The custom dialogs assign view fields used by onClick and
	 * clear_Details, so those fields point into whichever instance was built last.
	 */
	@Override
	protected Dialog onCreateDialog(int id) {

		switch (id) {
		case PROGRESS_DIALOG: {
			// ProgressDialog.show already displays the dialog, and the managed-dialog machinery
			// keeps this instance until it is removed.
			ProgressDialog d = ProgressDialog.show(this, "", "  Uploading...");
			return d;
		}

			case DESCRIPTION_DIALOG :
			{
				final Dialog d = new Dialog(this,
						android.R.style.Theme_Translucent_NoTitleBar);
				d.setContentView(R.layout.description_p);
				edt_description = (EditText) d
						.findViewById(R.id.edt_desc_descriptionxml);
				btn_region = (Button) d
						.findViewById(R.id.btn_region_descriptionxml);
				tglbtn_salesstatus = (ToggleButton) d
						.findViewById(R.id.tglbtn_salestype_descriptionxml);
				btn_submit_descritiondialog = (Button) d
						.findViewById(R.id.btn_submit_descriptionxml);
				btn_back_desc = (Button) d
						.findViewById(R.id.btn_back_descriptionxml);

				btn_upload_image = (Button) d.findViewById(R.id.btn_upload_image_x);
				tv_image1 = (TextView) d.findViewById(R.id.tv_image1_x);
				tv_image2 = (TextView) d.findViewById(R.id.tv_image2_x);
				tv_image3 = (TextView) d.findViewById(R.id.tv_image3_x);
				tv_image4 = (TextView) d.findViewById(R.id.tv_image4_x);

				tv_subtitle_description = (TextView) d.findViewById(R.id.title_descptn);
				tv_title_region_desc = (TextView) d.findViewById(R.id.tv_region_descriptionxml);
				tv_title_salesType_desc = (TextView) d.findViewById(R.id.tv_salestype_descriptionxml);
				tv_title_description_desc = (TextView) d.findViewById(R.id.tv_desc_descriptionxml);

				// The sales-type toggle is hidden, which is why submit fixes the sales type.
				tv_title_salesType_desc.setVisibility(View.GONE);
				tglbtn_salesstatus.setVisibility(View.GONE);

				tv_subtitle_description.setTypeface(Home.face);
				tv_title_region_desc.setTypeface(Home.face);
				tv_title_salesType_desc.setTypeface(Home.face);
				tv_title_description_desc.setTypeface(Home.face);
				edt_description.setMinLines(5);
				edt_description.setTypeface(Home.face);
				btn_submit_descritiondialog.setTypeface(Home.face);
				btn_back_desc.setTypeface(Home.face);
				btn_region.setTypeface(Home.face);
				btn_upload_image.setTypeface(Home.face);
				edt_description.setInputType(InputType.TYPE_CLASS_TEXT);
				// Image labels start hidden; onActivityResult shows them one by one as photos are
				// accepted.
				tv_image1.setVisibility(View.GONE);
				tv_image2.setVisibility(View.GONE);
				tv_image3.setVisibility(View.GONE);
				tv_image4.setVisibility(View.GONE);
				

				// Routes the dialog buttons to the activity's onClick so the description cases
				// there can fire.
				btn_submit_descritiondialog.setOnClickListener(this);
				btn_back_desc.setOnClickListener(this);
				btn_region.setOnClickListener(this);
				btn_upload_image.setOnClickListener(this);

				return d;
			}
		case SPECIFICATIONS_DIALOG :
		{
			final Dialog d_spec = new Dialog(
					this, android.R.style.Theme_Translucent_NoTitleBar);
			d_spec.setContentView(R.layout.specifications_p);
			TextView tv_spetitle = (TextView)  d_spec.findViewById(R.id.title_spe);
			tv_title_milage_specf = (TextView)  d_spec
					.findViewById(R.id.tv_milage_specificationsxml);
			tv_title_type_spef = (TextView)  d_spec
					.findViewById(R.id.tv_type_specificationsxml);
			tv_title_trnsmsn_specf = (TextView)  d_spec
					.findViewById(R.id.tv_transmission_specificationsxml);
			tv_title_engineCapity_specf = (TextView)  d_spec
					.findViewById(R.id.tv_engcap_specificationsxml);
			tv_title_color_specf = (TextView)  d_spec
					.findViewById(R.id.tv_color_specificationsxml);
			
			edt_engcap = (EditText) d_spec
					.findViewById(R.id.edt_engcap_specificatiosxml);
			btn_milage = (Button)  d_spec
					.findViewById(R.id.btn_milage_specificationsxml);
			btn_type = (Button)  d_spec
					.findViewById(R.id.btn_type_specificationsxml);
			btn_transmission = (Button)  d_spec
					.findViewById(R.id.btn_transmission_specificationsxml);
			imgbtn_balck = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_black_specificationsxml);
			imgbtn_brown = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_brown_specificationsxml);
			imgbtn_white = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_white_specificationsxml);
			imgbtn_red = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_red_specificationsxml);
			imgbtn_gray = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_gray_specificationsxml);
			imgbtn_selectedcolor = (ImageButton)  d_spec
					.findViewById(R.id.imgbtn_selectedcolor_specificationsxml);
			btn_next = (Button)  d_spec
					.findViewById(R.id.btn_next_specificationsxml);
			btn_back_spef = (Button)  d_spec
					.findViewById(R.id.btn_back_specificationsxml);
				
			
			tv_spetitle.setTypeface(Home.face);
			tv_title_milage_specf.setTypeface(Home.face);
			tv_title_trnsmsn_specf.setTypeface(Home.face);
			tv_title_type_spef.setTypeface(Home.face);
			tv_title_engineCapity_specf.setTypeface(Home.face);
			tv_title_color_specf.setTypeface(Home.face);
			edt_engcap.setTypeface(Home.face);
			
			btn_next.setTypeface(Home.face);
			btn_back_spef.setTypeface(Home.face);
			btn_milage.setTypeface(Home.face);
			btn_type.setTypeface(Home.face);
			btn_transmission.setTypeface(Home.face);
			
			// Routes the specifications buttons and colour swatches to the activity's onClick.
			btn_next.setOnClickListener(this);
			btn_back_spef.setOnClickListener(this);
			btn_milage.setOnClickListener(this);
			btn_type.setOnClickListener(this);
			btn_transmission.setOnClickListener(this);
			imgbtn_balck.setOnClickListener(this);
			imgbtn_brown.setOnClickListener(this);
			imgbtn_gray.setOnClickListener(this);
			imgbtn_red.setOnClickListener(this);
			imgbtn_white.setOnClickListener(this);
				
			return d_spec;
		}
		case TYPE_DIALOG :
		{
			Builder ad_type = new Builder(
					this);
			ad_type.setTitle("Select Type");
			// A pick stores its index in the shared selected field, writes the item onto the
			// button and removes the dialog, so the next opening is rebuilt with the latest index
			// preselected; the other pickers below follow the same pattern.
			ad_type.setSingleChoiceItems(Utilityclass.type, selected, new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					selected = which;
					btn_type.setText(Utilityclass.type[selected] + "");
					removeDialog(TYPE_DIALOG);
				}
			});
			AlertDialog d_type = ad_type.create();
			return d_type;
		}

		case MAKE_DIALOG :
		{
			Builder ad_make = new Builder(
					this);
			ad_make.setTitle("Select Make");
			ad_make.setSingleChoiceItems(Utilityclass.make, selected,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_make.setText(Utilityclass.make[selected]
									+ "");
							removeDialog(MAKE_DIALOG);
						}

					});
			AlertDialog d_make = ad_make.create();
			return d_make;
		}
		case MILAGE_DIALOG :
		{
			Builder ad_milage = new Builder(this);
			ad_milage.setTitle("Select Milage");
			ad_milage.setSingleChoiceItems(Utilityclass.milage,
					selected, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_milage.setText(Utilityclass.milage[selected]
									+ "");
							removeDialog(MILAGE_DIALOG);
						}
					});
			AlertDialog d_milage = ad_milage.create();
			return d_milage;
		}
		case REGYEAR_DIALOG :
		{
			Builder ad_regyr = new Builder(this);
			ad_regyr.setTitle("Select Reg.Yr");
			ad_regyr.setSingleChoiceItems(Utilityclass.reg_yr,
					selected, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_regyr.setText(Utilityclass.reg_yr[selected]
									+ "");
							removeDialog(REGYEAR_DIALOG);
						}
					});
			AlertDialog d_regyr = ad_regyr.create();
			return d_regyr;
		}
		case TRANSMISSION_DIALOG :
		{
			Builder ad_trans = new Builder(this);
			ad_trans.setTitle("Select");
			ad_trans.setSingleChoiceItems(Utilityclass.transmission,
					selected, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_transmission
									.setText(Utilityclass.transmission[selected]
											+ "");
							removeDialog(TRANSMISSION_DIALOG);
						}
					});
			AlertDialog d_trans = ad_trans.create();
			return d_trans;
		}
		case REGION_DIALOG :
		{
			Builder ad_region = new Builder(this);
			ad_region.setTitle("Select Region");
			ad_region.setSingleChoiceItems(Utilityclass.region,
					selected, new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_region.setText(Utilityclass.region[selected]
									+ "");
							removeDialog(REGION_DIALOG);
						}
					});
			AlertDialog d_region = ad_region.create();
			return d_region;

		}
		case INSERT_CAR_SUCCESS_DIALOG :
		{

			AlertDialog.Builder ab_insert_success_dlg = new AlertDialog.Builder(
					this);
			ab_insert_success_dlg
					.setMessage("Car details inserted Succesfully");
			// Not cancelable, so OK is the only way out, and OK closes the activity.
			ab_insert_success_dlg.setCancelable(false);
			ab_insert_success_dlg.setPositiveButton(
					"OK", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {

							// img_count is static, so it is reset here as well as in onCreate to
							// keep a later instance from inheriting this listing's photo count.
							finish();
							removeDialog(INSERT_CAR_SUCCESS_DIALOG);
							 img_count=0;
							tv_image1.setVisibility(View.GONE);
							tv_image2.setVisibility(View.GONE);
							tv_image3.setVisibility(View.GONE);
							tv_image4.setVisibility(View.GONE);
						}
					});
			Dialog dlg_insertcardlg = ab_insert_success_dlg.create();
			return dlg_insertcardlg;
		}
		case NETWORK_DIALOG :
		{
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network connection or try again later");
			// Not cancelable; Exit only removes this dialog and leaves the description dialog open
			// for another try.
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			ad_nw.setPositiveButton(
					"Exit", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					removeDialog(NETWORK_DIALOG);

				}
			});

			Dialog d_nw = ad_nw.create();
			// Blurs whatever lies behind the dialog window.
			d_nw.getWindow().addFlags(
					WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			return d_nw;
		}

		}
		return null;

	}

	/**
	 * Sends one photo file, selectedImagePath, as the body of a POST, with the car id and the word
	 * insert in SD- headers. Any failure is logged and shown as a toast, and the calling loop
	 * still goes on to the next photo.
	 */
	private void UploadImage() {

				try {
				FileInputStream fileInputStream = new FileInputStream(new
				File(selectedImagePath) );
				URL url = new URL(
				"http://www.carlistings.example/glt_cs/Cars_ImageUpload.aspx");
				connection = (HttpURLConnection) url.openConnection();
				connection.setDoInput(true);
				connection.setDoOutput(true);
				connection.setUseCaches(false);
				connection.setRequestMethod("POST");
				connection.setRequestProperty("Connection", "Keep-Alive");
				connection.setRequestProperty("Content-Type",
				"multipart/form-data");


				// Request property is like sending some data via header.
				connection.setRequestProperty("SD-CarID",""+carid);
																			
				connection.setRequestProperty("SD-condition","insert"
																			);

				// Opening the output stream starts the request, so every header has to be set
				// before this point.
				outputStream = new DataOutputStream(
				connection.getOutputStream());

				// The raw file bytes are written as the request body
				bytesAvailable = fileInputStream.available();

				// Example: a 2.5 MiB file is read as 1 MiB, 1 MiB and 0.5 MiB; then available()
				// returns 0, the read asks for 0 bytes and returns 0, and the loop ends.
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				buffer = new byte[bufferSize];
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				while (bytesRead > 0) {
				outputStream.write(buffer, 0, bytesRead);
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
				}

				// Reading the response code completes the send and waits for the reply; the code
				// and message are only logged, not checked.
				int serverResponseCode = connection.getResponseCode();
				String serverResponseMessage = connection.getResponseMessage();

				Log.d("ServerCode", "" + serverResponseCode);
				Log.d("serverResponseMessage", "" + serverResponseMessage);

				fileInputStream.close();
				outputStream.flush();
				outputStream.close();

				} catch (final Exception ex) {
				// Exception handling
				ex.printStackTrace();
				Log.e("Error: ", "" + ex.getMessage());
				// The upload runs in the background task; the toast belongs on the UI thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Error :"+ex.toString(), Toast.LENGTH_LONG).show();
					}
				});
				}

	}

	/**
	 * img_count is raised first and lowered again when a pick has no file path or repeats an
	 * earlier one, so the count stays equal to the number of filled slots in
	 * selectedImagePath_array.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				img_count +=1;
				Log.i("img_count variable :: ",""+img_count);

				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				// A provider without a file path (documents, cloud) gives no image to upload.
				if (selectedImagePath == null) {
					img_count -= 1;
					Toast.makeText(getApplicationContext(), "Select an image from the gallery", Toast.LENGTH_LONG).show();
					return;
				}
				
				// Decodes the file and scales it to 250 by 250 pixels without keeping the aspect
				// ratio; the result is held in bt.
				bt = Bitmap.createScaledBitmap(BitmapFactory
						.decodeFile(selectedImagePath), 250, 250, false);
				// The new count picks the slot: count n fills array index n-1 and label n. Each
				// label shows the path with its first 12 characters dropped, and a pick is
				// rejected when that shortened text equals any label already filled. For example,
				// a third pick matching label 1 drops the count back to 2 and leaves index 2
				// empty.
				if(img_count==1)
				{
					
				tv_image1.setVisibility(View.VISIBLE);
				tv_image1.setText(""+selectedImagePath.substring(12));
				selectedImagePath_array[0]=selectedImagePath;
				
				}
				else if(img_count==2)
				{
					
					if(selectedImagePath.substring(12).equals(tv_image1.getText().toString()))
					{
						img_count -=1;
						Toast.makeText(getApplicationContext(),"this image was already selected", Toast.LENGTH_LONG).show();
					}
				else{
					tv_image2.setVisibility(View.VISIBLE);
					tv_image2.setText(""+selectedImagePath.substring(12));
					selectedImagePath_array[1]=selectedImagePath;
				}
				}
				else if(img_count==3)
				{
					
					if(selectedImagePath.substring(12).equals(tv_image2.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image1.getText().toString()))
					{
						img_count -=1;
						Toast.makeText(getApplicationContext(), "this image was already selected", Toast.LENGTH_LONG).show();
					}
				else{
					tv_image3.setVisibility(View.VISIBLE);
					tv_image3.setText(""+selectedImagePath.substring(12));
					selectedImagePath_array[2]=selectedImagePath;
				}
				}
				else if(img_count==4)
				{
					
					if(selectedImagePath.substring(12).equals(tv_image3.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image2.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image1.getText().toString()))
					{
						img_count -=1;
						Toast.makeText(getApplicationContext(), "this  image was already selected", Toast.LENGTH_LONG).show();
					}
				else{
					tv_image4.setVisibility(View.VISIBLE);
					tv_image4.setText(""+selectedImagePath.substring(12));
					selectedImagePath_array[3]=selectedImagePath;
				}
				}
				
			}
		}
	}

	/**
	 * Looks up the file path behind a content URI through the MediaStore DATA column of the first
	 * row. managedQuery ties the cursor to the activity's lifecycle, so it is not closed here.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		@SuppressWarnings("deprecation")
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

}
