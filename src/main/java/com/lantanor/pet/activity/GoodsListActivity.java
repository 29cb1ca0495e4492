/*
 * Shows a paged list of goods in one of four modes chosen by the "loadInfo" intent extra: a
 * category ("type"), a text search ("search"), the user's own goods ("myGoods") or followed goods
 * ("myCollectGoods"). onCreate reads the extras, sets the title or search box and the list layout,
 * then initData sends the first request and initAdapter builds the adapter that the asynchronous
 * callbacks fill. The fields page, totalPage, content, typeId and loadUrl are shared state:
 * pull-to-refresh resets page to 1, scrolling to the end increments it, and a failed later page
 * steps it back so the same page is requested again. Results from the goods detail screen are
 * merged back into the adapter's data in onActivityResult.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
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
import com.lantanor.pet.adapter.GoodsListAdapter;
import com.lantanor.pet.model.GoodsList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

// 商品列表页面
public class GoodsListActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,SwipeRefreshLayout.OnRefreshListener {

    //Annotation -- ButterKnife
    @BindView(R.id.goodslist_title)
    TextView goodslistTitle;
    /**
     * Tapping this image finishes the activity through onViewClicked.
     */
    @BindView(R.id.goodslist_iv_back)
    ImageView goodslistIvBack;
    @BindView(R.id.goodlist_recy)
    RecyclerView goodlistRecy;//商品列表
    @BindView(R.id.goodslist_swipe)
    SwipeRefreshLayout goodslistSwipe;
    /**
     * Shown only in search mode, where it replaces the title and sends a new query on the
     * keyboard's search action.
     */
    @BindView(R.id.goodslist_et_search)
    EditText goodslistEtSearch;

    //Adapter
    private GoodsListAdapter goodsListAdapter;

    //Model
    private List<GoodsList> goodsList;
    /**
     * One-based number of the last page requested; initData always asks for this page. Example:
     * the first load uses 1, one load-more makes it 2, and if page 2 fails it goes back to 1.
     */
    private int page = 1;  // 用于分页
    /**
     * Page size sent with every list request.
     */
    private int size = 10; //每页数量
    /**
     * Page count from the last successful response; onLoadMoreRequested stops paging once page
     * reaches it. It stays 0 until a response sets it.
     */
    private int totalPage; //总页数

    /**
     * Category name from the intent, shown as the title in "type" mode.
     */
    private String type; //服务类型
    /**
     * Category id sent by getTypeGoodList; it defaults to 0 when the extra is absent.
     */
    private int typeId;
    /**
     * Mode string that picks both the screen setup in onCreate and the request used by initData.
     */
    private String loadInfo;  //加载类型
    /**
     * Collects every item parsed since the last refresh, across pages; onRefresh clears it.
     */
    private List<GoodsList> mData = new ArrayList<>();
    /**
     * Relative request path used by getGoodList; it is set only in the "myGoods" and
     * "myCollectGoods" modes.
     */
    private String loadUrl;
    /**
     * Search text sent by getSearchGoodList; it starts from the intent and is replaced by each
     * search typed in the box.
     */
    private String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_list);
        ButterKnife.bind(this);

        //接收数据
        Intent intent = getIntent();
        // equals is called on this value directly below, so the activity expects the "loadInfo"
        // extra to be present.
        loadInfo = intent.getStringExtra("loadInfo");
        if(loadInfo.equals("type")){
            // If this mode has no "typeId" extra, category 0 is requested.
            typeId = intent.getIntExtra("typeId",0);
            type = intent.getStringExtra("type");
            goodslistTitle.setText(type);
        }else if(loadInfo.equals("search")){
            // Search mode hides the title and shows the search box filled with the incoming query.
            goodslistTitle.setVisibility(View.GONE);
            goodslistEtSearch.setVisibility(View.VISIBLE);
            content = intent.getStringExtra("content");
            goodslistEtSearch.setText(content);
        }else if(loadInfo.equals("myGoods")){
            // The "myGoods" and "myCollectGoods" modes share getGoodList and differ only in the
            // path stored in loadUrl.
            goodslistTitle.setText("我的商品");
            loadUrl = "user/goods/myGoods";
        }else if(loadInfo.equals("myCollectGoods")){
            goodslistTitle.setText("我的收藏");
            loadUrl = "user/goods/myFollow";
        }
        goodslistEtSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                boolean flag = false;
                // Only the search action is consumed (true is returned); any other editor action
                // keeps its default handling.
                if(actionId == EditorInfo.IME_ACTION_SEARCH){
                    content = goodslistEtSearch.getText().toString(); // 拿到内容
                    // onRefresh resets to page 1 and, after its 2 s delay, requests results for
                    // the new text.
                    onRefresh();    //输入完成后点击搜索,进行搜索，显示相关内容
                    flag = true;
                }
                return flag;
            }
        });

        // 下拉刷新
        goodslistSwipe.setOnRefreshListener(this);
        // Sets the colour of the pull-to-refresh spinner.
        goodslistSwipe.setColorSchemeColors(Color.rgb(47, 223, 189));
        //RecyclerView预加载
        goodlistRecy.setHasFixedSize(true);
        // Vertical, non-reversed list.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, OrientationHelper.VERTICAL, false);
        goodlistRecy.setLayoutManager(layoutManager);

        // The request is asynchronous, so initAdapter runs right after it is sent and sets the
        // adapter that the response callbacks write into.
        initData();
        initAdapter();
    }

    //网络加载数据
    private void initData() {
       // Any mode other than "type" or "search" goes to getGoodList, which relies on loadUrl set
       // in onCreate.
       if(loadInfo != null){
           if(loadInfo.equals("type")){
               getTypeGoodList();   //提供服务
           }else if(loadInfo.equals("search")){
               getSearchGoodList();  //搜索
           }else{
               getGoodList();  //获取我的商品 或者 我的收藏
           }
       }
    }

    private void getSearchGoodList() {
        // Sends the search text with the current page and size; the three list loaders share the
        // same callback logic.
        RequestManager.getInstance(getApplicationContext()).getGoodList(page, size, content,new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                // The spinner is stopped first, whatever the response holds.
                goodslistSwipe.setRefreshing(false);  //停止刷新

                if (response != null) {
                    String msg = response.optString("msg");
                    // A "msg" of "0" marks success; any other msg text is shown in a toast.
                    if (msg.equals("0")) {
                        // Stored for onLoadMoreRequested; a missing field gives 0, which ends
                        // paging on the next load-more.
                        totalPage = response.optInt("totalPage");
                        JSONArray array =response.optJSONArray("goodsList");
                        if(array != null){
                            // A new list for each response, so it holds only the items of this
                            // page.
                            goodsList = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                GoodsList goods = new GoodsList();
                                List<GoodsList.ImgListBean> imgList = new ArrayList<>();
                                // parse fills the item's fields from its JSON object, and its
                                // images are read separately from the "imgList" array into
                                // ImgListBean objects.
                                goods.parse(array.optJSONObject(i));

                                JSONArray imgarray = array.optJSONObject(i).optJSONArray("imgList");
                                if(imgarray != null){
                                    for(int j = 0;j<imgarray.length();j++){
                                        GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                        img.parse(imgarray.optJSONObject(j));
                                        imgList.add(img);
                                    }
                                    // When an item has no "imgList" array, setImgList is not
                                    // called for it.
                                    goods.setImgList(imgList);
                                }
                                goodsList.add(goods);
                                mData.add(goods);
                            }
                        }

                        // Page 1 (first load or refresh) replaces the adapter data; later pages
                        // are appended and end the load-more state.
                        if (page == 1) {
                            goodsListAdapter.setNewData(goodsList);
                        } else {
                            goodsListAdapter.addData(goodsList);
                            goodsListAdapter.loadMoreComplete();
                        }
                    } else {
                        // Stepping page back means the next load-more asks for the same page
                        // again; loadMoreFail runs even when page is 1.
                        if (page > 1) {
                            page--;
                        }
                        goodsListAdapter.loadMoreFail();
                        Toast.makeText(GoodsListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                goodslistSwipe.setRefreshing(false);
                // 加载更多失败：页码退回，点击重试时再请求同一页
                if (page > 1) {
                    // On page 1 no load-more is running, so only the toast is shown.
                    page--;
                    goodsListAdapter.loadMoreFail();
                }
                Toast.makeText(GoodsListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                goodslistSwipe.setRefreshing(false);
                Toast.makeText(GoodsListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //提供服务 获取数据
    private void getTypeGoodList() {
        // Same flow as the search loader, but filtered by typeId instead of text.
        RequestManager.getInstance(getApplicationContext()).getTypeGoodsList(page, size, typeId,new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                goodslistSwipe.setRefreshing(false);  //停止刷新

                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray array =response.optJSONArray("goodsList");
                        if(array != null){
                            goodsList = new ArrayList<>();
                            for(int i=0;i<array.length();i++){
                                GoodsList goods = new GoodsList();
                                List<GoodsList.ImgListBean> imgList = new ArrayList<>();
                                goods.parse(array.optJSONObject(i));

                                JSONArray imgarray = array.optJSONObject(i).optJSONArray("imgList");
                                if(imgarray != null){
                                    for(int j = 0;j<imgarray.length();j++){
                                        GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                        img.parse(imgarray.optJSONObject(j));
                                        imgList.add(img);
                                    }
                                    goods.setImgList(imgList);
                                }
                                goodsList.add(goods);
                                mData.add(goods);
                            }
                        }

                        if (page == 1) {
                            goodsListAdapter.setNewData(goodsList);
                        } else {
                            goodsListAdapter.addData(goodsList);
                            goodsListAdapter.loadMoreComplete();
                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        goodsListAdapter.loadMoreFail();
                        Toast.makeText(GoodsListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                goodslistSwipe.setRefreshing(false);
                // 加载更多失败：页码退回，点击重试时再请求同一页
                if (page > 1) {
                    page--;
                    goodsListAdapter.loadMoreFail();
                }
                Toast.makeText(GoodsListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                goodslistSwipe.setRefreshing(false);
                Toast.makeText(GoodsListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //获取我的商品 或者 我的收藏数据
    private void getGoodList() {

        // loadUrl selects own or followed goods; this response lists its items under "list" rather
        // than "goodsList".
        RequestManager.getInstance(getApplicationContext()).getGoodsList(loadUrl,page, size,new RequestCallBack<JSONObject>() {

            @Override
            public void onResult(JSONObject response) {
                goodslistSwipe.setRefreshing(false);  //停止刷新

                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        totalPage = response.optInt("totalPage");
                        JSONArray array =response.optJSONArray("list");
                        if(array != null){
                            goodsList = new ArrayList<>();

                            for(int i=0;i<array.length();i++){
                                GoodsList goods = new GoodsList();
                                List<GoodsList.ImgListBean> imgList = new ArrayList<>();
                                goods.parse(array.optJSONObject(i));

                                JSONArray imgarray = array.optJSONObject(i).optJSONArray("imgList");
                                if(imgarray != null){
                                    for(int j = 0;j<imgarray.length();j++){
                                        GoodsList.ImgListBean img = new GoodsList.ImgListBean();
                                        img.parse(imgarray.optJSONObject(j));
                                        imgList.add(img);
                                    }
                                    goods.setImgList(imgList);
                                }

                                // The delete control is turned on only for the user's own goods;
                                // followed goods get false.
                                if(loadInfo.equals("myGoods")){
                                    goods.setShowDel(true);
                                }else{
                                    goods.setShowDel(false);
                                }
                                goodsList.add(goods);
                                mData.add(goods);
                            }
                        }

                        if (page == 1) {
                            goodsListAdapter.setNewData(goodsList);
                        } else {
                            goodsListAdapter.addData(goodsList);
                            goodsListAdapter.loadMoreComplete();
                        }
                    } else {
                        if (page > 1) {
                            page--;
                        }
                        goodsListAdapter.loadMoreFail();
                        Toast.makeText(GoodsListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                goodslistSwipe.setRefreshing(false);
                // 加载更多失败：页码退回，点击重试时再请求同一页
                if (page > 1) {
                    page--;
                    goodsListAdapter.loadMoreFail();
                }
                Toast.makeText(GoodsListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                goodslistSwipe.setRefreshing(false);
                Toast.makeText(GoodsListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GoodsListActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    //适配商品列表
    private void initAdapter() {
        // Starts empty; the first page arrives through setNewData.
        goodsListAdapter = new GoodsListAdapter(new ArrayList<GoodsList>());
        goodsListAdapter.openLoadAnimation();
        // onRefresh sets the same value again before reloading page 1.
        goodsListAdapter.setAutoLoadMoreSize(10);

        //监听事件
        goodlistRecy.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Item read from the adapter's current data at the clicked position.
                GoodsList goodsList = (GoodsList) adapter.getData().get(position);
                if(view.getId()==R.id.item_goods_useravatar){   // 头像
                    Intent personIntent = new Intent(GoodsListActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", goodsList.getUserId());
                    personIntent.putExtra("userName", goodsList.getUserName());
                    personIntent.putExtra("face", goodsList.getFace());
                    startActivity(personIntent);
                }
                if(view.getId()==R.id.item_goods_content){   // 内容
                    Intent detailIntent = new Intent(GoodsListActivity.this, GoodsDetailActivity.class);
                    detailIntent.putExtra("goodsId",goodsList.getId());
                    // Request code 1 is the case handled in onActivityResult, which applies the
                    // detail screen's changes to this list.
                    startActivityForResult(detailIntent,1);
                }
                if(view.getId()==R.id.item_goods_delete){   // 删除
                    // The item is removed locally only after the server answers with msg "0"; any
                    // other answer leaves the list unchanged and shows no message.
                    RequestManager.getInstance(getApplicationContext()).deleteGoods(goodsList.getId(),new RequestCallBack<JSONObject>(){
                        @Override
                        public void onResult(JSONObject response) {
                            if(response!=null){
                                String msg=response.optString("msg");
                                if(msg.equals("0")){
                                    Toast.makeText(GoodsListActivity.this, "删除商品成功", Toast.LENGTH_SHORT).show();
                                    // Uses the position captured when the item was clicked, then
                                    // redraws the whole list.
                                    adapter.getData().remove(position);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                        @Override
                        public void onError() {
                            Toast.makeText(GoodsListActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onReLogin() {
                            Toast.makeText(GoodsListActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                            Intent askLoginIntent = new Intent(GoodsListActivity.this, LoginActivity.class);
                            startActivity(askLoginIntent);
                        }

                    });
                }

            }
        });

        // Binds load-more to this RecyclerView, so reaching the end of the list calls
        // onLoadMoreRequested.
        goodsListAdapter.setOnLoadMoreListener(this, goodlistRecy);
        goodlistRecy.setAdapter(goodsListAdapter);
    }

    //  回传数据要刷新
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                // Result code 1 means the detail screen returned data for one goods id.
                if(resultCode==1){
                    // Defaults to 0 when the id extra is missing.
                    int goodsId=data.getIntExtra("goodsId",0);
                    for(int i=0;i<goodsListAdapter.getData().size();i++){
                        if(goodsListAdapter.getData().get(i).getId()==goodsId){
                            // A "delete" extra equal to "success" removes the item; otherwise the
                            // follow values are copied from the result and the view count goes up
                            // by one.
                            if(data.getStringExtra("delete")!=null&&data.getStringExtra("delete").equals("success")){
                                goodsListAdapter.getData().remove(i);
                            }
                            else{
                                goodsListAdapter.getData().get(i).setFollow(data.getIntExtra("follow",0));
                                goodsListAdapter.getData().get(i).setIsfollow(data.getIntExtra("isfollow",0));
                                goodsListAdapter.getData().get(i).setLook(goodsListAdapter.getData().get(i).getLook()+1);
                            }
                        }
                        // Redraws the list after each index is checked.
                        goodsListAdapter.notifyDataSetChanged();
                    }
                }
        }
    }

    //点击监听
    @OnClick({R.id.goodslist_iv_back})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.goodslist_iv_back:   //返回
                finish();
                break;
        }
    }

    // 上拉加载更多
    @Override
    public void onLoadMoreRequested() {
        // Waits 2000 ms before deciding whether to fetch the next page.
        goodlistRecy.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Example: with totalPage 3, load-more after page 3 shows the end footer instead
                // of sending a request.
                if (page >= totalPage) {
                    goodsListAdapter.loadMoreEnd();
                } else {
                    // page is raised before initData, so the request asks for the next page and a
                    // failure steps it back.
                    page++;
                    initData();
                }
            }
        }, 2000);
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The reload starts 2000 ms after the pull, and the spinner keeps running until a callback
        // stops it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Clears the accumulated items; the adapter's data is replaced only when the page
                // 1 response calls setNewData.
                mData.clear();
                goodsListAdapter.setAutoLoadMoreSize(10);
                // page 1 makes the response replace the list instead of appending to it.
                page = 1;  //回到第一页重新开始加载
                initData();
            }
        }, 2000);
    }

}
