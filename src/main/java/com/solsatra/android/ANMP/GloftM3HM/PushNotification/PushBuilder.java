/*
 * Collects a notification's values through setters and leaves turning them into a Notification to
 * the subclass. getBuilder picks ThemePushBuilder when PushTheme has a text colour and
 * ColorPushBuilder otherwise, so PushTheme.init must run before it.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public abstract class PushBuilder {
  final Context context;
  String message;
  String ticker;
  int notificationId;
  long when;
  PendingIntent contentIntent;
  boolean autoCancel;
  
  public PushBuilder(Context context) {
    this.context = context;
  }
  
  public static PushBuilder getBuilder(Context context) {
    if (PushTheme.getTextColor() != null)
      return new ThemePushBuilder(context); 
    return new ColorPushBuilder(context);
  }
  
  public final void setMessage(String message) {
    this.message = message;
  }
  
  public final void setTitle(String title) {
    // The title is stored as the ticker; there is no separate title field.
    this.ticker = title;
  }
  
  public final void setWhen(long when) {
    this.when = when;
  }
  
  public final void setContentIntent(PendingIntent contentIntent) {
    this.contentIntent = contentIntent;
  }
  
  public final void setAutoCancel(boolean autoCancel) {
    this.autoCancel = autoCancel;
  }
  
  public abstract Notification build();
  
  public abstract Notification setupAndBuild(String message, String ticker, int notificationId, long when, PendingIntent contentIntent);
}
