package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import androidx.collection.ArrayMap;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.DailySign;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.bean.UpFileBean;
import com.mirovel.fscloud.net.ListObj;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.SingleData;
import com.mirovel.fscloud.net.newback.CommonListNetBack;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.file.Files;
import java.time.Clock;
import java.time.LocalDate;
import java.time.ZoneOffset;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

import backend.BackendServer;
import okhttp3.OkHttpClient;
import okhttp3.Request;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static final String PWD = "secret1";

    private static Object merchant() {
        return TestBackend.<Merchant>appCall(cb -> NetUtils.getNetAdapter().getMerchantInfo(cb));
    }

    @Test
    public void appLogsInAndFetchesItsMerchantWithShops() {
        String phone = newPhone();
        registerUser(phone, PWD);
        String shopId = addShop(phone, PWD, "江北小厨", 1, true);

        assertEquals(phone, loginApp(phone, PWD).getPhoneNum());
        assertNotNull(UserManager.getInstance().getUser().getTokenTemp());

        Merchant m = (Merchant) merchant();
        assertEquals(phone, m.getPhone());
        Shop shop = m.getShops().get(0);
        assertEquals(shopId, shop.getShopId());
        assertEquals("餐饮服务", shop.getTypeName());
        shop.getSplitArea().parseInternal();
        assertEquals("东海省临江市江北区江北街道", shop.getSplitArea().getSelectAddr().getSelectLinkedName());
    }

    @Test
    public void staleTokenGets20007AndLogsTheAppOut() {
        String phone = newPhone();
        registerUser(phone, PWD);
        loginApp(phone, PWD);
        BackendServer server = server();
        server.clock = Clock.offset(Clock.systemDefaultZone(), BackendServer.SESSION_TIME.plusMinutes(1));
        try {
            assertEquals(20007, merchant());
            assertFalse(UserManager.isLogin());
        } finally {
            server.clock = Clock.systemDefaultZone();
        }
        loginApp(phone, PWD);
        assertEquals(phone, ((Merchant) merchant()).getPhone());
    }

    @Test
    public void failedLoginsWantThePictureCodeTheServerDrew() throws Exception {
        String phone = newPhone();
        registerUser(phone, PWD);
        String login = "{\"username\":\"" + phone + "\",\"password\":\"%s\"}";
        String errorNum = "getCode/getErrorNum?type=APP&phone=" + phone;
        for (int i = 0; i < BackendServer.MAX_FAILED_LOGINS; i++) assertEquals(1, code("POST", "app/login", String.format(login, "wrong1"), null));
        assertTrue(call("GET", errorNum, null, null).getAsJsonObject("data").get("suc").getAsBoolean());
        assertEquals(1, code("POST", "app/login", String.format(login, PWD), null));

        byte[] png = new OkHttpClient().newCall(new Request.Builder().url(server().baseUrl()
                + "getCode/app/getImgCode?phone=" + phone).build()).execute().body().bytes();
        String drawn = readDigits(ImageIO.read(new ByteArrayInputStream(png)), 8);
        String judge = "getCode/app/judgeVoiceCode?type=validate&phone=" + phone + "&voiceCode=";
        assertEquals(1, code("GET", judge + (drawn.equals("0000") ? "1111" : "0000"), null, null));
        call("GET", judge + drawn, null, null);
        assertFalse(call("GET", errorNum, null, null).getAsJsonObject("data").get("suc").getAsBoolean());
        assertNotNull(token(phone, PWD));
    }

    /** Reads the block-font digits back from a picture code image. */
    private static String readDigits(BufferedImage img, int cell) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; (1 + i * 4 + 3) * cell <= img.getWidth(); i++) {
            StringBuilder bits = new StringBuilder();
            for (int k = 0; k < 15; k++) {
                int rgb = img.getRGB((1 + i * 4 + k % 3) * cell + cell / 2, (1 + k / 3) * cell + cell / 2);
                bits.append((rgb & 0xFF) < 160 ? '1' : '0');
            }
            sb.append(List.of(BackendServer.DIGITS).indexOf(bits.toString()));
        }
        return sb.toString();
    }

    @Test
    public void clockInsCountDaysInARowAcrossTheMonthEnd() {
        String phone = newPhone();
        registerUser(phone, PWD);
        String shopId = addShop(phone, PWD, "望湖团餐", 2, true);
        loginApp(phone, PWD);
        BackendServer server = server();
        server.clock = Clock.fixed(LocalDate.of(2024, 3, 2).atTime(9, 0).toInstant(ZoneOffset.UTC), ZoneOffset.UTC);
        try {
            for (int day : new int[]{26, 28, 29}) server.addClockIn(shopId, LocalDate.of(2024, 2, day));
            server.addClockIn(shopId, LocalDate.of(2024, 3, 1));
            assertEquals(3, signs(shopId).getOtherInt());

            Map<String, Object> punch = new ArrayMap<>();
            punch.put("shopId", shopId);
            punch.put("createTime", "2024-03-02");
            Object got = TestBackend.<SingleData>appCall(cb -> NetUtils.getNetAdapter().postObtainSingle("app/shop/clockIn", punch, cb));
            assertTrue(((SingleData) got).isSuc());

            ListObj<DailySign> month = signs(shopId);
            assertEquals(4, month.getOtherInt());
            assertEquals(2, month.getList().size());
            assertEquals("2024-03-01", month.getList().get(0).getCreateTime());
            assertTrue(((Merchant) merchant()).getShops().get(0).isTodayClockIn());
        } finally {
            server.clock = Clock.systemDefaultZone();
        }
    }

    private static ListObj<DailySign> signs(String shopId) {
        Object[] got = new Object[1];
        CommonListNetBack<DailySign> back = new CommonListNetBack<>(ALIVE);
        NetUtils.getNetAdapter().getSigns(shopId, "2024-03-02", back
                .setOnListSuc((list, b) -> got[0] = b.getPageResponse().getData())
                .setOnListGetError((e, msg, b) -> got[0] = msg));
        waitFor(() -> got[0] != null);
        return (ListObj<DailySign>) got[0];
    }

    @Test
    public void idCardFrontIsReadAndMustMatchTheCertification() throws Exception {
        String phone = newPhone();
        registerUser(phone, PWD);
        loginApp(phone, PWD);
        File dir = Files.createTempDirectory("card").toFile();
        File text = new File(dir, "card.txt"), front = new File(dir, "front.png"), back = new File(dir, "back.png");
        Files.write(text.toPath(), "not a picture".getBytes());
        Files.write(front.toPath(), png("李四", "11010519491231002X"));
        Files.write(back.toPath(), png(null, null));

        assertEquals(5, TestBackend.<UpFileBean>appCall(cb -> NetUtils.getNetAdapter().uploadFile(text.getPath(), "front", cb)));
        UpFileBean f = (UpFileBean) TestBackend.<UpFileBean>appCall(cb -> NetUtils.getNetAdapter().uploadFile(front.getPath(), "front", cb));
        assertEquals("李四", f.getName());
        assertEquals("11010519491231002X", f.getCardCode());
        UpFileBean b = (UpFileBean) TestBackend.<UpFileBean>appCall(cb -> NetUtils.getNetAdapter().uploadFile(back.getPath(), "back", cb));

        Map<String, Object> cert = new ArrayMap<>();
        cert.put("trueName", "王五");
        cert.put("idcard", "11010519491231002X");
        cert.put("idcardImgId", f.getFileInfoId());
        cert.put("idcardBackImgId", b.getFileInfoId());
        assertEquals(1, TestBackend.<SingleData>appCall(cb -> NetUtils.getNetAdapter().postObtainSingle("app/user/certification", cert, cb)));
        cert.put("trueName", "李四");
        TestBackend.<SingleData>appCall(cb -> NetUtils.getNetAdapter().postObtainSingle("app/user/certification", cert, cb));
        Merchant m = (Merchant) merchant();
        assertTrue(m.isCertificateSuc());
        assertEquals(f.getFileUrl(), m.getIdcardImgURL());
    }
}
