/*
 * Stand-in for the app's HTTP API server, written for local runs and tests.
 * Community: book reviews (posts) and their comments, chapter comments (ideas) and replies,
 * paragraph comments and replies, likes on each, share cards, reports, and the circle list.
 */
package cn.lannenia.wlreader.stubserver;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static cn.lannenia.wlreader.stubserver.Req.fail;
import static cn.lannenia.wlreader.stubserver.Req.m;
import static cn.lannenia.wlreader.stubserver.Req.ok;

final class CommunityApi {
    static final int TYPE_POST = 9, TYPE_IDEA = 16;
    private final StubServer s;
    private final Store st;

    CommunityApi(StubServer s) { this.s = s; this.st = s.store; }

    void register() {
        s.api("POST", "/community/chapter_comment", r -> newNote(r, "idea"));
        s.api("POST", "/community/post_publish", r -> newNote(r, "post"));
        s.api("POST", "/community/paragraph_comment", r -> newNote(r, "paragraph"));
        s.api("GET", "/community/chapter_end_ideas", this::chapterEnd);
        s.api("GET", "/community/ideas", r -> ok(Req.page(items(r, "idea", r.p("item_id"), r.p("chapter_id"), -1),
                r.pInt("page", 1), r.pInt("page_size", 12))));
        s.api("GET", "/community/posts", r -> ok(Req.page(items(r, "post", r.p("item_id"), "", -1),
                r.pInt("page", 1), r.pInt("page_size", 12))));
        s.api("GET", "/community/paragraph_comments", r -> ok(Req.page(items(r, "paragraph", r.p("item_id"),
                r.p("chapter_id"), r.pInt("paragraph_id", -2)), r.pInt("page", 1), 20)));
        s.api("GET", "/community/idea/detail", r -> detail(r, r.p("idea_id"), "master_idea", "replies"));
        s.api("GET", "/community/post/detail", r -> detail(r, r.p("post_id"), "master_post", "comments"));
        s.api("GET", "/community/comment/detail", r -> detail(r, r.p("comment_id"), "master_comment", "replies"));
        s.api("POST", "/community/idea_reply", r -> reply(r, r.b("idea_id"), "0"));
        s.api("POST", "/community/post_comment", r -> reply(r, r.b("post_id"), "0"));
        s.api("POST", "/community/chapter_comment_reply", r -> reply(r, r.b("comment_id"), r.b("reply_id")));
        s.api("POST", "/community/paragraph_comment_reply", r -> reply(r, r.b("comment_id"), r.b("reply_id")));
        s.api("POST", "/community/idea_star", r -> like(r, r.b("idea_id"), r.b("reply_id")));
        s.api("POST", "/community/post_comment_star", r -> like(r, r.b("post_id"), r.b("comment_id")));
        s.api("POST", "/community/chapter_comment_star", r -> like(r, r.b("comment_id"), r.b("reply_id")));
        s.api("POST", "/community/paragraph_comment_star", r -> like(r, r.b("comment_id"), r.b("reply_id")));
        s.api("GET", "/community/chapter_comment_replies", this::replies);
        s.api("GET", "/community/paragraph_comment_replies", this::replies);
        s.route("GET", "/wlnovel/app/api/community/paragraph_comment_replies", this::replies);
        s.api("GET", "/community/chapter_comment_share", this::share);
        s.api("GET", "/community/paragraph_comment_share", this::share);
        s.api("GET", "/community/chapter_info", this::chapterInfo);
        s.api("GET", "/community/paragraph_comment_summary", this::paragraphSummary);
        s.api("GET", "/community/paragraphs", this::paragraphs);
        s.api("GET", "/community/post_info", this::postInfo);
        s.api("GET", "/community/list", this::circles);
        // older chapter-comment pair (CommentNetUnit): the same ideas in CommentListBean's shape
        s.api("POST", "/book_chapter/comment", r -> {
            r.json.getAsJsonObject().addProperty("item_id", r.b("book_id"));
            return newNote(r, "idea");
        });
        s.api("GET", "/book_chapter/comment/list", r -> {
            List<Object> list = new ArrayList<>();
            for (int i = st.notes.size() - 1; i >= 0; i--) {
                Store.Note n = st.notes.get(i);
                if (!"idea".equals(n.kind) || !n.bookId.equals(r.p("book_id"))) continue;
                Store.Chapter c = st.book(n.bookId).chapter(n.chapterId);
                Map<String, Object> m = new LinkedHashMap<>(st.userBrief(n.uid));
                m.putAll(m("id", n.id, "content", n.content, "create_time", n.time, "status", n.status,
                        "book_id", Integer.parseInt(n.bookId), "book_type", "book", "chapter_id", Integer.parseInt(c.id),
                        "chapter_order", c.order, "chapter_title", c.title));
                list.add(m);
            }
            return ok(Req.page(list, r.pInt("page", 1), 20));
        });
        s.api("POST", "/report/commit", r -> {
            if (r.user == null) return fail(1004, "尚未登录");
            st.reports.add(m("uid", r.user.uid, "content", r.b("content"), "content_id", r.b("content_id"),
                    "defendant", r.b("defendant"), "report_reason", r.b("report_reason"),
                    "report_type", r.b("report_type"), "time", System.currentTimeMillis()));
            return ok(null);
        });
    }

    // ------------------------------------------------------------------ shapes

    static Map<String, Object> noteItem(Store st, Store.Note n, Store.User viewer) {
        Store.Book b = st.book(n.bookId);
        Store.Chapter c = b == null ? null : b.chapter(n.chapterId);
        Map<String, Object> m = new LinkedHashMap<>(st.userBrief(n.uid));
        List<Object> avatars = new ArrayList<>();
        for (int uid : n.likes) avatars.add(m("uid", String.valueOf(uid), "avatar", st.userBrief(uid).get("avatar")));
        m.putAll(m("title", n.title, "content", n.content, "score", n.score, "create_time", n.time,
                "star", viewer != null && n.likes.contains(viewer.uid) ? 1 : 0, "counter_star", n.likes.size(),
                "counter_reply", n.replies.size(), "chapter_id", n.chapterId, "chapter_title", c == null ? "" : c.title,
                "paragraph_id", n.paragraphId < 0 ? "" : String.valueOf(n.paragraphId),
                "paragraph_content", c == null || n.paragraphId < 0 ? "" : paragraphText(c, n.paragraphId),
                "record_type", n.recordType, "status", n.status, "type", "post".equals(n.kind) ? TYPE_POST : TYPE_IDEA,
                "comment_id", n.id, "star_avatars", avatars, "recent_star_user", avatars, "item_id", n.bookId,
                "item_type", "book"));
        if ("post".equals(n.kind)) m.put("post_id", String.valueOf(n.id));
        else m.put("idea_id", String.valueOf(n.id));
        List<Object> preview = new ArrayList<>();
        for (int i = 0; i < n.replies.size() && i < 3; i++) preview.add(replyItem(st, n, n.replies.get(i), viewer));
        m.put("preview_replies", preview);
        return m;
    }

    static Map<String, Object> replyItem(Store st, Store.Note n, Store.Reply rp, Store.User viewer) {
        Map<String, Object> m = new LinkedHashMap<>(st.userBrief(rp.uid));
        String parent = "";
        for (Store.Reply x : n.replies) if (x.id == rp.parentReply) parent = (String) st.userBrief(x.uid).get("nickname");
        m.putAll(m("reply_id", rp.id, "comment_id", n.id, "idea_id", String.valueOf(n.id), "content", rp.content,
                "create_time", rp.time, "status", 1, "star", viewer != null && rp.likes.contains(viewer.uid) ? 1 : 0,
                "counter_star", rp.likes.size(), "parent_nickname", parent, "chapter_id", n.chapterId,
                "paragraph_id", n.paragraphId < 0 ? "" : String.valueOf(n.paragraphId)));
        return m;
    }

    static String[] paragraphs(Store.Chapter c) { return c.content.split("\n", -1); }

    static String paragraphText(Store.Chapter c, int idx) {
        String[] p = paragraphs(c);
        return idx >= 0 && idx < p.length ? p[idx] : "";
    }

    /** Index of the paragraph holding a character offset of the chapter content. */
    static int paragraphAt(Store.Chapter c, int offset) {
        String[] p = paragraphs(c);
        int pos = 0;
        for (int i = 0; i < p.length; i++) {
            if (offset <= pos + p[i].length()) return i;
            pos += p[i].length() + 1;
        }
        return p.length - 1;
    }

    static int paragraphStart(Store.Chapter c, int idx) {
        String[] p = paragraphs(c);
        int pos = 0;
        for (int i = 0; i < idx && i < p.length; i++) pos += p[i].length() + 1;
        return pos;
    }

    private Store.Note note(String id) {
        try {
            int n = Integer.parseInt(id.trim());
            for (Store.Note x : st.notes) if (x.id == n) return x;
        } catch (NumberFormatException ignored) { }
        return null;
    }

    private List<Object> items(Req r, String kind, String bookId, String chapterId, int paragraph) {
        List<Object> out = new ArrayList<>();
        for (int i = st.notes.size() - 1; i >= 0; i--) {
            Store.Note n = st.notes.get(i);
            if (!kind.equals(n.kind) || (!bookId.isEmpty() && !bookId.equals(n.bookId))) continue;
            if (!chapterId.isEmpty() && !chapterId.equals(n.chapterId)) continue;
            if (paragraph != -1 && paragraph != -2 && n.paragraphId != paragraph) continue;
            out.add(noteItem(st, n, r.user));
        }
        return out;
    }

    // ------------------------------------------------------------------ handlers

    private Object newNote(Req r, String kind) {
        if (r.user == null) return fail(1004, "尚未登录");
        String content = r.b("content").trim();
        if (content.isEmpty()) return fail(1001, "内容不能为空");
        Store.Book b = st.book(r.b("item_id"));
        if (b == null) return fail(1001, "书籍不存在");
        Store.Note n = new Store.Note();
        n.kind = kind; n.bookId = b.id; n.uid = r.user.uid; n.content = content; n.time = System.currentTimeMillis();
        n.title = r.b("title"); n.score = r.bInt("score", 0); n.tagId = r.bInt("tag_id", 0);
        if (!"post".equals(kind)) {
            Store.Chapter c = b.chapter(r.b("chapter_id"));
            if (c == null) return fail(1001, "章节不存在");
            n.chapterId = c.id;
            if ("paragraph".equals(kind)) {
                n.offsetStart = r.bInt("offset_start", 0);
                n.offsetEnd = r.bInt("offset_end", n.offsetStart);
                n.paragraphId = paragraphAt(c, n.offsetStart);
            }
        }
        n.id = st.nextId++;
        st.notes.add(n);
        if ("paragraph".equals(kind))
            return ok(m("result", true, "prompt_info", "发表成功", "paragraph_id", n.paragraphId, "id", n.id));
        return ok(m("id", n.id, "result", true));
    }

    private Object chapterEnd(Req r) {
        List<Object> all = items(r, "idea", r.p("item_id"), r.p("chapter_id"), -1);
        Map<String, Object> d = Req.page(all, r.pInt("page", 1), 12);
        d.put("exist_ideas", !all.isEmpty());
        d.put("ideas", new ArrayList<>(all.subList(0, Math.min(3, all.size()))));
        d.put("jump_desc", all.isEmpty() ? "" : "查看全部" + all.size() + "条想法");
        d.put("action_url", "wlreader://invitationlist?itemId=" + r.p("item_id"));
        return ok(d);
    }

    private Object detail(Req r, String id, String masterKey, String listKey) {
        Store.Note n = note(id);
        if (n == null) return fail(1001, "内容不存在或已删除");
        Store.Book b = st.book(n.bookId);
        Store.Chapter c = b.chapter(n.chapterId);
        List<Object> replies = new ArrayList<>();
        for (Store.Reply rp : n.replies) replies.add(replyItem(st, n, rp, r.user));
        Map<String, Object> master = noteItem(st, n, r.user);
        master.put("chapter_id", c == null ? 0 : Integer.parseInt(c.id));
        master.put("paragraph_id", Math.max(n.paragraphId, 0));
        return ok(m("book_info", m("item_id", b.id, "item_type", "book", "book_name", b.name, "author", b.author,
                "cover", st.cover(r.base, b), "action_url", st.bookAction(b), "chapter_title", c == null ? "" : c.title,
                "paragraph_content", c == null || n.paragraphId < 0 ? "" : paragraphText(c, n.paragraphId),
                "quote_content", c == null || n.paragraphId < 0 ? "" : paragraphText(c, n.paragraphId)),
                masterKey, master, listKey, Req.page(replies, r.pInt("page", 1), 20)));
    }

    private Object reply(Req r, String noteId, String parent) {
        if (r.user == null) return fail(1004, "尚未登录");
        Store.Note n = note(noteId);
        if (n == null) return fail(1001, "内容不存在或已删除");
        String content = r.b("content").trim();
        if (content.isEmpty()) return fail(1001, "内容不能为空");
        Store.Reply rp = new Store.Reply();
        rp.id = st.nextId++; rp.noteId = n.id; rp.uid = r.user.uid; rp.content = content;
        rp.time = System.currentTimeMillis();
        try { rp.parentReply = Integer.parseInt(parent.trim()); } catch (NumberFormatException e) { rp.parentReply = 0; }
        n.replies.add(rp);
        return ok(m("id", rp.id, "result", true));
    }

    /** star "1" likes, anything else unlikes; a non-zero reply/comment id targets that reply. */
    private Object like(Req r, String noteId, String replyId) {
        if (r.user == null) return fail(1004, "尚未登录");
        Store.Note n = note(noteId);
        if (n == null) return fail(1001, "内容不存在或已删除");
        boolean on = "1".equals(r.b("star").trim());
        java.util.Set<Integer> likes = n.likes;
        int rid = 0;
        try { rid = Integer.parseInt(replyId.trim()); } catch (NumberFormatException ignored) { }
        if (rid != 0) {
            Store.Reply hit = null;
            for (Store.Reply rp : n.replies) if (rp.id == rid) hit = rp;
            if (hit == null) return fail(1001, "回复不存在");
            likes = hit.likes;
        }
        if (on) likes.add(r.user.uid); else likes.remove(r.user.uid);
        return ok(null);
    }

    private Object replies(Req r) {
        Store.Note n = note(r.p("comment_id"));
        if (n == null) return fail(1001, "内容不存在或已删除");
        List<Object> list = new ArrayList<>();
        for (Store.Reply rp : n.replies) list.add(replyItem(st, n, rp, r.user));
        int skip = r.pInt("preview_skip", 0);
        if (skip > 0) list = new ArrayList<>(list.subList(Math.min(skip, list.size()), list.size()));
        return ok(Req.page(list, r.pInt("page", 1), 20));
    }

    private Object share(Req r) {
        Store.Note n = note(r.p("comment_id"));
        if (n == null) return fail(1001, "内容不存在或已删除");
        Store.Book b = st.book(n.bookId);
        Store.Chapter c = b.chapter(n.chapterId);
        String content = n.content; int uid = n.uid; long time = n.time;
        int rid = r.pInt("reply_id", 0);
        for (Store.Reply rp : n.replies) if (rp.id == rid) { content = rp.content; uid = rp.uid; time = rp.time; }
        Map<String, Object> who = st.userBrief(uid);
        return ok(m("book_name", b.name, "chapter_title", c == null ? "" : c.title,
                "paragraph", c == null || n.paragraphId < 0 ? "" : paragraphText(c, n.paragraphId),
                "content", content, "nickname", who.get("nickname"), "avatar", who.get("avatar"), "create_time", time,
                "share_url", r.base + "/static/share?book_id=" + b.id + "&comment_id=" + n.id));
    }

    private Object chapterInfo(Req r) {
        Store.Book b = st.book(r.p("item_id"));
        if (b == null) return fail(1001, "书籍不存在");
        Store.Chapter c = b.chapter(r.p("chapter_id"));
        if (c == null) return fail(1001, "章节不存在");
        int ideas = 0;
        for (Store.Note n : st.notes) if ("idea".equals(n.kind) && c.id.equals(n.chapterId)) ideas++;
        return ok(m("item_id", b.id, "item_type", "book", "book_title", b.name, "chapter_id", c.id,
                "chapter_title", c.title, "avatar", st.cover(r.base, b), "info_desc", ideas + "条想法"));
    }

    private Object paragraphSummary(Req r) {
        Store.Book b = st.book(r.p("item_id"));
        Store.Chapter c = b == null ? null : b.chapter(r.p("chapter_id"));
        if (c == null) return ok(List.of());
        // every paragraph, uncommented ones too: the reader maps a pressed line to a paragraph through this list
        int[] counts = new int[paragraphs(c).length];
        for (Store.Note n : st.notes)
            if ("paragraph".equals(n.kind) && c.id.equals(n.chapterId)) counts[n.paragraphId]++;
        List<Object> out = new ArrayList<>();
        for (int p = 0; p < counts.length; p++) {
            int start = paragraphStart(c, p);
            out.add(m("book_id", b.id, "chapter_id", c.id, "paragraph_id", p, "counter_comment", counts[p],
                    "offset_start", start, "offset_end", start + paragraphText(c, p).length()));
        }
        return ok(out);
    }

    private Object paragraphs(Req r) {
        Store.Book b = st.book(r.p("item_id"));
        Store.Chapter c = b == null ? null : b.chapter(r.p("chapter_id"));
        if (c == null) return fail(1001, "章节不存在");
        Map<Integer, List<Object>> by = new java.util.TreeMap<>();
        for (int i = st.notes.size() - 1; i >= 0; i--) {
            Store.Note n = st.notes.get(i);
            if ("paragraph".equals(n.kind) && c.id.equals(n.chapterId))
                by.computeIfAbsent(n.paragraphId, k -> new ArrayList<>()).add(noteItem(st, n, r.user));
        }
        List<Object> list = new ArrayList<>();
        for (Map.Entry<Integer, List<Object>> e : by.entrySet())
            list.add(m("paragraph_id", e.getKey(), "paragraph", paragraphText(c, e.getKey()),
                    "counter_comment", e.getValue().size(), "page", 1,
                    "preview_comments", e.getValue().subList(0, Math.min(3, e.getValue().size()))));
        return ok(Req.page(list, r.pInt("page", 1), 20));
    }

    private Object postInfo(Req r) {
        Store.Book b = st.book(r.p("item_id"));
        if (b == null) return fail(1001, "书籍不存在");
        int posts = 0, ideas = 0, fans = 0, readers = 0;
        for (Store.Note n : st.notes) {
            if (!b.id.equals(n.bookId)) continue;
            if ("post".equals(n.kind)) posts++; else ideas++;
        }
        for (Store.User u : st.users.values()) {
            if (u.shelf.containsKey(b.id)) fans++;
            if (u.history.containsKey(b.id)) readers++;
        }
        return ok(m("book_title", b.name, "author", b.author, "cover", st.cover(r.base, b),
                "readers", String.valueOf(b.readers + readers), "posts", String.valueOf(posts),
                "idea_amount", String.valueOf(ideas), "fan_amount", String.valueOf(fans)));
    }

    /** Circles: one per book, the user's shelf books first, then books with activity. */
    private Object circles(Req r) {
        List<Store.Book> order = new ArrayList<>();
        if (r.user != null) for (String id : r.user.shelf.keySet()) { Store.Book b = st.book(id); if (b != null && !b.offSale) order.add(b); }
        for (Store.Book b : st.visibleBooks()) if (!order.contains(b)) order.add(b);
        List<Object> list = new ArrayList<>();
        for (Store.Book b : order) {
            List<Object> posts = new ArrayList<>();
            int postCount = 0, ideaCount = 0, fans = 0; long last = 0;
            for (int i = st.notes.size() - 1; i >= 0; i--) {
                Store.Note n = st.notes.get(i);
                if (!b.id.equals(n.bookId)) continue;
                last = Math.max(last, n.time);
                if ("post".equals(n.kind)) { postCount++; if (posts.size() < 2) posts.add(noteItem(st, n, r.user)); }
                else ideaCount++;
            }
            for (Store.User u : st.users.values()) if (u.shelf.containsKey(b.id)) fans++;
            list.add(m("item_id", b.id, "item_name", b.name, "item_type", "book", "circle_name", b.name + "书友圈",
                    "fan_amount", String.valueOf(fans), "post_amount", String.valueOf(postCount),
                    "idea_amount", String.valueOf(ideaCount), "last_time", last, "posts", posts,
                    "action_url", "wlreader://invitationlist?itemId=" + b.id, "msg", postCount == 0 ? "快来发表第一篇书评" : "",
                    "cover", st.cover(r.base, b)));
        }
        return ok(Req.page(list, r.pInt("page", 1), 10));
    }
}
