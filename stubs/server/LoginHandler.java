// Backend stand-in (stands in for the app's HTTP backend): the login part's endpoints.
package server;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.security.SecureRandom;

/**
 * Login and account endpoints of auth.login.LoginUrls, answered from the "users" and "platforms"
 * sections:
 * <ul>
 * <li>{@code sso-gateway/safetyLogin/login.do} (userName = mobile, code or userId; password): a
 * wrong password or unknown user fails; a user on several platforms ("platformNums") without a
 * "platformNum" gets the list to choose from (ssoUserVoList, no token); otherwise a session token
 * and the user.</li>
 * <li>{@code sso-gateway/unifyLogin/sendVerifyCodeBEncrypt.do} (mobile): makes a 6-digit code,
 * kept in the "smsCodes" section; {@code sso-gateway/unifyLogin/loginByVcode.do} (mobile, vcode)
 * logs in with it (used once).</li>
 * <li>{@code sso-gateway/cloudUser/queryUserPwdExpireInfo.do}: needUpdate from the user's
 * "pwdExpired" flag; {@code retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do}: the user's
 * store, flat and as "result" (name, belonging store, deptList with the user's "roleCode"). Both
 * need a live session ("token", or "siteToken" from the mine page), else "1024".</li>
 * <li>{@code sso-gateway/pwd/getBackPwd2.do} (mobile, vcode, newPassword): sets the password.</li>
 * <li>Settings, each for the session's user ("1024" without one): {@code sso-gateway/pwd/changePwd.do}
 * (oldPassword must match, newPassword), {@code sso-gateway/pwd/logout.do} (ends the session),
 * {@code retailApp-web/user/addFeedBack.do} (content, kept in the "feedback" list),
 * {@code app/msgSwitch/querySwitchState.do} / {@code voicePushSwitch.do} (the user's
 * voiceNotificationType, 1 when never set).</li>
 * <li>{@code /download/app.apk}: the APK the version file offers, 256 KB made from the published
 * version file, so a download can be checked byte for byte.</li>
 * </ul>
 */
public final class LoginHandler implements PartHandler {

    static final String LOGIN = "sso-gateway/safetyLogin/login.do";
    static final String SEND_CODE = "sso-gateway/unifyLogin/sendVerifyCodeBEncrypt.do";
    static final String LOGIN_BY_CODE = "sso-gateway/unifyLogin/loginByVcode.do";
    static final String PWD_EXPIRE = "sso-gateway/cloudUser/queryUserPwdExpireInfo.do";
    static final String USER_ROLE = "retail-web/api/pgEmp/queryUserRoleAndDeptDetail.do";
    static final String GET_BACK_PWD = "sso-gateway/pwd/getBackPwd2.do";

    static final String CHANGE_PWD = "sso-gateway/pwd/changePwd.do";
    static final String LOGOUT = "sso-gateway/pwd/logout.do";
    static final String FEEDBACK = "retailApp-web/user/addFeedBack.do";
    static final String QUERY_SWITCH = "app/msgSwitch/querySwitchState.do";
    static final String SET_SWITCH = "app/msgSwitch/voicePushSwitch.do";

    /** The APK of the published version file (its "url" points here). */
    static final String APK_DOWNLOAD = "/download/app.apk";

    static final String CODE_BAD_LOGIN = "2001";

    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public Reply handle(Call call, BackendState state) {
        if (call.pathEndsWith(LOGIN)) {
            return login(call, state);
        }
        if (call.pathEndsWith(SEND_CODE)) {
            return sendCode(call, state);
        }
        if (call.pathEndsWith(LOGIN_BY_CODE)) {
            return loginByCode(call, state);
        }
        if (call.pathEndsWith(PWD_EXPIRE)) {
            JsonObject user = state.sessionUser(call);
            if (user == null) {
                return Reply.loginExpired();
            }
            JsonObject content = new JsonObject();
            content.addProperty("needUpdate", user.has("pwdExpired") && user.get("pwdExpired").getAsBoolean());
            return Reply.ok(content);
        }
        if (call.pathEndsWith(APK_DOWNLOAD) && "GET".equals(call.method)) {
            return Reply.binary("application/vnd.android.package-archive", apkBytes(state));
        }
        if (call.pathEndsWith(USER_ROLE)) {
            return userRole(call, state);
        }
        if (call.pathEndsWith(GET_BACK_PWD)) {
            return getBackPassword(call, state);
        }
        if (call.pathEndsWith(CHANGE_PWD) || call.pathEndsWith(LOGOUT) || call.pathEndsWith(FEEDBACK)
                || call.pathEndsWith(QUERY_SWITCH) || call.pathEndsWith(SET_SWITCH)) {
            JsonObject user = state.sessionUser(call);
            if (user == null) {
                return Reply.loginExpired();
            }
            synchronized (state) {
                return settings(call, state, user);
            }
        }
        return null;
    }

    private Reply settings(Call call, BackendState state, JsonObject user) {
        if (call.pathEndsWith(CHANGE_PWD)) {
            String oldPassword = call.param("oldPassword");
            String newPassword = call.param("newPassword");
            if (oldPassword == null || !oldPassword.equals(string(user, "password"))) {
                return Reply.fail(CODE_BAD_LOGIN, "原密码错误");
            }
            if (newPassword == null || newPassword.isEmpty() || newPassword.equals(oldPassword)) {
                return Reply.fail(CODE_BAD_LOGIN, "新密码不能为空或与原密码相同");
            }
            user.addProperty("password", newPassword);
            user.addProperty("pwdExpired", false);
            return Reply.ok(new JsonObject());
        }
        if (call.pathEndsWith(LOGOUT)) {
            String token = call.header("token");
            state.expireToken(token == null || token.isEmpty() ? call.param("token") : token);
            return Reply.ok(new JsonObject());
        }
        if (call.pathEndsWith(FEEDBACK)) {
            String content = call.param("content");
            if (content == null || content.trim().isEmpty()) {
                return Reply.fail(CODE_BAD_LOGIN, "反馈内容不能为空");
            }
            JsonObject item = new JsonObject();
            item.addProperty("userId", string(user, "userId"));
            item.addProperty("content", content);
            state.list("feedback").add(item);
            return Reply.ok(new JsonObject());
        }
        if (call.pathEndsWith(SET_SWITCH)) {
            String type = call.param("voiceNotificationType");
            if (!"0".equals(type) && !"1".equals(type)) {
                return Reply.fail(CODE_BAD_LOGIN, "参数错误");
            }
            user.addProperty("voiceNotificationType", Integer.parseInt(type));
            return Reply.ok(new JsonObject());
        }
        JsonObject content = new JsonObject();
        content.addProperty("voiceNotificationType",
                user.has("voiceNotificationType") ? user.get("voiceNotificationType").getAsInt() : 1);
        return Reply.ok(content);
    }

    private Reply login(Call call, BackendState state) {
        String userName = call.param("userName");
        String password = call.param("password");
        synchronized (state) {
            JsonObject user = findUser(state, userName);
            if (user == null || password == null || !password.equals(string(user, "password"))) {
                return Reply.fail(CODE_BAD_LOGIN, "用户名或密码错误");
            }
            return loggedIn(call, state, user);
        }
    }

    private Reply sendCode(Call call, BackendState state) {
        String mobile = call.param("mobile");
        synchronized (state) {
            if (mobile == null || state.find("users", "mobile", mobile) == null) {
                return Reply.fail(CODE_BAD_LOGIN, "手机号未注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            // The code is only kept in the "smsCodes" section and no text message is sent to the
            // phone, unlike a real verify-code service, which delivers the code by SMS.
            state.section("smsCodes").addProperty(mobile, code);
            return Reply.ok(new JsonObject());
        }
    }

    private Reply loginByCode(Call call, BackendState state) {
        String mobile = call.param("mobile");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null || !takeCode(state, mobile, call.param("vcode"))) {
                return Reply.fail(CODE_BAD_LOGIN, "验证码错误");
            }
            return loggedIn(call, state, user);
        }
    }

    private Reply getBackPassword(Call call, BackendState state) {
        String mobile = call.param("mobile");
        String newPassword = call.param("newPassword");
        synchronized (state) {
            JsonObject user = mobile == null ? null : state.find("users", "mobile", mobile);
            if (user == null || !takeCode(state, mobile, call.param("vcode"))) {
                return Reply.fail(CODE_BAD_LOGIN, "验证码错误");
            }
            if (newPassword == null || newPassword.isEmpty()) {
                return Reply.fail(CODE_BAD_LOGIN, "新密码不能为空");
            }
            user.addProperty("password", newPassword);
            user.addProperty("pwdExpired", false);
            return Reply.ok(new JsonObject());
        }
    }

    private Reply userRole(Call call, BackendState state) {
        JsonObject user = state.sessionUser(call);
        if (user == null) {
            // the mine page sends its session as "siteToken"
            user = state.userOfToken(call.param("siteToken"));
        }
        if (user == null) {
            return Reply.loginExpired();
        }
        JsonObject content = new JsonObject();
        synchronized (state) {
            content.addProperty("empId", string(user, "code"));
            content.addProperty("name", string(user, "name"));
            content.addProperty("picUrl", string(user, "picUrl"));
            content.addProperty("deptCode", string(user, "deptCode"));
            content.addProperty("deptName", string(user, "deptName"));
            content.addProperty("belongingDeptCode", string(user, "deptCode"));
            // the same answer as the mine page reads it: content.result with the department list
            JsonObject result = new JsonObject();
            result.addProperty("name", string(user, "name"));
            result.addProperty("headPicUrl", string(user, "picUrl"));
            result.addProperty("belongingDeptCode", string(user, "deptCode"));
            result.addProperty("belongingDeptName", string(user, "deptName"));
            JsonObject dept = new JsonObject();
            dept.addProperty("deptCode", string(user, "deptCode"));
            dept.addProperty("deptName", string(user, "deptName"));
            dept.addProperty("roleCode", string(user, "roleCode"));
            JsonArray deptList = new JsonArray();
            deptList.add(dept);
            result.add("deptList", deptList);
            content.add("result", result);
        }
        return Reply.ok(content);
    }

    /** The platform choice for a user on several platforms, else a session for the one chosen. */
    private Reply loggedIn(Call call, BackendState state, JsonObject user) {
        JsonArray platforms = user.has("platformNums") ? user.getAsJsonArray("platformNums") : null;
        String chosen = call.param("platformNum");
        JsonObject content = new JsonObject();
        if (platforms != null && platforms.size() > 1 && (chosen == null || chosen.isEmpty())) {
            JsonArray list = new JsonArray();
            for (JsonElement p : platforms) {
                JsonObject platform = state.find("platforms", "platformNum", p.getAsString());
                JsonObject item = new JsonObject();
                item.addProperty("platformNum", p.getAsString());
                item.addProperty("platformName", platform == null ? p.getAsString() : string(platform, "name"));
                list.add(item);
            }
            content.add("ssoUserVoList", list);
            return Reply.ok(content);
        }
        String platformNum = string(user, "platformNum");
        if (chosen != null && !chosen.isEmpty()) {
            boolean allowed = chosen.equals(platformNum);
            if (platforms != null) {
                for (JsonElement p : platforms) {
                    allowed |= chosen.equals(p.getAsString());
                }
            }
            if (!allowed) {
                return Reply.fail(CODE_BAD_LOGIN, "无此平台权限");
            }
            platformNum = chosen;
        }
        content.addProperty("token", state.issueToken(string(user, "userId")));
        for (String field : new String[]{"userId", "mUid", "code", "mobile", "name", "companyName"}) {
            content.addProperty(field, string(user, field));
        }
        content.addProperty("platformNum", platformNum);
        content.addProperty("sso_user_id", string(user, "userId"));
        return Reply.ok(content);
    }

    static byte[] apkBytes(BackendState state) {
        String seed;
        synchronized (state) {
            JsonElement doc = state.section("cms").get("999/appVersionCheck.json");
            seed = doc == null ? "none" : doc.toString();
        }
        byte[] head = ("APK " + seed).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        // The buffer repeats the text "APK " plus the version document until it holds 256 KB, so
        // it is not a ZIP archive as every Android APK is, and an installer would refuse it; only
        // its length and bytes can be checked.
        byte[] bytes = new byte[256 * 1024];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = head[i % head.length];
        }
        return bytes;
    }

    private static JsonObject findUser(BackendState state, String userName) {
        if (userName == null || userName.isEmpty()) {
            return null;
        }
        for (String field : new String[]{"mobile", "code", "userId"}) {
            JsonObject user = state.find("users", field, userName);
            if (user != null) {
                return user;
            }
        }
        return null;
    }

    private static boolean takeCode(BackendState state, String mobile, String code) {
        JsonObject codes = state.section("smsCodes");
        JsonElement sent = codes.get(mobile);
        if (sent == null || code == null || !code.equals(sent.getAsString())) {
            return false;
        }
        codes.remove(mobile);
        return true;
    }

    private static String string(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }
}
