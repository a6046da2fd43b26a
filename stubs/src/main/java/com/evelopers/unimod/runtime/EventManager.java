/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Queues events and processes them in order on one thread, so an event raised while an action
 * runs is handled after the current event completes.
 */
public class EventManager {

    private static final Logger LOG = Logger.getLogger(EventManager.class.getName());

    private final AbstractEventProcessor eventProcessor;

    private final ExecutorService queue = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "event-manager");
        thread.setDaemon(true);
        return thread;
    });

    EventManager(AbstractEventProcessor eventProcessor) {
        this.eventProcessor = eventProcessor;
    }

    public void handle(Event event, StateMachineContext context) {
        queue.execute(() -> {
            try {
                eventProcessor.process(event, context,
                        eventProcessor.getModelStructure().getRootPath());
            } catch (Exception e) {
                LOG.log(Level.WARNING, "event [" + event + "] failed", e);
            }
        });
    }
}
