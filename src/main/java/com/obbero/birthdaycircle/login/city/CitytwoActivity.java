/*
 * Loads the whole location tree once with locationAll, shows the provinces, and on a tap either
 * drills into that province's cities or returns the tapped name. The field shown holds the list
 * last passed to show, so onItemClick maps a row position to a Place through it. Comparing shown
 * with provinces by identity is how onItemClick and leftDoWhat tell the two levels apart. A
 * province with no cities is itself returned as the choice.
 */
package com.obbero.birthdaycircle.login.city;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.obbero.birthdaycircle.BaseActivity;
import com.obbero.birthdaycircle.R;
import com.obbero.http.HttpMethodUtil;
import com.obbero.http.HttpStaticApi;
import com.obbero.utils.GsonUtil;
import com.obbero.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * City picker: the provinces from locationAll, then the cities of the one tapped. A city ends the
 * screen with RESULT_OK and the extra "cityname".
 */
public class CitytwoActivity extends BaseActivity implements AdapterView.OnItemClickListener {

	/** One province or city of the locationAll tree. */
	static class Place {
		/**
		 * Gson fills these by field name, so they must match the locationAll JSON keys; children
		 * may be null or empty, which onItemClick treats as a leaf.
		 */
		String id;
		String name;
		List<Place> children;
	}

	/**
	 * The response envelope: code 1 means success with the provinces in result, any other code
	 * carries the error text in msg.
	 */
	static class PlaceList {
		int code;
		String msg;
		List<Place> result;
	}

	private ListView country_lvcountry;
	/**
	 * Replaced by the parsed list once locationAll succeeds.
	 */
	private List<Place> provinces = new ArrayList<Place>();
	/**
	 * The list now in the adapter, so a row position indexes straight into it.
	 */
	private List<Place> shown = new ArrayList<Place>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citytwo);
		setTitle("选择城市", true, TITLE_TYPE_IMG, R.drawable.left_back, false, 100, 0);
		registerBack();
		country_lvcountry = (ListView) findViewById(R.id.country_lvcountry);
		country_lvcountry.setOnItemClickListener(this);
		// The answer arrives in backSuccessHttp; until then the list stays empty.
		HttpMethodUtil.locationAll(this);
	}

	private void show(List<Place> places) {
		shown = places;
		List<String> names = new ArrayList<String>();
		for (Place place : places) {
			names.add(place.name);
		}
		country_lvcountry.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, names));
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Place place = shown.get(position);
		// For example, a province with cities opens them, while a city, or a province without
		// cities, is returned as the choice.
		if (shown == provinces && place.children != null && !place.children.isEmpty()) {
			show(place.children);
		} else {
			setResult(RESULT_OK, new Intent().putExtra("cityname", place.name));
			finish();
		}
	}

	/** Back from a province's cities returns to the provinces. */
	@Override
	protected void leftDoWhat() {
		if (shown != provinces) {
			show(provinces);
		} else {
			super.leftDoWhat();
		}
	}

	@Override
	public void backSuccessHttp(String data, int method) {
		super.backSuccessHttp(data, method);
		if (method == HttpStaticApi.HTTP_LOCATIONALL) {
			PlaceList list = GsonUtil.GsonToBean(data, PlaceList.class);
			// Any other code keeps the current list and only shows msg.
			if (list.code == 1) {
				provinces = list.result;
				show(provinces);
			} else {
				ToastUtil.makeShortText(this, list.msg);
			}
		}
	}
}
