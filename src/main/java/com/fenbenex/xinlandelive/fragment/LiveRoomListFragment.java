/*
 * Shows the list of all rooms and keeps it in step with a search box. onViewCreated wires the
 * adapter, its listeners and a text watcher, then starts one fetch through LiveRoomListModelImpl,
 * which answers through onSaveEtag, onGetSuccess or onGetError. The adapter reports filter results
 * through onSearchEmpty and onSearch, which hide or show the empty text, and reports taps through
 * onRoomClick and onAskStockClick. A received ETag is kept both in the "settings" preferences and
 * on LiveApplication.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.AskStockActivity;
import com.fenbenex.xinlandelive.activity.LoginRegisterActivity;
import com.fenbenex.xinlandelive.activity.MainActivity;
import com.fenbenex.xinlandelive.adapter.LiveRoomListAdapter;
import com.fenbenex.xinlandelive.database.livedatabase.AllCastRoomTable;
import com.fenbenex.xinlandelive.model.impl.LiveRoomListModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnGetLiveRoomListListener;
import com.fenbenex.xinlandelive.utils.ErrorUtils;

import java.util.List;

/**
 * All rooms tab: every room sorted by pinyin under letter headers, filtered by the search box.
 */
public class LiveRoomListFragment extends BaseFragment implements OnGetLiveRoomListListener,
        LiveRoomListAdapter.OnRoomClickListener, LiveRoomListAdapter.OnSearchListener {

    /**
     * Shown after a load error or when the filter leaves no room, and hidden again when rows are
     * found.
     */
    private TextView mTxtEmpty;
    private LiveRoomListAdapter mAdapter;

    public static LiveRoomListFragment newInstance() {
        return new LiveRoomListFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_live_room_list, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ListView list = (ListView) view.findViewById(R.id.list);
        mTxtEmpty = (TextView) view.findViewById(R.id.text_empty);
        mAdapter = new LiveRoomListAdapter(getActivity());
        // Set before the first update: the adapter calls it on every rebuild.
        mAdapter.setOnSearchEmptyListener(this);
        mAdapter.setOnRoomClickListener(this);
        list.setAdapter(mAdapter);
        ((EditText) view.findViewById(R.id.edit_search)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The text is trimmed, so a box holding only spaces filters like an empty one;
                // each edit refilters the list.
                mAdapter.updateFilter(s.toString().trim());
            }
        });
        // Started only after mAdapter and its listeners exist, since the success callback writes
        // into mAdapter.
        new LiveRoomListModelImpl(this, mTag).getLiveRoomList();
    }

    @Override
    public void onSaveEtag(String etag) {
        // A null or empty ETag is skipped, so the stored one is never overwritten with nothing.
        if (!TextUtils.isEmpty(etag)) {
            SharedPreferences.Editor editor = getActivity().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
            editor.putString("new_etag_live_list", etag);
            // commit() writes the preference synchronously, and the same value is then set on
            // LiveApplication.
            editor.commit();
            LiveApplication.getInstance().setEtagLiveListNew(etag);
        }
    }

    @Override
    public void onGetSuccess(List<AllCastRoomTable> list) {
        mAdapter.updateList(list);
    }

    @Override
    public void onGetError(Integer code, String message, VolleyError error) {
        // Shows the empty text because no rows will arrive, then lets ErrorUtils report the code,
        // message or Volley error.
        mTxtEmpty.setVisibility(View.VISIBLE);
        ErrorUtils.onError(getActivity(), code, message, error);
    }

    @Override
    public void onSearchEmpty() {
        mTxtEmpty.setVisibility(View.VISIBLE);
    }

    @Override
    public void onSearch() {
        mTxtEmpty.setVisibility(View.GONE);
    }

    @Override
    public void onRoomClick(AllCastRoomTable table) {
        // The room is passed to MainActivity only by its cast_room_num extra.
        Intent intent = new Intent(getActivity(), MainActivity.class);
        intent.putExtra("cast_room_num", table.getCast_room_num());
        startActivity(intent);
    }

    @Override
    public void onAskStockClick(AllCastRoomTable table) {
        Intent intent;
        // Asking requires a login. A logged-in user goes to AskStockActivity with the room number,
        // nick name and head image; otherwise LoginRegisterActivity opens with page 1.
        if (LiveApplication.getInstance().isLogin()) {
            intent = new Intent(getActivity(), AskStockActivity.class);
            intent.putExtra("cast_room_num", table.getCast_room_num());
            intent.putExtra("name", table.getNick_name());
            intent.putExtra("head_url", table.getHead_img());
        } else {
            intent = new Intent(getActivity(), LoginRegisterActivity.class);
            intent.putExtra("page", 1);
        }
        startActivity(intent);
    }
}
