/*
 * Searches users by keyword and lists them, with links to each user's profile and a follow button.
 * The keyword is kept in the userName field. It is set from the "userName" intent extra in
 * onCreate or from the keyboard search action, and findFriend always sends that field. Each
 * successful response becomes a fresh list of Person rows that replaces the adapter data. onResume
 * runs the search again whenever a keyword is stored, so a keyword from the intent is first
 * searched there. Taps on a row's avatar or name open PersonalActivity, and a tap on follow sends
 * a follow request.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.PersonListAdapter;
import com.lantanor.pet.model.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 用户搜索
public class UserSearchActivity extends BaseActivity {

    @BindView(R.id.usersearch_back)
    ImageView usersearchBack;
    @BindView(R.id.usersearch_list)
    RecyclerView usersearchList;
    @BindView(R.id.usersearch_search)
    EditText usersearchSearch;

    private PersonListAdapter personAdapter;           // person显示

    /**
     * Passed to PersonListAdapter when it is created; it stays false here.
     */
    private boolean showdistance = false;
    private List<Person> mData = new ArrayList<>();
    /**
     * Replaced by a new list on each successful search, so results never carry over between
     * searches.
     */
    private List<Person> personList = new ArrayList<>();     // 用户搜索结果
    private String userName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_search);
        // Must run before any use of the bound views below; until then they are null.
        ButterKnife.bind(this);
        userName = getIntent().getStringExtra("userName");
        // An empty or missing extra leaves the field blank, and onResume then skips the search.
        // For "cat", setSelection(3) puts the cursor after the last letter.
        if (userName != null && userName.length() > 0) {
            usersearchSearch.setText(userName);
            usersearchSearch.setSelection(userName.length());
        }
        // 用户列表
        initAdapter();
        // 用户输入关键词
        usersearchSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed. Returning false for other actions lets the
                // field handle them as usual.
                boolean handled = false;
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    // The keyword is stored before searching, so a later onResume repeats this
                    // keyword and not the intent's.
                    userName = usersearchSearch.getText().toString();
                    // 获取输入法管理器
                    InputMethodManager imm = (InputMethodManager) UserSearchActivity.this.getSystemService(INPUT_METHOD_SERVICE);
                    // 收起输入法键盘
                    imm.hideSoftInputFromWindow(usersearchSearch.getWindowToken(), 0);

                    // 开始搜索
                    findFriend();

                    handled = true;
                }
                return handled;
            }
        });

        // 用户列表
        usersearchList.setHasFixedSize(true);     // 防止重新计算布局，优化RecyclerView
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(UserSearchActivity.this, OrientationHelper.VERTICAL, false);
        usersearchList.setLayoutManager(linearLayoutManager);
    }

    // 用户列表
    private void initAdapter() {
        // Starts empty; rows arrive only through setNewData in findFriend.
        personAdapter = new PersonListAdapter(new ArrayList<>(), showdistance);
        // 第一次加载动画
        personAdapter.openLoadAnimation();

        // The listener reads each Person from the adapter's current data by position, so it sees
        // the latest search results.
        usersearchList.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                final Person person = (Person) adapter.getData().get(position);
                // Either the avatar or the name/city area opens the profile, passing id, name and
                // face as extras.
                if (view.getId() == R.id.item_personlist_avater || view.getId() == R.id.item_personlist_namecity) {
                    Intent intent = new Intent(UserSearchActivity.this, PersonalActivity.class);
                    intent.putExtra("userId", person.getUserId());
                    intent.putExtra("userName", person.getUserName());
                    intent.putExtra("face", person.getFace());
                    startActivity(intent);
                }
                if (view.getId() == R.id.item_personlist_follow) {
                    // Only users not yet followed (isFriend 0) send a request; tapping follow on
                    // anyone else does nothing.
                    if (person.getIsFriend() == 0) {
                        RequestManager.getInstance(getApplicationContext()).follow(person.getUserId(), new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    // A msg of "0" counts as success; any other msg is ignored
                                    // without feedback.
                                    if (msg.equals("0")) {
                                        Toast.makeText(UserSearchActivity.this, "关注成功", Toast.LENGTH_SHORT).show();
                                        // Marks the same Person object held by the adapter, then
                                        // redraws every row so this one shows its new follow
                                        // state.
                                        person.setIsFriend(1);
                                        personAdapter.notifyDataSetChanged();
                                    }
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(UserSearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(UserSearchActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                // Opens the login screen on top; this activity is not finished.
                                Intent askLoginIntent = new Intent(UserSearchActivity.this, LoginActivity.class);
                                startActivity(askLoginIntent);
                            }
                        });
                    }
                }
            }
        });
        usersearchList.setAdapter(personAdapter);
    }

    // 根据关键词搜索用户
    private void findFriend() {
        // Sends whatever the userName field holds at call time.
        RequestManager.getInstance(getApplicationContext()).findFriend(userName, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray userList = response.optJSONArray("userList");
                        // A missing userList leaves the previous results on screen.
                        if (userList != null) {
                            personList = new ArrayList<>();
                            for (int i = 0; i < userList.length(); i++) {
                                Person person = new Person();
                                person.parse(userList.optJSONObject(i));
                                // Every search result shows its follow button.
                                person.setShowfollow(true);
                                personList.add(person);
                                mData.add(person);
                            }
                            // 更新数据,新数据替换原数据
                            personAdapter.setNewData(personList);
                        }
                    } else {
                        // On failure, the server's msg text itself is shown to the user.
                        Toast.makeText(UserSearchActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(UserSearchActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(UserSearchActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLogin = new Intent(UserSearchActivity.this, LoginActivity.class);
                startActivity(askLogin);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs after onCreate and again on every return to this screen, for example back from a
        // profile, so the list is reloaded. A null or empty keyword skips the request.
        if (userName != null && userName.length() > 0) {
            findFriend();
        }
    }

    /**
     * Tapping the back icon closes the screen.
     */
    @OnClick(R.id.usersearch_back)
    public void onViewClicked() {
        finish();
    }
}
