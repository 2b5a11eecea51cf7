/*
 * Shows one page of the smile grid and passes taps on it to the host activity. onCreate reads the
 * page index and panel position from the arguments. onViewCreated gives the GridView an
 * EmotionGridAdapter for that page. Tapped cells whose tag is a Smile are reported with the panel
 * position through OnEmotionClickListener. The host must implement that interface: onAttach throws
 * otherwise, and onDetach releases the reference.
 */
package com.zalvania.emoji;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

public class EmotionGridFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate.
     */
    private static final String PAGEPOSITION = "pagePosition";
    private static final String FRAGMENTPOSITION = "fragmentPosition";

    private int pagePosition;
    private int fragmentPosition;
    private GridView mGridView;

    /**
     * Set to the host activity in onAttach and cleared in onDetach.
     */
    private OnEmotionClickListener listener;

    public static EmotionGridFragment newInstance(int pagePosition, int fragmentPosition) {
        EmotionGridFragment fragment = new EmotionGridFragment();
        Bundle args = new Bundle();
        args.putInt(PAGEPOSITION, pagePosition);
        args.putInt(FRAGMENTPOSITION, fragmentPosition);
        fragment.setArguments(args);
        return fragment;
    }

    public EmotionGridFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments, both positions default to 0.
        if (getArguments() != null) {
            pagePosition = getArguments().getInt(PAGEPOSITION);
            fragmentPosition = getArguments().getInt(FRAGMENTPOSITION);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_emotion_grid, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mGridView = (GridView) view.findViewById(R.id.emotion_grid);
        mGridView.setAdapter(new EmotionGridAdapter(getActivity(), pagePosition));
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The cell view's tag decides the action; a cell with a null tag or a tag that is
                // not a Smile is ignored.
                Object tag = view.getTag();
                if (tag != null && tag instanceof Smile) {
                    Smile smile = (Smile) view.getTag();
                    // fragmentPosition tells the host which panel the smile came from, because
                    // each grid only knows its own page.
                    listener.onEmotionClick(fragmentPosition, smile);
                }
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here, at attach time, surfaces a missing interface before any tap can happen.
        if (context instanceof OnEmotionClickListener) {
            listener = (OnEmotionClickListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnEmotionClickListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    /**
     * Implemented by the host activity; fragPos is the panel position given to newInstance.
     */
    public interface OnEmotionClickListener {
        void onEmotionClick(int fragPos, Smile smile);
    }


}
