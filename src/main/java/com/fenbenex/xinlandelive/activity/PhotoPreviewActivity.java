/*
 * Shows one image full screen on a black background, loaded from the url extra into a PhotoPreview
 * view built in code. A tap on the photo, a click on the view or Back all close the screen with
 * the same photo animation. onDestroy cancels pending Picasso loads tagged with this activity.
 */
package com.fenbenex.xinlandelive.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.views.PhotoPreview;

import uk.co.senab.photoview.PhotoViewAttacher;

public class PhotoPreviewActivity extends BaseActivity
        implements PhotoViewAttacher.OnViewTapListener,View.OnClickListener{
    private String url;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        url = getIntent().getStringExtra("url");
        // The view is created here rather than inflated, so bindViews has nothing to look up.
        PhotoPreview photoPreview = new PhotoPreview(this);
        photoPreview.loadImage(url);
        photoPreview.setOnViewTapListener(this);
        photoPreview.setOnClickListener(this);
        photoPreview.setBackgroundColor(Color.BLACK);
        setContentView(photoPreview);
    }

    @Override
    public void bindViews() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onViewTap(View view, float x, float y) {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    /**
     * Overridden so that Back leaves with the same animation as a tap.
     */
    @Override
    public void onBackPressed() {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }

    @Override
    public void onClick(View v) {
        finish();
        overridePendingTransition(R.anim.photo_in, R.anim.photo_out);
    }
}
