/*
 * Shows one article: its header, its HTML body in a WebView and the cast room's kit boxes below
 * it, and lets the user like, share, reward and open kit boxes. onCreate reads the article and
 * room ids, then asks ArticleDetailModelImpl for the article, first requesting the phone-state
 * permission when a guest user lacks it. The model reports back through the listener methods here.
 * A successful article load fills the page and then requests the kit box list. Liking and kit box
 * checks use the same progress field: the start callback shows the dialog, and the success or
 * error callback closes it.
 */
package com.fenbenex.xinlandelive.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AlertDialog;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.Blog;
import com.fenbenex.xinlandelive.bean.KitBoxListBean;
import com.fenbenex.xinlandelive.bean.PNotePermission;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.ArticleDetailModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetArticleDetailListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.views.TextSizeDialog;

import java.util.List;

public class ArticleDetailActivity extends BaseActivity implements OnGetArticleDetailListener, View.OnClickListener {
    private TextView mTxtTitle, mTxtRoomName, mTxtTime, mTxtGoodCount, mTxtReadCount, mTxtMore;
    private ImageView mImgHead, mImgGood, mImgReturnHome, mImgShare, mImgZoom, mImgReward;
    private Button mBtnEnter;
    private WebView mWeb;
    private LinearLayout mLinearKitBoxContainer, mLinearSetGood;
    private ScrollView mRoot;
    private FrameLayout mFrameEmpty;
    /**
     * Stays 0 when no id was supplied, and 0 is then sent to the model as the article id.
     */
    private int blogId;
    private AlertDialog progress;
    /**
     * Room number from the link or the extra; used for the kit box list, the share link and the
     * room, reward and more screens.
     */
    private String castRoomNum;
    /**
     * Copied from the loaded article and used later by the share and reward screens.
     */
    private String name, headUrl, blogTitle;
    /**
     * HTML prefix wrapped around the article body: it fixes text at 1rem (16px) so only the
     * WebView text zoom changes size, breaks long words and scales images to the full width.
     */
    private String head = "<!DOCTYPE html>\n" +
            "<html>\n" +
            "<head>\n" +
            "    <meta charset=\"UTF-8\">\n" +
            "    <meta name=\"viewport\"\n" +
            "          content=\"width=device-width, user-scalable=no, initial-scale=1.0, maximum-scale=1.0, minimum-scale=1.0\">\n" +
            "    <title>Title</title>\n" +
            "    <style>\n" +
            "        html {\n" +
            "            font-size: 16px;\n" +
            "        }\n" +
            "        html, body, p, h1, h2, h3, h4, h5, h6 {\n" +
            "            margin: 0;\n" +
            "            padding: 0;\n" +
            "        }\n" +
            "        body, p, span, div {\n" +
            "            font-size: 1rem !important;\n" +
            "        }\n" +
            "        p {\n" +
            "            margin: .8rem 0;\n" +
            "            line-height: 2rem;\n" +
            "            word-break: break-all;\n" +
            "        }\n" +
            "        pre {\n" +
            "            margin: .8rem 0;\n" +
            "            line-height: 2rem;\n" +
            "            white-space: normal;\n" +
            "        }\n" +
            "        img {\n" +
            "            width: 100%;\n" +
            "            max-width: 100%;\n" +
            "        }\n" +
            "        .container {\n" +
            "            padding: .8rem;\n" +
            "        }\n" +
            "    </style>\n" +
            "</head>\n" +
            "<body>\n" +
            "<div class=\"container\">";
    /**
     * Closes the container div, body and html tags that head opens.
     */
    private String foot = "</div>\n" +
            "</body>\n" +
            "</html>";
    private ArticleDetailModelImpl model;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_article_detail);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle(" ");

        // Links opened from outside carry castroomnum and blogid as query parameters. In-app
        // launches use extras. blogId is 0 when the extra is absent or the link's blogid is
        // missing or not a number; such an article is missing and the empty page shows.
        if (Intent.ACTION_VIEW.equals(getIntent().getAction())) {
            Uri uri = getIntent().getData();
            if (uri != null) {
                castRoomNum = uri.getQueryParameter("castroomnum");
                try {
                    blogId = Integer.parseInt(uri.getQueryParameter("blogid"));
                } catch (NumberFormatException e) {
                    blogId = 0;
                }
            }
        } else {
            castRoomNum = getIntent().getStringExtra("cast_room_num");
            blogId = getIntent().getIntExtra("blog_id", 0);
        }
        // mWeb is already used here, so bindViews must have assigned it by this point. Page script
        // reaches resize through the name "news"; the zoom dialog's handler calls news.resize.
        mWeb.addJavascriptInterface(this, "news");
        mWeb.removeJavascriptInterface("searchBoxJavaBridge_");
        mWeb.removeJavascriptInterface("accessibility");
        mWeb.removeJavascriptInterface("accessibilityTraversal");

        mWeb.getSettings().setJavaScriptEnabled(true);
        mWeb.getSettings().setUseWideViewPort(true);
        mWeb.getSettings().setLoadWithOverviewMode(true);
        mWeb.getSettings().setSavePassword(false);


        // Text zoom is a percentage with 120 as the default. onRestart reads the same key again,
        // so a value changed while this screen was stopped is applied when the user returns.
        int zoom = getSharedPreferences("settings", MODE_PRIVATE).getInt("zoom", 120);
        mWeb.getSettings().setTextZoom(zoom);

        model = new ArticleDetailModelImpl(this, mTag);

        // A guest user on Android 6.0 or later without READ_PHONE_STATE gets the permission
        // request first, and the load is postponed to onRequestPermissionsResult. Every other case
        // loads the article straight away.
        if (!LiveApplication.getInstance().isLogin()) {
            //未登录状态下
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                    //申请READ_PHONE_STATE权限
                    requestPermissions(new String[]{Manifest.permission.READ_PHONE_STATE},
                            Code.Request.REQUEST_ARTICLE_DETAIL_PERMISSION);
                    // Returns so the article is not requested twice; the permission callback loads
                    // it.
                    return;
                } else {
                    model.getArticleDetail(blogId);
                }
            } else {
                model.getArticleDetail(blogId);
            }
        } else {
            model.getArticleDetail(blogId);
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        int zoom = getSharedPreferences("settings", MODE_PRIVATE).getInt("zoom", 120);
        mWeb.getSettings().setTextZoom(zoom);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels the head image load tagged with this activity in onGetArticleDetailSuccess, so
        // it cannot be delivered after destroy.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case Code.Request.REQUEST_ARTICLE_DETAIL_PERMISSION:
                // Loads the article whether the permission was granted or denied; the request only
                // delays the load.
                model.getArticleDetail(blogId);
                break;

            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
        }
    }

    @Override
    public void bindViews() {
        mTxtTitle = (TextView) findViewById(R.id.text_title);
        mTxtRoomName = (TextView) findViewById(R.id.text_room_name);
        mTxtTime = (TextView) findViewById(R.id.text_time);
        mTxtGoodCount = (TextView) findViewById(R.id.text_good_count);
        mTxtReadCount = (TextView) findViewById(R.id.text_read_count);
        mTxtMore = (TextView) findViewById(R.id.text_more);

        mImgHead = (ImageView) findViewById(R.id.img_head);
        mImgGood = (ImageView) findViewById(R.id.img_good);

        mBtnEnter = (Button) findViewById(R.id.button_enter);
        mWeb = (WebView) findViewById(R.id.web);
        mLinearKitBoxContainer = (LinearLayout) findViewById(R.id.linear_kit_box_container);
        mLinearSetGood = (LinearLayout) findViewById(R.id.linear_set_good);
        mFrameEmpty = (FrameLayout) findViewById(R.id.frame_empty);
        mRoot = (ScrollView) findViewById(R.id.root);
        mImgReturnHome = (ImageView) findViewById(R.id.img_return_home);
        mImgZoom = (ImageView) findViewById(R.id.img_zoom);
        mImgShare = (ImageView) findViewById(R.id.img_share);
        mImgReward = (ImageView) findViewById(R.id.img_reward);

        mBtnEnter.setOnClickListener(this);
        mImgZoom.setOnClickListener(this);
        mImgShare.setOnClickListener(this);
        mImgReward.setOnClickListener(this);
        mLinearSetGood.setOnClickListener(this);
        mTxtMore.setOnClickListener(this);

        // Share needs name, headUrl and blogTitle, which only exist after a successful article
        // load; onGetArticleDetailSuccess turns it back on.
        mImgShare.setEnabled(false);
    }

    @Override
    public void onGetListSuccess(List<KitBoxListBean> list) {

        for (final KitBoxListBean item : list) {

            View view = LayoutInflater.from(this).inflate(R.layout.item_article_kit_box, null);
            TextView txtName = (TextView) view.findViewById(R.id.text_name);
            TextView txtTime = (TextView) view.findViewById(R.id.text_time);
            TextView txtPrice = (TextView) view.findViewById(R.id.text_price);
            TextView txtPriceOld = (TextView) view.findViewById(R.id.text_old_price);
            TextView txtBuy = (TextView) view.findViewById(R.id.text_buy);
            ImageView img = (ImageView) view.findViewById(R.id.img);
            View content = view.findViewById(R.id.content);

            txtName.setText(item.getTitle());
            // Keeps only the text before the first space of each time, which is the date part of a
            // date-time string; a value with no space is shown whole.
            String[] starts = item.getService_starttime().split(" ");
            String[] ends = item.getService_endtime().split(" ");
            txtTime.setText("服务时间: " + starts[0] + "至" + ends[0]);
            switch (item.getCategory()) {
                case Flag.KitBoxCategory.ZHIBIAO:
                    img.setImageResource(R.drawable.img_kitbox_zhibiao);
                    break;

                case Flag.KitBoxCategory.ZHANFA:
                    img.setImageResource(R.drawable.img_kitbox_zhanfa);
                    break;

                case Flag.KitBoxCategory.CELUE:
                    img.setImageResource(R.drawable.img_kitbox_celue);
                    break;

                case Flag.KitBoxCategory.ZIXUAN:
                    img.setImageResource(R.drawable.img_kitbox_zixuan);
                    break;

                default:
                    break;
            }

            // A missing market category or SALE_WITH_ORIGIN_PRICE shows the origin price alone.
            // INVISIBLE hides the old-price view but keeps its space, so rows line up. Other
            // categories show the active price next to the struck-through origin price with a 元
            // suffix.
            if (item.getMarket_category() == null || item.getMarket_category() == Flag.KitBox.SALE_WITH_ORIGIN_PRICE) {
                txtPrice.setText(item.getOrigin_price().toString());
                txtPriceOld.setVisibility(View.INVISIBLE);
            } else {
                txtPrice.setText(item.getActive_price().toString());
                txtPriceOld.setText(item.getOrigin_price() + "元");
                txtPriceOld.setPaintFlags(Paint.ANTI_ALIAS_FLAG | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            // One listener serves both the buy text and the whole row. A logged-in user gets a
            // permission check whose result arrives in onCheckSuccess; a guest gets the login
            // dialog.
            View.OnClickListener listener = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (LiveApplication.getInstance().isLogin()) {
                        model.checkKitbox(item.getKit_box_id(), mTag);
                    } else {
                        showLoginDialog();
                    }
                }
            };
            txtBuy.setOnClickListener(listener);
            content.setOnClickListener(listener);

            mLinearKitBoxContainer.setVisibility(View.VISIBLE);
            // Rows are only appended and never cleared, so a second successful list call would add
            // the boxes again.
            mLinearKitBoxContainer.addView(view);
        }
    }

    @Override
    public void onError(Integer type, String msg, VolleyError error) {
        ErrorUtils.onError(this, type, msg, error);
    }

    @Override
    public void onSetGoodStart() {
        // Shown without the option to cancel; onSetGoodSuccess or onSetGoodError closes it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSetGoodSuccess(String action) {
        if (progress != null) {
            progress.cancel();
        }
        // The new count comes from the number currently displayed, not from the server. For
        // example, "5" with action "Incr" becomes 6 and the icon turns to set; any other action
        // gives 4 and the unset icon.
        int count = Integer.parseInt(mTxtGoodCount.getText().toString());
        if ("Incr".equalsIgnoreCase(action)) {
            mImgGood.setImageResource(R.drawable.icon_set_good);
            ++count;
            mTxtGoodCount.setText(String.valueOf(count));
        } else {
            mImgGood.setImageResource(R.drawable.icon_unset_good);
            --count;
            mTxtGoodCount.setText(String.valueOf(count));
        }
    }

    @Override
    public void onSetGoodError(Integer type, String msg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, type, msg, error);
    }

    @Override
    public void onGetArticleDetailSuccess(Blog blog) {
        // A missing article or a status of 3 or 4 shows the empty page in place of the scroll
        // view. Its return button opens EntryActivity, and the method stops before any article
        // fields are read.
        if (blog == null || blog.getBlog_status() == 3 || blog.getBlog_status() == 4) {
            mFrameEmpty.setVisibility(View.VISIBLE);
            mRoot.setVisibility(View.GONE);

            mImgReturnHome.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ArticleDetailActivity.this, EntryActivity.class);
                    startActivity(intent);
                }
            });
            return;
        }

        mFrameEmpty.setVisibility(View.GONE);
        mRoot.setVisibility(View.VISIBLE);

        mImgShare.setEnabled(true);

        name = blog.getNick_name();
        headUrl = blog.getHead_img();
        blogTitle = blog.getBlog_title();

        mTxtTitle.setText(blogTitle);
        mTxtRoomName.setText(blog.getCast_room_name());
        mTxtTime.setText(blog.getBlog_ut());
        mTxtReadCount.setText("阅读" + blog.getBlog_count());
        // Written as plain digits because onSetGoodSuccess parses this text back into an int.
        mTxtGoodCount.setText(blog.getBlog_good() + "");

        if (blog.isIs_good()) {
            mImgGood.setImageResource(R.drawable.icon_set_good);
        } else {
            mImgGood.setImageResource(R.drawable.icon_unset_good);
        }

        Picasso.with(this).load(PicassoHelper.parseUrl(blog.getHead_img())).fit().centerCrop()
                .error(R.drawable.icon_default_head_circle).placeholder(R.drawable.icon_default_head_circle)
                .tag(this).into(mImgHead);
        // A null base URL loads the wrapped HTML with no origin, so relative links in the body
        // have nothing to resolve against.
        mWeb.loadDataWithBaseURL(null, head + blog.getBlog_content() + foot, "text/html", "utf-8", null);
        // The room's kit boxes are listed below the article.
        model.getKitBoxList(castRoomNum);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_enter:
                Intent intent = new Intent(ArticleDetailActivity.this, MainActivity.class);
                intent.putExtra("cast_room_num", castRoomNum);
                startActivity(intent);
                break;

            case R.id.img_zoom:
                // Each change sets the text zoom and then asks the page for its height so the
                // WebView can be resized to fit the new text size.
                TextSizeDialog dialog = new TextSizeDialog(this) {
                    @Override
                    public void onTextZoomChanged(int textZoom) {
                        mWeb.getSettings().setTextZoom(textZoom);
                        mWeb.loadUrl("javascript:news.resize((document.documentElement.offsetHeight) * window.devicePixelRatio)");
                    }
                };
                dialog.show();
                // Read after show(), because the dialog window's attributes are then set. The
                // dialog is pinned to the bottom and sized to the full screen width in pixels.
                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams params = dialogWindow.getAttributes();
                dialogWindow.setGravity(Gravity.BOTTOM);
                params.width = DensityUtil.getWidthInPx(this);
                dialogWindow.setAttributes(params);
                break;

            case R.id.img_share:
                Intent shareIntent = new Intent(this, ShareActivity.class);
                shareIntent.putExtra("title", name);
                shareIntent.putExtra("head_url", headUrl);
                // The link is built from the room number and the article id. %s also formats the
                // int blogId, so an id of 0 appears as "0".
                shareIntent.putExtra("url", String.format("http://share.example/pub/blogshare/%s/blog/%s", castRoomNum, blogId));
                shareIntent.putExtra("desc", blogTitle);
                startActivity(shareIntent);
                // Fade animations replace the default transition into the share screen.
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;

            case R.id.img_reward:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent rewardIntent = new Intent(this, RewardActivity.class);
                    rewardIntent.putExtra("cast_room_num", castRoomNum);
                    rewardIntent.putExtra("head_url", headUrl);
                    rewardIntent.putExtra("name", name);
                    startActivity(rewardIntent);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.linear_set_good:
                if (LiveApplication.getInstance().isLogin()) {
                    // The model decides whether to add or remove the like and reports which one in
                    // onSetGoodSuccess's action.
                    model.setGood(blogId);
                } else {
                    showLoginDialog();
                }
                break;

            case R.id.text_more:
                Intent moreIntent = new Intent(this, MainActivity.class);
                moreIntent.putExtra("cast_room_num", castRoomNum);
                // Opens the room screen on its kit box page, while the enter button opens the
                // room's default page.
                moreIntent.putExtra("page_current", Flag.Page.KITBOX);
                startActivity(moreIntent);
                break;

            default:
                break;
        }
    }

    /**
     * Called from page script as news.resize with a height in device pixels, i.e. CSS height times
     * devicePixelRatio. For example, 800 × 2.5 gives 2000. Bridge calls arrive off the main
     * thread, so the layout change is posted to the UI thread.
     */
    @JavascriptInterface
    public void resize(final float height) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Fixing the WebView at full screen width and the reported height lets the outer
                // ScrollView scroll the whole article instead of the WebView scrolling inside it.
                mWeb.setLayoutParams(new LinearLayout.LayoutParams(
                        ArticleDetailActivity.this.getResources().getDisplayMetrics().widthPixels, (int) (height)));
            }
        });
    }

    /**
     * Shown to guests who try a login-only action. Cancel only dismisses; login and register both
     * open LoginRegisterActivity on the matching page.
     */
    private void showLoginDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ArticleDetailActivity.this, LoginRegisterActivity.class);
                intent.putExtra("page", Flag.LoginRegisterPage.LOGIN);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(ArticleDetailActivity.this, LoginRegisterActivity.class);
                intent.putExtra("page", Flag.LoginRegisterPage.REGISTER);
                startActivity(intent);
            }
        });
        builder.show();
    }

    @Override
    public void onCheckStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onCheckSuccess(PNotePermission permission, Long kitBoxId) {
        if (progress != null) {
            progress.cancel();
        }
        if (permission.isKitBox()) {
            Intent countIntent = new Intent(this, KitBoxContentActivity.class);
            countIntent.putExtra("kit_box_id", kitBoxId);
            countIntent.putExtra("pk_type", 0);
            startActivity(countIntent);
        } else {
            if (permission.isHas_permission()) {//已经开通, 检查是否签约
                if (permission.isConfirm_contract()) {
                    Intent countIntent = new Intent(this, KitBoxContentActivity.class);
                    countIntent.putExtra("kit_box_id", kitBoxId);
                    countIntent.putExtra("pk_type", 1);
                    countIntent.putExtra("order_id", permission.getOrder_id());
                    startActivity(countIntent);
                }
            } else {//未开通, 跳转到购买页面
                Intent buyIntent = new Intent(this, KitBoxDetailActivity.class);
                buyIntent.putExtra("kit_box_id", kitBoxId);
                startActivity(buyIntent);
            }
        }
    }

    @Override
    public void onCheckError(Integer type, String msg, VolleyError error) {
        // Closes the same progress dialog that onCheckStart opened, before the shared error
        // handling shows the failure.
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, type, msg, error);
    }
}
