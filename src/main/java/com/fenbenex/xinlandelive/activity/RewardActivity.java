/*
 * Lets the user reward an article author with a gift. The gift list is read asynchronously from
 * the local GiftTable, and one square item per row is added to mContainer. Tapping an item selects
 * it, and the support button sends that gift's id through GiftSendModelImpl. onResume refreshes
 * the gold balance shown in the bottom bar. Both a sent gift and a failed send close the screen.
 */
package com.fenbenex.xinlandelive.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.jaeger.library.StatusBarUtil;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.CursorResult;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.database.transaction.QueryTransaction;
import com.squareup.picasso.Picasso;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.bean.UserAccount;
import com.fenbenex.xinlandelive.database.livedatabase.GiftTable;
import com.fenbenex.xinlandelive.database.livedatabase.LiveDatabase;
import com.fenbenex.xinlandelive.model.impl.GiftSendModelImpl;
import com.fenbenex.xinlandelive.model.listener.OnSendGiftListener;
import com.fenbenex.xinlandelive.utils.AlertDialogUtils;
import com.fenbenex.xinlandelive.utils.DensityUtil;
import com.fenbenex.xinlandelive.utils.ErrorUtils;
import com.fenbenex.xinlandelive.utils.PicassoHelper;
import com.fenbenex.xinlandelive.utils.ToastUtils;
import com.fenbenex.xinlandelive.utils.picasso.CircleTransform;

import java.util.List;

public class RewardActivity extends BaseActivity implements OnSendGiftListener {


    private ImageView mImgHead;
    private LinearLayout mContainer;
    private Button mBtnSupport;
    private GiftSendModelImpl model;
    private String castRoomNum,headUrl,name;
    private TextView mTxtName,mTxtCoin;
    private LinearLayout mBottom;

    private LinearLayout.LayoutParams itemLayoutParams ;

    private AlertDialog progress;

    /**
     * data is filled by the query callback. index is the selected item's position in mContainer,
     * which is also its position in data because items are added in list order. It starts at 0.
     */
    private List<GiftTable> data;
    private int index;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward);
        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545),0);
        getSupportActionBar().setTitle("文章打赏");
        castRoomNum = getIntent().getStringExtra("cast_room_num");
        headUrl = getIntent().getStringExtra("head_url");
        name = getIntent().getStringExtra("name");

        mTxtName.setText(name);
        Picasso.with(this)
                .load(PicassoHelper.parseUrl(headUrl)).fit().centerCrop()
                .error(R.drawable.icon_default_head_circle)
                .placeholder(R.drawable.icon_default_head_circle)
                .transform(new CircleTransform())
                .tag(this)
                .into(mImgHead);
        // Sets the item size to a third of the screen width minus a margin: 540px gives 540/3-20 =
        // 160, and 1080px gives 1080/3-50 = 310. One square LayoutParams is shared by every item.
        int width = DensityUtil.getWidthInPx(this);
        if (width <= 600){
            width = width / 3 - 20;
        }else {
            width = width / 3 - 50;
        }
        itemLayoutParams = new LinearLayout.LayoutParams(width, width);
        // The query runs asynchronously; the model is used only on later callbacks and clicks, so
        // creating it afterwards is enough.
        getGiftListInCache();
        model = new GiftSendModelImpl(this,mTag);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The balance reloads on every resume, so it is current when the user comes back to this
        // screen.
        model.getAccount();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Picasso.with(getApplicationContext()).cancelTag(this);
    }

    @Override
    public void bindViews() {
        mImgHead = (ImageView) findViewById(R.id.img_head);
        mContainer = (LinearLayout) findViewById(R.id.container);
        mBtnSupport = (Button) findViewById(R.id.button_support);
        mTxtName = (TextView) findViewById(R.id.text_name);
        mTxtCoin = (TextView) findViewById(R.id.text_my_coin);
        mBottom = (LinearLayout) findViewById(R.id.linear_bottom);
        // Stays disabled until an item is tapped, so data.get(index) is reached only after the
        // list is loaded and a gift is chosen.
        mBtnSupport.setEnabled(false);
        mBtnSupport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                model.sendGift(castRoomNum, data.get(index).getGift_id());
            }
        });
    }
    /**
     *
     * 从数据库加载礼物列表，动态添加子view
     */
    private void getGiftListInCache() {
        FlowManager.getDatabase(LiveDatabase.class)
                .beginTransactionAsync(
                new QueryTransaction.Builder<GiftTable>(SQLite.select().from(GiftTable.class))
                        .queryResult(new QueryTransaction.QueryResultCallback<GiftTable>() {
                            @Override
                            public void onQueryResult(QueryTransaction<GiftTable> transaction, @NonNull CursorResult<GiftTable> tResult) {
                                // Reads all rows and closes the cursor.
                                data = tResult.toListClose();

                                // With no rows, no items are added and the support button stays
                                // disabled.
                                if (data != null && data.size() > 0){
                                    for (GiftTable table : data){
                                        View itemView = LayoutInflater.from(RewardActivity.this).inflate(R.layout.item_reward_gift,null);
                                        TextView txtName = (TextView) itemView.findViewById(R.id.text_name);
                                        TextView txtPrice = (TextView) itemView.findViewById(R.id.text_price);
                                        ImageView giftPicture = (ImageView) itemView.findViewById(R.id.img_gift);
                                        txtName.setText(table.getGift_name());
                                        txtPrice.setText(table.getGift_price().toString());
                                        Picasso.with(RewardActivity.this)
                                                .load(PicassoHelper.parseUrl(table.getGift_img())).fit().centerCrop()
                                                .placeholder(R.drawable.shape_rect_solid_e2e2e2)
                                                .error(R.drawable.shape_rect_solid_e2e2e2)
                                                .tag(RewardActivity.this)
                                                .into(giftPicture);
                                        itemView.setLayoutParams(itemLayoutParams);
                                        itemView.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                //取消上一个选中项
                                                FrameLayout layout = (FrameLayout) ((ViewGroup) v.getParent()).getChildAt(index);
                                                layout.setBackgroundColor(Color.WHITE);
                                                layout.getChildAt(1).setVisibility(View.GONE);
                                                layout = (FrameLayout) v;
                                                // The new index is taken from the view's position in
                                                // the container, matching data.
                                                index = ((ViewGroup) v.getParent()).indexOfChild(v);
                                                layout.setBackgroundResource(R.drawable.shape_rect_stroke_white_e44545);
                                                layout.getChildAt(1).setVisibility(View.VISIBLE);
                                                mBtnSupport.setEnabled(true);
                                            }
                                        });
                                        mContainer.addView(itemView);
                                    }

                                }
                            }
                        }).build()
        ).build().execute();

    }

    @Override
    public void onSendStart() {

        progress = AlertDialogUtils.showProgress(this, "请稍等...", false);
    }

    @Override
    public void onSendSuccess() {
        if (progress != null){
            progress.cancel();
        }
        ToastUtils.showText(this,R.string.send_gift_success);
        onBackPressed();
    }



    @Override
    public void onSendError(Integer errorCode, String message, VolleyError error) {
        if (progress != null){
            progress.cancel();
        }
        ErrorUtils.onError(this, errorCode, message, error);
        onBackPressed();
    }

    @Override
    public void onGetAccountSuccess(UserAccount data) {
        // A zero balance hides the bottom bar; otherwise the balance is shown followed by 元.
        if (data.getGoldCount().equals(0)){
            mBottom.setVisibility(View.GONE);
        }else {
            mBottom.setVisibility(View.VISIBLE);
            mTxtCoin.setText(data.getGoldCount().toString() + "元");
        }
    }

    @Override
    public void onGetAccountError(Integer errorCode, String message, VolleyError error) {

    }

    @Override
    public void onEnd() {

    }
}
