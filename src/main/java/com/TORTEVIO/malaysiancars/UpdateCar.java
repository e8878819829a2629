/*
 * Lets the user edit an existing car listing held in row UpdateCarDetails.index of
 * Services.car_details, then sends the changes and any newly picked images to the server. Editing
 * happens on three screens in order: the main layout (name, make, year, price, rent or sale, new
 * or used), a specifications dialog, and a description dialog with region, sales status,
 * description and image picks. Each screen's Next or Update button checks its inputs in a fixed
 * order and opens the next screen only when all of them pass. The values collected along the way
 * are kept in fields, and the picked image paths are kept in static state. On submit,
 * Async_Update_car calls Services.UpdateCarDetails and, if Services.result is "true", uploads each
 * picked image one after another and then closes the activity.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Utilityclass;

import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class UpdateCar extends Activity implements View.OnClickListener {

	/**
	 * Index shared by every single-choice dialog, used both as its preselected row and as the last
	 * tapped row; after picking the 3rd make, the region list opens with its 3rd entry checked.
	 */
	private int selected = 0;
	/**
	 * Dialog ids passed to showDialog, dismissDialog and removeDialog and switched on in
	 * onCreateDialog; each must be distinct for the framework to cache dialogs apart.
	 */
	final int PROGRESS_DIALOG = 1;
	final int CAR_SPECIFICATIONS_DIALOG = 4;
	final int CAR_DESCRIPTION_DIALOG = 5;
	final int TYPE_DIALOG = 6;
	final int MAKE_DIALOG = 7;
	final int MILAGE_DIALOG = 8;
	final int REGYEAR_DIALOG = 9;
	final int TRANSMISSION_DIALOG = 10;
	final int REGION_DIALOG = 11;
	final int NETWORK_DIALOG = 12;
	/**
	 * These fields carry values from one screen to the next until submit. color starts empty,
	 * which the specifications Next button treats as "no colour chosen".
	 */
	String carname, make_get, regs_year, price, currency_type, carfor,
			carcondition, milage_get, type_get, transmision, engncapasity,
			color = "", region_get, description;
	String salestype;
	EditText edt_carname_updatecar;
	EditText edt_price_updatecar, edt_engcap_updatecar, edt_description_updatecar;
	RadioGroup rg_carfor_updatecar, rg_condition_updatecar;
	RadioButton rb_rent_updatecar, rb_sale_updatecar, rb_new_updatecar,
	rb_used_updatecar;
	TextView tv_title_carName_Details, tv_title_price_details,
	tv_title_make_details, tv_title_regstrnYear_deatails,
	tv_title_CarFor_details, tv_curtype_updatecar,
	tv_title_condition_details, tv_main_specification,
	tv_title_milage_specf, tv_title_type_specf, tv_title_trnsmsn_specf,
	tv_title_engineCapity_specf, tv_title_color_specf, tv_description,
	tv_title_region_desc, tv_title_salesType_desc,
	tv_title_description_desc, tv_image1, tv_image2, tv_image3, tv_image4;
	Button btn_make_updatecar, btn_regyr_updatecar, btn_next_details_updatecar,
	btn_milage_updatecar, btn_type_updatecar, btn_transmission_updatecar,
	btn_region_updatecar, btn_next_specdia_updatecar, btn_back_spef_updatecar,
	btn_update_desdialog_updatecar, btn_back_desc_updatecar, btn_change_image;
	ImageButton imgbtn_balck_updatecar, imgbtn_brown_updatecar,
	imgbtn_gray_updatecar, imgbtn_red_updatecar, imgbtn_white_updatecar,
	imgbtn_selectedcolor_updatecar;
	ToggleButton tglbtn_salsts_updatecars;
	/**
	 * Paths of picked images in pick order: slot z is filled when img_count1 becomes z+1, and the
	 * upload loop reads slots 0 to img_count1-1.
	 */
	String[] selectedImagePath_array1 = new String[4];
	/**
	 * selectedImagePath is both the latest picked path and the file UploadImage reads, so the
	 * upload loop reassigns it before each call. carid is sent as the SD-CarID request header.
	 */
	public static String selectedImagePath,carid;
	Bitmap bt;
	public static final int SELECT_PICTURE = 1;
	HttpURLConnection connection;
	OutputStream outputStream;
	/**
	 * Caps each upload chunk at 1,048,576 bytes. The other ints and buffer are reused as loop
	 * state by UploadImage.
	 */
	int maxBufferSize = 1 * 1024 * 1024, bytesRead, bytesAvailable,
			bufferSize;
	byte[] buffer;
	/**
	 * Set true only after a successful update, just before finish. Being static, it outlives this
	 * activity instance.
	 */
	public static boolean  update = false;
	/**
	 * Number of images currently picked, 0 to 4. It is static, so onCreate resets it for each new
	 * screen.
	 */
	public static int img_count1 = 0;
	
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature has to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.insert_car_details_p);
		LoadUIComponents();
		// A thread policy built with no detections replaces the default, so network calls made on
		// the UI thread are not rejected on Honeycomb and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy polocy = new StrictMode.ThreadPolicy.Builder()
			.build();
			StrictMode.setThreadPolicy(polocy);
		}
		// Each car's update starts with no image chosen.
		img_count1 = 0;
		// Runs after LoadUIComponents, because it writes into the views that method looks up.
		set_CarDetails();
		// Only the main screen's buttons are wired here. Dialog buttons get this listener when
		// onCreateDialog builds them.
		btn_make_updatecar.setOnClickListener(this);
		btn_regyr_updatecar.setOnClickListener(this);
		btn_next_details_updatecar.setOnClickListener(this);
	}

	/**
	 * Fills the main screen from the stored row: column 3 name, 9 make, 11 year, 6 price. Column 4
	 * "rent" checks Rent and any other value checks Sale. Column 5 "new" checks New and any other
	 * value checks Used.
	 */
	private void set_CarDetails() {
		edt_carname_updatecar.setText("" + Services.car_details[UpdateCarDetails.index][3]);
		btn_make_updatecar.setText("" + Services.car_details[UpdateCarDetails.index][9]);
		btn_regyr_updatecar.setText(""+ Services.car_details[UpdateCarDetails.index][11]);
		edt_price_updatecar.setText("" + Services.car_details[UpdateCarDetails.index][6]);
		if (Services.car_details[UpdateCarDetails.index][4].equals("rent")) {
			rb_rent_updatecar.setChecked(true);
		} else {
			rb_sale_updatecar.setChecked(true);
		}
		if (Services.car_details[UpdateCarDetails.index][5].equals("new")) {
			rb_new_updatecar.setChecked(true);
		} else {
			rb_used_updatecar.setChecked(true);
		}
	}

	/**
	 * Finds the main layout's views and applies the Home.face typeface to titles, inputs, buttons
	 * and radio buttons.
	 */
	private void LoadUIComponents() {
		tv_title_carName_Details = (TextView) findViewById(R.id.tv_carname_detailsxml);
		tv_title_price_details = (TextView) findViewById(R.id.tv_price_detailsxml);
		tv_title_CarFor_details = (TextView) findViewById(R.id.tv_carfor_detailsxml);
		tv_title_condition_details = (TextView) findViewById(R.id.tv_condition_detailsxml);
		tv_title_make_details = (TextView) findViewById(R.id.tv_title_make_detailsxml);
		tv_title_regstrnYear_deatails = (TextView) findViewById(R.id.tv_regyr_detailsxml);
		// Kept in a local because it only needs the typeface.
		TextView title_desc_details=  (TextView) findViewById(R.id.title_desc_details_X);
		title_desc_details.setTypeface(Home.face);
		edt_carname_updatecar = (EditText) findViewById(R.id.edt_carname_detailsxml);
		rg_condition_updatecar = (RadioGroup) findViewById(R.id.rg_condition_detailsxml);
		rb_new_updatecar  = (RadioButton) findViewById(R.id.rb_new_detailsxml);
		rb_used_updatecar= (RadioButton) findViewById(R.id.rb_used_detailsxml);
		edt_price_updatecar = (EditText) findViewById(R.id.edt_price_detailsxml);
		tv_curtype_updatecar = (TextView) findViewById(R.id.tv_currencytype_detailsxml);
		rg_carfor_updatecar = (RadioGroup) findViewById(R.id.rg_carfor_detailsxml);
		rb_rent_updatecar = (RadioButton) findViewById(R.id.rb_rent_detailsxml);
		rb_sale_updatecar = (RadioButton) findViewById(R.id.rb_sale_detailsxml);
		btn_make_updatecar = (Button) findViewById(R.id.btn_make_detailsxml);
		btn_regyr_updatecar = (Button) findViewById(R.id.btn_regyr_detailsxml);
		btn_next_details_updatecar = (Button) findViewById(R.id.btn_next_detailsxml);

		tv_title_carName_Details.setTypeface(Home.face);
		tv_title_make_details.setTypeface(Home.face);
		tv_title_regstrnYear_deatails.setTypeface(Home.face);
		tv_title_price_details.setTypeface(Home.face);
		tv_title_CarFor_details.setTypeface(Home.face);
		tv_title_condition_details.setTypeface(Home.face);
		edt_carname_updatecar.setTypeface(Home.face);
		edt_price_updatecar.setTypeface(Home.face);
		tv_curtype_updatecar.setTypeface(Home.face);
		btn_next_details_updatecar.setTypeface(Home.face);
		btn_make_updatecar.setTypeface(Home.face);
		btn_regyr_updatecar.setTypeface(Home.face);
		rb_rent_updatecar.setTypeface(Home.face);
		rb_sale_updatecar.setTypeface(Home.face);
		rb_new_updatecar.setTypeface(Home.face);
		rb_used_updatecar.setTypeface(Home.face);
	}

	@Override
	public void onClick(View arg0) {
		// Handles clicks from the main layout and from both full-screen dialogs, since all of
		// their buttons register this activity as listener.
		switch (arg0.getId()) {
		case R.id.btn_region_descriptionxml:
			showDialog(REGION_DIALOG);
			break;
		// Reads the description screen. A checked toggle maps to "urgent" and an unchecked one to
		// "soldout", the reverse of how onCreateDialog sets the toggle from column 21.
		case R.id.btn_submit_descriptionxml:
			region_get = btn_region_updatecar.getText().toString();
			description = edt_description_updatecar.getText().toString();
			if (tglbtn_salsts_updatecars.isChecked()) {
				salestype = "urgent";
			} else {
				salestype = "soldout";
			}
			// Still showing the placeholder label means no region is set. Region is checked before
			// description, and the network is checked only after both pass.
			if (region_get.equals("Select Region")) 
				Toast.makeText(getApplicationContext(), "Select Region",Toast.LENGTH_LONG).show();
			
			else if (edt_description_updatecar.getText().toString() .equals(""))
				edt_description_updatecar .setError("Enter description");
			
			else {
				// With no active network, NETWORK_DIALOG is shown instead, and its OK button ends
				// the activity.
				if (isOnline()) {
					new Async_Update_car().execute();
				} else {
					showDialog(NETWORK_DIALOG);
				}
			}
			break;
		case R.id.btn_back_descriptionxml:
			dismissDialog(CAR_DESCRIPTION_DIALOG);
			break;
		// At four picks the user is told the limit; otherwise any image-capable app is offered,
		// and the result comes back to onActivityResult under SELECT_PICTURE.
		case R.id.btn_upload_image_x:
			if(img_count1>=4)
			 Toast.makeText(getApplicationContext(), "Only 4 images allowed",Toast.LENGTH_LONG).show();
			 else{
			 Intent intent = new Intent();
			 intent.setType("image/*");
			 intent.setAction(Intent.ACTION_GET_CONTENT);
			 startActivityForResult(
			 Intent.createChooser(intent, "Select Picture"),SELECT_PICTURE);
			 }
			break;
		case R.id.btn_make_detailsxml:
			showDialog(MAKE_DIALOG);

			break;
		case R.id.btn_regyr_detailsxml:
			showDialog(REGYEAR_DIALOG);
			break;
		// Collects the main screen. Currency is always "MYR". Rent or sale and new or used take
		// the checked radio button's label text, or "" when none is checked.
		case R.id.btn_next_detailsxml:
			carname = edt_carname_updatecar.getText().toString().trim();
			make_get = btn_make_updatecar.getText().toString();
			regs_year = btn_regyr_updatecar.getText().toString();
			price = edt_price_updatecar.getText().toString().trim();
			currency_type = "MYR";
			if (rb_sale_updatecar.isChecked()) {
				carfor = rb_sale_updatecar.getText().toString().trim();
			} else if (rb_rent_updatecar.isChecked()) {
				carfor = rb_rent_updatecar.getText().toString().trim();
			} else {
				carfor = "";
			}
			if (rb_new_updatecar.isChecked()) {
				carcondition = rb_new_updatecar.getText().toString().trim();
			} else if (rb_used_updatecar.isChecked()) {
				carcondition = rb_used_updatecar.getText().toString().trim();
			} else {
				carcondition = "";
			}
			// Checks stop at the first failure: model, make placeholder, year placeholder, empty
			// price, price shorter than three characters ("95" fails, "950" passes), rent or sale,
			// then condition.
			if (carname.equals(""))
				edt_carname_updatecar.setError("Enter Car Model");
			else if (make_get.equals("Select Make"))
				Toast.makeText(getApplicationContext(), "Select make ",Toast.LENGTH_LONG).show();
			else if (regs_year.equals("Select Reg.Yr"))
				Toast.makeText(getApplicationContext(),"Select Registration year ", Toast.LENGTH_LONG).show();
			else if (price.equals(""))
				edt_price_updatecar.setError("Enter price");
			else if (edt_price_updatecar.getText().toString() .length() < 3)
				Toast.makeText(getApplicationContext(),"Price minimum three digits ", Toast.LENGTH_LONG).show();
			else if (carfor.equals(""))
				Toast.makeText(getApplicationContext(),"Select Car for", Toast.LENGTH_LONG).show();
			else if (carcondition.equals(""))
				Toast.makeText(getApplicationContext(),"Select Car Condition ",Toast.LENGTH_LONG).show();
			else {
				// The first showDialog builds the dialog and the framework caches it, so the
				// stored values are preloaded only on that first build and edits survive a Back.
				showDialog(CAR_SPECIFICATIONS_DIALOG);
			}
			break;
		case R.id.btn_milage_specificationsxml:
			showDialog(MILAGE_DIALOG);
			break;

		case R.id.btn_type_specificationsxml:
			showDialog(TYPE_DIALOG);
			break;
		case R.id.btn_transmission_specificationsxml:
			showDialog(TRANSMISSION_DIALOG);
			break;
		// Each colour button records its name in color and shows the matching swatch in the
		// preview button.
		case R.id.imgbtn_white_specificationsxml:
			color = "white";
			imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.whitewhite);
			break;
		case R.id.imgbtn_black_specificationsxml:
			color = "black";
			imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.blackblack);
			break;
		case R.id.imgbtn_gray_specificationsxml:
			color = "gray";
			imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.graygray);
			break;
		case R.id.imgbtn_red_specificationsxml:
			color = "red";
			imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.redred);
			break;
		case R.id.imgbtn_brown_specificationsxml:
			color = "brown";
			imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.brownbrown);
			break;

		// Reads the specifications dialog and checks mileage, type, transmission placeholders,
		// then colour, then engine capacity being present and at least three characters long
		// ("1500" passes, "99" fails).
		case R.id.btn_next_specificationsxml:
			milage_get = btn_milage_updatecar.getText().toString();
			type_get = btn_type_updatecar.getText().toString();
			transmision = btn_transmission_updatecar.getText().toString();
			engncapasity = edt_engcap_updatecar.getText().toString();
			if (milage_get.equals("Select Milage"))
				Toast.makeText(getApplicationContext(), "Select milage ",Toast.LENGTH_LONG).show();
			else if (type_get.equals("Select Type"))
				Toast.makeText(getApplicationContext(), "Select the Type",Toast.LENGTH_LONG).show();
			else if (transmision.equals("Select"))
				Toast.makeText(getApplicationContext(), "Select Transmission ",Toast.LENGTH_LONG).show();
			else if (color.equals(""))
				Toast.makeText(getApplicationContext(), "Select color",Toast.LENGTH_LONG).show();
			else if (engncapasity.equals(""))
				edt_engcap_updatecar .setError("Enter engine capacity");
			else if (engncapasity.length() < 3)
				Toast.makeText(getApplicationContext(),"Engine capacity minimum 3 digits", Toast.LENGTH_LONG).show();

			else {
				showDialog(CAR_DESCRIPTION_DIALOG);
			}
			break;
		// dismissDialog hides the dialog but keeps it cached, so reopening it shows what was
		// entered.
		case R.id.btn_back_specificationsxml:
			dismissDialog(CAR_SPECIFICATIONS_DIALOG);
			break;
		}
	}

	/**
	 * Runs the update off the UI thread and shows a progress dialog while it runs.
	 * Services.result, set by Services.UpdateCarDetails, decides both whether images are uploaded
	 * and how onPostExecute ends.
	 */
	public class Async_Update_car extends AsyncTask<Void, Void, String> {

		@Override
		protected String doInBackground(Void... params) {
			// Sends every value collected across the three screens, plus Home.username.
			Services.UpdateCarDetails(Home.username, carname, carfor,carcondition, price, currency_type, type_get, make_get,
					regs_year, milage_get, transmision, engncapasity, color,
					description, region_get, salestype);
			// The images go up here, off the UI thread, once the car is updated.
			if (Services.result.equals("true")) {
				if(img_count1>=0){
					// Uploads run one at a time, in pick order. Each UploadImage call catches its
					// own errors, so one failed image does not stop the others.
					for(int z=0;z<img_count1;z++)
					{
						selectedImagePath = selectedImagePath_array1[z];
						UploadImage();
					}
				}
			}
			return null;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			showDialog(PROGRESS_DIALOG);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// On success, both cached dialogs are removed before finish. On failure the activity
			// stays open so the user can submit again. The progress dialog is removed either way.
			if (Services.result.equals("true")) {
				update = true;
				removeDialog(CAR_DESCRIPTION_DIALOG);
				removeDialog(CAR_SPECIFICATIONS_DIALOG);
				finish();
			} else {
				Toast.makeText(getApplicationContext(), "Updation failed",Toast.LENGTH_LONG).show();
			}
			removeDialog(PROGRESS_DIALOG);
		}

	}

	/**
	 * True whenever the system reports any active network; it does not contact the server.
	 */
	public Boolean isOnline() {
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();
		return (nwinfo != null) ? true : false;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d_type = null;
		Dialog d_spec, d_desc, d_make;
		AlertDialog.Builder ad_type, ad_make, ad_milage, ad_regyr, ad_trans, ad_region, ad_nw;
		switch (id) {
		case PROGRESS_DIALOG:
			// ProgressDialog.show both builds the dialog and shows it.
			ProgressDialog prog = ProgressDialog.show(UpdateCar.this, "",
					"  Updating...");
			d_type = prog;
			break;

		// A full-screen translucent dialog. Its views are looked up in its own layout, so these
		// fields are valid only after it has been built once.
		case CAR_SPECIFICATIONS_DIALOG:
			d_spec = new Dialog(UpdateCar.this, android.R.style.Theme_Translucent_NoTitleBar);
			d_spec.setContentView(R.layout.specifications_p);
			tv_main_specification = (TextView) d_spec
					.findViewById(R.id.title_spe);
			tv_title_milage_specf = (TextView) d_spec
					.findViewById(R.id.tv_milage_specificationsxml);
			tv_title_type_specf = (TextView) d_spec
					.findViewById(R.id.tv_type_specificationsxml);
			tv_title_trnsmsn_specf = (TextView) d_spec
					.findViewById(R.id.tv_transmission_specificationsxml);
			tv_title_engineCapity_specf = (TextView) d_spec
					.findViewById(R.id.tv_engcap_specificationsxml);
			tv_title_color_specf = (TextView) d_spec
					.findViewById(R.id.tv_color_specificationsxml);
			edt_engcap_updatecar = (EditText) d_spec
					.findViewById(R.id.edt_engcap_specificatiosxml);

			btn_milage_updatecar = (Button) d_spec
					.findViewById(R.id.btn_milage_specificationsxml);
			btn_type_updatecar = (Button) d_spec
					.findViewById(R.id.btn_type_specificationsxml);
			btn_transmission_updatecar = (Button) d_spec
					.findViewById(R.id.btn_transmission_specificationsxml);
			imgbtn_balck_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_black_specificationsxml);
			imgbtn_brown_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_brown_specificationsxml);
			imgbtn_white_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_white_specificationsxml);
			imgbtn_red_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_red_specificationsxml);
			imgbtn_gray_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_gray_specificationsxml);
			imgbtn_selectedcolor_updatecar = (ImageButton) d_spec
					.findViewById(R.id.imgbtn_selectedcolor_specificationsxml);

			btn_next_specdia_updatecar = (Button) d_spec
					.findViewById(R.id.btn_next_specificationsxml);
			btn_back_spef_updatecar = (Button) d_spec
					.findViewById(R.id.btn_back_specificationsxml);
			// Preloads the stored row: column 12 mileage, 8 type, 13 transmission, 14 engine
			// capacity.
			btn_milage_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][12]);
			btn_type_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][8]);
			btn_transmission_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][13]);
			edt_engcap_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][14]);
			tv_main_specification.setTypeface(Home.face);
			tv_title_type_specf.setTypeface(Home.face);
			tv_title_milage_specf.setTypeface(Home.face);
			tv_title_trnsmsn_specf.setTypeface(Home.face);
			tv_title_engineCapity_specf.setTypeface(Home.face);
			tv_title_color_specf.setTypeface(Home.face);
			btn_next_specdia_updatecar.setTypeface(Home.face);
			btn_back_spef_updatecar.setTypeface(Home.face);
			btn_type_updatecar.setTypeface(Home.face);
			btn_milage_updatecar.setTypeface(Home.face);
			btn_transmission_updatecar.setTypeface(Home.face);
			edt_engcap_updatecar.setTypeface(Home.face);
			// Column 16 is matched against the five colour names. With no match, color keeps its
			// earlier value (initially ""), so Next asks the user to pick a colour.
			if (Services.car_details[UpdateCarDetails.index][16].equals("white")) {
				color = "white";
				imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.whitewhite);
			} else if (Services.car_details[UpdateCarDetails.index][16].equals("black")) {
				color = "black";
				imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.blackblack);
			} else if (Services.car_details[UpdateCarDetails.index][16].equals("brown")) {
				color = "brown";
				imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.brownbrown);
			} else if (Services.car_details[UpdateCarDetails.index][16].equals("gray")) {
				color = "gray";
				imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.graygray);
			} else if (Services.car_details[UpdateCarDetails.index][16].equals("red")) {
				color = "red";
				imgbtn_selectedcolor_updatecar.setImageResource(R.drawable.redred);
			}

			// Routes the dialog's buttons to onClick, where their ids are handled.
			btn_next_specdia_updatecar.setOnClickListener(this);
			btn_back_spef_updatecar.setOnClickListener(this);
			btn_milage_updatecar.setOnClickListener(this);
			btn_type_updatecar.setOnClickListener(this);
			btn_transmission_updatecar.setOnClickListener(this);
			imgbtn_balck_updatecar.setOnClickListener(this);
			imgbtn_brown_updatecar.setOnClickListener(this);
			imgbtn_gray_updatecar.setOnClickListener(this);
			imgbtn_red_updatecar.setOnClickListener(this);
			imgbtn_white_updatecar.setOnClickListener(this);
			d_type = d_spec;
			break;
		// A full-screen dialog for region, sales status, description and image picks, preloaded
		// from columns 20 (region), 21 (status) and 18 (description).
		case CAR_DESCRIPTION_DIALOG:
			d_desc = new Dialog(UpdateCar.this, android.R.style.Theme_Translucent_NoTitleBar);
			d_desc.setContentView(R.layout.description_p);
			tv_description = (TextView) d_desc.findViewById(R.id.title_descptn);
			tv_title_region_desc = (TextView) d_desc
					.findViewById(R.id.tv_region_descriptionxml);
			tv_title_salesType_desc = (TextView) d_desc
					.findViewById(R.id.tv_salestype_descriptionxml);
			tv_title_description_desc = (TextView) d_desc
					.findViewById(R.id.tv_desc_descriptionxml);
			tv_image1 = (TextView) d_desc.findViewById(R.id.tv_image1_x);
			tv_image2 = (TextView) d_desc.findViewById(R.id.tv_image2_x);
			tv_image3 = (TextView) d_desc.findViewById(R.id.tv_image3_x);
			tv_image4 = (TextView) d_desc.findViewById(R.id.tv_image4_x);
			// The four image labels stay hidden until onActivityResult fills them in with picked
			// file names.
			tv_image1.setVisibility(View.GONE);
			tv_image2.setVisibility(View.GONE);
			tv_image3.setVisibility(View.GONE);
			tv_image4.setVisibility(View.GONE);
			btn_change_image = (Button) d_desc.findViewById(R.id.btn_upload_image_x);
			btn_change_image.setTypeface(Home.face);
			btn_change_image.setTextSize(18);
			// The upload button from the shared layout is relabelled for this screen. Its clicks
			// still go to the image-pick case.
			btn_change_image.setText("Change Images");
			edt_description_updatecar = (EditText) d_desc
					.findViewById(R.id.edt_desc_descriptionxml);
			btn_region_updatecar = (Button) d_desc
					.findViewById(R.id.btn_region_descriptionxml);
			tglbtn_salsts_updatecars = (ToggleButton) d_desc
					.findViewById(R.id.tglbtn_salestype_descriptionxml);
			btn_update_desdialog_updatecar = (Button) d_desc.findViewById(R.id.btn_submit_descriptionxml);
			btn_back_desc_updatecar = (Button) d_desc
					.findViewById(R.id.btn_back_descriptionxml);
			btn_region_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][20]);
			Log.i("Services.car_details[UpdateCarDetails.index][21]::", ""+Services.car_details[UpdateCarDetails.index][21]);
			// Only "soldout" leaves the toggle off; any other stored value, "urgent" included,
			// turns it on.
			if(Services.car_details[UpdateCarDetails.index][21].equals("soldout")){
				tglbtn_salsts_updatecars.setChecked(false);
			}else{
				tglbtn_salsts_updatecars.setChecked(true);
			}

			edt_description_updatecar.setText(""+Services.car_details[UpdateCarDetails.index][18]);
			btn_update_desdialog_updatecar.setText("  Update  ");
			btn_update_desdialog_updatecar.setOnClickListener(this);
			btn_back_desc_updatecar.setOnClickListener(this);
			btn_region_updatecar.setOnClickListener(this);
			btn_change_image.setOnClickListener(this);
			tv_description.setTypeface(Home.face);
			tv_title_region_desc.setTypeface(Home.face);
			tv_title_salesType_desc.setTypeface(Home.face);
			tv_title_description_desc.setTypeface(Home.face);
			edt_description_updatecar.setTypeface(Home.face);
			tglbtn_salsts_updatecars.setTypeface(Home.face);
			btn_update_desdialog_updatecar.setTypeface(Home.face);
			btn_back_desc_updatecar.setTypeface(Home.face);
			btn_region_updatecar.setTypeface(Home.face);
			d_type = d_desc;
			break;
		// Each single-choice dialog records the tapped index in selected, copies the matching
		// entry into its button, and then removes itself so the next open rebuilds it with the
		// current selection.
		case TYPE_DIALOG:
			ad_type = new AlertDialog.Builder(UpdateCar.this);
			ad_type.setTitle("Select Type");
			ad_type.setSingleChoiceItems(Utilityclass.type, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_type_updatecar.setText(""
									+ Utilityclass.type[selected]);
							removeDialog(TYPE_DIALOG);
						}
					});
			d_type = ad_type.create();
			break;
		case MAKE_DIALOG:
			ad_make = new AlertDialog.Builder(UpdateCar.this);
			ad_make.setTitle("Select Make");
			ad_make.setSingleChoiceItems(Utilityclass.make, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_make_updatecar.setText(""+ Utilityclass.make[selected]);
							removeDialog(MAKE_DIALOG);
						}
					});

			d_make = ad_make.create();
			d_type = d_make;
			break;
		case MILAGE_DIALOG:
			ad_milage = new AlertDialog.Builder(UpdateCar.this);
			ad_milage.setTitle("Select Milage");
			ad_milage.setSingleChoiceItems(Utilityclass.milage, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_milage_updatecar.setText(""+ Utilityclass.milage[selected]);
							removeDialog(MILAGE_DIALOG);
						}
					});

			Dialog d_milage = ad_milage.create();
			d_type = d_milage;
			break;
		case REGYEAR_DIALOG:
			ad_regyr = new AlertDialog.Builder(UpdateCar.this);
			ad_regyr.setTitle("Select Reg.Yr");
			ad_regyr.setSingleChoiceItems(Utilityclass.reg_yr, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_regyr_updatecar.setText("" + Utilityclass.reg_yr[selected]);
							removeDialog(REGYEAR_DIALOG);
						}
					});

			Dialog d_regyr = ad_regyr.create();
			d_type = d_regyr;
			break;

		case TRANSMISSION_DIALOG:
			ad_trans = new AlertDialog.Builder(UpdateCar.this);
			ad_trans.setTitle("Select");
			ad_trans.setSingleChoiceItems(Utilityclass.transmission, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_transmission_updatecar.setText(""+ Utilityclass.transmission[selected]);
							removeDialog(TRANSMISSION_DIALOG);
						}
					});

			Dialog d_trans = ad_trans.create();
			d_type = d_trans;
			break;

		case REGION_DIALOG:
			ad_region = new AlertDialog.Builder(UpdateCar.this);
			ad_region.setTitle("Select Region");
			ad_region.setSingleChoiceItems(Utilityclass.region, selected,
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog,
								int which) {
							selected = which;
							btn_region_updatecar.setText(""+ Utilityclass.region[selected]);
							removeDialog(REGION_DIALOG);
						}
					});

			Dialog d_region = ad_region.create();
			d_type = d_region;
			break;
		// Cannot be dismissed with Back. Its OK button ends the whole activity, and the window
		// behind it is blurred.
		case NETWORK_DIALOG:
			ad_nw = new AlertDialog.Builder(UpdateCar.this);
			ad_nw.setMessage("Please check your network connection or try again later");
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			ad_nw.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					});
			d_type = ad_nw.create();
			d_type.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;
		}

		return d_type;
	}
	/**
	 * Turns a content Uri into a file path by reading the MediaStore DATA column of the first row.
	 * The cursor is managed, so its lifecycle follows the activity's. onActivityResult handles a
	 * null result.
	 */
	public String getPath(Uri uri) {
		String[] projection = { MediaStore.Images.Media.DATA };
		Cursor cursor = managedQuery(uri, projection, null, null, null);
		int column_index = cursor
				.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
		cursor.moveToFirst();
		return cursor.getString(column_index);
	}

	/**
	 * The count is incremented first so it names the slot being filled. A null path or a duplicate
	 * decrements it again, and the slot is then reused by the next pick.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		if (resultCode == RESULT_OK) {
			if (requestCode == SELECT_PICTURE) {
				img_count1++;
				Uri selectedImageUri = data.getData();
				selectedImagePath = getPath(selectedImageUri);
				// A provider without a file path (documents, cloud) gives no image to upload.
				if (selectedImagePath == null) {
					img_count1--;
					Toast.makeText(getApplicationContext(), "Select an image from the gallery", Toast.LENGTH_LONG).show();
					return;
				}
				bt = BitmapFactory.decodeFile(selectedImagePath);
				// Decodes the picked file and scales it to 250 by 250 pixels into bt.
				bt = Bitmap.createScaledBitmap(bt, 250, 250, false);
				// Labels and duplicate checks use the path with its first 12 characters dropped;
				// "/mnt/sdcard/DCIM/a.jpg" becomes "DCIM/a.jpg". A new pick is compared only with
				// labels already shown.
				if (img_count1 == 1) {
					tv_image1.setVisibility(View.VISIBLE);
					tv_image1.setText("" + selectedImagePath.substring(12));
					selectedImagePath_array1[0]=selectedImagePath;
				} else if (img_count1 == 2) {
					if (selectedImagePath.substring(12).equals(tv_image1.getText().toString())) {
						img_count1--;
						Toast.makeText(getApplicationContext(),"this image was already selected", Toast.LENGTH_LONG).show();
					} else {
						tv_image2.setVisibility(View.VISIBLE);
						tv_image2.setText("" + selectedImagePath.substring(12));
						selectedImagePath_array1[1]=selectedImagePath;
					}
				} else if (img_count1 == 3) {
					if (selectedImagePath.substring(12).equals(tv_image2.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image1.getText().toString())) {
						img_count1--;
						Toast.makeText(getApplicationContext(),"this image was already selected", Toast.LENGTH_LONG).show();
					} else {
						tv_image3.setVisibility(View.VISIBLE);
						tv_image3.setText("" + selectedImagePath.substring(12));
						selectedImagePath_array1[2]=selectedImagePath;
					}
				} else if (img_count1 == 4) {
					if (selectedImagePath.substring(12).equals(tv_image3.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image2.getText().toString())
							|| selectedImagePath.substring(12).equals(tv_image1.getText().toString())) {
						img_count1--;
						Toast.makeText(getApplicationContext(),"this  image was already selected", Toast.LENGTH_LONG).show();
					} else {
						tv_image4.setVisibility(View.VISIBLE);
						tv_image4.setText("" + selectedImagePath.substring(12));
						selectedImagePath_array1[3]=selectedImagePath;
					}
				}
			}
		}
	}

	/**
	 * Posts the file at selectedImagePath as the raw request body, with SD-CarID and SD-condition
	 * "update" headers. It is called from the background task, once per picked image.
	 */
	private void UploadImage() {
		try {
			FileInputStream fileInputStream = new FileInputStream(new File(
					selectedImagePath));
			URL url = new URL("http://www.carsapp.example/cs/Cars_ImageUpload.aspx");
			connection = (HttpURLConnection) url.openConnection();
			connection.setDoInput(true);
			connection.setDoOutput(true);
			connection.setUseCaches(false);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Connection", "Keep-Alive");
			connection
					.setRequestProperty("Content-Type", "multipart/form-data");
			connection.setRequestProperty("SD-CarID",""+carid);
			connection.setRequestProperty("SD-condition", "update");
			outputStream = new DataOutputStream(connection.getOutputStream());

			// Chunks follow available(), capped at 1,048,576 bytes. A 3,000,000-byte file is read
			// as 1,048,576, 1,048,576 and 902,848 bytes. Once nothing is left, the requested
			// length is 0, read returns 0, and the loop ends.
			bytesAvailable = fileInputStream.available();
			bufferSize = Math.min(bytesAvailable, maxBufferSize);
			buffer = new byte[bufferSize];
			bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			while (bytesRead > 0) {
				outputStream.write(buffer, 0, bytesRead);
				bytesAvailable = fileInputStream.available();
				bufferSize = Math.min(bytesAvailable, maxBufferSize);
				bytesRead = fileInputStream.read(buffer, 0, bufferSize);
			}
			// Asking for the response code completes the request and waits for the server's
			// status. The code and message are only logged.
			int serverResponseCode = connection.getResponseCode();
			String serverResponseMessage = connection.getResponseMessage();
			Log.d("ServerCode", "" + serverResponseCode);
			Log.d("serverResponseMessage", "" + serverResponseMessage);
			// Streams are closed after the response has been read.
			fileInputStream.close();
			outputStream.flush();
			outputStream.close();
		} catch (final Exception ex) {
			ex.printStackTrace();
			Log.e("Error: ", "" + ex.getMessage());
			// The upload runs in the background task; the toast belongs on the UI thread.
			runOnUiThread(new Runnable() {
				public void run() {
					Toast.makeText(getApplicationContext(),
							"Error :" + ex.toString(), Toast.LENGTH_LONG).show();
				}
			});
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks the VM for a garbage collection once the activity is torn down.
		System.gc();
	}
	@Override
	protected void onRestart() {
		super.onRestart();
	}
}
