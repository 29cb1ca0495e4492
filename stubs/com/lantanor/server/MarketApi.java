/*
 * Part of the backend stand-in (see BackendServer): the goods market. Seeded goods types and banners,
 * goods posted with their images, collects (followList, myFollow) and comments with replies. It also
 * installs the events (EventApi) and the coins, wallet and lottery (CoinApi).
 */
package com.lantanor.server;

import com.lantanor.server.BackendServer.Comments;
import com.lantanor.server.BackendServer.Fail;
import com.lantanor.server.BackendServer.Req;
import com.lantanor.server.BackendServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lantanor.server.BackendServer.obj;
import static com.lantanor.server.BackendServer.ok;
import static com.lantanor.server.BackendServer.page;

class MarketApi {
    static class Goods {
        int id, userId, typeId, look;
        String content = "", city = "", createTime = "";
        double price, lat, lng;
        final List<String> imgs = new ArrayList<>();
        /** users who collected it, newest first */
        final List<Integer> collectors = new ArrayList<>();
    }

    private final BackendServer s;
    private final List<Map<String, Object>> types = new ArrayList<>();
    private final List<String[]> banners = new ArrayList<>();
    /** newest first */
    private final List<Goods> goods = new ArrayList<>();
    private final Comments comments;

    static void install(BackendServer s) {
        new MarketApi(s).register();
        EventApi.install(s);
        CoinApi.install(s);
    }

    private MarketApi(BackendServer s) {
        this.s = s;
        comments = s.new Comments("goodsId", 4, "留言不存在");
        String[][] seed = {{"狗狗", "名犬幼犬 健康保障", "f4a460"}, {"猫咪", "品种猫 亲人可爱", "87ceeb"},
                {"水族", "观赏鱼 水草造景", "20b2aa"}, {"小宠", "仓鼠 兔子 龙猫", "dda0dd"},
                {"用品", "窝垫 玩具 牵引绳", "9acd32"}, {"食品", "主粮 零食 营养品", "ffa07a"}};
        for (String[] t : seed) {
            int id = types.size() + 1;
            types.add(obj("id", id, "type", t[0], "content", t[1],
                    "imgurl", s.seedImage("seed/type" + id + ".png", Integer.parseInt(t[2], 16))));
        }
        String[][] photos = {{"萌宠商城开业啦", "e9967a"}, {"寄售宠物 享同城交易", "6495ed"}, {"新人签到 领元宝", "3cb371"}};
        for (String[] p : photos) {
            int id = banners.size() + 1;
            banners.add(new String[]{s.seedImage("seed/banner" + id + ".png", Integer.parseInt(p[1], 16)), p[0]});
        }
    }

    private void register() {
        s.routes.put("user/goods/goodsType", r -> {
            Map<String, Object> out = ok();
            out.put("typeList", types);
            return out;
        });
        s.routes.put("user/goods/goodsPhoto", r -> {
            List<Map<String, Object>> photo = new ArrayList<>();
            for (int i = 0; i < banners.size(); i++) {
                photo.add(obj("url", banners.get(i)[0], "imgurl", r.base + "user/goods/toPhoto?id=" + (i + 1)));
            }
            Map<String, Object> out = ok();
            out.put("photo", photo);
            return out;
        });
        s.pages.put("user/goods/toPhoto", r -> {
            int i = Math.max(1, Math.min(banners.size(), r.i("id"))) - 1;
            return BackendServer.html(banners.get(i)[1], "<h2>" + BackendServer.esc(banners.get(i)[1]) + "</h2><img src=\""
                    + r.base + banners.get(i)[0] + "\" style=\"width:100%\"><p>欢迎来到萌宠商城，在这里寄售、选购宠物和宠物用品。</p>");
        });
        s.routes.put("user/goods/goodsList", r -> {
            String search = r.p("search").trim();
            List<Goods> all = new ArrayList<>();
            for (Goods g : goods) {
                if (search.isEmpty() || g.content.contains(search) || s.users.get(g.userId).userName.contains(search)) {
                    all.add(g);
                }
            }
            return list(r, all, "goodsList");
        });
        s.routes.put("user/goods/goodsNearList", r -> {
            double lat = r.d("lat"), lng = r.d("lng");
            List<Goods> all = new ArrayList<>(goods);
            all.sort(Comparator.comparingDouble(g -> BackendServer.distance(lat, lng, g.lat, g.lng)));
            return list(r, all, "goodsList");
        });
        s.routes.put("user/goods/typeList", r -> {
            List<Goods> all = new ArrayList<>();
            for (Goods g : goods) if (g.typeId == r.i("typeId")) all.add(g);
            return list(r, all, "goodsList");
        });
        s.routes.put("user/goods/myGoods", r -> {
            User me = r.me();
            List<Goods> all = new ArrayList<>();
            for (Goods g : goods) if (g.userId == me.userId) all.add(g);
            return list(r, all, "list");
        });
        s.routes.put("user/goods/myFollow", r -> {
            User me = r.me();
            List<Goods> all = new ArrayList<>();
            for (Goods g : goods) if (g.collectors.contains(me.userId)) all.add(g);
            return list(r, all, "list");
        });
        s.routes.put("user/goods/goodsInfo", r -> {
            Goods g = find(r.i("goodsId"));
            g.look++;
            Map<String, Object> out = ok();
            out.put("goods", json(g, r.user()));
            return out;
        });
        s.routes.put("user/goods/followList", r -> {
            Goods g = find(r.i("goodsId"));
            User viewer = r.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (int id : g.collectors) rows.add(s.person(s.users.get(id), viewer));
            Map<String, Object> out = ok();
            page(r, rows, "followList", out);
            return out;
        });
        s.routes.put("user/goods/commentList", r -> comments.list(r, find(r.i("goodsId")).id));
        s.routes.put("user/goods/replyList", comments::replyList);
        s.routes.put("user/goods/goodsComment", r -> {
            User me = r.me();
            Goods g = find(r.i("goodsId"));
            comments.post(r, me, g.id, g.userId);
            return ok();
        });
        s.routes.put("user/goods/goodsFollow", r -> {
            User me = r.me();
            Goods g = find(r.i("goodsId"));
            int isfollow;
            if (g.collectors.remove((Integer) me.userId)) {
                isfollow = 0;
            } else {
                g.collectors.add(0, me.userId);
                isfollow = 1;
                s.notify(g.userId, me, 3, g.id, 0);
            }
            Map<String, Object> out = ok();
            out.put("isfollow", isfollow);
            return out;
        });
        s.routes.put("user/goods/deleteGoods", r -> {
            User me = r.me();
            Goods g = find(r.i("goodsId"));
            if (g.userId != me.userId) throw new Fail("只能删除自己发布的商品");
            goods.remove(g);
            return ok();
        });
        s.routes.put("user/goods/uploadGood", r -> {
            User me = r.me();
            Goods g = new Goods();
            g.id = s.newId();
            g.userId = me.userId;
            g.typeId = r.i("type");
            g.content = r.p("content");
            g.price = r.d("price");
            g.lat = r.d("lat");
            g.lng = r.d("lng");
            g.city = r.city();
            g.createTime = BackendServer.now();
            for (int i = 0; i < 9; i++) {
                String path = r.save("img" + i);
                if (!path.isEmpty()) g.imgs.add(path);
            }
            goods.add(0, g);
            return ok();
        });
    }

    private Goods find(int id) {
        for (Goods g : goods) if (g.id == id) return g;
        throw new Fail("商品不存在或已删除");
    }

    private Map<String, Object> list(Req r, List<Goods> all, String key) {
        User viewer = r.user();
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Goods g : all) rows.add(json(g, viewer));
        Map<String, Object> out = ok();
        page(r, rows, key, out);
        return out;
    }

    /** The Goods shape as the viewer sees it. */
    private Map<String, Object> json(Goods g, User viewer) {
        User u = s.users.get(g.userId);
        List<Map<String, Object>> imgList = new ArrayList<>();
        for (String path : g.imgs) imgList.add(obj("imgurl", path));
        return obj("id", g.id, "userId", u.userId, "userName", u.userName, "face", u.face, "renZheng", u.renZheng,
                "accid", u.accid, "createTime", g.createTime, "price", g.price, "content", g.content,
                "imgList", imgList, "follow", g.collectors.size(),
                "isfollow", viewer != null && g.collectors.contains(viewer.userId) ? 1 : 0,
                "look", g.look, "lat", g.lat, "lng", g.lng);
    }
}
