/*
 * Supplies derived Apex declarations as definition search results. execute asks the subclass for
 * the searched element through getElement. If that element is an Apex declaration, each of its
 * derived declarations that has a name identifier is handed to the consumer inside a read action.
 */
package com.raldevo.intellij.apex.navigation.search;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.psi.PsiElement;
import com.intellij.util.Processor;
import com.intellij.util.QueryExecutor;

import org.jetbrains.annotations.NotNull;

public abstract class AbstractApexDefinitionsSearch<Param> implements QueryExecutor<PsiElement, Param> {

    protected abstract PsiElement getElement(Param queryParameters);

    @Override
    public boolean execute(@NotNull Param queryParameters, @NotNull final Processor<? super PsiElement> consumer) {

        PsiElement element = getElement(queryParameters);

        if (element instanceof ApexDeclaration) {
            addDerivedDeclarations((ApexDeclaration) element, consumer);
        }

        // Returning true tells the query to keep running, whatever the consumer returned.
        return true;
    }

    private void addDerivedDeclarations(ApexDeclaration declaration, Processor<? super PsiElement> consumer) {
        // The PSI reads run in a read action because query executors may be called off the UI
        // thread.
        ApplicationManager.getApplication().runReadAction((Runnable) () -> {
            for (ApexDeclaration derivedDeclaration : declaration.getDerivedDeclarations()) {
                // Derived declarations without a name identifier are skipped.
                if (derivedDeclaration.getNameIdentifier() != null) {
                    consumer.process(derivedDeclaration);
                }
            }
        });
    }

}
