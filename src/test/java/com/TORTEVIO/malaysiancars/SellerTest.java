/*
 * Tests the seller account flows through the UI under Robolectric: sign-up, login with a wrong
 * password and an unknown id, the seller menu and logout, forgotten password, profile update and
 * password change, and the client-side form checks. Login state lives in Home's static fields
 * (username, password, login_details), so the tests assert on them directly after each dialog
 * action. Accounts come either from signing up through Signup or from seller(), and ids from
 * unique() keep them apart.
 */
package com.TORTEVIO.malaysiancars;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.TextView;

import com.TORTEVIO.malaysiancars.Services.Services;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

public class SellerTest extends AppTest {

	/** Sign up from the login dialog; the same id again is refused; the new seller logs in. */
	@Test
	public void signUp() throws Exception {
		Activity home = launch();
		click(home, R.id.imgbtn_login_home);
		click(dialog(), R.id.bt_signup_login);
		Signup signup = next(home, Signup.class);
		// fill() also types the id into the email field, so id and email are the same string;
		// unique() passes the email check, as formChecksSendNothing relies on.
		String id = unique();
		fill(signup, id);
		click(signup, R.id.btnSignup_signup);
		assertEquals("Sucessfully registered", toast());
		// A successful sign-up clears every field of the form.
		for (int f : new int[] { R.id.edt_name, R.id.edt_pwd, R.id.edt_confrm_pwd, R.id.edt_email, R.id.edt_mobnum,
				R.id.edt_address })
			assertEquals("", text(signup, f));
		// Refilling with the same id passes every form check, as the first sign-up showed, so the
		// refusal comes from the registration answer.
		fill(signup, id);
		click(signup, R.id.btnSignup_signup);
		assertEquals("User id already exists", toast());
		Dialog menu = login(home, id, "abc123");
		assertEquals(id, Home.username);
		assertNotNull(menu.findViewById(R.id.btn_logout_x));
		// login_details holds the stored profile: name at 1, mobile at 2, address at 3.
		assertEquals("Ali Baba", Home.login_details[1]);
		assertEquals("0123456789", Home.login_details[2]);
		assertEquals("No 5, Jalan Baru", Home.login_details[3]);
	}

	/** Wrong password, unknown id, login to the seller menu, its screens, logout. */
	@Test
	public void loginMenuLogout() throws Exception {
		String id = seller("pw12");
		Activity home = launch();
		click(home, R.id.imgbtn_login_home);
		Dialog d = dialog();
		type(d, R.id.et_username_login, id);
		type(d, R.id.et_password_login, "pw13");
		click(d, R.id.bt_send_login);
		// A wrong password leaves Home.username unset.
		assertEquals("Wrong Password", toast());
		assertNull(Home.username);
		// Prefixing x gives an id that was never registered.
		type(d, R.id.et_username_login, "x" + id);
		type(d, R.id.et_password_login, "pw12");
		click(d, R.id.bt_send_login);
		assertEquals("User id doesnot exits", toast());
		Dialog menu = login(home, id, "pw12");
		assertTrue(menu.isShowing());
		assertEquals(id, Home.username);
		assertEquals("pw12", Home.password);
		int[] buttons = { R.id.btn_upload_car_x, R.id.btn_update_x, R.id.btn_viewresponse_x, R.id.btn_update_profile_x };
		Class<?>[] screens = { InsertCarDetails.class, UpdateCarDetails.class, ViewResponse.class, UpdateProfile.class };
		// getNextStartedActivity removes the intent it returns, so each pass checks only the
		// screen that its own button started.
		for (int i = 0; i < buttons.length; i++) {
			click(menu, buttons[i]);
			assertEquals(screens[i].getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		}
		// Logging out clears Home.username, after which the login image button opens the login
		// dialog again instead of the menu.
		click(menu, R.id.btn_logout_x);
		assertNull(Home.username);
		click(home, R.id.imgbtn_login_home);
		assertTrue(dialog().isShowing());
		assertNotNull(dialog().findViewById(R.id.et_username_login));
	}

	/** Forgot password from the login dialog, for an unknown and a known seller. */
	@Test
	public void forgotPassword() throws Exception {
		String id = seller("pw12");
		Activity home = launch();
		click(home, R.id.imgbtn_login_home);
		click(dialog(), R.id.tv_forgotpassword_login);
		Dialog d = dialog();
		// The forgot-password field takes the seller id, which is the registered email.
		type(d, R.id.et_email_forgotpwd, "x" + id);
		click(d, R.id.btn_submit_forgotpwd);
		assertEquals("Email id not registered", toast());
		type(d, R.id.et_email_forgotpwd, id);
		click(d, R.id.btn_submit_forgotpwd);
		assertEquals("Your password has been sent to your email", toast());
	}

	/** The profile loads, updates after the password is confirmed, and the password changes. */
	@Test
	public void profile() throws Exception {
		String id = seller("pw12");
		Activity home = launch();
		Dialog menu = login(home, id, "pw12");
		click(menu, R.id.btn_update_profile_x);
		UpdateProfile prof = next(home, UpdateProfile.class);
		assertEquals(id, text(prof, R.id.edt_email_upd_prf_x));
		assertEquals("Ali", text(prof, R.id.edt_name_upd_prf_x));
		assertEquals("0123456789", text(prof, R.id.edt_mobnum_upd_prf_x));
		assertEquals("Jalan 1", text(prof, R.id.edt_address_upd_prf_x));
		type(prof, R.id.edt_name_upd_prf_x, "Siti Aminah");
		type(prof, R.id.edt_mobnum_upd_prf_x, "0198765432");
		type(prof, R.id.edt_address_upd_prf_x, "No 7 & 9, Jalan Ampang");
		click(prof, R.id.btn_update_profile_xx);
		Dialog confirm = dialog();
		// The update waits for the current password: a wrong one puts an error on the field, and
		// only the right one brings the success dialog.
		type(confirm, R.id.edt_pwd_updt_dlg_x, "pw13");
		click(confirm, R.id.btn_submit_updt_dlg_x);
		assertEquals("Wrong Password", error(confirm.findViewById(R.id.edt_pwd_updt_dlg_x)));
		type(confirm, R.id.edt_pwd_updt_dlg_x, "pw12");
		click(confirm, R.id.btn_submit_updt_dlg_x);
		assertEquals("Your profile updated successfully",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// Clearing login_details and logging in again through Services shows that the new values
		// come back from the server, not from the form.
		Home.login_details = null;
		Services.User_login("http://api.carsbackend.example/glt_cs/Cars_Json.aspx?catid=seller_authenticate&SellerID="
				+ id + "&Password=pw12");
		assertEquals("Siti Aminah", Home.login_details[1]);
		assertEquals("0198765432", Home.login_details[2]);
		// The address contains "&" and comes back whole, so it has to be URL-encoded on the way
		// out.
		assertEquals("No 7 & 9, Jalan Ampang", Home.login_details[3]);

		click(prof, R.id.btn_change_pwd_x);
		Dialog pwd = dialog();
		// Both new-password fields match, so only the wrong old password is refused.
		type(pwd, R.id.edt_oldpwd, "pw13");
		type(pwd, R.id.edt_newpwd, "new12");
		type(pwd, R.id.edt_cnfrmpwd, "new12");
		click(pwd, R.id.btnSend);
		assertEquals("Old Password is wrong", toast());
		type(pwd, R.id.edt_oldpwd, "pw12");
		click(pwd, R.id.btnSend);
		assertEquals("Password Changed Sucessfully ", toast());
		// Logging out and in again with new12 shows the change was stored.
		click(menu, R.id.btn_logout_x);
		login(home, id, "new12");
		assertEquals(id, Home.username);
		assertEquals("new12", Home.password);
	}

	/** The login dialog's and Signup's form checks, in their order: none of them sends anything. */
	@Test
	public void formChecksSendNothing() throws Exception {
		Activity home = launch();
		click(home, R.id.imgbtn_login_home);
		Dialog d = dialog();
		// The sentinel survives only if no check lets a request through; both halves end by
		// asserting it is unchanged.
		Services.result = "unsent";
		click(d, R.id.bt_send_login);
		assertEquals("Enter user id", error(d.findViewById(R.id.et_username_login)));
		// An address whose domain has no dot is refused by the email check.
		type(d, R.id.et_username_login, "ali@mail");
		click(d, R.id.bt_send_login);
		assertEquals("Enter valid email id", toast());
		type(d, R.id.et_username_login, "ali@mail.com");
		click(d, R.id.bt_send_login);
		assertEquals("Enter password", error(d.findViewById(R.id.et_password_login)));
		assertEquals("unsent", Services.result);

		click(d, R.id.bt_signup_login);
		Signup s = next(home, Signup.class);
		click(s, R.id.btnSignup_signup);
		assertEquals("Enter user name", error(s.findViewById(R.id.edt_name)));
		type(s, R.id.edt_name, "Ali");
		click(s, R.id.btnSignup_signup);
		assertEquals("Enter password", error(s.findViewById(R.id.edt_pwd)));
		// A non-alphanumeric password is refused and the field is cleared, as the next assertion
		// checks.
		type(s, R.id.edt_pwd, "ab#12");
		click(s, R.id.btnSignup_signup);
		assertEquals("Only Alphanumerics allowed", error(s.findViewById(R.id.edt_pwd)));
		assertEquals("", text(s, R.id.edt_pwd));
		// Three characters fail the minimum of four; abc1 below passes.
		type(s, R.id.edt_pwd, "ab1");
		click(s, R.id.btnSignup_signup);
		assertEquals("Password length must be atleast four letters", toast());
		type(s, R.id.edt_pwd, "abc1");
		type(s, R.id.edt_confrm_pwd, "abc2");
		click(s, R.id.btnSignup_signup);
		assertEquals("Password not matched", error(s.findViewById(R.id.edt_confrm_pwd)));
		type(s, R.id.edt_confrm_pwd, "abc1");
		type(s, R.id.edt_email, "ali@mail");
		click(s, R.id.btnSignup_signup);
		assertEquals("Enter valid email id", toast());
		type(s, R.id.edt_email, unique());
		// Nine digits are refused, while fill()'s ten-digit number is accepted.
		type(s, R.id.edt_mobnum, "012345678");
		type(s, R.id.edt_address, "Jalan 1");
		click(s, R.id.btnSignup_signup);
		assertEquals("Invalid mobile number", toast());
		assertEquals("unsent", Services.result);
	}

	/**
	 * Fills all six Signup fields with values that pass every form check, using the id as the
	 * email.
	 */
	private static void fill(Activity s, String id) {
		type(s, R.id.edt_name, "Ali Baba");
		type(s, R.id.edt_pwd, "abc123");
		type(s, R.id.edt_confrm_pwd, "abc123");
		type(s, R.id.edt_email, id);
		type(s, R.id.edt_mobnum, "0123456789");
		type(s, R.id.edt_address, "No 5, Jalan Baru");
	}

	/**
	 * Null when the view has no error set, else the error text.
	 */
	private static String error(android.view.View v) {
		CharSequence e = ((TextView) v).getError();
		return e == null ? null : e.toString();
	}
}
