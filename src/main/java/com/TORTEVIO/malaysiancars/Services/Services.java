/*
 * Sends each request as an HTTP POST through getJSONFromUrl1, parses the whole reply into one JSON
 * object, and copies fields from its "data" array into static fields. Each method reads element 0
 * of "data" for a "result" flag, lowercases it, and acts only when it equals "true" or "false".
 * Outcomes are left in shared statics: result and output here, car_details, and static fields of
 * Home, Search, InsertCarDetails and ViewResponse. Callers read these after the call returns, and
 * each call overwrites what the last one left. Failures inside the parsing blocks are caught, then
 * logged or turned into empty arrays, not thrown.
 */
package com.TORTEVIO.malaysiancars.Services;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import com.TORTEVIO.malaysiancars.Home;
import com.TORTEVIO.malaysiancars.InsertCarDetails;
import com.TORTEVIO.malaysiancars.Search;
import com.TORTEVIO.malaysiancars.UpdateCarDetails;
import com.TORTEVIO.malaysiancars.ViewResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Services {
	
	static Context c;
	/**
	 * Rows of listing fields filled by car_search_details (24 columns) or get_MyCarList (23
	 * columns). The two layouts agree on columns 0 to 14 and 16 to 21, but get_MyCarList leaves 15
	 * null and puts the image at 22, where the search keeps the phone number.
	 */
	public static String[][] car_details;
		
	/**
	 * Single instance that lets the static methods call the instance method getJSONFromUrl1.
	 */
	static Services malaysia_services = new Services();
	
	static InputStream is = null;
	static JSONObject jObj = null;
	static String json = "";
	/**
	 * Lowercased "result" flag of the last reply. getJSONFromUrl1 clears it to "" first, so it
	 * stays "" when the request or parse fails before the flag is read.
	 */
	public static String result = "";
	/**
	 * Server's "output" message from the last call that set it. Nothing resets it, so after a
	 * failed call it still holds the previous message.
	 */
	public static String output;


	//POST - JSON
	public JSONObject getJSONFromUrl1(String url) {
				// A failed request must not hand on the previous request's answer or result
				is = null;
				json = "";
				jObj = null;
				result = "";
				// Making HTTP request
				try {
					// DefaultHttpClient
					DefaultHttpClient httpClient = new DefaultHttpClient();
					// No body or parameters are attached, so every value travels in the URL query
					// string.
					HttpPost httpPost = new HttpPost(url);
					HttpResponse httpResponse = httpClient.execute(httpPost);
					HttpEntity httpEntity = httpResponse.getEntity();
					is = httpEntity.getContent();	
					
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				} catch (ClientProtocolException e) {
					e.printStackTrace();
				} catch (IOException e) {
					e.printStackTrace();
				}
				
				try {
					// If the request failed, is is still null, so building the reader throws and
					// the catch below logs it, leaving json as "". ISO-8859-1 maps every byte to
					// one char, and 8 is the reader's buffer size in chars.
					BufferedReader reader = new BufferedReader(new InputStreamReader(is, "iso-8859-1"), 8);
					StringBuilder sb = new StringBuilder();
					String line = null;
					while ((line = reader.readLine()) != null) {
						// Each line gets a "\n" back, including a final one the reply may not have
						// had; JSON parsing ignores these.
						sb.append(line + "\n");
					}is.close();
					json = sb.toString();
				} catch (Exception e) {
					Log.e("Buffer Error", "Error converting result " + e.toString());
				}
		
				// try parse the string to a JSON object
				try {
					// new JSONObject("") throws JSONException, so after any earlier failure jObj
					// stays null and null is returned. Callers then throw NullPointerException on
					// getJSONArray, which their own catch blocks absorb.
					jObj = new JSONObject(json);
				} catch (JSONException e) {
					Log.e("JSON Parser", "Error parsing data " + e.toString());
				}
				// return JSON String
				return jObj;
			}
	
	/**
	 * On "true", fills Home.login_details with seller id, name, mobile number and address in that
	 * order, and sets output. On "false", it stores the server message in Home.output_login
	 * instead of output.
	 */
	public static void User_login(String url) {
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url);			

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray.getJSONObject(0);			
		
			result = job.getString("result");
			result = result.toLowerCase();

			Log.i("User_login_result", "" + result);
			// Allocated before the branch, so after a "false" reply the array holds nulls rather
			// than the previous user's details.
			Home.login_details = new String[4];
			
			// Example: a flag of "TRUE" lowercases to "true" and takes this branch. Any other
			// value, such as "error", sets neither output nor the login fields.
			if(result.equals("true"))
			{			
				output = job.getString("output");
				
				Home.login_details[0] = job.getString("sellerid");
				Home.login_details[1] = job.getString("sellername");
				Home.login_details[2] = job.getString("mobileno");	
				Home.login_details[3] = job.getString("address");					
	
			}
			else if(result.equals("false"))
			{
				Home.output_login = job.getString("output");
			}
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}
		
		
	}
	
	/**
	 * Whichever flag comes back, only result and output change.
	 */
	public static void User_Sign_up(String url) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url);			

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");
			
			JSONObject job = custarray.getJSONObject(0);
			
			result = job.getString("result");
			result = result.toLowerCase();

			Log.i("555555", "" + result);
			
			if(result.equals("true"))
			{			
				output = job.getString("output");
			}
			else if(result.equals("false"))
			{
				output = job.getString("output");
			}
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}		
		
	}
	
	/**
	 * Only spaces are escaped, e.g. "Honda City" becomes "Honda%20City"; other reserved characters
	 * pass through unchanged. Returns result, which is "" when the request or parse failed.
	 */
	public static String InsertCarDetails(String url) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url.replace(" ", "%20"));		
		
		try 
		{
			JSONArray custarray_insertcar = cuObject.getJSONArray("data");
			
			JSONObject job_insertcar1 = custarray_insertcar.getJSONObject(0);
			
			
			
			result = job_insertcar1.getString("result");
			result = result.toLowerCase();

			Log.i("Insert", "" + result);
			
			if(result.equals("true"))
			{			
				output = job_insertcar1.getString("output");
				
				// The new listing's id from the server reaches InsertCarDetails.carid only on
				// success.
				InsertCarDetails.carid = job_insertcar1.getString("carid");				
			}
			else if(result.equals("false"))
			{
				output = job_insertcar1.getString("output");
			}
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}		
		
		return result;
		
	}

	/**
	 * For either flag, output gets the server message, and it is logged afterwards.
	 */
	public static void Change_password(String url) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url);			

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");
			
			JSONObject job = custarray.getJSONObject(0);
			
			result = job.getString("result");
			result = result.toLowerCase();
			
			if(result.equals("true"))
			{			
				output = job.getString("output");
			}
			else if(result.equals("false"))
			{
				output = job.getString("output");
			}
			
			Log.i("output", ""+output);
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}		
		
	}

	/**
	 * On "true", rebuilds car_details with one row per element of "data". Element 0 is included,
	 * so that element must carry listing fields as well as the flag.
	 */
	public static void car_search_details(String url) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url.replace(" ", "%20"));	
		Log.i("search car url ", ""+url);

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray.getJSONObject(0);			
		
			result = job.getString("result");
			result = result.toLowerCase();			

			Log.i("car_search55", result);
			
			if(result.equals("true"))
			{
				// Example: a "data" array of 3 elements gives a 3 by 24 table. On "false",
				// car_details is not touched and keeps the previous rows.
				car_details = new String[custarray.length()][24];
			    
				Log.i("", ""+car_details.length);
				
				for(int i = 0; i < custarray.length(); i++)
				{
					JSONObject job1 = custarray.getJSONObject(i);
					
					car_details[i][0] = job1.getString("output");
					car_details[i][1] = job1.getString("carid"); 
					car_details[i][2] = job1.getString("sellerid");
					car_details[i][3] = job1.getString("car_name");
					car_details[i][4] = job1.getString("car_for");
					car_details[i][5] = job1.getString("condition");
					car_details[i][6] = job1.getString("price");
					car_details[i][7] = job1.getString("currency_type");
					car_details[i][8] = job1.getString("type");
					car_details[i][9] = job1.getString("make");
					car_details[i][10] = job1.getString("model");
					car_details[i][11] = job1.getString("registrationyear");
					car_details[i][12] = job1.getString("milage");
					car_details[i][13] = job1.getString("terminal");
					car_details[i][14] = job1.getString("engine_capacity");
					car_details[i][15] = job1.getString("colourtye");
					car_details[i][16] = job1.getString("colour");
					car_details[i][17] = job1.getString("accessories");
					car_details[i][18] = job1.getString("description");
					car_details[i][19] = job1.getString("datetime");
					car_details[i][20] = job1.getString("region");
					car_details[i][21] = job1.getString("sales_type");
					car_details[i][22] = job1.getString("mobileno");
					car_details[i][23] = job1.getString("carcorpimage");
					
					Log.i("car IMAGES : ", ""+car_details[i][21]);
					
				}
				
			}
			
		}
		catch (Exception e) 
		{
			// A missing key or malformed reply, even in a later row, replaces the whole table with
			// an empty one, so callers can test for length 0 instead of null.
			car_details = new String[0][0];
		}		
		
	}
	
	/**
	 * Fetches image names for one car id into Search.images_arry, one per "data" element. The id
	 * is appended to the query unescaped.
	 */
	public static void get_car_images(String carid) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1("http://www.carlistings.example/glt_cs/Cars_json.aspx?catid=Cars_getdatabyid&table=imagelistbyid&id="+carid);	

		try 
		{
			custarray_get_images = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray_get_images.getJSONObject(0);			
		
			result = job.getString("result");
			result = result.toLowerCase();			
			
			// On "false" nothing is assigned, so Search.images_arry keeps whatever the previous
			// call left.
			if(result.equals("true"))
			{
				Search.images_arry = new String[custarray_get_images.length()];
				
				for(int i = 0; i < custarray_get_images.length(); i++)
				{
					JSONObject job1 = custarray_get_images.getJSONObject(i);
					
					Search.images_arry[i] = job1.getString("imagename");
					
				}
				
			}
			else if(result.equals("false"))
			{
			}
			
		}
		catch (Exception e) 
		{
			Search.images_arry = new String[0];
		}		
		
	}
	
	/**
	 * Sends the given user name to the password query. Callers learn the outcome only from result,
	 * because the server's output text is not read here.
	 */
	public static void forgotPassword(String uname_frgt_pwd) 
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1("http://carlistings.example/glt_cs/Cars_Json.aspx?catid=Cars_getdatabyid&table=forgotpassword&id="+uname_frgt_pwd);	

		try 
		{
			custarray_get_images = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray_get_images.getJSONObject(0);		
		
			result = job.getString("result");
			result = result.toLowerCase();			
			
		}
		catch (Exception e) 
		{
			car_details = new String[0][0];
		}		
		
	}	

	/**
	 * Builds an update query in which each argument passes through Uri.encode, so spaces and
	 * reserved characters become percent escapes. The seller comes from Home.username, Model,
	 * ColourTye and Accessories are sent empty, and Condition_for is fixed to update.
	 */
	public static String UpdateCarDetails(String sellerid, String carname,
			String carfor, String condition, String price,
			String currencytype, String type, String make, String reg_year,
			String milage, String transmission, String engincapasity,
			String colour, String description, String region,
			String salestype)
	{
				
		// The car id is read from car_details at UpdateCarDetails.index, so car_details must
		// already hold the chosen row. This lookup sits outside the try, so a null table or bad
		// index throws to the caller before any request is sent.
		String UpdateUrl = "http://www.carlistings.example/glt_cs/Cars_json.aspx?catid=cars_detils_insert&SellerID="+Uri.encode(Home.username)+"&Car_Name="+Uri.encode(carname)+"&Car_For="+Uri.encode(carfor)+"&Condition="+Uri.encode(condition)+"&" +
				"Price="+Uri.encode(price)+"&Currency_Type="+Uri.encode(currencytype)+"&Type="+Uri.encode(type)+"&Make="+Uri.encode(make)+"&Model=&RegistrationYear="+Uri.encode(reg_year)+"&Milage="+Uri.encode(milage)+"&Terminal="+Uri.encode(transmission)+"&" +
				"Engine_Capacity="+Uri.encode(engincapasity)+"&ColourTye=&Colour="+Uri.encode(colour)+"&Accessories=&Description="+Uri.encode(description)+"&Region="+Uri.encode(region)+"&Sales_Type="+Uri.encode(salestype)+"&Condition_for=update&carid="+Uri.encode(car_details[UpdateCarDetails.index][1]);
		
		
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(UpdateUrl.replace(" ", "%20"));
		
		try 
		{
			JSONArray custarray_insertcar = cuObject.getJSONArray("data");
			
			JSONObject job_insertcar1 = custarray_insertcar.getJSONObject(0);
			
			
			
			result = job_insertcar1.getString("result");
			result = result.toLowerCase();

			Log.i("Insert", "" + result);
			
			if(result.equals("true"))
			{			
				output = job_insertcar1.getString("output");
			}
			else if(result.equals("false"))
			{
				output = job_insertcar1.getString("output");
			}
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}		
		
		return result;
	}
	
	/**
	 * Holds the "data" array from the latest get_car_images or forgotPassword call.
	 */
	public static JSONArray custarray_get_images;

	/**
	 * Lists the cars for Home.username into car_details using the 23-column layout. The "false"
	 * and failure cases match car_search_details.
	 */
	public static void get_MyCarList()
	{

		JSONObject cuObject = malaysia_services.getJSONFromUrl1("http://www.carlistings.example/glt_cs/Cars_json.aspx?catid=Cars_getdatabyid&table=mycarlist&id="+Home.username);	
		Log.i("Updated car list", ""+cuObject);

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray.getJSONObject(0);			
		
			result = job.getString("result");
			result = result.toLowerCase();			

			Log.i("car_search55", result);
			
			if(result.equals("true"))
			{
				// Column 15 is never set here, so it stays null, and the image name sits at 22
				// rather than 23.
				car_details = new String[custarray.length()][23];
				
				for(int i = 0; i < custarray.length(); i++)
				{
					JSONObject job1 = custarray.getJSONObject(i);
					
					car_details[i][0] = job1.getString("output");
					car_details[i][1] = job1.getString("carid"); 
					car_details[i][2] = job1.getString("sellerid");
					car_details[i][3] = job1.getString("car_name");
					car_details[i][4] = job1.getString("car_for");
					car_details[i][5] = job1.getString("condition");
					car_details[i][6] = job1.getString("price");
					car_details[i][7] = job1.getString("currency_type");
					car_details[i][8] = job1.getString("type");
					car_details[i][9] = job1.getString("make");
					car_details[i][10] = job1.getString("model");
					car_details[i][11] = job1.getString("registrationyear");
					car_details[i][12] = job1.getString("milage");
					car_details[i][13] = job1.getString("terminal");
					car_details[i][14] = job1.getString("engine_capacity");
					car_details[i][16] = job1.getString("colour");
					car_details[i][17] = job1.getString("accessories");
					car_details[i][18] = job1.getString("description");
					car_details[i][19] = job1.getString("datetime");
					car_details[i][20] = job1.getString("region");
					car_details[i][21] = job1.getString("sales_type");
					car_details[i][22] = job1.getString("carcorpimage");
					
					Log.i("car image url ::: ", ""+car_details[i][22]);
					Log.i("car sales type ::: ", ""+car_details[i][21]);
					
				}
				
			}
			else if(result.equals("false"))
			{
			}
			
		}
		catch (Exception e) 
		{
			car_details = new String[0][0];
		}		
		
	}

	/**
	 * Loads the rows listed for Home.username into ViewResponse.view_response. Each row has ten
	 * columns: output, sno, name, email, phone, message, car id, date-time, make and model.
	 */
	public static void get_ViewResponse_data()
	{

		JSONObject cuObject = malaysia_services.getJSONFromUrl1("http://www.carlistings.example/glt_cs/Cars_json.aspx?catid=Cars_getdatabyid&table=requestedlist&id="+Home.username);	
		Log.i("Response_data", ""+cuObject);

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");			
	
			JSONObject job = custarray.getJSONObject(0);			
		
			result = job.getString("result");
			result = result.toLowerCase();			

			Log.i("Response_data result: ", result);
			
			if(result.equals("true"))
			{
				ViewResponse.view_response = new String[custarray.length()][10];
				
				for(int i = 0; i < custarray.length(); i++)
				{
					JSONObject job1 = custarray.getJSONObject(i);
					
					ViewResponse.view_response[i][0] = job1.getString("output");
					ViewResponse.view_response[i][1] = job1.getString("sno"); 
					ViewResponse.view_response[i][2] = job1.getString("name");
					ViewResponse.view_response[i][3] = job1.getString("emailid");
					ViewResponse.view_response[i][4] = job1.getString("phone");
					ViewResponse.view_response[i][5] = job1.getString("message");
					ViewResponse.view_response[i][6] = job1.getString("carid");
					ViewResponse.view_response[i][7] = job1.getString("datetime");
					ViewResponse.view_response[i][8] = job1.getString("make");
					ViewResponse.view_response[i][9] = job1.getString("model");		
					
				}
				
			}
			else if(result.equals("false"))
			{
			}
			
		}
		catch (Exception e) 
		{
			// As with the car lists, a failure leaves an empty table rather than null, while a
			// "false" reply leaves the previous one.
			ViewResponse.view_response = new String[0][0];
		}		
		
	}	

	/**
	 * Sends the caller's URL as is, with no escaping, and keeps only result and output.
	 */
	public static void search_email_sending(String url)
	{
		JSONObject cuObject = malaysia_services.getJSONFromUrl1(url);			

		try 
		{
			JSONArray custarray = cuObject.getJSONArray("data");
			
			JSONObject job = custarray.getJSONObject(0);
			
			result = job.getString("result");
			result = result.toLowerCase();
			
			if(result.equals("true"))
			{			
				output = job.getString("output");
			}
			else if(result.equals("false"))
			{
				output = job.getString("output");
			}
			
		}
		catch (Exception e) 
		{
			Log.i("Error", e.toString());
		}		
		
	}	
}
