/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * In-memory state (users, tokens, shelves, history, purchases, orders, community records) and the
 * catalogue loaded from the class path: stubserver/catalogue.json and stubserver/config.json.
 * All access happens under the Store monitor (StubServer.dispatch synchronises on it).
 */
package cn.lannenia.wlreader.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

final class Store {

    // ------------------------------------------------------------ catalogue

    static final class Chapter {
        String id; int order; String title; String content; int price; String audio; long created;
        Book book;
        Chapter prev() { return order > 1 ? book.chapters.get(order - 2) : null; }
        Chapter next() { return order < book.chapters.size() ? book.chapters.get(order) : null; }
        boolean paid() { return price > 0; }
        int words() { return content == null ? 0 : content.replaceAll("\\s", "").length(); }
    }

    static final class Book {
        String id, name, author, kind, channel, categoryName, tag, brief, merchant, copyright, score, keywords, merchantCode;
        JsonObject copyrightInfo;
        int categoryId, sellMode, bookPrice, chapterPrice, startCharge, readers, vip;
        boolean completed, offSale, free;
        long updated;
        final List<Chapter> chapters = new ArrayList<>();
        int words() { int w = 0; for (Chapter c : chapters) w += c.words(); return w; }
        Chapter chapter(String id) {
            for (Chapter c : chapters) if (c.id.equals(id)) return c;
            return null;
        }
        Chapter last() { return chapters.isEmpty() ? null : chapters.get(chapters.size() - 1); }
    }

    final Map<String, Book> books = new LinkedHashMap<>();
    final JsonObject config;

    // ------------------------------------------------------------ users

    static final class ShelfEntry {
        String bookId, kind, addMode; long time;
    }

    static final class Order {
        int id; String kind; int goodsId; String goodsName; int amount; int price; String channel;
        String status = "unpaid"; long time; String bookId; String fromLocation;
        Map<String, Object> charge;
    }

    static final class Ticket {
        int amount; int left; long expire; String reward; long time;
    }

    static final class Spend {
        String bookId, chapterId, what; int coin, voucher; long time;
    }

    static final class User {
        int uid; String token; String imei; String mobile; String loginMode;
        String nickname, avatar = ""; int gender; int balance; boolean teenager;
        long vipUntil; int editReward = 1; boolean freeBooksReceived;
        String likeChannel = "M"; String categoryIds = "";
        final LinkedHashMap<String, ShelfEntry> shelf = new LinkedHashMap<>();
        final LinkedHashMap<String, String> history = new LinkedHashMap<>();   // book -> chapter
        final Map<String, Long> historyTime = new HashMap<>();
        final Set<String> privateBooks = new HashSet<>();
        final Set<String> boughtChapters = new HashSet<>();
        final Set<String> boughtBooks = new HashSet<>();
        final List<Ticket> tickets = new ArrayList<>();
        final List<Order> orders = new ArrayList<>();
        final List<Spend> spends = new ArrayList<>();
        int readSeconds; long lastReadAt;
        String downloadDay = ""; int downloadsToday;
        String gtCid = "";

        boolean vip() { return vipUntil > System.currentTimeMillis(); }

        int voucher() {
            int v = 0; long now = System.currentTimeMillis();
            for (Ticket t : tickets) if (t.expire > now) v += t.left;
            return v;
        }
    }

    final Map<Integer, User> users = new LinkedHashMap<>();
    final Map<String, User> byToken = new HashMap<>();
    final Map<String, User> byImei = new HashMap<>();
    final Map<String, User> byMobile = new HashMap<>();
    final Map<String, String> codes = new HashMap<>();
    private int nextUid = 100001;
    private int nextOrder = 5000001;
    int nextId = 1;
    private final SecureRandom random = new SecureRandom();

    // ------------------------------------------------------------ community

    /** A post (book review), an idea (chapter comment) or a paragraph comment. */
    static final class Note {
        int id; String kind; String bookId; String chapterId = ""; int paragraphId = -1;
        int offsetStart, offsetEnd; int uid; String title = ""; String content; int score; int tagId;
        long time; int status = 1; int recordType;
        final Set<Integer> likes = new HashSet<>();
        final List<Reply> replies = new ArrayList<>();
    }

    static final class Reply {
        int id; int noteId; int parentReply; int uid; String content; long time;
        final Set<Integer> likes = new HashSet<>();
    }

    final List<Note> notes = new ArrayList<>();
    final List<Map<String, Object>> reports = new ArrayList<>();
    final List<Map<String, Object>> feedback = new ArrayList<>();
    final List<Map<String, Object>> bookRequests = new ArrayList<>();
    final List<Map<String, Object>> urges = new ArrayList<>();
    final List<Map<String, Object>> events = new ArrayList<>();
    final List<Map<String, Object>> analytics = new ArrayList<>();
    final Map<String, byte[]> uploads = new HashMap<>();

    Store() {
        config = read("stubserver/config.json").getAsJsonObject();
        JsonObject cat = read("stubserver/catalogue.json").getAsJsonObject();
        long now = System.currentTimeMillis();
        for (JsonElement e : cat.getAsJsonArray("books")) {
            JsonObject o = e.getAsJsonObject();
            Book b = new Book();
            b.id = s(o, "id"); b.name = s(o, "name"); b.author = s(o, "author"); b.kind = s(o, "kind");
            b.channel = s(o, "channel"); b.categoryId = i(o, "category_id"); b.categoryName = s(o, "category_name");
            b.tag = s(o, "tag"); b.brief = s(o, "brief"); b.merchant = s(o, "merchant_name");
            b.copyright = s(o, "copyright_desc"); b.score = s(o, "score"); b.keywords = s(o, "keywords");
            b.merchantCode = s(o, "merchant_code");
            b.copyrightInfo = o.has("copyright") ? o.getAsJsonObject("copyright") : null;
            b.sellMode = i(o, "sell_mode"); b.bookPrice = i(o, "book_price"); b.chapterPrice = i(o, "chapter_price");
            b.startCharge = i(o, "start_charge_chapter"); b.readers = i(o, "readers"); b.vip = i(o, "vip");
            b.completed = o.has("completed") && o.get("completed").getAsBoolean();
            b.offSale = o.has("off_sale") && o.get("off_sale").getAsBoolean();
            b.free = b.startCharge <= 0;
            int order = 0;
            JsonArray chs = o.getAsJsonArray("chapters");
            for (JsonElement ce : chs) {
                JsonObject co = ce.getAsJsonObject();
                Chapter c = new Chapter();
                c.book = b; c.order = ++order;
                c.id = b.id + String.format("%03d", order);
                c.title = s(co, "title"); c.content = s(co, "content");
                c.audio = co.has("audio") ? s(co, "audio") : null;
                c.price = !b.free && order >= b.startCharge ? b.chapterPrice : 0;
                c.created = now - (long) (chs.size() - order + 1) * 86_400_000L;
                b.chapters.add(c);
            }
            b.updated = b.chapters.isEmpty() ? now : b.last().created;
            books.put(b.id, b);
        }
    }

    static JsonElement read(String resource) {
        InputStream in = Store.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) throw new IllegalStateException("missing resource " + resource);
        try (Reader r = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(r);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    static String s(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsString() : ""; }

    static int i(JsonObject o, String k) { return o.has(k) && !o.get(k).isJsonNull() ? o.get(k).getAsInt() : 0; }

    Book book(String id) { return id == null ? null : books.get(id); }

    Chapter chapter(String id) {
        if (id == null || id.length() < 4) return null;
        for (Book b : books.values()) { Chapter c = b.chapter(id); if (c != null) return c; }
        return null;
    }

    // ------------------------------------------------------------ users

    User userByToken(String token) { return token == null ? null : byToken.get(token); }

    User newUser(String loginMode) {
        User u = new User();
        u.uid = nextUid++;
        u.loginMode = loginMode;
        u.nickname = "书友" + u.uid;
        u.balance = config.getAsJsonObject("new_user").get("beans").getAsInt();
        JsonObject gift = config.getAsJsonObject("new_user").getAsJsonObject("ticket");
        Ticket t = new Ticket();
        t.amount = t.left = gift.get("amount").getAsInt();
        t.reward = gift.get("reward_desc").getAsString();
        t.time = System.currentTimeMillis();
        t.expire = t.time + gift.get("days").getAsLong() * 86_400_000L;
        u.tickets.add(t);
        users.put(u.uid, u);
        issueToken(u);
        return u;
    }

    void issueToken(User u) {
        if (u.token != null) byToken.remove(u.token);
        u.token = UUID.randomUUID().toString().replace("-", "");
        byToken.put(u.token, u);
    }

    String newCode(String mobile) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(mobile, code);
        StubServer.LOG.info("verify code for " + mobile + ": " + code);
        return code;
    }

    int newOrderId() { return nextOrder++; }

    /** Spends vouchers first, then beans; false (nothing spent) when both together fall short. */
    boolean pay(User u, int price, String bookId, String chapterId, String what) {
        if (u.voucher() + u.balance < price) return false;
        int fromVoucher = 0, need = price; long now = System.currentTimeMillis();
        for (Ticket t : u.tickets) {
            if (need == 0) break;
            if (t.expire <= now || t.left == 0) continue;
            int take = Math.min(t.left, need);
            t.left -= take; need -= take; fromVoucher += take;
        }
        u.balance -= need;
        Spend s = new Spend();
        s.bookId = bookId; s.chapterId = chapterId; s.what = what; s.coin = need; s.voucher = fromVoucher; s.time = now;
        u.spends.add(s);
        return true;
    }

    /** True when the user may read the whole chapter. */
    boolean unlocked(User u, Chapter c) {
        if (!c.paid()) return true;
        if (u == null) return false;
        if (u.boughtBooks.contains(c.book.id) || u.boughtChapters.contains(c.id)) return true;
        return c.book.vip == 1 && u.vip();
    }

    /** Records reading (history and reading time). */
    void read(User u, Chapter c) {
        if (u == null) return;
        long now = System.currentTimeMillis();
        u.history.remove(c.book.id);
        u.history.put(c.book.id, c.id);
        u.historyTime.put(c.book.id, now);
        if (u.lastReadAt > 0 && now - u.lastReadAt < 30 * 60_000L) u.readSeconds += (int) ((now - u.lastReadAt) / 1000);
        u.lastReadAt = now;
    }

    boolean addToShelf(User u, Book b, String kind, String mode) {
        if (u.shelf.containsKey(b.id)) return false;
        ShelfEntry e = new ShelfEntry();
        e.bookId = b.id; e.kind = kind == null || kind.isEmpty() ? b.kind : kind; e.addMode = mode;
        e.time = System.currentTimeMillis();
        // newest first, as the shelf list shows them
        LinkedHashMap<String, ShelfEntry> old = new LinkedHashMap<>(u.shelf);
        u.shelf.clear();
        u.shelf.put(b.id, e);
        u.shelf.putAll(old);
        return true;
    }

    // ------------------------------------------------------------ JSON shapes shared by handlers

    String cover(String base, Book b) { return base + "/static/cover/" + b.id + ".png"; }

    /** The novel detail link; an audio book has none (a suggestion opens it by its id). */
    String bookAction(Book b) { return "audio".equals(b.kind) ? null : "wlreader://bookdetail?bookid=" + b.id; }

    /** module.book.model.data.Book, plus the netunit BookBean/RecommentBookBeans names. */
    Map<String, Object> bookItem(String base, Book b, User u) {
        Chapter first = b.chapters.isEmpty() ? null : b.chapters.get(0);
        Map<String, Object> m = Req.m(
                "item_type", "book_detail", "item_id", b.id, "item_kind", b.kind, "item_title", b.name,
                "cover", cover(base, b), "display_name", b.name, "book_name", b.name, "name", b.name,
                "author", b.author, "brief", b.brief, "merchant_name", b.merchant, "completed", b.completed,
                "label", b.tag, "tag", b.tag, "vip", b.vip, "rec_id", "", "word_count", b.words(),
                "copyright_desc", b.copyright, "action_url", bookAction(b), "counter_score", b.score,
                "book_score", b.score, "counter_reader_desc", b.readers + "人在读", "category_name", b.categoryName,
                "category_id", b.categoryId, "book_price", b.bookPrice, "price", b.chapterPrice,
                "sell_mode", b.sellMode, "start_charge_chapter", b.startCharge, "keywords", b.keywords,
                "chapter_count", b.chapters.size(), "mask_book_id", b.id,
                "inshelf", u != null && u.shelf.containsKey(b.id));
        if (first != null) {
            m.put("mask_chapter_id", first.id);
            m.put("chapter_name", first.title);
            m.put("chapter_order", first.order);
        }
        return m;
    }

    /** A Book item pointing at one chapter (first / last read / last updated). */
    Map<String, Object> chapterItem(String base, Chapter c, User u) {
        Map<String, Object> m = bookItem(base, c.book, u);
        m.put("mask_chapter_id", c.id);
        m.put("chapter_name", c.title);
        m.put("chapter_order", c.order);
        return m;
    }

    Map<String, Object> userBrief(int uid) {
        User u = users.get(uid);
        return Req.m("uid", uid, "nickname", u == null ? "书友" + uid : u.nickname,
                "avatar", u == null ? "" : u.avatar, "vip", u != null && u.vip() ? 1 : 0);
    }

    List<Book> visibleBooks() {
        List<Book> out = new ArrayList<>();
        for (Book b : books.values()) if (!b.offSale) out.add(b);
        return out;
    }

    /** The novels on sale: the lists that open a book by its novel link (audio books are found by search). */
    List<Book> visibleNovels() {
        List<Book> out = visibleBooks();
        out.removeIf(b -> "audio".equals(b.kind));
        return out;
    }
}
