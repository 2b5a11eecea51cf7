package com.zalvania.emoji;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StringUtil {

    private static final Pattern TAG = Pattern.compile("\\[[^\\[\\]]+\\]");

    /**
     * Shows every emoji tag of the text as its image (20sp, as the input box does); spans the text
     * already has, such as links, stay.
     */
    public static SpannableString stringToSpannableString(CharSequence text, Context context) {
        SpannableString result = new SpannableString(text);
        int size = (int) (20 * context.getResources().getDisplayMetrics().scaledDensity + 0.5f);
        Matcher matcher = TAG.matcher(text);
        while (matcher.find()) {
            Integer resId = SmileManager.getResId(matcher.group());
            if (resId != null) {
                Drawable drawable = context.getResources().getDrawable(resId);
                drawable.setBounds(0, 0, size, size);
                result.setSpan(new ImageSpan(drawable), matcher.start(), matcher.end(),
                        Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return result;
    }
}
