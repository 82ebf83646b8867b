// Stand-in for the IntelliJ Platform: a Java language level.
package com.intellij.pom.java;

public enum LanguageLevel {
    JDK_11
}
