/*
 * Shows the user's profile card, counts and a menu of account screens, or a login prompt when the
 * stored login flag is not 1. Each resume or pull-to-refresh calls getMyInfo. When logged in, it
 * fetches the profile, copies it into fields, merges the certification fields into the stored User
 * JSON, and then initData draws the views from those fields. initUI must run first because the
 * callbacks and initData use the views it looks up. Tapping the avatar opens a single-image picker
 * with request code 4, and onActivityResult passes the chosen file to submitUserAvater for upload.
 */
package com.lantanor.pet.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bilibili.boxing.Boxing;
import com.bilibili.boxing.model.config.BoxingConfig;
import com.bilibili.boxing_impl.ui.BoxingActivity;
import com.bumptech.glide.Glide;
import com.google.gson.Gson;
import com.shizhefei.fragment.LazyFragment;
import com.dalmevan.UserListActivity;
import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.model.BaseMedia;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.GoodsListActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MyEventActivity;
import com.lantanor.pet.activity.MyWalletActivity;
import com.lantanor.pet.activity.NotifyActivity;
import com.lantanor.pet.activity.PersonalActivity;
import com.lantanor.pet.activity.SettingActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;

import jp.wasabeef.glide.transformations.CropCircleTransformation;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The fragment is its own click and refresh listener, so one onClick switch on view id handles
 * every wired view, and onRefresh re-runs the fetch.
 */
public class MeFragment extends LazyFragment implements View.OnClickListener,SwipeRefreshLayout.OnRefreshListener {

	private SwipeRefreshLayout meSwipe;
	private ImageView meNotify,meAvater,meSetting,meNotifyRedPoint,meUserAuthSign;
	private TextView meUserNickname,meUserCity,meUserAuth,meUserFollow,meUserBefollow;
	private LinearLayout meUserinfo,meMydynamic,meGoods,meCollect,meActivity,meWallet,meFollow,meBefollow,meFriend;
	private CircleImageView meAvaterNoLogin;
	/**
	 * Copied from the last successful profile response. follow, befollow and friend decide in
	 * onClick whether a list opens or a toast shows, unread drives the red dot, and isPass chooses
	 * the certification text.
	 */
	private int follow, befollow,friend,unread,isPass;
	/**
	 * Profile strings from the last response. renZheng and recommend are also sent to the settings
	 * screen, so they are null there until a fetch succeeds.
	 */
	private String face,userName,city,renZheng,recommend;
	/**
	 * Picked avatar file, set in onActivityResult and read by submitUserAvater.
	 */
	private File img;
	private TextView meTvFollow,meTvBefollow,meTvFriend;
	/**
	 * Set only during a successful avatar upload; getMyInfo uses a local variable of the same name
	 * instead.
	 */
	private User user;
	/**
	 * Re-read from shared preferences before each gated action, so a login or logout made
	 * elsewhere takes effect on the next tap.
	 */
	private int IsLogin;

	@Override
	protected void onCreateViewLazy(Bundle savedInstanceState) {
		super.onCreateViewLazy(savedInstanceState);
		setContentView(R.layout.fragment_me);
		initUI();
	}

	@Override
	protected void onResumeLazy() {
		super.onResumeLazy();
		getMyInfo();
	}

	//获取我的个人信息
	private void getMyInfo() {
		IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
		if(IsLogin==1) {
			RequestManager manager = RequestManager.getInstance(this.getApplicationContext());
			manager.myInfo(new RequestCallBack<JSONObject>() {
				@Override
				public void onResult(JSONObject response) {
					meSwipe.setRefreshing(false);
					if (response != null) {
						String msg = response.optString("msg");
						// A msg of "0" marks success. Any other value is shown as a toast, and the
						// previous fields and views stay as they were.
						if (msg.equals("0")) {
							follow = response.optInt("myFriend");
							befollow = response.optInt("friendMe");
							friend = response.optInt("friend");
							face = response.optString("face");
							userName = response.optString("userName");
							city = response.optString("city");
							renZheng = response.optString("renZheng");
							// read and isPass default to 0 when absent, which hides the red dot
							// and selects the uncertified text in initData.
							unread = response.optInt("read", 0);
							recommend = response.optString("recommend");
							isPass = response.optInt("isPass", 0);

							//更新本地存储数据
							User user = DataManager.getInstance().getUser(getApplicationContext());
							user.setRenZheng(renZheng);
							user.setIsPass(isPass);
							user.setRecommend(recommend);
							Gson gson = new Gson();
							String myInfo = gson.toJson(user);
							SharedPreferenceUtil.setSharedStringData(getActivity(), "sp_user_info", myInfo);

							initData();
						} else {
							Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
						}
					}
				}

				@Override
				public void onError() {
					meSwipe.setRefreshing(false);
					Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				}

				@Override
				public void onReLogin() {
					meSwipe.setRefreshing(false);
					Toast.makeText(getActivity(), "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
					Intent askLogin = new Intent(getActivity(), LoginActivity.class);
					startActivity(askLogin);
				}
			});
		}else{
			meSwipe.setRefreshing(false);
			initData();
		}
	}


    //初始化主界面UI控件
	private void initUI() {
        //个人信息部分
		meSwipe= (SwipeRefreshLayout) findViewById(R.id.me_swipe);
		// The pull gesture is handled by this fragment's onRefresh.
		meSwipe.setOnRefreshListener(this);
		meSwipe.setColorSchemeColors(Color.rgb(47, 223, 189));

        meNotify=(ImageView)findViewById(R.id.me_notify);
        meNotify.setOnClickListener(this);
        // The red dot has no click listener; initData only changes its visibility.
        meNotifyRedPoint=(ImageView)findViewById(R.id.me_notify_redpoint);

		meSetting=(ImageView)findViewById(R.id.me_setting);
		meSetting.setOnClickListener(this);

		meAvater=(ImageView) findViewById(R.id.me_avater);
		meAvater.setOnClickListener(this);

		// Two avatar views share one slot. initData shows one of them depending on the login flag,
		// and each goes to a different onClick branch.
		meAvaterNoLogin=(CircleImageView) findViewById(R.id.me_avater_nologin);
		meAvaterNoLogin.setOnClickListener(this);

		meUserNickname=(TextView)findViewById(R.id.me_user_nickname);

		meUserAuthSign=(ImageView)findViewById(R.id.me_user_authsign);

		meUserCity=(TextView)findViewById(R.id.me_user_city);

		meUserFollow=(TextView)findViewById(R.id.me_user_follow);
		meUserFollow.setOnClickListener(this);

		meUserBefollow=(TextView)findViewById(R.id.me_user_befollow);
		meUserBefollow.setOnClickListener(this);

		meUserAuth=(TextView)findViewById(R.id.me_user_auth);

		//用户资料区域
		meUserinfo=(LinearLayout)findViewById(R.id.me_userinfo);

		//我的动态
		meMydynamic=(LinearLayout)findViewById(R.id.me_mydynamic);
		meMydynamic.setOnClickListener(this);

		//我的物品
		meGoods=(LinearLayout)findViewById(R.id.me_goods);
		meGoods.setOnClickListener(this);

		//我的收藏
		meCollect=(LinearLayout)findViewById(R.id.me_collect);
		meCollect.setOnClickListener(this);

		//我的活动
		meActivity=(LinearLayout)findViewById(R.id.me_activity);
		meActivity.setOnClickListener(this);

		//我的钱包
		meWallet=(LinearLayout)findViewById(R.id.me_wallet);
		meWallet.setOnClickListener(this);


		//关注
		meFollow=(LinearLayout)findViewById(R.id.me_follow);
		meFollow.setOnClickListener(this);

		//被关注
		meBefollow=(LinearLayout)findViewById(R.id.me_befollow);
		meBefollow.setOnClickListener(this);

		//好友
		meFriend=(LinearLayout)findViewById(R.id.me_friend);
		meFriend.setOnClickListener(this);

		// Row labels that initData fills with the counts in parentheses, or plain titles when
		// logged out.
		meTvFollow=(TextView)findViewById(R.id.me_tv_follow);
		meTvBefollow=(TextView)findViewById(R.id.me_tv_befollow);
		meTvFriend=(TextView)findViewById(R.id.me_tv_friend);
	}

	/**
	 * Reads the login flag again instead of using IsLogin, so it reflects the stored state at the
	 * moment it is called.
	 */
	private void initData(){

		int userLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
		if(userLogin==1) {
			meAvaterNoLogin.setVisibility(View.GONE);
			meAvater.setVisibility(View.VISIBLE);
			// Loads the face URL cropped to a circle, with the default pet avatar shown as a
			// placeholder while the image loads.
			Glide.with(getApplicationContext()).load(face).dontAnimate().bitmapTransform(new CropCircleTransformation(getApplicationContext())).placeholder(R.drawable.pet_avater).into(meAvater);
			meUserNickname.setText(userName);

			// The server may send an empty string or the literal text null. In those cases the
			// city label is left as it was.
			if (city != null && !city.equals("") && !city.equals("null")) {
				meUserCity.setText("城市：" + city);
			}

			// Order matters: isPass is checked first, so 0 and 2 hide the badge even if renZheng
			// has text. Only another isPass value with a real renZheng shows that text and the
			// badge. Example: isPass 1 with renZheng empty falls to the uncertified text.
			if (isPass == 0) {
				meUserAuth.setText("萌宠认证：未认证");
				meUserAuthSign.setVisibility(View.GONE);
			} else if (isPass == 2) {
				meUserAuth.setText("萌宠认证：待审核");
				meUserAuthSign.setVisibility(View.GONE);
			} else if (renZheng==null || renZheng.equals("") || renZheng.equals("null")) {
				meUserAuth.setText("萌宠认证：未认证");
				meUserAuthSign.setVisibility(View.GONE);
			}else{
				meUserAuth.setText("萌宠认证：" + renZheng);
				meUserAuthSign.setVisibility(View.VISIBLE);
			}

			// Any nonzero unread count shows the dot; the number itself is not displayed.
			if (unread == 0) {
				meNotifyRedPoint.setVisibility(View.GONE);
			} else {
				meNotifyRedPoint.setVisibility(View.VISIBLE);
			}

			// Follow and fan counts appear in both the header line and the row labels; the friend
			// count appears only in its row.
			meUserFollow.setText("关注"+follow+"人");
			meUserBefollow.setText("萌粉"+befollow+"人");

			meTvFollow.setText("关注（"+follow+"）");
			meTvBefollow.setText("萌粉（"+befollow+"）");
			meTvFriend.setText("好友（"+friend+"）");

		}else{
			// Resets every label to fixed text and zero counts, so values from an earlier session
			// are not shown.
			meAvaterNoLogin.setVisibility(View.VISIBLE);
            meAvater.setVisibility(View.GONE);
			meUserNickname.setText("点击头像登录");
			meUserCity.setText("城市：未知");
			meUserAuth.setText("萌宠认证：未认证");
			meUserAuthSign.setVisibility(View.GONE);
			meNotifyRedPoint.setVisibility(View.GONE);

			meUserFollow.setText("关注0人");
			meUserBefollow.setText("萌粉0人");

			meTvFollow.setText("关注");
			meTvBefollow.setText("萌粉");
			meTvFriend.setText("好友");
		}
	}


	//处理图片回传结果信息
	@Override  
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		//requestCode标示请求的标示 resultCode表示有数据
		if (requestCode == 4) {
			if (resultCode == Activity.RESULT_OK) {  
			    ArrayList<BaseMedia> medias = Boxing.getResult(data);
			    // Only the first selected item is used, matching the picker's single-image mode.
			    img=new File(medias.get(0).getPath()); 
			    submitUserAvater();//提交新头像
			}
        }
	} 
	
	
	
	/**
     * @Description 开始请求上传用户头像 
     */
	private void submitUserAvater() {
		RequestManager manager = RequestManager.getInstance(this.getApplicationContext());
		manager.updateUserFace(img, new RequestCallBack<String>() {
			@Override
			public void onResult(String response) {
				if(response!=null){
				  try {
	                   JSONObject result = new JSONObject(response);
	          	       String msg=result.optString("msg");
	          	       if(msg.equals("0")){
	          	    	  // This local face hides the field, so the field keeps the old URL until
	          	    	  // the next getMyInfo, while the stored User gets the new one.
	          	    	  String face=result.optString("face");
	          	    	  Glide.with(getActivity()).load(face).bitmapTransform(new CropCircleTransformation(getApplicationContext())).dontAnimate().placeholder(R.drawable.pet_avater).into(meAvater);
	          	    	  Toast.makeText(getActivity(), "更新头像图片", Toast.LENGTH_SHORT).show();
	          	    	  
	          	    	  //更新本地存储数据
						  user= DataManager.getInstance().getUser(getActivity());
	                      user.setFace(face);
	          	          Gson gson = new Gson();
	          	          String myInfo = gson.toJson(user); 
	          	          SharedPreferenceUtil.setSharedStringData(getActivity(), "sp_user_info", myInfo);
	          	          
	          	       }else{
	          	    	  Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT).show();
	          	       }
	              } catch (JSONException e) {
	                  e.printStackTrace();
	              } 
				}
			}
			
			@Override
			public void onReLogin() {
				Toast.makeText(getActivity(), "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
				Intent askLogin = new Intent(getActivity(), LoginActivity.class);
				startActivity(askLogin);
			}
			
			@Override
			public void onError() {
				Toast.makeText(getActivity(), "网络请求失败", Toast.LENGTH_SHORT).show();
				
			}
		});
	
	}
	
	
	@Override
	public void onClick(View v) {
		// Each view given this listener in initUI is handled by a case here.
		switch (v.getId()) {
		case R.id.me_notify://点击消息通知
			Intent notifyIntent=new Intent(getActivity(), NotifyActivity.class);
			startActivity(notifyIntent);
			break;
		case R.id.me_setting://点击系统设置
			Intent settingIntent=new Intent(getActivity(), SettingActivity.class);
			// Passes the raw fields, so before any successful fetch the strings are null and
			// isPass is 0.
			settingIntent.putExtra("renZheng",renZheng);
			settingIntent.putExtra("recommend",recommend);//萌宠推荐
			settingIntent.putExtra("isPass",isPass);//认证信息
			startActivity(settingIntent);
			break;
		case R.id.me_avater://点击头像图片
			// Single-image picker with a camera entry. Starting it from the fragment with code 4
			// sends the result to onActivityResult above.
			BoxingConfig singleImgConfig = new BoxingConfig(BoxingConfig.Mode.SINGLE_IMG)
	                .needCamera(R.drawable.ic_boxing_camera_white);
	        Boxing.of(singleImgConfig).withIntent(getActivity(), BoxingActivity.class).start(MeFragment.this, 4);
			break;
		case R.id.me_avater_nologin://点击头像登录
			Intent askLogin = new Intent(getActivity(), LoginActivity.class);
			startActivity(askLogin);
			break;
		case R.id.me_user_follow://点击关注用户
			// Login is required. A zero follow count shows a toast instead of opening the list,
			// and the list screen is told what to load through the loadInfo key.
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				if (follow == 0) {
					Toast.makeText(getActivity(), "您没有关注过其他用户", Toast.LENGTH_SHORT).show();
				} else {
					Intent personListIntent1 = new Intent(getActivity(), UserListActivity.class);
					personListIntent1.putExtra("loadInfo", "follow");
					startActivity(personListIntent1);
				}
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_user_befollow://点击被关注用户
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				if (befollow == 0) {
					Toast.makeText(getActivity(), "还没有用户关注过您", Toast.LENGTH_SHORT).show();
				} else {
					Intent personListIntent2 = new Intent(getActivity(), UserListActivity.class);
					personListIntent2.putExtra("loadInfo", "befollow");
					startActivity(personListIntent2);
				}
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_mydynamic://点击我的动态
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				Intent myDynamicIntent = new Intent(getActivity(), PersonalActivity.class);
				// Opens the personal page for the stored user id, with isMe set to 1 and empty
				// name and face extras.
				myDynamicIntent.putExtra("userId", SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_id"));
				myDynamicIntent.putExtra("userName", "");
				myDynamicIntent.putExtra("face", "");
				myDynamicIntent.putExtra("isMe", 1);
				startActivity(myDynamicIntent);
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_goods://点击我的物品
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				Intent goodsListIntent1 = new Intent(getActivity(), GoodsListActivity.class);
				goodsListIntent1.putExtra("loadInfo", "myGoods");
				startActivity(goodsListIntent1);
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_collect://点击我的收藏
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				Intent goodsListIntent2 = new Intent(getActivity(), GoodsListActivity.class);
				goodsListIntent2.putExtra("loadInfo", "myCollectGoods");
				startActivity(goodsListIntent2);
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_activity://点击我的活动
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				Intent myEventIntent= new Intent(getActivity(), MyEventActivity.class);
				startActivity(myEventIntent);
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.me_wallet://点击我的钱包
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				Intent myWalletIntent= new Intent(getActivity(), MyWalletActivity.class);
				startActivity(myWalletIntent);
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
			break;
        // Same behaviour as the me_user_follow case.
        case R.id.me_follow:
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				if (follow == 0) {
					Toast.makeText(getActivity(), "您没有关注过其他用户", Toast.LENGTH_SHORT).show();
				} else {
					Intent personListIntent1 = new Intent(getActivity(), UserListActivity.class);
					personListIntent1.putExtra("loadInfo", "follow");
					startActivity(personListIntent1);
				}
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
            break;
        // Same behaviour as the me_user_befollow case.
        case R.id.me_befollow:
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				if (befollow == 0) {
					Toast.makeText(getActivity(), "还没有用户关注过您", Toast.LENGTH_SHORT).show();
				} else {
					Intent personListIntent2 = new Intent(getActivity(), UserListActivity.class);
					personListIntent2.putExtra("loadInfo", "befollow");
					startActivity(personListIntent2);
				}
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
            break;
        case R.id.me_friend:
			IsLogin= SharedPreferenceUtil.getSharedIntData(getActivity(), "sp_user_logined");
			if(IsLogin==1) {
				// A friend count of zero shows a hint about mutual follows instead of the list.
				if(friend == 0){
					Toast.makeText(getActivity(), "您当前没有好友，与其他用户互相关注即可成为好友", Toast.LENGTH_SHORT).show();
				}else{
					Intent personListIntent3 = new Intent(getActivity(), UserListActivity.class);
					personListIntent3.putExtra("loadInfo", "friend");
					startActivity(personListIntent3);
				}
			}else{
				Toast.makeText(getActivity(),"仅登录用户可使用此功能，请点击头像进行登录",Toast.LENGTH_SHORT).show();
			}
            break;
		}
	}

	@Override
	public void onRefresh() {
		getMyInfo();
	}
}
