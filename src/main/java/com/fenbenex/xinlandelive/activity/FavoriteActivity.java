/*
 * Shows the user's favorite rooms in a drag-sortable list and lets them open, delete or reorder
 * them. FavoriteModelImpl makes the requests and reports back through the OnFavoriteListener
 * callbacks below, which update the adapter, the empty view and the menu. The first load starts
 * only after the options menu exists, because those callbacks enable or disable the Edit item.
 * Edit mode, kept in mEditMode, makes rows checkable, turns off pull-to-refresh and shows Delete
 * and Complete. It ends through onBackPressed, after a successful delete, or after a successful
 * sort.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.util.Pair;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.FavoriteDragAdapter;
import com.fenbenex.xinlandelive.bean.FavoriteCastRoom;
import com.fenbenex.xinlandelive.model.impl.FavoriteModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnFavoriteListener;
import com.fenbenex.xinlandelive.recyclerviewutils.PicassoRecyclerViewPauseScrollListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.woxthebox.draglistview.DragListView;

import java.util.List;

/**
 * 我的收藏
 */
public class FavoriteActivity extends BaseActivity implements OnFavoriteListener {
    private SwipeRefreshLayout mRefresh;
    private TextView mTextEmpty1;
    private TextView mTxtHint;
    private DragListView mList;

    private MenuItem mMenuEdit;
    private MenuItem mMenuDelete;
    private MenuItem mMenuComplete;

    private FavoriteModelImpl model;
    private AlertDialog progress;
    private FavoriteDragAdapter mAdapter;
    /**
     * Decides whether a row tap toggles its check mark or opens the room, and whether Back leaves
     * edit mode or closes the screen.
     */
    private boolean mEditMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_favorite);

        // 状态栏颜色
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);

        //标题
        getSupportActionBar().setTitle(R.string.favorite_room);

        // The activity is its own listener, so every result arrives in the onGetFavorite, onDelete
        // and onSort callbacks below.
        model = new FavoriteModelImpl(this, mTag);

        // 下拉刷新
        mRefresh.setColorSchemeResources(R.color.color_refresh);
        // Pull-to-refresh reloads the whole list; onGetFavoriteListSuccess resets the adapter only
        // while the spinner is showing, so a refresh replaces rows rather than appending them.
        mRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {

                refresh();
            }
        });

        // 滚动时暂停图片加载
        mList.getRecyclerView()
                .addOnScrollListener(new PicassoRecyclerViewPauseScrollListener(FavoriteActivity.this));
        mList.getRecyclerView().setVerticalScrollBarEnabled(true);
        mList.setDragListListener(new DragListView.DragListListenerAdapter() {
            @Override
            public void onItemDragStarted(int position) {
            }

            @Override
            public void onItemDragEnded(int fromPosition, int toPosition) {
                // The new order is sent to the server only when Complete calls sort(), which reads
                // getItemList() again.
                mAdapter.getItemList();
            }
        });

        mAdapter = new FavoriteDragAdapter(this);
        mAdapter.setOnClickListener(itemClickListener);
        mList.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mList.setAdapter(mAdapter, true);
        // Rows can move only vertically, matching the single-column LinearLayoutManager.
        mList.setCanDragHorizontally(false);
    }

    //列表项点击监听
    private FavoriteDragAdapter.OnClickListener itemClickListener = new FavoriteDragAdapter.OnClickListener() {
        @Override
        public void onItemClicked(Pair<Integer, FavoriteCastRoom> itemPos) {
            // In edit mode a tap only flips the row's checked state and redraws; the Pair carries
            // the row position and its room.
            if (mEditMode) {
                mAdapter.toggle(itemPos);
                mAdapter.notifyDataSetChanged();
            } else {
                // Outside edit mode the room number is handed to MainActivity under the key
                // cast_room_num.
                Intent intent = new Intent(FavoriteActivity.this, MainActivity.class);
                intent.putExtra("cast_room_num", itemPos.second.getCast_room_num());
                startActivity(intent);
            }
        }
    };


    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Scroll listeners and the refresh spinner are torn down, and Picasso requests tagged with
        // this activity are cancelled, so scrolling work and image loads stop with the screen.
        mList.getRecyclerView().clearOnScrollListeners();
        mRefresh.setRefreshing(false);
        mRefresh.destroyDrawingCache();
        mRefresh.clearAnimation();

        // 取消所有请求
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.favorite, menu);

        mMenuEdit = menu.findItem(R.id.menu_edit);
        mMenuDelete = menu.findItem(R.id.menu_delete);
        mMenuComplete = menu.findItem(R.id.menu_compelte);
        // Edit stays disabled until a load returns at least one room; Delete and Complete appear
        // only in edit mode.
        mMenuEdit.setEnabled(false);
        mMenuDelete.setVisible(false);
        mMenuComplete.setVisible(false);
        // The first load starts here, not in onCreate, because its callbacks use mMenuEdit, which
        // is only set above. Posting to mRefresh lets the spinner show once the layout is
        // attached.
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
        switch (item.getItemId()) {
            case R.id.menu_edit: {
                mEditMode = true;
                mAdapter.setEditMode(true);
                mAdapter.notifyDataSetChanged();
                mMenuEdit.setVisible(false);
                mMenuDelete.setVisible(true);
                mMenuComplete.setVisible(true);
                // Pull-to-refresh is off in edit mode so that a reload cannot reset the list while
                // rows are checked or dragged.
                mRefresh.setEnabled(false);
                mTxtHint.setVisibility(View.VISIBLE);
                break;
            }
            case R.id.menu_delete: {
                List<Pair<Integer, FavoriteCastRoom>> list = mAdapter.getCheckedList();
                // Delete with no checked rows does nothing; otherwise the user must confirm first.
                if (list != null && list.size() > 0)
                    showDeleteDialog();
                break;
            }
            case R.id.menu_compelte: {
                // Complete saves the current row order; edit mode is left only when the sort
                // succeeds.
                sort();
                break;
            }
        }

        return true;
    }

    @Override
    public void bindViews() {
        mEmptyView = findViewById(R.id.linear_empty);
        mTextEmpty1 = (TextView) findViewById(R.id.empty_text1);
        mTxtHint = (TextView) findViewById(R.id.text_hint);
        mList = (DragListView) findViewById(R.id.list);
        mRefresh = (SwipeRefreshLayout) findViewById(R.id.refresh);
    }

    /**
     * Always reloads the full list; results come back in onGetFavoriteListSuccess or
     * onGetFavoriteError.
     */
    private void refresh() {
        model.getFavoriteList();
    }

    private void showDeleteDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.SupportNormalDialog);
        builder.setMessage(R.string.delete_confirm);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The checked list is read again when the user confirms. Room numbers are joined
                // with commas and the trailing comma is cut off: rooms 101 and 205 give "101,205,"
                // and then "101,205".
                List<Pair<Integer, FavoriteCastRoom>> list = mAdapter.getCheckedList();
                if (list != null && list.size() > 0) {
                    String castRoomNums = "";
                    for (Pair<Integer, FavoriteCastRoom> pair : list) {
                        castRoomNums += pair.second.getCast_room_num() + ",";
                    }
                    castRoomNums = castRoomNums.substring(0, castRoomNums.length() - 1);
                    model.deleteFavorite(castRoomNums);
                }
            }
        });
        builder.show();
    }

    private void sort() {
        // Sends every room number in on-screen order, joined the same way as the delete list. An
        // empty list sends nothing and leaves edit mode on.
        List<Pair<Integer, FavoriteCastRoom>> list = mAdapter.getItemList();
        if (list == null || list.size() == 0) {
            return;
        }
        String castRoomNums = "";
        for (Pair<Integer, FavoriteCastRoom> pair : list) {
            castRoomNums += pair.second.getCast_room_num() + ",";
        }
        castRoomNums = castRoomNums.substring(0, castRoomNums.length() - 1);
        model.sort(castRoomNums);
    }

    @Override
    public void onBackPressed() {
        // In edit mode Back only undoes what the Edit item set up and clears the checks; it leaves
        // the screen only outside edit mode.
        if (mEditMode) {
            mEditMode = false;
            mAdapter.setEditMode(false);
            mAdapter.clearCheckedList();
            mAdapter.notifyDataSetChanged();
            mMenuEdit.setVisible(true);
            mMenuDelete.setVisible(false);
            mMenuComplete.setVisible(false);
            mRefresh.setEnabled(true);
            mTxtHint.setVisibility(View.GONE);
        } else
            super.onBackPressed();
    }

    @Override
    public void onGetFavoriteListSuccess(List<FavoriteCastRoom> list) {
        // A refresh in progress means this is a full reload, so the old rows are dropped before
        // the new ones are added.
        if (mRefresh.isRefreshing()) {
            mAdapter.reset();
            mRefresh.setRefreshing(false);
        }
        // An empty result shows the empty view with its message again, even after an earlier load
        // hid it, and disables Edit.
        if (list == null || list.size() == 0) {
            mEmptyView.setVisibility(View.VISIBLE);
            mTextEmpty1.setText(R.string.no_favorite);
            mTextEmpty1.setVisibility(View.VISIBLE);
            mMenuEdit.setEnabled(false);
        } else {
            if (mEmptyView.getVisibility() != View.GONE) {
                mEmptyView.setVisibility(View.GONE);
            }
            mMenuEdit.setEnabled(true);
        }
        // Runs in both branches, so the adapter receives the list even when it is null or empty.
        mAdapter.addList(list);
    }

    @Override
    public void onGetFavoriteError(Integer errorCode, String msg, VolleyError error) {
        if (mRefresh.isRefreshing()) {
            mRefresh.setRefreshing(false);
        }
        // On failure only the message text changes; the list and the empty view's visibility stay
        // as they were, and ErrorUtils reports the error.
        mTextEmpty1.setText(R.string.load_error);
        mTextEmpty1.setVisibility(View.VISIBLE);
        ErrorUtils.onError(this, errorCode, msg, error);
    }

    @Override
    public void onDeleteStart() {
        // The dialog is kept in progress so that the success and error callbacks can close it.
        progress = AlertDialogUtils.showProgress(this, "删除中...", false);
    }

    @Override
    public void onDeleteSuccess() {
        if (progress != null) {
            progress.cancel();
        }
        ToastUtils.showText(this, R.string.delete_success);
        mEditMode = false;
        mAdapter.setEditMode(false);
        // Checked rows are removed locally instead of reloading, and then the screen leaves edit
        // mode the same way onBackPressed does.
        mAdapter.removeDeleteItem();
        mAdapter.clearCheckedList();
        mAdapter.notifyDataSetChanged();
        mMenuEdit.setVisible(true);
        mMenuDelete.setVisible(false);
        mMenuComplete.setVisible(false);
        mRefresh.setEnabled(true);
        mTxtHint.setVisibility(View.GONE);
    }

    @Override
    public void onDeleteError(Integer errorCode, String msg, VolleyError error) {
        if (progress != null) {
            progress.cancel();
        }
        ErrorUtils.onError(this, errorCode, msg, error);
    }

    @Override
    public void onSortStart() {
        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSortSuccess() {
        // mEditMode is still true here, so onBackPressed leaves edit mode rather than closing the
        // screen.
        onBackPressed();
    }

    @Override
    public void onSortEnd() {
        // Closes the dialog opened in onSortStart; onSortSuccess does not close it itself.
        if (progress != null) {
            progress.cancel();
        }
    }
}
