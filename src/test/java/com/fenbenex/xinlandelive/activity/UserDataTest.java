/*
 * Tests for the profile screens, with a login before each test. Each test starts UserDataActivity,
 * taps a row, and takes the Intent it started. The next screen is then started with that Intent by
 * hand, and the test types into it and waits for it to finish. At the end it checks the stored
 * user on the server stub and the copy kept on the phone.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.SharedPreferencesUtils;

import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UserDataTest extends ScreenTest {

    /**
     * This runs before each test, so every screen opens with a logged-in user.
     */
    @Before
    public void login() {
        loginAs("13800000001");
    }

    @Test
    public void nicknameChangeIsSavedOnTheServerAndOnThePhone() {
        UserDataActivity data = start(UserDataActivity.class);
        assertEquals("13800000001", text(data, R.id.text_username));
        assertEquals("股友小明", text(data, R.id.text_nickname));
        assertEquals("13800000001", text(data, R.id.text_bind_mobile));
        tap(data, R.id.relative_modify_nickname);
        Intent intent = next(data);
        assertEquals("股友小明", intent.getStringExtra("nick_name"));

        ModifyNicknameActivity modify = start(ModifyNicknameActivity.class, intent);
        // Blank input leaves the complete button disabled.
        type(modify, R.id.edittext_modify_nickname, "  ");
        assertFalse(modify.findViewById(R.id.button_complete).isEnabled());
        type(modify, R.id.edittext_modify_nickname, "老股民");
        tap(modify, R.id.button_complete);
        waitUntil(modify::isFinishing);
        assertEquals("老股民", server.user("13800000001").get("nick_name_db").getAsString());
        // The nickname is checked on the server and in the saved user info, and a newly started
        // profile screen then shows it.
        assertEquals("老股民", SharedPreferencesUtils.getUserInfo(modify).getNick_name_db());

        data = start(UserDataActivity.class);
        assertEquals("老股民", text(data, R.id.text_nickname));
    }

    @Test
    public void passwordChangeNeedsTheOldPasswordAndTwoEqualNewOnes() {
        UserDataActivity data = start(UserDataActivity.class);
        tap(data, R.id.text_modify_password);
        ModifyPasswordActivity modify = start(ModifyPasswordActivity.class, next(data));
        type(modify, R.id.edittext_input_origin_password, "000000");
        type(modify, R.id.edittext_input_new_password, "abc123");
        type(modify, R.id.edittext_confirm_new_password, "abc124");
        tap(modify, R.id.button_complete);
        // This toast is checked without waiting, so the mismatch is rejected on the phone before
        // any request is made.
        assertEquals(modify.getString(R.string.password_different), toast());

        type(modify, R.id.edittext_confirm_new_password, "abc123");
        tap(modify, R.id.button_complete);
        // The new passwords now match, so the request goes out, and the server refuses the old
        // one; the screen stays open.
        waitUntil(() -> "原密码错误".equals(toast()));
        assertFalse(modify.isFinishing());

        type(modify, R.id.edittext_input_origin_password, "123456");
        tap(modify, R.id.button_complete);
        waitUntil(modify::isFinishing);
        assertEquals(modify.getString(R.string.modify_password_success), toast());
        assertEquals("abc123", server.user("13800000001").get("password").getAsString());
    }

    @Test
    public void aBoundPhoneIsChangedWithACodeSentToTheNewOne() {
        // PayActivity.ret is a static field shared between tests, so it is set to 0 first; the
        // final assert then shows that this bind flow changed it to 1.
        PayActivity.ret = 0;
        UserDataActivity data = start(UserDataActivity.class);
        tap(data, R.id.relative_bind_mobile);
        MobileNumberActivity number = start(MobileNumberActivity.class, next(data));
        assertEquals("13800000001", text(number, R.id.text_bind_mobile));
        tap(number, R.id.button_change_mobile);

        BindMobileActivity bind = start(BindMobileActivity.class, next(number));
        type(bind, R.id.edittext_input_mobile, "13900000005");
        tap(bind, R.id.text_send_vcode);
        // Changing an already bound phone asks for a code of type "3". The first binding in the
        // next test uses type "1".
        waitUntil(() -> server.account.smsCode("13900000005", "3") != null);
        type(bind, R.id.edittext_input_vcode, server.account.smsCode("13900000005", "3"));
        tap(bind, R.id.button_complete);
        waitUntil(bind::isFinishing);
        assertEquals("13900000005", server.user("13800000001").get("phone").getAsString());
        // The phone number kept on the phone is masked, while the server stores it in full.
        assertEquals("139****0005", LiveApplication.getInstance().getUserInfo().getPhone());
        assertEquals(1, PayActivity.ret);
    }

    @Test
    public void anUnboundUserBindsWithACodeOfTypeOne() {
        // Marking the phone unverified makes the profile show not_bind, and the tap then opens
        // BindMobileActivity directly instead of MobileNumberActivity.
        LiveApplication.getInstance().getUserInfo().setIs_phone_verified(false);
        UserDataActivity data = start(UserDataActivity.class);
        assertEquals(data.getString(R.string.not_bind), text(data, R.id.text_bind_mobile));
        tap(data, R.id.relative_bind_mobile);
        BindMobileActivity bind = start(BindMobileActivity.class, next(data));
        type(bind, R.id.edittext_input_mobile, "13800000002");
        tap(bind, R.id.text_send_vcode);
        waitUntil(() -> "该手机号已被使用".equals(toast()));
        // After the server refuses a number that is already in use, the send button stays enabled
        // so another number can be tried.
        assertTrue(bind.findViewById(R.id.text_send_vcode).isEnabled());

        type(bind, R.id.edittext_input_mobile, "13900000005");
        tap(bind, R.id.text_send_vcode);
        waitUntil(() -> server.account.smsCode("13900000005", "1") != null);
        type(bind, R.id.edittext_input_vcode, server.account.smsCode("13900000005", "1"));
        tap(bind, R.id.button_complete);
        waitUntil(bind::isFinishing);
        assertEquals("13900000005", server.user("13800000001").get("phone").getAsString());
    }
}
