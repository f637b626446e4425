/*
 * Sends like and unlike requests for articles and relays the results. The presenter owns an
 * AddLikeDataInvoke that reports back through success or fault, and each result is passed to every
 * registered ILikesNumUpdate in registration order. The static initLikes helpers show the current
 * like count and attach a LikeOnClickListener. On a tap, that listener chooses add or cancel from
 * the like view's selected state and chooses the normal or Baoliao request. Users who are not
 * logged in get a tourist like or a login prompt instead. isSupport is a plain value held for
 * callers.
 */
package com.ixnevex.newsmodule.addnewslike.p;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelrelia.app.user.model.UserInfo;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.addnewslike.m.AddLikeDataInvoke;
import com.ixnevex.newsmodule.addnewslike.v.ILikesNumUpdate;
import com.ixnevex.newsmodule.datacollect.IButtonClickLike;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;

import java.util.ArrayList;
import java.util.List;

/**
 * 新闻点赞
 */
public class NewsLikePresenter implements DataInvokeCallBack<AddLikeDataInvoke.AddLikeDataReciver> {

    public List<ILikesNumUpdate> likesNumUpdate = new ArrayList<>();
    public int isSupport;

    public AddLikeDataInvoke addLikeDataInvoke;

    /* 新闻点赞 */
    public NewsLikePresenter(Context context, ILikesNumUpdate iLikesNumUpdate) {
        // The invoker is created with this presenter as its callback, so responses arrive at
        // success and fault below. Under Java overload rules this constructor is chosen over the
        // varargs one when exactly one listener is passed.
        addLikeDataInvoke = new AddLikeDataInvoke(this, context);
        likesNumUpdate.add(iLikesNumUpdate);
    }

    /* 新闻点赞 */
    public NewsLikePresenter(Context context, ILikesNumUpdate... iLikesNumUpdates) {
        addLikeDataInvoke = new AddLikeDataInvoke(this, context);
        // A null array leaves the listener list empty instead of failing.
        for (int x = 0; iLikesNumUpdates != null && x < iLikesNumUpdates.length; x++) {
            likesNumUpdate.add(iLikesNumUpdates[x]);
        }
    }

    @Override
    public void success(AddLikeDataInvoke.AddLikeDataReciver addLikeDataReciver) {
        for (ILikesNumUpdate listener : likesNumUpdate) {
            listener.updateLikesSuccess(addLikeDataReciver);
        }
    }

    @Override
    public void fault(Object data) {
        for (ILikesNumUpdate listener : likesNumUpdate) {
            listener.updateLikesFault(data);
        }
    }

    /**
     * Keeps the article and its like view; the view's selected state is treated as the current
     * like state each time it is tapped.
     */
    public static class LikeOnClickListener implements View.OnClickListener {
        protected Context context;
        protected AddLikeDataInvoke invoker;
        protected long articleId;
        protected View like;
        private boolean isBaoliao;
        /**
         * Defaults to 1 and is passed only to the normal add and cancel requests; the Baoliao
         * requests do not take it.
         */
        private int mLikeType = 1;
        private IButtonClickLike buttonClickLike;
        ArticleItem articleItem;

        public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao) {
            this.invoker = invoker;
            this.context = context;
            // The id is captured at construction. Cancel requests use it, while add requests
            // receive the whole articleItem.
            this.articleId = articleItem.getId();
            this.like = like;
            this.isBaoliao = isBaoliao;
            this.articleItem = articleItem;
        }

        public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao, int likeType) {
            this(invoker, context, articleItem, like, isBaoliao);
            mLikeType = likeType;
        }

        public LikeOnClickListener(AddLikeDataInvoke invoker, Context context, ArticleItem articleItem, View like, boolean isBaoliao, int likeType, IButtonClickLike buttonClickLike) {
            this(invoker, context, articleItem, like, isBaoliao, likeType);
            this.buttonClickLike = buttonClickLike;
        }

        @Override
        public void onClick(View v) {
            UserInfo uinfo = UserInfo.getUserInfo(context);

            // Taps are dropped whenever invoker.isHaveResult() returns false, before the login
            // state is even checked.
            if (!invoker.isHaveResult()) {
                return;
            }

            if (uinfo.isLogin()) {
                // A selected view leads to a cancel request and an unselected one to an add
                // request, each with the logged-in user's id.
                if (like.isSelected()) {
                    if (isBaoliao) {//撤销点赞
                        invoker.cancelNewsLikeBaoLiao(articleId, uinfo.getUserid());
                    } else {
                        invoker.cancelNewsLike(articleId, uinfo.getUserid(), mLikeType);
                    }
                } else {
                    if (isBaoliao) {//新闻点赞
                        invoker.addNewsLikeBaoLiao(articleItem, uinfo.getUserid());
                    } else {
                        invoker.addNewsLike(v.getContext(), articleItem, uinfo.getUserid(), mLikeType);
                    }
                }
                // Only logged-in taps are reported to buttonClickLike, with the view's selected
                // state read right after the request call and the catalog and article ids turned
                // into strings.
                if (buttonClickLike != null) {
                    buttonClickLike.collectLike(like.isSelected(), articleItem.getCatalogId() + "",articleItem.getId() + "");
                }
            } else {

                // Guests never cancel: when touristSupport equals 1, an add request is sent with
                // an empty user id whatever the selected state is. Any other value shows the login
                // prompt instead.
                if (AppFactoryGlobalConfig.getAppServerConfigInfo(context).getTouristSupport() == 1) {// 支持游客点赞
                    if (isBaoliao) {//游客点赞
                        invoker.addNewsLikeBaoLiao(articleItem, "");
                    } else {
                        invoker.addNewsLike(v.getContext(), articleItem, "", mLikeType);
                    }
                } else {

                    intoLogin(context);
                }

            }
        }
    }

    /**
     * 初始化点赞
     *
     * @param invoke   添加点赞或者取消点赞的invoker
     * @param likeView 点赞
     * @param likeNum  点赞数
     * @param item     新闻内容
     */
    public static void initLikes(AddLikeDataInvoke invoke, View likeView, TextView likeNum, ArticleItem item, Context context) {
        initLikes(invoke, likeView, likeNum, item, context, false, 1);
    }


    /**
     * 初始化点赞
     *
     * @param invoke   添加点赞或者取消点赞的invoker
     * @param likeView 点赞
     * @param likeNum  点赞数
     * @param item     新闻内容
     */
    public static void initLikes(AddLikeDataInvoke invoke, View likeView, TextView likeNum, ArticleItem item, Context context, boolean isBaoliao, int likeType) {
        long supportCount = item.getSupportCount();
        // Negative counts are clamped to zero. For example, -3 becomes 0, so the label shows "0"
        // and is made invisible and deselected, while 12 shows "12" and is visible.
        supportCount = supportCount > 0 ? supportCount : 0;

        if (supportCount <= 0) {
            likeNum.setSelected(false);
            likeNum.setVisibility(View.INVISIBLE);
        } else {
            likeNum.setVisibility(View.VISIBLE);
        }
        likeNum.setText(String.valueOf(supportCount));
        // setOnClickListener replaces any earlier listener, so rebinding a recycled view points
        // taps at the new item with the given like type.
        likeView.setOnClickListener(new LikeOnClickListener(invoke, context, item, likeView, isBaoliao, likeType));
    }

    /**
     * 初始化点赞
     *
     * @param invoke    添加点赞或者取消点赞的invoker
     * @param likeViews 点赞
     * @param likeNums  点赞数
     * @param item      新闻内容
     */
    public static void initLikes(AddLikeDataInvoke invoke, ImageView[] likeViews, TextView[] likeNums, ArticleItem item, Context context, boolean isBaoliao) {
        long supportCount = item.getSupportCount();
        supportCount = supportCount > 0 ? supportCount : 0;

        // Unlike the single-view version, a zero count only deselects the labels and leaves their
        // visibility as it was.
        if (supportCount <= 0) {
            for (TextView likeNum : likeNums) {
                likeNum.setSelected(false);
            }
        } else {
            for (TextView likeNum : likeNums) {
                likeNum.setVisibility(View.VISIBLE);
            }
        }
        for (TextView likeNum : likeNums) {
            likeNum.setText(String.valueOf(supportCount));
        }

        for (ImageView likeView : likeViews) {
            // Each view gets its own listener with the default like type 1, and each tracks that
            // view's selected state separately.
            likeView.setOnClickListener(new LikeOnClickListener(invoke, context, item, likeView, isBaoliao));
        }
    }

    public static void intoLogin(Context context) {
        // The toast is shown before the login screen is invoked, and this is also the path taken
        // for guests when tourist likes are off.
        ToastUtil.show(context, R.string.please_login);
        LoginUtils.invokeLogin(context);
    }

    public int getIsSupport() {
        return isSupport;
    }

    public void setIsSupport(int isSupport) {
        this.isSupport = isSupport;
    }
}
