/*
 * Records app launch timings on one shared instance and reports them as "app.start" events.
 * markCodeStartTime and recordColdStart fill the two timing fields. uploadColdStart sends the cold
 * duration only once both fields are positive, then clears coldStartTime so the same value is not
 * sent twice. uploadHotStart takes its values as arguments and leaves the fields alone.
 */
package com.tordenix.rum.capture.core.application;

import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import common.SimpleMap;

import java.util.AbstractMap;

public class AppStartCounter {
    public static final String TAG = "AppStartCounter";

    public long coldStartTime;
    public long codeStartTime;
    /**
     * Holder idiom: INSTANCE is built when SingletonHolder is first initialized, not when
     * AppStartCounter itself loads; the public constructor can still make further instances.
     */
    public static class SingletonHolder{
        public static final AppStartCounter INSTANCE = new AppStartCounter();
        public static AppStartCounter getInstance(){
            return INSTANCE;
        }
    }
    public static AppStartCounter getInstance(){
        return SingletonHolder.getInstance();
    }
    public AppStartCounter(){
        coldStartTime = 0;
        codeStartTime = 0;
    }

    /**
     * Builds one flat attribute map stamped with the current clock and session id and sends it
     * under the fixed name "app.start"; duration is stored exactly as passed.
     */
    public void reportAppStart(String startType, Long duration, Boolean start) {
        String sessionId = SessionManager.sessionId;
        AbstractMap attributes = new SimpleMap();
        attributes.put("timestamp", Clock.now());

        attributes.put("session.id", sessionId);
        attributes.put("event_type", "application");
        attributes.put("application.state", startType);
        attributes.put("application.duration",duration);

        EventReporter.report("app.start", attributes);
    }

    public long getCodeStartTime(){
        return this.codeStartTime;
    }
    public void markCodeStartTime(){
        this.codeStartTime = SdkUtils.currentTimeline();
        Logger.info(TAG, "markCodeStartTimeLine");
    }

    public void resetCodeStartTime(){
        this.codeStartTime = 0;
        Logger.info(TAG, "resetCodeStartTimeline");
    }

    public void recordColdStart(long lineTime) {
        this.coldStartTime = lineTime;
        Logger.info(TAG, "coldStart: %d",lineTime);
    }

    public void uploadColdStart() {
        // Zero in either field means not recorded yet or reset. Example: coldStartTime
        // 1,250,000,000 gives 1,250,000,000 / 1000 / 1000 = 1250.
        if(coldStartTime > 0 && codeStartTime > 0) {
            Logger.info(TAG, "coldStartUpload: %d",coldStartTime);
            // nanoseconds to milliseconds
            reportAppStart("cold_launch", coldStartTime / 1000 / 1000,null);
            // Only coldStartTime is cleared, so a second call reports nothing until
            // recordColdStart runs again; codeStartTime is kept.
            coldStartTime = 0;
        }
    }

    public void uploadHotStart(long coldlaunch_time, long codeLaunchTime) {
        // Works only on its arguments and never reads or changes the fields; codeLaunchTime is
        // checked but not reported.
        if(coldlaunch_time > 0 && codeLaunchTime > 0) {
            Logger.info(TAG, "hotStartUpload: %d",coldlaunch_time);
            String hotStartType = "hot_launch";
            // nanoseconds to milliseconds
            reportAppStart(hotStartType, coldlaunch_time / 1000 / 1000,null);
        }
    }
}
