/*
 * Lets the user pick leagues from a grid and hands their codes back to the calling screen.
 * onCreate binds the views, then initData reads the circle code and the already chosen codes from
 * the intent and requests the league list; on success it builds a LeagueAdapter, preselects the
 * positions whose codes were already chosen and fills the two count labels. Grid taps toggle one
 * position, the select-all checkbox selects every position or none, and each change passes the
 * adapter's returned counts to updateCheckedMsg. Confirming maps the selected positions back to
 * codes and finishes with OK and a "leagueCodeArray" extra, while both back paths finish with
 * CANCLE and no data.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.addapter.LeagueAdapter;
import com.norrono.www.bean.main.circle.LeagueBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ActivityChooseLeague extends AppCompatActivity {


    private ActivityChooseLeague _this;
    private CheckBox cb_all;
    private GridView gv_league_choose;
    private ImageView iv_back;
    private Button btn_ok;
    private TextView tv_checked;
    private TextView tv_remained;
    private String circleCode;
    /**
     * Replaced in initData by the list passed in the intent under "choosedLeagueCodeArray"; the
     * initial empty list is not what later lookups use.
     */
    private List<String> choosedLeagueCodeArray = new ArrayList<String>();
    /**
     * Collects the grid indices whose league code appears in choosedLeagueCodeArray, so the
     * adapter can be preselected by position.
     */
    private List<Integer> choosedLeaguePosition = new ArrayList<Integer>();

    @Override
    public void onBackPressed() {
        // Reporting CANCLE lets the caller tell an abandoned choice from a confirmed one, which
        // instead carries OK and the code list.
        _this.setResult(ResultCode.CANCLE.getCode());
        _this.finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        setContentView(R.layout.activity_choose_league);
        // findView has to run first because initData and bindEvent both use the view fields; the
        // grid adapter only exists once the league request succeeds, which is why the listeners
        // check it for null.
        findView();
        initData();
        bindEvent();
    }

    private void bindEvent() {
        //返回
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent();
                _this.setResult(ResultCode.CANCLE.getCode());
                _this.finish();
            }
        });

        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //确定按钮
                LeagueAdapter adapter = (LeagueAdapter) gv_league_choose.getAdapter();
                // The adapter is null until the league list has loaded, so pressing confirm before
                // that does nothing and the screen stays open.
                if (adapter == null) {
                    return;
                }
                List<Integer> selectedPosiontion = adapter.getSelectedPosiontion();
                LeagueAdapter.Item[] items = adapter.getItems();
                ArrayList<String> leagueCodeArray = new ArrayList<String>();
                // Each selected position indexes the adapter's items to get its code; for example
                // selected positions [3, 0] yield the codes of items[3] then items[0], in the
                // order the adapter reports them.
                for (int i = 0; i < selectedPosiontion.size(); i++) {
                    leagueCodeArray.add(items[selectedPosiontion.get(i)].getCode());
                }
                Intent intent = new Intent();
                intent.putStringArrayListExtra("leagueCodeArray", leagueCodeArray);
                _this.setResult(ResultCode.OK.getCode(), intent);
                _this.finish();
            }
        });

        //选中未选中
        gv_league_choose.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                LeagueAdapter adapter = (LeagueAdapter) parent.getAdapter();
                int[] check_remained;
                // Tapping a position that is already selected deselects it, otherwise it selects
                // it; either call returns the counts shown by updateCheckedMsg.
                if (adapter.getSelectedPosiontion().contains(position)) {
                    check_remained = adapter.setUnslectedItem(position);
                } else {
                    check_remained = adapter.setSelectedItem(position);
                }
                updateCheckedMsg(check_remained);
            }
        });

        //全选按钮判断
        cb_all.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                LeagueAdapter adapter = (LeagueAdapter) gv_league_choose.getAdapter();
                if (adapter == null) {
                    return;
                }
                List<Integer> allPosition = new ArrayList<Integer>();
                // When the box is unchecked allPosition stays empty, so passing it to
                // setSelectedItem deselects every league rather than restoring the earlier choice.
                if (isChecked) {//全选
                    int count = adapter.getCount();
                    for (int i = 0; i < count; i++) {
                        allPosition.add(i);
                    }
                }
                int[] check_remained = adapter.setSelectedItem(allPosition);
                updateCheckedMsg(check_remained);
            }
        });
    }

    private void findView() {
        iv_back = (ImageView) findViewById(R.id.iv_back);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        gv_league_choose = (GridView) findViewById(R.id.gv_league_choose);
        cb_all = (CheckBox) findViewById(R.id.cb_all);
        btn_ok = (Button) findViewById(R.id.btn_ok);
        tv_checked = (TextView) findViewById(R.id.tv_checked);
        tv_remained = (TextView) findViewById(R.id.tv_remained);
    }

    private void initData() {
        // 获取intent 参数
        Intent intent = getIntent();
        circleCode = intent.getStringExtra("circleCode");
        choosedLeagueCodeArray = intent.getStringArrayListExtra("choosedLeagueCodeArray");
        ServiceMain_Circle.getInstance().getLeagueList(
                _this,
                circleCode,
                new BaseService.CallBack<LeagueBack>() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(_this, message);
                    }

                    @Override
                    public void onSuccess(LeagueBack t) {
                        ArrayList<String> leagueList = t.getData();//联赛列表
                        LeagueAdapter.Item[] items = new LeagueAdapter.Item[leagueList.size()];
                        String[] stringItems = new String[items.length];
                        for (int i = 0; i < items.length; i++) {
                            String leagueCode = leagueList.get(i);
                            // The league code serves as both of the first two Item arguments;
                            // Math.round(20.0F) is simply 20.
                            items[i] = new LeagueAdapter.Item(leagueCode, leagueCode, Math.round(20.0F));
                            stringItems[i] = leagueCode;
                            if (choosedLeagueCodeArray.contains(leagueCode)) {
                                choosedLeaguePosition.add(Integer.valueOf(i));
                            }
                        }
                        LeagueAdapter adapter = new LeagueAdapter(_this, stringItems, items);
                        gv_league_choose.setAdapter(adapter);
                        // Preselects the matched positions through the list overload of
                        // setSelectedItem, the same call the select-all box uses.
                        int[] check_remained = adapter.setSelectedItem(choosedLeaguePosition);
                        updateCheckedMsg(check_remained);

                        // 判断是否全选
                        if (choosedLeagueCodeArray.size() == items.length) {
                            cb_all.setChecked(true);
                        }
                    }
                }
        );

    }

    /**
     * Element 0 of the array is shown as the selected count and element 1 as the hidden count, so
     * the adapter's returned array needs at least two entries.
     */
    private void updateCheckedMsg(int[] check_remained) {
        String checkedText = String.format("共 %d 场", check_remained[0]);
        String remainedText = String.format("隐藏 %d 场", check_remained[1]);
        tv_checked.setText(checkedText);
        tv_remained.setText(remainedText);
    }
}
