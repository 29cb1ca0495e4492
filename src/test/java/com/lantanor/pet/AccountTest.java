/*
 * Robolectric tests that drive the app's account screens against the in-process BackendServer set
 * up by AppTestBase. Each test builds activities, types into fields, taps buttons and then either
 * reads a toast at once (checks the screen makes itself) or waits with waitFor/waitToast (answers
 * that come back from the server). The tests then check the server's own records in server.users
 * and server.smsCodes, plus the login state kept in shared preferences. SMS codes are looked up
 * under "phone:type" keys, with type 1 from the register screen, 2 from the forgotten-password
 * screen and 3 from the phone-bind screen. Robolectric does not deliver a finished activity's
 * result to its caller, so the tests hand it over with receiveResult.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.lantanor.networkrequest.util.SharedPreferenceUtil;
import com.lantanor.pet.activity.ForgetPwdActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.PhoneBindActivity;
import com.lantanor.pet.activity.RegisterActivity;
import com.lantanor.pet.activity.ResetPwdActivity;
import com.lantanor.pet.activity.SettingActivity;
import com.lantanor.pet.activity.ThirdBindActivity;
import com.lantanor.server.BackendServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Register, log in (also through Weibo and WeChat), bind, passwords, phone, log out. */
public class AccountTest extends AppTestBase {

    @Test
    public void registerWithSmsCodeThenLogIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        // The intent that starts RegisterActivity is kept so that the same one can be passed back
        // with the result.
        Intent toRegister = shadowOf(login).getNextStartedActivity();
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class, toRegister).setup().get();
        type(reg, R.id.register_phonenumber, "13800000001");
        click(reg, R.id.register_getcode);
        waitToast("请查看短信");
        // The register screen asks for a code of type 1, so the server files it under
        // "13800000001:1".
        type(reg, R.id.register_code, server.smsCodes.get("13800000001:1"));
        type(reg, R.id.register_nickname, "小白");
        type(reg, R.id.register_password, "abc123");
        click(reg, R.id.register_sexselect);
        // Index 2 of the sex picker shows 女 on screen and is stored as sex 2, as the asserts below
        // check.
        pick(2);
        assertTrue(screenText(reg).contains("女"));
        click(reg, R.id.register_btn_register);
        waitFor(reg::isFinishing);
        BackendServer.User u = userByPhone("13800000001");
        assertEquals("小白", u.userName);
        assertEquals(2, u.sex);
        // The test types no city, so 青岛 is the value that arrives at the server without any input
        // here.
        assertEquals("青岛", u.city);
        assertEquals("abc123", u.password);

        // login receives reg's result and fills in the phone number, which is why only the
        // password is typed next.
        shadowOf(login).receiveResult(toRegister, shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
        type(login, R.id.login_pwd, "abc123");
        click(login, R.id.login);
        waitFor(login::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        Context c = RuntimeEnvironment.getApplication();
        // A successful login stores flag 1, the server's userId, and the user's accid as the
        // cached account.
        assertEquals(1, SharedPreferenceUtil.getSharedIntData(c, "sp_user_logined"));
        assertEquals(u.userId, SharedPreferenceUtil.getSharedIntData(c, "sp_user_id"));
        assertEquals(u.accid, DemoCache.getAccount());
    }

    @Test
    public void registerAndLoginRejectWhatTheirRulesForbid() throws Exception {
        register("13800000002", "老用户");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_phonenumber, "12345");
        click(reg, R.id.register_getcode);
        assertEquals("请输入正确格式的手机号码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_phonenumber, "13800000002");
        click(reg, R.id.register_getcode);
        waitToast("该手机号已注册");
        type(reg, R.id.register_phonenumber, "13800000003");
        type(reg, R.id.register_password, "abc123");
        // A five-digit code fails the six-digit rule before the nickname and sex are checked.
        type(reg, R.id.register_code, "12345");
        click(reg, R.id.register_btn_register);
        assertEquals("请输入6位短信验证码", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_code, "000000");
        click(reg, R.id.register_btn_register);
        assertEquals("请输入昵称", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.register_nickname, "新人");
        click(reg, R.id.register_btn_register);
        assertEquals("请选择性别", ShadowToast.getTextOfLatestToast());
        click(reg, R.id.register_sexselect);
        // Picking index 0 passes the sex check, so the request reaches the server, which refuses
        // the code.
        pick(0);
        click(reg, R.id.register_btn_register);
        waitToast("验证码错误");
        // A refused code leaves no user behind on the server.
        assertNull(userByPhone("13800000003"));

        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, "13800000002");
        // "abc" breaks the 6 to 15 character rule, so no request is sent.
        type(login, R.id.login_pwd, "abc");
        click(login, R.id.login);
        assertEquals("请输入6到15位数字与字母组合", ShadowToast.getTextOfLatestToast());
        type(login, R.id.login_pwd, "secret2");
        click(login, R.id.login);
        waitToast("手机号或密码错误");
        assertFalse(login.isFinishing());
        // A failed login leaves the logged-in flag at 0.
        assertEquals(0, SharedPreferenceUtil.getSharedIntData(login, "sp_user_logined"));
    }

    @Test
    public void numbersOf16xAnd19xAreTakenAndABadNumberLocksNoCodeButton() throws Exception {
        register("16600000001", "新号");
        loginWithPhone("16600000001", "secret1");
        RegisterActivity reg = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(reg, R.id.register_phonenumber, "19900000002");
        click(reg, R.id.register_getcode);
        // The code's appearance on the server shows that the request was sent, whatever toast the
        // screen shows.
        waitFor(() -> code("19900000002:1") != null);
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class).setup().get();
        type(forget, R.id.forgetpwd_phonenumber, "16600000001");
        click(forget, R.id.forgetpwd_getcode);
        waitFor(() -> code("16600000001:2") != null);

        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        // This is ten digits, one short of a phone number.
        type(bind, R.id.phone_bind_phone, "1910000000");
        click(bind, R.id.phone_bind_btn_code);
        assertEquals("请输入正确格式的手机号吗", ShadowToast.getTextOfLatestToast());
        // The button stays clickable, so the user can correct the number and ask again.
        assertTrue(bind.findViewById(R.id.phone_bind_btn_code).isClickable());
        type(bind, R.id.phone_bind_phone, "19100000003");
        click(bind, R.id.phone_bind_btn_code);
        waitFor(() -> code("19100000003:3") != null);
    }

    @Test
    public void weiboAndWechatLogInMakeOneAccountEach() {
        for (int view : new int[]{R.id.login_weibo, R.id.login_wechat}) {
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                    new Intent().putExtra("loginType", 1)).setup().get();
            click(login, view);
            waitFor(login::isFinishing);
            assertEquals("com.lantanor.pet.activity.HomeActivity",
                    shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        }
        // After both logins, the server holds one user with the Weibo id and one with the WeChat
        // id used by these logins.
        BackendServer.User weibo = null, wx = null;
        for (BackendServer.User u : server.users.values()) {
            if (u.weiboid.equals("1900000001")) weibo = u;
            if (u.wxid.equals("oWx0000000000000000000001")) wx = u;
        }
        assertEquals("微博萌宠", weibo.userName);
        assertEquals(2, weibo.sex);
        assertEquals("微信萌宠", wx.userName);
        assertEquals(1, wx.sex);
        // WeChat runs last in the loop, so its user is the one stored on the device.
        assertEquals(wx.userId, SharedPreferenceUtil.getSharedIntData(RuntimeEnvironment.getApplication(), "sp_user_id"));
    }

    @Test
    public void bindWechatAndWeiboToAPhoneAccount() throws Exception {
        // Another user takes the Weibo id first through a type-3 third-party login, so binding
        // Weibo to this account must fail.
        api("user/threelogin", "type", 3, "tokenId", "1900000001", "userName", "别人", "sex", 0, "city", "", "face", "");
        loginAs("13800000004", "阿黄");
        ThirdBindActivity bind = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        // screenText joins the visible texts with newlines, so this checks that the phone and both
        // unbound labels appear in order.
        assertTrue(screenText(bind).contains("13800000004\n微信\n未绑定\n微博\n未绑定"));
        click(bind, R.id.thirdbind_wxbind);
        waitToast("绑定成功");
        click(bind, R.id.thirdbind_wxbind);
        // A second tap is refused on the device, without a request, because the screen already
        // knows WeChat is bound.
        assertEquals("您已绑定微信账号，无需再次绑定", ShadowToast.getTextOfLatestToast());
        click(bind, R.id.thirdbind_weibobind);
        waitToast("该微博账号已绑定其他用户");
        BackendServer.User me = server.users.get(SharedPreferenceUtil.getSharedIntData(bind, "sp_user_id"));
        assertEquals("oWx0000000000000000000001", me.wxid);
        // The refused Weibo bind leaves the weiboid empty.
        assertEquals("", me.weiboid);
        // A new screen reads the bind state afresh and shows WeChat as bound.
        ThirdBindActivity again = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        assertTrue(screenText(again).contains("微信\n已绑定\n微博\n未绑定"));
        click(again, R.id.thirdbind_phonebind);
        assertEquals(PhoneBindActivity.class.getName(),
                shadowOf(again).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void forgottenPasswordIsSetWithTheSmsCode() throws Exception {
        register("13800000005", "旺财");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.forgetpwd);
        Intent toForget = shadowOf(login).getNextStartedActivity();
        ForgetPwdActivity forget = Robolectric.buildActivity(ForgetPwdActivity.class, toForget).setup().get();
        type(forget, R.id.forgetpwd_phonenumber, "13800000006");
        click(forget, R.id.forgetpwd_getcode);
        waitToast("该手机号未注册");
        type(forget, R.id.forgetpwd_phonenumber, "13800000005");
        idle();
        click(forget, R.id.forgetpwd_getcode);
        waitToast("请查看短信");
        type(forget, R.id.forgetpwd_password, "newpass1");
        // This makes sure the typed code differs from the real one: 000000 if the server's code
        // happens to be 999999, else 999999.
        type(forget, R.id.forgetpwd_code, "999999".equals(code("13800000005:2")) ? "000000" : "999999");
        click(forget, R.id.forgetpwd_btn_reset);
        waitToast("验证码错误");
        type(forget, R.id.forgetpwd_code, code("13800000005:2"));
        click(forget, R.id.forgetpwd_btn_reset);
        waitFor(forget::isFinishing);
        // Handing the result to login fills its user field with the number that was reset.
        shadowOf(login).receiveResult(toForget, shadowOf(forget).getResultCode(), shadowOf(forget).getResultIntent());
        assertEquals("13800000005", ((TextView) login.findViewById(R.id.login_user)).getText().toString());
        assertEquals("newpass1", userByPhone("13800000005").password);
        // A msg of "0" is the server's success answer, as opposed to the "-1" for an ended session
        // further down.
        assertEquals("0", api("user/login", "phone", "13800000005", "password", "newpass1").getString("msg"));
    }

    @Test
    public void changePasswordChecksTheOldOneThenLogsOut() throws Exception {
        loginAs("13800000007", "大黄");
        ResetPwdActivity reset = Robolectric.buildActivity(ResetPwdActivity.class).setup().get();
        type(reset, R.id.resetpwd_oldpassword, "secret1");
        // A new password equal to the old one is refused before the repeat field is looked at.
        type(reset, R.id.resetpwd_newpassword, "secret1");
        click(reset, R.id.resetpwd_btn_reset);
        assertEquals("新密码与原密码一致，无需修改", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpwd_newpassword, "secret2");
        type(reset, R.id.resetpwd_renewpassword, "secret3");
        click(reset, R.id.resetpwd_btn_reset);
        assertEquals("新密码两次输入不一致，请检查", ShadowToast.getTextOfLatestToast());
        type(reset, R.id.resetpwd_renewpassword, "secret2");
        // Only the server can tell that the old password is wrong, hence the wait for the toast.
        type(reset, R.id.resetpwd_oldpassword, "wrong11");
        click(reset, R.id.resetpwd_btn_reset);
        waitToast("原密码错误");
        type(reset, R.id.resetpwd_oldpassword, "secret1");
        click(reset, R.id.resetpwd_btn_reset);
        waitFor(reset::isFinishing);
        assertEquals("secret2", userByPhone("13800000007").password);
        // After a change the session is dropped: the flag goes back to 0.
        assertEquals(0, SharedPreferenceUtil.getSharedIntData(reset, "sp_user_logined"));
        assertEquals(LoginActivity.class.getName(),
                shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bindAPhoneFirstThenChangeIt() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.login_wechat);
        waitFor(login::isFinishing);
        PhoneBindActivity bind = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        assertTrue(screenText(bind).contains("未绑定"));
        type(bind, R.id.phone_bind_phone, "13800000008");
        click(bind, R.id.phone_bind_btn_code);
        waitToast("请查看短信");
        click(bind, R.id.phone_bind_bind);
        // An empty code is refused before the password is checked.
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_bind_code, code("13800000008:3"));
        type(bind, R.id.phone_bind_password, "pw");
        click(bind, R.id.phone_bind_bind);
        assertEquals("请输入6到15位数字与字母组合", ShadowToast.getTextOfLatestToast());
        type(bind, R.id.phone_bind_password, "phonepw1");
        click(bind, R.id.phone_bind_bind);
        waitFor(bind::isFinishing);
        assertEquals("绑定成功，请重新登录", ShadowToast.getTextOfLatestToast());
        BackendServer.User me = userByPhone("13800000008");
        assertEquals("phonepw1", me.password);
        assertEquals("oWx0000000000000000000001", me.wxid);

        // Logged in again with the phone: the number shows and is changed without a password
        loginWithPhone("13800000008", "phonepw1");
        PhoneBindActivity change = Robolectric.buildActivity(PhoneBindActivity.class).setup().get();
        assertTrue(screenText(change).contains("已绑定\n13800000008"));
        // A user who already has a phone changes it without the password row, and the password is
        // kept.
        assertEquals(View.GONE, change.findViewById(R.id.phone_bind_password_layout).getVisibility());
        type(change, R.id.phone_bind_phone, "13800000009");
        click(change, R.id.phone_bind_btn_code);
        waitFor(() -> code("13800000009:3") != null);
        type(change, R.id.phone_bind_code, code("13800000009:3"));
        click(change, R.id.phone_bind_bind);
        waitFor(change::isFinishing);
        // me is the record object held in server.users, so the server's change shows in it without
        // a new lookup.
        assertEquals("13800000009", me.phone);
        assertEquals("phonepw1", me.password);
    }

    @Test
    public void notLoggedInIsSentToLoginAndLogOutEndsTheSession() throws Exception {
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(setting, R.id.setting_logout);
        assertEquals("用户当前未登录", ShadowToast.getTextOfLatestToast());
        click(setting, R.id.setting_resetPwd);
        assertEquals("仅登录用户可修改密码", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class.getName(),
                shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        ThirdBindActivity bind = Robolectric.buildActivity(ThirdBindActivity.class).setup().get();
        click(bind, R.id.thirdbind_wxbind);
        // ThirdBindActivity only learns of the missing login from the server's answer.
        waitToast("账户状态异常，请重新登录");
        assertEquals(LoginActivity.class.getName(),
                shadowOf(bind).getNextStartedActivity().getComponent().getClassName());

        loginAs("13800000010", "小黑");
        // The session is read before logging out so that the server can be asked about it
        // afterwards.
        String session = session();
        assertEquals("0", api("user/myInfo", "sessionId", session).getString("msg"));
        SettingActivity in = Robolectric.buildActivity(SettingActivity.class).setup().get();
        click(in, R.id.setting_logout);
        waitFor(in::isFinishing);
        assertEquals("已退出账号", ShadowToast.getTextOfLatestToast());
        assertEquals(0, SharedPreferenceUtil.getSharedIntData(in, "sp_user_logined"));
        // The server answers "-1" for the same session once the user has logged out.
        assertEquals("-1", api("user/myInfo", "sessionId", session).getString("msg"));
    }

    /**
     * Logs in through the screen and waits until it closes, without checking the toast.
     */
    private void loginWithPhone(String phone, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.login_user, phone);
        type(login, R.id.login_pwd, password);
        click(login, R.id.login);
        waitFor(login::isFinishing);
    }

    /**
     * Gives null until the server has sent a code for the key.
     */
    private String code(String key) {
        return server.smsCodes.get(key);
    }

    /**
     * Gives the first user with the phone in the server's map, or null if there is none.
     */
    private BackendServer.User userByPhone(String phone) {
        for (BackendServer.User u : server.users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    /**
     * Sets the field's text directly rather than through key events.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /** Turns the open picker's wheel to the index and confirms. */
    private static void pick(int index) {
        // The latest dialog is the picker opened by the tap that came just before.
        Dialog d = ShadowDialog.getLatestDialog();
        View root = d.getWindow().getDecorView();
        first(root, NumberPicker.class).setValue(index);
        // Every touchable TextView that reads 确定 is tapped, which confirms the wheel's value.
        for (View v : root.getTouchables()) {
            if (v instanceof TextView && "确定".contentEquals(((TextView) v).getText())) v.performClick();
        }
        // Runs the main looper so the picker's callback updates the screen before the test reads
        // it.
        idle();
    }
}
