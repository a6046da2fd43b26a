/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.core.stateworks;

public class Event {

    /** Reported for a transition that no event triggers. */
    public static final Event NO_EVENT = new Event("");

    private final String name;

    public Event(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public String toString() {
        return name;
    }
}
