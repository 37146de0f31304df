/*
 * Contact screen with three buttons that hand off to other apps: a dialer, an email client and
 * Telegram, which falls back to a web link. All three share this activity as their click listener
 * and are told apart by view id. The card is restyled for the current theme on creation and on
 * each later theme change.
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
import com.rey.material.widget.Button;

public class ContactActivity extends BaseActivity implements View.OnClickListener {

    private Button phoneButton, emailButton, telegramButton;
    private TextView bodyTextView;

    @Override
    protected void onThemeChanged(int themeId) {
        CardView cardView = (CardView) findViewById(R.id.card_layout);
        AppHelper.applyCardTheme(new CardView[]{cardView});
    }

    /**
     * Nothing is loaded here, so a working connection just reveals the content.
     */
    @Override
    public void onNetworkAvailable() {
        showContent();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // ACTION_VIEW with a tel URI opens the dialer with the number filled in instead of
            // placing the call.
            case R.id.btn_contact_phone: {
                Intent dialIntent = new Intent(Intent.ACTION_VIEW);
                dialIntent.setData(Uri.fromParts("tel", "05550100000", null));
                startActivity(dialIntent);
                break;
            }
            // SENDTO with a mailto URI limits the handlers to email apps.
            case R.id.btn_contact_email: {
                Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
                emailIntent.setType("text/plain");
                emailIntent.setData(Uri.parse("mailto:info@shop.example"));
                emailIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(emailIntent);
                break;
            }
            case R.id.btn_contact_telegram: {
                // Tries the Telegram app's own scheme first; if no app handles it, startActivity
                // throws ActivityNotFoundException and the matching web link opens instead.
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("tg://resolve?domain=shop_channel"));
                    startActivity(intent);
                } catch (Exception ignored) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://t.me/shop_channel"));
                    startActivity(intent);
                }
            }
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact);

        AppHelper.applyStatusBarColor(this);

        ContactActivity.this.setTitle("تماس با ما");
        bodyTextView = (TextView) findViewById(R.id.tv_contact_body);

        phoneButton = (Button) findViewById(R.id.btn_contact_phone);
        telegramButton = (Button) findViewById(R.id.btn_contact_telegram);
        emailButton = (Button) findViewById(R.id.btn_contact_email);

        telegramButton.setOnClickListener(this);
        phoneButton.setOnClickListener(this);
        emailButton.setOnClickListener(this);

        // Applies the current theme once, since the listener fires only on later changes.
        onThemeChanged(com.rey.material.app.ThemeManager.getInstance().getCurrentTheme());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        toolbarController.createMenu(R.menu.menu_main);
        return true;
    }

}
