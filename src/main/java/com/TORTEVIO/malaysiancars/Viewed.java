/*
 * Lists the cars whose ids are stored in the local table. onCreate reads every id into a
 * comma-separated buffer and, if a network is active, starts Asktask. Asktask shows a progress
 * dialog, builds a request URL from the ids and lets Services fill its static result and
 * car_details, which BaseAddapter then renders row by row. With no stored ids, or with no network,
 * a non-cancellable dialog is shown whose OK button finishes the activity. Tapping a row stores
 * its position in Search.position_int and opens DescriptionFlow.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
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

import com.TORTEVIO.malaysiancars.Services.DBhelp;
import com.TORTEVIO.malaysiancars.Services.Services;

import java.io.InputStream;
import java.net.URL;

public class Viewed extends Activity {
	ListView lv_view;
	TextView tv_area_search, tv_rent_sale_search, tv_new_search,
			tv_cheap_serach, tv_range;
	Button btn_prev, btn_show_mor;
	Bitmap bitmap;
	ImageView img;
	DBhelp db;
	ImageLoader imgLoader;
	StringBuffer sb_carid;
	/**
	 * Ids passed to showDialog and dispatched in onCreateDialog.
	 */
	final static int NETWORK_DIALOG_VIEWED = 0;
	final static int PROGRESS_DIALOG_VIEWED = 1;
	final static int FAVOURITES_DIALOG = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Has to be called before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.search);
		// Creates db and sb_carid, so it must run before db.open() and the cursor loop below.
		LoadUIComponents();
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
			// A builder with nothing set gives a policy with no checks enabled, and it replaces
			// the current thread policy.
			StrictMode.ThreadPolicy polocy = new StrictMode.ThreadPolicy.Builder()
					.build();
			StrictMode.setThreadPolicy(polocy);
		}
		db.open();
		// The cursor and database are both closed before onCreate returns, and the background
		// fetch uses only the built id string.
		Cursor c_car = db.db.rawQuery("select * from carsid_table", null);
		if (c_car.getCount() > 0) {
			c_car.moveToFirst();
			// do/while is sound here because a count above zero guarantees a first row; each id
			// gets a trailing comma, so ids A and B give "A,B,".
			do {
				try {
					int columnIndex = c_car.getColumnIndexOrThrow("car_id");
					String car = c_car.getString(columnIndex);
					sb_carid.append(car).append(",");
				} catch (Exception e) {
					e.printStackTrace();
				}
			} while (c_car.moveToNext());
			if (isOnline()) {
				// Runs only when at least one id was read, so sb_carid ends in a comma that
				// doInBackground can drop.
				new Asktask().execute();
			} else {
				showDialog(NETWORK_DIALOG_VIEWED);
			}
		} else {
			showDialog(FAVOURITES_DIALOG);
		}
		c_car.close();
		db.close();

		lv_view.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is passed through a static field, not through the intent.
				Search.position_int = position;
				Intent intent = new Intent(getApplicationContext(),
						DescriptionFlow.class);
				startActivity(intent);
			}

		});
	}

	private void LoadUIComponents() {
		lv_view = (ListView) findViewById(R.id.lv_carlist_search);
		ImageButton img_setting = (ImageButton) findViewById(R.id.imgbtn_setting_x);
		tv_area_search = (TextView) findViewById(R.id.tv_area_search_x);
		tv_rent_sale_search = (TextView) findViewById(R.id.tv_rent_sale_search_x);
		tv_new_search = (TextView) findViewById(R.id.tv_new_search_x);
		tv_cheap_serach = (TextView) findViewById(R.id.tv_cheap_serach_x);
		tv_area_search.setVisibility(View.GONE);
		tv_rent_sale_search.setVisibility(View.GONE);
		tv_new_search.setVisibility(View.GONE);
		tv_cheap_serach.setVisibility(View.GONE);
		img_setting.setVisibility(View.GONE);
		db = new DBhelp(this);
		imgLoader = new ImageLoader(this);
		sb_carid = new StringBuffer();
		tv_range = (TextView) findViewById(R.id.tv_range_searc_x);
		btn_prev = (Button) findViewById(R.id.btn_prev_search_x);
		btn_show_mor = (Button) findViewById(R.id.btn_showmore_search_x);
		tv_range.setVisibility(View.GONE);
		btn_prev.setVisibility(View.GONE);
		btn_show_mor.setVisibility(View.GONE);
	}

	boolean isOnline() {
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();
		// True whenever an active network entry exists; its connection state is not checked.
		if (nwinfo != null)
			return true;
		else
			return false;
	}

	/**
	 * Decodes the image at the URL into the bitmap field; if any step throws, the field keeps its
	 * earlier value (null at first), and that value is returned.
	 */
	public Bitmap getUserPic(String picID) {
		try {
			bitmap = BitmapFactory.decodeStream(((InputStream) new URL(picID)
					.getContent()));
		} catch (Exception e) {

		}
		return bitmap;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog d_nw;
		switch (id) {
		case NETWORK_DIALOG_VIEWED:
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network connection or try again later");
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			ad_nw.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			d_nw = ad_nw.create();
			d_nw.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			break;
		case PROGRESS_DIALOG_VIEWED:
			// Indeterminate progress dialog that ProgressDialog.show displays as it creates it.
			d_nw = ProgressDialog.show(this, "", "     Loading...    ", true);
			break;
		case FAVOURITES_DIALOG:
			AlertDialog.Builder ad_fav = new AlertDialog.Builder(this);
			ad_fav.setMessage("No favourite cars");
			ad_fav.setPositiveButton("OK", new DialogInterface.OnClickListener() {

				@Override
				public void onClick(DialogInterface dialog, int which) {
					finish();
				}
			});
			ad_fav.setCancelable(false);
			Dialog dg_fav = ad_fav.create();
			d_nw = dg_fav;
			break;
		default:
			d_nw = null;
			break;
		}
		return d_nw;
	}

	public class Asktask extends AsyncTask<Void, Void, String> {
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Runs on the UI thread before doInBackground starts.
			showDialog(PROGRESS_DIALOG_VIEWED);
		}

		@Override
		protected String doInBackground(Void... params) {
			// the collected ids end with a comma, which is dropped here
			String url = "http://www.carlistings.example/api/Cars_json.aspx?catid=Cars_getdatabyid&table=getcarlist&id="
					+ sb_carid.toString().substring(0,
							sb_carid.length() - 1);
			// Fills Services' static result and car_details, which onPostExecute reads; the
			// returned null is ignored.
			Services.car_search_details(url);
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG_VIEWED);
			// car_details is used only when result reads "true".
			if (Services.result.equals("true")) {
				lv_view.setCacheColorHint(Color.TRANSPARENT);
				lv_view.setAdapter(new BaseAddapter(Viewed.this));
			} else
				Toast.makeText(getApplicationContext(), "No favourites",
						Toast.LENGTH_LONG).show();
		}
	}

	public class BaseAddapter extends BaseAdapter {
		private LayoutInflater mlayoutinflator;

		public BaseAddapter(Context mainActivity) {
			mlayoutinflator = LayoutInflater.from(mainActivity);
		}

		@Override
		public int getCount() {
			// Rows are addressed by position alone: getItem and getItemId return a constant 0, and
			// the click listener uses only the position.
			return Services.car_details.length;
		}

		@Override
		public Object getItem(int position) {
			return 0;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled row is reused as is; a new row is inflated only when none is supplied.
			if (convertView == null)
				convertView = mlayoutinflator.inflate(R.layout.custem_list,
						null);

			// img is an activity field, so after each call it refers to the most recently bound
			// row.
			img = (ImageView) convertView.findViewById(R.id.img_cust);
			TextView tv_name = (TextView) convertView.findViewById(R.id.tv_name);
			tv_name.setTypeface(Home.face);
			TextView tv_ratee = (TextView) convertView.findViewById(R.id.tv_rate);
			tv_ratee.setTypeface(Home.face);
			TextView tv_room = (TextView) convertView.findViewById(R.id.tv_room);
			tv_room.setTypeface(Home.face);
			tv_name.setText(Services.car_details[position][3]);
			tv_ratee.setText(Services.car_details[position][6]);
			tv_room.setText(Services.car_details[position][20]);
			// Clears any image a recycled row still shows before the loader sets the one for this
			// position.
			img.setBackgroundDrawable(null);
			imgLoader.DisplayImage(img, Services.car_details[position][23]);

			return convertView;
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

}
