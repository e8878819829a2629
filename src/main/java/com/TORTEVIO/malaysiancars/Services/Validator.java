/*
 * Checks e-mail and password text against fixed patterns; matches() must cover the whole string,
 * and a null argument throws.
 */
package com.TORTEVIO.malaysiancars.Services;

import java.util.regex.Pattern;

public class Validator {

	private static final Pattern EMAIL_ID_VERIFICATION = Pattern
			.compile("[a-zA-Z0-9+._%-+]{1,256}@.+\\.[a-z]+");
	
	public static boolean isValidEmail(String email) 
	{
		return EMAIL_ID_VERIFICATION.matcher(email).matches();
	}

/**
 * The * lets an empty password pass.
 */
private static final Pattern PASSWORD_VALIDATION = Pattern
			.compile("^[a-zA-Z0-9]*$");
	
	public static boolean isValidpWD(String pwd) 
	{
		return PASSWORD_VALIDATION.matcher(pwd).matches();
	}
}
