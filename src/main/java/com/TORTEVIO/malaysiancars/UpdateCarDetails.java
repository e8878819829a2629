/*
 * Lists the user's cars fetched by Services.get_MyCarList and opens UpdateCar for the row tapped.
 * onCreate starts Task when a network is present; Task shows progress, fetches, then binds a
 * CarsDetails adapter over the static Services.car_details if Services.result is "true", and
 * otherwise shows a dialog that closes the activity. A tap stores the row in index and column 1 of
 * that row in UpdateCar.carid before starting UpdateCar. onRestart reloads only while
 * UpdateCar.update is set, and Task clears that flag after each load, so coming back without a
 * change keeps the current list.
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
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.Services;

import java.io.InputStream;
import java.net.URL;

public class UpdateCarDetails extends Activity
{
ListView lv_updatecardetails;
 ImageView img;
 TextView tv_title_sub;
Bitmap bitmap_arry[]=null;
ImageLoader imageLoader;
Bitmap bitmap;
/**
 * Row position of the latest tap, held in a static field shared by all instances.
 */
public static int index;	
final int PROGRESS_DIALOG = 1;
	final int NETWORK_DIALOG = 2;
	final int NO_UPDATE_CARS = 3;
@Override
protected void onCreate(Bundle savedInstanceState)
{
super.onCreate(savedInstanceState);
requestWindowFeature(Window.FEATURE_NO_TITLE);
setContentView(R.layout.updatecarsxml);

lv_updatecardetails=(ListView)findViewById(R.id.lv_carlist_updatecarsxml);
tv_title_sub=(TextView)findViewById(R.id.subtitle_updatecarsxml);
tv_title_sub.setTypeface(Home.face);

// One loader per activity, used by every row the adapter draws.
imageLoader=new ImageLoader(UpdateCarDetails.this);
	
if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
{
	 StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().build();
	 StrictMode.setThreadPolicy(p); 
}
	

if(isOnline())
{
	new Task().execute();
}
else
{
	showDialog(NETWORK_DIALOG);
}

lv_updatecardetails.setOnItemClickListener(new OnItemClickListener()
{
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		index=arg2;
		// Column 1 of the tapped row is handed to UpdateCar through its static carid.
		UpdateCar.carid=Services.car_details[index][1];
		startActivity(new Intent(getApplicationContext(), UpdateCar.class));
	}
});
}

@Override
protected void onDestroy() 
{
	super.onDestroy();
	System.gc();
}

public Boolean isOnline()
{
	Boolean result=true;
	 ConnectivityManager conmanager;
	 NetworkInfo nwinf;
	conmanager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	nwinf=conmanager.getActiveNetworkInfo();
	
	if(nwinf!=null)
	result=true;
	  else 
	result=false;
	
	return result;
}

/**
 * Blocks while downloading and decoding; any exception yields null, and the result is also left in
 * the bitmap field.
 */
public Bitmap getCarPic(final String picurl)
{
try 
{
	URL url = new URL(picurl);
	bitmap = BitmapFactory.decodeStream((InputStream)url.getContent());
}
catch (Exception e) { bitmap = null; }	
return bitmap;
}

public class Task extends AsyncTask<Void,Void,String>
{

@Override
protected String doInBackground(Void... params) 
{
// Fills the static Services fields that onPostExecute and the adapter read.
Services.get_MyCarList();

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
if(Services.result.equals("true"))
{
	lv_updatecardetails.setCacheColorHint(Color.TRANSPARENT);
	lv_updatecardetails.setAdapter(new CarsDetails(UpdateCarDetails.this));
}
else
{
	showDialog(NO_UPDATE_CARS);
}
// Clearing the flag here stops onRestart from reloading until UpdateCar sets it again.
UpdateCar.update=false;
}
}

@Override
protected Dialog onCreateDialog(int id) 
{
 Dialog d_net=null;
 Dialog d_update = null;
switch (id)
{
case PROGRESS_DIALOG:
	
	ProgressDialog prog=ProgressDialog.show(UpdateCarDetails.this,"","Loading.... ",true);
	d_net=prog;
	
break;

case NETWORK_DIALOG:
	AlertDialog.Builder  ad_net=new AlertDialog.Builder(UpdateCarDetails.this);
	
	 ad_net.setMessage("Please check your network connection or try again later");
	 ad_net.setCancelable(false);
	 ad_net.setTitle("Network connection error");
	 ad_net.setIcon(R.drawable.warning);
	 ad_net.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	 {
		public void onClick(DialogInterface dialog, int which) 
		{
		finish();	
		}
	});
	
d_net=ad_net.create();
// Blurs the activity behind the dialog.
d_net.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
break;

case NO_UPDATE_CARS:
	AlertDialog.Builder ad_update = new AlertDialog.Builder(UpdateCarDetails.this);
	
	 ad_update.setMessage("No cars available to update");
	 ad_update.setCancelable(false);
	 
	 ad_update.setPositiveButton("OK", new DialogInterface.OnClickListener() 
	 {
		public void onClick(DialogInterface dialog, int which) 
		{
		finish();	
		}
	});
	
d_update=ad_update.create();
// Copied into d_net so the single return covers every case.
d_net=d_update;
break;

default:
	break;
}
return d_net;
}

@Override
protected void onRestart()
{
super.onRestart();

if(isOnline())
{
	// Reloads only after UpdateCar has flagged a change; offline, the dialog's OK closes the
	// activity.
	if(UpdateCar.update)
	new Task().execute();
}
else
{
	showDialog(NETWORK_DIALOG);
}


lv_updatecardetails.setOnItemClickListener(new OnItemClickListener()
{
	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
			long arg3)
	{
		index=arg2;
		UpdateCar.carid=Services.car_details[index][1];
		startActivity(new Intent(getApplicationContext(), UpdateCar.class));
	}
});
}

public class CarsDetails extends BaseAdapter
{
	private LayoutInflater lyinf;
public CarsDetails(Context cont)
{
lyinf =LayoutInflater.from(cont);
}
@Override
public int getCount()
{
	// Reads the static array on each call, so the row count follows whatever Task last loaded.
	return Services.car_details.length;
}

@Override
public Object getItem(int arg0) 
{
	// The position itself stands in for the item; rows are looked up by index in
	// Services.car_details.
	return arg0;
}

@Override
public long getItemId(int arg0) {
	return  arg0;
}

@Override
public View getView(final int arg0, View arg1, ViewGroup arg2) 
{

	if(arg1==null)
	arg1=lyinf.inflate(R.layout.custem_list, null);
	img =(ImageView)arg1.findViewById(R.id.img_cust);
	TextView tv_name=(TextView)arg1.findViewById(R.id.tv_name);
	TextView tv_ratee=(TextView)arg1.findViewById(R.id.tv_rate);
	TextView tv_room=(TextView)arg1.findViewById(R.id.tv_room);

	// Columns 9 and 3 are joined with a comma; columns 6, 20 and 22 fill the other text views and
	// the image.
	tv_name.setText(Services.car_details[arg0][9]+", "+Services.car_details[arg0][3]);
	tv_ratee.setText(Services.car_details[arg0][6]);
	tv_room.setText(Services.car_details[arg0][20]);
	tv_name.setTypeface(Home.face);
	tv_ratee.setTypeface(Home.face);
	tv_room.setTypeface(Home.face);
	// An exact, case-sensitive match on this URL makes the loader fetch the differently cased URL
	// below instead.
	if(Services.car_details[arg0][22].equals("http://carlistings.example/glt_cs/upload_images/cars/default_car_image.png"))
	{
		imageLoader.DisplayImage(img, "http://carlistings.example/glt_cs/Upload_Images/Cars/Default_Car_Image.png");
	}
	else
	{
		// A recycled row's old background is cleared before the row's own image loads.
		img.setBackgroundDrawable(null);
		imageLoader.DisplayImage(img, Services.car_details[arg0][22]);  
	}
	
	Log.i(" updatecardetails :: ", "url:"+Services.car_details[arg0][22]);
	return arg1;
}
}

}
