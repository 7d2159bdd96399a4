/*
 * Composes an article for a circle: a title, a free body and an optional paid body, each body
 * being a vertical LinearLayout of text editors mixed with picture and match blocks. The lists
 * freeView and unfreeView mirror the child order of those layouts, focusNumber_Free and
 * focusNumber_unFree hold the index of the focused block, and isFree picks which section every
 * insert and remove helper works on. Camera, gallery and match-picker results come back through
 * onActivityResult and are placed at the cursor by addView. On send, getSendView walks each list
 * to build an order string of letters plus the text and match id lists. Two service calls started
 * in onCreate load the circle type and the user's certification state, and both feed setUnFree.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.main.circle.CircleType;
import com.norrono.www.bean.main.circle.CircleTypeBack;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.defaultview.NoteContentEditText;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.ChooseOrTakePhotoUtil;
import com.norrono.www.util.DirsUtil;
import com.norrono.www.util.ImageZoom;
import com.norrono.www.util.ToastUtils;

import java.io.File;
import java.util.ArrayList;

/**
 * All editor state lives in fields of this activity and is only touched from UI callbacks and
 * service callbacks, so the lists and focus indexes are shared by every helper below.
 */
public class Activity_SendArticle2 extends Activity {
    /**
     * Points at this activity so anonymous listeners can use it as a Context and call its methods.
     */
    private Activity_SendArticle2 _this;
    private ImageView keyboard_camera, keyboard_pic, keyboard_match;
    private EditText title, money;
    private TextView cancel, send;
    private CircleType ct;
    /**
     * Children of these layouts must stay in the same order as freeView and unfreeView, because
     * helpers use a list index directly as a layout child index.
     */
    private LinearLayout free, unfree;//信息内容：包容添加的editview,textview,imageview
    private ProgressBar sending;
    private View unfree1, unfree2, softkeyboard_head, choosetohot;
    private ImageView choosetohotiv;
    private View mContainer;

    /**
     * Set true only by initdata2; setUnFree needs it together with isfree to show the price row.
     */
    private boolean renzheng = false;//是否认证
    /**
     * Changed by the focus listeners of every block and set false when a price is typed;
     * addEditTexView, addView, addEditText and removeView all read it to choose the section.
     */
    private boolean isFree = true;//当前编辑的是否是免费内容
    /**
     * -1 means nothing is focused yet, so the first insert lands at index 0 (-1 + 1).
     */
    private int focusNumber_Free = -1;//定义当前编辑的编辑框索引
    /**
     * Holds top-level blocks only: editors and the RelativeLayout wrappers built by addView, never
     * the overlay editors inside those wrappers.
     */
    private ArrayList<View> freeView = new ArrayList<>();//放置免费文章内容View
    /**
     * Built by getSendView: one letter per paid block, A for text, B for picture, C for match.
     */
    String paidContentSort;//排序内容
    /**
     * Same letter scheme as paidContentSort for the free section; delete also reads both strings.
     */
    String freeContentSort;//排序内容
    /**
     * Default "1" matches the option that popwindows highlights first (index 1, one day); other
     * values set there are "-1" and "2" to "7".
     */
    String publicType = "1";
    /**
     * Photos from both the camera and the gallery are appended here in onActivityResult.
     */
    private ArrayList<File> choosedFile_Free = new ArrayList<>();

    private ArrayList<String> content_Free = new ArrayList<>();
    private ArrayList<com.norrono.www.bean.main.circle.Match> choosedMatch_Free = new ArrayList<>();
    /**
     * Cleared and refilled from choosedMatch_Free on each send attempt.
     */
    private ArrayList<String> choosedMatch_FreeId = new ArrayList<>();

    private int focusNumber_unFree = -1;//定义当前编辑的编辑框索引(收费)
    private ArrayList<View> unfreeView = new ArrayList<>();//放置收费的文章内容View
    private ArrayList<String> content_unFree = new ArrayList<>();
    private ArrayList<com.norrono.www.bean.main.circle.Match> choosedMatch_unFree = new ArrayList<>();
    private ArrayList<String> choosedMatch_unFreeId = new ArrayList<>();

    /**
     * Flipped by the choosetohot row; the checkbox image is switched alongside it.
     */
    private boolean isChooseHot = false;
    /**
     * Blocks a second send while one is running; getSendView sets it true first and resets it to
     * false on each validation failure.
     */
    public boolean isGetting = false;

    private String circleId;
    /**
     * Raw codes copied from the loaded circle type; "2" enables the paid section in setUnFree and
     * the hot option in setHot.
     */
    private String isfree, ishot;

    AlertDialog alertDialog;

    /**
     * Holds the first four option views of the time popup, in the same order as the indexes passed
     * to setBackground.
     */
    private ArrayList<TextView> times;
    private View opentime;
    private View load;
    private PopupWindow pop;
    private TextView opentimetext;
    private ImageView opentimeicon;

    private ScrollView scroll;

    /**
     * Distinct from the request codes 0 (camera) and 1 (gallery) handled in onActivityResult.
     */
    public static final int RC_CHOOSE_MATCH = 2;

    String titleStr;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initView runs before the two service calls because their callbacks write to title,
        // unfree1, unfree2 and choosetohot.
        super.onCreate(savedInstanceState);
        _this = this;
        setContentView(R.layout.activity_sendarticle);
        // The circle id under extra "key" is passed to getCircleType in initdata1.
        circleId = getIntent().getStringExtra("key");
        initView();
        //获取圈子类型
        initdata1();
        //获取用户认证状态
        initdata2();
    }

    /**
     * Binds every view and listener, then adds the first empty free editor; it must run while
     * isFree is still true so that editor goes into the free section.
     */
    public void initView() {
        softkeyboard_head = findViewById(R.id.softkeyboard_head);
        // Only binds the toolbar buttons above the keyboard; it does not open the keyboard.
        showSoftKeyBoard();
        cancel = (TextView) findViewById(R.id.cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                delete();
            }
        });
        send = (TextView) findViewById(R.id.send);
        send.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getSendView();
            }
        });
        title = (EditText) findViewById(R.id.title);
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // The picture and match toolbar is hidden while the title has focus, since
                    // inserts only go into body blocks.
                    softkeyboard_head.setVisibility(View.INVISIBLE);
                }
            }
        });

        free = (LinearLayout) findViewById(R.id.free);
        // With isFree true and focusNumber_Free -1, this puts one empty editor at index 0 and sets
        // focusNumber_Free to 0.
        setFreeView();

        choosetohot = findViewById(R.id.choosetohot);
        choosetohot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Toggles the flag and the checkbox image together so they never disagree.
                if (isChooseHot) {
                    isChooseHot = false;
                    choosetohotiv.setImageResource(R.mipmap.checkuned);
                } else {
                    isChooseHot = true;
                    choosetohotiv.setImageResource(R.mipmap.checked);
                }
            }
        });
        // Assigned after the listener is set; the listener only reads it on a later tap.
        choosetohotiv = (ImageView) findViewById(R.id.choosetohotiv);

        unfree1 = findViewById(R.id.hideview1);
        unfree = (LinearLayout) findViewById(R.id.unfree);

        opentime = findViewById(R.id.opentime);
        opentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The popup is built lazily on the first tap; building it also resets the label to
                // one day and highlights index 1.
                if (pop == null) {
                    popwindows();
                }
                if (pop.isShowing()) {
                    pop.dismiss();
                    // load is the translucent overlay drawn behind the popup; it is shown and
                    // hidden together with the popup.
                    load.setVisibility(View.GONE);
                } else {
                    pop.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
                    load.setVisibility(View.VISIBLE);
                }
            }
        });

        opentimetext = (TextView) findViewById(R.id.opentimetext);
        opentimeicon = (ImageView) findViewById(R.id.opentimeicon);

        unfree2 = findViewById(R.id.hideview2);

        money = (EditText) findViewById(R.id.money);
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    // Same as the title: the insert toolbar is hidden while the price field is
                    // focused.
                    softkeyboard_head.setVisibility(View.INVISIBLE);
                }
            }
        });
        money.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Any non-empty price switches to the paid section and calls setunFreeView, which
                // inserts an empty editor after the focused paid block; this runs on every change
                // while text is present.
                if (charSequence.length() > 0) {
                    unfree1.setVisibility(View.VISIBLE);
                    isFree = false;
                    setunFreeView();
                } else {
                    // Clearing the price hides the paid area, but isFree stays false until a free
                    // block regains focus.
                    unfree1.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        sending = (ProgressBar) findViewById(R.id.sending);
        load = findViewById(R.id.load);
        // 0.3 alpha keeps the page visible through the overlay.
        load.setAlpha(0.3f);//0~1透明度值
    }

    //隐藏键盘
    public void hideSoftKeyboard() {
        // A null token is passed when nothing has focus, as the ternary shows.
        InputMethodManager imm = (InputMethodManager) _this.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(_this.getCurrentFocus() == null ? null : _this.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    //设置免费View：添加EditView
    public void setFreeView() {
        // Relies on isFree being true at call time; otherwise the editor would go into the paid
        // section.
        addEditTexView("");
    }

    //设置收费View：添加EditView
    public void setunFreeView() {
        // Relies on the money watcher having set isFree false just before the call.
        addEditTexView("");
    }

    private void showSoftKeyBoard() {
        keyboard_camera = (ImageView) findViewById(R.id.keyboard_camera);
        keyboard_pic = (ImageView) findViewById(R.id.keyboard_pic);
        keyboard_match = (ImageView) findViewById(R.id.keyboard_match);
        keyboard_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A timestamp name gives each capture its own file; the name is kept in the util
                // singleton so case 0 of onActivityResult can rebuild the path.
                String photoName = System.currentTimeMillis() + ".jpg";
                ChooseOrTakePhotoUtil.getInstance().setPhotoName(photoName);
                ChooseOrTakePhotoUtil.getInstance().takePhoto(_this);
            }
        });
        keyboard_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ChooseOrTakePhotoUtil.getInstance().choosePhoto(_this);
            }
        });
        keyboard_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Ignored until initdata1 has loaded ct, because the match list needs its type
                // code.
                if (ct == null) {
                    return;
                }
                Intent intent = new Intent(_this, Activity_MatchList.class);
                // The current free selections go out under "choosed"; results come back under
                // "newchoosed".
                intent.putExtra("choosed", choosedMatch_Free);
                intent.putExtra("type", ct.getCircleTypeCode());
                startActivityForResult(intent, RC_CHOOSE_MATCH);
            }
        });
    }

    //添加EditView
    public void addEditTexView(final String contentStr) {
        // Creates a focused editor holding contentStr, inserts it right after the focused block of
        // the active section, then lets addEditText drop an empty editor directly behind it.
        // Example: free [E0 "abc", Img, E2 ""] with focus 1 and text "x" gives [E0, Img, "x", E2],
        // and E2 is then removed because it is empty.
        final NoteContentEditText editText = new NoteContentEditText(_this);
        editText.setTextSize(20);
        editText.setText(contentStr);
        editText.setBackground(null);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    //可编辑
                    softkeyboard_head.setVisibility(View.VISIBLE);
                    // The editor is looked up in both lists, so moving focus into the other
                    // section also switches isFree.
                    if (freeView.indexOf((View) editText) > -1) {
                        isFree = true;
                        focusNumber_Free = freeView.indexOf((View) editText);
                    }
                    if (unfreeView.indexOf((View) editText) > -1) {
                        isFree = false;
                        focusNumber_unFree = unfreeView.indexOf((View) editText);
                    }
                }
            }
        });

        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                // Delete on an empty editor removes it through removeView; returning false lets
                // the key event still reach the editor.
                if (keyCode == KeyEvent.KEYCODE_DEL) {//如果删除键被点击
                    if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                        //如果输入框里面没有内容了
                        removeView(editText);
                    }
                }
                return false;
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int padding = 10;
        editText.setPadding(padding, padding, padding, padding);
        // The layout and the list are given the same index, focus + 1, which keeps them in step.
        if (isFree) {
            //免费模式
            free.addView((View) editText, focusNumber_Free + 1, params);
            freeView.add(focusNumber_Free + 1, (View) editText);
            // Focus moves to the new editor so the next insert goes after it.
            focusNumber_Free = freeView.indexOf((View) editText);
        } else {
            //收费模式
            unfree.addView((View) editText, focusNumber_unFree + 1, params);
            unfreeView.add(focusNumber_unFree + 1, (View) editText);
            focusNumber_unFree = unfreeView.indexOf((View) editText);
        }
        //移除紧随其后的空edittext
        addEditText((View) editText);
    }

    //添加View:可以获取光标位置
    public void addView(final boolean isMatch, Bitmap bm, final com.norrono.www.bean.main.circle.Match match) {
        RelativeLayout.LayoutParams pr = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final RelativeLayout viewView = new RelativeLayout(_this);
        viewView.setLayoutParams(pr);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        View contentView;
        // A generated id lets the overlay editor's ALIGN_TOP and ALIGN_BOTTOM rules refer to the
        // content view.
        int id = View.generateViewId();
        int padding = 10;
        params.setMargins(padding, padding / 2, padding, padding / 2);
        if (!isMatch) {
            contentView = new ImageView(_this);
            contentView.setId(id);
            contentView.setLayoutParams(params);
            // Scales the bitmap to the width computed by width(), which matches the editor's
            // usable width.
            xUtilsImageUtils.displayMatchWidth((ImageView) contentView, "", new BitmapDrawable(getResources(), bm), width());
            viewView.addView(contentView);
            viewView.setTag("ImageView");
        } else {
            contentView = LayoutInflater.from(_this).inflate(R.layout.item_articlematch, null);
            contentView.setId(id);
            TextView hometeamname = (TextView) contentView.findViewById(R.id.hometeam);
            TextView guestteamname = (TextView) contentView.findViewById(R.id.guestteam);
            TextView matchtypename = (TextView) contentView.findViewById(R.id.matchname);
            TextView matchdatetime = (TextView) contentView.findViewById(R.id.matchtime);
            hometeamname.setText(match.getHomeTeam());
            guestteamname.setText(match.getVisitingTeam());
            matchtypename.setText(match.getLeague());
            matchdatetime.setText(match.getPlayingDate());
            contentView.setLayoutParams(params);
            viewView.addView(contentView);
            viewView.setTag("TextView");
        }
        final EditText editText = new EditText(_this);
        editText.setText("");
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        if (isMatch) {
            editText.setTextSize(120);
        }
        params1.setMargins(0, padding / 2, 0, padding / 2);
        params1.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        params1.addRule(RelativeLayout.ALIGN_TOP, id);
        editText.setBackground(null);
        editText.setLayoutParams(params1);
        editText.setPadding(0, 0, padding / 2, 0);
        // Bottom-right gravity puts the overlay's cursor after the content, at the block's lower
        // right corner.
        editText.setGravity(Gravity.BOTTOM |Gravity.RIGHT);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL) {//如果删除键被点击
                    if (TextUtils.isEmpty(((EditText) view).getText().toString())) {
                        //如果输入框里面没有内容了
                        if (isMatch) {
                            if (choosedMatch_Free.contains(match)) {
                                choosedMatch_Free.remove(match);
                            } else {
                                choosedMatch_unFree.remove(match);
                            }
                        }
                        removeView(viewView);
                    }
                }
                return false;
            }
        });
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean focus) {
                if (focus) {
                    //可编辑
                    softkeyboard_head.setVisibility(View.VISIBLE);
                    // The list holds the wrapper, not the overlay editor, so the index is looked
                    // up with viewView.
                    if (freeView.indexOf((View) viewView) > -1) {
                        isFree = true;
                        focusNumber_Free = freeView.indexOf((View) viewView);
                    }
                    if (unfreeView.indexOf((View) viewView) > -1) {
                        isFree = false;
                        focusNumber_unFree = unfreeView.indexOf((View) viewView);
                    }
                }
            }
        });
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Text typed on the block goes into a new editor placed after it, since focus
                // already points at this block. Clearing then fires this callback again with empty
                // text, which the isEmpty check ignores.
                if (!TextUtils.isEmpty(editable.toString())) {
                    //新建并且获取焦点的光标弥补到末尾
                    addEditTexView(editable.toString());
                    editable.clear();
                }
            }
        });

        viewView.addView(editText);
        // Inserted relative to the focused block of the current section; callers rely on isFree
        // being set by the latest focus.
        if (isFree) {
            addView(viewView, focusNumber_Free);
        } else {
            addView(viewView, focusNumber_unFree);
        }
    }

    //Edittext指定位置添加View
    public void addView(View view, int index) {
        LinearLayout content;
        ArrayList<View> arr;
        int i;
        if (isFree) {
            content = free;
            arr = freeView;
            i = focusNumber_Free;
        } else {
            content = unfree;
            arr = unfreeView;
            i = focusNumber_unFree;
        }
        if (index >= 0) {
            View v = arr.get(index);
            try {
                final NoteContentEditText editText = (NoteContentEditText) v;
                final String s = editText.getText().toString();
                // The value is compared with 0 and with the text length, so it is used as the
                // cursor offset within s.
                int selection = editText.getSelection();
                if (selection == 0) {
                    //在第一个位置插入图片或表格
                    content.addView(view, i);
                    // The block takes index i and the editor shifts to i + 1; focus moves to the
                    // new block.
                    arr.add(i, view);
                    i = arr.indexOf((View) view);
                    if (isFree) {
                        focusNumber_Free = i;
                    } else {
                        focusNumber_unFree = i;
                    }
                } else if (selection == s.length()) {
                    //在最后一个位置插入图片或表格
                    content.addView(view, i + 1);
                    arr.add(i + 1, view);
                    i = arr.indexOf((View) view);
                    if (isFree) {
                        focusNumber_Free = i;
                    } else {
                        focusNumber_unFree = i;
                    }
                    // When the block becomes the last one, an empty editor is added after it so
                    // there is still a place to type.
                    if (arr.indexOf((View) view) == arr.size() - 1) {
                        addEditTexView("");
                    }
                } else {
                    //在中间位置插入图片或表格
                    String startStr = s.substring(0, selection);
                    String endStr = s.substring(selection, s.length());
                    editText.setText(startStr);
                    content.addView(view, i + 1);
                    arr.add(i + 1, view);
                    i = arr.indexOf((View) view);
                    if (isFree) {
                        focusNumber_Free = i;
                    } else {
                        focusNumber_unFree = i;
                    }
                    addEditTexView(endStr);
                }

            } catch (Exception e) {
                e.printStackTrace();
                //在最后一个位置插入图片或表格
                content.addView(view, i + 1);
                arr.add(i + 1, view);
                i = arr.indexOf((View) view);
                if (isFree) {
                    focusNumber_Free = i;
                } else {
                    focusNumber_unFree = i;
                }
            }
        }
    }

    //多个editText检查是否只有一个
    public void addEditText(View view) {
        LinearLayout content;
        ArrayList<View> arr;
        if (isFree) {
            content = free;
            arr = freeView;
        } else {
            content = unfree;
            arr = unfreeView;
        }
        int index = arr.indexOf(view);
        // The bounds check covers view being the last block; with view missing, index is -1 and
        // the check looks at the first block.
        if (arr.size() > index + 1) {
            View v = arr.get(index + 1);
            try {
                final EditText editText = (EditText) v;
                if (TextUtils.isEmpty(editText.getText().toString())) {
                    arr.remove(editText);
                    content.removeView(editText);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    //删除View
    public void removeView(View view) {
        LinearLayout content;
        ArrayList<View> arr;
        if (isFree) {
            content = free;
            arr = freeView;
        } else {
            content = unfree;
            arr = unfreeView;
        }
        int index = arr.indexOf(view);

        if (index != arr.size() - 1) {
            arr.remove(view);
            content.removeView(view);
        } else {
            if (index > 0) {
                View v = arr.get(index - 1);
                try {
                    final EditText editText = (EditText) v;
                    editText.setFocusable(true);
                    editText.requestFocus();
                    editText.setFocusableInTouchMode(true);
                    arr.remove(view);
                    content.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Screen width minus 20 px minus 24 dp of margins; for example 1080 px at density 3 gives 1080
     * - 20 - 72 = 988.
     */
    public int width() {
        WindowManager wm = (WindowManager) _this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int width = outMetrics.widthPixels - 20 - dip2px(24);
        return width;
    }

    /**
     * Adding 0.5 before truncation rounds to nearest: 24 dp at density 2.75 is 66.0 + 0.5, which
     * gives 66.
     */
    public int dip2px(float dpValue) {
        final float scale = _this.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // After storage permission is granted for the util's request code, only the gallery pick
        // is retried.
        if (requestCode == ChooseOrTakePhotoUtil.REQUEST_EXTERNAL_STORAGE && ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            ChooseOrTakePhotoUtil.getInstance().choosePhoto(_this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RC_CHOOSE_MATCH:
                //选择比赛结果
                if (isFree) {
                    if (choosedMatch_Free == null) {
                        choosedMatch_Free = new ArrayList<>();
                    }
                    if (data != null) {
                        // Each returned match is added to the selection and inserted as a block;
                        // each insert moves focus to the new block, so the matches keep their
                        // returned order.
                        ArrayList<Match> newChoosed = (ArrayList<Match>) data.getSerializableExtra("newchoosed");
                        choosedMatch_Free.addAll(newChoosed);
                        for (Match match : newChoosed) {
                            addView(true, null, match);
                        }
                    }

                } else if (data != null) {
                    ArrayList<Match> newChoosed = (ArrayList<Match>) data.getSerializableExtra("newchoosed");
                    choosedMatch_unFree.addAll(newChoosed);
                    for (Match match : newChoosed) {
                        addView(true, null, match);
                    }
                }
                break;
            case 0:
                //拍照
                if (resultCode != RESULT_OK) {
                    break;
                }
                // The path is rebuilt from the photo directory and the name stored before the
                // capture; toZoom returns the path that is decoded and kept.
                String photoPath = ChooseOrTakePhotoUtil.getInstance().toZoom(DirsUtil.getSD_PHOTOS() + "/" + ChooseOrTakePhotoUtil.getInstance().getPhotoName());
                addView(false, BitmapFactory.decodeFile(photoPath), null);
                choosedFile_Free.add(new File(photoPath));
                break;
            case 1:
                //相册选图
                if (data != null && null != data.getData()) {
                    Uri selectedImage = data.getData();
                    String photoPath1 = ImageZoom.getPhoto(_this, selectedImage);
                    addView(false, BitmapFactory.decodeFile(photoPath1), null);
                    choosedFile_Free.add(new File(photoPath1));
                } else {
                    ToastUtils.showShort(_this, "文件不存在，请重新选择！");
                }
                break;
        }
    }

    /*****
     * 取出你要发送的东西
     */
    public void getSendView() {
        if (isGetting) {
            ToastUtils.showShort(_this, "正在发送中");
        } else {
            isGetting = true;
            // Send is disabled and the spinner shown before validation; each early return below
            // undoes both.
            send.setClickable(false);
            sending.setVisibility(View.VISIBLE);
            //标题
            titleStr = title.getText().toString();
            if (TextUtils.isEmpty(titleStr)) {
                ToastUtils.showShort(_this, "标题内容不能为空");
                isGetting = false;
                sending.setVisibility(View.GONE);
                send.setClickable(true);
                return;
            }

            //免费
            StringBuffer buffer_Free = new StringBuffer();
            choosedMatch_FreeId.clear();
            for (View v : freeView) {
                try {
                    if (v instanceof EditText) {
                        String str = ((EditText) v).getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            buffer_Free.append("A");
                            content_Free.add(str);
                        }
                    } else if (v instanceof RelativeLayout) {
                        if ("ImageView".equals(v.getTag())) {
                            buffer_Free.append("B");
                        }else {
                            buffer_Free.append("C");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Ids come from the selection list, not from the blocks, so they follow the order in
            // which matches were picked.
            for (com.norrono.www.bean.main.circle.Match match : choosedMatch_Free) {
                choosedMatch_FreeId.add(match.getCompetitionId());
            }

            freeContentSort = buffer_Free.toString();
            // The free body must have at least one block; the paid body may be empty.
            if (TextUtils.isEmpty(freeContentSort)) {
                ToastUtils.showShort(_this, "发帖内容不能为空");
                isGetting = false;
                sending.setVisibility(View.GONE);
                send.setClickable(true);
                return;
            }

            //收费
            StringBuffer buffer_unFree = new StringBuffer();
            choosedMatch_unFreeId.clear();
            for (View v : unfreeView) {
                try {
                    if (v instanceof EditText) {
                        String str = ((EditText) v).getText().toString();
                        if (!TextUtils.isEmpty(str)) {
                            buffer_unFree.append("A");
                            content_unFree.add(str);
                        }
                    } else if (v instanceof RelativeLayout) {
                        if ("ImageView".equals(v.getTag())) {
                            buffer_unFree.append("B");
                        }else {
                            buffer_unFree.append("C");
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            for (com.norrono.www.bean.main.circle.Match match : choosedMatch_unFree) {
                choosedMatch_unFreeId.add(match.getCompetitionId());
            }

            // Only the free section is checked for emptiness; an empty paid order string is
            // allowed through.
            paidContentSort = buffer_unFree.toString();

            initdata();
        }
    }

    /**
     * Loads the circle type for circleId, stores it in ct and the two codes, puts the type name
     * into the title hint, then refreshes the paid and hot rows. On failure only a toast is shown,
     * so ct stays null and the match button does nothing.
     */
    public void initdata1() {
        ServiceMain_Circle.getInstance().getCircleType(_this, circleId, new BaseService.CallBack<CircleTypeBack>() {
            @Override
            public void onSuccess(CircleTypeBack back) {
                ct = back.getData();
                isfree = ct.getIsFree();
                ishot = ct.getIsSetHot();
                title.setHint("【" + ct.getCircleTypeName() + "】帖子标题（0-35个字符）");
                setUnFree();
                setHot();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    /**
     * Marks the user certified when the returned message equals the certified status text, then
     * calls setUnFree. Both service callbacks call it, so whichever answers last sets the final
     * visibility.
     */
    public void initdata2() {
        ServiceMain_Circle.getInstance().getUserType(_this, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString back) {
                if ("已认证".equals(back.getMsg())) {
                    renzheng = true;
                }
                setUnFree();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(_this, msg);
            }
        });
    }

    public void initdata() {
        // Reads the price text typed into the money field.
        String productPrice = money.getText().toString();
    }

    /**
     * The price row unfree2 shows only when the circle code is "2" and the user is certified. The
     * paid body unfree1 is hidden in both branches and shows again only when a price is typed.
     */
    public void setUnFree() {
        if ("2".equals(isfree) && renzheng) {
            unfree1.setVisibility(View.GONE);
            unfree2.setVisibility(View.VISIBLE);
        } else {
            unfree1.setVisibility(View.GONE);
            unfree2.setVisibility(View.GONE);
        }
    }

    public void setHot() {
        // The hot option row is shown only for code "2"; any other value, including null before
        // loading, hides it.
        if ("2".equals(ishot)) {
            choosetohot.setVisibility(View.VISIBLE);
        } else {
            choosetohot.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the same path as the cancel button.
        if (keyCode == KeyEvent.KEYCODE_BACK)//监控/拦截/屏蔽返回键
        {
            delete();
            return true;

        }

        return super.onKeyDown(keyCode, event);
    }

    /**
     * Finishes at once only when both order strings and the title are empty; the order strings are
     * set only by getSendView, so before any send attempt only the title decides.
     */
    public void delete() {
        if (TextUtils.isEmpty(freeContentSort) && TextUtils.isEmpty(paidContentSort) && TextUtils.isEmpty(title.getText().toString())) {
            _this.finish();
        } else {
            dialog("温馨提示", "退出后文章将不被保留");
        }
    }

    /**
     * One AlertDialog is created on first use and reused; setCancelable(false) means only its two
     * buttons close it. The layout and listeners are applied after show() on every call.
     */
    public void dialog(String title, String info) {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);
        }
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_notice);
        TextView title1 = (TextView) window.findViewById(R.id.title);
        TextView info1 = (TextView) window.findViewById(R.id.info);
        TextView ok = (TextView) window.findViewById(R.id.ok);
        cancel = (TextView) window.findViewById(R.id.cancel);
        title1.setText(title);
        info1.setText(info);

        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Confirming closes the dialog and ends the activity, discarding the article.
                alertDialog.cancel();
                _this.finish();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.cancel();
            }
        });
    }

    /**
     * Builds the open-time popup. The first four options go into times, the other four are made
     * visible, and every option writes publicType and the label, updates the highlight and closes
     * the popup.
     */
    public void popwindows() {
        View views = LayoutInflater.from(_this).inflate(R.layout.dialog_choosetime, null);
        if (times == null) {
            times = new ArrayList<>();
        } else {
            times.clear();
        }
        TextView titletext = (TextView) views.findViewById(R.id.title);
        titletext.setText("选择比赛后n天公开");
        TextView cancel = (TextView) views.findViewById(R.id.cancel);
        TextView month_now = (TextView) views.findViewById(R.id.month_now);
        month_now.setText("永不公开");
        times.add(month_now);
        TextView month_3 = (TextView) views.findViewById(R.id.month_3);
        month_3.setText("一天后");
        times.add(month_3);
        TextView year_half = (TextView) views.findViewById(R.id.year_half);
        year_half.setText("二天后");
        times.add(year_half);
        TextView year = (TextView) views.findViewById(R.id.year);
        year.setText("三天后");
        times.add(year);
        TextView five = (TextView) views.findViewById(R.id.five);
        TextView six = (TextView) views.findViewById(R.id.six);
        TextView seven = (TextView) views.findViewById(R.id.seven);
        TextView eight = (TextView) views.findViewById(R.id.eight);
        five.setVisibility(View.VISIBLE);
        six.setVisibility(View.VISIBLE);
        seven.setVisibility(View.VISIBLE);
        eight.setVisibility(View.VISIBLE);
        // On first build the label and highlight are set to the one-day option, matching the
        // default publicType "1".
        opentimetext.setText("一天后");
        setBackground(1, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);

        month_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // publicType "-1" is the never-public choice; "1" to "7" are the day options
                // below.
                publicType = "-1";
                opentimetext.setText("永不公开");
                setBackground(0, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        month_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "1";
                opentimetext.setText("一天后");
                setBackground(1, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        year_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "2";
                opentimetext.setText("二天后");
                setBackground(2, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "3";
                opentimetext.setText("三天后");
                setBackground(3, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "4";
                opentimetext.setText("四天后");
                setBackground(4, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "5";
                opentimetext.setText("五天后");
                setBackground(5, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "6";
                opentimetext.setText("六天后");
                setBackground(6, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                publicType = "7";
                opentimetext.setText("七天后");
                setBackground(7, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pop.dismiss();
            }
        });
        // A background drawable, outside touch and focus together let a tap outside close the
        // popup; every dismissal hides the overlay through the listener.
        pop = new PopupWindow(views, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        pop.setFocusable(true); // 设置popwindow可聚焦
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Gives the item at index the selected colors and every other item the unselected ones.
     * Padding is read from the first item and set again after each background change, because
     * setBackgroundResource can replace a view's padding with the drawable's. An index outside 0
     * to size - 1 leaves every item unselected.
     */
    public void setBackground(int index, ArrayList<TextView> views, int textColor, int backgroundCreate, int posttextColor, int postbackgroundCreate) {
        int paddingleft = views.get(0).getPaddingLeft();
        int paddingright = views.get(0).getPaddingRight();
        int paddingtop = views.get(0).getPaddingTop();
        int paddingbottom = views.get(0).getPaddingBottom();

        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                views.get(i).setTextColor(getResources().getColor(textColor));
                views.get(i).setBackgroundResource(backgroundCreate);
                views.get(i).setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
            } else {
                views.get(i).setTextColor(getResources().getColor(posttextColor));
                views.get(i).setBackgroundResource(postbackgroundCreate);
                views.get(i).setPadding(paddingleft, paddingtop, paddingright, paddingbottom);
            }
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            // Runs on every dismissal, including outside taps and the cancel button, so the
            // overlay never outlives the popup.
            load.setVisibility(View.GONE);
        }
    }
}
