/*
 * Searches the banks stored locally by MyDbUtils and returns the tapped one to the caller. The
 * list starts with an empty adapter. Each tap on search queries MyDbUtils.getBankList with the
 * typed text and hands the results to the adapter. Tapping a row puts bankName and bankCode into a
 * RESULT_OK intent and finishes, and Activity_BindCardList passes that result on to its own
 * caller.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Bank;
import com.norrono.www.db.MyDbUtils;

import java.util.ArrayList;

public class Activity_BindCardListSearch extends BaseActivity {

    public Activity_BindCardListSearch _this;

    /**
     * Replaced by every search. The click listener reads this field when the click happens, so a
     * tapped position is looked up in the latest results.
     */
    ArrayList<Bank> banksKey = new ArrayList<>();
    private RecyclerView mRecyclerView;
    private BankAdapter mAdapter;

    ImageView back;
    EditText searchcontent;
    TextView search;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcardlistsearch);
        initView();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });

        searchcontent = (EditText) findViewById(R.id.searchcontent);

         search = (TextView) findViewById(R.id.search);
         search.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View v) {
                 // The search runs only when the button is tapped, not as the text changes, and
                 // the text is passed exactly as typed, including when it is empty.
                 initData(searchcontent.getText().toString());
             }
         });

        mRecyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        mRecyclerView.setAdapter(mAdapter = new BankAdapter(banksKey));

        mAdapter.setOnItemClickListener(new BankAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {

                        // The size check ignores positions beyond the current results, for example
                        // a tap on a stale row.
                        if(null != banksKey && banksKey.size() > position){
                            Intent intent = new Intent();
                            intent.putExtra("bankName",banksKey.get(position).getBankName());
                            intent.putExtra("bankCode",banksKey.get(position).getBankCode());
                            setResult(RESULT_OK,intent);
                            _this.finish();
                        }

                    }
             });
    }

    private void initData(String searchKey){
        banksKey = MyDbUtils.getBankList(searchKey);
        mAdapter.setDataList(banksKey);
    }
}
