/*
 * Shows, in a clickable grid, the circles a user follows: the viewer's own list when no "userId"
 * argument is given, otherwise that user's list. The inflated view is cached on the fragment, so
 * EventBus registration and the first load happen only the first time onCreateView runs. After
 * that, a "changefouce" string event reloads the list, and updateocusDate flips a circle's follow
 * state, reloads the list and posts "changefouceall". Each successful load replaces the shared
 * list, and both the adapter and the click handler read from it.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.AdapterCircleList;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.defaultview.MyGrideview;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * 关注的他的圈子
 */
public class FocusCircleFragment extends Fragment {

    private MyGrideview recyclerView;
    AdapterCircleList adapter;
    /**
     * Replaced by reference on each successful load, so click positions index the same list the
     * adapter was last given.
     */
    ArrayList<Circle> cricleListsFoucs = new ArrayList<>();
    /**
     * Null or empty selects the viewer's own followed list; any other value loads that user's list
     * instead.
     */
    public String userId;

    public Activity _this;
    public View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        _this = getActivity();
        if (getArguments() != null) {
            userId = getArguments().getString("userId");
        }
        // Because the view is cached, registration, inflation and the first load run once per
        // instance; onDestroy undoes the registration.
        if (view == null) {
            EventBus.getDefault().register(this);
            view = inflater.inflate(R.layout.fragment_fouce_more, container, false);
            initView(view);
            if (TextUtils.isEmpty(userId)) {
                initFocusDate();
            } else {
                initOtherFocusDate();
            }
        }
        return view;
    }

    private void initView(View view) {
        recyclerView = (MyGrideview) view.findViewById(R.id.rl_listview);
        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Rejects negative positions before they reach the list lookup.
                if (position < 0) return;
                Intent it = new Intent(_this, Activity_CircleDetail.class);
                it.putExtra("circleId", cricleListsFoucs.get(position).getCircleId());
                startActivity(it);
            }
        });
        adapter = new AdapterCircleList(this, 2);
        recyclerView.setAdapter(adapter);
    }

    private void initFocusDate() {
        ServiceMain_Circle.getInstance().getFocusCircleList(_this, new BaseService.CallBack<CircleList>() {
            @Override
            public void onSuccess(CircleList result) {
                // The adapter gets the new list and is then told to redraw.
                cricleListsFoucs = result.getData();
                adapter.setData(cricleListsFoucs);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    private void initOtherFocusDate() {
        ServiceMain_Circle.getInstance().getOtherFocusCircleList(_this, userId, new BaseService.CallBack<CircleList>() {
            @Override
            public void onSuccess(CircleList result) {
                cricleListsFoucs = result.getData();
                adapter.setData(cricleListsFoucs);
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    public void updateocusDate(final Circle circle) {
        // The follow flag is flipped: if getIsFollow() is "1", "2" is sent; for any other value,
        // including null, "1" is sent.
        ServiceMain_Circle.getInstance().getFocusCircle(_this, "1".equals(circle.getIsFollow()) ? "2" : "1", "2", circle.getCircleId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString itemData) {
                ToastUtils.showShort(_this, itemData.getMsg());
                if (TextUtils.isEmpty(userId)) {
                    initFocusDate();
                } else {
                    initOtherFocusDate();
                }
                // Other listeners get "changefouceall", but this fragment's own handler reacts
                // only to "changefouce", so this post does not trigger a second reload here.
                EventBus.getDefault().post("changefouceall");
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    /**
     * The EventBus main-thread handler receives every posted String, and only the exact
     * "changefouce" value triggers a reload.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event) && "changefouce".equals(event)) {
            if (TextUtils.isEmpty(userId)) {
                initFocusDate();
            } else {
                initOtherFocusDate();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
