/*
 * Lets the user pick a bank from a list supplied by the server and returns the choice to its
 * caller as a result. initData sorts the hot banks, relabels them with the initial 热 and puts them
 * first. It then stores the full bank list through MyDbUtils, sorts it by initial and appends it,
 * and the combined list feeds a BankAdapter. The side bar scrolls the list to the first row of a
 * tapped letter. Picking a row, or getting a pick back from the search screen, puts bankName and
 * bankCode into a RESULT_OK intent and finishes.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.my.set.bindcard.azlist.AZSideBarView;
import com.norrono.www.activity.fragment.my.set.bindcard.azlist.AZTitleDecoration;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.Set.Bank;
import com.norrono.www.bean.Set.BankListBack;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Activity_BindCardList extends BaseActivity {

    public Activity_BindCardList _this;
    ImageView back;
    private AZSideBarView mBarList;
    private RecyclerView mRecyclerView;
    private BankAdapter mAdapter;
    TextView search;
    private ArrayList<Bank> bankHot = new ArrayList<>();
    private ArrayList<Bank> bankAll = new ArrayList<>();
    /**
     * Combined list shown on screen, with hot banks first; an adapter position indexes straight
     * into it.
     */
    private ArrayList<Bank> bank = new ArrayList<>();

    /**
     * Request code for the search screen, checked again in onActivityResult.
     */
    public static final int chooseBank = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcardlist);
        initView();
        initData();
    }

    private void initView() {

        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });

        search = (TextView) findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_BindCardListSearch.class);
                startActivityForResult(intent,chooseBank);
            }
        });

        mRecyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(_this));
        mRecyclerView.addItemDecoration(new AZTitleDecoration(new AZTitleDecoration.TitleAttributes(this)));

        mBarList = (AZSideBarView) findViewById(R.id.bar_list);
        mBarList.setOnLetterChangeListener(new AZSideBarView.OnLetterChangeListener() {
            @Override
            public void onLetterChange(String letter) {
                // 列表数据尚未加载
                if (mAdapter == null) {
                    return;
                }
                // A result of -1 means no row was found for the letter, and the list is left where
                // it is.
                int position = mAdapter.getSortLettersFirstPosition(letter);
                if (position != -1) {
                    // An offset of 0 puts the row at the top edge. Other layout managers only
                    // scroll the row into view, but initView only ever sets a LinearLayoutManager.
                    if (mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) mRecyclerView.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    } else {
                        mRecyclerView.getLayoutManager().scrollToPosition(position);
                    }
                }
            }
        });
    }

    public void initData(){

        ServiceVersion.getInstance().getCardList(_this,new BaseService.CallBack<BankListBack>() {
            @Override
            public void onSuccess(BankListBack s) {

                // If the response or its data is null, the adapter below is still created, with an
                // empty list.
                if(null != s && null != s.getData()){
                    bankHot = s.getData().getBankHot();
                    bankAll = s.getData().getBankAll();

                    if(null != bankHot){
                        // Hot banks are sorted by their real initials before being relabelled, so
                        // they stay in alphabetical order inside the hot group.
                        Collections.sort(bankHot, new LettersComparator());

                        for (Bank bank:bankHot){
                            // Relabelling after the sort gives every hot bank the same initial, 热.
                            bank.setBankInitial("热");
                        }
                        bank.addAll(bankHot);

                      }

                    if(null != bankAll){
                        // The full list is saved before sorting; the search screen reads its
                        // results back through MyDbUtils.getBankList.
                        MyDbUtils.saveBankData(bankAll);
                        Collections.sort(bankAll, new LettersComparator());
                        bank.addAll(bankAll);
                    }
                }

                // The adapter exists only once the response arrives, which is why the letter
                // listener returns early until then.
                mRecyclerView.setAdapter(mAdapter = new BankAdapter(bank));
                mAdapter.setOnItemClickListener(new BankAdapter.ItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The size check ignores a position that is outside the combined list.
                        if(null != bank && bank.size() > position){
                            Intent intent = new Intent();
                            // The keys bankName and bankCode match the ones onActivityResult reads
                            // from the search screen, so the caller gets the same extras from
                            // either path.
                            intent.putExtra("bankName", bank.get(position).getBankName());
                            intent.putExtra("bankCode", bank.get(position).getBankCode());
                            setResult(RESULT_OK, intent);
                            _this.finish();
                        }
                    }
                });

            }

            @Override
            public void onFailure(String msg) {

                ToastUtils.showShort(_this,msg);
            }
        });
    }

    /**
     * 按首字母排序，热门银行排在最前
     */
    class LettersComparator implements Comparator<Bank> {
        /**
         * If the first bank's initial is 热, the result is -1 whatever the second is. Otherwise, if
         * the second is 热 the result is 1, and in all other cases the initials are compared with
         * String.compareTo. For example, B against A gives a positive value, so A sorts first. A
         * null initial on the first bank throws a NullPointerException.
         */
        @Override
        public int compare(Bank o1, Bank o2) {
            if(o1.getBankInitial().equals("热")){
                return -1;
            }
            if(o2.getBankInitial().equals("热")){
                return 1;
            }
            return o1.getBankInitial().compareTo(o2.getBankInitial());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A pick made on the search screen is passed on unchanged to this activity's caller.
        if (resultCode == RESULT_OK && requestCode == chooseBank) {
            String bankName = data.getStringExtra("bankName");
            String bankCode = data.getStringExtra("bankCode");

            Intent result = new Intent();
            result.putExtra("bankName", bankName);
            result.putExtra("bankCode", bankCode);
            setResult(RESULT_OK, result);
            _this.finish();
        }
    }
}
