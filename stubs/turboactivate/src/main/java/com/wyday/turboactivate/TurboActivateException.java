// Stand-in for the TurboActivate licensing library: a licensing request failed.
package com.wyday.turboactivate;

public class TurboActivateException extends Exception {
    public TurboActivateException(String message) { super(message); }
}
