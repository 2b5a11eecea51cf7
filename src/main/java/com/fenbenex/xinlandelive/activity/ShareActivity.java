/*
 * Presents share targets for a page described by four intent extras (head_url, url, title, desc)
 * and hands the share to the WeChat, Weibo or QQ SDK. onCreate reads the extras and creates one
 * client per SDK, and bindViews wires the cover and the four buttons to onClick. Each share button
 * first checks that the matching app is installed, and shows a toast otherwise. WeChat and Weibo
 * shares first load head_url as a small bitmap through Picasso, and the matching Target builds and
 * sends the request once the bitmap arrives. QQ takes the image URL directly and reports back
 * through onActivityResult and qqShareListener.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WebpageObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.utils.Utility;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.DeviceConfig;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import net.sourceforge.simcpux.Util;

/**
 * Description: 第三方分享界面<br>
 */
public class ShareActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Tapping mFrame closes the screen without sharing anything.
     */
    private View mFrame;
    private View mWeixinCircle, mWeixinFriend, mWeibo, mQQ;

    /**
     * SDK clients created in onCreate and used both by the install checks and by the senders;
     * mTencent is released in onDestroy.
     */
    private IWeiboShareAPI sinaAPI;
    private IWXAPI wxAPI;
    private Tencent mTencent;

    private String headUrl;//头像URL
    /**
     * Share text and target link taken from the intent; each is null when the caller left out that
     * extra.
     */
    private String title, desc;
    private String url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_share);
        headUrl = getIntent().getStringExtra("head_url");
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");
        desc = getIntent().getStringExtra("desc");
        // The Weibo and WeChat clients are bound to this activity, while the QQ client uses the
        // application context.
        sinaAPI = WeiboShareSDK.createWeiboAPI(this, "YOUR_SINA_APP_KEY");
        wxAPI = WXAPIFactory.createWXAPI(this, "YOUR_WEIXIN_APP_ID");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Frees the QQ client and cancels thumbnail loads tagged with this activity, so no Target
        // sends a share after the screen is gone.
        mTencent.releaseResource();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mFrame = findViewById(R.id.frame_cover);
        mWeixinCircle = findViewById(R.id.linear_weixin_circle);
        mWeixinFriend = findViewById(R.id.linear_weixin_friend);
        mWeibo = findViewById(R.id.linear_weibo);
        mQQ = findViewById(R.id.linear_qq);

        mFrame.setOnClickListener(this);
        mWeixinCircle.setOnClickListener(this);
        mWeixinFriend.setOnClickListener(this);
        mWeibo.setOnClickListener(this);
        mQQ.setOnClickListener(this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The back key and every share outcome leave through here, so those exits all use the same
        // fade animation.
        overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The cover closes the screen directly with finish instead of onBackPressed, but
            // applies the same fade.
            case R.id.frame_cover:
                finish();
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;
            case R.id.linear_weixin_circle:
                if (isWeixinInstalled())
                    share2WeChatCircle();
                else
                    ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
                break;
            case R.id.linear_weixin_friend:
                if (isWeixinInstalled())
                    share2WeChatFriend();
                else
                    ToastUtils.showText(getApplicationContext(), R.string.install_weixin);
                break;
            case R.id.linear_weibo:
                if (isSinaWeiboInstalled())
                    share2Sina();
                else
                    ToastUtils.showText(getApplicationContext(), R.string.install_sina_weibo);
                break;
            case R.id.linear_qq:
                if (isQQInstalled(this))
                    share2QQ();
                else
                    ToastUtils.showText(getApplicationContext(), R.string.install_qq);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // QQ分享的请求码
        if (requestCode == 10103)
            Tencent.onActivityResultData(requestCode, resultCode, data, qqShareListener);

    }

    /**
     * @param params 分享QQ、QQ空间时使用的
     */
    private void doShareToQQ(Bundle params) {
        // The outcome of this call does not come back here but later through onActivityResult.
        mTencent.shareToQQ(ShareActivity.this, params, qqShareListener);
    }

    /**
     * Each QQ outcome shows its own toast and then closes the screen through onBackPressed.
     */
    IUiListener qqShareListener = new IUiListener() {
        @Override
        public void onCancel() {
            ToastUtils.showText(ShareActivity.this, R.string.errcode_cancel);
            onBackPressed();
        }

        @Override
        public void onComplete(Object response) {
            ToastUtils.showText(ShareActivity.this, R.string.errcode_success);
            onBackPressed();
        }

        @Override
        public void onError(UiError e) {
            ToastUtils.showText(ShareActivity.this, R.string.errcode_deny);
            onBackPressed();
        }
    };

    private void share2WeChatCircle() {

        // Only starts the thumbnail load, resized to 120x120 and center-cropped; the share itself
        // is sent from mTargetCircle.onBitmapLoaded. The tag lets onDestroy cancel the load.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120).centerCrop().tag(this).into(mTargetCircle);
    }

    private void share2WeChatFriend() {
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(120, 120).centerCrop().tag(this).into(mTargetFriend);
    }

    private void share2Sina() {
        // Weibo gets a smaller 90x90 thumbnail than the WeChat shares.
        Picasso.with(this).load(PicassoHelper.parseUrl(headUrl)).resize(90, 90).centerCrop().tag(this).into(mTargetSina);
    }

    private void share2QQ() {
        // QQ receives the image as a URL rather than a bitmap, so no Picasso load is needed and
        // headUrl is passed as given, without PicassoHelper.parseUrl.
        Bundle params = new Bundle();
        params.putString("title", title);
        params.putString("targetUrl", url);
        params.putString("summary", desc);
        params.putString("imageUrl", headUrl);
        doShareToQQ(params);
    }

    /**
     * Makes a request id from the current time in milliseconds: buildTransaction("webpage") gives
     * "webpage" followed by the millisecond digits, and a null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Picasso keeps only a weak reference to a Target, so the three targets are held in fields to
     * stay reachable until their load finishes.
     */
    private Target mTargetCircle = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            msg.title = desc;
            msg.description = desc;
            //传递bitmap转换成的byte[]
            msg.thumbData = Util.bmpToByteArray(bitmap, false);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            // Timeline scene, as opposed to the chat scene used by mTargetFriend.
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
            // sendReq hands the request to WeChat, and the screen closes at once without waiting
            // for WeChat's answer.
            wxAPI.sendReq(req);
            onBackPressed();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    };
    //聊天界面target
    private Target mTargetFriend = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            WXWebpageObject webpage = new WXWebpageObject();
            webpage.webpageUrl = url;
            WXMediaMessage msg = new WXMediaMessage(webpage);
            // Chat shares carry title as the card title and desc as its description.
            msg.title = title;
            msg.description = desc;
            //传递bitmap转换成的byte[]
            msg.thumbData = Util.bmpToByteArray(bitmap, false);
            SendMessageToWX.Req req = new SendMessageToWX.Req();
            req.transaction = buildTransaction("webpage");
            req.message = msg;
            //表示发送到聊天界面
            req.scene = SendMessageToWX.Req.WXSceneSession;
            wxAPI.sendReq(req);
            onBackPressed();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    };
    //新浪分享target
    private Target mTargetSina = new Target() {
        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            // The Weibo message combines three parts: desc as text, the bitmap as an image, and a
            // web card pointing at url.
            WeiboMultiMessage message = new WeiboMultiMessage();
            TextObject textObject = new TextObject();
            textObject.text = desc;
            message.textObject = textObject;
            ImageObject imageObject = new ImageObject();
            imageObject.setImageObject(bitmap);
            message.imageObject = imageObject;
            WebpageObject webpageObject = new WebpageObject();
            // identify gets a new GUID for each share.
            webpageObject.identify = Utility.generateGUID();
            webpageObject.title = "";
            webpageObject.description = "";
            // The same bitmap serves both as the attached image and as the web card's thumbnail.
            webpageObject.setThumbImage(bitmap);
            webpageObject.actionUrl = url;
            webpageObject.defaultText = "";
            message.mediaObject = webpageObject;

            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // Unlike the WeChat requests, this transaction id is the millisecond timestamp alone,
            // with no type prefix.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = message;
            sinaAPI.sendRequest(ShareActivity.this, request);
            onBackPressed();
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {

        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {

        }

    };

    private boolean isQQInstalled(Context context) {
        // QQ is detected by looking up its package name on the device, while WeChat and Weibo use
        // their SDK's own check.
        return DeviceConfig.isAppInstalled(context, "com.tencent.mobileqq");
    }

    private boolean isWeixinInstalled() {
        return wxAPI.isWXAppInstalled();
    }

    private boolean isSinaWeiboInstalled() {
        return sinaAPI.isWeiboAppInstalled();
    }

}
