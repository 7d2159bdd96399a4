/*
 * Binds a list of articles into RecyclerView rows inflated from item_expert_square, with one
 * ExpertSquareHolder per row. setData hands the adapter its list and getItemCount reads it.
 * onBindViewHolder fills each row from the article's author (nick name, icon, recent results, hit
 * rate), then its charge, read count, content and up to two matches. Holders are reused, so each
 * bind first clears the match containers, the user-info background and the recent icons before
 * setting them again. Tapping the author icon opens Activity_UserDetail with the author's userId.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import anet.channel.util.StringUtils;

import com.norrono.www.R;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.xUtilsImageUtils;

import java.util.List;

/**
 * Keeps the Activity used to resolve drawables and start the user detail screen. The article list
 * is assigned later through setData and is read by reference, not copied.
 */
public class AdapterExpertSquareBase extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Activity context;

    public AdapterExpertSquareBase(Activity context) {
        this.context = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The row is inflated with attachToRoot false so RecyclerView can attach it itself. There
        // is only one row type, so viewType is ignored.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_expert_square, parent, false);
        ExpertSquareHolder vh = new ExpertSquareHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only ever creates ExpertSquareHolder.
        ExpertSquareHolder h = (ExpertSquareHolder) holder;
        final Article article = articleList.get(position);
        if (article == null) {
            return;
        }
        // Both match containers are hidden here, and only the one that fits the competition count
        // is shown again below. Without this, a recycled row could keep a previous article's
        // matches.
        h.ll_match_container_1.setVisibility(View.GONE);
        h.ll_match_container_2.setVisibility(View.GONE);
        final User author = article.getAuthor();
        h.tv_nick_name.setText(author.getNickName());
        xUtilsImageUtils.display(h.iv_user_icon, R.mipmap.defaulticon, author.getUserIcon(), true);
        // The listener captures this bind's author, so each rebind replaces it with the current
        // article's user.
        h.iv_user_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId=author.getUserId();
                Intent intent = new Intent(context, Activity_UserDetail.class);
                intent.putExtra("userId", userId);
                context.startActivity(intent);
            }
        });
        // The background and all ten recent icons are reset so a recycled row does not show an
        // earlier author's results when this author has fewer or none.
        h.ll_user_info.setBackground(null);
        for (ImageView iv : h.iv_recent) {
            iv.setImageDrawable(null);
        }
        String expertRecent = author.getExpertRecent();
        // A null, empty or whitespace-only string skips both the recent icons and the hit
        // background, which stay cleared from the reset above.
        if (expertRecent != null && !"".equals(expertRecent.trim())) {
            String[] recents = expertRecent.split(",");
            int length = h.iv_recent.length;
            // Caps the loop at the ten recent slots, so "红,黑,红" fills slots 0-2 only and slots 3-9
            // stay cleared.
            length = Math.min(length, recents.length);
            for (int i = 0; i < length; i++) {
                String result = recents[i].trim();
                Drawable drawable = null;
                // Each entry is trimmed first. "黑" maps to the wrong mipmap and "红" to the right
                // mipmap. Any other text sets a null drawable, leaving that slot blank.
                if ("黑".equals(result)) {
                    drawable = context.getResources().getDrawable(R.mipmap.wrong);
                } else if ("红".equals(result)) {

                    drawable = context.getResources().getDrawable(R.mipmap.right);
                }
                h.iv_recent[i].setImageDrawable(drawable);
            }
            // The hit background applies only when all ten slots were filled, that is, when there
            // are at least ten entries. For example, "7" selects bg_correctly_7. A null or
            // non-numeric value, or an index outside 0-10, throws inside the try, and the
            // background stays cleared.
            if (length == 10) {
                String ch = author.getExpertCompetitionHit();
                try {
                    int index = Integer.valueOf(ch);
                    int[] bgs = {R.drawable.bg_correctly_0, R.drawable.bg_correctly_1, R.drawable.bg_correctly_2, R.drawable.bg_correctly_3, R.drawable.bg_correctly_4, R.drawable.bg_correctly_5,
                            R.drawable.bg_correctly_6, R.drawable.bg_correctly_7, R.drawable.bg_correctly_8, R.drawable.bg_correctly_9, R.drawable.bg_correctly_10};

                    h.ll_user_info.setBackgroundResource(bgs[index]);
                } catch (Exception e) {
                }
            }
        }
        // A missing hit rate shows as "-". An empty string is shown as it is.
        String expertHitRate = author.getExpertHitRate();
        if (expertHitRate == null) {
            expertHitRate = "-";
        }
        h.tv_hit_rate.setText(expertHitRate);
        String chargeAmount = article.getChargeAmount();
        // For example, an amount of "5" shows "5红钻". Any amount that isNotBlank rejects shows
        // "免费".
        if (StringUtils.isNotBlank(chargeAmount)) {
            h.tv_charge_amount.setText(chargeAmount + "红钻");
        } else {
            h.tv_charge_amount.setText("免费");
        }
        String readTotal = article.getReadTotal();
        h.tv_read_total.setText(readTotal);
        String content = article.getContent();
        h.tv_content.setText(content);
        List<Match> competitions = article.getCompetitions();
        // With no competitions the row ends here, and both containers stay hidden from the reset
        // above.
        if (competitions == null || competitions.size() == 0) {
            return;
        }
        // Exactly one match fills the _0 views in container 1, and exactly two fill the _1 and _2
        // views in container 2. Three or more matches leave both containers hidden.
        if (competitions.size() == 1) {
            h.ll_match_container_1.setVisibility(View.VISIBLE);
            Match match = competitions.get(0);
            xUtilsImageUtils.display(h.iv_home_img_0, R.mipmap.team_logo, match.getHomeImage(), true);
            h.tv_home_team_0.setText(match.getHomeTeam());
            xUtilsImageUtils.display(h.iv_visiting_team_0, R.mipmap.team_logo, match.getVisitingImage(), true);
            h.tv_visiting_image_0.setText(match.getVisitingTeam());
            // The info line joins league, date and time with single spaces. By Java string
            // concatenation, a null part appears as "null".
            h.tv_cometition_info_0.setText(match.getLeague() + " " + match.getPlayingDate() + " " + match.getPlayingTime());
        } else if (competitions.size() == 2) {
            h.ll_match_container_2.setVisibility(View.VISIBLE);
            Match match_1 = competitions.get(0);
            xUtilsImageUtils.display(h.iv_home_img_1, R.mipmap.team_logo, match_1.getHomeImage(), true);
            h.tv_home_team_1.setText(match_1.getHomeTeam());
            xUtilsImageUtils.display(h.iv_visiting_img_1, R.mipmap.team_logo, match_1.getVisitingImage(), true);
            h.tv_visiting_team_1.setText(match_1.getVisitingTeam());
            h.tv_cometition_info_1.setText(match_1.getLeague() + " " + match_1.getPlayingDate() + " " + match_1.getPlayingTime());
            Match match_2 = competitions.get(1);
            xUtilsImageUtils.display(h.iv_home_img_2, R.mipmap.team_logo, match_2.getHomeImage(), true);
            h.tv_home_team_2.setText(match_2.getHomeTeam());
            xUtilsImageUtils.display(h.iv_visiting_2, R.mipmap.team_logo, match_2.getVisitingImage(), true);
            h.tv_visiting_2.setText(match_2.getVisitingTeam());
            h.tv_cometition_info_2.setText(match_2.getLeague() + " " + match_2.getPlayingDate() + " " + match_2.getPlayingTime());
        }
    }

    @Override
    public int getItemCount() {
        // A list that has not been set yet counts as zero rows, so the adapter can be attached
        // before setData is called.
        return articleList == null ? 0 : articleList.size();
    }

    /**
     * Looks up every child view once per inflated row so that each bind reuses the references.
     * iv_recent holds the ten recent-result slots in order 0-9, the same order the bind loop fills
     * them.
     */
    public class ExpertSquareHolder extends RecyclerView.ViewHolder {
        private LinearLayout ll_match_container_1;
        private LinearLayout ll_match_container_2;
        private TextView tv_nick_name;
        private ImageView iv_user_icon;
        private ImageView[] iv_recent;
        private LinearLayout ll_recent_container;
        private LinearLayout ll_user_info;
        private TextView tv_hit_rate;
        private TextView tv_charge_amount;
        private TextView tv_read_total;
        private TextView tv_content;
        private ImageView iv_home_img_0;
        private TextView tv_home_team_0;
        private ImageView iv_visiting_team_0;
        private TextView tv_visiting_image_0;
        private TextView tv_cometition_info_0;
        private ImageView iv_home_img_1;
        private TextView tv_home_team_1;
        private ImageView iv_visiting_img_1;
        private TextView tv_visiting_team_1;
        private TextView tv_cometition_info_1;
        private ImageView iv_home_img_2;
        private TextView tv_home_team_2;
        private ImageView iv_visiting_2;
        private TextView tv_visiting_2;
        private TextView tv_cometition_info_2;

        public ExpertSquareHolder(View v) {
            super(v);
            ll_match_container_1 = (LinearLayout) v.findViewById(R.id.ll_match_container_1);
            ll_match_container_2 = (LinearLayout) v.findViewById(R.id.ll_match_container_2);
            tv_nick_name = (TextView) v.findViewById(R.id.tv_nick_name);
            iv_user_icon = (ImageView) v.findViewById(R.id.iv_user_icon);
            iv_recent = new ImageView[10];
            iv_recent[0] = (ImageView) v.findViewById(R.id.iv_recent_0);
            iv_recent[1] = (ImageView) v.findViewById(R.id.iv_recent_1);
            iv_recent[2] = (ImageView) v.findViewById(R.id.iv_recent_2);
            iv_recent[3] = (ImageView) v.findViewById(R.id.iv_recent_3);
            iv_recent[4] = (ImageView) v.findViewById(R.id.iv_recent_4);
            iv_recent[5] = (ImageView) v.findViewById(R.id.iv_recent_5);
            iv_recent[6] = (ImageView) v.findViewById(R.id.iv_recent_6);
            iv_recent[7] = (ImageView) v.findViewById(R.id.iv_recent_7);
            iv_recent[8] = (ImageView) v.findViewById(R.id.iv_recent_8);
            iv_recent[9] = (ImageView) v.findViewById(R.id.iv_recent_9);
            ll_user_info = (LinearLayout) v.findViewById(R.id.ll_user_info);
            tv_hit_rate = (TextView) v.findViewById(R.id.tv_hit_rate);
            tv_charge_amount = (TextView) v.findViewById(R.id.tv_charge_amount);
            tv_read_total = (TextView) v.findViewById(R.id.tv_read_total);
            tv_content = (TextView) v.findViewById(R.id.tv_content);
            iv_home_img_0 = (ImageView) v.findViewById(R.id.iv_home_img_0);
            tv_home_team_0 = (TextView) v.findViewById(R.id.tv_home_team_0);
            iv_visiting_team_0 = (ImageView) v.findViewById(R.id.iv_visiting_team_0);
            tv_visiting_image_0 = (TextView) v.findViewById(R.id.tv_visiting_image_0);
            tv_cometition_info_0 = (TextView) v.findViewById(R.id.tv_cometition_info_0);
            iv_home_img_1 = (ImageView) v.findViewById(R.id.iv_home_img_1);
            tv_home_team_1 = (TextView) v.findViewById(R.id.tv_home_team_1);
            iv_visiting_img_1 = (ImageView) v.findViewById(R.id.iv_visiting_img_1);
            tv_visiting_team_1 = (TextView) v.findViewById(R.id.tv_visiting_team_1);
            tv_cometition_info_1 = (TextView) v.findViewById(R.id.tv_cometition_info_1);
            iv_home_img_2 = (ImageView) v.findViewById(R.id.iv_home_img_2);
            tv_home_team_2 = (TextView) v.findViewById(R.id.tv_home_team_2);
            iv_visiting_2 = (ImageView) v.findViewById(R.id.iv_visiting_2);
            tv_visiting_2 = (TextView) v.findViewById(R.id.tv_visiting_2);
            tv_cometition_info_2 = (TextView) v.findViewById(R.id.tv_cometition_info_2);
            ll_recent_container = (LinearLayout) v.findViewById(R.id.ll_recent_container);
        }
    }

    private List<Article> articleList;

    /**
     * Stores only the reference and does not notify. The caller must trigger a notify afterwards
     * for the rows to redraw.
     */
    public void setData(List<Article> articleList) {
        this.articleList = articleList;
    }
}
