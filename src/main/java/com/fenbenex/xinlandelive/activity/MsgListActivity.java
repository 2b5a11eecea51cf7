/*
 * Shows one category of messages in a paged, pull-to-refresh list, lets the user select and delete
 * messages, and opens the kit box a message refers to. The category comes from the launching
 * intent and picks the title. The first load starts from onCreateOptionsMenu; after that, swipe
 * refresh asks for page 0 and reaching the list end asks for the next page. Loads, deletes and
 * permission checks all report back through MessageModelImpl's listener callbacks, which update
 * the adapter, the refresh layout and the progress dialog. Edit mode is toggled from the menu item
 * or left with Back, and it shows the bottom bar for select-all and delete.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.MsgListAdapter;
import com.fenbenex.xinlandelive.bean.Message;
import com.fenbenex.xinlandelive.bean.PNotePermission;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.model.impl.MessageModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetMessageListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.RequestUtils;
import com.fenbenex.xinlandelive.views.LoadMoreLayout;

import java.util.List;

public class MsgListActivity extends BaseActivity implements OnGetMessageListener, MsgListAdapter
        .OnMessageClickListener {
    /**
     * Number of messages requested per call; a reply shorter than this is taken as the last page.
     */
    public static final int PAGE_SIZE = 10;

    private ListView mList;
    private LoadMoreLayout mRefresh;
    private MsgListAdapter mAdapter;
    private CheckBox mCheckAllDelete;
    private TextView mTxtDelete;
    private View mBot;

    // 消息的种类
    private int category;

    private MenuItem mMenuDelete;

    /**
     * True while the list shows check boxes and the bottom delete bar; only setEdit changes it.
     */
    private boolean isEditMode;
    /**
     * Page number the next load-more asks for. A successful refresh sets it to 0, then to 1 if the
     * reply was a full page, so load-more continues after page 0.
     */
    private int page = 1;
    /**
     * Progress dialog shared by the delete and check requests; each start callback replaces it and
     * the matching success or error callback cancels it.
     */
    private AlertDialog progress;
    private MessageModelImpl model;
    /**
     * Tag for load-more requests only, kept apart from mTag so a refresh or onDestroy can cancel
     * an in-flight load-more without touching other requests.
     */
    private Object mLoadTag = new Object();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_list);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        // Defaults to the system category when the intent carries none; a value matching no case
        // leaves the action bar title unchanged.
        category = getIntent().getIntExtra("mag_category", Flag.Message.SYSTEM);

        switch (category) {
            case Flag.Message.KITBOX:
                getSupportActionBar().setTitle(R.string.kitbox_msg);
                break;
            case Flag.Message.COUPON:
                getSupportActionBar().setTitle(R.string.coupon_msg);
                break;
            case Flag.Message.SYSTEM:
                getSupportActionBar().setTitle(R.string.system_msg);
                break;
        }

        mAdapter = new MsgListAdapter(this);
        mAdapter.setOnMessageClickListener(this);
        mAdapter.setCategory(category);
        // mList is assigned only in bindViews, so bindViews must already have run by this point or
        // these calls fail.
        mList.setDivider(null);
        mList.setAdapter(mAdapter);
        initEmptyView();
        model = new MessageModelImpl(this);

        mCheckAllDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCheckAllDelete.isChecked()) {
                    mAdapter.selectAll();
                } else {
                    mAdapter.deSelectAll();
                }
            }
        });

        mTxtDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With nothing selected, tapping delete does nothing and no dialog appears.
                if (mAdapter.getCheckedList().size() > 0) {
                    showDeleteDialog();
                }
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.message, menu);
        mMenuDelete = menu.findItem(R.id.menu_delete);
        // Delete stays disabled until a load returns at least one message.
        mMenuDelete.setEnabled(false);
        // The first load starts here rather than in onCreate, so mMenuDelete exists when
        // onGetSuccess enables it. Posting delays it until the layout can show the spinner, and
        // setting refreshing first is what makes onGetSuccess treat the reply as a refresh.
        mRefresh.post(new Runnable() {
            @Override
            public void run() {
                mRefresh.setRefreshing(true);
                refresh();
            }
        });
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.menu_delete) {
            // The single menu item toggles edit mode; setEdit switches its title between delete
            // and cancel.
            setEdit(!isEditMode);
        }
        return true;
    }

    @Override
    public void bindViews() {
        mBot = findViewById(R.id.linear_bot);
        mCheckAllDelete = (CheckBox) findViewById(R.id.check_all_delete);
        mTxtDelete = (TextView) findViewById(R.id.text_delete);
        mList = (ListView) findViewById(R.id.list);
        mRefresh = (LoadMoreLayout) findViewById(R.id.refresh);
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        mRefresh.setOnRefreshListener(mRefreshListener);
        mRefresh.setOnLoadMoreListener(mLoadMoreListener);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();
        // Only load-more requests are cancelled here; refresh, check and delete requests use mTag.
        RequestUtils.getInstance().cancelAll(mLoadTag);
    }

    @Override
    public void onBackPressed() {
        if (isEditMode) {
            // Back first leaves edit mode; a second Back closes the screen.
            setEdit(!isEditMode);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * 刷新
     */
    private void refresh() {
        // Always asks for page 0 with mTag; the reply replaces the list because the spinner is
        // showing.
        model.getMessage(category, 0, PAGE_SIZE, mTag);
    }

    /**
     * 加载更多
     */
    private void loadMore() {
        model.getMessage(category, page, PAGE_SIZE, mLoadTag);
    }

    private SwipeRefreshLayout.OnRefreshListener mRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
        @Override
        public void onRefresh() {
            // A load-more still in flight is cancelled so its page cannot be appended after the
            // refresh resets the adapter.
            if (mRefresh.isLoading()) {
                RequestUtils.getInstance().cancelAll(mLoadTag);
                mRefresh.setIsLoading(false);
            }
            mRefresh.loadMoreInit();
            refresh();
        }
    };

    private LoadMoreLayout.OnLoadMoreListener mLoadMoreListener = new LoadMoreLayout.OnLoadMoreListener() {
        @Override
        public void onLoad() {
            mRefresh.loadMoreInit();
            loadMore();
        }
    };

    @Override
    public void onGetSuccess(List<Message> list) {
        // isRefreshing() tells a refresh reply from a load-more reply, and only a refresh clears
        // the adapter and reopens paging. Example: a refresh returns 10 items, so page goes to 0
        // and then to 1, and the next load-more asks for page 1.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            page = 0;
            mRefresh.setHasMore(true);
            mRefresh.setRefreshing(false);
        }

        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }

        // A null or short reply closes paging. For example, 7 of 10 items sets hasMore to false
        // and leaves page unchanged.
        if (list == null || list.size() < PAGE_SIZE) {
            mRefresh.setHasMore(false);
        } else {
            page++;
        }

        if (list == null || list.size() == 0) {
            mTextEmpty.setText(R.string.no_data);
            mTextEmpty.setVisibility(View.VISIBLE);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
            mMenuDelete.setEnabled(true);
        }
        // Items are appended; for a refresh the adapter was emptied above, so they replace the old
        // list.
        mAdapter.addList(list);
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }

        if (mRefresh.isLoading()) {
            mRefresh.setIsLoading(false);
        }

        // The error text is shown even when a list is already displayed, and paging state is left
        // as it was.
        mTextEmpty.setText(R.string.load_error);
        mTextEmpty.setVisibility(View.VISIBLE);

        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onDeleteStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onDeleteSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        // The adapter removes the items it holds as checked; setEdit then clears the selection and
        // leaves edit mode.
        mAdapter.removeDeleteItem();
        setEdit(false);
    }

    @Override
    public void onDeleteEnd(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, message, error);
    }

    @Override
    public void onMessageClick(long id) {
        // Opening a message first asks the server for permission; onCheckSuccess then picks the
        // screen.
        model.check(id, mTag);
    }

    @Override
    public void onCouponClick() {
        startActivity(new Intent(this, MyCouponActivity.class));
    }

    @Override
    public void onToggle(Message msg) {
        mAdapter.toggle(msg);
        // Keeps the select-all box in step with the selection after each single toggle.
        mCheckAllDelete.setChecked(mAdapter.isSelectAll());
        mAdapter.notifyDataSetChanged();
    }

    private void setEdit(boolean isEditMode) {
        this.isEditMode = isEditMode;
        if (isEditMode) {
            mMenuDelete.setTitle("取消");
            mBot.setVisibility(View.VISIBLE);
        } else {
            mMenuDelete.setTitle("删除");
            mBot.setVisibility(View.GONE);
        }
        // Entering or leaving edit mode always starts with nothing selected, so a selection never
        // carries over.
        mCheckAllDelete.setChecked(false);
        mAdapter.setEditMode(isEditMode);
        mAdapter.clearCheckedList();
        mAdapter.notifyDataSetChanged();
    }

    /**
     * 如果有选中项时，显示是否删除消息。
     */
    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setMessage(R.string.delete_confirm);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                List<Message> list = mAdapter.getCheckedList();
                if (list != null && list.size() > 0) {
                    String ids = "";
                    for (Message msg : list) {
                        ids += msg.getMsg_id() + ",";
                    }
                    // Drops the trailing comma: ids 3 and 7 give "3,7," and then "3,7". The size
                    // check above keeps this from running on an empty string.
                    ids = ids.substring(0, ids.length() - 1);
                    model.delete(ids, mTag);
                }
            }
        });
        builder.show();
    }

    @Override
    public void onCheckStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onCheckSuccess(PNotePermission pp, Long id) {
        if (progress != null) {
            progress.cancel();
        }

        // Kit box messages open the content screen with pk_type 0. Otherwise, a user with
        // permission who has confirmed the contract gets the content screen with pk_type 1 and the
        // order id. A user with permission but no confirmation gets no new screen, and a user
        // without permission gets the detail screen.
        if (pp.isKitBox()) {
            Intent intent = new Intent(this, KitBoxContentActivity.class);
            intent.putExtra("kit_box_id", id);
            intent.putExtra("pk_type", 0);
            startActivity(intent);
        } else {
            if (pp.isHas_permission()) {
                if (pp.isConfirm_contract()) {
                    Intent intent = new Intent(this, KitBoxContentActivity.class);
                    intent.putExtra("kit_box_id", id);
                    intent.putExtra("pk_type", 1);
                    intent.putExtra("order_id", pp.getOrder_id());
                    startActivity(intent);
                }
            } else {
                Intent intent = new Intent(this, KitBoxDetailActivity.class);
                intent.putExtra("kit_box_id", id);
                startActivity(intent);
            }
        }
    }

    @Override
    public void onCheckError(Integer code, String message, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, code, message, error);
    }
}
