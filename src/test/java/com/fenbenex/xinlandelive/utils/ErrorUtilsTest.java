package com.fenbenex.xinlandelive.utils;

import android.content.Context;

import com.android.volley.NoConnectionError;
import com.fenbenex.xinlandelive.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ErrorUtilsTest {

    @Test
    public void showsServerMessageOrNetworkFailure() {
        Context context = RuntimeEnvironment.getApplication();

        ErrorUtils.onError(context, 20001, "密码错误", null);
        assertEquals("密码错误", ShadowToast.getTextOfLatestToast());

        ErrorUtils.onError(context, -1, null, new NoConnectionError());
        assertEquals(context.getString(R.string.network_error), ShadowToast.getTextOfLatestToast());
    }
}
