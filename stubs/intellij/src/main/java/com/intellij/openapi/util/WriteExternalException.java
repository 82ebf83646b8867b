// Stand-in for the IntelliJ Platform: a signal that settings are not to be written.
package com.intellij.openapi.util;

public class WriteExternalException extends RuntimeException {
}
