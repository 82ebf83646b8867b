// Stand-in for the TurboActivate licensing library: a refusal reason.
package com.wyday.turboactivate;

public class InternetException extends TurboActivateException {
    public InternetException(String message) { super(message); }
}
