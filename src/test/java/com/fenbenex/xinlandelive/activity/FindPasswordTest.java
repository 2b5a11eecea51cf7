/*
 * Walks the password reset through FindPasswordActivity and InputPasswordActivity with
 * ScreenTest's helpers. The test requests a code for a number, reads it from the test server's
 * account store under type "2", and enters it, then sets the new password on the next screen. It
 * also checks the mismatch toast, and the refusals for an unregistered number and for a wrong
 * code, where the stored password stays unchanged.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;

import com.fenbenex.xinlandelive.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class FindPasswordTest extends ScreenTest {

    @Test
    public void aCodeOfTypeTwoSetsANewPassword() {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        type(find, R.id.edittext_input_mobile, "13800000001");
        tap(find, R.id.text_send_vcode);
        // The code is read from the server's record for type "2" rather than from any message. The
        // wait ends once that code exists.
        waitUntil(() -> server.account.smsCode("13800000001", "2") != null);
        type(find, R.id.edittext_input_vcode, server.account.smsCode("13800000001", "2"));
        tap(find, R.id.button_next);
        Intent intent = next(find);
        assertEquals(InputPasswordActivity.class.getName(), intent.getComponent().getClassName());

        // The first screen's intent carries what the second needs. The next test builds the same
        // extras by hand: mobile and vcode.
        InputPasswordActivity input = start(InputPasswordActivity.class, intent);
        type(input, R.id.edittext_input_new_password, "new888");
        type(input, R.id.edittext_confirm_new_password, "new889");
        tap(input, R.id.button_complete);
        // The mismatch toast is asserted without waiting, so this check happens before any
        // request.
        assertEquals(input.getString(R.string.password_different), toast());

        type(input, R.id.edittext_confirm_new_password, "new888");
        tap(input, R.id.button_complete);
        waitUntil(() -> input.getString(R.string.modify_password_success).equals(toast()));
        Intent login = next(input);
        assertEquals(LoginRegisterActivity.class.getName(), login.getComponent().getClassName());
        // Success returns to LoginRegisterActivity opened on page 1, and the server now holds the
        // new password.
        assertEquals(1, login.getIntExtra("page", 0));
        assertEquals("new888", server.user("13800000001").get("password").getAsString());
    }

    @Test
    public void aWrongCodeOrAnUnknownPhoneIsRefused() {
        FindPasswordActivity find = start(FindPasswordActivity.class);
        type(find, R.id.edittext_input_mobile, "13900000009");
        tap(find, R.id.text_send_vcode);
        waitUntil(() -> "该手机号未注册".equals(toast()));

        // Starts the second screen directly with a wrong code, skipping the first.
        Intent intent = new Intent().putExtra("mobile", "13800000001").putExtra("vcode", "wrong");
        InputPasswordActivity input = start(InputPasswordActivity.class, intent);
        type(input, R.id.edittext_input_new_password, "new888");
        type(input, R.id.edittext_confirm_new_password, "new888");
        tap(input, R.id.button_complete);
        waitUntil(() -> "验证码错误".equals(toast()));
        // "123456" is the user's password in the server data, left as it was.
        assertEquals("123456", server.user("13800000001").get("password").getAsString());
    }
}
