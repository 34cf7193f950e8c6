/* Stand-in for the backend's user/login service (sign-in service, not available): plain sign-in with sessions and tokens. */
package standin.backend;

import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * The one account it was given when it started (properties standin.phone / standin.password)
 * signs in with its password or with the SMS code this stand-in issued for it; other credentials
 * are refused. Each sign-in opens a session whose token the other handlers check.
 */
class LoginHandlers {
    private final Db db;

    LoginHandlers(BackendServer s) {
        db = s.db;
        setPassword(account(System.getProperty("standin.phone", "13800000000")),
                System.getProperty("standin.password", "jd123456"));
        s.on("/d/user/login", this::login);
        s.on("/d/user/refreshToken", this::refreshToken);
        s.on("/d/user/logout", BackendServer.Kind.NO_DATA, r -> db.sessions.remove(r.token) != null ? true : r.doctor());
        s.on("/d/user/sendSMS", BackendServer.Kind.NO_DATA, this::sendSms);
        s.on("/d/user/checkResetPassword", BackendServer.Kind.NO_DATA, r -> checkCode(r.str("phone"), r.str("validCode")));
        s.on("/d/user/resetPassword", BackendServer.Kind.NO_DATA, this::resetPassword);
        s.on("/d/user/updatePassword", BackendServer.Kind.NO_DATA, this::updatePassword);
        s.on("/d/user/bindCid", BackendServer.Kind.NO_DATA, r -> {
            r.doctor().addProperty("cid", r.str("cid", r.str("clientId")));
            return true;
        });
        s.on("/d/diag/loginToken", this::imLoginToken);
        // the phone's side: the last code sent to it
        s.on("/stand-in/sms", r -> smsCode(r.str("phone", "")));
        s.on("/d/upload/log", r -> {
            db.insert("logs", "logId", Db.merge(r.body(), new JsonObject())).addProperty("doctorId", r.doctorId());
            return true;
        });
    }

    /** The doctor account of a phone, made on first use. */
    JsonObject account(String phone) {
        JsonObject d = db.find("doctors", "phone", phone);
        if (d == null) {
            d = new JsonObject();
            long id = db.nextId();
            d.addProperty("doctorId", id);
            d.addProperty("id", id);
            d.addProperty("userId", id);
            d.addProperty("phone", phone);
            d.addProperty("doctorPhone", phone);
            d.addProperty("pin", "doctor_" + phone);
            d.addProperty("name", "医生" + phone.substring(Math.max(0, phone.length() - 4)));
            d.addProperty("doctorName", d.get("name").getAsString());
            d.addProperty("nickName", d.get("name").getAsString());
            d.addProperty("hasPassword", 0);
            d.addProperty("loginRole", "doctor");
            d.addProperty("openInternetServices", 1);
            d.addProperty("openPrescription", 1);
            d.addProperty("qualificationStatus", 0);
            d.addProperty("practiceStatus", -1);
            d.addProperty("openServiceStatus", 0);
            d.addProperty("rxAuth", 1);
            certified(d);
            db.insert("doctors", "doctorId", d);
        }
        return d;
    }

    /**
     * The title and department of a certified doctor, from the base data that certification picks from
     * (the first title, the first department's first second-level one); a posted certification replaces them.
     */
    private void certified(JsonObject d) {
        JsonObject title = db.table("titles").get(0);
        d.add("titleId", title.get("id"));
        d.add("titleName", title.get("name"));
        JsonObject first = db.table("departments").get(0);
        JsonObject second = first.getAsJsonArray("subDepartList").get(0).getAsJsonObject();
        d.add("firstDepartmentId", first.get("thirdDepartId"));
        d.add("firstDepartmentName", first.get("thirdDepartName"));
        d.add("secondDepartmentId", second.get("thirdDepartId"));
        d.add("secondDepartmentName", second.get("thirdDepartName"));
    }

    private Object login(BackendServer.Req r) {
        String phone = r.str("phone", r.str("account", r.str("userName")));
        if (phone == null) {
            throw new BackendServer.Fail("10305", "手机号无效");
        }
        JsonObject d = db.find("doctors", "phone", phone);
        if (d == null) {
            throw new BackendServer.Fail("10308", "账号不存在或密码错误");
        }
        if (r.num("loginType", 1) == 2) {
            checkCode(phone, r.str("validCode"));
        } else {
            String password = r.str("password", r.str("pwd"));
            if (password == null) {
                throw new BackendServer.Fail("10323", "密码不能为空");
            }
            if (d.get("hasPassword").getAsInt() == 0 || !password.equals(d.get("password").getAsString())) {
                throw new BackendServer.Fail("10308", "账号不存在或密码错误");
            }
        }
        return session(d);
    }

    private JsonObject session(JsonObject d) {
        String token = UUID.randomUUID().toString();
        String refresh = UUID.randomUUID().toString();
        long now = System.currentTimeMillis();
        d.addProperty("token", token);
        d.addProperty("tokenExp", String.valueOf(now + 7L * 24 * 3600 * 1000));
        d.addProperty("refreshToken", refresh);
        d.addProperty("refreshTokenExp", String.valueOf(now + 30L * 24 * 3600 * 1000));
        db.sessions.put(token, d);
        JsonObject user = d.deepCopy();
        user.remove("password");
        return user;
    }

    private Object refreshToken(BackendServer.Req r) {
        JsonObject d = db.find("doctors", "refreshToken", r.str("refreshToken", ""));
        if (d == null) {
            throw new BackendServer.Fail("10317", "刷新token失败");
        }
        db.sessions.remove(d.get("token").getAsString());
        return session(d);
    }

    private Object sendSms(BackendServer.Req r) {
        String phone = r.str("phone");
        if (phone == null || !phone.matches("\\d{11}")) {
            throw new BackendServer.Fail("10305", "手机号无效");
        }
        String code = String.valueOf(100000 + (int) (Math.random() * 900000));
        db.table("smsCodes").removeIf(c -> c.get("phone").getAsString().equals(phone));
        JsonObject c = new JsonObject();
        c.addProperty("phone", phone);
        c.addProperty("code", code);
        db.table("smsCodes").add(c);
        return code;
    }

    /** The last SMS code issued for the phone (what the phone would have received). */
    String smsCode(String phone) {
        JsonObject c = db.find("smsCodes", "phone", phone);
        return c == null ? null : c.get("code").getAsString();
    }

    private Object checkCode(String phone, String code) {
        if (code == null || !code.equals(smsCode(phone))) {
            throw new BackendServer.Fail("10313", "验证码错误");
        }
        return true;
    }

    private Object resetPassword(BackendServer.Req r) {
        String phone = r.str("phone");
        checkCode(phone, r.str("validCode"));
        if (r.str("newPassword", null) == null) {
            throw new BackendServer.Fail("10322", "新密码不能为空");
        }
        JsonObject d = db.find("doctors", "phone", phone);
        if (d == null) {
            throw new BackendServer.Fail("10308", "账号不存在或密码错误");
        }
        setPassword(d, r.str("newPassword"));
        db.remove("smsCodes", "phone", phone);
        return true;
    }

    private Object updatePassword(BackendServer.Req r) {
        JsonObject d = r.doctor();
        if (d.get("hasPassword").getAsInt() == 1 && !d.get("password").getAsString().equals(r.str("oldPassword"))) {
            throw new BackendServer.Fail("10311", "用户原密码不对");
        }
        if (r.str("newPassword", null) == null) {
            throw new BackendServer.Fail("10322", "新密码不能为空");
        }
        setPassword(d, r.str("newPassword"));
        return true;
    }

    private static void setPassword(JsonObject d, String password) {
        d.addProperty("password", password);
        d.addProperty("hasPassword", 1);
    }

    /** The token the IM connection signs in with; the IM stand-in accepts it once issued. */
    private Object imLoginToken(BackendServer.Req r) {
        JsonObject d = r.doctor();
        JsonObject t = new JsonObject();
        t.addProperty("pin", d.get("pin").getAsString());
        t.addProperty("appid", "doctor");
        t.addProperty("loginToken", UUID.randomUUID().toString());
        t.addProperty("nonce", Long.toHexString(System.nanoTime()));
        db.table("imTokens").add(t);
        return t;
    }
}
