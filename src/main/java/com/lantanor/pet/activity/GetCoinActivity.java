/*
 * Shows one issue of a buy-in prize draw, either the current running issue or a past one, based on
 * the "isRunning" extra. Each mode hides the other mode's views, fetches its issue over
 * RequestManager and fills the header, price, progress and joiner list when the reply arrives. For
 * the current issue, the join button leads to a quantity popup. Valid quantities go on to a
 * payment-type popup or straight to a gold-bean charge; both end in joinGetCoin, which takes the
 * fields id, buyNum and type as its inputs. Every request reads "msg" equal to "0" as success and
 * otherwise shows that text in a toast.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.GetCoinJoinerAdapter;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.manager.WxPayManager;
import com.lantanor.pet.model.GetCoinJoiner;
import com.lantanor.pet.model.GetCoinNow;
import com.lantanor.pet.model.GetCoinOld;
import com.lantanor.pet.model.User;

import java.util.ArrayList;
import java.util.List;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 夺宝详情页（本期或往期）
 */
public class GetCoinActivity extends BaseActivity {

    /**
     * Views are bound by ButterKnife.bind in onCreate and are null before that call, so nothing
     * may touch them earlier.
     */
    @BindView(R.id.getcoin_iv_back) ImageView getcoinIvBack;
    @BindView(R.id.getcoin_share) ImageView getcoinShare;
    @BindView(R.id.getcoin_title) TextView getcoinTitle;
    @BindView(R.id.getcoin_img) ImageView getcoinImage;
    @BindView(R.id.getcoin_goodsname) TextView getcoinGoodsname;
    @BindView(R.id.getcoin_goodsdetail) TextView getcoinGoodsdetail;
    @BindView(R.id.getcoin_codefinish) LinearLayout getcoinCodefinish;
    @BindView(R.id.getcoin_luckyline) View getcoinLuckyline;
    @BindView(R.id.getcoin_luckyuser) LinearLayout getcoinLuckyuser;
    @BindView(R.id.getcoin_luckyuser_avater) ImageView getcoinLuckyuserAvater;
    @BindView(R.id.getcoin_luckyuser_username) TextView getcoinLuckyuserUsername;
    @BindView(R.id.getcoin_luckyuser_userauth) ImageView getcoinLuckyuserUserauth;
    @BindView(R.id.getcoin_luckyuser_buynum) TextView getcoinLuckyuserBuynum;
    @BindView(R.id.getcoin_price) TextView getcoinPrice;
    @BindView(R.id.getcoin_calculate) TextView getcoinCalculate;
    @BindView(R.id.getcoin_coinnum) TextView getcoinCoinnum;
    @BindView(R.id.getcoin_getcoinnum) TextView getcoinGetcoinnum;
    @BindView(R.id.getcoin_getcoinlower) TextView getcoinGetcoinlower;
    @BindView(R.id.getcoin_progressbar) ProgressBar getcoinProgressbar;
    @BindView(R.id.getcoin_numget) TextView getcoinNumget;
    @BindView(R.id.getcoin_nummax) TextView getcoinNummax;
    @BindView(R.id.getcoin_numrun) LinearLayout getcoinNumrun;
    @BindView(R.id.getcoin_createtime) TextView getcoinCreatetime;
    @BindView(R.id.getcoin_allgetcoin_line) View getcoinAllgetcoinLine;
    @BindView(R.id.getcoin_allgetcoin) LinearLayout getcoinAllgetcoin;
    @BindView(R.id.getcoin_joinlist) RecyclerView getcoinJoinlist;
    @BindView(R.id.getcoin_mygetcoin) TextView getcoinMygetcoin;
    @BindView(R.id.getcoin_coderunning) LinearLayout getcoinCoderunning;
    @BindView(R.id.getcoin_join) TextView getcoinJoin;
    @BindView(R.id.getcoin_join_ll) LinearLayout getcoinJoinLl;

    /**
     * Created once in initAdapter; the request callbacks later swap in new rows with setNewData,
     * so it must exist before any reply is handled.
     */
    private GetCoinJoinerAdapter joinAdapter;
    /**
     * Rebuilt as a new list on every successful reply, not appended to, so each reload replaces
     * the previous joiners.
     */
    private List<GetCoinJoiner> joinerList;

    /**
     * Login flag read from shared preferences in onResume; only the value 1 counts as logged in,
     * and the join and "my draws" actions check it.
     */
    private int IsLogin;
    private int buyNum;
    /**
     * Payment type sent to the server by joinGetCoin: 1 and 2 are set in the payment popup, and 3
     * is set for gold-bean issues in setBuyNum.
     */
    private int type;

    /**
     * Issue id: for past issues it comes from the intent, and for the current issue initNowData
     * overwrites it with the loaded issue's id. Sharing and joining both read it.
     */
    private int id;
    /**
     * 0 selects past-issue mode and anything else selects current-issue mode in onCreate, but
     * onResume and showShare only treat the value 1 as current.
     */
    private int isRunning;
    private int isStart;
    /**
     * Filled by getNewGetCoin's parse; setBuyNum reads its limit, counts and type, so the popup
     * reflects the last successful load.
     */
    private GetCoinNow getCoinNow = new GetCoinNow();
    private GetCoinOld getCoinOld = new GetCoinOld();
    /**
     * Parsed from the "user" object nested inside "yiyuan" of a past-issue reply; an empty or
     * "null" name hides the winner row.
     */
    private GetCoinOld.UserBean luckyUser = new GetCoinOld.UserBean();

    /**
     * Loaded in onResume only when logged in; the gold-bean check in setBuyNum reads it, which the
     * login check on the join button allows.
     */
    private User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_coin);
        ButterKnife.bind(this);

        // Mode is fixed at creation: each branch hides the other mode's sections before starting
        // its own request.
        Intent intent = getIntent();
        isRunning = intent.getIntExtra("isRunning", 0);//本期或往期
        if (isRunning == 0) {
            id = intent.getIntExtra("id", 0);
            getcoinTitle.setText("往期回顾");
            getcoinCoderunning.setVisibility(View.GONE);
            getcoinAllgetcoinLine.setVisibility(View.GONE);
            getcoinAllgetcoin.setVisibility(View.GONE);
            getcoinJoinLl.setVisibility(View.GONE);
            getOldGetCoin();
        } else {
            getcoinTitle.setText("夺宝");
            getcoinCodefinish.setVisibility(View.GONE);
            getcoinLuckyline.setVisibility(View.GONE);
            getcoinLuckyuser.setVisibility(View.GONE);
            getNewGetCoin();
        }

        // Sizes the product image to the full screen width at a 16:9 ratio. The integer division
        // happens first, so a 1080 px width gives 1080/16 = 67, then 67*9 = 603 px high, not 607.
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);
        int screenWidth = dm.widthPixels;

        ViewGroup.LayoutParams layoutParams;
        layoutParams = getcoinImage.getLayoutParams();
        layoutParams.width = screenWidth;//将宽度设置为当前屏幕宽度
        layoutParams.height = screenWidth / 16 * 9;
        getcoinImage.setLayoutParams(layoutParams);

        // The joiner list sits inside the page's scrolling layout; nested scrolling is turned off
        // so the outer view does all the scrolling.
        getcoinJoinlist.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(GetCoinActivity.this, OrientationHelper.VERTICAL, false);
        getcoinJoinlist.setLayoutManager(linearLayoutManager);
        getcoinJoinlist.setNestedScrollingEnabled(false);
        initAdapter();
    }

    /**
     * Runs after onCreate and on every return to the screen. It re-reads the login flag, so a
     * login done in LoginActivity applies on return, and it reloads the current issue so counts
     * show any new purchases.
     */
    @Override
    protected void onResume() {
        super.onResume();
        IsLogin = SharedPreferenceUtil.getSharedIntData(GetCoinActivity.this, "sp_user_logined");
        if (IsLogin == 1) {
            user = DataManager.getInstance().getUser(GetCoinActivity.this);
        }
        if (isRunning == 1) {
            getNewGetCoin();
        }
    }

    /**
     * 获取往期抢宝的基本信息
     */
    private void getOldGetCoin() {
        // Requests the past issue by id. On success it parses the issue, its winner and the joiner
        // array, fills the views, then hands the rows to the adapter and marks loading complete.
        RequestManager.getInstance(getApplicationContext()).oldGetCoinInfo(id, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    // A reply with any msg other than "0" is treated as an error, and msg itself
                    // is the text shown; a null reply is ignored without feedback.
                    if (msg.equals("0")) {
                        getCoinOld.parse(response.optJSONObject("yiyuan"));
                        luckyUser.parse(response.optJSONObject("yiyuan").optJSONObject("user"));
                        JSONArray array = response.optJSONArray("yiyuanUserList");
                        // A missing "yiyuanUserList" array leaves an empty list, so the page still
                        // fills and the joiner list shows no rows.
                        joinerList = new ArrayList<>();
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                GetCoinJoiner getCoinJoiner = new GetCoinJoiner();
                                getCoinJoiner.parse(array.optJSONObject(i));
                                joinerList.add(getCoinJoiner);
                            }
                        }
                        // Views are filled before the adapter update; loadMoreEnd(true) tells the
                        // adapter there are no further pages to fetch.
                        initOldData();
                        joinAdapter.setNewData(joinerList);
                        joinAdapter.loadMoreEnd(true);
                    } else {
                        Toast.makeText(GetCoinActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GetCoinActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            // The server asked for a fresh login: warn and open LoginActivity. The login flag is
            // read again in onResume when the user comes back.
            @Override
            public void onReLogin() {
                Toast.makeText(GetCoinActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });

    }

    /**
     * 获取最新夺宝的基本信息
     */
    private void getNewGetCoin() {
        // Fetches the current issue, which needs no id. The reply's top-level "ring" value is
        // stored on the issue next to the parsed "yiyuan" object.
        RequestManager.getInstance(getApplicationContext()).nowGetCoinInfo(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        getCoinNow.parse(response.optJSONObject("yiyuan"));
                        getCoinNow.setRing(response.optInt("ring"));
                        JSONArray array = response.optJSONArray("yiyuanUserList");
                        joinerList = new ArrayList<>();
                        // In this method both the view fill and the adapter update sit inside the
                        // null check, so they run only when the reply carries a joiner array.
                        if (array != null) {
                            for (int i = 0; i < array.length(); i++) {
                                GetCoinJoiner getCoinJoiner = new GetCoinJoiner();
                                getCoinJoiner.parse(array.optJSONObject(i));
                                joinerList.add(getCoinJoiner);
                            }
                            // initNowData also stores the issue id into the id field, which
                            // joinGetCoin and showShare read later.
                            initNowData();
                            joinAdapter.setNewData(joinerList);
                            joinAdapter.loadMoreEnd(true);
                        }
                    } else {
                        Toast.makeText(GetCoinActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GetCoinActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(GetCoinActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * 初始化Adapter
     */
    private void initAdapter() {
        // joinerList has not been set yet at this point; the real rows arrive through setNewData
        // once a request succeeds.
        joinAdapter = new GetCoinJoinerAdapter(joinerList);
        joinAdapter.openLoadAnimation();//加载动画
        joinAdapter.setAutoLoadMoreSize(50);//预加载个数
        // Child-view clicks on list rows; only the avatar id is handled, and it opens that
        // joiner's personal page with id, name and face.
        getcoinJoinlist.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // The row is looked up in the adapter's current data, so the position matches the
                // list last passed to setNewData.
                GetCoinJoiner joiner = (GetCoinJoiner) adapter.getData().get(position);
                switch (view.getId()) {
                    case R.id.getcoinjoinlist_avater://点击用户头像
                        Intent personIntent = new Intent(GetCoinActivity.this, PersonalActivity.class);
                        personIntent.putExtra("userId", joiner.getUserId());
                        personIntent.putExtra("userName", joiner.getUserName());
                        personIntent.putExtra("face", joiner.getFace());
                        startActivity(personIntent);
                        break;
                }
            }
        });
        getcoinJoinlist.setAdapter(joinAdapter);
    }

    /**
     * 初始化往期夺宝界面
     */
    public void initOldData() {
        // The image path from the reply is relative and is appended to the server base address;
        // the 16:9 placeholder shows until it loads.
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/ChongWu/" + getCoinOld.getImg()).dontAnimate().placeholder(R.drawable.defaultimg16_9).into(getcoinImage);
        getcoinGoodsname.setText(getCoinOld.getTitle());
        getcoinGoodsdetail.setText(getCoinOld.getContent());

        String price;
        // Type 1 issues are priced in yuan and show the price as is. Other types are priced in
        // gold beans and the price is cut to an int, so 99.5 shows as "价格：99元宝".
        if (getCoinOld.getType() == 1) {
            price = "价格：" + getCoinOld.getPrice() + "元";
        } else {
            price = "价格：" + (int) getCoinOld.getPrice() + "元宝";
        }
        Spannable spannable = new SpannableString(price);
        // The "价格：" label is three characters, so the colour span from index 3 to the end tints
        // only the amount and its unit.
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colormain)), 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getcoinPrice.setText(spannable);

        getcoinGetcoinnum.setText("期号：" + getCoinOld.getActCode());
        getcoinGetcoinlower.setText("最低开奖人数：" + getCoinOld.getLower());

        getcoinProgressbar.setMax(getCoinOld.getTotalNum());
        getcoinProgressbar.setProgress(getCoinOld.getHasNum());
        // Remaining count is total minus taken; for example a total of 100 with 37 taken shows
        // "剩余63". The progress bar uses the same two values.
        getcoinNumget.setText("剩余" + (getCoinOld.getTotalNum() - getCoinOld.getHasNum()));
        getcoinNummax.setText("总需" + getCoinOld.getTotalNum());

        getcoinCoinnum.setText(getCoinOld.getLuckNum());

        // The winner row shows only when a real name is present; empty text or the literal text
        // "null" counts as no winner, and the row is hidden.
        if (luckyUser == null || luckyUser.getUserName() == null || luckyUser.getUserName().equals("") || luckyUser.getUserName().equals("null")) {
            getcoinLuckyline.setVisibility(View.GONE);
            getcoinLuckyuser.setVisibility(View.GONE);
        } else {
            Glide.with(getApplicationContext()).load(luckyUser.getFace()).bitmapTransform(new CropCircleTransformation(getApplicationContext())).dontAnimate().placeholder(R.drawable.pet_avater).into(getcoinLuckyuserAvater);
            getcoinLuckyuserAvater.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent personIntent = new Intent(GetCoinActivity.this, PersonalActivity.class);
                    personIntent.putExtra("userId", luckyUser.getUserId());
                    personIntent.putExtra("userName", luckyUser.getUserName());
                    personIntent.putExtra("face", luckyUser.getFace());
                    startActivity(personIntent);
                }
            });
            getcoinLuckyuserUsername.setText(luckyUser.getUserName());
            // Same rule for the verification badge: empty or "null" text hides the icon, and
            // anything else shows it.
            if (luckyUser.getRenZheng().equals("") || luckyUser.getRenZheng().equals("null")) {
                getcoinLuckyuserUserauth.setVisibility(View.GONE);
            } else {
                getcoinLuckyuserUserauth.setVisibility(View.VISIBLE);
            }
            getcoinLuckyuserBuynum.setText(luckyUser.getBuyNum() + "人次");
        }
        // The start time is wrapped in the "（自…开始）" sentence as returned, with no date formatting.
        getcoinCreatetime.setText("（自" + getCoinOld.getCreateTime() + "开始）");
    }

    /**
     * 初始化最新夺宝界面
     */
    public void initNowData() {
        // Must run before a join or share, since both build on id; in current mode the intent does
        // not supply it.
        id = getCoinNow.getId();
        Glide.with(getApplicationContext()).load("http://203.0.113.10:8080/ChongWu/" + getCoinNow.getImg()).dontAnimate().placeholder(R.drawable.defaultimg16_9).into(getcoinImage);
        getcoinGoodsname.setText(getCoinNow.getTitle());
        getcoinGoodsdetail.setText(getCoinNow.getContent());

        String price;
        if (getCoinNow.getType() == 1) {
            price = "价格：" + getCoinNow.getPrice() + "元";
        } else {
            price = "价格：" + (int) getCoinNow.getPrice() + "元宝";
        }
        Spannable spannable = new SpannableString(price);
        spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.colormain)), 3, price.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        getcoinPrice.setText(spannable);

        getcoinGetcoinnum.setText("期号：" + getCoinNow.getActCode());
        getcoinGetcoinlower.setText("最低开奖人数：" + getCoinNow.getLower());

        getcoinProgressbar.setMax(getCoinNow.getTotalNum());
        getcoinProgressbar.setProgress(getCoinNow.getHasNum());
        // Same remaining count that setBuyNum shows and checks purchases against; all three
        // compute it as total minus taken.
        getcoinNumget.setText("剩余" + (getCoinNow.getTotalNum() - getCoinNow.getHasNum()));
        getcoinNummax.setText("总需" + getCoinNow.getTotalNum());

        getcoinCreatetime.setText("（自" + getCoinNow.getCreateTime() + "开始）");
    }

    /**
     * Shared click handler for the header and bottom-bar buttons bound by ButterKnife.
     */
    @OnClick({R.id.getcoin_iv_back, R.id.getcoin_mygetcoin, R.id.getcoin_share, R.id.getcoin_calculate, R.id.getcoin_allgetcoin, R.id.getcoin_join})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getcoin_iv_back:
                finish();
                break;
            case R.id.getcoin_mygetcoin:
                // "My draws" needs a login. Otherwise LoginActivity opens, and the choice is not
                // redone after return.
                if (IsLogin == 1) {
                    Intent myGetCoinIntent = new Intent(GetCoinActivity.this, GetCoinListActivity.class);
                    myGetCoinIntent.putExtra("isMe", 1);
                    startActivity(myGetCoinIntent);
                } else {
                    Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                    startActivity(askLoginIntent);
                }
                break;
            case R.id.getcoin_share:
                showShare();
                break;
            case R.id.getcoin_calculate:
                // Shows the draw formula in a one-button dialog; the empty listener only lets the
                // button close it.
                EasyAlertDialogHelper.showOneButtonDiolag(GetCoinActivity.this, "计算公式",
                        "1.商品人次满额后，将获取截止该时间点本站商品最后50个参与时间，并求和（得出数值A）;\n2.为保证公平公正公开，系统还会取中国福利彩票“老时时彩”的下期揭晓结果（数值B）;\n3.（数值A+数值B）/总需人次 + 原始数 10000001，得到最终幸运号码;",
                        "确定", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                            }
                        });
                break;
            // Same list screen as "my draws", with isMe set to 0 to show all draws.
            case R.id.getcoin_allgetcoin:
                Intent allGetCoinIntent = new Intent(GetCoinActivity.this, GetCoinListActivity.class);
                allGetCoinIntent.putExtra("isMe", 0);
                startActivity(allGetCoinIntent);
                break;
            // Joining needs a login because the gold-bean path reads user; a guest is sent to
            // LoginActivity instead.
            case R.id.getcoin_join:
                if (IsLogin == 1) {
                    setBuyNum();
                } else {
                    Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                    startActivity(askLoginIntent);
                }
                break;
        }
    }

    /**
     * 设置购买数量
     */
    private void setBuyNum() {
        // Builds the quantity popup: quick-pick buttons, plus and minus, a text field, and a buy
        // button that checks the amount and routes to payment.
        View contentView = LayoutInflater.from(GetCoinActivity.this).inflate(R.layout.popwindow_setbuynum, null);
        // The popup is focusable so the quantity EditText can take the keyboard.
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setFocusable(true);
        // Taps outside close the popup; setting a background drawable is what lets outside touches
        // dismiss it on older platform versions.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        // Returning false lets every touch pass through to normal handling; the interceptor
        // consumes nothing.
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        TextView onelimit = (TextView) contentView.findViewById(R.id.buynum_limit);//每人限购
        // The per-person limit shown here is the same value the buy button checks against.
        onelimit.setText("(每人限购" + getCoinNow.getLimit() + "份)");

        TextView lostnum = (TextView) contentView.findViewById(R.id.buynum_lost);//剩余人次
        // Remaining slots as text; empty-string concatenation turns the int into a string for
        // setText.
        lostnum.setText((getCoinNow.getTotalNum() - getCoinNow.getHasNum()) + "");

        TextView numa = (TextView) contentView.findViewById(R.id.buynum_numa);//快速选择数量
        numa.setText("1");
        TextView numb = (TextView) contentView.findViewById(R.id.buynum_numb);
        // Quick-pick labels depend on the price type: 1/5/10 for type 1 and 1/10/100 otherwise.
        // The click handlers below branch the same way, so labels and values must change together.
        if (getCoinNow.getType() == 1) {
            numb.setText("5");
        } else {
            numb.setText("10");
        }
        TextView numc = (TextView) contentView.findViewById(R.id.buynum_numc);
        if (getCoinNow.getType() == 1) {
            numc.setText("10");
        } else {
            numc.setText("100");
        }

        // Holds the quantity as text; the minus, plus and buy handlers each parse it again rather
        // than trusting buyNum.
        final EditText etbuynum = (EditText) contentView.findViewById(R.id.buynum_num);//购买数量

        contentView.findViewById(R.id.buynum_close).setOnClickListener(new View.OnClickListener() {//关闭页面
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        contentView.findViewById(R.id.buynum_numa).setOnClickListener(new View.OnClickListener() {//快速选择第一项
            @Override
            public void onClick(View v) {
                etbuynum.setText("1");
            }
        });
        contentView.findViewById(R.id.buynum_numb).setOnClickListener(new View.OnClickListener() {//快速选择第二项
            @Override
            public void onClick(View v) {
                if (getCoinNow.getType() == 1) {
                    etbuynum.setText("5");
                } else {
                    etbuynum.setText("10");
                }
            }
        });

        contentView.findViewById(R.id.buynum_numc).setOnClickListener(new View.OnClickListener() {//快速选择第三项
            @Override
            public void onClick(View v) {
                if (getCoinNow.getType() == 1) {
                    etbuynum.setText("10");
                } else {
                    etbuynum.setText("100");
                }
            }
        });

        contentView.findViewById(R.id.buynum_minus).setOnClickListener(new View.OnClickListener() {//点击减少数量
            @Override
            public void onClick(View v) {
                // Empty or non-numeric text, or a number outside the int range, fails to parse and
                // is read as 0.
                try {
                    buyNum = Integer.valueOf(etbuynum.getText().toString());
                } catch (NumberFormatException e) {
                    buyNum = 0;
                }
                // Stops at 0: for example "1" becomes "0", while "0" or unreadable text leaves the
                // field unchanged.
                if (buyNum >= 1) {
                    buyNum--;
                    etbuynum.setText(buyNum + "");
                }
            }
        });

        contentView.findViewById(R.id.buynum_plus).setOnClickListener(new View.OnClickListener() {//点击添加数量
            @Override
            public void onClick(View v) {
                // Unreadable text counts as 0, so one tap on plus writes "1".
                try {
                    buyNum = Integer.valueOf(etbuynum.getText().toString());
                } catch (NumberFormatException e) {
                    buyNum = 0;
                }
                buyNum++;
                etbuynum.setText(buyNum + "");
            }
        });

        contentView.findViewById(R.id.buynum_buy).setOnClickListener(new View.OnClickListener() {//点击购买
            @Override
            public void onClick(View v) {
                // The value parsed here is left in buyNum, which joinGetCoin later sends as the
                // quantity.
                try {
                    buyNum = Integer.valueOf(etbuynum.getText().toString());
                } catch (NumberFormatException e) {
                    buyNum = 0;
                }
                // Accepts 1 up to both the per-person limit and the remaining slots. For example,
                // a limit of 5 with 100 total and 98 taken leaves 2, so 3 is rejected.
                if (buyNum > 0 && buyNum <= getCoinNow.getLimit() && buyNum <= (getCoinNow.getTotalNum() - getCoinNow.getHasNum())) {//检查购买份数
                    if (getCoinNow.getType() == 1) {
                        showPayType();
                    } else {
                        // Non-yuan issues are paid in gold beans: payment type 3, checked against
                        // the user's gold-bean balance before any request is made.
                        type = 3;
                        if (buyNum > user.getGoldbean()) {
                            Toast.makeText(GetCoinActivity.this, "元宝不足", Toast.LENGTH_SHORT).show();
                        } else {
                            joinGetCoin();
                        }
                    }
                    // The popup closes after any valid amount, even when the balance check fails
                    // or the payment popup is still open.
                    popupWindow.dismiss();
                } else {
                    Toast.makeText(GetCoinActivity.this, "请输入正确的购买数量", Toast.LENGTH_SHORT).show();
                }
            }
        });
        // Shows the popup at the bottom with a slide style; soft-input resize lets the keyboard
        // push the content up.
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(GetCoinActivity.this).inflate(R.layout.activity_get_coin, null);
        popupWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * Lets the user pick a payment method for yuan-priced issues; the chosen method is stored in
     * type before joinGetCoin runs.
     */
    private void showPayType() {
        View contentView = LayoutInflater.from(GetCoinActivity.this).inflate(R.layout.popwindow_paytype, null);
        final PopupWindow popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return false;
            }
        });

        contentView.findViewById(R.id.paytype_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
            }
        });
        // Closes the popup, sets type 2 and places the order; payment itself starts in
        // joinGetCoin's callback through WxPayManager.
        contentView.findViewById(R.id.paytype_wxpay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popupWindow.dismiss();
                Toast.makeText(GetCoinActivity.this, "微信支付", Toast.LENGTH_SHORT).show();
                type = 2;//微信支付
                joinGetCoin();
            }
        });
        // Sets type 1 but does not place an order; it only shows that this method is unavailable.
        contentView.findViewById(R.id.paytype_alipay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(GetCoinActivity.this, "支付宝支付", Toast.LENGTH_SHORT).show();
                type = 1;//支付宝
                Toast.makeText(GetCoinActivity.this, "暂时无法使用支付宝", Toast.LENGTH_SHORT).show();
            }
        });
        popupWindow.setAnimationStyle(R.style.PopAnimation);
        View rootview = LayoutInflater.from(GetCoinActivity.this).inflate(R.layout.activity_get_coin, null);
        popupWindow.showAtLocation(rootview, Gravity.BOTTOM, 0, 0);
    }

    /**
     * 参与夺宝
     */
    private void joinGetCoin() {
        // Creates an order for buyNum units of issue id with payment type. On success the reply's
        // orderNum is routed by type to the matching payment step.
        RequestManager.getInstance(getApplicationContext()).getCoin(id, buyNum, type, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        // Order number from the server; both payment branches pass it along to
                        // identify the order.
                        String orderNum = response.optString("orderNum");
                        if (type == 1) {
                            Toast.makeText(GetCoinActivity.this, "暂时无法使用支付宝", Toast.LENGTH_SHORT).show();
                        } else if (type == 2) {
                            // The amount string is buyNum times 100, so 3 units send "300". The
                            // last argument is the server address that receives the payment
                            // notice.
                            WxPayManager.getInstance(GetCoinActivity.this).pay(orderNum, (buyNum * 100) + "", "http://203.0.113.10:8080/ChongWu/user/wxpay/notifyPay");
                        } else {
                            // Type 3 settles the order with gold beans in a second request.
                            yiyuanBao(orderNum);
                        }
                    } else {
                        Toast.makeText(GetCoinActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GetCoinActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(GetCoinActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * 使用元宝支付
     */
    private void yiyuanBao(String orderNum) {
        // Charges the order in gold beans; on success it confirms and reloads the current issue so
        // the counts and joiner list update.
        RequestManager.getInstance(getApplicationContext()).yiYuanBao(orderNum, new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if (response != null) {
                    String msg = response.optString("msg");
                    if (msg.equals("0")) {
                        Toast.makeText(GetCoinActivity.this, "参与成功", Toast.LENGTH_SHORT).show();
                        // Reloading also calls initNowData, which refreshes id and every count
                        // shown on the page.
                        getNewGetCoin();
                    } else {
                        Toast.makeText(GetCoinActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                }
            }

            @Override
            public void onError() {
                Toast.makeText(GetCoinActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
                Toast.makeText(GetCoinActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(GetCoinActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });
    }

    /**
     * 点击分享按钮分享
     */
    private void showShare() {
        // Builds the share panel; SSO is turned off during authorisation, and per-platform fields
        // are set in the callback below.
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();
        oks.setTitle("世界萌宠");
        String url;
        String shareImg;
        String shareText;
        // The share link's type parameter is 1 for the current issue and 2 for a past one; image
        // and title come from the matching model.
        if (isRunning == 1) {//本期与往期的分享链接类型不同
            url = "http://share.example:8080/ChongWu/user/toBaoH5?bId=" + id + "&type=1";
            shareImg = "http://203.0.113.10:8080/ChongWu/" + getCoinNow.getImg();
            shareText = "萌宠夺宝-" + getCoinNow.getTitle();
        } else {
            url = "http://share.example:8080/ChongWu/user/toBaoH5?bId=" + id + "&type=2";
            shareImg = "http://203.0.113.10:8080/ChongWu/" + getCoinOld.getImg();
            shareText = "萌宠夺宝-" + getCoinOld.getTitle();
        }
        oks.setText(shareText);
        // Final copies let the anonymous callback capture these values, since the locals above are
        // assigned in branches.
        final String finalShareImg = shareImg;
        final String finalShareText = shareText;
        final String finalUrl = url;
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                // For this platform the url field is cleared and the link is added to the end of
                // the text, so text and link travel as one post.
                if ("SinaWeibo".equals(platform.getName())) {
                    paramsToShare.setUrl(null);
                    paramsToShare.setImageUrl(finalShareImg);
                    paramsToShare.setText(finalShareText + finalUrl);
                }
                // This platform and the next one share as a webpage card with the fixed title,
                // link, image and text; any other platform keeps the defaults set above.
                if ("Wechat".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(finalUrl);
                    paramsToShare.setImageUrl(finalShareImg);
                    paramsToShare.setText(finalShareText);
                }
                if ("WechatMoments".equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_WEBPAGE);
                    paramsToShare.setTitle("世界萌宠");
                    paramsToShare.setUrl(finalUrl);
                    paramsToShare.setImageUrl(finalShareImg);
                    paramsToShare.setText(finalShareText);
                }
            }
        });
        oks.show(GetCoinActivity.this);
    }
}
