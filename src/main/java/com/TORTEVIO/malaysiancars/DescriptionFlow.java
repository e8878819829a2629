/*
 * Shows a swipeable detail page for each row of the shared Services.car_details table, opening at
 * Search.position_int. From each page the user can toggle a "like" kept in the local carsid_table,
 * open the dialer with the seller's number, send a contact form to a web service, and page through
 * the car's photos in a WebView dialog. The current index, counter view, like button and database
 * helper are static fields, so the static diplay method can refresh them when the visible page
 * changes; it depends on onCreate having set them first. Dialogs are built in onCreateDialog by
 * int id through showDialog and removeDialog. The two AsyncTasks show a progress dialog, call
 * Services in the background, then branch on Services.result on the UI thread.
 */
package com.TORTEVIO.malaysiancars;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.DBhelp;
import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Validator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;

public class DescriptionFlow extends Activity implements OnClickListener{


	private ViewFlow viewFlow;
	ImageLoader img_loader;
	/**
	 * Zero-based index of the car on screen, a row of Services.car_details; column 1 of that row
	 * is the car id used for likes, email and the image fetch.
	 */
	static int id_position;
	public static TextView txt_start;
	TextView txt_end,tv_title,tv_title_of;
	/**
	 * Shared helper, opened and closed around each like query so no connection stays open between
	 * pages.
	 */
	static DBhelp db ;

	Button btn_call,btn_email;

	static Button btn_likes;

	public static ArrayList<HashMap<String, Integer>> hotel_data; 






	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search_flow);
		btn_call = (Button)findViewById(R.id.btn_call);
		btn_email = (Button)findViewById(R.id.btn_email);
		btn_likes = (Button)findViewById(R.id.btn_likes);

		btn_call.setOnClickListener(this);
		btn_email.setOnClickListener(this);


		btn_likes.setOnClickListener(this);



		db = new DBhelp(this);

		Search.backlist=false;

		img_loader  = new ImageLoader(this);

		txt_start = (TextView)findViewById(R.id.txt_start_xml);

		txt_end = (TextView)findViewById(R.id.txt_end_xml);
		tv_title = (TextView)findViewById(R.id.tv_titel_details);
		tv_title_of = (TextView)findViewById(R.id.tv_of_text);

		// Counter shows the 1-based position over the total, e.g. position_int 0 with 12 cars
		// gives "1" and "12".
		txt_end.setText(""+Services.car_details.length);
		txt_start.setText(""+(Search.position_int+1));

		id_position = Search.position_int;
		tv_title.setTypeface(Home.face);
		tv_title_of.setTypeface(Home.face);
		txt_start.setTypeface(Home.face);
		txt_end.setTypeface(Home.face);
		btn_call.setTypeface(Home.face);
		btn_email.setTypeface(Home.face);
		btn_likes.setTypeface(Home.face);




		viewFlow = (ViewFlow) findViewById(R.id.viewflow);
		DescriptionAdapter adapter = new DescriptionAdapter(this);
		// Passing the start position makes the flow open on the car picked in the search list
		// instead of the first one.
		viewFlow.setAdapter(adapter,Search.position_int);



		// A car counts as liked when carsid_table holds a row with its id; exactly one row gives
		// "Unlike", and any other count, zero or duplicates, gives "Like".
		db.open();
		Cursor cou_public = db.db.rawQuery("select * from carsid_table where  car_id =?", new String[]{Services.car_details[id_position][1]});

		if(cou_public.getCount()==1)
		{
			btn_likes.setText("Unlike");

		}
		else
		{
			btn_likes.setText("Like");
		}


		cou_public.close();
		db.close();



	}

	/**
	 * True whenever the system reports an active network; this does not prove the server can be
	 * reached.
	 */
	public Boolean isOnline() {

		ConnectivityManager conmanager = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();

		return nwinfo!=null?true:false;

	}


	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);
		viewFlow.onConfigurationChanged(newConfig);
	}

	/**
	 * Static refresh for a new page index: updates the 1-based counter, stores the index for the
	 * buttons and re-reads the like state with the same query as onCreate.
	 */
	public static void diplay(int valu)
	{

		txt_start.setText(""+(valu+1));
		id_position = valu;
		db.open();
		Cursor cou_public = db.db.rawQuery("select * from carsid_table where  car_id =?", new String[]{Services.car_details[id_position][1]});
		
		if(cou_public.getCount()==1)
		{
			btn_likes.setText("Unlike");

		}
		else
		{
			btn_likes.setText("Like");
		}


		cou_public.close();
		db.close();


	}


	protected void onDestroy()
	{
		super.onDestroy();
		// Only asks the runtime for a collection; the runtime may ignore it.
		System.gc();  
	}

	/**
	 * Dialog ids switched on in onCreateDialog; being final with constant values lets them serve
	 * as case labels, and they must stay distinct.
	 */
	public final int CAR_IMG =0;

	public final int EMAIL_DIALOG=1;
	
	
	public final int NETWORK_DIALOG_SEARCH =2;
	public final int PROGRESS_dIALOG_SEARCH=3;


	@Override
	public void onClick(View arg0) {


		Intent in_dial;
		switch (arg0.getId()) {
		case R.id.btn_call:

			 in_dial = new Intent(Intent.ACTION_DIAL);
			// Column 22 is used as the phone number; ACTION_DIAL only opens the dialer filled in,
			// it places no call.
			in_dial.setData(Uri.parse("tel:"+Services.car_details[id_position][22]));
			startActivity(in_dial);

			break;

		case R.id.btn_email:


			// Removing first drops the cached dialog, so onCreateDialog rebuilds it and rebinds
			// the et_* fields to fresh, empty views.
			removeDialog(EMAIL_DIALOG);
			showDialog(EMAIL_DIALOG);
			break;



		// Toggle: an existing row is deleted and the label goes to "Like"; otherwise the id is
		// inserted and the label goes to "Unlike", keeping label and table in step.
		case R.id.btn_likes:

			db.open();
			Cursor cou_public = db.db.rawQuery("select * from carsid_table where  car_id =?", new String[]{Services.car_details[id_position][1]});
			
			if(cou_public.getCount()==1)
			{
			db.delete_byID(Services.car_details[id_position][1]);
			
			
			btn_likes.setText("Like");

			}
			else
			{
				
			
				btn_likes.setText("Unlike");
				db.insertCar_id(Services.car_details[id_position][1]);
			}



			cou_public.close();
			db.close();


			break;
		}


	}

	/**
	 * One page per row of Services.car_details; item and id are just the position.
	 */
	public class DescriptionAdapter extends BaseAdapter {

		Bitmap bitmap,lodingimage;
		private LayoutInflater mInflater;
		public DescriptionAdapter(Context context) {

			mInflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}

		@Override
		public int getCount() {
			return Services.car_details.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// A recycled page is reused and inflated only when none is passed in.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.costem_flow, null);
			}
			// These views are Activity fields, so after each call they point to the views of the
			// page bound last, which may not be the page on screen.
			imag_car = (ImageView) convertView
					.findViewById(R.id.img_cardetails);
			tvn_titel = (TextView) convertView
					.findViewById(R.id.tv_titel_cardetails);
			tvn_car_detail1 = (TextView) convertView
					.findViewById(R.id.tv_cardetails1);
			tvn_car_detail2 = (TextView) convertView
					.findViewById(R.id.tv_cardetails2);
			tvn_car_detail3 = (TextView) convertView
					.findViewById(R.id.tv_cardetails3);
			tvn_car_detail4 = (TextView) convertView
					.findViewById(R.id.tv_cardetails4);
			tvn_car_detail5 = (TextView) convertView
					.findViewById(R.id.tv_cardetails5);
			tvn_car_detail6 = (TextView) convertView
					.findViewById(R.id.tv_cardetails6);
			tvn_car_detail7 = (TextView) convertView
					.findViewById(R.id.tv_cardetails7);
			
			tvn_car_detail1_title = (TextView) convertView
					.findViewById(R.id.tv_titlePrice_custmxml);
			tvn_car_detail2_title = (TextView) convertView
					.findViewById(R.id.tv_titleType_custmxml);
			tvn_car_detail3_title = (TextView) convertView
					.findViewById(R.id.tv_titleRegyear_custmxml);
			tvn_car_detail4_title = (TextView) convertView
					.findViewById(R.id.tv_titleMilage_custmxml);
			tvn_car_detail5_title = (TextView) convertView
					.findViewById(R.id.tv_titleCapcity_custmxml);
			tvn_car_detail6_title = (TextView) convertView
					.findViewById(R.id.tv_titleColorType_custmxml);
			tvn_car_detail7_title = (TextView) convertView
					.findViewById(R.id.tv_titleModel_custmxml);
			
			

			
			
			// Column 3 fills the page title.
			tvn_titel.setText(Services.car_details[position][3]);
			TextView tv_area_cstm;
			TextView tv_new_cstm;
			TextView tv_type_cstm;
			
			TextView tv_type_title;
			TextView tv_area_cstm_ttle;
			TextView tv_new_cstm_ttle;
			
			TextView tv_cheap_ttle,tv_cheap_cstm;
			
			tv_area_cstm = (TextView)convertView.findViewById(R.id.tv_area_costemflow_x);
			tv_new_cstm = (TextView)convertView.findViewById(R.id.tv_new_old_cstmflow_x);
			tv_type_cstm = (TextView)convertView.findViewById(R.id.tv_type_custem_x);
			
			tv_type_title = (TextView)convertView.findViewById(R.id.tv_tf_type);
			tv_area_cstm_ttle =  (TextView)convertView.findViewById(R.id.tv_tf_area);
			tv_new_cstm_ttle =  (TextView)convertView.findViewById(R.id.tv_tf_new);
			
			tv_cheap_ttle = (TextView)convertView.findViewById(R.id.tv_tf_cheap_x);
			tv_cheap_cstm = (TextView)convertView.findViewById(R.id.tv_cheap_recent_costmflow_x);
			
		
			
			// These four values come from Setting, not from the car row, so every page shows the
			// same text.
			tv_area_cstm.setText(":  "+Setting.str_area);
			tv_new_cstm.setText(":  "+Setting.new_old);
			tv_type_cstm.setText(":  "+Setting.sale_rent);
			tv_cheap_cstm.setText(":  "+Setting.cheap_recent);
			
			

			// With images turned off, no download happens and a blank drawable is used as the
			// background.
			if(Setting.str_show_images.equals("show"))
			{
				

				// the lower-case default image path is loaded from its mixed-case location
				if(Services.car_details[position][23].equals("http://cars-service.example/cs/upload_images/cars/default_car_image.png"))
				{
					img_loader.DisplayImage(imag_car, "http://cars-service.example/cs/Upload_Images/Cars/Default_Car_Image.png");
				}
				else
				{
					// Column 23 holds the car's image URL.
					img_loader.DisplayImage(imag_car, Services.car_details[position][23]);
				}
			}

			else{

				imag_car.setBackgroundResource(R.drawable.blank);
			}

			// Detail rows 1 to 7 take columns 6, 8, 11, 12, 14, 16 and 10 in that order, matched
			// to the title views found above.
			tvn_car_detail1.setText(":  "+Services.car_details[position][6]);
			tvn_car_detail2.setText(":  "+Services.car_details[position][8]);
			tvn_car_detail3.setText(":  "+Services.car_details[position][11]);
			tvn_car_detail4.setText(":  "+Services.car_details[position][12]);
			tvn_car_detail5.setText(":  "+Services.car_details[position][14]);
			tvn_car_detail6.setText(":  "+Services.car_details[position][16]);
			tvn_car_detail7.setText(":  "+Services.car_details[position][10]);
			
			
			tvn_titel.setTypeface(Home.face);
			tvn_car_detail1.setTypeface(Home.face);
			tvn_car_detail2.setTypeface(Home.face);
			tvn_car_detail3.setTypeface(Home.face);
			tvn_car_detail4.setTypeface(Home.face);
			tvn_car_detail5.setTypeface(Home.face);
			tvn_car_detail6.setTypeface(Home.face);
			tvn_car_detail7.setTypeface(Home.face);
			
			tvn_car_detail1_title.setTypeface(Home.face);
			tvn_car_detail2_title.setTypeface(Home.face);
			tvn_car_detail3_title.setTypeface(Home.face);
			tvn_car_detail4_title.setTypeface(Home.face);
			tvn_car_detail5_title.setTypeface(Home.face);
			tvn_car_detail6_title.setTypeface(Home.face);
			tvn_car_detail7_title.setTypeface(Home.face);
			
			tv_type_cstm.setTypeface(Home.face);
			tv_area_cstm_ttle.setTypeface(Home.face);
			tv_new_cstm_ttle.setTypeface(Home.face);
			tv_new_cstm.setTypeface(Home.face);
			tv_area_cstm.setTypeface(Home.face);
			tv_type_title.setTypeface(Home.face);
			
			tv_cheap_ttle.setTypeface(Home.face);
			tv_cheap_cstm.setTypeface(Home.face);
			

			// Resets the photo index and discards the cached photo dialog, so the next showDialog
			// rebuilds it at the first image; offline, the network dialog appears, and its OK ends
			// the Activity.
			imag_car.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					removeDialog(CAR_IMG);
					incres_val = 0;

					

					if(Setting.str_show_images.equals("show"))
					{
						if(isOnline())
						{
							new Async_get_images().execute();

						}
						else
						{
							showDialog(NETWORK_DIALOG_SEARCH);

						}
					}
				}
			});
			
			return convertView;

		}

	}
	/**
	 * Zero-based index into Search.images_arry for the photo dialog, shared by both arrow buttons.
	 */
	int incres_val=0;
	WebView imgv_car;

	WebImage w_image = new WebImage(this);
	ImageView descti_img,imag_car;

	ImageView imgbtn_ash,imgbtn_blue,imgbtn_font,imgbtn_gray,imgbtn_large
		,imgbtn_medium,imgbtn_small,imgbtn_xlarge,imgbtn_yellow;

	TextView title_txt,tvn_titel,tvn_car_detail1,tvn_car_detail2,tvn_car_detail3 
		,tvn_car_detail4,tvn_car_detail5,tvn_car_detail6,tvn_car_detail7,txt_date;

	TextView tvn_car_detail1_title,tvn_car_detail2_title,tvn_car_detail3_title 
	,tvn_car_detail4_title,tvn_car_detail5_title,tvn_car_detail6_title,tvn_car_detail7_title;

	TextView txt_dicription,txt_title;

	Typeface face;
	LinearLayout ll_descript_des;


	TextView  tv_title_customXml;


	@Override
	@SuppressLint("SetJavaScriptEnabled")
	protected Dialog onCreateDialog(int id) {

		Dialog dialog=null;
		AlertDialog.Builder ad;

		ImageButton imbt_pri,imbt_next;

		ProgressDialog pd_login;

		switch(id)
		{


		// Built only after Async_get_images reports success; the counter uses the length of
		// Services.custarray_get_images, while each URL is read from Search.images_arry at the
		// same index.
		case CAR_IMG:
			dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.car_list_imge);
			imgv_car = (WebView)dialog.findViewById(R.id.img_dg);
			final TextView tv_total_image  = (TextView)dialog.findViewById(R.id.tv_total_img_x);
			imbt_pri = (ImageButton)dialog.findViewById(R.id.imgbt_priv_dg);
			imbt_next = (ImageButton)dialog.findViewById(R.id.imgbt_next_dg);


			// Scripts, built-in zoom and an initial scale of 55 percent let a full-size photo fit
			// and be zoomed; the transparent background keeps the translucent theme visible.
			imgv_car.getSettings().setJavaScriptEnabled(true);
			imgv_car.setWebChromeClient(new WebChromeClient());


			imgv_car.getSettings().setBuiltInZoomControls(true);
			imgv_car.setInitialScale(55);
			imgv_car.setBackgroundColor(Color.TRANSPARENT);


			// Returning false leaves the touch to the WebView, so scrolling and zooming still
			// work.
			imgv_car.setOnTouchListener(new OnTouchListener() {

				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return false;
				}

			});


			tv_total_image.setTypeface(Home.face);

			tv_total_image.setText((incres_val+1)+" of "+Services.custarray_get_images.length());
			w_image.displayWebImage(imgv_car, Search.images_arry[incres_val]);
			imbt_next.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// At the last index the last photo is shown again and the counter stays; e.g.
					// with 3 photos at index 2 it stays "3 of 3", otherwise the index moves on and
					// the label follows.
					if(incres_val >=Services.custarray_get_images.length()-1)
					{
						w_image.displayWebImage(imgv_car, Search.images_arry[Services.custarray_get_images.length()-1]);
					}
					else
					{
						incres_val++;
						w_image.displayWebImage(imgv_car, Search.images_arry[incres_val]);


						tv_total_image.setText((incres_val+1)+" of "+Services.custarray_get_images.length());
					
					}
				}
			});

			imbt_pri.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {

					// At index 0 the first photo is shown again; otherwise the label is set before
					// the decrement, since incres_val already equals the new 1-based number, e.g.
					// index 2 shows "2 of 3" and becomes 1.
					if(incres_val==0)
					{
						w_image.displayWebImage(imgv_car, Search.images_arry[incres_val]);

					}

					else
					{
						tv_total_image.setText((incres_val)+" of "+Services.custarray_get_images.length());
						incres_val--;
						w_image.displayWebImage(imgv_car, Search.images_arry[incres_val]);
					}
				}
			});
			break;


		case EMAIL_DIALOG:

			dialog = new Dialog(this,android.R.style.Theme_Translucent_NoTitleBar);
			// Keeps the keyboard hidden when the form opens.
			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.setContentView(R.layout.mail_dialog);

			et_name  = (EditText)dialog.findViewById(R.id.et_name_dial_mail);
			et_emal = (EditText)dialog.findViewById(R.id.et_email_dial_mail);
			et_number = (EditText)dialog.findViewById(R.id.et_number_dial_mail);
			et_subjec = (EditText)dialog.findViewById(R.id.et_subject_dial_mail);
			TextView tv_title_email = (TextView)dialog.findViewById(R.id.tv_title_email_xml);

			Button bt_sub,bt_reset;

			bt_sub = (Button)dialog.findViewById(R.id.bt_submit_dial_mail);		
			bt_reset = (Button)dialog.findViewById(R.id.bt_reset_dial_mail);

			tv_title_email.setTypeface(Home.face);

			et_name.setTypeface(Home.face);
			et_emal.setTypeface(Home.face);
			et_number.setTypeface(Home.face);
			et_subjec.setTypeface(Home.face);

			et_subjec.setMinLines(5);
			bt_sub.setTypeface(Home.face);	
			bt_reset.setTypeface(Home.face);

			getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
			// Checks stop at the first failure: empty fields are flagged with setError in order,
			// then a bad email or a number shorter than 10 gets a toast. Only then is the request
			// sent, if a network exists.
			bt_sub.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if(et_name.getText().toString().trim().equals(""))
					{
						et_name.setError("Enter name");
					}
					else if(et_emal.getText().toString().trim().equals(""))
					{
						et_emal.setError("Enter email id");
					}
					else if(et_number.getText().toString().trim().equals(""))
					{
						et_number.setError("Enter Phone number");
					}

					else if(et_subjec.getText().toString().trim().equals(""))
					{
						et_subjec.setError("Enter Subject");
					}


					else if(!Validator.isValidEmail(et_emal.getText().toString().trim()))
					{
						Toast.makeText(getApplicationContext(), "Enter valid email", Toast.LENGTH_LONG).show();

					}

					else if(et_number.length()<10){
						Toast.makeText(getApplicationContext(),"Invalid mobile number",Toast.LENGTH_LONG).show();

					}
					else
					{

						if(isOnline())
						{
							new Async_email().execute();


						}
						else
						{
							showDialog(NETWORK_DIALOG_SEARCH);
						}

					}

				}
			});

			bt_reset.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Clears the four form fields and sends nothing.
					clear_all_fields();
				}
			});
			break;
		
		
		

		// Not cancelable, and OK finishes the whole Activity, not just the dialog.
		case NETWORK_DIALOG_SEARCH:

			ad = new AlertDialog.Builder(this); 
			ad.setMessage("Please check your network connection or try again later");
			ad.setCancelable(false);
			ad.setTitle("Network connection error");
			ad.setIcon(R.drawable.warning);
			ad.setPositiveButton("OK",new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();

				}
			});

			Dialog d_nw= ad.create();
			d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);

			dialog=d_nw;
			break;


		case PROGRESS_dIALOG_SEARCH:
			// Shared by both AsyncTasks, which remove it in onPostExecute.
			pd_login = ProgressDialog.show(this, "", "     Loading...    ", true);
			dialog=pd_login;
			break;


		}




		return dialog;
	}

	EditText et_name,et_emal,et_number,et_subjec;

	public void clear_all_fields()
	{
		et_name.setText("");
		et_emal.setText("");
		et_number.setText("");
		et_subjec.setText("");

	}
	String name,email,number,subject;
	
	/**
	 * URLEncoder form-encodes a space as "+", which is turned into "%20", e.g. "John Doe" becomes
	 * "John%20Doe". The fallback only swaps spaces, but UTF-8 is a charset every Java platform
	 * must support.
	 */
	private static String encodeQueryValue(String value)
	{
		try
		{
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
		}
		catch (UnsupportedEncodingException e)
		{
			return value.replace(" ", "%20");
		}
	}
	
	/**
	 * Sends the contact form for the current car as query parameters and reports the outcome from
	 * Services.result.
	 */
	public class Async_email extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... arg0) {

			name = et_name.getText().toString().trim();
			email = et_emal.getText().toString().trim();
			number = et_number.getText().toString().trim();
			subject = et_subjec.getText().toString().trim();
		
			



			
			// All user values and the car id from column 1 are encoded before being joined into
			// the query string.
			Services.search_email_sending("http://cars-service.example/cs/Cars_Json.aspx?catid=Cars_request_Seller&Name="+encodeQueryValue(name)+""
					+ "&EmailID="+encodeQueryValue(email)+"&phone="+encodeQueryValue(number)+"&carid="+encodeQueryValue(Services.car_details[id_position][1])+"&Message="+encodeQueryValue(subject));

			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			showDialog(PROGRESS_dIALOG_SEARCH);

		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
		
			
			removeDialog(PROGRESS_dIALOG_SEARCH);

			// "true" clears the form and closes it; "false" shows a message and keeps the form
			// open; any other value only removes the progress dialog.
			if(Services.result.equals("true"))
			{
				Toast.makeText(getApplicationContext(), "inserted sucessfully", Toast.LENGTH_LONG).show();
				
				clear_all_fields();
				removeDialog(EMAIL_DIALOG);
			}
			else if(Services.result.equals("false"))
			{
				Toast.makeText(getApplicationContext(), "carid not exists", Toast.LENGTH_LONG).show();

			}
	

		}

	}
	
	
	
	
	/**
	 * Fetches the photo list for the current car id, then opens the photo dialog or reports that
	 * none are available.
	 */
	public class Async_get_images extends AsyncTask<Void, Void, String>
	{

		@Override
		protected String doInBackground(Void... arg0) {

			Services.get_car_images(Services.car_details[id_position][1]);
			return null;
		}
		@Override
		protected void onPreExecute() {
			super.onPreExecute();


			showDialog(PROGRESS_dIALOG_SEARCH);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);

			removeDialog(PROGRESS_dIALOG_SEARCH);

			Log.i("before the intentn", "1111111");

			if(Services.result.equals("true"))
			{
				// The click handler removed the cached CAR_IMG dialog, so this call builds a fresh
				// one starting at incres_val 0.
				showDialog(CAR_IMG);
			}
			else
			{
				Toast.makeText(getApplicationContext(), "Images are not available",Toast.LENGTH_SHORT).show();
			}

			// Cleared whether or not images were found.
			UpdateCar.update = false;
		}

	}


}
