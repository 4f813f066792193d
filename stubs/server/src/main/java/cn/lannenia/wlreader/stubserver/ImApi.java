/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Reading groups (IM teams): the IM account, the group square and its categories, joining a group or
 * a book's circle, group members, read progress and notices, group red packets (send, status, grab,
 * records), and a user's personal centre (profile, shelf, posts, chapter and paragraph comments).
 * It also answers for the IM server: a team's ext-server data, which the app server sets when it makes the team.
 * Its state lives here and is guarded, like the Store, by the Store monitor.
 */
package cn.lannenia.wlreader.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class ImApi {
    static final int FULL = 110002, JOINED = 110003, GROUP_SIZE = 500;
    private static final long PACKET_LIFE = 86_400_000L;

    /** A group: one per book of the catalogue; its IM team id is "t" + book id; its team's ext-server data names the book. */
    static final class Group {
        int id; String tid; String extServer; Store.Book book; final Set<Integer> members = new LinkedHashSet<>();
    }

    static final class Packet {
        int id; int uid; Group group; String kind; String desc; int total, copies; long time;
        final List<Map<String, Object>> records = new ArrayList<>();
        int left() { int a = total; for (Map<String, Object> r : records) a -= (Integer) r.get("amount"); return a; }
        String status() {
            if (records.size() >= copies) return "NOTHING";
            return System.currentTimeMillis() - time > PACKET_LIFE ? "EXPIRED" : "NORMAL";
        }
        boolean grabbed(int uid) { for (Map<String, Object> r : records) if (r.get("uid").equals(String.valueOf(uid))) return true; return false; }
    }

    private final StubServer s;
    private final Store st;
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final Map<Integer, String> imTokens = new LinkedHashMap<>();
    private final Map<Integer, Packet> packets = new LinkedHashMap<>();
    private int nextPacket = 1;

    ImApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        int id = 1;
        for (Store.Book b : st.books.values()) {
            Group g = new Group(); g.id = id++; g.tid = "t" + b.id; g.book = b;
            g.extServer = StubServer.GSON.toJson(m("itemId", b.id, "itemType", b.kind));
            groups.put(g.tid, g);
        }
        s.route("GET", "/nim/team/query", r -> {
            Group g = groups.get(r.p("tid"));
            if (g == null) return fail(1001, "群不存在");
            return ok(m("tid", g.tid, "custom", g.extServer));
        });
        s.api("GET", "/auth/im/login", r -> {
            String token = imTokens.get(r.user.uid);
            if (token == null) imTokens.put(r.user.uid, token = UUID.randomUUID().toString().replace("-", ""));
            return ok(m("accid", accid(r.user.uid), "token", token, "uid", r.user.uid));
        });
        s.api("GET", "/im/group/cate", r -> {
            List<Object> cates = new ArrayList<>();
            cates.add(m("cate_id", 0, "cate_name", "全部"));
            Set<Integer> seen = new LinkedHashSet<>();
            for (Group g : groups.values()) {
                if (seen.add(g.book.categoryId)) cates.add(m("cate_id", g.book.categoryId, "cate_name", g.book.categoryName));
            }
            return ok(cates);
        });
        s.api("GET", "/im/group/square", r -> {
            int cate = r.pInt("cate_id", 0);
            List<Object> list = new ArrayList<>();
            for (Group g : groups.values()) {
                if (g.book.offSale || cate != 0 && g.book.categoryId != cate) continue;
                list.add(groupItem(r, g));
            }
            return ok(Req.page(list, r.pInt("page", 1), r.pInt("page_size", 30)));
        });
        s.api("POST", "/auth/im/group/join", r -> join(r, groups.get(r.b("nim_tid"))));
        s.api("GET", "/im/group/circles", r -> {
            List<Object> list = new ArrayList<>();
            if (r.user != null) {
                for (String bookId : r.user.shelf.keySet()) {
                    Group g = groups.get("t" + bookId);
                    if (g != null) list.add(m("group_icon", st.cover(r.base, g.book), "group_name", g.book.name + "书友群",
                            "nim_tid", g.tid, "group_id", String.valueOf(g.id), "item_type", "book", "item_id", g.book.id,
                            "group_size", g.members.size()));
                }
            }
            return ok(list);
        });
        s.api("POST", "/im/group/enter_with_item", r -> {
            if (r.user == null) return fail(1004, "尚未登录");
            Group g = groups.get("t" + r.b("item_id"));
            if (g == null) return fail(1001, "该书暂无书友群");
            g.members.add(r.user.uid);
            return ok(m("team_id", g.tid));
        });
        s.api("GET", "/auth/im/group/members", r -> {
            Group g = groups.get(r.p("nim_tid"));
            if (g == null) return fail(1001, "群不存在");
            List<Object> list = new ArrayList<>();
            for (int uid : g.members) {
                Map<String, Object> u = st.userBrief(uid);
                // In this stub every member gets manager 0 and last active "刚刚", so no member
                // shows as a manager and activity never differs, unlike the app's server, which
                // reports each member's own role and activity.
                list.add(m("accid", accid(uid), "nickname", u.get("nickname"), "avatar", u.get("avatar"), "vip", u.get("vip"),
                        "manager", 0, "last_active_time_desc", "刚刚"));
            }
            return ok(Req.page(list, r.pInt("page", 1), r.pInt("page_size", 25)));
        });
        s.api("GET", "/auth/im/group/read_progress", r -> {
            Store.Book b = st.book(r.p("item_id"));
            if (b == null) return fail(1001, "书籍不存在");
            Store.Chapter c = b.chapter(r.user.history.get(b.id));
            return ok(m("item_id", b.id, "item_type", r.p("item_type"), "chapter_id", c == null ? "" : c.id,
                    "chapter_order", c == null ? 0 : c.order));
        });
        s.api("GET", "/im/group/notices", r -> ok(new ArrayList<>()));

        s.api("POST", "/auth/im/red_packet/send", this::send);
        s.api("GET", "/auth/im/red_packet/status", r -> {
            Packet p = packets.get(r.pInt("red_packet_id", -1));
            if (p == null) return fail(1001, "红包不存在");
            return ok(state(p, r.user, ""));
        });
        s.api("POST", "/auth/im/red_packet/grab", this::grab);
        s.api("GET", "/auth/im/red_packet/info", r -> {
            Packet p = packets.get(r.pInt("red_packet_id", -1));
            if (p == null) return fail(1001, "红包不存在");
            Map<String, Object> u = st.userBrief(p.uid);
            int mine = 0;
            for (Map<String, Object> rec : p.records) if (rec.get("uid").equals(String.valueOf(r.user.uid))) mine = (Integer) rec.get("amount");
            return ok(m("max", 0, "records", records(p), "red_packet", m("id", p.id, "group_id", p.group.id, "uid", p.uid,
                    "nick", u.get("nickname"), "avatar", u.get("avatar"), "status", p.status(), "reward_kind", p.kind,
                    "title", p.group.book.name + "书友群红包", "total_amount", p.total, "total_copy", p.copies,
                    "left_copy", p.copies - p.records.size(), "desc", p.desc, "reward_desc", unit(p.kind), "amount", mine,
                    "source", "")));
        });
        s.api("GET", "/auth/im/red_packet/records", r -> {
            Packet p = packets.get(r.pInt("red_packet_id", -1));
            if (p == null) return fail(1001, "红包不存在");
            return ok(Req.page(records(p), r.pInt("page", 1), 20));
        });

        s.api("GET", "/auth/user/profile", this::profile);
        s.api("GET", "/auth/user/profile/shelves", r -> ok(Req.page(shelf(r, master(r)), r.pInt("page", 1), 20)));
        s.api("GET", "/auth/user/profile/posts", r -> ok(Req.page(notes(r, master(r), "post"), r.pInt("page", 1), 20)));
        s.api("GET", "/auth/user/profile/chapter_comments", r -> ok(Req.page(notes(r, master(r), "idea"), r.pInt("page", 1), 20)));
        s.api("GET", "/auth/user/profile/paragraph_comments", r -> ok(Req.page(notes(r, master(r), "paragraph"), r.pInt("page", 1), 20)));
    }

    static String accid(int uid) { return "wl" + uid; }

    private Map<String, Object> groupItem(Req r, Group g) {
        int status = r.user != null && g.members.contains(r.user.uid) ? JOINED : g.members.size() >= GROUP_SIZE ? FULL : 0;
        return m("group_id", g.id, "group_name", g.book.name + "书友群", "group_icon", st.cover(r.base, g.book),
                "group_size", g.members.size(), "nim_tid", g.tid, "status", status);
    }

    private Object join(Req r, Group g) {
        if (g == null) return fail(1001, "群不存在");
        if (g.members.contains(r.user.uid)) return fail(JOINED, "您已加入该群");
        if (g.members.size() >= GROUP_SIZE) return fail(FULL, "该群已满");
        g.members.add(r.user.uid);
        return ok(m("team_id", g.tid));
    }

    private static String unit(String kind) { return "VOUCHER".equals(kind) ? "书券" : "书豆"; }

    /** Sends a red packet to a group the sender is in, paid from the sender's beans (COIN) or vouchers (VOUCHER). */
    private Object send(Req r) {
        Store.User u = r.user;
        Group g = groups.get(r.b("team_id"));
        int total = r.bInt("total_amount", 0), copies = r.bInt("total_copy", 0);
        String kind = r.b("reward_kind");
        if (g == null || !g.members.contains(u.uid)) return fail(1001, "您不在该群");
        if (copies < 1 || total < copies) return fail(1001, "每个红包至少1" + unit(kind));
        if ("COIN".equals(kind)) {
            if (u.balance < total) return fail(1001, "书豆余额不足");
            u.balance -= total;
        } else if ("VOUCHER".equals(kind)) {
            if (u.voucher() < total) return fail(1001, "书券余额不足");
            int due = total; long now = System.currentTimeMillis();
            for (Store.Ticket t : u.tickets) {
                if (t.expire <= now || due == 0) continue;
                int take = Math.min(t.left, due); t.left -= take; due -= take;
            }
        } else {
            return fail(1001, "红包类型错误");
        }
        Packet p = new Packet();
        p.id = nextPacket++; p.uid = u.uid; p.group = g; p.kind = kind; p.total = total; p.copies = copies;
        p.desc = r.b("desc"); p.time = System.currentTimeMillis();
        packets.put(p.id, p);
        return ok(m("id", p.id, "team_id", g.tid, "reward_kind", kind, "desc", p.desc,
                "action_url", "wlreader://redpacket?id=" + p.id));
    }

    private Map<String, Object> state(Packet p, Store.User u, String tip) {
        boolean mine = p.grabbed(u.uid), member = p.group.members.contains(u.uid);
        String status = p.status();
        int allow = !mine && member && "NORMAL".equals(status) ? 1 : 0;
        if (tip.isEmpty() && allow == 0) tip = !member ? "加入该群才能抢红包" : mine ? "您已领取过该红包" : "NOTHING".equals(status) ? "红包已被抢完" : "红包已过期";
        return m("allow", allow, "my_status", mine ? 1 : 0, "tip", tip, "red_packet_status", status, "reward_kind", p.kind,
                "source", "", "condition", "", "need_condition", false);
    }

    /** Opens a red packet: an equal share of what is left (the last one takes the rest), credited at once. */
    private Object grab(Req r) {
        Packet p = packets.get(r.bInt("red_packet_id", -1));
        if (p == null) return fail(1001, "红包不存在");
        Store.User u = r.user;
        if ((Integer) state(p, u, "").get("allow") == 0) return ok(state(p, u, ""));
        int leftCopies = p.copies - p.records.size();
        int amount = leftCopies == 1 ? p.left() : p.left() / leftCopies;
        if ("COIN".equals(p.kind)) {
            u.balance += amount;
        } else {
            Store.Ticket t = new Store.Ticket();
            t.amount = t.left = amount; t.reward = "群红包"; t.time = System.currentTimeMillis();
            t.expire = t.time + 7 * 86_400_000L;
            u.tickets.add(t);
        }
        Map<String, Object> brief = st.userBrief(u.uid);
        p.records.add(m("uid", String.valueOf(u.uid), "nick", brief.get("nickname"), "avatar", brief.get("avatar"),
                "amount", amount, "advert", 0, "firm", "", "pid", "", "luck", 0, "receive_time", System.currentTimeMillis(),
                "received", 1));
        return ok(state(p, u, "抢到" + amount + unit(p.kind)));
    }

    /** The records, the largest share marked lucky once the packet is emptied. */
    private List<Object> records(Packet p) {
        List<Object> out = new ArrayList<>();
        Map<String, Object> best = null;
        for (Map<String, Object> rec : p.records) {
            Map<String, Object> c = new LinkedHashMap<>(rec);
            if ("NOTHING".equals(p.status()) && (best == null || (Integer) c.get("amount") > (Integer) best.get("amount"))) best = c;
            out.add(c);
        }
        if (best != null) best.put("luck", 1);
        return out;
    }

    // ------------------------------------------------------------ personal centre

    /** The user of master_id, or of the IM account accid ("wl" + uid), or the caller. */
    private Store.User master(Req r) {
        String id = r.p("master_id");
        if (id.isEmpty() && r.p("accid").startsWith("wl")) id = r.p("accid").substring(2);
        try { return id.isEmpty() ? r.user : st.users.get(Integer.parseInt(id)); } catch (NumberFormatException e) { return null; }
    }

    private List<Object> shelf(Req r, Store.User u) {
        List<Object> list = new ArrayList<>();
        if (u == null) return list;
        List<String> ids = new ArrayList<>(u.shelf.keySet());
        for (int i = ids.size() - 1; i >= 0; i--) {
            Store.Book b = st.book(ids.get(i));
            if (b == null || u.privateBooks.contains(b.id)) continue;
            list.add(m("item_id", b.id, "item_type", b.kind, "book_name", b.name, "author", b.author, "brief", b.brief,
                    "category_name", b.categoryName, "cover", st.cover(r.base, b), "counter_reader", String.valueOf(b.readers),
                    "word_count", String.valueOf(b.words()), "action_url", st.bookAction(b)));
        }
        return list;
    }

    private List<Object> notes(Req r, Store.User u, String kind) {
        List<Object> list = new ArrayList<>();
        if (u == null) return list;
        for (int i = st.notes.size() - 1; i >= 0; i--) {
            Store.Note n = st.notes.get(i);
            if (n.uid != u.uid || !kind.equals(n.kind)) continue;
            Map<String, Object> item = CommunityApi.noteItem(st, n, r.user);
            Store.Book b = st.book(n.bookId);
            item.put("book_circle_name", b == null ? "" : b.name + "书友圈");
            item.put("comment_id", String.valueOf(n.id));
            item.put("paragraph", item.get("paragraph_content"));
            item.put("quote_content", item.get("paragraph_content"));
            list.add(item);
        }
        return list;
    }

    private Object profile(Req r) {
        Store.User u = master(r);
        if (u == null) return fail(1001, "用户不存在");
        List<Object> shelf = shelf(r, u), posts = notes(r, u, "post"), ideas = notes(r, u, "idea"), paras = notes(r, u, "paragraph");
        return ok(m("uid", u.uid, "nickname", u.nickname, "avatar", u.avatar, "vip", u.vip(),
                "edit_info_reward", r.user != null && r.user.uid == u.uid && u.editReward == 1,
                "shelf_count", shelf.size(), "post_count", posts.size(), "chapter_comment_count", ideas.size(),
                "paragraph_comment_count", paras.size(), "shelves", head(shelf, 4), "posts", head(posts, 2),
                "chapter_comments", head(ideas, 2), "paragraph_comments", head(paras, 2)));
    }

    private static List<Object> head(List<Object> list, int n) { return new ArrayList<>(list.subList(0, Math.min(n, list.size()))); }
}
