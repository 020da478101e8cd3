/*
 * Runs a foreground service that rings continuously for a new booking until it is stopped or a
 * timeout fires. A START intent stores the alarm texts from its extras and posts a persistent
 * notification with a stop action. When an action token is present, the notification also gets
 * booking buttons. START then starts a looping ringtone, a media session and a volume-change
 * receiver. The STOP intent and silenceByUser both end in stopSelf, and dismissing the
 * notification sends STOP. onDestroy then cancels the timeout and releases the session, receiver
 * and player.
 */
package com.renlavex.velox_business;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.session.MediaSession;
import android.media.session.PlaybackState;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.SystemClock;
import android.util.Log;

import shared.BookingActions;

import receivers.VolumeChangeReceiver;

import notifications.AlarmRinger;
import notifications.BigTextStyle;
import notifications.NotificationAction;
import notifications.NotificationBuilder;

import java.util.List;

import text.LineIterator;
import text.TextUtilsKt;

import tasks.TimeoutRunnable;

import services.MediaButtonCallback;
import services.VolumeKeyProvider;

public final class AlarmService extends Service {

    /**
     * Always 0; set once in the static initializer.
     */
    public static final int defaultFlags;

/**
 * The looping ringtone player. It is null before the first START, after onDestroy, and when
 * creation failed.
 */
public MediaPlayer mediaPlayer;

public MediaSession mediaSession;

public VolumeChangeReceiver volumeReceiver;

/**
 * elapsedRealtime timestamp set 1.2 seconds ahead when playback is set up; VolumeChangeReceiver
 * ignores the volume changes before it, which the service's own volume raise sets off.
 */
public long guardUntilMillis;

/**
 * These texts and ids keep their defaults until a START intent carries a non-blank replacement.
 * They keep the last value across later STARTs that leave them out.
 */
public String alarmTitle = "📅 حجز جديد!";

public String alarmBody = "اضغط لفتح التطبيق، أو أوقف الرنين";

/**
 * Passed to the opened activity and to the booking action buttons.
 */
public String relatedId = "";

/**
 * Booking buttons are added only when this holds at least 32 characters.
 */
public String actionToken = "";

    /**
     * Runs posted tasks on the main looper, so the timeout runs on the service's main thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

/**
 * Posted 30 seconds after each START and removed before each repost and in onDestroy, so at most
 * one timeout is pending.
 */
public final TimeoutRunnable timeoutTask = new TimeoutRunnable(this);

    static {
        defaultFlags = 0;
    }

@Override  // android.app.Service
public final IBinder onBind(Intent intent) {
        // Binding is not supported; the service is driven only through start intents.
        return null;
    }

    /**
     * Stops the alarm on user input and logs callSite. It does nothing when no player exists, so
     * key presses after teardown are ignored. Otherwise AlarmRinger.stop runs and stopSelf leads
     * to onDestroy.
     */
    public static final void silenceByUser(AlarmService service, String callSite) {
        if (service.mediaPlayer == null) {
            return;
        }
        Log.d("AcmeAlarm", "silenced by user: ".concat(callSite));
        AlarmRinger.stop(service.getApplicationContext());
        service.stopSelf();
    }

/**
 * Tears down the media session and then the volume receiver, each step in its own try so one
 * failure does not skip the rest. Nulling the fields makes a second call do nothing. Called before
 * a new session is built and from onDestroy.
 */
public final void releaseResources() {
        try {
            MediaSession session = this.mediaSession;
            if (session != null) {
                session.setActive(false);
            }
        }
        catch (Exception e) {
        }
        try {
            MediaSession session = this.mediaSession;
            if (session != null) {
                session.release();
            }
        } catch (Exception ignored) {}
        this.mediaSession = null;
        try {
            VolumeChangeReceiver receiver = this.volumeReceiver;
            if (receiver != null) {
                this.unregisterReceiver(receiver);
            }
        } catch (Exception ignored) {}
        this.volumeReceiver = null;
    }

@Override
public final void onDestroy() {
        // Cancelling the timeout first keeps it from running against a service that is shutting
        // down.
        this.handler.removeCallbacks(this.timeoutTask);
        this.releaseResources();
        try {
            // stop and release sit in separate try blocks, so release still runs if stop throws.
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.stop();
            }
        }
        catch (Exception e) {
        }
        try {
            MediaPlayer player = this.mediaPlayer;
            if (player != null) {
                player.release();
            }
        }
        catch (Exception e) {
        }
        this.mediaPlayer = null;
        super.onDestroy();
    }

@Override
public final int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without an action, is ignored and returns the same value as every
        // other path.
        String action = intent == null ? null : intent.getAction();
        if (action == null) {
            return START_NOT_STICKY;
        }
        switch (action) {
            case "START": {
                // Only decides whether playback is rebuilt below. A START while already ringing
                // just refreshes the notification and restarts the timeout.
                boolean alreadyPlaying = this.mediaPlayer != null && this.mediaPlayer.isPlaying();
                Log.d("AcmeAlarm", "AlarmService ACTION_START (alreadyPlaying=" + alreadyPlaying + ")");
                // Notification channels exist only from API 26. Creating an existing channel again
                // is allowed, so this runs on every START.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    NotificationChannel nc = new NotificationChannel("velox_alarm_service", "Booking Alarm Service", NotificationManager.IMPORTANCE_LOW);
                    nc.setDescription("حجز جديد — رنين مستمر");
                    NotificationManager nm = this.getSystemService(NotificationManager.class);
                    if (nm != null) {
                        nm.createNotificationChannel(nc);
                    }
                }
                String title = intent == null ? null : intent.getStringExtra("velox_alarm_title");
                if (title != null) {
                    // Blank extras are treated like missing ones, so a whitespace-only title keeps
                    // the previous value.
                    if (TextUtilsKt.isBlank(title)) {
                        title = null;
                    }
                    if (title != null) {
                        this.alarmTitle = title;
                    }
                }
                String body = intent == null ? null : intent.getStringExtra("velox_alarm_body");
                if (body != null) {
                    if (TextUtilsKt.isBlank(body)) {
                        body = null;
                    }
                    if (body != null) {
                        this.alarmBody = body;
                    }
                }
                String rel = intent == null ? null : intent.getStringExtra("velox_alarm_related_id");
                if (rel != null) {
                    if (TextUtilsKt.isBlank(rel)) {
                        rel = null;
                    }
                    if (rel != null) {
                        this.relatedId = rel;
                    }
                }
                String tok = intent == null ? null : intent.getStringExtra("velox_alarm_action_token");
                if (tok != null) {
                    if (TextUtilsKt.isBlank(tok)) {
                        tok = null;
                    }
                    if (tok != null) {
                        this.actionToken = tok;
                    }
                }
                // The STOP intent serves as both the notification's delete intent and its stop
                // button, so dismissing the notification also stops the alarm. Request codes 0 and
                // 1 keep the two pending intents distinct.
                PendingIntent stopPi = PendingIntent.getService(this, 0, new Intent(this, AlarmService.class).setAction("STOP"), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                Intent openMain = new Intent(this, MainActivity.class).setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                openMain.putExtra("velox_type", "new_booking");
                // Reads relatedId after the extras above have been applied, so the opened screen
                // gets this START's booking id.
                openMain.putExtra("velox_related_id", this.relatedId);
                PendingIntent openPi = PendingIntent.getActivity(this, 1, openMain, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
                NotificationBuilder nb = new NotificationBuilder(this, "velox_alarm_service");
                nb.contentTitle = NotificationBuilder.limitLength(alarmTitle);
                // The collapsed notification shows only the first line of the body
                LineIterator lines = new LineIterator(alarmBody);
                String firstLine = (String) (!lines.hasNext() ? null : lines.next());
                // For a body "Room 4\nTonight" the collapsed text is "Room 4", while the expanded
                // style below shows both lines.
                nb.contentText = NotificationBuilder.limitLength(firstLine == null ? alarmBody : firstLine);

                BigTextStyle bigTextStyle = new BigTextStyle();
                bigTextStyle.bigText = NotificationBuilder.limitLength(alarmBody);
                bigTextStyle.bigContentTitle = NotificationBuilder.limitLength(alarmTitle);
                nb.setStyle(bigTextStyle);
                Notification baseNotification = nb.notification;
                baseNotification.icon = R.drawable.ic_notification;
                nb.priority = Notification.PRIORITY_LOW;
                nb.contentIntent = openPi;
                baseNotification.deleteIntent = stopPi;
                nb.actions.add(new NotificationAction(0, "إيقاف الرنين", stopPi));
                nb.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                nb.setFlag(Notification.FLAG_AUTO_CANCEL, false);
                // Short or empty tokens skip the booking buttons. The helper receives notification
                // id 9998, the same id used by startForeground, and null entries in its list are
                // dropped.
                if (this.actionToken.length() >= 32) {
                    List<NotificationAction> actions = BookingActions.buildBookingActionButtons(this, this.actionToken, 9998, this.relatedId);

                    for (NotificationAction bookingAction : actions) {
                        if (bookingAction != null) {
                            nb.actions.add(bookingAction);
                        }
                    }
                }
                Notification notification = nb.build();
                // Going foreground before playback is set up means the notification is posted even
                // if the player cannot be created.
                this.startForeground(9998, notification);
                if (this.mediaPlayer == null || !this.mediaPlayer.isPlaying()) {
                    // Any earlier player is stopped and released before a new one is created, so
                    // at most one player exists.
                    try {
                        MediaPlayer player = this.mediaPlayer;
                        if (player != null) {
                            player.stop();
                        }
                    }
                    catch (Exception e) {
                    }
                    try {
                        MediaPlayer player = this.mediaPlayer;
                        if (player != null) {
                            player.release();
                        }
                    }
                    catch (Exception e) {
                    }
                    this.mediaPlayer = null;
                    try {
                        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
                        // Raises the alarm stream to its maximum volume. A failure is only logged,
                        // and ringing continues at the current volume.
                        int maxAlarmVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM);
                        audioManager.setStreamVolume(AudioManager.STREAM_ALARM, maxAlarmVolume, 0);
                        Log.d("AcmeAlarm", "Alarm volume set to max (" + maxAlarmVolume + ")");
                    }
                    catch (Exception e) {
                        Log.w("AcmeAlarm", "Could not set alarm volume: " + e.getMessage());
                    }
                    try {
                        // create may return null. In that case mediaPlayer stays null, and
                        // silenceByUser ignores user input for this alarm.
                        // The alarm attributes go to create, which sets them before it prepares the
                        // player; attributes set after prepare have no effect.
                        MediaPlayer player = MediaPlayer.create(this.getApplicationContext(), R.raw.booking_ringtone, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_ALARM).setContentType(AudioAttributes.CONTENT_TYPE_MUSIC).build(), AudioManager.AUDIO_SESSION_ID_GENERATE);
                        if (player == null) {
                            Log.e("AcmeAlarm", "MediaPlayer.create() returned null — resource missing?");
                        }
                        else {
                            player.setLooping(true);
                            player.start();
                            this.mediaPlayer = player;
                            Log.d("AcmeAlarm", "MediaPlayer started (isPlaying=" + player.isPlaying() + ")");
                        }
                    }
                    catch (Exception e) {
                        Log.e("AcmeAlarm", "MediaPlayer failed: " + e.getMessage());
                    }
                    // Drops any session and receiver from an earlier START before new ones are
                    // made, so an old receiver is not left registered next to the new one.
                    this.releaseResources();
                    this.guardUntilMillis = SystemClock.elapsedRealtime() + 1_200L;
                    try {
                        // Builds an active session with remote volume handling and a callback,
                        // both given this service. If this throws, the alarm still rings without a
                        // session.
                        MediaSession session = new MediaSession(this, "AcmeBookingAlarm");
                        PlaybackState playbackState = new PlaybackState.Builder().setState(PlaybackState.STATE_PLAYING, 0L, 1.0f).setActions(PlaybackState.ACTION_STOP | PlaybackState.ACTION_PAUSE | PlaybackState.ACTION_PLAY_PAUSE).build();
                        session.setPlaybackState(playbackState);
                        session.setPlaybackToRemote(new VolumeKeyProvider(this));
                        session.setCallback(new MediaButtonCallback(this));
                        session.setActive(true);
                        this.mediaSession = session;
                    }
                    catch (Exception e) {
                        Log.w("AcmeAlarm", "media session unavailable: " + e.getMessage());
                    }
                    try {
                        // Listens for volume-change broadcasts on behalf of this service. From API
                        // 33 the overload of registerReceiver that takes flags is used.
                        VolumeChangeReceiver receiver = new VolumeChangeReceiver(this);
                        IntentFilter filter = new IntentFilter("android.media.VOLUME_CHANGED_ACTION");
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                            this.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
                        }
                        else {
                            this.registerReceiver(receiver, filter);
                        }
                        this.volumeReceiver = receiver;
                    }
                    catch (Exception e) {
                        Log.w("AcmeAlarm", "volume receiver unavailable: " + e.getMessage());
                    }
                }
                // Removing the task first restarts the 30-second countdown on every START instead
                // of stacking timeouts.
                this.handler.removeCallbacks(this.timeoutTask);
                this.handler.postDelayed(this.timeoutTask, 30_000L);
                // AlarmRinger starts after the service is set up, and is stopped by STOP and by
                // silenceByUser.
                AlarmRinger.start(this.getApplicationContext());
                return START_NOT_STICKY;
            }
            case "STOP": {
                // Stopping goes through stopSelf, so the player, session and receiver are cleaned
                // up in onDestroy.
                Log.d("AcmeAlarm", "AlarmService ACTION_STOP");
                AlarmRinger.stop(this.getApplicationContext());
                this.stopSelf();
                return START_NOT_STICKY;
            }
            default: {
                return START_NOT_STICKY;
            }
        }
    }
}
