/*
 * Receives Firebase Cloud Messaging messages and turns each one into a system notification that
 * opens the splash screen. For each message it first makes sure the "fcm" channel exists. It then
 * posts a notification built from the "title" and "body" keys of the data payload, using the
 * shared id in NOTIFICATION_ID, so a newer message replaces the one still on screen. The static
 * sendNotification works on its own: any caller with a Context can post a high-importance
 * notification that opens HomeActivity, on a separate channel.
 */
package com.brarenia.peppers.fcm;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.TaskStackBuilder;

import com.brarenia.peppers.R;
import com.brarenia.peppers.activities.HomeActivity;
import com.brarenia.peppers.activities.SplashActivity;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMessagingService extends FirebaseMessagingService {
    private static final String TAG = "MyFirebaseMsgService";
    /**
     * Every message notification uses this id. Posting under the same id replaces the earlier
     * notification instead of stacking it. Because the field is public and not final, other
     * classes can change it.
     */
    public static int NOTIFICATION_ID = 1;
    /**
     * Must match the id registered in createNotificationChannel. On API 26+ the builder posts to
     * this channel, so the channel has to exist first.
     */
    public static final String CHANNEL_ID = "fcm";


    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Log.d(TAG, "onMessageReceived:here");
        Log.d(TAG, "onMessageReceived:First" + remoteMessage);
        Log.d(TAG, "From: " + remoteMessage.getFrom());
        // Runs for every message, before notify, so the channel is already there when the
        // notification is posted. Creating a channel whose id is already registered does not reset
        // its importance.
        createNotificationChannel();
        // Both values come from the data map. A message that carries only a notification block
        // gives null title and body here.
        String title = remoteMessage.getData().get("title");
        String body = remoteMessage.getData().get("body");
        Intent intent = new Intent(this, SplashActivity.class);
        // Request code 0 with FLAG_UPDATE_CURRENT makes every message reuse one PendingIntent,
        // which is updated rather than created again.
        PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), CHANNEL_ID)
                .setSmallIcon(R.mipmap.app_icon)
                .setContentTitle(title)
                .setContentText(body)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(pendingIntent);

        // The notification is removed once the user taps it.
        builder.setAutoCancel(true);
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(getApplicationContext());
        notificationManager.notify(NOTIFICATION_ID, builder.build());

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            Log.d(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }
    }

    private void handleNow() {
        Log.d(TAG, "Short lived task is done.");
    }

    /**
     * Builds only the "fcm" channel. Below API 26 there are no channels, and the method does
     * nothing.
     */
    private void createNotificationChannel() {
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "Personal MyMooChat Notification";
            String description = "Include description";
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
            channel.setDescription(description);
            // Register the channel with the system; you can't change the importance
            // or other notification behaviors after this
            NotificationManager notificationManager = getApplicationContext().getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(channel);
            }
        }
    }

    /**
     * Create and show a notification that opens HomeActivity.
     *
     * @param title notification title.
     * @param text  notification text.
     * @param ctx   context used to post the notification.
     */
    public static void sendNotification(String title, String text, Context ctx) {
        // This local id hides the class field, so these notifications go to their own channel with
        // its own lights, vibration and importance.
        String CHANNEL_ID = "my_channel_01";// The id of the channel.

        NotificationManager notificationManager =
                (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);

        // The channel settings apply only on API 26+. On older versions, vibration and priority
        // come from the builder below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(CHANNEL_ID, "my_channel", importance);
            mChannel.setDescription("This is my channel");
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setShowBadge(true);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(mChannel);
            }
        }



        Intent resultIntent = new Intent(ctx, HomeActivity.class);

        // After a tap, pressing back from HomeActivity goes through its declared parent activities
        // instead of leaving the app.
        TaskStackBuilder stackBuilder = TaskStackBuilder.create(ctx);
        stackBuilder.addParentStack(HomeActivity.class); // Adds the parent activities of HomeActivity to the stack
        stackBuilder.addNextIntent(resultIntent); // Adds the Intent that starts the Activity to the top of the stack
        PendingIntent resultPendingIntent =
                stackBuilder.getPendingIntent(
                        0,PendingIntent.FLAG_UPDATE_CURRENT
                );

        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(ctx, CHANNEL_ID)
                .setContentTitle(title)
                .setContentText(text)
                .setVibrate(new long[]{1000, 1000, 1000})
                .setStyle(new NotificationCompat.BigTextStyle().bigText(text))
                .setSmallIcon(R.mipmap.app_icon_round)
                .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                .setContentIntent(resultPendingIntent)
                .setAutoCancel(true)
                .setColor(ctx.getResources().getColor(android.R.color.holo_red_dark))
                ;
        if (notificationManager != null) {
            // The fixed id 234 differs from NOTIFICATION_ID. One of these and one message
            // notification can be shown together, while a second call here replaces the first.
            notificationManager.notify(234, notificationBuilder.build());
        }
    }
}
