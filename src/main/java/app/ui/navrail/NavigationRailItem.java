/*
 * A navigation rail item that gives NavigationBarItemView the rail's icon-margin dimension and
 * item layout. When measured with an unspecified height, it grows to at least the height it was
 * offered.
 */
package app.ui.navrail;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

public final class NavigationRailItem extends NavigationBarItemView {
   public NavigationRailItem(Context context) {
      super(context);
   }

   @Override
   public final int getItemDefaultMarginResId() {
      return R.dimen.mtrl_navigation_rail_icon_margin;
   }

   @Override
   public final int getItemLayoutResId() {
      return R.layout.mtrl_navigation_rail_item;
   }

   @Override
   public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
      // With an unspecified height mode, be at least as tall as the offered size.
      if (MeasureSpec.getMode(heightMeasureSpec) == 0) {
         int targetHeight = MeasureSpec.getSize(heightMeasureSpec);
         // For example, a measured height of 56 with 80 offered gives 80, while the width and its
         // state flags are kept.
         targetHeight = Math.max(this.getMeasuredHeight(), targetHeight);
         this.setMeasuredDimension(this.getMeasuredWidthAndState(), targetHeight);
      }

   }
}
