/*
 * Shows the user's own tab. One of two layouts appears, depending on LiveApplication's login
 * state, and when logged in it fills in the avatar, nickname and a message red dot. onResume
 * redraws through init() and then calls getAccount(), which asks InviteCodeModelImpl for account
 * and invite-code data. That request goes out at most once per resume, and only while the tab is
 * visible and the user is logged in; isGet and isVisible are the shared gates, set by onPause and
 * by the pager's visibility hint. Clicks either open a screen at once or, for real-name and risk
 * checks, query the model first, and its listener callbacks then pick the screen. An RxBus
 * subscription keeps the red dot in step with later message counts.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.CustomerServiceActivity;
import com.fenbenex.xinlandelive.activity.FavoriteActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MyCoinActivity;
import com.fenbenex.xinlandelive.activity.MyKitBoxActivity;
import com.fenbenex.xinlandelive.activity.MyMsgActivity;
import com.fenbenex.xinlandelive.activity.MyNoteActivity;
import com.fenbenex.xinlandelive.activity.MyPnoteActivity;
import com.fenbenex.xinlandelive.activity.RealNameCheckActivity;
import com.fenbenex.xinlandelive.activity.RealNameCheckSuccessActivity;
import com.fenbenex.xinlandelive.activity.RiskResultActivity;
import com.fenbenex.xinlandelive.activity.SettingsActivity;
import com.fenbenex.xinlandelive.activity.UserDataActivity;
import com.fenbenex.xinlandelive.activity.WebActivity;
import com.fenbenex.xinlandelive.bean.InviteCode;
import com.fenbenex.xinlandelive.bean.LocalMsgCount;
import com.fenbenex.xinlandelive.bean.RealNameCheck;
import com.fenbenex.xinlandelive.bean.RiskCheck;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.model.impl.InviteCodeModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetInviteCodeListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.RxBus;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

import rx.Subscription;
import rx.functions.Action1;

/**
 * Acts both as the click handler for every tappable row and as the listener the model reports to,
 * so network results arrive in the callbacks at the end of the class.
 */
public class MyFragment extends BaseFragment implements View.OnClickListener,
        OnGetInviteCodeListener {

    /**
     * One-shot gate for getAccount(). It starts true, is cleared when a fetch is sent and is set
     * again in onPause. For example, resume sends a fetch; if the tab then becomes visible again
     * before any pause, no second fetch is sent.
     */
    private boolean isGet = true;
    /**
     * Mirrors the pager's visibility hint. getAccount() fetches only while this is true, so a tab
     * resumed off-screen waits for onVisible.
     */
    private boolean isVisible = false;

    private Button mBtnRegister;
    private Button mBtnLogin;
    private ImageView mImgHead;
    private TextView mTxtUsername;
    private TextView mTxtKitBox;
    private TextView mTxtPnote;
    private TextView mTxtCoin;
    private TextView mTxtNote;
    private LinearLayout mLinearMsg;
    private LinearLayout mLinearInviteGift;
    private TextView mTxtFavorite;
    private TextView mTxtSettings;
    private TextView mTxtCustomService;
    private TextView mTxtInviteCode;
    /**
     * Created in onViewCreated with this fragment as listener and mTag as request tag. It is null
     * before then, which onVisible checks.
     */
    private InviteCodeModelImpl model;
    private View login;
    private View unLogin;
    private View redDotMsg;

    /**
     * Kept so the RxBus subscription can be released in onDetach, or replaced when the view is
     * made again.
     */
    private Subscription mSubscription;

    private TextView mTxtRealName;
    private TextView mTxtRisk;

    public static MyFragment newInstance() {
        return new MyFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mBtnRegister = (Button) view.findViewById(R.id.button_register);
        mBtnLogin = (Button) view.findViewById(R.id.button_login);
        mImgHead = (ImageView) view.findViewById(R.id.img_head);
        mTxtUsername = (TextView) view.findViewById(R.id.text_username);
        mTxtKitBox = (TextView) view.findViewById(R.id.text_kit_box);
        mTxtPnote = (TextView) view.findViewById(R.id.text_pnote);
        mTxtCoin = (TextView) view.findViewById(R.id.text_coin);
        mTxtNote = (TextView) view.findViewById(R.id.text_note);
        mLinearMsg = (LinearLayout) view.findViewById(R.id.linear_message);
        mLinearInviteGift = (LinearLayout) view.findViewById(R.id.linear_invite_gift);
        mTxtFavorite = (TextView) view.findViewById(R.id.text_favorite);
        mTxtSettings = (TextView) view.findViewById(R.id.text_settings);
        mTxtCustomService = (TextView) view.findViewById(R.id.text_customer_service);
        mTxtInviteCode = (TextView) view.findViewById(R.id.text_invite_code);
        mTxtRealName = (TextView) view.findViewById(R.id.text_real_name);
        mTxtRisk = (TextView) view.findViewById(R.id.text_risk);

        login = view.findViewById(R.id.layout_login);
        unLogin = view.findViewById(R.id.layout_unlogin);
        redDotMsg = view.findViewById(R.id.red_dot_message);

        mBtnRegister.setOnClickListener(this);
        mBtnLogin.setOnClickListener(this);
        mImgHead.setOnClickListener(this);
        mTxtUsername.setOnClickListener(this);
        mTxtKitBox.setOnClickListener(this);
        mTxtPnote.setOnClickListener(this);
        mTxtCoin.setOnClickListener(this);
        mTxtNote.setOnClickListener(this);
        mLinearMsg.setOnClickListener(this);
        mTxtFavorite.setOnClickListener(this);
        mTxtSettings.setOnClickListener(this);
        mTxtCustomService.setOnClickListener(this);
        mLinearInviteGift.setOnClickListener(this);
        mTxtRealName.setOnClickListener(this);
        mTxtRisk.setOnClickListener(this);

        // Built here, before the first onResume, so init(), getAccount() and the click handlers
        // all find a model.
        model = new InviteCodeModelImpl(this, mTag);

        // The red dot follows message counts posted on RxBus after init(). When logged out it is
        // always hidden, whatever the count. This subscription is released in onDetach(), or here
        // when the view is made again.
        if (mSubscription != null) {
            mSubscription.unsubscribe();
        }
        mSubscription = RxBus.getInstance().toObservable(LocalMsgCount.class).subscribe(new Action1<LocalMsgCount>() {
            @Override
            public void call(LocalMsgCount count) {
                if (LiveApplication.getInstance().isLogin()) {
                    if (count.getCount() > 0) {
                        redDotMsg.setVisibility(View.VISIBLE);
                    } else {
                        redDotMsg.setVisibility(View.GONE);
                    }
                } else {
                    redDotMsg.setVisibility(View.GONE);
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();

        // init() runs first so the layout matches the current login state, for example after
        // coming back from the login screen, before getAccount() decides whether to fetch.
        init();
        getAccount();
    }

    @Override
    public void onPause() {
        super.onPause();

        // Re-arms the one-shot fetch so the next onResume or onVisible loads account data again.
        isGet = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Stops message-count updates, which touch redDotMsg, once the fragment leaves its
        // activity.
        if (mSubscription != null && !mSubscription.isUnsubscribed()) {
            mSubscription.unsubscribe();
        }
    }

    /**
     * Fragment在ViewPager中会使用
     *
     * @param isVisibleToUser 是否可见
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    /**
     * 可见时加载账户信息
     */
    protected void onVisible() {
        isVisible = true;

        // The pager can mark the tab visible before its view exists; onResume fetches it then.
        if (model != null) {
            getAccount();
        }
    }

    protected void onInvisible() {
        isVisible = false;
    }

    private void getAccount() {
        // All three conditions must hold. For example, logged in and visible but already fetched
        // since the last pause means nothing is sent, and a logged-out user never triggers a
        // request.
        if (isGet && isVisible && LiveApplication.getInstance().isLogin()) {
            isGet = false;
            // Results come back asynchronously through onGetAccountSuccess, onGetInviteCode or
            // onGetAccountError.
            model.getAccount();
            model.getInviteCode();
        }
    }

    /**
     * Switches between the logged-in and logged-out layouts and fills the logged-in one from the
     * user info cached in LiveApplication. It sends no request itself.
     */
    private void init() {
        if (LiveApplication.getInstance().isLogin()) {
            login.setVisibility(View.VISIBLE);
            unLogin.setVisibility(View.GONE);

            String header = LiveApplication.getInstance().getUserInfo().getHeader_img();
            // The avatar is cropped to the view and drawn as a circle, with the grey shape shown
            // while loading and on failure. Tagging with the activity groups this Picasso request
            // under that activity.
            Picasso.with(getActivity()).load(PicassoHelper.parseUrl(header)).fit().centerCrop()
                    .error(R.drawable.shape_rect_solid_e2e2e2)
                    .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                    .transform(new CircleTransform())
                    .tag(getActivity())
                    .into(mImgHead);

            mTxtUsername.setText(LiveApplication.getInstance().getUserInfo().getNick_name());

            // The starting dot state comes from the count held in LiveApplication; later changes
            // arrive through the RxBus subscription.
            if (LiveApplication.getInstance().getNewMsgCount() > 0) {
                redDotMsg.setVisibility(View.VISIBLE);
            } else {
                redDotMsg.setVisibility(View.GONE);
            }
        } else {
            login.setVisibility(View.GONE);
            unLogin.setVisibility(View.VISIBLE);
            // Clears coupon text left over from an earlier login, since onGetInviteCode only ever
            // sets it.
            mTxtInviteCode.setText("");
        }
    }

    @Override
    public void onClick(View v) {
        // Each listed id maps to one destination; any other id does nothing.
        switch (v.getId()) {
            case R.id.button_register: {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                // The "page" extra tells LoginRegisterActivity which page to show: 0 from the
                // register button here, 1 from the login button below.
                intent.putExtra("page", 0);
                startActivity(intent);
                break;
            }

            case R.id.button_login: {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                intent.putExtra("page", 1);
                startActivity(intent);
                break;
            }

            case R.id.img_head:
            case R.id.text_username: {
                startActivity(new Intent(getActivity(), UserDataActivity.class));
                break;
            }

            case R.id.text_kit_box: {
                startActivity(new Intent(getActivity(), MyKitBoxActivity.class));
                break;
            }

            case R.id.text_pnote: {
                startActivity(new Intent(getActivity(), MyPnoteActivity.class));
                break;
            }

            case R.id.text_coin: {
                startActivity(new Intent(getActivity(), MyCoinActivity.class));
                break;
            }

            case R.id.text_real_name: {
                // Opens nothing directly: the answer arrives in onRealNameCheck, which chooses the
                // screen.
                model.realNameCheck();
                break;
            }

            case R.id.text_risk: {
                // The reply arrives in onRiskCheck, which chooses between the web page and the
                // result screen.
                model.riskCheck();
                break;
            }

            case R.id.text_note: {
                startActivity(new Intent(getActivity(), MyNoteActivity.class));
                break;
            }

            case R.id.linear_message: {
                startActivity(new Intent(getActivity(), MyMsgActivity.class));
                break;
            }

            case R.id.text_favorite: {
                startActivity(new Intent(getActivity(), FavoriteActivity.class));
                break;
            }

            case R.id.linear_invite_gift: {
                Intent intent = new Intent(getActivity(), WebActivity.class);
                // Opens the invite page in WebActivity, with the session id from the cached user
                // info appended as a query parameter.
                intent.putExtra("url", "https://reg.live-app.example/h5/invite" +
                        "?sessionId=" + LiveApplication.getInstance().getUserInfo().getSessionid());
                startActivity(intent);
                break;
            }

            case R.id.text_settings: {
                startActivity(new Intent(getActivity(), SettingsActivity.class));
                break;
            }

            case R.id.text_customer_service: {
                startActivity(new Intent(getActivity(), CustomerServiceActivity.class));
                break;
            }
        }
    }

    /**
     * Account data is not shown; the listener interface requires this method, and it is left
     * empty.
     */
    @Override
    public void onGetAccountSuccess(UserAccount account) {
    }

    @Override
    public void onGetInviteCode(InviteCode code) {
        // Shows the coupon amount followed by the fixed suffix, so a cost of 10 becomes "10元优惠券".
        mTxtInviteCode.setText(code.getCoupon_cost() + "元优惠券");
    }

    @Override
    public void onGetAccountError(Integer errorCode, String message, VolleyError error) {

    }

    @Override
    public void onRealNameCheck(RealNameCheck check) {
        // A passing check opens the success screen with the returned name and ID number; otherwise
        // the user goes to RealNameCheckActivity.
        if (check.isIs_right()) {
            Intent intent = new Intent(getActivity(), RealNameCheckSuccessActivity.class);
            intent.putExtra("name", check.getReal_name());
            intent.putExtra("id_card", check.getId_card());
            startActivity(intent);
        } else {
            startActivity(new Intent(getActivity(), RealNameCheckActivity.class));
        }
    }

    @Override
    public void onRiskCheck(RiskCheck check) {
        // A null or empty fxcp value opens the web page with the session id; any other value is
        // passed as "result" to RiskResultActivity.
        if (TextUtils.isEmpty(check.getFxcp())) {
            Intent intent = new Intent(getActivity(), WebActivity.class);
            intent.putExtra("url", "https://h5.live-app.example/fxcp/?sessionId=" +
                    LiveApplication.getInstance().getUserInfo().getSessionid());
            startActivity(intent);
        } else {
            Intent intent = new Intent(getActivity(), RiskResultActivity.class);
            intent.putExtra("result", check.getFxcp());
            startActivity(intent);
        }

    }

    @Override
    public void onCheckError(Integer errorCode, String message, VolleyError error) {
        // Errors reported here go to ErrorUtils, with the host activity as context.
        ErrorUtils.onError(getActivity(), errorCode, message, error);
    }

    @Override
    public void onEnd() {

    }
}
