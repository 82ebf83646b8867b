// Stand-in for the IntelliJ Platform: a parameter as edited in the Change Signature dialog.
package com.intellij.refactoring.changeSignature;

public interface ParameterInfo {
    int NEW_PARAMETER = -1;

    String getName();

    void setName(String name);

    int getOldIndex();

    String getTypeText();

    String getDefaultValue();
}
