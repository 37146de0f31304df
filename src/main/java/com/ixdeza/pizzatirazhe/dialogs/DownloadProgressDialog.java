/*
 * Shows the progress of an APK download and then hands the finished file to the system package
 * installer. While the download runs, the downloader calls updateProgress and setMessage. Once the
 * file exists it calls onDownloaded, which launches the installer at once and swaps the cancel
 * button for an install button that launches it again. Only after that can the dialog be closed by
 * back or by an outside touch. Views are looked up in onCreate, so the two update methods swallow
 * any exception, including one raised when they run before the views exist.
 */
package com.ixdeza.pizzatirazhe.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.logging.AppLogger;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.widget.ProgressView;

import java.io.File;
import java.util.Locale;

public class DownloadProgressDialog extends com.rey.material.app.Dialog {
	private TextView messageText;
	private TextView percentText;
	private TextView installButton;
	private TextView cancelButton;
	private ProgressView progressBar;
	private Activity activity;
	private File apkFile;
	/**
	 * Stays false until onDownloaded runs; onBackPressed ignores the back key while it is false.
	 */
	private boolean installEnabled = false;

	public DownloadProgressDialog(Activity context) {
		super(context);
		activity = context;
	}

	public void onDownloaded(File apkFile) {
		this.apkFile = apkFile;
		// The installer is launched immediately; the install button shown below lets the user
		// launch it again.
		install();
		cancelButton.setVisibility(View.GONE);
		installButton.setVisibility(View.VISIBLE);
		installEnabled = true;
		setCanceledOnTouchOutside(true);
	}

	public void install() {
		Uri fileURI;
		if (Build.VERSION.SDK_INT < 24) {
			fileURI = Uri.fromFile(apkFile);
		} else {
			fileURI = FileProvider.getUriForFile(activity, "com.example.pizzatirazhe", apkFile);
		}
		AppLogger.info("fileURI", fileURI + "");
		Intent promptInstall = new Intent(Intent.ACTION_VIEW)
				.setDataAndType(fileURI,
						"application/vnd.android.package-archive");
		// NEW_TASK lets the installer start in its own task, and GRANT_READ_URI_PERMISSION lets it
		// read the content URI.
		promptInstall.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_GRANT_READ_URI_PERMISSION);
		activity.startActivity(promptInstall);
	}

	@Override
	public void onBackPressed() {
		if (installEnabled) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// No outside-touch dismissal during the download; onDownloaded turns it back on.
		setCanceledOnTouchOutside(false);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		setContentView(R.layout.dialog_dl_progress);
		layoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup
				.LayoutParams.WRAP_CONTENT);
		messageText = (TextView) findViewById(R.id.progress_text);
		percentText = (TextView) findViewById(R.id.progress_dl_percent);
		installButton = (TextView) findViewById(R.id.dialog_install);
		cancelButton = (TextView) findViewById(R.id.dialog_cancel);
		progressBar = (ProgressView) findViewById(R.id.progress_bar);
		setOnCancelListener(new CancelListener(this));
		cancelButton.setOnClickListener(new CancelDownloadClickListener(this));
		installButton.setOnClickListener(new InstallClickListener(this));
	}

	public void updateProgress(long fileSize, float percentage) {
		try {
			// percentage is on a 0 to 100 scale: 37.5 shows "37.50%" and sets the bar to 0.375,
			// because the bar takes a 0 to 1 fraction.
			percentText.setText(String.format(Locale.getDefault(), "%.2f%%", percentage));
			progressBar.setProgress(percentage / 100);
		} catch (Exception e) {
		}
	}

	public void setMessage(String text) {
		try {
			messageText.setText(text);
		} catch (Exception ignored) {
		}
	}
}
