/*
 * Registers the feed, question, answer, comment, like, follow, search and QR-login handlers on the
 * stub server, and every handler works on the tables of the shared store that register reads from
 * the server. Read endpoints filter the rows (published, not hidden by the user or device), sort
 * them, page them with Store.page, and then build per-viewer views that add the author, counts and
 * the isZan, collect or focus flags. Write endpoints check their input, throw ApiError with code
 * "1" on a refusal, and otherwise insert rows or change the stored JsonObjects in place. The like
 * and collect pairs come from mark, whose add refuses a second mark by the same user, whose delete
 * refuses a missing one, and which keeps the record's count field in step.
 */
package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The stub server's endpoints for the question feeds, channels, questions, answers and comments,
 * likes, follows and collections, search, asking and answering, and the website QR login.
 * Tables: questions, answers, replies, channels, banners, searchKeywords, webLogins; the marks
 * questionZans {userId, questionId}, answerZans {userId, answerId}, replyZans {userId, replyId},
 * focusQuestions {userId, questionId} (collected), focusUsers {userId, focusUserId}, notFocus
 * {userId, deviceId, questionId} (hidden); a user's followed channels are users.subjectIds, in order.
 * Changes are made as the session's user; lists mark likes and follows for the userId the app sends.
 */
class FeedApi {

    /** How many of the best-liked comments count as featured. */
    static final int GOOD_REPLIES = 3;
    static final int MIN_CHANNELS = 3;
    static final int MAX_CHANNELS = 7;
    static final int MAX_QUESTION_LENGTH = 200;
    static final int MAX_ANSWER_LENGTH = 500;

    static void register(StubServer s) {
        final Store st = s.store;
        s.on("sys.getMainBanner", req -> st.where("banners", "type", req.num("type", 1)));

        // One channel's questions, newest first with pinned ones on top, less those the user hid.
        s.on("question.searchQuestionBySubjectsId", req -> {
            int channel = req.num("id", 0);
            int viewer = req.num("userId", 0);
            String device = req.str("deviceId");
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : st.table("questions")) {
                if (inChannel(q, channel) && published(q) && !hidden(st, viewer, device, q)) {
                    found.add(q);
                }
            }
            Collections.sort(found, (a, b) -> {
                boolean ta = a.has("top") && a.get("top").getAsBoolean();
                boolean tb = b.has("top") && b.get("top").getAsBoolean();
                if (ta != tb) {
                    return ta ? -1 : 1;
                }
                return b.get("askDate").getAsString().compareTo(a.get("askDate").getAsString());
            });
            return questionViews(st, Store.page(found, req), viewer);
        });

        // "不感兴趣": the question leaves the feeds of the user and of the device that the call gives.
        s.on("question.addNotFocusInfo", req -> {
            JsonObject q = question(st, req.num("id", 0));
            int userId = req.num("userId", 0);
            String device = req.str("deviceId", "");
            if (userId <= 0 && device.isEmpty()) {
                throw new StubServer.ApiError("1", "缺少用户或设备");
            }
            if (!hidden(st, userId, device, q)) {
                JsonObject h = new JsonObject();
                h.addProperty("userId", userId);
                h.addProperty("deviceId", device);
                h.addProperty("questionId", q.get("id").getAsInt());
                st.insert("notFocus", null, h);
            }
            return null;
        });

        // The following feed: questions asked or answered by the people the user follows.
        s.on("question.searchFocusQuestion", req -> {
            int viewer = req.num("userId", 0);
            String device = req.str("deviceId");
            List<Integer> followed = new ArrayList<>();
            for (JsonObject f : st.where("focusUsers", "userId", viewer)) {
                followed.add(f.get("focusUserId").getAsInt());
            }
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : st.table("questions")) {
                if (!published(q) || hidden(st, viewer, device, q)) {
                    continue;
                }
                boolean match = followed.contains(q.get("userId").getAsInt());
                for (JsonObject a : st.where("answers", "questionId", q.get("id").getAsInt())) {
                    match |= followed.contains(a.get("userId").getAsInt());
                }
                if (match) {
                    found.add(q);
                }
            }
            sortNewest(found, "askDate");
            return questionViews(st, Store.page(found, req), viewer);
        });

        // The hot feed: every question by its likes, most first.
        s.on("question.searchQuestionOrderZan", req -> {
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : st.table("questions")) {
                if (published(q)) {
                    found.add(q);
                }
            }
            Collections.sort(found, (a, b) -> Integer.compare(num(b, "zan"), num(a, "zan")));
            return questionViews(st, Store.page(found, req), 0);
        });

        // Trending keywords: the words searched most often, most first.
        s.on("question.searchSearchKeyword", req -> {
            Map<String, Integer> counts = new LinkedHashMap<>();
            Map<String, JsonObject> latest = new LinkedHashMap<>();
            for (JsonObject k : st.table("searchKeywords")) {
                String word = k.get("keyword").getAsString();
                counts.put(word, counts.containsKey(word) ? counts.get(word) + 1 : 1);
                latest.put(word, k);
            }
            List<String> words = new ArrayList<>(counts.keySet());
            Collections.sort(words, (a, b) -> counts.get(b) - counts.get(a));
            List<JsonObject> out = new ArrayList<>();
            for (String w : words.subList(0, Math.min(10, words.size()))) {
                out.add(latest.get(w));
            }
            return out;
        });

        // Questions whose text holds the keyword; the search is counted for the trending list.
        s.on("question.searchQuestionByQuestionText", req -> {
            String text = req.str("question", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError("1", "请输入搜索内容");
            }
            int viewer = req.num("userId", 0);
            if (req.num("start", 0) == 0) {
                JsonObject k = new JsonObject();
                k.addProperty("userId", viewer);
                k.addProperty("keyword", text);
                k.addProperty("searchDate", now());
                st.insert("searchKeywords", "id", k);
            }
            String needle = text.toLowerCase(Locale.ROOT);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : st.table("questions")) {
                String hay = (str(q, "question") + " " + str(q, "shortName")).toLowerCase(Locale.ROOT);
                if (published(q) && hay.contains(needle) && !hidden(st, viewer, null, q)) {
                    found.add(q);
                }
            }
            sortNewest(found, "askDate");
            return questionViews(st, Store.page(found, req), viewer);
        });

        // Channels: all of them (groups first) with userId set on those the user follows, in the user's order.
        s.on("question.searchSubjects", req -> {
            List<Integer> mine = followedChannels(st, req.num("userId", 0));
            int userId = req.num("userId", 0);
            List<JsonObject> groups = new ArrayList<>();
            List<JsonObject> chosen = new ArrayList<>();
            List<JsonObject> rest = new ArrayList<>();
            for (JsonObject c : st.table("channels")) {
                if (c.get("pid").getAsInt() == 0) {
                    groups.add(c.deepCopy());
                } else if (!mine.contains(c.get("id").getAsInt())) {
                    rest.add(c.deepCopy());
                }
            }
            for (int id : mine) {
                JsonObject c = st.first("channels", "id", id);
                if (c != null) {
                    JsonObject v = c.deepCopy();
                    v.addProperty("userId", userId);
                    chosen.add(v);
                }
            }
            List<JsonObject> out = new ArrayList<>(groups);
            out.addAll(chosen);
            out.addAll(rest);
            return out;
        });

        s.on("question.searchMyFocusSubjects", req -> {
            int userId = req.num("userId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (int id : followedChannels(st, userId)) {
                JsonObject c = st.first("channels", "id", id);
                if (c != null) {
                    JsonObject v = c.deepCopy();
                    v.addProperty("userId", userId);
                    out.add(v);
                }
            }
            return out;
        });

        // Saves the channels the user follows, in the order given ("3,8,12,").
        s.on("question.addFocuSubjects", req -> {
            JsonObject u = req.user();
            JsonArray ids = new JsonArray();
            List<Integer> seen = new ArrayList<>();
            for (String part : req.need("subjectIds").split(",")) {
                if (part.trim().isEmpty()) {
                    continue;
                }
                int id = Integer.parseInt(part.trim());
                JsonObject c = st.first("channels", "id", id);
                if (c == null || c.get("pid").getAsInt() == 0) {
                    throw new StubServer.ApiError("1", "频道不存在");
                }
                if (!seen.contains(id)) {
                    seen.add(id);
                    ids.add(id);
                }
            }
            if (ids.size() < MIN_CHANNELS || ids.size() > MAX_CHANNELS) {
                throw new StubServer.ApiError("1", "请选择" + MIN_CHANNELS + "到" + MAX_CHANNELS + "个频道");
            }
            u.add("subjectIds", ids);
            return null;
        });

        // Asks a question (multipart: userId, shortName, question, subjectIds "3,7,", files).
        s.on("question.addQuestion", req -> {
            JsonObject u = req.user();
            String text = req.str("question", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError("1", "问题不能为空");
            }
            if (text.length() > MAX_QUESTION_LENGTH) {
                throw new StubServer.ApiError("1", "问题不能超过" + MAX_QUESTION_LENGTH + "字");
            }
            JsonArray channels = new JsonArray();
            for (String part : req.str("subjectIds", "").split(",")) {
                if (!part.trim().isEmpty()) {
                    int id = Integer.parseInt(part.trim());
                    if (st.first("channels", "id", id) == null) {
                        throw new StubServer.ApiError("1", "频道不存在");
                    }
                    channels.add(id);
                }
            }
            if (channels.size() == 0) {
                throw new StubServer.ApiError("1", "请至少选择一个标签");
            }
            int userId = u.get("userId").getAsInt();
            JsonObject q = new JsonObject();
            q.addProperty("userId", userId);
            q.add("subjectIds", channels);
            q.addProperty("question", text);
            q.addProperty("shortName", req.str("shortName", str(u, "nickName")));
            q.addProperty("zan", 0);
            q.addProperty("hits", 0);
            q.addProperty("answers", 0);
            q.addProperty("askDate", now());
            q.addProperty("state", 1);
            q.addProperty("top", false);
            List<String> pics = upload(st, req, "question");
            q.addProperty("viewStyle", pics.isEmpty() ? 1 : pics.size() < 3 ? 2 : 4);
            for (int i = 0; i < pics.size() && i < 3; i++) {
                q.addProperty("icon" + (i + 1), pics.get(i));
            }
            st.insert("questions", "id", q);
            return null;
        });

        s.on("question.updateQuestionHitsCount", req -> {
            JsonObject q = question(st, req.num("id", 0));
            q.addProperty("hits", num(q, "hits") + 1);
            return num(q, "hits");
        });

        // The question with its featured answer, related courses and data files, for one viewer.
        s.on("answer.getMainAnswerByQuestionId", req -> {
            int viewer = req.num("userId", 0);
            JsonObject q = question(st, req.num("questionId", 0));
            JsonObject v = questionView(st, q, viewer);
            JsonObject main = mainAnswer(st, q.get("id").getAsInt());
            v.add("answer", main == null ? null : answerView(st, main, viewer));
            JsonArray courses = new JsonArray();
            if (q.has("courseIds")) {
                for (JsonElement id : q.getAsJsonArray("courseIds")) {
                    JsonObject g = st.first("goods", "id", id.getAsInt());
                    if (g != null) {
                        courses.add(g.deepCopy());
                    }
                }
            }
            v.add("courses", courses);
            return v;
        });

        // All answers of a question: sortType 1 by likes, 0 newest first.
        s.on("answer.searchAllAnswer", req -> {
            int viewer = req.num("userId", 0);
            JsonObject q = question(st, req.num("questionId", 0));
            List<JsonObject> found = st.where("answers", "questionId", q.get("id").getAsInt());
            if (req.num("sortType", 1) == 1) {
                Collections.sort(found, (a, b) -> Integer.compare(num(b, "zan"), num(a, "zan")));
            } else {
                sortNewest(found, "answerDate");
            }
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : found) {
                out.add(answerView(st, a, viewer));
            }
            return out;
        });

        // Answers a question (multipart: userId, shortName, questionId, answer, files).
        s.on("answer.addAnswer", req -> {
            JsonObject u = req.user();
            JsonObject q = question(st, req.num("questionId", 0));
            String text = req.str("answer", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError("1", "回答不能为空");
            }
            if (text.length() > MAX_ANSWER_LENGTH) {
                throw new StubServer.ApiError("1", "回答不能超过" + MAX_ANSWER_LENGTH + "字");
            }
            JsonObject a = new JsonObject();
            a.addProperty("questionId", q.get("id").getAsInt());
            a.addProperty("userId", u.get("userId").getAsInt());
            a.addProperty("shortName", req.str("shortName", str(u, "nickName")));
            a.addProperty("answer", text);
            a.addProperty("answerDate", now());
            a.addProperty("zan", 0);
            a.addProperty("hits", 0);
            JsonArray files = new JsonArray();
            for (String url : upload(st, req, "answer")) {
                JsonObject f = new JsonObject();
                f.addProperty("name", url.substring(url.lastIndexOf('/') + 1));
                f.addProperty("url", url);
                f.addProperty("fileType", url.substring(url.lastIndexOf('.') + 1));
                files.add(f);
            }
            a.add("answerFiles", files);
            st.insert("answers", "id", a);
            return null;
        });

        // A user's answers, newest first, each with its question.
        s.on("answer.searchAnswerByUserId", req -> {
            int userId = req.num("userId", 0);
            List<JsonObject> found = st.where("answers", "userId", userId);
            sortNewest(found, "answerDate");
            sortByZan(found, req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : Store.page(found, req)) {
                JsonObject v = answerView(st, a, userId);
                JsonObject q = st.first("questions", "id", a.get("questionId").getAsInt());
                v.add("question", q == null ? null : questionView(st, q, userId));
                out.add(v);
            }
            return out;
        });

        // A user's questions, newest first (sortType 1: most liked first); state 1 for the
        // published ones only; less those the viewer hid.
        s.on("question.searchQuestionByUserId", req -> {
            int userId = req.num("userId", 0);
            int state = req.num("state", -1);
            JsonObject viewer = req.userOrNull();
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject q : st.where("questions", "userId", userId)) {
                if ((state < 0 || num(q, "state") == state)
                        && (viewer == null || !hidden(st, viewer.get("userId").getAsInt(), q))) {
                    found.add(q);
                }
            }
            sortNewest(found, "askDate");
            sortByZan(found, req);
            return questionViews(st, Store.page(found, req), userId);
        });

        // Comments: the featured ones (the best liked), and all of them newest first, paged.
        s.on("question.searchGoodReply", req -> {
            int viewer = req.num("userId", 0);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject r : st.where("replies", "questionId", req.num("questionId", 0))) {
                if (num(r, "zan") > 0) {
                    found.add(r);
                }
            }
            sortNewest(found, "replyDate");
            Collections.sort(found, (a, b) -> Integer.compare(num(b, "zan"), num(a, "zan")));
            return replyViews(st, found.subList(0, Math.min(GOOD_REPLIES, found.size())), viewer);
        });

        s.on("question.searchNormalReply", req -> {
            List<JsonObject> found = st.where("replies", "questionId", req.num("questionId", 0));
            sortNewest(found, "replyDate");
            return replyViews(st, Store.page(found, req), req.num("userId", 0));
        });

        s.on("question.addQuestionReply", req -> {
            JsonObject u = req.user();
            JsonObject q = question(st, req.num("questionId", 0));
            String text = req.str("content", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError("1", "评论内容不能为空");
            }
            JsonObject r = new JsonObject();
            r.addProperty("questionId", q.get("id").getAsInt());
            r.addProperty("userId", u.get("userId").getAsInt());
            r.addProperty("shortName", req.str("shortName", str(u, "nickName")));
            r.addProperty("pid", 0);
            r.addProperty("content", text);
            r.addProperty("replyDate", now());
            r.addProperty("zan", 0);
            r.addProperty("state", 1);
            st.insert("replies", "id", r);
            return null;
        });

        // Likes on questions, answers and comments: one per user, each keeps its record's count.
        mark(s, "question.addQuestionZan", "question.deleteQuestionZan", "questions", "questionId",
                "questionZans", "questionId", "zan", "已经赞过了", "还没有赞过");
        mark(s, "answer.addAnswerZan", "answer.deleteAnswerZan", "answers", "id",
                "answerZans", "answerId", "zan", "已经赞过了", "还没有赞过");
        mark(s, "question.addQuestionReplyZan", "question.deleteQuestionReplyZan", "replies", "replyId",
                "replyZans", "replyId", "zan", "已经赞过了", "还没有赞过");
        // Collecting a question.
        mark(s, "question.addFocusQuestion", "question.deleteFocusQuestion", "questions", "id",
                "focusQuestions", "questionId", null, "已经收藏过了", "还没有收藏");

        // Following people.
        s.on("question.addFocusUser", req -> {
            int me = req.user().get("userId").getAsInt();
            int other = req.num("focusUserId", 0);
            if (st.first("users", "userId", other) == null) {
                throw new StubServer.ApiError("1", "用户不存在");
            }
            if (other == me) {
                throw new StubServer.ApiError("1", "不能关注自己");
            }
            if (following(st, me, other) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", me);
                f.addProperty("focusUserId", other);
                st.insert("focusUsers", null, f);
            }
            return null;
        });

        s.on("question.deleteFocusUser", req -> {
            JsonObject f = following(st, req.user().get("userId").getAsInt(), req.num("focusUserId", 0));
            if (f != null) {
                st.remove("focusUsers", f);
            }
            return null;
        });

        // The people a user follows, those who follow the user, and everyone else to discover.
        s.on("question.searchFocusUser", req -> {
            int userId = req.num("userId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.where("focusUsers", "userId", userId)) {
                out.add(personView(st, f.get("focusUserId").getAsInt(), userId));
            }
            return out;
        });

        s.on("question.searchMyPassiveFocusUser", req -> {
            int userId = req.num("userId", 0);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.where("focusUsers", "focusUserId", userId)) {
                out.add(personView(st, f.get("userId").getAsInt(), userId));
            }
            return out;
        });

        s.on("question.searchInterestUser", req -> {
            int viewer = req.num("userId", 0);
            List<JsonObject> people = new ArrayList<>();
            for (JsonObject u : st.table("users")) {
                if (u.get("userId").getAsInt() != viewer) {
                    people.add(personView(st, u.get("userId").getAsInt(), viewer));
                }
            }
            Collections.sort(people, (a, b) -> Integer.compare(num(b, "passiveFocusCount"), num(a, "passiveFocusCount")));
            return Store.page(people, req);
        });

        // The questions a user collected, latest first.
        s.on("question.searchInterestQuestion", req -> {
            int userId = req.num("userId", 0);
            List<JsonObject> marks = st.where("focusQuestions", "userId", userId);
            Collections.reverse(marks);
            List<JsonObject> found = new ArrayList<>();
            for (JsonObject m : marks) {
                JsonObject q = st.first("questions", "id", m.get("questionId").getAsInt());
                if (q != null) {
                    found.add(q);
                }
            }
            return questionViews(st, Store.page(found, req), userId);
        });

        // The website shows a QR code {"type":"web","code":...}; scanning it signs the site in as this user.
        s.on("user.scanLogin", req -> {
            JsonObject u = req.user();
            JsonObject login = st.first("webLogins", "code", req.need("code"));
            if (login == null || !"waiting".equals(str(login, "state"))) {
                throw new StubServer.ApiError("1", "二维码已失效，请刷新网页重试");
            }
            login.addProperty("state", "confirmed");
            login.addProperty("userId", u.get("userId").getAsInt());
            login.addProperty("confirmDate", now());
            return null;
        });
    }

    /**
     * Registers a pair of endpoints that add and remove one user's mark on a record (a like or a
     * collection), keeping the record's count field when one is named.
     */
    private static void mark(StubServer s, String add, String delete, final String table, final String idParam,
                             final String marks, final String markField, final String countField,
                             final String already, final String notYet) {
        final Store st = s.store;
        s.on(add, req -> {
            int me = req.user().get("userId").getAsInt();
            JsonObject target = record(st, table, req.num(idParam, 0));
            if (findMark(st, marks, markField, me, target) != null) {
                throw new StubServer.ApiError("1", already);
            }
            JsonObject m = new JsonObject();
            m.addProperty("userId", me);
            m.addProperty(markField, target.get("id").getAsInt());
            st.insert(marks, null, m);
            if (countField != null) {
                target.addProperty(countField, num(target, countField) + 1);
            }
            return null;
        });
        s.on(delete, req -> {
            int me = req.user().get("userId").getAsInt();
            JsonObject target = record(st, table, req.num(idParam, 0));
            JsonObject m = findMark(st, marks, markField, me, target);
            if (m == null) {
                throw new StubServer.ApiError("1", notYet);
            }
            st.remove(marks, m);
            if (countField != null) {
                target.addProperty(countField, Math.max(0, num(target, countField) - 1));
            }
            return null;
        });
    }

    private static JsonObject findMark(Store st, String marks, String markField, int userId, JsonObject target) {
        for (JsonObject m : st.where(marks, "userId", userId)) {
            if (m.get(markField).getAsInt() == target.get("id").getAsInt()) {
                return m;
            }
        }
        return null;
    }

    private static JsonObject record(Store st, String table, int id) {
        JsonObject r = st.first(table, "id", id);
        if (r == null) {
            throw new StubServer.ApiError("1", "内容不存在或已删除");
        }
        return r;
    }

    static JsonObject question(Store st, int id) {
        JsonObject q = st.first("questions", "id", id);
        if (q == null) {
            throw new StubServer.ApiError("1", "问题不存在或已删除");
        }
        return q;
    }

    static boolean inChannel(JsonObject q, int channel) {
        if (!q.has("subjectIds")) {
            return false;
        }
        for (JsonElement e : q.getAsJsonArray("subjectIds")) {
            if (e.getAsInt() == channel) {
                return true;
            }
        }
        return false;
    }

    static boolean published(JsonObject q) {
        return !q.has("state") || num(q, "state") == 1;
    }

    /** True when the viewer marked the question "不感兴趣". */
    static boolean hidden(Store st, int viewer, JsonObject q) {
        return hidden(st, viewer, null, q);
    }

    /** True when the viewer (a user) or the device that the request gives marked the question "不感兴趣". */
    static boolean hidden(Store st, int viewer, String device, JsonObject q) {
        int id = q.get("id").getAsInt();
        for (JsonObject h : st.table("notFocus")) {
            if (h.get("questionId").getAsInt() != id) {
                continue;
            }
            if (viewer > 0 && num(h, "userId") == viewer) {
                return true;
            }
            if (device != null && !device.isEmpty() && device.equals(str(h, "deviceId"))) {
                return true;
            }
        }
        return false;
    }

    static List<Integer> followedChannels(Store st, int userId) {
        List<Integer> out = new ArrayList<>();
        JsonObject u = st.first("users", "userId", userId);
        if (u != null && u.has("subjectIds")) {
            for (JsonElement e : u.getAsJsonArray("subjectIds")) {
                out.add(e.getAsInt());
            }
        }
        return out;
    }

    static JsonObject following(Store st, int userId, int focusUserId) {
        for (JsonObject f : st.where("focusUsers", "userId", userId)) {
            if (f.get("focusUserId").getAsInt() == focusUserId) {
                return f;
            }
        }
        return null;
    }

    /** The featured answer: one marked main, else the best liked, else the first. */
    static JsonObject mainAnswer(Store st, int questionId) {
        JsonObject best = null;
        for (JsonObject a : st.where("answers", "questionId", questionId)) {
            if (a.has("main") && a.get("main").getAsBoolean()) {
                return a;
            }
            if (best == null || num(a, "zan") > num(best, "zan")) {
                best = a;
            }
        }
        return best;
    }

    /** A user as the app's UserEntity shows another user: no password, phone or token. */
    static JsonObject userView(Store st, int userId) {
        JsonObject u = st.first("users", "userId", userId);
        return u == null ? null : Store.open(u, "password", "telephone", "token", "courseKps", "subjectIds", "points");
    }

    /** userView with whether the viewer follows the user. */
    static JsonObject userView(Store st, int userId, int viewer) {
        JsonObject v = userView(st, userId);
        if (v != null) {
            v.addProperty("focus", following(st, viewer, userId) != null);
        }
        return v;
    }

    /** userView with the follow flag and the counts a people list shows. */
    static JsonObject personView(Store st, int userId, int viewer) {
        JsonObject v = userView(st, userId, viewer);
        if (v != null) {
            v.addProperty("focusCount", st.where("focusUsers", "userId", userId).size());
            v.addProperty("passiveFocusCount", st.where("focusUsers", "focusUserId", userId).size());
            v.addProperty("questionCount", st.where("questions", "userId", userId).size());
            v.addProperty("answerCount", st.where("answers", "userId", userId).size());
        }
        return v;
    }

    /** A question as the app's Question reads it, with its author, counts and the viewer's marks. */
    static JsonObject questionView(Store st, JsonObject q, int viewer) {
        JsonObject v = Store.open(q, "subjectIds", "courseIds");
        int id = q.get("id").getAsInt();
        v.add("user", userView(st, q.get("userId").getAsInt(), viewer));
        v.addProperty("answers", st.where("answers", "questionId", id).size());
        v.addProperty("replyCount", st.where("replies", "questionId", id).size());
        boolean zan = false;
        for (JsonObject z : st.where("questionZans", "questionId", id)) {
            zan |= z.get("userId").getAsInt() == viewer;
        }
        v.addProperty("isZan", zan);
        boolean collect = false;
        for (JsonObject c : st.where("focusQuestions", "questionId", id)) {
            collect |= c.get("userId").getAsInt() == viewer;
        }
        v.addProperty("collect", collect);
        return v;
    }

    static List<JsonObject> questionViews(Store st, List<JsonObject> questions, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject q : questions) {
            out.add(questionView(st, q, viewer));
        }
        return out;
    }

    /** An answer as the app's AnswerEntity reads it, with its author and the viewer's like. */
    static JsonObject answerView(Store st, JsonObject a, int viewer) {
        JsonObject v = Store.open(a, "main");
        v.add("user", userView(st, a.get("userId").getAsInt(), viewer));
        boolean zan = false;
        for (JsonObject z : st.where("answerZans", "answerId", a.get("id").getAsInt())) {
            zan |= z.get("userId").getAsInt() == viewer;
        }
        v.addProperty("isZan", zan);
        return v;
    }

    static List<JsonObject> replyViews(Store st, List<JsonObject> replies, int viewer) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : replies) {
            JsonObject v = r.deepCopy();
            v.add("user", userView(st, r.get("userId").getAsInt()));
            boolean zan = false;
            for (JsonObject z : st.where("replyZans", "replyId", r.get("id").getAsInt())) {
                zan |= z.get("userId").getAsInt() == viewer;
            }
            v.addProperty("isZan", zan);
            out.add(v);
        }
        return out;
    }

    /** Keeps the uploaded files (table "uploads") and gives each its address, in upload order. */
    static List<String> upload(Store st, StubServer.Req req, String kind) {
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            urls.add(keep(st, req, kind, req.str(f.getKey() + ".filename", f.getKey()), f.getValue()));
        }
        return urls;
    }

    /** Keeps one uploaded file; its address is on this server, which serves the bytes back. */
    static String keep(Store st, StubServer.Req req, String kind, String name, byte[] data) {
        JsonObject rec = new JsonObject();
        rec.addProperty("kind", kind);
        rec.addProperty("name", name);
        rec.addProperty("size", data.length);
        rec.addProperty("data", new String(java.util.Base64.getEncoder().encode(data), StandardCharsets.US_ASCII));
        st.insert("uploads", "id", rec);
        String url = req.server.fileUrl(kind, rec.get("id").getAsInt(), name);
        rec.addProperty("url", url);
        return url;
    }

    /** With sortType 1, most liked first (stable, so newest first among equals). */
    static void sortByZan(List<JsonObject> list, StubServer.Req req) {
        if (req.num("sortType", 0) == 1) {
            Collections.sort(list, (a, b) -> Integer.compare(num(b, "zan"), num(a, "zan")));
        }
    }

    static void sortNewest(List<JsonObject> list, final String dateField) {
        Collections.sort(list, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return str(b, dateField).compareTo(str(a, dateField));
            }
        });
    }

    static int num(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsInt() : 0;
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }
}
