/*
 * Receives push tokens and data messages from Firebase Cloud Messaging and turns each data message
 * into one system notification. onNewToken saves the token through SPUtil. onMessageReceived
 * copies the data entries into a Bundle, picks the target activity from the message type and
 * whether the app is running, and wraps it in a PendingIntent. It then builds the notification
 * from the content text, adding a circular large icon loaded with Picasso when a picture URL is
 * given. On Android O and later a notification channel is registered before posting, and older
 * versions post without one.
 */
package com.solvira.mytrot_minho.fcm;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;
import com.solvira.mytrot_minho.util.FormatUtil;

import com.solvira.mytrot_minho.R;
import com.solvira.mytrot_minho.atv.etc.AtvAlrim;
import com.solvira.mytrot_minho.atv.push.AtvPush;
import com.solvira.mytrot_minho.atv.vote.AtvVote;
import com.solvira.mytrot_minho.util.CommonUtil;
import com.solvira.mytrot_minho.util.PicassoCircleTransformation;
import com.solvira.mytrot_minho.util.SPUtil;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.util.Iterator;

public class FirebaseInstanceIDService extends FirebaseMessagingService {

    @Override
    public final void onNewToken(String token) {
        // Stored as the registration key that the next login call sends.
        SPUtil.getInstance().writeRegistKey(this, token);
    }

    @Override
    public final void onMessageReceived(RemoteMessage message) {

        // Messages with no data payload are ignored, because every field used below is read from
        // the data map.
        if(message.getData().size() > 0){
            // Any exception is caught at the end and only printed, so a message that fails
            // anywhere below produces no notification.
            try {
                // Absent keys yield null, and a null type makes the equals check below throw into
                // the outer catch.
                String type     = message.getData().getOrDefault("type", null);
                String content  = message.getData().getOrDefault("content", null);
                String pic_url = message.getData().getOrDefault("other_member_pic1", null);

                // 전달받은 데이터를 모두 extras 에 담음
                Bundle extras = new Bundle();

                // Each key is copied, so the opened activity receives the whole payload, type and
                // content included, under the "push" extra.
                Iterator iter = message.getData().keySet().iterator();
                while(iter.hasNext()){
                    String tKey = (String)iter.next();
                    String tValue = message.getData().getOrDefault(tKey, null);

                    String.format("sendNotification, %s : %s", tKey, tValue);
                    extras.putString(tKey, tValue);
                }

                // 앱이 실행 중이면 AtvVote 로, 아니면 AtvPush 로 보낸다.
                Intent intent = new Intent(this, AtvPush.class);
                if(CommonUtil.isAppRunning(getBaseContext())){
                    intent = new Intent(this, AtvVote.class);
                    intent.setAction("start_from_push");
                }

                // Type "-10" overrides both earlier choices and opens AtvAlrim with the same
                // start_from_push action.
                if(type.equals("-10")){

                    intent = new Intent(this, AtvAlrim.class);
                    intent.setAction("start_from_push");

                }

                    intent.putExtra("push", extras);
                    // CLEAR_TOP brings an existing instance of the target forward and closes the
                    // activities above it instead of stacking a duplicate.
                    intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    // With a fixed id, each new push replaces the previous notification instead of
                    // adding another.
                    int notifyID = 9999;

                    PendingIntent contentIntent = null;
                    // From Android 12 a PendingIntent must declare its mutability, so
                    // FLAG_IMMUTABLE is used there, and earlier versions use FLAG_UPDATE_CURRENT.
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.S){
                        // The current time cast to int is the request code, so successive pushes
                        // usually get distinct PendingIntents rather than reusing an earlier one's
                        // extras.
                        contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_IMMUTABLE);
                    }else {
                        contentIntent = PendingIntent.getActivity(this, (int) System.currentTimeMillis(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    }

                    if(!FormatUtil.isNullorEmpty(pic_url)){

                        if(!pic_url.startsWith("http")){
                            pic_url = "https://storage.example" + pic_url;
                        }
                    }

                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){

                        //오래오의 경우
                        NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
                        // The same fixed id is registered on every message, so later calls reuse
                        // one channel instead of creating another.
                        String channelId = "채널";
                        String channelName = "채널명";
                        String description = "채널에 대한 설명.";
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;

                        NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);
                        //채널에 다양한 정보 설정
                        mChannel.setDescription(description);
                        mChannel.enableLights(true);
                        mChannel.enableVibration(true);
                        mChannel.setShowBadge(false);
                        // The pattern alternates off and on durations in milliseconds: wait 100,
                        // vibrate 200, wait 100, vibrate 200.
                        mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});
                        //채널을 NotificationManager에 등록
                        notificationManager.createNotificationChannel(mChannel);
                        // Passing the channel id ties the notification to the channel settings
                        // registered just above.
                        NotificationCompat.Builder nBuilder = new NotificationCompat.Builder(this, channelId);

                        // 기본 설정
                        nBuilder.setSmallIcon(R.drawable.bg_none);
                        nBuilder.setVibrate(new long[]{300, 100, 300});
                        nBuilder.setContentTitle("마이트롯");
                        nBuilder.setContentText(content);
                        nBuilder.setChannelId(channelId);
                        nBuilder.setContentIntent(contentIntent);
                        nBuilder.setAutoCancel(true);
                        nBuilder.setColor(ContextCompat.getColor(this, R.color.white2));

                        // BigTextStyle lets long content expand past the single collapsed line.
                        nBuilder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
                        nBuilder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                        try{

                            // After the prefix step, a non-empty URL already starts with http, so
                            // this check mainly screens out null or empty values.
                            if(!FormatUtil.isNullorEmpty(pic_url) && pic_url.startsWith("http")){

                                Picasso picasso = Picasso.with(this);
                                RequestCreator w70Picasso = picasso.load(pic_url).
                                        error(R.drawable.bg_none).
                                        placeholder(R.drawable.bg_none).
                                        transform(new PicassoCircleTransformation());

                                // RequestCreator.get() loads the image synchronously, which is
                                // allowed because this callback runs off the main thread. A failed
                                // load falls into the catch, and the notification is still posted
                                // without a large icon.
                                nBuilder.setLargeIcon(w70Picasso.get());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        notificationManager.notify(notifyID, nBuilder.build()); // id : 정의해야하는 각 알림의 고유한 int값

                    }else{

                        //하위버전의 경우
                        NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "");

                        // 기본 설정
                        builder.setSmallIcon(R.drawable.bg_none);
                        builder.setVibrate(new long[]{300, 100, 300});
                        builder.setContentTitle("마이트롯");
                        builder.setContentText(content);
                        builder.setAutoCancel(true);
                        builder.setContentIntent(contentIntent);
                        builder.setColor(ContextCompat.getColor(this, R.color.white2));

                        builder.setStyle(new NotificationCompat.BigTextStyle().bigText(content));
                        builder.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

                        try{

                            // Same picture handling as the Android O branch, for versions without
                            // channels.
                            if(!FormatUtil.isNullorEmpty(pic_url) && pic_url.startsWith("http")){

                                Picasso picasso = Picasso.with(this);
                                RequestCreator w70Picasso = picasso.load(pic_url).
                                        error(R.drawable.bg_none).
                                        placeholder(R.drawable.bg_none).
                                        transform(new PicassoCircleTransformation());

                                // The blocking load runs here too, and a failure leaves the
                                // notification without a large icon.
                                builder.setLargeIcon(w70Picasso.get());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        ((NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE)).
                                notify(notifyID, builder.build());
                    }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
