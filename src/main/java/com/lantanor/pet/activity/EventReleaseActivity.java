/*
 * Runs a screen where the user fills in an event (cover image, participant count, title, price,
 * start and end time, address, description) and submits it through RequestManager.releaseEvents. A
 * LocationClient and a GeoCoder run in the background from onCreate, keeping the lat, lng and city
 * fields current; these are sent with the form. Images come from the Boxing picker (request code
 * 4) and the address from LocationActivity (request code 2), both handled in onActivityResult. On
 * submit, onViewClicked reads every field, then checks them in order and stops at the first
 * failure with a toast; only when all pass does releaseEvent send the request.
 */
package com.lantanor.pet.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.qqtheme.framework.picker.DateTimePicker;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.gu.baidumaploc.activity.LocationActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.ReleaseImgAdapter;
import com.lantanor.pet.util.TimeUtil;
import com.lantanor.pet.view.ImageGridView;
import com.lantanor.pet.view.LoadingDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the image adapter's close-button listener, so removing a picture edits the shared medias
 * list, and as the geocoder listener that turns each location fix into a city name.
 */
public class EventReleaseActivity extends BaseActivity implements ReleaseImgAdapter.OnCloseClickListener,
		OnGetGeoCoderResultListener {
	@BindView(R.id.event_iv_back)
	ImageView eventIvBack;
	@BindView(R.id.event_release)
	ImageView eventRelease;
	@BindView(R.id.event_content)
	EditText eventContent;
	@BindView(R.id.event_image)
	ImageGridView eventImage;
	@BindView(R.id.event_bodynum)
	TextView eventBodynum;
	@BindView(R.id.event_starttime)
	TextView eventStarttime;
	@BindView(R.id.event_starttime_ll)
	LinearLayout eventStarttimeLl;
	@BindView(R.id.event_stoptime)
	TextView eventStoptime;
	@BindView(R.id.event_stoptime_ll)
	LinearLayout eventStoptimeLl;
	@BindView(R.id.event_location)
	TextView eventLocation;
	@BindView(R.id.event_title)
	EditText eventTitle;
	@BindView(R.id.event_price)
	EditText eventPrice;
	/**
	 * Form values are copied into these fields from the views only when the release button is
	 * tapped, and releaseEvent reads them from here.
	 */
	private String title;
	private String people;

	private String beginDate;
	private String endDate;
	private double price;
	private String address;
	/**
	 * lat and lng stay 0.0, and city stays null, until the first location fix and its reverse
	 * geocode arrive; releaseEvent sends whatever they hold at that moment.
	 */
	private double lat;
	private double lng;
	private String city;
	private File img;
	private String content;
	private ReleaseImgAdapter ImgAdapter;
	LocationClient locationClient;
	public MyLocationListener myListener = new MyLocationListener();
	GeoCoder mSearch = null; // 搜索模块
	private LoadingDialog mLoadingDialog;
	/**
	 * Backing list shared with ImgAdapter; only the first element is uploaded as the cover image.
	 */
	private List<BaseMedia> medias=new ArrayList<>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_eventrelease);
		ButterKnife.bind(this);
		mLoadingDialog=new LoadingDialog(this);
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(myListener);
		// Coordinates are requested as bd09ll, and the scan span of 600000 ms asks for a new fix
		// every ten minutes while the client runs; onDestroy stops it.
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		option.setScanSpan(600000);
		locationClient.setLocOption(option);
		locationClient.start();
		// MyLocationListener calls mSearch.reverseGeoCode on every fix, so results reach
		// onGetReverseGeoCodeResult through this listener.
		mSearch = GeoCoder.newInstance();
		mSearch.setOnGetGeoCodeResultListener(this);
		initImgGrid();
	}

	SimpleDateFormat SimpleDateFormat = new SimpleDateFormat(
			"yyyy"+"年"+"MM"+"月"+"dd"+"日"+" HH"+"时"+"mm"+"分");
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Cancelled pickers return nothing. Code 4 appends the picked images to medias; code 2
		// shows the chosen address in black text.
		if (resultCode == Activity.RESULT_OK) {
			final ArrayList<BaseMedia> addmedias= Boxing.getResult(data);
			if (requestCode == 4) {
				medias.addAll(addmedias);
				ImgAdapter.notifyDataSetChanged();
			} else if (requestCode == 2) {
				eventLocation.setTextColor(getResources().getColor(R.color.black));
				eventLocation.setText(data.getStringExtra("Address"));
			}
		}
	}

	private void initImgGrid() {
		ImgAdapter = new ReleaseImgAdapter(this, medias, 1);
		eventImage.setAdapter(ImgAdapter);
		eventImage.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Only the cell whose index equals the number of picked images opens the picker.
				// For example, with one image the picture sits at 0 and the cell at 1 opens it;
				// taps on the pictures themselves do nothing.
				if (position == getDataSize()) {
					// Single-image mode with a camera entry; the result comes back to
					// onActivityResult with request code 4.
					BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG).needCamera(R.drawable.ic_boxing_camera_white);
					Boxing.of(singleImgConfig).withIntent(EventReleaseActivity.this, BoxingActivity.class).start(EventReleaseActivity.this, 4);
				}
			}
		});
		ImgAdapter.setButtonClickListener(this);
	}

	@OnClick({R.id.event_iv_back, R.id.event_release, R.id.event_starttime_ll, R.id.event_stoptime_ll,
			R.id.event_location})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.event_iv_back:
				finish();
				break;

			case R.id.event_release:
				// All values are read before any check, so a failed check still leaves the fields
				// holding this attempt's text.
				content = eventContent.getText().toString();
				people = eventBodynum.getText().toString();
				title = eventTitle.getText().toString();
				String pricestr = eventPrice.getText().toString();
				beginDate = eventStarttime.getText().toString();
				endDate = eventStoptime.getText().toString();
				address = eventLocation.getText().toString();
				// A cover image is required; if several are picked, only the first is used as img.
				if (medias.size() < 1) {
					Toast.makeText(this, "请选择活动封面图片", Toast.LENGTH_SHORT).show();
					break;
				} else {
					img = new File(medias.get(0).getPath());

				}
				// The length check comes first, so an empty field never reaches Double.valueOf.
				// The accepted range is 1 to 9999; a count with more digits than an int holds is out of it.
				if (people.length() < 1 || Double.valueOf(people) < 1 || Double.valueOf(people) > 9999) {
					Toast.makeText(this, "请输入参与人数，1~9999", Toast.LENGTH_SHORT).show();
					break;
				}
				if (title == null || title.equals("")) {
					Toast.makeText(this, "请输入活动标题", Toast.LENGTH_SHORT).show();

					break;
				}

				// A lone "." is rejected here because Double.valueOf would throw on it.
				if (pricestr.equals("") || pricestr.length() < 1 || pricestr.equals(".")) {
					Toast.makeText(this, "请输入活动价格", Toast.LENGTH_SHORT).show();
					break;
				}
				price = Double.valueOf(pricestr);
				// Inclusive range, so "0" (a free event) and "999999" both pass, while "1000000"
				// fails.
				if (price < 0 || price > 999999) {
					Toast.makeText(this, "价格范围：0~999999", Toast.LENGTH_SHORT).show();
					break;
				}
				// The literal texts "initial time" and "expiration time" count as no time chosen.
				if (beginDate == null || beginDate.equals("") || beginDate.equals("initial time")) {
					Toast.makeText(this, "请选择活动开始时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (endDate == null || endDate.equals("") || endDate.equals("expiration time")) {
					Toast.makeText(this, "请选择活动结束时间", Toast.LENGTH_SHORT).show();
					break;
				}
				if (!isTimeLegal(beginDate,endDate)){
					Toast.makeText(this, "请检查活动时间，确保开始时间不早于当前时间，结束时间不早于开始时间", Toast.LENGTH_SHORT).show();
					break;
				}


				if (address == null || address.equals("")) {
					Toast.makeText(this, "请输入活动地点", Toast.LENGTH_SHORT).show();
					break;
				}
				// 发布活动
				releaseEvent();
				break;
			case R.id.event_starttime_ll:
				// Dates from 2017-01-01 to 2099-12-31 at any minute of the day; the picked value
				// is written as "year-month-day hour:minute", which isTimeLegal later parses with
				// TimeUtil.getMillsfromString.
				DateTimePicker picker = new DateTimePicker(this, 3);
				picker.setDateRangeStart(2017, 1, 1);// 日期范围起始
				picker.setDateRangeEnd(2099, 12, 31);// 日期范围截止
				picker.setTimeRangeStart(0, 0);// 时间范围起始
				picker.setTimeRangeEnd(23, 59);

				picker.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
					@Override
					public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
						String starttime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
						eventStarttime.setText(starttime);
					}
				});
				picker.show();
				break;
			case R.id.event_stoptime_ll:
				// Same setup as the start picker, but the result goes to the end-time field.
				DateTimePicker picker2 = new DateTimePicker(this, 3);
				picker2.setDateRangeStart(2017, 1, 1);// 日期范围起始
				picker2.setDateRangeEnd(2099, 12, 31);// 日期范围截止
				picker2.setTimeRangeStart(0, 0);// 时间范围起始
				picker2.setTimeRangeEnd(23, 59);

				picker2.setOnDateTimePickListener(new DateTimePicker.OnYearMonthDayTimePickListener() {
					@Override
					public void onDateTimePicked(String year, String month, String day, String hour, String minute) {
						String endtime = year + "-" + month + "-" + day + " " + hour + ":" + minute;
						eventStoptime.setText(endtime);
					}
				});
				picker2.show();
				break;
			case R.id.event_location:
				// The address comes back to onActivityResult with request code 2.
				Intent locationIntent = new Intent(this, LocationActivity.class);
				startActivityForResult(locationIntent, 2);
				break;
		}
	}

	/**
	 * Start must be at or after the current time, and end strictly after start. For example, a
	 * start and end both at 2030-01-01 10:00 return false because the end is not later.
	 */
	public boolean isTimeLegal(String beginDate,String  endDate){
		boolean timeLegal=false;
		 long starttimemill = TimeUtil.getMillsfromString(beginDate);
		long stoptimemill = TimeUtil.getMillsfromString(endDate);
		long nowtimemill = System.currentTimeMillis();
		if (starttimemill >= nowtimemill && stoptimemill > starttimemill) {
			timeLegal = true;
		}
		return timeLegal;

	}


	/**
	 * The loading dialog is dismissed in each of the three callbacks. Numbers are sent as strings
	 * built by concatenation, so a price of 25 goes out as "25.0" and lat/lng likewise.
	 */
	private void releaseEvent() {
		mLoadingDialog.show();
		RequestManager.getInstance(this).releaseEvents(img, people, title, "" + price, beginDate, endDate,
				address, content, city,"" + lat,"" + lng, new RequestCallBack<String>() {

					@Override
					public void onResult(String response) {
						mLoadingDialog.dismiss();
						if (response != null) {
							try {
								String msg = new JSONObject(response).optString("msg");
								// A "msg" of "0" means success and closes the screen; any other
								// value is shown as the error text. A null response or bad JSON
								// dismisses the dialog silently.
								if (msg.equals("0")) {
									Toast.makeText(EventReleaseActivity.this, "活动发布成功,消耗200元宝", Toast.LENGTH_SHORT).show();
									finish();
								} else {
									Toast.makeText(EventReleaseActivity.this, msg, Toast.LENGTH_SHORT).show();
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}

					@Override
					public void onError() {
						mLoadingDialog.dismiss();
						Toast.makeText(EventReleaseActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

					}

					@Override
					public void onReLogin() {
						mLoadingDialog.dismiss();
						Toast.makeText(EventReleaseActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
						// Opens LoginActivity without finishing this screen, so the form stays in
						// the back stack.
						Intent intent=new Intent(EventReleaseActivity.this,LoginActivity.class);
						startActivity(intent);
					}
				});

	}

	@Override
	protected void onDestroy() {
		// Stops location updates before the activity is torn down, so no further fixes trigger
		// geocoding.
		locationClient.stop();
		super.onDestroy();
	}

	public class MyLocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation location) {
			if (location != null) {
				lat = location.getLatitude();
				lng = location.getLongitude();
				LatLng ptCenter = new LatLng(lat, lng);
				mSearch.reverseGeoCode((new ReverseGeoCodeOption()).location(ptCenter));

			}

		}

		@Override
		public void onConnectHotSpotMessage(String s, int i) {
		}
	}

	@Override
	public void onGetGeoCodeResult(GeoCodeResult geoCodeResult) {

	}

	@Override
	public void onGetReverseGeoCodeResult(ReverseGeoCodeResult reverseGeoCodeResult) {
		// On a failed lookup the previous city value is kept.
		if (reverseGeoCodeResult == null || reverseGeoCodeResult.error != SearchResult.ERRORNO.NO_ERROR) {
			Toast.makeText(this, "抱歉，未能找到结果", Toast.LENGTH_LONG).show();
			return;
		}
		city = reverseGeoCodeResult.getAddressDetail().city;
		// Drops a trailing 市, so "北京市" is stored as "北京".
		if (city.endsWith("市")) {
			city = city.substring(0, city.length() - 1);
		}

	}

	private int getDataSize() {
		// Gives the index of the add cell, which follows the last picked image.
		return medias == null ? 0 : medias.size();
	}

	@Override
	public void onButtonClick(int position) {
		medias.remove(position);
		ImgAdapter.notifyDataSetChanged();
	}
}
