/*
 * Folds embedded-markup references to custom labels, or to Apex field variables, into the text
 * they stand for. buildLanguageFoldRegions finds each label global variable, resolves its label
 * name and adds a region over the enclosing formula, or over the global variable expression when
 * it has no formula parent. getLanguagePlaceholderText resolves the same references again to
 * produce the shown text, and isRegionCollapsedByDefault decides from an application setting. Both
 * map a folded node back to its label variable through getLabelGlobalVariable, which accepts the
 * same two node kinds that the regions are built on.
 */
package com.raldevo.intellij.embeddedMarkup.editor.folding;

import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.embeddedMarkup.fileType.EmbeddedMarkupFile;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupFormula;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupGlobalVariableExpression;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelGlobalVariable;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupLabelName;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class EmbeddedMarkupFoldingBuilder extends CustomFoldingBuilder
{
    @Override
    protected void buildLanguageFoldRegions(@NotNull List<FoldingDescriptor> foldingDescriptors,
                                            @NotNull PsiElement root,
                                            @NotNull Document document,
                                            boolean quick) {

        // Without an enabled product no regions are added at all, so every label reference stays
        // unfolded.
        if (LicenseValidator.isProductEnabled()) {
            // Dependency set for the descriptors: the root, the module's index tracker and each
            // resolved label tag or Apex declaration. The same set object is given to every
            // descriptor created below and keeps growing as later label variables are processed.
            HashSet<Object> descriptorKey = new HashSet<>();
            ContainerUtil.addIfNotNull(descriptorKey, root);

            // The module tracker is added only when the root belongs to a module; otherwise the
            // set holds only the root and the resolved targets.
            Module module = IcPsiUtil.findModuleForPsiElement(root);
            if (module != null) {
                IcIndexUtil indexService = IcIndexUtil.getInstance();
                ModificationTracker moduleTracker = indexService.getModificationTracker(module);
                ContainerUtil.addAllNotNull(descriptorKey, moduleTracker);
            }

            Collection<EmbeddedMarkupLabelGlobalVariable> labelVariables =
                    PsiTreeUtil.collectElementsOfType(root, EmbeddedMarkupLabelGlobalVariable.class);

            for (EmbeddedMarkupLabelGlobalVariable labelVariable : labelVariables) {
                EmbeddedMarkupLabelName labelName = labelVariable.getLabelName();
                // A missing label name yields an empty array, so such a variable produces no
                // region.
                PsiReference[] references = labelName != null ? labelName.getReferences() : PsiReference.EMPTY_ARRAY;
                for (PsiReference reference : references) {
                    // Only the two reference kinds whose targets the placeholder code can turn
                    // into text create a region; other references are passed over.
                    if (reference instanceof CustomLabelReference || reference instanceof ApexDeclarationReference) {
                        if (reference instanceof CustomLabelReference) {
                            CustomLabelReference labelReference = (CustomLabelReference) reference;
                            // A custom label adds its label tag as a dependency, so a change to
                            // the tag invalidates the regions.
                            ContainerUtil.addIfNotNull(descriptorKey, labelReference.getLabelTag());
                        }
                        else if (reference instanceof ApexDeclarationReference) {
                            // For an Apex reference every referenced declaration becomes a
                            // dependency, not only the one the placeholder later reads.
                            ContainerUtil.addAllNotNull(descriptorKey, ApexDeclarationReference.getReferencedDeclarations(reference));
                        }
                        // The region is placed on this expression or its formula parent because
                        // getLabelGlobalVariable maps only those two node kinds back to the label
                        // variable.
                        EmbeddedMarkupGlobalVariableExpression expression = IcPsiUtil.getParentOfType(labelVariable, EmbeddedMarkupGlobalVariableExpression.class);

                        if (expression != null) {
                            PsiElement markupFormula = expression.getParent();
                            // When the expression sits directly in a formula, the whole formula
                            // range is folded so the placeholder replaces the formula text;
                            // otherwise only the expression range is folded.
                            if (markupFormula instanceof EmbeddedMarkupFormula) {
                                ASTNode markupFormulaNode = markupFormula.getNode();
                                TextRange formulaTextRange = markupFormula.getTextRange();
                                // A null group means this region folds on its own rather than
                                // together with others.
                                FoldingDescriptor foldingDescriptor = new FoldingDescriptor(markupFormulaNode,
                                                                                            formulaTextRange,
                                                                                            null,
                                                                                            descriptorKey);
                                foldingDescriptors.add(foldingDescriptor);
                            } else {

                                ASTNode labelExpressionNode = expression.getNode();
                                TextRange formulaTextRange = expression.getTextRange();
                                FoldingDescriptor foldingDescriptor = new FoldingDescriptor(labelExpressionNode,
                                                                                            formulaTextRange,
                                                                                            null,
                                                                                            descriptorKey);
                                foldingDescriptors.add(foldingDescriptor);
                            }
                        }
                        // Only the first matching reference counts; the break also applies when no
                        // enclosing expression was found, which leaves that variable without a
                        // region.
                        break;
                    }
                }
            }
        }
    }

    @Nullable
    @Override
    protected String getLanguagePlaceholderText(@NotNull ASTNode node, @NotNull TextRange range) {
        PsiElement element = node.getPsi();
        // Nodes that are neither a label formula nor a label global variable expression get no
        // placeholder, so null is returned below.
        EmbeddedMarkupLabelGlobalVariable labelVariable = getLabelGlobalVariable(element);
        if (labelVariable != null) {
            EmbeddedMarkupLabelName labelName = labelVariable.getLabelName();
            // The text is cached on the label variable and recomputed when a recorded dependency
            // changes: the folded element plus the label tag or Apex declaration the text came
            // from.
            return CachedValuesManager.getCachedValue(labelVariable, () -> {
                PsiReference[] references = labelName != null ? labelName.getReferences() : PsiReference.EMPTY_ARRAY;
                String foldedText = null;
                for (PsiReference reference : references) {
                    // Reset per reference so a reference that yields no text does not carry over
                    // an earlier value; the first reference that yields text ends the loop through
                    // the return below.
                    foldedText = null;
                    List<Object> cacheDependencies = new LinkedList<Object>();
                    cacheDependencies.add(element);
                    if (reference instanceof CustomLabelReference) {
                        CustomLabelReference labelReference = (CustomLabelReference) reference;
                        foldedText = labelReference.getLabelText();
                        cacheDependencies.add(labelReference.getLabelTag());
                    }
                    else if (reference instanceof ApexDeclarationReference) {
                        Collection<ApexDeclaration> variableDeclarations = ApexDeclarationReference.getReferencedDeclarations(reference);
                        for (ApexDeclaration variableDeclaration : variableDeclarations) {
                            // Only field variables are read, and only when initialised with a
                            // string literal; the first such declaration wins. For example a field
                            // initialised with 'Hello' has the literal text 'Hello', which
                            // unquoting turns into Hello.
                            if (ApexDeclarationUtil.isFieldVariableDeclaration(variableDeclaration)) {
                                ApexVariableDeclaration apexVariableDeclaration = (ApexVariableDeclaration) variableDeclaration;
                                ApexExpression expression = apexVariableDeclaration.getExpression();
                                if (expression instanceof ApexLiteralExpression) {
                                    ApexLiteralExpression literalExpression = (ApexLiteralExpression) expression;
                                    PsiElement stringLiteral = literalExpression.getStringLiteral();
                                    if (stringLiteral != null) {
                                        foldedText = stringLiteral.getText();
                                        foldedText = StringUtil.unquoteString(foldedText, '\'');
                                        cacheDependencies.add(variableDeclaration);
                                        break;
                                    }
                                }
                            }
                        }
                    }

                    // The element type picks the form: a formula shows decoded markup, while a
                    // bare expression shows an Apex string literal.
                    if (foldedText != null) {
                        String markup = foldedText;
                        // A formula's placeholder is the raw markup, for example "Tom &amp; Co"
                        // shows as "Tom & Co".
                        if (element instanceof EmbeddedMarkupFormula) {
                            // Need to decode html entities to get the raw mark-up.
                            foldedText = StringUtil.unescapeXmlEntities(markup);
                        }
                        else {
                            // Escape for Apex, decode html entities, then quote to get the Apex string literal.
                            StringBuilder builder = new StringBuilder(markup.length());
                            // Single quotes are escaped before quoting. For example the label text
                            // Tom's &amp; Co shows as 'Tom\'s & Co'.
                            StringUtil.escapeStringCharacters(markup.length(), markup, "\'", builder);
                            foldedText = StringUtil.unescapeXmlEntities(builder.toString());
                            foldedText = String.format("\'%s\'", foldedText);
                        }
                        // Returning here ends the search at the first reference that produced
                        // text, with the cache tied to the element and whichever tag or
                        // declaration supplied it.
                        return CachedValueProvider.Result.create(foldedText, IcCacheUtil.getCacheDependencies( cacheDependencies.toArray() ));
                    }
                }
                // No reference gave text, so no placeholder is supplied.
                return null;
            });
        }
        return null;
    }

    @Override
    protected boolean isRegionCollapsedByDefault(@NotNull ASTNode node) {
        // Collapsing is opt-in: with the application setting off no region starts collapsed.
        RaldeVoApplicationSettings applicationSettings = RaldeVoApplicationSettings.getInstance();
        if (!applicationSettings.isCollapseEmbeddedMarkupCustomLabels()) {
            return false;
        }
        PsiElement element = node.getPsi();
        // Nodes outside an embedded-markup file stay expanded even if they hold a label variable.
        if (!(IcPsiUtil.getContainingFile(element) instanceof EmbeddedMarkupFile)) {
            return false;
        }
        // Collapsed only for nodes getLabelGlobalVariable recognises, the same node kinds
        // buildLanguageFoldRegions folds.
        return getLabelGlobalVariable(element) != null;
    }

    /**
     * Maps a formula whose expression is a global variable expression, or such an expression
     * itself, to its label variable; any other element, or an expression without a label variable,
     * gives null.
     */
    @Nullable
    private EmbeddedMarkupLabelGlobalVariable getLabelGlobalVariable(@NotNull PsiElement element) {
        EmbeddedMarkupLabelGlobalVariable labelGlobalVariable = null;

        if (element instanceof EmbeddedMarkupFormula) {
            EmbeddedMarkupFormula formulaExpression = (EmbeddedMarkupFormula) element;
            EmbeddedMarkupExpression embeddedMarkupExpression = formulaExpression.getExpression();
            if (embeddedMarkupExpression instanceof EmbeddedMarkupGlobalVariableExpression) {
                EmbeddedMarkupGlobalVariableExpression globalVariableExpression = (EmbeddedMarkupGlobalVariableExpression) embeddedMarkupExpression;
                labelGlobalVariable = globalVariableExpression.getLabelGlobalVariable();
            }
        }
        // A separate check rather than else: this branch serves regions placed on the expression
        // itself, the one above serves regions placed on its formula parent.
        if (element instanceof EmbeddedMarkupGlobalVariableExpression) {
            labelGlobalVariable = ((EmbeddedMarkupGlobalVariableExpression) element).getLabelGlobalVariable();
        }
        return labelGlobalVariable;
    }
}
