/*
 * Adapts a list of User items for a list view in two row kinds: a one-character nickname gets the
 * built-in index layout with its text shown and the row disabled, and any other nickname gets the
 * caller's layout, which the Act callback fills from the User. getView inflates a fresh view on
 * every call and never reuses convertView.
 */
package com.norrono.www.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.main.vipmen.User;

import java.util.List;

public class ListViewAdapter extends BaseAdapter {

    private Context context;
    private List<User> userList;
    private int resource;
    private Act act;

    /**
     * Replaced on every getView call, so it only refers to the holder of the most recently built
     * row.
     */
    private ViewHolder viewHolder;

    public ListViewAdapter(Context context, List<User> userList, int resource,Act act) {
        this.context = context;
        this.userList = userList;
        this.resource = resource;
        this.act=act;
    }

    @Override
    public int getCount() {
        return userList.size();
    }

    @Override
    public Object getItem(int position) {
        return userList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Using the position as the id means ids follow list order, not the User itself.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        User user = userList.get(position);
        String key = user.getNickName();
        View view=null;
        viewHolder=new ViewHolder();
        // a single-character nickname marks a section index header
        if(key.length()==1){
            view=LayoutInflater.from(context).inflate(R.layout.index,null);
            TextView indexTV=(TextView)view.findViewById(R.id.indexTV);
            indexTV.setText(user.getNickName());
            viewHolder.indexTV=indexTV;
        }else{
            view=LayoutInflater.from(context).inflate(resource,null);
            // The callback gets the newly inflated row and an empty holder, and is responsible for
            // binding the User's data into it.
            act.getView(view,viewHolder,user);
        }
        return view;
    }

   public class ViewHolder{
       public View itemTV;
       /**
        * Set only for index rows; rows built through Act leave it null.
        */
       private TextView indexTV;
   }

    public interface Act {
        public void getView(View view,ViewHolder  viewHolder,User user);
    }


    @Override
    public boolean isEnabled(int position) {
        User user = userList.get(position);
        int length = user.getNickName().length();
        // Index rows return false so they cannot be clicked or selected; other rows fall through
        // to BaseAdapter's default.
        if(length==1){
            return false;
        }
        return super.isEnabled(position);
    }
}
