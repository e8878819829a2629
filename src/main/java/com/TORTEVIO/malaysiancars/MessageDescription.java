/*
 * Shows the rows of the static ViewResponse.view_response table as swipeable pages in a
 * ViewFlowMessage, opening at ViewResponse.list_position, with a counter of the current page
 * against the total. The inner adapter builds one page per row from the row's columns 2 to 5. The
 * static id_position and tv_start are shared with the static diplay method, which moves the
 * counter and the selected row. onClick then reads id_position to dial or email using the selected
 * row's columns.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

public class MessageDescription extends Activity implements OnClickListener {

	TextView tv_titleName_custMsgxml, tv_titleMobnum_custMsgxml,
			tv_titleEmail_custMsgxml, tv_titleMsg_custMsgxml,
			tv_Name_custMsgxml, tv_Mobnum_custMsgxml, tv_Email_custMsgxml,
			tv_Msg_custMsgxml;
	/**
	 * Index of the row the call and email buttons act on; set from list_position in onCreate and
	 * replaced by diplay.
	 */
	static int id_position;
	/**
	 * Static so the static diplay method can update the counter without an activity instance.
	 */
	static TextView tv_start;
	TextView tv_title_main, tv_of, tv_end;
	ViewFlowMessage viewFlow;
	Button btn_call, btn_email;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.message_description);
		LoadUIComponents();
		// The adapter must exist before setAdapter, and LoadUIComponents must run first so
		// viewFlow is not null.
		Message_DescriptionAdapter adapter = new Message_DescriptionAdapter(
				this);
		viewFlow.setAdapter(adapter, ViewResponse.list_position);
		// Evaluated left to right, so the int sum comes before the string join: list_position 3
		// gives "4", a 1-based page number.
		tv_start.setText(ViewResponse.list_position+1 + "");
		tv_end.setText(ViewResponse.view_response.length+"");
		id_position = ViewResponse.list_position;
		btn_call.setOnClickListener(this);
		btn_email.setOnClickListener(this);
	}

	private void LoadUIComponents() {
		tv_title_main = (TextView) findViewById(R.id.tv_title_msgDsrptn);
		tv_start = (TextView) findViewById(R.id.tv_start_msgdrptn);
		tv_of = (TextView) findViewById(R.id.tv_of_msgdrptn);
		tv_end = (TextView) findViewById(R.id.txt_end_msgdrptn);
		btn_call = (Button) findViewById(R.id.btn_call);
		btn_email = (Button) findViewById(R.id.btn_mail);
		viewFlow = (ViewFlowMessage) findViewById(R.id.viewflow);
		 
		 
		// Every label and button gets the shared Home.face typeface.
		tv_title_main.setTypeface(Home.face);
		tv_start.setTypeface(Home.face);
		tv_of.setTypeface(Home.face);
		tv_end.setTypeface(Home.face);
		btn_call.setTypeface(Home.face);
		btn_email.setTypeface(Home.face);
		
		
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// This will handle the screen rotation.
		viewFlow.onConfigurationChanged(newConfig);

	}

	/**
	 * One page per row of view_response; getItem and getItemId both return the position itself.
	 */
	public class Message_DescriptionAdapter extends BaseAdapter {

		LayoutInflater mLayoutInflater;

		public Message_DescriptionAdapter(Context c) {
			mLayoutInflater = (LayoutInflater) c
					.getSystemService(Service.LAYOUT_INFLATER_SERVICE);
		}

		public int getCount() {
			return ViewResponse.view_response.length;
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// A recycled convertView is reused and only a null one is inflated, with no parent.
			if (convertView == null) {
				convertView = mLayoutInflater.inflate(R.layout.costem_msg_flow,
						null);
			}

			 
			// These lookups write the activity's fields on every call, so the fields refer to the
			// last page built, not the shown one.
			tv_titleName_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_titleName_custMsgxml);
			tv_titleMobnum_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_titlemob_custMsgxml);
			tv_titleEmail_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_titleemail_custMsgxml);
			tv_titleMsg_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_titleMsg_custMsgxml);
			tv_Name_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_Name_custMsgxml);
			tv_Mobnum_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_mobile_custMsgxml);
			tv_Email_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_mailid_custMsgxml);
			tv_Msg_custMsgxml = (TextView) convertView
					.findViewById(R.id.tv_Msg_custMsgxml);

			// Column 2 goes to the name field, 4 to mobile, 3 to email and 5 to message, each
			// prefixed with ": ".
			tv_Name_custMsgxml.setText(": "
					+ ViewResponse.view_response[position][2]);
			tv_Mobnum_custMsgxml.setText(": "
					+ ViewResponse.view_response[position][4]);
			tv_Email_custMsgxml.setText(": "
					+ ViewResponse.view_response[position][3]);
			tv_Msg_custMsgxml.setText(": "
					+ ViewResponse.view_response[position][5]);
			
			// set the fonts 
			
			
			tv_titleName_custMsgxml.setTypeface(Home.face);
			tv_titleMobnum_custMsgxml.setTypeface(Home.face);
			tv_titleEmail_custMsgxml.setTypeface(Home.face);
			tv_titleMsg_custMsgxml.setTypeface(Home.face);
			tv_Name_custMsgxml.setTypeface(Home.face);
			tv_Mobnum_custMsgxml.setTypeface(Home.face);
			tv_Email_custMsgxml.setTypeface(Home.face);
			tv_Msg_custMsgxml.setTypeface(Home.face);

			
			return convertView;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_call:
			// for calling
			Intent in_call = new Intent(Intent.ACTION_DIAL);
			// ACTION_DIAL opens the dialer with column 4 of the selected row filled in, without
			// placing the call.
			in_call.setData(Uri.parse("tel:"
					+ ViewResponse.view_response[id_position][4]));
			startActivity(in_call);
			break;
		case R.id.btn_mail:
			// for sending the mail

			Intent in_email = new Intent(Intent.ACTION_SEND);
			// EXTRA_EMAIL expects a String array, so column 3 is wrapped as a single recipient.
			in_email.putExtra(Intent.EXTRA_EMAIL,
					new String[] { ViewResponse.view_response[id_position][3]
							+ "" });
			in_email.putExtra(
					Intent.EXTRA_TEXT,"\n------------------------------------------------\nUsed Cars Malaysian Android App.");
			// The subject joins columns 8 and 9 of the selected row with a space.
			in_email.putExtra(
					Intent.EXTRA_SUBJECT,
					"Reply for "
							+ ViewResponse.view_response[id_position][8]
							+ " "
							+ ViewResponse.view_response[id_position][9]);
			// The message/rfc822 type narrows the chooser to apps that handle email messages.
			in_email.setType("message/rfc822");
			startActivity(Intent.createChooser(in_email,"Choose an Email client :"));
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		System.gc();
	}

	/**
	 * Shows value plus one in the counter and makes value the row for the buttons; value 2 shows
	 * "3" and calls use row 2.
	 */
	public static void diplay(int value) {

		tv_start.setText(value + 1 + "");
		id_position = value;
	}
}
