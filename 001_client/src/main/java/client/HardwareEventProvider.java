package client;

import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.ModelEngine;
import com.evelopers.unimod.runtime.context.StateMachineContextImpl;

import java.util.Timer;
import java.util.TimerTask;

/**
 * События, которые банкомат порождает сам: передаются движку через заданное время
 */
public class HardwareEventProvider {

    /** Движок, которому идут события; задаётся при запуске */
    static ModelEngine engine;

    private static final Timer timer = new Timer("hardware-events", true);

    /**
     * Передать событие движку через ms миллисекунд
     *
     * @param event имя события
     * @param ms    задержка
     */
    public static void setTimeout(final String event, int ms) {
        timer.schedule(new TimerTask() {
            public void run() {
                engine.getEventManager().handle(new Event(event),
                        StateMachineContextImpl.create());
            }
        }, ms);
    }
}
