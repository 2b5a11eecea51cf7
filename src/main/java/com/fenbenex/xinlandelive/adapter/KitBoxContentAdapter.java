/*
 * Shows KitBoxContent entries through a BaseAdapter. Each row reads either content and createtime
 * or addition_content and addition_ct, depending on whether the type passed in is
 * Flag.PKType.KITBOX. Entries that DetectHtml finds to be HTML containing an image use a second
 * row layout, whose HTML is rendered with images fetched through CustomImageGetter; other entries
 * are rendered as HTML or plain text. On image rows a touch listener maps an ACTION_UP position to
 * the character under it and reports an image source or a validated URL to the registered
 * OnImageClickListener. The first row hides its divider line.
 */
package com.fenbenex.xinlandelive.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Layout;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ImageSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.KitBoxContent;
import com.fenbenex.xinlandelive.constants.Flag;
import com.fenbenex.xinlandelive.utils.CustomImageGetter;
import com.fenbenex.xinlandelive.utils.DetectHtml;
import com.fenbenex.xinlandelive.utils.Validator;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;

public class KitBoxContentAdapter extends BaseAdapter implements View.OnTouchListener {

    /**
     * Chooses which fields each row reads; any value other than Flag.PKType.KITBOX selects the
     * addition fields.
     */
    private int pkType;
    private Context mContext;
    private List<KitBoxContent> mList;
    private LayoutInflater mInflater;

    public KitBoxContentAdapter(Context context, int type) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mList = new ArrayList<KitBoxContent>();
        pkType = type;
    }

    public void reset() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addList(List<KitBoxContent> list) {
        if (null != list && list.size() > 0) {
            mList.addAll(list);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1 needs both HTML and an image; HTML without images stays type 0 and is rendered
        // without an image getter.
        String content;
        if (pkType == Flag.PKType.KITBOX) {
            content = mList.get(position).getContent();
        } else {
            content = mList.get(position).getAddition_content();
        }
        if (DetectHtml.isHtml(content) && DetectHtml.hasImg(content)) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Matches the two values getItemViewType returns, so ListView keeps a separate recycle pool
     * per type and a convertView's tag is always the holder class for that type.
     */
    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getCount() {
        return mList.size();
    }

    /**
     * getItem returns null and getItemId 0 for every position; getView reads mList directly
     * instead.
     */
    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        ViewHolder1 viewHolder1 = null;
        ViewHolder2 viewHolder2 = null;
        int type = getItemViewType(position);
        // A new view is inflated and its holder cached in the tag; a recycled convertView comes
        // from the same type's pool, so casting its tag to that type's holder succeeds.
        if (convertView == null) {
            switch (type) {
                case 0:
                    viewHolder1 = new ViewHolder1();
                    view = mInflater.inflate(R.layout.item_kit_box_content, parent, false);
                    viewHolder1.line = view.findViewById(R.id.line);
                    viewHolder1.mTxtContent = (TextView) view.findViewById(R.id.text_content);
                    viewHolder1.mTxtTime = (TextView) view.findViewById(R.id.text_time);
                    view.setTag(viewHolder1);
                    break;
                case 1:
                    viewHolder2 = new ViewHolder2();
                    view = mInflater.inflate(R.layout.item_kit_box_content_with_pic, parent, false);
                    viewHolder2.line = view.findViewById(R.id.line);
                    viewHolder2.mTxtContentWithPic = (TextView) view.findViewById(R.id.text_content_with_pic);
                    viewHolder2.mTxtTime = (TextView) view.findViewById(R.id.text_time);
                    view.setTag(viewHolder2);
                    break;
            }
        } else {
            view = convertView;
            switch (type) {
                case 0:
                    viewHolder1 = (ViewHolder1) view.getTag();
                    break;
                case 1:
                    viewHolder2 = (ViewHolder2) view.getTag();
                    break;
            }
        }
        KitBoxContent content = mList.get(position);
        switch (type) {
            case 0:
                // Cleared first because a recycled text row may still carry the link movement
                // method from an earlier HTML item with a URL.
                viewHolder1.mTxtContent.setMovementMethod(null);
                String contentStr0;
                if (pkType == Flag.PKType.KITBOX) {
                    contentStr0 = mList.get(position).getContent();
                } else {
                    contentStr0 = mList.get(position).getAddition_content();
                }
                if (DetectHtml.isHtml(contentStr0)) {
                    viewHolder1.mTxtContent.setText(Html.fromHtml(contentStr0));
                    // Link tapping is enabled only when the raw string matches
                    // Validator.urlPatten, so other HTML rows get no movement method.
                    Matcher matcherUrl = Validator.urlPatten.matcher(contentStr0);
                    if (matcherUrl.find()) {
                        viewHolder1.mTxtContent.setMovementMethod(LinkMovementMethod.getInstance());
                    }
                } else {
                    viewHolder1.mTxtContent.setText(contentStr0);
                }
                // Time comes from createtime for KITBOX and from addition_ct otherwise.
                viewHolder1.mTxtTime.setText(pkType == Flag.PKType.KITBOX ? content.getCreatetime() : content.getAddition_ct());
                // The divider is hidden above the first row only, and it is set in both branches
                // because views are recycled.
                if (position == 0) {
                    viewHolder1.line.setVisibility(View.GONE);
                } else {
                    viewHolder1.line.setVisibility(View.VISIBLE);
                }
                break;
            case 1:
                String contentStr1 = pkType == Flag.PKType.KITBOX ? mList.get(position).getContent() : mList.get(position).getAddition_content();
                // Images inside the HTML are fetched by CustomImageGetter for this TextView; no
                // tag handler is passed.
                viewHolder2.mTxtContentWithPic.setText(Html.fromHtml(contentStr1, new CustomImageGetter(viewHolder2.mTxtContentWithPic, mContext), null));
                // Taps on image rows go through onTouch rather than a movement method, so both
                // images and links can be detected.
                viewHolder2.mTxtContentWithPic.setOnTouchListener(this);
                viewHolder2.mTxtTime.setText(pkType == Flag.PKType.KITBOX ? content.getCreatetime() : content.getAddition_ct());
                if (position == 0) {
                    viewHolder2.line.setVisibility(View.GONE);
                } else {
                    viewHolder2.line.setVisibility(View.VISIBLE);
                }
                break;
        }
        return view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Always returns true, so every touch on these text views is consumed and only ACTION_UP
        // acts. A result starting with "url " is a link with that prefix stripped; anything else
        // non-empty is an image source.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            TextView textView = (TextView) v;
            String touchText = getContentTouchUrl(textView, event.getX(), event.getY());
            if (TextUtils.isEmpty(touchText)) {
                return true;
            }
            if (touchText.startsWith("url ")) {
                openUrl(touchText.substring(4, touchText.length()));
            } else {
                showImage(touchText);
            }
        }
        return true;
    }

    /**
     * 判断所点击位置是否是url or image
     */
    private String getContentTouchUrl(TextView widget, float x, float y) {
        Layout layout = widget.getLayout();
        CharSequence text = layout.getText();
        if (!(text instanceof Spanned)) {
            return null;
        }
        //根据触摸的位置求出这个位置是第几行
        int lineCount = layout.getLineCount();
        // Starts past the last line, so a touch below every line bottom falls through to the clamp
        // below and lands on the last line.
        int line = lineCount;
        for (int index = 0; index < lineCount; index++) {
            //拿到该行底部在纵坐标的位置
            int lineBottom = layout.getLineBottom(index);
            //判断触摸的位置在那一行
            if (y <= lineBottom) {
                line = index;
                break;
            }
        }
        // 如果超过lineCount，则定位为最后一行
        if (line < 0 || line >= lineCount) {
            line = lineCount - 1;
        }
        //根据横坐标求出在该行中触摸的位置就等于触摸的位置是一个字符的序号
        int lineStart = layout.getLineStart(line);
        int lineEnd = layout.getLineEnd(line);
        int off = lineStart;
        boolean hit = false;
        // The first offset whose start lies right of x is one past the touched character, so the
        // character before it is taken; a touch beyond the line end gives no hit.
        for (int i = lineStart; i <= lineEnd; i++) {
            // 根据每个字符的起点横坐标确定off
            if (x < layout.getPrimaryHorizontal(i)) {
                off = i - 1;
                hit = true;
                break;
            }
        }
        if (! hit) {
            return null;
        }
        //根据序号求出字符
        off = Math.min(widget.length(), Math.max(0, off));
        Spanned buffer = (Spanned) text;
        //判断触摸的字符上是否有ImageSpan或URLSpan
        ImageSpan[] imageSpans = buffer.getSpans(off, off + 1, ImageSpan.class);
        if (null != imageSpans && imageSpans.length > 0) {
            return imageSpans[0].getSource();
        } else {
            URLSpan[] urlSpans = buffer.getSpans(off, off + 1, URLSpan.class);
            if (null != urlSpans && urlSpans.length > 0) {
                // The "url " prefix tells onTouch to route this to openUrl instead of showImage.
                return "url " + urlSpans[0].getURL();
            } else {
                return null;
            }
        }
    }

    /**
     * Only strings that pass Validator.isUrl reach the listener, and mListener is used without a
     * null check, so it has to be set before image rows can be tapped.
     */
    public void openUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        if (Validator.isUrl(url)) {
            mListener.onUrlClick(url);
        }
    }

    /**
     * Passes a non-empty image source straight to onImageClick.
     */
    public void showImage(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        mListener.onImageClick(url);
    }

    // view with text only
    class ViewHolder1 {
        public View line;
        public TextView mTxtContent;
        public TextView mTxtTime;
    }

    // view with image
    class ViewHolder2 {
        public View line;
        public TextView mTxtContentWithPic;
        public TextView mTxtTime;
    }

    public void setOnImageClickListener(OnImageClickListener listener) {
        this.mListener = listener;
    }

    /**
     * Receives both image and URL taps from onTouch.
     */
    private OnImageClickListener mListener;

    public interface OnImageClickListener {
        public void onImageClick(String url);
        public void onUrlClick(String url);
    }
}
