// Stand-in for the IntelliJ Platform: a name matcher.
package com.intellij.util.text;

@FunctionalInterface
public interface Matcher {
    boolean matches(String name);
}
