/*
 * Fills a ListView with circles, each row showing icon, name, fan count and a follow button. A tap
 * on the button first requires login. It then either toggles the follow at once or, for a followed
 * circle whose rank is neither "1" nor "4", asks for confirmation in a reused dialog; owners (rank
 * "4") cannot unfollow. tonext decides where the toggle goes: with type 2 it is handed to the
 * hosting FocusCircleFragment, otherwise setFocus sends the request, restyles the button, flips
 * the Circle's follow state and posts an EventBus event.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle.FocusCircleFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterCircleList extends BaseAdapter {
    /**
     * A value of 2 routes follow taps to FocusCircleFragment.updateocusDate instead of sending a
     * request from here; any other value uses setFocus.
     */
    public int type;
    private ArrayList<Circle> circleLists;
    private Fragment _this;
    /**
     * Created on first use by dialog and reused for every later prompt.
     */
    AlertDialog alertDialog;

    public AdapterCircleList(Fragment _this, int type) {
        this._this =_this;
        this.type=type;
    }

    /**
     * Held by reference; setting it does not notify the list view.
     */
    public void setData(ArrayList<Circle> circleLists) {
        this.circleLists =circleLists;
    }
    @Override
    public int getCount() {
        if(circleLists ==null){
            return 0;
        }else{
            return circleLists.size();
        }
    }

    @Override
    public Circle getItem(int i) {
        if(circleLists ==null){
            return null;
        }else{
            return circleLists.get(i);
        }
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder =null;
        // Read before the row is built; a null entry skips binding, so a recycled row keeps what
        // it showed before.
        final Circle cir= circleLists.get(position);
        if(convertView==null){//convertView为null的时候创建一个View和ViewHolder;
            viewHolder = new ViewHolder();
            convertView = View.inflate(_this.getActivity(), R.layout.item_circle, null);
            viewHolder.icon= (ImageView) convertView.findViewById(R.id.icon);
            viewHolder.name= (TextView) convertView.findViewById(R.id.name);
            viewHolder.fans= (TextView) convertView.findViewById(R.id.fans);
            viewHolder.focus=(TextView)convertView.findViewById(R.id.focus);
            convertView.setTag(viewHolder);
        }else{//不为null的时候可以复用convertView，此时可以取出这个viewHolder;
            viewHolder = (ViewHolder)convertView.getTag();//直接获得viewHolder
        }
        if(cir !=null){
            xUtilsImageUtils.display(viewHolder.icon, R.mipmap.defaulticon,cir.getCircleIcon(),false); //circle icon
            viewHolder.name.setText(cir.getCircleName()); //circle name
            viewHolder.fans.setText(cir.getFansTotal()+"粉丝");//fans number
            // "2" means followed; every other value, including null, shows the follow prompt.
            if("2".equals(cir.getIsFollow())){
                viewHolder.focus.setText("已关注");
                setBackground(viewHolder.focus,R.color.gray,R.drawable.cornernull_grayline_nofull);
            }else{
                viewHolder.focus.setText(" + 关注");
                setBackground(viewHolder.focus,R.color.mainred,R.drawable.cornernull_redline_nofull);
            }
            final ViewHolder finalViewHolder = viewHolder;
            viewHolder.focus.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (PreferenceUtil.getBoolean(_this.getActivity(),"hasLogin")){
                        // Following, or unfollowing a rank "1" circle, toggles directly; any other
                        // unfollow either stops for the owner (rank "4") or goes through the
                        // confirmation dialog.
                        if("1".equals(cir.getCircleRank())||"2".equals(cir.getIsFollow())==false){
                            tonext(cir, finalViewHolder);
                        }else{
                            if("4".equals(cir.getCircleRank())){//圈主
                                ToastUtils.showShort(_this.getActivity(),"您是圈主，不能取消关注");
                            }else{
                                dialog("温馨提示", "付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！", cir, finalViewHolder);
                            }
                        }
                    } else{
                        _this.getActivity().startActivity(new Intent(_this.getActivity(), Activity_Login.class));
                    }
                }
            });
        }
        return convertView;
    }

    public void dialog(String title, String message, final Circle cir, final ViewHolder finalViewHolder) {
        if (alertDialog == null){
            alertDialog = new AlertDialog.Builder(_this.getActivity()).create();
            alertDialog.setCancelable(false);
        }
        // The content view is set on the window after show(), and the views and listeners are
        // looked up again on each call, so ok always acts on the circle passed in this call.
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView tvTitle = (TextView) window.findViewById(R.id.title);
        TextView info = (TextView) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        tvTitle.setText(title);
        info.setText(message);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tonext(cir, finalViewHolder);
                alertDialog.cancel();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.cancel();
            }
        });
    }

    public void tonext(Circle circle,ViewHolder finalViewHolder){
        // The cast fails if the host fragment is not a FocusCircleFragment; the exception is only
        // printed, so the tap then does nothing.
        if(type==2){
            try{
                FocusCircleFragment fragment=(FocusCircleFragment)_this;
                fragment.updateocusDate(circle);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else{
            // Login is checked here as well as in the click handler; the signed-out branch opens
            // login instead of sending a request.
            if (PreferenceUtil.getBoolean(_this.getActivity(),"hasLogin")){
                setFocus(circle, finalViewHolder.focus);
            }else{
                _this.getActivity().startActivity(new Intent(_this.getActivity(), Activity_Login.class));
            }
        }
    }

    /**
     * setBackgroundResource replaces the view's padding with the drawable's, so the four paddings
     * are saved first and restored afterwards. gray is a color resource for the text, and button
     * is a drawable resource.
     */
    public void setBackground(TextView focus, int gray, int button) {
        int padding;
        padding=focus.getPaddingLeft();
        int paddingRight = focus.getPaddingRight();
        int paddingTop = focus.getPaddingTop();
        int paddingBottom = focus.getPaddingBottom();
        focus.setTextColor(_this.getResources().getColor(gray));
        focus.setBackgroundResource(button);
        focus.setPadding(padding,paddingTop,paddingRight,paddingBottom);
    }

    /**
     * Request tag: "2" when the state is "1", otherwise "1", so a followed circle ("2") sends "1".
     */
    public void setFocus(final Circle circle, final TextView focus) {
        String tag;
        if("1".equals(circle.getIsFollow())){
            tag="2";
        }else{
            tag="1";
        }
        ServiceMain_Circle.getInstance().getFocusCircle(_this.getActivity(),tag, "2", circle.getCircleId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this.getActivity(),backString.getMsg());
                // The label is chosen from the state before the flip below: a circle at "1" now
                // shows as followed and is then set to "2", so these steps must stay in this
                // order.
                if("1".equals(circle.getIsFollow())){
                    focus.setText("已关注");
                    setBackground(focus,R.color.gray,R.drawable.cornernull_grayline_nofull);
                }else{
                    focus.setText(" +  关注");
                    setBackground(focus,R.color.mainred,R.drawable.cornernull_redline_nofull);
                }
                circle.setIsFollow("1".equals(circle.getIsFollow())?"2":"1");
                // Posts the plain string "changefouce" on the default bus, reaching any subscriber
                // that takes String events there.
                EventBus.getDefault().post("changefouce");
            }

            @Override
            public void onFailure(String s) {
                // A failure only shows the message and leaves both the button and the Circle
                // unchanged.
                ToastUtils.showShort(_this.getActivity(),s);
            }
        });
    }

    class ViewHolder{
        public ImageView icon;
        public TextView name;
        public TextView fans;
        public TextView focus;
    }
}
