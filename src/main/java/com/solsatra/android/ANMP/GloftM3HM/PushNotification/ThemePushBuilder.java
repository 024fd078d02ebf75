/*
 * Builds a Notification from the message, ticker, time and tap intent held in the inherited
 * PushBuilder fields, styled by the static PushTheme settings. setupAndBuild stores those values
 * and calls build. A non-zero theme layout id gives custom RemoteViews with the theme icon, text
 * colour and text size. A zero id gives the standard layout, with the theme icon as the status
 * icon.
 */
package com.solsatra.android.ANMP.GloftM3HM.PushNotification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.widget.RemoteViews;

import com.solsatra.android.ANMP.GloftM3HM.R;

public final class ThemePushBuilder extends PushBuilder {
  public ThemePushBuilder(Context context) {
    super(context);
  }
  
  @Override
  public final Notification build() {
    Notification notification;
    if (PushTheme.getLayout() != 0) {
      notification = new Notification(R.drawable.pn_status_icon, this.ticker, this.when);
      RemoteViews remoteViews = new RemoteViews("com.solsatra.android.ANMP.GloftM3HM", PushTheme.getLayout());
      remoteViews.setImageViewResource(R.id.pn_icon, PushTheme.getIcon());
      // The colour is unboxed directly, so in layout mode PushTheme.getTextColor() must return a
      // value or this line throws NullPointerException.
      remoteViews.setTextColor(R.id.pn_message, PushTheme.getTextColor().intValue());
      remoteViews.setFloat(R.id.pn_message, "setTextSize", PushTheme.getTextSize());
      remoteViews.setTextViewText(R.id.pn_message, this.message);
      notification.contentView = remoteViews;
      notification.contentIntent = this.contentIntent;
    } else {
      notification = new Notification(PushTheme.getIcon(), this.ticker, this.when);
      notification.setLatestEventInfo(this.context, this.ticker, this.message, this.contentIntent);
    } 
    if (this.autoCancel)
      notification.flags |= Notification.FLAG_AUTO_CANCEL; 
    // Sound, vibration and lights are added only outside the do-not-disturb time. Auto-cancel
    // above depends only on the inherited autoCancel flag.
    if (!DontDisturbPolicy.isDontDisturbeTime(this.context))
      notification.defaults |= Notification.DEFAULT_ALL; 
    return notification;
  }
  
  @Override
  public final Notification setupAndBuild(String message, String ticker, int notificationId, long when, PendingIntent contentIntent) {
    this.message = message;
    this.ticker = ticker;
    this.notificationId = notificationId;
    this.when = when;
    this.contentIntent = contentIntent;
    return build();
  }
}
