/*
 * Reads the notification layout, icon, text colour and size once in init; until then the getters
 * return 0, null and 0.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.content.Context;
import android.content.res.Resources;

import com.solsatra.android.ANMP.GloftM3HM.R;

final class PushTheme {
  private static int layout;
  private static int icon;
  private static Integer textColor;
  private static float textSize;
  
  // the theme is what the project's notification resources hold; without a text colour the
  // notification keeps white text
  static void init(Context context) {
    Resources res = context.getResources();
    layout = R.layout.pn_notification;
    icon = R.drawable.pn_status_icon;
    // getIdentifier gives 0 when the project has no pn_text_color, which leaves textColor null.
    int color = res.getIdentifier("pn_text_color", "color", context.getPackageName());
    textColor = (color != 0) ? Integer.valueOf(res.getColor(color)) : null;
    // The integer resource is kept as a float size.
    textSize = res.getInteger(R.integer.pn_text_size);
  }
  
  static int getLayout() {
    return layout;
  }
  
  static int getIcon() {
    return icon;
  }
  
  static Integer getTextColor() {
    return textColor;
  }
  
  static float getTextSize() {
    return textSize;
  }
}
