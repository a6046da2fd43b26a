/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.unimod.runtime;

import com.evelopers.common.exception.SystemException;

public class EventProcessorException extends SystemException {

    public EventProcessorException(String message) {
        super(message);
    }
}
