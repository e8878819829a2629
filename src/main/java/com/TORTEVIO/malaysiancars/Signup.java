/*
 * Collects seller registration details from a form, checks them on the signup button and sends
 * them to a remote service when a network is present. onClick runs a chain of checks that stops at
 * the first failing field and marks it with an error or a toast. Only when every check passes and
 * isOnline finds an active network does it start Async_signup; otherwise it shows the network
 * dialog. Async_signup shows a progress dialog, encodes the fields into a query URL for
 * Services.User_Sign_up, then reads the shared Services.result to clear the form or just the
 * email. Dialogs are built on demand by id in onCreateDialog.
 */
package com.TORTEVIO.malaysiancars;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.TORTEVIO.malaysiancars.Services.Services;
import com.TORTEVIO.malaysiancars.Services.Validator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Signup extends Activity implements View.OnClickListener
{
EditText et_name,et_pwd,et_confirm_pwd,et_email,et_mobile,et_address;
String username,password,cnfrm_pwd,email_id,mobile,address;
Button btn_cancel,btn_signup;
TextView tv_title;
 ConnectivityManager conManager;
 NetworkInfo nwInfo;
 	/**
 	 * Ids passed to showDialog and removeDialog; onCreateDialog switches on them, so they must
 	 * stay distinct.
 	 */
 	final int NETWORK_DIALOG=1;
	final int PROGRESS_DIALOG=2;
	final int SIGNUP_SUCCESS_DIALOG=3;
	
 @Override
protected void onCreate(Bundle savedInstanceState)
 {
 super.onCreate(savedInstanceState);
 requestWindowFeature(Window.FEATURE_NO_TITLE);
 setContentView(R.layout.signup);
 LoadUIComponents();
 
 // The policy is built with no detections, so from API 11 up nothing run on the main thread is
 // reported as a violation.
 if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
	{
		 StrictMode.ThreadPolicy p = new StrictMode.ThreadPolicy.Builder().build();
		 StrictMode.setThreadPolicy(p); 
	}
 
 getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
 
 btn_cancel.setOnClickListener(this);
 btn_signup.setOnClickListener(this);
 
 }
@Override
protected void onDestroy() 
{
	super.onDestroy();
	System.gc();
}
/**
 * The result depends only on whether getActiveNetworkInfo returns an entry, not on its connection
 * state; the manager and info are also kept in fields.
 */
public Boolean isOnline()
{
	Boolean result=true;
	conManager=(ConnectivityManager)getSystemService(CONNECTIVITY_SERVICE);
	nwInfo=conManager.getActiveNetworkInfo();
	
	if(nwInfo!=null)
	result=true;
	  else 
	result=false;
	
	return result;
}
private void LoadUIComponents()
{
	
et_name=(EditText)findViewById(R.id.edt_name);
et_pwd=(EditText)findViewById(R.id.edt_pwd);
et_confirm_pwd=(EditText)findViewById(R.id.edt_confrm_pwd);
et_email=(EditText)findViewById(R.id.edt_email);
et_mobile=(EditText)findViewById(R.id.edt_mobnum);
et_address=(EditText)findViewById(R.id.edt_address);

tv_title=(TextView)findViewById(R.id.tv_title);

btn_cancel=(Button)findViewById(R.id.btnCancel_signup);
btn_signup=(Button)findViewById(R.id.btnSignup_signup);

/* Set typeface*/
et_name.setTypeface(Home.face);
et_pwd.setTypeface(Home.face);
et_confirm_pwd.setTypeface(Home.face);
et_email.setTypeface(Home.face);
et_mobile.setTypeface(Home.face);
et_address.setTypeface(Home.face);
btn_signup.setTypeface(Home.face);
btn_cancel.setTypeface(Home.face);
tv_title.setTypeface(Home.face);
}

@Override
public void onClick(View v)
{
switch (v.getId()) 
{
case R.id.btnCancel_signup:
Clear_All_fields();
finish();
break;

case R.id.btnSignup_signup:
// Checks run top to bottom and the first failure wins, so an empty name with all else filled flags
// only the name field.
if(et_name.getText().toString().equals(""))
{
	et_name.setError("Enter user name");
}
else if(et_pwd.getText().toString().equals(""))
{
	et_pwd.setError("Enter password");
}
else if(!Validator.isValidpWD(et_pwd.getText().toString()))
{
	// When Validator.isValidpWD rejects the password, the field is also emptied, so the next check
	// sees an empty password.
	et_pwd.setError("Only Alphanumerics allowed");
	et_pwd.setText("");
}
else if(et_pwd.getText().toString().length()<4)
{
	Toast.makeText(getApplicationContext(),"Password length must be atleast four letters",Toast.LENGTH_LONG).show();
}
else if(et_confirm_pwd.getText().toString().equals(""))
{
	et_confirm_pwd.setError("Enter confirm password");
}
else if(!et_confirm_pwd.getText().toString().equals(""+et_pwd.getText().toString()))
{
	et_confirm_pwd.setError("Password not matched");
}
else if(et_email.getText().toString().equals(""))
{
	et_email.setError("Enter emailid");
}
else if(!Validator.isValidEmail(et_email.getText().toString()))
{
	Toast.makeText(getApplicationContext(),"Enter valid email id", Toast.LENGTH_LONG).show();
}

else if(et_mobile.getText().toString().equals(""))
{
	et_mobile.setError("Enter mobile number");
}
else if(et_mobile.getText().toString().length()<10)
{
	// Only the length is checked here: a nine-character entry is refused, any ten or more pass.
	Toast.makeText(getApplicationContext(),"Invalid mobile number", Toast.LENGTH_LONG).show();
}
else if(et_address.getText().toString().equals(""))
{
	et_address.setError("Enter address");
}
else
{
if(isOnline())
{

new Async_signup().execute();
}
else
{
	showDialog(NETWORK_DIALOG);
}

}
break;

default:
	break;
}
}
private void Clear_All_fields()
{
	et_name.setText("");
	et_pwd.setText("");
	et_confirm_pwd.setText("");
	et_mobile.setText("");
	et_address.setText("");
	et_email.setText("");
}
@Override
protected Dialog onCreateDialog(int id)
{
	Dialog d_nw = null;
	switch (id) 
	{
	case NETWORK_DIALOG:
		AlertDialog.Builder  ad_nw=new AlertDialog.Builder(this);
		  ad_nw.setTitle("Network connection error");
		ad_nw.setIcon(R.drawable.warning);
		 ad_nw.setMessage("Please check your network connection or try again later");
		 ad_nw.setCancelable(false);
		 ad_nw.setPositiveButton("Ok",new DialogInterface.OnClickListener() 
		 {
			public void onClick(DialogInterface dialog, int which) 
			{
			// Removing rather than dismissing makes onCreateDialog build a fresh dialog next time.
			removeDialog(NETWORK_DIALOG);
			}
		});
		 d_nw=ad_nw.create();
		 break;
	case PROGRESS_DIALOG:
		// ProgressDialog.show already puts the dialog on screen; it is returned so the activity
		// manages and later removes it.
		ProgressDialog prog=ProgressDialog.show(Signup.this,"", " Loading...");
		d_nw=prog;
		break;
 
	case SIGNUP_SUCCESS_DIALOG:
    	 AlertDialog.Builder ab_insert_success_dlg = new AlertDialog.Builder(Signup.this);
    	 ab_insert_success_dlg.setMessage("You are registered Successfully,Check your Email");
    	 ab_insert_success_dlg.setCancelable(false);
    	 ab_insert_success_dlg.setPositiveButton("OK", new DialogInterface.OnClickListener() 
    	 {
			public void onClick(DialogInterface dialog, int which)
			{
			finish();
			removeDialog(SIGNUP_SUCCESS_DIALOG);
			}
		});
    	 d_nw = ab_insert_success_dlg.create();
    	 break;
	default:
		break;
	}
	return d_nw;
}

public class Async_signup extends AsyncTask<Void,Void, String>
{
// Encodes a query parameter value, keeping spaces as %20
private String encodeParam(String value)
{
try
{
	// Form encoding turns spaces into "+", and a literal "+" has already become %2B, so this swap
	// only touches spaces: "Kuala Lumpur & Co" becomes "Kuala%20Lumpur%20%26%20Co".
	return URLEncoder.encode(value, "UTF-8").replace("+", "%20");
}
catch (UnsupportedEncodingException e)
{
	// This fallback only replaces spaces and leaves other characters unencoded.
	return value.replace(" ", "%20");
}
}
@Override
protected String doInBackground(Void... params) 
{
// Values are trimmed before encoding, so trailing spaces counted by the length checks are not
// sent.
username =et_name.getText().toString().trim();
password=et_pwd.getText().toString().trim();
email_id=et_email.getText().toString().trim();
mobile=et_mobile.getText().toString().trim();
address=et_address.getText().toString().trim();
username=encodeParam(username);
password=encodeParam(password);
email_id=encodeParam(email_id);
mobile=encodeParam(mobile);
address=encodeParam(address);

// The email is sent as SellerID; the confirm password is never sent.
String URL="http://www.carlistings.example/glt_cs/Cars_Json.aspx?catid=sellers_data_insert"+"&SellerID="+email_id+"&Password="+password+"&SellerName="+username+"&mobileno="+mobile+"&Address="+address+"&condition=insert";

// The outcome comes back through the static Services.result, not through this method's return
// value.
Services.User_Sign_up(URL);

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
	// "true" clears the whole form, "false" clears only the email; any other value leaves the form
	// as it is once the progress dialog is gone.
	if(Services.result.equals("true"))
	{
		Clear_All_fields();
		Toast.makeText(getApplicationContext(),"Sucessfully registered",Toast.LENGTH_LONG).show();
	}
		else if(Services.result.equals("false"))
		{
			et_email.setText("");
			Toast.makeText(getApplicationContext(),"User id already exists",Toast.LENGTH_LONG).show();
		}
}
}

}
