// Stand-in for the TurboActivate licensing library: a refusal reason.
package com.wyday.turboactivate;

public class PkeyMaxUsedException extends TurboActivateException {
    public PkeyMaxUsedException(String message) { super(message); }
}
