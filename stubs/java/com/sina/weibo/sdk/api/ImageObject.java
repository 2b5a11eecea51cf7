// Stand-in for the Sina Weibo share SDK (old share API, com.sina.weibo.sdk), which no registry
// serves: a plain stand-in. The Weibo client is never installed, so nothing is ever sent.
package com.sina.weibo.sdk.api;

import android.graphics.Bitmap;

public class ImageObject {
    public Bitmap image;

    public void setImageObject(Bitmap bitmap) {
        image = bitmap;
    }
}
