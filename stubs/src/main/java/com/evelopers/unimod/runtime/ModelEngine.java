/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

public class ModelEngine {

    private final EventManager eventManager;

    public ModelEngine(AbstractEventProcessor eventProcessor) {
        eventManager = new EventManager(eventProcessor);
    }

    public EventManager getEventManager() {
        return eventManager;
    }
}
