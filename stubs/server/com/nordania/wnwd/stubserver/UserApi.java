package com.nordania.wnwd.stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

/**
 * The stub server's endpoints for the account: SMS codes, sign-up, log-in (phone and password, or
 * a QQ/WeChat id), password reset and change, phone change and binding, QQ/WeChat binding, the
 * profile and the device record. Passwords arrive and are kept as the lower-case hex MD5 the app
 * sends (ToastUtil.encryptPassword).
 */
class UserApi {

    /** thirdType 1 is QQ, 2 WeChat: the user record's id and name fields for each. */
    private static final String[][] THIRD_FIELDS = {{"qqLoginId", "qqLoginName"}, {"wxLoginId", "wxLoginName"}};

    /** Profile fields the app may set through user.setPersonInfo. */
    private static final String[] PROFILE_FIELDS = {"nickName", "realName", "school", "aboutMe", "gender",
            "birthday", "userEmail", "examJob", "headPicture", "userType"};

    private static final Random RANDOM = new Random();

    static void register(StubServer s) {
        final Store st = s.store;

        // "0" when no account uses the number; "3" when one does (the app reads the code).
        s.on("user.checkphone", req -> {
            String phone = phone(req, "telephone");
            if (st.first("users", "telephone", phone) != null) {
                throw new StubServer.ApiError("3", "该手机号已注册");
            }
            req.msg = "该手机号未注册";
            return 0;
        });

        // "Sends" a six-digit code: kept per phone in store.smsCodes and printed.
        s.on("sys.getPhoneCode3", req -> {
            String phone = phone(req, "phone");
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            st.smsCodes.put(phone, code);
            System.out.println("[stub sms] " + phone + " code " + code);
            req.msg = "验证码已发送";
            return null;
        });

        s.on("user.register", req -> {
            String phone = phone(req, "telephone");
            if (st.first("users", "telephone", phone) != null) {
                throw new StubServer.ApiError("3", "该手机号已注册");
            }
            String secret = req.need("secret");
            useCode(st, phone, req.str("code"));
            newUser(st, phone, "用户" + phone.substring(7), secret);
            req.msg = "注册成功";
            return null;
        });

        // Opens a session; the answer is the user with its token.
        s.on("user.loginSecret", req -> {
            JsonObject u = st.first("users", "telephone", req.need("telephone"));
            if (u == null) {
                throw new StubServer.ApiError("1", "该手机号未注册");
            }
            if (!req.need("secret").equals(str(u, "password"))) {
                throw new StubServer.ApiError("1", "密码错误");
            }
            st.openSession(u);
            req.msg = "登录成功";
            return Store.open(u, "password");
        });

        // A known QQ/WeChat id logs its user in. An unknown one answers the name and id with no
        // phone and no session: the app then has the user bind a phone (user.bindPhone).
        s.on("user.thirdLoginNew", req -> {
            String[] f = thirdFields(req);
            String thirdId = req.need("thirdId");
            JsonObject u = st.first("users", f[0], thirdId);
            if (u == null) {
                JsonObject v = new JsonObject();
                v.addProperty("nickName", req.str("nickName"));
                v.addProperty("thirdId", thirdId);
                v.addProperty("thirdType", req.num("thirdType", 0));
                return v;
            }
            st.openSession(u);
            req.msg = "登录成功";
            return Store.open(u, "password");
        });

        // Binds a phone (checked by its SMS code) to a QQ/WeChat id: to the account of that
        // phone when there is one (the id leaves any other account), else to a new account
        // with the password given.
        s.on("user.bindPhone", req -> {
            String phone = phone(req, "telephone");
            String[] f = thirdFields(req);
            String thirdId = req.need("thirdId");
            useCode(st, phone, req.str("code"));
            JsonObject u = st.first("users", "telephone", phone);
            if (u == null) {
                u = newUser(st, phone, req.str("nickName", "用户" + phone.substring(7)), req.need("secret"));
            }
            for (JsonObject other : st.where("users", f[0], thirdId)) {
                other.remove(f[0]);
                other.remove(f[1]);
            }
            u.addProperty(f[0], thirdId);
            u.addProperty(f[1], req.str("nickName"));
            req.msg = "绑定成功";
            return Store.open(u, "password", "token");
        });

        s.on("user.forgetSecret", req -> {
            String phone = phone(req, "telephone");
            JsonObject u = st.first("users", "telephone", phone);
            if (u == null) {
                throw new StubServer.ApiError("1", "该手机号未注册");
            }
            String secret = req.need("secret");
            useCode(st, phone, req.str("code"));
            u.addProperty("password", secret);
            req.msg = "密码已重置";
            return null;
        });

        s.on("user.changeSecret", req -> {
            JsonObject u = own(req);
            if (!req.need("secret").equals(str(u, "password"))) {
                throw new StubServer.ApiError("1", "原密码错误");
            }
            u.addProperty("password", req.need("secretNew"));
            req.msg = "密码修改成功";
            return null;
        });

        // Moves the account to a new phone (checked by its SMS code). A phone bound to another
        // account is taken from it: the app asks the user before sending the code.
        s.on("user.changePhone", req -> {
            JsonObject u = own(req);
            String phone = phone(req, "telephone");
            useCode(st, phone, req.str("code"));
            for (JsonObject other : st.where("users", "telephone", phone)) {
                other.remove("telephone");
            }
            u.addProperty("telephone", phone);
            req.msg = "手机号已更换";
            return null;
        });

        s.on("user.bindThirdLogin", req -> {
            JsonObject u = own(req);
            String[] f = thirdFields(req);
            String thirdId = req.need("thirdId");
            JsonObject holder = st.first("users", f[0], thirdId);
            if (holder != null && holder != u) {
                throw new StubServer.ApiError("1", "该账号已绑定其他用户");
            }
            u.addProperty(f[0], thirdId);
            u.addProperty(f[1], req.str("nickName"));
            req.msg = "绑定成功";
            return Store.open(u, "password");
        });

        // Refuses to remove the account's last way to log in.
        s.on("user.unbindThirdLogin", req -> {
            JsonObject u = own(req);
            String[] f = thirdFields(req);
            if (str(u, "telephone").isEmpty()) {
                int ways = 0;
                for (String[] t : THIRD_FIELDS) {
                    ways += str(u, t[0]).isEmpty() ? 0 : 1;
                }
                if (ways <= 1) {
                    throw new StubServer.ApiError("1", "请至少保留一个登陆账号");
                }
            }
            u.remove(f[0]);
            u.remove(f[1]);
            req.msg = "解绑成功";
            return Store.open(u, "password");
        });

        // The logged-in user's own profile (ProfileEntity).
        s.on("user.getPersonInfo", req -> Store.open(own(req), "password", "token", "telephone",
                "courseKps", "subjectIds"));

        // Sets the profile fields given (query parameters or a ProfileEntity body).
        s.on("user.setPersonInfo", req -> {
            JsonObject u = own(req);
            for (String field : PROFILE_FIELDS) {
                String v = req.str(field);
                if (v != null && (field.equals("gender") || field.equals("userType"))) {
                    u.addProperty(field, req.num(field, 0));
                } else if (v != null) {
                    u.addProperty(field, v);
                }
            }
            // The signature is what other screens show as the user's "about".
            if (req.str("aboutMe") != null) {
                u.addProperty("about", req.str("aboutMe"));
            }
            req.msg = "保存成功";
            return null;
        });

        s.on("user.updateDeviceInfo", req -> {
            JsonObject u = own(req);
            u.addProperty("pushChannelId", req.str("pushChannelId", ""));
            u.addProperty("platform", req.num("platform", 0));
            u.addProperty("devType", req.str("devType", ""));
            u.addProperty("osVersion", req.str("osVersion", ""));
            u.addProperty("appVersion", req.str("appVersion", ""));
            return null;
        });
    }

    /** The logged-in user, who must be the userId the call names (when it names one). */
    /** A new account for the phone, stored in users. */
    private static JsonObject newUser(Store st, String phone, String nickName, String secret) {
        JsonObject u = new JsonObject();
        u.addProperty("userId", st.nextId());
        u.addProperty("nickName", nickName);
        u.addProperty("telephone", phone);
        u.addProperty("password", secret);
        u.addProperty("level", 0);
        u.addProperty("userType", 2);
        u.addProperty("points", 0);
        u.add("courseKps", new JsonArray());
        u.add("subjectIds", new JsonArray());
        u.addProperty("registerDate", now());
        return st.insert("users", "userId", u);
    }

    private static JsonObject own(StubServer.Req req) {
        JsonObject u = req.user();
        int userId = req.num("userId", -1);
        if (userId != -1 && userId != u.get("userId").getAsInt()) {
            throw new StubServer.ApiError("1", "无权操作该用户");
        }
        return u;
    }

    private static String phone(StubServer.Req req, String name) {
        String phone = req.need(name).trim();
        if (!phone.matches("1\\d{10}")) {
            throw new StubServer.ApiError("1", "手机号格式不正确");
        }
        return phone;
    }

    /** The last code sent to the phone must match; it is used up. */
    private static void useCode(Store st, String phone, String code) {
        String sent = st.smsCodes.get(phone);
        if (sent == null || !sent.equals(code)) {
            throw new StubServer.ApiError("1", "验证码错误");
        }
        st.smsCodes.remove(phone);
    }

    private static String[] thirdFields(StubServer.Req req) {
        int type = req.num("thirdType", 0);
        if (type != 1 && type != 2) {
            throw new StubServer.ApiError("1", "不支持的登录方式");
        }
        return THIRD_FIELDS[type - 1];
    }

    private static String str(JsonObject o, String name) {
        return o.has(name) && !o.get(name).isJsonNull() ? o.get(name).getAsString() : "";
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
