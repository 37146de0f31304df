/*
 * Click handler that starts the off-list screen, using the slider activity it was built with as
 * both context and caller.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.content.Intent;
import android.view.View;

class OffListClickListener implements View.OnClickListener {

   final SliderActivity activity;

   OffListClickListener(SliderActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View v) {
      activity.startActivity(
          new Intent(activity, OffListActivity.class));
   }
}
