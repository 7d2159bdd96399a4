/*
 * Shows a list of users passed in through the fragment arguments, sorted by index, beside a letter
 * ruler that jumps to where a touched letter starts. onCreateView reads the arguments. On first
 * creation it finds the views, builds the letter-to-position map and the row adapter, and attaches
 * the ruler listeners; later calls return the cached view. Touching a known letter shows it in a
 * label that a delayed runnable hides 1.5 seconds after the last touch. Tapping a row opens the
 * user detail screen for that row's user id.
 */
package com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.SortUtil;
import com.norrono.www.view.ListViewAdapter;
import com.norrono.www.view.RulerWidget;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FocusFansFragment_1 extends Fragment{
    public String userId;
    public String type;
    /**
     * Filled from the "userList" argument and replaced by its sorted form in initData; stays null
     * when the fragment has no arguments, a case setNoData handles.
     */
    public ArrayList<User> userList;

    /**
     * Maps each one-character entry of the sort index to its index in that array, which the ruler
     * listeners use as a list position.
     */
    private Map<String,Integer> selector;
    private ListView listView;
    private View nodata;



    /**
     * A single shared instance, so handler.removeCallbacks can cancel a hide that is still pending
     * before a new one is posted.
     */
    private OverlayThread overlayThread;
    private TextView textView;
    private RulerWidget ruler;
    private Handler handler;
    public Activity _this;

    /**
     * Inflated once and kept across onCreateView calls, so the list setup below runs only the
     * first time.
     */
    public View view;

    private ListViewAdapter adapter;


    /**
     * Sorts the users, then records where each index letter starts. Example: for sort index
     * entries of lengths 1, 4, 3, 1, the first entry maps to 0 and the fourth to 3, and the longer
     * entries are skipped.
     */
    private void initData() {
        String[] sortIndex = SortUtil.sortIndex(userList);
        userList = SortUtil.sortList(sortIndex, userList);

        // index letter -> first list position for the side ruler
        selector = new HashMap<String,Integer>();
        for(int i=0;i<sortIndex.length;i++){
            // Only one-character entries become ruler keys. If a letter appears twice, the later
            // position wins because put overwrites.
            if(sortIndex[i].length()==1){
                selector.put(sortIndex[i], i);
            }
        }

        // Binds the icon, nickname and hit text of each row from its user. The click listener
        // captures that row's user, so each row opens its own detail screen.
        adapter = new ListViewAdapter(_this, userList,R.layout.item_fan_1, new ListViewAdapter.Act() {
                    @Override
                    public void getView(final View itemTV, final ListViewAdapter.ViewHolder holder, final User user) {
                        holder.itemTV = itemTV;
                        ImageView userIcon = (ImageView) itemTV.findViewById(R.id.icon);
                        TextView expertHit = (TextView) itemTV.findViewById(R.id.tv_expert_hit);
                        TextView nickName = (TextView) itemTV.findViewById(R.id.name);
                        View tvFocus = itemTV.findViewById(R.id.tv_focus);
                        // The follow control in item_fan_1 is hidden for every row of this list.
                        tvFocus.setVisibility(View.GONE);

                        xUtilsImageUtils.display(userIcon,R.mipmap.defaulticon,user.getUserIcon(),true);
                        nickName.setText(user.getNickName());
                        expertHit.setText(user.getExpertHit());

                        itemTV.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                String id = user.getUserId();
                                Intent intent = new Intent(getActivity(), Activity_UserDetail.class);
                                intent.putExtra("userId", id);
                                startActivity(intent);
                            }
                        });

                    }
                }
        );

        listView.setAdapter(adapter);
        // Shows either the list or the nodata view, depending on whether the sorted list has any
        // users.
        setNoData();
    }


    /**
     * A touched letter found in selector scrolls the list to its stored position, shows the letter
     * and restarts the 1500 ms hide timer. Letters with no entry in the map are ignored.
     */
    private void initEvent() {
        ruler.setOnTouchingLetterChangedListener(new RulerWidget.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                if(selector.get(s) != null){
                    int position = selector.get(s);
                    listView.setSelection(position);
                    textView.setText(s);
                    textView.setVisibility(View.VISIBLE);
                    // Cancelling first keeps only one hide pending during quick letter changes, so
                    // the label stays up until 1.5 seconds after the last change.
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 1500);
                }
            }
        });
    }


    /**
     * Keeps the letter label hidden until the first ruler touch.
     */
    private void initOverlay() {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        textView.setVisibility(View.INVISIBLE);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        WindowManager windowManager = (WindowManager) getActivity()
                .getSystemService(Context.WINDOW_SERVICE);
    }


    /**
     * Looks up the list, empty view, letter label and ruler. The ruler listener set here shows the
     * letter and restarts the hide timer, but does not scroll.
     */
    private void initView(View view){
        listView = (ListView) view.findViewById(R.id.rl_listview);
        nodata = view.findViewById(R.id.nodata);
        textView = (TextView) view.findViewById(R.id.tv);
        ruler = (RulerWidget) view.findViewById(R.id.sidrbar);

        ruler.setOnTouchingLetterChangedListener(new RulerWidget.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(final String s) {
                if(selector.get(s) != null){
                    int position = selector.get(s);

                    textView.setText(s);
                    textView.setVisibility(View.VISIBLE);
                    handler.removeCallbacks(overlayThread);
                    handler.postDelayed(overlayThread, 1500);
                }
            }
        });

    }




    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();


        // The arguments are read on every call, but the setup below runs only while view is null.
        Bundle arguments = getArguments();
        if(getArguments() != null){
            type =  arguments.getString("type");
            userList = arguments.getParcelableArrayList("userList");
            userId = getArguments().getString("userId");
        }


        // initView must come before initData, which needs listView and nodata. handler and
        // overlayThread are assigned last; the listeners read them only when the ruler is touched,
        // after this block has finished.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_focus_fans_1, container, false);
            initView(view);
            initData();
            initOverlay();
            initEvent();
            handler = new Handler();
            overlayThread = new OverlayThread();
        }
        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);

    }
    /**
     * Shows the empty placeholder instead of the list when userList is null or has no entries.
     */
    public void setNoData(){
        if(userList ==null || userList.size()==0){
            listView.setVisibility(View.GONE);
            nodata.setVisibility(View.VISIBLE);
        }else {
            listView.setVisibility(View.VISIBLE);
            nodata.setVisibility(View.GONE);
        }

    }


    /**
     * Hides the letter label when the delay ends. It runs on the main thread through the handler
     * that onCreateView creates.
     */
    private class OverlayThread implements Runnable {
        @Override
        public void run() {
            textView.setVisibility(View.GONE);


        }
    }
}
