// Stand-in for the NotifyMe library (com.allyants:notifyme), which no registry here serves:
// Builder.build() schedules a reminder with AlarmManager (RTC_WAKEUP at the given time) as a
// broadcast to NotifyMe.Receiver, which posts the notification (title, content, colour, large icon,
// the app's icon as small icon, one button per action) and, while the RRULE (FREQ=MINUTELY|HOURLY|
// DAILY|WEEKLY|MONTHLY|YEARLY, INTERVAL, COUNT) has occurrences left, schedules the next one.
// The manifest declares <receiver android:name="com.allyants.notifyme.NotifyMe$Receiver"/>.
package com.allyants.notifyme;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Icon;
import android.os.Build;

import java.util.ArrayList;
import java.util.Calendar;

public final class NotifyMe {
    static final String ACTION_FIRE = "com.allyants.notifyme.FIRE";
    static final String ACTION_DISMISS = "com.allyants.notifyme.DISMISS";
    static final String CHANNEL = "notifyme";
    static final int FLAGS = PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;

    private NotifyMe() {
    }

    public static class Builder {
        private final Context context;
        private String title = "", content = "", key, rrule;
        private int color = Color.TRANSPARENT, ledColor = Color.WHITE, largeIcon;
        private long time = System.currentTimeMillis();
        private final ArrayList<Intent> actionIntents = new ArrayList<>();
        private final ArrayList<String> actionTexts = new ArrayList<>();
        private final ArrayList<Boolean> actionDismiss = new ArrayList<>();

        public Builder(Context context) {
            this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }

        public Builder title(String title) {
            this.title = title;
            return this;
        }

        public Builder content(String content) {
            this.content = content;
            return this;
        }

        /** Accent colour from red, green, blue, alpha (0-255 each). */
        public Builder color(int red, int green, int blue, int alpha) {
            color = Color.argb(alpha, red, green, blue);
            return this;
        }

        /** LED colour from red, green, blue, alpha (0-255 each). */
        public Builder led_color(int red, int green, int blue, int alpha) {
            ledColor = Color.argb(alpha, red, green, blue);
            return this;
        }

        /** When the reminder fires; the calendar's time is read now, later changes to it don't count. */
        public Builder time(Calendar when) {
            time = when.getTimeInMillis();
            return this;
        }

        /**
         * A button starting the given activity intent. flags[0] (dismiss): the button instead just
         * removes the notification; flags[1] (collapse) is accepted and has no further effect.
         */
        public Builder addAction(Intent intent, String text, boolean... flags) {
            actionIntents.add(intent);
            actionTexts.add(text);
            actionDismiss.add(flags.length > 0 && flags[0]);
            return this;
        }

        /** Names the reminder: one with the same key replaces it (same alarm, same notification). */
        public Builder key(String key) {
            this.key = key;
            return this;
        }

        public Builder large_icon(int drawableRes) {
            largeIcon = drawableRes;
            return this;
        }

        public Builder rrule(String rrule) {
            this.rrule = rrule;
            return this;
        }

        public NotifyMe build() {
            boolean[] dismiss = new boolean[actionDismiss.size()];
            for (int i = 0; i < dismiss.length; i++) dismiss[i] = actionDismiss.get(i);
            Intent fire = new Intent(context, Receiver.class).setAction(ACTION_FIRE)
                    .putExtra("id", (key != null ? key : title + "@" + time).hashCode())
                    .putExtra("title", title).putExtra("content", content)
                    .putExtra("color", color).putExtra("led_color", ledColor).putExtra("large_icon", largeIcon)
                    .putExtra("time", time).putExtra("rrule", rrule).putExtra("fired", 0)
                    .putParcelableArrayListExtra("action_intents", actionIntents)
                    .putExtra("action_texts", actionTexts.toArray(new String[0]))
                    .putExtra("action_dismiss", dismiss);
            schedule(context, fire, time);
            return new NotifyMe();
        }
    }

    static void schedule(Context context, Intent fire, long at) {
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        PendingIntent operation = PendingIntent.getBroadcast(context, fire.getIntExtra("id", 0), fire, FLAGS);
        if (Build.VERSION.SDK_INT >= 31 && !alarms.canScheduleExactAlarms()) {
            alarms.set(AlarmManager.RTC_WAKEUP, at, operation);
        } else {
            alarms.setExact(AlarmManager.RTC_WAKEUP, at, operation);
        }
    }

    /** The next occurrence after {@code time} under the RRULE, or -1 when there is none. */
    static long next(String rrule, long time, int fired) {
        if (rrule == null) return -1;
        int field = -1, interval = 1, count = Integer.MAX_VALUE;
        for (String part : rrule.toUpperCase().split(";")) {
            String[] kv = part.split("=", 2);
            if (kv.length < 2) continue;
            String v = kv[1].trim();
            switch (kv[0].trim()) {
                case "FREQ":
                    field = v.equals("MINUTELY") ? Calendar.MINUTE : v.equals("HOURLY") ? Calendar.HOUR_OF_DAY
                            : v.equals("DAILY") ? Calendar.DAY_OF_MONTH : v.equals("WEEKLY") ? Calendar.WEEK_OF_YEAR
                            : v.equals("MONTHLY") ? Calendar.MONTH : v.equals("YEARLY") ? Calendar.YEAR : -1;
                    break;
                case "INTERVAL":
                    interval = Math.max(1, Integer.parseInt(v));
                    break;
                case "COUNT":
                    count = Integer.parseInt(v);
                    break;
            }
        }
        if (field < 0 || fired >= count) return -1;
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(time);
        c.add(field, interval);
        return c.getTimeInMillis();
    }

    /** Posts a scheduled reminder (ACTION_FIRE) or removes it (ACTION_DISMISS, from a dismiss button). */
    public static class Receiver extends BroadcastReceiver {
        @Override
        @SuppressWarnings("deprecation") // the pre-API-23/26 paths need the older calls
        public void onReceive(Context context, Intent in) {
            NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            int id = in.getIntExtra("id", 0);
            if (ACTION_DISMISS.equals(in.getAction())) {
                nm.cancel(id);
                return;
            }
            if (!ACTION_FIRE.equals(in.getAction())) return;
            Notification.Builder b;
            if (Build.VERSION.SDK_INT >= 26) {
                NotificationChannel channel = new NotificationChannel(CHANNEL, "Reminders", NotificationManager.IMPORTANCE_HIGH);
                channel.enableLights(true);
                channel.setLightColor(in.getIntExtra("led_color", Color.WHITE));
                nm.createNotificationChannel(channel);
                b = new Notification.Builder(context, CHANNEL);
            } else {
                b = new Notification.Builder(context).setLights(in.getIntExtra("led_color", Color.WHITE), 1000, 1000);
            }
            int smallIcon = context.getApplicationInfo().icon;
            b.setSmallIcon(smallIcon != 0 ? smallIcon : android.R.drawable.ic_popup_reminder)
                    .setContentTitle(in.getStringExtra("title")).setContentText(in.getStringExtra("content"))
                    .setColor(in.getIntExtra("color", Color.TRANSPARENT))
                    .setWhen(in.getLongExtra("time", System.currentTimeMillis())).setAutoCancel(true);
            int largeIcon = in.getIntExtra("large_icon", 0);
            if (largeIcon != 0 && Build.VERSION.SDK_INT >= 23) {
                b.setLargeIcon(Icon.createWithResource(context, largeIcon));
            } else if (largeIcon != 0) {
                b.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), largeIcon));
            }
            ArrayList<Intent> intents = in.getParcelableArrayListExtra("action_intents");
            String[] texts = in.getStringArrayExtra("action_texts");
            boolean[] dismiss = in.getBooleanArrayExtra("action_dismiss");
            for (int i = 0; texts != null && i < texts.length; i++) {
                PendingIntent pi = dismiss[i]
                        ? PendingIntent.getBroadcast(context, id * 31 + i + 1,
                                new Intent(context, Receiver.class).setAction(ACTION_DISMISS).putExtra("id", id), FLAGS)
                        : PendingIntent.getActivity(context, id * 31 + i + 1,
                                new Intent(intents.get(i)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), FLAGS);
                b.addAction(new Notification.Action.Builder(0, texts[i], pi).build());
            }
            nm.notify(id, b.build());
            int fired = in.getIntExtra("fired", 0) + 1;
            long next = next(in.getStringExtra("rrule"), in.getLongExtra("time", 0), fired);
            if (next > 0) schedule(context, new Intent(in).putExtra("time", next).putExtra("fired", fired), next);
        }
    }
}
