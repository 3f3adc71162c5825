/*
 * Sends requests through the app's own Volley queue to a server started by Harness. send queues a
 * WlbxGsonRequest whose callbacks fill either the reply or the error reference, and it waits until
 * one is set. A login test asks for a code, is refused with a wrong one and is accepted with the
 * issued one. The other tests check that a logged-in start binds push alias and tags and creates
 * the request queue, and that a stopped server ends in a Volley error.
 */
package com.evnofen.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.android.volley.VolleyError;
import com.evnofen.agent.Harness;
import com.evnofen.application.WlbxApplication;
import com.evnofen.javabean.CommonBean;
import com.evnofen.javabean.LoginBean;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Type;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
public class NetTest {
    @After
    public void stop() {
        // Stops the server after each test, so no state or port carries into the next one.
        Harness.server.stop();
    }

    /**
     * Returns the parsed reply, or null when the error callback fired, with the error left in the
     * given reference.
     */
    private static <T> T send(String method, RequestParams params, Type type, AtomicReference<VolleyError> error) {
        AtomicReference<T> reply = new AtomicReference<>();
        WlbxApplication.getInstance().getmRequestQueue().add(new WlbxGsonRequest<T>(method, params, type, new WlbxGsonResponse<T>() {
            @Override
            public void onResponse(T response) {
                reply.set(response);
            }

            @Override
            public void onErrorResponse(VolleyError e) {
                error.set(e);
            }
        }));
        // Blocks until either callback has run.
        Harness.await(() -> reply.get() != null || error.get() != null);
        return reply.get();
    }

    @Test
    public void codeThenLoginThroughTheServer() {
        Harness.startServer();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        CommonBean<JsonObject> code = send("getValidateCode", new RequestParams("mobile", "13900000001"),
                new TypeToken<CommonBean<JsonObject>>() {}.getType(), error);
        assertTrue(code.getSuccess());

        RequestParams login = new RequestParams("mobile", "13900000001");
        // Chooses whichever of "000000" and "111111" differs from the issued code, so the first
        // login is certain to fail.
        login.put("validateCode", "000000".equals(code.getObj().get("validateCode").getAsString()) ? "111111" : "000000");
        Type loginType = new TypeToken<CommonBean<LoginBean>>() {}.getType();
        CommonBean<LoginBean> wrong = send("memberLogin", login, loginType, error);
        assertFalse(wrong.getSuccess());
        assertEquals("验证码错误", wrong.getMsg());

        // The same params object is reused with the issued code put in place of the wrong one.
        login.put("validateCode", code.getObj().get("validateCode").getAsString());
        CommonBean<LoginBean> right = send("memberLogin", login, loginType, error);
        // The server's message is passed to assertTrue, so a failed login shows why.
        assertTrue(right.getMsg(), right.getSuccess());
        assertFalse(right.getObj().getAgentId().isEmpty());
    }

    @Test
    public void aLoggedInAppBindsPushWhenItStarts() {
        Harness.startServer();
        Harness.login("13800000000");
        // Alias and tags are cleared first, so the values checked below can only come from the
        // onCreate call.
        cn.jpush.android.api.JPushInterface.deleteAlias(WlbxApplication.getInstance(), 0);
        cn.jpush.android.api.JPushInterface.deleteTags(WlbxApplication.getInstance(), 0, new java.util.HashSet<>(cn.jpush.android.api.JPushInterface.getTags()));
        // Running onCreate again plays an app start while the user is logged in.
        WlbxApplication.getInstance().onCreate();
        assertEquals("13800000000", cn.jpush.android.api.JPushInterface.getAlias());
        assertEquals(java.util.Collections.singleton("01"), cn.jpush.android.api.JPushInterface.getTags());
        assertTrue(WlbxApplication.getInstance().getmRequestQueue() != null && WlbxApplication.getInstance().getImageLoader() != null);
    }

    @Test
    public void unreachableServerEndsInError() {
        // The server is started and stopped at once, so its address has nothing listening.
        Harness.startServer().stop();
        AtomicReference<VolleyError> error = new AtomicReference<>();
        Object reply = send("getValidateCode", new RequestParams("mobile", "13900000001"),
                new TypeToken<CommonBean<JsonObject>>() {}.getType(), error);
        // With the error path taken, send returns null and the error reference is set.
        assertEquals(null, reply);
        assertTrue(error.get() != null);
    }
}
