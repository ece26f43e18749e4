/*
 * Runs ReactiveService's update rule through one test. A complete reactive is stored and then
 * replaced by a second complete one, name and photo included. Each incomplete variant is then
 * applied right after a fresh complete one, so every pass shows a real clear rather than a state
 * left over from the pass before.
 */
package com.jalrevio.safebutton.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import com.jalrevio.safebutton.AppHost;
import com.jalrevio.safebutton.model.data.Reactive;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * ReactiveService keeps the reactive company only when name, website and photo are all given;
 * otherwise the stored one is cleared.
 */
@RunWith(RobolectricTestRunner.class)
public class ReactiveServiceTest {

    @Test
    public void keptOnlyWhenComplete() {
        AppHost.prepare();
        ReactiveService.updateReactive(reactive("Guard", "https://guard.example", "https://guard.example/a.png"));
        assertEquals("Guard", ReactiveService.getReactive().Name);
        ReactiveService.updateReactive(reactive("Guard 2", "https://guard2.example", "https://guard2.example/b.png"));
        assertEquals("Guard 2", ReactiveService.getReactive().Name);
        assertEquals("https://guard2.example/b.png", ReactiveService.getReactive().PhotoUrl);

        // The last entry is null itself: an update with no reactive at all must clear the stored
        // one, just as a partial one does.
        Reactive[] partial = {reactive("", "https://w.example", "https://w.example/p.png"),
                reactive("Guard", "", "https://w.example/p.png"), reactive("Guard", "https://w.example", null), null};
        for (Reactive stateReactive : partial) {
            // A complete reactive is stored again before each partial one; without this, later
            // passes would start from an already cleared state and prove nothing.
            ReactiveService.updateReactive(reactive("Guard", "https://guard.example", "https://guard.example/a.png"));
            ReactiveService.updateReactive(stateReactive);
            // A cleared reactive still comes back as an object, not null, with empty strings for
            // name and website, so callers can read its fields without a null check.
            assertFalse(ReactiveService.getReactive().hasReactive());
            assertEquals("", ReactiveService.getReactive().Name);
            assertEquals("", ReactiveService.getReactive().Website);
        }
    }

    private static Reactive reactive(String name, String website, String photoUrl) {
        Reactive reactive = new Reactive();
        reactive.Name = name;
        reactive.Website = website;
        reactive.PhotoUrl = photoUrl;
        return reactive;
    }
}
