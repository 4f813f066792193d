/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Books: detail, chapter list and locks, chapter content (paid chapters locked by balance and
 * purchases, off-sale books answer 7000), downloads, share info, search, book city (channels,
 * data flow), book sheets and the novelette list, categories, ranks, recommendations, urge-update,
 * reading report.
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

/**
 * Each handler here reads one request, looks up books and users in the shared store, and answers
 * with ok or fail. Several handlers change that store in place: purchases, reading progress,
 * download counters, urges and the event, feedback and request lists. A later call therefore sees
 * what earlier calls did.
 */
final class BookApi {
    /**
     * Error code sent for a book marked off sale by detail, chapters, locks, chapter,
     * downloadCheck and download; shareInfo, urgeInfo and readingReport do not check it.
     */
    static final int OFF_SALE = 7000;
    private final StubServer s;
    private final Store st;

    BookApi(StubServer s) { this.s = s; this.st = s.store; }

    /**
     * Routes exist only after this runs; handlers read the braced path segments by position
     * through r.var, so {book} is var(0) and {chapter} is var(1).
     */
    void register() {
        s.api("GET", "/book/{book}/detail", this::detail);
        s.api("GET", "/book/{book}/chapters_v2", this::chapters);
        s.api("GET", "/book/{book}/chapters_lock", this::locks);
        s.api("GET", "/book/{book}/chapterV3/{chapter}", this::chapter);
        s.api("GET", "/book/download/check", this::downloadCheck);
        s.api("GET", "/book/download", this::download);
        s.api("GET", "/book/share_info", this::shareInfo);
        s.api("GET", "/search/v2", r -> search(r, false));
        s.api("GET", "/search/author", r -> search(r, true));
        s.api("GET", "/search/suggest", this::suggest);
        s.api("POST", "/book/user_submit", r -> {
            // A blank or whitespace-only book name is refused with 1001 before anything is stored;
            // the author may be empty.
            if (r.b("book_name").trim().isEmpty()) return fail(1001, "请填写书名");
            // Requests without a user are stored under uid 0.
            st.bookRequests.add(m("uid", r.user == null ? 0 : r.user.uid, "book_name", r.b("book_name"),
                    "author", r.b("author"), "time", System.currentTimeMillis()));
            return ok(null);
        });
        // An empty channel turns off the channel filter in sheet, so a sheet fetched here lists
        // every on-sale book it names.
        s.api("GET", "/book/sheet/book_list", r -> sheet(r, r.p("sheet_id"), ""));
        // the novelette list: the short-story sheet, narrowed to a channel when the category names one
        s.api("GET", "/book/short_list", r -> sheet(r, Store.s(st.config, "novelette_sheet"), r.p("category")));
        s.api("GET", "/book_board/conf", this::boardConf);
        s.api("GET", "/book_board/data_flow", this::dataFlow);
        s.api("GET", "/category/list", this::categories);
        s.api("GET", "/category/info/param", r -> ok(st.config.getAsJsonArray("category_conditions")));
        s.api("POST", "/category/cate/book/search", this::categorySearch);
        s.api("GET", "/category/rank/param", r -> ok(st.config.getAsJsonArray("rank_tabs")));
        s.api("POST", "/category/channels/search", this::rankSearch);
        s.api("GET", "/recommend/personal", this::recommend);
        s.api("POST", "/recommend/events", r -> {
            // The raw JSON body is stored as text, unchecked.
            st.events.add(m("uid", r.user == null ? 0 : r.user.uid, "event", r.json.toString()));
            return ok(null);
        });
        s.api("GET", "/book/urge/book_info", this::urgeInfo);
        s.api("POST", "/book/urge_update", this::urge);
        s.api("GET", "/reader/reading_report", this::readingReport);
        s.api("POST", "/book/chapter_ad/report", r -> {
            st.events.add(m("ad_report", r.json.toString()));
            return ok(null);
        });
        s.api("POST", "/feedback", r -> {
            // The masked ids are stored as given and are not checked against any book or chapter.
            st.feedback.add(m("uid", r.user == null ? 0 : r.user.uid, "item_kind", r.b("item_kind"),
                    "book_id", r.b("mask_book_id"), "chapter_id", r.b("mask_chapter_id"),
                    "reason_type", r.b("reason_type"), "time", System.currentTimeMillis()));
            return ok(null);
        });
    }

    private Object offSale() { return fail(OFF_SALE, "该书已下架"); }

    /**
     * Reader and shelf counters come from scanning every user on each call. Example: stored
     * readers 100, three users with the book in history and two with it on the shelf give
     * counter_reader 103, counter_reading 3 and counter_add_shelf 2.
     */
    private Object detail(Req r) {
        Store.Book b = st.book(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        Store.User u = r.user;
        Map<String, Object> d = m();
        int shelfCount = 0, readers = 0;
        for (Store.User x : st.users.values()) {
            if (x.shelf.containsKey(b.id)) shelfCount++;
            if (x.history.containsKey(b.id)) readers++;
        }
        d.put("counter_add_shelf", shelfCount);
        d.put("counter_reader", b.readers + readers);
        d.put("counter_reading", readers);
        int ideas = 0;
        List<Store.Note> posts = new ArrayList<>();
        for (Store.Note n : st.notes) {
            if (!b.id.equals(n.bookId)) continue;
            if ("idea".equals(n.kind)) ideas++;
            // Inserting at index 0 reverses the note order, so the posts list runs from the last
            // matching note in st.notes to the first.
            if ("post".equals(n.kind)) posts.add(0, n);
        }
        d.put("counter_chapter_comment", ideas);
        d.put("basic_book_info", st.bookItem(r.base, b, u));
        // The first chapter is sent only when the book has chapters, and the last updated chapter
        // only when b.last() is not null.
        if (!b.chapters.isEmpty()) d.put("first_chapter", st.chapterItem(r.base, b.chapters.get(0), u));
        if (b.last() != null) d.put("last_updated_chapter", st.chapterItem(r.base, b.last(), u));
        // Null for an anonymous user; otherwise it is whatever b.chapter finds for the id stored
        // in the user's history.
        Store.Chapter last = u == null ? null : b.chapter(u.history.get(b.id));
        d.put("last_read_chapter", last == null ? null : st.chapterItem(r.base, last, u));
        d.put("in_shelf", u != null && u.shelf.containsKey(b.id));
        d.put("has_buy", u != null && u.boughtBooks.contains(b.id));
        d.put("vip", u != null && u.vip());
        d.put("sell_mode", b.sellMode);
        d.put("copyright", m("author", b.author));
        d.put("wx_share_url", r.base + "/static/share?book_id=" + b.id);
        List<Object> same = new ArrayList<>(), personal = new ArrayList<>();
        for (Store.Book o : st.visibleNovels()) {
            if (o == b) continue;
            // Another visible novel counts as "same" when it shares the category id or the
            // channel; all others go to personal. The one list fills both same-category keys.
            if (o.categoryId == b.categoryId || o.channel.equals(b.channel)) same.add(st.bookItem(r.base, o, u));
            else personal.add(st.bookItem(r.base, o, u));
        }
        d.put("category_recommend", same);
        d.put("books_under_same_category", same);
        d.put("category_recommend_title", "同类好书");
        d.put("category_recommend_action_url", "wlreader://detailcategory?category_id=" + b.categoryId
                + "&category_name=" + b.categoryName);
        d.put("personal_recommend", personal);
        d.put("personal_recommend_title", "猜你喜欢");
        List<Object> top = new ArrayList<>();
        // Only the first three posts in reversed order are sent, while post_amount counts them
        // all.
        for (int i = 0; i < posts.size() && i < 3; i++) top.add(CommunityApi.noteItem(st, posts.get(i), u));
        d.put("posts", top);
        d.put("post_amount", posts.size());
        d.put("reader_num_tag", (b.readers + readers) + "人在读");
        d.put("new_user_free_ride", false);
        return ok(d);
    }

    private Object chapters(Req r) {
        Store.Book b = st.book(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        List<Object> list = new ArrayList<>();
        for (Store.Chapter c : b.chapters) {
            Store.Chapter p = c.prev(), n = c.next();
            // has_lock is 1 only for a paid chapter this user has not unlocked, and unlock is 1
            // only for a paid chapter they have; free chapters get 0 for both.
            boolean open = st.unlocked(r.user, c);
            list.add(m("book_id", b.id, "book_name", b.name, "mask_chapter_id", c.id, "chapter_name", c.title,
                    "chapter_order", c.order, "price", c.price, "word_count", c.words(), "create_time", c.created,
                    "prev_chapter_id", p == null ? "" : p.id, "next_chapter_id", n == null ? "" : n.id,
                    "has_lock", c.paid() && !open ? 1 : 0, "unlock", c.paid() && open ? 1 : 0));
        }
        return ok(list);
    }

    private Object locks(Req r) {
        Store.Book b = st.book(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        Store.User u = r.user;
        // ALL means the user bought the whole book, or the book has vip 1 and the user is a vip;
        // the id list is then left empty. Otherwise PART lists each paid chapter that st.unlocked
        // opens for this user.
        boolean all = u != null && (u.boughtBooks.contains(b.id) || (b.vip == 1 && u.vip()));
        List<String> ids = new ArrayList<>();
        if (!all) for (Store.Chapter c : b.chapters) if (c.paid() && st.unlocked(u, c)) ids.add(c.id);
        return ok(m("lock_mode", all ? "ALL" : "PART", "unlock_id_list", ids));
    }

    private Object chapter(Req r) {
        Store.Book b = st.book(r.var(0));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        Store.User u = r.user;
        // The chapter is resolved in this order: the requested id, then for a logged-in user the
        // chapter in their history, then the first chapter when the id is empty or "0". A
        // logged-in user asking for an unknown id such as "999" therefore gets their last read
        // chapter.
        Store.Chapter c = b.chapter(r.var(1));
        if (c == null && u != null) c = b.chapter(u.history.get(b.id));
        if (c == null && !b.chapters.isEmpty() && (r.var(1).isEmpty() || "0".equals(r.var(1)))) c = b.chapters.get(0);
        Map<String, Object> user = chapterUser(u, b, null);
        // No chapter resolved: the miss_status 1 answer gives the requested id back with empty
        // text and no neighbours.
        if (c == null) {
            // an id the book does not have: the reader shows its "no data yet" page
            return ok(m("chapter_detail", m("chapter_id", r.var(1), "display_name", b.name, "miss_status", 1,
                    "chapter_title", "", "chapter_content", "", "next_chapter_id", "", "previous_chapter_id", "",
                    "complete_status", b.completed ? "Y" : "N"), "chapter_user", user, "chapter_unlock_mode", "free",
                    "post_count", 0));
        }
        boolean open = st.unlocked(u, c);
        // With auto_pay=1 and a logged-in user, a locked chapter is bought for its own price
        // through st.pay; only on success is it recorded as bought and opened.
        if (!open && u != null && "1".equals(r.p("auto_pay"))) {
            if (st.pay(u, c.price, b.id, c.id, "auto_buy_chapter")) { u.boughtChapters.add(c.id); open = true; }
        }
        // Reading is recorded for every resolved chapter, locked or not, before the answer is
        // built.
        st.read(u, c);
        // chapterUser is built a second time so that still_need uses the price of this chapter
        // while it stays locked, and drops to 0 once it is open.
        user = chapterUser(u, b, open ? null : c);
        Store.Chapter p = c.prev(), n = c.next();
        String content = c.content;
        // A locked chapter sends only its first 120 characters; shorter text is sent whole.
        if (!open) content = content.substring(0, Math.min(content.length(), 120));
        // The price shown is the chapter price when sellMode is 0, the book price for any other
        // sell mode, and 0 for a free chapter.
        Map<String, Object> detail = m("chapter_id", c.id, "chapter_title", c.title, "chapter_content", content,
                "next_chapter_id", n == null ? "" : n.id, "previous_chapter_id", p == null ? "" : p.id,
                "complete_status", b.completed ? "Y" : "N", "display_name", b.name, "miss_status", 0,
                "chapter_order", c.order, "price", c.paid() ? (b.sellMode == 0 ? c.price : b.bookPrice) : 0,
                "sell_mode", b.sellMode);
        int posts = 0;
        // Counts idea notes whose chapter id matches this chapter, across all books.
        for (Store.Note x : st.notes) if ("idea".equals(x.kind) && c.id.equals(x.chapterId)) posts++;
        Map<String, Object> d = m("chapter_detail", detail, "chapter_user", user,
                "chapter_unlock_mode", open ? "free" : "pay", "post_count", posts,
                "payment", List.of(m("type", "COIN", "desc", "书豆支付")), "popup_info", null);
        // Only the chapter with order 1 carries the book's title page.
        if (c.order == 1) {
            d.put("item_title_page_dto", m("item_id", b.id, "item_name", b.name, "brief", b.brief,
                    "declare", b.copyright, "sub_declare", b.merchant, "author", b.author,
                    "item_cover", st.cover(r.base, b), "readers_num", b.readers,
                    "counter_comment_desc", posts + "条想法", "counter_reader_desc", b.readers + "人在读",
                    "category_name", b.categoryName, "copyright", null));
        }
        return ok(d);
    }

    /** ChapterUser: what the reader needs to draw the buy page. */
    private Map<String, Object> chapterUser(Store.User u, Store.Book b, Store.Chapter locked) {
        int balance = u == null ? 0 : u.balance, voucher = u == null ? 0 : u.voucher();
        int need = 0;
        if (locked != null) need = Math.max(0, (b.sellMode == 0 ? locked.price : b.bookPrice) - balance - voucher);
        return m("balance", balance, "voucher", voucher, "vip", u != null && u.vip() ? 1 : 0,
                "in_shelf", u != null && u.shelf.containsKey(b.id) ? 1 : 0, "still_need", need,
                "still_need_desc", need > 0 ? "余额不足，还差" + need + "书豆" : "",
                "vip_desc", b.vip == 1 ? "会员免费读" : "");
    }

    private Object downloadCheck(Req r) {
        Store.Book b = st.book(r.p("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        Store.User u = r.user;
        if (u == null) return fail(1004, "尚未登录");
        String today = LocalDate.now().toString();
        // The daily counter resets when the stored day differs from today's ISO date on the
        // server's clock.
        if (!today.equals(u.downloadDay)) { u.downloadDay = today; u.downloadsToday = 0; }
        int perDay = st.config.get("downloads_per_day").getAsInt();
        // Each granted check uses one download, and non-vip users never get one. With
        // downloads_per_day at 3, the fourth check on the same day answers has_count false without
        // counting.
        boolean hasCount = u.vip() && u.downloadsToday < perDay;
        if (hasCount) u.downloadsToday++;
        return ok(m("has_vip", u.vip(), "has_count", hasCount));
    }

    private Object download(Req r) {
        Store.Book b = st.book(r.p("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        if (b.offSale) return offSale();
        Store.Chapter c = b.chapter(r.p("chapter_id"));
        if (c == null) return fail(1001, "章节不存在");
        // Only the unlock rule is checked here; the counter kept by downloadCheck is not
        // consulted.
        if (!st.unlocked(r.user, c)) return fail(7001, "章节未购买");
        Store.Chapter p = c.prev(), n = c.next();
        return ok(m("book_id", b.id, "chapter_id", c.id, "chapter_order", c.order, "chapter_title", c.title,
                "chapter_content", c.content, "prev_chapter_id", p == null ? "" : p.id,
                "next_chapter_id", n == null ? "" : n.id));
    }

    private Object shareInfo(Req r) {
        Store.Book b = st.book(r.p("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        // The author is sent again as the announcer.
        return ok(m("book_id", b.id, "display_name", b.name, "author", b.author, "announcer", b.author,
                "brief", b.brief, "cover", st.cover(r.base, b),
                "private_status", r.user != null && r.user.privateBooks.contains(b.id),
                "share_url", r.base + "/static/share?book_id=" + b.id));
    }

    // ------------------------------------------------------------------ search

    private static boolean has(String hay, String q) {
        // q must already be lowercased by the caller; a null field never matches.
        return hay != null && hay.toLowerCase(Locale.ROOT).contains(q);
    }

    private Map<String, Object> searchItem(Req r, Store.Book b) {
        // Book ids must be numeric here, or Integer.parseInt throws.
        return m("id", Integer.parseInt(b.id), "name", b.name, "cover", st.cover(r.base, b), "author", b.author,
                "category", b.categoryName, "brief", b.brief, "chapter_count", String.valueOf(b.chapters.size()),
                "word_count", b.words(), "complete_status", b.completed ? "Y" : "N",
                "counter_reader_desc", b.readers + "人在读", "merchant_name", b.merchant,
                "action_url", st.bookAction(b), "search_item_type", "audio".equals(b.kind) ? "audiobook" : "ebook",
                "inshelf", r.user != null && r.user.shelf.containsKey(b.id));
    }

    private Object search(Req r, boolean byAuthor) {
        // A blank payload skips matching, which leaves no hits.
        String q = r.p("payload").trim().toLowerCase(Locale.ROOT);
        List<Object> hits = new ArrayList<>();
        if (!q.isEmpty()) {
            for (Store.Book b : st.visibleBooks()) {
                // Author search matches only the author; the general search matches name, author,
                // keywords, tag or category name.
                boolean hit = byAuthor ? has(b.author, q)
                        : has(b.name, q) || has(b.author, q) || has(b.keywords, q) || has(b.tag, q) || has(b.categoryName, q);
                if (hit) hits.add(searchItem(r, b));
            }
        }
        // Pages hold 20 results, taken from the page parameter with 1 as its default.
        Map<String, Object> page = Req.page(hits, r.pInt("page", 1), 20);
        Map<String, Object> d = m("total_count", page.get("total_count"), "total_page", page.get("total_page"),
                "page", page.get("page"), "page_size", page.get("page_size"), "results", page.get("list"));
        List<Object> rec = new ArrayList<>();
        // Popular books are recommended only when nothing matched, including for a blank query.
        if (hits.isEmpty()) for (Store.Book b : popular()) rec.add(st.bookItem(r.base, b, r.user));
        d.put("recommends", rec);
        return ok(d);
    }

    private Object suggest(Req r) {
        String q = r.p("payload").trim().toLowerCase(Locale.ROOT);
        List<Object> out = new ArrayList<>();
        Set<String> authors = new LinkedHashSet<>();
        if (!q.isEmpty()) {
            for (Store.Book b : st.visibleBooks()) {
                // Title matches are listed first. Matching authors follow once each, in first-seen
                // order, with id 0 and no action.
                if (has(b.name, q)) out.add(m("id", Integer.parseInt(b.id), "name", b.name, "action_url", st.bookAction(b),
                        "search_item_type", "audio".equals(b.kind) ? "audiobook" : "ebook"));
                if (has(b.author, q)) authors.add(b.author);
            }
        }
        for (String a : authors) out.add(m("id", 0, "name", a, "action_url", "", "search_item_type", "author"));
        return ok(m("results", out));
    }

    // ------------------------------------------------------------------ book city

    private Object boardConf(Req r) {
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.config.getAsJsonArray("book_board")) {
            JsonObject o = e.getAsJsonObject();
            List<Object> banners = new ArrayList<>();
            for (JsonElement be : o.getAsJsonArray("banners")) {
                JsonObject bo = be.getAsJsonObject();
                // Image paths in the config are relative, so r.base is put in front of each.
                String img = r.base + Store.s(bo, "image");
                banners.add(m("id", Store.s(bo, "id"), "cover", img, "image_url", img, "action_url", Store.s(bo, "action_url")));
            }
            List<Object> icons = new ArrayList<>();
            for (JsonElement ie : o.getAsJsonArray("icons")) {
                JsonObject io = ie.getAsJsonObject();
                icons.add(m("icon_name", Store.s(io, "icon_name"), "image_url", r.base + Store.s(io, "image"),
                        "action_url", Store.s(io, "action_url")));
            }
            out.add(m("conf_name", Store.s(o, "conf_name"), "conf_type", Store.s(o, "conf_type"),
                    "banners", banners, "icons", icons));
        }
        return ok(out);
    }

    private Object dataFlow(Req r) {
        String type = r.p("conf_type");
        JsonObject board = null;
        // The loop does not stop at the first match, so when two boards share a conf_type the last
        // one wins.
        for (JsonElement e : st.config.getAsJsonArray("book_board"))
            if (Store.s(e.getAsJsonObject(), "conf_type").equals(type)) board = e.getAsJsonObject();
        if (board == null) return fail(1001, "频道不存在");
        List<Store.Book> flow = new ArrayList<>();
        for (JsonElement id : board.getAsJsonArray("flow")) {
            Store.Book b = st.book(id.getAsString());
            // Ids that resolve to no book, or to an off-sale book, are dropped before paging, so
            // start counts only the books that remain.
            if (b != null && !b.offSale) flow.add(b);
        }
        int start = 0;
        // A missing or non-numeric start reads as 0.
        try { start = Integer.parseInt(r.p("start")); } catch (NumberFormatException ignored) { }
        int step = st.config.get("data_flow_page").getAsInt();
        List<Object> list = new ArrayList<>();
        for (int i = start; i < flow.size() && i < start + step; i++) list.add(st.bookItem(r.base, flow.get(i), r.user));
        // The returned start is the next offset. Example: start 10, a data_flow_page of 10 and 15
        // books send books 10 to 14, with start "15" and incrby 5.
        return ok(m("start", String.valueOf(start + list.size()), "incrby", list.size(), "list", list));
    }

    private Object sheet(Req r, String id, String channel) {
        JsonObject sheet = null;
        // As in dataFlow, the last config sheet with the matching id wins.
        for (JsonElement e : st.config.getAsJsonArray("book_sheets"))
            if (Store.s(e.getAsJsonObject(), "id").equals(id)) sheet = e.getAsJsonObject();
        if (sheet == null) return fail(1001, "书单不存在");
        List<Object> list = new ArrayList<>();
        for (JsonElement bid : sheet.getAsJsonArray("books")) {
            Store.Book b = st.book(bid.getAsString());
            // The channel filter applies only when the channel is non-empty and is a key of the
            // config categories; an unknown channel keeps every book.
            if (b != null && !b.offSale && (channel.isEmpty() || !st.config.getAsJsonObject("categories").has(channel)
                    || channel.equals(b.channel))) list.add(st.bookItem(r.base, b, r.user));
        }
        // counter is the filtered count before paging.
        return ok(m("sheet", m("id", Store.i(sheet, "id"), "name", Store.s(sheet, "name"), "counter", list.size(),
                "brief", Store.s(sheet, "brief"), "channel", Store.s(sheet, "channel"), "cover", r.base + Store.s(sheet, "cover"),
                "item_type", "book", "payload", ""),
                "content", Req.page(list, r.pInt("page", 1), 20)));
    }

    private Object categories(Req r) {
        // An empty channel means "M"; a channel missing from the config answers 1001.
        String channel = r.p("channel").isEmpty() ? "M" : r.p("channel");
        if (!st.config.getAsJsonObject("categories").has(channel)) return fail(1001, "频道不存在");
        List<Object> out = new ArrayList<>();
        for (JsonElement e : st.config.getAsJsonObject("categories").getAsJsonArray(channel)) {
            JsonObject o = e.getAsJsonObject();
            int id = o.get("id").getAsInt(), count = 0;
            Set<String> tags = new LinkedHashSet<>();
            // For each configured category this counts its visible novels and gathers their
            // distinct tags in first-seen order.
            for (Store.Book b : st.visibleNovels()) if (b.categoryId == id) { count++; tags.add(b.tag); }
            List<Object> tagList = new ArrayList<>();
            int t = 0;
            // Tag ids are numbered from 1 in that order and have no meaning beyond the list
            // position.
            for (String tag : tags) tagList.add(m("id", ++t, "tag", tag));
            out.add(m("id", id, "name", Store.s(o, "name"), "bookNum", count, "cover", r.base + Store.s(o, "cover"),
                    "tags", tagList));
        }
        return ok(out);
    }

    private JsonObject searchParams(Req r) {
        // The JSON body is used when it is an object and r.body() is not empty; otherwise the
        // params query value is used. Text that does not parse gives an empty object, which turns
        // every filter off.
        String raw = r.json.isJsonObject() && r.body().size() > 0 ? r.json.toString() : r.p("params");
        try { return JsonParser.parseString(raw).getAsJsonObject(); } catch (RuntimeException e) { return new JsonObject(); }
    }

    private Object categorySearch(Req r) {
        JsonObject q = searchParams(r);
        // A missing, null or non-numeric category id becomes 0, meaning no category filter.
        int cat = q.has("category_id") && !q.get("category_id").isJsonNull() ? parse(q.get("category_id").getAsString()) : 0;
        String tag = Store.s(q, "tag"), words = Store.s(q, "word_count"), rank = Store.s(q, "cate_rank_type");
        List<Store.Book> hits = new ArrayList<>();
        for (Store.Book b : st.visibleNovels()) {
            if (cat != 0 && b.categoryId != cat) continue;
            if (!tag.isEmpty() && !"all".equals(tag) && !tag.equals(b.tag)) continue;
            if (!words.isEmpty() && !"all".equals(words)) {
                String[] lim = words.split("-", -1);
                // word_count is "lo-hi" with hi exclusive; a missing or empty hi means no upper
                // limit. Example: "100000-300000" keeps 100000 ≤ w < 300000, and "500000-" keeps w
                // ≥ 500000.
                int w = b.words(), lo = parse(lim[0]), hi = lim.length > 1 && !lim[1].isEmpty() ? parse(lim[1]) : Integer.MAX_VALUE;
                if (w < lo || w >= hi) continue;
            }
            hits.add(b);
        }
        // Category search has no period, so a shelf rank counts shelf adds from any time.
        sort(hits, rank, "all");
        return ok(pageBooks(r, hits, Store.i(q, "page"), Store.i(q, "page_size")));
    }

    private Object rankSearch(Req r) {
        JsonObject q = searchParams(r);
        String channel = Store.s(q, "channel");
        List<Store.Book> hits = new ArrayList<>();
        for (Store.Book b : st.visibleNovels()) if (channel.isEmpty() || channel.equals(b.channel)) hits.add(b);
        sort(hits, Store.s(q, "rank_type"), Store.s(q, "rank_period"));
        return ok(pageBooks(r, hits, Store.i(q, "page"), Store.i(q, "page_size")));
    }

    /**
     * Returns only the slice for the page, with no totals. A page below 1 becomes 1 and a size
     * below 1 becomes 20; page 2 of size 20 takes indices 20 to 39.
     */
    private List<Object> pageBooks(Req r, List<Store.Book> hits, int page, int size) {
        List<Object> out = new ArrayList<>();
        if (page < 1) page = 1;
        if (size < 1) size = 20;
        for (int i = (page - 1) * size; i < hits.size() && i < page * size; i++) out.add(st.bookItem(r.base, hits.get(i), r.user));
        return out;
    }

    private static int parse(String s) {
        // Surrounding spaces are trimmed; anything else that is not an integer gives 0.
        try { return Integer.parseInt(s.trim()); } catch (NumberFormatException e) { return 0; }
    }

    /** hot = readers plus live readers, new = last update, score, shelf = shelf adds in the period. */
    private void sort(List<Store.Book> list, String rank, String period) {
        // week and month go back 7 and 30 days from now. Any other period gives 0, so every shelf
        // entry counts. Only the shelf rank uses this.
        long since = "week".equals(period) ? System.currentTimeMillis() - 7 * 86_400_000L
                : "month".equals(period) ? System.currentTimeMillis() - 30 * 86_400_000L : 0;
        Comparator<Store.Book> cmp;
        // A null or unknown rank falls to hot. Each ordering is descending, and List.sort is
        // stable, so ties keep their earlier order.
        switch (rank == null ? "" : rank) {
            case "new": cmp = Comparator.comparingLong((Store.Book b) -> b.updated).reversed(); break;
            // A score that does not parse as a number sorts as 0.
            case "score": cmp = Comparator.comparingDouble((Store.Book b) -> parseD(b.score)).reversed(); break;
            case "shelf": cmp = Comparator.comparingInt((Store.Book b) -> shelfAdds(b, since)).reversed(); break;
            default: cmp = Comparator.comparingInt((Store.Book b) -> b.readers + liveReaders(b)).reversed();
        }
        list.sort(cmp);
    }

    private static double parseD(String s) {
        try { return Double.parseDouble(s); } catch (RuntimeException e) { return 0; }
    }

    private int shelfAdds(Store.Book b, long since) {
        int n = 0;
        for (Store.User u : st.users.values()) {
            Store.ShelfEntry e = u.shelf.get(b.id);
            // A user counts once per book, when their shelf entry time is at or after since.
            if (e != null && e.time >= since) n++;
        }
        return n;
    }

    private int liveReaders(Store.Book b) {
        int n = 0;
        // Counts users with the book in their reading history, the same count that detail calls
        // readers.
        for (Store.User u : st.users.values()) if (u.history.containsKey(b.id)) n++;
        return n;
    }

    List<Store.Book> popular() {
        List<Store.Book> all = st.visibleNovels();
        // Sorted by hot: stored readers plus the users with the book in history, most first.
        sort(all, "hot", "all");
        return all;
    }

    private Object recommend(Req r) {
        Store.Book from = st.book(r.p("book_id"));
        List<Object> out = new ArrayList<>();
        for (Store.Book b : popular()) {
            if (b == from) continue;
            // Books already on the user's shelf are skipped, except when locate is
            // off_sale_relate.
            if (r.user != null && r.user.shelf.containsKey(b.id) && !"off_sale_relate".equals(r.p("locate"))) continue;
            out.add(st.bookItem(r.base, b, r.user));
        }
        if ("book_detail_rec".equals(r.p("locate"))) { // a detail page's list also offers the first book sheet
            JsonObject sheet = st.config.getAsJsonArray("book_sheets").get(0).getAsJsonObject();
            // The first configured book sheet goes into the third slot, or at the end when there
            // are fewer than two books. The config must hold at least one sheet, or get(0) throws.
            out.add(Math.min(2, out.size()), m("item_type", "book_sheet", "item_id", Store.s(sheet, "id"),
                    "item_title", Store.s(sheet, "name"), "brief", Store.s(sheet, "brief"),
                    "cover", r.base + Store.s(sheet, "cover"), "rec_id", ""));
        }
        return ok(out);
    }

    // ------------------------------------------------------------------ urge, report

    private Object urgeInfo(Req r) {
        Store.Book b = st.book(r.p("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        String readDesc = b.readers + "人在读";
        List<Object> same = new ArrayList<>(), personal = new ArrayList<>();
        for (Store.Book o : popular()) {
            if (o == b) continue;
            (o.categoryId == b.categoryId ? same : personal).add(st.bookItem(r.base, o, r.user));
        }
        List<Object> posts = new ArrayList<>();
        for (Store.Note n : st.notes) if ("post".equals(n.kind) && b.id.equals(n.bookId)) posts.add(0, CommunityApi.noteItem(st, n, r.user));
        return ok(m("book_id", b.id, "book_name", b.name, "author", b.author, "category_id", String.valueOf(b.categoryId),
                "category_name", b.categoryName, "cover", st.cover(r.base, b), "read_desc", readDesc,
                "update_time", b.updated, "complete_status", b.completed ? 1 : 0, "post_amount", posts.size(),
                "posts", posts.subList(0, Math.min(3, posts.size())), "category_recommend_title", "同类好书",
                "category_recommend_action_url", "wlreader://detailcategory?category_id=" + b.categoryId + "&category_name=" + b.categoryName,
                "category_recommend", same, "personal_recommend_title", "猜你喜欢", "personal_recommend", personal));
    }

    private Object urge(Req r) {
        // The book id comes from the request body, and the book is checked before the login.
        Store.Book b = st.book(r.b("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        if (r.user == null) return fail(1004, "尚未登录");
        // One urge per user and book; a repeat answers 1001 and stores nothing.
        for (Map<String, Object> u : st.urges)
            if (u.get("uid").equals(r.user.uid) && u.get("book_id").equals(b.id)) return fail(1001, "已经催更过了");
        st.urges.add(m("uid", r.user.uid, "book_id", b.id, "book_type", r.b("book_type"), "time", System.currentTimeMillis()));
        return ok(null);
    }

    private Object readingReport(Req r) {
        Store.Book b = st.book(r.p("book_id"));
        if (b == null) return fail(1001, "书籍不存在");
        Store.User u = r.user;
        boolean inShelf = u != null && u.shelf.containsKey(b.id);
        // Minutes are rounded down from the user's total readSeconds, so 150 seconds shows as 2.
        int minutes = u == null ? 0 : u.readSeconds / 60;
        // confirm_when_exit is 1 only when the book is not on the shelf; the exit prompt then
        // offers to add it.
        return ok(m("title", "今日已阅读" + minutes + "分钟", "sub_title", inShelf ? "继续加油" : "喜欢就加入书架吧",
                "ok_text", inShelf ? "继续阅读" : "加入书架", "cancel_text", "退出阅读", "confirm_when_exit", inShelf ? 0 : 1));
    }
}
