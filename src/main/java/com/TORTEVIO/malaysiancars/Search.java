/*
 * Shows car listings ten at a time, fetched with the filters that Setting keeps in static fields.
 * Asktask runs the query off the UI thread through Services, then fills the ListView through
 * CustAdapter, which reads the static Services.car_details rows. Show more and Prev move
 * list_count up or down and rebuild the range string before each fetch, and a failed later page
 * rolls list_count back. Coming back to this screen restarts it from the first page, so changed
 * filters take effect.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.Services;

public class Search extends Activity implements View.OnClickListener {

	/**
	 * Read in onRestart; while true, returning to this screen relaunches it and drops the current
	 * page.
	 */
	public static boolean backlist = true;

	//variable declarations
	ImageButton imgbtn_setting;
	ListView lv_serch;
	public String showmore[][][];
	Button btn_showmore_search, btn_prev_search;
	TextView tv_area, tv_new, tv_rent, tv_cheap, tv_range_searc, tv_title;
	Bitmap bitmap;
	Bitmap[] bitmap_arry = null;
    ImageLoader imageloader;
	/**
	 * Page index shared by both paging buttons and Asktask: 0 is the first page, with range
	 * "0-10", and each step moves ten rows. Being static it outlives one instance, so onCreate and
	 * onRestart reset it before the first fetch.
	 */
	public static int list_count = 0;
	/**
	 * Index of the tapped row, stored before DescriptionFlow starts.
	 */
	public static int position_int;
	/**
	 * When true, Asktask skips the progress dialog; only Prev sets it to true.
	 */
	Boolean bool_dlg = false;
	public static String [] images_arry ;
	public final int PROGRESS_DIALOG = 1;
	public final int NOCARS_FOUND_DIALOG=2;
	 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		imageloader = new ImageLoader(Search.this); //creating object for lazy loading images class
		imgbtn_setting = (ImageButton) findViewById(R.id.imgbtn_setting_x);

		imgbtn_setting.setOnClickListener(this);
		lv_serch = (ListView) findViewById(R.id.lv_carlist_search);
		tv_area = (TextView) findViewById(R.id.tv_area_search_x);
		tv_new = (TextView) findViewById(R.id.tv_new_search_x);
		tv_rent = (TextView) findViewById(R.id.tv_rent_sale_search_x);
		tv_cheap = (TextView) findViewById(R.id.tv_cheap_serach_x);
		tv_range_searc = (TextView) findViewById(R.id.tv_range_searc_x);
		btn_showmore_search = (Button) findViewById(R.id.btn_showmore_search_x);
		btn_prev_search = (Button) findViewById(R.id.btn_prev_search_x);

		// On Honeycomb and later an empty thread policy, with no detections, replaces the UI
		// thread's current one.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			StrictMode.ThreadPolicy polocy = new StrictMode.ThreadPolicy.Builder()
					.build();
			StrictMode.setThreadPolicy(polocy);
		}
	
		
		// The labels are filled once here from Setting's statics; later filter changes appear only
		// because onRestart recreates the activity.
		tv_area.setText("Area : "+Setting.str_area);
		tv_new.setText("New/Used : "+Setting.new_old);
		// The stored value "all" is shown to the user as "both", but the query still sends the raw
		// value.
		if(Setting.sale_rent.equals("all"))
			tv_rent.setText("Sale/Rent : "+"both");
		else
			tv_rent.setText("Sale/Rent : "+Setting.sale_rent);
		tv_cheap.setText("Cheap/Recent : "+Setting.cheap_recent);
		
		btn_prev_search.setTypeface(Home.face);
		btn_showmore_search.setTypeface(Home.face);
		tv_area.setTypeface(Home.face);
		tv_new.setTypeface(Home.face);
		tv_rent.setTypeface(Home.face);
		tv_cheap.setTypeface(Home.face);

		btn_showmore_search.setOnClickListener(this);
		btn_prev_search.setOnClickListener(this);
		
		// The first page is fetched only when a network is active; otherwise the error dialog's OK
		// closes the screen.
		if (isOnline() == true) { 
			list_count = 0; 
			new Asktask().execute();
		} else
			showDialog(NETWORK_DIALOG);
		// Prev stays disabled until a page past the first loads.
		btn_prev_search.setClickable(false);
		
		lv_serch.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
			position_int = position;
				startActivity(new Intent(getApplicationContext(), DescriptionFlow.class));
			}
		});
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		// finish followed by startActivity(getIntent()) swaps this instance for a fresh one, so
		// onCreate rereads the filters and fetches range "0-10" again.
		if(backlist == true) {
			list_count = 0;
			finish();
			startActivity(getIntent());
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Any non-null active network counts as online; its connected state is not checked.
	 */
	public Boolean isOnline() {
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();
		if (nwinfo != null)
			return true;
		else
			return false;
	}

	public final int NETWORK_DIALOG = 0;
	/**
	 * Range sent with the next fetch; it starts at the first ten rows and is rebuilt by the paging
	 * buttons.
	 */
	String range = "0-10";

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d_nw;
		switch (id) {
		case NETWORK_DIALOG:
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network connection or try again later");
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			ad_nw.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The dialog can't be cancelled, so OK closing the screen is the only
							// way out.
							finish();
						}
					});
			d_nw = ad_nw.create();
			d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;

		case PROGRESS_DIALOG:
			d_nw = ProgressDialog.show(this,"","     Loading...    ",true); 
			break;
			
		case NOCARS_FOUND_DIALOG:
			AlertDialog.Builder nocars = new AlertDialog.Builder(this);
			nocars.setMessage("No cars found in "+Setting.str_area);
			nocars.setCancelable(false);
			nocars.setPositiveButton("Settings",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// Opens settings without closing this screen; on return onRestart reloads
						// the first page.
						startActivity(new Intent(getApplicationContext(),Setting.class));
					}
				});
			nocars.setNegativeButton("OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				});
		Dialog no_cars=nocars.create();
		d_nw=no_cars;
		
		break;
		
		default:
			d_nw = null;
			break;
		}
		return d_nw;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_setting_x: // open settings on setting button click
			backlist=true;
			startActivity(new Intent(getApplicationContext(), Setting.class));
			break;

		case R.id.btn_showmore_search_x: // to get another 10 records from
											// server
			bool_dlg = false;
			// Incrementing before the mapping means that from the first page, list_count becomes 1
			// and range becomes "11-20"; each later page takes the next ten.
			list_count += 1; 
			// Pages past 12 use the formula: list_count 13 gives "131-140". The listed cases
			// follow the same pattern, so the chain and the formula agree for every page past the
			// first.
			if (list_count == 1)
				range = "11-20";
			else if (list_count == 2)
				range = "21-30";
			else if (list_count == 3)
				range = "31-40";
			else if (list_count == 4)
				range = "41-50";
			else if (list_count == 5)
				range = "51-60";
			else if (list_count == 6)
				range = "61-70";
			else if (list_count == 7)
				range = "71-80";
			else if (list_count == 8)
				range = "81-90";
			else if (list_count == 9)
				range = "91-100";
			else if (list_count == 10)
				range = "101-110";
			else if (list_count == 11)
				range = "111-120";
			else if (list_count == 12)
				range = "121-130";
			else
				range = (list_count * 10 + 1) + "-" + (list_count * 10 + 10);
			
			new Asktask().execute();
			break;

		case R.id.btn_prev_search_x: // to get previous 10 records from server
			Log.i("previous  " + " list count :: ", "" + list_count);
			// Prev fetches without the progress dialog. onPreExecute runs inside execute() on this
			// thread, so it sees true before the flag is reset below, while onPostExecute later
			// reads false.
			bool_dlg = true;
			list_count -= 1;
			// Back on the first page the range is "0-10", matching the initial value, and Prev is
			// disabled again.
			if (list_count == 0) {
				btn_prev_search.setClickable(false);
				range = "0-10";  
			}
			else if (list_count == 1)
				range = "11-20";
			else if (list_count == 2)
				range = "21-30";
			else if (list_count == 3)
				range = "31-40";
			else if (list_count == 4)
				range = "41-50";
			else if (list_count == 5)
				range = "51-60";
			else if (list_count == 6)
				range = "61-70";
			else if (list_count == 7)
				range = "71-80";
			else if (list_count == 8)
				range = "81-90";
			else if (list_count == 9)
				range = "91-100";
			else if (list_count == 10)
				range = "101-110";
			else if (list_count == 11)
				range = "111-120";
			else if (list_count == 12)
				range = "121-130";
			else
				range = (list_count * 10 + 1) + "-" + (list_count * 10 + 10);
			
			// The old rows are cleared before the fetch, so the list stays empty until the
			// requested page arrives.
			lv_serch.setAdapter(null);
			new Asktask().execute();
			bool_dlg = false;
			break;
		}
	}

	// custom adapter, to show all car details from server
	public class CustAdapter extends BaseAdapter {

		LayoutInflater mlayoutinflator;
		Context context;

		public CustAdapter(Context context) {
			this.context = context;
			mlayoutinflator = LayoutInflater.from(context);
		}

		/**
		 * Rows are recycled: convertView is reused when given and every field is rewritten, so no
		 * text from an earlier row remains. Columns 9 and 3 form the title, 6 and 20 fill the
		 * other two texts, and 23 holds the image address.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null)
				convertView = mlayoutinflator.inflate(R.layout.custem_list, null);
			ImageView img = (ImageView) convertView.findViewById(R.id.img_cust);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			TextView tv_ratee = (TextView) convertView.findViewById(R.id.tv_rate);
			TextView tv_room = (TextView) convertView.findViewById(R.id.tv_room);
			// Images load lazily through ImageLoader only when the setting is "show".
			if (Setting.str_show_images.equals("show")) {
				img.setVisibility(View.VISIBLE);
				// When column 23 equals the lowercase default-image address, the same address with
				// different letter case is loaded instead.
				if (Services.car_details[position][23].equals("http://dealer-host.example/cars_app/upload_images/cars/default_car_image.png"))
					imageloader.DisplayImage(img, "http://dealer-host.example/cars_app/Upload_Images/Cars/Default_Car_Image.png");
				else
	                    imageloader.DisplayImage(img, Services.car_details[position][23]);
			}
			else
			{
				img.setBackgroundDrawable(null);
				img.setBackgroundResource(R.drawable.blank);
			}
			img.setBackgroundDrawable(null);
			img.setBackgroundResource(R.drawable.blank);
			tv_name.setText(Services.car_details[position][9]+", "+Services.car_details[position][3]); 
			tv_ratee.setText(Services.car_details[position][6]);
			tv_room.setText(Services.car_details[position][20]);
			 
			tv_name.setTypeface(Home.face); 
			tv_ratee.setTypeface(Home.face);
			tv_room.setTypeface(Home.face);
			return convertView;
		}

		@Override
		public int getCount() {
			// The row count is the length of the static Services.car_details array, read at each
			// call.
			return Services.car_details.length;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}
	}
	/**
	 * An AsyncTask runs only once, so each button press and onCreate create a new one.
	 */
	public class Asktask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			if (bool_dlg == false)
				showDialog(PROGRESS_DIALOG);
		}
	
		@Override
		protected String doInBackground(Void... params) {
			// The query joins the three Setting filters, the area and the current range; after
			// this returns, onPostExecute reads Services.result and the adapter reads
			// Services.car_details.
			Services.car_search_details("http://www.dealer-host.example/cars_app/Cars_Json.aspx?catid=Cars_search&Car_For="
							+ Setting.sale_rent
							+ "&new_old="
							+ Setting.new_old
							+ "&cheap_recent="
							+ Setting.cheap_recent
							+ "&Region=" + Setting.str_area + "&range=" + range);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			
			if (bool_dlg == false)
				removeDialog(PROGRESS_DIALOG);
			
			// Success needs Services.result to be exactly "true"; any other value is treated as no
			// rows.
			if (Services.result.equals("true")) {
				// The range is shown with a spaced dash: "11-20" becomes "11  -  20".
				tv_range_searc.setText(""+range.replace("-",  "  -  "));
				lv_serch.setAdapter(new CustAdapter(getApplicationContext()));
				lv_serch.setCacheColorHint(Color.TRANSPARENT);
				// Prev takes the user back from any page past the first.
				btn_prev_search.setClickable(list_count > 0);
			} else {
				// An empty first page means no cars match; the dialog offers Settings or closing
				// the screen.
				if(range.equals("0-10"))
					showDialog(NOCARS_FOUND_DIALOG);
				else
				{
					// After a failed Show more this undoes its increment, so list_count matches
					// the page still shown: on page 2 ("21-30"), a failed "31-40" sets list_count
					// back to 2 and the next press asks for "31-40" again.
					list_count -= 1;
					Toast.makeText(getApplicationContext(),  "No more cars", Toast.LENGTH_SHORT).show(); // show Toast msg
				}
			}
		}
	}
	
}
