/*
 * Withdraws money from the wallet balance that the caller passes in. onCreate reads the balance
 * from the "rmb" extra and shows it. A click then does one of three things: withdraw the whole
 * balance, withdraw a typed amount after checking that it parses and is no larger than the
 * balance, or show a dialog with the withdrawal rules. Both kinds of withdrawal go through
 * RequestManager.getCash and show the server's "msg" value in a toast, with "0" treated as
 * success.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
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

import org.json.JSONObject;

public class GetCashActivity extends BaseActivity {

    @BindView(R.id.getcash_iv_back)
    ImageView getcashIvBack;
    @BindView(R.id.getcash_getcash)
    TextView getcashGetcash;
    @BindView(R.id.getcash_getcashrule)
    TextView getcashGetcashrule;
    @BindView(R.id.getcash_allcashnum)
    TextView getcashAllcashnum;
    @BindView(R.id.getcash_getcashnum)
    EditText getcashGetcashnum;
    @BindView(R.id.getcash_getallcash)
    TextView getcashGetallcash;
    /**
     * Balance from the launching Intent, 0.0 when the extra is absent; it is both the value shown
     * and the upper limit for a typed amount.
     */
    private double rmb;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_get_cash);
        ButterKnife.bind(this);
        rmb=getIntent().getDoubleExtra("rmb",0.00);
        // Plain double concatenation, so 12.5 shows as "￥12.5" and 0 as "￥0.0", with no fixed two
        // decimals.
        getcashAllcashnum.setText("￥"+rmb);
    }

    @OnClick({R.id.getcash_iv_back, R.id.getcash_getallcash, R.id.getcash_getcash, R.id.getcash_getcashrule})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.getcash_iv_back:
                finish();
                break;
            case R.id.getcash_getallcash:
                // Sends the full balance with no local check, so a balance of 0.0 is sent as it
                // is.
                RequestManager.getInstance(getApplicationContext()).getCash(rmb, new RequestCallBack<JSONObject>() {
                    @Override
                    public void onResult(JSONObject response) {
                        if (response != null) {
                            String msg = response.optString("msg");
                            if (msg.equals("0"))
                                Toast.makeText(GetCashActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                            else
                                Toast.makeText(GetCashActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError() {
                        Toast.makeText(GetCashActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin() {
                        Toast.makeText(GetCashActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(GetCashActivity.this, LoginActivity.class);
                        startActivity(askLoginIntent);
                    }
                });
                break;
            case R.id.getcash_getcash:
                final String cashnumstr=getcashGetcashnum.getText().toString();
                // Rejects empty input, the literal text "null" and input that is no number.
                if (!cashnumstr.equals("")&&!cashnumstr.equals("null")) {
                    double cashnum;
                    try {
                        // Double.valueOf accepts forms such as "12.5" or "1e2", while "abc" throws
                        // and ends up in the catch block.
                        cashnum = Double.valueOf(cashnumstr);
                    } catch (NumberFormatException e) {
                        Toast.makeText(this,"请输入提现金额",Toast.LENGTH_SHORT).show();
                        // This break leaves the whole switch, so nothing is sent for input that
                        // does not parse.
                        break;
                    }
                    // Example: with rmb at 50.0, typing "60" shows the over-limit toast, while
                    // "50" is sent because an equal amount passes the check.
                    if (cashnum>rmb)
                        Toast.makeText(this,"提现金额超出可提资金",Toast.LENGTH_SHORT).show();
                    else {
                        RequestManager.getInstance(getApplicationContext()).getCash(cashnum, new RequestCallBack<JSONObject>() {
                            @Override
                            public void onResult(JSONObject response) {
                                if (response != null) {
                                    String msg = response.optString("msg");
                                    if (msg.equals("0"))
                                        Toast.makeText(GetCashActivity.this, "提现成功", Toast.LENGTH_SHORT).show();
                                    else
                                        Toast.makeText(GetCashActivity.this, msg, Toast.LENGTH_SHORT).show();
                                }
                            }

                            @Override
                            public void onError() {
                                Toast.makeText(GetCashActivity.this, "网络请求失败", Toast.LENGTH_SHORT).show();
                            }

                            @Override
                            public void onReLogin() {
                                Toast.makeText(GetCashActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                                Intent askLoginIntent = new Intent(GetCashActivity.this, LoginActivity.class);
                                startActivity(askLoginIntent);
                            }
                        });
                    }
                }
                else
                    Toast.makeText(this,"请输入提现金额",Toast.LENGTH_SHORT).show();

                break;
            case R.id.getcash_getcashrule:
                // A fixed one-button dialog that lists the rules; the listener passed for the
                // button does nothing of its own.
                EasyAlertDialogHelper.showOneButtonDiolag(this,"提现规则","1.转出方法：通过[我的钱包]>[申请提现]>输入转出金额>点击[转出]即可；\n"
                        +"2.元宝满2000后支持提现，提现金额最少为100元宝；\n"
                        +"3.每日提现金额无上限；\n"
                        +"4.新注册用户24小时后方可使用提现功能；\n"
                        +"5.目前仅支持转出到微信零钱，提现后1-3个工作日到账。\n"
                        +"\n解释权归示例平台所有\n","我知道了",true,new View.OnClickListener(){
                    @Override
                    public void onClick(View v) {

                    }
                });
                break;
        }
    }
}
