/*
 * A three-way text-size dialog. The constructor checks the button matching the app's current
 * offset. Each new choice stores the offset in the app, saves the offset and zoom in settings,
 * then calls the subclass's onTextZoomChanged.
 */
package com.fenbenex.xinlandelive.views;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.app.AppCompatDialog;
import android.widget.RadioGroup;

import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.constants.Flag;

/**
 * Small, middle or large text, as MainActivity's text-size bar: saves the text size offset and
 * the web zoom in "settings", then hands the zoom to onTextZoomChanged.
 */
public abstract class TextSizeDialog extends AppCompatDialog {

    public TextSizeDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_text_size);
        RadioGroup group = (RadioGroup) findViewById(R.id.radio_group_text_size);
        int size = LiveApplication.getInstance().getTextSizeDiff();
        // Any offset above MIDDLE checks large and any below checks small, so values between the
        // listed ones still map to a button.
        group.check(size == Flag.TextSize.MIDDLE ? R.id.radio_middle : size > Flag.TextSize.MIDDLE ? R.id.radio_large : R.id.radio_small);
        group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Any id other than small or middle counts as large; the index picks the same
                // position in the offset array and in {100, 120, 150}, e.g. middle gives zoom 120.
                int index = checkedId == R.id.radio_small ? 0 : checkedId == R.id.radio_middle ? 1 : 2;
                int textSizeDiff = LiveApplication.getInstance().getTextSizeArray().get(index);
                int zoom = new int[]{100, 120, 150}[index];
                LiveApplication.getInstance().setTextSizeDiff(textSizeDiff);
                SharedPreferences.Editor editor = getContext().getSharedPreferences("settings", Context.MODE_PRIVATE).edit();
                editor.putInt("text_size_diff_new", textSizeDiff);
                editor.putInt("zoom", zoom);
                // commit writes synchronously, so both values are stored before onTextZoomChanged
                // runs.
                editor.commit();
                onTextZoomChanged(zoom);
            }
        });
    }

    public abstract void onTextZoomChanged(int textZoom);
}
