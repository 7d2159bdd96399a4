/*
 * Lets a user write and send a post to one circle. A post has a title, a free body and, when the
 * circle allows it, a priced paid body, and each body is an ordered run of text boxes, image rows
 * and match rows. Each body keeps its blocks twice: as children of a LinearLayout and in a
 * parallel ArrayList, together with the index of the focused block. isFree chooses which body the
 * toolbar's inserts and the add and remove helpers work on, and images and matches arriving
 * through the picker callback or onActivityResult are drawn by addView and recorded in selection
 * lists. On send, getSendView turns each body into an order string of letters and a list of texts
 * and checks them against the circle settings that initdata1 put in ct; initdata then checks the
 * total length and uploads.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other;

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
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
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
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.BackString;
import com.norrono.www.bean.First;
import com.norrono.www.bean.main.ball.SendArticleBack;
import com.norrono.www.bean.main.circle.CircleType;
import com.norrono.www.bean.main.circle.CircleTypeBack;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.db.MyDbUtils;
import com.norrono.www.defaultview.NoteContentEditText;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Circle;
import com.norrono.www.net.xUtilsImageUtils;
import com.norrono.www.util.BitmapUtil;
import com.norrono.www.util.ChooseOrTakePhotoUtil;
import com.norrono.www.util.ImageZoom;
import com.norrono.www.util.ToastUtils;
import com.pizidea.imagepicker.AndroidImagePicker;
import com.pizidea.imagepicker.ImgLoader;
import com.pizidea.imagepicker.UilImgLoader;
import com.pizidea.imagepicker.bean.ImageItem;

import de.greenrobot.event.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class Activity_SendArticle extends BaseActivity {
    /**
     * Request codes. The camera and album constants are permission request codes in
     * onRequestPermissionsResult. onActivityResult separately reads 0 as a camera result, 1 as a
     * picked image and RC_CHOOSE_MATCH as the match list returning its picks.
     */
    public static final int PERMISSIONS_REQUEST_OPEN_ALBUM = 1;
    public static final int RESULT_CODE_STARTCAMERA = 0;
    public static final int RC_CHOOSE_MATCH = 2;

    /**
     * This activity itself, used as the Context inside anonymous listeners, where this would mean
     * the listener.
     */
    private Activity_SendArticle activity;
    private String circleId;
    private View softkeyboard_head;// 键盘上面的工具栏
    private TextView send, cancel;
    private ScrollView scroll;
    private View mContainer;

    // 免费
    private boolean isFree = true;
    private EditText title;
    private LinearLayout free;
    /**
     * Index in freeView of the block that last had focus, or -1 before any block exists. New
     * blocks go in at this index plus one, so the first box lands at index 0, and each insert
     * moves the index onto the inserted block.
     */
    private int focusNumber_Free = -1;
    /**
     * Mirrors the children of free in the same order. Each add and remove below updates both, so
     * an index here is also a child index of free.
     */
    private ArrayList<View> freeView = new ArrayList<>();
    /**
     * Built by getSendView with one letter per kept block of the free body: A for text, B for an
     * image row and C for a match row. For example, a box, then an image, then a match give ABC.
     */
    String freeContentSort;
    /**
     * Title as sent, with the circle name put in brackets before it by getSendView.
     */
    String titleStr;
    // 收费
    private LinearLayout unfree;
    private TextView money_text;
    private EditText money;
    private ProgressBar sending;
    private ImageView keyboard_camera, keyboard_pic, keyboard_match;
    /**
     * Same letter code as freeContentSort, for the paid body. Empty means there is no paid
     * content, which initdata turns into 1 rather than 2 in its request.
     */
    String paidContentSort;
    /**
     * Whether the post is marked hot. The choosetohot row toggles it, and it is sent as 2 when set
     * and 1 otherwise.
     */
    private boolean isChooseHot = false;
    private View choosetohot;
    private ImageView choosetohotiv;
    private View unfree1, opentime, unfree2;
    AlertDialog alertDialog;
    /**
     * The time pop-up writes -1 for never or 1 to 7 for a number of days. The default matches the
     * one-day option that the pop-up highlights first.
     */
    String publicType = "1";//不能空    1为一天后公开   -1为不公开   2--7天后
    private TextView opentimetext;
    //筛选内容 A 为文字，B为图片  免费的部分- - - - - -- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -
    private ArrayList<String> content_Free = new ArrayList<>();//存储文字集合
    /**
     * Upload files for the free body's images, filled in step with choosedFilePath_Free so that
     * one index names the same image in both. Its size is the count that chooseTake and
     * chooseAlbum cap at 9.
     */
    private ArrayList<File> choosedFile_Free = new ArrayList<>();
    /**
     * Source paths of those images. The delete key on an image row looks up its path here to find
     * the index to drop from both lists.
     */
    private ArrayList<String> choosedFilePath_Free = new ArrayList<>();
    /**
     * Matches placed in the free body. They are passed to the match list screen and turned into
     * ids on each send.
     */
    private ArrayList<Match> choosedMatch_Free = new ArrayList<>();
    /**
     * Competition ids of choosedMatch_Free. The list is cleared and refilled on each send, in
     * selection order rather than view order.
     */
    private ArrayList<String> choosedMatch_FreeId = new ArrayList<>();
    // 收费的部分- - - - - -- - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - - -

    private int focusNumber_unFree = -1;
    /**
     * Paid-body counterpart of freeView, with focusNumber_unFree as its focus index. It starts
     * empty and gets its first box when a price is first typed.
     */
    private ArrayList<View> unfreeView = new ArrayList<>();
    private ArrayList<String> content_unFree = new ArrayList<>();
    /**
     * Matches placed in the paid body. Images are not offered there, because the camera and album
     * buttons are hidden while a paid block has focus.
     */
    private ArrayList<Match> choosedMatch_unFree = new ArrayList<>();
    private ArrayList<String> choosedMatch_unFreeId = new ArrayList<>();
    /**
     * Open-time picker. It is built on the first tap of opentime and reused after that.
     */
    private PopupWindow pop;
    /**
     * Translucent overlay shown behind the pop-up. poponDismissListener hides it again whenever
     * the pop-up is dismissed.
     */
    private View load;
    private int screenWidth;
    /**
     * The pop-up's first four options, in order. setBackground uses them to highlight the chosen
     * one by index.
     */
    private ArrayList<TextView> times;
    private ImageView opentimeicon;

    // 判断是否可以收费
    private CircleType ct;
    /**
     * isfree and ishot copy flags from the circle settings that initdata1 loads into ct. An isfree
     * of 2 lets setUnFree show the price row, and an ishot of 2 lets setHot show the hot toggle.
     */
    private String isfree;
    private String ishot;
    /**
     * Set at the start of a send. Every validation failure and every network failure clears it,
     * while success closes the activity, so a second tap during a send only shows a toast.
     */
    public boolean isGetting = false;// 是否正在发帖
    /*引导页*/
    View yindao5, yindao6, next, ok;

    ImgLoader presenter = new UilImgLoader();

    /**
     * Reads the circle id passed under key and builds the editor. It then starts two requests:
     * initdata1 for the circle settings and initdata2 for whether the user may set a price.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(R.layout.activity_sendarticle);
        circleId = getIntent().getStringExtra("key");
        initView();

        // Keeps the keyboard closed on entry, even though initView gives the title focus.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        initdata1();//请求接口 得到圈子信息
        initdata2();//判断当前用户是否为正式专家
    }

    // 发帖（全部）
    public void initView() {
        // 宽高计算
        screenWidth = getWindowManager().getDefaultDisplay().getWidth();
        // initView wires every static control. The keyboard toolbar is set up first, because focus
        // listeners on body blocks show or hide its buttons.
        softkeyboard_head = findViewById(R.id.softkeyboard_head);
        showSoftKeyBoard();//虚拟键盘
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
        // The toolbar only inserts into body blocks, so it goes invisible while the title has
        // focus. A body block gaining focus shows it again.
        title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    softkeyboard_head.setVisibility(View.INVISIBLE);
                }
            }
        });

        // 免费
        free = (LinearLayout) findViewById(R.id.free);
        // Tapping empty space in the free body focuses its last block. When that block is an image
        // or match row, the cast fails and is caught, so the tap does nothing.
        free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (freeView != null && freeView.size() > 0) {
                    try {
                        EditText et = (EditText) freeView.get(freeView.size() - 1);
                        et.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // With the focus index at -1, this box goes to index 0. The title then takes focus back
        // from it.
        setFreeView();// 第一个文字输入框
        title.requestFocus();//标题获取焦点


        // 热门
        choosetohot = findViewById(R.id.choosetohot);
        choosetohot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The icon follows isChooseHot, so the tick always shows what initdata will send.
                if (isChooseHot) {
                    isChooseHot = false;
                    choosetohotiv.setImageResource(R.mipmap.checkuned);
                } else {
                    isChooseHot = true;
                    choosetohotiv.setImageResource(R.mipmap.checked);
                }
            }
        });
        choosetohotiv = (ImageView) findViewById(R.id.choosetohotiv);
        unfree1 = findViewById(R.id.hideview1);


        unfree = (LinearLayout) findViewById(R.id.unfree);
        // Same behaviour for the paid body: a tap on empty space focuses its last block if that
        // block is a text box.
        unfree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (unfreeView != null && unfreeView.size() > 0) {
                    try {
                        EditText et = (EditText) unfreeView.get(unfreeView.size() - 1);
                        et.requestFocus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        opentime = findViewById(R.id.opentime);
        opentime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The pop-up is built on first use. popwindows also resets the label to one day
                // and highlights that option, which happens only this once.
                if ( pop == null) {
                    popwindows();
                }
                // Each tap toggles the pop-up. An open pop-up is closed; otherwise it is shown at
                // the bottom of the container with the dim overlay behind it.
                if (pop.isShowing()) {
                    pop.dismiss();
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
        money_text = (TextView) findViewById(R.id.money_text);
        // money_text takes the place of the price input for users whom initdata2 did not confirm.
        // Tapping it explains how to qualify, in a dialog that has only an OK button.
        money_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog("温馨提示", "在我的模块中申请认证成专家后方可发收费帖喔！ ", false);
            }
        });
        money = (EditText) findViewById(R.id.money);
        money.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    softkeyboard_head.setVisibility(View.INVISIBLE);
                }
            }
        });
        money.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The first character typed into the price opens the paid body. unfree1 is shown,
                // isFree switches to the paid side so that setunFreeView adds its first box at
                // index 0, and focus returns to the price field. Later characters find unfree1
                // visible and change nothing.
                if (s.length() > 0) {
                    if (unfree1.getVisibility() == View.GONE || unfree1.getVisibility() == View.INVISIBLE) {
                        unfree1.setVisibility(View.VISIBLE);
                        isFree = false;
                        setunFreeView();
                        money.requestFocus();
                    }
                } else {
                    // Clearing the price collapses the paid area only when it holds no content:
                    // any text, image or match row keeps the area open.
                    boolean s1 = searchUnFree();//如果收费集合中还有内容，收费区域仍然显示
                    if (!s1) {
                        if (unfree != null) {
                            unfree.removeAllViews();
                        }
                        if (unfreeView != null) {
                            unfreeView.clear();
                        }
                        // Reset so that the next paid box, added when a price is typed again, goes
                        // to index 0.
                        focusNumber_unFree = -1;
                        unfree1.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        sending = (ProgressBar) findViewById(R.id.sending);
        load = findViewById(R.id.load);
        // Makes the overlay a light dimming layer rather than an opaque cover.
        load.setAlpha(0.3f);
        // 引导页
        yindao5 = findViewById(R.id.yindao5);
        // The two-step guide shows only once. The flag is read from the local database and written
        // when ok is tapped. The overlays are clickable, so they take the taps and the editor
        // under them does not react.
        if (isShowedFaTieYinDao()) {
            yindao5.setVisibility(View.GONE);
        } else {
            yindao5.setVisibility(View.VISIBLE);
            yindao5.setClickable(true);
        }
        next = findViewById(R.id.next);
        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yindao5.setVisibility(View.GONE);
                yindao6.setVisibility(View.VISIBLE);
                yindao6.setClickable(true);
            }
        });
        yindao6 = findViewById(R.id.yindao6);
        ok = findViewById(R.id.ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                yindao6.setVisibility(View.GONE);
                updateShowedFaTieYinDao();
            }
        });
    }

    // 隐藏软键盘
    public void hideSoftKeyboard() {
        //隐藏软键盘
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(activity.getCurrentFocus() == null ? null : activity.getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }


    // 免费的设置第一个EditText
    public void setFreeView() {
        // Only the first free box shows a hint; boxes added later get an empty one.
        String text = "";
        String hinttext = "说点什么...";
        addEditTexView(text, hinttext);
    }

    // 设置不免费的text
    public void setunFreeView() {
        // First paid box. It is added with isFree already false, so it lands in the paid body.
        String text = "";
        String hinttext = "";
        addEditTexView(text, hinttext);
    }

    // 虚拟键盘
    private void showSoftKeyBoard() {
        // Wires the toolbar that sits above the keyboard while a body block has focus.
        keyboard_camera = (ImageView) findViewById(R.id.keyboard_camera);
        keyboard_pic = (ImageView) findViewById(R.id.keyboard_pic);
        keyboard_match = (ImageView) findViewById(R.id.keyboard_match);
        keyboard_camera.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taking a photo needs both camera and storage access, so the request asks for
                // both. onRequestPermissionsResult reads only the first result, which is the
                // camera's.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    chooseTake();
                } else {// 没有
                    String[] permission = {android.Manifest.permission.CAMERA ,
                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE };
                    ActivityCompat.requestPermissions(activity, permission, RESULT_CODE_STARTCAMERA);
                }
            }
        });
        keyboard_pic.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picking from the album needs only storage access. Once it is granted,
                // onRequestPermissionsResult opens the album.
                if (ContextCompat.checkSelfPermission(activity, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    chooseAlbum();
                } else {
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, PERMISSIONS_REQUEST_OPEN_ALBUM);
                }
            }
        });
        keyboard_match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both current match selections go along under choosed_free and choosed_unfree.
                // The newly picked matches come back as newchoosed in onActivityResult under
                // RC_CHOOSE_MATCH.
                Intent intent = new Intent(activity, Activity_MatchList.class);
                intent.putExtra("choosed_free", choosedMatch_Free);
                intent.putExtra("choosed_unfree", choosedMatch_unFree);
                // type is added only once ct is loaded with a non-empty circle type code, and it
                // carries the menu code.
                if (ct != null && !TextUtils.isEmpty(ct.getCircleTypeCode())) {
                    intent.putExtra("type", ct.getMenuCode());
                }
                startActivityForResult(intent, RC_CHOOSE_MATCH);
            }
        });
    }

    // 增加输入框
    public void addEditTexView(String t1, String t2) {
        // Creates a text block holding t1 with hint t2, inserts it just after the focused block of
        // the current body and makes it the focused block. Example: a free body of [text, image]
        // with focus 0 becomes [text, new, image] with focus 1. addEditText then drops an empty
        // box that directly follows, so an empty box does not linger after the new one.
        final NoteContentEditText editText = new NoteContentEditText(activity);
        editText.setTextSize(20);
        editText.setText(t1);
        editText.setHint(t2);
        editText.setBackground(null);
        editText.setFocusable(true);
        editText.requestFocus();
        editText.setFocusableInTouchMode(true);
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            // On focus, the block's index is looked up again, because inserts and removes shift
            // positions. The block's body becomes the current one for inserts, and the photo
            // buttons show only for the free body.
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    softkeyboard_head.setVisibility(View.VISIBLE);
                    if (freeView.indexOf(editText) > -1) {
                        isFree = true;
                        focusNumber_Free = freeView.indexOf(editText);
                        keyboard_pic.setVisibility(View.VISIBLE);
                        keyboard_camera.setVisibility(View.VISIBLE);
                    }
                    if (unfreeView.indexOf(editText) > -1) {
                        isFree = false;
                        focusNumber_unFree = unfreeView.indexOf(editText);
                        keyboard_pic.setVisibility(View.GONE);
                        keyboard_camera.setVisibility(View.GONE);
                    }

                }
            }
        });
        editText.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty box removes the block through removeView. Returning false
                // lets the key go on to normal handling, so a non-empty box just loses a
                // character.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String labelText = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(labelText)) {
                        removeView(editText);
                    }
                    return false;
                }
                return false;
            }
        });

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        editText.setPadding(10, 10, 10, 10);
        if (isFree) {
            free.addView(editText, focusNumber_Free + 1, params);
            freeView.add(focusNumber_Free + 1, editText);
            focusNumber_Free = freeView.indexOf(editText);
        } else {
            unfree.addView(editText, focusNumber_unFree + 1, params);
            unfreeView.add(focusNumber_unFree + 1, editText);
            focusNumber_unFree = unfreeView.indexOf(editText);
        }
        addEditText(editText);
    }

    // 图片添加方法 ,, 数据传递方法 ImageView 和赛事的
    // isMatch:数据是不是赛事的标识，picPath：传存储为本地文件的地址，
    public void addView(boolean isMatch, Bitmap bitmap, String picPath, Match match) {
        // Builds one row for an image or a match and inserts it at the cursor of the current body.
        // The row holds the content plus a borderless EditText laid over it, with its cursor at
        // the bottom right after the content, so the row can take focus, the delete key and typed
        // text.
        final RelativeLayout line = new RelativeLayout(activity);
        line.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT));
        // 图片设置的控件
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // 给第二个的方块继承第一个的ImageView的id
        int id = View.generateViewId();
        params.setMargins(10, 5, 10, 5);
        // Image rows are tagged ImageView and match rows TextView. getSendView turns these tags
        // into B and C.
        if (!isMatch) {
            final ImageView imageView = new ImageView(activity);
            imageView.setId(id);
            imageView.setLayoutParams(params);
            // The bitmap is shown at the width from width(), which subtracts 20 px, the same as
            // this row's two 10 px side margins.
            xUtilsImageUtils.displayMatchWidth(imageView , "" , new BitmapDrawable(getResources() , bitmap ) , width()) ;
            line.addView(imageView);
            line.setTag("ImageView");
        } else {
            final View matchview = LayoutInflater.from(activity).inflate(R.layout.item_articlematch, null);
            matchview.setId(id);
            TextView hometeam = (TextView) matchview.findViewById(R.id.hometeam);
            TextView guestteam = (TextView) matchview.findViewById(R.id.guestteam);
            TextView matchname = (TextView) matchview.findViewById(R.id.matchname);
            TextView matchtime = (TextView) matchview.findViewById(R.id.matchtime);
            hometeam.setText(match.getHomeTeam());
            guestteam.setText(match.getVisitingTeam());
            matchname.setText(match.getLeague());
            matchtime.setText(match.getPlayingDate());
            matchview.setLayoutParams(params);
            line.addView(matchview);
            line.setTag("TextView");
        }
        // 下面是新的可编辑EditText
        final EditText et1 = new EditText(activity);
        et1.setText("");
        et1.setFocusable(true);
        et1.requestFocus();
        et1.setFocusableInTouchMode(true);
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        if (isMatch){
            et1.setTextSize(120f);
        }
        params2.setMargins(0, 5, 0, 5);
        // Aligning the overlay's top and bottom to the content's generated id makes it span the
        // same height as the image or the match card.
        params2.addRule(RelativeLayout.ALIGN_BOTTOM, id);
        params2.addRule(RelativeLayout.ALIGN_TOP, id);
        et1.setBackground(null);
        et1.setLayoutParams(params2);
        et1.setPadding(0, 0, 5, 0);
        et1.setGravity(Gravity.BOTTOM | Gravity.RIGHT);
        et1.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty overlay removes the row and its entry from the matching
                // selection list. A match is looked for in the free list first, then in the paid
                // one. An image is looked for only in the free lists, where images are added.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    String labelText = ((EditText) v).getText().toString();
                    if (TextUtils.isEmpty(labelText)) {
                        if (isMatch && choosedMatch_Free.contains(match)) {
                            choosedMatch_Free.remove(match);
                        } else if (isMatch && choosedMatch_unFree.contains(match)) {
                            choosedMatch_unFree.remove(match);
                        } else if (!isMatch && choosedFilePath_Free.contains(picPath)) {
                            // The two file lists are filled in step, so the index of the original
                            // path also finds the upload file, which may be the zoomed copy.
                            int index = choosedFilePath_Free.indexOf(picPath);
                            choosedFile_Free.remove(index);
                            choosedFilePath_Free.remove(index);
                        }
                        // removeView works on the body chosen by isFree, which the overlay's focus
                        // listener set to this row's body.
                        removeView(line);
                    }
                }
                return false;
            }
        });
        et1.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Same focus bookkeeping as for text boxes, but keyed by the row, because the row
                // and not the overlay is the entry in the block list.
                if (hasFocus) {
                    softkeyboard_head.setVisibility(View.VISIBLE);
                    if (freeView.indexOf(line) > -1) {
                        isFree = true;
                        focusNumber_Free = freeView.indexOf(line);
                        keyboard_pic.setVisibility(View.VISIBLE);
                        keyboard_camera.setVisibility(View.VISIBLE);
                    }
                    if (unfreeView.indexOf(line) > -1) {
                        isFree = false;
                        focusNumber_unFree = unfreeView.indexOf(line);
                        keyboard_pic.setVisibility(View.GONE);
                        keyboard_camera.setVisibility(View.GONE);
                    }
                }
            }
        });
        // 在图片或赛事后输入的文字移到新的输入框中
        et1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
            @Override
            public void afterTextChanged(Editable arg0) {
                // Clearing the editable fires this watcher again with an empty string, which the
                // check skips. The new box goes after the row, since the row is the focused block
                // while its overlay has focus.
                String str = arg0.toString();
                if (!TextUtils.isEmpty(str)) {
                    addEditTexView(str, "");
                    arg0.clear();
                }
            }
        });
        line.addView(et1);
        // The row is placed relative to the focused block of whichever body is current.
        if (isFree) {
            addView(line, focusNumber_Free);
        } else {
            addView(line, focusNumber_unFree);
        }
    }

    // 总的添加view方法(被图片和editText调用)
    public void addView(View view, int position) {
        // Inserts view into the current body relative to the focused block, based on the cursor in
        // that block. At offset 0 the view goes before the box, at the end it goes after it, and
        // otherwise the box is split around the view. The local focusNumber_Free shadows the
        // field: it holds the current body's focus index and is written back after each insert. A
        // negative position inserts nothing.
        LinearLayout l1;
        ArrayList<View> list;
        int focusNumber_Free;
        if (isFree) {
            l1 = free;
            list = freeView;
            focusNumber_Free = this.focusNumber_Free;
        } else {
            l1 = unfree;
            list = unfreeView;
            focusNumber_Free = this.focusNumber_unFree;
        }
        if (position >= 0) {
            // If the focused block is a row rather than a NoteContentEditText, the cast throws and
            // the catch inserts the view right after the row.
            View v = list.get(position);
            try {
                NoteContentEditText editText = (NoteContentEditText) v;
                // EditText前半部分
                String str1 = editText.getText().toString();
                int selectionstart = editText.getSelection();
                int l = str1.length();
                // Cursor at the start: the view takes the box's index, pushing the box down one,
                // and becomes the focused block.
                if (selectionstart == 0) {
                    // 左
                    l1.addView(view, focusNumber_Free);
                    list.add(focusNumber_Free, view);
                    focusNumber_Free = list.indexOf(view);
                    if (isFree) {
                        this.focusNumber_Free = focusNumber_Free;
                    } else {
                        this.focusNumber_unFree = focusNumber_Free;
                    }
                } else if (selectionstart == l) {
                    //右
                    focusNumber_Free = focusNumber_Free + 1;
                    l1.addView(view, focusNumber_Free);
                    list.add(focusNumber_Free, view);
                    focusNumber_Free = list.indexOf(view);
                    if (isFree) {
                        this.focusNumber_Free = focusNumber_Free;
                    } else {
                        this.focusNumber_unFree = focusNumber_Free;
                    }
                    // A view added at the very end gets an empty box after it, so there is
                    // somewhere to keep typing. addEditTexView inserts that box at the new focus
                    // index plus one.
                    if (list.indexOf(view) == list.size() - 1) {
                        // 如果是新添加的view是最后一个
                        String text = "";
                        String hinttext = "";
                        addEditTexView(text, hinttext);
                    }
                } else {
                    //拆分，一开始的editText的内容变为前半部分，然后新开一个editText写后半部分
                    String str2 = str1.substring(0, selectionstart);//从0到光标位置处
                    String str3 = str1.substring(selectionstart, str1.length());//从光标位置处到结尾
                    // Example: a box holding abcdef at index 3, with the cursor at 2, keeps ab.
                    // The view goes to index 4, and addEditTexView adds a new box holding cdef at
                    // index 5.
                    editText.setText(str2);
                    focusNumber_Free = focusNumber_Free + 1;
                    l1.addView(view, focusNumber_Free);
                    list.add(focusNumber_Free, view);
                    focusNumber_Free = list.indexOf(view);
                    if (isFree) {
                        this.focusNumber_Free = focusNumber_Free;
                    } else {
                        this.focusNumber_unFree = focusNumber_Free;
                    }
                    String str = str3;
                    String hinttext = "";
                    addEditTexView(str, hinttext);
                }
            } catch (Exception e) {
                e.printStackTrace();
                // Fallback when the focused block is a row: the view is inserted directly after
                // it.
                focusNumber_Free = focusNumber_Free + 1;
                //右 左
                l1.addView(view, focusNumber_Free);
                list.add(focusNumber_Free, view);
                focusNumber_Free = list.indexOf(view);
                if (isFree) {
                    this.focusNumber_Free = focusNumber_Free;
                } else {
                    this.focusNumber_unFree = focusNumber_Free;
                }
            }
        }
    }


    // 新加的view后面紧跟的空EditText移除掉 确保数组中的view排列顺序一致
    public void addEditText(View view) {
        // Called right after a box is inserted. If the block after it is an empty box, that box is
        // removed from both the list and the layout. Example: [row, empty box] with focus on the
        // row; typing on the row adds a box with the text at index 1, and the old empty box, now
        // at index 2, is removed. A following row fails the cast and is kept.
        LinearLayout l1;
        ArrayList<View> list;
        if (isFree) {
            l1 = free;
            list = freeView;

        } else {
            l1 = unfree;
            list = unfreeView;
        }
        int currentid = list.indexOf(view);
        if (list.size() > currentid + 1) {
            //先当前view的下标 比数组的长度小的时候
            View afterView = list.get(currentid + 1);
            try {
                EditText afete = (EditText) afterView;
                String str = afete.getText().toString();
                if (TextUtils.isEmpty(str)) {
                    list.remove(afete);
                    l1.removeView(afete);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    // 移除方法
    public void removeView(View view) {
        // Removes view from the current body. A block that is last is removed only if there is a
        // block before it and that block is a text box, which then takes focus. So a lone block
        // stays, and so does a last block that follows a row. A block anywhere else is removed
        // outright.
        LinearLayout l1;
        ArrayList<View> list;
        if (isFree) {
            l1 = free;
            list = freeView;

        } else {
            l1 = unfree;
            list = unfreeView;
        }
        int currentid = list.indexOf(view);
        if (currentid == list.size() - 1) {
            if (currentid > 0) {
                //前一个
                View beforeView = list.get(currentid - 1);
                try {
                    EditText beforeEditText = (EditText) beforeView;
                    beforeEditText.setFocusable(true);
                    beforeEditText.requestFocus();
                    beforeEditText.setFocusableInTouchMode(true);
                    list.remove(view);
                    l1.removeView(view);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else {
            list.remove(view);
            l1.removeView(view);
        }

    }


    // 图片显示的宽度
    public int width() {
        // Display width for inserted images: the screen width less 20 px of row margins and less
        // 24 dp. Example: 1080 px at density 3 gives 1080 - 20 - 72 = 988.
        WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels - 20 - dip2px(24f);
    }

    // dp 转 px
    public int dip2px(float dpValue) {
        // Rounds to the nearest pixel. Example: 24 dp at density 1.33 is 31.92, plus 0.5 gives
        // 32.42, which casts to 32.
        final float scale = activity.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    // 发帖
    public void getSendView() {
        // Validates the post and hands it to initdata, in this order: busy check, non-blank title,
        // ct loaded, a free body with at least 2 characters of text, then the price rules for the
        // paid body. Each failure shows a toast and restores the send button, the spinner and
        // isGetting.
        if (isGetting) {
            ToastUtils.showShort(activity, "正在发送中");
            return;
        }
        isGetting = true;
        send.setClickable(false);
        sending.setVisibility(View.VISIBLE);
        // 标题
        titleStr = title.getText().toString();
        if (TextUtils.isEmpty(titleStr.trim())) {
            ToastUtils.showShort(activity, "标题内容不能为空");
            isGetting = false;
            sending.setVisibility(View.GONE);
            send.setClickable(true);
            return;
        }
        // ct comes from initdata1. Sending is refused until that call has succeeded.
        if (ct == null) {
            ToastUtils.showShort(activity, "圈子信息加载中，请稍后再试");
            isGetting = false;
            sending.setVisibility(View.GONE);
            send.setClickable(true);
            return;
        }
        // The circle name goes in brackets before the title, so this step can run only after ct is
        // known.
        titleStr = "【" + ct.getCircleTypeName() + "】" + titleStr;
        // 免费部分的排列顺序
        StringBuffer buffer_Free = new StringBuffer();
        // 免费部分的文字
        StringBuffer stringBuffer = new StringBuffer();
        choosedMatch_FreeId.clear();
        content_Free.clear();
        // Boxes holding only whitespace give no letter and no text, and kept text is not trimmed.
        // Example: [hi, image, spaces, match] gives ABC with the texts [hi].
        for (int i = 0; i < freeView.size(); i++) {
            View view = freeView.get(i);
            try {
                if (view instanceof EditText) {
                    // 如果当前view是EditText，
                    EditText editText = (EditText) view;
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str.trim())) {
                        buffer_Free.append("A");
                        content_Free.add(str);
                        stringBuffer.append(str);
                    }
                } else if (view instanceof RelativeLayout) {
                    //当前view是图片的layout
                    if ("ImageView".equals(view.getTag())) {
                        buffer_Free.append("B");
                    } else {
                        buffer_Free.append("C");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Ids follow selection order, which can differ from where the matches sit in the body.
        for (Match match : choosedMatch_Free) {
            choosedMatch_FreeId.add(match.getCompetitionId());
        }
        freeContentSort = buffer_Free.toString();
        if (TextUtils.isEmpty(freeContentSort)) {
            ToastUtils.showShort(activity, "发帖内容不能为空");
            isGetting = false;
            sending.setVisibility(View.GONE);
            send.setClickable(true);
            return;
        }
        String freelimit = stringBuffer.toString();
        // The 2-character minimum counts only free text, joined across boxes. For example, a and b
        // in two boxes give ab and pass.
        if (TextUtils.isEmpty(freelimit) || freelimit.length() < 2) {
            ToastUtils.showShort(activity, "发帖内容不能文字不能少于2个字");
            isGetting = false;
            sending.setVisibility(View.GONE);
            send.setClickable(true);
            return;
        }
        // 收费部分的排列顺序
        StringBuffer paidgorup = new StringBuffer();
        choosedMatch_unFreeId.clear();
        content_unFree.clear();
        for (int i = 0; i < unfreeView.size(); i++) {
            View view = unfreeView.get(i);
            try {
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str.trim())) {
                        paidgorup.append("A");
                        content_unFree.add(str);
                    }
                } else if (view instanceof RelativeLayout) {
                    if ("ImageView".equals(view.getTag())) {
                        paidgorup.append("B");
                    } else {
                        paidgorup.append("C");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        for (Match match : choosedMatch_unFree) {
            choosedMatch_unFreeId.add(match.getCompetitionId());
        }
        paidContentSort = paidgorup.toString();
        String money = this.money.getText().toString();
        // Paid content needs an integer price within the circle's range and not 0. An empty or
        // non-numeric price throws in parseInt and lands in the catch. Example: with a range of 0
        // to 100, a price of 0 passes the range check and is refused by the next one.
        if (!TextUtils.isEmpty(paidContentSort)) {
            try {
                int moneyInt = Integer.parseInt(money);
                if (moneyInt > ct.getMaximumPrice() || moneyInt < ct.getMinimumPrice()) {
                    ToastUtils.showShort(activity, "金额必须在" + ct.getMinimumPrice() + "和" + ct.getMaximumPrice() + "范围内哦");
                    isGetting = false;
                    sending.setVisibility(View.GONE);
                    send.setClickable(true);
                    return;
                }
                if (moneyInt == 0) {
                    ToastUtils.showShort(activity, "金额不能为0哦");
                    isGetting = false;
                    sending.setVisibility(View.GONE);
                    send.setClickable(true);
                    return;
                }
                initdata();
            } catch (Exception e) {
                e.printStackTrace();
                ToastUtils.showShort(activity, "有收费内容，金额不能为空哦");
                isGetting = false;
                sending.setVisibility(View.GONE);
                send.setClickable(true);
                return;
            }
        } else {
            // With no paid content, an entered price is refused, and an empty price sends a free
            // post.
            if (!TextUtils.isEmpty(money)) {
                ToastUtils.showShort(activity, "您还没有输入收费内容");
                isGetting = false;
                sending.setVisibility(View.GONE);
                send.setClickable(true);
                return;
            }
            initdata();
        }
    }

    // 是否含有非免费内容（检查所有输入框）
    public boolean searchUnFree() {
        // Returns true at the first paid box with any text, spaces included, or at any row; unlike
        // getSendView, it does not trim. It keeps the paid body open when the price is cleared and
        // decides whether leaving needs a confirmation.
        for (View view : unfreeView) {
            try {
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        return true;
                    }
                } else if (view instanceof RelativeLayout) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    // 查找免费的view中有没有内容（检查所有输入框）
    public boolean searchFree() {
        // Same test for the free body, used by delete.
        for (View view : freeView) {
            try {
                if (view instanceof EditText) {
                    EditText editText = (EditText) view;
                    String str = editText.getText().toString();
                    if (!TextUtils.isEmpty(str)) {
                        return true;
                    }
                } else if (view instanceof RelativeLayout) {
                    return true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return false;
    }


    // 请求data 要做的是设置标题title和收费出现的view
    public void initdata1() {
        // Loads the circle settings. On code 200 they go into ct and drive the title hint, the
        // price row, the hot toggle and the match button. Any other code, or a failure, shows the
        // message and closes the screen.
        ServiceMain_Circle.getInstance().getCircleType(activity, circleId, new BaseService.CallBack<CircleTypeBack>() {
            @Override
            public void onSuccess(CircleTypeBack object) {
                if ("200".equals(object.getCode())) {
                    ct = object.getData();
                    isfree = ct.getIsFree();
                    //  是否免费     1 代表免费 2代表收费
                    ishot = ct.getIsSetHot();
                    //  是否设置热门    1 代表否 2代表是
                    title.setHint("【" + ct.getCircleTypeName() + "】帖子标题（0-35个字符）");
                    setUnFree();//是否让标题下边的可以多了几个view
                    setHot();
                    // Only circles with these two menu codes offer matches.
                    if("MQS00003".equals(ct.getMenuCode()) || "MQS00004".equals(ct.getMenuCode())) {
                        keyboard_match.setVisibility(View.VISIBLE);
                    } else{
                        keyboard_match.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtils.showShort(activity, object.getMsg());
                    activity.finish();
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
                activity.finish();
            }
        });
    }

    // 判断当前用户是否为 正式用户
    public void initdata2() {
        // Code 200 means the user may price posts, so the price input is shown. Any other code, or
        // a failure, shows the notice text instead.
        ServiceMain_Circle.getInstance().getUserType(activity, new BaseService.CallBack<BackString>() {
            @Override
            public void onSuccess(BackString object) {
                if ("200".equals(object.getCode())) {
                    money_text.setVisibility(View.GONE);
                    money.setVisibility(View.VISIBLE);
                } else {
                    money_text.setVisibility(View.VISIBLE);
                    money.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
                money_text.setVisibility(View.VISIBLE);
                money.setVisibility(View.GONE);
            }
        });
    }

    // 检查帖子总字数
    public void initdata() {
        // Final length check and upload. The text of both bodies is added up: 10000 free and 6000
        // paid characters give 16000, which is refused.
        int totalFree = 0;
        int totalUnFree = 0;
        for (String s1 : content_Free) {
            totalFree += s1.length();
        }
        for (String s3 : content_unFree) {
            totalUnFree += s3.length();
        }
        if (totalFree + totalUnFree > 15000) {
            ToastUtils.showShort(activity, "帖子内容不能超过15000字哦");
            isGetting = false;
            sending.setVisibility(View.GONE);
            send.setClickable(true);
            return;
        }

        // Each selected match becomes a one-entry map under competitionId, free ones first.
        ArrayList<Map<String, String>> competitions = new ArrayList<>();
        for (String id : choosedMatch_FreeId) competitions.add(Collections.singletonMap("competitionId", id));
        for (String id : choosedMatch_unFreeId) competitions.add(Collections.singletonMap("competitionId", id));
        // The request carries the hot flag, the public type, a 1 or 2 from whether the paid order
        // is empty, the raw price text, both bodies' orders and texts, and the free image files.
        ServiceMain_Circle.getInstance().setArticle(activity, ct.getCircleId(), isChooseHot ? "2" : "1", publicType, TextUtils.isEmpty(paidContentSort) ? "1" : "2",
                money.getText().toString(), titleStr, freeContentSort, content_Free, choosedFile_Free, paidContentSort, content_unFree, null, competitions, new BaseService.CallBack<SendArticleBack>() {
            @Override
            public void onSuccess(SendArticleBack back) {
                // On success, EventBus tells the circle detail to refresh and the screen closes.
                // isGetting stays set, since the activity is ending.
                ToastUtils.showShort(activity, back.getMsg());
                EventBus.getDefault().post("updateCircleDetail");
                activity.finish();
            }

            @Override
            public void onFailure(String msg) {
                ToastUtils.showShort(activity, msg);
                isGetting = false;
                sending.setVisibility(View.GONE);
                send.setClickable(true);
            }
        });
    }

    public void setUnFree() {
        // A paid circle shows the price row, with its range as both hint and notice text. unfree1
        // stays hidden until a price is typed.
        if ("2".equals(isfree)) {
            unfree1.setVisibility(View.GONE);
            unfree2.setVisibility(View.VISIBLE);
            money.setHint(ct.getMinimumPrice() + "--" + ct.getMaximumPrice());// 小于 和大于
            money_text.setText(ct.getMinimumPrice() + "--" + ct.getMaximumPrice());
        } else {
            unfree1.setVisibility(View.GONE);
            unfree2.setVisibility(View.GONE);
        }
    }

    public void setHot() {
        if ("2".equals(ishot)) {
            choosetohot.setVisibility(View.VISIBLE);
        } else {
            choosetohot.setVisibility(View.GONE);
        }
    }

    // 回退键监听，思路：如果没有任何内容，就直接结束这个activity
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes through delete, so any content is confirmed before the screen closes.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            delete();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    public void delete() {
        boolean s1 = searchFree();
        boolean s2 = searchUnFree();
        String tit = title.getText().toString().trim();//标题
        // searchFree and searchUnFree check every block, so any content asks before closing.
        if (s1 || s2 || !TextUtils.isEmpty(tit)) {
            dialog("温馨提示", "退出后文章将不被保留", true);
        } else {
            activity.finish();
        }
    }


    // dialog
    public void dialog(String title, String info, boolean isshowcancel) {
        // One AlertDialog is created and reused, and its content view is set again on every call.
        // Because back cannot cancel it, only its buttons close it. With isshowcancel, OK closes
        // the screen and cancel only closes the dialog; without it, OK only closes the dialog.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.setCancelable(false);//返回键拦住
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
        if (isshowcancel) {
            cancel.setVisibility(View.VISIBLE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                    activity.finish();
                }
            });
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override

                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        } else {
            cancel.setVisibility(View.GONE);
            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.cancel();
                }
            });
        }
    }

    /**
     * 公开时间弹窗
     */
    public void popwindows() {
        // Builds the open-time picker. The options map to publicType: never is -1, then 1 to 7 for
        // the number of days. Each click updates the label, highlights the option and closes the
        // pop-up, and the first four options are collected in times for setBackground.
        final View menuview = LayoutInflater.from(activity).inflate(R.layout.dialog_choosetime, null);

        if (times == null) {
            times = new ArrayList<TextView>();
        } else {
            times.clear();
        }
        TextView title = (TextView) menuview.findViewById(R.id.title);
        title.setText("选择比赛后n天公开");
        TextView cancel = (TextView) menuview.findViewById(R.id.cancel);
        TextView month_now = (TextView) menuview.findViewById(R.id.month_now);
        month_now.setText("永不公开");
        times.add(month_now);
        TextView month_3 = (TextView) menuview.findViewById(R.id.month_3);
        month_3.setText("一天后");
        times.add(month_3);
        TextView year_half = (TextView) menuview.findViewById(R.id.year_half);
        year_half.setText("二天后");
        times.add(year_half);
        TextView year = (TextView) menuview.findViewById(R.id.year);
        year.setText("三天后");
        times.add(year);
        TextView five = (TextView) menuview.findViewById(R.id.five);
        TextView six = (TextView) menuview.findViewById(R.id.six);
        TextView seven = (TextView) menuview.findViewById(R.id.seven);
        TextView eight = (TextView) menuview.findViewById(R.id.eight);
        five.setVisibility(View.VISIBLE);
        six.setVisibility(View.VISIBLE);
        seven.setVisibility(View.VISIBLE);
        eight.setVisibility(View.VISIBLE);
        // Starts the label and highlight on one day, matching publicType's default of 1.
        opentimetext.setText("一天后");
        setBackground(1, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
        month_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "-1";
                opentimetext.setText("永不公开");
                setBackground(0, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        month_3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "1";
                opentimetext.setText("一天后");
                setBackground(1, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        year_half.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "2";
                opentimetext.setText("二天后");
                setBackground(2, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        year.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "3";
                opentimetext.setText("三天后");
                setBackground(3, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        five.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "4";
                opentimetext.setText("四天后");
                setBackground(4, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        six.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "5";
                opentimetext.setText("五天后");
                setBackground(5, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        seven.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "6";
                opentimetext.setText("六天后");
                setBackground(6, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });
        eight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                publicType = "7";
                opentimetext.setText("七天后");
                setBackground(7, times, R.color.titlewhite, R.drawable.corner3dp_redfull, R.color.black, R.color.titlewhite);
                pop.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pop.dismiss();
            }
        });
        // The pop-up is focusable and accepts outside touches, so a tap outside closes it, and the
        // dismiss listener then hides the overlay.
        pop = new PopupWindow(menuview, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, false);
        pop.setBackgroundDrawable(new BitmapDrawable());
        pop.setOutsideTouchable(true);
        //设置里面的内容是否成为焦点---->多出点击事件
        pop.setFocusable(true);
        pop.setOnDismissListener(new poponDismissListener());
    }

    /**
     * Hides the dim overlay however the pop-up closes, whether by an option click, cancel or an
     * outside tap.
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            load.setVisibility(View.GONE);
        }
    }

    // 设置选中项和其他项的文字颜色与背景
    public void setBackground(int index, ArrayList<TextView> views, int pTextColor, int bg1, int nTextColor, int bg2) {
        // Highlights views[index] with pTextColor and bg1, and the rest with nTextColor and bg2.
        // Padding is read from the first option before any change and applied to all of them,
        // because setting a background resource can replace a view's padding.
        int paddingLeft = views.get(0).getPaddingLeft();
        int paddingRight = views.get(0).getPaddingRight();
        int top = views.get(0).getPaddingTop();
        int bottom = views.get(0).getPaddingBottom();
        for (int i = 0; i < views.size(); i++) {
            if (i == index) {
                views.get(i).setTextColor(getResources().getColor(pTextColor));
                views.get(i).setBackgroundResource(bg1);
                views.get(i).setPadding(paddingLeft, top, paddingRight, bottom);
            } else {
                views.get(i).setTextColor(getResources().getColor(nTextColor));
                views.get(i).setBackgroundResource(bg2);
                views.get(i).setPadding(paddingLeft, top, paddingRight, bottom);
            }
        }
    }

    public void chooseTake() {
        // Caps free images at 9, using the size of the upload list. The photo gets a file name
        // built from the current time in milliseconds.
        if (choosedFile_Free.size() >= 9) {
            ToastUtils.showShort(activity, "帖子最多发9张哦");
        } else {
            ChooseOrTakePhotoUtil.getInstance().setPhotoName("" + System.currentTimeMillis() + ".jpg");
            ChooseOrTakePhotoUtil.getInstance().takePhoto(activity);
        }
    }

    public void chooseAlbum() {
        if (choosedFile_Free.size() >= 9) {
            ToastUtils.showShort(activity, "帖子最多发9张哦");
        } else {
            // Allows only the remaining slots: with 6 images chosen, at most 3 more. Each pick is
            // decoded and shown as a row. Its upload file, at the path toZoom returns, and its
            // original path are added at matching indexes.
            AndroidImagePicker.getInstance().pickMulti(this, 9 - choosedFile_Free.size(), false, new AndroidImagePicker.OnImagePickCompleteListener() {
                @Override
                public void onImagePickComplete(List<ImageItem> items) {
                    if (items != null && items.size() > 0) {
                        for (ImageItem imageItem : items) {
                            String picpath = imageItem.path;
                            Bitmap bitmap = BitmapUtil.setImageOptions(picpath );
                            addView(false , bitmap , picpath , null);
                            File file = new File(ChooseOrTakePhotoUtil.getInstance().toZoom(picpath));
                            choosedFile_Free.add(file);
                            choosedFilePath_Free.add(picpath);
                        }
                    }
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        AndroidImagePicker.getInstance().onDestroy();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Once permission is granted, reopens the action that asked for it. Only the first result
        // is read, which for the camera request is the camera permission.
        if (requestCode == PERMISSIONS_REQUEST_OPEN_ALBUM) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                chooseAlbum();
            } else {
                ToastUtils.showShort(this, "权限关闭后不能进入相册");
            }
        }

        if (requestCode == RESULT_CODE_STARTCAMERA){
            if (grantResults[0]==PackageManager.PERMISSION_GRANTED){
                chooseTake();
            }else{
                ToastUtils.showShort(this, "权限关闭后不能拍照");
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request code 0 is read as a camera shot and 1 as a picked image; resultCode is not
        // checked for either.
        switch (requestCode) {
            // 调用相机拍照
            case 0: {
                // The photo path comes from the helper that started the camera. A row is added
                // only when the photo decodes, and the upload file is the one at the path toZoom
                // returns.
                String imagePath = ChooseOrTakePhotoUtil.getInstance().getCurrentPhotoPath();
                Bitmap bitmap = BitmapUtil.setImageOptions(imagePath);
                if (bitmap != null) {
                    addView(false , bitmap , imagePath , null);
                    File file = new File(ChooseOrTakePhotoUtil.getInstance().toZoom(imagePath));
                    choosedFile_Free.add(file);
                    choosedFilePath_Free.add(imagePath);
                }
            }
            break;
            // 取得图片
            case 1:
                // A picked image here is uploaded from its own path, not through toZoom as the
                // other two routes do.
                if (data != null && data.getData() != null) {
                    Uri uri = data.getData();
                    String filePath = ImageZoom.getPhoto(activity, uri);
                    Bitmap bitmap = BitmapFactory.decodeFile(filePath);
                    addView(false , bitmap , filePath , null);
                    choosedFile_Free.add(new File(filePath));
                    choosedFilePath_Free.add(filePath);
                } else {
                    ToastUtils.showShort(activity, "文件不存在，请重新选择！");
                }
                break;
            case RC_CHOOSE_MATCH:
                // New matches go to the body that was current when the list opened, and each gets
                // a row at that body's cursor.
                if(isFree) {
                    if(choosedMatch_Free == null) {
                        choosedMatch_Free = new ArrayList<Match>();
                    }
                    if(data != null) {
                        ArrayList<Match> newchoosed = (ArrayList<Match>) data.getSerializableExtra("newchoosed");
                        choosedMatch_Free.addAll(newchoosed);
                        for(Match m : newchoosed) {
                            addView(true ,null , "" ,m);
                        }
                    }
                } else {
                    if(choosedMatch_unFree == null) {
                        choosedMatch_unFree = new ArrayList<Match>();
                    }
                    if(data != null) {
                        ArrayList<Match> newchoosed = (ArrayList<Match>) data.getSerializableExtra("newchoosed");
                        choosedMatch_unFree.addAll(newchoosed);
                        for(Match m : newchoosed) {
                            addView(true , null , "" ,m);
                        }
                    }
                }
                break;
        }
    }

    /**
     * 图片按比例大小压缩方法
     *
     * @param bitmap
     *            根据Bitmap图片压缩
     */
    public static void compressBmpToFile(Bitmap bitmap, File file) {
        // JPEG quality starts at 80 and drops by 10 until the size in whole KB is at most 100.
        // Example: 250 KB at 80, 180 at 70, 110 at 60 and 95 at 50, so it stops at 50. Because the
        // division is by whole KB, up to 103423 bytes still pass.
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options = 80;
        bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        while (baos.toByteArray().length / 1024 > 100) {
            baos.reset();
            options -= 10;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);
        }
        try {
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(baos.toByteArray());
            fos.flush();
            fos.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 判断是否已显示过发帖引导页
    public boolean isShowedFaTieYinDao() {
        // True when a stored First record named isShowedFaTieYinDao has isFirst set to 1. An empty
        // or missing list means the guide is shown.
        ArrayList<First> first = MyDbUtils.getFirst();
        if (first != null && first.size() > 0) {
            for (First f1 : first) {
                String name = f1.getName();
                String isFirst = f1.getIsFirst();
                if ("isShowedFaTieYinDao".equals(name) && "1".equals(isFirst)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void updateShowedFaTieYinDao() {
        // Records that the guide was seen, adding or updating the record checked above.
        First f1 = new First();
        f1.setName("isShowedFaTieYinDao");
        f1.setIsFirst("1");
        MyDbUtils.addOrUpdate(f1);
    }

}
