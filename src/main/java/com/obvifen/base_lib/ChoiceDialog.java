/*
 * Shows a two-button choice dialog as a full activity. The static start method stores the title,
 * content, button-label resource names, listener and launching context in static fields and then
 * starts the activity, so start must run before onCreate reads them. Both buttons play an
 * animation from AnimationFactory and act only in its callback. Agree finishes the activity,
 * clears the stored context, sets resumeFromChoiceDialog and calls the listener; cancel only
 * finishes.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.obvifen.platinfo.api.JHqdazzleActivity;

public class ChoiceDialog extends JHqdazzleActivity implements View.OnClickListener {
	private static Context mContext;
	private static X3DListener mListener;
	private static String TITLE;
	private static String CONTENT;
	/**
	 * Holds a string resource name, not display text; onCreate resolves it through
	 * ResUtil.getString.
	 */
	private static String BtnConfirmText = "x3dgame_choice_setting";
	private static String BtnCancelText = "obvifen.out.cancel";

	private static boolean mShowSign;
	/**
	 * Set to true only by the agree path, just before the listener runs; this class never resets
	 * it to false.
	 */
	public static boolean resumeFromChoiceDialog = false;
	private Button btnSign;
	private static final String TAG = "[Base]ChoiceDialog";
	private boolean signFlag = false;

	public ChoiceDialog() {
		super(0);
	}

	/**
	 * A null or empty btnText or btnCancelText leaves the previous label name in place, so a
	 * custom label from an earlier call carries over to later calls that pass none.
	 * FLAG_ACTIVITY_NEW_TASK is added so the activity can be started from a context that is not
	 * itself an activity.
	 */
	public static void start(Context context, X3DListener listener, String title, String content,String btnText,String btnCancelText, boolean showSign) {
		mContext = context;
		TITLE = title;
		CONTENT = content;
		if(btnText!=null&&!btnText.isEmpty()){
			BtnConfirmText = btnText;
		}
		if(btnCancelText!=null&&!btnCancelText.isEmpty()){
			BtnCancelText = btnCancelText;
		}
		mListener = listener;
		mShowSign = showSign;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(mContext, ChoiceDialog.class);
		mContext.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayout(this, "x3dgame_choice_dialog"));
		Button btnAgree = findViewById(ResUtil.getId(this, "x3d_agree_btn"));
		// Resolves the label through the stored static context rather than this activity, so
		// mContext must still be set when the dialog is created.
		btnAgree.setText(mContext.getString(ResUtil.getString(mContext, BtnConfirmText)));
		btnAgree.setOnClickListener(this);
		Button btnCancel = findViewById(ResUtil.getId(this, "x3d_cancel_btn"));
		btnCancel.setText(mContext.getString(ResUtil.getString(mContext, BtnCancelText)));
		btnCancel.setOnClickListener(this);

		TextView txtTitle = findViewById(ResUtil.getId(this, "x3d_textbox_title"));
		txtTitle.setText(TITLE);
		TextView txtContent = findViewById(ResUtil.getId(this, "x3d_textbox_content"));
		txtContent.setText(CONTENT);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View view) {
		// Button ids are looked up by name on every click and compared with the clicked view's id.
		if (view.getId() == ResUtil.getId(this, "x3d_agree_btn")) {
			QLog.Log(TAG, "agree_btn onClick");
			final Activity context = this;
			findViewById(ResUtil.getId(this, "x3d_agree_btn")).startAnimation(AnimationFactory.getAnimation(context, new AnimationFactory.AnimationCallback() {
				@Override
				public void doAction() {
					// The stored context is cleared only on this path; the cancel path leaves it
					// and the listener in place.
					context.finish();
					mContext = null;
					resumeFromChoiceDialog = true;
					mListener.x3dCallback();
				}
			}));
		} else if (view.getId() == ResUtil.getId(this, "x3d_cancel_btn")) {
			QLog.Log(TAG, "cancel_btn onClick");
			final Activity context = this;
			findViewById(ResUtil.getId(this, "x3d_cancel_btn")).startAnimation(AnimationFactory.getAnimation(context, new AnimationFactory.AnimationCallback() {
				@Override
				public void doAction() {
					context.finish();
				}
			}));
		}
	}
}
