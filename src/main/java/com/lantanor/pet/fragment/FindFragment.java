/*
 * Discovery tab with five tappable entries, each opening its own screen. The coin entry first asks
 * the server for current coin-earning info and picks the screen from the reply. The pedigree entry
 * checks a login flag cached from shared preferences. That flag is read when the view is lazily
 * created and again on every lazy resume, so a login finished on another screen is seen when the
 * user returns here.
 */
package com.lantanor.pet.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.shizhefei.fragment.LazyFragment;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.BloodActivity;
import com.lantanor.pet.activity.GetCoinActivity;
import com.lantanor.pet.activity.GetCoinListActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MapActivity;
import com.lantanor.pet.activity.NearEventActivity;
import com.lantanor.pet.activity.PetMallActivity;

import org.json.JSONObject;

/**
 * 发现页Fragment，内有商城、活动、赚币、血统查询和地图五个入口
 */
public class FindFragment extends LazyFragment implements View.OnClickListener
{
    private LinearLayout findShop;
    private LinearLayout findActivity;
    private LinearLayout findGetCoin;
    private LinearLayout findBlood;
    private LinearLayout findMap;
    /**
     * Only the exact value 1 counts as logged in at the find_blood check; every other value sends
     * the user to login.
     */
    private int IsLogin;

    @Override
    protected void onCreateViewLazy(Bundle savedInstanceState)
    {
        super.onCreateViewLazy(savedInstanceState);
        setContentView(R.layout.fragment_find);
        initUI();
        // Read after initUI so the flag is set before any click can reach onClick.
        IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
    }
    /**
     * 初始化界面ui控件
     */
    private void initUI()
    {
        findShop = (LinearLayout) findViewById(R.id.find_shop);
        findActivity = (LinearLayout) findViewById(R.id.find_activity);
        findGetCoin = (LinearLayout) findViewById(R.id.find_getcoin);
        findBlood = (LinearLayout) findViewById(R.id.find_blood);
        findMap = (LinearLayout)findViewById(R.id.find_map);

        // All five entries share this fragment as listener; onClick tells them apart by view id.
        findShop.setOnClickListener(this);
        findActivity.setOnClickListener(this);
        findGetCoin.setOnClickListener(this);
        findBlood.setOnClickListener(this);
        findMap.setOnClickListener(this);

    }

    @Override
    protected void onResumeLazy()
    {
        super.onResumeLazy();
        // Re-read here because the user may have logged in via LoginActivity, started from this
        // fragment, and then come back.
        IsLogin = SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.find_shop:
                Intent petMallIntent = new Intent(getActivity(), PetMallActivity.class);
                startActivity(petMallIntent);
                break;
            case R.id.find_map:
                Intent mapIntent = new Intent(getActivity(), MapActivity.class);
                startActivity(mapIntent);
                break;
            case R.id.find_activity:
                Intent neareventIntent = new Intent(getActivity(), NearEventActivity.class);
                startActivity(neareventIntent);
                break;
            case R.id.find_getcoin:
                // Nothing opens until the server replies; the callback alone decides the
                // destination.
                RequestManager.getInstance(getApplicationContext()).nowGetCoinInfo(new RequestCallBack<JSONObject>()
                {
                    @Override
                    public void onResult(JSONObject response)
                    {
                        // A null response is silently ignored: no toast and no navigation.
                        if (response!=null)
                        {
                            String msg = response.optString("msg");
                            // A msg of "0" opens the live coin screen with isRunning set to 1. Any
                            // other text, such as a server notice, is toasted and the coin list
                            // opens instead. A missing msg gives "" from optString, so it also
                            // takes the list path, with an empty toast.
                            if (msg.equals("0"))
                            {
                                Intent getCoinIntent = new Intent(getActivity(), GetCoinActivity.class);
                                getCoinIntent.putExtra("isRunning",1);
                                startActivity(getCoinIntent);
                            }else
                            {
                                Toast.makeText(getActivity(),msg,Toast.LENGTH_SHORT).show();
                                Intent getCoinListIntent = new Intent(getActivity(), GetCoinListActivity.class);
                                startActivity(getCoinListIntent);
                            }
                        }
                    }

                    @Override
                    public void onError()
                    {
                        Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onReLogin()
                    {
                        // The server flagged the session, so the user is sent to log in again
                        // instead of to a coin screen.
                        Toast.makeText(getActivity(), "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
                        Intent askLoginIntent = new Intent(getActivity(), LoginActivity.class);
                        getActivity().startActivity(askLoginIntent);
                    }
                });
                break;
            case R.id.find_blood:
                // Uses the cached flag rather than a server call, so it reflects the last create
                // or resume read.
                if (IsLogin == 1)
                {
                    Intent bloodIntent = new Intent(getActivity(), BloodActivity.class);
                    startActivity(bloodIntent);
                }else
                {
                    Toast.makeText(getActivity(), "血统查询详情及录入需用户登录", Toast.LENGTH_SHORT).show();
                    Intent askLoginIntent = new Intent(getActivity(),LoginActivity.class);
                    startActivity(askLoginIntent);
                }
                break;

        }
    }
}
