/*
 * Shows a list of responses fetched from the remote service and opens a detail screen for a tapped
 * row. If a network is present, Async_view_response calls Services.get_ViewResponse_data and, when
 * Services.result is "true", attaches ResponseAdapter, which reads the static view_response table.
 * A tap stores the row index in the static list_position and starts MessageDescription; the intent
 * carries no extras, so the index travels only through that field.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.Services;

public class ViewResponse extends Activity{
	
	final int NETWORK_DIALOG=0;
	final int PROGRESS_DIALOG=1;
	TextView tv_title;
	ListView lv_items;
	ConnectivityManager conManager;
	NetworkInfo nwInfo;
	/**
	 * Rows of string columns that this class never assigns. The adapter uses its length as the row
	 * count and shows column 5 of each row.
	 */
	public  static String view_response[][];
	public static int list_position;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.view_response);
		LoadUICOmponents();
		
		if (isOnline()) {
			new Async_view_response().execute();
		}
		else{
			showDialog(NETWORK_DIALOG);
		}
		lv_items.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				list_position=position;	
				Intent in_res=new Intent(ViewResponse.this,MessageDescription.class);
				startActivity(in_res);
				
		}
	});
    }

	private void LoadUICOmponents() {
		
		tv_title=(TextView) findViewById(R.id.tv_title_viewRes);
		lv_items=(ListView) findViewById(R.id.listView);
		
		tv_title.setTypeface(Home.face);
		
	}
    
    public boolean isOnline(){
		ConnectivityManager conmanager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		NetworkInfo nwinfo = conmanager.getActiveNetworkInfo();
		return(nwinfo!=null) ? true:false;
	}
    
     @Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog1=null;
		
		switch (id) {
		case NETWORK_DIALOG:
			AlertDialog.Builder ad_nw = new AlertDialog.Builder(this);
			ad_nw.setMessage("Please check your network connection or try again later");
			ad_nw.setCancelable(false);
			ad_nw.setTitle("Network connection error");
			ad_nw.setIcon(R.drawable.warning);
			// Retry re-checks the network. If still offline, it removes and shows the dialog again
			// so a fresh instance appears; otherwise it starts loading. OK closes the activity.
			ad_nw.setPositiveButton("Retry",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							if (!isOnline()) {
								removeDialog(NETWORK_DIALOG);
								showDialog(NETWORK_DIALOG);
							} else {
								new Async_view_response().execute();
							}
						}
					});

			ad_nw.setNegativeButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
                           
							finish();
						}
					});

			AlertDialog d_nw = ad_nw.create();
			dialog1=d_nw;
			
			break;
			
		case PROGRESS_DIALOG:
			
			// Indeterminate spinner; the task removes it in onPostExecute.
			ProgressDialog pd_vr = ProgressDialog.show(this, "", "Please wait for response...", true);
			dialog1=pd_vr;
			break;

		default:
			break;
		}
		return dialog1;
	}
    
	public class Async_view_response extends AsyncTask<Void, Void, String>
	{

		@Override
		
		protected String doInBackground(Void... arg0)
		{
			
			Services.get_ViewResponse_data();
			return null;
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			showDialog(PROGRESS_DIALOG);
			
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			removeDialog(PROGRESS_DIALOG);
		// Any result other than "true" leaves the list without an adapter and shows a toast.
		if (Services.result.equals("true"))
		    {
				lv_items.setCacheColorHint(Color.TRANSPARENT);
				lv_items.setAdapter(new ResponseAdapter(ViewResponse.this));
			
		    }
		else
		        {
			    Toast.makeText(getApplicationContext(),"No Responses to view",Toast.LENGTH_LONG).show();
		        }
			
		}
		
	}
	 @Override
		protected void onDestroy() {
			// Making Garabage Collection
			super.onDestroy();

			System.gc();
		}
	 public class ResponseAdapter extends BaseAdapter{
			
			private Context context;
			LayoutInflater mlayoutinflator;

			public ResponseAdapter(Context context) {
				
				this.context=context;
				// The inflater comes from the application context, not the constructor argument.
				mlayoutinflator=LayoutInflater.from(getApplicationContext());

			}
			
			@Override
			public int getCount() {
				
				return view_response.length;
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
				
			// Reuses recycled row views and inflates only when none is supplied.
			if(convertView==null){
	    		convertView=mlayoutinflator.inflate(R.layout.custon_view_response, null);}
			
				TextView  tv_list_item_text=(TextView)convertView.findViewById(R.id.tv_msg_custm_viewRespnse);
					
					// The empty-string concatenation turns a null cell into the text "null"
					// instead of passing null to setText.
					tv_list_item_text.setText(""+view_response[position][5]);
				
				
				return convertView;
			
			}
	 }
}
