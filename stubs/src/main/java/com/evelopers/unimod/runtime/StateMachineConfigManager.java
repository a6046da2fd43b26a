/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

/** Keeps the configuration that a machine has between events. */
public interface StateMachineConfigManager {

    /** The kept configuration, or null when the machine has none. */
    StateMachineConfig load(StateMachinePath path);

    void store(StateMachinePath path, StateMachineConfig config);

    void remove(StateMachinePath path);
}
