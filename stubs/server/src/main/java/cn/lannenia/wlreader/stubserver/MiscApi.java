/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Configuration (system, app, upload signature), operate banners, red points, messages, invite share,
 * statistics collection, child book city, audio books, and the static side: H5 pages, covers, images, audio files,
 * uploaded files.
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class MiscApi {
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").withZone(ZoneId.systemDefault());
    private final StubServer s;
    private final Store st;

    MiscApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        s.api("GET", "/config/system", r -> ok(m("default_pay_method", Store.s(st.config, "default_pay_channel"),
                "invite_action_url", r.base + "/static/share", "server_time", System.currentTimeMillis())));
        // HttpConstant.HTTP_URL_CONFIG (MainModel.getAppConfig): ConfigDataBean, config = JSON of Config
        s.route("GET", "/wlnovel/api/config/app", r -> ok(m("updateTime", st.config.get("app_config_time").getAsLong(),
                "config", StubServer.GSON.toJson(m("wlReadBaseUrl", r.base, "document", m())))));
        // HttpConstant.HTTP_URL_FILE_SIGNATURE (FileUploader.getUploadFileSignature4cn)
        s.route("GET", "/wlnovel/api/upload/signature", r -> {
            long exp = System.currentTimeMillis() / 1000 + 1800;
            // In this stub the policy and signature are fixed text and only the expiry (now plus
            // 1800 seconds) changes, so no upload is really signed, unlike the app's server, which
            // has to issue a working signature for each upload.
            Map<String, Object> sig = m("path", "upload", "policy", "stub-policy", "signature", "stub-signature", "expire_at", exp);
            return ok(m("IMAGE", sig, "VOICE", sig, "FILE", sig));
        });
        s.api("GET", "/operate/list", this::operate);
        s.api("GET", "/auth/red_point", r -> {
            int replies = 0;
            for (Store.Note n : st.notes)
                if (n.uid == r.user.uid) for (Store.Reply rp : n.replies) if (rp.uid != r.user.uid) replies++;
            return ok(m("msg_center", m("style", "num", "num", replies, "show", replies > 0),
                    "version_check", m("style", "dot", "num", 0, "show", false)));
        });
        s.api("GET", "/auth/msg/summary", r -> {
            List<Object> out = new ArrayList<>();
            for (int type = 1; type <= 2; type++) {
                List<Map<String, Object>> all = messages(r, type);
                Map<String, Object> last = all.isEmpty() ? null : all.get(0);
                out.add(m("type", type, "title", type == 1 ? "互动消息" : "系统通知",
                        "icon", r.base + "/static/image/msg_" + type + ".png",
                        "desc", last == null ? "暂无消息" : last.get("content"), "time", last == null ? 0 : last.get("create_time"),
                        "red_point", m("style", "num", "num", all.size(), "show", type == 1 && !all.isEmpty())));
            }
            return ok(out);
        });
        s.api("GET", "/auth/msg/list", r -> {
            Map<String, Object> page = Req.page(messages(r, r.pInt("type", 1)), r.pInt("page", 1), 20);
            java.util.Collections.reverse((List<?>) page.get("list")); // a page reads oldest first
            return ok(page);
        });
        s.api("GET", "/auth/invite/share/conf", r -> {
            List<Object> out = new ArrayList<>();
            for (JsonElement e : st.config.getAsJsonArray("invite_share")) {
                JsonObject o = e.getAsJsonObject();
                out.add(m("type", Store.s(o, "type"), "title", Store.s(o, "title"), "content", Store.s(o, "content"),
                        "icon", r.base + Store.s(o, "icon"), "icon_name", Store.s(o, "icon_name"),
                        "share_img", r.base + "/static/image/share.png",
                        "share_url", r.base + "/static/share?uid=" + r.user.uid));
            }
            return ok(out);
        });
        // the v3 statistics library's batches (AnalyticsDataAPI): a JSON array of events, all kept
        s.route("POST", "/analytics/collect", r -> {
            if (!r.json.isJsonArray()) return fail(1001, "没有收到事件");
            for (JsonElement e : r.json.getAsJsonArray()) st.analytics.add(StubServer.GSON.fromJson(e, Map.class));
            return ok(null);
        });
        s.api("GET", "/teenager/bookstore", this::childBookstore);
        s.api("GET", "/audio/{book}/detail", this::audioDetail);
        s.api("GET", "/audio/{book}/catalog", this::audioCatalog);
        s.api("GET", "/audio/{book}/chapter/{chapter}", this::audioChapter);
        s.route("GET", "/static/cover/{id}", r -> image(r.var(0)));
        s.route("GET", "/static/image/{id}", r -> image(r.var(0)));
        s.route("GET", "/static/upload/{name}", r -> {
            byte[] f = st.uploads.get(r.var(0));
            return f == null ? new StubServer.Raw(404, "text/plain", new byte[0]) : new StubServer.Raw("image/jpeg", f);
        });
        // Every audio file in this stub is the same one second of silence, whatever the book or
        // file name asked for, unlike the app's server, which serves each chapter's own recording.
        s.route("GET", "/static/audio/{book}/{file}", r -> new StubServer.Raw("audio/wav", silentWav()));
        s.route("GET", "/static/{a}", this::page);
        s.route("GET", "/static/{a}/{b}", this::page);
    }

    /** Type 1: others' replies to the user's posts and comments; type 2: notices (the new-user gift). Newest first. */
    private List<Map<String, Object>> messages(Req r, int type) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (type == 2) {
            for (int i = 0; i < r.user.tickets.size(); i++) {
                Store.Ticket t = r.user.tickets.get(i);
                out.add(0, m("id", i + 1, "title", "系统通知", "content", t.reward + "已到账，共" + t.amount + "书券",
                        "create_time", t.time / 1000, "action_url", "wlreader://myaccount", "biz_type", 12, "available", 1));
            }
            return out;
        }
        for (Store.Note n : st.notes) {
            if (n.uid != r.user.uid) continue;
            for (Store.Reply rp : n.replies) {
                if (rp.uid == r.user.uid) continue;
                out.add(m("id", rp.id, "title", st.userBrief(rp.uid).get("nickname") + "回复了你", "content", rp.content,
                        "create_time", rp.time / 1000, "biz_type", "post".equals(n.kind) ? 17 : "paragraph".equals(n.kind) ? 4 : 2,
                        "action_url", "post".equals(n.kind) ? "wlreader://invitationinfo?postId=" + n.id
                                : "wlreader://commentdetail?commentId=" + n.id, "available", 1));
            }
        }
        out.sort((a, b) -> Long.compare((Long) b.get("create_time"), (Long) a.get("create_time")));
        return out;
    }

    private Object operate(Req r) {
        JsonObject all = st.config.getAsJsonObject("operate");
        List<Object> out = new ArrayList<>();
        if (all.has(r.p("location"))) {
            for (JsonElement e : all.getAsJsonArray(r.p("location"))) {
                JsonObject o = e.getAsJsonObject();
                String img = r.base + Store.s(o, "image");
                out.add(m("id", Store.s(o, "id"), "cover", img, "image_url", img, "action_url", Store.s(o, "action_url")));
            }
        }
        return ok(out);
    }

    private Object childBookstore(Req r) {
        JsonObject c = st.config.getAsJsonObject("child_bookstore");
        List<Object> banners = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("banners"))
            banners.add(m("img_url", r.base + Store.s(e.getAsJsonObject(), "image"), "action_url", r.base + Store.s(e.getAsJsonObject(), "action_url")));
        List<Object> sheets = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("sheets")) {
            List<Object> items = new ArrayList<>();
            for (JsonElement id : e.getAsJsonObject().getAsJsonArray("books")) {
                Store.Book b = st.book(id.getAsString());
                if (b != null && !b.offSale) items.add(st.bookItem(r.base, b, r.user));
            }
            sheets.add(m("sheet_name", Store.s(e.getAsJsonObject(), "sheet_name"), "items", items));
        }
        return ok(m("banners", banners, "sheets", sheets));
    }

    // ------------------------------------------------------------------ audio

    private Store.Book audioBook(String id) {
        Store.Book b = st.book(id);
        return b != null && "audio".equals(b.kind) ? b : null;
    }

    private Object audioDetail(Req r) {
        Store.Book b = audioBook(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
        Store.User u = r.user;
        return ok(m("id", Integer.parseInt(b.id), "name", b.name, "author", b.author, "announcer", b.merchant,
                "brief", b.brief, "pay_type", b.sellMode, "chapter_count", b.chapters.size(), "price", b.chapterPrice,
                "complete_status", b.completed ? 1 : 0, "tags", b.tag, "counter_reader", b.readers,
                "counter_add_shelf", 0, "counter_reading", 0, "in_shelf", u != null && u.shelf.containsKey(b.id) ? 1 : 0,
                "has_buy", u != null && u.boughtBooks.contains(b.id) ? 1 : 0, "cover", st.cover(r.base, b),
                "merchant_name", b.merchant, "category_name", b.categoryName,
                "free_sections", String.valueOf(Math.max(0, b.startCharge - 1)),
                "wx_share_url", r.base + "/static/share?book_id=" + b.id, "copyright_desc", b.copyright,
                "copyright", b.copyrightInfo));
    }

    private String audioUrl(Req r, Store.Chapter c) {
        return r.base + "/static/audio/" + c.book.id + "/" + c.order + ".wav";
    }

    private Object audioCatalog(Req r) {
        Store.Book b = audioBook(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
        List<Object> list = new ArrayList<>();
        for (Store.Chapter c : b.chapters)
            list.add(m("id", Integer.parseInt(c.id), "name", c.title, "brief", c.content, "cover", st.cover(r.base, b),
                    "section", c.order, "duration", 1, "file_size", silentWav().length, "file_path", audioUrl(r, c),
                    "res_create_time", c.created, "res_update_time", c.created, "isLock", !st.unlocked(r.user, c)));
        return ok(m("audio_book_dto", m("id", b.id, "name", b.name, "author", b.author, "announcer", b.merchant,
                "merchant_code", b.merchantCode, "merchant_name", b.merchant, "category_name", b.categoryName,
                "cover", st.cover(r.base, b), "chapter_count", b.chapters.size(), "brief", b.brief, "pay_type", b.sellMode,
                "price", b.chapterPrice, "complete_status", b.completed ? 1 : 0, "counter_reader", b.readers,
                "counter_reader_desc", b.readers + "人在听", "free_sections", String.valueOf(Math.max(0, b.startCharge - 1)),
                "in_shelf", r.user != null && r.user.shelf.containsKey(b.id) ? 1 : 0, "play_count", b.readers,
                "tags", b.tag), "audio_chapter_dto_list", list));
    }

    private Object audioChapter(Req r) {
        Store.Book b = audioBook(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
        Store.Chapter c = b.chapter(r.var(1));
        if (c == null) return fail(1001, "章节不存在");
        boolean open = st.unlocked(r.user, c);
        if (open) st.read(r.user, c);
        return ok(m("id", Integer.parseInt(c.id), "is_paid", open ? 1 : 0, "pay_type", open ? -1 : b.sellMode,
                "merchant_chapter_id", c.id, "price", c.price, "tips", open ? "" : "本章需要" + c.price + "书豆",
                "balance", r.user == null ? 0 : r.user.balance, "voucher_balance", r.user == null ? 0 : r.user.voucher(),
                "file_path", open ? audioUrl(r, c) : "", "payment", List.of(m("type", "COIN", "desc", "书豆支付"))));
    }

    // ------------------------------------------------------------------ static side

    /** A plain cover/banner picture: a coloured card derived from the name (no text). */
    private static StubServer.Raw image(String name) throws Exception {
        BufferedImage img = new BufferedImage(120, 160, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        int h = name.hashCode();
        g.setColor(new Color(80 + (h & 0x7f), 80 + ((h >> 7) & 0x7f), 80 + ((h >> 14) & 0x7f)));
        g.fillRect(0, 0, 120, 160);
        g.setColor(Color.WHITE);
        g.fillRect(12, 110, 96, 8);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new StubServer.Raw("image/png", out.toByteArray());
    }

    private static byte[] wav;

    /** One second of silence, 8 kHz mono 8-bit PCM WAV. */
    static synchronized byte[] silentWav() {
        if (wav != null) return wav;
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVE".getBytes(StandardCharsets.US_ASCII));
        b.put("fmt ".getBytes(StandardCharsets.US_ASCII)).putInt(16).putShort((short) 1).putShort((short) 1)
                .putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int i = 0; i < n; i++) b.put((byte) 128);
        wav = b.array();
        return wav;
    }

    private static String esc(Object o) {
        return String.valueOf(o).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    /** H5 pages: text pages from resources stubserver/pages/*.html, record pages from state. */
    private Object page(Req r) throws java.io.IOException {
        String name = r.path.substring("/static/".length());
        Store.User u = r.user;
        StringBuilder body = new StringBuilder();
        String title;
        switch (name) {
            case "rechargeRecord": case "transaction": case "consumerRechargeRecord": case "vipRecord": case "rechargeCenter/0": case "rechargeCenter/1": {
                boolean vipOnly = name.equals("vipRecord");
                title = vipOnly ? "会员记录" : name.startsWith("rechargeCenter") ? "充值中心" : "充值记录";
                if (u == null) { body.append("<p>请先登录</p>"); break; }
                body.append("<p>书豆余额：").append(u.balance).append("</p><ul>");
                int n = 0;
                for (Store.Order o : u.orders) {
                    if (vipOnly != "membership".equals(o.kind)) continue;
                    n++;
                    body.append("<li>").append(TIME.format(Instant.ofEpochMilli(o.time))).append(" ").append(esc(o.goodsName))
                            .append(" ￥").append(o.price / 100.0).append(" ").append("unpaid".equals(o.status) ? "待支付" : "已支付").append("</li>");
                }
                body.append("</ul>");
                if (n == 0) body.append("<p>暂无记录</p>");
                break;
            }
            case "myConsumption": case "exchangeRecord": {
                title = "消费记录";
                if (u == null) { body.append("<p>请先登录</p>"); break; }
                body.append("<ul>");
                for (Store.Spend sp : u.spends) {
                    Store.Book b = st.book(sp.bookId);
                    Store.Chapter c = b == null ? null : b.chapter(sp.chapterId);
                    body.append("<li>").append(TIME.format(Instant.ofEpochMilli(sp.time))).append(" 《")
                            .append(esc(b == null ? sp.bookId : b.name)).append("》").append(c == null ? "" : esc(c.title))
                            .append(" 书豆").append(sp.coin).append(" 书券").append(sp.voucher).append("</li>");
                }
                body.append("</ul>");
                if (u.spends.isEmpty()) body.append("<p>暂无记录</p>");
                break;
            }
            case "feedbackRecord": {
                title = "反馈记录";
                body.append("<ul>");
                int n = 0;
                for (Map<String, Object> f : st.feedback) {
                    if (u == null || !Integer.valueOf(u.uid).equals(f.get("uid")) || f.get("content") == null) continue;
                    n++;
                    body.append("<li>").append(esc(f.get("content"))).append("</li>");
                }
                body.append("</ul>");
                if (n == 0) body.append("<p>暂无记录</p>");
                break;
            }
            default: {
                java.io.InputStream in = MiscApi.class.getClassLoader().getResourceAsStream("stubserver/pages/" + name.replace('/', '_') + ".html");
                if (in == null) return new StubServer.Raw(404, "text/html; charset=utf-8",
                        "<html><body><p>页面不存在</p></body></html>".getBytes(StandardCharsets.UTF_8));
                try (in) { return new StubServer.Raw("text/html; charset=utf-8", in.readAllBytes()); }
            }
        }
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
                + title + "</h3>" + body + "</body></html>";
        return new StubServer.Raw("text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }
}
