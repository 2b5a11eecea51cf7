package com.fenbenex.xinlandelive.model;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.AppTest;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.model.impl.LoginModelImpl;
import com.fenbenex.xinlandelive.model.impl.RegisterModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnLoginListener;
import com.fenbenex.xinlandelive.model.listener.OnRegisterListener;

import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Models against the server stand-in, through SStarRequest.
 */
public class ModelTest extends AppTest {
    /** Callback name to its arguments, as the listener got them. */
    private final Map<String, Object[]> calls = new HashMap<>();
    /** Models hold their listener weakly. */
    private Object listener;

    @SuppressWarnings("unchecked")
    private <T> T record(Class<T> type) {
        listener = Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
            calls.put(method.getName(), args);
            return null;
        });
        return (T) listener;
    }

    @Test
    public void requestReachesListenerOnSuccessRetAndTransportFailure() {
        LoginModelImpl model = new LoginModelImpl(record(OnLoginListener.class), null);
        model.login("13800000001", "123456");
        waitUntil(() -> calls.containsKey("onLoginSuccess"));
        assertNotNull(((UserInfo) calls.get("onLoginSuccess")[0]).getSessionid());
        assertTrue(calls.containsKey("onLoginStart"));
        assertTrue(server.received("user/login").get("deviceid").length() > 0);

        model.login("13800000001", "wrong");
        waitUntil(() -> calls.containsKey("onLoginError"));
        assertArrayEquals(new Object[]{20002, "用户名或密码错误", null}, calls.get("onLoginError"));

        calls.clear();
        String server = System.getProperty("livehost.server");
        System.setProperty("livehost.server", "http://127.0.0.1:1");
        try {
            model.login("13800000001", "123456");
            waitUntil(() -> calls.containsKey("onLoginError"));
        } finally {
            System.setProperty("livehost.server", server);
        }
        Object[] args = calls.get("onLoginError");
        assertEquals(-1, args[0]);
        assertNull(args[1]);
        assertTrue(args[2] instanceof VolleyError);
    }

    @Test
    public void sendVCodeAndRegisterSendEachValueUnderItsKey() {
        RegisterModelImpl model = new RegisterModelImpl(record(OnRegisterListener.class), null);
        model.sendVCode("1", "13900000009");
        waitUntil(() -> calls.containsKey("onVCodeSuccess"));
        Map<String, String> sent = server.received("user/mobile/send_vcode");
        assertEquals("13900000009", sent.get("mobile"));
        assertEquals("1", sent.get("vtype"));

        String code = server.account.vcodes.get("13900000009");
        model.register("13900000009", "新股友", "pass99", "13900000009", code, "INV7");
        waitUntil(() -> calls.containsKey("onRegisterSuccess"));
        sent = server.received("user/mobile_reg");
        assertEquals("13900000009", sent.get("username"));
        assertEquals("新股友", sent.get("nickname"));
        assertEquals("pass99", sent.get("password"));
        assertEquals("13900000009", sent.get("mobile"));
        assertEquals(code, sent.get("vcode"));
        assertEquals("INV7", sent.get("invite_code"));
    }
}
