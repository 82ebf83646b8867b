// Stand-in for the TurboActivate licensing library: a refusal reason.
package com.wyday.turboactivate;

public class InvalidProductKeyException extends TurboActivateException {
    public InvalidProductKeyException(String message) { super(message); }
}
