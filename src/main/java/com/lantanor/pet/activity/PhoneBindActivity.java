/*
 * Lets the user bind a phone number to the account: onCreate reads the stored User and, if it
 * already holds a phone, marks the screen bound and hides the password row, otherwise marks it
 * unbound. Tapping the code button checks the typed number, locks that button for about a minute
 * and asks RequestManager to send a code. Tapping bind checks the number and the code, and for an
 * unbound account also the password, before calling updateUserPhone. A reply whose msg is "0"
 * counts as success and any other msg is shown as a toast; a successful bind sends the user to
 * LoginActivity and closes this screen.
 */
package com.lantanor.pet.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lantanor.networkrequest.manager.RequestManager;
import com.lantanor.networkrequest.request.RequestCallBack;
import com.lantanor.pet.R;
import com.lantanor.pet.activity.base.BaseActivity;
import com.lantanor.pet.manager.DataManager;
import com.lantanor.pet.model.User;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

public class PhoneBindActivity extends BaseActivity {


	@BindView(R.id.phonebind_iv_back)
	ImageView phonebindIvBack;
	@BindView(R.id.image_phone_bind)
	ImageView imagePhoneBind;
	@BindView(R.id.phone_bind_bind_state)
	TextView phoneBindBindState;
	@BindView(R.id.phone_bind_phone_show)
	TextView phoneBindPhoneShow;
	@BindView(R.id.phone_bind_phone)
	EditText phoneBindPhone;
	@BindView(R.id.phone_bind_btn_code)
	Button phoneBindBtnCode;
	@BindView(R.id.phone_bind_code)
	EditText phoneBindCode;
	@BindView(R.id.phone_bind_password)
	EditText phoneBindPassword;
	@BindView(R.id.phone_bind_password_layout)
	LinearLayout phoneBindPasswordLayout;
	@BindView(R.id.phone_bind_first_view)
	View phoneBindFirstView;
	@BindView(R.id.phone_bind_first_note)
	TextView phoneBindFirstNote;
	@BindView(R.id.phone_bind_bind)
	TextView phoneBindBind;
	/**
	 * Loaded once in onCreate and read again on bind to decide whether the password must be
	 * checked.
	 */
	private User user;
	/**
	 * Accepts exactly 11 digits: a leading 1, then a second-and-third digit pair from the listed
	 * ranges (38 passes, 12 fails), then any 8 digits.
	 */
	private String ALL_PHONE_NUMBER = "^1(3[0-9]|4[579]|5[0-35-9]|6[2567]|7[0135678]|8[0-9]|9[0-35-9])\\d{8}$";
	/**
	 * Six to fifteen ASCII letters or digits: abc1234 passes, while five characters or any symbol
	 * fails.
	 */
	private String ALL_PWD = "^[0-9A-Za-z]{6,15}$";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_phone_bind);
		ButterKnife.bind(this);
		user = DataManager.getInstance().getUser(this);
		// A phone counts as bound unless it is null, empty or the literal text null; the bind
		// branch tests the same three cases.
		if (user.getPhone() != null && !user.getPhone().equals("") && !user.getPhone().equals("null")) {
			imagePhoneBind.setSelected(true);
			phoneBindBindState.setText("已绑定");
			phoneBindPhoneShow.setText(user.getPhone());
			phoneBindPassword.setVisibility(View.GONE);
			// The hidden password field is set to 0, so updateUserPhone receives that value for an
			// account that already has a phone.
			phoneBindPassword.setText("0");
			phoneBindFirstNote.setVisibility(View.GONE);
			phoneBindPasswordLayout.setVisibility(View.GONE);
			phoneBindFirstView.setVisibility(View.GONE);
		} else {
			imagePhoneBind.setSelected(false);
			phoneBindBindState.setText("未绑定");
		}


	}

	/**
	 * 验证手机号格式
	 */
	public boolean isMobileNO(String mobiles) {

		Pattern p = Pattern.compile(ALL_PHONE_NUMBER);
		Matcher m = p.matcher(mobiles);

		// matches() requires the whole string to fit, so surrounding spaces or a country prefix
		// make it fail.
		return m.matches();
	}

	public boolean isPwd(String password) {
		Pattern p = Pattern.compile(ALL_PWD);
		Matcher m = p.matcher(password);
		return m.matches();
	}

	/**
	 * The first tick comes at about 59999 ms, so the button reads 59 s and then counts down once a
	 * second. While the timer runs the button is greyed and refuses clicks, and onFinish restores
	 * its label, background and clickability.
	 */
	private CountDownTimer timer = new CountDownTimer(59999, 1000) {
		@Override
		public void onTick(long millisUntilFinished) {
			phoneBindBtnCode.setText(millisUntilFinished / 1000 + " s");
			phoneBindBtnCode.setBackgroundResource(R.drawable.btn_grey);
			phoneBindBtnCode.setClickable(false);
		}

		@Override
		public void onFinish() {
			//恢复最初状态
			phoneBindBtnCode.setText("点击获取");
			phoneBindBtnCode.setBackgroundResource(R.drawable.backround_btn_login);
			phoneBindBtnCode.setClickable(true);
		}
	};

	@OnClick({R.id.phonebind_iv_back, R.id.phone_bind_btn_code, R.id.phone_bind_bind})
	public void onViewClicked(View view) {
		switch (view.getId()) {
			case R.id.phonebind_iv_back:
				finish();
				break;
			case R.id.phone_bind_btn_code:
				final String phone = phoneBindPhone.getText().toString();
				if (isMobileNO(phone)) {
					// The countdown starts before the request is sent, so the button stays locked
					// for the full minute even if the request fails.
					timer.start();
					RequestManager.getInstance(getApplicationContext()).getCode(phone, 3, new RequestCallBack<JSONObject>(){

						@Override
						public void onResult(JSONObject response) {
							String msg = response.optString("msg");
							// A msg of "0" is treated as sent; any other msg is shown to the user
							// as it is.
							if(msg.equals("0")){
								Toast.makeText(PhoneBindActivity.this, "请查看短信", Toast.LENGTH_LONG).show();
							}else{
								Toast.makeText(PhoneBindActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onError() {
							Toast.makeText(PhoneBindActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onReLogin() {
							Toast.makeText(PhoneBindActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
							// Opens the login screen without finishing this one.
							Intent askLogin = new Intent(PhoneBindActivity.this, LoginActivity.class);
							startActivity(askLogin);
						}


					});

				} else {
					Toast.makeText(this, "请输入正确格式的手机号吗", Toast.LENGTH_SHORT).show();
				}
				break;
			case R.id.phone_bind_bind:
				final String bphone = phoneBindPhone.getText().toString();
				String code = phoneBindCode.getText().toString();
				String password = phoneBindPassword.getText().toString();
				if (isMobileNO(bphone)) {
					// An empty code or the literal text null stops here, and the break leaves the
					// whole switch, so no request is sent.
					if (!code.equals("null") && !code.equals("")) {
						// 未绑定手机时需要校验密码
						if (user.getPhone() == null || user.getPhone().equals("") || user.getPhone().equals("null")) {
							if (!isPwd(password)) {
								Toast.makeText(this, "请输入6到15位数字与字母组合", Toast.LENGTH_SHORT).show();
								// Exits the switch before updateUserPhone is reached.
								break;
							}
						}
					} else {
						Toast.makeText(this, "请输入验证码", Toast.LENGTH_SHORT).show();
						break;
					}


					// Sends the number, the code and the password field's content; for a bound
					// account that password is the 0 set in onCreate.
					RequestManager.getInstance(getApplicationContext()).updateUserPhone(bphone, code, password, new RequestCallBack<JSONObject>() {
						@Override
						public void onResult(JSONObject response) {
							String msg = response.optString("msg");
							// On success this starts LoginActivity and closes this screen; on
							// failure the screen stays open and shows the server's msg.
							if (msg.equals("0")) {
								Toast.makeText(PhoneBindActivity.this, "绑定成功，请重新登录", Toast.LENGTH_LONG).show();
								Intent intent = new Intent(PhoneBindActivity.this, LoginActivity.class);
								startActivity(intent);
								finish();
							} else {
								Toast.makeText(PhoneBindActivity.this, msg, Toast.LENGTH_LONG).show();
							}
						}

						@Override
						public void onError() {
							Toast.makeText(PhoneBindActivity.this, "网络请求失败", Toast.LENGTH_LONG).show();
						}

						@Override
						public void onReLogin() {
							Toast.makeText(PhoneBindActivity.this, "账户状态异常，请重新登录", Toast.LENGTH_SHORT).show();
							Intent askLogin = new Intent(PhoneBindActivity.this, LoginActivity.class);
							startActivity(askLogin);
						}

					});


				} else {
					Toast.makeText(this, "请输入手机号并获取验证码", Toast.LENGTH_SHORT).show();
				}


				break;
		}
	}

	@Override
	protected void onDestroy() {
		// The countdown must not go on touching this screen's views after it is gone.
		timer.cancel();
		super.onDestroy();
	}
}
