/*
 * Part of the backend stand-in (see BackendServer): events. Posting an event (it costs the 200 元宝 the
 * app announces), its info for sharing and the participant list, and the plain HTML pages the app's
 * WebViews load: the lists by actType, each event's detail page and its sign-up (user/activityGo).
 */
package com.lantanor.server;

import com.lantanor.server.BackendServer.Fail;
import com.lantanor.server.BackendServer.Req;
import com.lantanor.server.BackendServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static com.lantanor.server.BackendServer.esc;
import static com.lantanor.server.BackendServer.html;
import static com.lantanor.server.BackendServer.obj;
import static com.lantanor.server.BackendServer.ok;

class EventApi {
    static class Event {
        int id, userId, people;
        String img = "", title = "", price = "", beginDate = "", endDate = "", address = "", content = "", city = "",
                createTime = "";
        double lat, lng;
        /** participants in sign-up order */
        final List<Integer> joined = new ArrayList<>();
    }

    private final BackendServer s;
    /** newest first */
    private final List<Event> events = new ArrayList<>();

    static void install(BackendServer s) {
        new EventApi(s).register();
    }

    private EventApi(BackendServer s) {
        this.s = s;
    }

    private void register() {
        s.routes.put("user/saveActivityAndroid", r -> {
            User me = r.me();
            int cost = CoinApi.COSTS.get("startactivity");
            if (me.goldbean < cost) throw new Fail("元宝不足");
            Event e = new Event();
            e.id = s.newId();
            e.userId = me.userId;
            e.img = r.save("img");
            e.people = r.i("people");
            e.title = r.p("title");
            e.price = r.p("price");
            e.beginDate = r.p("beginDate");
            e.endDate = r.p("endDate");
            e.address = r.p("address");
            e.content = r.p("content");
            e.city = r.city();
            e.lat = r.d("lat");
            e.lng = r.d("lng");
            e.createTime = BackendServer.now();
            events.add(0, e);
            s.coins(me, cost, "发起活动", 1, 0);
            return ok();
        });
        s.routes.put("user/activityInfo", r -> {
            Event e = find(r.i("aid"));
            User viewer = r.user();
            User u = s.users.get(e.userId);
            List<Map<String, Object>> userList = new ArrayList<>();
            for (int id : e.joined) userList.add(s.person(s.users.get(id), viewer));
            Map<String, Object> out = ok();
            out.put("activity", obj("id", e.id, "title", e.title, "img", e.img, "people", e.people, "price", e.price,
                    "beginDate", e.beginDate, "endDate", e.endDate, "address", e.address, "content", e.content,
                    "city", e.city, "userId", u.userId, "userName", u.userName, "createTime", e.createTime,
                    "userList", userList));
            return out;
        });
        s.pages.put("user/toEventList", r -> {
            User me = r.viewer();
            int actType = r.i("actType");
            List<Event> shown = new ArrayList<>();
            if (actType == 1) {
                shown.addAll(events);
                if (me != null && (me.lat != 0 || me.lng != 0)) {
                    shown.sort(Comparator.comparingDouble(e -> BackendServer.distance(me.lat, me.lng, e.lat, e.lng)));
                }
            } else if (me == null) {
                return html("我的活动", "<p>请先登录</p>");
            } else {
                for (Event e : events) {
                    if (actType == 2 ? e.joined.contains(me.userId) : e.userId == me.userId) shown.add(e);
                }
            }
            StringBuilder b = new StringBuilder();
            for (Event e : shown) {
                String url = "user/toEventDetail?aid=" + e.id + "&actType=" + actType;
                b.append("<a class=\"row\" href=\"").append(esc(r.base + url + "&sessionId=" + r.p("sessionId")))
                        .append("\" onclick=\"if(window.android){android.toDetail('").append(esc(url)).append("',")
                        .append(e.id).append(',').append(actType).append(");return false;}\">")
                        .append("<img src=\"").append(esc(r.base + e.img)).append("\"><b>").append(esc(e.title))
                        .append("</b><br>").append(esc(e.beginDate)).append(" 至 ").append(esc(e.endDate))
                        .append("<br>").append(esc((e.city + " " + e.address).trim())).append("<br>已报名 ")
                        .append(e.joined.size()).append('/').append(e.people).append(" 人</a>");
            }
            if (shown.isEmpty()) b.append("<p>暂无活动</p>");
            return html(actType == 1 ? "附近活动" : actType == 2 ? "我参加的活动" : "我发起的活动", b.toString());
        });
        s.pages.put("user/toEventDetail", r -> detail(r, ""));
        s.pages.put("user/activityGo", r -> {
            User me = r.viewer();
            Event e = find(r.i("aid"));
            String note;
            if (me == null) note = "请先登录";
            else if (e.userId == me.userId) note = "这是您发起的活动";
            else if (e.joined.contains(me.userId)) note = "您已报名";
            else if (e.joined.size() >= e.people) note = "名额已满";
            else {
                e.joined.add(me.userId);
                note = "报名成功";
            }
            return detail(r, note);
        });
    }

    /** The detail page of event aid with its organiser, participants and sign-up; note is shown on top. */
    private String detail(Req r, String note) {
        User me = r.viewer();
        Event e = find(r.i("aid"));
        User u = s.users.get(e.userId);
        StringBuilder b = new StringBuilder();
        if (!note.isEmpty()) b.append("<p class=\"note\">").append(esc(note)).append("</p>");
        b.append("<img src=\"").append(esc(r.base + e.img)).append("\" style=\"width:100%\">")
                .append("<h2>").append(esc(e.title)).append("</h2>")
                .append("<p>时间：").append(esc(e.beginDate)).append(" 至 ").append(esc(e.endDate)).append("</p>")
                .append("<p>地点：").append(esc((e.city + " " + e.address).trim())).append("</p>")
                .append("<p>费用：").append(esc(e.price)).append("元</p>")
                .append("<p>").append(esc(e.content)).append("</p>")
                .append("<p>发起人：<a href=\"javascript:android.showPersonal(").append(u.userId).append(")\">")
                .append(esc(u.userName)).append("</a> <button onclick=\"android.toChat('").append(esc(u.accid))
                .append("')\">私信</button></p>")
                .append("<p><a href=\"javascript:android.toList(").append(e.id).append(")\">已报名 ")
                .append(e.joined.size()).append('/').append(e.people).append(" 人</a></p>");
        if (me == null) {
            b.append("<button onclick=\"android.shouldLogin()\">登录后报名</button>");
        } else if (e.userId == me.userId) {
            b.append("<p>这是您发起的活动</p>");
        } else if (e.joined.contains(me.userId)) {
            b.append("<button disabled>已报名</button>");
        } else if (e.joined.size() >= e.people) {
            b.append("<button disabled>名额已满</button>");
        } else {
            b.append("<a class=\"go\" href=\"").append(esc(r.base + "user/activityGo?aid=" + e.id + "&actType="
                    + r.i("actType") + "&sessionId=" + r.p("sessionId"))).append("\">我要报名</a>");
        }
        return html(e.title, b.toString());
    }

    private Event find(int id) {
        for (Event e : events) if (e.id == id) return e;
        throw new Fail("活动不存在");
    }
}
