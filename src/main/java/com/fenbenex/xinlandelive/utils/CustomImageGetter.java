package com.fenbenex.xinlandelive.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * Supplies the images of Html.fromHtml: an empty drawable at once, filled by Picasso (tagged with
 * the context) and scaled to the TextView's width when the picture arrives.
 */
public class CustomImageGetter implements Html.ImageGetter {

    private TextView mTextView;
    private Context mContext;

    public CustomImageGetter(TextView textView, Context context) {
        mTextView = textView;
        mContext = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        UrlDrawable drawable = new UrlDrawable();
        Picasso.with(mContext).load(PicassoHelper.parseUrl(source)).tag(mContext).into(drawable);
        return drawable;
    }

    /**
     * Picasso keeps targets weakly; the span holding this drawable keeps it alive.
     */
    private class UrlDrawable extends BitmapDrawable implements Target {
        private Drawable mDrawable;

        UrlDrawable() {
            super(mContext.getResources(), (Bitmap) null);
        }

        @Override
        public void draw(Canvas canvas) {
            if (mDrawable != null) {
                mDrawable.draw(canvas);
            }
        }

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
            int width = mTextView.getWidth() - mTextView.getPaddingLeft() - mTextView.getPaddingRight();
            if (width <= 0) {
                width = bitmap.getWidth();
            }
            int height = bitmap.getHeight() * width / bitmap.getWidth();
            mDrawable = new BitmapDrawable(mContext.getResources(), bitmap);
            mDrawable.setBounds(0, 0, width, height);
            setBounds(0, 0, width, height);
            // Setting the text again lays it out with the new image size.
            mTextView.setText(mTextView.getText());
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }
    }
}
