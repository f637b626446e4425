/*
 * Holds the extended video style for one list row. The constructor keeps the slot for
 * extraVideoStyleLayout1, which may still be a ViewStub. The adaptor later inflates that slot and
 * calls one of the init methods, which wrap the view in a VideoNewsExtraStyleHolderTag and store
 * it as the view's tag.
 */
package com.ixnevex.newsmodule.adaptor.video.vod;

import android.view.View;

import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.adaptor.basenews.BaseExtraStyleViewHolder;
import com.ixnevex.newsmodule.adaptor.basenews.ExtraBaseStyleViewHolderTag;
import com.ixnevex.newsmodule.fragment.video.vod.PlayClickListener;

public class VideoNewsExtraStyleHolder extends BaseExtraStyleViewHolder {

    public View extraVideoStyleLayout1; //当出现 扩展样式是 默认加载不显示的 list items blocks 通过ViewStub 标签


    public ExtraBaseStyleViewHolderTag extraVideoStyle1Holder;



    public VideoNewsExtraStyleHolder(View extraStyle) {
        super(extraStyle);
        extraVideoStyleLayout1 = extraStyle.findViewById(R.id.extraVideoStyleLayout1);
    }

    /**
     * 初始化扩展视频样式
     */
    public void initExtraVideoStyle1Holder() {
        // Both init methods must run only after extraVideoStyleLayout1 has been replaced by the
        // inflated view, because the tag is built around whatever view the field holds at that
        // moment.
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1);
        extraVideoStyleLayout1.setTag(extraVideoStyle1Holder);
    }

    public void initExtraVideoStyle1Holder(PlayClickListener playClickListener){
        extraVideoStyle1Holder = new VideoNewsExtraStyleHolderTag(extraVideoStyleLayout1,playClickListener);
        extraVideoStyleLayout1.setTag(extraVideoStyle1Holder);
    }


}
