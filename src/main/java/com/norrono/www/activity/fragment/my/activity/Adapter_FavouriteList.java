/*
 * Binds a list of Favourite entries into item_favourite rows for a RecyclerView. Each row shows
 * the author's avatar, nickname, badge and follow button when an author is present, then an
 * optional image and the title. The list comes only from setData, which does not notify the
 * adapter, so the caller must refresh it; until a list is set, getItemCount reports 0. The follow
 * button calls setFocus, which flips the author's follow flag between "1" and "2" once the request
 * succeeds, and long presses are forwarded with the row's position to a listener set through
 * setOnLongClickListener.
 */
package com.norrono.www.activity.fragment.my.activity;

import android.app.Activity;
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
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.Set.Favourite;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import java.util.ArrayList;
import java.util.List;

//列表适配器
class Adapter_FavouriteList extends RecyclerView.Adapter implements View.OnLongClickListener{
    /**
     * Holds the same list object passed to setData, so the caller's later changes to it show up
     * after the next notify.
     */
    private List<Favourite> list;
    /**
     * Used for resources, preferences, toasts, starting the profile screen and as the request
     * context.
     */
    private Activity activity;

    public Adapter_FavouriteList(Activity activity) {
        this.activity=activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_favourite, parent, false);
        MyHolder  holder=new MyHolder (view);

        return holder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final MyHolder myHolder = (MyHolder) holder;

        // The author may be null; then the icon, name, level and follow views are cleared so a
        // recycled holder does not keep another item's data.
        final User user=list.get(position).getAuthor();//可能为空
        if(user!=null){

            xUtilsImageUtils.display(myHolder.icon,R.mipmap.defaulticon,user.getUserIcon(),true);
            myHolder.icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent=new Intent(activity,Activity_UserDetail.class);
                    intent.putExtra("userId",user.getUserId());
                    activity.startActivity(intent);
                }
            });

            myHolder.name.setText(user.getNickName());
            myHolder.focus.setVisibility(View.VISIBLE);

            // Master status outranks authentication: a user with both flags set to "2" shows only
            // the master badge.
            if("2".equals(user.getIsMasterUser())){
                myHolder.level.setImageResource(R.mipmap.daren);
                myHolder.level.setVisibility(View.VISIBLE);
            }else if("2".equals(user.getIsAuthenticatedUser())){
                myHolder.level.setImageResource(R.mipmap.renzheng);
                myHolder.level.setVisibility(View.VISIBLE);
            }else {
                myHolder.level.setVisibility(View.GONE);
            }

            // "2" means already followed and any other value is shown as not followed; setFocus
            // keeps to the same values.
            if ("2".equals(user.getIsFollow())) {//已关注
                myHolder.focus.setText("已关注");
                setBackground(myHolder.focus, R.color.gray, R.drawable.cornernull_grayline_nofull);
            } else {
                myHolder.focus.setText("+ 关注");
                setBackground(myHolder.focus, R.color.mainred, R.drawable.cornernull_redline_nofull);
            }
            // Listeners are replaced on each bind, so a recycled row acts on the user bound last.
            myHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    setFocus(user, myHolder.focus);
                }
            });
        }else {
            myHolder.icon.setImageResource(R.mipmap.defaulticon);
            myHolder.icon.setOnClickListener(null);
            myHolder.name.setText("");
            myHolder.level.setVisibility(View.GONE);
            myHolder.focus.setOnClickListener(null);
            myHolder.focus.setVisibility(View.GONE);
        }

        // A null or empty image URL hides the image view, so a recycled row does not show a stale
        // picture.
        if (!TextUtils.isEmpty(list.get(position).getImage()))
        {
            xUtilsImageUtils.display(myHolder.img,R.mipmap.ic_error,list.get(position).getImage(),false);
            myHolder.img.setVisibility(View.VISIBLE);
        }else {
            myHolder.img.setVisibility(View.GONE);
        }
        myHolder.title.setText( list.get(position).getTitle());

        // The bind-time position is stored as an Integer tag and unboxed in onLongClick; it is
        // only updated when the row is bound again.
        holder.itemView.setTag(position);
        holder.itemView.setOnLongClickListener(this);
    }

    @Override
    public int getItemCount() {
        return list == null ? 0 : list.size();
    }


    public class MyHolder extends RecyclerView.ViewHolder{
        public TextView name,focus;
        public ImageView  icon,level,img;

        public TextView title;

        public MyHolder(View itemView) {
            super(itemView);

            name=(TextView)itemView.findViewById(R.id.name);
            focus=(TextView)itemView.findViewById(R.id.focus);
            icon=(ImageView)itemView.findViewById(R.id.icon);
            level=(ImageView)itemView.findViewById(R.id.level);

            img=(ImageView)itemView.findViewById(R.id.img);
            title=(TextView)itemView.findViewById(R.id.title);

        }
    }

    //TextView时使用
    public void setBackground(TextView text, int colorId, int backgroundId) {
        // setBackgroundResource can replace the padding with the drawable's own, so the current
        // padding is saved first and restored afterwards.
        int left = text.getPaddingLeft();
        int right = text.getPaddingRight();
        int top = text.getPaddingTop();
        int bottom = text.getPaddingBottom();

        text.setTextColor(activity.getResources().getColor(colorId));
        text.setBackgroundResource(backgroundId);
        text.setPadding(left, top, right, bottom);
    }

    public void setData(ArrayList<Favourite> data) {
        list=data;
    }

    // 关注
    public void setFocus(final User user, final TextView tv) {
        // 不能关注自己
        String userId=PreferenceUtil.getString(activity, "userId");
        // Following the signed-in user's own id, read from preferences, is refused before any
        // request is made.
        if(user.getUserId().equals(userId)){
            ToastUtils.showShort(activity,"自己不能关注自己哦");
            return;
        }

        // A current flag of "1" (not followed) sends focustype "2", and any other value sends "1";
        // the second argument is the literal "1".
        String focustype = "";
        if ("1".equals(user.getIsFollow())) {
            focustype = "2";
        } else {
            focustype = "1";
        }


        ServiceMain_Circle.getInstance().getFocusCircle(activity,focustype,"1",
                user.getUserId(), new BaseService.CallBack<BackString>() {
                    @Override
                    public void onFailure(String message) {
                        ToastUtils.showShort(activity, message);
                    }

                    @Override
                    public void onSuccess(BackString obj) {
                        // On success the label shows the new state and then the flag flips: "1"
                        // shows "已关注" and becomes "2", while "2" shows "+ 关注" and becomes "1"; a
                        // failure leaves both unchanged.
                        ToastUtils.showShort(activity,obj.getMsg());

                        // 如果要更新列表，在这里更新数据源及Holder的状态！
                        if ("1".equals(user.getIsFollow())) {// 加关注
                            tv.setText("已关注");
                            setBackground(tv, R.color.gray, R.drawable.cornernull_grayline_nofull);
                        } else {// 取消关注
                            tv.setText( " +  关注");
                            setBackground(tv, R.color.mainred, R.drawable.cornernull_redline_nofull);
                        }
                        user.setIsFollow("1".equals(user.getIsFollow())?"2":"1");
                    }
                });
    }


    private OnLongClickListener mOnLongClickListener = null;

    @Override
    public boolean onLongClick(View v) {
        // Returns true to consume the press even when no listener is set.
        if (mOnLongClickListener != null) {
            mOnLongClickListener.onLongClick(v, (int) v.getTag());
        }
        return true;
    }

    public void setOnLongClickListener(OnLongClickListener onLongClickListener) {
        this.mOnLongClickListener = onLongClickListener;
    }

    /**
     * Callback that receives the pressed row view and the position stored in its tag.
     */
    interface OnLongClickListener {
        void onLongClick(View view, int position);
    }

}
