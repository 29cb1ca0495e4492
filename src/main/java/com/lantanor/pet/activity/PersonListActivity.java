/*
 * Shows one scrollable list of people for whichever mode the launching intent names in its
 * "loadInfo" extra: nearby users, the user's follows, followers or friends, users who liked a
 * post, users who collected a goods item, activity participants, or another user's follows and
 * followers. onCreate maps the mode to a title, the ids it needs and, for the follow-type modes,
 * an endpoint path. initData then dispatches to one of five request methods. Each request callback
 * parses the response into Person objects and either replaces the adapter's data on page 1 or
 * appends to it and completes load-more on later pages. The page counter is shared:
 * onLoadMoreRequested advances it, the paged error handlers roll it back, and onResume resets it
 * to 1 and reloads.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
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
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.PersonListAdapter;
import com.lantanor.pet.model.Person;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements RequestLoadMoreListener so the adapter calls onLoadMoreRequested when the list is
 * scrolled near its end.
 */
public class PersonListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * These view fields are filled by ButterKnife.bind in onCreate; they are package-private so
     * the binding class in the same package can assign them.
     */
    @BindView(R.id.personlist_iv_back)
    ImageView personlistIvBack;
    @BindView(R.id.personlist_title)
    TextView personlistTitle;
    @BindView(R.id.personlist_rtext)
    TextView personlistRtext;
    @BindView(R.id.personlist_recy)
    RecyclerView personlistRecy;
    @BindView(R.id.personlist_add)
    ImageView personlistAdd;

    /**
     * Passed by value into the adapter's constructor in initAdapter, so it must be set before
     * initAdapter runs, as onCreate does; only the nearby mode sets it to true.
     */
    private boolean showdistance = false;
    private PersonListAdapter personAdapter;
    /**
     * Mode key from the intent, compared against fixed strings in both onCreate and initData, so a
     * new mode has to be added in both places.
     */
    private String loadInfo;
    /**
     * Only the nearby-people, likers and collectors responses set this. Every other mode leaves it at 0, so
     * onLoadMoreRequested ends loading on the first call.
     */
    private int totalPage;
    /**
     * 1-based page for the paged modes: page 1 replaces the list and any higher page appends.
     * onResume resets it to 1.
     */
    private int page = 1;
    /**
     * Page size sent with each paged request and also given to the adapter as its auto-load-more
     * size.
     */
    private int size = 10;
    private String lng;
    private String lat;
    /**
     * Receives every parsed person across all responses and is only ever added to, whereas
     * personList holds just the rows of the latest response.
     */
    private List<Person> mData = new ArrayList<>();
    private List<Person> personList = new ArrayList<>();
    /**
     * The user whose list is fetched. Most modes use the signed-in user's id from the "sp_user_id"
     * preference, with 0 if that is absent; the two puser modes use the "userId" extra.
     */
    private int userId;
    /**
     * Endpoint path that getPersonList sends; follow and puserfollow share one path, and befollow
     * and puserbefollow share another.
     */
    private String InfoUrl;
    /**
     * Post id for the likers list. It is read from its extra with 0 as the default, as are aid
     * (participants) and goodsId (collectors).
     */
    private int dId;
    private int aid;
    private int goodsId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_person_list);
        ButterKnife.bind(this);
        Intent intent = getIntent();
        loadInfo = intent.getStringExtra("loadInfo");
        // The "loadInfo" extra must be present, because equals is called on it directly.
        if (loadInfo.equals("nearperson")) {
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("附近的人");
            personlistRtext.setText("");
            showdistance = true;
            // Coordinates stay as strings and are passed unchanged to nearPop for every page.
            lat = intent.getStringExtra("lat");
            lng = intent.getStringExtra("lng");
        } else if (loadInfo.equals("follow")) {
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("我关注的人");
            personlistRtext.setVisibility(View.GONE);
            personlistAdd.setVisibility(View.VISIBLE);
            // Only the follow mode shows the add button, which opens the user search screen.
            personlistAdd.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(PersonListActivity.this, UserSearchActivity.class);
                    startActivity(intent);
                }
            });
            InfoUrl = "user/myFriendList";
        } else if (loadInfo.equals("befollow")) {
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("关注我的人");
            personlistRtext.setText("");
            InfoUrl = "user/friendMeList";
        } else if (loadInfo.equals("friend")) {
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("我的好友");
            personlistRtext.setText("");
            InfoUrl = "user/friendList";
        } else if (loadInfo.equals("dynamiczan")) {
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("点赞用户");
            personlistRtext.setText("");
            dId = intent.getIntExtra("dId",0);
        } else if(loadInfo.equals("goodsCollect")){
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("收藏列表");
            personlistRtext.setText("");
            goodsId = intent.getIntExtra("goodsId",0);
            InfoUrl = "user/nearPop";
        } else if(loadInfo.equals("join")){
            userId = SharedPreferenceUtil.getSharedIntData(this, "sp_user_id", 0);
            personlistTitle.setText("参与的人");
            personlistRtext.setText("");
            aid = intent.getIntExtra("aid",0);
        } else if(loadInfo.equals("puserfollow")){
            // These modes list another user's follows, so the id comes from the intent rather than
            // from the stored signed-in id.
            userId = intent.getIntExtra("userId", 0);
            personlistTitle.setText("Ta关注的人");
            personlistRtext.setText("");
            InfoUrl = "user/myFriendList";
        }else if(loadInfo.equals("puserbefollow")){
            userId = intent.getIntExtra("userId", 0);
            personlistTitle.setText("关注Ta的人");
            personlistRtext.setText("");
            InfoUrl = "user/friendMeList";
        }
        // Declares that adapter changes never resize the RecyclerView itself, so it can skip a
        // relayout of its own bounds when rows change.
        personlistRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,
                LinearLayoutManager.VERTICAL, false);
        personlistRecy.setLayoutManager(linearLayoutManager);
        // initAdapter must run before initData, because every request callback writes to
        // personAdapter.
        initAdapter();
        initData();
    }

    private void initAdapter() {
        // Starts empty; the first successful response fills it through setNewData.
        personAdapter = new PersonListAdapter(new ArrayList<>(), showdistance);
        personAdapter.openLoadAnimation();

        personAdapter.setAutoLoadMoreSize(size);
        // Taps on a row's avatar or name/city views open that person's profile and pass userId,
        // userName and face. The position indexes the adapter's current data, so it matches the
        // row on screen.
        personlistRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                Person person = (Person) adapter.getData().get(position);
                if (view.getId() == R.id.item_personlist_avater ||
                        view.getId() == R.id.item_personlist_namecity) {
                    Intent intent = new Intent(PersonListActivity.this,PersonalActivity.class);
                    intent.putExtra("userId",person.getUserId());
                    intent.putExtra("userName",person.getUserName());
                    intent.putExtra("face",person.getFace());
                    startActivity(intent);
                }
            }
        });
        // Registers this activity as the load-more listener for this RecyclerView.
        personAdapter.setOnLoadMoreListener(this, personlistRecy);
        personlistRecy.setAdapter(personAdapter);
    }

    /**
     * Picks the request for the current mode; it is called from onCreate, from onResume, and from
     * onLoadMoreRequested after the page has been advanced. The follow, befollow, friend and puser
     * modes all share getPersonList and differ only by InfoUrl and userId.
     */
    private void initData() {
        if (loadInfo != null) {
            if (loadInfo.equals("nearperson")) {
                getNearPop();
            } else if (loadInfo.equals("dynamiczan")) {
                getZanList();
            } else if (loadInfo.equals("goodsCollect")){
                getCollectList();
            } else if(loadInfo.equals("join")){
                getJoinList();
            } else {
                getPersonList();
            }
        }
    }

    /**
     * Fetches the activity's participants in one request with no page or size; the rows sit under
     * activity.userList in the response.
     */
    private void getJoinList() {
        RequestManager.getInstance(getApplicationContext()).getActivityInfo(aid,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        // A null response is ignored without feedback, "0" in msg means success,
                        // and any other msg is shown to the user as a toast; every callback here
                        // follows the same protocol.
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                JSONObject activity = response.optJSONObject("activity");
                                JSONArray userList = activity.optJSONArray("userList");
                                if (userList != null) {
                                    personList = new ArrayList<Person>();
                                    for (int i = 0; i < userList.length(); i++) {
                                        JSONObject list = userList.optJSONObject(i);
                                        Person person = new Person();
                                        person.parse(list);
                                        personList.add(person);
                                        mData.add(person);
                                    }
                                    // totalPage stays 0 in this mode, so load-more ends at once
                                    // and page stays 1; this branch therefore always replaces the
                                    // adapter data.
                                    if (page == 1) {
                                        personAdapter.setNewData(personList);
                                    } else {
                                        personAdapter.addData(personList);
                                        personAdapter.loadMoreComplete();
                                    }
                                }
                            } else {
                                Toast.makeText(PersonListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            }
                        }
                    }

                    // Unlike the paged requests, nothing is rolled back here, because page never
                    // advanced.
                    @Override
                    public void onError() {
                        Toast.makeText(PersonListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    // The server rejected the session, so the user is told and the login screen
                    // opens, with this screen left beneath it on the back stack.
                    @Override
                    public void onReLogin() {
                        Toast.makeText(PersonListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(PersonListActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
    }

    /**
     * Loads a follow-type list from InfoUrl for userId in a single request; no page or size is
     * sent.
     */
    private void getPersonList() {
        RequestManager.getInstance(getApplicationContext()).personList(InfoUrl, userId, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        JSONArray list = response.optJSONArray("list");
                        if (list != null) {
                            personList = new ArrayList<Person>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.optJSONObject(i);
                                Person person = new Person();
                                person.parse(obj);
                                // Rows from the follows endpoint (follow and puserfollow modes)
                                // get the first label, and rows from every other endpoint here get
                                // the second.
                                if(InfoUrl.equals("user/myFriendList")){
                                    person.setCommenttext("共同关注");
                                } else {
                                    person.setCommenttext("共同粉丝");
                                }
                                personList.add(person);
                                mData.add(person);
                            }
                            if (page == 1) {
                                personAdapter.setNewData(personList);
                            } else {
                                personAdapter.addData(personList);
                                personAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        Toast.makeText(PersonListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(PersonListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PersonListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PersonListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * Requests one page of nearby users around lat/lng using page and size; each row is marked to
     * show sex, and the adapter shows distance only in this mode.
     */
    private void getNearPop() {
        RequestManager.getInstance(getApplicationContext()).nearPop(lat + "", lng + "", page, size, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // Read again on each response, so a new total from the server applies to
                        // the next load-more check.
                        totalPage = response.optInt("totalPage");
                        JSONArray list = response.optJSONArray("list");
                        if (list != null) {
                            personList = new ArrayList<Person>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.optJSONObject(i);
                                Person person = new Person();
                                person.parse(obj);
                                person.setShowsex(true);
                                personList.add(person);
                                mData.add(person);
                            }
                            // Example: the first load has page 1 and replaces the list. After a
                            // load-more raises page to 2, the up to 10 new rows are appended and
                            // the load-more footer is completed.
                            if (page == 1) {
                                personAdapter.setNewData(personList);
                            } else {
                                personAdapter.addData(personList);
                                personAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        Toast.makeText(PersonListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                // A failed load-more undoes its increment so the next attempt asks for the same
                // page. For example, page 3 fails and drops back to 2, and the retry raises it to
                // 3 again. A failed first page has nothing to undo.
                if (page > 1) {
                    page--;
                    personAdapter.loadMoreFail();
                }
                Toast.makeText(PersonListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PersonListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PersonListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * Requests one page of the users who liked post dId; the rows are under "followList".
     */
    private void getZanList() {
        RequestManager.getInstance(getApplicationContext()).getFollowList(dId, page, size, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray list = response.optJSONArray("followList");
                        if (list != null) {
                            personList = new ArrayList<Person>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.optJSONObject(i);
                                Person person = new Person();
                                person.parse(obj);
                                personList.add(person);
                                mData.add(person);
                            }
                            if (page == 1) {
                                personAdapter.setNewData(personList);
                            } else {
                                personAdapter.addData(personList);
                                personAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        Toast.makeText(PersonListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                if (page > 1) {
                    page--;
                    personAdapter.loadMoreFail();
                }
                Toast.makeText(PersonListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PersonListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PersonListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * Requests one page of the users who collected goods item goodsId; the response has the same
     * shape as in getZanList.
     */
    private void getCollectList(){
        RequestManager.getInstance(getApplicationContext()).getGoodFollowList(goodsId, page, size, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray list = response.optJSONArray("followList");
                        if (list != null) {
                            personList = new ArrayList<Person>();
                            for (int i = 0; i < list.length(); i++) {
                                JSONObject obj = list.optJSONObject(i);
                                Person person = new Person();
                                person.parse(obj);
                                personList.add(person);
                                mData.add(person);
                            }
                            if (page == 1) {
                                personAdapter.setNewData(personList);
                            } else {
                                personAdapter.addData(personList);
                                personAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        Toast.makeText(PersonListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                if (page > 1) {
                    page--;
                    personAdapter.loadMoreFail();
                }
                Toast.makeText(PersonListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(PersonListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(PersonListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * Runs after a 2-second delay. With totalPage 3 and page 1, the first two calls load pages 2
     * and 3, and the third call ends loading because 3 >= 3.
     */
    @Override
    public void onLoadMoreRequested() {
        personlistRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (page >= totalPage) {
                    personAdapter.loadMoreEnd();
                } else {
                    // Incremented before initData so the mode's request method sends the next
                    // page; the paged error handlers decrement it again if the request fails.
                    page++;
                    initData();
                }
            }
        }, 2000);
    }

    /**
     * Runs after onCreate and on every return to this screen, and each time it reloads from page 1
     * with the default size.
     */
    @Override
    protected void onResume() {
        super.onResume();
        page = 1;
        size = 10;
        initData();
    }

    @OnClick(R.id.personlist_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.personlist_iv_back:
                finish();
                break;
        }
    }
}
