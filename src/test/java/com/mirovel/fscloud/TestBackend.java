package com.mirovel.fscloud;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.UserBean;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.newback.CommonObjNetBack;
import com.mirovel.fscloud.ui.util.ILifeChecker;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;
import java.util.zip.CRC32;

import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Test support: the stand-in backend (stubs/backend) in this JVM, with the app pointed at it, and
 * seeding through its HTTP API. TestFscloudApplication calls start() before the app reads
 * Constances.BASE_URL (a static block of a test class runs too late under Robolectric). Server
 * state lives for the whole run: use a fresh phone (newPhone()) per test.
 */
public final class TestBackend {
    private static BackendServer server;
    private static int phones;
    private static final OkHttpClient HTTP = new OkHttpClient();
    /** A callback owner that is always alive (app callbacks run only for a live owner). */
    public static final ILifeChecker ALIVE = new ILifeChecker() {
        public boolean isLifeAlive() { return true; }
        public void onPrepare(String chainId, int didAll, Object requestBody) { }
        public void onEnd(String chainId, int didAll, Object requestBody) { }
    };

    private TestBackend() {
    }

    /** Starts the server once (free loopback port) and sets fscloud.baseUrl to it. */
    public static synchronized BackendServer start() {
        if (server == null) {
            try {
                server = BackendServer.start(0);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            System.setProperty("fscloud.baseUrl", server.baseUrl());
        }
        return server;
    }

    public static BackendServer server() {
        return start();
    }

    /** A phone number not used before in this run. */
    public static synchronized String newPhone() {
        return String.format("1390000%04d", ++phones);
    }

    /** The last SMS (or voice) code the server sent to that phone, as printed in its log. */
    public static String smsCode(String phone) {
        return server().lastCode(phone);
    }

    /** Registers through the server's HTTP API (asks for the register SMS, then registers). */
    public static void registerUser(String phone, String pwd) {
        call("GET", "getCode/app/sms/register?phone=" + phone, null, null);
        call("POST", "common/app/register", "{\"phone\":\"" + phone + "\",\"password\":\"" + pwd
                + "\",\"voiceCode\":\"" + smsCode(phone) + "\",\"checkBox\":true}", null);
    }

    /** Logs in over HTTP (not the app) and gives the session token, for seeding calls. */
    public static String token(String phone, String pwd) {
        Response r = send("POST", "app/login", "{\"username\":\"" + phone + "\",\"password\":\"" + pwd + "\"}", null, null);
        String token = r.header("Authorization-token");
        r.close();
        return token;
    }

    /** Logs the app in through its own INetAdapter, then keeps the user as LoginActivity does. */
    public static UserBean loginApp(String phone, String pwd) {
        Object got = TestBackend.<UserBean>appCall(cb -> NetUtils.getNetAdapter().login(phone, pwd, null, "test-device", 201, cb));
        if (!(got instanceof UserBean)) throw new AssertionError("app login failed: code " + got);
        UserManager.getInstance().setUser((UserBean) got);
        UserManager.saveLogin(RuntimeEnvironment.getApplication());
        return (UserBean) got;
    }

    /**
     * Runs one app request with a CommonObjNetBack and waits for it: gives the data (or "null"),
     * or on error the Integer code. E.g. TestBackend.<Merchant>appCall(cb -> NetUtils.getNetAdapter().getMerchantInfo(cb)).
     */
    public static <T> Object appCall(Consumer<CommonObjNetBack<T>> request) {
        Object[] got = new Object[1];
        request.accept(new CommonObjNetBack<T>(ALIVE)
                .setOnNetSuc((data, back) -> got[0] = data == null ? "null" : data)
                .setOnNetGetError((e, msg, back) -> got[0] = back.getNetCode()));
        waitFor(() -> got[0] != null);
        return got[0];
    }

    /**
     * Adds a shop for the user through the record API (uploads an inch photo first); approved =
     * passed by the server's review desk, else a draft. Gives the shop id.
     */
    public static String addShop(String phone, String pwd, String name, int type, boolean approved) {
        String token = token(phone, pwd);
        String photo = upload(token, "app/file/upload/signImg", "inch.png", png(null, null)).getAsJsonObject("data").get("str").getAsString();
        String id = call("POST", "app/shop/record/add", "{\"type\":" + type + ",\"areaId\":\"310101001\",\"name\":\"" + name
                + "\",\"address\":\"1号\",\"phone\":\"" + phone + "\",\"inchPhoto\":\"" + photo + "\"}", token)
                .getAsJsonObject("data").get("str").getAsString();
        if (approved) server().review(id, true);
        return id;
    }

    /** Envelope of a JSON call over HTTP; fails unless code is 0. */
    public static JsonObject call(String method, String path, String json, String token) {
        return envelope(send(method, path, json, null, token), path);
    }

    /** Envelope of a multipart upload (part "file"), whatever its code. */
    public static JsonObject upload(String token, String path, String fileName, byte[] bytes) {
        return envelope(send("POST", path, null, new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("file", fileName, RequestBody.create(MediaType.parse("image/png"), bytes)).build(), token), null);
    }

    private static Response send(String method, String path, String json, RequestBody body, String token) {
        if (json != null) body = RequestBody.create(MediaType.parse("application/json; charset=UTF-8"), json);
        Request.Builder b = new Request.Builder().url(server().baseUrl() + path).method(method, body);
        if (token != null) b.header("Authorization-token", token);
        try {
            return HTTP.newCall(b.build()).execute();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static JsonObject envelope(Response r, String mustSucceed) {
        try (Response res = r) {
            JsonObject o = JsonParser.parseString(res.body().string()).getAsJsonObject();
            if (mustSucceed != null && o.get("code").getAsInt() != 0) throw new AssertionError(mustSucceed + ": " + o);
            return o;
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A small PNG; with name/cardCode it carries them in tEXt chunks, as an ID-card front does here. */
    public static byte[] png(String name, String cardCode) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        byte[] png = out.toByteArray();
        if (name == null) return png;
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        all.write(png, 0, 33); // signature + IHDR
        textChunk(all, "name", name);
        textChunk(all, "cardCode", cardCode);
        all.write(png, 33, png.length - 33);
        return all.toByteArray();
    }

    private static void textChunk(ByteArrayOutputStream out, String key, String value) {
        byte[] data = (key + "\0" + value).getBytes(StandardCharsets.UTF_8);
        byte[] type = "tEXt".getBytes(StandardCharsets.ISO_8859_1);
        CRC32 crc = new CRC32();
        crc.update(type);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(type);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /**
     * Idles the main looper (background threads run meanwhile) until cond holds; fails after 10 s.
     * Each round lets 10 ms of the main looper's clock pass, so that layout frames run too.
     */
    public static void waitFor(BooleanSupplier cond) {
        // Counted, not timed: Robolectric may fake System time in sandboxed classes.
        for (int i = 0; ; i++) {
            ShadowLooper.idleMainLooper(10, TimeUnit.MILLISECONDS);
            if (cond.getAsBoolean()) return;
            if (i >= 1000) throw new AssertionError("timed out after 10 s");
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
