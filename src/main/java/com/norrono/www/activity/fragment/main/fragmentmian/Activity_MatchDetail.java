/*
 * Shows one match's header details and embeds a fragment for the same match below it. onCreate
 * reads "matchId" from the intent, binds the header views, starts the match-detail request and, on
 * a fresh start only, adds a BallArticleMatchFragment carrying the same id. When the request
 * succeeds the returned Match is stored and initHeadView copies its date, league, time and team
 * names into the header; on failure a toast shows the message and the header keeps its layout
 * defaults.
 */
package com.norrono.www.activity.fragment.main.fragmentmian;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentball.BallArticleMatchFragment;
import com.norrono.www.base.BaseActivity;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.circle.MatchBack;
import com.norrono.www.net.BaseService;
import com.norrono.www.net.ServiceMain_Ball;
import com.norrono.www.util.ToastUtils;

public class Activity_MatchDetail extends BaseActivity {
    Activity_MatchDetail _this;
    String matchId;
    Match match;
    private ImageView back, background;
    private TextView matchname1, matchname2, matchtime;
    private ImageView hometeamicon, guestteamicon;
    private TextView hometeamname, guestteamname;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        _this = this;
        setContentView(R.layout.activity_matchdetail);
        matchId = getIntent().getStringExtra("matchId");
        initView();
        initHeadDate();
        // After recreation the fragment manager restores the fragment added earlier, so adding it
        // again here would place a second copy in the container.
        if (savedInstanceState == null) {
            addFragment();
        }
    }

    public void initView() {
        back = (ImageView) findViewById(R.id.back);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                _this.finish();
            }
        });
        background = (ImageView) findViewById(R.id.background);
        matchname1 = (TextView) findViewById(R.id.matchname1);
        matchname2 = (TextView) findViewById(R.id.matchname2);
        matchtime = (TextView) findViewById(R.id.matchtime);
        hometeamicon = (ImageView) findViewById(R.id.hometeamicon);
        hometeamname = (TextView) findViewById(R.id.hometeamname);
        guestteamicon = (ImageView) findViewById(R.id.guestteamicon);
        guestteamname = (TextView) findViewById(R.id.guestteamname);
    }

    //头部信息
    private void initHeadDate() {
        // The request is asynchronous; match stays null until onSuccess runs, and the header views
        // are filled only from there.
        ServiceMain_Ball.getInstance().getMatchDetail(_this, matchId, new BaseService.CallBack<MatchBack>() {
            @Override
            public void onSuccess(MatchBack t) {
                match = t.getData();
                initHeadView();
            }

            @Override
            public void onFailure(String message) {
                ToastUtils.showShort(_this, message);
            }
        });
    }

    /**
     * Reads match without a null check, so it must only be called after match has been set, as
     * onSuccess does.
     */
    public void initHeadView() {
        matchname1.setText(match.getPlayingDate());
        matchname2.setText(match.getLeague());
        matchtime.setText(match.getPlayingTime());
        hometeamname.setText(match.getHomeTeam());
        guestteamname.setText(match.getVisitingTeam());
    }

    public void addFragment() {
        BallArticleMatchFragment fragment = new BallArticleMatchFragment();
        Bundle bundle = new Bundle();
        // Passing the id through fragment arguments means the restored fragment still has it when
        // the activity is recreated.
        bundle.putString("matchId", matchId);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.content, fragment);
        transaction.commit();
    }
}
