/*
 * Decides which Apex declarations a Find Usages search should cover and builds a handler for them.
 * When the search starts on a declaration's name identifier, and not for highlighting, a method is
 * first traced up its base-declaration chain to the top. The user is then asked in a Yes/No/Cancel
 * dialog whether to search that base method instead. The chosen declaration's identifier is
 * gathered together with those of all declarations derived from it, recursively. Every other case,
 * and Cancel, returns the platform's null handler.
 */
package com.raldevo.intellij.usages;

import com.raldevo.RaldeVoConstants;
import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.util.ContainerUtil;
import com.intellij.find.findUsages.FindUsagesHandler;
import com.intellij.find.findUsages.FindUsagesHandlerFactory;
import com.intellij.openapi.ui.Messages;
import com.intellij.psi.PsiElement;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFindUsagesHandlerFactory extends FindUsagesHandlerFactory {

    @Override
    public boolean canFindUsages(@NotNull final PsiElement element) {
        // Uses an identity comparison with the Apex language singleton, so only elements of that
        // exact language instance qualify.
        return element.getLanguage() == ApexLanguage.INSTANCE;
    }

    @Nullable
    @Override
    public FindUsagesHandler createFindUsagesHandler(@NotNull final PsiElement element,
                                                     final boolean forHighlightUsages) {
        // Gather all name identifiers to find usages of.
        final Set<ApexNameIdentifier> nameIdentifiers = new HashSet<>();
        // Highlight-usages requests and elements that are not name identifiers fall through to the
        // null handler at the end.
        if (!forHighlightUsages && element instanceof ApexNameIdentifier) {
            final ApexNameIdentifier nameIdentifier = (ApexNameIdentifier)element;
            final ApexDeclaration declaration = nameIdentifier.getDeclaration();
            if (declaration != null) {
                ApexDeclaration primaryDeclaration = declaration;

                // If we are on the implementation of a given method, check if we want to find usages of the base
                // declaration (interface method or overridden method) instead.
                if (primaryDeclaration instanceof ApexMethodDeclaration) {
                    ApexDeclaration baseDeclaration = null;
                    List<ApexDeclaration> baseDeclarations = declaration.getBaseDeclarations();
                    // Follows only the first base at each level, so the result is the topmost
                    // ancestor along first entries. For example, C.m overriding B.m, which
                    // implements I.m, gives I.m. With no bases the variable stays null and no
                    // dialog appears.
                    while (!ContainerUtil.isEmpty(baseDeclarations)) {
                        baseDeclaration = ContainerUtil.getFirstItem(baseDeclarations);
                        baseDeclarations = baseDeclaration.getBaseDeclarations();
                    }

                    if (baseDeclaration != null) {
                        // Invokable declarations are shown by their presentable text rather than
                        // their bare name in the dialog message.
                        final String name = baseDeclaration instanceof ApexInvokableDeclaration ?
                                ((ApexInvokableDeclaration)baseDeclaration).getPresentableText(false) :
                                baseDeclaration.getName();
                        final ApexTypeDeclaration typeDeclaration = baseDeclaration.getContainingTypeDeclaration();
                        // The wording depends on where the base method lives: an interface gives
                        // "implements ... of interface", anything else gives "overrides ... of
                        // class".
                        final String declarationType = typeDeclaration instanceof ApexInterfaceDeclaration ? "interface" : "class";
                        final String overrideType = typeDeclaration instanceof ApexInterfaceDeclaration ? "implements" : "overrides";
                        final int response = Messages.showYesNoCancelDialog(element.getProject(),
                                "Method " + name + " " + overrideType + " method of " + declarationType + " " + typeDeclaration.getFullName() + "." +
                                        RaldeVoConstants.LINE_SEPARATOR + "Do you want to find usages of the base method?",
                                "Find Usages",
                                Messages.getQuestionIcon());
                        // Answering No keeps the method the user clicked as the primary
                        // declaration. Cancel abandons the whole search.
                        if (response == Messages.YES) {
                            primaryDeclaration = baseDeclaration;
                        }
                        else if (response == Messages.CANCEL) {
                            return FindUsagesHandler.NULL_HANDLER;
                        }
                    }
                }

                nameIdentifiers.add(primaryDeclaration.getNameIdentifier());

                // Find all derived declarations (for example all classes that extend or implement this class).
                nameIdentifiers.addAll(getDerivedDeclarationNameIdentifiers(primaryDeclaration));

                return new ApexFindUsagesHandler(element, nameIdentifiers);
            }
        }

        return FindUsagesHandler.NULL_HANDLER;
    }

    /**
     * Collects the identifiers depth-first over the derived-declaration tree. Because the results
     * go into a set, a declaration reached through two paths is counted once. An empty list ends
     * the recursion with an empty set.
     */
    private Set<ApexNameIdentifier> getDerivedDeclarationNameIdentifiers(final ApexDeclaration declaration) {
        final Set<ApexNameIdentifier> nameIdentifiers = new HashSet<>();
        final List<ApexDeclaration> derivedDeclarations = declaration.getDerivedDeclarations();
        if (!ContainerUtil.isEmpty(derivedDeclarations)) {
            for (final ApexDeclaration derivedDeclaration : derivedDeclarations) {
                nameIdentifiers.add(derivedDeclaration.getNameIdentifier());
                nameIdentifiers.addAll(getDerivedDeclarationNameIdentifiers(derivedDeclaration));
            }
        }

        return nameIdentifiers;
    }
}
