/*
 * Builds a circle screen with two parts: a row of menu tabs, each with its own grid of circles,
 * and a panel with up to four followed circles. initDate clears the tabs and grids and requests
 * the menu. It then builds one tab and one grid per menu entry, in the same index order,
 * highlights index 0 and fetches that grid's list through setSelect and setList. initFocusDate
 * fetches the followed circles and setFoucsView fills the four slots. EventBus strings,
 * pull-to-refresh and follow toggles all rerun these two loaders; the inflated view is reused
 * until onDestroyView clears it.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle.Activity_CircleFocusMore;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_SearchCircle;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.ball.Menu;
import com.norrono.www.bean.main.ball.MenuList;
import com.norrono.www.bean.main.circle.Circle;
import com.norrono.www.bean.main.circle.CircleList;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

/**
 * Tab i in layout, grid i in gdContents and child i of frameLayout share one index, and setColor,
 * setSelect, setList and setData all depend on the three staying aligned.
 */
public class CircleInFragment extends Fragment {

    /**
     * Closes the shared confirmation dialog so it is not left open past the fragment; the null
     * check covers a dialog that was never opened.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (alertDialog != null) {
            alertDialog.cancel();
            alertDialog.dismiss();
        }
    }

    AlertDialog alertDialog;

    /**
     * One non-cancelable AlertDialog is created on first use and reused. The custom layout is set
     * on its window after show(), once the dialog has built its own content. The listeners are
     * bound again on each call, so OK acts on the circle of the latest call: it sends the follow
     * toggle through toFocus and closes, while cancel only closes.
     */
    public void dialog(String title, String info, final Circle circle) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(_this).create();
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView titletext = (TextView) window.findViewById(R.id.title);
        TextView infotext = (TextView) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        TextView cancel = (TextView) window.findViewById(R.id.cancel);
        titletext.setText(title);
        infotext.setText(info);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toFocus(circle);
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

    /**
     * cricleLists holds the list last fetched by setList; cricleListsFoucs holds the followed
     * circles, where null or empty means the no-follow view is shown.
     */
    ArrayList<Circle> cricleLists = new ArrayList<Circle>();
    ArrayList<Circle> cricleListsFoucs = new ArrayList<Circle>();
    private LinearLayout layout;
    private FrameLayout frameLayout;
    /**
     * One grid per menu entry, in menu order; the identity of each grid is also used by setList to
     * drop results for grids that were rebuilt.
     */
    private ArrayList<GridView> gdContents = new ArrayList<GridView>();
    private ArrayList<Menu> menus = new ArrayList
            <Menu>();
    /**
     * Four fixed slots that show the first four followed circles; entries past the fourth are not
     * shown here.
     */
    private View view1;
    private View view2;
    private View view3;
    private View view4;

    private ImageView view1icon;
    private TextView view1name;
    private TextView view1fans;
    private TextView view1focus;
    private ImageView view2icon;
    private TextView view2name;
    private TextView view2fans;
    private TextView view2focus;
    private ImageView view3icon;
    private TextView view3name;
    private TextView view3fans;
    private TextView view3focus;
    private ImageView view4icon;
    private TextView view4name;
    private TextView view4fans;
    private TextView view4focus;
    private View seemore;
    private View search;
    private View view;
    /**
     * Host activity captured in onCreateView and used as the context for requests, inflation,
     * toasts and intents.
     */
    private Activity _this;
    private View myfocusview_no;
    private View myfocusview;
    private SwipeRefreshLayout srl_fragment_circle;

    /**
     * 更新所有数据
     */
    private void initDate() {
        // All four collections are reset together so the rebuilt tabs, grids and frame children
        // start again from index 0. Clearing gdContents also makes in-flight setList results for
        // the old grids miss their index check.
        menus.clear();
        layout.removeAllViews();
        gdContents.clear();
        frameLayout.removeAllViews();
        /**
         * 请求菜单
         */
        ServiceMain_Ball.getInstance().getMenu(_this, "2", new BaseService.CallBack<MenuList>() {
            @Override
            public void onFailure(String error) {
                ToastUtils.showShort(getActivity(), error);
            }

            @Override
            public void onSuccess(MenuList result) {
                // The server list replaces menus, then the tabs are built, the highlight is set
                // and the grids are built, in that order, because setColor reads layout children
                // and setSelect reads frame children. With an empty menu list every loop runs zero
                // times and no list is fetched.
                menus = result.getData();
                setMenuView();
                /**
                 * 选中第一条目录
                 */
                setColor(0);
                setContentView();
                if (!menus.isEmpty()) {
                    setSelect(0, menus.get(0).getMenuCode());
                }
            }
        });
    }

    /**
     * 请求关注列表
     */
    private void initFocusDate() {
        // Replaces cricleListsFoucs with the server's followed list and redraws the slot panel; a
        // failure only shows a toast and keeps the old list.
        ServiceMain_Circle.getInstance().getFocusCircleList(_this
                , new BaseService.CallBack<CircleList>() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(getActivity(), error);
                    }

                    @Override
                    public void onSuccess(CircleList result) {
                        cricleListsFoucs = result.getData();
                        setFoucsView();
                    }
                });

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The inflated view is cached: while it is set, the same view is returned with no reload
        // and no second EventBus registration. onDestroyView unregisters and clears it, so the
        // next call inflates and registers again, keeping register and unregister paired.
        _this = getActivity();
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_circlein, container, false);
            EventBus.getDefault().register(this);
            viewCircle(view);
            // The followed list is fetched only when the "hasLogin" preference is true; otherwise
            // the panel keeps the state set in viewCircle.
            if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
                initFocusDate();
            }
            initDate();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (view != null) {
            // Empties the old parent so the view can be attached again; the field is then nulled
            // so the next onCreateView inflates a fresh view.
            if (view.getParent() != null) {
                ((ViewGroup) view.getParent()).removeAllViews();
            }
            view = null;
        }
        EventBus.getDefault().unregister(this);
    }


    /**
     * Invoked by EventBus on the main thread. "changefouceall" reloads both the followed panel and
     * the tabs, "changefouce" reloads only the followed panel, and "changecircle" reloads only the
     * tabs and grids; null, empty or other strings do nothing.
     */
    public void onEventMainThread(String event) {
        if (!TextUtils.isEmpty(event)) {
            if ("changefouceall".equals(event)) {
                initFocusDate();
                initDate();
            }
            if ("changefouce".equals(event)) {
                initFocusDate();
            }
            if ("changecircle".equals(event)) {
                initDate();
            }
        }
    }

    /**
     * textcolor is a color resource id. The padding is saved and restored because
     * setBackgroundResource can replace the view's padding with the padding of the new drawable.
     */
    public void setBackground(TextView view, int textcolor, int backgroundresid) {
        int left = view.getPaddingLeft();
        int right = view.getPaddingRight();
        int top = view.getPaddingTop();
        int bottom = view.getPaddingBottom();
        view.setTextColor(_this.getResources().getColor(
                textcolor));
        view.setBackgroundResource(backgroundresid);
        view.setPadding(left, top, right, bottom);
    }

    /**
     * 设置菜单颜色
     *
     * @param menuIndex
     */
    public void setColor(int menuIndex) {
        // Reads layout child i for every menu index, so setMenuView must have added one child per
        // menu entry first. The chosen tab gets mainred text and a visible underline; the others
        // get gray text and an INVISIBLE underline, which keeps its space so tab widths do not
        // shift.
        for (int i = 0; i < menus.size(); i++) {
            View view = layout.getChildAt(i);
            if (i != menuIndex) {
                ((TextView) view.findViewById(R.id.text)).setTextColor(_this.getResources().getColor(
                        R.color.gray));
                view.findViewById(R.id.line).setVisibility(View.INVISIBLE);
            } else {
                ((TextView) view.findViewById(R.id.text)).setTextColor(_this.getResources().getColor(
                        R.color.mainred));
                view.findViewById(R.id.line).setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Each menu entry gets its own AdapterCircleList, created with argument 1, and an inflated
     * grid. The grid is added to gdContents and frameLayout at the same position, and every grid
     * stays visible until setSelect hides the others.
     */
    public void setContentView() {
        for (int i = 0; i < menus.size(); i++) {
            AdapterCircleList adapter = new AdapterCircleList(CircleInFragment.this, 1);
            View listViewBase = LayoutInflater.from(_this).inflate(R.layout.fragment_circlein_base, null);
            final GridView lvTimes = (GridView) listViewBase
                    .findViewById(R.id.rl_listview);
            lvTimes.setAdapter(adapter);
            gdContents.add(lvTimes);
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            frameLayout.addView(listViewBase, layoutParams);
        }
    }

    /**
     * 设置listview数据
     *
     * @param index
     */
    public void setData(final int index, final String medthode, final ArrayList<Circle> cricleLists) {
        ((AdapterCircleList) gdContents.get(index).getAdapter()).setData(cricleLists);
        ((AdapterCircleList) gdContents.get(index).getAdapter()).notifyDataSetChanged();
        // The adapter is given the list and redrawn, then the click listener is replaced so taps
        // index into the same list passed here; tapping position 2 opens the detail screen with
        // cricleLists.get(2)'s circleId.
        gdContents.get(index).setOnItemClickListener(
                new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,
                                            int location, long id) {
                        // A negative position has no matching entry in the list, so no detail
                        // screen is opened.
                        if (location < 0)
                            return;
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        intent.putExtra("circleId", cricleLists.get(location).getCircleId());
                        startActivity(intent);
                    }
                });

    }

    /**
     * 圈子点击事件
     *
     * @param focusIndex
     */
    public void setFocus(String focusIndex) {
        // Opens the detail screen with a "key" extra holding the slot number that was clicked;
        // viewCircle binds this to each slot until setFoucsView replaces those listeners.
        Intent intent = new Intent(_this, Activity_CircleDetail.class);
        intent.putExtra("key", focusIndex);
        startActivity(intent);
    }

    public void setFoucsView() {
        // With null or empty data, only the no-follow view is shown. Otherwise all four slots are
        // first made INVISIBLE, so slots past the list's size stay hidden after a reload shrinks
        // it: with two follows, view1 and view2 are filled and shown while view3 and view4 stay
        // hidden.
        if (cricleListsFoucs == null || cricleListsFoucs.size() == 0) {
            myfocusview.setVisibility(View.GONE);
            myfocusview_no.setVisibility(View.VISIBLE);
        } else {
            myfocusview.setVisibility(View.VISIBLE);
            myfocusview_no.setVisibility(View.GONE);
            view1.setVisibility(View.INVISIBLE);
            view2.setVisibility(View.INVISIBLE);
            view3.setVisibility(View.INVISIBLE);
            view4.setVisibility(View.INVISIBLE);
            if (cricleListsFoucs.size() > 0) {
                xUtilsImageUtils.display(view1icon, R.mipmap.defaulticon, cricleListsFoucs.get(0).getCircleIcon(), false);
                view1name.setText(cricleListsFoucs.get(0).getCircleName());
                // The fans count is shown with a text suffix appended.
                view1fans.setText(cricleListsFoucs.get(0).getFansTotal() + "粉丝");
                view1.setVisibility(View.VISIBLE);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        // The listener reads cricleListsFoucs when the click happens, so it uses
                        // whatever list the last reload stored.
                        intent.putExtra("circleId", cricleListsFoucs.get(0).getCircleId());
                        startActivity(intent);
                    }
                });
            }
            if (cricleListsFoucs.size() > 1) {
                xUtilsImageUtils.display(view2icon, R.mipmap.defaulticon, cricleListsFoucs.get(1).getCircleIcon(), false);
                view2name.setText(cricleListsFoucs.get(1).getCircleName());
                view2fans.setText(cricleListsFoucs.get(1).getFansTotal() + "粉丝");
                view2.setVisibility(View.VISIBLE);
                view2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        intent.putExtra("circleId", cricleListsFoucs.get(1).getCircleId());
                        startActivity(intent);
                    }
                });
            }
            if (cricleListsFoucs.size() > 2) {
                xUtilsImageUtils.display(view3icon, R.mipmap.defaulticon, cricleListsFoucs.get(2).getCircleIcon(), false);
                view3name.setText(cricleListsFoucs.get(2).getCircleName());
                view3fans.setText(cricleListsFoucs.get(2).getFansTotal() + "粉丝");
                view3.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        intent.putExtra("circleId", cricleListsFoucs.get(2).getCircleId());
                        startActivity(intent);
                    }
                });
                view3.setVisibility(View.VISIBLE);
            }
            if (cricleListsFoucs.size() > 3) {
                xUtilsImageUtils.display(view4icon, R.mipmap.defaulticon, cricleListsFoucs.get(3).getCircleIcon(), false);
                view4name.setText(cricleListsFoucs.get(3).getCircleName());
                view4fans.setText(cricleListsFoucs.get(3).getFansTotal() + "粉丝");
                view4.setVisibility(View.VISIBLE);
                view4.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(_this, Activity_CircleDetail.class);
                        intent.putExtra("circleId", cricleListsFoucs.get(3).getCircleId());
                        startActivity(intent);
                    }
                });
            }
        }
    }


    public void setList(final int index, final String medthode) {
        // The grid is captured before the request so the callback can compare identities. After
        // initDate rebuilds, gdContents holds new grids, indexOf(grid) returns -1 and the late
        // result is dropped instead of filling a new grid.
        final GridView grid = gdContents.get(index);
        ServiceMain_Circle.getInstance().getCircleList(_this
                , medthode, new BaseService.CallBack<CircleList>() {
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(getActivity(), error);
                    }

                    @Override
                    public void onSuccess(CircleList result) {
                        // If the grids were rebuilt since this request, its result no longer applies.
                        if (gdContents.indexOf(grid) != index) {
                            return;
                        }
                        // The result is stored in the shared field and bound to the grid at index;
                        // medthode is the menu code that was sent to getCircleList.
                        cricleLists = result.getData();
                        setData(index, medthode, cricleLists);
                    }
                });
    }

    /**
     * Each tab's view id is set to its index so the shared click handler can read it back:
     * clicking tab 2 calls setColor(2) and then setSelect(2, menus.get(2).getMenuCode()).
     */
    public void setMenuView() {
        for (int i = 0; i < menus.size(); i++) {
            View view = LayoutInflater.from(_this).inflate(
                    R.layout.item_menu, null);
            view.setId(i);
            TextView text = (TextView) view.findViewById(R.id.text);
            final TextView line = (TextView) view.findViewById(R.id.line);
            text.setText(menus.get(i).getMenuName());
            final View menu = view;
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int menuindex = menu.getId();
                    setColor(menuindex);
                    setSelect(menuindex, menus.get(menuindex).getMenuCode());
                }
            });
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // Horizontal padding of 25 and vertical padding of 10 pixels, set in code, space the
            // tabs apart.
            view.setPadding(25, 10, 25, 10);
            layout.addView(view, layoutParams);
        }
    }

    /**
     * 菜单选中
     *
     * @param index
     */
    protected void setSelect(int index, String medthode) {
        // Only frame child index is made VISIBLE, and the others are set to GONE. The list for
        // that index is fetched again on each selection, so switching tabs always reloads. An
        // index with no menu entry hides every grid and fetches nothing.
        for (int i = 0; i < menus.size(); i++) {
            View view = frameLayout.getChildAt(i);
            if (i == index) {
                view.setVisibility(View.VISIBLE);
                setList(index, medthode);
            } else {
                view.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 关注接口
     *
     * @param circle
     */
    public void toFocus(final Circle circle) {
        /**
         * 请求关注
         */
        ServiceMain_Circle.getInstance().getFocusCircle(_this
                , "1".equals(circle.getIsFollow()) ? "2" : "1"
                , "2", circle.getCircleId()
                , new BaseService.CallBack<BackString>() {
                    // The request sends "2" when the circle's isFollow is "1" and sends "1" for
                    // any other value, null included; a failure only shows a toast and leaves
                    // every view unchanged.
                    @Override
                    public void onFailure(String error) {
                        ToastUtils.showShort(_this, error);
                    }

                    @Override
                    public void onSuccess(BackString result) {
                        // On success the server's message is shown, and both the followed panel
                        // and the tabs and grids are reloaded, so the follow state shown
                        // everywhere comes from the server again.
                        ToastUtils.showShort(_this, result.getMsg());
                        /**
                         * 刷新所有圈子和菜单数据
                         */
                        initFocusDate();
                        initDate();
                    }
                });
    }

    /**
     * When rank is "1" or isFollow is anything but "2", the toggle is sent at once without asking.
     * Otherwise rank "4" is refused with a toast, and any other rank opens the notice dialog,
     * whose OK sends the toggle. Example: isFollow "2" with rank "3" opens the dialog.
     */
    public void updateocusDate(Circle circle) {
        if ("1".equals(circle.getCircleRank()) || !"2".equals(circle.getIsFollow())) {
            toFocus(circle);
        } else {
            if ("4".equals(circle.getCircleRank())) {
                ToastUtils.showShort(_this, "您是圈主，不能取消关注");
            } else {
                dialog("温馨提示", "付费用户取消关注圈子后将不再享受相关权限，请谨慎操作！", circle);
            }
        }
    }

    /**
     * Binds the views once per inflation. The slots start INVISIBLE with their focus buttons GONE,
     * and each slot gets a default listener that calls setFocus with its slot number until
     * setFoucsView replaces it.
     */
    private void viewCircle(View view) {
        search = view.findViewById(R.id.search);
        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(_this, Activity_SearchCircle.class));
            }
        });
        layout = (LinearLayout) view.findViewById(R.id.horizontalview);
        frameLayout = (FrameLayout) view.findViewById(R.id.id_content);
        myfocusview_no = view.findViewById(R.id.myfocusview_no);
        myfocusview = view.findViewById(R.id.myfocusview);

        view1 = view.findViewById(R.id.view1);
        view1.setVisibility(View.INVISIBLE);
        view1icon = (ImageView) view1.findViewById(R.id.icon);
        view1name = (TextView) view1.findViewById(R.id.name);
        view1fans = (TextView) view1.findViewById(R.id.fans);
        view1focus = (TextView) view1.findViewById(R.id.focus);
        view1focus.setVisibility(View.GONE);
        view1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus("1");
            }
        });
        view2 = view.findViewById(R.id.view2);
        view2.setVisibility(View.INVISIBLE);
        view2icon = (ImageView) view2.findViewById(R.id.icon);
        view2name = (TextView) view2.findViewById(R.id.name);
        view2fans = (TextView) view2.findViewById(R.id.fans);
        view2focus = (TextView) view2.findViewById(R.id.focus);
        view2focus.setVisibility(View.GONE);
        view2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus("2");
            }
        });
        view3 = view.findViewById(R.id.view3);
        view3.setVisibility(View.INVISIBLE);
        view3icon = (ImageView) view3.findViewById(R.id.icon);
        view3name = (TextView) view3.findViewById(R.id.name);
        view3fans = (TextView) view3.findViewById(R.id.fans);
        view3focus = (TextView) view3.findViewById(R.id.focus);
        view3focus.setVisibility(View.GONE);
        view3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus("3");
            }
        });
        view4 = view.findViewById(R.id.view4);
        view4.setVisibility(View.INVISIBLE);
        view4icon = (ImageView) view4.findViewById(R.id.icon);
        view4name = (TextView) view4.findViewById(R.id.name);
        view4fans = (TextView) view4.findViewById(R.id.fans);
        view4focus = (TextView) view4.findViewById(R.id.focus);
        view4focus.setVisibility(View.GONE);
        view4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus("4");
            }
        });
        seemore = view.findViewById(R.id.seemore);
        seemore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                /**
                 * 查看更多
                 */
                if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
                    // A logged-out user is sent to the login screen. A logged-in user with no
                    // followed circles from the last initFocusDate gets a toast, and anyone else
                    // opens the full followed list.
                    if (cricleListsFoucs != null && cricleListsFoucs.size() > 0) {
                        Intent intent = new Intent(_this, Activity_CircleFocusMore.class);
                        startActivity(intent);
                    } else {
                        ToastUtils.showShort(_this, "您还没有关注的圈子");
                    }
                } else {
                    startActivity(new Intent(_this, Activity_Login.class));
                }
            }
        });
        srl_fragment_circle = (SwipeRefreshLayout) view.findViewById(R.id.srl_fragment_circle);
        // Runs the same loaders as onCreateView, followed-list only when logged in. The spinner is
        // stopped right after the loaders are called, without waiting for their callbacks.
        srl_fragment_circle.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PreferenceUtil.getBoolean(_this, "hasLogin")) {
                    initFocusDate();
                }
                initDate();
                srl_fragment_circle.setRefreshing(false);
            }
        });
    }

}
