package com.fenbenex.xinlandelive.fragment;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.RequestUtils;

/**
 * Base class for fragments. mTag groups this fragment's network requests so they can be cancelled
 * together when it detaches.
 */
public abstract class BaseFragment extends Fragment {

    protected View mEmptyView;
    protected Button mBtnEmpty;
    protected TextView mTextEmpty;
    protected ProgressBar mProgressBarEmpty;
    protected ImageView mImgEmpty;

    /**
     * A fresh object per instance, so cancelAll(mTag) only reaches requests tagged by this
     * fragment and not those of its siblings.
     */
    protected Object mTag = new Object();

    @Override
    public void onDetach() {
        super.onDetach();
        // 取消所有未完成的请求
        RequestUtils.getInstance().cancelAll(mTag);
    }

    /**
     * The layout must contain frame_empty, empty_text and empty_img. Text and image start hidden.
     */
    public void initEmptyView(View root) {
        mEmptyView = root.findViewById(R.id.frame_empty);
        mTextEmpty = (TextView) root.findViewById(R.id.empty_text);
        mImgEmpty = (ImageView) root.findViewById(R.id.empty_img);
        mTextEmpty.setVisibility(View.GONE);
        mImgEmpty.setVisibility(View.GONE);
    }

    /**
     * This variant looks up a button and progress bar instead of the image. All three start
     * hidden.
     */
    public void initEmptyView2(View root) {
        mEmptyView = root.findViewById(R.id.frame_empty);
        mBtnEmpty = (Button) root.findViewById(R.id.empty_button);
        mTextEmpty = (TextView) root.findViewById(R.id.empty_text);
        mProgressBarEmpty = (ProgressBar) root.findViewById(R.id.empty_progressbar);
        mBtnEmpty.setVisibility(View.GONE);
        mProgressBarEmpty.setVisibility(View.GONE);
        mTextEmpty.setVisibility(View.GONE);
    }

    public void notifyDataSetChanged() {

    }

    public void setTextSizeDiff(int diff) {

    }
}
