/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

public interface ModelStructure {

    StateMachinePath getRootPath() throws EventProcessorException;

    StateMachineConfigManager getConfigManager(String stateMachine) throws EventProcessorException;

    StateMachineConfig getTopConfig(String stateMachine) throws EventProcessorException;

    boolean isFinal(String stateMachine, StateMachineConfig config) throws EventProcessorException;
}
