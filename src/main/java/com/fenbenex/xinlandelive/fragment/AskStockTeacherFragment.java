/*
 * Draws one page of the ask-stock room pager: a card sized to five sixths of the screen width that
 * shows a room's host name, avatar and live status. The page finds its room by position through
 * the parent AskStockFragment's getAskItem, so it must be hosted as a child of that fragment. When
 * no room exists at that position, it shows nothing specific to a room.
 */
package com.fenbenex.xinlandelive.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.AskStockCastRoom;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

public class AskStockTeacherFragment extends Fragment {

    /**
     * Argument key for the page position, set in newInstance and read in onCreate.
     */
    private static final String POSITION = "position";

    /**
     * Index into the parent's room list; it stays 0 if no arguments were given.
     */
    private int position;

    private TextView mTxtName;

    private ImageView mImg;

    private ImageView mImgHead;

    private ImageView mImgStatus;

    public AskStockTeacherFragment() {
        // Required empty public constructor
    }

    public static AskStockTeacherFragment newInstance(int position) {
        AskStockTeacherFragment fragment = new AskStockTeacherFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_ask_stock_teacher, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        FrameLayout multiParent = (FrameLayout) view.findViewById(R.id.multi_parent);
        int screenWidth = DensityUtil.getWidthInPx(getActivity());
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) multiParent
                .getLayoutParams();
        // Integer math in pixels, so any remainder is dropped; a 1080-pixel screen gives 1080 * 5
        // / 6 = 900.
        layoutParams.width = screenWidth * 5 / 6;
        multiParent.setLayoutParams(layoutParams);

        mImg = (ImageView) view.findViewById(R.id.img);
        mImgHead = (ImageView) view.findViewById(R.id.img_head);
        mImgStatus = (ImageView) view.findViewById(R.id.img_status);
        mTxtName = (TextView) view.findViewById(R.id.text_name);
        // The cast requires this fragment to be hosted as a child of AskStockFragment.
        AskStockCastRoom room = ((AskStockFragment) getParentFragment()).getAskItem(position);
        if (room == null) {
            return;
        }
        // 是否在直播中
        if (room.is_live()) {
            mImgStatus.setImageResource(R.drawable.icon_living_white);
            mImg.setImageResource(R.drawable.img_ask_stock_teacher_on);
        } else {
            mImgStatus.setImageResource(R.drawable.icon_not_living_white);
            mImg.setImageResource(R.drawable.img_ask_stock_teacher_off);
        }
        mTxtName.setText(room.getNick_name());
        // The avatar URL goes through PicassoHelper.parseUrl and is cropped to fill the view and
        // cut to a circle. The default round head is shown while loading or on error, and tagging
        // by activity groups this load with that activity's other Picasso requests.
        Picasso.with(getActivity()).load(PicassoHelper.parseUrl(room.getHead_img())).fit()
                .centerCrop().error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle).transform(new CircleTransform
                ()).tag(getActivity()).into(mImgHead);
    }
}
