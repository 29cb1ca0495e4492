/*
 * Shows the account's gold bean balance and the list of recharge options. onCreate sets up a
 * vertical RecyclerView with a RechargeAdapter over a shared list, then requests the options from
 * RequestManager. A success reply fills that list and hands it to the adapter, and every non-null
 * reply also writes the balance. Tapping an item's amount only shows a notice that recharging is
 * not open. The help link shows a one-button dialog, and the chat link opens a one-to-one NimUIKit
 * session with a fixed account.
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
import com.netease.nim.uikit.NimUIKit;
import com.netease.nim.uikit.common.ui.dialog.EasyAlertDialogHelper;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.adapter.RechargeAdapter;
import com.lantanor.pet.model.RechargeList;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值页面
 */
public class RechargeActivity extends BaseActivity {
    @BindView(R.id.recharge_iv_back)
    ImageView rechargeIvBack;
    @BindView(R.id.recharge_havenum)
    TextView rechargeHavenum;
    @BindView(R.id.recharge_help)
    TextView rechargeHelp;
    @BindView(R.id.recharge_chat)
    TextView rechargeChat;
    @BindView(R.id.recharge_recy)
    RecyclerView rechargeRecy;
    /**
     * Owned by this activity and given to the adapter both when it is built and again in
     * setNewData; parsed items are appended to it.
     */
    private List<RechargeList> rechargeList = new ArrayList<>();
    private RechargeAdapter rechargeAdapter;
    /**
     * Balance from the last reply, or 0 when the reply lacks the goldbean field.
     */
    private int goldnum;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        ButterKnife.bind(this);
        // The RecyclerView's own size does not depend on how many items it holds, so adapter
        // changes need no relayout of the view itself.
        rechargeRecy.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this,LinearLayoutManager.VERTICAL,false);
        rechargeRecy.setLayoutManager(linearLayoutManager);
        // The adapter must exist before getRechargeList runs, because that request's callback
        // calls setNewData on it.
        initRechargeAdapter();
        getRechargeList();
    }
    private void initRechargeAdapter(){
        rechargeAdapter  = new RechargeAdapter(rechargeList);
        // Makes rows animate in as they first appear.
        rechargeAdapter.openLoadAnimation();

        rechargeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the amount child view is handled; clicks on other child views have no
                // effect.
                switch (view.getId()) {
                    case R.id.item_recharge_money:
                        Toast.makeText(RechargeActivity.this,"暂未开通充值功能",Toast.LENGTH_SHORT).show();
                        break;
                }
            }
        });
        rechargeRecy.setAdapter(rechargeAdapter);
    }
    private void getRechargeList(){
        RequestManager.getInstance(getApplicationContext()).getRechargeList(new RequestCallBack<JSONObject>() {
            @Override
            public void onResult(JSONObject response) {
                if(response!=null){
                    String msg = response.optString("msg");
                    // The balance is shown before msg is checked, so an error reply still updates
                    // it, to 0 if goldbean is missing.
                    goldnum = response.optInt("goldbean",0);
                    // Concatenating with an empty string passes text to setText; a bare int would
                    // be taken as a string resource id.
                    rechargeHavenum.setText(goldnum+"");
                    if(msg.equals("0")){
                        JSONArray array = response.optJSONArray("list");
                        // Each element is parsed into its own RechargeList and appended in the
                        // order the server sent it.
                        for (int i = 0; i<array.length();i++){
                            RechargeList recharge = new RechargeList();
                            recharge.parse(array.optJSONObject(i));
                            rechargeList.add(recharge);
                        }
                        // Passing the same list the adapter already holds makes it redraw with the
                        // appended items.
                        rechargeAdapter.setNewData(rechargeList);
                    }else{
                        Toast.makeText(RechargeActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }

            }

            @Override
            public void onError() {
                Toast.makeText(RechargeActivity.this,"网络请求失败",Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onReLogin() {
             Toast.makeText(RechargeActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
             Intent askLoginIntent = new Intent(RechargeActivity.this, LoginActivity.class);
             // Opens login while leaving this screen open.
             startActivity(askLoginIntent);
            }
        });
    }
    @OnClick({R.id.recharge_iv_back, R.id.recharge_help, R.id.recharge_chat})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.recharge_iv_back:
                finish();
                break;
            case R.id.recharge_help:
                EasyAlertDialogHelper.showOneButtonDiolag(this, "充值帮助","1.充值方法：通过[我的钱包]>[充值]>选择充值金额，点击[下一步]，选择支付方式，确认支付后即可充值成功；\n" +
                        "2.如遇到提示支付失败或支付未到账情况，请联系客服。\n\n解释权归世界萌宠平台所有。\n", "我知道了", true, new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                    }
                });
                break;
            case R.id.recharge_chat:
                // Starts a one-to-one chat with this fixed account id.
                NimUIKit.startP2PSession(this, "13000000000");
                break;
        }
    }
}
