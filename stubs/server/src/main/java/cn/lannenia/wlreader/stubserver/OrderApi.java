/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Money: buying chapters/books (audio episodes too) with beans (vouchers first; refused when short), batch buying,
 * bean recharge and membership orders (each answered with a Ping++ charge object that stays
 * unpaid: nothing here ever marks it paid), membership state and bean tickets (vouchers).
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class OrderApi {
    static final int BALANCE_SHORT = 7002;
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd").withZone(ZoneId.systemDefault());
    private final StubServer s;
    private final Store st;

    OrderApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        s.api("POST", "/auth/order/buy", r -> buy(r.user, st.book(r.b("book_id")), r.b("buy_order_type"), r.b("goods_id")));
        // AudioApi.payChapter: an audio episode or the whole audio book, with beans
        s.api("POST", "/audio/{book}/pay", r -> r.user == null ? fail(1004, "尚未登录")
                : buy(r.user, st.book(r.var(0)), r.b("type"), r.b("chapter_id")));
        s.api("POST", "/auth/order/batch/caculate", this::batchGoods);
        s.api("POST", "/auth/order/batch/buy", this::batchBuy);
        s.api("GET", "/auth/order/recharge/goods", r -> ok(m("user_id", String.valueOf(r.user.uid),
                "balance", r.user.balance, "default_pay_channel", Store.s(st.config, "default_pay_channel"),
                "goods", st.config.getAsJsonArray("recharge_goods"))));
        s.api("POST", "/auth/order/recharge", r -> order(r, "recharge", "recharge_goods"));
        s.api("GET", "/auth/order/membership/goods", r -> {
            boolean first = true;
            for (Store.Order o : r.user.orders) if ("membership".equals(o.kind)) first = false;
            return ok(m("default_pay_channel", Store.s(st.config, "default_pay_channel"), "first_buy", first,
                    "goods", st.config.getAsJsonArray("vip_goods")));
        });
        s.api("POST", "/auth/order/buy/membership", r -> order(r, "membership", "vip_goods"));
        s.api("GET", "/auth/membership/info", r -> ok(membership(r.user)));
        s.api("GET", "/auth/membership/tag_info", r -> ok(membership(r.user)));
        s.api("GET", "/auth/user/bean_voucher/list", this::tickets);
    }

    private Object buy(Store.User u, Store.Book b, String type, String chapterId) {
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
        if ("buy_book".equals(type)) {
            if (u.boughtBooks.contains(b.id)) return fail(1001, "已购买本书");
            int price = b.bookPrice > 0 ? b.bookPrice : lockedPrice(u, b);
            if (!st.pay(u, price, b.id, "", "buy_book")) return short_(price, u);
            u.boughtBooks.add(b.id);
            return ok(null);
        }
        Store.Chapter c = b.chapter(chapterId);
        if (c == null) return fail(1001, "章节不存在");
        if (st.unlocked(u, c)) return fail(1001, "已购买本章");
        if (!st.pay(u, c.price, b.id, c.id, "buy_chapter")) return short_(c.price, u);
        u.boughtChapters.add(c.id);
        return ok(null);
    }

    private static Object short_(int price, Store.User u) {
        return fail(BALANCE_SHORT, "余额不足，需要" + price + "书豆，当前" + (u.balance + u.voucher()) + "书豆");
    }

    private int lockedPrice(Store.User u, Store.Book b) {
        int p = 0;
        for (Store.Chapter c : b.chapters) if (!st.unlocked(u, c)) p += c.price;
        return p;
    }

    /** The locked chapters from the start chapter on, in order. */
    private List<Store.Chapter> lockedFrom(Store.User u, Store.Book b, String startId, int order) {
        Store.Chapter start = b.chapter(startId);
        int from = start != null ? start.order : Math.max(order, 1);
        List<Store.Chapter> out = new ArrayList<>();
        for (Store.Chapter c : b.chapters) if (c.order >= from && !st.unlocked(u, c)) out.add(c);
        return out;
    }

    private static int discount(int num, int coin) {
        int pct = num >= 50 ? 85 : num >= 20 ? 90 : num >= 10 ? 95 : 100;
        return coin * pct / 100;
    }

    private Object batchGoods(Req r) {
        Store.Book b = st.book(r.b("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        List<Store.Chapter> locked = lockedFrom(r.user, b, r.b("start_chapter_id"), r.bInt("chapter_order", 1));
        List<Object> items = new ArrayList<>();
        int last = 0;
        for (int n : new int[]{1, 10, 20, 50, locked.size()}) {
            n = Math.min(n, locked.size());
            if (n <= last) continue;
            last = n;
            int coin = 0;
            for (int i = 0; i < n; i++) coin += locked.get(i).price;
            items.add(m("chapter_num", n, "coin", coin, "discount_coin", discount(n, coin)));
        }
        return ok(m("chapter_items", items, "voucher", r.user.voucher(), "yue", r.user.balance));
    }

    private Object batchBuy(Req r) {
        Store.User u = r.user;
        Store.Book b = st.book(r.b("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
        List<Store.Chapter> locked = lockedFrom(u, b, r.b("start_chapter_id"), r.bInt("chapter_order", 1));
        int n = Math.min(r.bInt("chapter_num", 0), locked.size());
        if (n <= 0) return fail(1001, "没有需要购买的章节");
        int coin = 0;
        for (int i = 0; i < n; i++) coin += locked.get(i).price;
        int price = discount(n, coin);
        if (!st.pay(u, price, b.id, locked.get(0).id, "batch_buy_" + n)) return short_(price, u);
        for (int i = 0; i < n; i++) u.boughtChapters.add(locked.get(i).id);
        return ok(null);
    }

    private Object order(Req r, String kind, String goodsKey) {
        int goodsId = r.bInt("goods_id", -1);
        JsonObject goods = null;
        for (JsonElement e : st.config.getAsJsonArray(goodsKey))
            if (e.getAsJsonObject().get("goods_id").getAsInt() == goodsId) goods = e.getAsJsonObject();
        if (goods == null) return fail(1001, "商品不存在");
        String channel = r.b("pay_channel").isEmpty() ? Store.s(st.config, "default_pay_channel") : r.b("pay_channel");
        Store.Order o = new Store.Order();
        o.id = st.newOrderId(); o.kind = kind; o.goodsId = goodsId; o.goodsName = Store.s(goods, "goods_name");
        o.amount = Store.i(goods, "amount"); o.price = Store.i(goods, "price"); o.channel = channel;
        o.time = System.currentTimeMillis(); o.bookId = r.b("from_book"); o.fromLocation = r.b("from_location");
        long created = o.time / 1000;
        // The credential's entry for the chosen channel is an empty map in this stub, unlike a
        // real Ping++ charge, where that entry carries the channel's payment parameters that the
        // client SDK needs to open payment. The app id and client_ip are also fixed values here
        // rather than taken from the app or the request.
        o.charge = m("id", "ch_stub" + o.id, "object", "charge", "created", created, "livemode", false,
                "paid", false, "refunded", false, "reversed", false, "app", "app_stub", "channel", channel,
                "order_no", String.valueOf(o.id), "client_ip", "127.0.0.1", "amount", o.price,
                "amount_settle", o.price, "currency", "cny", "subject", o.goodsName, "body", o.goodsName,
                "extra", m(), "time_paid", null, "time_expire", created + 7200, "time_settle", null,
                "transaction_no", null, "refunds", m("object", "list", "url", "/v1/charges/ch_stub" + o.id + "/refunds",
                        "has_more", false, "data", List.of()), "amount_refunded", 0, "failure_code", null,
                "failure_msg", null, "metadata", m("kind", kind), "credential", m("object", "credential", channel, m()),
                "description", null);
        r.user.orders.add(o);
        return ok(m("order_id", o.id, "charge", StubServer.GSON.toJson(o.charge), "goods_name", o.goodsName,
                "amount", o.amount));
    }

    private Map<String, Object> membership(Store.User u) {
        long now = System.currentTimeMillis();
        boolean vip = u.vip(), ever = u.vipUntil > 0;
        long left = vip ? (u.vipUntil - now) / 1000 : 0;
        return m("vip", vip, "member_status", vip ? 1 : ever ? 2 : 0, "vip_type_desc", vip ? "会员" : "",
                "vipType", vip ? "member" : "", "title", vip ? "尊贵会员" : "开通会员",
                "main_desc", vip ? "会员书籍免费读" : "开通会员，会员书籍免费读",
                "sub_desc", vip ? "剩余" + (left / 86400) + "天" + (left % 86400 / 3600) + "小时" : "立即开通",
                "vip_expire_desc", vip ? DAY.format(Instant.ofEpochMilli(u.vipUntil)) + "到期" : "",
                "member_his_day", String.valueOf(left / 86400),
                "member_his_day_desc", vip ? "剩余" + (left / 86400) + "天" : "", "left_seconds", left);
    }

    private Object tickets(Req r) {
        boolean usable = !"unusable".equals(r.p("usable"));
        long now = System.currentTimeMillis();
        List<Object> list = new ArrayList<>();
        for (Store.Ticket t : r.user.tickets) {
            boolean live = t.expire > now && t.left > 0;
            if (live != usable) continue;
            list.add(m("show_amount", String.valueOf(t.amount), "reward_desc", t.reward,
                    "label", live ? "可用" : t.left == 0 ? "已用完" : "已过期", "remain_desc", "剩余" + t.left,
                    "expire_desc", DAY.format(Instant.ofEpochMilli(t.expire)) + "到期", "label_status", live ? 1 : 0));
        }
        Map<String, Object> page = Req.page(list, r.pInt("page", 1), r.pInt("page_size", 20));
        page.put("page", String.valueOf(page.get("page")));
        return ok(page);
    }
}
