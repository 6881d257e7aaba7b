/*
 * Declares an empty class that holds no fields, methods or behavior.
 */
package com.nordabex.android.shs.fragments;

public class CountriesDialogFragment {
}
