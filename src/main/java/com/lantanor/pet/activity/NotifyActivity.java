/*
 * Shows the signed-in user's notifications as a paged, vertically scrolling list and opens the
 * matching screen when one is tapped. onCreate binds the views and builds the adapter, then asks
 * the server for page 1. initData and onLoadMoreRequested share page, size and totalPage: the
 * load-more handler advances page and calls initData again, and the response either replaces the
 * list (page 1) or appends to it. A tap on an item sends a read request and, at the same time,
 * starts a detail, comment or profile screen chosen by the notification's type.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.NotifyAdapter;
import com.lantanor.pet.model.Notify;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NotifyActivity extends BaseActivity implements
        BaseQuickAdapter.RequestLoadMoreListener {

    @BindView(R.id.notify_iv_back)
    ImageView notifyIvBack;
    @BindView(R.id.notify_recy)
    RecyclerView notifyRecy;
    /**
     * One-based page number. It is raised before each load-more request and lowered again when a
     * later page fails, so after a failure it names the page the retry will ask for.
     */
    private int page = 1;
    /**
     * Sent to the server as the page size and also passed to the adapter as its auto load-more
     * size.
     */
    private int size = 10;
    /**
     * Set only from a successful response. It stays 0 until then, so a load-more before page 1
     * arrives ends the list at once (1 >= 0).
     */
    private int totalPage;
    /**
     * Replaced on every successful response, so it holds just the last page; the adapter holds the
     * full list.
     */
    private List<Notify> notifyList = new ArrayList<>();
    private NotifyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_notify);
        ButterKnife.bind(this);
        notifyRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(
                this,
                LinearLayoutManager.VERTICAL,
                false);
        notifyRecy.setLayoutManager(linearLayoutManager);
        // initAdapter must run before initData because the response callback writes into adapter.
        initAdapter();
        initData();
    }

    private void initAdapter() {
        // The adapter starts empty, and the first page replaces its data through setNewData.
        adapter = new NotifyAdapter(new ArrayList<Notify>());
        adapter.openLoadAnimation();
        adapter.setAutoLoadMoreSize(size);
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The item is taken from the adapter's data, not from notifyList, because
                // notifyList holds only the newest page.
                final Notify notifyitem = (Notify) adapter.getData().get(position);
                // The read request and the navigation below both start right away; navigation does
                // not wait for the server's reply.
                if (view.getId() == R.id.item_notify_ll) {
                    //阅读该消息
                    RequestManager.getInstance(getApplicationContext())
                            .readNotify(notifyitem.getId(), new RequestCallBack<JSONObject>() {
                                @Override
                                public void onResult(JSONObject response) {
                                    if (response != null) {
                                        String msg = response.optString("msg");
                                        // A msg of "0" means success; any other msg is shown to
                                        // the user as the error text.
                                        if (msg.equals("0")) {
                                            ((Notify)adapter.getData().get(position)).setIsRead(1);
                                            adapter.notifyDataSetChanged();
                                        } else {
                                            Toast.makeText(NotifyActivity.this, msg, Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                }

                                @Override
                                public void onError() {
                                    Toast.makeText(NotifyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onReLogin() {
                                    Toast.makeText(NotifyActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                    Intent askLoginIntent = new Intent(NotifyActivity.this, LoginActivity.class);
                                    startActivity(askLoginIntent);
                                }
                            });

                    //跳转到相应的详情页
                    if (notifyitem.getType() == 1) {
                        //评论自己的动态 IId代表动态id
                        int dId = notifyitem.getIId();
                        // Type picks the destination. Types 1 and 3 open the dynamic or the goods
                        // item named by IId. Types 2 and 4 do the same when CId is 0, and
                        // otherwise open the comment thread. Type 5 opens the profile of userId.
                        // Any other type is only marked read.
                        Intent ddIntent = new Intent(NotifyActivity.this, DynamicDetailActivity.class);
                        ddIntent.putExtra("dId", dId);
                        startActivity(ddIntent);
                    } else if (notifyitem.getType() == 2) {
                        //回复自己的动态评论
                        if (notifyitem.getCId() == 0) {
                            //CId字段为0，代表对动态评论本身进行的回复
                            int dId = notifyitem.getIId();
                            Intent ddIntent = new Intent(NotifyActivity.this, DynamicDetailActivity.class);
                            ddIntent.putExtra("dId", dId);
                            startActivity(ddIntent);
                        } else {
                            //CId不为0，代表对动态评论的回复中的回复
                            int cId = notifyitem.getCId();
                            String type = "dynamic";
                            // The type extra, "dynamic" or "goods", tells the comment screen which
                            // kind of comment cId refers to.
                            Intent dcIntent = new Intent(NotifyActivity.this, CommentDetailActivity.class);
                            dcIntent.putExtra("cId", cId);
                            dcIntent.putExtra("type", type);
                            startActivity(dcIntent);
                        }
                    } else if (notifyitem.getType() == 3) {
                        //评论自己的商品 IId代表商品id
                        int goodsId = notifyitem.getIId();
                        Intent gdIntent = new Intent(NotifyActivity.this, GoodsDetailActivity.class);
                        gdIntent.putExtra("goodsId", goodsId);
                        startActivity(gdIntent);
                    } else if (notifyitem.getType() == 4) {
                        //回复自己的商品评论
                        if (notifyitem.getCId() == 0) {
                            //CId字段为0，代表对商品评论本身进行的回复
                            int goodsId = notifyitem.getIId();
                            Intent gdIntent = new Intent(NotifyActivity.this, GoodsDetailActivity.class);
                            gdIntent.putExtra("goodsId", goodsId);
                            startActivity(gdIntent);
                        } else {
                            int cId = notifyitem.getCId();
                            String type = "goods";
                            Intent dcIntent = new Intent(NotifyActivity.this, CommentDetailActivity.class);
                            dcIntent.putExtra("cId", cId);
                            dcIntent.putExtra("type", type);
                            startActivity(dcIntent);
                        }
                    } else if (notifyitem.getType() == 5) {
                        //关注自己
                        int userId = notifyitem.getUserId();
                        Intent pIntent = new Intent(NotifyActivity.this, PersonalActivity.class);
                        pIntent.putExtra("userId", userId);
                        startActivity(pIntent);
                    }
                }
            }
        });
        // Registers this activity as the load-more listener for this RecyclerView, so scrolling to
        // the end calls onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this,notifyRecy);
        notifyRecy.setAdapter(adapter);
    }

    private void initData() {
        // Sends the current page and size. The callback decides from page whether to replace the
        // list or append to it.
        RequestManager.getInstance(getApplicationContext()).getNotify(page, size,
                new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0")) {
                                totalPage = response.optInt("totalPage");
                                JSONArray array = response.optJSONArray("list");
                                notifyList = new ArrayList<>();
                                // Each array element is parsed into a new Notify, in server order.
                                for (int i = 0; i < array.length(); i++) {
                                    Notify notify = new Notify();
                                    notify.parse(array.optJSONObject(i));
                                    notifyList.add(notify);
                                }
                                // Page 1 replaces the data. Later pages append and close the
                                // load-more footer; for example, after page 2 the adapter holds up
                                // to 20 items.
                                if (page == 1) {
                                    adapter.setNewData(notifyList);
                                } else {
                                    adapter.addData(notifyList);
                                    adapter.loadMoreComplete();
                                }
                            } else {
                                // On a server-side error, page is rolled back so a retry asks for
                                // the same page; page 1 never goes below 1.
                                if (page > 1) {
                                    page--;
                                }
                                // Puts the load-more footer into its failed state.
                                adapter.loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onError() {
                        // This also runs when the first page fails, not only during load-more. A
                        // failed later page is asked again on the retry tap.
                        if (page > 1) {
                            page--;
                        }
                        adapter.loadMoreFail();
                        Toast.makeText(NotifyActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(NotifyActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(NotifyActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
    }


    /**
     * The switch has one case: the back image closes this screen.
     */
    @OnClick(R.id.notify_iv_back)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.notify_iv_back:
                finish();
                break;
        }
    }

    @Override
    public void onLoadMoreRequested() {
        notifyRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after the request. With totalPage 3, the second and third calls
                // load pages 2 and 3; the next call sees 3 >= 3 and ends loading without sending a
                // request.
                if (page >= totalPage) {
                    adapter.loadMoreEnd();
                } else {
                    // page is raised before the request, and the failure paths lower it again.
                    page++;
                    initData();
                }
            }
        }, 2000);
    }
}
