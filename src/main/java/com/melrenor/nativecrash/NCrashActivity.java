/*
 * Runs after a native crash: onCreate stores this activity as the static context, logs and toasts,
 * passes the launching intent's "serverUrl" extra to UploadLog, then calls
 * CrashReporter.uploadNativeCrash. onDestroy either unregisters the NativeCrash handler or exits
 * the process.
 */
package com.melrenor.nativecrash;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.fwindpeak.crashreport.CrashReporter;
import com.fwindpeak.reportlib.UploadLog;
import com.obvifen.platinfo.api.JHqdazzleActivity;

public class NCrashActivity extends JHqdazzleActivity {
	static Activity mContext;

	public NCrashActivity() {
		super(0);
	}

	@Override
	protected void onCreate(Bundle b) {
		super.onCreate(b);
		// Must come before toast on the next lines, which reads mContext.
		mContext = this;
		fwindlog("this is ncrashActivity");
		toast("native crashed");
		UploadLog.setServerUrl(getIntent().getStringExtra("serverUrl"));
		CrashReporter.uploadNativeCrash(1, "nativeCrash", mContext);
	}

	private void exitApp() {
		// The process exits with status 1 only when no NativeCrash instance exists.
		if (NativeCrash.instance != null) {
			NativeCrash.instance.unRegisterForNativeCrash();
		} else {
			System.exit(1);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		exitApp();
	}

	public static void fwindlog(String s) {
		Log.e("fwindlog", s);
	}

	public static void toast(final String msg) {
		// Posting to the UI thread lets toast be called from any thread, but only after onCreate
		// has set mContext.
		mContext.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		});

	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
}
