package com.tordenix.rum.capture.custom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordenix.rum.android.sdk.config.GlobalConfig;
import com.tordenix.rum.android.sdk.feature.CustomFeatures;
import com.tordenix.rum.android.sdk.feature.ExceptionFeatures;
import com.tordenix.rum.android.sdk.feature.LogFeatures;
import com.tordenix.rum.testing.Events;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CustomSettingTest {

    @Before
    public void setUp() {
        Events.clear();
    }

    @After
    public void tearDown() {
        GlobalConfig.Holder.getInstance().setExtraInfo(null);
        CustomFeatures.setEnabled(true);
        LogFeatures.setEnabled(true);
        ExceptionFeatures.setEnabled(true);
    }

    @Test
    public void customEventMergesGlobalInfoAndAttrsUnderProperties() throws Exception {
        Map<String, Object> global = new HashMap<>();
        global.put("app", "shop");
        global.put("tier", "free");
        GlobalConfig.Holder.getInstance().setExtraInfo(global);
        Map<String, Object> attrs = new HashMap<>();
        attrs.put("tier", "gold");
        attrs.put("items", 3);

        CustomSetting.setCustomEvent("checkout", "42", "cart", "snap", attrs);

        List<Events.Event> events = Events.all();
        assertEquals(1, events.size());
        assertEquals("checkout", events.get(0).name());
        JSONObject event = events.get(0).attributes();
        assertEquals("custom", event.getString("event_type"));
        assertEquals("checkout", event.getString("custom.name"));
        assertEquals("42", event.getString("custom.value"));
        assertEquals("cart", event.getString("custom.group"));
        assertEquals("event", event.getString("custom.type"));
        JSONObject properties = new JSONObject(event.getString("properties"));
        assertEquals("shop", properties.getString("app"));
        assertEquals("gold", properties.getString("tier"));
        assertEquals(3, properties.getInt("items"));
    }

    @Test
    public void customEventWithNoPropertiesAndFeatureSwitchedOff() {
        CustomSetting.setCustomEvent("plain", null, null, null, null);
        assertTrue(Events.all().get(0).attributes().isNull("properties"));

        Events.clear();
        CustomFeatures.setEnabled(false);
        CustomSetting.setCustomEvent("ignored", "1", null, null, null);
        assertTrue(Events.all().isEmpty());
    }

    @Test
    public void customLogDefaultsEmptyNameAndLevel() throws Exception {
        CustomSetting.addCustomLog("payment sent", "", null, null, null);
        CustomSetting.addCustomLog("disk low", "storage", "warn", null, null);

        List<Events.Event> events = Events.all();
        assertEquals(2, events.size());
        assertEquals("default", events.get(0).name());
        assertEquals("info", events.get(0).attributes().getString("custom.log_level"));
        assertEquals("payment sent", events.get(0).attributes().getString("custom.log_content"));
        assertEquals("storage", events.get(1).name());
        assertEquals("warn", events.get(1).attributes().getString("custom.log_level"));

        Events.clear();
        LogFeatures.setEnabled(false);
        CustomSetting.addCustomLog("dropped", "x", "info", null, null);
        assertTrue(Events.all().isEmpty());
    }

    @Test
    public void flutterCrashIsReportedEvenWithExceptionsOff() throws Exception {
        ExceptionFeatures.setEnabled(false);
        CustomSetting.reportFlutterException("dart_error", "StateError", "#0 main");

        List<Events.Event> events = Events.all();
        assertEquals(1, events.size());
        assertEquals("dart_error", events.get(0).name());
        JSONObject event = events.get(0).attributes();
        assertEquals("crash", event.getString("exception.type"));
        assertEquals("flutter", event.getString("exception.subtype"));
        assertEquals("StateError", event.getString("exception.caused_by"));
        assertEquals("#0 main", event.getString("exception.stack"));
    }

    @Test
    public void customExceptionIsReportedUnderItsNameUnlessSwitchedOff() throws Exception {
        CustomSetting.reportCustomException("IOError", "upload failed", "at Upload.run");

        List<Events.Event> events = Events.all();
        assertEquals(1, events.size());
        assertEquals("upload failed", events.get(0).name());
        assertEquals("custom", events.get(0).attributes().getString("exception.type"));
        assertEquals("IOError", events.get(0).attributes().getString("exception.name"));

        Events.clear();
        ExceptionFeatures.setEnabled(false);
        CustomSetting.reportCustomException("IOError", "again", "at Upload.run");
        assertTrue(Events.all().isEmpty());
    }
}
