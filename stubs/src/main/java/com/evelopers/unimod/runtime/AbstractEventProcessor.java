/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

import com.evelopers.common.exception.SystemException;
import com.evelopers.unimod.core.stateworks.Event;
import com.evelopers.unimod.runtime.context.StateMachineContext;

import java.util.logging.Logger;

public abstract class AbstractEventProcessor {

    private static final Logger LOG = Logger.getLogger(AbstractEventProcessor.class.getName());

    private ControlledObjectsMap controlledObjectsMap;

    public abstract ModelStructure getModelStructure();

    public void setControlledObjectsMap(ControlledObjectsMap controlledObjectsMap) {
        this.controlledObjectsMap = controlledObjectsMap;
    }

    /**
     * Runs one event through the machine at path, from the configuration kept for it, or else
     * from its Top configuration brought to its stable state. A final result is not kept, so the
     * next event starts that machine from Top again.
     */
    public void process(Event event, StateMachineContext context, StateMachinePath path)
            throws SystemException {
        ModelStructure structure = getModelStructure();
        String stateMachine = path.getStateMachine();
        StateMachineConfigManager configManager = structure.getConfigManager(stateMachine);
        StateMachineConfig config = configManager.load(path);
        if (config == null) {
            config = transiteToStableState(context, path, structure.getTopConfig(stateMachine));
        }
        config = process(event, context, path, config);
        if (structure.isFinal(stateMachine, config)) {
            configManager.remove(path);
        } else {
            configManager.store(path, config);
        }
    }

    protected abstract StateMachineConfig process(Event event, StateMachineContext context,
            StateMachinePath path, StateMachineConfig config) throws SystemException;

    protected abstract StateMachineConfig transiteToStableState(StateMachineContext context,
            StateMachinePath path, StateMachineConfig config) throws SystemException;

    protected void fireComeToState(StateMachineContext context, StateMachinePath path,
            String state) {
        LOG.fine(path + ": come to state [" + state + "]");
    }

    protected void fireTransitionCandidate(StateMachineContext context, StateMachinePath path,
            String state, Event event, String transition) {
        LOG.fine(path + ": on [" + event + "] in [" + state + "] candidate [" + transition + "]");
    }

    protected void fireTransitionFound(StateMachineContext context, StateMachinePath path,
            String state, Event event, String transition) {
        LOG.fine(path + ": on [" + event + "] in [" + state + "] found [" + transition + "]");
    }

    protected void fireBeforeOutputActionExecution(StateMachineContext context,
            StateMachinePath path, String transition, String action) {
        LOG.fine(path + ": before [" + action + "] on [" + transition + "]");
    }

    protected void fireAfterOutputActionExecution(StateMachineContext context,
            StateMachinePath path, String transition, String action) {
        LOG.fine(path + ": after [" + action + "] on [" + transition + "]");
    }

    protected void fireBeforeSubmachineExecution(StateMachineContext context, Event event,
            StateMachinePath path, String state, String stateMachine) {
        LOG.fine(path + ": on [" + event + "] before [" + stateMachine + "] in [" + state + "]");
    }

    protected void fireAfterSubmachineExecution(StateMachineContext context, Event event,
            StateMachinePath path, String state, String stateMachine) {
        LOG.fine(path + ": on [" + event + "] after [" + stateMachine + "] in [" + state + "]");
    }
}
