/*
 * Builds its city list once in the constructor by turning each row of a string-array resource into
 * a PeccCity. The objects go into cities and their labels into names, in the same order. A tap
 * passes the matching PeccCity to the OnCitySelectedListener and dismisses the dialog. findCity
 * lets a caller look up a city from plate text without showing the dialog.
 */
package com.tordalia.app.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.apai.chixingtianxia.R;
import com.tordalia.app.ui.view.pecc.PeccCity;

import java.util.ArrayList;

/**
 * Lists the cities the violation query serves, from the table shipped in R.array.pecc_cities.
 */
public class CityPickerDialog extends Dialog implements AdapterView.OnItemClickListener {

	public interface OnCitySelectedListener {
		void onCitySelected(PeccCity city);
	}

	/**
	 * Package-visible and ordered like the list rows, so a row position is a valid index here.
	 */
	final ArrayList<PeccCity> cities = new ArrayList<PeccCity>();
	private OnCitySelectedListener citySelectedListener;

	public CityPickerDialog(Context context) {
		super(context);
		setContentView(R.layout.dialog_citypicker);
		setTitle(R.string.pecc_select_city);
		ArrayList<String> names = new ArrayList<String>();
		for (String row : context.getResources().getStringArray(R.array.pecc_cities)) {
			PeccCity city = new PeccCity(row);
			cities.add(city);
			// The label is the province name, two spaces, then the city name.
			names.add(city.provinceName + "  " + city.cityName);
		}
		ListView listView = (ListView) findViewById(R.id.city_list);
		listView.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
		listView.setOnItemClickListener(this);
	}

	public void setOnCitySelectedListener(OnCitySelectedListener listener) {
		citySelectedListener = listener;
	}

	/** Told when the dialog closes, picked or not. */
	public void setOnCityDialogListener(DialogInterface.OnDismissListener listener) {
		setOnDismissListener(listener);
	}

	/** The first city whose plate prefix starts the given text, e.g. "粤B" finds the 粤B row. */
	public PeccCity findCity(String plate) {
		// Scans in resource order, so when one plate prefix begins another the earlier row wins.
		// No match returns null, and a null plate throws.
		for (PeccCity city : cities) {
			if (plate.startsWith(city.plate)) {
				return city;
			}
		}
		return null;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (citySelectedListener != null) {
			citySelectedListener.onCitySelected(cities.get(position));
		}
		dismiss();
	}
}
