/*
 * Sets the launcher badge count from a numeric string; a non-numeric value or an unsupported
 * launcher is caught and only printed, so no badge is set.
 */
package cn.calsaza.hncourierlibrary.function.receiver;

import android.app.Activity;

import cn.calsaza.hncourierlibrary.function.command.base.Receiver;

import com.github.arturogutierrez.Badges;
import com.github.arturogutierrez.BadgesNotSupportedException;

public class BadgeReceiver extends Receiver {
  public void updateBadgeValue(Activity mActivity, String badgeValue) {
    try {
      Badges.setBadge(mActivity, Integer.parseInt(badgeValue));
    } catch (BadgesNotSupportedException | NumberFormatException badgesNotSupportedException) {
      // Couldn't properly set the badge
      badgesNotSupportedException.printStackTrace();
    }
  }
}
