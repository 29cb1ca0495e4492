/*
 * Shows a paged list of GetCoinList entries in a RecyclerView with pull-to-refresh and load-more.
 * The isMe intent extra picks the mode: 0 uses the general list endpoint and the first title, and
 * any other value uses the user endpoint and the second title. Refresh resets page to 1 and
 * load-more raises it, each after a 2-second delay, and both call the same fetch method. Each
 * fetch callback parses the response into model objects, replaces the adapter data for page 1 or
 * appends it for later pages, and lowers page again on failure so the same page is asked for next
 * time. Child taps in a row open a profile, open a detail screen, or toggle a code panel.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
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
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.GetCoinListAdapter;
import com.lantanor.pet.model.GetCoinList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class GetCoinListActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener{

    @BindView(R.id.getcoinlist_iv_back)
    ImageView getcoinlistIvBack;
    @BindView(R.id.getcoinlist_title)
    TextView getcoinlistTitle;
    @BindView(R.id.getcoinlist_recy)
    RecyclerView getcoinlistRecy;
    @BindView(R.id.getcoinlist_swipe)
    SwipeRefreshLayout getcoinlistSwipe;

    /**
     * Page index, starting at 1 and sent with each request; onLoadMoreRequested raises it, and a
     * failed later page lowers it again.
     */
    private int page = 1;
    /**
     * Number of entries requested per page.
     */
    private int size = 10;

    private GetCoinListAdapter listAdapter;

    /**
     * Holds only the latest parsed page: each successful response builds a fresh list and hands it
     * to the adapter.
     */
    private List<GetCoinList> getcoinList;
    /**
     * Collects every parsed entry across pages; onRefresh clears it before page 1 is fetched
     * again.
     */
    private List<GetCoinList> mData = new ArrayList<>();

    /**
     * Page count from the last successful response, used by onLoadMoreRequested to stop paging. It
     * stays 0 until a response arrives, so load-more ends at once if triggered before that.
     */
    private int totalPage;
    /**
     * Mode from the launching intent, defaulting to 0 when the extra is missing; it is also passed
     * to the adapter.
     */
    private int isMe;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coin_list);
        // Binding must follow setContentView so the annotated views can be found in the inflated
        // layout.
        ButterKnife.bind(this);

        isMe = getIntent().getIntExtra("isMe",0);

        getcoinlistSwipe.setOnRefreshListener(this);
        getcoinlistSwipe.setColorSchemeColors(Color.rgb(47,223,189));
        getcoinlistRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        getcoinlistRecy.setLayoutManager(linearLayoutManager);

        // The adapter is created before the first fetch because every callback calls into
        // listAdapter.
        initAdapter();
        if(isMe == 0){
            getcoinlistTitle.setText("往期回顾");
            getGetCoinList();
        }else {
            getcoinlistTitle.setText("我的夺宝");
            getGetCoinListUser();
        }
    }

    private void getGetCoinList() {
        // Fetches the current page of the general list; the callback shares page, totalPage and
        // the adapter with getGetCoinListUser.
        RequestManager.getInstance(this.getApplicationContext()).getCoinList(page,size,new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                // The spinner is stopped on every outcome, whether or not the body is usable.
                getcoinlistSwipe.setRefreshing(false);
                if (response != null) {
                    String msg = response.optString("msg");
                    // A msg of "0" is the only success value; any other msg is shown to the user
                    // as a toast.
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray array = response.optJSONArray("loaclList");
                        if (array != null) {
                            getcoinList = new ArrayList<GetCoinList>();
                            for (int i = 0; i < array.length(); i++) {
                                GetCoinList getcoin = new GetCoinList();
                                getcoin.parse(array.optJSONObject(i));
                                getcoinList.add(getcoin);
                                mData.add(getcoin);
                            }

                            // Page 1 replaces all rows, which is how a refresh discards old
                            // entries. A later page is appended, and the pending load-more is
                            // marked complete.
                            if (page == 1) {
                                listAdapter.setNewData(getcoinList);
                            } else {
                                listAdapter.addData(getcoinList);
                                listAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        // Rolls back the increment made by onLoadMoreRequested. For example, if
                        // page 3 fails, page returns to 2, and the next load-more asks for 3
                        // again.
                        if (page > 1) {
                            page--;
                        }
                        listAdapter.loadMoreFail();
                        Toast.makeText(GetCoinListActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                getcoinlistSwipe.setRefreshing(false);
                // A failed later page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    page--;
                    listAdapter.loadMoreFail();
                }
                Toast.makeText(GetCoinListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                getcoinlistSwipe.setRefreshing(false);
                Toast.makeText(GetCoinListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                // Opens the login screen without finishing this one, so this list remains
                // underneath it.
                Intent askLoginIntent = new Intent(GetCoinListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    private void getGetCoinListUser() {
        // Same handling as getGetCoinList, but it calls the user-specific endpoint.
        RequestManager.getInstance(this.getApplicationContext()).getCoinListUser(page,size,new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                getcoinlistSwipe.setRefreshing(false);
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray array = response.optJSONArray("loaclList");
                        if (array != null) {
                            getcoinList = new ArrayList<GetCoinList>();
                            for (int i = 0; i < array.length(); i++) {
                                GetCoinList getcoin = new GetCoinList();
                                getcoin.parse(array.optJSONObject(i));
                                getcoinList.add(getcoin);
                                mData.add(getcoin);
                            }

                            if (page == 1) {
                                listAdapter.setNewData(getcoinList);
                            } else {
                                listAdapter.addData(getcoinList);
                                listAdapter.loadMoreComplete();
                            }
                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        listAdapter.loadMoreFail();
                        Toast.makeText(GetCoinListActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                getcoinlistSwipe.setRefreshing(false);
                // A failed later page is asked for again when the load-more row is tapped.
                if (page > 1) {
                    page--;
                    listAdapter.loadMoreFail();
                }
                Toast.makeText(GetCoinListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                getcoinlistSwipe.setRefreshing(false);
                Toast.makeText(GetCoinListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GetCoinListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    private void initAdapter() {
        // getcoinList has not been filled yet at this point; rows arrive later through setNewData.
        listAdapter = new GetCoinListAdapter(getcoinList,isMe);
        listAdapter.openLoadAnimation();
        listAdapter.setAutoLoadMoreSize(10);
        // One child-click listener serves all three clickable children, and the view id decides
        // the action.
        getcoinlistRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The entry is read from the adapter's current data, which holds every appended
                // page, so the position maps across pages.
                GetCoinList getcoin = (GetCoinList) adapter.getData().get(position);
                if(view.getId() == R.id.allgetcoinlist_img){
                    Intent personIntent = new Intent(GetCoinListActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", getcoin.getUserId());
                    personIntent.putExtra("userName", getcoin.getUserName());
                    personIntent.putExtra("face", getcoin.getFace());
                    startActivity(personIntent);
                }
                // Opens the detail screen with isRunning 0 and the entry id.
                if(view.getId() == R.id.allgetcoinlist_lucky_ll){
                    Intent getCoinDetailIntent = new Intent(GetCoinListActivity.this, GetCoinActivity.class);
                    getCoinDetailIntent.putExtra("isRunning",0);
                    getCoinDetailIntent.putExtra("id",getcoin.getId());
                    startActivity(getCoinDetailIntent);
                }
                if(view.getId() == R.id.allgetcoinlist_mycode){
                    // Both views are looked up per position at click time, so the toggle acts only
                    // on the row that was tapped.
                    View directionview = adapter.getViewByPosition(getcoinlistRecy,position,R.id.allgetcoinlist_mycode_direction);
                    View mycoderl = adapter.getViewByPosition(getcoinlistRecy,position,R.id.allgetcoinlist_mycode_rl);

                    // The arrow's selected state tracks whether the code panel is shown: selected
                    // means visible, and each tap flips both.
                    if(directionview.isSelected()){
                        directionview.setSelected(false);
                        mycoderl.setVisibility(View.GONE);
                    }else {
                        directionview.setSelected(true);
                        mycoderl.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        // Registers this activity as the load-more listener on the RecyclerView before the adapter
        // is attached.
        listAdapter.setOnLoadMoreListener(this, getcoinlistRecy);
        getcoinlistRecy.setAdapter(listAdapter);
    }

    @OnClick(R.id.getcoinlist_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getcoinlist_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        // Waits 2000 ms, then checks the page limit. For example, with totalPage 3 and page 3
        // loaded, it calls loadMoreEnd; with page 2 loaded, it moves to page 3 and fetches.
        getcoinlistRecy.postDelayed(
                new Runnable() {
                    @Override
                    public void run() {
                        if (page >= totalPage){
                            listAdapter.loadMoreEnd();
                        } else {
                            page++;

                            //进行网络请求，上拉加载更多
                            if(isMe == 0){
                                getGetCoinList();
                            }else {
                                getGetCoinListUser();
                            }
                        }
                    }
                }, 2000);
    }

    @Override
    public void onRefresh() {
        // Waits 2000 ms before reloading; the Handler posts to the looper of the thread that calls
        // onRefresh.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                mData.clear();
                listAdapter.setAutoLoadMoreSize(10);
                // Resetting to page 1 makes the fetch callback replace the adapter data instead of
                // appending to it.
                page = 1;

                //刷新数据，请求网络
                if(isMe == 0){
                    getGetCoinList();
                }else {
                    getGetCoinListUser();
                }
            }
        }, 2000);
    }
}
