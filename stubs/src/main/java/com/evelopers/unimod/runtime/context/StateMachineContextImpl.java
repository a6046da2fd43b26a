/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime.context;

public class StateMachineContextImpl implements StateMachineContext {

    public static StateMachineContext create() {
        return new StateMachineContextImpl();
    }
}
