/*
 * Binds an article to the extended video row. It reuses the base tag binding and then sets
 * video-specific visibility: the play icon and bottom video area are shown, the comment and
 * virtual labels are hidden, and the play count and duration appear only when the data has them. A
 * tap on guideImg is forwarded to the optional PlayClickListener.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.text.TextUtils;
import android.view.View;

import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;

public class VideoNewsExtraStyleHolderTag extends ExtraBaseStyleViewHolderTag {

    PlayClickListener playClickListener;

    public VideoNewsExtraStyleHolderTag(View view) {
        super(view);
    }

    public VideoNewsExtraStyleHolderTag(View view,PlayClickListener playClickListener){
        super(view);
        this.playClickListener = playClickListener;
    }

    @Override
    public void setExtraStyleNewsItemData(final ArticleItem item, boolean isMainThread) {
        // The base binding runs first, so the visibility settings below have the final say over
        // what it chose.
        super.setExtraStyleNewsItemData(item, isMainThread);
        videoPlayIcon.setVisibility(View.VISIBLE);
        videoDurationTxt.setVisibility(View.VISIBLE);

        newsCommentLabel.setVisibility(View.GONE);

        // The listener is replaced on every bind, so a tap always reports the item currently
        // bound; with no PlayClickListener the tap does nothing.
        guideImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(playClickListener != null)
                    playClickListener.onPlayIcoClick(view,imgLayout,item);
            }

        });
        try {
            // A hitCount of 0 shows "0", while the -1 fallback, like any negative value, hides the
            // label; an exception while reading also hides it.
            int hitCount =  item.orginDataObject.optInt("hitCount",-1);
            if(hitCount >= 0){
                playedTime.setVisibility(View.VISIBLE);
                playedTime.setText(hitCount+"");
            } else  playedTime.setVisibility(View.GONE);
        } catch (Exception e){
            playedTime.setVisibility(View.GONE);
        }

        bottomVideoContentLayout.setVisibility(View.VISIBLE);
        virtualLabel.setVisibility(View.GONE);

        // The VISIBLE set for the duration label earlier is decided again here: an empty prop4
        // hides it.
        if (TextUtils.isEmpty(item.getProp4())) {
            videoDurationTxt.setVisibility(View.GONE);
        } else {
            videoDurationTxt.setVisibility(View.VISIBLE);
        }
    }

    public void setExtraStyleNewsItemData(ArticleItem item, boolean isMainThread, int position) {
        // The position is ignored and the call delegates to the two-argument version.
        setExtraStyleNewsItemData(item,isMainThread);
    }
}
