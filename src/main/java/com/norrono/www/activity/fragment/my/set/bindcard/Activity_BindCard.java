/*
 * Lets the user bind a bank card: it collects the holder name, card number, a bank picked in
 * Activity_BindCardList, the branch, a province, city and district from one bottom popup, a phone
 * number and an SMS code, then sends them through ServiceVersion.setCard. initData loads the whole
 * area tree once into pList, and setPop and setTextSure fill a single AreaAdapter with the
 * province, city or district level. The adapter's click listener stores the chosen position and
 * code for that level, so the levels must be picked in order: the city list reads provincePosition
 * and the district list reads cityPosition. isTasking stops a second code or submit request from
 * starting while one is running.
 */
package com.norrono.www.activity.fragment.my.set.bindcard;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.City;
import com.norrono.www.bean.Set.District;
import com.norrono.www.bean.Set.Province;
import com.norrono.www.bean.Set.ProvinceList;
import com.norrono.www.defaultview.MyCountTime;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.util.ToastUtils;
import com.norrono.www.util.ZhengZeUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定银行卡
 */
@SuppressWarnings("ALL")
public class Activity_BindCard extends BaseActivity {
    /**
     * Points to this activity, so the anonymous listeners and callbacks can use it as a Context
     * and call finish on it.
     */
    public Activity_BindCard _this;
    ImageView back;
    EditText phonenumber, yanzhengmanumber;
    View yanzhengma;
    TextView sure, provice_tx, city_tx, district_tx, card_bank;
    MyCountTime mMyCountTime;
    /**
     * Set to true when a code or submit request starts and back to false in both callbacks; the
     * click handlers skip any new request while it is true.
     */
    public boolean isTasking = false;
    /**
     * Dimming overlay, drawn at 0.3 alpha, that is visible only while the area popup is open.
     */
    private View load;
    EditText card_name, card_number, card_bankdetail;
    /**
     * Only bankCode is assigned, in onActivityResult; it is the bank value sent to setCard, while
     * the bank text field is only checked for being non-empty.
     */
    String bankCode, bankName;

    /**
     * Request code for the bank list screen; onActivityResult compares against it before reading
     * the result extras.
     */
    public static final int chooseBank = 0;
    View card_bank_choose;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Assigned before super.onCreate so _this is already set if the base class calls back into
        // this activity.
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bindcard);
        initView();
        // Runs after initView, because the area callback and the popup it feeds use views found
        // there.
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

        card_name = (EditText) findViewById(R.id.card_name);
        card_number = (EditText) findViewById(R.id.card_number);
        card_bank = (TextView) findViewById(R.id.card_bank);
        card_bankdetail = (EditText) findViewById(R.id.card_bankdetail);
        card_bank_choose = findViewById(R.id.card_bank_choose);
        card_bank_choose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_BindCardList.class);
                // The chosen bank comes back through onActivityResult with this request code.
                startActivityForResult(intent, chooseBank);
            }
        });


        provice = findViewById(R.id.provice);
        provice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setPop(1);
            }
        });
        provice_tx = (TextView) findViewById(R.id.provice_tx);
        city = findViewById(R.id.city);
        city_tx = (TextView) findViewById(R.id.city_tx);
        city.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The city list is built from pList.get(provincePosition), so it is only opened
                // once a province code exists.
                if (TextUtils.isEmpty(provinceCode)) {
                    ToastUtils.showShort(_this, "请先选择省");
                } else {
                    setPop(2);
                }
            }
        });
        district = findViewById(R.id.district);
        district_tx = (TextView) findViewById(R.id.district_tx);
        district.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The district list reads provincePosition and cityPosition. Picking a new
                // province sets cityCode to null, so the district list stays blocked until a city
                // is chosen again.
                if (TextUtils.isEmpty(provinceCode)) {
                    ToastUtils.showShort(_this, "请先选择省");
                } else if (TextUtils.isEmpty(cityCode)) {
                    ToastUtils.showShort(_this, "请先选择市");
                } else {
                    setPop(3);
                }
            }
        });


        phonenumber = (EditText) findViewById(R.id.card_phonenumber);
        yanzhengmanumber = (EditText) findViewById(R.id.card_yanzhengma);
        yanzhengma = findViewById(R.id.yanzhengma);
        yanzhengma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phonenumbertxt = phonenumber.getText().toString();
                // The phone number must pass toCheckPhone before a code is requested, and
                // isTasking drops taps while a request is in flight.
                if (toCheckPhone(phonenumbertxt)) {
                    if (!isTasking) {
                        toSetYanZhengMa(phonenumbertxt);
                    }
                }
            }
        });
        sure = (TextView) findViewById(R.id.sure);
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String card_name_text = card_name.getText().toString();
                String card_number_text = card_number.getText().toString();
                String card_bank_text = card_bank.getText().toString();
                String card_bank_text_detail = card_bankdetail.getText().toString();
                String provice_tx_text = provice_tx.getText().toString();
                String city_tx_text = city_tx.getText().toString();
                String district_tx_text = district_tx.getText().toString();

                String phonenumbertxt = phonenumber.getText().toString();
                String yanzhengmatxt = yanzhengmanumber.getText().toString();
                // Only the bank code, the three area codes and the entered text reach the server.
                // The displayed bank and area names are used just for the empty checks.
                if (toCheckCard(card_name_text, card_number_text, card_bank_text, card_bank_text_detail,
                        provice_tx_text, city_tx_text, district_tx_text,
                        phonenumbertxt, yanzhengmatxt)) {
                    if (!isTasking) {
                        setCard(card_name_text, card_number_text, card_bank_text_detail, phonenumbertxt, yanzhengmatxt);
                    }
                }
            }
        });
        load = findViewById(R.id.load);
        // The overlay is made 30% opaque so the form stays visible behind the popup.
        load.setAlpha((float) 0.3);
    }


    /**
     * 弹出省市区选择
     */
    private PopupWindow pop;
    View provice, city, district;

    /**
     * Opens the popup or closes it if it is showing. i picks the level: 1 for province, 2 for city
     * and 3 for district. The popup is built lazily on first use, and the list is refilled before
     * it is shown.
     */
    public void setPop(int i) {
        if (pop == null) {
            popwindows();
        }
        if (pop.isShowing()) {
            pop.dismiss();
            load.setVisibility(View.GONE);
        } else {
            setTextSure(i);
            // Anchored to the root view R.id.main at the bottom, spanning the full width.
            pop.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            load.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Switches the one shared adapter to a level and gives it that level's list. The type set here
     * is what onItemClick later reads to decide which codes to update.
     */
    public void setTextSure(int type) {
        switch (type) {
            case 1:
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setType(1);
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setData(provinces);
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).notifyDataSetChanged();
                break;
            case 2:
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setType(2);
                // Rebuilds the cities list as District entries from the selected province, so the
                // adapter can hold a single item type.
                getDistrictProvinceCity(pList.get(provincePosition).getCityList());
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setData(cities);
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).notifyDataSetChanged();
                break;
            case 3:
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setType(3);
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).setData
                        (pList.get(provincePosition).getCityList().get(cityPosition).getAreaList());
                ((AreaAdapter) ((RecyclerView) pop.getContentView().findViewById(R.id.listview)).getAdapter()).notifyDataSetChanged();
                break;
        }
    }

    /**
     * provinces and cities hold District copies of pList entries for display. Their positions
     * match pList and its city lists, which is how a clicked position maps back to a code.
     */
    ArrayList<District> provinces = new ArrayList<>();
    ArrayList<District> cities = new ArrayList<>();
    ArrayList<Province> pList = new ArrayList<>();
    /**
     * provincePosition and cityPosition default to 0 and are set only by clicks in the popup.
     */
    int provincePosition;
    int cityPosition;
    String provinceCode, provinceName, cityCode, cityName, districtCode, districtName;

    //获取地区数据
    private void initData() {
        // Nothing is done on failure, so pList and provinces stay empty and the province popup
        // shows no rows.
        ServiceVersion.getInstance().getArea(_this, new BaseService.CallBack<ProvinceList>() {
            @Override
            public void onSuccess(ProvinceList arg0) {
                if (arg0 != null) {
                    pList = arg0.getData();
                    getDistrictProvince(pList);
                }
            }

            @Override
            public void onFailure(final String msg) {
            }
        });
    }

    //获取省份
    public void getDistrictProvince(ArrayList<Province> list) {
        // The list is cleared and then refilled, so a repeated load replaces the provinces without
        // doubling them.
        if (provinces != null) {
            provinces.clear();
        }
        for (Province tpr : list) {
            District dis = new District();
            dis.setCode(tpr.getCode());
            dis.setName(tpr.getName());
            provinces.add(dis);
        }
    }

    //获取市
    public void getDistrictProvinceCity(ArrayList<City> list) {
        // Called each time the city level opens, so the list always matches the current
        // provincePosition.
        if (cities != null) {
            cities.clear();
        }
        for (City tpr : list) {
            District dis = new District();
            dis.setCode(tpr.getCode());
            dis.setName(tpr.getName());
            cities.add(dis);
        }
    }

    /**
     * Shows a toast and moves focus to the phone field on the first rule that fails. An empty
     * value is reported before a badly formed one.
     */
    public boolean toCheckPhone(String txt) {
        if (TextUtils.isEmpty(txt)) {
            ToastUtils.showShort(_this, "手机号码不能为空");
            phonenumber.requestFocus();
            return false;
        }
        if (!ZhengZeUtil.isMobileValid(txt)) {
            ToastUtils.showShort(_this, "手机号格式不正确");
            phonenumber.requestFocus();
            return false;
        }
        return true;
    }

    public boolean toCheckYanZhengMa(String txt) {
        if (TextUtils.isEmpty(txt)) {
            ToastUtils.showShort(_this, "验证码不能为空");
            yanzhengmanumber.requestFocus();
            return false;
        }
        // Only the length is checked, so exactly six characters are needed: "12345" is rejected
        // and "123456" passes.
        if (txt.length() != 6) {
            ToastUtils.showShort(_this, "验证码不正确");
            yanzhengmanumber.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks the four card fields in order and stops at the first empty one, focusing that field.
     */
    public boolean toCheckOther(String card_name_text, String card_number_text, String card_bank_text, String card_bank_text_detail) {
        if (TextUtils.isEmpty(card_name_text)) {
            ToastUtils.showShort(_this, "持卡人姓名不能为空");
            card_name.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(card_number_text)) {
            ToastUtils.showShort(_this, "银行卡不能为空");
            card_number.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(card_bank_text)) {
            ToastUtils.showShort(_this, "开户银行不能为空");
            card_bank.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(card_bank_text_detail)) {
            ToastUtils.showShort(_this, "开户支行不能为空");
            card_bankdetail.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * Checks the shown area names, not the stored codes, in province, city, district order.
     */
    public boolean toCheckPlace(String provice_tx_text, String city_tx_text, String district_tx_text) {
        if (TextUtils.isEmpty(provice_tx_text)) {
            ToastUtils.showShort(_this, "省份不能为空");
            provice_tx.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(city_tx_text)) {
            ToastUtils.showShort(_this, "城市不能为空");
            city_tx.requestFocus();
            return false;
        }
        if (TextUtils.isEmpty(district_tx_text)) {
            ToastUtils.showShort(_this, "区域不能为空");
            district_tx.requestFocus();
            return false;
        }
        return true;
    }

    /**
     * 提交前检测
     *
     * @param card_name_text     姓名
     * @param card_number_text   卡号
     * @param card_bank_text     银行
     * @param card_bank_text_detail 支行
     * @param provice_tx_text    省
     * @param city_tx_text       市
     * @param district_tx_text   区
     * @param phonenumbertxt     电话
     * @param yanzhengmatxt      验证码
     * @return 是否通过检测
     */
    public boolean toCheckCard(String card_name_text, String card_number_text, String card_bank_text, String card_bank_text_detail,
                               String provice_tx_text, String city_tx_text, String district_tx_text,
                               String phonenumbertxt, String yanzhengmatxt) {
        // The && chain short-circuits. For example, an empty branch field stops at toCheckOther,
        // so the place, phone and code checks never run and only one toast shows.
        return toCheckOther(card_name_text, card_number_text, card_bank_text, card_bank_text_detail) &&
                toCheckPlace(provice_tx_text, city_tx_text, district_tx_text) &&
                toCheckPhone(phonenumbertxt) &&
                toCheckYanZhengMa(yanzhengmatxt);
    }

    public void toSetYanZhengMa(String phonenumbertxt) {
        isTasking = true;
        // The 3 is passed to the code request unchanged.
        ServiceVersion.getInstance().getYanZhengMa(_this, phonenumbertxt, 3, new BaseService.CallBack<String>() {
            @Override
            public void onSuccess(String arg0) {
                // Starts a MyCountTime on the code button with 60000 and 1000 and the text "重新获取".
                // A new instance is created for each successful request.
                mMyCountTime = new MyCountTime(_this, 60000, 1000, yanzhengma, "重新获取", "", null, false);
                mMyCountTime.start();
                isTasking = false;
                yanzhengma.setEnabled(true);
                ToastUtils.showShort(_this, arg0);
            }

            @Override
            public void onFailure(final String msg) {
                isTasking = false;
                yanzhengma.setEnabled(true);
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    public void setCard(String card_name_text, String card_number_text, String card_bank_text_detail, String phonenumbertxt, String yanzhengmatxt) {
        isTasking = true;
        // Sends bankCode and the three area codes kept from earlier selections, not the names
        // shown on screen.
        ServiceVersion.getInstance().setCard(_this, card_name_text, card_number_text, bankCode,
                card_bank_text_detail, provinceCode, cityCode, districtCode, phonenumbertxt, yanzhengmatxt, new BaseService.CallBack<BackString>() {
                    @Override
                    public void onSuccess(BackString arg0) {
                        ToastUtils.showShort(_this, arg0.getMsg());
                        isTasking = false;
                        // Two string events go to the default EventBus: one for other subscribers
                        // to refresh, one for the bind-card flow to close. Then this screen
                        // finishes.
                        EventBus.getDefault().post("safe_updatge");
                        EventBus.getDefault().post("closebindcard");
                        _this.finish();
                    }

                    @Override
                    public void onFailure(final String msg) {
                        ToastUtils.showShort(_this, msg);
                        isTasking = false;
                    }
                });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == chooseBank) {
                // This local bankName shadows the field, so the field is never set here.
                String bankName = data.getStringExtra("bankName");
                bankCode = data.getStringExtra("bankCode");
                card_bank.setText(bankName);
            }
        }
    }

    /**
     * Lets AreaAdapter report a clicked row position to the activity.
     */
    public interface ItemClickListener {
        public void onItemClick(int position);
    }

    @SuppressWarnings("ResourceType")
    public void popwindows() {
        View popView = LayoutInflater.from(_this).inflate(R.layout.dialog_choosearea, null);
        TextView cancel = (TextView) popView.findViewById(R.id.cancel);
        final RecyclerView listview = (RecyclerView) popView.findViewById(R.id.listview);

        LinearLayoutManager layoutManager = new LinearLayoutManager(_this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listview.setLayoutManager(layoutManager);
        final AreaAdapter adpter = new AreaAdapter();
        listview.setAdapter(adpter);

        adpter.setOnItemClickListener(new ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The clicked row is highlighted. Rebinding afterwards also gives every row a
                // listener holding its current position.
                adpter.setCurrunt(position);
                adpter.notifyDataSetChanged();
                switch (adpter.getType()) {
                    case 1:
                        provincePosition = position;
                        provinceCode = pList.get(position).getCode();
                        provinceName = pList.get(position).getName();
                        provice_tx.setText(provinceName);
                        // Picking a province clears the city and district text and the city code,
                        // but districtCode keeps its old value, so a later submit checks the
                        // cleared text, not the codes.
                        cityCode = null;
                        city_tx.setText("");
                        district_tx.setText("");
                        break;
                    case 2:
                        // The position is stored so the district list can be read from
                        // pList.get(provincePosition).getCityList().get(cityPosition).
                        cityPosition = position;
                        cityCode = pList.get(provincePosition).getCityList().get(position).getCode();
                        cityName = pList.get(provincePosition).getCityList().get(position).getName();
                        city_tx.setText(cityName);
                        // Only the district text is cleared here, so the empty-text check in
                        // toCheckPlace forces a new district choice.
                        district_tx.setText("");
                        break;
                    case 3:
                        // Uses the stored province and city positions, which are valid only
                        // because the district popup needs both codes before it opens.
                        districtCode = pList.get(provincePosition).getCityList().get(cityPosition).getAreaList().get(position).getCode();
                        districtName = pList.get(provincePosition).getCityList().get(cityPosition).getAreaList().get(position).getName();
                        district_tx.setText(districtName);
                        break;
                }
                // The overlay is hidden here and again by poponDismissListener; both just set
                // GONE.
                load.setVisibility(View.GONE);
                pop.dismiss();

            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                load.setVisibility(View.GONE);
                pop.dismiss();
            }
        });
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, 800, false);
        // An empty background drawable, together with outside-touchable and focusable, lets a tap
        // outside the popup or Back close it.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Hides the overlay for any kind of dismissal, including outside taps and Back, which skip the
     * cancel handler.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }

    /**
     * One adapter for all three area levels. type records the level and currunt is the highlighted
     * row, which is set only on click and starts at 0.
     */
    class AreaAdapter
            extends RecyclerView.Adapter {
        ItemClickListener mItemClickListener;
        private List<District> list;
        private int currunt;
        private int type;


        public void setData(ArrayList<District> arraylist) {
            this.list = arraylist;
        }

        public void setCurrunt(int p) {
            this.currunt = p;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }

        /**
         * Every row inflates the same item_district layout; the view type argument is not used.
         */
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup arg0, int arg1) {
            View holder = LayoutInflater.from(arg0.getContext()).inflate(R.layout.item_district, arg0, false);
            return new MyHolder(holder);
        }

        @SuppressWarnings("ResourceType")
        public void onBindViewHolder(RecyclerView.ViewHolder ferver, final int arg1) {
            MyHolder holder = (MyHolder) ferver;
            // Assumes setData was called; getItemCount reports zero rows while list is null, so no
            // bind happens before then.
            holder.district.setText(list.get(arg1).getName());
            // The highlighted row gets white text on a filled red rounded background. The others
            // get black text on white, so reused holders are reset either way.
            if (currunt == arg1) {
                holder.district.setTextColor(_this.getResources().getColor(R.color.titlewhite));
                setBackground(holder.district, R.drawable.corner3dp_redfull);
            } else {
                holder.district.setTextColor(_this.getResources().getColor(R.color.black));
                setBackground(holder.district, R.color.titlewhite);
            }

            if (mItemClickListener != null) {
                // The listener captures the bound position. The notifyDataSetChanged after each
                // click rebinds rows, so the positions stay current.
                holder.itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mItemClickListener.onItemClick(arg1);
                    }
                });
            }
        }

        public int getItemCount() {
            // A null list counts as empty, so the RecyclerView can be attached before any data
            // arrives.
            return list == null ? 0 : list.size();
        }

        public class MyHolder extends RecyclerView.ViewHolder {
            public TextView district;

            public MyHolder(View itemView) {
                super(itemView);
                district = (TextView) itemView.findViewById(R.id.district);
            }
        }

        /**
         * Saves and restores the padding, because setting a background resource can replace a
         * view's padding with the drawable's own.
         */
        public void setBackground(TextView view, int res) {
            int left = view.getPaddingLeft();
            int right = view.getPaddingRight();
            int top = view.getPaddingTop();
            int bottom = view.getPaddingBottom();
            view.setBackgroundResource(res);
            view.setPadding(left, top, right, bottom);
        }


        /**
         * Must be set before rows are bound, since onBindViewHolder attaches click handlers only
         * when a listener exists. popwindows sets it right after creating the adapter.
         */
        public void setOnItemClickListener(ItemClickListener mItemClickListener) {
            this.mItemClickListener = mItemClickListener;
        }
    }
}
