/*
 * Shows a list of people fetched from the server, sorted by the first pinyin letter of each name,
 * with a letter side bar for jumping and a text box that filters as the user types. onCreate reads
 * the "loadInfo" extra to choose the title, the endpoint path and whose user id to query, then
 * calls getPersonList. The network callback parses each Person, assigns its sort letter and
 * comment text, sorts the list with UserPinyinComparator and installs a new UserSortAdapter.
 * SourceDateList and adapter stay null until that callback succeeds, so the side bar and the
 * filter check them before acting.
 */
package com.dalmevan;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.model.Person;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserListActivity extends Activity {

	/**
	 * ListView
	 */
	private ListView sortListView;
	/**
	 * 关闭页面
	 */
	private ImageView back;
	/**
	 * 顶部中央标题
	 */
	private TextView title;
	/**
	 * 顶部右侧文字
	 */
	private TextView rtext;
	/**
	 * 顶部右侧添加按钮
	 */
	private ImageView addImg;
	/**
	 * 搜索框
	 */
	private EditText mClearEditText;
	/**
	 * 右侧搜索拼音首字母
	 */
	private SideBar sideBar;
	/**
	 * Overlay letter view handed to the side bar, which shows the touched letter in it.
	 */
	private TextView dialog;
	private UserSortAdapter adapter;
	
	/**
	 * 汉字转换成拼音的类
	 */
	private CharacterParser characterParser;
	/**
	 * Full parsed list from the last successful load; filterData always filters from this list,
	 * not from the adapter's current rows.
	 */
	private List<Person> SourceDateList;

	/**
	 * 根据拼音来排列ListView里面的数据类
	 */
	private UserPinyinComparator pinyinComparator;
	
	/**
	 * Value of the "loadInfo" extra; one of five known values picks the list type, and any other
	 * value leaves the title unchanged and sends no request.
	 */
	private String loadInfo;
	
	/**
	 * Relative endpoint path passed to personList; it is also read back while parsing to choose
	 * each person's comment text.
	 */
	private String InfoUrl;
	/**
	 * Id sent with the request: the stored "sp_user_id" (default 0) for the current user's lists,
	 * or the "userId" extra for another user's lists.
	 */
	private int userId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_userlist);

		initViews();
		
		Intent intent = getIntent();
		
		loadInfo =intent.getStringExtra("loadInfo");
		
		// The "puser" branches reuse the same two endpoints as "follow" and "befollow" and differ
		// only in whose id is sent and in the title; only "follow" hides the add button.
		if (loadInfo.equals("follow")) {
			userId = SharedPreferenceUtil.getSharedIntData(
					UserListActivity.this, "sp_user_id", 0);
			title.setText("我关注的人");
			rtext.setText("");
			addImg.setVisibility(View.GONE);
			InfoUrl = "user/myFriendList";
			getPersonList();
		} else if (loadInfo.equals("befollow")) {
			userId = SharedPreferenceUtil.getSharedIntData(
					UserListActivity.this, "sp_user_id", 0);
			title.setText("关注我的人");
			rtext.setText("");
			InfoUrl = "user/friendMeList";
			getPersonList();
		} else if (loadInfo.equals("friend")) {
			userId = SharedPreferenceUtil.getSharedIntData(
					UserListActivity.this, "sp_user_id", 0);
			title.setText("好友");
			rtext.setText("");
			InfoUrl = "user/friendList";
			getPersonList();
		} else if (loadInfo.equals("puserfollow")) {
			userId = intent.getIntExtra("userId", 0);
			title.setText("Ta关注的人");
			rtext.setText("");
			InfoUrl = "user/myFriendList";
			getPersonList();
		} else if (loadInfo.equals("puserbefollow")) {
			userId = intent.getIntExtra("userId", 0);
			title.setText("关注Ta的人");
			rtext.setText("");
			InfoUrl = "user/friendMeList";
			getPersonList();
		}

	}

	private void initViews() {

		// 实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();

		pinyinComparator = new UserPinyinComparator();
		back = (ImageView) findViewById(R.id.userlist_iv_back);
		title = (TextView) findViewById(R.id.userlist_title);
		rtext = (TextView) findViewById(R.id.userlist_rtext);
		addImg = (ImageView) findViewById(R.id.userlist_add);

		// 得到右侧字母控件
		sideBar = (SideBar) findViewById(R.id.userlist_sidrbar);
		// 得到右侧蒙版字母控件
		dialog = (TextView) findViewById(R.id.userlist_dialog);

		// Links the overlay to the side bar so touching a letter can display it.
		sideBar.setTextView(dialog);

		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				UserListActivity.this.finish();
			}
		});

		// 设置右侧触摸监听
		sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

			@Override
			public void onTouchingLetterChanged(String s) {
				// 列表数据尚未加载
				if (adapter == null) {
					return;
				}
				// 该字母首次出现的位置
				int position = adapter.getPositionForSection(s.charAt(0));
				if (position != -1) {
					sortListView.setSelection(position);
				}

			}
		});

		sortListView = (ListView) findViewById(R.id.userlist_country_lvcountry);
		
		sortListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				Intent intent = new Intent(UserListActivity.this,PersonalActivity.class);
				
				// getItem reads the adapter's current list, so after filtering the position refers
				// to the filtered rows, not to SourceDateList.
				intent.putExtra("userId", adapter.getItem(position).getUserId());
				intent.putExtra("userName", adapter.getItem(position).getUserName());
				intent.putExtra("face", adapter.getItem(position).getFace());
				startActivity(intent);
			
			}
		});

		mClearEditText = (EditText) findViewById(R.id.userlist_filter_edit);

		// 根据输入框输入值的改变来过滤搜索
		mClearEditText.addTextChangedListener(new TextWatcher() {

			// Runs on every edit, including deleting back to empty, which restores the full list.
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// 当输入框里面的值为空，更新为原来的列表，否则为过滤数据列表
				filterData(s.toString());
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

	}


	/**
	 * 用户主页中 关注、粉丝、好友列表
	 */
	private void getPersonList() {

		// Fetches the list for InfoUrl and userId; the three callbacks below handle success,
		// failure and an expired login.
		RequestManager.getInstance(getApplicationContext()).personList(
				InfoUrl, userId, new RequestCallBack<JSONObject>() {

					@Override
					public void onResult(JSONObject jsonObject) {

						if (jsonObject != null) {
							String msg = jsonObject.optString("msg");

							// A "msg" of "0" marks success; any other value is shown as a toast,
							// and a null response does nothing.
							if (msg.equals("0")) {
								JSONArray array = jsonObject
										.optJSONArray("list");
								
								// A missing "list" array leaves the previous list and adapter in
								// place.
								if (array != null) {
									
									// Each successful load replaces the source list instead of
									// appending to it.
									SourceDateList = new ArrayList<Person>();
									
									for (int i = 0; i < array.length(); i++) {
										Person model = new Person();
										model.parse(array.optJSONObject(i));
										
										// The text depends only on the endpoint, so both follow
										// variants get one label and the fan and friend lists the
										// other; the adapter shows it only when isCommon is "1".
										if (InfoUrl.equals("user/myFriendList")) {
											model.setCommenttext("共同关注");
										} else {
											model.setCommenttext("共同粉丝");
										}
										
										
										// Pinyin beginning with "unknown" for a name that does not
										// itself begin with "unknown" gets "#". Otherwise the
										// first letter is upper-cased: "Tom" gives "T", which
										// matches [A-Z]; a name starting with "9" gives "9", which
										// does not, so it gets "#".
										String pinyin = characterParser.getSelling(model
												.getUserName());
										
										//if security text contains unknown after handling it will display # instead of a letter.
										
										if (pinyin.startsWith("unknown") && !model.getUserName().startsWith("unknown")) {
											model.setSortLetters("#");
										}else{
											
										// substring(0, 1) needs a non-empty pinyin string.
										String sortString = pinyin.substring(0, 1)
												.toUpperCase();

										// 正则表达式，判断首字母是否是英文字母
										if (sortString.matches("[A-Z]")) {
											model.setSortLetters(sortString
													.toUpperCase());
										} else {
											model.setSortLetters("#");
											}
										} 
										SourceDateList.add(model);											
								}

								// Sorting before the adapter is built keeps each letter's rows
								// together, which the adapter relies on because it shows a letter
								// header only on that letter's first row.
								Collections.sort(SourceDateList,
										pinyinComparator);
								// From here on the side bar and the filter stop returning early.
								adapter = new UserSortAdapter(UserListActivity.this,
										SourceDateList);
								sortListView.setAdapter(adapter);
									
								}
								
							} else {
								Toast.makeText(UserListActivity.this, msg, Toast.LENGTH_SHORT)
										.show();
							}
						}

					}

					@Override
					public void onError() {
						Toast.makeText(UserListActivity.this, "网络请求失败",
								Toast.LENGTH_SHORT).show();
					}

					@Override
					public void onReLogin() {
						Toast.makeText(UserListActivity.this, "账户状态异常，请重新登录",
								Toast.LENGTH_SHORT).show();
						// Opens the login screen on top; this activity is not finished.
						Intent askLogin = new Intent(UserListActivity.this,
								LoginActivity.class);
						startActivity(askLogin);
					}

				});

	}

	/**
	 * 为ListView填充数据
	 * 
	 * @param list
	 * @return
	 */
	private List<Person> filledData(List<Person> list) {
		// Same letter rule as the load loop but without the "unknown" check; it sets the letter on
		// the given Person objects in place and returns them in a new list.
		List<Person> mSortList = new ArrayList<Person>();

		for (int i = 0; i < list.size(); i++) {
			Person sortModel = list.get(i);

			
			// 汉字转换成拼音
			String pinyin = characterParser.getSelling(sortModel.getUserName());
			String sortString = pinyin.substring(0, 1).toUpperCase();

			// 正则表达式，判断首字母是否是英文字母
			if (sortString.matches("[A-Z]")) {
				sortModel.setSortLetters(sortString.toUpperCase());
			} else {
				sortModel.setSortLetters("#");
			}

			mSortList.add(sortModel);
		}
		return mSortList;

	}

	/**
	 * 根据输入框中的值来过滤数据并更新ListView
	 * 
	 * @param filterStr
	 */
	private void filterData(String filterStr) {
		// 列表数据尚未加载
		if (SourceDateList == null || adapter == null) {
			return;
		}
		List<Person> filterDateList = new ArrayList<Person>();

		if (TextUtils.isEmpty(filterStr)) {
			// With empty text the source list itself is used, not a copy, so the sort below
			// reorders SourceDateList in place.
			filterDateList = SourceDateList;
		} else {
			filterDateList.clear();
			for (Person sortModel : SourceDateList) {
				String name = sortModel.getUserName();
				// A person matches when the name contains the text anywhere or its pinyin starts
				// with it; both tests are case-sensitive.
				if (name.indexOf(filterStr) != -1
						|| characterParser.getSelling(name).startsWith(
								filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList, pinyinComparator);
		// The adapter keeps a reference to this list, which backs its rows and its section
		// lookups.
		adapter.updateListView(filterDateList);
	}

}
