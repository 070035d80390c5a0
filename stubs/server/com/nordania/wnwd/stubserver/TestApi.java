package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's endpoints for practice: knowledge points, items, papers, submissions, notes and reports.
 * Tables: kps {kpId, parentId, courseKpId, kpName} (a course's tree hangs under its category kpId),
 * items {itemId, kpId, courseKpId, itemType, content, answerKey, itemOptions[{optionId, isAnswer…}],
 * itemBankSub[{id, itemOption[…]}] for composite items, vid}, papers {id, kpId, type 4 mock / 5 real /
 * 9 online, length, totalScore, testCount, autoCommit, viewAnswer, startTime, endTime, itemIds},
 * userAnswers {userId, courseKpId, kpId, itemId, itemSubId, testId, right, time, optionIds, cleared},
 * paperAnswers {answerId, userId, paperId, score…}, favorites {userId, itemId}, notes, reports.
 * common.getForecastScore (the share of right answers) is registered by ClassApi.
 */
class TestApi {

    static final String TIME = "yyyy-MM-dd HH:mm:ss";

    static void register(StubServer s) {
        final Store st = s.store;
        // The courses the user chose (item.changeCourse); every course while none is chosen yet, as for a guest.
        s.on("item.getCourseList", req -> {
            List<JsonObject> all = CourseApi.categories(st, req.num("userId", 0));
            List<JsonObject> chosen = new ArrayList<>(all);
            chosen.removeIf(c -> !c.get("selected").getAsBoolean());
            return chosen.isEmpty() ? all : chosen;
        });

        // The user's figures in one course: answers recorded, share right, time, wrong items, favourites (num).
        s.on("item.getUserItemInfo", req -> {
            int userId = req.num("userId", 0);
            int kpId = req.num("kpId", 0);
            int count = 0;
            int error = 0;
            int seconds = 0;
            for (JsonObject a : st.where("userAnswers", "userId", userId)) {
                if (a.get("courseKpId").getAsInt() != kpId) {
                    continue;
                }
                count++;
                if (!a.get("right").getAsBoolean()) {
                    error++;
                }
                seconds += a.has("time") ? a.get("time").getAsInt() : 0;
            }
            int favorites = 0;
            for (JsonObject f : st.where("favorites", "userId", userId)) {
                JsonObject item = st.first("items", "itemId", f.get("itemId").getAsInt());
                if (item != null && item.get("courseKpId").getAsInt() == kpId) {
                    favorites++;
                }
            }
            JsonObject info = new JsonObject();
            info.addProperty("count", count);
            info.addProperty("error", wrongItemIds(st, userId, kpId).size());
            info.addProperty("num", favorites);
            info.addProperty("score", count == 0 ? 0 : Math.round(100f * (count - error) / count));
            info.addProperty("correctRate", count == 0 ? "0%" : Math.round(100f * (count - error) / count) + "%");
            info.addProperty("time", seconds);
            return info;
        });

        // One level of a course's knowledge-point tree, with the items done of the items there.
        s.on("item.getUserSubKpProgress", req -> {
            int userId = uid(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject kp : st.where("kps", "parentId", req.num("kpId", 0))) {
                int kpId = kp.get("kpId").getAsInt();
                Set<Integer> done = new HashSet<>();
                for (JsonObject a : liveAnswers(st, userId)) {
                    if (under(st, a.get("kpId").getAsInt(), kpId)) {
                        done.add(a.get("itemId").getAsInt());
                    }
                }
                JsonObject v = new JsonObject();
                v.addProperty("kpId", kpId);
                v.addProperty("kpName", kp.get("kpName").getAsString());
                v.addProperty("hasChildren", !st.where("kps", "parentId", kpId).isEmpty());
                v.addProperty("totalItems", itemsUnder(st, kpId).size());
                v.addProperty("completeItems", done.size());
                out.add(v);
            }
            return out;
        });

        // A practice set on a knowledge point: the items there the user has not done yet.
        s.on("item.getTestItems2", req -> {
            int userId = uid(req);
            Set<Integer> done = new HashSet<>();
            for (JsonObject a : liveAnswers(st, userId)) {
                done.add(a.get("itemId").getAsInt());
            }
            int kpId = req.num("kpId", -1);
            if (kpId <= 0) {
                throw new StubServer.ApiError("1", "请选择知识点");
            }
            List<JsonObject> fresh = new ArrayList<>();
            for (JsonObject item : itemsUnder(st, kpId)) {
                if (!done.contains(item.get("itemId").getAsInt())) {
                    fresh.add(item);
                }
            }
            return views(st, Store.page(fresh, req), userId);
        });

        // Forgets which items of a knowledge point were done, so they come up again; the figures stay.
        s.on("item.clearUserItemHis", req -> {
            int userId = uid(req);
            int kpId = req.num("kpId", -1);
            for (JsonObject a : liveAnswers(st, userId)) {
                if (under(st, a.get("kpId").getAsInt(), kpId)) {
                    a.addProperty("cleared", true);
                }
            }
            return null;
        });

        // The items of a paper (its id comes as kpId).
        s.on("item.getPaperItems", req -> {
            int userId = uid(req);
            JsonObject paper = paper(st, req.num("kpId", -1));
            if (paper.get("type").getAsInt() == 9 && notStarted(paper)) {
                throw new StubServer.ApiError("1", "考试还未开始");
            }
            List<JsonObject> items = new ArrayList<>();
            for (JsonElement id : paper.getAsJsonArray("itemIds")) {
                items.add(st.first("items", "itemId", id.getAsInt()));
            }
            return views(st, items, userId);
        });

        // Practice answers: scored against the items' keys; answers the number right.
        s.on("item.uploadAnswer", req -> {
            int userId = uid(req);
            JsonArray answers = answers(req);
            for (JsonElement e : answers) {
                item(st, e.getAsJsonObject().get("itemId").getAsInt());
            }
            int right = 0;
            int testId = st.nextId();
            for (JsonElement e : answers) {
                right += record(st, userId, e.getAsJsonObject(), testId) ? 1 : 0;
            }
            req.msg = "提交成功";
            return right;
        });

        // Paper answers: scored out of the paper's total; an online exam must have started and has a number of attempts.
        s.on("item.uploadAnswerPaper", req -> {
            int userId = uid(req);
            JsonObject paper = paper(st, req.num("paperId", -1));
            JsonArray answers = answers(req);
            if (paper.get("type").getAsInt() == 9) {
                if (notStarted(paper)) {
                    throw new StubServer.ApiError("1", "考试还未开始");
                }
                if (attempts(st, userId, paper).size() >= paper.get("testCount").getAsInt()) {
                    throw new StubServer.ApiError("1", "您已完成当前考试，不能再次提交");
                }
            }
            Set<Integer> inPaper = new HashSet<>();
            for (JsonElement id : paper.getAsJsonArray("itemIds")) {
                inPaper.add(id.getAsInt());
            }
            for (JsonElement e : answers) {
                if (!inPaper.contains(e.getAsJsonObject().get("itemId").getAsInt())) {
                    throw new StubServer.ApiError("1", "答案与试卷不符");
                }
            }
            int answerId = st.nextId();
            int right = 0;
            for (JsonElement e : answers) {
                right += record(st, userId, e.getAsJsonObject(), answerId) ? 1 : 0;
            }
            int score = Math.round((float) paper.get("totalScore").getAsInt() * right / answers.size());
            JsonObject done = new JsonObject();
            done.addProperty("answerId", answerId);
            done.addProperty("userId", userId);
            done.addProperty("paperId", paper.get("id").getAsInt());
            done.addProperty("kpId", paper.get("kpId").getAsInt());
            done.addProperty("type", paper.get("type").getAsInt());
            done.addProperty("score", score);
            done.addProperty("right", right);
            done.addProperty("count", answers.size());
            done.addProperty("date", now());
            st.insert("paperAnswers", null, done);
            req.msg = "交卷成功";
            return score;
        });

        // The papers of one kind in a course, with the user's attempts.
        s.on("item.getTestPaper", req -> {
            int userId = uid(req);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("papers", "kpId", req.num("kpId", -1))) {
                if (p.get("type").getAsInt() != req.num("type", -1)) {
                    continue;
                }
                List<JsonObject> tries = attempts(st, userId, p);
                JsonObject v = paperView(p);
                v.addProperty("score", p.get("totalScore").getAsInt());
                v.addProperty("finishedCount", tries.size());
                if (!tries.isEmpty()) {
                    JsonObject last = tries.get(tries.size() - 1);
                    v.addProperty("answerId", last.get("answerId").getAsInt());
                    v.addProperty("lastDate", last.get("date").getAsString());
                }
                out.add(v);
            }
            return out;
        });

        // The papers the user took (of one kind, in one course), newest first, with the score got.
        s.on("item.getMyTestPaper", req -> {
            int userId = uid(req);
            int type = req.num("type", -1);
            int kpId = req.num("kpId", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject a : st.where("paperAnswers", "userId", userId)) {
                JsonObject p = st.first("papers", "id", a.get("paperId").getAsInt());
                if (p == null || (type > 0 && p.get("type").getAsInt() != type)
                        || (kpId > 0 && p.get("kpId").getAsInt() != kpId)) {
                    continue;
                }
                JsonObject v = paperView(p);
                v.addProperty("answerId", a.get("answerId").getAsInt());
                v.addProperty("score", a.get("score").getAsInt());
                v.addProperty("lastDate", a.get("date").getAsString());
                v.addProperty("finishedCount", attempts(st, userId, p).size());
                out.add(0, v);
            }
            return out;
        });

        s.on("item.addFavorites", req -> {
            int userId = uid(req);
            int itemId = item(st, req.num("itemId", -1)).get("itemId").getAsInt();
            if (favorite(st, userId, itemId) == null) {
                JsonObject f = new JsonObject();
                f.addProperty("userId", userId);
                f.addProperty("itemId", itemId);
                f.addProperty("date", now());
                st.insert("favorites", null, f);
            }
            return null;
        });

        s.on("item.deleteFavorites", req -> {
            JsonObject f = favorite(st, uid(req), req.num("itemId", -1));
            if (f == null) {
                throw new StubServer.ApiError("1", "该试题未收藏");
            }
            st.remove("favorites", f);
            return null;
        });

        // Favourite items, newest first; kpId narrows them to a course or knowledge point.
        s.on("item.getUserFavItems", req -> {
            int userId = uid(req);
            int kpId = req.num("kpId", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject f : st.where("favorites", "userId", userId)) {
                JsonObject item = st.first("items", "itemId", f.get("itemId").getAsInt());
                if (item != null && (kpId <= 0 || under(st, item.get("kpId").getAsInt(), kpId))) {
                    out.add(0, item);
                }
            }
            return views(st, Store.page(out, req), userId);
        });

        // Items whose last answer was wrong, in a course or knowledge point.
        s.on("item.getErrorItems", req -> {
            int userId = uid(req);
            List<JsonObject> out = new ArrayList<>();
            for (int itemId : wrongItemIds(st, userId, req.num("kpId", -1))) {
                JsonObject item = st.first("items", "itemId", itemId);
                if (item != null) {
                    out.add(item);
                }
            }
            return views(st, Store.page(out, req), userId);
        });

        // One item with its key, the user's favourite mark and the user's last answer marked.
        s.on("item.getItemInfo", req -> {
            int userId = uid(req);
            JsonObject v = view(st, item(st, req.num("itemId", -1)), userId);
            Map<String, JsonObject> last = latest(st, userId);
            int itemId = v.get("itemId").getAsInt();
            markChosen(v.getAsJsonArray("itemOptions"), last.get(itemId + ":-1"));
            if (v.has("itemBankSub")) {
                for (JsonElement sub : v.getAsJsonArray("itemBankSub")) {
                    JsonObject so = sub.getAsJsonObject();
                    markChosen(so.getAsJsonArray("itemOption"), last.get(itemId + ":" + so.get("id").getAsInt()));
                }
            }
            return v;
        });

        s.on("item.addItemNote", req -> {
            int userId = uid(req);
            String text = req.str("note", "").trim();
            if (text.isEmpty()) {
                throw new StubServer.ApiError("1", "请输入笔记内容");
            }
            if (text.length() > 1000) {
                throw new StubServer.ApiError("1", "笔记不能超过1000字");
            }
            JsonObject note = new JsonObject();
            note.addProperty("userId", userId);
            note.addProperty("itemId", item(st, req.num("itemId", -1)).get("itemId").getAsInt());
            note.addProperty("itemSubId", req.num("itemSubId", -1));
            note.addProperty("note", text);
            note.addProperty("createTime", now());
            return st.insert("notes", "id", note);
        });

        // The user's notes on one item (or one sub-question of it), oldest first.
        s.on("item.getItemNote", req -> {
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.where("notes", "userId", uid(req))) {
                if (n.get("itemId").getAsInt() == req.num("itemId", -1)
                        && n.get("itemSubId").getAsInt() == req.num("itemSubId", -1)) {
                    out.add(n);
                }
            }
            return out;
        });

        // All the user's notes, newest first; "note" searches their text.
        s.on("item.getUserNote", req -> {
            String search = req.str("note", "");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject n : st.where("notes", "userId", uid(req))) {
                if (n.get("note").getAsString().contains(search)) {
                    out.add(0, n);
                }
            }
            return Store.page(out, req);
        });

        // The user's place among everyone who practised (a course, or all courses without kpId).
        s.on("user.getUserRank", req -> rank(st, uid(req), req.num("kpId", -1)));

        s.on("user.getUserReportList", req -> {
            int kpId = req.num("kpId", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject r : st.where("reports", "userId", uid(req))) {
                if (kpId <= 0 || r.get("kpId").getAsInt() == kpId) {
                    out.add(0, Store.open(r, "userId", "userRank"));
                }
            }
            return out;
        });

        // A new report from the figures as they are now.
        s.on("user.genReport", req -> {
            JsonObject user = req.user();
            int userId = user.get("userId").getAsInt();
            int kpId = req.num("kpId", -1);
            Set<Integer> done = new HashSet<>();
            for (JsonObject a : st.where("userAnswers", "userId", userId)) {
                if (kpId <= 0 || a.get("courseKpId").getAsInt() == kpId) {
                    done.add(a.get("itemId").getAsInt());
                }
            }
            if (done.isEmpty()) {
                throw new StubServer.ApiError("1", "做题数量不足，暂不能生成报告");
            }
            JsonObject rank = rank(st, userId, kpId);
            JsonObject course = kpId > 0 ? st.first("categories", "kpId", kpId) : null;
            String kpName = course == null ? "全部课程" : course.get("kpName").getAsString();
            JsonObject r = new JsonObject();
            r.addProperty("userId", userId);
            r.addProperty("username", user.get("nickName").getAsString());
            r.addProperty("name", kpName + "检测报告");
            r.addProperty("kpId", kpId);
            r.addProperty("kpName", kpName);
            r.addProperty("costTime", rank.get("totalTime").getAsInt());
            r.addProperty("totalItems", itemsUnder(st, kpId).size());
            r.addProperty("completeItems", done.size());
            r.addProperty("userRank", rank.get("userRank").getAsInt());
            r.addProperty("reportDate", now());
            r.addProperty("improveMethod", rank.get("errorKpName").isJsonNull() ? "继续保持"
                    : "建议加强「" + rank.get("errorKpName").getAsString() + "」的练习");
            st.insert("reports", "id", r);
            req.msg = "报告已生成";
            return null;
        });

        // Explanation videos of items are free to watch; other videos go to the course endpoints' rules.
        final StubServer.Handler courseVideos = s.handler("vod.getPlayAuth");
        s.on("vod.getPlayAuth", req -> {
            String vid = req.need("vid");
            JsonObject item = st.first("items", "vid", vid);
            if (item == null) {
                if (courseVideos != null) {
                    return courseVideos.handle(req);
                }
                throw new StubServer.ApiError("1", "视频不存在");
            }
            JsonObject v = new JsonObject();
            v.addProperty("vid", vid);
            v.addProperty("playAuth", StubServer.md5("playAuth:" + vid + ":" + now()));
            v.addProperty("title", "试题解析 " + item.get("itemId").getAsInt());
            v.addProperty("coverUrl", "");
            v.addProperty("duration", 180f);
            v.addProperty("status", "Normal");
            return v;
        });
    }

    static int uid(StubServer.Req req) {
        return req.user().get("userId").getAsInt();
    }

    static String now() {
        return new SimpleDateFormat(TIME).format(new Date());
    }

    static JsonObject item(Store st, int itemId) {
        JsonObject item = st.first("items", "itemId", itemId);
        if (item == null) {
            throw new StubServer.ApiError("1", "试题不存在");
        }
        return item;
    }

    static JsonObject paper(Store st, int paperId) {
        JsonObject paper = st.first("papers", "id", paperId);
        if (paper == null) {
            throw new StubServer.ApiError("1", "试卷不存在");
        }
        return paper;
    }

    static JsonObject paperView(JsonObject p) {
        return Store.open(p, "itemIds");
    }

    static boolean notStarted(JsonObject paper) {
        return paper.has("startTime") && paper.get("startTime").getAsString().compareTo(now()) > 0;
    }

    static List<JsonObject> attempts(Store st, int userId, JsonObject paper) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("paperAnswers", "userId", userId)) {
            if (a.get("paperId").getAsInt() == paper.get("id").getAsInt()) {
                out.add(a);
            }
        }
        return out;
    }

    /** True when kpId is the knowledge point "top" or lies under it. */
    static boolean under(Store st, int kpId, int top) {
        int k = kpId;
        for (int depth = 0; depth < 10; depth++) {
            if (k == top) {
                return true;
            }
            JsonObject kp = st.first("kps", "kpId", k);
            if (kp == null) {
                return false;
            }
            k = kp.get("parentId").getAsInt();
        }
        return false;
    }

    static List<JsonObject> itemsUnder(Store st, int kpId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : st.table("items")) {
            if (kpId <= 0 || under(st, item.get("kpId").getAsInt(), kpId)) {
                out.add(item);
            }
        }
        return out;
    }

    /** The user's answers that still count as done (not cleared by item.clearUserItemHis). */
    static List<JsonObject> liveAnswers(Store st, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject a : st.where("userAnswers", "userId", userId)) {
            if (a.has("kpId") && !(a.has("cleared") && a.get("cleared").getAsBoolean())) {
                out.add(a);
            }
        }
        return out;
    }

    /** The user's last answer to each item or sub-question, keyed "itemId:itemSubId". */
    static Map<String, JsonObject> latest(Store st, int userId) {
        Map<String, JsonObject> last = new LinkedHashMap<>();
        for (JsonObject a : st.where("userAnswers", "userId", userId)) {
            int sub = a.has("itemSubId") ? a.get("itemSubId").getAsInt() : -1;
            last.remove(a.get("itemId").getAsInt() + ":" + sub);
            last.put(a.get("itemId").getAsInt() + ":" + sub, a);
        }
        return last;
    }

    /** Items (in a course or knowledge point, all for kpId <= 0) with a wrong last answer, last answered first. */
    static List<Integer> wrongItemIds(Store st, int userId, int kpId) {
        Set<Integer> right = new HashSet<>();
        Set<Integer> wrong = new HashSet<>();
        List<Integer> order = new ArrayList<>();
        for (JsonObject a : latest(st, userId).values()) {
            boolean inside = kpId <= 0 || a.get("courseKpId").getAsInt() == kpId
                    || (a.has("kpId") && under(st, a.get("kpId").getAsInt(), kpId));
            if (!inside) {
                continue;
            }
            int itemId = a.get("itemId").getAsInt();
            (a.get("right").getAsBoolean() ? right : wrong).add(itemId);
            order.remove(Integer.valueOf(itemId));
            order.add(itemId);
        }
        List<Integer> out = new ArrayList<>();
        for (int itemId : order) {
            if (wrong.contains(itemId)) {
                out.add(itemId);
            }
        }
        Collections.reverse(out);
        return out;
    }

    static JsonObject favorite(Store st, int userId, int itemId) {
        for (JsonObject f : st.where("favorites", "userId", userId)) {
            if (f.get("itemId").getAsInt() == itemId) {
                return f;
            }
        }
        return null;
    }

    /** An item as TestItem reads it, with the user's favourite mark. */
    static JsonObject view(Store st, JsonObject item, int userId) {
        JsonObject v = item.deepCopy();
        v.addProperty("favFlag", favorite(st, userId, item.get("itemId").getAsInt()) != null);
        return v;
    }

    static List<JsonObject> views(Store st, List<JsonObject> items, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject item : items) {
            out.add(view(st, item, userId));
        }
        return out;
    }

    static void markChosen(JsonArray options, JsonObject answer) {
        if (options == null || answer == null || !answer.has("optionIds")) {
            return;
        }
        Set<Integer> chosen = new HashSet<>();
        for (JsonElement id : answer.getAsJsonArray("optionIds")) {
            chosen.add(id.getAsInt());
        }
        for (JsonElement o : options) {
            o.getAsJsonObject().addProperty("selected", chosen.contains(o.getAsJsonObject().get("optionId").getAsInt()));
        }
    }

    /** The submitted answer list (a JSON array of the app's Answer, in the "answer" text). */
    static JsonArray answers(StubServer.Req req) {
        JsonElement parsed;
        try {
            parsed = JsonParser.parseString(req.need("answer"));
        } catch (RuntimeException e) {
            if (e instanceof StubServer.ApiError) {
                throw e;
            }
            throw new StubServer.ApiError("1", "答案格式有误");
        }
        if (!parsed.isJsonArray() || parsed.getAsJsonArray().size() == 0) {
            throw new StubServer.ApiError("1", "没有可提交的答案");
        }
        return parsed.getAsJsonArray();
    }

    /**
     * Scores one answer against the item's key and records it in userAnswers: right when the chosen
     * options are exactly the options marked as answers (an item without options is not scored).
     */
    static boolean record(Store st, int userId, JsonObject answer, int testId) {
        JsonObject item = item(st, answer.get("itemId").getAsInt());
        int subId = answer.has("itemSubId") && !answer.get("itemSubId").isJsonNull() ? answer.get("itemSubId").getAsInt() : -1;
        JsonArray options = item.has("itemOptions") ? item.getAsJsonArray("itemOptions") : null;
        if (subId != -1) {
            options = null;
            for (JsonElement sub : item.getAsJsonArray("itemBankSub")) {
                if (sub.getAsJsonObject().get("id").getAsInt() == subId) {
                    options = sub.getAsJsonObject().getAsJsonArray("itemOption");
                }
            }
            if (options == null) {
                throw new StubServer.ApiError("1", "试题不存在");
            }
        }
        Set<Integer> key = new HashSet<>();
        if (options != null) {
            for (JsonElement o : options) {
                if (o.getAsJsonObject().get("isAnswer").getAsBoolean()) {
                    key.add(o.getAsJsonObject().get("optionId").getAsInt());
                }
            }
        }
        Set<Integer> chosen = new HashSet<>();
        JsonArray chosenIds = new JsonArray();
        if (answer.has("itemOptions") && answer.get("itemOptions").isJsonArray()) {
            for (JsonElement o : answer.getAsJsonArray("itemOptions")) {
                int id = o.getAsJsonObject().get("optionId").getAsInt();
                chosen.add(id);
                chosenIds.add(id);
            }
        }
        boolean right = !key.isEmpty() && key.equals(chosen);
        JsonObject a = new JsonObject();
        a.addProperty("userId", userId);
        a.addProperty("courseKpId", item.get("courseKpId").getAsInt());
        a.addProperty("kpId", item.get("kpId").getAsInt());
        a.addProperty("itemId", item.get("itemId").getAsInt());
        a.addProperty("itemSubId", subId);
        a.addProperty("testId", testId);
        a.addProperty("right", right);
        a.addProperty("time", answer.has("seconds") ? answer.get("seconds").getAsInt() : 0);
        a.add("optionIds", chosenIds);
        if (answer.has("userAnswer")) {
            a.add("userAnswer", answer.get("userAnswer"));
        }
        a.addProperty("date", now());
        st.insert("userAnswers", null, a);
        return right;
    }

    /**
     * The user's standing among everyone with answers in the course (all courses for kpId <= 0):
     * ranked by share of right answers; rankChange against the rank of the user's last report.
     */
    static JsonObject rank(Store st, int userId, int kpId) {
        Map<Integer, int[]> byUser = new LinkedHashMap<>();
        for (JsonObject a : st.table("userAnswers")) {
            if (kpId > 0 && a.get("courseKpId").getAsInt() != kpId) {
                continue;
            }
            int[] f = byUser.get(a.get("userId").getAsInt());
            if (f == null) {
                f = new int[3];
                byUser.put(a.get("userId").getAsInt(), f);
            }
            f[0]++;
            f[1] += a.get("right").getAsBoolean() ? 1 : 0;
            f[2] += a.has("time") ? a.get("time").getAsInt() : 0;
        }
        int[] mine = byUser.containsKey(userId) ? byUser.get(userId) : new int[3];
        double rate = mine[0] == 0 ? 0 : (double) mine[1] / mine[0];
        int place = 1;
        for (Map.Entry<Integer, int[]> e : byUser.entrySet()) {
            if (e.getKey() != userId && (double) e.getValue()[1] / e.getValue()[0] > rate) {
                place++;
            }
        }
        if (mine[0] == 0) {
            place = byUser.size() + 1;
        }
        Map<Integer, Integer> wrongByKp = new LinkedHashMap<>();
        Set<Integer> done = new HashSet<>();
        for (JsonObject a : st.where("userAnswers", "userId", userId)) {
            if (kpId > 0 && a.get("courseKpId").getAsInt() != kpId) {
                continue;
            }
            done.add(a.get("itemId").getAsInt());
            if (!a.get("right").getAsBoolean() && a.has("kpId")) {
                Integer n = wrongByKp.get(a.get("kpId").getAsInt());
                wrongByKp.put(a.get("kpId").getAsInt(), n == null ? 1 : n + 1);
            }
        }
        JsonObject weakest = null;
        int most = 0;
        for (Map.Entry<Integer, Integer> e : wrongByKp.entrySet()) {
            JsonObject kp = st.first("kps", "kpId", e.getKey());
            if (kp != null && e.getValue() > most) {
                most = e.getValue();
                weakest = kp;
            }
        }
        int lastRank = 0;
        for (JsonObject r : st.where("reports", "userId", userId)) {
            if ((kpId <= 0 || r.get("kpId").getAsInt() == kpId) && r.has("userRank")) {
                lastRank = r.get("userRank").getAsInt();
            }
        }
        int total = itemsUnder(st, kpId).size();
        JsonObject v = new JsonObject();
        v.addProperty("userId", userId);
        if (kpId > 0) {
            v.addProperty("kpId", kpId);
        }
        v.addProperty("userRank", place);
        v.addProperty("rankChange", lastRank == 0 ? 0 : lastRank - place);
        v.addProperty("accurancyRate", rate);
        v.addProperty("progressRate", total == 0 ? 0 : (double) done.size() / total);
        v.addProperty("totalTime", mine[2]);
        v.add("errorKpId", weakest == null ? null : weakest.get("kpId"));
        v.add("errorKpName", weakest == null ? null : weakest.get("kpName"));
        return v;
    }
}
