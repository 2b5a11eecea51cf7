package com.fenbenex.xinlandelive.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.GiftGridAdapter;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;

import java.util.List;

/**
 * Shows one page of the gift grid. count is the number of gifts per page, and pagePosition is this
 * page's index.
 */
public class GiftFragment extends Fragment {

    private int pagePosition;
    private int count;

    private static final String PAGE_POSITION = "pagePosition";
    private static final String COUNT = "COUNT";

    private GiftGridAdapter mAdapter;
    private GridView mGridView;

    private OnGiftListener listener;

    public static GiftFragment newInstance(int pagePosition, int count) {
        GiftFragment fragment = new GiftFragment();
        Bundle args = new Bundle();
        args.putInt(PAGE_POSITION, pagePosition);
        args.putInt(COUNT, count);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments both values stay 0, so a click reports just the position within the
        // grid.
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(PAGE_POSITION);
            count = getArguments().getInt(COUNT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_gift, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.gift_grid);
        // listener is set in onAttach, which runs before onViewCreated, so it is non-null here.
        mAdapter = new GiftGridAdapter(getActivity(), pagePosition, count, listener.getGiftList());
        mGridView.setAdapter(mAdapter);
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Converts a cell on this page to an index in the full gift list. For example,
                // with 8 gifts per page, page 2 and cell 3 give 8 * 2 + 3 = 19.
                int arrPosition = count * pagePosition + position;
                listener.onGiftClick(arrPosition);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement OnGiftListener, because the grid reads its data from
        // it.
        if (context instanceof OnGiftListener) {
            listener = (OnGiftListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGiftListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the detached fragment holds no reference to the activity.
        listener = null;
    }

    public interface OnGiftListener {
        public void onGiftClick(int arrPosition);
        public List<GiftTable> getGiftList();
    }
}
