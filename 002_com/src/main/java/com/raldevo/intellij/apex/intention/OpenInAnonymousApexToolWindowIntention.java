/*
 * Intention that opens the selected Apex code in the Anonymous Apex tool window. It passes its tab
 * label, file type and tool window factory to the generic parent in the constructor. Its only
 * logic is isCorrectContents, which rejects a selection made of exactly one SOQL query.
 */
package com.raldevo.intellij.apex.intention;

import com.raldevo.intellij.apex.fileType.AnonymousApexFileType;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.toolWindow.anonymousApex.AnonymousApexToolWindowFactory;
import com.intellij.psi.PsiElement;
import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;

public class OpenInAnonymousApexToolWindowIntention
        extends AbstractOpenInApexReplToolWindowIntention<AnonymousApexFileType, AnonymousApexToolWindowFactory> {
    public OpenInAnonymousApexToolWindowIntention() {
        super("Anonymous Apex", AnonymousApexFileType.INSTANCE, AnonymousApexToolWindowFactory.getInstance());
    }

    @Override
    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public String getText() {
        return "Open in Anonymous Apex";
    }

    @Override
    protected boolean isCorrectContents(@NotNull List<PsiElement> contents) {
        // Selections are rejected only when they are a single SOQL query. For example, [query]
        // gives false, [query, statement] gives true, and an empty list gives true because its
        // size 0 is not 1.
        return (contents.size() != 1) ||
                !(ContainerUtil.getFirstItem(contents) instanceof ApexSoqlQuery);
    }
}
