package com.zalvania.emoji;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class StringUtilTest {

    @Test
    public void emojiTagBecomesImageAndLinkStays() {
        Context context = RuntimeEnvironment.getApplication();
        String text = "[微笑]看 http://a.cn [回复]";
        SpannableString source = new SpannableString(text);
        URLSpan link = new URLSpan("http://a.cn");
        source.setSpan(link, 7, 18, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        SpannableString result = StringUtil.stringToSpannableString(source, context);

        ImageSpan[] images = result.getSpans(0, result.length(), ImageSpan.class);
        // Only the known tag is an image; "[回复]" is plain text.
        assertEquals(1, images.length);
        assertEquals(0, result.getSpanStart(images[0]));
        assertEquals(4, result.getSpanEnd(images[0]));
        URLSpan[] links = result.getSpans(0, result.length(), URLSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://a.cn", links[0].getURL());
        assertEquals(7, result.getSpanStart(links[0]));
        assertEquals(text, result.toString());
    }
}
