/*
 * Shows one user's profile, identified by the "userId" intent extra. onCreate binds the views,
 * requests the profile from ServiceMain_Vip and opens tab 0, while setHeadView fills the header
 * once the request succeeds. The four tabs are fragments held in mTab01–mTab04 inside
 * R.id.id_content. setSelect hides every known tab and then shows or adds the chosen one in a
 * single transaction, reusing fragments found by tag after recreation. The follow button toggles
 * the loaded user's isFollow flag through ServiceMain_Circle, and the "more" button opens a popup
 * whose confirm action starts Activity_TipOff for this user; user and userId are shared by every
 * callback.
 */
package com.norrono.www.activity.fragment.fragmentvipmen.Activity_User;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_TipOff;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_Focus_Circle.FocusCircleFragment;
import com.norrono.www.activity.fragment.my.activity.Activity_Focus_Fans.FocusFansFragment;
import com.norrono.www.activity.fragment.my.login.Activity_Login;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.bean.main.vipmen.UserBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.ServiceMain_Vip;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.PreferenceUtil;
import com.norrono.www.util.ToastUtils;

import de.greenrobot.event.EventBus;

public class Activity_UserDetail extends BaseActivity {
    /**
     * Activity reference used inside the anonymous listeners and as the Context for the network,
     * toast and preference helpers.
     */
    Activity_UserDetail _this;
    private FragmentManager fm;
    /**
     * Kept from onCreate and non-null only when the activity is being recreated; setSelect and
     * hideFragment use it to decide whether to look fragments up by tag before creating new ones.
     */
    private Bundle savedInstanceState;
    /**
     * One fragment per tab, matching indexes 0–3 in setSelect; each stays null until its tab is
     * first opened or is found again by tag after recreation.
     */
    private UserArticleFragment mTab01;
    private FocusCircleFragment mTab02;
    private FocusFansFragment mTab03;
    private FocusFansFragment mTab04;
    private ImageView back;
    /**
     * Dim overlay, set to 30% opacity in initView, made visible while the popup is open.
     */
    private View load;
    private ImageView more;
    /**
     * Created lazily on the first tap of the more button and reused afterwards.
     */
    private PopupWindow pop;
    private ImageView icon;
    private TextView focus;
    private TextView name;
    private TextView sig;
    private View tiezi;
    private View quanzi;
    private View guanzhu;
    private View fensi;
    private TextView tieziname;
    private TextView quanziname;
    private TextView guanzhuname;
    private TextView fensiname;
    private TextView tiezinumber;
    private TextView quanzinumber;
    private TextView guanzhunumber;
    private TextView fensinumber;
    private LinearLayout history_container;
    /**
     * Receives one inflated item per comma-separated entry of the user's article list in
     * setHeadView; history_container wraps it and is visible only when that list is present.
     */
    private LinearLayout history;
    private LinearLayout ll_article_tip;
    /**
     * Profile from the detail request; null until onSuccess, so setFocus and setSelect check it
     * before use.
     */
    User user;
    /**
     * Id of the profile being shown; it is passed to the detail request, the report screen and
     * every tab's arguments.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = Activity_UserDetail.this;
        fm = getSupportFragmentManager();
        // Must be stored before setSelect(0) runs below, because setSelect reads it to decide
        // whether restored fragments should be searched for.
        this.savedInstanceState = savedInstanceState;
        setContentView(R.layout.activity_userdetail);
        // getStringExtra returns null when the extra is absent; the value is passed on unchanged.
        userId = getIntent().getStringExtra("userId");
        // Views must be bound first, since the request callback and setSelect write to these
        // fields.
        initView();
        initData();
        // Opening tab 0 needs only userId, not the loaded profile, so it does not depend on
        // initData's result.
        setSelect(0);
    }

    private void initData() {

        ServiceMain_Vip.getInstance().getVipMenDetail(_this, userId, new BaseService.CallBack<UserBack>() {
            @Override
            public void onFailure(String msg) {
                // Shows the service's failure message; user stays null, so the follow button
                // returns early and the header keeps its layout defaults.
                ToastUtils.showShort(_this, msg);

            }

            @Override
            public void onSuccess(UserBack userBack) {
                // An empty response leaves user null and the header unfilled rather than letting
                // setHeadView dereference null.
                if (userBack == null || userBack.getData() == null) return;
                user = userBack.getData();
                // setHeadView is called only from here, once per successful response.
                setHeadView();

            }
        });
    }

    private void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                _this.finish();
            }
        });
        more = (ImageView) findViewById(R.id.more);
        more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds the popup on the first tap, so pop is non-null from here on.
                if (pop == null) {
                    popwindows();
                }

                // The same button toggles the popup: a second tap closes it and hides the overlay.
                // Other ways of closing it are handled by poponDismissListener.
                if (pop.isShowing()) {
                    pop.dismiss();
                    load.setVisibility(View.GONE);
                } else {
                    pop.showAtLocation(more, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);
                }
            }
        });
        icon = (ImageView) findViewById(R.id.icon);
        focus = (TextView) findViewById(R.id.focus);
        focus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFocus();
            }
        });
        name = (TextView) findViewById(R.id.name);
        sig = (TextView) findViewById(R.id.label);
        tiezi = findViewById(R.id.tiezi);
        tiezi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // setColor updates the tab highlight and setSelect swaps the fragment. Each of the
                // four tab views passes its own index 0–3, matching the switch cases in both
                // methods.
                setColor(0);
                setSelect(0);

            }
        });
        quanzi = findViewById(R.id.quanzi);
        quanzi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor(1);
                setSelect(1);

            }
        });
        guanzhu = findViewById(R.id.guanzhu);
        guanzhu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor(2);
                setSelect(2);

            }
        });
        fensi = findViewById(R.id.fensi);
        fensi.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setColor(3);
                setSelect(3);

            }
        });

        tieziname = (TextView) findViewById(R.id.tiezi_name);
        quanziname = (TextView) findViewById(R.id.quanzi_name);
        guanzhuname = (TextView) findViewById(R.id.guanzhu_name);
        fensiname = (TextView) findViewById(R.id.fensi_name);
        tiezinumber = (TextView) findViewById(R.id.tiezi_num);
        quanzinumber = (TextView) findViewById(R.id.quanzi_num);
        guanzhunumber = (TextView) findViewById(R.id.guanzhu_num);
        fensinumber = (TextView) findViewById(R.id.fensi_num);
        history_container = (LinearLayout) findViewById(R.id.history_container);
        history = (LinearLayout) findViewById(R.id.history);
        ll_article_tip = (LinearLayout) findViewById(R.id.ll_article_tip);
        load = findViewById(R.id.load);
        // At 30% opacity the page stays visible behind the popup.
        load.setAlpha(0.3f);

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Each visible tab fragment is written to the saved state under its own key, and hidden
        // ones are skipped. On recreation, setSelect and hideFragment find fragments through the
        // fragment manager by tag.
        if (mTab01 != null && mTab01.isVisible()) {
            fm.putFragment(outState, "UserArticleFragment", mTab01);
        }
        if (mTab02 != null && mTab02.isVisible()) {
            fm.putFragment(outState, "FocusFragment", mTab02);

        }
        if (mTab03 != null && mTab03.isVisible()) {
            fm.putFragment(outState, "FocusFansFragment1", mTab03);

        }
        if (mTab04 != null && mTab04.isVisible()) {
            fm.putFragment(outState, "FocusFansFragment2", mTab04);

        }
    }

    /**
     * Builds the report popup; callers check pop for null first, because a second call would
     * replace the window and its listeners.
     */
    public void popwindows() {
        /*
        * 创建pop
        * */
        View popView = LayoutInflater.from(_this).inflate(R.layout.pop_zhiding_jubao, null);
        TextView cancel = (TextView) popView.findViewById(R.id.cancel);
        TextView sure = (TextView) popView.findViewById(R.id.sure);
        // Relabels the confirm button of the shared popup layout as the report action.
        sure.setText("举报");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_this, Activity_TipOff.class);
                // Activity_TipOff receives reportScope "1" and this profile's userId as the
                // reported object.
                intent.putExtra("reportScope", "1");
                intent.putExtra("beReportObjectId", userId);
                startActivity(intent);
                // Dismissing also fires poponDismissListener, which hides the dim overlay.
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // Full width and content height; focusability is switched on just below so that back
        // presses and outside touches reach the popup.
        pop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        // Together with setOutsideTouchable, a background drawable is what lets an outside touch
        // dismiss the window on older Android versions.
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());

    }

    /**
     * Hides the overlay on every dismissal, whether it comes from cancel, report, an outside touch
     * or the more button.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }

    /**
     * 动态修改View的颜色颜色，边框
     *
     * @param textView
     * @param textColor
     * @param bgId
     */
    public void setBackground(TextView textView, int textColor, int bgId) {
        // Padding is read first because setBackgroundResource replaces it with the drawable's
        // padding. It is restored after the swap so the text keeps its spacing.
        int paddingLeft = textView.getPaddingLeft();
        int paddingRight = textView.getPaddingRight();
        int paddingTop = textView.getPaddingTop();
        int paddingBottom = textView.getPaddingBottom();
        // textColor is a color resource id, resolved here to an actual color value.
        textView.setTextColor(_this.getResources().getColor(textColor));
        textView.setBackgroundResource(bgId);
        textView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
    }

    /**
     * Resets all four tabs to no background with gray text, then highlights only the tab at index
     * with the tab drawable and white text. An index outside 0–3 leaves every tab gray.
     */
    protected void setColor(int index) {
        tiezi.setBackground(null);
        tieziname.setTextColor(getResources().getColor(R.color.gray));
        tiezinumber.setTextColor(getResources().getColor(R.color.gray));
        quanzi.setBackground(null);
        quanziname.setTextColor(getResources().getColor(R.color.gray));
        quanzinumber.setTextColor(getResources().getColor(R.color.gray));
        guanzhu.setBackground(null);
        guanzhuname.setTextColor(getResources().getColor(R.color.gray));
        guanzhunumber.setTextColor(getResources().getColor(R.color.gray));
        fensi.setBackground(null);
        fensiname.setTextColor(getResources().getColor(R.color.gray));
        fensinumber.setTextColor(getResources().getColor(R.color.gray));
        switch (index) {
            case 0:
                tiezi.setBackground(_this.getResources().getDrawable(R.drawable.bg_check_tab));
                tieziname.setTextColor(getResources().getColor(R.color.white));
                tiezinumber.setTextColor(getResources().getColor(R.color.white));
                break;
            case 1:
                quanzi.setBackground(_this.getResources().getDrawable(R.drawable.bg_check_tab));
                quanziname.setTextColor(getResources().getColor(R.color.white));
                quanzinumber.setTextColor(getResources().getColor(R.color.white));
                break;
            case 2:
                guanzhu.setBackground(_this.getResources().getDrawable(R.drawable.bg_check_tab));
                guanzhuname.setTextColor(getResources().getColor(R.color.white));
                guanzhunumber.setTextColor(getResources().getColor(R.color.white));
                break;
            case 3:
                fensi.setBackground(_this.getResources().getDrawable(R.drawable.bg_check_tab));
                fensiname.setTextColor(getResources().getColor(R.color.white));
                fensinumber.setTextColor(getResources().getColor(R.color.white));
                break;

            default:
                break;
        }
    }

    /**
     * Checks run in order: logged in, profile loaded, not the user's own profile; only then is the
     * follow request sent. Without a login it opens Activity_Login and changes nothing else.
     */
    public void setFocus() {
        if (!PreferenceUtil.getBoolean(_this, "hasLogin")) {
            startActivity(new Intent(_this, Activity_Login.class));
            return;
        }
        // user details not loaded yet
        if (user == null) {
            return;
        }
        String uid = PreferenceUtil.getString(_this, "userId");
        // Compares the profile's id with the logged-in id stored under "userId" in preferences; on
        // a match it shows a toast and stops.
        if (user.getUserId().equals(uid)) {
            ToastUtils.showShort(_this, "自己不能关注自己哦");
            return;
        }
        // The request carries the flipped flag: a stored "1" sends "2", and any other value,
        // including null, sends "1".
        String isFollow = "1".equals(user.getIsFollow()) == true ? "2" : "1";
        ServiceMain_Circle.getInstance().getFocusCircle(_this, isFollow, "1", user.getUserId(), new BaseService.CallBack<BackString>() {
            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }

            @Override
            public void onSuccess(BackString backString) {
                ToastUtils.showShort(_this, backString.getMsg());
                // The label is chosen from the flag before it flips. A stored "1" becomes "已关注" in
                // red, and anything else becomes "+ 关注" in white, which matches what setHeadView
                // shows for the flipped value.
                if ("1".equals(user.getIsFollow()) == true) {
                    focus.setText("已关注");
                    setBackground(focus, R.color.mainred, R.drawable.radius_all_red_r3);

                } else {
                    focus.setText("+ 关注");
                    setBackground(focus, R.color.white, R.drawable.radius_all_red_r3_1);

                }
                // Flips the local flag the same way the request did, so the next tap sends the
                // opposite value without refetching the profile.
                user.setIsFollow("1".equals(user.getIsFollow()) == true ? "2" : "1");
                // Posts a plain string event on the default EventBus so subscribers elsewhere can
                // react to the follow change.
                EventBus.getDefault().post("changefouce");


            }
        });

    }

    /**
     * Fills the header from user and dereferences it directly, so it must run only after user is
     * set.
     */
    public void setHeadView() {
        xUtilsImageUtils.display(icon, R.mipmap.defaulticon, user.getUserIcon(), true);
        name.setText(user.getNickName());
        sig.setText(user.getSignature());
        tiezinumber.setText(user.getPublishTotal());
        quanzinumber.setText(user.getCircleTotal());
        guanzhunumber.setText(user.getFollowTotal());
        fensinumber.setText(user.getFansTotal());
        String uid = PreferenceUtil.getString(_this, "userId");
        // The user's own profile hides the follow button, which matches the self-check in
        // setFocus.
        if (user.getUserId().equals(uid)) {
            focus.setVisibility(View.GONE);
        }

        // A stored flag of "1" shows "+ 關注"-style follow text "+ 关注" on the white style; any other
        // value, including null, shows "已关注" on the red style.
        if ("1".equals(user.getIsFollow()) == true) {
            focus.setText("+ 关注");
            setBackground(focus, R.color.white, R.drawable.radius_all_red_r3_1);

        } else {
            focus.setText("已关注");
            setBackground(focus, R.color.mainred, R.drawable.radius_all_red_r3);

        }

        // articleSps is split on commas, and each entry becomes one item_sp view. For example,
        // "红,黑,红" gives three items with red, black and red backgrounds; any other entry keeps the
        // item layout's own background.
        String spans = user.getArticleSps();
        if (spans != null) {
            history_container.setVisibility(View.VISIBLE);
            String[] split = spans.split(",");
            for (String s : split) {
                // Inflating with history as parent supplies layout params, but the view is
                // attached only by addView below. history is not cleared, so each call appends a
                // full set of items.
                View rootView = LayoutInflater.from(_this).inflate(R.layout.item_sp, history, false);
                TextView text = (TextView) rootView.findViewById(R.id.text);
                text.setText(s);
                if ("红".equals(s)) {
                    text.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_red_1));

                } else if ("黑".equals(s)) {
                    text.setBackground(_this.getResources().getDrawable(R.drawable.radius_all_black_1));
                }
                history.addView(rootView);
            }

        } else {
            history_container.setVisibility(View.GONE);
        }
    }

    /**
     * Uses a single transaction: hide every known tab, then show the chosen one or add it on first
     * use, then commit. history_container and the article tip are reset to hidden first and shown
     * again only for tab 0.
     */
    protected void setSelect(int index) {

        FragmentTransaction transaction = fm.beginTransaction();
        hideFragment(transaction);
        history_container.setVisibility(View.GONE);
        ll_article_tip.setVisibility(View.GONE);
        switch (index) {
            case 0:
                ll_article_tip.setVisibility(View.VISIBLE);
                if (mTab01 == null) {
                    // After recreation the fragment manager may already hold this fragment under
                    // its tag, and that instance is reused so no second copy is added. A fresh
                    // fragment is created only when the lookup returns null.
                    if (savedInstanceState != null) {
                        mTab01 = (UserArticleFragment) fm.findFragmentByTag("UserArticleFragment");
                        if (mTab01 == null) {
                            mTab01 = new UserArticleFragment();
                            mTab01.setArguments(toSetBundle(userId));
                            transaction.add(R.id.id_content, mTab01, "UserArticleFragment");
                        }
                    } else {

                        mTab01 = new UserArticleFragment();
                        mTab01.setArguments(toSetBundle(userId));
                        transaction.add(R.id.id_content, mTab01, "UserArticleFragment");
                    }
                } else {
                    // The history row comes back only when tab 0 is shown again and the profile
                    // has an article list. On the first add it stays hidden until setHeadView
                    // shows it.
                    if (user != null && user.getArticleSps() != null) {
                        history_container.setVisibility(View.VISIBLE);

                    }
                    mTab01.setArguments(toSetBundle(userId));
                    transaction.show(mTab01);
                }
                break;
            case 1:
                if (mTab02 == null) {
                    if (savedInstanceState != null) {
                        mTab02 = (FocusCircleFragment) fm.findFragmentByTag("FocusCircleFragment");
                        if (mTab02 == null) {
                            mTab02 = new FocusCircleFragment();
                            mTab02.setArguments(toSetBundle(userId));
                            transaction.add(R.id.id_content, mTab02, "FocusCircleFragment");
                        }
                    } else {
                        mTab02 = new FocusCircleFragment();
                        mTab02.setArguments(toSetBundle(userId));
                        transaction.add(R.id.id_content, mTab02, "FocusCircleFragment");
                    }
                } else {
                    mTab02.setArguments(toSetBundle(userId));
                    transaction.show(mTab02);
                }
                break;
            case 2:
                if (mTab03 == null) {
                    if (savedInstanceState != null) {
                        mTab03 = (FocusFansFragment) fm.findFragmentByTag("FocusFansFragment1");
                        if (mTab03 == null) {
                            mTab03 = new FocusFansFragment();
                            // Tabs 2 and 3 use the same fragment class and are told apart only by
                            // their tags and the "type" argument, "1" here and "2" for tab 3.
                            mTab03.setArguments(toSetBundle34("1"));
                            transaction.add(R.id.id_content, mTab03, "FocusFansFragment1");
                        }
                    } else {
                        mTab03 = new FocusFansFragment();
                        mTab03.setArguments(toSetBundle34("1"));
                        transaction.add(R.id.id_content, mTab03, "FocusFansFragment1");
                    }
                } else {
                    mTab03.setArguments(toSetBundle34("1"));
                    transaction.show(mTab03);
                }
                break;
            case 3:
                if (mTab04 == null) {
                    if (savedInstanceState != null) {
                        mTab04 = (FocusFansFragment) fm.findFragmentByTag("FocusFansFragment2");
                        if (mTab04 == null) {
                            mTab04 = new FocusFansFragment();
                            mTab04.setArguments(toSetBundle34("2"));
                            transaction.add(R.id.id_content, mTab04, "FocusFansFragment2");
                        }
                    } else {
                        mTab04 = new FocusFansFragment();
                        mTab04.setArguments(toSetBundle34("2"));
                        transaction.add(R.id.id_content, mTab04, "FocusFansFragment2");
                    }
                } else {
                    mTab04.setArguments(toSetBundle34("2"));
                    transaction.show(mTab04);
                }
                break;
        }
        transaction.commit();
    }

    /**
     * Arguments for tabs 0 and 1: just the given userId.
     */
    public Bundle toSetBundle(String userId) {
        Bundle bundle = new Bundle();
        bundle.putString("userId", userId);
        return bundle;
    }

    /**
     * Arguments for tabs 2 and 3: the given type plus the activity's userId field.
     */
    public Bundle toSetBundle34(String type) {
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putString("userId", userId);

        return bundle;
    }


    /**
     * Queues a hide for each tab fragment that exists. After recreation it also fills a null field
     * from the fragment manager by tag, so restored fragments are hidden instead of staying
     * visible over the new selection. Tabs that were never created are skipped.
     */
    private void hideFragment(FragmentTransaction transaction) {

        if (mTab01 != null) {
            transaction.hide(mTab01);
        } else {
            if (savedInstanceState != null) {
                mTab01 = (UserArticleFragment) fm.findFragmentByTag("UserArticleFragment");
                if (mTab01 != null) {
                    transaction.hide(mTab01);
                }
            }
        }

        if (mTab02 != null) {
            transaction.hide(mTab02);
        } else {
            if (savedInstanceState != null) {
                mTab02 = (FocusCircleFragment) fm.findFragmentByTag("FocusCircleFragment");
                if (mTab02 != null) {
                    transaction.hide(mTab02);
                }
            }
        }
        if (mTab03 != null) {
            transaction.hide(mTab03);
        } else {
            if (savedInstanceState != null) {
                mTab03 = (FocusFansFragment) fm.findFragmentByTag("FocusFansFragment1");
                if (mTab03 != null) {
                    transaction.hide(mTab03);
                }
            }
        }
        if (mTab04 != null) {
            transaction.hide(mTab04);
        } else {
            if (savedInstanceState != null) {
                mTab04 = (FocusFansFragment) fm.findFragmentByTag("FocusFansFragment2");
                if (mTab04 != null) {
                    transaction.hide(mTab04);
                }
            }
        }

    }


}
