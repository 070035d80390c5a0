package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The stub server's endpoints for study classes: members, tasks, class tests and class Q&A.
 * Tables: classes {id = the class number, name, img, teacherName}; classMembers {classId, userId,
 * userName (the real name given on joining), type 1 head teacher / 5 assistant / 9 student,
 * experience}; preTaskClasses (the task library's categories, pid 0 at the top) and preTasks
 * {categoryId, type 1 test / 2 quick answer, itemIds}; tasks {classId, status 0 not started /
 * 1 going / 2 finished, count = attempts allowed (0 no limit), itemIds}; bkItems (their items, with
 * score); taskResults {taskId, userId, score, total, seconds, answers}; classQuestions {classId,
 * userId, type = who may reply (0 all, 1 teachers only, 2 teachers only and only they see it),
 * status 0 draft / 1 going / 9 finished, visible, questionAttr}; classComments; classReports;
 * bkReportDemos. Also shop.getUserCourse (bought courses) and common.getForecastScore, which the
 * class list screen shows.
 */
class ClassApi {

    static final int HEAD_TEACHER = 1;
    static final int ASSISTANT = 5;
    static final int STUDENT = 9;

    static void register(StubServer s) {
        final Store st = s.store;

        // ---------------------------------------------------------------- classes and members
        s.on("bk.getBkClassList", req -> {
            int userId = uid(req.user());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : st.where("classMembers", "userId", userId)) {
                JsonObject c = st.first("classes", "id", m.get("classId").getAsInt());
                if (c != null) {
                    out.add(classView(c));
                }
            }
            return out;
        });

        // An unknown number answers no data: the join popup says so itself.
        s.on("bk.getBkClasssById", req -> {
            JsonObject c = st.first("classes", "id", req.num("id", -1));
            return c == null ? null : classView(c);
        });

        s.on("bk.joinBkClass", req -> {
            JsonObject user = req.user();
            int classId = req.num("classId", -1);
            JsonObject c = st.first("classes", "id", classId);
            if (c == null) {
                throw new StubServer.ApiError("1", "暂无该班级信息");
            }
            if (member(st, classId, uid(user)) != null) {
                throw new StubServer.ApiError("1", "已加入该班级，不用重复加入！");
            }
            String name = req.str("userName", str(user, "nickName")).trim();
            if (name.length() < 2 || name.length() >= 20) {
                throw new StubServer.ApiError("1", "姓名可能不正确！");
            }
            JsonObject m = new JsonObject();
            m.addProperty("classId", classId);
            m.addProperty("userId", uid(user));
            m.addProperty("userName", name);
            m.addProperty("type", STUDENT);
            m.addProperty("experience", 0);
            m.addProperty("status", 1);
            m.addProperty("state", 1);
            m.addProperty("joinTime", now());
            m.addProperty("img", str(user, "headPicture"));
            st.insert("classMembers", "id", m);
            return null;
        });

        // A member of the class (the caller or another one).
        s.on("bk.getBkUser", req -> {
            req.user();
            int classId = req.num("classId", -1);
            JsonObject m = member(st, classId, req.num("userId", -1));
            if (m == null) {
                throw new StubServer.ApiError("3", "你已不在该班级中");
            }
            return memberView(m, st.where("classMembers", "classId", classId).size());
        });

        // Members ranked by their credits; every row carries the member count.
        s.on("bk.getClassBkUserList", req -> {
            int classId = req.num("classId", -1);
            needMember(st, classId, req.user());
            List<JsonObject> all = new ArrayList<>(st.where("classMembers", "classId", classId));
            all.sort(Comparator.comparingInt((JsonObject m) -> -m.get("experience").getAsInt())
                    .thenComparingInt(m -> m.get("id").getAsInt()));
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject m : Store.page(all, req)) {
                out.add(memberView(m, all.size()));
            }
            return out;
        });

        s.on("bk.updateBkUserName", req -> {
            JsonObject user = req.user();
            if (req.num("userId", -1) != uid(user)) {
                throw new StubServer.ApiError("1", "只能修改自己的姓名");
            }
            JsonObject m = needMember(st, req.num("classId", -1), user);
            String name = req.need("userName").trim();
            if (name.length() < 2 || name.length() >= 20 || name.matches("[0-9]*")) {
                throw new StubServer.ApiError("1", "请输入正确姓名！");
            }
            m.addProperty("userName", name);
            return 1;
        });

        // Quitting: the head teacher stays with the class.
        s.on("bk.removeBkClass", req -> {
            JsonObject m = needMember(st, req.num("classId", -1), req.user());
            if (m.get("type").getAsInt() == HEAD_TEACHER) {
                throw new StubServer.ApiError("1", "班主任不能退出班级");
            }
            st.remove("classMembers", m);
            return null;
        });

        // A teacher or an assistant removes a member; nobody removes the head teacher, and an
        // assistant removes students only.
        s.on("bk.closeBkUser", req -> {
            int classId = req.num("classId", -1);
            JsonObject me = needMember(st, classId, req.user());
            int myType = me.get("type").getAsInt();
            JsonObject target = member(st, classId, req.num("userId", -1));
            if (target == null) {
                throw new StubServer.ApiError("1", "该成员已不在班级中");
            }
            int targetType = target.get("type").getAsInt();
            if (myType == STUDENT || targetType == HEAD_TEACHER || (myType == ASSISTANT && targetType != STUDENT)) {
                throw new StubServer.ApiError("1", "没有权限移除该成员");
            }
            st.remove("classMembers", target);
            return "";
        });

        // Only the head teacher makes a member an assistant (5) or a student again (9).
        s.on("bk.updateBkUserType", req -> {
            int classId = req.num("classId", -1);
            JsonObject me = needMember(st, classId, req.user());
            int type = req.num("type", -1);
            if (me.get("type").getAsInt() != HEAD_TEACHER) {
                throw new StubServer.ApiError("1", "只有班主任可以设置助教");
            }
            if (type != ASSISTANT && type != STUDENT) {
                throw new StubServer.ApiError("1", "成员类型错误");
            }
            JsonObject target = member(st, classId, req.num("userId", -1));
            if (target == null || target.get("type").getAsInt() == HEAD_TEACHER) {
                throw new StubServer.ApiError("1", "不能修改该成员");
            }
            target.addProperty("type", type);
            return "";
        });

        // ---------------------------------------------------------------- task library
        // The library is open to those who teach a class (head teacher or assistant somewhere).
        s.on("bk.getPreTaskClass", req -> {
            if (!teachesAnyClass(st, uid(req.user()))) {
                return new ArrayList<JsonObject>();
            }
            List<JsonObject> all = new ArrayList<>(st.table("preTaskClasses"));
            all.sort(Comparator.comparingInt((JsonObject c) -> c.get("pid").getAsInt())
                    .thenComparingInt(c -> c.get("sortNum").getAsInt()));
            return all;
        });

        // Library tasks of one type in a category and everything under it.
        s.on("bk.getBkTaskPreList", req -> {
            if (!teachesAnyClass(st, uid(req.user()))) {
                throw new StubServer.ApiError("1", "暂无权限，请找管理员开通权限");
            }
            Set<Integer> cats = subtree(st, req.num("classId", 0));
            int type = req.num("type", -1);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.table("preTasks")) {
                if (cats.contains(p.get("categoryId").getAsInt()) && (type < 0 || p.get("type").getAsInt() == type)) {
                    out.add(preTaskView(p));
                }
            }
            return Store.page(out, req);
        });

        // Selecting a library task copies it into the class, not started yet.
        s.on("bk.copyBkTask", req -> {
            int classId = req.num("classId", -1);
            JsonObject me = needTeacher(st, classId, req.user());
            JsonObject p = st.first("preTasks", "id", req.num("id", -1));
            if (p == null) {
                throw new StubServer.ApiError("1", "该任务不存在");
            }
            JsonObject t = new JsonObject();
            t.addProperty("classId", classId);
            t.addProperty("preTaskId", p.get("id").getAsInt());
            for (String f : new String[]{"type", "name", "count", "time", "experience"}) {
                t.add(f, p.get(f));
            }
            t.addProperty("status", 0);
            t.addProperty("userName", me.get("userName").getAsString());
            t.addProperty("createTime", now());
            t.add("startTime", null);
            t.add("endTime", null);
            t.add("itemIds", p.get("itemIds").deepCopy());
            st.insert("tasks", "id", t);
            return null;
        });

        // ---------------------------------------------------------------- class tasks
        s.on("bk.getBkTaskList", req -> {
            int classId = req.num("classId", -1);
            needMember(st, classId, req.user());
            String status = req.str("status");
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject t : st.where("tasks", "classId", classId)) {
                if (status == null || status.equals(t.get("status").getAsString())) {
                    out.add(taskView(st, t));
                }
            }
            out.sort(Comparator.comparingInt((JsonObject t) -> -t.get("id").getAsInt()));
            return out;
        });

        // Start (0 or 2 → 1) and stop (1 → 2); a start opens a new time window.
        s.on("bk.updateBkTaskStatus", req -> {
            JsonObject t = task(st, req.num("id", -1), req.num("classId", -1));
            needTeacher(st, t.get("classId").getAsInt(), req.user());
            int status = req.num("status", -1);
            int old = t.get("status").getAsInt();
            if (status == 1 && old != 1) {
                t.addProperty("startTime", now());
                t.add("endTime", null);
            } else if (status == 2 && old == 1) {
                t.addProperty("endTime", now());
            } else {
                throw new StubServer.ApiError("1", "活动状态错误");
            }
            t.addProperty("status", status);
            return null;
        });

        // Who took part in a task and who did not (students).
        s.on("bk.getBkTaskInfo", req -> {
            JsonObject t = task(st, req.num("id", -1), req.num("classId", -1));
            int classId = t.get("classId").getAsInt();
            needMember(st, classId, req.user());
            Map<Integer, JsonObject> best = bestResults(st, t);
            JsonArray joined = new JsonArray();
            JsonArray unjoined = new JsonArray();
            int count = st.where("classMembers", "classId", classId).size();
            for (JsonObject m : st.where("classMembers", "classId", classId)) {
                if (m.get("type").getAsInt() != STUDENT) {
                    continue;
                }
                (best.containsKey(m.get("userId").getAsInt()) ? joined : unjoined).add(memberView(m, count));
            }
            JsonObject out = new JsonObject();
            out.add("bkTask", taskView(st, t));
            out.add("bkUserJoin", joined);
            out.add("bkUserUnJoin", unjoined);
            return out;
        });

        s.on("bk.getTaskItems", req -> {
            JsonObject t = st.first("tasks", "id", req.num("id", -1));
            if (t == null) {
                throw new StubServer.ApiError("1", "该活动不存在");
            }
            needMember(st, t.get("classId").getAsInt(), req.user());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : items(st, t)) {
                out.add(Store.open(item, "score"));
            }
            return out;
        });

        s.on("bk.getTaskItemCount", req -> {
            JsonObject t = st.first("tasks", "id", req.num("id", -1));
            return t == null ? 0 : t.getAsJsonArray("itemIds").size();
        });

        // A student's answers to a going task: scored item by item (all options right), within
        // the attempts allowed. The first attempt earns the task's credits.
        s.on("bk.uploadBkTaskAnswer", req -> {
            JsonObject user = req.user();
            JsonObject t = st.first("tasks", "id", req.num("taskId", -1));
            if (t == null) {
                throw new StubServer.ApiError("1", "该活动不存在");
            }
            JsonObject m = needMember(st, t.get("classId").getAsInt(), user);
            if (t.get("status").getAsInt() != 1) {
                throw new StubServer.ApiError("1", "该活动未开始或已结束");
            }
            List<JsonObject> mine = results(st, t, uid(user));
            int allowed = t.get("count").getAsInt();
            if (allowed > 0 && mine.size() >= allowed) {
                throw new StubServer.ApiError("1", "你的测试次数已用尽");
            }
            Map<Integer, JsonObject> given = new HashMap<>();
            for (JsonElement e : JsonParser.parseString(req.need("answer")).getAsJsonArray()) {
                JsonObject a = e.getAsJsonObject();
                given.put(a.get("itemId").getAsInt(), a);
            }
            int score = 0;
            int total = 0;
            int seconds = 0;
            JsonArray answers = new JsonArray();
            for (JsonObject item : items(st, t)) {
                int points = item.get("score").getAsInt();
                total += points;
                JsonObject a = given.get(item.get("itemId").getAsInt());
                Set<Integer> chosen = new HashSet<>();
                int secs = 0;
                if (a != null) {
                    if (a.has("itemOptions") && a.get("itemOptions").isJsonArray()) {
                        for (JsonElement o : a.getAsJsonArray("itemOptions")) {
                            chosen.add(o.getAsJsonObject().get("optionId").getAsInt());
                        }
                    }
                    secs = a.has("seconds") ? a.get("seconds").getAsInt() : 0;
                }
                boolean right = !chosen.isEmpty() && chosen.equals(answerOptions(item));
                if (right) {
                    score += points;
                }
                seconds += secs;
                JsonObject row = new JsonObject();
                row.addProperty("itemId", item.get("itemId").getAsInt());
                JsonArray ids = new JsonArray();
                for (Integer id : chosen) {
                    ids.add(id);
                }
                row.add("optionIds", ids);
                row.addProperty("right", right);
                row.addProperty("seconds", secs);
                answers.add(row);
            }
            JsonObject r = new JsonObject();
            r.addProperty("taskId", t.get("id").getAsInt());
            r.addProperty("classId", t.get("classId").getAsInt());
            r.addProperty("userId", uid(user));
            r.addProperty("score", score);
            r.addProperty("total", total);
            r.addProperty("seconds", seconds);
            r.addProperty("createTime", now());
            r.add("answers", answers);
            st.insert("taskResults", "id", r);
            if (mine.isEmpty()) {
                m.addProperty("experience", m.get("experience").getAsInt() + t.get("experience").getAsInt());
            }
            return score;
        });

        // The asked-for member's own result (the caller when no userId is given): their latest
        // attempt, with the rank of their best; then those who took part ranked by their best
        // score (then time), then the students who did not.
        s.on("bk.getBkTaskResult", req -> {
            JsonObject user = req.user();
            JsonObject t = task(st, req.num("id", -1), req.num("classId", -1));
            int classId = t.get("classId").getAsInt();
            needMember(st, classId, user);
            int total = 0;
            for (JsonObject item : items(st, t)) {
                total += item.get("score").getAsInt();
            }
            List<JsonObject> ranked = new ArrayList<>(bestResults(st, t).values());
            ranked.sort(Comparator.comparingInt((JsonObject r) -> -r.get("score").getAsInt())
                    .thenComparingInt(r -> r.get("seconds").getAsInt()));
            int who = req.num("userId", uid(user));
            JsonObject mine = new JsonObject();
            mine.addProperty("taskId", t.get("id").getAsInt());
            mine.addProperty("total", total);
            mine.addProperty("userId", who);
            JsonObject whoMember = member(st, classId, who);
            mine.addProperty("userName", whoMember == null ? null : str(whoMember, "userName"));
            JsonArray joined = new JsonArray();
            Set<Integer> joinedIds = new HashSet<>();
            for (int i = 0; i < ranked.size(); i++) {
                JsonObject r = ranked.get(i);
                int userId = r.get("userId").getAsInt();
                joinedIds.add(userId);
                JsonObject row = joinRow(st, t, classId, userId, total);
                row.addProperty("score", r.get("score").getAsInt());
                row.addProperty("seconds", r.get("seconds").getAsInt());
                row.addProperty("num", i + 1);
                joined.add(row);
                if (userId == who) {
                    List<JsonObject> tries = results(st, t, who);
                    mine.addProperty("score", tries.get(tries.size() - 1).get("score").getAsInt());
                    mine.addProperty("seconds", tries.get(tries.size() - 1).get("seconds").getAsInt());
                    mine.addProperty("num", i + 1);
                }
            }
            JsonArray unjoined = new JsonArray();
            for (JsonObject m : st.where("classMembers", "classId", classId)) {
                int userId = m.get("userId").getAsInt();
                if (m.get("type").getAsInt() == STUDENT && !joinedIds.contains(userId)) {
                    unjoined.add(joinRow(st, t, classId, userId, total));
                }
            }
            JsonObject out = new JsonObject();
            out.add("bkTaskResult", mine);
            out.add("joinList", joined);
            out.add("unJoinList", unjoined);
            return out;
        });

        // Item by item: the class's accuracy and one member's best attempt (the caller's own
        // unless a teacher asks for a student).
        s.on("bk.getBkTaskAnalysis", req -> {
            JsonObject user = req.user();
            JsonObject t = task(st, req.num("id", -1), req.num("classId", -1));
            int classId = t.get("classId").getAsInt();
            JsonObject me = needMember(st, classId, user);
            int who = req.num("userId", uid(user));
            if (who != uid(user) && me.get("type").getAsInt() == STUDENT) {
                throw new StubServer.ApiError("1", "只能查看自己的分析");
            }
            Map<Integer, JsonObject> best = bestResults(st, t);
            JsonObject mine = best.get(who);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject item : items(st, t)) {
                int itemId = item.get("itemId").getAsInt();
                JsonObject row = item.deepCopy();
                int right = 0;
                for (JsonObject r : best.values()) {
                    JsonObject a = answerFor(r, itemId);
                    if (a != null && a.get("right").getAsBoolean()) {
                        right++;
                    }
                }
                row.addProperty("accuracy", best.isEmpty() ? 0 : Math.round(100f * right / best.size()));
                JsonObject a = mine == null ? null : answerFor(mine, itemId);
                if (a != null) {
                    JsonObject u = new JsonObject();
                    u.addProperty("id", mine.get("id").getAsInt());
                    u.addProperty("itemId", itemId);
                    u.addProperty("taskId", t.get("id").getAsInt());
                    u.addProperty("userId", who);
                    u.addProperty("mistaked", a.get("right").getAsBoolean() ? 0 : 1);
                    u.addProperty("seconds", a.get("seconds").getAsInt());
                    u.addProperty("userAnswer", joined(a.getAsJsonArray("optionIds")));
                    row.add("bkTaskUsers", u);
                }
                out.add(row);
            }
            return out;
        });

        // ---------------------------------------------------------------- class Q&A
        s.on("bk.getBkQuestionList", req -> {
            JsonObject user = req.user();
            int classId = req.num("classId", -1);
            JsonObject me = needMember(st, classId, user);
            boolean student = me.get("type").getAsInt() == STUDENT;
            int status = req.num("status", 1);
            boolean mineOnly = req.num("flag", 0) == 1 || status == 0;
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject q : st.where("classQuestions", "classId", classId)) {
                boolean own = q.get("userId").getAsInt() == uid(user);
                if (q.get("status").getAsInt() != status || (mineOnly && !own)
                        || (student && !own && q.get("type").getAsInt() == 2)) {
                    continue;
                }
                out.add(questionView(st, q));
            }
            out.sort(Comparator.comparingInt((JsonObject q) -> -q.get("id").getAsInt()));
            return Store.page(out, req);
        });

        s.on("bk.getBkQuestionInfo", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("id", -1));
            needMember(st, q.get("classId").getAsInt(), user);
            return questionView(st, q);
        });

        // Ask (status 1) or keep a draft (status 0), with up to 9 pictures.
        s.on("bk.addBkQuestion", req -> {
            JsonObject user = req.user();
            int classId = req.num("classId", -1);
            needMember(st, classId, user);
            int status = req.num("status", 1);
            JsonObject q = new JsonObject();
            q.addProperty("classId", classId);
            q.addProperty("userId", uid(user));
            fillQuestion(req, q, status);
            q.addProperty("visible", 1);
            q.addProperty("createTime", now());
            JsonArray attrs = new JsonArray();
            addPictures(st, req, attrs);
            q.add("questionAttr", attrs);
            st.insert("classQuestions", "id", q);
            return null;
        });

        // Edit one's own draft: new texts, pictures removed by id (attIds), pictures added; status
        // 1 asks it.
        s.on("bk.updateBkQuestion", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("id", -1));
            if (q.get("userId").getAsInt() != uid(user) || q.get("status").getAsInt() != 0) {
                throw new StubServer.ApiError("1", "只能修改自己的草稿");
            }
            int status = req.num("status", 0);
            JsonObject draft = q.deepCopy();
            fillQuestion(req, draft, status);
            if (status == 1) {
                draft.addProperty("createTime", now());
            }
            Set<String> removed = new HashSet<>();
            for (String id : req.str("attIds", "").split(",")) {
                removed.add(id.trim());
            }
            JsonArray kept = new JsonArray();
            for (JsonElement a : q.getAsJsonArray("questionAttr")) {
                if (!removed.contains(a.getAsJsonObject().get("id").getAsString())) {
                    kept.add(a);
                }
            }
            addPictures(st, req, kept);
            draft.add("questionAttr", kept);
            for (Map.Entry<String, JsonElement> e : draft.entrySet()) {
                q.add(e.getKey(), e.getValue());
            }
            return null;
        });

        // The author or a teacher of the class.
        s.on("bk.deleteQuestion", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("id", -1));
            JsonObject me = needMember(st, q.get("classId").getAsInt(), user);
            if (q.get("userId").getAsInt() != uid(user) && me.get("type").getAsInt() == STUDENT) {
                throw new StubServer.ApiError("1", "无权删除该问题");
            }
            st.remove("classQuestions", q);
            for (JsonObject c : st.where("classComments", "questionId", q.get("id").getAsInt())) {
                st.remove("classComments", c);
            }
            return null;
        });

        s.on("bk.getBkQuestionComment", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("id", -1));
            needMember(st, q.get("classId").getAsInt(), user);
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject c : st.where("classComments", "questionId", q.get("id").getAsInt())) {
                out.add(authored(st, q.get("classId").getAsInt(), c));
            }
            out.sort(Comparator.comparingInt(c -> c.get("id").getAsInt()));
            return Store.page(out, req);
        });

        // A reply to a going question. On a question that only teachers may answer (type 1 or 2)
        // a student other than its author is refused.
        s.on("bk.replyBkQuestion", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("questionId", -1));
            JsonObject me = needMember(st, q.get("classId").getAsInt(), user);
            if (q.get("status").getAsInt() != 1) {
                throw new StubServer.ApiError("1", "该问题已结束");
            }
            if (q.get("type").getAsInt() != 0 && me.get("type").getAsInt() == STUDENT
                    && q.get("userId").getAsInt() != uid(user)) {
                throw new StubServer.ApiError("1", "该问题仅老师可回复");
            }
            String content = req.str("content", "").trim();
            if (content.isEmpty()) {
                throw new StubServer.ApiError("1", "内容不能为空");
            }
            JsonObject c = new JsonObject();
            c.addProperty("questionId", q.get("id").getAsInt());
            c.addProperty("userId", uid(user));
            c.addProperty("content", content);
            c.addProperty("createTime", now());
            c.addProperty("visible", 1);
            JsonArray attrs = new JsonArray();
            addPictures(st, req, attrs);
            c.add("questionAttr", attrs);
            st.insert("classComments", "id", c);
            return null;
        });

        s.on("bk.deleteQuestionComment", req -> {
            JsonObject user = req.user();
            JsonObject c = comment(st, req.num("id", -1));
            JsonObject q = question(st, c.get("questionId").getAsInt());
            JsonObject me = needMember(st, q.get("classId").getAsInt(), user);
            if (c.get("userId").getAsInt() != uid(user) && me.get("type").getAsInt() == STUDENT) {
                throw new StubServer.ApiError("1", "无权删除该回复");
            }
            st.remove("classComments", c);
            return null;
        });

        // Hiding (visible 0) is for the class's teachers.
        s.on("bk.updateQuestionVisible", req -> {
            JsonObject q = question(st, req.num("id", -1));
            needTeacher(st, q.get("classId").getAsInt(), req.user());
            q.addProperty("visible", req.num("visible", 1));
            return null;
        });

        s.on("bk.updateQuestionCommentVisible", req -> {
            JsonObject c = comment(st, req.num("id", -1));
            JsonObject q = question(st, c.get("questionId").getAsInt());
            needTeacher(st, q.get("classId").getAsInt(), req.user());
            c.addProperty("visible", req.num("visible", 1));
            return null;
        });

        // The author (or a teacher) finishes a going question.
        s.on("bk.closeQuestion", req -> {
            JsonObject user = req.user();
            JsonObject q = question(st, req.num("id", -1));
            JsonObject me = needMember(st, q.get("classId").getAsInt(), user);
            if (q.get("userId").getAsInt() != uid(user) && me.get("type").getAsInt() == STUDENT) {
                throw new StubServer.ApiError("1", "只有提问者可以结束问题");
            }
            if (q.get("status").getAsInt() != 1) {
                throw new StubServer.ApiError("1", "该问题已结束");
            }
            q.addProperty("status", 9);
            return null;
        });

        // A report on a question (type 1) or a reply (type 2), with the reasons picked.
        s.on("bk.reportQuestion", req -> {
            JsonObject user = req.user();
            int type = req.num("type", 0);
            int id = req.num("questionId", -1);
            JsonObject q = type == 2 ? question(st, comment(st, id).get("questionId").getAsInt()) : question(st, id);
            needMember(st, q.get("classId").getAsInt(), user);
            JsonObject r = new JsonObject();
            r.addProperty("type", type);
            r.addProperty("targetId", id);
            r.addProperty("userId", uid(user));
            r.addProperty("content", req.need("content"));
            r.addProperty("createTime", now());
            st.insert("classReports", "id", r);
            return null;
        });

        s.on("bk.getBkReportDemo", req -> st.table("bkReportDemos"));

        // ---------------------------------------------------------------- the class list screen
        // Bought courses (table purchases) with their total lesson length and the seconds the user
        // watched of them (table watchTimes, kept by course.saveWatchTime).
        s.on("shop.getUserCourse", req -> {
            int userId = uid(req.user());
            List<JsonObject> out = new ArrayList<>();
            for (JsonObject p : st.where("purchases", "userId", userId)) {
                JsonObject g = st.first("goods", "id", p.get("goodsId").getAsInt());
                if (g == null) {
                    continue;
                }
                JsonObject c = Store.open(g, "content");
                c.addProperty("itemId", g.get("id").getAsInt());
                c.addProperty("itemName", g.get("name").getAsString());
                int length = 0;
                int watched = 0;
                if (g.has("courseId")) {
                    for (JsonObject l : st.where("lessons", "courseId", g.get("courseId").getAsInt())) {
                        length += l.has("length") ? l.get("length").getAsInt() : 0;
                        for (JsonObject w : st.where("watchTimes", "userId", userId)) {
                            if (w.get("subCourseId").getAsInt() == l.get("id").getAsInt()) {
                                watched += w.get("seconds").getAsInt();
                            }
                        }
                    }
                }
                c.addProperty("length", length);
                c.addProperty("progress", watched);
                out.add(c);
            }
            return Store.page(out, req);
        });

        // The share of practice answers that were right, as a score out of 100.
        s.on("common.getForecastScore", req -> {
            int userId = uid(req.user());
            int count = 0;
            int right = 0;
            for (JsonObject a : st.where("userAnswers", "userId", userId)) {
                count++;
                if (a.get("right").getAsBoolean()) {
                    right++;
                }
            }
            return count == 0 ? 0 : Math.round(100f * right / count);
        });
    }

    // -------------------------------------------------------------------- helpers

    static int uid(JsonObject user) {
        return user.get("userId").getAsInt();
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static JsonObject member(Store st, int classId, int userId) {
        for (JsonObject m : st.where("classMembers", "classId", classId)) {
            if (m.get("userId").getAsInt() == userId) {
                return m;
            }
        }
        return null;
    }

    /** The caller's membership; code 3 (the class screens close on it) when there is none. */
    static JsonObject needMember(Store st, int classId, JsonObject user) {
        JsonObject m = member(st, classId, uid(user));
        if (m == null) {
            throw new StubServer.ApiError("3", "你已不在该班级中");
        }
        return m;
    }

    static JsonObject needTeacher(Store st, int classId, JsonObject user) {
        JsonObject m = needMember(st, classId, user);
        if (m.get("type").getAsInt() == STUDENT) {
            throw new StubServer.ApiError("1", "只有老师可以操作");
        }
        return m;
    }

    static boolean teachesAnyClass(Store st, int userId) {
        for (JsonObject m : st.where("classMembers", "userId", userId)) {
            if (m.get("type").getAsInt() != STUDENT) {
                return true;
            }
        }
        return false;
    }

    static JsonObject classView(JsonObject c) {
        return Store.open(c, "teacherId");
    }

    static JsonObject memberView(JsonObject m, int count) {
        JsonObject v = m.deepCopy();
        v.addProperty("count", count);
        return v;
    }

    static Set<Integer> subtree(Store st, int root) {
        Set<Integer> out = new HashSet<>();
        out.add(root);
        boolean grew = true;
        while (grew) {
            grew = false;
            for (JsonObject c : st.table("preTaskClasses")) {
                if (out.contains(c.get("pid").getAsInt()) && out.add(c.get("id").getAsInt())) {
                    grew = true;
                }
            }
        }
        return out;
    }

    static JsonObject preTaskView(JsonObject p) {
        JsonObject v = Store.open(p, "itemIds", "categoryId");
        v.addProperty("classId", p.get("categoryId").getAsInt());
        v.addProperty("itemCount", p.getAsJsonArray("itemIds").size());
        return v;
    }

    static JsonObject task(Store st, int id, int classId) {
        JsonObject t = st.first("tasks", "id", id);
        if (t == null || (classId > 0 && t.get("classId").getAsInt() != classId)) {
            throw new StubServer.ApiError("1", "该活动不存在");
        }
        return t;
    }

    static JsonObject taskView(Store st, JsonObject t) {
        JsonObject v = Store.open(t, "itemIds", "preTaskId");
        v.addProperty("itemCount", t.getAsJsonArray("itemIds").size());
        v.addProperty("userCount", bestResults(st, t).size());
        int score = 0;
        for (JsonObject item : items(st, t)) {
            score += item.get("score").getAsInt();
        }
        v.addProperty("score", score);
        return v;
    }

    static List<JsonObject> items(Store st, JsonObject t) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonElement id : t.getAsJsonArray("itemIds")) {
            JsonObject item = st.first("bkItems", "itemId", id.getAsInt());
            if (item != null) {
                out.add(item);
            }
        }
        return out;
    }

    static Set<Integer> answerOptions(JsonObject item) {
        Set<Integer> out = new HashSet<>();
        for (JsonElement o : item.getAsJsonArray("itemOptions")) {
            if (o.getAsJsonObject().get("isAnswer").getAsBoolean()) {
                out.add(o.getAsJsonObject().get("optionId").getAsInt());
            }
        }
        return out;
    }

    /** The chosen option ids, comma-separated (the analysis screen maps them to A, B, ...). */
    static String joined(JsonArray optionIds) {
        StringBuilder sb = new StringBuilder();
        for (JsonElement id : optionIds) {
            sb.append(sb.length() == 0 ? "" : ",").append(id.getAsInt());
        }
        return sb.toString();
    }

    static List<JsonObject> results(Store st, JsonObject t, int userId) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : st.where("taskResults", "taskId", t.get("id").getAsInt())) {
            if (r.get("userId").getAsInt() == userId) {
                out.add(r);
            }
        }
        return out;
    }

    /** Each member's best attempt (higher score, then shorter time), by user id. */
    static Map<Integer, JsonObject> bestResults(Store st, JsonObject t) {
        Map<Integer, JsonObject> best = new LinkedHashMap<>();
        for (JsonObject r : st.where("taskResults", "taskId", t.get("id").getAsInt())) {
            int userId = r.get("userId").getAsInt();
            JsonObject b = best.get(userId);
            if (b == null || r.get("score").getAsInt() > b.get("score").getAsInt()
                    || (r.get("score").getAsInt() == b.get("score").getAsInt()
                    && r.get("seconds").getAsInt() < b.get("seconds").getAsInt())) {
                best.put(userId, r);
            }
        }
        return best;
    }

    static JsonObject answerFor(JsonObject result, int itemId) {
        for (JsonElement a : result.getAsJsonArray("answers")) {
            if (a.getAsJsonObject().get("itemId").getAsInt() == itemId) {
                return a.getAsJsonObject();
            }
        }
        return null;
    }

    static JsonObject joinRow(Store st, JsonObject t, int classId, int userId, int total) {
        JsonObject row = new JsonObject();
        row.addProperty("userId", userId);
        JsonObject m = member(st, classId, userId);
        row.addProperty("userName", m == null ? null : str(m, "userName"));
        row.addProperty("total", total);
        row.addProperty("taskId", t.get("id").getAsInt());
        return row;
    }

    static JsonObject question(Store st, int id) {
        JsonObject q = st.first("classQuestions", "id", id);
        if (q == null) {
            throw new StubServer.ApiError("1", "该问题不存在");
        }
        return q;
    }

    static JsonObject comment(Store st, int id) {
        JsonObject c = st.first("classComments", "id", id);
        if (c == null) {
            throw new StubServer.ApiError("1", "该回复不存在");
        }
        return c;
    }

    /** A question or reply with its author's class name and picture. */
    static JsonObject authored(Store st, int classId, JsonObject record) {
        JsonObject v = record.deepCopy();
        int userId = record.get("userId").getAsInt();
        JsonObject m = member(st, classId, userId);
        JsonObject u = st.first("users", "userId", userId);
        v.addProperty("userName", m != null ? str(m, "userName") : u != null ? str(u, "nickName") : "");
        v.addProperty("headPicture", u != null ? str(u, "headPicture") : "");
        return v;
    }

    static JsonObject questionView(Store st, JsonObject q) {
        JsonObject v = authored(st, q.get("classId").getAsInt(), q);
        v.addProperty("replyCount", st.where("classComments", "questionId", q.get("id").getAsInt()).size());
        return v;
    }

    static void fillQuestion(StubServer.Req req, JsonObject q, int status) {
        String title = req.str("title", "").trim();
        String content = req.str("content", "").trim();
        if (status == 1 && (title.isEmpty() || content.isEmpty())) {
            throw new StubServer.ApiError("1", title.isEmpty() ? "标题不能为空" : "内容不能为空");
        }
        if (title.length() > 200 || content.length() > 500) {
            throw new StubServer.ApiError("1", "标题或内容过长");
        }
        if (status != 0 && status != 1) {
            throw new StubServer.ApiError("1", "问题状态错误");
        }
        q.addProperty("title", title);
        q.addProperty("content", content);
        q.addProperty("type", req.num("type", 0));
        q.addProperty("status", status);
    }

    /** The uploaded "pictures" parts become attachments (at most 9 on one post). */
    static void addPictures(Store st, StubServer.Req req, JsonArray attrs) {
        for (Map.Entry<String, byte[]> f : req.files.entrySet()) {
            if (!f.getKey().startsWith("pictures")) {
                continue;
            }
            if (attrs.size() >= 9) {
                throw new StubServer.ApiError("1", "最多上传9张图片");
            }
            int id = st.nextId();
            JsonObject a = new JsonObject();
            a.addProperty("id", id);
            a.addProperty("name", req.str(f.getKey() + ".filename", id + ".jpg"));
            String url = FeedApi.keep(st, req, "bk", a.get("name").getAsString(), f.getValue());
            a.addProperty("url", url);
            a.addProperty("smallUrl", url);
            a.addProperty("size", f.getValue().length);
            attrs.add(a);
        }
    }
}
