// Stand-in for the IntelliJ Platform: stored settings data that cannot be read.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
}
