/*
 * Shows an about screen whose three contact buttons open outside apps through implicit intents.
 * All three buttons route to the one onClick, which tells them apart by view id. onCreate inflates
 * the layout and looks up the views before wiring the listeners, then calls onThemeChanged with
 * the current theme so the card is themed from the start; later theme events reapply it.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.CardView;
import android.view.Menu;
import android.view.View;

import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.widget.TextView;
import com.rey.material.app.ThemeManager;
import com.rey.material.widget.Button;

public class AboutActivity extends BaseActivity implements View.OnClickListener {

	private TextView bodyText;
	private TextView authorText;
	private Button phoneButton;
	private Button telegramButton;
	private Button emailButton;

	@Override
	protected void onThemeChanged(int resId) {
		AppHelper.applyCardTheme(new CardView[]{(CardView) findViewById(R.id
				.card_layout)});
	}

	@Override
	public void onNetworkAvailable() {
		// When the network comes back, this screen only calls showContent and sends no request of
		// its own.
		showContent();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_about_telegram: {
				// The tg scheme targets the Telegram app directly; if nothing handles it,
				// startActivity throws and the catch opens the same contact as a web link instead.
				try {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
							("tg://resolve?domain=sample_contact")));
				} catch (Exception e) {
					startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse
							("https://t.me/sample_contact")));
				}
				break;
			}
			case R.id.btn_about_phone: {
				Intent intent = new Intent(Intent.ACTION_VIEW);
				// Uri.fromParts builds a tel URI, and ACTION_VIEW on it opens the dialer with the
				// number filled in without placing the call.
				intent.setData(Uri.fromParts("tel", "09120000000", null));
				startActivity(intent);
				break;
			}
			case R.id.btn_about_email: {
				// ACTION_SENDTO with a mailto URI limits the choice to apps that send email.
				Intent intent = new Intent(android.content.Intent.ACTION_SENDTO);
				intent.setType("text/plain");
				intent.setData(Uri.parse("mailto:contact@app.example"));
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
				break;

			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);
		AppHelper.applyStatusBarColor(this);
		setTitle("اپلیکیشن رستوران نمونه 2.2.1");
		bodyText = (TextView) findViewById(R.id.tv_about_body);
		authorText = (TextView) findViewById(R.id.tv_about_author);
		phoneButton = (Button) findViewById(R.id.btn_about_phone);
		telegramButton = (Button) findViewById(R.id.btn_about_telegram);
		emailButton = (Button) findViewById(R.id.btn_about_email);

		// The listeners are attached only after every findViewById above, since each call
		// dereferences the looked-up button.
		telegramButton.setOnClickListener(this);
		phoneButton.setOnClickListener(this);
		emailButton.setOnClickListener(this);
		onThemeChanged(ThemeManager.getInstance().getCurrentTheme());

	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		toolbarController.createMenu(R.menu.menu_main);
		return true;
	}
}
