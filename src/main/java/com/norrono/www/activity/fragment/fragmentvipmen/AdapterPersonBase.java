/*
 * Binds a list of User objects into rows of item_vipmen and picks one of three row styles from the
 * type given to the constructor. Mode 0 shows the post count and the latest update text. Mode 1
 * shows rank by list position, with medal images for the first three rows, and the fans count.
 * Mode 3 shows a circle-rank badge. Tapping a row's icon opens the user detail screen. The focus
 * button either sends a follow request through ServiceMain_Circle or, when not logged in, opens
 * the login screen. After a successful request it flips the user's isFollow and posts
 * "changefouce" on EventBus, which the list fragments listen for so they can reload.
 */
package com.norrono.www.activity.fragment.fragmentvipmen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * A single view type is used for every row, so onCreateViewHolder ignores viewType and all
 * per-mode differences are applied in onBindViewHolder.
 */
public class AdapterPersonBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The Activity given to the constructor is kept here and used to start activities, show
     * toasts, read preferences and look up colors.
     */
    private Context context;
    /**
     * Stays null until setData is called; getItemCount returns 0 while it is null.
     */
    private ArrayList<User> userLists;
    /**
     * Only 0, 1 and 3 have a branch in onBindViewHolder; with any other value the mode-specific
     * views keep whatever the layout or a recycled row left in them.
     */
    private int typeView = 0;

    public AdapterPersonBase(Activity context, int type) {
        this.context = context;
        this.typeView = type;

    }

    /**
     * Stores the caller's list by reference and does not notify; the fragments call
     * notifyDataSetChanged on the wrapping AdapterList afterwards.
     */
    public void setData(ArrayList<User> userLists) {
        this.userLists = userLists;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself; the parent is passed
        // only so the layout params from the XML are used.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_vipmen, parent, false);
        return new MyHolder(v);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        // The cast holds because onCreateViewHolder always returns a MyHolder.
        final MyHolder holder = (MyHolder) holder1;
        final User user = userLists.get(position);
        if (user != null) {
            xUtilsImageUtils.display(holder.icon, R.mipmap.defaulticon, user.getUserIcon(), true);
            holder.name.setText(user.getNickName());
            // Each bind replaces the listener, so a recycled holder always opens the user it
            // currently shows.
            holder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, Activity_UserDetail.class);
                    intent.putExtra("userId", user.getUserId());
                    context.startActivity(intent);
                }
            });
            // Holders are recycled, so the badge is hidden first; an empty type, "1" or any value
            // other than "2" or "3" leaves it hidden. The isEmpty check also keeps a null string
            // out of the switch, which would throw.
            holder.level.setVisibility(View.GONE);
            if (!TextUtils.isEmpty(user.getUserType())) {
                switch (user.getUserType()) {
                    case "1":
                        holder.level.setVisibility(View.GONE);
                        break;
                    case "2":
                        holder.level.setImageResource(R.mipmap.renzheng);
                        holder.level.setVisibility(View.VISIBLE);
                        break;
                    case "3":
                        holder.level.setImageResource(R.mipmap.daren);
                        holder.level.setVisibility(View.VISIBLE);
                        break;
                }
            }
        }
        // An isFollow of "2" shows the followed label in gray; any other value, including null,
        // shows the red "+ 关注" label.
        if ("2".equals(user.getIsFollow())) {
            holder.focus.setText("已关注");
            setBackground(holder.focus, R.color.gray, R.drawable.cornernull_grayline_nofull);
        } else {
            holder.focus.setText("+ 关注");
            setBackground(holder.focus, R.color.mainred, R.drawable.cornernull_redline_nofull);
        }

        // The login flag is read at click time, so a login made after the row was bound takes
        // effect without rebinding.
        holder.focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                boolean hasLogin = PreferenceUtil.getBoolean(context, "hasLogin");
                if (hasLogin) {
                    setFocus(user, holder.focus);
                } else {
                    Intent intent = new Intent(context, Activity_Login.class);
                    context.startActivity(intent);
                }
            }
        });
        switch (typeView) {

            // Ranking mode: positions 0, 1 and 2 show the number1 to number3 images and hide the
            // text; from position 3 on the text shows position + 1, so position 3 reads "4".
            case 1: {
//                排行
                holder.label.setText(user.getSignature());
                holder.number.setVisibility(View.VISIBLE);
                holder.guanzhuview.setVisibility(View.GONE);
                holder.paihangview.setVisibility(View.VISIBLE);
                if (position == 0) {
                    holder.numbertext.setVisibility(View.GONE);
                    holder.numbericon.setVisibility(View.VISIBLE);
                    holder.numbericon.setImageResource(R.mipmap.number1);
                } else if (position == 1) {
                    holder.numbertext.setVisibility(View.GONE);
                    holder.numbericon.setVisibility(View.VISIBLE);
                    holder.numbericon.setImageResource(R.mipmap.number2);
                } else if (position == 2) {
                    holder.numbertext.setVisibility(View.GONE);
                    holder.numbericon.setVisibility(View.VISIBLE);
                    holder.numbericon.setImageResource(R.mipmap.number3);
                } else {
                    holder.numbertext.setVisibility(View.VISIBLE);
                    holder.numbericon.setVisibility(View.GONE);
                    holder.numbertext.setText((position + 1) + "");
                }
                holder.fansnum.setText(user.getFansTotal());
                holder.circlerank.setVisibility(View.GONE);
                break;
            }
            case 3: {
                int rank = -1;
                // A circle rank outside "1" to "4", or a missing one, leaves rank at -1 and the
                // badge is hidden.
                switch (TextUtils.isEmpty(user.getCircleRank()) ? "" : user.getCircleRank()) {
                    case "1":
                        rank = 0;
                        break;
                    case "2":
                        rank = 1;
                        break;
                    case "3":
                        rank = 2;
                        break;
                    case "4":
                        rank = 3;
                        break;
                }

                // Maps ranks 0 to 3 onto four badge images; -1 matches no case and leaves the
                // image as it was, but the visibility line below hides it.
                switch (rank) {
                    case 0:
                        holder.circlerank.setImageResource(R.mipmap.yubei);
                        break;
                    case 1:
                        holder.circlerank.setImageResource(R.mipmap.quanyuan);
                        break;
                    case 2:
                        holder.circlerank.setImageResource(R.mipmap.fuquanzhu);
                        break;
                    case 3:
                        holder.circlerank.setImageResource(R.mipmap.quanzhu);
                        break;
                }
                holder.circlerank.setVisibility(rank >= 0 ? View.VISIBLE : View.GONE);
                holder.label.setText(user.getSignature());
                holder.fansnum.setText(user.getFansTotal());
                holder.guanzhuview.setVisibility(View.GONE);
                holder.number.setVisibility(View.GONE);
                break;
            }
            // Follow-list mode: the label joins a fixed prefix with the publish total, and an
            // empty tip content is replaced by a "nothing new" text.
            case 0:
                holder.label.setText("累计发帖" + user.getPublishTotal());
                holder.number.setVisibility(View.GONE);
                holder.guanzhuview.setVisibility(View.VISIBLE);
                holder.update.setText(TextUtils.isEmpty(user.getTipContent()) ? "暂无更新" : user.getTipContent());
                holder.paihangview.setVisibility(View.GONE);
                holder.circlerank.setVisibility(View.GONE);
                break;

        }

    }

    @Override
    public int getItemCount() {
        return userLists == null ? 0 : userLists.size();
    }

    /**
     * Rejects following oneself by comparing the row's userId with the stored "userId" preference.
     * Otherwise it sends action "2" when isFollow is "1" and action "1" for any other value.
     */
    public void setFocus(final User user, final TextView tv) {
        String userid = PreferenceUtil.getString(context, "userId");
        if (user.getUserId().equals(userid)) {
            ToastUtils.showShort(context, "自己不能关注自己哦");
            return;
        }
        ServiceMain_Circle.getInstance().getFocusCircle(context, "1".equals(user.getIsFollow()) ? "2" : "1", "1", user.getUserId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(final BackString result) {
                // The server's message is shown as is, whatever the action was.
                ToastUtils.showShort(context, result.getMsg());
                // The label is chosen from isFollow before it is flipped on the following line, so
                // this branch reads the value the request was sent with.
                if ("1".equals(user.getIsFollow())) {
                    tv.setText("已关注");
                    setBackground(tv, R.color.gray, R.drawable.cornernull_grayline_nofull);
                } else {
                    tv.setText(" +  关注");
                    setBackground(tv, R.color.mainred, R.drawable.cornernull_redline_nofull);
                }
                // Flips isFollow between "1" and "2"; any other value becomes "1", and a null
                // becomes "1" as well.
                user.setIsFollow("1".equals(user.getIsFollow()) ? "2" : "1");
                // VipFocusFragment and VipRankFragment reload their first page when they receive
                // this string.
                EventBus.getDefault().post("changefouce");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(context, msg);
            }
        });
    }

    /**
     * setBackgroundResource can replace the view's padding with the drawable's own padding, so the
     * four paddings are saved first and restored afterwards to keep the button's size.
     */
    public void setBackground(TextView textView, int color, int background) {

        int padleft = textView.getPaddingLeft();
        int padright = textView.getPaddingRight();
        int padtop = textView.getPaddingTop();
        int padbottom = textView.getPaddingBottom();
        textView.setTextColor(context.getResources().getColor(color));
        textView.setBackgroundResource(background);
        textView.setPadding(padleft, padtop, padright, padbottom);
    }

    /**
     * Looks up each child view once per inflated row, so binding does no findViewById calls.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public ImageView icon;
        public TextView name;
        public ImageView level;
        public TextView focus;
        public TextView label;
        public View guanzhuview;
        public TextView update;
        public ImageView lock;
        public View number;
        public ImageView numbericon;
        public TextView numbertext;
        public View paihangview;
        public TextView fansnum;
        public ImageView circlerank;// 圈子等级

        public MyHolder(View itemView) {
            super(itemView);
            icon = (ImageView) itemView.findViewById(R.id.icon);
            name = (TextView) itemView.findViewById(R.id.name);
            level = (ImageView) itemView.findViewById(R.id.level);
            label = (TextView) itemView.findViewById(R.id.label);
            focus = (TextView) itemView.findViewById(R.id.focus);
//            guanzhu
            guanzhuview = itemView.findViewById(R.id.guanzhuview);
            update = (TextView) itemView.findViewById(R.id.update);
//            paihang
            number = itemView.findViewById(R.id.number);
            numbericon = (ImageView) itemView.findViewById(R.id.numbericon);
            numbertext = (TextView) itemView.findViewById(R.id.numbertext);
            paihangview = itemView.findViewById(R.id.paihangview);
            fansnum = (TextView) itemView.findViewById(R.id.fansnum);

            circlerank = (ImageView) itemView.findViewById(R.id.circlerank);

        }
    }
}
