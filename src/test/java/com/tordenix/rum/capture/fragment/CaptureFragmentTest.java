package com.tordenix.rum.capture.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager.FragmentLifecycleCallbacks;

import com.tordenix.rum.capture.fragment.androidx.CaptureFragmentAndroidX;
import com.tordenix.rum.capture.fragment.support.CaptureFragmentSupport;
import com.tordenix.rum.testing.Events;

import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptureFragmentTest {

    static class HomeFragment extends Fragment {
    }

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        Events.clear();
    }

    @Test
    public void androidXReportsLoadEnterLeavePerFragment() throws Exception {
        runLifecycle(new CaptureFragmentAndroidX());
    }

    @Test
    public void supportReportsLoadEnterLeavePerFragment() throws Exception {
        runLifecycle(new CaptureFragmentSupport());
    }

    /** Two fragments of one class, driven side by side through each lifecycle step. */
    private void runLifecycle(FragmentLifecycleCallbacks callbacks) throws Exception {
        Fragment[] fragments = {new HomeFragment(), new HomeFragment()};
        for (Fragment f : fragments) {
            f.onAttach(context);
            callbacks.onFragmentPreAttached(null, f, context);
        }
        for (Fragment f : fragments) callbacks.onFragmentViewCreated(null, f, new View(context), null);
        for (Fragment f : fragments) callbacks.onFragmentResumed(null, f);
        for (Fragment f : fragments) callbacks.onFragmentPaused(null, f);
        for (Fragment f : fragments) callbacks.onFragmentDestroyed(null, f);

        List<Events.Event> events = Events.all();
        String[] actions = {"", "", "enter", "enter", "leave", "leave"};
        assertEquals(actions.length, events.size());
        for (int i = 0; i < actions.length; i++) {
            JSONObject event = events.get(i).attributes();
            assertEquals(i < 2 ? "view.load" : "HomeFragment", events.get(i).name());
            assertEquals("view", event.getString("event_type"));
            assertEquals(actions[i], event.optString("view.action"));
            assertEquals("fragment", event.getString("view.type"));
            assertEquals("HomeFragment_fragment_" + System.identityHashCode(fragments[i % 2]),
                    event.getString("view.id"));
        }
        assertTrue(events.get(5).attributes().getLong("view.time_spent") >= 0);
    }

    @Test
    public void quietPathsStopAndAnonymousName() throws Exception {
        for (FragmentLifecycleCallbacks callbacks
                : new FragmentLifecycleCallbacks[]{new CaptureFragmentAndroidX(), new CaptureFragmentSupport()}) {
            Events.clear();
            Fragment started = new HomeFragment();
            Fragment other = new HomeFragment();
            started.onAttach(context);
            other.onAttach(context);
            callbacks.onFragmentPaused(null, started);
            callbacks.onFragmentViewCreated(null, other, null, null);
            callbacks.onFragmentPreAttached(null, started, context);
            callbacks.onFragmentDestroyed(null, other);
            callbacks.onFragmentViewCreated(null, started, null, null);
            assertTrue(Events.all().isEmpty());

            Fragment anonymous = new Fragment() {
            };
            anonymous.onAttach(context);
            callbacks.onFragmentPreAttached(null, anonymous, context);
            callbacks.onFragmentViewCreated(null, anonymous, null, null);
            List<JSONObject> views = Events.ofType("view");
            assertEquals(1, views.size());
            assertEquals(anonymous.getClass().getName() + "_fragment_" + System.identityHashCode(anonymous),
                    views.get(0).getString("view.id"));
        }
    }
}
