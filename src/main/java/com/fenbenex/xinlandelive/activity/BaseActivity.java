/*
 * Common base for the app's activities. It registers each instance with LiveApplication for its
 * lifetime, reports resume and pause to Baidu statistics, and cancels this instance's tagged
 * requests on destroy. Its setContentView(int) binds views through the subclass's bindViews.
 * Unless setNeedTitle(false) was called first, it then wires the toolbar with an up arrow that
 * acts as Back.
 */
package com.fenbenex.xinlandelive.activity;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.utils.RequestUtils;

public abstract class BaseActivity extends AppCompatActivity {

	protected Toolbar mToolbar;

	protected View mEmptyView;
	protected Button mBtnEmpty;
	protected TextView mTextEmpty;
	protected ProgressBar mProgressBarEmpty;

	/**
	 * One tag object per activity, passed to models so that cancelAll in onDestroy only cancels
	 * this screen's requests.
	 */
	protected Object mTag = new Object();

	private boolean isNeedTitle = true;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		LiveApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

		StatService.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();

		StatService.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		LiveApplication.getInstance().removeActivity(this);

		RequestUtils.getInstance().cancelAll(mTag);
	}

	@Override
	public void setContentView(int layoutResId) {
		super.setContentView(layoutResId);

		// Subclasses can use their views as soon as setContentView returns; only the layout-ID
		// overload does this.
		bindViews();

		if (isNeedTitle) {
			bindToolbar();
		}
	}

	public boolean isNeedTitle() {
		return isNeedTitle;
	}

	public void setNeedTitle(boolean isNeedTitle) {
		this.isNeedTitle = isNeedTitle;
	}

	public abstract void bindViews();

	/**
	 * A layout without R.id.toolbar leaves the support action bar null, and the resulting
	 * NullPointerException is rethrown with an explanatory message.
	 */
	public void bindToolbar(){
		try {
			mToolbar = (Toolbar) findViewById(R.id.toolbar);
			setSupportActionBar(mToolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					BaseActivity.this.onBackPressed();
				}
			});
		}catch (NullPointerException e){
			throw new NullPointerException("Not include ActionBar Layout Exception Or Call " +
					"super.bindToolbar() Exception,You must include ActionBar Layout" +
					" Or Not Call super.bindToolbar()");
		}
	}

	/**
	 * The layout must contain frame_empty, empty_button, empty_text and empty_progressbar, or
	 * setVisibility throws; all three indicators start hidden.
	 */
	public void initEmptyView(){
		mEmptyView = findViewById(R.id.frame_empty);
		mBtnEmpty = (Button) findViewById(R.id.empty_button);
		mTextEmpty = (TextView) findViewById(R.id.empty_text);
		mProgressBarEmpty = (ProgressBar) findViewById(R.id.empty_progressbar);

		mBtnEmpty.setVisibility(View.GONE);
		mProgressBarEmpty.setVisibility(View.GONE);
		mTextEmpty.setVisibility(View.GONE);
	}

	/**
	 * 沉浸状态栏（半透明状态栏）
	 * @param sdk 系统版本不低于该值时才生效
	 */
	public void setTransparentStatusBar(int sdk) {
		if (Build.VERSION.SDK_INT >= sdk) {
			Window window = getWindow();
			WindowManager.LayoutParams layoutParams = window.getAttributes();
			// The attributes are only written when the translucent flag is not already set, and
			// the OR keeps the existing flags.
			if ((layoutParams.flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
				layoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | layoutParams.flags);
				window.setAttributes(layoutParams);
			}
		}
	}
}
