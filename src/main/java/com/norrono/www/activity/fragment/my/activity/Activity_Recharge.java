/*
 * Shows the user's phone number and red-diamond balance, a grid of recharge amounts and a list of
 * payment methods, all filled from one getRecharge response. Tapping pay shows a loading overlay
 * and sends the chosen method code and amount choice to the server through setRecharge. When that
 * reply carries data, the pay URL it returns is handed to Alipay's PayTask on a new thread. The
 * result comes back to the main thread through mHandler, which toasts, posts "update" on EventBus
 * and closes the screen on success. initView must run before initData because the server callbacks
 * write into the adapters that initView creates.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.PayWay;
import com.norrono.www.bean.Set.PayBack;
import com.norrono.www.bean.Set.PayResult;
import com.norrono.www.bean.Set.RechargeBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceSet;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class Activity_Recharge extends BaseActivity {

    /**
     * Self-reference used by the anonymous listeners, the runnable and the handler; it is assigned
     * first thing in onCreate.
     */
    public Activity_Recharge _this;
    ImageView back;
    TextView rechargelist;
    TextView txt_name;
    TextView txt_yue;
    View pay;
    /**
     * Set by the toPay success callback just before payRunnable starts, so the worker thread reads
     * the pay URL from the latest server reply.
     */
    PayBack payBack;
    private RecyclerView mRecyclerView;
    private RecyclerView mRecyclerView_pay;
    Adapter_Recharge adapter_money;
    Adapter_PayWay adapter_payway;
    private View load;
    private View loading;
    private static final int SDK_PAY_FLAG = 1;
    /**
     * Created during construction on the main thread, so handleMessage runs there; the toasts and
     * finish() it calls need that thread, while the payment itself runs on a worker thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.showShort(_this, "支付成功");
                        //发送消息更新信息
                        EventBus.getDefault().post("update");
                        // The "update" event is posted before finishing, so subscribers receive it
                        // while this screen closes.
                        _this.finish();
                    } else {
                        ToastUtils.showShort(_this, "支付失败");
                    }
                    break;
                }
                default:
                    break;
            }
        }
    };
    /**
     * Runs on its own thread because payV2 waits for the payment to end; its result map is sent to
     * mHandler as a message rather than used here.
     */
    Runnable payRunnable= new Runnable() {
        @Override
        public void run() {
            // 构造PayTask 对象
            PayTask alipay = new PayTask(_this);
            // 调用支付接口，获取支付结果
            Map<String, String> result = alipay.payV2(payBack.getData().getPayUrl(), true);
            Message msg = new Message();
            // The SDK_PAY_FLAG tag is what routes this message into the result branch of mHandler;
            // any other value falls to default and is ignored.
            msg.what = SDK_PAY_FLAG;
            msg.obj = result;
            mHandler.sendMessage(msg);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        _this = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        rechargelist = (TextView) findViewById(R.id.rechargelist);
        rechargelist.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(_this,Activity_RechargeList.class));
            }
        });
        txt_name = (TextView) findViewById(R.id.txt_name);
        txt_yue = (TextView) findViewById(R.id.txt_yue);
        mRecyclerView = (RecyclerView) findViewById(R.id.rl_listview);
        // The amount choices are laid out three per row.
        GridLayoutManager manager = new GridLayoutManager(this, 3,GridLayoutManager.VERTICAL,false);
        adapter_money=new Adapter_Recharge(_this);
        mRecyclerView.setAdapter(adapter_money);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView_pay = (RecyclerView) findViewById(R.id.rl_listview_pay);
        adapter_payway = new Adapter_PayWay();
        mRecyclerView_pay.setAdapter(adapter_payway);
        mRecyclerView_pay.setLayoutManager(new LinearLayoutManager(_this));
        pay = findViewById(R.id.pay);
        pay.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // load and loading are assigned further down in initView; this listener only runs
                // on a click, which comes after initView has finished.
                load.setVisibility(View.VISIBLE);
                loading.setVisibility(View.VISIBLE);
                toPay();
            }
        });
        load = findViewById(R.id.load);
        // Partly transparent so the overlay dims the screen instead of hiding it.
        load.setAlpha(0.3f);
        loading = findViewById(R.id.loading);
    }

    private void initData() {
        ServiceSet.getInstance().getRecharge(_this, new BaseService.CallBack<RechargeBack>() {
            @Override
            public void onSuccess(RechargeBack rechargeBack) {
                txt_name.setText(rechargeBack.getData().getLoginPhoneNumber());
                // The balance gets the "红钻" unit appended, e.g. a balance of 120 shows as "120红钻".
                txt_yue.setText(rechargeBack.getData().getRemainGold()+"红钻");
                adapter_money.setDataString(rechargeBack.getData().getBuyGolds());
                adapter_money.notifyDataSetChanged();
                adapter_payway.setData(rechargeBack.getData().getPayWays());
                adapter_payway.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String string) {
                ToastUtils.showShort(_this,string);
            }
        });
    }
    private void  toPay(){
        // The payment method sent is the product code of the checked row in Adapter_PayWay; it
        // stays null until the payment list has been bound at least once.
        ServiceSet.getInstance().setRecharge(_this, adapter_payway.getChooseString(), adapter_money.getChooseString(), new BaseService.CallBack<PayBack>() {
            @Override
            public void onSuccess(PayBack callback) {
                // A reply with no data starts no payment and shows no message; only the overlay is
                // hidden below.
                if (callback!=null&&callback.getData()!=null){
                    payBack = callback;
                    Thread payThread = new Thread(payRunnable);
                    payThread.start();
                }
                // The overlay is removed as soon as the server answers, while the Alipay flow
                // continues on its own thread.
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(String string) {
                ToastUtils.showShort(_this,string);
                load.setVisibility(View.GONE);
                loading.setVisibility(View.GONE);
            }
        });
    }
    /**
     * Single-choice list of payment methods: oldPosition holds the checked index (0 at first, so
     * the first method starts checked), choose holds that row's check image and chooseString holds
     * its product code for toPay.
     */
    class Adapter_PayWay extends RecyclerView.Adapter {
        private List<PayWay> list;

        public String getChooseString() {
            return chooseString;
        }

        private String chooseString;
        private int oldPosition=0;
        public void setData(ArrayList<PayWay> data) {
            list = data;
        }
        /**
         * Keeps the check image of the checked row so a click can uncheck it directly without
         * rebinding the list.
         */
        private ImageView choose;
        @Override
        public MyHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_payway, parent, false);
            return new MyHolder(view);
        }
        public class MyHolder extends RecyclerView.ViewHolder{
            public ImageView icon;
            public TextView paywayname;
            public ImageView choosed;
            public MyHolder(View view) {
                super(view);
                icon =(ImageView)  view.findViewById(R.id.paywayicon);
                choosed =(ImageView)  view.findViewById(R.id.choosed);
                paywayname =(TextView)  view.findViewById(R.id.paywayname);
            }
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holdert, final int position) {
            final MyHolder holder = (MyHolder)holdert;
            holder.paywayname.setText(list.get(position).getPayProdName());
            // Binding the checked row also records its code, so after data arrives the first
            // method is chosen without any click; e.g. with methods A and B, binding position 0
            // sets chooseString to A's code.
            if (position==oldPosition){
                choose = holder.choosed;
                holder.choosed.setImageResource(R.mipmap.payway_choosed);
                chooseString=list.get(position).getPayProdCode();
            }else holder.choosed.setImageResource(R.mipmap.payway_unchoosed);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A click swaps the check images by hand and records the new position and
                    // code; no notifyDataSetChanged is called.
                    if (choose!=null)choose.setImageResource(R.mipmap.payway_unchoosed);
                    holder.choosed.setImageResource(R.mipmap.payway_choosed);
                    choose = holder.choosed;
                    oldPosition=position;
                    chooseString=list.get(position).getPayProdCode();
                }
            });
            // The icon is loaded from the method's icon URL, with defaulticon shown in its place.
            xUtilsImageUtils.display(holder.icon, R.mipmap.defaulticon,list.get(position).getPayProdIcon(),false);
        }

        @Override
        public int getItemCount() {
            // Returns 0 until setData has supplied a list.
            return list==null?0:list.size();
        }

    }
}
