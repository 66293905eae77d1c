package com.tordenix.rum.capture.core.application;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.tordenix.rum.android.sdk.session.SessionManager;
import com.tordenix.rum.testing.Events;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppStartCounterTest {
    private final AppStartCounter counter = new AppStartCounter();

    @Before
    public void setUp() {
        Events.clear();
    }

    @Test
    public void coldStartIsUploadedOnceInMilliseconds() throws Exception {
        counter.markCodeStartTime();
        counter.recordColdStart(1_234_567_890L);
        counter.uploadColdStart();
        counter.uploadColdStart();

        List<Events.Event> events = Events.all();
        assertEquals(1, events.size());
        assertEquals("app.start", events.get(0).name());
        JSONObject event = events.get(0).attributes();
        assertEquals("application", event.getString("event_type"));
        assertEquals("cold_launch", event.getString("application.state"));
        assertEquals(1234, event.getLong("application.duration"));
        assertEquals(SessionManager.sessionId, event.getString("session.id"));
    }

    @Test
    public void coldStartNeedsTheCodeStartMark() {
        counter.recordColdStart(5_000_000L);
        counter.uploadColdStart();
        assertTrue(Events.all().isEmpty());

        counter.markCodeStartTime();
        counter.resetCodeStartTime();
        counter.uploadColdStart();
        assertTrue(Events.all().isEmpty());
    }

    @Test
    public void hotStartIsReportedUnlessATimeIsZero() throws Exception {
        counter.uploadHotStart(0, 7);
        counter.uploadHotStart(300_000_000L, 0);
        assertTrue(Events.all().isEmpty());

        counter.uploadHotStart(300_000_000L, 7);
        List<JSONObject> events = Events.ofType("application");
        assertEquals(1, events.size());
        assertEquals("hot_launch", events.get(0).getString("application.state"));
        assertEquals(300, events.get(0).getLong("application.duration"));
    }
}
