/*
 * Tells find usages which Apex elements and tokens it can work with and how to label results. The
 * words scanner indexes identifier, comment and literal tokens produced by the Apex lexer.
 * Identifiers and name identifiers are the elements usages can be searched for. The other methods
 * derive help ids, type names and display text from the declaration an element stands for. While
 * the product is disabled, the methods return null, false, the class name or the raw text.
 */
package com.raldevo.intellij.apex.navigation.usages;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.lexer.ApexLexer;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.cacheBuilder.DefaultWordsScanner;
import com.intellij.lang.cacheBuilder.WordsScanner;
import com.intellij.lang.findUsages.FindUsagesProvider;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.TokenSet;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexFindUsagesProvider implements ApexTypes, FindUsagesProvider {

    /**
     * Identifier tokens are the element types that name identifiers support among ApexTypes,
     * turned into a token set.
     */
    private static final TokenSet IDENTIFIER_TOKENS = IcPsiUtil.toTokenSet(ApexPsiUtil.getSupportedElementTypes(ApexNameIdentifier.class, ApexTypes.class));
    private static final TokenSet COMMENTS = TokenSet.create(DOC_COMMENT, BLOCK_COMMENT, LINE_COMMENT);
    private static final TokenSet LITERALS = TokenSet.create(INTEGER_LITERAL, FLOATING_POINT_LITERAL, CURRENCY_LITERAL, STRING_LITERAL, TRUE, FALSE, NULL, DATE_LITERAL, DATE_TIME_LITERAL);

    @Nullable
    @Override
    public WordsScanner getWordsScanner() {
        // Each call builds a new scanner with a fresh lexer; the three token sets decide which
        // tokens are indexed as identifiers, comments or literals.
        return LicenseValidator.isProductEnabled() ? new DefaultWordsScanner(new ApexLexer(), IDENTIFIER_TOKENS, COMMENTS, LITERALS) : null;
    }

    @Override
    public boolean canFindUsagesFor(@NotNull PsiElement element) {
        return LicenseValidator.isProductEnabled() && (element instanceof ApexIdentifier || element instanceof ApexNameIdentifier);
    }

    @Nullable
    @Override
    public String getHelpId(@NotNull PsiElement element) {

        if (LicenseValidator.isProductDisabled()) {
            return null;
        }

        // Type declarations map to the class help topic, invokables to the method topic, and
        // everything else to find in path.
        if (element instanceof ApexTypeDeclaration) {
            return "reference.dialogs.findUsages.class";
        } else if (element instanceof ApexInvokableDeclaration) {
            return "reference.dialogs.findUsages.method";
        } else {
            return "reference.dialogs.findinpath";
        }
    }

    @NotNull
    @Override
    public String getType(@NotNull PsiElement element) {
        if (LicenseValidator.isProductDisabled()) {
            return element.getClass().getSimpleName();
        }

        // References are labelled "Usage"; name identifiers and declarations take their
        // declaration's type name.
        if (element instanceof ApexIdentifier) {
            return "Usage";
        } else if (element instanceof ApexNameIdentifier) {
            ApexDeclaration declaration = ((ApexNameIdentifier) element).getDeclaration();

            if (declaration != null) {
                return declaration.getDeclarationTypeName();
            }
        } else if (element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;

            if (declaration != null) {
                return declaration.getDeclarationTypeName();
            }
        }

        // A name identifier with no declaration, or any other element, is labelled by its runtime
        // class's simple name.
        return element.getClass().getSimpleName();
    }

    @NotNull
    @Override
    public String getDescriptiveName(@NotNull PsiElement element) {
        // With the product enabled, declarations show their full name; any other element shows its
        // source text.
        if (LicenseValidator.isProductEnabled() && element instanceof ApexDeclaration) {
            return ((ApexDeclaration) element).getFullName();
        } else {
            return element.getText();
        }
    }

    @NotNull
    @Override
    public String getNodeText(@NotNull PsiElement element, boolean useFullName) {
        if (LicenseValidator.isProductEnabled() && element instanceof ApexDeclaration) {
            ApexDeclaration declaration = (ApexDeclaration) element;
            PsiFile psiFile = IcPsiUtil.getContainingFile(declaration);

            // Only declarations in an Apex class file get structure-view text; the cast expects
            // the file's top-level declaration to be a type declaration.
            if (psiFile instanceof ApexClassFile) {
                ApexClassFile classFile = (ApexClassFile) psiFile;
                // Node text is the presentable text of a structure-view element built against the
                // file's top-level type, so it reads the same as in the structure view.
                return declaration.createStructureViewTreeElement((ApexTypeDeclaration) classFile.getTopLevelDeclaration()).getPresentation().getPresentableText();
            }
        }

        // Non-declarations, declarations outside class files and the disabled product all fall
        // back to the raw source text.
        return element.getText();
    }
}
