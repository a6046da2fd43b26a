/* Stand-in for the state machine runtime (not served by any registry): only what this project calls. */
package com.evelopers.common.exception;

public class SystemException extends Exception {

    public SystemException(String message) {
        super(message);
    }

    public SystemException(Throwable cause) {
        super(cause);
    }
}
