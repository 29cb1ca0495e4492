/*
 * Part of the backend stand-in (see BackendServer): accounts (with the SMS gateway stand-in, which keeps and
 * prints the code instead of sending it), follows and people nearby, notifications, the splash ad, and the HTML
 * pages that the app's WebViews load (map, coin rules, bloodline list and details, ad page).
 */
package com.lantanor.server;

import com.lantanor.server.BackendServer.Fail;
import com.lantanor.server.BackendServer.Req;
import com.lantanor.server.BackendServer.User;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static com.lantanor.server.BackendServer.esc;
import static com.lantanor.server.BackendServer.now;
import static com.lantanor.server.BackendServer.obj;
import static com.lantanor.server.BackendServer.ok;
import static com.lantanor.server.BackendServer.page;

class AccountApi {
    private static final String FACE = "img/face.png";
    private static final SecureRandom RANDOM = new SecureRandom();

    private final BackendServer s;
    private final Map<String, Object> ad;
    private final List<Map<String, Object>> bloods = new ArrayList<>();
    /** userId + ":" + bloodline id of the lookups already paid for. */
    private final Set<String> bloodLooks = new HashSet<>();

    private AccountApi(BackendServer s) {
        this.s = s;
        s.seedImage(FACE, 0x9E9E9E);
        ad = obj("img", s.seedImage("img/ad.png", 0xFF8A65), "url", "user/toAd",
                "title", "宠物社区", "content", "晒萌宠、找宠友、逛商城，欢迎加入！");
        blood(0xC8A165, "Lucky", "金毛寻回犬", "公", "2016-03-12", "Max", "Bella", "Rocky", "Daisy", "Duke", "Molly");
        blood(0x424242, "Coco", "泰迪", "母", "2017-06-01", "Teddy", "Lily", "Bear", "Rose", "Toby", "Lucy");
        blood(0xE0E0E0, "Snow", "萨摩耶", "公", "2015-11-20", "Frost", "Luna", "Storm", "Pearl", "Ice", "Sky");
    }

    static void install(BackendServer s) {
        AccountApi a = new AccountApi(s);
        s.routes.put("user/code", a::code);
        s.routes.put("user/register", a::register);
        s.routes.put("user/login", a::login);
        s.routes.put("user/threelogin", a::threeLogin);
        s.routes.put("user/threeSave", a::threeSave);
        s.routes.put("user/forgetPassword", a::forgetPassword);
        s.routes.put("user/repassword", a::rePassword);
        s.routes.put("user/updateUserPhone", a::updateUserPhone);
        s.routes.put("user/logout", r -> {
            s.sessions.remove(r.p("sessionId"));
            return ok();
        });
        s.routes.put("user/myInfo", a::myInfo);
        s.routes.put("user/updateUser", a::updateUser);
        s.routes.put("user/updateUserFace", a::updateUserFace);
        s.routes.put("user/renZheng", a::renZheng);
        s.routes.put("user/userRecommend", a::userRecommend);
        s.routes.put("user/aboutInfo", a::aboutInfo);
        s.routes.put("user/userAbout", a::userAbout);
        s.routes.put("user/feedBackAndroid", a::feedBack);
        s.routes.put("user/friendYou", a::friendYou);
        s.routes.put("user/myFriendList", r -> a.people(r, s.followingOf(r.i("userId"))));
        s.routes.put("user/friendMeList", r -> a.people(r, s.followersOf(r.i("userId"))));
        s.routes.put("user/friendList", r -> a.people(r, a.mutual(r.i("userId"))));
        s.routes.put("user/nearMe", a::nearMe);
        s.routes.put("user/nearPop", a::nearPop);
        s.routes.put("user/interactList", a::interactList);
        s.routes.put("user/readInteract", a::readInteract);
        s.routes.put("user/indexAdver", r -> {
            Map<String, Object> out = ok();
            out.put("adver", obj("img", a.ad.get("img"), "url", a.ad.get("url")));
            return out;
        });
        s.pages.put("user/toMap", a::mapPage);
        s.pages.put("user/toRule", r -> a.rulePage());
        s.pages.put("user/toBloodList", a::bloodListPage);
        s.pages.put("user/toBloodDetails", a::bloodDetailsPage);
        s.pages.put("user/toAd", a::adPage);
    }

    // ---- account ----

    private Map<String, Object> code(Req r) {
        String phone = r.p("phone");
        int type = r.i("type");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        User owner = byPhone(phone);
        if ((type == 1 || type == 3) && owner != null) throw new Fail("该手机号已注册");
        if (type == 2 && owner == null) throw new Fail("该手机号未注册");
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        s.smsCodes.put(phone + ":" + type, code);
        System.out.println("SMS code for " + phone + " (type " + type + "): " + code);
        return ok();
    }

    private void checkCode(String phone, int type, String code) {
        String sent = s.smsCodes.get(phone + ":" + type);
        if (sent == null || !sent.equals(code)) throw new Fail("验证码错误");
        s.smsCodes.remove(phone + ":" + type);
    }

    private Map<String, Object> register(Req r) {
        String phone = r.p("phone");
        if (byPhone(phone) != null) throw new Fail("该手机号已注册");
        if (r.p("password").isEmpty()) throw new Fail("请输入密码");
        checkCode(phone, 1, r.p("code"));
        User u = newUser(r, r.p("userName"), r.i("sex"), r.city(), "");
        u.phone = phone;
        u.password = r.p("password");
        return ok();
    }

    private Map<String, Object> login(Req r) {
        User u = byPhone(r.p("phone"));
        if (u == null || r.p("phone").isEmpty() || !u.password.equals(r.p("password"))) {
            throw new Fail("手机号或密码错误");
        }
        return session(u);
    }

    private Map<String, Object> threeLogin(Req r) {
        String id = r.p("tokenId");
        if (id.isEmpty() || id.equals("null")) throw new Fail("登录失败，请重试");
        boolean wx = r.i("type") == 2;
        User u = null;
        for (User x : s.users.values()) if (id.equals(wx ? x.wxid : x.weiboid)) u = x;
        if (u == null) {
            u = newUser(r, r.p("userName"), r.i("sex"), r.city(), r.p("face"));
            if (wx) u.wxid = id;
            else u.weiboid = id;
        }
        return session(u);
    }

    private Map<String, Object> threeSave(Req r) {
        User me = r.me();
        String id = r.p("tokenId");
        boolean wx = r.i("type") == 2;
        if (id.isEmpty()) throw new Fail("绑定失败");
        for (User x : s.users.values()) {
            if (x != me && id.equals(wx ? x.wxid : x.weiboid)) {
                throw new Fail(wx ? "该微信账号已绑定其他用户" : "该微博账号已绑定其他用户");
            }
        }
        if (wx) me.wxid = id;
        else me.weiboid = id;
        return ok();
    }

    private Map<String, Object> forgetPassword(Req r) {
        User u = byPhone(r.p("phone"));
        if (u == null || r.p("phone").isEmpty()) throw new Fail("该手机号未注册");
        if (r.p("newPassword").isEmpty()) throw new Fail("请输入新密码");
        checkCode(u.phone, 2, r.p("code"));
        u.password = r.p("newPassword");
        return ok();
    }

    private Map<String, Object> rePassword(Req r) {
        User me = r.me();
        if (!me.password.equals(r.p("oldPassword"))) throw new Fail("原密码错误");
        if (r.p("newPassword").isEmpty()) throw new Fail("请输入新密码");
        me.password = r.p("newPassword");
        return ok();
    }

    private Map<String, Object> updateUserPhone(Req r) {
        User me = r.me();
        String phone = r.p("phone");
        User owner = byPhone(phone);
        if (owner != null && owner != me) throw new Fail("该手机号已注册");
        boolean first = me.phone.isEmpty();
        if (first && r.p("passWord").isEmpty()) throw new Fail("请输入密码");
        checkCode(phone, 3, r.p("code"));
        me.phone = phone;
        if (first) me.password = r.p("passWord");
        return ok();
    }

    private Map<String, Object> myInfo(Req r) {
        User me = r.me();
        int unread = 0;
        for (Map<String, Object> n : s.notifications) {
            if (n.get("recipient").equals(me.userId) && n.get("isRead").equals(0)) unread++;
        }
        Map<String, Object> out = ok();
        out.put("myFriend", s.followingOf(me.userId).size());
        out.put("friendMe", s.followersOf(me.userId).size());
        out.put("friend", mutual(me.userId).size());
        out.put("face", me.face);
        out.put("userName", me.userName);
        out.put("city", me.city);
        out.put("renZheng", me.renZheng);
        out.put("read", unread);
        out.put("recommend", me.recommend);
        out.put("isPass", me.isPass);
        return out;
    }

    private Map<String, Object> updateUser(Req r) {
        User me = r.me();
        if (r.p("userName").trim().isEmpty()) throw new Fail("请输入昵称");
        me.userName = r.p("userName").trim();
        me.sex = r.i("sex");
        me.city = r.city();
        return ok();
    }

    private Map<String, Object> updateUserFace(Req r) {
        User me = r.me();
        String path = r.save("img");
        if (path.isEmpty()) throw new Fail("请选择头像");
        me.face = r.base + path;
        Map<String, Object> out = ok();
        out.put("face", me.face);
        return out;
    }

    private Map<String, Object> renZheng(Req r) {
        User me = r.me();
        if (r.p("renZheng").trim().isEmpty()) throw new Fail("请输入认证内容");
        me.renZhengApply = r.p("renZheng").trim();
        me.isPass = 2;
        return ok();
    }

    private Map<String, Object> userRecommend(Req r) {
        User me = r.me();
        String phone = r.p("phone");
        if (!me.recommend.isEmpty()) throw new Fail("您已填写过推荐人");
        if (phone.equals(me.phone)) throw new Fail("不能填写自己的手机号");
        if (byPhone(phone) == null || phone.isEmpty()) throw new Fail("该推荐人未注册");
        me.recommend = phone;
        return ok();
    }

    private Map<String, Object> aboutInfo(Req r) {
        User me = r.me();
        Map<String, Object> about = obj();
        for (int i = 1; i <= 9; i++) about.put("about" + i, me.about.getOrDefault("about" + i, "null"));
        Map<String, Object> out = ok();
        out.put("about", about);
        return out;
    }

    private Map<String, Object> userAbout(Req r) {
        User me = r.me();
        for (int i = 1; i <= 9; i++) {
            if (!r.p("about" + i).isEmpty()) me.about.put("about" + i, r.p("about" + i));
        }
        boolean reward = !me.perfect && me.about.size() == 9;
        if (reward) {
            me.perfect = true;
            s.coins(me, 10, "完善资料", 1, 1);
        }
        Map<String, Object> out = ok();
        out.put("perfect", reward ? "1" : "0");
        return out;
    }

    private Map<String, Object> feedBack(Req r) {
        User me = r.me();
        List<String> imgs = new ArrayList<>();
        for (int i = 0; r.files.containsKey("img" + i); i++) imgs.add(r.save("img" + i));
        if (r.p("content").trim().isEmpty() && imgs.isEmpty()) throw new Fail("请输入反馈内容");
        s.feedbacks.add(obj("userId", me.userId, "content", r.p("content"), "imgList", imgs, "createTime", now()));
        return ok();
    }

    // ---- people ----

    private Map<String, Object> friendYou(Req r) {
        User me = r.me();
        User other = s.users.get(r.i("friendId"));
        if (other == null) throw new Fail("用户不存在");
        if (other == me) throw new Fail("不能关注自己");
        List<Integer> mine = s.follows.computeIfAbsent(me.userId, k -> new ArrayList<>());
        boolean now = !mine.remove((Integer) other.userId);
        if (now) {
            mine.add(other.userId);
            s.notify(other.userId, me, 5, 0, 0);
        }
        Map<String, Object> out = ok();
        out.put("isfriend", now ? 1 : 0);
        return out;
    }

    private List<Integer> mutual(int userId) {
        List<Integer> out = new ArrayList<>(s.followingOf(userId));
        out.retainAll(s.followersOf(userId));
        return out;
    }

    private Map<String, Object> people(Req r, List<Integer> ids) {
        User viewer = r.user();
        List<Map<String, Object>> list = new ArrayList<>();
        for (int id : ids) {
            User u = s.users.get(id);
            if (u != null) list.add(s.person(u, viewer));
        }
        Map<String, Object> out = ok();
        out.put("list", list);
        return out;
    }

    private Map<String, Object> nearMe(Req r) {
        User me = r.me();
        me.lat = r.d("lat");
        me.lng = r.d("lng");
        return ok();
    }

    /** Located users other than the viewer, nearest to (lat, lng) first, each as a Person with distance. */
    private List<Map<String, Object>> near(User viewer, double lat, double lng) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (User u : s.users.values()) {
            if (u == viewer || !located(u.lat, u.lng)) continue;
            Map<String, Object> p = s.person(u, viewer);
            p.put("distance", Math.round(BackendServer.distance(lat, lng, u.lat, u.lng) * 100) / 100.0);
            list.add(p);
        }
        list.sort((a, b) -> Double.compare((Double) a.get("distance"), (Double) b.get("distance")));
        return list;
    }

    private static boolean located(double lat, double lng) {
        return Math.abs(lat) > 1e-6 || Math.abs(lng) > 1e-6;
    }

    private Map<String, Object> nearPop(Req r) {
        User viewer = r.user();
        double lat = r.d("lat"), lng = r.d("lng");
        if (!located(lat, lng) && viewer != null) {
            lat = viewer.lat;
            lng = viewer.lng;
        }
        Map<String, Object> out = ok();
        page(r, near(viewer, lat, lng), "list", out);
        return out;
    }

    // ---- notifications ----

    private Map<String, Object> interactList(Req r) {
        User me = r.me();
        List<Map<String, Object>> mine = new ArrayList<>();
        for (Map<String, Object> n : s.notifications) if (n.get("recipient").equals(me.userId)) mine.add(n);
        Map<String, Object> out = ok();
        page(r, mine, "list", out);
        return out;
    }

    private Map<String, Object> readInteract(Req r) {
        User me = r.me();
        for (Map<String, Object> n : s.notifications) {
            if (n.get("id").equals(r.i("lId")) && n.get("recipient").equals(me.userId)) n.put("isRead", 1);
        }
        return ok();
    }

    // ---- helpers ----

    private User byPhone(String phone) {
        if (phone.isEmpty()) return null;
        for (User u : s.users.values()) if (phone.equals(u.phone)) return u;
        return null;
    }

    private User newUser(Req r, String name, int sex, String city, String face) {
        User u = new User();
        u.userId = s.newId();
        u.userName = name.trim().isEmpty() ? "萌宠" + u.userId : name.trim();
        u.sex = sex;
        u.city = city;
        u.face = face.startsWith("http") ? face : r.base + FACE;
        u.accid = "pet" + u.userId;
        u.token = UUID.randomUUID().toString().replace("-", "");
        s.users.put(u.userId, u);
        return u;
    }

    /** Opens a session: the login answer with the LoginUser shape. */
    private Map<String, Object> session(User u) {
        String sessionId = UUID.randomUUID().toString();
        s.sessions.put(sessionId, u.userId);
        Map<String, Object> out = ok();
        out.put("userId", u.userId);
        out.put("sessionId", sessionId);
        out.put("token", u.token);
        out.put("user", obj("userId", u.userId, "userName", u.userName, "face", u.face, "phone", u.phone,
                "sex", u.sex, "city", u.city, "accid", u.accid, "goldbean", u.goldbean, "renZheng", u.renZheng,
                "isPass", u.isPass, "recommend", u.recommend, "wxid", u.wxid, "weiboid", u.weiboid));
        return out;
    }

    // ---- pages ----

    /** A page headed by its title. */
    private static String html(String title, String body) {
        return BackendServer.html(title, "<h3>" + esc(title) + "</h3>" + body);
    }

    private String mapPage(Req r) {
        User viewer = r.viewer();
        boolean here = viewer != null && located(viewer.lat, viewer.lng);
        StringBuilder b = new StringBuilder();
        if (here) {
            b.append("<p>我的位置：").append(viewer.lat).append(", ").append(viewer.lng).append("</p>");
        } else {
            b.append("<p>暂无您的位置</p>");
        }
        List<Map<String, Object>> list = here ? near(viewer, viewer.lat, viewer.lng) : new ArrayList<>();
        if (!here) for (User u : s.users.values()) if (u != viewer && located(u.lat, u.lng)) list.add(s.person(u, viewer));
        if (list.isEmpty()) b.append("<p>附近暂时没有人</p>");
        b.append("<ul>");
        for (Map<String, Object> p : list) {
            b.append("<li onclick=\"android.showPersonal(").append(p.get("userId")).append(")\">")
                    .append("<img src=\"").append(esc((String) p.get("face"))).append("\" width=\"40\" height=\"40\"> ")
                    .append(esc((String) p.get("userName")));
            if (here) b.append(" ").append(p.get("distance")).append("KM");
            b.append("</li>");
        }
        return html("附近的人", b.append("</ul>").toString());
    }

    private String rulePage() {
        return html("元宝规则", "<ol>"
                + "<li>每日签到：+10元宝</li>"
                + "<li>首次完善全部个人资料：+10元宝</li>"
                + "<li>商城寄售商品：-300元宝</li>"
                + "<li>发起活动：-200元宝</li>"
                + "<li>下载视频：-10元宝</li>"
                + "<li>检索血统：-5元宝</li>"
                + "<li>一元夺宝：每份1元宝</li>"
                + "<li>元宝满2000后支持提现，提现金额最少为100元宝；新注册用户24小时后方可提现</li>"
                + "</ol>");
    }

    private void blood(int rgb, String name, String breed, String sex, String birth, String father, String mother,
                       String ff, String fm, String mf, String mm) {
        int id = bloods.size() + 1;
        bloods.add(obj("id", id, "img", s.seedImage("img/blood" + id + ".png", rgb), "name", name, "breed", breed,
                "sex", sex, "birth", birth, "father", father, "mother", mother, "ff", ff, "fm", fm, "mf", mf, "mm", mm));
    }

    private String bloodListPage(Req r) {
        StringBuilder b = new StringBuilder("<ul>");
        for (Map<String, Object> d : bloods) {
            b.append("<li><a href=\"toBloodDetails?newsId=").append(d.get("id")).append("&sessionId=")
                    .append(esc(r.p("sessionId"))).append("\"><img src=\"").append(r.base).append(d.get("img"))
                    .append("\" width=\"40\" height=\"40\"> ").append(esc((String) d.get("name"))).append(" · ")
                    .append(esc((String) d.get("breed"))).append("</a></li>");
        }
        return html("血统查询", b.append("</ul>").toString());
    }

    private String bloodDetailsPage(Req r) {
        Map<String, Object> d = r.i("newsId") >= 1 && r.i("newsId") <= bloods.size() ? bloods.get(r.i("newsId") - 1) : null;
        if (d == null) return html("血统查询", "<p>没有这条记录</p>");
        User viewer = r.viewer();
        String key = (viewer == null ? "" : viewer.userId) + ":" + d.get("id");
        String note = "";
        if (viewer != null && r.p("look").equals("1") && !bloodLooks.contains(key)) {
            if (viewer.goldbean < 5) {
                note = "<p>元宝不足，检索血统需要5个元宝</p>";
            } else {
                s.coins(viewer, 5, "检索血统", 1, 0);
                bloodLooks.add(key);
            }
        }
        StringBuilder b = new StringBuilder();
        b.append("<img src=\"").append(r.base).append(d.get("img")).append("\" width=\"120\" height=\"120\">")
                .append("<p>品种：").append(esc((String) d.get("breed"))).append("</p>")
                .append("<p>性别：").append(esc((String) d.get("sex"))).append("</p>")
                .append("<p>出生日期：").append(esc((String) d.get("birth"))).append("</p>").append(note);
        if (bloodLooks.contains(key)) {
            b.append("<table border=\"1\"><tr><td rowspan=\"2\">父：").append(esc((String) d.get("father")))
                    .append("</td><td>祖父：").append(esc((String) d.get("ff"))).append("</td></tr><tr><td>祖母：")
                    .append(esc((String) d.get("fm"))).append("</td></tr><tr><td rowspan=\"2\">母：")
                    .append(esc((String) d.get("mother"))).append("</td><td>外祖父：").append(esc((String) d.get("mf")))
                    .append("</td></tr><tr><td>外祖母：").append(esc((String) d.get("mm"))).append("</td></tr></table>");
        } else {
            b.append("<button onclick=\"look()\">检索血统（5元宝）</button>");
        }
        b.append("<script>")
                .append("if (window.android) android.shareParameter('").append(d.get("img")).append("', '")
                .append(esc((String) d.get("name"))).append("', '").append(d.get("id")).append("');")
                .append("function look() { if (").append(viewer != null).append(") android.minus(); else android.h5login('")
                .append(d.get("id")).append("', 'blood'); }")
                .append("function cue(s) { location.href = 'toBloodDetails?newsId=").append(d.get("id"))
                .append("&look=1&sessionId=' + encodeURIComponent(s); }")
                .append("</script>");
        return html((String) d.get("name"), b.toString());
    }

    private String adPage(Req r) {
        return html((String) ad.get("title"), "<img src=\"" + r.base + ad.get("img") + "\" width=\"100%\"><p>"
                + esc((String) ad.get("content")) + "</p>");
    }
}
