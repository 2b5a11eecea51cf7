/*
 * Shows a presenter profile screen built only from intent extras: the brief text, the
 * announcement, the name and today's topic. The brief is prefixed with a securities qualification
 * number when one is given. The same image URL is loaded twice, as a circular head picture and as
 * a small blurred background. Both image loads are tagged with the activity so that onDestroy can
 * cancel them. The close view finishes the activity.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.StatusBarCompat;
import com.fenbenex.xinlandelive.utils.picasso.BlurTransformation;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

public class BriefActivity extends BaseActivity {

    private TextView mTxtBrief;
    private TextView mTxtName;
    private TextView mTxtKeyword;
    private TextView mTxtLiveAnnouncement;
    private ImageView mImg;
    private ImageView mImgHead;
    private View mClose;

    private String brief;
    private String nickName;
    private String keyword;
    private String url;
    private String announcement;
    private String securitiesQualificationNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_brief);
        StatusBarCompat.translucentStatusBar(this);
        Intent intent = getIntent();
        brief = intent.getStringExtra("brief");
        announcement = intent.getStringExtra("announcement");
        nickName = intent.getStringExtra("nick_name");
        keyword = intent.getStringExtra("keyword");
        url = intent.getStringExtra("url");
        securitiesQualificationNumber = intent.getStringExtra("securities_qualification_number");

        // When the number is null or empty, only the brief is shown. Otherwise the two are joined
        // on separate lines: "A1" and "hello" give "A1\nhello".
        if (TextUtils.isEmpty(securitiesQualificationNumber)) {
            mTxtBrief.setText(brief);
        }else {
            mTxtBrief.setText(securitiesQualificationNumber + "\n" + brief);
        }
        mTxtLiveAnnouncement.setText(announcement);
        // String concatenation turns a missing extra into the text "null" after the prefix.
        mTxtName.setText("导师: " + nickName);
        mTxtKeyword.setText("今日主题: " + keyword);
        // Head picture: fit() scales the image to the ImageView's size, centerCrop fills it, and
        // CircleTransform crops it round. The circular default icon shows while loading and on
        // error.
        Picasso.with(this).load(PicassoHelper.parseUrl(url)).fit().centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform()).tag(this).into(mImgHead);
        // Background: the image is decoded at 100x100, center-cropped and blurred. A grey
        // rectangle shows while loading and on error.
        Picasso.with(this).load(PicassoHelper.parseUrl(url)).resize(100, 100).centerCrop()
                .error(R.drawable.shape_rect_solid_c1c1c1)
                .placeholder(R.drawable.shape_rect_solid_c1c1c1)
                .transform(new BlurTransformation(this, 20, 4)).tag(this).into(mImg);
        mClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending request tagged with this activity, which covers both loads above,
        // so none completes into the views of a destroyed screen.
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mTxtBrief = (TextView) findViewById(R.id.text_brief);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtKeyword = (TextView) findViewById(R.id.text_keyword);
        mTxtLiveAnnouncement = (TextView) findViewById(R.id.text_live_announcement);
        mImg = (ImageView) findViewById(R.id.img);
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mClose = findViewById(R.id.img_close);
    }
}
