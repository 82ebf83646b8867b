// Stand-in for the TurboActivate licensing library: a refusal reason.
package com.wyday.turboactivate;

public class TrialExpiredException extends TurboActivateException {
    public TrialExpiredException(String message) { super(message); }
}
