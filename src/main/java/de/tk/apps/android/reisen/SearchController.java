/*
 * Keeps one static, untyped list that any class can read or replace.
 */
package de.tk.apps.android.reisen;

import java.util.ArrayList;

public class SearchController {
	public static ArrayList selectedSearchResults;
}
