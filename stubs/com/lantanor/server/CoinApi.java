/*
 * Part of the backend stand-in (see BackendServer): coins (元宝) and the wallet. Daily sign-in, the costs
 * the app's dialogs state, wallet records and balance, the seeded recharge list and cash-out, and the
 * lottery (夺宝): periods, orders paid from the 元宝 balance, codes and the draw when a period is full.
 * The WeChat and Alipay pay notifications are plain stand-ins that always answer unpaid.
 */
package com.lantanor.server;

import com.lantanor.server.BackendServer.Fail;
import com.lantanor.server.BackendServer.User;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lantanor.server.BackendServer.obj;
import static com.lantanor.server.BackendServer.ok;
import static com.lantanor.server.BackendServer.page;

class CoinApi {
    /** What each key of checkGoldBean/changeGoldBean costs, as the app's dialogs state it. */
    static final Map<String, Integer> COSTS = new LinkedHashMap<>();
    static final Map<String, String> TITLES = new HashMap<>();

    static {
        COSTS.put("goods", 300);
        TITLES.put("goods", "商城寄售");
        COSTS.put("startactivity", 200);
        TITLES.put("startactivity", "发起活动");
        COSTS.put("download", 10);
        TITLES.put("download", "下载视频");
    }

    /** The daily sign-in reward. */
    static final int SIGN = 10;

    /** One lottery period; each share costs one 元宝 (type 1 periods are paid in RMB through the pay services). */
    static class Period {
        int id, type, lower, totalNum, hasNum, limit, winnerId;
        String img = "", title = "", content = "", actCode = "", createTime = "", luckNum = "", luckTime = "";
        double price;
        final List<Join> joins = new ArrayList<>();
        final Set<Integer> ring = new HashSet<>();
    }

    static class Join {
        int userId, buyNum;
        long payMillis;
        String payTime = "";
        final List<String> codes = new ArrayList<>();
    }

    static class Order {
        int userId, periodId, buyNum;
        boolean paid;
    }

    private final BackendServer s;
    /** newest first */
    private final List<Period> periods = new ArrayList<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final List<Map<String, Object>> charges = new ArrayList<>();

    static void install(BackendServer s) {
        new CoinApi(s).register();
    }

    private CoinApi(BackendServer s) {
        this.s = s;
        int[][] items = {{60, 6}, {300, 30}, {680, 68}, {1280, 128}, {3280, 328}};
        for (int[] it : items) charges.add(obj("goldbean", it[0], "cash", it[1]));

        // A past period already drawn (its only participant won), which opens the running one.
        User lucky = new User();
        lucky.userId = s.newId();
        lucky.userName = "萌宠幸运星";
        lucky.accid = "lucky" + lucky.userId;
        s.users.put(lucky.userId, lucky);
        Period p = new Period();
        p.id = s.newId();
        p.img = s.seedImage("seed/yiyuan1.png", 0xffb6c1);
        p.title = "宠物自动喂食器";
        p.content = "定时定量喂食，出门也不怕宠物挨饿";
        p.type = 2;
        p.price = 100;
        p.actCode = "1";
        p.lower = 10;
        p.totalNum = 100;
        p.limit = 20;
        p.createTime = BackendServer.now();
        periods.add(p);
        join(p, lucky, 100);
    }

    private void register() {
        s.routes.put("user/checkSign", r -> {
            Map<String, Object> out = ok();
            out.put("isSign", today().equals(r.me().signDate) ? 1 : 0);
            return out;
        });
        s.routes.put("user/userSign", r -> {
            User me = r.me();
            if (today().equals(me.signDate)) throw new Fail("今天已经签到过了");
            me.signDate = today();
            s.coins(me, SIGN, "每日签到", 1, 1);
            return ok();
        });
        s.routes.put("user/checkGoldBean", r -> {
            User me = r.me();
            if (me.goldbean < cost(r.p("key"))) throw new Fail("元宝不足");
            return ok();
        });
        s.routes.put("user/changeGoldBean", r -> {
            User me = r.me();
            int cost = cost(r.p("key"));
            if (me.goldbean < cost) throw new Fail("元宝不足");
            s.coins(me, cost, TITLES.get(r.p("key")), 1, 0);
            return ok();
        });
        s.routes.put("user/userGoldList", r -> {
            User me = r.me();
            List<Map<String, Object>> list = new ArrayList<>();
            for (Map<String, Object> rec : s.coinRecords) if (rec.get("userId").equals(me.userId)) list.add(rec);
            Map<String, Object> out = ok();
            out.put("goldbean", me.goldbean);
            out.put("rmb", me.rmb);
            out.put("list", list);
            return out;
        });
        s.routes.put("user/charge/getChargeList", r -> {
            User me = r.me();
            Map<String, Object> out = ok();
            out.put("goldbean", me.goldbean);
            out.put("list", charges);
            return out;
        });
        s.routes.put("user/getCash", r -> {
            User me = r.me();
            double amount = r.d("goldbean");
            if (amount <= 0) throw new Fail("请输入提现金额");
            if (amount > me.rmb) throw new Fail("可提现余额不足");
            s.coins(me, amount, "提现", 0, 0);
            return ok();
        });

        s.routes.put("user/yiyuanInfo", r -> {
            User viewer = r.user();
            Period p = running();
            if (p == null) throw new Fail("本期夺宝已结束，敬请期待下一期");
            Map<String, Object> out = ok();
            out.put("yiyuan", period(p));
            out.put("ring", viewer != null && p.ring.contains(viewer.userId) ? 1 : 0);
            out.put("yiyuanUserList", joiners(p));
            return out;
        });
        s.routes.put("user/localInfo", r -> {
            Period p = find(r.i("id"));
            Map<String, Object> yiyuan = period(p);
            User w = s.users.get(p.winnerId);
            yiyuan.put("user", w == null
                    ? obj("userId", 0, "userName", "", "face", "", "renZheng", "", "buyNum", 0)
                    : obj("userId", w.userId, "userName", w.userName, "face", w.face, "renZheng", w.renZheng,
                    "buyNum", shares(p, w.userId)));
            Map<String, Object> out = ok();
            out.put("yiyuan", yiyuan);
            out.put("yiyuanUserList", joiners(p));
            return out;
        });
        s.routes.put("user/localYiyuan", r -> {
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Period p : periods) if (!p.luckNum.isEmpty()) rows.add(row(p, 0));
            Map<String, Object> out = ok();
            page(r, rows, "loaclList", out);
            return out;
        });
        s.routes.put("user/yiyuanUser", r -> {
            User me = r.me();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Period p : periods) if (shares(p, me.userId) > 0) rows.add(row(p, me.userId));
            Map<String, Object> out = ok();
            page(r, rows, "loaclList", out);
            return out;
        });
        s.routes.put("user/yiyuan", r -> {
            User me = r.me();
            Period p = find(r.i("id"));
            int buyNum = r.i("buyNum");
            if (p != running()) throw new Fail("本期夺宝已结束");
            if (buyNum <= 0) throw new Fail("请输入正确的购买数量");
            if (shares(p, me.userId) + buyNum > p.limit) throw new Fail("每人限购" + p.limit + "份");
            if (buyNum > p.totalNum - p.hasNum) throw new Fail("剩余人次不足");
            Order o = new Order();
            o.userId = me.userId;
            o.periodId = p.id;
            o.buyNum = buyNum;
            String orderNum = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + s.newId();
            orders.put(orderNum, o);
            Map<String, Object> out = ok();
            out.put("orderNum", orderNum);
            return out;
        });
        s.routes.put("user/yiyuanBao", r -> {
            User me = r.me();
            Order o = orders.get(r.p("orderNum"));
            if (o == null || o.userId != me.userId) throw new Fail("订单不存在");
            if (o.paid) throw new Fail("订单已支付");
            Period p = find(o.periodId);
            if (p != running()) throw new Fail("本期夺宝已结束");
            if (shares(p, me.userId) + o.buyNum > p.limit) throw new Fail("每人限购" + p.limit + "份");
            if (o.buyNum > p.totalNum - p.hasNum) throw new Fail("剩余人次不足");
            if (me.goldbean < o.buyNum) throw new Fail("元宝不足");
            s.coins(me, o.buyNum, "参与夺宝", 1, 0);
            o.paid = true;
            join(p, me, o.buyNum);
            return ok();
        });
        s.routes.put("user/yiyuanRing", r -> {
            User me = r.me();
            Period p = running();
            if (p == null) throw new Fail("本期夺宝已结束，敬请期待下一期");
            if (!p.ring.remove(me.userId)) p.ring.add(me.userId);
            Map<String, Object> out = ok();
            out.put("ring", p.ring.contains(me.userId) ? 1 : 0);
            return out;
        });
        // The pay services cannot be had: their notifications never confirm a payment.
        s.routes.put("user/wxpay/notifyPay", r -> obj("msg", "未支付"));
        s.routes.put("user/alipay/notifyPay", r -> obj("msg", "未支付"));
    }

    private static String today() {
        return new SimpleDateFormat("yyyy-MM-dd").format(new Date());
    }

    private static int cost(String key) {
        Integer cost = COSTS.get(key);
        if (cost == null) throw new Fail("未知的消费项目");
        return cost;
    }

    private Period running() {
        for (Period p : periods) if (p.luckNum.isEmpty()) return p;
        return null;
    }

    private Period find(int id) {
        for (Period p : periods) if (p.id == id) return p;
        throw new Fail("该期夺宝不存在");
    }

    private static int shares(Period p, int userId) {
        int n = 0;
        for (Join j : p.joins) if (j.userId == userId) n += j.buyNum;
        return n;
    }

    /** Gives the user buyNum codes of the period; when it is full, draws the lucky code and opens the next period. */
    private void join(Period p, User u, int buyNum) {
        Join j = new Join();
        j.userId = u.userId;
        j.buyNum = buyNum;
        j.payMillis = System.currentTimeMillis();
        j.payTime = BackendServer.now();
        for (int i = 0; i < buyNum; i++) j.codes.add(String.valueOf(10000001 + p.hasNum + i));
        p.hasNum += buyNum;
        p.joins.add(0, j);
        if (p.hasNum < p.totalNum) return;
        // The app's formula: the sum of the last 50 participation times, modulo the total, plus 10000001.
        long sum = 0;
        for (int i = 0; i < Math.min(50, p.joins.size()); i++) sum += p.joins.get(i).payMillis;
        p.luckNum = String.valueOf(10000001 + sum % p.totalNum);
        p.luckTime = BackendServer.now();
        for (Join o : p.joins) if (o.codes.contains(p.luckNum)) p.winnerId = o.userId;
        Period next = new Period();
        next.id = s.newId();
        next.img = p.img;
        next.title = p.title;
        next.content = p.content;
        next.type = p.type;
        next.price = p.price;
        next.actCode = String.valueOf(Integer.parseInt(p.actCode) + 1);
        next.lower = p.lower;
        next.totalNum = p.totalNum;
        next.limit = p.limit;
        next.createTime = BackendServer.now();
        periods.add(0, next);
    }

    /** The period shape (GetCoinNow, GetCoinOld without the winner). */
    private Map<String, Object> period(Period p) {
        return obj("id", p.id, "img", p.img, "title", p.title, "content", p.content, "type", p.type,
                "price", p.price, "actCode", p.actCode, "lower", p.lower, "totalNum", p.totalNum, "hasNum", p.hasNum,
                "createTime", p.createTime, "limit", p.limit, "luckNum", p.luckNum, "luckTime", p.luckTime);
    }

    private List<Map<String, Object>> joiners(Period p) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Join j : p.joins) {
            User u = s.users.get(j.userId);
            rows.add(obj("userId", u.userId, "userName", u.userName, "face", u.face, "renZheng", u.renZheng,
                    "buyNum", j.buyNum, "payTime", j.payTime));
        }
        return rows;
    }

    /** A row of the period lists; renci and code are those of the given user (0: none). */
    private Map<String, Object> row(Period p, int userId) {
        User w = s.users.get(p.winnerId);
        List<String> codes = new ArrayList<>();
        for (int i = p.joins.size() - 1; i >= 0; i--) {
            if (p.joins.get(i).userId == userId) codes.addAll(p.joins.get(i).codes);
        }
        return obj("id", p.id, "title", p.title, "actCode", p.actCode, "userId", w == null ? 0 : w.userId,
                "userName", w == null ? "" : w.userName, "face", w == null ? "" : w.face,
                "renZheng", w == null ? "" : w.renZheng, "luckNum", p.luckNum, "luckTime", p.luckTime,
                "buyNum", p.hasNum, "renci", shares(p, userId), "code", String.join(",", codes));
    }
}
