/*
 * Holds the deserializable and serializable arguments of a JSON-access annotation, each in its own
 * non-null list that callers can iterate without null checks.
 */
package com.raldevo.intellij.apex.psi;

import com.intellij.psi.PsiElement;

import java.util.List;

import org.jetbrains.annotations.NotNull;

public interface ApexJsonAccessAnnotationFormalParameters extends PsiElement {

    @NotNull
    List<ApexJsonAccessAnnotationDeserializableParam> getJsonAccessAnnotationDeserializableParamList();

    @NotNull
    List<ApexJsonAccessAnnotationSerializableParam> getJsonAccessAnnotationSerializableParamList();

}
