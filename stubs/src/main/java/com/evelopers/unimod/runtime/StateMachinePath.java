/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

/** A root machine, or a machine nested in a state of the machine at the parent path. */
public class StateMachinePath {

    private final String key;

    private final String stateMachine;

    public StateMachinePath(String stateMachine) {
        this.key = stateMachine;
        this.stateMachine = stateMachine;
    }

    public StateMachinePath(StateMachinePath parent, String state, String stateMachine) {
        this.key = parent.key + "/" + state + "/" + stateMachine;
        this.stateMachine = stateMachine;
    }

    public String getStateMachine() {
        return stateMachine;
    }

    public boolean equals(Object o) {
        return o instanceof StateMachinePath && key.equals(((StateMachinePath) o).key);
    }

    public int hashCode() {
        return key.hashCode();
    }

    public String toString() {
        return key;
    }
}
