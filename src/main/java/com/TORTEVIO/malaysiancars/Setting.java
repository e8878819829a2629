/*
 * Holds the search filters as public static strings that Search reads, and saves each radio choice
 * as a child index in its own preferences file. onCreate restores the three radio groups and the
 * image toggle from storage before attaching listeners; after that, each listener updates its
 * static string and saves the new index. The area is picked from a translucent list dialog, kept
 * in the static temp and mirrored to the "preferences" file so the area button shows it. Image
 * display is saved as a boolean and exposed to Search as "show" or "hide".
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

public class Setting extends Activity implements View.OnClickListener {

	// variable declarations
	TextView tv_title_settings, tv_show_images;
	Button btn_area;
	ToggleButton tgl_btn_show_hide;
	RadioButton rd_new, rd_old, rd_cheap, rd_most, rd_all, rd_sale, rd_rent;
	RadioGroup rg_newOld, rg_cheapRecent, rg_all, rg_all_PC;
	/**
	 * These defaults apply until onCreate restores saved choices; Search sends the raw strings as
	 * query values.
	 */
	public static String new_old = "new";
	public static String cheap_recent = "cheap";
	public static String sale_rent = "all";
	public static String private_company = "all";
	public static String str_area = "all";
	public static String str_show_images = "show";
	/**
	 * temp keeps the chosen area name, starting as "All"; pref_value1 is the label read back from
	 * preferences.
	 */
	public static String pref_value1, temp = "All";
	SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	boolean images_shown = false;
	ListView lv_areas;
	/**
	 * Shared by the three group listeners; each overwrites it before saving, so it holds only the
	 * index from the last change.
	 */
	int checkedIndex = 0;

	/**
	 * The cheap/recent and all/sale/rent indexes share this key but live in different files,
	 * MY_SHARED_PREF_2 and MY_SHARED_PREF_3, so they don't overwrite each other.
	 */
	final String KEY_SAVED_RADIO_BUTTON_INDEX = "SAVED_RADIO_BUTTON_INDEX";
	final String KEY_SAVED_RADIO_BUTTON_INDEX1 = "SAVED_RADIO_BUTTON_INDEX1";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.setting);
		loadUIComponents();
		btn_area.setOnClickListener(this);
		// Private file that holds the area label and the image flag.
		sharedPreferences = getSharedPreferences("preferences",Context.MODE_PRIVATE); 
		editor = sharedPreferences.edit();
		// temp is written and then read back just below, so the area button shows the current
		// in-memory area; on a first run this is "All".
		editor.putString("key_String1", temp);
		editor.commit();

		Get_Preference_value();

		// Restored before the listeners below are attached, so restoring does not re-save the
		// index; each load sets its static filter string to the restored choice.
		LoadPreferences_1(); // load preferences
		LoadPreferences_2(); // load preferences
		LoadPreferences_3(); // load preferences

		// With nothing saved, images default to shown.
		images_shown = sharedPreferences.getBoolean("sectposition", true);
		if (images_shown == true)
			tgl_btn_show_hide.setChecked(true);
		else
			tgl_btn_show_hide.setChecked(false);
		// setChecked does not fire a click, so the static string is set here to match the restored
		// toggle.
		str_show_images = images_shown ? "show" : "hide";
		btn_area.setText("Area : "+pref_value1);
		
		rg_newOld.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = (RadioButton) rg_newOld.findViewById(checkedId);
				// indexOfChild counts every child of the group, not only radio buttons, and
				// LoadPreferences_1 restores with getChildAt at the same position, so save and
				// restore agree.
				checkedIndex = rg_newOld.indexOfChild(checkedRadioButton);
				// If neither button is checked, new_old keeps its old value.
				if (rd_new.isChecked())
					new_old = "new";
				else if (rd_old.isChecked())
					new_old = "used";
				SavePreferences_1(KEY_SAVED_RADIO_BUTTON_INDEX1, checkedIndex);
			}
		});

		rg_cheapRecent.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = (RadioButton) rg_cheapRecent.findViewById(checkedId);
				checkedIndex = rg_cheapRecent.indexOfChild(checkedRadioButton);
				if (rd_cheap.isChecked())
					cheap_recent = "cheap";
				else if (rd_most.isChecked())
					cheap_recent = "recent";
				SavePreferences_2(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);
			}
		});

		rg_all.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				RadioButton checkedRadioButton = (RadioButton) rg_all.findViewById(checkedId);
				checkedIndex = rg_all.indexOfChild(checkedRadioButton);

				// Checked in order, so only the first checked button sets sale_rent.
				if (rd_all.isChecked())
					sale_rent = "all";
				else if (rd_sale.isChecked())
					sale_rent = "sale";
				else if (rd_rent.isChecked())
					sale_rent = "rent";
				SavePreferences_3(KEY_SAVED_RADIO_BUTTON_INDEX, checkedIndex);
			}
		});

	}

	// loads UI components
	private void loadUIComponents() {
		tv_show_images = (TextView) findViewById(R.id.tv_show_images_X);
		tv_title_settings = (TextView) findViewById(R.id.tv_settingsTitle);
		btn_area = (Button) findViewById(R.id.btn_area_Setting_x);
		rg_newOld = (RadioGroup) findViewById(R.id.rg_new_old);
		rg_cheapRecent = (RadioGroup) findViewById(R.id.rg_cheap_recent);
		rg_all = (RadioGroup) findViewById(R.id.rg_all);
		rd_new = (RadioButton) findViewById(R.id.radio_new);
		rd_old = (RadioButton) findViewById(R.id.radio_old);
		rd_cheap = (RadioButton) findViewById(R.id.radio_cheap);
		rd_most = (RadioButton) findViewById(R.id.radio_most);
		rd_all = (RadioButton) findViewById(R.id.radio_all);
		rd_sale = (RadioButton) findViewById(R.id.radio_sale);
		rd_rent = (RadioButton) findViewById(R.id.radio_rent);
		tgl_btn_show_hide = (ToggleButton) findViewById(R.id.tgl_btn_show_hide_x);

		tv_show_images.setTypeface(Home.face);
		tv_title_settings.setTypeface(Home.face);
		btn_area.setTypeface(Home.face);
		rd_new.setTypeface(Home.face);
		rd_old.setTypeface(Home.face);
		rd_cheap.setTypeface(Home.face);
		rd_most.setTypeface(Home.face);
		rd_all.setTypeface(Home.face);
		rd_sale.setTypeface(Home.face);
		rd_rent.setTypeface(Home.face);
	}

	// savepreferences for new/used option
	private void SavePreferences_1(String key, int value) {
		// Each option has its own file; commit writes synchronously and waits for the result.
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_1", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// loadPreferences for new/used option
	private void LoadPreferences_1() {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_1", MODE_PRIVATE);
		// Index 0, the group's first child, is used when nothing is saved; a saved index must
		// still name a child of the group for setChecked to be reached.
		int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX1, 0);
		RadioButton savedCheckedRadioButton = (RadioButton) rg_newOld.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
		// Derived from the buttons after checking: rd_old checked gives "used", any other state
		// gives "new".
		new_old = rd_old.isChecked() ? "used" : "new";
	}

	// loadPreferences for cheap/RECENT option
	private void LoadPreferences_2() {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_2", MODE_PRIVATE);
		int savedRadioIndex = sharedPreferences.getInt(KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		RadioButton savedCheckedRadioButton = (RadioButton) rg_cheapRecent.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
		// Likewise, rd_most checked gives "recent" and any other state gives "cheap".
		cheap_recent = rd_most.isChecked() ? "recent" : "cheap";
	}

	// savepreferences for cheap/RECENT option
	private void SavePreferences_2(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences("MY_SHARED_PREF_2", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// loadPreferences for ALL/SALE/RENT option
	private void LoadPreferences_3() {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF_3", MODE_PRIVATE);
		int savedRadioIndex = sharedPreferences.getInt(
				KEY_SAVED_RADIO_BUTTON_INDEX, 0);
		RadioButton savedCheckedRadioButton = (RadioButton) rg_all
				.getChildAt(savedRadioIndex);
		savedCheckedRadioButton.setChecked(true);
		// rd_sale gives "sale", then rd_rent gives "rent", and anything else gives "all".
		sale_rent = rd_sale.isChecked() ? "sale" : rd_rent.isChecked() ? "rent" : "all";
	}

	// savepreferences for ALL/SALE/RENT option
	private void SavePreferences_3(String key, int value) {
		SharedPreferences sharedPreferences = getSharedPreferences(
				"MY_SHARED_PREF_3", MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putInt(key, value);
		editor.commit();
	}

	// show/hide toggle button click event
	public void onToggleClicked(View view) {
		// The view is cast, so this must be called only with the toggle button; the choice goes to
		// the "preferences" file under "sectposition", which onCreate reads back.
		boolean on = ((ToggleButton) view).isChecked();
		SharedPreferences.Editor prefEditor = sharedPreferences.edit();
		if (on) {
			str_show_images = "show";
			prefEditor.putBoolean("sectposition", true);
		} else {
			str_show_images = "hide";
			prefEditor.putBoolean("sectposition", false);
		}
		prefEditor.commit();
	}

	// for area selection
	private void Get_Preference_value() {
		// The default is an empty string when the key is missing, but onCreate always writes it
		// first, so the label shows temp.
		pref_value1 = sharedPreferences.getString("key_String1", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imgbtn_setting_x: // back to search screen
			startActivity(new Intent(getApplicationContext(),Search.class));
			break;
		case R.id.btn_area_Setting_x:
			showDialog(AREA_DIALOG);
			break;
		default:
			break;
		}

	}

	/**
	 * Dialog rows map one-to-one to this array: the row position indexes it directly, and the
	 * adapter's count is its length.
	 */
	public static final String[] areas = { "All", "Kuala Lumpur",
			"Neighbouring Regions", "Entire Malasiya", "Perlis", "Kedah",
			"Penang", "Kelantan", "Terengganu", "Perak", "Pahang", "Selangor",
			"Negeri Sembilan", "Malacca", "Johore", "Sarawak", "Sabah" };
	public static final int AREA_DIALOG = 0;

	@Override
	public Dialog onCreateDialog(int id) {
		Dialog d;
		switch (id) {
		case AREA_DIALOG:
			// Translucent theme with no title; the layout's list is the dialog's whole content.
			d = new Dialog(this, android.R.style.Theme_Translucent);
			d.requestWindowFeature(Window.FEATURE_NO_TITLE);
			d.setContentView(R.layout.area_dlg);
			lv_areas = (ListView) d.findViewById(R.id.lv_areas_x);
			lv_areas.setAdapter(new AreaAdapter(this));
			lv_areas.setCacheColorHint(Color.TRANSPARENT);
			lv_areas.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> arg0, View arg1,
						int position, long arg3) {
					// Removing rather than dismissing drops the cached dialog, so it is rebuilt
					// with a fresh adapter next time.
					removeDialog(AREA_DIALOG);
					// str_area changes the area that Search queries and labels on its next
					// creation; temp keeps the name for the button label when this screen is next
					// created in the same process.
					temp = areas[position]; 
					btn_area.setText("Area : "+temp);
					str_area=temp;
				}
			});
			
			break;
		default:
			d = null;
			break;
		}
		return d;
	}

	// custom adapter to show areas in dialog
	public class AreaAdapter extends BaseAdapter {
		LayoutInflater myLayoutinflater;
		Context mContext;

		public AreaAdapter(Context cont) {
			mContext = cont;
			myLayoutinflater = LayoutInflater.from(cont);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is reused when given, and the text is reset for every row.
			if (convertView == null)
				convertView = myLayoutinflater.inflate(
						R.layout.list_for_areas, null);
			TextView tv_spinnerText = (TextView) convertView
					.findViewById(R.id.tv_spinner_text);
			tv_spinnerText.setText(areas[position]);
			tv_spinnerText.setTypeface(Home.face);

			return convertView;
		}

		@Override
		public int getCount() {
			return areas.length;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}
}
