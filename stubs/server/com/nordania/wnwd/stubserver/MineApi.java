package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The stub server's endpoints for the user's own page: profile card and avatar, points for
 * sharing, messages, the FAQ, the app rating and the version check. Tables: "pointLogs" {userId,
 * type 1 earned / 2 spent, points, memo, createDate, source = share kind} (the order endpoints
 * write it too), "pushMessages" {id, userId (0 = everyone), title, createDate, msgType, data},
 * "faqs" {id, question, answer}, "evaluations" {userId, score, createDate}, "versions".
 */
class MineApi {

    /** Points a share earns, by the share kind the app sends, and what the history calls it. */
    static final Map<Integer, Integer> SHARE_POINTS = new HashMap<>();
    static final Map<Integer, String> SHARE_MEMOS = new HashMap<>();

    static {
        share(8, 5, "分享课程");
        share(10, 5, "分享课程");
        share(11, 2, "分享试题");
        share(12, 5, "分享班级");
        share(16, 10, "推荐好友");
    }

    private static void share(int type, int points, String memo) {
        SHARE_POINTS.put(type, points);
        SHARE_MEMOS.put(type, memo);
    }

    static void register(StubServer s) {
        final Store st = s.store;
        // A user's profile card with the counts the app shows on it.
        s.on("question.getUserInfo", req -> {
            int userId = req.num("userId", 0);
            JsonObject u = st.first("users", "userId", userId);
            if (u == null) {
                throw new StubServer.ApiError("1", "用户不存在");
            }
            JsonObject p = new JsonObject();
            p.addProperty("nickName", str(u, "nickName"));
            p.addProperty("realName", str(u, "realName"));
            p.addProperty("headPicture", str(u, "headPicture"));
            p.addProperty("about", str(u, "about"));
            p.addProperty("school", str(u, "school"));
            p.addProperty("level", u.has("level") ? u.get("level").getAsInt() : 0);
            p.addProperty("focusCount", st.where("focusUsers", "userId", userId).size());
            p.addProperty("passiveFocusCount", st.where("focusUsers", "focusUserId", userId).size());
            p.addProperty("questionCount", st.where("questions", "userId", userId).size());
            p.addProperty("answerCount", st.where("answers", "userId", userId).size());
            JsonObject viewer = req.userOrNull();
            boolean focus = false;
            if (viewer != null) {
                for (JsonObject f : st.where("focusUsers", "userId", viewer.get("userId").getAsInt())) {
                    focus |= f.get("focusUserId").getAsInt() == userId;
                }
            }
            p.addProperty("focus", focus);
            return p;
        });

        // The avatar (multipart: userId, file part headPic): kept, and the user's headPicture points at it.
        s.on("user.saveHeadPicture", req -> {
            JsonObject u = req.user();
            if (req.num("userId", -1) != u.get("userId").getAsInt()) {
                throw new StubServer.ApiError("1", "无权操作该用户");
            }
            byte[] pic = req.files.get("headPic");
            if (pic == null || pic.length == 0) {
                throw new StubServer.ApiError("1", "请选择头像图片");
            }
            String url = FeedApi.upload(st, req, "avatar").get(0);
            u.addProperty("headPicture", url);
            req.msg = "头像上传成功";
            return url;
        });

        // Points for a share, once a day for each kind of share; the answer is the points earned.
        s.on("shop.addPoints", req -> {
            JsonObject u = req.user();
            int userId = u.get("userId").getAsInt();
            int type = req.num("type", 0);
            Integer points = SHARE_POINTS.get(type);
            if (points == null) {
                throw new StubServer.ApiError("1", "该分享不送积分");
            }
            String today = now().substring(0, 10);
            for (JsonObject l : st.where("pointLogs", "userId", userId)) {
                if (l.has("source") && l.get("source").getAsInt() == type && str(l, "createDate").startsWith(today)) {
                    throw new StubServer.ApiError("1", "今天已经领取过分享积分了");
                }
            }
            u.addProperty("points", (u.has("points") ? u.get("points").getAsInt() : 0) + points);
            JsonObject l = new JsonObject();
            l.addProperty("userId", userId);
            l.addProperty("type", 1);
            l.addProperty("points", points);
            l.addProperty("memo", SHARE_MEMOS.get(type));
            l.addProperty("createDate", now());
            l.addProperty("source", type);
            st.insert("pointLogs", "id", l);
            return String.valueOf(points);
        });

        // The user's messages (their own and those for everyone), newest first: {msg, total}.
        s.on("sys.getPushMsgList", req -> {
            int userId = req.user().get("userId").getAsInt();
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject m : st.table("pushMessages")) {
                int to = m.has("userId") ? m.get("userId").getAsInt() : 0;
                if (to == 0 || to == userId) {
                    mine.add(m);
                }
            }
            Collections.sort(mine, (a, b) -> str(b, "createDate").compareTo(str(a, "createDate")));
            JsonArray msg = new JsonArray();
            for (JsonObject m : Store.page(mine, req)) {
                msg.add(Store.open(m, "userId"));
            }
            JsonObject data = new JsonObject();
            data.add("msg", msg);
            data.addProperty("total", mine.size());
            return data;
        });

        // The FAQ list, by start and rows.
        s.on("sys.getQuestions", req -> Store.page(st.table("faqs"), req));

        // One FAQ entry by its id (the help pages ask for "101" and "102").
        s.on("sys.getQuestion", req -> {
            JsonObject q = st.first("faqs", "id", req.need("id"));
            if (q == null) {
                throw new StubServer.ApiError("1", "该问题不存在");
            }
            return q;
        });

        // The user's rating of the app (score 1 to 10, two per star); a later rating replaces it.
        s.on("sys.appEvaluate", req -> {
            JsonObject u = req.user();
            int userId = u.get("userId").getAsInt();
            if (req.num("userId", -1) != userId) {
                throw new StubServer.ApiError("1", "无权操作该用户");
            }
            int score = req.num("score", 0);
            if (score < 1 || score > 10) {
                throw new StubServer.ApiError("1", "请先选择评分");
            }
            JsonObject e = st.first("evaluations", "userId", userId);
            if (e == null) {
                e = new JsonObject();
                e.addProperty("userId", userId);
                st.insert("evaluations", null, e);
            }
            e.addProperty("score", score);
            e.addProperty("createDate", now());
            req.msg = "感谢您的评价";
            return null;
        });

        // The newest version for the platform when its build is newer than the one the app sends.
        s.on("sys.checkVersion", req -> {
            JsonObject newest = null;
            for (JsonObject v : st.where("versions", "platform", req.str("platform", "1"))) {
                if (newest == null || v.get("build").getAsInt() > newest.get("build").getAsInt()) {
                    newest = v;
                }
            }
            if (newest == null || newest.get("build").getAsInt() <= req.num("build", 0)) {
                throw new StubServer.ApiError("1", "已是最新版本");
            }
            return newest;
        });

        // A crash report the app sends on its next start, with the user's id when one is logged in.
        s.on("common.addErrorLog", req -> {
            JsonObject log = new JsonObject();
            log.addProperty("userId", req.num("userId", 0));
            for (String name : new String[]{"errorInfo", "platform", "devType", "osVersion", "appVersion"}) {
                log.addProperty(name, req.str(name, ""));
            }
            log.addProperty("createDate", now());
            st.insert("errorLogs", "id", log);
            return null;
        });
    }

    static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
