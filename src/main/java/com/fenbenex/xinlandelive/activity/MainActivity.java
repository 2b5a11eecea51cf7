/*
 * Shows one live room, chosen by the cast_room_num extra, as a collapsing header above a tabbed
 * pager. Building the options menu requests the room detail and, for a logged-in user, the sign
 * state and favorite state. The detail callback builds a three- or five-page adapter, fills the
 * header and decides which bottom-bar buttons appear. Other callbacks from LiveRoomDetailModelImpl
 * update a shared progress dialog, the favorite menu item and the support button. Text size is
 * picked on a cover overlay, saved to LiveApplication and the settings preferences, and pushed to
 * every page. Bottom-bar actions and the support button require login; otherwise they open a
 * login/register dialog.
 */
package com.fenbenex.xinlandelive.activity;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MainPagerAdapter;
import com.fenbenex.xinlandelive.bean.HasSign;
import com.fenbenex.xinlandelive.bean.LiveRoomDetail;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.fragment.LiveFragment;
import com.fenbenex.xinlandelive.model.impl.LiveRoomDetailModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetLiveRoomDetailListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.StatusBarCompat;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.picasso.BlurTransformation;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

/**
 * Listens for its own view clicks, the model's callbacks, the app bar's collapse offset and
 * LiveFragment's request for the previous id.
 */
public class MainActivity extends BaseActivity implements View.OnClickListener,
        OnGetLiveRoomDetailListener, AppBarLayout.OnOffsetChangedListener, LiveFragment.OnFragmentInitializeListener {

    private CollapsingToolbarLayout collapsingToolbarLayout;
    private AppBarLayout appBarLayout;
    private MainPagerAdapter mPagerAdapter;
    private ViewPager mPager;
    private TabLayout mTab;
    private TextView mTxtName, mTxtUV, mTxtKeyword, mTxtBrief, mTextAsk;
    private ImageView mImg, mImgHead, mImgSupport;
    /**
     * Overlay holding the text size radio group; the menu shows it, and a tap on it or a size
     * choice hides it again.
     */
    private View mCover;
    private View mBottom, mEmotion, mGift, mVote;
    private MenuItem mMenuFavorite;

    /**
     * Previous id taken from the room detail and kept for onGetPreviousId; it stays 0 unless the
     * detail reports a positive value.
     */
    private int previousId;

    /**
     * Slide state of the bottom bar, so that show and hide animate only on a real change; it
     * starts true, so the first hide animates.
     */
    private boolean isShowed = true;
    /**
     * Set only when the room detail reports is_pnote; it selects the five-page layout and the
     * input type sent to MainInputActivity.
     */
    private boolean isPnote;
    private boolean isGift;
    private boolean isReward;

    /**
     * Comes from the is_vip extra; a VIP room has no favorite menu item and never checks favorite
     * state.
     */
    private boolean isVip = false;
    /**
     * Last known favorite state; it decides whether a tap on the favorite item adds or deletes.
     */
    private boolean isCollected;
    /**
     * The page to open on, from the extra page_current (ArticleDetailActivity's "more" link).
     */
    private int pageCurrent;

    private LiveRoomDetailModelImpl model;
    private String castRoomNum, keyword, brief, nickName, liveAnnouncement, securitiesQualificationNumber;
    private String headUrl;

    private RadioGroup mRadioGroupTextSize;
    private RadioButton mRadioSmall, mRadioMiddle, mRadioLarge;

    /**
     * Status bar height on Lollipop and later, 0 otherwise; onOffsetChanged adds it to the title
     * colour threshold.
     */
    private int insetTop = 0;

    /**
     * Wait dialog for a favorite add or delete; it is null until onAddDeleteStart first runs,
     * hence the null checks before each cancel.
     */
    private AlertDialog progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setNeedTitle(false);
        setContentView(R.layout.activity_main);
        setTransparentStatusBar(Build.VERSION_CODES.LOLLIPOP);

        // On Lollipop and later the status bar is transparent, so its height is needed for the
        // collapse threshold, and the cover gets a high elevation so it sits above elevated views.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            insetTop = StatusBarCompat.getStatusBarHeight(this);
            mCover.setElevation(100);
        }

        model = new LiveRoomDetailModelImpl(this, mTag);

        // The brief stays disabled until onGetSuccess fills the fields that BriefActivity
        // receives; after a failed detail request it stays disabled.
        mTxtBrief.setEnabled(false);

        // The collapsing layout's own title is turned off; onOffsetChanged shows or hides the
        // toolbar title instead.
        collapsingToolbarLayout.setTitleEnabled(false);

        setSupportActionBar(mToolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MainActivity.this.onBackPressed();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Added here and removed in onPause, so offset updates change the toolbar only while the
        // screen is in front.
        appBarLayout.addOnOffsetChangedListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();

        // Resyncs the radio buttons with the shared size, which another screen may have changed;
        // if the checked button changes, the listener from bindViews saves the value again and
        // hides the cover.
        int size = LiveApplication.getInstance().getTextSizeDiff();
        if (size == Flag.TextSize.MIDDLE) {
            mRadioMiddle.setChecked(true);
        } else if (size > Flag.TextSize.MIDDLE) {
            mRadioLarge.setChecked(true);
        } else {
            mRadioSmall.setChecked(true);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        appBarLayout.removeOnOffsetChangedListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Drops the pager listener added in bindViews; cancelTag stops the header image loads,
        // which are tagged with this activity.
        mPager.clearOnPageChangeListeners();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int offset) {
        // Offset is 0 when expanded and grows negative while collapsing, so height plus offset is
        // the visible part. Example: height 600, minimum height 56, insetTop 24 gives a threshold
        // of 136; offset -470 leaves 130, so the title turns white, while offset -400 leaves 200
        // and it stays transparent.
        if (collapsingToolbarLayout.getHeight() + offset < 2 * ViewCompat.getMinimumHeight(collapsingToolbarLayout) + insetTop) {
            mToolbar.setTitleTextColor(0xffffffff);
        } else {
            mToolbar.setTitleTextColor(0x00000000);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);

        // For a VIP room the favorite item is removed and mMenuFavorite stays null; the calls that
        // lead to its use happen only on the non-VIP path.
        if (isVip) {
            menu.removeItem(R.id.menu_favorite);
        } else {
            mMenuFavorite = menu.findItem(R.id.menu_favorite);
        }

        // The requests start from menu creation, so the room detail is fetched each time the menu
        // is built; castRoomNum must already have been read in bindViews.
        model.getLiveRoomDetail(castRoomNum);
        if (LiveApplication.getInstance().isLogin()) {
            model.hasSign(castRoomNum);
            if (!isVip) {
                model.isLiveRoomFavorite(castRoomNum);
                // Stays disabled until onCheckSuccess reports the state, so a tap cannot add or
                // delete before the current state is known.
                mMenuFavorite.setEnabled(false);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id) {
            case R.id.menu_favorite:
                // Toggles on isCollected; the results arrive in onAddSuccess or onDeleteSuccess.
                if (LiveApplication.getInstance().isLogin()) {
                    if (isCollected) {
                        cancelCollect();
                    } else {
                        collect();
                    }
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.menu_share:
                // Share sends the tutor's nickname and head image url together with a fixed link
                // and description.
                Intent intent = new Intent(this, ShareActivity.class);
                intent.putExtra("title", nickName);
                intent.putExtra("head_url", headUrl);
                intent.putExtra("url", "http://4g.example/hb/daoshi/");
                intent.putExtra("desc", nickName + " 与股市导师成为朋友，一对一答疑解惑，学习炒股实战技巧！");
                startActivity(intent);
                overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                break;
            case R.id.menu_change_text_size:
                // Shows the text size overlay; the radio group listener handles the choice.
                mCover.setVisibility(View.VISIBLE);
                break;
        }

        return true;
    }

    @Override
    public void bindViews() {
        // Reads the room number that every request uses, the VIP flag, and the page to open (0 by
        // default).
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        isVip = getIntent().getBooleanExtra("is_vip", false);
        pageCurrent = getIntent().getIntExtra("page_current", 0);

        collapsingToolbarLayout = findViewById(R.id.collapsing_toolbar_layout);
        mToolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appbar);
        mPager = findViewById(R.id.viewpager);
        mTab = findViewById(R.id.tabs);
        mImg = findViewById(R.id.img);
        mImgHead = findViewById(R.id.img_head);
        mImgSupport = findViewById(R.id.img_support);
        mTxtName = findViewById(R.id.text_name);
        mTxtUV = findViewById(R.id.text_uv);
        mTxtKeyword = findViewById(R.id.text_keyword);
        mTxtBrief = findViewById(R.id.text_brief);
        mCover = findViewById(R.id.frame_cover);

        mRadioGroupTextSize = findViewById(R.id.radio_group_text_size);
        mRadioSmall = findViewById(R.id.radio_small);
        mRadioMiddle = findViewById(R.id.radio_middle);
        mRadioLarge = findViewById(R.id.radio_large);

        mBottom = findViewById(R.id.bottom_bar);
        mEmotion = findViewById(R.id.img_emotion);

        mTextAsk = findViewById(R.id.text_ask);
        mGift = findViewById(R.id.img_gift);
        mVote = findViewById(R.id.img_vote);

        mEmotion.setOnClickListener(this);
        mTextAsk.setOnClickListener(this);
        mGift.setOnClickListener(this);
        mVote.setOnClickListener(this);

        mTxtBrief.setOnClickListener(this);
        mCover.setOnClickListener(this);
        mImgSupport.setOnClickListener(this);

        // The initial check is set before the listener below is registered, so opening the screen
        // does not rewrite the stored size.
        int size = LiveApplication.getInstance().getTextSizeDiff();
        if (size == Flag.TextSize.MIDDLE) {
            mRadioMiddle.setChecked(true);
        } else if (size > Flag.TextSize.MIDDLE) {
            mRadioLarge.setChecked(true);
        } else {
            mRadioSmall.setChecked(true);
        }

        mRadioGroupTextSize.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The defaults apply when checkedId matches no button, such as -1 after the group
                // is cleared: the middle constant with a zoom of 0.
                int zoom = 0;
                int textSizeDiff = Flag.TextSize.MIDDLE;
                switch (checkedId) {
                    case R.id.radio_small:
                        // Sizes come from LiveApplication's array by position (small 0, middle 1,
                        // large 2), each paired with a zoom of 100, 120 or 150 that is stored
                        // alongside it.
                        textSizeDiff = LiveApplication.getInstance().getTextSizeArray().get(0);
                        zoom = 100;
                        break;
                    case R.id.radio_middle:
                        textSizeDiff = LiveApplication.getInstance().getTextSizeArray().get(1);
                        zoom = 120;
                        break;
                    case R.id.radio_large:
                        textSizeDiff = LiveApplication.getInstance().getTextSizeArray().get(2);
                        zoom = 150;
                        break;
                }
                // The size goes both to the application, for pages built later, and to the
                // settings preferences under text_size_diff_new and zoom; commit writes
                // synchronously.
                LiveApplication.getInstance().setTextSizeDiff(textSizeDiff);
                SharedPreferences.Editor editor = getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putInt("text_size_diff_new", textSizeDiff);
                editor.putInt("zoom", zoom);
                editor.commit();

                mCover.setVisibility(View.INVISIBLE);

                // Before the room detail answers there are no pages yet; the pages built later
                // read the new size from LiveApplication.
                if (mPagerAdapter == null) {
                    return;
                }
                // Every page gets the new size, but only the visible page is told to redraw here.
                for (int i = 0; i < mPagerAdapter.getCount(); i++) {
                    mPagerAdapter.getFragment(i).setTextSizeDiff(textSizeDiff);
                }

                int index = mPager.getCurrentItem();
                mPagerAdapter.getFragment(index).notifyDataSetChanged();
            }
        });

        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Pages 0 and 1 keep the bottom input bar. Page 0 of a pnote room gets the first
                // hint and every other case the second; later pages slide the bar away.
                if (position == 0 || position == 1) {
                    showBottomBar();
                    if (position == 0) {
                        if (isPnote) {
                            mTextAsk.setText(R.string.live_input_hint);
                        } else {
                            mTextAsk.setText(R.string.live_input_hint2);
                        }
                    } else {
                        mTextAsk.setText(R.string.live_input_hint2);
                    }
                } else {
                    hideBottomBar();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Reports whether the room detail marked the room as pnote; it returns false until
     * onGetSuccess sets the flag.
     */
    public boolean getPnote() {
        return isPnote;
    }

    @Override
    public void onGetSuccess(LiveRoomDetail data) {
        // A null detail falls back to the same three-page layout as onGetError and does not jump
        // to pageCurrent.
        if (data != null) {
            if (data.isIs_pnote()) {
                // A pnote room has five pages. An offscreen limit of 4 keeps all of them alive, as
                // the limit of 2 does for three pages.
                mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, 5);
                mPager.setOffscreenPageLimit(4);
                isPnote = true;

                TextView textHint = findViewById(R.id.text_risk_hint);
                textHint.setText("*风险提示: 内容仅代表个人/团队投资建议，不构成买卖依据。");
            } else {
                mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, 3);
                mPager.setOffscreenPageLimit(2);
                mTextAsk.setText(R.string.live_input_hint2);
            }
            // The adapter is set before the tabs are bound and before setCurrentItem, so
            // pageCurrent indexes the new pages; ViewPager clamps a value past the last page to
            // the last one.
            mPager.setAdapter(mPagerAdapter);
            mTab.setupWithViewPager(mPager);
            mPager.setCurrentItem(pageCurrent);

            // The gift and reward flags are kept for MainInputActivity and also reveal their
            // bottom-bar buttons.
            isGift = data.isIs_gift();
            if (data.isIs_gift()) {
                mGift.setVisibility(View.VISIBLE);
            }
            isReward = data.isIs_reward();
            if (data.isIs_reward()) {
                mVote.setVisibility(View.VISIBLE);
            }

            brief = data.getIntroduction();
            liveAnnouncement = data.getAnnouncement();
            nickName = data.getNick_name();
            headUrl = data.getHead_img();
            keyword = data.getKeyword();
            securitiesQualificationNumber = data.getSecurities_qualification_number();

            mTxtBrief.setEnabled(true);
            // The support button is hidden for a room that is not live; onHasSign and
            // onSignSuccess can also hide it.
            if (!data.is_live()) {
                mImgSupport.setVisibility(View.GONE);
            }
            mToolbar.setTitle(data.getCast_room_name() + "(" + data.getCast_room_num() + ")");
            mTxtName.setText("导师:" + nickName);
            mTxtBrief.setText("简介: " + brief);
            mTxtKeyword.setText("今日主题: " + keyword);
            // A null or zero count shows a placeholder instead of a number, so an empty room never
            // reads as zero people.
            Integer uv = data.getCurrent_people_count();
            if (uv == null || uv == 0) {
                mTxtUV.setText("人气:--");
            } else {
                mTxtUV.setText("人气:" + uv + "人");
            }

            // Both loads use the same head image: a circular crop for the avatar and a 100 by 100
            // blurred copy for the header background. tag(this) lets onDestroy cancel them.
            Picasso.with(this)
                    .load(PicassoHelper.parseUrl(data.getHead_img()))
                    .fit().centerCrop()
                    .error(R.drawable.icon_default_head_circle)
                    .placeholder(R.drawable.icon_default_head_circle)
                    .transform(new CircleTransform())
                    .tag(this)
                    .into(mImgHead);

            Picasso.with(this)
                    .load(PicassoHelper.parseUrl(data.getHead_img()))
                    .resize(100, 100).centerCrop()
                    .error(R.drawable.shape_rect_solid_c1c1c1)
                    .placeholder(R.drawable.shape_rect_solid_c1c1c1)
                    .transform(new BlurTransformation(this, 20,4))
                    .tag(this)
                    .into(mImg);

            // Hands a positive previous id straight to page 0. Any exception, such as page 0 not
            // being a LiveFragment, is ignored, and the fragment can still ask through
            // onGetPreviousId.
            try {
                Integer id = data.getPrevious_current_id();
                if (id != null && id > 0) {
                    previousId = id;
                    ((LiveFragment) mPagerAdapter.getFragment(0)).setPreviousId(previousId);
                }
            } catch (Exception e) {

            }

        } else {
            mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, 3);
            mPager.setOffscreenPageLimit(2);
            mPager.setAdapter(mPagerAdapter);
            mTab.setupWithViewPager(mPager);
            mTextAsk.setText(R.string.live_input_hint2);
        }
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        // On failure the pager still gets three pages so the screen stays usable, and then
        // ErrorUtils reports the error.
        mPagerAdapter = new MainPagerAdapter(getSupportFragmentManager(), castRoomNum, isVip, 3);
        mPager.setOffscreenPageLimit(2);
        mPager.setAdapter(mPagerAdapter);
        mTab.setupWithViewPager(mPager);
        mTextAsk.setText(R.string.live_input_hint2);

        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_brief:
                Intent intent = new Intent(this, BriefActivity.class);
                intent.putExtra("nick_name", nickName);
                intent.putExtra("brief", brief);
                intent.putExtra("keyword", keyword);
                intent.putExtra("url", headUrl);
                intent.putExtra("announcement", liveAnnouncement);
                intent.putExtra("securities_qualification_number", securitiesQualificationNumber);
                startActivity(intent);
                break;
            case R.id.text_ask:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent1 = new Intent(this, MainInputActivity.class);
                    intent1.putExtra("emotion", false);
                    intent1.putExtra("cast_room_num", castRoomNum);
                    // A pnote room sends the current page index as the input type; any other room
                    // always sends the interaction type.
                    intent1.putExtra("type", isPnote ? mPager.getCurrentItem() : Flag.MainInputType.INTERACTION);
                    intent1.putExtra("is_gift", isGift);
                    intent1.putExtra("is_reward", isReward);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            // Same as the ask case, except that the input screen opens with emotion set to true.
            case R.id.img_emotion:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent1 = new Intent(this, MainInputActivity.class);
                    intent1.putExtra("emotion", true);
                    intent1.putExtra("cast_room_num", castRoomNum);
                    intent1.putExtra("type", isPnote ? mPager.getCurrentItem() : Flag.MainInputType.INTERACTION);
                    intent1.putExtra("is_gift", isGift);
                    intent1.putExtra("is_reward", isReward);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_support:
                if (LiveApplication.getInstance().isLogin()) {
                    // The result comes back in onSignSuccess, which hides this button.
                    model.sign(castRoomNum);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_gift:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent1 = new Intent(this, GiftActivity.class);
                    intent1.putExtra("cast_room_num", castRoomNum);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            case R.id.img_vote:
                if (LiveApplication.getInstance().isLogin()) {
                    Intent intent1 = new Intent(this, VoteActivity.class);
                    intent1.putExtra("cast_room_num", castRoomNum);
                    startActivity(intent1);
                    overridePendingTransition(R.anim.umeng_socialize_fade_in, R.anim.umeng_socialize_fade_out);
                } else {
                    showLoginDialog();
                }
                break;
            // Tapping outside the size choices closes the overlay without changing the size.
            case R.id.frame_cover:
                mCover.setVisibility(View.INVISIBLE);
                break;
        }
    }

    private void collect() {
        model.addFavorite(castRoomNum);
    }

    private void cancelCollect() {
        model.deleteFavorite(castRoomNum);
    }

    @Override
    public void onCheckSuccess(boolean isFavorite) {
        isCollected = isFavorite;

        // Re-enables the item that onCreateOptionsMenu disabled and shows the title and icon for
        // the action a tap will now perform.
        mMenuFavorite.setEnabled(true);
        if (isFavorite) {
            mMenuFavorite.setTitle(R.string.cancel_favorite);
            mMenuFavorite.setIcon(R.drawable.icon_favorite);
        } else {
            mMenuFavorite.setTitle(R.string.menu_favorite);
            mMenuFavorite.setIcon(R.drawable.icon_no_favorite);
        }
    }

    @Override
    public void onAddDeleteStart() {
        // Keeps the wait dialog so the success and error callbacks can close it.
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onAddSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // State, title and icon switch to the collected form, so the next tap deletes.
        isCollected = true;
        mMenuFavorite.setTitle(R.string.cancel_favorite);
        mMenuFavorite.setIcon(R.drawable.icon_favorite);

        ToastUtils.showText(this, R.string.collect_success);
    }

    @Override
    public void onDeleteSuccess() {
        // State, title and icon switch back to the uncollected form, so the next tap adds.
        if (progress != null) {
            progress.cancel();
        }
        isCollected = false;
        mMenuFavorite.setTitle(R.string.menu_favorite);
        mMenuFavorite.setIcon(R.drawable.icon_no_favorite);

        ToastUtils.showText(this, R.string.cancel_collect_success);
    }

    @Override
    public void onSignSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, "支持成功");
        mImgSupport.setVisibility(View.GONE);
    }

    @Override
    public void onHasSign(HasSign data) {
        // A user who has already signed cannot sign again here, so the button is hidden; otherwise
        // its visibility is left as it is.
        if (data.isHas_sign()) {
            mImgSupport.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError(Integer code, String msg, VolleyError error) {
        // Shared error path for the model's requests; it closes any open wait dialog before
        // reporting.
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, msg, error);
    }

    private void showBottomBar() {
        if (!isShowed) {
            // Slides the bar from one bar height below its place back to 0 over 200 ms. For
            // example, a bar 120 px high moves from translationY 120 to 0.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottom, "translationY", mBottom.getHeight(), 0);
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            isShowed = true;
        }
    }

    private void hideBottomBar() {
        if (isShowed) {
            // Mirror of showBottomBar: moves from 0 down by the bar's height, so the bar ends just
            // out of view.
            ObjectAnimator animator = ObjectAnimator.ofFloat(mBottom, "translationY", 0, mBottom.getHeight());
            animator.setInterpolator(new AccelerateDecelerateInterpolator());
            animator.setDuration(200);
            animator.start();
            isShowed = false;
        }
    }

    private void showLoginDialog() {
        // Cancel only dismisses the dialog; login and register each open LoginRegisterActivity on
        // the matching page.
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent1 = new Intent(MainActivity.this, LoginRegisterActivity.class);
                intent1.putExtra("page", Flag.LoginRegisterPage.LOGIN);
                startActivity(intent1);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent1 = new Intent(MainActivity.this, LoginRegisterActivity.class);
                intent1.putExtra("page", Flag.LoginRegisterPage.REGISTER);
                startActivity(intent1);
            }
        });
        builder.show();
    }

    @Override
    public int onGetPreviousId() {
        return previousId;
    }
}
