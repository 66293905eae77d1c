/*
 * Turns app-supplied custom events, logs and exceptions into flat attribute maps and passes each
 * to EventReporter. The event and log calls first check their feature switch, then merge the
 * global extra info with the caller's attrs, with caller keys winning, and serialize the result to
 * a JSON string stored under "properties". Exception reports carry no properties. The Flutter
 * exception is sent without a feature check, while the custom exception is sent only when
 * exception capture is enabled.
 */
package com.tordenix.rum.capture.custom;

import android.text.TextUtils;

import com.tordenix.rum.android.sdk.config.GlobalConfig;
import com.tordenix.rum.android.sdk.event.EventReporter;
import com.tordenix.rum.android.sdk.feature.CustomFeatures;
import com.tordenix.rum.android.sdk.feature.ExceptionFeatures;
import com.tordenix.rum.android.sdk.feature.LogFeatures;
import com.tordenix.rum.android.sdk.log.Logger;
import com.tordenix.rum.android.sdk.time.Clock;
import com.tordenix.rum.android.sdk.util.SdkUtils;

import collection.ArrayMap;

import java.util.AbstractMap;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomSetting {

    public static String TAG = "CustomSetting";

    /**
     * Returns early when custom features are off. The event string is used both as the reported
     * event's name and as custom.name.
     */
    public static void setCustomEvent(String event,
                                             String eventValue,
                                             String customGroup,
                                             String snapshots,
                                             Map<String,Object> attrs) {
        if (!CustomFeatures.isEnabled()) {
            Logger.info("AlibabaCloudRUM", "<setCustomEvent> feature is disabled");
            return;
        }

        Map<String, Object> globalExtraInfo = GlobalConfig.Holder.getInstance().extraInfo();

        HashMap<String, Object> customerExtraInfo = new HashMap<>();
        if (globalExtraInfo != null) {
            customerExtraInfo.putAll(globalExtraInfo);
        }
        // Copied after the global map, so a caller key replaces a global one: global {"env":"dev"}
        // plus attrs {"env":"prod"} yields "prod".
        if (attrs != null) {
            customerExtraInfo.putAll(attrs);
        }

        // An empty merge becomes null, so buildExtraInfoString receives null rather than an empty
        // map; what "properties" then holds depends on SdkUtils.toJSONObject.
        if(customerExtraInfo.isEmpty()){
            customerExtraInfo = null;
        }

        String extraInfo = buildExtraInfoString(customerExtraInfo);

        // Logs the caller's attrs as given, not the merged map.
        Logger.debug("AlibabaCloudRUM", "<setCustomEvent> custom.name: %s, custom.value: %s, custom.group: %s, custom.snapshots: %s, custom.extra: %s",
                event, eventValue, customGroup, snapshots, attrs);

        AbstractMap attributes = new ArrayMap(0);
        attributes.put("timestamp", Clock.now());
        attributes.put("event_type", "custom");
        attributes.put("custom.name", event);
        attributes.put("custom.value", eventValue);
        attributes.put("custom.group", customGroup);
        attributes.put("custom.snapshots", snapshots);
        attributes.put("custom.parent_type", "event");
        attributes.put("custom.type", "event");

        // A JSON string, or null when conversion yields nothing or throws.
        attributes.put("properties", extraInfo);
        EventReporter.report(event, attributes);

        Logger.debug("AlibabaCloudRUM", "<setCustomEvent> end");
    }

    /**
     * Same merge and serialization as setCustomEvent, but gated on log features and tagged as a
     * log; name is used as the reported event name.
     */
    public static void addCustomLog(String text,
                                           String name,
                                           String logLevel,
                                           String snapshots,
                                           Map<String, Object> attrs) {
        if (!LogFeatures.isEnabled()) {
            return;
        }

        // TextUtils.isEmpty covers both null and "", so name and level always fall back to
        // "default" and "info".
        if (TextUtils.isEmpty(name)) {
            name = "default";
        }
        if (TextUtils.isEmpty(logLevel)) {
            logLevel = "info";
        }

        Map<String, Object> globalExtraInfo = GlobalConfig.Holder.getInstance().extraInfo();

        HashMap<String, Object> customerExtraInfo = new HashMap<>();
        if (globalExtraInfo != null) {
            customerExtraInfo.putAll(globalExtraInfo);
        }
        if (attrs != null) {
            customerExtraInfo.putAll(attrs);
        }

        if(customerExtraInfo.isEmpty()){
            customerExtraInfo = null;
        }

        String extraInfo = buildExtraInfoString(customerExtraInfo);
        AbstractMap attributes = new ArrayMap(0);
        attributes.put("timestamp", Clock.now());
        attributes.put("event_type", "custom");
        attributes.put("custom.name", name);
        attributes.put("custom.snapshots", snapshots);
        attributes.put("custom.parent_type", "log");
        attributes.put("custom.type", "log");
        attributes.put("custom.log_level", logLevel);
        attributes.put("custom.log_content", text);
        attributes.put("properties", extraInfo);

        EventReporter.report(name, attributes);
    }

    /**
     * Sent without any feature check. dse_type fills both message and caused_by, and dse_id is
     * used as the event name.
     */
    public static void reportFlutterException(String dse_id,String dse_type, String exception) {
        AbstractMap attributes = new ArrayMap(0);
        attributes.put("timestamp", Clock.now());
        attributes.put("event_type", "exception");
        attributes.put("exception.escaped", false);
        attributes.put("exception.type", "crash");
        attributes.put("exception.subtype", "flutter");
        attributes.put("exception.name", dse_id);
        attributes.put("exception.message",dse_type);
        attributes.put("exception.caused_by",dse_type);
        attributes.put("exception.stack",exception);

        EventReporter.report(dse_id, attributes);
    }

    /**
     * Dropped when exception features are off. Unlike the Flutter report it also sets custom.type,
     * and it uses cust_name, not errorName, as the event name.
     */
    public static void reportCustomException(String errorName,String cust_name, String exception) {
        if (!ExceptionFeatures.isEnabled()) {
            return;
        }

        AbstractMap attributes = new ArrayMap(0);
        attributes.put("timestamp", Clock.now());
        attributes.put("event_type", "exception");
        attributes.put("custom.type", "exception");
        attributes.put("exception.escaped", false);
        attributes.put("exception.type", "custom");
        attributes.put("exception.name", errorName);
        attributes.put("exception.message",cust_name);
        attributes.put("exception.caused_by",cust_name);
        attributes.put("exception.stack",exception);

        EventReporter.report(cust_name, attributes);
    }

    /**
     * Returns null both when the converter gives null and when it throws JSONException; the
     * exception is logged and never rethrown.
     */
    public static String buildExtraInfoString(Map<String, Object> customExtraInfo) {
        try {
            JSONObject extraInfo = SdkUtils.toJSONObject(customExtraInfo);
            if (extraInfo == null) {
                return null;
            }
            return extraInfo.toString();
        } catch (JSONException e) {
            Logger.error(TAG, "getFinalCustomExtraInfoString JSONException " + e.getMessage());
            return null;
        }
    }
}
