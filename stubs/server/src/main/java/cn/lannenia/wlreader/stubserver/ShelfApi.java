/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Bookshelf (list, add, remove, batch remove), reading history and the last read book,
 * private-reading flags, reading time, and the shelf's pop-up / float window / client control.
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class ShelfApi {
    private final StubServer s;
    private final Store st;

    ShelfApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        s.api("GET", "/auth/v2/shelf/list", this::list);
        s.api("POST", "/auth/shelf/{book}/add", r -> {
            Store.Book b = st.book(r.var(0));
            if (b == null) return fail(1001, "书籍不存在");
            if (b.offSale) return fail(BookApi.OFF_SALE, "该书已下架");
            if (!st.addToShelf(r.user, b, r.p("item_kind"), "user")) return fail(1001, "已在书架中");
            return ok(null);
        });
        s.api("POST", "/auth/shelf/{book}/remove", r -> {
            if (r.user.shelf.remove(r.var(0)) == null) return fail(1001, "不在书架中");
            return ok(null);
        });
        s.api("POST", "/auth/shelf/batch_remove", r -> {
            int n = 0;
            for (String id : ids(r)) if (r.user.shelf.remove(id) != null) n++;
            if (n == 0) return fail(1001, "没有可移除的书");
            return ok(null);
        });
        s.api("POST", "/auth/private_reading/batch_set", r -> {
            boolean on = r.bInt("status", 0) == 1;
            for (String id : ids(r)) {
                if (on) r.user.privateBooks.add(id); else r.user.privateBooks.remove(id);
            }
            return ok(null);
        });
        s.api("GET", "/auth/read_history/list", this::history);
        s.api("GET", "/auth/read_history/last", this::last);
        s.api("POST", "/auth/read_time/clear", r -> { r.user.readSeconds = 0; return ok(null); });
        s.api("GET", "/float_window", r -> {
            JsonObject f = st.config.getAsJsonObject("float_window");
            return ok(m("type", Store.s(f, "type"), "icon", r.base + Store.s(f, "icon"), "action_url", Store.s(f, "action_url")));
        });
        s.api("GET", "/popup/list", this::popup);
        s.api("GET", "/popup/client_control", r -> {
            // the reader asks what to show on exit for a book not on the shelf
            List<Object> out = new ArrayList<>();
            Store.Book b = st.book(r.p("book_id"));
            if (b != null && (r.user == null || !r.user.shelf.containsKey(b.id)))
                out.add(m("key", "shelf_guide", "title", "加入书架", "body", "喜欢《" + b.name + "》就加入书架吧",
                        "cancel_text", "不了", "ok_text", "加入书架"));
            return ok(out);
        });
    }

    /** {"books":[{"item_id":..,"item_type":..}]} -> book ids. */
    private static List<String> ids(Req r) {
        List<String> out = new ArrayList<>();
        JsonElement books = r.body().get("books");
        if (books != null && books.isJsonArray())
            for (JsonElement e : books.getAsJsonArray())
                if (e.isJsonObject() && e.getAsJsonObject().has("item_id")) out.add(e.getAsJsonObject().get("item_id").getAsString());
        return out;
    }

    private Object list(Req r) {
        Store.User u = r.user;
        List<Object> all = new ArrayList<>();
        for (Store.ShelfEntry e : u.shelf.values()) {
            Store.Book b = st.book(e.bookId);
            if (b == null) continue;
            Store.Chapter read = b.chapter(u.history.get(b.id));
            Long readAt = u.historyTime.get(b.id);
            boolean renew = b.last() != null && (readAt == null ? false : b.last().created > readAt);
            all.add(m("book_id", b.id, "book_name", b.name, "display_name", b.name, "author", b.author,
                    "chapter_count", b.chapters.size(), "read_chapter_id", read == null ? "" : read.id,
                    "read_chapter_order", read == null ? 0 : read.order, "cover", st.cover(r.base, b),
                    "status", b.offSale ? 0 : 1, "create_time", e.time, "renew", renew ? 1 : 0,
                    "has_buy", u.boughtBooks.contains(b.id) ? 1 : 0, "free", b.free ? 1 : 0, "item_kind", e.kind,
                    "add_mode", e.addMode, "book_status", b.offSale ? 0 : 1, "uid", u.uid, "vip", b.vip));
        }
        int page = r.pInt("page", 1);
        return ok(m("shelf", Req.page(all, page, 50), "read_time", u.readSeconds,
                "free_book_received", u.freeBooksReceived));
    }

    private Object history(Req r) {
        Store.User u = r.user;
        List<String> ids = new ArrayList<>(u.history.keySet());
        List<Object> out = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (int i = ids.size() - 1; i >= 0; i--) {
            String id = ids.get(i);
            if (u.privateBooks.contains(id)) continue;
            Store.Book b = st.book(id);
            Store.Chapter c = b == null ? null : b.chapter(u.history.get(id));
            if (c == null) continue;
            long t = u.historyTime.getOrDefault(id, now);
            out.add(m("book_id", b.id, "name", b.name, "display_name", b.name, "author", b.author,
                    "chapter_id", c.id, "chapter_title", c.title, "cover", st.cover(r.base, b), "item_kind", b.kind,
                    "read_time", t, "diff_time_desc", ago(now - t), "in_shelf", u.shelf.containsKey(b.id)));
        }
        return ok(out);
    }

    static String ago(long ms) {
        long min = ms / 60_000;
        if (min < 1) return "刚刚";
        if (min < 60) return min + "分钟前";
        if (min < 1440) return (min / 60) + "小时前";
        return (min / 1440) + "天前";
    }

    private Object last(Req r) {
        Store.User u = r.user;
        String last = null;
        for (String id : u.history.keySet()) last = id;
        if (last == null) return ok(null);
        Store.Book b = st.book(last);
        Store.Chapter c = b.chapter(u.history.get(last));
        return ok(m("book_id", b.id, "item_id", b.id, "item_type", b.kind, "cover", st.cover(r.base, b),
                "book_name", b.name, "read_desc", "上次读到：" + c.title, "chapter_id", c.id, "chapter_name", c.title,
                "chapter_order", String.valueOf(c.order),
                "action_url", "audio".equals(b.kind) ? "" : "wlreader://chapter?bookid=" + b.id + "&chapterid=" + c.id));
    }

    private Object popup(Req r) {
        JsonObject all = st.config.getAsJsonObject("popups");
        String loc = r.p("location");
        if (!all.has(loc)) return ok(null);
        JsonObject p = all.getAsJsonObject(loc);
        Map<String, Object> d = m("type", Store.s(p, "type"), "title", Store.s(p, "title"),
                "image", r.base + Store.s(p, "image"), "action_url", Store.s(p, "action_url"),
                "redirect_url", Store.s(p, "action_url"));
        return ok(d);
    }
}
