/*
 * Stand-in for the app server's account calls (see AppServer): the app config, login, social login,
 * sign-up, find password (with a code the SMS gateway would send) and change password. Users live
 * in memory, seeded from account.json; passwords are kept as SHA-256 hashes, and the passwords of
 * change-password arrive RSA-encrypted with the app's rsa_public_key, whose private key is in the seed.
 */
package server;

import static server.AppServer.error;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PrivateKey;
import java.security.SecureRandom;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.crypto.Cipher;

public final class AccountApi {

    /** The codes sent to each mobile number, as the SMS gateway would deliver them. */
    public static final Map<String, String> sentCodes = new ConcurrentHashMap<>();

    private final JsonObject seed = AppServer.seed("account");
    private final Map<String, JsonObject> users = new ConcurrentHashMap<>();
    private final PrivateKey privateKey;
    private final SecureRandom random = new SecureRandom();

    private AccountApi() throws Exception {
        for (JsonElement user : seed.getAsJsonArray("users")) {
            users.put(user.getAsJsonObject().get("userid").getAsString(), user.getAsJsonObject().deepCopy());
        }
        privateKey = KeyFactory.getInstance("RSA").generatePrivate(
                new PKCS8EncodedKeySpec(Base64.getDecoder().decode(seed.get("rsa_private_key").getAsString())));
    }

    static void register(AppServer server) {
        AccountApi api;
        try {
            api = new AccountApi();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        server.route("api/app/config", request -> data(api.seed.get("config")));
        server.route("api/user/login", api::login);
        server.route("api/user/social_login", api::socialLogin);
        server.route("api/user/signup", api::signUp);
        server.route("api/user/sms_code", api::smsCode);
        server.route("api/user/find_password", api::findPassword);
        server.route("api/user/password", api::changePassword);
        server.route("api/interact/ambush", api::ambush);
    }

    private Object login(AppServer.Request request) {
        JsonObject user = find("mobile", request.param("account"));
        if (user == null) {
            user = find("username", request.param("account"));
        }
        if (user == null || !hash(request.param("password")).equals(user.get("password").getAsString())) {
            return error("账号或密码错误");
        }
        return signedIn(user);
    }

    /** The platform comes with or without the "appfactory_" prefix. */
    private Object socialLogin(AppServer.Request request) {
        String platform = request.param("platform").replaceFirst("^appfactory_", "");
        String openid = request.param("openid");
        if (platform.isEmpty() || openid.isEmpty()) {
            return error("缺少第三方账号");
        }
        String social = platform + ":" + openid;
        JsonObject user = find("social", social);
        if (user == null) {
            user = newUser("", request.param("nickname"));
            user.addProperty("social", social);
            user.addProperty("avatar", request.param("avatar"));
            user.addProperty("platform", "appfactory_" + platform);
        }
        return signedIn(user);
    }

    private Object signUp(AppServer.Request request) {
        String mobile = request.param("mobile");
        String password = request.param("password");
        if (!mobile.matches("1[3-9]\\d{9}")) {
            return error("手机号码格式不正确");
        }
        if (password.length() < 6) {
            return error("密码长度不能少于6位");
        }
        if (find("mobile", mobile) != null) {
            return error("该手机号已注册");
        }
        JsonObject user = newUser(mobile, mobile.substring(0, 3) + "****" + mobile.substring(7));
        user.addProperty("password", hash(password));
        return signedIn(user);
    }

    private Object smsCode(AppServer.Request request) {
        String mobile = request.param("mobile");
        if (find("mobile", mobile) == null) {
            return error("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        sentCodes.put(mobile, code);
        // Prints the code to standard output instead of texting it to the phone as a real SMS code
        // would be. A tester reads the code from the console or from sentCodes and passes it to
        // find_password.
        System.out.println("SMS to " + mobile + ": code " + code);
        return data(new JsonObject());
    }

    private Object findPassword(AppServer.Request request) {
        String mobile = request.param("mobile");
        JsonObject user = find("mobile", mobile);
        if (user == null || !request.param("code").equals(sentCodes.get(mobile))) {
            return error("验证码错误");
        }
        if (request.param("password").length() < 6) {
            return error("密码长度不能少于6位");
        }
        sentCodes.remove(mobile);
        user.addProperty("password", hash(request.param("password")));
        user.remove("token");
        return data(new JsonObject());
    }

    private Object changePassword(AppServer.Request request) throws Exception {
        JsonObject user = users.get(request.param("userid"));
        if (user == null || !user.has("token") || !user.get("token").getAsString().equals(request.param("token"))) {
            return error("登录已过期，请重新登录");
        }
        String old = decrypt(request.param("oldpassword"));
        String password = decrypt(request.param("newpassword"));
        if (!hash(old).equals(user.get("password").getAsString())) {
            return error("原密码错误");
        }
        if (!password.equals(decrypt(request.param("confirmpassword")))) {
            return error("两次输入的新密码不一致");
        }
        if (password.length() < 6 || password.length() > 16) {
            return error("新密码长度应为6-16位");
        }
        user.addProperty("password", hash(password));
        return signedIn(user);
    }

    private Object ambush(AppServer.Request request) {
        for (JsonElement ambush : seed.getAsJsonArray("ambushes")) {
            if (ambush.getAsJsonObject().get("id").getAsString().equals(request.param("id"))) {
                return data(ambush);
            }
        }
        return error("互动不存在");
    }

    private JsonObject find(String key, String value) {
        for (JsonObject user : users.values()) {
            if (user.has(key) && user.get(key).getAsString().equals(value) && !value.isEmpty()) {
                return user;
            }
        }
        return null;
    }

    private JsonObject newUser(String mobile, String nickname) {
        JsonObject user = new JsonObject();
        String userid = String.valueOf(10001 + users.size());
        user.addProperty("userid", userid);
        user.addProperty("message_user_id", "im" + userid);
        user.addProperty("mobile", mobile);
        user.addProperty("username", mobile.isEmpty() ? "u" + userid : mobile);
        user.addProperty("nickname", nickname);
        user.addProperty("avatar", "");
        user.addProperty("platform", "appfactory");
        users.put(userid, user);
        return user;
    }

    /** A new token for the user; the answer is the user without its password. */
    private JsonObject signedIn(JsonObject user) {
        user.addProperty("token", UUID.randomUUID().toString());
        JsonObject description = user.deepCopy();
        description.remove("password");
        description.remove("social");
        JsonObject answer = new JsonObject();
        answer.add("description", description);
        return data(answer);
    }


    private static JsonObject data(JsonElement data) {
        JsonObject answer = new JsonObject();
        answer.add("data", data);
        return answer;
    }

    private String decrypt(String base64) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, privateKey);
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(base64)), StandardCharsets.UTF_8);
    }

    private static String hash(String password) {
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(password.getBytes(StandardCharsets.UTF_8));
            return String.format("%064x", new BigInteger(1, digest));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
