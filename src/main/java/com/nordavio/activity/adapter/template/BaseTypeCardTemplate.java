/*
 * Builds or recycles a card row: a header image with an optional title and tag, and two text links
 * below it. All content comes from the card_articles of the group's first GroupData. Index 0 fills
 * the header, and indexes 1 and 2 fill the left and right texts. getView gets or creates the
 * holder (initViewHolder binds the views and sizes the header; the caller sets the tag), applies
 * initStyle, then binds the data.
 */
package com.nordavio.activity.adapter.template;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nordavio.activity.R;
import com.nordavio.activity.listener.NewsListItemClickListener;
import com.nordavio.activity.widget.MyImageView;
import com.nordavio.base.App;
import com.nordavio.entry.GroupData;
import com.nordavio.entry.NewsGroup;
import com.nordavio.manager.StyleManager;
import com.nordavio.pdframework.util.CheckUtils;
import com.nordavio.utils.ImageUtils;

/**
 * 卡片
 */
public class BaseTypeCardTemplate {

    /**
     * newsGroup itself is dereferenced without a null check, so a null group throws here.
     */
    public static View getView(View convertView, final NewsGroup newsGroup, LayoutInflater mInflater, final Context context) {

        final AdapterUtils.BaseTypeCardViewHolder holder;
        if (convertView == null) {
            holder = new AdapterUtils.BaseTypeCardViewHolder();
            convertView = mInflater.inflate(R.layout.template_base_type_card, null);
            initViewHolder(holder, convertView);
            convertView.setTag(holder);
        } else {
            Object obj = convertView.getTag();
            if (obj instanceof AdapterUtils.BaseTypeCardViewHolder) {
                holder = (AdapterUtils.BaseTypeCardViewHolder) convertView.getTag();
            } else {
                holder = new AdapterUtils.BaseTypeCardViewHolder();
                convertView = mInflater.inflate(R.layout.template_base_type_card, null);
                initViewHolder(holder, convertView);
                convertView.setTag(holder);
            }
        }

        initStyle(holder);

        // With no group data, nothing is rebound, and a recycled row keeps whatever content and
        // listeners it already had.
        if (!CheckUtils.isEmptyList(newsGroup.getGroup_data())) {
            final GroupData cardGroupdata = newsGroup.getGroup_data().get(0);

            if (cardGroupdata.getCard_articles() != null && cardGroupdata.getCard_articles().size() > 0) {
                final GroupData headerArticle = cardGroupdata.getCard_articles().get(0);

                // When the header article has no images, the url stays empty and the loader is
                // still called, with pic_default_new as the default drawable.
                String imgUrl = "";
                if (!CheckUtils.isEmptyList(headerArticle.getImage())) {
                    imgUrl = headerArticle.getImage().get(0);
                }
                // Whether images load only on Wi-Fi is read from the static
                // App.isOnlyWifiForDetail, not from a parameter of this method.
                ImageUtils.loadBitmapOnlyWifi(imgUrl, holder.img, App.isOnlyWifiForDetail,
                        R.drawable.pic_default_new);

                // Tapping the header image opens the header article; the left and right texts get
                // their own click targets below.
                holder.img.setOnClickListener(new NewsListItemClickListener(context, headerArticle));
                AdapterUtils.showTagView(headerArticle.getTags(), holder.hotTag);
                // The title area is hidden when show_title is "0" or the short title is empty. In
                // that case, the divider shows a mode-specific no-title drawable. With a title,
                // the divider uses the same drawable in both modes.
                if ("0".equals(headerArticle.getShow_title()) || CheckUtils.isEmptyStr(headerArticle.getShort_title())) {
                    holder.titleContainer.setVisibility(View.GONE);
                    holder.cardDivier.setVisibility(View.VISIBLE);
                    if (StyleManager.getInstance().isNightMode()) {
                        holder.cardDivier.setImageResource(R.drawable.ic_news_card_decoration_divider_night);
                    } else {
                        holder.cardDivier.setImageResource(R.drawable.card_no_title_bg);
                    }
                } else {
                    holder.title.setText(headerArticle.getShort_title());
                    holder.titleContainer.setVisibility(View.VISIBLE);
                    holder.cardDivier.setVisibility(View.VISIBLE);
                    holder.cardDivier.setImageResource(R.drawable.ic_news_card_decoration_divider);
                }

            }

            // The left and right texts and their click targets are set only when there are at
            // least three articles; otherwise they are cleared.
            if (!CheckUtils.isEmptyList(cardGroupdata.getCard_articles()) && cardGroupdata.getCard_articles().size() >= 3) {
                holder.left.setText(cardGroupdata.getCard_articles().get(1).getShort_title());
                holder.right.setText(cardGroupdata.getCard_articles().get(2).getShort_title());

                holder.left.setOnClickListener(new NewsListItemClickListener(context, cardGroupdata
                        .getCard_articles().get(1)));
                holder.right.setOnClickListener(new NewsListItemClickListener(context, cardGroupdata
                        .getCard_articles().get(2)));
            } else {
                // Clearing the listeners as well as the text keeps a recycled row from opening
                // articles of its previous card. For example, a card with only two articles lands
                // here, since get(2) would be out of range.
                holder.left.setText("");
                holder.right.setText("");
                holder.left.setOnClickListener(null);
                holder.right.setOnClickListener(null);
            }
        }

        return convertView;
    }

    /**
     * Runs on every bind so that both dividers, the two link texts, the tag text and the content
     * background follow the current day/night mode.
     */
    private static void initStyle(AdapterUtils.BaseTypeCardViewHolder holder) {
        StyleManager.getInstance().setItemDividLine(holder.leftRightDivider);
        StyleManager.getInstance().setItemDividLine(holder.mLine);
        StyleManager.getInstance().setItemTitleTextColor(holder.left, 1);
        StyleManager.getInstance().setItemTitleTextColor(holder.right, 1);
        StyleManager.getInstance().setItemTagTextColor(holder.hotTag);
        if (StyleManager.getInstance().isNightMode()) {
            holder.content_view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.night_bg_color));
        } else {
            holder.content_view.setBackgroundColor(App.getInstance().getResources().getColor(R.color.white));
        }
    }

    /**
     * The header container is sized to the full width and 0.40625 of that width in height; for
     * example, a 640-pixel-wide header gets 260 pixels of height.
     */
    private static void initViewHolder(final AdapterUtils.BaseTypeCardViewHolder holder, View convertView) {

        holder.headerContainer = convertView.findViewById(R.id.header_container);

        holder.img = (MyImageView) convertView.findViewById(R.id.img);
        holder.titleContainer = convertView.findViewById(R.id.title_container);
        holder.hotTag = (TextView) convertView.findViewById(R.id.hot_tag);
        holder.title = (TextView) convertView.findViewById(R.id.title);
        holder.cardDivier = (ImageView) convertView.findViewById(R.id.card_decoration_divider);

        holder.left = (TextView) convertView.findViewById(R.id.left_text);
        holder.right = (TextView) convertView.findViewById(R.id.right_text);
        holder.leftRightDivider = convertView.findViewById(R.id.left_right_divider);
        holder.mLine = convertView.findViewById(R.id.line);
        holder.content_view = (LinearLayout) convertView.findViewById(R.id.content_view);

        // 头部高度为宽度的 0.40625 倍
        ImageUtils.setViewSize(holder.headerContainer, 1f, 0.40625f);

    }
}
