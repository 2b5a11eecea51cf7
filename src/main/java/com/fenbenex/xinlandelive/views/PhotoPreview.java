/*
 * A FrameLayout holding one full-size PhotoView, created in code. loadImage fetches a picture into
 * it by URL, and tap listeners are passed through to it.
 */
package com.fenbenex.xinlandelive.views;

import android.content.Context;
import android.widget.FrameLayout;

import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.squareup.picasso.Picasso;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

/**
 * A full-screen picture, loaded by Picasso (tagged with the context) into a PhotoView.
 */
public class PhotoPreview extends FrameLayout {

    private PhotoView mPhotoView;

    public PhotoPreview(Context context) {
        super(context);
        mPhotoView = new PhotoView(context);
        addView(mPhotoView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void loadImage(String url) {
        // parseUrl turns a blank URL into null; the context tag groups this load with the screen's
        // other Picasso requests for pausing, resuming or cancelling.
        Picasso.with(getContext()).load(PicassoHelper.parseUrl(url)).tag(getContext()).into(mPhotoView);
    }

    public void setOnViewTapListener(PhotoViewAttacher.OnViewTapListener listener) {
        mPhotoView.setOnViewTapListener(listener);
    }
}
