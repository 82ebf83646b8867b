// Stand-in for the IntelliJ Platform: a method as the Change Signature dialog shows it, with what may be changed.
package com.intellij.refactoring.changeSignature;

import com.intellij.psi.PsiElement;

import java.util.List;

public interface MethodDescriptor<P extends ParameterInfo, Visibility> {
    enum ReadWriteOption { ReadWrite, Read, None }

    String getName();

    List<P> getParameters();

    int getParametersCount();

    Visibility getVisibility();

    PsiElement getMethod();

    boolean canChangeVisibility();

    boolean canChangeParameters();

    boolean canChangeName();

    ReadWriteOption canChangeReturnType();
}
