/*
 * Robolectric tests of the app's network layer against TestBackend: login followed by a merchant
 * fetch with shops, building request parameters, and the app logging out when its session is
 * stale.
 */
package com.mirovel.fscloud;

import static com.mirovel.fscloud.TestBackend.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;

import com.mirovel.fscloud.app.UserManager;
import com.mirovel.fscloud.bean.Merchant;
import com.mirovel.fscloud.bean.Shop;
import com.mirovel.fscloud.net.NetUtils;
import com.mirovel.fscloud.net.ParamsEditor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Clock;

import backend.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {
    private static final String PWD = "secret1";

    /**
     * Returns a Merchant on success; on failure it returns the integer error code, as
     * staleTokenGets20007AndLogsTheAppOut compares it to 20007, so callers either cast the result
     * or compare it.
     */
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
    }

    @Test
    public void paramsTakeAnEmptyListFirstAndMoreAfter() {
        // The empty array goes in first, and a value put after it must still reach the encrypted
        // params under its own key.
        ParamsEditor params = new ParamsEditor().put("shopIds", new String[0]).put("name", "江北小厨");
        assertEquals("江北小厨", params.getEncryptedParams("tok").get("name"));
    }

    @Test
    public void staleTokenGets20007AndLogsTheAppOut() {
        String phone = newPhone();
        registerUser(phone, PWD);
        loginApp(phone, PWD);
        BackendServer server = server();
        // Moving the server's clock just past SESSION_TIME makes the token saved at login stale
        // for the next request.
        server.clock = Clock.offset(Clock.systemDefaultZone(), BackendServer.SESSION_TIME.plusMinutes(1));
        try {
            assertEquals(20007, merchant());
            assertFalse(UserManager.isLogin());
        } finally {
            server.clock = Clock.systemDefaultZone();
        }
        // A fresh login after the forced logout makes requests succeed again.
        loginApp(phone, PWD);
        assertEquals(phone, ((Merchant) merchant()).getPhone());
    }
}
