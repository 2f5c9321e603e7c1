package de.belsanex.busguide.service.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import de.belsanex.busguide.MainActivity;
import de.belsanex.busguide.WalkwayNavigationActivity;
import de.belsanex.busguide.beans.PartialRoute;
import de.belsanex.nimmbus.R;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * Class to manage notifications.
 * Notifications can be set for:
 * 		- a started route
 * 		- active bluetooth discovering
 * 		- walkway navigation (w/o bus navigation)
 */

public class NotificationHelper {

	/**
	 * Process-wide singleton that keeps the context of its first caller.
	 */
	private static NotificationHelper instance;
	private final List<String> messages;
	private PartialRoute route;
	private final Context context;

	private NotificationHelper(Context context) {
		// Lists of messages
		messages = new ArrayList<String>();
		this.context = context;
	}

	/**
	 * Get the instance of NotificationHelper.
	 *
	 * @param context Context in which InfoNotification shall be displayed.
	 * @return NotificationHelper Instance of notification helper which holds
	 * all notification helper.
	 */
	public static NotificationHelper getInstance(Context context) {
		// Once the instance exists, the contexts passed by later callers are ignored.
		if (instance == null) {
			instance = new NotificationHelper(context);
		}
		return instance;
	}

	//******************************************************************************************************
	//****************** methods to set notifications   ****************************************************
	//******************************************************************************************************

	/**
	 * Set the route of the walkway navigation, which the notification opens, and update the notification.
	 *
	 * @param route PartialRoute which will be walked next.
	 */
	public void addWalkwayNavigation(final PartialRoute route) {
		// A non-null route makes a tap open WalkwayNavigationActivity on top of MainActivity.
		// Passing null restores the MainActivity-only tap action.
		this.route = route;
		updateNotifications();
	}

	/**
	 * Add message notification when a route is started.
	 *
	 * @param context Context in which message text shall be extracted.
	 */
	public void showRouteStartNotification(final Service context) {
		// The text is read from the given service, not from the stored context.
		addMessage(context.getString(R.string.notification_start_navigation));
	}

	/**
	 * Add message, that bluetooth has discovering in background.
	 */
	public void showBluetoothNotification() {
		addMessage(this.context.getString(R.string.notification_text_ble_scan_in_bg));
	}

	/**
	 * Remove notification of bluetooth scanning notifiaction as it is finished.
	 */
	public void cancelBluetoothNotification() {
		// Removes one occurrence by string equality. If the message was added twice, one copy
		// stays and is still shown.
		removeMessage(this.context.getString(R.string.notification_text_ble_scan_in_bg));
	}

	/**
	 * Show route information as notification.
	 *
	 * @param direction String which should be displayed on notification.
	 */
	public void showRouteInfoNotification(String direction) {
		// create new notification with given direction
		// raw notification flag bits
		final int flag = 134217744;
		// Posted under the same id as the message summary, so it replaces that summary until the
		// next message change rebuilds it.
		showNotification(direction, flag);
	}

	//******************************************************************************************************
	//****************** methods to remove notifications   ****************************************************
	//******************************************************************************************************

	/**
	 * Remove all notifications.
	 */
	public void removeAllMessage() {
		// Clears the list without rebuilding it; cancelAll takes the shown notification down
		// instead.
		messages.clear();
		NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancelAll();
		cancelNotification();
	}

	//******************************************************************************************************
	//****************** PRIVATE methods  ****************************************************
	//******************************************************************************************************

	/**
	 * Add a single message to notifications.
	 *
	 * @param message String notification message.
	 */
	private void addMessage(String message) {
		messages.add(message);
		updateNotifications();
	}

	/**
	 * Remove a single message from notifications.
	 *
	 * @param message String notification message.
	 */
	private void removeMessage(String message) {
		messages.remove(message);
		updateNotifications();
	}

	/**
	 * Cancel the notification with id 2314156.
	 */
	private void cancelNotification() {
		NotificationManager manager = (NotificationManager) this.context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		manager.cancel(2314156);
	}

	/**
	 * Update notifications depending of list of messages, that shall be displayed.
	 */
	private void updateNotifications() {
		// The set drops duplicates so each text appears once. Its iteration order is not the order
		// in which messages were added.
		HashSet<String> currentStringNotifications = new HashSet<String>();
		currentStringNotifications.addAll(messages);

		StringBuilder textToDisplay = new StringBuilder();
		NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		// With no messages the shared notification is cancelled, including text posted by
		// showRouteInfoNotification.
		if (currentStringNotifications.size() == 0) {
			// Remove current notification
			manager.cancel(1132132);
		} else {
				// apply current notifications to message, that shall be displayed
				for (String message : currentStringNotifications) {
					textToDisplay.append(message).append(", ");
				}

				// remove latest ", " characters
				int lenght = textToDisplay.length();
				// Trims the trailing separator: {"A","B"} builds "A, B, " and ends as "A, B".
				if (lenght >= 2) {
					textToDisplay.delete(lenght-2, lenght);
				}

				// create notification
				final String message = textToDisplay.toString();
				// raw notification flag bits
				final int flag = 134217760;
				showNotification(message, flag);

		}
	}

	/**
	 * Method that displays notification with given flag and message.
	 *
	 * @param message String to describe notification.
	 * @param flag int containing additional options.
	 */
	private void showNotification(String message, int flag) {
		// globale standards
		NotificationManager manager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
		NotificationCompat.Builder builder = new NotificationCompat.Builder(this.context);
		builder.setWhen(System.currentTimeMillis()).setContentTitle(this.context.getString(R.string.app_name));
		builder.setContentText(message);
		// From Lollipop on, the white icon is tinted with the main colour. Older versions use the
		// full icon plus a ticker.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			builder.setSmallIcon(R.drawable.ic_notification_white);
			@SuppressWarnings("deprecation")
			int color = context.getResources().getColor(R.color.main_color);
			builder.setColor(color);
		} else {
			builder.setSmallIcon(R.drawable.ic_notification);
			builder.setTicker(message);
		}

		// define intent to return to application
		Intent intent = new Intent(this.context, MainActivity.class);
		// MainActivity receives OPEN_ROUTE in both tap variants.
		intent.putExtra("OPEN_ROUTE", true);
		PendingIntent contentIntent;
		if (route == null) {
			// Request code 0 with FLAG_UPDATE_CURRENT means every notification here shares one
			// PendingIntent, and its extras are replaced on each update.
			contentIntent = PendingIntent.getActivity(this.context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
		} else {
			Intent walkwayIntent = new Intent(this.context, WalkwayNavigationActivity.class);
			walkwayIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			walkwayIntent.putExtra("DATA", route);
			// MainActivity ends up below WalkwayNavigationActivity in the back stack, so Back from
			// the walkway screen returns to it.
			contentIntent = PendingIntent.getActivities(this.context, 0, new Intent[]{intent, walkwayIntent}, PendingIntent.FLAG_UPDATE_CURRENT);
		}
		builder.setContentIntent(contentIntent);

		// build notification and display it
		Notification notification = builder.build();
		// Replaces all flags set by the builder with the raw value given.
		notification.flags = flag;
		// Each call reuses this id, so it replaces the previous notification instead of adding a
		// new one.
		manager.notify(1132132, notification);
	}
}
