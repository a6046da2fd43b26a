/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime.config;

import com.evelopers.unimod.runtime.StateMachineConfig;
import com.evelopers.unimod.runtime.StateMachineConfigManager;
import com.evelopers.unimod.runtime.StateMachinePath;

import java.util.HashMap;
import java.util.Map;

/** One configuration per path, so each nested run of a machine keeps its own. */
public class DistinguishConfigManager implements StateMachineConfigManager {

    private final Map<StateMachinePath, StateMachineConfig> configs = new HashMap<>();

    public StateMachineConfig load(StateMachinePath path) {
        return configs.get(path);
    }

    public void store(StateMachinePath path, StateMachineConfig config) {
        configs.put(path, config);
    }

    public void remove(StateMachinePath path) {
        configs.remove(path);
    }
}
