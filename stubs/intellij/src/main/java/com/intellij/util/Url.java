// Stand-in for the IntelliJ Platform: a parsed URL.
package com.intellij.util;

public interface Url {
    String toExternalForm();

    default String getPath() { return java.net.URI.create(toExternalForm()).getPath(); }
}
