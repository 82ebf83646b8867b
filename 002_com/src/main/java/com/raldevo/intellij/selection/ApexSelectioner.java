/*
 * Shared base for the Apex extend and shrink selectioners, built on the platform's basic
 * selectioner so subclasses can reuse expandToWholeLine. isBracedBlock lists the element kinds
 * treated as brace-delimited. The code-block selectioner selects these kinds directly, and the
 * statement-group selectioner works only on their direct children.
 */
package com.raldevo.intellij.selection;

import com.raldevo.intellij.psi.ApexArrayInitializer;
import com.raldevo.intellij.psi.ApexClassBody;
import com.raldevo.intellij.psi.ApexCodeBlock;
import com.raldevo.intellij.psi.ApexEnumBody;
import com.raldevo.intellij.psi.ApexInterfaceBody;
import com.raldevo.intellij.psi.ApexListInstanceInitializer;
import com.raldevo.intellij.psi.ApexMapInstanceInitializer;
import com.raldevo.intellij.psi.ApexPropertyBody;
import com.raldevo.intellij.psi.ApexTriggerBody;
import com.intellij.codeInsight.editorActions.wordSelection.BasicSelectioner;
import com.intellij.psi.PsiElement;

import org.jetbrains.annotations.NotNull;

/**
 * The ApexSelectioner class is an abstract selector to support extend/shrink selection operations
 */
@SuppressWarnings("WeakerAccess")
public abstract class ApexSelectioner extends BasicSelectioner {

    /**
     * Adding a kind here makes it selectable as a whole block and also lets statements directly
     * inside it be grouped.
     */
    protected static boolean isBracedBlock(@NotNull PsiElement element) {
        return element instanceof ApexCodeBlock ||
                element instanceof ApexClassBody ||
                element instanceof ApexInterfaceBody ||
                element instanceof ApexEnumBody ||
                element instanceof ApexTriggerBody ||
                element instanceof ApexPropertyBody ||
                element instanceof ApexArrayInitializer ||
                element instanceof ApexListInstanceInitializer ||
                element instanceof ApexMapInstanceInitializer;
    }

}
