/*
 * Builds a comment input bar from a layout: a text field, a submit label whose colour follows
 * whether text is present, an anonymous checkbox and a progress dialog. Tapping the label checks
 * for text and a logged-in user, then posts a reply form with user, device and, when enabled,
 * location fields to the reply endpoint; a logged-out user is sent to login instead.
 * SubmitCommentCallBack receives results through CommentPublishInvoker: on success it records the
 * comment against articleItem, clears the field, awards points and tells SubmitCommentListener; on
 * failure it shows a toast and reports failed. The checkbox sets mous, which the form sends as
 * anonymous_flag; destory releases the dialog, listener and invoker.
 */
package com.ixnevex.newsmodule.view;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.Address;
import com.torvarex.collect.AcquisitionManager;
import com.pelrelia.app.user.model.UserInfo;
import com.pelrelia.app.user.utils.DeviceInfo;
import com.loopj.android.http.RequestParams;
import com.ixnevex.appfactory.cache.AppConfig;
import com.ixnevex.assembly.interfaces.LoadNetworkBack;
import com.ixnevex.model.interfaces.DataInvokeCallBack;
import com.ixnevex.model.news.ArticleItem;
import com.ixnevex.model.news.BaseMessageReciver;
import com.ixnevex.newsmodule.R;
import com.ixnevex.newsmodule.model.ReplyListHelper;
import com.ixnevex.newsmodule.utils.Addintegral;
import com.ixnevex.newsmodule.utils.CommentPublishInvoker;
import com.ixnevex.newsmodule.utils.DomainUtil;
import com.ixnevex.newsmodule.utils.LoginUtils;
import com.ixnevex.newsmodule.utils.ToastUtil;
import com.ixnevex.reslib.enums.AppFactoryGlobalConfig;
import com.ixnevex.reslib.util.DataInvokeUtil;
import com.ixnevex.reslib.util.HTTPClient;
import com.ixnevex.reslib.util.RequestParamsX;
import com.ixnevex.reslib.view.SimpleDialog;

/**
 * 评论输入视图
 */
public class CommentReplyInputView extends RelativeLayout {
	/**
	 * Created in initChild around callBack, so whatever it publishes is reported to
	 * SubmitCommentCallBack; destory releases it and sets it to null.
	 */
	public CommentPublishInvoker commentPublishInvoker;
	protected Context mContext;
	SubmitCommentCallBack callBack;
	// 提示框
	public SimpleDialog simpleDialog;

	public RelativeLayout topLayout;
	public EditText commentInputText;
	public TextView writeComment;
	public View cancelComment;
	public CheckBox anonymousCheckBox;

	/**
	 * Handles publish results; both paths dismiss simpleDialog, so it expects the dialog to be
	 * non-null when a result arrives.
	 */
	class SubmitCommentCallBack implements
			DataInvokeCallBack<BaseMessageReciver> {

		@Override
		public void success(BaseMessageReciver reciver) {
			simpleDialog.dismiss();
			// A response that arrives but has state false is treated like a failure and routed
			// through fault(null).
			if (reciver.state) {

				UserInfo userInfo = UserInfo.getUserInfo(getContext());
				// The text is read before the field is cleared below, so the recorded comment
				// holds what the user submitted.
				String txt = commentInputText.getText().toString();
				AcquisitionManager acquisitionManager = AcquisitionManager
						.getInstance();
				// The analytics record is skipped when no articleItem has been assigned, but the
				// rest of the success path still runs.
				if (articleItem != null) {
					acquisitionManager.comment(userInfo,
							articleItem.getId() + "",
							DomainUtil.getDomain(articleItem.getUrl()),
							articleItem.getUrl(), articleItem.getTitle(),
							articleItem.getContent(), txt);
				}

				commentInputText.getText().clear();
				ToastUtil.show(getContext(), R.string.comment_success);

				// 增加积分
				Addintegral.addintegral(getContext(), 3);

				if (commentListener != null) {
					commentListener.success();
				}
			} else {
				// The dialog was already dismissed above, and fault dismisses it again.
				fault(null);
			}
			Log.d("View", "success" + reciver);
		}

		@Override
		public void fault(Object msg) {
			Log.d("View", "fault" + msg);
			ToastUtil.show(getContext(), R.string.comment_failed);
			// The listener is told before the dialog is dismissed.
			if (commentListener != null) {
				commentListener.failed();
			}
			simpleDialog.dismiss();

		}

	}

	// 评论提交监听
	public SubmitCommentListener commentListener;

	// 对外接口
	public interface SubmitCommentListener {
		void success();

		void failed();
	}

	public CommentReplyInputView(Context context) {
		this(context, null);
	}

	public CommentReplyInputView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Inflation must come first because both setup methods look up child views, and mContext
		// is set before setAnonymousView because that method reads the server config through it.
		inflate(context, R.layout.aappfactory_layout_comment_input, this);
		mContext = context;
		setAnonymousView();
		initChild(context);
	}

	public CommentReplyInputView(Context context, AttributeSet attrs,
			int defStyle) {
		// Delegates to the two-argument constructor, so inflation and setup run once per instance.
		this(context, attrs);
	}

	protected void initChild(Context context) {
		simpleDialog = new SimpleDialog(context);
		callBack = new SubmitCommentCallBack();
		commentPublishInvoker = new CommentPublishInvoker(callBack);
		topLayout = (RelativeLayout) findViewById(R.id.topLayout);
		writeComment = (TextView) findViewById(R.id.writeComment);
		cancelComment = findViewById(R.id.cancelComment);
		commentInputText = (EditText) findViewById(R.id.commentInputText);
		// getDimensionPixelSize already returns pixels, so the size is applied with
		// COMPLEX_UNIT_PX to avoid scaling it a second time.
		float textSize = getResources().getDimensionPixelSize(
				R.dimen.dime_fifteendp);
		commentInputText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

		commentInputText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Example: typing one character switches the label to the server's main colour,
				// and deleting back to zero returns it to grey.
				if (commentInputText.getText().length() > 0) {
					writeComment.setTextColor(AppFactoryGlobalConfig
							.getAppServerConfigInfo(mContext).getMainColor());
				} else {
					writeComment.setTextColor(0xff999999);
				}
			}
		});

		commentInputText.setOnFocusChangeListener(new OnFocusChangeListener() {

			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The keyboard is toggled only when focus is gained; losing focus does nothing
				// here.
				if (hasFocus) {
					InputMethodManager imm = (InputMethodManager) writeComment
							.getContext().getSystemService(
									Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0,
							InputMethodManager.HIDE_NOT_ALWAYS);
				}
			}
		});
		writeComment.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				submitReplay();
			}
		});

	}

	/**
	 * 提交回复评论
	 */
	private void submitReplay() {
		// Empty input shows a toast and stops before the login check or any dialog is shown.
		if (commentInputText.getText().length() == 0) {
			ToastUtil.show(getContext(), R.string.comment_cantnull);
			return;
		}
		UserInfo userInfo = UserInfo.getUserInfo(getContext());
		// A logged-out user gets a toast and the login screen, and nothing is posted.
		if (userInfo.isLogin()) {
			simpleDialog.show();
			simpleDialog.updateText(R.string.comment_submit);
			String uid = userInfo.getUserid();
			RequestParams params = new RequestParamsX();
			params.put("anonymous", "1");
			params.put("avatar", userInfo.getAvatar());
			params.put("comment_id", "1");
			params.put("content", commentInputText.getText().toString());
			params.put("nickname", userInfo.getNickname());
			params.put("rela_id", "20");
			params.put("reply_avatar", "1");
			params.put("reply_nickname", "20");
			params.put("reply_uid", "1");
			params.put("uid", uid);
			// mous is 0 or 1, following the anonymous checkbox.
			params.put("anonymous_flag", mous + "");
			AppConfig appConfig = new AppConfig(mContext);
			// Location fields are added only when the local setting and the server flag is_area ==
			// 1 both allow it; otherwise neither key is sent.
			if (appConfig.isShowArea()
					&& AppFactoryGlobalConfig.getAppServerConfigInfo(mContext).is_area == 1) {
				String lonLat = AppFactoryGlobalConfig.longitude
						+ ","
						+ AppFactoryGlobalConfig.latitude;
				String area = "";
				// A joined value shorter than two characters, such as a lone comma, is sent as an
				// empty string.
				if (lonLat.length() < 2) {
					lonLat = "";
				}

				// Without a stored address, area_grade is sent as an empty string; otherwise it
				// holds province, city and district joined by commas.
				if (AppFactoryGlobalConfig.locationAddress != null) {
					Address addr = AppFactoryGlobalConfig.locationAddress;
					area = addr.province + "," + addr.city + "," + addr.district;
				}
				params.put("latandlon", lonLat);
				params.put("area_grade", area);
			}
			params.put("phone_type", DeviceInfo.getDeviceInfo(mContext)
					.getDeviceInfo4Server().device_model);
			params.put("device_id", DeviceInfo.getDeviceInfo(mContext)
					.getDeviceInfo4Server().device_flag);
			// All three callbacks of this post are empty, so its response neither dismisses the
			// dialog nor updates the field.
			new HTTPClient().postData(DataInvokeUtil.ServerURL + "api/comment/reply",
					params, new LoadNetworkBack<ReplyListHelper>() {

						@Override
						public void otherData(String data) {
						}

						@Override
						public void Suceess(ReplyListHelper helper) {
							
						}

						@Override
						public void Failure(Object err) {
						}
					}, new ReplyListHelper());
		} else {
			intoLogin(getContext());
		}
	}

	/**
	 * Overridable so subclasses can change how a logged-out user is prompted.
	 */
	protected void intoLogin(Context context) {
		ToastUtil.show(context, R.string.please_login);
		LoginUtils.invokeLogin(context);
	}

	/**
	 * The layout listener stays registered until a layout pass finds the input visible; it then
	 * focuses it, moves the cursor to the end and removes itself.
	 */
	public void show() {

		commentInputText.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A layout pass in which the field is not yet shown leaves the listener
						// registered for the next pass.
						if (commentInputText.isShown()) {
							commentInputText.setFocusable(true);
							commentInputText.setFocusableInTouchMode(true);
							commentInputText.requestFocus();
							commentInputText
									.setSelection(commentInputText.getText()
											.length());
							// Without removal, every later layout pass would pull focus back to
							// the field and move the cursor to the end again.
							commentInputText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
						}
					}

				});

	}

	public void hide() {
		// The keyboard is hidden with the input field's window token, so it is closed for the
		// window that holds this view.
		setVisibility(View.GONE);
		InputMethodManager imm = (InputMethodManager) writeComment.getContext()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(commentInputText.getWindowToken(), 0);

	}

	public void destory() {
		// The dialog is dismissed before the reference is cleared; after this call, a publish
		// result arriving at SubmitCommentCallBack would reach a null dialog.
		if (simpleDialog != null) {
			simpleDialog.dismiss();
		}
		simpleDialog = null;
		commentListener = null;
		if (commentPublishInvoker != null) {
			commentPublishInvoker.destory();
		}
		commentPublishInvoker = null;
	}

	public ArticleItem articleItem;
	/**
	 * Anonymous flag: 1 when the checkbox is checked, 0 otherwise; it starts at 0, matching an
	 * unchecked box.
	 */
	public int mous = 0;

	protected void setAnonymousView() {
		anonymousCheckBox = (CheckBox) findViewById(R.id.anonymousCheckBox);
		// When the server sends no other-function settings the checkbox stays visible; it is
		// hidden only when the anonymous_comment value is zero or less.
		if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext)
				.getOtherFunction() != null) {
			if (AppFactoryGlobalConfig.getAppServerConfigInfo(mContext)
					.getOtherFunction().getAnonymous_comment() <= 0) {
				// 隐藏
				anonymousCheckBox.setVisibility(View.GONE);
			}
		}
		anonymousCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Checking sets mous to 1 and the highlight colour; unchecking sets mous to 0 and
				// grey text.
				if (buttonView.isChecked()) {
					anonymousCheckBox.setTextColor(getResources().getColor(
							R.color.mousColor));
					mous = 1;
				} else {
					mous = 0;
					anonymousCheckBox
							.setTextColor(getResources().getColor(R.color.color_999));
				}
			}
		});
	}

}
