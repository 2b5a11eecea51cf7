/*
 * Shows one note's details. It loads the note by id through the model and fills in the name, the
 * HTML summary, the prices and the remaining stock. The model calls back onGetPNoteSuccess, which
 * either starts a one-second countdown to the start time and returns early, or starts a countdown
 * to the end time and sets the buy button from the note's status. The start countdown loads the
 * note again when it runs out, which closes that loop. A tap on the summary is matched to an image
 * span or a link span and opens a photo preview or a viewer. The buy button passes the id, price,
 * name and service end text to the purchase screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.KitBoxDetail;
import com.fenbenex.xinlandelive.bean.PNoteDetail;
import com.fenbenex.xinlandelive.model.impl.KitBoxDetailModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxInfoListener;
import com.fenbenex.xinlandelive.utils.CustomImageGetter;
import com.fenbenex.xinlandelive.utils.DateUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.Validator;

import java.util.Date;

public class KitBoxDetailActivity extends BaseActivity implements OnGetKitBoxInfoListener, View.OnTouchListener {

    private TextView mTxtName;
    private TextView mTxtPrice;
    private TextView mTxtDetail;
    private TextView mTxtCountDown;
    private TextView mTxtBuy;
    private TextView mTxtOriginPrice;
    private TextView mTxtRemainCount;
    private View mTopContent;
    private View mActiveAdditional;

    /**
     * Text sent to the purchase screen as kit_box_time; it stays empty until a note has loaded.
     */
    private String mStrTime = "";

    /**
     * End and start times in epoch milliseconds, taken from the note's aetime and astime; the two
     * countdown methods read them.
     */
    private Long endTime;
    private Long asDateNum;
    private Long kitBoxId;
    /**
     * Price from the last loaded note, passed to the purchase screen; it is null until a note
     * loads.
     */
    private Integer actualPrice;
    private KitBoxDetailModelImpl<OnGetKitBoxInfoListener> model;
    private Handler mHandler = new Handler();
    /**
     * Refreshes the end countdown once a second by posting itself again. When getCountDown returns
     * null it stops posting, so the last shown text stays on screen.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            String countDown = getCountDown();
            if (TextUtils.isEmpty(countDown)) {
                return;
            }

            mTxtCountDown.setText(countDown);
            mHandler.postDelayed(runnable, 1000);
        }
    };

    /**
     * Same one-second loop as runnable, counting down to the start time and prefixing the text
     * with a start label. At the start time it loads the note again, which then starts the end
     * countdown and applies the status.
     */
    private Runnable runnable2 = new Runnable() {
        @Override
        public void run() {
            String countDown2 = getCountDown2();
            if (TextUtils.isEmpty(countDown2)) {
                model.getPNoteInfo(kitBoxId);
                return;
            }

            mTxtCountDown.setText("距离活动开始: " + countDown2);
            mHandler.postDelayed(runnable2, 1000);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_box_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("投资笔记");
        // If the extra is missing, the id is 0 and that id is requested anyway.
        kitBoxId = getIntent().getLongExtra("kit_box_id",0l);
        boolean isPnote = getIntent().getBooleanExtra("is_pnote", false);
        if(isPnote){
            TextView txtRiskHint = (TextView) findViewById(R.id.text_risk_hint);
            txtRiskHint.setText("*风险提示: 内容仅代表个人/团队投资建议，不构成买卖依据。");
        }
        // Buying stays disabled until onGetPNoteSuccess reads the note's status.
        mTxtBuy.setEnabled(false);
        model = new KitBoxDetailModelImpl<>(this, mTag);
        model.getPNoteInfo(kitBoxId);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes both countdown runnables so they stop posting to a destroyed activity.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels Picasso requests tagged with this activity.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtPrice = (TextView) findViewById(R.id.text_price);
        mTxtOriginPrice = (TextView) findViewById(R.id.text_origin_price);
        mTxtRemainCount = (TextView) findViewById(R.id.text_remain_count);

        mTxtDetail = (TextView) findViewById(R.id.text_detail);
        mTxtCountDown = (TextView) findViewById(R.id.text_count_down);
        mTxtBuy = (TextView) findViewById(R.id.text_buy);

        mTopContent = findViewById(R.id.top_content);
        mActiveAdditional = findViewById(R.id.linear_active_additional);
        // Opens the purchase screen and finishes this one, so going back does not return to this
        // detail page.
        mTxtBuy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(KitBoxDetailActivity.this,KitBoxPurchaseActivity.class);
                intent.putExtra("price",actualPrice);
                intent.putExtra("kit_box_id",kitBoxId);
                intent.putExtra("kit_box_name", mTxtName.getText().toString());
                intent.putExtra("kit_box_time", mStrTime);
                startActivity(intent);
                finish();
            }
        });
    }


    @Override
    public void onGetKitBoxSuccess(KitBoxDetail result) {
    }

    @Override
    public void onGetPNoteSuccess(PNoteDetail result) {
        if (result == null) {
            return;
        }
        mTxtName.setText(result.getPnote_name());
        String contentStr = result.getPnote_summary();
        // Image tags in the summary are loaded through CustomImageGetter into mTxtDetail. The
        // touch listener below turns taps on those images and on links into actions.
        mTxtDetail.setText(Html.fromHtml(contentStr, new CustomImageGetter(mTxtDetail, this), null));
        mTxtDetail.setOnTouchListener(this);
        // Keeps only the text before the first space of the server time, shown after a label.
        mStrTime = "服务截止时间: "+result.getPnote_server_time().split(" ")[0];
        String productType = result.getPnote_type();
        actualPrice = result.getPnote_price();
        // Any type other than NORMAL is shown as a promotion with a struck-through original price
        // and a remaining-stock line.
        if (!"NORMAL".equals(productType)) {
            mTxtPrice.setText(result.getPnote_price() + "元");
            mTxtOriginPrice.setText("原价: " + result.getPnote_oprice() + "元");
            mTxtOriginPrice.setPaintFlags(Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
            Integer limit = result.getPnote_limit();
            // A null or non-positive limit hides the remaining-stock line instead of showing a
            // count of zero.
            if (limit == null || limit <= 0) {
                mTxtRemainCount.setVisibility(View.GONE);
            } else {
                mTxtRemainCount.setText("本活动剩余:" + limit + "份");
            }
        } else {
            mTxtPrice.setText(result.getPnote_price() + "元");
            // NORMAL notes hide the extra promotion panel and clear any drawables around the
            // price.
            mActiveAdditional.setVisibility(View.GONE);
            mTxtPrice.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        String astime = result.getPnote_astime();
        if (!TextUtils.isEmpty(astime)) {
            try {
                Date startDate = DateUtils.conver2Date(astime);
                asDateNum = DateUtils.date2Long(startDate);
                // Before the start time, only the start countdown runs, buying stays disabled and
                // the early return skips the end countdown and the status check until runnable2
                // loads the note again at the start time.
                if (System.currentTimeMillis() < asDateNum) {
                    mHandler.post(runnable2);
                    mTxtBuy.setEnabled(false);
                    mTxtBuy.setBackgroundColor(0xFFCCCCCC);
                    mTxtCountDown.setTextSize(12);
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        String timeStr = result.getPnote_aetime();
        if (!TextUtils.isEmpty(timeStr)) {
            try {
                Date endDate = DateUtils.conver2Date(timeStr);
                endTime = DateUtils.date2Long(endDate);
                // The end countdown is posted only while the end time is still ahead. An end time
                // already past leaves the countdown text unchanged.
                if (System.currentTimeMillis() < endTime) {
                    mHandler.post(runnable);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // Only the status UP enables buying; any other status, including null, disables it and
        // greys out the button.
        if (!"UP".equals(result.getPnote_status())) {
            mTxtBuy.setEnabled(false);
            mTxtBuy.setBackgroundColor(0xFFCCCCCC);
        } else {
            mTxtBuy.setEnabled(true);
            mTxtBuy.setBackgroundColor(getResources().getColor(R.color.color_e54545));
        }
    }

    @Override
    public void onGetError(Integer errorCode, String message, VolleyError error) {
        ErrorUtils.onError(this, errorCode, message, error);
    }

    private void setColor(int color) {
        StatusBarUtil.setColor(this, color, 0);
        mToolbar.setBackgroundColor(color);
        mTopContent.setBackgroundColor(color);

    }

    /**
     * Splits the remaining milliseconds into days, hours, minutes and seconds, dropping any
     * leftover under a second. For example, 90061000 ms gives 1 day, then the remainder 3661000
     * gives 1 hour, then 61000 gives 1 minute and 1000 gives 1 second. It returns null at or past
     * the end, which stops the runnable.
     */
    public String getCountDown() {
        long count = endTime - System.currentTimeMillis();
        if (count <= 0) {
            return null;
        }
        int day = (int) (count / (1000 * 60 * 60 * 24));
        int hour = (int) (count % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) (count % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (count % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000);

        return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
    }


    /**
     * Same breakdown as getCountDown but measured to the start time. A null result tells runnable2
     * that the start time has been reached.
     */
    public String getCountDown2() {
        long count = asDateNum - System.currentTimeMillis();
        if (count <= 0) {
            return null;
        }
        int day = (int) (count / (1000 * 60 * 60 * 24));
        int hour = (int) (count % (1000 * 60 * 60 * 24) / (1000 * 60 * 60));
        int minute = (int) (count % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) / (1000 * 60));
        int second = (int) (count % (1000 * 60 * 60 * 24) % (1000 * 60 * 60) % (1000 * 60) / 1000);

        return day + "天" + hour + "小时" + minute + "分钟" + second + "秒";
    }

    /**
     * Acts only on finger-up. Link spans come back with a url prefix so that links can be told
     * apart from image sources. Returning true marks every touch on the summary as handled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextView widget = (TextView) v;
            String url = getContentTouchUrl(widget, event.getX(), event.getY());
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            if (url.startsWith("url ")) {
                url = url.substring(4, url.length());
                openUrl(url);
            } else {
                showImage(url);
            }
        }

        return true;
    }


    /**
     * Maps a touch point to the span under it. First it finds the first line whose bottom is at or
     * below y, and a touch below all lines falls back to the last line. Then it finds the first
     * offset in that line whose horizontal position is greater than x.
     */
    private String getContentTouchUrl(TextView widget, float x, float y) {
        Layout layout = widget.getLayout();
        CharSequence text = layout.getText();
        if (text instanceof Spanned == false) {
            return null;
        }
        int lineCount = layout.getLineCount(), under;
        for (under = 0; under < lineCount; under++) {
            if (y <= layout.getLineBottom(under)) {
                break;
            }
        }

        if (under < 0 || under >= lineCount) {
            under = lineCount - 1;
        }

        boolean find = false;
        for (int off = layout.getLineStart(under), end = layout.getLineEnd(under); off <= end; off++) {
            if (x < layout.getPrimaryHorizontal(off)) {
                find = true;
                under = off;
                break;
            }
        }

        // A touch to the right of the last character on the line matches no offset and gives no
        // span.
        if (find == false) {
            return null;
        }
        int off = under;
        // Clamps the offset to the text bounds before looking up spans.
        off = Math.min(widget.length(), Math.max(0, off));
        Spanned buffer = (Spanned) text;
        // Images win over links when both cover the offset; the image's source string is returned
        // as it is.
        ImageSpan[] imgSpan = buffer.getSpans(off, off, ImageSpan.class);
        if (imgSpan != null && imgSpan.length > 0) {
            ImageSpan image = imgSpan[0];
            return image.getSource();
        }

        URLSpan[] urlSpan = buffer.getSpans(off, off, URLSpan.class);
        if (urlSpan != null && urlSpan.length > 0) {
            URLSpan us = urlSpan[0];
            return "url " + us.getURL();
        }

        return null;
    }

    /**
     * 打开链接
     *
     * @param url
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        // Text that Validator does not accept as a URL is ignored without any message.
        if (Validator.isUrl(url)) {
            onUrlClick(url);
        }
    }

    /**
     * 显示图片
     *
     * @param url
     */
    public void showImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onImageClick(url);
    }

    /**
     * 图片点击事件处理
     */
    public void onImageClick(String url) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // Uses the photo animations for the move into the preview.
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    /**
     * 链接点击事件处理
     *
     * @param url
     */
    public void onUrlClick(String url) {
        // ACTION_VIEW with the URL as data lets the system choose the app that opens the link.
        Intent intent = new Intent();
        intent.setData(Uri.parse(url));
        intent.setAction(Intent.ACTION_VIEW);
        startActivity(intent);
    }
}
