/*
 * Answers a definitions query by taking the queried element from subclass-supplied parameters and,
 * when it is an Apex declaration, passing each of its derived declarations to the consumer.
 * execute calls getElement first, then addDerivedDeclarations, which walks the derived list inside
 * a read action. Derived declarations that have no name identifier are skipped.
 */
package com.raldevo.intellij.search;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * The AbstractApexDefinitionsSearch model is an abstract model to implement derived declarations
 *
 * @param <Param> the query parameters
 */
public abstract class AbstractApexDefinitionsSearch<Param> implements QueryExecutor<PsiElement, Param> {

    /**
     * Retrieves the element from the query parameters
     *
     * @param queryParameters the query parameters
     * @return the PSI element
     */
    protected abstract PsiElement getElement(Param queryParameters);

    @Override
    public boolean execute(@NotNull Param queryParameters, @NotNull Processor<? super PsiElement> consumer) {
        PsiElement element = getElement(queryParameters);
        if (element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;
            addDerivedDeclarations(declaration, consumer);
        }
        // Returns true for every element type, so a non-declaration element simply yields no
        // results here.
        return true;
    }

    private void addDerivedDeclarations(ApexDeclaration declaration, Processor<? super PsiElement> consumer) {
        // The derived-declaration lookup and the name identifier checks read the PSI tree, so they
        // run together under one read action.
        ApplicationManager.getApplication().runReadAction((Runnable) () -> {
            List<? extends ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
            for (ApexDeclaration derivedDeclaration : derivedDeclarations) {
                ApexNameIdentifier derivedTypeNameIdentifier = derivedDeclaration.getNameIdentifier();
                if (derivedTypeNameIdentifier != null) {
                    consumer.process(derivedDeclaration);
                }
            }
        });
    }
}
