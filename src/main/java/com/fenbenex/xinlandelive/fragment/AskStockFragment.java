/*
 * Lets a logged-in user send a stock question to a live cast room chosen from a swipeable pager of
 * rooms. The room list is fetched through the ask model when the tab is first shown and on
 * pull-to-refresh, and is kept in mList, which the child page fragments read by position through
 * getAskItem. A stock code picked in a separate list screen comes back through onActivityResult
 * into the code label. The commit button checks login, code, question length and the current room
 * before the model sends the question, and the model's results return through the
 * OnAskStockListener callbacks here.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.AskStockCodeListActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.adapter.AskStockPagerAdapter;
import com.fenbenex.xinlandelive.bean.AskStockCastRoom;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.model.impl.AskStockModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnAskStockListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.views.MultiViewPager;

import java.util.ArrayList;
import java.util.List;

public class AskStockFragment extends BaseFragment implements OnAskStockListener, View.OnClickListener {

    /**
     * 第一次加载
     */
    private boolean isFirstLoad = true;

    private MultiViewPager mPager;

    /**
     * Created on the first non-empty reply and reused afterwards with an updated page count.
     */
    private AskStockPagerAdapter mPagerAdapter;

    private SwipeRefreshLayout mRefresh;

    private AskStockModelImpl model;

    private TextView mTxtStockCode;

    private Button mBtnCommit;

    private EditText mEditContent;

    private AlertDialog progress;

    /**
     * Rooms from the last non-empty reply. Pager pages read from it by index, so it is filled
     * before the pager adapter is created or notified.
     */
    private List<AskStockCastRoom> mList = new ArrayList<>();

    public AskStockFragment() {
        // Required empty public constructor
    }

    public static AskStockFragment newInstance() {
        return new AskStockFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ask_stock, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mPager = (MultiViewPager) view.findViewById(R.id.viewpager);
        mRefresh = (SwipeRefreshLayout) view.findViewById(R.id.refresh);

        mTxtStockCode = (TextView) view.findViewById(R.id.text_stock_code);
        mBtnCommit = (Button) view.findViewById(R.id.button_commit);
        mEditContent = (EditText) view.findViewById(R.id.edit_content);

        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mTxtStockCode.setOnClickListener(this);
        mBtnCommit.setOnClickListener(this);
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int
                    positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // Pull-to-refresh is enabled only while the pager is idle, so a sideways drag or
                // settle does not start a refresh.
                mRefresh.setEnabled(state == ViewPager.SCROLL_STATE_IDLE);
            }

        });
        // Built last because onVisible takes a null model to mean the view is not ready.
        model = new AskStockModelImpl(this, mTag);
        // Handles a tab that was marked visible before its view existed.
        if (getUserVisibleHint()) {
            onVisible();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // 清除所有刷新动画
        mPager.clearOnPageChangeListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (getUserVisibleHint()) {
            onVisible();
        } else {
            onInvisible();
        }
    }

    protected void onVisible() {
        // 不可见 -> 可见
        // The pager can mark the tab visible before its view exists; onViewCreated calls this
        // once it does.
        if (model == null) {
            return;
        }
        // Only the first showing loads automatically; later loads come from pull-to-refresh.
        if (isFirstLoad) {
            isFirstLoad = false;
            // The spinner is turned on before refresh() so that the list callbacks can turn it off
            // when the reply arrives.
            mRefresh.post(new Runnable() {
                @Override
                public void run() {
                    mRefresh.setRefreshing(true);
                    refresh();
                }
            });
        }
    }

    protected void onInvisible() {
        // 可见 -> 不可见
    }

    private void refresh() {
        model.getAskList();
    }

    public AskStockCastRoom getAskItem(int position) {
        // Returns null for a position past the end; with 3 rooms, positions 0 to 2 return a room
        // and position 3 returns null.
        if (mList != null && mList.size() >= position + 1) {
            return mList.get(position);
        }
        return null;
    }


    @Override
    public void onGetListSuccess(List<AskStockCastRoom> list) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // A null or empty reply keeps the previous rooms and pager as they are; only the spinner
        // is stopped.
        if (list != null && list.size() > 0) {
            mList.clear();
            mList.addAll(list);
            mPager.setVisibility(View.VISIBLE);
            if (mPagerAdapter == null) {
                // The adapter is given only the page count, not the rooms themselves.
                mPagerAdapter = new AskStockPagerAdapter(getChildFragmentManager(),
                        list.size());
                mPager.setAdapter(mPagerAdapter);
                mPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver
                        .OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        // Removes itself first, so the extra notify runs once after the pager's
                        // first layout pass and not on every later layout.
                        mPager.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        mPagerAdapter.notifyDataSetChanged();
                    }
                });
            } else {
                // Later replies pass the new page count to the adapter and notify it.
                mPagerAdapter.setSize(list.size());
                mPagerAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onGetListError(Integer code, String message, VolleyError error) {
        // Only the spinner is stopped; a failed list load shows no error message.
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
    }

    @Override
    public void onAskStart() {
        progress = AlertDialogUtils.showProgress(getActivity(), "提问中...", false);
    }

    @Override
    public void onAskSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // Clears the form after a question is sent, and the code label goes back to its prompt
        // text.
        mEditContent.setText("");
        mTxtStockCode.setText(R.string.input_stock_code);
        ToastUtils.showText(getActivity(), R.string.ask_success);
    }

    @Override
    public void onAskError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Checks run in order and stop at the first failure: a code was chosen, the question
            // is not empty, it has 10 to 100 characters, and a live room is shown. For example, a
            // 9-character question only gets the too-short message.
            case R.id.button_commit:
                if (LiveApplication.getInstance().isLogin()) {
                    String stockCode = mTxtStockCode.getText().toString();
                    String content = mEditContent.getText().toString();
                    // The room is taken from the page currently shown in the pager; it is null
                    // while no rooms are loaded.
                    AskStockCastRoom room = getAskItem(mPager.getCurrentItem());
                    // The label still showing the prompt text means no stock code has been picked
                    // yet.
                    if ("请输入股票代码/股票名称".equals(stockCode)) {
                        ToastUtils.showText(getActivity(), R.string.please_input_stock_code);
                    } else if (TextUtils.isEmpty(content)) {
                        ToastUtils.showText(getActivity(), R.string.please_input_question);
                    } else if (content.length() < 10) {
                        ToastUtils.showText(getActivity(), R.string.less_than_10);
                    } else if (content.length() > 100) {
                        ToastUtils.showText(getActivity(), R.string.more_than_100);
                    } else if (room == null || !room.is_live()) {
                        ToastUtils.showText(getActivity(), R.string.please_choose_live);
                    } else {
                        // The label's text is sent as the stock code, together with the room
                        // number of the page currently shown.
                        model.ask(room.getCast_room_num(), content, stockCode);
                    }
                } else {
                    showDialog();
                }
                break;
            case R.id.text_stock_code:
                // The picked code returns through onActivityResult.
                startActivityForResult(new Intent(getActivity(), AskStockCodeListActivity.class),
                        Code.Request.REQUEST_ASK_CODE);
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 选择股票代码返回
        if (requestCode == Code.Request.REQUEST_ASK_CODE && resultCode == Code.Result.RESULT_ASK_CODE) {
            String stockCode = data.getStringExtra("stock_code");
            mTxtStockCode.setText(stockCode);
        }
    }

    private void showDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style
                .SupportNormalDialog);
        builder.setTitle(R.string.hint);
        builder.setMessage(R.string.login_hint);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.login, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                // The login button opens the login/register screen at page 1 and the register
                // button at page 0.
                intent.putExtra("page", 1);
                startActivity(intent);
            }
        });
        builder.setNeutralButton(R.string.register, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Intent intent = new Intent(getActivity(), LoginRegisterActivity.class);
                intent.putExtra("page", 0);
                startActivity(intent);
            }
        });
        builder.show();
    }
}
