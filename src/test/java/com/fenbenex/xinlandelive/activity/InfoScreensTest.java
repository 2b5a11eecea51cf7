/*
 * Covers three small screens with ScreenTest's helpers: the phone-permission round trip before
 * CustomerServiceActivity dials, how BriefActivity lays out the host details passed as extras, and
 * the title of CouponRuleActivity.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.fenbenex.xinlandelive.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InfoScreensTest extends ScreenTest {

    @Test
    public void customerServiceAsksToCallThenDials() {
        CustomerServiceActivity service = start(CustomerServiceActivity.class);
        tap(service, R.id.button_call);
        // The call button first asks for CALL_PHONE with request code 152 and does not dial yet.
        ShadowActivity.PermissionsRequest request = shadowOf(service).getLastRequestedPermission();
        assertEquals(152, request.requestCode);
        assertEquals(Manifest.permission.CALL_PHONE, request.requestedPermissions[0]);

        // The test grants the permission and calls onRequestPermissionsResult by hand. Only after
        // that is the ACTION_CALL intent expected, dialling the number from resources.
        shadowOf(service.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        service.onRequestPermissionsResult(152, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        Intent call = next(service);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:" + service.getString(R.string.service_phone_number), call.getData().toString());
    }

    @Test
    public void briefShowsTheHostsExtras() {
        BriefActivity brief = start(BriefActivity.class, new Intent()
                .putExtra("brief", "十年实战经验")
                .putExtra("securities_qualification_number", "S0010000000001")
                .putExtra("nick_name", "王金牛")
                .putExtra("keyword", "短线 龙头")
                .putExtra("announcement", "投资有风险")
                .putExtra("url", server.url() + "/img/head_host1.png"));
        // The qualification number and the brief share one view, number first, on two lines.
        assertEquals("S0010000000001\n十年实战经验", text(brief, R.id.text_brief));
        // The name and keyword get their prefixes, and the announcement is shown as given. The
        // image url is passed but not checked.
        assertEquals("导师: 王金牛", text(brief, R.id.text_name));
        assertEquals("今日主题: 短线 龙头", text(brief, R.id.text_keyword));
        assertEquals("投资有风险", text(brief, R.id.text_live_announcement));
        // The close image finishes the screen.
        tap(brief, R.id.img_close);
        assertTrue(brief.isFinishing());
    }

    @Test
    public void couponRulesShowTheirTitle() {
        CouponRuleActivity rules = start(CouponRuleActivity.class);
        assertEquals(rules.getString(R.string.coupon_rule), rules.getSupportActionBar().getTitle());
    }
}
