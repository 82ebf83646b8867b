// Stand-in for the IntelliJ Platform: the parameters of a Java process launch.
package com.intellij.execution.configurations;

public class JavaParameters {
}
