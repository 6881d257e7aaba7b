/*
 * Loads the country list from the bundled country.json asset with Gson and searches it, and builds
 * a flag image URL from a country's ISO code; both lookups reparse the asset on every call.
 */
package com.nordabex.android.shs.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.nordabex.android.shs.models.Country;

import java.util.ArrayList;
import java.util.List;

public class CountryUtils {

    public static String getFlagUrl(Country country) {
        // Lowercases the ISO code and uses it as the PNG file name; a null ISO code throws.
        return String.format("https://raw.githubusercontent.com/hjnilsson/country-flags/master/png250px/%s.png", country.getIso().toLowerCase());
    }

    public static List<Country> getCountriesList(Context context) {
        List<Country> countries = new ArrayList<>();

        try {
            //Get data from assets
            String countriesJson = JsonUtils.toJson(context, "country.json");

            //Convert json to model
            countries = new Gson().fromJson(countriesJson, new TypeToken<List<Country>>(){}.getType());
        }
        catch(Exception ex) {
            // A read or parse failure is only logged, and the list created above is returned in
            // its place.
            ex.printStackTrace();
        }

        return countries;
    }

    public static Country getCountryByName(Context context, String name) {
        List<Country> countries = getCountriesList(context);
        if(!countries.isEmpty()) {
            for(Country country : countries) {
                // Matches the argument against the ISO code, ignoring case, and returns the first
                // hit or null.
                if(country.getIso().toLowerCase().equals(name.toLowerCase())) {
                    return country;
                }
            }
            return null;
        }
        return null;
    }

    public static Country getCountryByPhone(Context context, String phone) {
        List<Country> countries = getCountriesList(context);
        if(!countries.isEmpty()) {
            for(Country country : countries) {
                // Same search over the phone code, comparing whole strings, so the caller's format
                // must equal the stored one apart from letter case.
                if(country.getPhoneCode().toLowerCase().equals(phone.toLowerCase())) {
                    return country;
                }
            }
            return null;
        }
        return null;
    }
}
