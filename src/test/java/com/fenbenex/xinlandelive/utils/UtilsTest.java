package com.fenbenex.xinlandelive.utils;

import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class UtilsTest {

    @Test
    public void diffFromTodayIsZeroTodayMinusOneYesterday() throws Exception {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar day = Calendar.getInstance();
        assertEquals(0, DateUtils.getDiffFromToday(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -1);
        day.set(Calendar.HOUR_OF_DAY, 23);
        assertEquals(-1, DateUtils.getDiffFromToday(format.format(day.getTime())));
        day.add(Calendar.DAY_OF_MONTH, -40);
        assertEquals(-41, DateUtils.getDiffFromToday(format.format(day.getTime())));
    }

    @Test
    public void linkPlainTextAndHtml() {
        String link = "http://m.example.com/news?id=8";
        String plain = "今天大盘上涨 3%";
        String html = "<p>详见<a href=\"http://m.example.com/news?id=8\">这里</a>&nbsp;<img src=\"a.png\"></p>";
        assertTrue(Validator.isUrl(link));
        assertFalse(Validator.isUrl(plain));
        assertFalse(Validator.isUrl(html));
        assertTrue(Validator.urlPatten.matcher(html).find());
        assertFalse(Validator.urlPatten.matcher(plain).find());
        assertFalse(DetectHtml.isHtml(link));
        assertFalse(DetectHtml.isHtml(plain));
        assertTrue(DetectHtml.isHtml(html));
        assertTrue(DetectHtml.hasImg(html));
        assertFalse(DetectHtml.hasImg(plain));
        assertTrue(Validator.isNumber("8008"));
        assertFalse(Validator.isNumber(plain));
    }
}
