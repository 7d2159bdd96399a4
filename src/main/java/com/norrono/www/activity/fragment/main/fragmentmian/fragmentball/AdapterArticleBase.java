/*
 * Binds a list of Article items into RecyclerView rows, and each row shows either an advertisement
 * or an article card. onBindViewHolder uses getAdOrAc to choose between them. For articles it
 * fills the author header and paid-article info, then switches on typeView to decide which
 * optional parts appear: read count, promotion badge, image, lock icon, red/black marker and match
 * block. The typeView is fixed in the constructor, which also picks the row layout. setMatch fills
 * the match block, clicks open other activities through Intent extras, and closing an ad posts an
 * EventBus "delete" event carrying the row position.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.Activity_MatchDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.bean.EventBusBean;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.circle.Match;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.xUtilsImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterArticleBase extends RecyclerView.Adapter<RecyclerView.ViewHolder>{

    /**
     * Starts empty, so getItemCount returns 0 before setData runs. setData replaces this reference
     * with the caller's list rather than copying items into it.
     */
    private ArrayList<Article> articleLists = new ArrayList<>();
    Activity context;
    private int typeView;
    /**
     * Every row of one adapter inflates the same layout, because the choice is made once in the
     * constructor and not per view type.
     */
    private int resource = R.layout.item_article;

    /**
     * The type never changes after construction. It chooses the layout here and the case taken in
     * onBindViewHolder's switch.
     */
    public AdapterArticleBase(Activity context,int type) {
        this.context = context;
        this.typeView = type;
        if(typeView==5) resource = R.layout.item_article_5;
    }
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row view to the parent itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(resource, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        // The cast holds because onCreateViewHolder creates only MyHolder instances.
        final MyHolder holder = (MyHolder) holder1;
        final Article art = articleLists.get(position);
        // A null entry skips all binding for that row.
        if(art != null){
            // An AdOrAc value of 1 marks an advert. The article part is hidden and the ad part
            // shown, and the return stops binding, so article views are not refreshed for ad rows.
            if(art.getAdOrAc()==1){
                holder.item_article.setVisibility(View.GONE);
                holder.item_ad.setVisibility(View.VISIBLE);
                xUtilsImageUtils.display(holder.img_ad,R.mipmap.defaultbank1,art.getImageUrl(),false);
                holder.title_ad.setText(art.getAdvertTitle());
                holder.from_ad.setText(art.getAdvertiser());
                holder.img_ad.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, ActivityWeb.class);
                            in.putExtra("towhere", "web");
                            in.putExtra("adId", art.getAdvertId());
                            in.putExtra("jumpUrl", art.getJumpUrl());
                            in.putExtra("title", "");
                            context.startActivity(in);
                    }
                });
                holder.from_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the value captured when the row was bound. It is not re-read
                        // at click time, so the event carries the index the row had at bind.
                        EventBus.getDefault().post(new EventBusBean("delete",position));
                    }
                });
                return;
            }else{
                holder.item_article.setVisibility(View.VISIBLE);
                holder.item_ad.setVisibility(View.GONE);
            }
            // A null author clears icon, name, level and the icon click listener, so a recycled row
            // does not keep another author's.
            User auther = art.getAuthor();
            if (auther != null) {
                xUtilsImageUtils.display(holder.icon, R.mipmap.defaulticon, auther.getUserIcon(), true);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent in = new Intent(context, Activity_UserDetail.class);
                        in.putExtra("userId", art.getAuthor().getUserId());
                        context.startActivity(in);
                    }
                });
                holder.name.setText(auther.getNickName());
                // The badge is hidden first, so an empty type, or one other than "2" or "3",
                // leaves no badge from a recycled row.
                holder.level.setVisibility(View.GONE);
                if (!TextUtils.isEmpty(auther.getUserType())) {
                    switch (auther.getUserType()) {
                        case "1"://普通用户
                            holder.level.setVisibility(View.GONE);
                            break;
                        case "2"://认证
                            holder.level.setImageResource(R.mipmap.renzheng);
                            holder.level.setVisibility(View.VISIBLE);
                            break;
                        case "3"://达人
                            holder.level.setImageResource(R.mipmap.daren);
                            holder.level.setVisibility(View.VISIBLE);
                            break;
                    }
                }
            } else {
                holder.icon.setImageResource(R.mipmap.defaulticon);
                holder.icon.setOnClickListener(null);
                holder.name.setText("");
                holder.level.setVisibility(View.GONE);
            }
            holder.date.setText(art.getCreateTime());
            holder.from.setText(art.getCircleName());
            holder.from.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent In_to_detail = new Intent(context, Activity_CircleDetail.class);
                    In_to_detail.putExtra("circleId", art.getCircleId());
                    context.startActivity(In_to_detail);
                }
            });
            holder.title.setText(art.getTitle());
            holder.content.setText(art.getContent());

            // For a charged article the amount gets a currency suffix, e.g. amount "5" shows
            // "5红钻". A payTotal of exactly "0" hides the viewer count, and any other value is
            // shown inside the viewer text.
            if("2".equals(art.getIsCharge())){//是否收费  2收费
                holder.money.setText(art.getChargeAmount() + "红钻");
                if(!"0".equals(art.getPayTotal())){
                    holder.seemen.setText("已有" + art.getPayTotal() + "人查看");
                    holder.seemen.setVisibility(View.VISIBLE);
                }else{
                    holder.seemen.setVisibility(View.GONE);
                }
                holder.isFree.setVisibility(View.VISIBLE);
            }else{
                holder.isFree.setVisibility(View.GONE);
            }

            // Each case sets visibility for its own group of views. A typeView with no case (not
            // 0–5) leaves those views as inflated or as last bound. For example, type 1 hides
            // retie and pic, shows the lock only for charged articles, and fills the match block.
            switch (typeView){
                case 0:
                    holder.retie.setVisibility(View.VISIBLE);
                    holder.seenumber.setText(art.getReadTotal());
                    //显示是否是推广贴
                    if("2".equals(art.getIsPromotion())){
                        holder.istuiguang.setVisibility(View.VISIBLE);
                    }else {
                        holder.istuiguang.setVisibility(View.GONE);
                    }
                    holder.pic.setVisibility(View.VISIBLE);
                    // Only the first image is loaded. With images ["a","b"] the view shows "a",
                    // and with null or an empty list the view is hidden.
                    if(art.getImages() != null && art.getImages().size() > 0){
                        xUtilsImageUtils.display(holder.pic, R.mipmap.ic_error, art.getImages().get(0), false);
                    }else{
                        holder.pic.setVisibility(View.GONE);
                    }
                    holder.match.setVisibility(View.GONE);
                    holder.lock.setVisibility(View.GONE);
                    break;
                case 1:
                    holder.retie.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.GONE);
                    //显示是否是收费帖
                    if("2".equals(art.getIsCharge())){
                        holder.lock.setVisibility(View.VISIBLE);
                        // A lockState of "1" shows the locked icon, and every other value, null
                        // included, shows the unlocked one.
                        if("1".equals(art.getLockState())){
                            holder.lock.setImageResource(R.mipmap.lock);
                        }else{
                            holder.lock.setImageResource(R.mipmap.unlock);
                        }
                    }else{
                        holder.lock.setVisibility(View.GONE);
                    }
                    holder.match.setVisibility(View.VISIBLE);
                    setMatch(holder,art.getCompetition());
                    break;
                // Type 5 hides the author header and shows the marker only when a competition
                // exists and articleSp is exactly "红" or "黑". Any other value hides the marker.
                case 5:
                    holder.icon.setVisibility(View.GONE);
                    holder.name.setVisibility(View.GONE);
                    holder.level.setVisibility(View.GONE);
                    holder.iv_article_sp.setVisibility(View.VISIBLE);
                    if(art.getCompetition() != null){
                        String articleSp = art.getArticleSp();
                        if("红".equals(articleSp)){
                            holder.iv_article_sp.setImageDrawable(context.getResources().getDrawable(R.mipmap.red));
                        }else if("黑".equals(articleSp)){
                            holder.iv_article_sp.setImageDrawable(context.getResources().getDrawable(R.mipmap.black));
                        }else{
                            holder.iv_article_sp.setVisibility(View.GONE);
                        }
                    }else{
                        holder.iv_article_sp.setVisibility(View.GONE);
                    }
                    //继续执行 case 2 的显示
                case 2:
                    holder.retie.setVisibility(View.VISIBLE);
                    holder.seenumber.setText(art.getReadTotal());
                    holder.istuiguang.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.GONE);
                    holder.lock.setVisibility(View.GONE);
                    holder.match.setVisibility(View.VISIBLE);
                    // The block was made visible just above, and setMatch hides it again when the
                    // competition is null.
                    setMatch(holder,art.getCompetition());
                    break;
                case 3:
                    holder.retie.setVisibility(View.VISIBLE);
                    holder.seenumber.setText(art.getReadTotal());
                    holder.istuiguang.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.GONE);
                    holder.lock.setVisibility(View.GONE);
                    holder.match.setVisibility(View.GONE);
                    break;
                case 4:
                    holder.retie.setVisibility(View.GONE);
                    holder.istuiguang.setVisibility(View.GONE);
                    holder.pic.setVisibility(View.GONE);
                    //显示是否是收费帖
                    if("2".equals(art.getIsCharge())){
                        holder.lock.setVisibility(View.VISIBLE);
                        if("1".equals(art.getLockState())){
                            holder.lock.setImageResource(R.mipmap.lock);
                        }else{
                            holder.lock.setImageResource(R.mipmap.unlock);
                        }
                    }else{
                        holder.lock.setVisibility(View.GONE);
                    }
                    holder.match.setVisibility(View.VISIBLE);
                    setMatch(holder,art.getCompetition());
                    // This replaces the listener setMatch just attached. It reads the competition
                    // again at click time and ignores the click when it is null; in that case
                    // setMatch has already hidden the block.
                    holder.match.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Match competition = art.getCompetition();
                            if(competition != null){
                                Intent in = new Intent(context, Activity_MatchDetail.class);
                                in.putExtra("matchId", competition.getCompetitionId());
                                context.startActivity(in);
                            }
                        }
                    });
                    break;
            }

            // The listener is set on every bind so that it captures this row's current Article and
            // not a recycled one.
            holder.item_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent in = new Intent(context, Activity_ArticleDetail.class);
                    in.putExtra("articleId", art.getArticleId());
                    context.startActivity(in);
                }
            });

        }
    }
    @Override
    public int getItemCount() {
        // Guards against setData having stored null.
        return articleLists !=null ? articleLists.size() : 0;
    }
    /**
     * Caches every view the binder touches, for both the ad and article parts, so that binding
     * does no lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public View item_article;
        public ImageView icon;
        public TextView name,date;
        public ImageView level,iv_article_sp;
        public TextView money,seemen;
        public TextView title,content;
        public TextView from,seenumber;
        public View retie;
        public ImageView pic;
        public View isFree;
        public ImageView istuiguang,lock;
        public View match;
        public TextView matchdate,matchname;
        public TextView hometeam,homescroe,guestscroe,guestteam;
        public View item_ad;//广告视图
        public ImageView img_ad;//广告图
        public TextView title_ad,from_ad;//标题
        public ImageView from_close;//关闭

        public MyHolder(View view) {
            super(view);
            item_article = view.findViewById(R.id.item_article);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            level = (ImageView) view.findViewById(R.id.level);
            date = (TextView) view.findViewById(R.id.date);
            from = (TextView) view.findViewById(R.id.from);
            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);
            isFree = view.findViewById(R.id.payview);
            money = (TextView) view.findViewById(R.id.money);
            seemen =  (TextView) view.findViewById(R.id.seemen);
            retie = view.findViewById(R.id.retie);
            seenumber = (TextView) view.findViewById(R.id.seenumber);
            istuiguang = (ImageView) view.findViewById(R.id.istuiguang);
            pic = (ImageView) view.findViewById(R.id.img);
            lock = (ImageView) view.findViewById(R.id.islock);

            match = view.findViewById(R.id.match);
            matchdate = (TextView) view.findViewById(R.id.matchdate);
            matchname = (TextView) view.findViewById(R.id.matchname);
            hometeam = (TextView) view.findViewById(R.id.hometeam);
            homescroe =  (TextView) view.findViewById(R.id.homescroe);
            guestscroe = (TextView) view.findViewById(R.id.guestscroe);
            guestteam = (TextView) view.findViewById(R.id.guestteam);

            item_ad = view.findViewById(R.id.item_ad);
            img_ad = (ImageView) view.findViewById(R.id.img_ad);
            title_ad = (TextView) view.findViewById(R.id.title_ad);
            from_ad = (TextView) view.findViewById(R.id.from_ad);
            from_close = (ImageView) view.findViewById(R.id.from_close);
            iv_article_sp = (ImageView) view.findViewById(R.id.iv_article_sp);
        }
    }
    /**
     * Only swaps the list reference and does not notify the adapter, so rows update only when the
     * caller triggers a refresh.
     */
    public void setData(ArrayList<Article> news){
        this.articleLists = news;
    }
    /**
     * Fills date, league and team names only; the score views are never set here. A null match
     * hides the block and returns before any listener is set. The method never makes the block
     * visible, so callers set VISIBLE before calling it.
     */
    public void setMatch(MyHolder holder,final Match match){
        if(match == null){
            holder.match.setVisibility(View.GONE);
            return;
        }
        holder.matchdate.setText(match.getPlayingDate());
        holder.matchname.setText(match.getLeague());
        holder.hometeam.setText(match.getHomeTeam());
        holder.guestteam.setText(match.getVisitingTeam());
        holder.match.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(context, Activity_MatchDetail.class);
                in.putExtra("matchId", match.getCompetitionId());
                context.startActivity(in);
            }
        });
    }
}
