/*
 * Checks analytics logging through the FA log tag and remote config lookups before and after a
 * fetch.
 */
package org.cocos2dx.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import org.cocos2dx.cpp.AppActivity;
import org.junit.Test;

import java.util.List;
import java.util.Map;

public class FirebaseTest extends AppActivityCase {
    @Test
    public void analyticsLogsOneEventACallWithItsBundle() {
        AppActivity.sendAnalyticsEvent("title", "button", "tap", "start", 3);
        AppActivity.sendAnalyticsScreen("title");
        List<String> events = logs("FA");
        assertEquals(2, events.size());
        // The event is named after the category and its bundle holds all five arguments plus the
        // screen; bundle order is not fixed, so each pair is checked with contains.
        assertTrue(events.get(0).startsWith("Logging event: name=button, params=Bundle[{"));
        for (String param : List.of("screen_name=title", "category=button", "action=tap", "label=start", "value=3")) {
            assertTrue(events.get(0).contains(param));
        }
        assertEquals("Logging event: name=title, params=Bundle[{screen_name=title}]", events.get(1));
    }

    @Test
    public void remoteConfigAnswersTheFetchedValueTheDefaultOrNothing() {
        FirebaseRemoteConfig.publish(Map.of("message", "updated"));
        // Until a fetch runs, the value published at launch is answered even though the server now
        // holds a new one.
        assertEquals("Hello from the server", AppActivity.getRemoteConfig("message"));
        AppActivity.fetchRemoteConfig();
        idle();
        assertEquals("updated", AppActivity.getRemoteConfig("message"));
        // Keys the server lacks answer nil for default and an empty string for an unknown key.
        assertEquals("nil", AppActivity.getRemoteConfig("default"));
        assertEquals("", AppActivity.getRemoteConfig("nobody"));
        // Two fetches succeeded: the one onCreate posted and this one.
        assertEquals(List.of("Succeeded", "Succeeded"), logs("RemoteConfig Fetch"));
    }
}
