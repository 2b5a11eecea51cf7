package com.fenbenex.xinlandelive;

import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v4.widget.SwipeRefreshLayout;

import com.android.volley.RequestQueue;
import com.fenbenex.xinlandelive.bean.UserInfo;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;
import com.google.gson.Gson;
import com.squareup.picasso.Picasso;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.Callable;

import apiserver.AccountApi;
import apiserver.ApiServer;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the real LiveApplication, with every request going to the API server
 * stand-in, which is back at its data file's state before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ApiServer server;

    @Before
    public void startServer() {
        server = ApiServer.shared();
        server.reset();
    }

    /**
     * Each test is a new process of the app, but static state outlives it: the request queue and
     * Picasso (whose undelivered answers would hold back the same requests of later tests) and
     * FileProvider's roots (each test has new folders) go with the test.
     */
    @After
    public void endProcess() throws ReflectiveOperationException {
        requests().stop();
        field(RequestUtils.class, "mInstance").set(null, null);
        Field picasso = field(Picasso.class, "singleton");
        Picasso images = (Picasso) picasso.get(null);
        picasso.set(null, null);
        images.shutdown();
        ((Map<?, ?>) field(FileProvider.class, "sCache").get(null)).clear();
    }

    private static Field field(Class<?> type, String name) throws ReflectiveOperationException {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    /** The app's one request queue. */
    private static RequestQueue requests() throws ReflectiveOperationException {
        return (RequestQueue) field(RequestUtils.class, "mRequestQueue").get(RequestUtils.getInstance());
    }

    /** Runs the main looper while the network answers, until the condition holds (at most 10 s). */
    protected void waitUntil(Callable<Boolean> condition) {
        try {
            for (int i = 0; i < 1000; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                if (condition.call()) {
                    return;
                }
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        fail("condition not reached in 10 s");
    }

    /** Runs the main looper until every request the app has sent is answered and handled. */
    protected void settle() {
        waitUntil(() -> {
            Set<?> current = (Set<?>) field(RequestQueue.class, "mCurrentRequests").get(requests());
            synchronized (current) {
                return current.isEmpty();
            }
        });
    }

    /** What a pull on a list does: the spinner turns and the list's refresh listener runs. */
    protected void pull(SwipeRefreshLayout refresh) {
        refresh.setRefreshing(true);
        ReflectionHelpers.<SwipeRefreshLayout.OnRefreshListener>getField(refresh, "mListener").onRefresh();
        settle();
    }

    /** Logs a user of the data file in, leaving the app as a successful login does. */
    protected UserInfo loginAs(String userName) {
        String json = AccountApi.info(server.user(userName), server.openSession(userName)).toString();
        UserInfo info = new Gson().fromJson(json, UserInfo.class);
        LiveApplication app = LiveApplication.getInstance();
        SharedPreferencesUtils.setUserinfo(app, info);
        app.setUserInfo(info);
        app.setLogin(true);
        return info;
    }
}
