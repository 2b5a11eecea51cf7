/*
 * Shows the content of one of two item kinds, chosen by the "pk_type" extra: a header with detail
 * fields and formatted content, above a paged list of content entries. onCreate reads the extras,
 * wires the header into the list and posts a first refresh; refresh asks the model for page 0 plus
 * the detail record, and loadMore asks for the page held in `page`. Results come back through the
 * listener callbacks, which fill the adapter, advance `page` and turn the refresh and load-more
 * indicators off. Touches on the header content text are mapped to an image or link span, which
 * opens a photo preview or a browser view.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.Layout;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.KitBoxContentAdapter;
import com.fenbenex.xinlandelive.bean.KitBoxContent;
import com.fenbenex.xinlandelive.bean.KitBoxDetail;
import com.fenbenex.xinlandelive.bean.OrderAnswer;
import com.fenbenex.xinlandelive.bean.PNoteDetail;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.KitBoxContentModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetKitBoxContentListener;
import com.fenbenex.xinlandelive.utils.CustomImageGetter;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.DetectHtml;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.utils.Validator;
import com.fenbenex.xinlandelive.utils.picasso.PicassoPauseScrollListener;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

/**
 * 宝箱内容页面
 */
public class KitBoxContentActivity extends BaseActivity implements OnGetKitBoxContentListener, KitBoxContentAdapter.OnImageClickListener, View.OnTouchListener {

    /**
     * Next page index for loadMore; a successful refresh sets it to 0 and then to 1 if a full page
     * came back, so the starting value of 1 is replaced before any load-more result arrives.
     */
    private int page = 1;
    private TextView mTxtContent;
    private TextView mTxtHeader;
    private TextView mTxtContentHint;
    private long kitBoxId;
    private View header;
    public static final int PAGE_SIZE = 10;
    private TextView mTxtKitBoxName;
    private TextView mTxtNickName;
    private TextView mTxtRoomName;
    private TextView mTxtStartTime;
    private TextView mTxtEndTime;
    private LoadMoreLayout mRefresh;
    private ListView mList;
    private KitBoxContentAdapter mAdapter;
    /**
     * Separate request tag for load-more calls, so a pull-to-refresh can cancel only a pending
     * load-more while the refresh requests, sent with mTag, keep running.
     */
    private Object mLoadTag = new Object();
    private KitBoxContentModelImpl model;
    /**
     * When 0, no order-answer check is made after the first load.
     */
    private long orderId;
    private ImageView mImgKitBoxCategory;
    //0宝箱  1投资笔记
    private int pkType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kit_box_content);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        Intent intent = getIntent();
        kitBoxId = intent.getLongExtra("kit_box_id", 0);
        // Any missing type falls back to the note mode, which shows the note titles and calls the
        // note endpoints.
        pkType = intent.getIntExtra("pk_type", Flag.PKType.PNOTE);
        orderId = getIntent().getLongExtra("order_id", 0);

        // Inflated without a parent because the ListView adopts it as a header below; its views
        // are looked up here, not in bindViews.
        header = getLayoutInflater().inflate(R.layout.header_kit_box_content, null);
        mTxtContent = (TextView) header.findViewById(R.id.text_content);
        mTxtContentHint = (TextView) header.findViewById(R.id.text_content_hint);
        mTxtHeader = (TextView) header.findViewById(R.id.text_header);
        if (pkType == Flag.PKType.KITBOX) {
            getSupportActionBar().setTitle(R.string.user_center_kitbox);
            mTxtHeader.setText("宝箱内容");
        } else {
            getSupportActionBar().setTitle("我的投资笔记");
            mTxtHeader.setText("笔记内容");
        }

        // mRefresh and mList are used right after setContentView, so bindViews must already have
        // assigned them by this point.
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
        mRefresh.setOnScrollListener(new PicassoPauseScrollListener(this));
        // Added before setAdapter, which older ListView versions require for header views.
        mList.addHeaderView(header);
        mList.setDivider(null);
        mAdapter = new KitBoxContentAdapter(this, pkType);
        mAdapter.setOnImageClickListener(this);
        mList.setAdapter(mAdapter);
        mEmptyView.setVisibility(View.GONE);
        model = new KitBoxContentModelImpl(this, mTag);
        // Posted so the refresh spinner is shown once the layout has been attached; setting it
        // directly in onCreate may not display it.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
                // The order check runs once, alongside the first refresh, and its result may open
                // the feedback page.
                if (orderId != 0) {
                    model.checkOrderAnswered(orderId, mTag);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops only pending load-more requests; Picasso loads are also cancelled by this
        // activity's tag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mTxtKitBoxName = (TextView) findViewById(R.id.text_box_name);
        mTxtNickName = (TextView) findViewById(R.id.text_nickname);
        mTxtRoomName = (TextView) findViewById(R.id.text_room_name);
        mTxtStartTime = (TextView) findViewById(R.id.text_start_time);
        mTxtEndTime = (TextView) findViewById(R.id.text_end_time);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mList = (ListView) findViewById(R.id.list);
        mImgKitBoxCategory = (ImageView) findViewById(R.id.img_kit_box_category);
        initEmptyView();

    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {

        @Override
        public void onRefresh() {
            // A load-more still in flight would append its page after the refresh resets the
            // adapter, so it is cancelled and its flag cleared first.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };
    // 加载更多的接口
    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    /**
     * Always fetches page 0 together with the header detail record, using mTag;
     * onGetContentSuccess tells the result apart from load-more because isRefreshing is still
     * true.
     */
    private void refresh() {
        if (pkType == Flag.PKType.KITBOX) {
            model.getContentList(kitBoxId, 0, PAGE_SIZE, mTag);
            model.getKitBoxInfo(kitBoxId);
        } else {
            model.getPNoteContentList(kitBoxId, 0, PAGE_SIZE, mTag);
            model.getPNoteInfo(kitBoxId);

        }
    }

    /**
     * Requests the page stored in `page` with mLoadTag so a refresh can cancel it; the detail
     * record is not fetched again.
     */
    private void loadMore() {
        if (pkType == Flag.PKType.KITBOX) {
            model.getContentList(kitBoxId, page, PAGE_SIZE, mLoadTag);
        } else {
            model.getPNoteContentList(kitBoxId, page, PAGE_SIZE, mLoadTag);
        }
    }

    @Override
    public void onGetContentSuccess(List<KitBoxContent> list) {
        // A refresh result replaces the list: the adapter is cleared and paging restarts at 0
        // before this page is counted.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        // A full page means more may follow; e.g. 10 entries move page from 0 to 1, while 7
        // entries, or none, turn load-more off.
        if (list != null && list.size() >= PAGE_SIZE) {
            page++;
        } else {
            mRefresh.setHasMore(false);
        }
        // An empty result also shows the no-data text on a load-more, not only on a refresh.
        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
        }
        mAdapter.addList(list);
    }

    @Override
    public void onGetContentError(Integer errorCode, String message, VolleyError error) {
        // Both indicators are stopped because the same error callback serves refresh and load-more
        // requests.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onCheckSuccess(OrderAnswer answer) {
        // Only an unanswered order opens the feedback web page, which is built from the current
        // session id and this order id.
        if (!answer.isHasAnsweredCard()) {
            Intent intent = new Intent(this, WebActivity.class);
            intent.putExtra("url", String.format("https://h5.live.example/feedback/?sessionId=%s&orderId=%s",
                    LiveApplication.getInstance().getUserInfo().getSessionid(), String.valueOf(orderId)));
            startActivity(intent);
        }
    }

    @Override
    public void onGetPNoteSuccess(PNoteDetail pNoteDetail) {
        // A null detail leaves the header fields as they were.
        if (pNoteDetail == null) {
            return;
        }
        mTxtKitBoxName.setText(pNoteDetail.getPnote_name());
        mTxtNickName.setText("导师: " + pNoteDetail.getUser_name());
        mTxtRoomName.setText("房间: " + pNoteDetail.getCast_room_num());
        mImgKitBoxCategory.setImageResource(R.drawable.icon_pnote);
        // The note mode has no content hint and no start time, so both are hidden here.
        mTxtContentHint.setVisibility(View.GONE);
        String title = pNoteDetail.getPnote_content();
        // HTML with images gets an image getter and this activity's touch handler; HTML without
        // images gets link clicks only when a URL pattern is found; plain text is shown as is.
        if (DetectHtml.isHtml(title)) {
            if (DetectHtml.hasImg(title)) {
                mTxtContent.setText(Html.fromHtml(title, new CustomImageGetter(mTxtContent, this), null));
                mTxtContent.setOnTouchListener(this);
            } else {
                mTxtContent.setText(Html.fromHtml(title));
                if (Validator.urlPatten.matcher(title).find()) {
                    mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            mTxtContent.setText(title);
        }

        mTxtStartTime.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(pNoteDetail.getPnote_server_time())) {
            // Only the text before the first space is shown, dropping any time part after it; a
            // value with no space is shown whole.
            String[] temp = pNoteDetail.getPnote_server_time().split(" ");
            String time = "服务截止时间: " + temp[0];
            mTxtEndTime.setText(time);
            // With the start time hidden, the end time is moved to the left edge with 15dp of
            // padding.
            mTxtEndTime.setGravity(Gravity.LEFT);
            mTxtEndTime.setPadding(DensityUtil.dip2px(this, 15), 0, 0, 0);
        }
    }

    @Override
    public void onGetKitBoxSuccess(KitBoxDetail detail) {
        if (detail == null) {
            return;
        }
        mTxtKitBoxName.setText(detail.getTitle());
        mTxtNickName.setText("导师: " + detail.getKit_box_export_nickname());
        mTxtRoomName.setText("房间: " + detail.getCast_room_name());
        // Unknown categories have no case, so the icon keeps its layout default.
        switch (detail.getCategory()) {
            case Flag.KitBoxCategory.ZHIBIAO:
                mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zhibiao);
                break;
            case Flag.KitBoxCategory.ZHANFA:
                mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zhanfa);
                break;
            case Flag.KitBoxCategory.CELUE:
                mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_celue);
                break;
            case Flag.KitBoxCategory.ZIXUAN:
                mImgKitBoxCategory.setImageResource(R.drawable.img_kitbox_zixuan);
                break;
        }
        Integer fileId = detail.getFile_id();
        // A null or zero file id picks the hint without an attachment notice.
        String text = fileId == null || fileId == 0 ? getResources().getString(R.string.kit_box_content_hint)
                : getResources().getString(R.string.kit_box_content_with_attachment_hint);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(0xffda2c2c);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        // Colours the first four characters of the chosen hint red.
        builder.setSpan(redSpan, 0, 4, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        mTxtContentHint.setText(builder);
        String title = detail.getContent();
        // Same content rendering rules as the note detail, applied to this record's content.
        if (DetectHtml.isHtml(title)) {
            if (DetectHtml.hasImg(title)) {
                mTxtContent.setText(Html.fromHtml(title, new CustomImageGetter(mTxtContent, this), null));
                mTxtContent.setOnTouchListener(this);
            } else {
                mTxtContent.setText(Html.fromHtml(title));
                if (Validator.urlPatten.matcher(title).find()) {
                    mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                }
            }
        } else {
            mTxtContent.setText(title);
        }

        // Each time field shows only its text before the first space and is left unchanged when
        // the value is empty.
        if (!TextUtils.isEmpty(detail.getService_starttime())) {
            String[] temp = detail.getService_starttime().split(" ");
            String time = "发布时间: " + temp[0];
            mTxtStartTime.setText(time);
        }
        if (!TextUtils.isEmpty(detail.getService_endtime())) {
            String[] temp = detail.getService_endtime().split(" ");
            String time = "截止时间: " + temp[0];
            mTxtEndTime.setText(time);
        }


    }

    @Override
    public void onGetError(Integer errorCode, String message, VolleyError error) {
        // Errors from the detail and order-check requests are only reported; the list and
        // indicators are not touched.
        ErrorUtils.onError(this, errorCode, message, error);
    }

    @Override
    public void onImageClick(String url) {
        Intent intent = new Intent(this, PhotoPreviewActivity.class);
        intent.putExtra("url", url);
        startActivity(intent);
        // Applies the photo enter and exit animations to this transition in place of the default
        // ones.
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    @Override
    public void onUrlClick(String url) {

        // A bare ACTION_VIEW intent lets the system choose the app that handles this URI.
        Intent intent = new Intent();

        Uri uri = Uri.parse(url);
        intent.setData(uri);
        intent.setAction("android.intent.action.VIEW");
        startActivity(intent);
    }


    /**
     * Maps a touch point to the span under it: returns an image span's source, or a link span's
     * URL marked with a "url " prefix, or null when neither is found.
     */
    private String getContentTouchUrl(final TextView widget, final float x, final float y) {

        Layout widgetLayout = widget.getLayout();
        CharSequence text = widgetLayout.getText();
        if (!(text instanceof Spanned)) {
            return null;
        }

        int lineCount = widgetLayout.getLineCount();
        int lineIndex;
        for (lineIndex = 0; lineIndex < lineCount; lineIndex++) {
            if (y <= widgetLayout.getLineBottom(lineIndex)) {
                break;
            }
        }
        if (lineIndex < 0 || lineIndex >= lineCount) {
            lineIndex = lineCount - 1;
        }
        int lineStart = widgetLayout.getLineStart(lineIndex);
        int lineEnd = widgetLayout.getLineEnd(lineIndex);

        // Find the first offset on the line that lies right of the touch point
        boolean found = false;
        int offset;
        // The first offset whose x position lies right of the touch marks the character that was
        // touched; a touch past the end of the line finds none and returns null.
        for (offset = lineStart; offset <= lineEnd; ++offset) {
            float offsetX = widgetLayout.getPrimaryHorizontal(offset);
            if (x < offsetX) {
                found = true;
                break;
            }
        }
        if (!found) {
            return null;
        }

        // Keeps the index within 0 to the text length before the span lookup.
        int clickIndex = Math.min(widget.length(), Math.max(0, offset));
        Spanned span = (Spanned) text;
        // Image spans are checked first, so an image wrapped in a link opens the image preview.
        ImageSpan[] imageSpans = span.getSpans(clickIndex, clickIndex, ImageSpan.class);
        if (imageSpans != null && imageSpans.length > 0) {
            return imageSpans[0].getSource();
        }
        URLSpan[] urlSpans = span.getSpans(clickIndex, clickIndex, URLSpan.class);
        if (urlSpans != null && urlSpans.length > 0) {
            // The prefix lets onTouch tell links apart from image sources, which are returned
            // without it.
            return "url " + urlSpans[0].getURL();
        }

        return null;
    }

    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // Strings that Validator.isUrl rejects are ignored.
        if (Validator.isUrl(url)) {
            onUrlClick(url);
        }
    }

    public void showImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        onImageClick(url);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Only the finger-up event is resolved, so a single tap triggers at most one action.
        int action = event.getAction();
        if (action == MotionEvent.ACTION_UP) {
            String url = getContentTouchUrl((TextView) v, event.getX(), event.getY());
            if (!TextUtils.isEmpty(url)) {
                if (url.startsWith("url ")) {
                    // Removes the four-character "url " marker added by getContentTouchUrl.
                    openUrl(url.substring(4, url.length()));
                } else {
                    showImage(url);
                }
            }
        }
        // Returning true consumes every event, so the TextView's own touch handling, such as
        // LinkMovementMethod, does not run while this listener is set.
        return true;
    }

}
