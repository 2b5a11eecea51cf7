/*
 * Shows one page of a paged intro. The page's position comes in through the arguments bundle and
 * picks which of three splash images to show. Only the third page reveals a button; it opens
 * EntryActivity and closes the hosting activity.
 */
package com.fenbenex.xinlandelive.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.activity.EntryActivity;

public class GuideFragment extends Fragment {

    private static final String POSITION = "position";
    private int position;
    private ImageView mImgSplash;
    private Button mBtnExperience;

    /**
     * Build instances through this method so the position is in the arguments bundle, which
     * onCreate reads back.
     */
    public static GuideFragment newInstance(int position) {
        GuideFragment fragment = new GuideFragment();
        Bundle args = new Bundle();
        args.putInt(POSITION, position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // With no arguments bundle, position keeps its default of 0, so the first splash image
            // is shown.
            position = getArguments().getInt(POSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_guide, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mImgSplash = (ImageView) view.findViewById(R.id.img_splash);
        mBtnExperience = (Button) view.findViewById(R.id.button_experience);
        // Positions other than 0, 1 and 2 leave both the image and the button as the layout
        // inflated them.
        if (position == 0) {
            mImgSplash.setImageResource(R.drawable.img_splash01);
        } else if (position == 1) {
            mImgSplash.setImageResource(R.drawable.img_splash02);
        } else if (position == 2) {
            mImgSplash.setImageResource(R.drawable.img_splash03);
            // The button is made visible and wired only on the last page (position 2).
            mBtnExperience.setVisibility(View.VISIBLE);
            mBtnExperience.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(getActivity(), EntryActivity.class);
                    startActivity(intent);
                    // Finishing the host activity takes the intro off the back stack, so Back from
                    // EntryActivity does not return to it.
                    getActivity().finish();
                }
            });
        }
    }

}
