/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Accounts: visitor login by device id, phone login by issued verify code, user info and profile,
 * reading preferences, push (GT) config, new-user free books, child (teenager) mode.
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class UserApi {
    private final StubServer s;
    private final Store st;

    UserApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        s.api("POST", "/user/login_visitor", this::visitor);
        s.api("POST", "/user/{mobile}/verify_code", r -> {
            String mobile = r.var(0);
            if (!mobile.matches("1\\d{10}")) return fail(1001, "请输入正确的手机号");
            st.newCode(mobile);
            return ok(null);
        });
        s.api("POST", "/user/login_mobile", this::mobileLogin);
        s.api("GET", "/auth/user/info", r -> ok(info(r.user)));
        s.api("POST", "/auth/user/info/modify", this::modify);
        s.api("POST", "/auth/user/info/upload_avatar", r -> {
            byte[] file = r.files.get("file");
            if (file == null || file.length == 0) return fail(1001, "没有收到文件");
            String name = "u" + r.user.uid + "_" + (st.nextId++) + ".jpg";
            st.uploads.put(name, file);
            return m("status", 1000, "desc", "success", "data", r.base + "/static/upload/" + name);
        });
        s.api("GET", "/auth/user/read_preference", r -> ok(preference(r.user)));
        s.api("POST", "/auth/user/read_preference", r -> {
            r.user.categoryIds = r.b("category_ids");
            if (!r.b("channel").isEmpty()) r.user.likeChannel = r.b("channel");
            return ok(null);
        });
        s.api("GET", "/auth/msg/gt/config", r -> ok(m("tags", List.of(r.user.likeChannel, r.user.loginMode),
                "alias", "uid_" + r.user.uid, "alias_type", "uid")));
        s.api("GET", "/auth/msg/gt/init", r -> { r.user.gtCid = r.p("cid"); return ok(null); });
        s.api("GET", "/auth/user/free_book/recommend/check",
                r -> ok(m("flag", r.user.freeBooksReceived ? 1 : 0)));
        s.api("POST", "/auth/user/free_book/give/recommend", this::receiveFreeBooks);
        s.api("POST", "/auth/user/feedback/commit", r -> {
            if (r.b("content").trim().isEmpty()) return fail(1001, "请填写反馈内容");
            st.feedback.add(m("uid", r.user.uid, "contact_way", r.b("contact_way"), "content", r.b("content"),
                    "pictures", r.b("pictures"), "time", System.currentTimeMillis()));
            return ok(null);
        });
        s.api("POST", "/teenager/mode_enter", r -> {
            if (r.user == null) return fail(1004, "尚未登录");
            r.user.teenager = true;
            return ok(null);
        });
        s.api("POST", "/teenager/{mobile}/verify_code", r -> {
            if (r.var(0).isEmpty()) return fail(1001, "请输入手机号");
            st.newCode(r.var(0));
            return ok(null);
        });
        s.api("POST", "/teenager/mode_exit", r -> {
            if (r.user == null) return fail(1004, "尚未登录");
            String code = st.codes.get(r.b("mobile"));
            if (code == null || !code.equals(r.b("verify_code"))) return fail(1001, "验证码错误");
            st.codes.remove(r.b("mobile"));
            r.user.teenager = false;
            return ok(null);
        });
    }

    private Object visitor(Req r) {
        String device = r.p("imei");
        if (device.isEmpty() || "null".equals(device)) device = r.p("df_id");
        if (device.isEmpty() || "null".equals(device)) device = r.p("device");
        Store.User u = device.isEmpty() ? null : st.byImei.get(device);
        if (u == null) {
            u = st.newUser("device");
            u.imei = device;
            if (!device.isEmpty()) st.byImei.put(device, u);
        } else {
            st.issueToken(u);
        }
        return ok(login(u));
    }

    private Object mobileLogin(Req r) {
        String mobile = r.b("mobile"), code = r.b("verify_code");
        String issued = st.codes.get(mobile);
        if (issued == null || !issued.equals(code)) return fail(1001, "验证码错误");
        st.codes.remove(mobile);
        Store.User u = st.byMobile.get(mobile);
        if (u == null) {
            // a visitor binding a number no account holds keeps its uid and becomes a phone account
            boolean visitor = r.user != null && "device".equals(r.user.loginMode);
            u = visitor ? r.user : st.newUser("mobile");
            if (visitor) {
                st.byImei.remove(u.imei);
                u.loginMode = "mobile";
            }
            u.mobile = mobile;
            st.byMobile.put(mobile, u);
        } else {
            st.issueToken(u);
        }
        return ok(login(u));
    }

    private Map<String, Object> login(Store.User u) {
        return m("auth_token", u.token, "uid", u.uid, "teenager", u.teenager ? 1 : 0,
                "bind_phone", u.mobile != null, "login_mode", u.loginMode);
    }

    Map<String, Object> info(Store.User u) {
        return m("user_id", String.valueOf(u.uid), "uid", u.uid, "nick_name", u.nickname, "avatar", u.avatar,
                "mobile", u.mobile == null ? "" : u.mobile, "like_channel", u.likeChannel, "check_in", 0,
                "privilege", m("free_ride", u.vip()), "gender", u.gender, "vip", u.vip(),
                "bind_phone", u.mobile != null, "free_ride_guide", false, "edit_info_reward", u.editReward,
                "balance", u.balance, "voucher", u.voucher());
    }

    private Object modify(Req r) {
        Store.User u = r.user;
        String nick = r.b("nickname").trim();
        if (!nick.isEmpty()) {
            if (nick.length() > 16) return fail(1001, "昵称不能超过16个字");
            u.nickname = nick;
        }
        if (!r.b("avatar").isEmpty()) u.avatar = r.b("avatar");
        int gender = r.bInt("gender", u.gender);
        if (gender >= 0 && gender <= 2) u.gender = gender;
        int receive = 0, hours = 0;
        if (u.editReward == 1 && !u.avatar.isEmpty() && u.gender != 0 && !nick.isEmpty()) {
            u.editReward = 0;
            receive = 1;
            hours = st.config.getAsJsonObject("new_user").get("edit_info_vip_hours").getAsInt();
            u.vipUntil = Math.max(u.vipUntil, System.currentTimeMillis()) + hours * 3_600_000L;
        }
        return ok(m("receive", receive, "vip_hours", hours));
    }

    private Object preference(Store.User u) {
        List<String> checked = Arrays.asList(u.categoryIds.split(","));
        List<Object> items = new ArrayList<>();
        JsonObject cats = st.config.getAsJsonObject("categories");
        for (Map.Entry<String, JsonElement> ch : cats.entrySet()) {
            List<Object> list = new ArrayList<>();
            for (JsonElement e : ch.getValue().getAsJsonArray()) {
                String id = e.getAsJsonObject().get("id").getAsString();
                list.add(m("key", id, "value", e.getAsJsonObject().get("name").getAsString(),
                        "checked", checked.contains(id)));
            }
            items.add(m("channel", ch.getKey(), "categories", list));
        }
        return m("channel", u.likeChannel, "items", items, "max_cate_checked_size", 5);
    }

    private Object receiveFreeBooks(Req r) {
        Store.User u = r.user;
        if (u.freeBooksReceived) return m("status", 7013, "desc", "已经领取过了", "data", "false");
        String channel = r.p("channel").isEmpty() ? "M" : r.p("channel");
        u.likeChannel = channel;
        u.freeBooksReceived = true;
        for (JsonElement id : st.config.getAsJsonObject("free_books").getAsJsonArray(channel.startsWith("W") ? "W" : "M")) {
            Store.Book b = st.book(id.getAsString());
            if (b != null && !b.offSale) st.addToShelf(u, b, b.kind, "free_book");
        }
        return m("status", 1000, "desc", "success", "data", "true");
    }
}
