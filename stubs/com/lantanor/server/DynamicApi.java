/*
 * Stand-in for the dynamics part of the app's backend (user/dynamic/..., user/findFriend) and for the
 * translation service behind user/trans, which cannot be had: posts, likes, comments and replies are kept
 * in memory and every answer is computed from them. The translation stand-in only marks the text it was
 * sent; it translates nothing.
 */
package com.lantanor.server;

import com.lantanor.server.BackendServer.Comments;
import com.lantanor.server.BackendServer.Fail;
import com.lantanor.server.BackendServer.Req;
import com.lantanor.server.BackendServer.User;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static com.lantanor.server.BackendServer.now;
import static com.lantanor.server.BackendServer.obj;
import static com.lantanor.server.BackendServer.ok;
import static com.lantanor.server.BackendServer.page;

class DynamicApi {
    /** A post: type 1 text, 2 images, 3 video. */
    static class Dynamic {
        int id, userId, type, look;
        String content = "", city = "", videoimg = "", videourl = "", createTime = "";
        double lat, lng;
        final List<String> images = new ArrayList<>();
        /** ids of the users who liked it, in order */
        final Set<Integer> likes = new LinkedHashSet<>();
    }

    private final BackendServer s;
    private final Map<Integer, Dynamic> dynamics = new LinkedHashMap<>();
    private final Comments comments;

    private DynamicApi(BackendServer s) {
        this.s = s;
        comments = s.new Comments("dId", 2, "评论不存在");
    }

    static void install(BackendServer s) {
        DynamicApi d = new DynamicApi(s);
        s.routes.put("user/dynamic/dynamicList", d::dynamicList);
        s.routes.put("user/dynamic/dynamicNearList", d::dynamicNearList);
        s.routes.put("user/dynamic/dynamicFriendList", d::dynamicFriendList);
        s.routes.put("user/dynamic/oneDynamicList", r -> d.oneDynamicList(r, s.users.get(r.i("userId"))));
        s.routes.put("user/dynamic/oneDynamicAccidList", r -> d.oneDynamicList(r, d.byAccid(r.p("accid"))));
        s.routes.put("user/dynamic/dynamicInfo", d::dynamicInfo);
        s.routes.put("user/dynamic/commentList", r -> {
            r.user();
            return d.comments.list(r, d.find(r.i("dId")).id);
        });
        s.routes.put("user/dynamic/replyList", r -> {
            r.user();
            return d.comments.replyList(r);
        });
        s.routes.put("user/dynamic/followList", d::followList);
        s.routes.put("user/dynamic/dynamicFollow", d::dynamicFollow);
        s.routes.put("user/dynamic/userComment", d::userComment);
        s.routes.put("user/dynamic/deleteDynamic", d::deleteDynamic);
        s.routes.put("user/dynamic/uploadContent", r -> d.upload(r, 1));
        s.routes.put("user/dynamic/uploadImage", r -> d.upload(r, 2));
        s.routes.put("user/dynamic/uploadVideo", r -> d.upload(r, 3));
        s.routes.put("user/trans", DynamicApi::trans);
        s.routes.put("user/findFriend", d::findFriend);
    }

    // ---- lists

    private Map<String, Object> dynamicList(Req r) {
        User viewer = r.user();
        String search = r.p("search");
        List<Dynamic> all = newest(d -> d.content.contains(search));
        return rows(r, all, viewer, "dynamicList");
    }

    private Map<String, Object> dynamicNearList(Req r) {
        User viewer = r.user();
        double lat = r.d("lat"), lng = r.d("lng");
        List<Dynamic> all = newest(d -> true);
        all.sort(Comparator.comparingDouble(d -> BackendServer.distance(lat, lng, d.lat, d.lng)));
        return rows(r, all, viewer, "dynamicList");
    }

    private Map<String, Object> dynamicFriendList(Req r) {
        User viewer = r.me();
        List<Dynamic> all = newest(d -> s.isFollowing(viewer, d.userId));
        return rows(r, all, viewer, "dynamicList");
    }

    /** A person's page: who they are, their follow counts and their posts. */
    private Map<String, Object> oneDynamicList(Req r, User u) {
        User viewer = r.user();
        if (u == null) throw new Fail("用户不存在");
        Map<String, Object> out = ok();
        out.put("friendMe", s.followersOf(u.userId).size());
        out.put("myFriend", s.followingOf(u.userId).size());
        out.put("isfriend", s.isFollowing(viewer, u.userId) ? 1 : 0);
        out.put("user", s.person(u, viewer));
        out.putAll(rows(r, newest(d -> d.userId == u.userId), viewer, "list"));
        return out;
    }

    private User byAccid(String accid) {
        for (User u : s.users.values()) if (!accid.isEmpty() && accid.equals(u.accid)) return u;
        return null;
    }

    private Map<String, Object> findFriend(Req r) {
        User viewer = r.user();
        String key = r.p("userName");
        List<Map<String, Object>> people = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u.userName.contains(key) && (viewer == null || u.userId != viewer.userId)) people.add(s.person(u, viewer));
        }
        List<Map<String, Object>> posts = new ArrayList<>();
        for (Dynamic d : newest(d -> d.content.contains(key))) posts.add(shape(d, viewer));
        return obj("msg", "0", "userList", people, "dynamicList", posts);
    }

    // ---- one dynamic

    private Map<String, Object> dynamicInfo(Req r) {
        User viewer = r.user();
        Dynamic d = find(r.i("dId"));
        d.look++;
        return obj("msg", "0", "dynamic", shape(d, viewer));
    }

    /** The users who liked the dynamic, latest first. */
    private Map<String, Object> followList(Req r) {
        User viewer = r.user();
        Dynamic d = find(r.i("dId"));
        List<Map<String, Object>> all = new ArrayList<>();
        for (int id : d.likes) {
            User u = s.users.get(id);
            if (u != null) all.add(0, s.person(u, viewer));
        }
        Map<String, Object> out = ok();
        page(r, all, "followList", out);
        return out;
    }

    /** Likes or takes back the like; the author hears of a like. */
    private Map<String, Object> dynamicFollow(Req r) {
        User me = r.me();
        Dynamic d = find(r.i("id"));
        boolean liked = !d.likes.remove(me.userId);
        if (liked) {
            d.likes.add(me.userId);
            s.notify(d.userId, me, 1, d.id, 0);
        }
        return obj("msg", "0", "isfollow", liked ? 1 : 0);
    }

    /** A comment on the dynamic (isreply 0) or a reply under comment cId to the comment or reply rId. */
    private Map<String, Object> userComment(Req r) {
        User me = r.me();
        Dynamic d = find(r.i("dId"));
        comments.post(r, me, d.id, d.userId);
        return ok();
    }

    private Map<String, Object> deleteDynamic(Req r) {
        User me = r.me();
        Dynamic d = find(r.i("dId"));
        if (d.userId != me.userId) throw new Fail("只能删除自己的动态");
        dynamics.remove(d.id);
        comments.removeAll(d.id);
        return ok();
    }

    /** Posts a dynamic of the given type from the text, the position and the files sent. */
    private Map<String, Object> upload(Req r, int type) {
        User me = r.me();
        Dynamic d = new Dynamic();
        d.id = s.newId();
        d.userId = me.userId;
        d.type = type;
        d.content = r.p("content");
        d.lat = r.d("lat");
        d.lng = r.d("lng");
        d.city = me.city;
        d.createTime = now();
        for (int i = 0; i < 9; i++) {
            String path = r.save("img" + i);
            if (!path.isEmpty()) d.images.add(path);
        }
        if (type == 3) {
            d.videoimg = r.save("img");
            d.videourl = r.save("file");
        }
        dynamics.put(d.id, d);
        return ok();
    }

    /** Stand-in for the translation service: gives the text back, plainly marked, for the type asked. */
    private static Map<String, Object> trans(Req r) {
        String type = r.p("type");
        return obj("msg", "0", "result", "[译" + (type.isEmpty() ? "" : " " + type) + "] " + r.p("query"));
    }

    // ---- shapes and helpers

    private Dynamic find(int id) {
        Dynamic d = dynamics.get(id);
        if (d == null) throw new Fail("动态不存在或已删除");
        return d;
    }

    private List<Dynamic> newest(java.util.function.Predicate<Dynamic> keep) {
        List<Dynamic> all = new ArrayList<>();
        for (Dynamic d : dynamics.values()) if (keep.test(d)) all.add(0, d);
        return all;
    }

    private Map<String, Object> rows(Req r, List<Dynamic> all, User viewer, String key) {
        List<Map<String, Object>> shaped = new ArrayList<>();
        Map<String, Object> out = ok();
        page(r, all, key, out);
        @SuppressWarnings("unchecked")
        List<Dynamic> rows = (List<Dynamic>) out.get(key);
        for (Dynamic d : rows) shaped.add(shape(d, viewer));
        out.put(key, shaped);
        return out;
    }

    /** The Dynamic shape as the viewer sees it, with its latest three comments. */
    private Map<String, Object> shape(Dynamic d, User viewer) {
        User u = s.users.get(d.userId);
        List<Map<String, Object>> imgs = new ArrayList<>();
        for (String p : d.images) imgs.add(obj("imgurl", p));
        List<Comments.Note> cs = comments.of(d.id);
        List<Map<String, Object>> feed = new ArrayList<>();
        for (Comments.Note c : cs.subList(0, Math.min(3, cs.size()))) {
            User a = s.users.get(c.userId);
            feed.add(obj("userId", c.userId, "userName", a.userName, "face", a.face, "renZheng", a.renZheng,
                    "createTime", c.createTime, "comment", c.comment));
        }
        return obj("id", d.id, "userId", d.userId, "userName", u.userName, "face", u.face, "renZheng", u.renZheng,
                "city", d.city, "createTime", d.createTime, "type", d.type, "content", d.content, "imgList", imgs,
                "videoimg", d.videoimg, "videourl", d.videourl, "look", d.look, "follow", d.likes.size(),
                "isfollow", viewer != null && d.likes.contains(viewer.userId) ? 1 : 0,
                "isfriend", s.isFollowing(viewer, d.userId) ? 1 : 0, "count", cs.size(),
                "lat", d.lat, "lng", d.lng, "commentList", feed);
    }
}
