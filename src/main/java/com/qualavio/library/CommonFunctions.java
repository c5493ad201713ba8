package com.qualavio.library;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Patterns;

import com.qualavio.classes.DateObject;
import com.qualavio.classes.DisplayDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Small helpers shared by the screens and tasks.
 */
public class CommonFunctions {
    private static final String CHANNEL_ID = "playerapp_notifications";

    /**
     * True only when there is an active network that is connected.
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) return false;
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * The device's ANDROID_ID, sent to the backend as its device id and token.
     */
    public static String getAndroidDeviceId(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    public static boolean isValidEmail(String email) {
        return !TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * A phone number in the usual written forms ("+91 98470 12345", "(0484) 2345678") with 7 to 15
     * digits in all.
     */
    public static boolean isValidMobile(String mobile) {
        if (TextUtils.isEmpty(mobile) || !Patterns.PHONE.matcher(mobile).matches()) return false;
        int digits = mobile.replaceAll("[^0-9]", "").length();
        return digits >= 7 && digits <= 15;
    }

    /**
     * The current date and time in the clock's three texts: "DEC. 2018", "03" and "10:00 AM".
     */
    public static DisplayDate getDisplayDate() {
        Date now = new Date();
        DisplayDate dd = new DisplayDate();
        dd.monthAndDate = new SimpleDateFormat("MMM", Locale.ENGLISH).format(now).toUpperCase(Locale.ENGLISH)
                + ". " + new SimpleDateFormat("yyyy", Locale.ENGLISH).format(now);
        dd.date = new SimpleDateFormat("dd", Locale.ENGLISH).format(now);
        dd.time = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(now).toUpperCase(Locale.ENGLISH);
        return dd;
    }

    /**
     * Splits a backend date-time ("2018-12-03 22:00:00") into "03 Dec 2018" and "10:00 PM". Text
     * that does not parse is kept whole as the date, with an empty time; null gives two empty
     * texts.
     */
    public static DateObject getDateObject(String dateTime) {
        DateObject d = new DateObject();
        d.strDate = dateTime == null ? "" : dateTime;
        d.strTime = "";
        if (dateTime == null) return d;
        try {
            Date date = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ENGLISH).parse(dateTime.trim());
            d.strDate = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(date);
            d.strTime = new SimpleDateFormat("hh:mm a", Locale.ENGLISH).format(date).toUpperCase(Locale.ENGLISH);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return d;
    }

    /**
     * Creates the channel that push notifications are posted on (Android 8 and later; creating it
     * again changes nothing).
     */
    public static void createNotificationChannel(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return;
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm == null) return;
        CharSequence name = context.getApplicationInfo().loadLabel(context.getPackageManager());
        nm.createNotificationChannel(new NotificationChannel(CHANNEL_ID, name, NotificationManager.IMPORTANCE_DEFAULT));
    }
}
