/*
 * Retry click handler that reissues the pager image request through the activity held by the error
 * listener it was built with.
 */
package com.ixdeza.pizzatirazhe.activities;

import android.view.View;

class ReloadPagerClickListener implements View.OnClickListener {

   final ImageLoadErrorListener holder;

   ReloadPagerClickListener(ImageLoadErrorListener holder) {
      this.holder = holder;
   }

   @Override
   public void onClick(View v) {
      holder.activity.loadPagerImages();
   }
}
