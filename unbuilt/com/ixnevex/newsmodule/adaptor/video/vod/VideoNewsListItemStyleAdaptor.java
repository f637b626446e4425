/*
 * Style adaptor for on-demand video lists. Each row's ViewGroup caches a VideoNewsViewHolder in
 * its tag. setViewHolderData picks the extended style when the catalog style number is positive,
 * and otherwise a CMS custom style or the default style. The extended and default layouts start as
 * ViewStubs that are inflated once, on first use, with the holder fields then pointing at the
 * inflated views. The optional PlayClickListener from the constructor is handed to the holders to
 * receive play taps.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.CatalogItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseNewsListStyleItemAdaptor;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;

/**
 * 点播视频 样式
 */
public class VideoNewsListItemStyleAdaptor extends BaseNewsListStyleItemAdaptor {
    /**
     * Stays null when one of the constructors without a listener is used; holders are then built
     * without one.
     */
    PlayClickListener playClickListener;
    public VideoNewsListItemStyleAdaptor() {
        super();
    }


    public VideoNewsListItemStyleAdaptor(Context context) {
        super(context);
    }

    public VideoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem) {
        super(context, catalogItem);

    }
    public VideoNewsListItemStyleAdaptor(Context context, CatalogItem catalogItem, PlayClickListener playClickListener) {
        super(context, catalogItem);
        this.playClickListener = playClickListener;
    }

    @Override
    protected void setNewsTypeViewHolderData(ViewGroup parent, ArticleItem dataSrcItem, int positon) {
        // The cast expects the parent's tag to be either null or a VideoNewsViewHolder. The first
        // bind creates the holder and stores it there, so later binds of a recycled row reuse it.
        VideoNewsViewHolder newsTypeViewHolder = (VideoNewsViewHolder) parent.getTag();
        if (newsTypeViewHolder == null) {
            newsTypeViewHolder = new VideoNewsViewHolder(parent,playClickListener);
            parent.setTag(newsTypeViewHolder);
        }
        setViewHolderData(parent, newsTypeViewHolder, dataSrcItem);
    }

    public void setViewHolderData(View parent, VideoNewsViewHolder videoNewsViewHolder, ArticleItem dataSrcItem) {
        // The CMS style is hidden on every bind, so a recycled row does not keep a CMS style from
        // an earlier item unless setCMSFieldStyle applies it again.
        videoNewsViewHolder.cmsFieldStyleHolder.hide();
        // A null catalogItem counts as style 0 and takes the default path.
        int styleNo = catalogItem != null ? catalogItem.getCatalogStyle() : 0;
        if (styleNo > 0) {//需要显示视频列表样式
            videoNewsViewHolder.extraVideoStyle.setVisibility(View.VISIBLE);
            videoNewsViewHolder.defaultVideoStyle.setVisibility(View.GONE);
            videoNewsViewHolder.hideExtraStyleAllChildView();
            // The ViewStub check makes inflation happen only once, because after inflate() the
            // field holds the real view. The init call must follow inflation so the tag wraps the
            // inflated layout.
            if (videoNewsViewHolder.extraStyleHolder.extraVideoStyleLayout1 instanceof ViewStub) {
                videoNewsViewHolder.extraStyleHolder.extraVideoStyleLayout1 = ((ViewStub) (videoNewsViewHolder.extraStyleHolder.extraVideoStyleLayout1)).inflate();
                if(playClickListener != null){
                    videoNewsViewHolder.extraStyleHolder.initExtraVideoStyle1Holder(playClickListener);
                }else {
                    videoNewsViewHolder.extraStyleHolder.initExtraVideoStyle1Holder();
                }

            }
            setExtraStyleNewsItemData((ViewGroup) videoNewsViewHolder.extraStyleHolder.extraVideoStyleLayout1, videoNewsViewHolder.extraStyleHolder.extraVideoStyle1Holder, dataSrcItem);
        } else {
            if (dataSrcItem.getCmsCustomStyle() != null && dataSrcItem.getCmsCustomStyle().getType() != 0) {
                // When the article has a custom CMS style of non-zero type and setCMSFieldStyle
                // returns true, binding ends here, before the extra or default layouts are
                // touched.
                if (videoNewsViewHolder.cmsFieldStyleHolder.setCMSFieldStyle(dataSrcItem))
                    return;
            }
            videoNewsViewHolder.extraVideoStyle.setVisibility(View.GONE);
            if (videoNewsViewHolder.baseVideoStyleLayout instanceof ViewStub) {//默认样式
                // The default layout is inflated lazily the same way, and initDefaultStyleHolder
                // must run after the field is replaced.
                videoNewsViewHolder.baseVideoStyleLayout = ((ViewStub) (videoNewsViewHolder.baseVideoStyleLayout)).inflate();
                videoNewsViewHolder.initDefaultStyleHolder();
            }
            videoNewsViewHolder.defaultVideoStyle.setVisibility(View.VISIBLE);
            videoNewsViewHolder.hideDefaultStyleAllChildView();
            setBaseNewsItemData((ViewGroup) videoNewsViewHolder.baseVideoStyleLayout, videoNewsViewHolder.defaultStyleHolder, dataSrcItem);
        }
    }

    @Override
    public int getLayoutResID() {
        return R.layout.aappfactory_itemliststyle_video_collection;
    }

    @Override
    public int getLayoutResID(ArticleItem articleItem) {

        // Types 5, 9 and any type not listed use the video collection layout; only 10086 and
        // 1001011 defer to the base adaptor's choice.
        switch (articleItem.getType()){

            case 5:
            case 9:

                return R.layout.aappfactory_itemliststyle_video_collection;

            case 10086:
            case 1001011:

                return super.getLayoutResID(articleItem);

            default:

                return R.layout.aappfactory_itemliststyle_video_collection;
        }
    }
}
