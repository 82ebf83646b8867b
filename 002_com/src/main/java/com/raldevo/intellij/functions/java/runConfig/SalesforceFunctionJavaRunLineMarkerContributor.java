/*
 * Decides which Java identifiers count as Salesforce function definitions for run line markers. An
 * identifier qualifies only when its nearest enclosing class names SalesforceFunction in its
 * implements list. It must then be either that class's own name or the name of a method called
 * apply in that class.
 */
package com.raldevo.intellij.functions.java.runConfig;

import com.raldevo.intellij.functions.runConfig.AbstractSalesforceFunctionRunLineMarkerContributor;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.psi.PsiClass;
import com.intellij.psi.PsiClassType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiIdentifier;
import com.intellij.psi.PsiMethod;

import java.util.Objects;

import org.jetbrains.annotations.NotNull;

public class SalesforceFunctionJavaRunLineMarkerContributor extends AbstractSalesforceFunctionRunLineMarkerContributor {

    private static final String SALESFORCE_FUNCTION_CLASS_NAME = "com.salesforce.functions.jvm.sdk.SalesforceFunction";
    /**
     * The implements-list check below accepts either this simple name or the qualified name above.
     */
    private static final String SALESFORCE_FUNCTION_SIMPLE_CLASS_NAME  = "SalesforceFunction";
    private static final String SALESFORCE_FUNCTION_APPLY_METHOD_NAME  = "apply";

    @Override
    protected boolean isFunctionDefinition(@NotNull PsiElement element) {

        // Anything other than an identifier returns false here, such as keywords, whitespace or
        // whole declarations, so a marker can only attach to a single name token.
        if (!(element instanceof PsiIdentifier)) {
            return false;
        }

        PsiIdentifier elementAsIdentifier = (PsiIdentifier) element;

        // Get the parent "PsiClass"
        PsiClass parentClass = elementAsIdentifier != null
                ? IcPsiUtil.getParentOfType(elementAsIdentifier, PsiClass.class, true)
                : null;

        // Get the parent "PsiMethod"
        PsiMethod parentMethod = elementAsIdentifier != null
                ? IcPsiUtil.getParentOfType(elementAsIdentifier, PsiMethod.class, true)
                : null;

        // Check if the class implements SalesforceFunction
        boolean implementsSalesforceFunction = false;
        // Only the direct implements list of the nearest enclosing class is checked, so a class
        // that gets the interface through a superclass does not match. With no enclosing class the
        // empty array is used and the flag stays false.
        for (PsiClassType type : (parentClass != null ? parentClass.getImplementsListTypes() : PsiClassType.EMPTY_ARRAY)) {
            if (SALESFORCE_FUNCTION_SIMPLE_CLASS_NAME.equals(type.getClassName())
                    || SALESFORCE_FUNCTION_CLASS_NAME.equals(type.getClassName())) {
                implementsSalesforceFunction = true;
                break;
            }
        }

        // From here parentClass is non-null, because the flag can only be set while iterating a
        // real class's implements list.
        if (!implementsSalesforceFunction) {
            return false;
        }

        // If the element is the class itself
        if (parentMethod == null && Objects.equals(elementAsIdentifier, parentClass.getNameIdentifier())) {
            // Here the identifier is outside any method and is the class name, e.g. MyFn in 'class
            // MyFn implements SalesforceFunction'. Otherwise it must be a method's own name and
            // read apply, so an 'apply' call inside another method body fails.
            return true;
        }

        // If the element is the 'apply' method
        return (parentMethod != null && Objects.equals(elementAsIdentifier, parentMethod.getNameIdentifier())
                && SALESFORCE_FUNCTION_APPLY_METHOD_NAME.equals(elementAsIdentifier.getText()));
    }
}
