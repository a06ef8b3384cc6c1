package com.tordalia.app;

public class AppConstants {

	/** Rows asked for per page in list requests. */
	public static final int PAGE_SIZE = 10;
}
