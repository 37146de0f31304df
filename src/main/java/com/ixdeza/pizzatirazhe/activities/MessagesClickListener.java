/*
 * Click handler that opens the messages screen, using the slider activity it was built with as
 * both the intent's context and the caller that starts it.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class MessagesClickListener implements View.OnClickListener {

   final SliderActivity activity;

   MessagesClickListener(SliderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.startActivity(new Intent(activity, MyMessageActivity.class));
   }
}
