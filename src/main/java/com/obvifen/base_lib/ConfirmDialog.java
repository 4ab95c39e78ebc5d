/*
 * Shows a one-button confirmation dialog as an activity. The static start method saves the title,
 * content, listener and launching context in static fields and starts the activity in a new task;
 * onCreate reads those fields, so start must come first. The title, content and heading views
 * register this class as their click listener, but onClick acts only when the confirm layout's id
 * matches, so only that layout does anything. Its click plays an animation, and the callback then
 * calls the listener if one is set and finishes the activity.
 */
package com.obvifen.base_lib;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obvifen.platinfo.api.JHqdazzleActivity;

public class ConfirmDialog extends JHqdazzleActivity implements View.OnClickListener {
	private static Context mContext;
	public static X3DListener mListener;
	private static String TITLE;
	private static String CONTENT;
	private static final String TAG = "[Base]ConfirmDialog";

	public ConfirmDialog() {
		super(0);
	}

	public static void start(Context context, X3DListener listener, String title, String content) {
		TITLE = title;
		CONTENT = content;
		mListener = listener;
		mContext = context;
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setClass(context, ConfirmDialog.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(ResUtil.getLayout(this, "x3dgame_confirm_dialog"));
		LinearLayout layout = findViewById(ResUtil.getId(this, "x3d_confirm_btn"));
		layout.setOnClickListener(this);
		TextView txtTitle = findViewById(ResUtil.getId(this, "x3d_button_title"));
		// The button caption and heading come from fixed string resources resolved through the
		// stored context, not from start's arguments.
		txtTitle.setText(mContext.getString(ResUtil.getString(mContext, "x3dgame_confirm_next")));
		txtTitle.setOnClickListener(this);
		TextView t = findViewById(ResUtil.getId(this, "x3d_texticon_title"));
		t.setText(mContext.getString(ResUtil.getString(mContext, "x3dgame_confirm_title")));
		t.setOnClickListener(this);

		txtTitle = findViewById(ResUtil.getId(this, "x3d_textbox_title"));
		txtTitle.setText(TITLE);
		txtTitle.setOnClickListener(this);
		TextView txtContent = findViewById(ResUtil.getId(this, "x3d_textbox_content"));
		txtContent.setText(CONTENT);
		txtContent.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view.getId() == ResUtil.getId(this, "x3d_confirm_btn")) {
			final Activity context = this;
			LinearLayout bt = findViewById(ResUtil.getId(this, "x3d_confirm_btn"));
			bt.startAnimation(AnimationFactory.getAnimation(context, new AnimationFactory.AnimationCallback() {
				@Override
				public void doAction() {
					// The listener is public and static, so it may be replaced or cleared between
					// start and the click; the null check avoids calling a missing listener.
					if (mListener != null) {
						mListener.x3dCallback();
					}
					QLog.Log(TAG, "confirm_btn onClick");
					context.finish();
				}
			}));
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning false for every key without calling super skips the base activity's own
		// key-down handling.
		return false;
	}
}
