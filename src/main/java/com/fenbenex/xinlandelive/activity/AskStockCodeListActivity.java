/*
 * Searches a local stock table as the user types and returns the chosen stock code to the caller.
 * Each text change runs a DBFlow query that matches code, name or pinyin, fills the adapter and
 * toggles the empty-result text; clearing the field empties the list. Tapping a row sets
 * Code.Result.RESULT_ASK_CODE with a stock_code extra and finishes the screen, and
 * AskStockActivity reads that code in onActivityResult. A cover view hides the soft keyboard when
 * touched.
 */
package com.fenbenex.xinlandelive.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.jaeger.library.StatusBarUtil;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.fenbenex.xinlandelive.LiveApplication;
import com.fenbenex.xinlandelive.R;
import com.fenbenex.xinlandelive.adapter.AskStockCodeListAdapter;
import com.fenbenex.xinlandelive.constants.Code;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable;
import com.fenbenex.xinlandelive.database.livedatabase.AskStockCodeTable_Table;

import java.util.List;

public class AskStockCodeListActivity extends BaseActivity {

    private ListView mList;
    private EditText mEdit;
    private View mClear;
    private View mCover;

    private AskStockCodeListAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask_stock_code_list);

        StatusBarUtil.setColor(this, getResources().getColor(R.color.color_e54545), 0);
        getSupportActionBar().setTitle(R.string.ask_stock);

        mAdapter = new AskStockCodeListAdapter(this);
        mList.setAdapter(mAdapter);

        mEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text, including after the clear button, hides the empty message and clears
                // the list instead of querying.
                if (s.length() > 0) {
                    // Runs synchronously on each edit. It is a substring match on any of the three
                    // columns, sorted ascending by stock code, with at most 30 rows. For example,
                    // typing 600 returns up to 30 rows whose code, name or pinyin contains 600, in
                    // code order.
                    List<AskStockCodeTable> list = SQLite.select().from(AskStockCodeTable.class).where(AskStockCodeTable_Table.stock_code.like("%" + s.toString() + "%")).or(AskStockCodeTable_Table.stock_name.like("%" + s.toString() + "%")).or(AskStockCodeTable_Table.stock_name_pinyin.like("%" + s.toString() + "%")).orderBy(AskStockCodeTable_Table.stock_code, true).limit(30).queryList();

                    if (list.size() > 0) {
                        mTextEmpty.setVisibility(View.GONE);
                    } else {
                        mTextEmpty.setVisibility(View.VISIBLE);
                    }

                    mAdapter.addList(list);
                } else {
                    mTextEmpty.setVisibility(View.GONE);
                    mAdapter.clear();
                }
            }
        });

        mList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                AskStockCodeTable table = (AskStockCodeTable) parent.getItemAtPosition(position);
                Intent intent = new Intent();
                intent.putExtra("stock_code", table.getStock_code());
                // setResult comes before finish so the caller receives the code.
                setResult(Code.Result.RESULT_ASK_CODE, intent);
                finish();
            }
        });

        mClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Setting the text to empty fires afterTextChanged with length 0, which clears the
                // list.
                mEdit.setText("");
            }
        });

        mCover.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    hideKeyboard();
                }
                // Returning false leaves the touch unconsumed, so the cover's own touch handling
                // still runs.
                return false;
            }
        });
    }

    @Override
    public void bindViews() {
        mList = (ListView) findViewById(R.id.list);
        mEdit = (EditText) findViewById(R.id.edittext);
        mClear = findViewById(R.id.img_clear);
        mCover = findViewById(R.id.cover);
        // Fills the inherited BaseActivity field with this layout's text_empty view, not the
        // empty_text view that initEmptyView looks up; the search watcher toggles it.
        mTextEmpty = (TextView) findViewById(R.id.text_empty);
    }

    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) LiveApplication.getInstance().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdit.getWindowToken(), 0);
    }
}
