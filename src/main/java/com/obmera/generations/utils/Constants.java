package com.obmera.generations.utils;

import android.content.Context;

/**
 * App-wide values: the screen that shares and opens the database, the signed-in user (empty when
 * signed out) and the API base.
 */
public class Constants {

	public static Context ACTIVITY_CONTEXT;
	public static String USER_ID = "";
	public static String USER_EMAIL = "";
	public static final String BASE_URL = "http://station-two.example/api/";
}
