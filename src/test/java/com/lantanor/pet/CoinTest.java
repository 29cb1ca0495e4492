/*
 * Robolectric tests of the coin economy: the daily sign-in reward, the wallet balance and its rule
 * page, the recharge list, cash-out, lottery periods bought with coins or with money, the lottery
 * list adapter, and the bloodline web page that charges coins. Tests set state directly on
 * `server` (user balances and lottery period fields) or through `api` calls. They then build
 * activities, wait for screen text or toasts, and check both the screen and the server's numbers.
 * Each screen reached through a click is built from the intent its opener queued, so a test moves
 * through the screens in order. The private helpers set up a user with coins, buy through the
 * amount popup, and change the running lottery period by reflection.
 */
package com.lantanor.pet;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.lantanor.pet.activity.BloodActivity;
import com.lantanor.pet.activity.GetCashActivity;
import com.lantanor.pet.activity.GetCoinActivity;
import com.lantanor.pet.activity.GetCoinListActivity;
import com.lantanor.pet.activity.GoldRuleActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.LoginActivity;
import com.lantanor.pet.activity.MyWalletActivity;
import com.lantanor.pet.activity.RechargeActivity;
import com.chad.library.adapter.base.BaseViewHolder;
import com.lantanor.pet.adapter.GetCoinListAdapter;
import com.lantanor.pet.constant.Action;
import com.lantanor.pet.model.GetCoinList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class CoinTest extends AppTestBase {

    @Test
    public void signInRewardShowsInTheWalletWithItsRules() throws Exception {
        int me = loginAs("13900000001", "签到达人");
        Robolectric.buildActivity(HomeActivity.class).setup();
        // The reward popup appears after home setup; waiting for it before clicking avoids reading
        // a null popup.
        waitFor(() -> popup() != null);
        click(popup().getContentView().findViewById(R.id.signreward));
        waitToast("签到成功，获得10金币");
        // After one reward the user's balance on the server is 10.
        assertEquals(10, server.users.get(me).goldbean);
        // A second sign-in on the same day returns a refusal message instead of paying again.
        assertEquals("今天已经签到过了", api("user/userSign", "sessionId", session()).getString("msg"));

        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        // Waiting for the sign-in record's title ensures the wallet's data has loaded before its
        // balance field is read.
        waitFor(() -> screenText(wallet).contains("每日签到"));
        assertEquals("10", text(wallet, R.id.mywallet_gold));
        click(wallet.findViewById(R.id.mywallet_goldrule));
        // The rule screen is built from the intent the wallet queued, so its WebView loads the URL
        // the wallet chose.
        Activity rule = Robolectric.buildActivity(GoldRuleActivity.class, shadowOf(wallet).getNextStartedActivity())
                .setup().get();
        String url = shadowOf((WebView) rule.findViewById(R.id.goldrule_webview)).getLastLoadedUrl();
        assertTrue(url.endsWith("/ChongWu/user/toRule"));
        // The page is fetched directly to check its text, because the WebView here only records
        // the loaded URL.
        assertTrue(page(url).contains("每日签到：+10元宝"));
    }

    @Test
    public void rechargeListAndCashOut() throws Exception {
        int me = loginAs("13900000002", "提现者");
        // The balances are set on the server before the wallet opens, so the wallet's first load
        // shows them; the money is shown as a double, for example "100.0".
        server.users.get(me).goldbean = 30;
        server.users.get(me).rmb = 100;
        MyWalletActivity wallet = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> "100.0".equals(text(wallet, R.id.mywallet_money)));

        click(wallet.findViewById(R.id.mtwallet_recharge));
        RechargeActivity recharge = Robolectric.buildActivity(RechargeActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // "60元宝" is the text of one recharge option, so seeing it means the option list has
        // arrived.
        waitFor(() -> screenText(recharge).contains("60元宝"));
        assertEquals("30", text(recharge, R.id.recharge_havenum));
        assertTrue(screenText(recharge).contains("￥328"));
        RecyclerView list = recharge.findViewById(R.id.recharge_recy);
        click(list.getChildAt(0).findViewById(R.id.item_recharge_money));
        // Clicking any recharge option only shows a toast saying recharge is not available; no
        // payment starts.
        assertEquals("暂未开通充值功能", ShadowToast.getTextOfLatestToast());

        click(wallet.findViewById(R.id.mywallet_getmoney));
        GetCashActivity cash = Robolectric.buildActivity(GetCashActivity.class,
                shadowOf(wallet).getNextStartedActivity()).setup().get();
        // The cash screen shows the balance handed over by the wallet, with the yuan sign in
        // front.
        assertEquals("￥100.0", text(cash, R.id.getcash_allcashnum));
        View go = cash.findViewById(R.id.getcash_getcash);
        click(go);
        // An empty field is refused on the device before any request is sent, which is why the
        // toast is read without waiting.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.getcash_getcashnum)).setText("500");
        click(go);
        // 500 is more than the 100 available, so the device refuses it.
        assertEquals("提现金额超出可提资金", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.getcash_getcashnum)).setText(".");
        click(go);
        // A lone dot gets the same message as an empty field instead of being taken as an amount.
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        ((EditText) cash.findViewById(R.id.getcash_getcashnum)).setText("30");
        click(go);
        waitToast("提现成功");
        // Cashing out 30 of 100 leaves 100 − 30 = 70 on the server.
        assertEquals(70.0, server.users.get(me).rmb, 0.001);
        // The screen still holds the balance it opened with: the server refuses the old total
        click(cash.findViewById(R.id.getcash_getallcash));
        waitToast("可提现余额不足");
        // The refused request leaves the 70 unchanged.
        assertEquals(70.0, server.users.get(me).rmb, 0.001);

        MyWalletActivity again = Robolectric.buildActivity(MyWalletActivity.class).setup().get();
        waitFor(() -> "70.0".equals(text(again, R.id.mywallet_money)));
        // The extra idle lets the list lay out its rows after the balance arrives, so
        // getChildAt(0) returns a row.
        idle();
        View row = ((RecyclerView) again.findViewById(R.id.mywallet_recy)).getChildAt(0);
        assertEquals("提现", ((TextView) row.findViewById(R.id.item_mywallet_title)).getText().toString());
        // The newest record is the cash-out, marked with a full-width minus sign.
        assertEquals("－", ((TextView) row.findViewById(R.id.item_mywallet_inout)).getText().toString());
    }

    @Test
    public void joinTheLotteryWithCoinsThenSeeTheLists() throws Exception {
        int me = richUser("13900000003", "夺宝客", 50);
        // An "isRunning" value of 1 opens the period that is currently running; the screen reached
        // from the past list below is built without this extra.
        GetCoinActivity coin = Robolectric.buildActivity(GetCoinActivity.class,
                new Intent().putExtra("isRunning", 1)).setup().get();
        // Period 2 is the running one, and the past list below shows period 1.
        waitFor(() -> screenText(coin).contains("期号：2"));
        assertTrue(screenText(coin).contains("宠物自动喂食器"));

        // plus and minus on the amount field, empty when the popup opens
        click(coin.findViewById(R.id.getcoin_join));
        View amount = popup().getContentView();
        click(amount.findViewById(R.id.buynum_minus));
        click(amount.findViewById(R.id.buynum_plus));
        // The field starts empty; pressing minus and then plus ends at "1".
        assertEquals("1", ((EditText) amount.findViewById(R.id.buynum_num)).getText().toString());
        click(amount.findViewById(R.id.buynum_close));
        buy(coin, "21");
        // 21 is refused on the device without a request, while 5 is accepted below.
        assertEquals("请输入正确的购买数量", ShadowToast.getTextOfLatestToast());
        buy(coin, "5");
        waitToast("参与成功");
        waitFor(() -> screenText(coin).contains("剩余95"));
        // Five shares take five coins, one per share, so 50 − 5 = 45; the period's remaining count
        // falls from 100 to 95.
        assertEquals(45, server.users.get(me).goldbean);

        click(coin.findViewById(R.id.getcoin_mygetcoin));
        GetCoinListActivity mine = Robolectric.buildActivity(GetCoinListActivity.class,
                shadowOf(coin).getNextStartedActivity()).setup().get();
        waitFor(() -> screenText(mine).contains("第2期"));
        assertTrue(screenText(mine).contains("本期尚未开奖"));
        click(((RecyclerView) mine.findViewById(R.id.getcoinlist_recy)).getChildAt(0)
                .findViewById(R.id.allgetcoinlist_mycode));
        // Clicking the row's code link loads the user's lottery codes into the list; the test
        // waits until the code appears.
        waitFor(() -> screenText(mine).contains("10000005"));

        click(coin.findViewById(R.id.getcoin_allgetcoin));
        GetCoinListActivity past = Robolectric.buildActivity(GetCoinListActivity.class,
                shadowOf(coin).getNextStartedActivity()).setup().get();
        waitFor(() -> screenText(past).contains("第1期"));
        assertTrue(screenText(past).contains("萌宠幸运星"));
        RecyclerView rows = past.findViewById(R.id.getcoinlist_recy);
        // Tapping the winner area of a past round opens GetCoinActivity for that round, which
        // shows the winner, the past-period label and the 100 entries.
        click(rows.getChildAt(0).findViewById(R.id.allgetcoinlist_lucky_ll));
        GetCoinActivity old = Robolectric.buildActivity(GetCoinActivity.class,
                shadowOf(past).getNextStartedActivity()).setup().get();
        waitFor(() -> screenText(old).contains("萌宠幸运星"));
        assertTrue(screenText(old).contains("往期回顾") && screenText(old).contains("100人次"));
    }

    @Test
    public void lotteryNeedsALoginAndCoinsAndWeChatPayStaysUnpaid() throws Exception {
        GetCoinActivity guest = Robolectric.buildActivity(GetCoinActivity.class,
                new Intent().putExtra("isRunning", 1)).setup().get();
        waitFor(() -> screenText(guest).contains("期号：2"));
        click(guest.findViewById(R.id.getcoin_join));
        // Without a login, the join button starts LoginActivity instead of opening the amount
        // popup.
        assertEquals(LoginActivity.class.getName(), shadowOf(guest).getNextStartedActivity().getComponent().getClassName());

        int me = richUser("13900000004", "小气鬼", 3);
        GetCoinActivity coin = Robolectric.buildActivity(GetCoinActivity.class,
                new Intent().putExtra("isRunning", 1)).setup().get();
        waitFor(() -> screenText(coin).contains("期号：2"));
        buy(coin, "4");
        // Four shares need four coins but the user has only three, so the device refuses the
        // purchase.
        assertEquals("元宝不足", ShadowToast.getTextOfLatestToast());

        // A period priced in money is paid through WeChat, whose stand-in answers unpaid
        runningPeriod("type", 1);
        GetCoinActivity paid = Robolectric.buildActivity(GetCoinActivity.class,
                new Intent().putExtra("isRunning", 1)).setup().get();
        // The price line shows the money price once the changed period has loaded.
        waitFor(() -> screenText(paid).contains("价格：100.0元"));
        buy(paid, "1");
        click(popup().getContentView().findViewById(R.id.paytype_wxpay));
        // The payment result arrives as an application broadcast, so the test waits until at least
        // one has been sent.
        waitFor(() -> !shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().isEmpty());
        assertEquals(Action.PAY_ERROR_ACTION,
                shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0).getAction());
        assertEquals(0, api("user/yiyuanInfo").getJSONObject("yiyuan").getInt("hasNum"));
        // An unpaid order sells no share (hasNum is 0) and leaves the three coins untouched.
        assertEquals(3, server.users.get(me).goldbean);
    }

    @Test
    public void aPageOfPastRoundsThatFailedLoadsOnRetry() throws Exception {
        richUser("13900000006", "常客", 20);
        runningPeriod("totalNum", 1);
        for (int i = 0; i < 10; i++) { // one share fills a period: 11 past rounds
            // Each pass reads the current period id, orders one share with type 3, and settles the
            // order through yiyuanBao. Because one share fills the period, the next pass finds a
            // new one.
            int id = api("user/yiyuanInfo").getJSONObject("yiyuan").getInt("id");
            String order = api("user/yiyuan", "sessionId", session(), "id", id, "buyNum", 1, "type", 3).getString("orderNum");
            api("user/yiyuanBao", "sessionId", session(), "orderNum", order);
        }
        GetCoinListActivity past = Robolectric.buildActivity(GetCoinListActivity.class).setup().get();
        RecyclerView rows = past.findViewById(R.id.getcoinlist_recy);
        // The first page holds 10 rounds; the 11th appears only after retryFailedPage, so the list
        // has to request the second page again.
        waitFor(() -> adapter(rows).getData().size() == 10);
        retryFailedPage(rows);
        waitFor(() -> adapter(rows).getData().size() == 11);
    }

    @Test
    public void aRecycledLotteryRowShowsItsOwnWinner() throws Exception {
        List<GetCoinList> rounds = new ArrayList<>();
        for (String winner : new String[]{"", "幸运星"}) {
            GetCoinList round = new GetCoinList();
            // The first round has an empty winner name and the second has a named one.
            round.parse(new JSONObject().put("userName", winner).put("code", ""));
            rounds.add(round);
        }
        GetCoinListAdapter adapter = new GetCoinListAdapter(rounds, 0);
        RecyclerView list = new RecyclerView(RuntimeEnvironment.getApplication());
        list.setLayoutManager(new LinearLayoutManager(RuntimeEnvironment.getApplication()));
        // One holder bound twice behaves like a recycled row: binding position 1 after position 0
        // must reset the visibility left by the first bind.
        BaseViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(0));
        adapter.bindViewHolder(row, 0);
        // With no winner, the winner image is hidden.
        assertEquals(View.GONE, row.getView(R.id.allgetcoinlist_img).getVisibility());
        adapter.bindViewHolder(row, 1);
        assertEquals(View.VISIBLE, row.getView(R.id.allgetcoinlist_img).getVisibility());
        // With a winner, the image shows and the avatar is hidden, the reverse of what an unreset
        // row would keep.
        assertEquals(View.GONE, row.getView(R.id.allgetcoinlist_avater).getVisibility());
    }

    @Test
    public void bloodlineCostsFiveCoinsToLookUp() throws Exception {
        int me = loginAs("13900000005", "血统控");
        // Seven coins pay for one look-up at 5 and leave 2, which is not enough for a second.
        server.users.get(me).goldbean = 7;
        BloodActivity blood = Robolectric.buildActivity(BloodActivity.class).setup().get();
        WebView web = blood.findViewById(R.id.blood_webView);
        String list = page(shadowOf(web).getLastLoadedUrl());
        // The detail link is cut from the list page's HTML up to the closing quote, and escaped
        // ampersands are turned back into '&' so it can be requested.
        String href = list.substring(list.indexOf("toBloodDetails?")).split("\"")[0].replace("&amp;", "&");
        String detail = page("http://203.0.113.10:8080/ChongWu/user/" + href);
        assertTrue(detail, detail.contains("检索血统（5元宝）") && detail.contains("android.minus()"));

        web.loadUrl("http://203.0.113.10:8080/ChongWu/user/" + href);
        // Calling the page's minus bridge method makes the activity ask for confirmation in an
        // AlertDialog that names the 5-coin price.
        js(web, "minus");
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().contains("5个元宝"));
        click(ShadowAlertDialog.getLatestAlertDialog().getButton(Dialog.BUTTON_POSITIVE));
        // Confirming makes the activity call cue() in the page with the session id.
        assertEquals("javascript:cue('" + session() + "')", shadowOf(web).getLastLoadedUrl());
        // what cue() then loads
        String look = "http://203.0.113.10:8080/ChongWu/user/" + href.replace("&sessionId=", "&look=1&sessionId=");
        // The paid page lists the ancestry, and the charge of 5 leaves 7 − 5 = 2 coins.
        assertTrue(page(look).contains("外祖母"));
        assertEquals(2, server.users.get(me).goldbean);
        String poor = page(look.replace("newsId=1", "newsId=2"));
        // Another dog costs 5 but only 2 coins are left, so the page reports a shortage and shows
        // no ancestry.
        assertTrue(poor, poor.contains("元宝不足") && !poor.contains("外祖母"));

        js(web, "h5login", "1", "blood");
        // The page's h5login call starts LoginActivity from the blood screen.
        assertEquals(LoginActivity.class.getName(), shadowOf(blood).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aPhotoTakenForTheBloodlinePageReachesIt() throws Exception {
        BloodActivity blood = Robolectric.buildActivity(BloodActivity.class).setup().get();
        WebView web = blood.findViewById(R.id.blood_webView);
        // A one-element array lets the lambda store the Uris the chooser delivers.
        Uri[][] given = new Uri[1][];
        // Opening the chooser makes the activity keep the callback and start a picker intent,
        // which the result below answers.
        shadowOf(web).getWebChromeClient().onShowFileChooser(web, uris -> given[0] = uris, null);
        // set as when a camera app is offered (it cannot be here: a file:// output needs the media provider)
        Field photo = BloodActivity.class.getDeclaredField("mCameraPhotoPath");
        photo.setAccessible(true);
        photo.set(blood, "file:/sdcard/tmp.png");
        // the camera app answers with an intent that carries no data; the photo is in that file
        shadowOf(blood).receiveResult(shadowOf(blood).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        // When the result carries no data, the activity passes the saved camera path to the
        // callback.
        assertEquals("file:/sdcard/tmp.png", given[0][0].toString());
    }

    /** Registers a user, gives it coins on the server, then logs in so the device holds that balance. */
    private int richUser(String phone, String name, int coins) throws Exception {
        // register returns the new userId, which is the key into server.users; the coins are set
        // before loginAs so the login reads them.
        server.users.get(register(phone, name).getInt("userId")).goldbean = coins;
        return loginAs(phone, name);
    }

    /** Opens the amount popup of the running period, types the amount and buys. */
    private void buy(GetCoinActivity coin, String amount) {
        click(coin.findViewById(R.id.getcoin_join));
        // popup() returns the amount popup that the join click just opened.
        View pop = popup().getContentView();
        ((EditText) pop.findViewById(R.id.buynum_num)).setText(amount);
        click(pop.findViewById(R.id.buynum_buy));
    }

    /** Sets a field of the server's running lottery period (type 1: priced in money). */
    private void runningPeriod(String field, int value) throws Exception {
        // The route for yiyuanInfo holds the object serving lottery calls in its first declared
        // field. Its "periods" list is read from that object, and element 0 is the running period,
        // whose named int field is changed in place so the next yiyuanInfo call returns it.
        Object route = server.routes.get("user/yiyuanInfo");
        Field captured = route.getClass().getDeclaredFields()[0];
        captured.setAccessible(true);
        Object coinApi = captured.get(route);
        Field periods = coinApi.getClass().getDeclaredField("periods");
        periods.setAccessible(true);
        Object running = ((List<?>) periods.get(coinApi)).get(0);
        Field f = running.getClass().getDeclaredField(field);
        f.setAccessible(true);
        f.setInt(running, value);
    }

}
