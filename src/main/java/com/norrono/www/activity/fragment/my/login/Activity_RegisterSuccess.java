/*
 * Shown right after registration succeeds, it lets the user pick recommended experts and circles
 * to follow. Both recommendation lists load together from one service call and appear in two
 * four-column grids. Each grid's adapter keeps the selection in a pair of outer lists, one holding
 * the objects and one holding their ids. The login button joins each id list into a
 * comma-separated string and submits both. The back and skip buttons close the screen without
 * submitting. Every way of leaving the screen posts the "login_ok" event on EventBus.
 */
package com.norrono.www.activity.fragment.my.login;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.login.Loigin_Success_Circle_VipMenBack;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceVersion;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class Activity_RegisterSuccess extends BaseActivity {
    Activity_RegisterSuccess activity;
    ImageView back;
    View apply,login;
    private RecyclerView recyclerView_expert;
    private RecyclerView recyclerView_circle;
    private Adapter_Expert adapter_expert;
    private Adapter_Circle adapter_circle;
    /**
     * The object lists and id lists are kept in parallel: setItemChecked adds to or removes from
     * both together, the object lists drive the checked display, and the id lists feed the
     * submitted strings.
     */
    private ArrayList<User> newChoosed_expert = new ArrayList<>();
    private ArrayList<String> newChoosed_expertId = new ArrayList<>();//保存所有选中项信息
    private ArrayList<Circle> newChoosed_circle = new ArrayList<>();
    private ArrayList<String> newChoosed_circleId = new ArrayList<>();//保存所有选中项信息
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        activity = this;
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registersuccess);

        initView();
        initData();
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                // The "login_ok" event is posted after finish is called, for any EventBus
                // subscriber listening for that string.
                EventBus.getDefault().post("login_ok");
            }
        });
        apply = findViewById(R.id.apply);
        apply.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
                EventBus.getDefault().post("login_ok");
            }
        });
        login = findViewById(R.id.login);
        login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submits the current selections; the screen stays open until the server confirms.
                setData();
            }
        });

        //专家
        recyclerView_expert = (RecyclerView) findViewById(R.id.rl_listview_expert);
        // Four columns per row, scrolling vertically; the circle grid below uses the same layout.
        GridLayoutManager gridLayoutManager_expert = new GridLayoutManager(Activity_RegisterSuccess.this, 4, GridLayoutManager.VERTICAL, false);
        adapter_expert = new Adapter_Expert(activity);
        recyclerView_expert.setAdapter(adapter_expert);
        recyclerView_expert.setLayoutManager(gridLayoutManager_expert);
        //圈子
        recyclerView_circle = (RecyclerView) findViewById(R.id.rl_listview_circle);
        GridLayoutManager gridLayoutManager_circle = new GridLayoutManager(Activity_RegisterSuccess.this, 4, GridLayoutManager.VERTICAL, false);
        adapter_circle = new Adapter_Circle(activity);
        recyclerView_circle.setAdapter(adapter_circle);
        recyclerView_circle.setLayoutManager(gridLayoutManager_circle);
    }
    /**
     * A single request fills both adapters; until it returns, both lists are null and getItemCount
     * reports zero items.
     */
    private void initData(){
         ServiceVersion.getInstance().getRegisterSuccess(activity, new BaseService.CallBack<Loigin_Success_Circle_VipMenBack>() {
             @Override
             public void onSuccess(Loigin_Success_Circle_VipMenBack loigin_success_circle_vipMenBack) {
                 ArrayList<Circle> circleList=loigin_success_circle_vipMenBack.getData().getCircleRecommend();
                 ArrayList<User> userList=loigin_success_circle_vipMenBack.getData().getUserRecommend();
                 // setData only swaps the list reference, so notifyDataSetChanged is required for
                 // the grid to redraw.
                 adapter_expert.setData(userList);
                 adapter_expert.notifyDataSetChanged();
                 adapter_circle.setData(circleList);
                 adapter_circle.notifyDataSetChanged();
             }
             @Override
             public void onFailure(String errorMsg) {
                 ToastUtils.showShort(activity,errorMsg);
             }
         });
    }
    /**
     * 设置view的背景，并保留原有的左、上、右、下padding
     */
    public void setBackground(final View view, int resid) {
        // Padding is read before the background changes and restored afterwards, because a
        // drawable background can replace the view's padding with its own.
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setBackgroundResource(resid);
        view.setPadding(left, top, right, bottom);
    }
    /**
     * With nothing selected, both joined strings are empty, and the request is still sent.
     */
    private void setData(){
        // 专家id
        String expertId=StringBufferToString(newChoosed_expertId);
        // 圈子id
        String circleId=StringBufferToString(newChoosed_circleId);
        // Only a successful response closes the screen and posts "login_ok"; a failure just shows
        // the message.
        ServiceVersion.getInstance().setRegisterSuccess(activity,expertId,circleId,new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                activity.finish();
                EventBus.getDefault().post("login_ok");
            }

            @Override
            public void onFailure(String errorMsg) {
                ToastUtils.showShort(activity,errorMsg);
            }
        });
    }

    /**
     * Expert grid adapter: it shows each recommended user's name and icon and toggles that user's
     * membership in newChoosed_expert on tap.
     */
    class Adapter_Expert extends RecyclerView.Adapter{
        private Context context;
        private List<User> list;

        public Adapter_Expert(Context context) {
            this.context = context;
        }
        public void setData(ArrayList<User> list) {
            this.list = list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_expert, viewGroup, false);
            return new GrideHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final GrideHolder holder=(GrideHolder)viewHolder;

            // list is non-null here, because getItemCount returns zero until setData has supplied
            // a list.
            final User user=list.get(i);
            holder.textView.setText(user.getNickName());
            xUtilsImageUtils.display(holder.icon, (R.mipmap.defaulticon), user.getUserIcon(),true);
            // 回显到当前数据
            if (isHave(newChoosed_expert, user)) {
                holder.choosed.setImageResource(R.mipmap.matchlist_choose);
            } else {
                holder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 要将新选中的记录下来，已经选过的要删掉--> 对选中的数据进行跟新
                    if (isHave(newChoosed_expert, user)) {
                        setItemChecked(user, false);
                        holder.choosed.setImageResource(R.mipmap.matchlist_unchoose);
                    } else {
                        setItemChecked(user, true);
                        holder.choosed.setImageResource(R.mipmap.matchlist_choose);
                    }
                    // Rebinding position i redraws the item from the updated list, which also sets
                    // the icon again.
                    notifyItemChanged(i);
                }
            });

        }
        @Override
        public int getItemCount() {
            return null == list ? 0 : list.size();
        }
        public class GrideHolder extends RecyclerView.ViewHolder{
            ImageView icon;
            TextView textView;
            ImageView choosed;
            public GrideHolder(View itemView) {
                super(itemView);
                icon = (ImageView)itemView.findViewById(R.id.icon);
                textView = (TextView)itemView.findViewById(R.id.name);
                choosed = (ImageView)itemView.findViewById(R.id.choosed);
            }
        }
        // 判断item是否已在选中列表中
        public boolean isHave(ArrayList<User> have, User temp) {
            boolean contain = false;
            if (have == null) {
                return false;
            }
            for (User firstBean : have) {
                if (temp.getUserId() != null && temp.getUserId().equals(firstBean.getUserId())) {
                    contain = true;
                    break;
                }
            }
            return contain;
        }
        // 对选中或未选中的数据进行跟新
        private void setItemChecked(User firstBean, boolean isChecked) {
            if (isChecked) {
                newChoosed_expert.add(firstBean);
                newChoosed_expertId.add(firstBean.getUserId());
            } else {
                newChoosed_expert.remove(firstBean);
                newChoosed_expertId.remove(firstBean.getUserId());
            }
        }
    }

    /**
     * Circle grid adapter: it shows circle names as outlined tags and tracks picks in
     * newChoosed_circle the same way the expert adapter tracks users.
     */
    class Adapter_Circle extends RecyclerView.Adapter{
        private Context context;
        private List<Circle> list;

        public Adapter_Circle(Context context) {
            this.context = context;
        }
        public void setData(ArrayList<Circle> list) {
            this.list = list;
        }
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_reward, viewGroup, false);
            return new GrideHolder(view);
        }
        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int i) {
            final GrideHolder holder=(GrideHolder)viewHolder;

            final Circle circleDetail=list.get(i);
            holder.textView.setText(circleDetail.getCircleName());
            // The item layout has a second text view, which this grid always hides.
            holder.textView2.setVisibility(View.GONE);
            // Selected circles use the red text and red outline; unselected ones use gray.
            // setBackground keeps the tag's padding while the outline changes.
            if (isHave(newChoosed_circle, circleDetail)) {
                holder.textView.setTextColor(context.getResources().getColor(R.color.mainred));
                setBackground(holder.itemView,R.drawable.corner3dp_redline_nofull);
            } else {
                holder.textView.setTextColor(context.getResources().getColor(R.color.gray));
                setBackground(holder.itemView,R.drawable.corner3dp_garyline_nofull);
            }
            // Here the click is attached to the name text, not the whole item, so only taps on the
            // text toggle the selection.
            holder.textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 要将新选中的记录下来，已经选过的要删掉--> 对选中的数据进行跟新
                    if (isHave(newChoosed_circle, circleDetail)) {
                        setItemChecked(circleDetail, false);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.gray));
                        setBackground(holder.itemView,R.drawable.corner3dp_garyline_nofull);
                    } else {
                        setItemChecked(circleDetail, true);
                        holder.textView.setTextColor(context.getResources().getColor(R.color.mainred));
                        setBackground(holder.itemView,R.drawable.corner3dp_redline_nofull);
                    }
                    notifyItemChanged(i);
                }
            });
        }
        @Override
        public int getItemCount() {
            return null == list ? 0 : list.size();
        }
        public class GrideHolder extends RecyclerView.ViewHolder{
            TextView textView,textView2;
            public GrideHolder(View itemView) {
                super(itemView);
                textView = (TextView)itemView.findViewById(R.id.tab_indicator_hint);
                textView2 = (TextView)itemView.findViewById(R.id.tab_indicator_hint2);
            }
        }
        // 判断item是否已在选中列表中
        public boolean isHave(ArrayList<Circle> have, Circle temp) {
            boolean contain = false;
            if (have == null) {
                return false;
            }
            for (Circle firstBean : have) {
                if (temp.getCircleId() != null && temp.getCircleId().equals(firstBean.getCircleId())) {
                    contain = true;
                    break;
                }
            }
            return contain;
        }
        // 对选中或未选中的数据进行跟新
        private void setItemChecked(Circle firstBean, boolean isChecked) {
            if (isChecked) {
                newChoosed_circle.add(firstBean);
                newChoosed_circleId.add(firstBean.getCircleId());
            } else {
                newChoosed_circle.remove(firstBean);
                newChoosed_circleId.remove(firstBean.getCircleId());
            }
        }
    }
    /**
     * 将列表各项用逗号拼接成一个字符串
     */
    public String StringBufferToString(ArrayList<String> listBuffer) {
        StringBuffer buffer = new StringBuffer();
        for (String str : listBuffer) {
            buffer.append(str + ",");
        }
        String recordPath = buffer.toString();
        if (recordPath == null) {
            recordPath = "";
        }
        // Only the single trailing comma added after the last item is removed.
        if (recordPath != null && recordPath.length() > 0
                && recordPath.endsWith(",")) {
            recordPath = recordPath.substring(0, recordPath.length() - 1);
        }
        return recordPath;
    }
}
