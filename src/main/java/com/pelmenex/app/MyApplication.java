/*
 * Sets up app-wide services when the process starts: crash reporting, the networking client with a
 * Jackson parser, Glide's view tag id and OneSignal push. It keeps static handles to the instance
 * and the application context. It then decides whether to prompt for a rating: a version change to
 * "2.4" records the time and sets a flag. A later launch at least one full day after that time
 * opens DialogActivity after a delay.
 */
package com.pelmenex.app;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Handler;

import androidx.multidex.MultiDexApplication;

import com.androidnetworking.AndroidNetworking;
import com.bumptech.glide.request.target.ViewTarget;
import com.jacksonandroidnetworking.JacksonParserFactory;
import com.onesignal.OneSignal;
import com.pelmenex.app.externalutilities.UIUtils;
import com.pelmenex.app.models.Logger;

import org.acra.ACRA;
import org.acra.ReportingInteractionMode;
import org.acra.annotation.ReportsCrashes;

@ReportsCrashes(mailTo = "test@test.com", mode = ReportingInteractionMode.TOAST,
        resToastText = R.string.crash_toast_text)
public class MyApplication extends MultiDexApplication {

    /**
     * Both statics are set in onCreate, so the getters return null if they are called before it
     * runs.
     */
    private static MyApplication sInstance;
    private static Context context;
    private static final String ONESIGNAL_APP_ID = "########-####-####-####-############";

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Crash reports as @ReportsCrashes declares them.
        ACRA.init(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Must be set before calculateVersionName, which reads this static context.
        context = getApplicationContext();


        AndroidNetworking.initialize(getApplicationContext());

        ViewTarget.setTagId(R.id.glide_tag);

        AndroidNetworking.setParserFactory(new JacksonParserFactory());

        sInstance = this;

        //FOR DEBUGGING OneSignal
        OneSignal.setLogLevel( OneSignal.LOG_LEVEL.VERBOSE, OneSignal.LOG_LEVEL.NONE );

        OneSignal.startInit( this ).inFocusDisplaying( OneSignal.OSInFocusDisplayOption.Notification ).unsubscribeWhenNotificationsAreDisabled( true ).init();

        calculateVersionName();
    }

    public static MyApplication getInstance() {
        return sInstance;
    }

    public static Context getAppContext() {
        return MyApplication.context;
    }

    private void calculateVersionName() {
        String currentAppVersion = "";
        try {
             currentAppVersion = context.getPackageManager().getPackageInfo( context.getPackageName(), 0 ).versionName;
            Logger.debug( "versionName: " + currentAppVersion );
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        Logger.debug( ">>> currentAppVersion: " + currentAppVersion );


        String lastAppVersion = UIUtils.getSharedPreferencesString( context, "lastAppVersion" );


        // The markers are written only when the installed version differs from the stored one and
        // equals "2.4", ignoring case. After that the stored version matches, and this block is
        // skipped on later launches.
        if ( !currentAppVersion.equalsIgnoreCase( lastAppVersion ) ) {
            if(currentAppVersion.equalsIgnoreCase( "2.4" )) {
                Logger.debug( ">>> currentAppVersion: != lastApp" );
                UIUtils.setSharedPreferencesString( context, "lastAppVersion", currentAppVersion );
                UIUtils.setSharedPreferencesLong( context, "lastDate", System.currentTimeMillis());
                UIUtils.setSharedPreferencesBoolean( context, "shouldRequestRating", true );
            }
        }


        // With no stored "lastDate" the default is now, giving 0 days. On the launch that just
        // wrote lastDate the difference is also near 0, so the prompt never fires on that same
        // launch.
        long prevTime = UIUtils.getSharedPreferencesLong( context, "lastDate", System.currentTimeMillis() );


        Logger.debug( ">>> prevTime: " + prevTime );

        long currentTime = System.currentTimeMillis();

        Logger.debug( ">>> currentTime: " + currentTime );

        long difference = currentTime - prevTime;

        Logger.debug( ">>> difference: " + difference );


        // 1000 × 60 × 60 × 24 = 86,400,000 ms, which fits in an int before it is widened to long.
        long daysInMilli = (1000 * 60 * 60 * 24);

        Logger.debug( ">>> daysInMilli: " + daysInMilli );

        // Integer division counts whole days only: 30 hours (108,000,000 ms) gives 1, and 23 hours
        // gives 0.
        long days = (difference / daysInMilli);


        Logger.debug( ">>> difference Final: " + days );

        if ( UIUtils.getSharedPreferencesBoolean( context, "shouldRequestRating" ) ) {
            if ( days > 0 ) {
                Logger.debug( ">>> shouldRequestDialog: true " );
                showRatingDialog();
            }
        }

    }

    private void showRatingDialog() {
        // Created on the main thread that runs onCreate, so the Runnable runs there 30,000 ms (30
        // seconds) later.
        Handler handler = new Handler();
        handler.postDelayed( new Runnable() {

            @Override
            public void run() {
                // The flag is cleared only when the Runnable runs; if the process ends within the
                // 30 seconds, the next launch checks again.
                UIUtils.setSharedPreferencesBoolean( context, "shouldRequestRating", false );
                Intent intent = new Intent( MyApplication.this, DialogActivity.class );
                // NEW_TASK is required because the activity is started from the Application
                // context, not from an Activity.
                intent.setFlags( Intent.FLAG_ACTIVITY_NEW_TASK );
                startActivity( intent );
            }
        }, 30000 );
    }

}
