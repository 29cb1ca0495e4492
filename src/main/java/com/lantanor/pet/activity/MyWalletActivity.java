/*
 * Shows the user's wallet: a gold balance, a cash balance and a list of gold records, all filled
 * from one getUserGoldList request made in onCreate. The adapter is created empty first, and the
 * request callback then fills it, so setup must run before the request. Taps on the header items
 * open recharge, gold-rule and withdraw screens or a rules dialog. The withdraw screen receives
 * the cash balance held from the last successful response.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.WalletAdapter;
import com.lantanor.pet.model.GoldBeanList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyWalletActivity extends BaseActivity {

    @BindView(R.id.mywallet_iv_back)
    ImageView mywalletIvBack;
    @BindView(R.id.mtwallet_recharge)
    TextView mtwalletRecharge;
    @BindView(R.id.mywallet_gold)
    TextView mywalletGold;
    @BindView(R.id.mywallet_money)
    TextView mywalletMoney;
    @BindView(R.id.mywallet_getmoney)
    LinearLayout mywalletGetmoney;
    @BindView(R.id.mywallet_recy)
    RecyclerView mywalletRecy;
    @BindView(R.id.mywallet_goldrule)
    TextView mywalletGoldrule;
    @BindView(R.id.mywallet_rule)
    TextView mywalletRule;
    /**
     * Collects every parsed record from the response and is then handed whole to the adapter.
     */
    private List<GoldBeanList> goldBeanList = new ArrayList<>();
    private WalletAdapter adapter;
    /**
     * gold and rmb hold the balances from the last successful response. Until one arrives rmb
     * stays 0.0, and that is the value the withdraw screen receives if it is tapped earlier.
     */
    private int gold;
    private double rmb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_wallet);
        ButterKnife.bind(this);

        // Changes to the items do not resize the RecyclerView itself, so it can skip a full
        // relayout on each update.
        mywalletRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        mywalletRecy.setLayoutManager(linearLayoutManager);

        // initAdapter must run before initData, because every request callback calls methods on
        // adapter.
        initAdapter();
        initData();
    }

    private void initAdapter() {

        // Starts with an empty list; the real records arrive later through setNewData.
        adapter = new WalletAdapter(new ArrayList<GoldBeanList>());
        adapter.openLoadAnimation();
        mywalletRecy.setAdapter(adapter);
    }

    private void initData() {

        RequestManager.getInstance(getApplicationContext()).getUserGoldList(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {

                // A "msg" of "0" marks success. A null response or any other msg leaves the
                // balances and the list as they were.
                if (response != null && response.optString("msg").equals("0")) {

                    // The opt getters do not throw on a missing key: a missing goldbean gives 0,
                    // and a missing rmb gives NaN, which would show as "NaN".
                    gold = response.optInt("goldbean");
                    rmb = response.optDouble("rmb");

                    // Concatenating with "" turns the numbers into text, e.g. 1500 shows as "1500"
                    // and 12.5 shows as "12.5".
                    mywalletGold.setText(gold + "");
                    mywalletMoney.setText(rmb + "");

                    JSONArray array = response.optJSONArray("list");

                    for (int i = 0; i < array.length(); i++) {

                        // Each entry is read twice: parse fills the top-level fields, then the
                        // nested "goldbean" object is parsed into its own bean and attached.
                        GoldBeanList goldBean = new GoldBeanList();
                        goldBean.parse(array.optJSONObject(i));

                        GoldBeanList.GoldbeanBean bean = new GoldBeanList.GoldbeanBean();
                        bean.parse(array.optJSONObject(i).optJSONObject("goldbean"));
                        goldBean.setGoldbean(bean);

                        goldBeanList.add(goldBean);
                    }

                    // setNewData replaces the adapter's contents with the collected list, and
                    // loadMoreComplete ends any loading state.
                    adapter.setNewData(goldBeanList);
                    adapter.loadMoreComplete();


                }


            }

            @Override
            public void onError() {
                // Puts the adapter into its failed-load state and tells the user the network
                // request failed.
                adapter.loadMoreFail();
                Toast.makeText(MyWalletActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();

            }

            @Override
            public void onReLogin() {
                // The server rejected the session, so the user is told to sign in again and the
                // login screen is opened on top of this one.
                Toast.makeText(MyWalletActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                Intent askLoginIntent = new Intent(MyWalletActivity.this, LoginActivity.class);
                startActivity(askLoginIntent);
            }
        });

    }


    /**
     * One handler serves all five clickable views and branches on the clicked id.
     */
    @OnClick({R.id.mywallet_iv_back, R.id.mtwallet_recharge, R.id.mywallet_getmoney, R.id.mywallet_goldrule, R.id.mywallet_rule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.mywallet_iv_back:
                finish();
                break;
            case R.id.mtwallet_recharge:
                Intent intent = new Intent(this, RechargeActivity.class);
                startActivity(intent);
                break;
            case R.id.mywallet_goldrule:
                Intent goldruleIntent = new Intent(this, GoldRuleActivity.class);
                startActivity(goldruleIntent);
                break;
            case R.id.mywallet_rule:
                // Shows the withdrawal rules in a one-button dialog. The button's listener does
                // nothing itself.
                EasyAlertDialogHelper.showOneButtonDiolag(this, "提现规则", "1.转出方法：通过[我的钱包]>[申请提现]>输入转出金额>点击[转出]即可；\n" +
                                "2.元宝满2000后支持提现，提现金额最少为100元宝；\n" +
                                "3.每日提现金额无上限；\n" +
                                "4.新注册用户24小时后方可使用提现功能；\n" +
                                "5.目前仅支持转出到微信零钱，提现后1-3个工作日到账。\n\n" +
                                "解释权归世界萌宠平台所有\n",
                        "我知道了", true, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {

                            }
                        });
                break;
            case R.id.mywallet_getmoney:

                Intent getCashIntent = new Intent(this, GetCashActivity.class);
                // Passes the cash balance under "rmb", so the withdraw screen can work with the
                // amount shown here.
                getCashIntent.putExtra("rmb", rmb);
                startActivity(getCashIntent);
                break;


        }
    }
}
