/*
 * Drives the market, goods-list and type-page screens against posts created directly on the test
 * backend. `post` places goods at given coordinates and types. `shown` reads the adapter's
 * GoodsList contents in order, so every assertion compares both the set of goods and their order.
 * The tests cover the market layout, sorting and search, the owner's and collected lists, paging
 * and retry, a decimal price shown unrounded, and a type page removed before its request finishes.
 */
package com.lantanor.pet;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.lantanor.networkrequest.http.HttpManager;
import com.lantanor.pet.activity.GoodsDetailActivity;
import com.lantanor.pet.activity.GoodsListActivity;
import com.lantanor.pet.activity.GoodsPhotoWebActivity;
import com.lantanor.pet.activity.HomeActivity;
import com.lantanor.pet.activity.PetMallActivity;
import com.lantanor.pet.fragment.GoodTypeFragment;
import com.lantanor.pet.model.GoodsList;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MarketTest extends AppTestBase {

    /** Posts goods on the server as the user of the login answer, at the given place. */
    private void post(JSONObject login, String content, int type, double lat, double lng) throws Exception {
        // The price is fixed at 100. Only type, content and coordinates vary, and the coordinates
        // are what the nearby sort works on.
        api("user/goods/uploadGood", "sessionId", login.getString("sessionId"), "content", content,
                "type", type, "price", 100, "lat", lat, "lng", lng, "city", "青岛");
    }

    /** The contents of the goods a list screen's adapter holds, in order. */
    private static List<String> shown(RecyclerView recy) {
        List<String> out = new ArrayList<>();
        // Every adapter item is cast to GoodsList; a different item type would fail here.
        for (Object g : adapter(recy).getData()) out.add(((GoodsList) g).getContent());
        return out;
    }

    @Test
    public void marketShowsBannerTypesNewestAndNearbyGoodsAndSearch() throws Exception {
        JSONObject seller = register("13900000001", "卖家");
        // The cat goes in as type 2 at (36, 120), and the dog as type 1 at (39.9, 116.4), posted
        // later.
        post(seller, "英短蓝猫", 2, 36, 120);
        post(seller, "金毛幼犬", 1, 39.9, 116.4);
        loginAs("13900000002", "买家");

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // `idle()` lets the tab switch finish before the shop entry is looked up.
        home.findViewById(R.id.home_fragment_find).performClick();
        idle();
        home.findViewById(R.id.find_shop).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(PetMallActivity.class.getName(), open.getComponent().getClassName());

        PetMallActivity mall = Robolectric.buildActivity(PetMallActivity.class, open).setup().get();
        RecyclerView recy = mall.findViewById(R.id.petmall_recy);
        // Waits for both the goods and the first type label. The two come from separate answers.
        waitFor(() -> shown(recy).size() == 2 && screenText(mall).contains("狗狗"));
        // Newest first: the dog, posted second, comes before the cat.
        assertEquals(List.of("金毛幼犬", "英短蓝猫"), shown(recy));
        // six types: two tabs, the first page shows four
        String text = screenText(mall);
        // The screen text is passed as the assertion message, so a failure shows what was actually
        // rendered.
        assertTrue(text, text.contains("1\n2\n狗狗\n名犬幼犬 健康保障\n猫咪") && text.contains("小宠") && !text.contains("用品"));

        // the second type page shows the last two types
        ((ViewPager) mall.findViewById(R.id.petmall_viewPager)).setCurrentItem(1, false);
        waitFor(() -> screenText(mall).contains("食品"));
        assertTrue(screenText(mall).contains("用品\n窝垫 玩具 牵引绳\n食品\n主粮 零食 营养品\n最新"));

        // nearby: the nearest first
        assertEquals(View.INVISIBLE, mall.findViewById(R.id.petmall_near_line).getVisibility());
        // The nearby sort puts the cat first. Afterwards the "new" underline is hidden, the
        // reverse of the state before the tap.
        mall.findViewById(R.id.petmall_near).performClick();
        waitFor(() -> shown(recy).get(0).equals("英短蓝猫"));
        assertEquals(View.INVISIBLE, mall.findViewById(R.id.petmall_new_line).getVisibility());

        // the banner opens its page
        ViewGroup pager = (ViewGroup) ((ViewGroup) mall.findViewById(R.id.petmall_banner)).getChildAt(0);
        pager.getChildAt(0).performClick();
        Intent photo = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodsPhotoWebActivity.class.getName(), photo.getComponent().getClassName());
        GoodsPhotoWebActivity web = Robolectric.buildActivity(GoodsPhotoWebActivity.class, photo).setup().get();
        String url = shadowOf((WebView) web.findViewById(R.id.goodsphotoweb_webView)).getLastLoadedUrl();
        // The web screen loads the photo page for id 1; only the end of the address is compared.
        assertTrue(url, url.endsWith("/ChongWu/user/goods/toPhoto?id=1"));

        // a goods opens its detail
        views(recy, R.id.item_goods_content).get(0).performClick();
        Intent detail = shadowOf(mall).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        // The detail opens for whatever row 0 holds after the nearby sort, read from the adapter
        // rather than fixed.
        assertEquals(((GoodsList) adapter(recy).getData().get(0)).getId(),
                detail.getIntExtra("goodsId", 0));

        // a type opens its list
        views(mall.getWindow().getDecorView(), R.id.item_goodstype_ll2).get(0).performClick();
        Intent typeIntent = shadowOf(mall).getNextStartedActivity();
        GoodsListActivity typeList = Robolectric.buildActivity(GoodsListActivity.class, typeIntent).setup().get();
        RecyclerView typeRecy = typeList.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(typeRecy).size() == 1);
        assertEquals(List.of("英短蓝猫"), shown(typeRecy));
        assertEquals("猫咪", ((TextView) typeList.findViewById(R.id.goodslist_title)).getText().toString());
        assertEquals(View.GONE, typeList.findViewById(R.id.goodslist_et_search).getVisibility());

        // search from the market, then again on the list screen
        EditText search = mall.findViewById(R.id.petmall_et_search);
        search.setText("金毛");
        // Sending the search action from the market opens a list screen with the query.
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsListActivity found = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(mall).getNextStartedActivity()).setup().get();
        RecyclerView foundRecy = found.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(foundRecy).size() == 1);
        assertEquals(List.of("金毛幼犬"), shown(foundRecy));
        EditText again = found.findViewById(R.id.goodslist_et_search);
        again.setText("卖家");
        again.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Moves the main looper's clock forward two seconds, so that any posted delayed work runs
        // before the wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        // Searching by the seller's nickname finds both goods, so search matches the seller name
        // as well as the content.
        waitFor(() -> shown(foundRecy).size() == 2);
    }

    /**
     * A guest gets a login toast from "my goods". Once logged in, the owner's list shows only the
     * owner's post, with delete, and the collected list shows another user's goods, without
     * delete.
     */
    @Test
    public void myGoodsCanBeDeletedAndCollectedGoodsAreListed() throws Exception {
        JSONObject other = register("13900000003", "邻居");
        // Another user's goods, collected below so that it turns up only in the collected list.
        post(other, "仓鼠笼子", 4, 36, 120);
        int cage = api("user/goods/goodsList").getJSONArray("goodsList").getJSONObject(0).getInt("id");
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        home.findViewById(R.id.home_fragment_me).performClick();
        idle();
        home.findViewById(R.id.me_goods).performClick();
        assertEquals("仅登录用户可使用此功能，请点击头像进行登录", ShadowToast.getTextOfLatestToast());

        loginAs("13900000004", "主人");
        String session = session();
        // `post` expects a login answer, so the session is wrapped in a JSONObject.
        post(new JSONObject().put("sessionId", session), "猫爬架", 5, 36, 120);
        api("user/goods/goodsFollow", "sessionId", session, "goodsId", cage);

        home.findViewById(R.id.me_goods).performClick();
        GoodsListActivity myGoods = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView recy = myGoods.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(recy).size() == 1);
        assertEquals(List.of("猫爬架"), shown(recy));
        assertEquals("我的商品", ((TextView) myGoods.findViewById(R.id.goodslist_title)).getText().toString());
        View delete = views(recy, R.id.item_goods_delete).get(0);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // Tapping delete removes the row and the server copy: myGoods comes back empty.
        delete.performClick();
        waitFor(() -> shown(recy).isEmpty());
        assertEquals("删除商品成功", ShadowToast.getTextOfLatestToast());
        assertEquals(0, api("user/goods/myGoods", "sessionId", session).getJSONArray("list").length());

        home.findViewById(R.id.me_collect).performClick();
        GoodsListActivity collected = Robolectric.buildActivity(GoodsListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        RecyclerView collectedRecy = collected.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(collectedRecy).size() == 1);
        assertEquals(List.of("仓鼠笼子"), shown(collectedRecy));
        assertEquals("我的收藏", ((TextView) collected.findViewById(R.id.goodslist_title)).getText().toString());
        // The delete button is hidden on collected rows.
        assertEquals(View.GONE, views(collectedRecy, R.id.item_goods_delete).get(0).getVisibility());
    }

    /**
     * Twelve posts fill a first page of 10, and the remaining 2 arrive as a second page. With
     * newest first, the first post ends up at index 11.
     */
    @Test
    public void listsLoadTheNextPageAtTheEnd() throws Exception {
        JSONObject seller = register("13900000005", "鱼店");
        for (int i = 1; i <= 12; i++) post(seller, "孔雀鱼" + i, 3, 36, 120);
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("loadInfo", "type").putExtra("typeId", 3).putExtra("type", "水族")).setup().get();
        RecyclerView recy = list.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(recy).size() == 10);
        // Advancing the clock two seconds lets the delayed next-page work run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitFor(() -> shown(recy).size() == 12);
        assertEquals("孔雀鱼1", shown(recy).get(11));

        // a page that failed to load is asked for again on a tap
        GoodsListActivity found = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("loadInfo", "search").putExtra("content", "孔雀鱼")).setup().get();
        // `retryFailedPage` gets the second search page, which failed at first, to load.
        RecyclerView foundRecy = found.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(foundRecy).size() == 10);
        retryFailedPage(foundRecy);
        waitFor(() -> shown(foundRecy).size() == 12);
    }

    /**
     * 12.9 must show as "￥12.9" in the list and, followed by a line break, on the detail screen.
     */
    @Test
    public void aPriceWithADecimalShowsAsPosted() throws Exception {
        api("user/goods/uploadGood", "sessionId", register("13900000006", "鸟店").getString("sessionId"), "content", "虎皮鹦鹉",
                "type", 4, "price", 12.9, "lat", 36, "lng", 120, "city", "青岛");
        GoodsListActivity list = Robolectric.buildActivity(GoodsListActivity.class,
                new Intent().putExtra("loadInfo", "search").putExtra("content", "鹦鹉")).setup().get();
        RecyclerView recy = list.findViewById(R.id.goodlist_recy);
        waitFor(() -> shown(recy).size() == 1);
        assertEquals("￥12.9", ((TextView) views(recy, R.id.item_goods_price).get(0)).getText().toString());
        views(recy, R.id.item_goods_content).get(0).performClick();
        GoodsDetailActivity detail = Robolectric.buildActivity(GoodsDetailActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        waitFor(() -> screenText(detail).contains("￥12.9\n"));
    }

    @Test
    public void aTypePageLeftBeforeItsAnswerCameIsLeftAlone() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Reads HttpManager's private request queue by reflection and counts finished requests,
        // with no hook in the fragment itself.
        Field queue = HttpManager.class.getDeclaredField("mRequestQueue");
        queue.setAccessible(true);
        AtomicInteger answered = new AtomicInteger();
        ((RequestQueue) queue.get(HttpManager.getInstance(host))).addRequestFinishedListener(r -> answered.incrementAndGet());
        // the type page's request is answered after the page is gone
        GoodTypeFragment page = GoodTypeFragment.newInstance(0);
        // `commitNow` adds and then removes the page synchronously, so the page is gone before its
        // request can be answered.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        host.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        // One finished request means the answer was delivered to the removed page. The test passes
        // if that does not throw.
        waitFor(() -> answered.get() == 1);
    }
}
