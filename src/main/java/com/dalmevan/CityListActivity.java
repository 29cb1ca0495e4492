package com.dalmevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.lantanor.pet.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Picks a city from the list that ships with the app, sorted by pinyin with a letter sidebar for
 * jumping. A tap returns result code 2 with the name under the "city" extra; back leaves without
 * a result.
 */
public class CityListActivity extends Activity {

	/**
	 * A city name with its pinyin and the letter it is filed under ("A"-"Z" or "#").
	 */
	private static class City {
		String name;
		String pinyin;
		String letter;
	}

	/**
	 * Characters that start city names but whose first pinyin reading is another one
	 * (重庆, 长沙, 厦门).
	 */
	private static final Map<Character, String> PLACE_READINGS = new HashMap<Character, String>();

	static {
		PLACE_READINGS.put('重', "chong");
		PLACE_READINGS.put('长', "chang");
		PLACE_READINGS.put('厦', "xia");
	}

	private ListView cityListView;
	private List<City> cities;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_citylist);

		cities = sortedCities(getResources().getStringArray(R.array.cities));
		List<String> names = new ArrayList<String>();
		for (City city : cities) {
			names.add(city.name);
		}

		cityListView = (ListView) findViewById(R.id.citylist_listview);
		cityListView.setAdapter(new ArrayAdapter<String>(this, R.layout.item_city,
				R.id.item_city_name, names));
		cityListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("city", cities.get(position).name);
				setResult(2, intent);
				finish();
			}
		});

		SideBar sideBar = (SideBar) findViewById(R.id.citylist_sidebar);
		sideBar.setTextView((TextView) findViewById(R.id.citylist_dialog));
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
			@Override
			public void onTouchingLetterChanged(String s) {
				// Jumps to the first city filed under the letter, if there is one.
				for (int i = 0; i < cities.size(); i++) {
					if (cities.get(i).letter.equals(s)) {
						cityListView.setSelection(i);
						break;
					}
				}
			}
		});
	}

	/**
	 * The names by letter, A to Z then "#", and by pinyin within a letter.
	 */
	private List<City> sortedCities(String[] names) {
		CharacterParser characterParser = CharacterParser.getInstance();
		List<City> list = new ArrayList<City>();
		for (String name : names) {
			City city = new City();
			city.name = name;
			String reading = name.length() == 0 ? null : PLACE_READINGS.get(name.charAt(0));
			city.pinyin = (reading == null ? characterParser.getSelling(name)
					: reading + characterParser.getSelling(name.substring(1))).toLowerCase();
			String first = city.pinyin.length() == 0 ? "" : city.pinyin.substring(0, 1).toUpperCase();
			city.letter = first.matches("[A-Z]") ? first : "#";
			list.add(city);
		}
		Collections.sort(list, new Comparator<City>() {
			@Override
			public int compare(City c1, City c2) {
				boolean other1 = c1.letter.equals("#");
				boolean other2 = c2.letter.equals("#");
				if (other1 != other2) {
					return other1 ? 1 : -1;
				}
				return c1.pinyin.compareTo(c2.pinyin);
			}
		});
		return list;
	}
}
