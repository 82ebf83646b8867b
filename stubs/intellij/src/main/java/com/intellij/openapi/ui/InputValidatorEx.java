// Stand-in for the IntelliJ Platform: an input validator that explains what is wrong.
package com.intellij.openapi.ui;

public interface InputValidatorEx extends InputValidator {
    String getErrorText(String inputString);

    @Override
    default boolean checkInput(String inputString) { return getErrorText(inputString) == null; }
}
