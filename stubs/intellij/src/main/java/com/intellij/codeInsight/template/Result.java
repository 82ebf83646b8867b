// Stand-in for the IntelliJ Platform: the value a template expression evaluates to.
package com.intellij.codeInsight.template;

public interface Result {
    @Override
    String toString();
}
