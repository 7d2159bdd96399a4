/*
 * Binds a list of Article items into rows of one fixed layout, and each row is either an
 * advertisement or an article card chosen by getAdOrAc. Ad rows open a web page on image click and
 * post an EventBus "delete" event with the row position on close. Article rows show the author
 * header, a top marker, up to three images, read and comment counts, and an article-detail click.
 * The circle-name link is bound only when typeView is 0, which is the only use of the type.
 * setData swaps in the caller's list.
 */
package com.norrono.www.activity.fragment.main.fragmentmian.fragmentball;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.norrono.www.R;
import com.norrono.www.activity.ActivityWeb;
import com.norrono.www.activity.fragment.fragmentvipmen.Activity_User.Activity_UserDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.activityarticledetail.Activity_ArticleDetail;
import com.norrono.www.activity.fragment.main.fragmentmian.fragmentcircle.other.Activity_CircleDetail;
import com.norrono.www.bean.EventBusBean;
import com.norrono.www.bean.main.ball.Article;
import com.norrono.www.bean.main.vipmen.User;
import com.norrono.www.net.xUtilsImageUtils;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;

public class AdapterArticleBaseJingCai extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    Activity context;
    /**
     * Starts empty, so getItemCount returns 0 before setData runs. setData replaces this reference
     * with the caller's list.
     */
    private ArrayList<Article> articleLists = new ArrayList<>();
    /**
     * Only compared against 0 in onBindViewHolder, where it decides whether the circle link is
     * bound.
     */
    private int typeView;
    public AdapterArticleBaseJingCai(Activity context, int type) {
        this.context = context;
        this.typeView = type;
    }

    /**
     * Only swaps the list reference and does not notify the adapter; the caller has to trigger the
     * refresh.
     */
    public void setData(ArrayList<Article> news) {
        this.articleLists = news;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_article_jingcai, parent, false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, final int position) {
        MyHolder holder = (MyHolder) holder1;
        final Article art = articleLists.get(position);
        if(art != null){
            // An AdOrAc value of 1 marks an advert. The return stops binding before any article
            // view is refreshed.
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
                        // This adapter also passes the ad's centre URL as "url", which
                        // AdapterArticleBase does not.
                        in.putExtra("url", art.getCentreUrl());
                        context.startActivity(in);
                    }
                });
                holder.from_close.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // position is the index captured when the row was bound, not re-read at
                        // click time.
                        EventBus.getDefault().post(new EventBusBean("delete",position));
                    }
                });
                return;
            }else{
                holder.item_article.setVisibility(View.VISIBLE);
                holder.item_ad.setVisibility(View.GONE);
            }
            // A null author clears the header views and icon listener, so a recycled row does not
            // keep another author's.
            final User auther = art.getAuthor();
            if (auther != null) {
                xUtilsImageUtils.display(holder.icon, R.mipmap.defaulticon, auther.getUserIcon(), true);
                holder.icon.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent In_to_detail = new Intent(context, Activity_UserDetail.class);
                        In_to_detail.putExtra("userId", auther.getUserId());
                        context.startActivity(In_to_detail);
                    }
                });
                holder.name.setText(auther.getNickName());
                // A missing or unlisted type hides the badge.
                switch (String.valueOf(auther.getUserType())) {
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
                    default:
                        holder.level.setVisibility(View.GONE);
                        break;
                }
            } else {
                holder.icon.setImageResource(R.mipmap.defaulticon);
                holder.icon.setOnClickListener(null);
                holder.name.setText("");
                holder.level.setVisibility(View.GONE);
            }
            // The top marker shows only when isTop is exactly "2".
            holder.istop.setVisibility("2".equals(art.getIsTop()) ? View.VISIBLE : View.GONE);
            holder.date.setText(art.getCreateTime());
            holder.title.setText(art.getTitle());
            holder.content.setText(art.getContent());
            // All three image slots start INVISIBLE, which keeps their layout space, and each is
            // shown only if that many images exist. For example, with 2 images img1 and img2 load
            // and show while img3 stays INVISIBLE but still takes its space. With no images the
            // whole container is GONE.
            if (art.getImages() != null && art.getImages().size() > 0) {
                holder.img.setVisibility(View.VISIBLE);
                holder.img1.setVisibility(View.INVISIBLE);
                holder.img2.setVisibility(View.INVISIBLE);
                holder.img3.setVisibility(View.INVISIBLE);
                if( art.getImages().size() > 0){
                    xUtilsImageUtils.display(holder.img1, R.mipmap.ic_error, art.getImages().get(0), false);
                    holder.img1.setVisibility(View.VISIBLE);
                }
                if( art.getImages().size() > 1){
                    xUtilsImageUtils.display(holder.img2, R.mipmap.ic_error, art.getImages().get(1), false);
                    holder.img2.setVisibility(View.VISIBLE);
                }
                if(art.getImages().size() > 2){
                    xUtilsImageUtils.display(holder.img3, R.mipmap.ic_error, art.getImages().get(2), false);
                    holder.img3.setVisibility(View.VISIBLE);
                }
            } else {
                holder.img.setVisibility(View.GONE);
            }
            holder.seenumber.setText(art.getReadTotal());
            holder.commentnumber.setText(art.getCommentTotal());
            // For any other type the circle view is left as the layout or the last bind set it,
            // since there is no else branch.
            if(typeView == 0){
                holder.from.setText(art.getCircleName());
                holder.from.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent In_to_detail = new Intent(context, Activity_CircleDetail.class);
                        In_to_detail.putExtra("circleId", art.getCircleId());
                        context.startActivity(In_to_detail);
                    }
                });
                holder.from.setVisibility(View.VISIBLE);
            }
            // The listener is set on every bind so that it captures this row's current Article.
            holder.item_article.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent In_to_detail = new Intent(context, Activity_ArticleDetail.class);
                    In_to_detail.putExtra("articleId", art.getArticleId());
                    context.startActivity(In_to_detail);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return articleLists.size();
    }

    /**
     * Caches the ad and article views of item_article_jingcai once per inflated row, so binding
     * does no lookups.
     */
    public class MyHolder extends RecyclerView.ViewHolder {
        public View item_article;
        public ImageView icon;
        public TextView name, istop, date;
        public ImageView level;
        public TextView title, content;

        public View img;
        public ImageView img1,img2,img3;

        public TextView from, seenumber, commentnumber;

        public View item_ad;//广告视图
        public ImageView img_ad;//广告图
        public TextView title_ad, from_ad;//标题
        public ImageView from_close;//关闭
        public MyHolder(View view) {
            super(view);
            item_article = view.findViewById(R.id.item_article);
            icon = (ImageView) view.findViewById(R.id.icon);
            name = (TextView) view.findViewById(R.id.name);
            level = (ImageView) view.findViewById(R.id.level);
            istop = (TextView) view.findViewById(R.id.istop);
            date = (TextView) view.findViewById(R.id.date);

            title = (TextView) view.findViewById(R.id.title);
            content = (TextView) view.findViewById(R.id.content);

            img =  view.findViewById(R.id.img);
            img1 = (ImageView) view.findViewById(R.id.img1);
            img2 = (ImageView) view.findViewById(R.id.img2);
            img3 = (ImageView) view.findViewById(R.id.img3);

            from = (TextView) view.findViewById(R.id.from);
            seenumber = (TextView) view.findViewById(R.id.seenumber);
            commentnumber = (TextView) view.findViewById(R.id.commentnumber);

            item_ad = view.findViewById(R.id.item_ad);
            img_ad = (ImageView) view.findViewById(R.id.img_ad);
            title_ad = (TextView) view.findViewById(R.id.title_ad);
            from_ad = (TextView) view.findViewById(R.id.from_ad);
            from_close = (ImageView) view.findViewById(R.id.from_close);
        }
    }

}
