package com.raldevo.intellij.formula.completion;

import com.raldevo.intellij.apex.index.ApexSObjectTypeShortNameIndex;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexSystemNamespace;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexFieldDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.formula.fileType.SalesforceFormulaFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.completion.MetadataCompletionUtil;
import com.raldevo.intellij.metadata.fileType.SobjectFileType;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.WordCompletionContributor;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.fileTypes.SyntaxHighlighter;
import com.intellij.openapi.fileTypes.SyntaxHighlighterFactory;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.CustomHighlighterTokenType;
import com.intellij.psi.PsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Handles code completion for Salesforce formula expression elements.
 *
 */
public class SalesforceFormulaCompletionContributor extends CompletionContributor {

    /**
     * Both patterns route to the same provider. The provider checks for itself whether the element
     * is an Apex string literal formula or XML text formula and adds nothing otherwise.
     */
    public SalesforceFormulaCompletionContributor() {

        // Completion within Apex string literal
        extend(CompletionType.BASIC, PlatformPatterns.psiElement(ApexTypes.STRING_LITERAL), SalesforceFormulaCompletionProvider.INSTANCE);

        // Completion within XML text
        extend(CompletionType.BASIC, PlatformPatterns.psiElement().withLanguage(XMLLanguage.INSTANCE), SalesforceFormulaCompletionProvider.INSTANCE);
    }

    /**
     * Provides code completion items for Salesforce formula expression elements.
     *
     */
    @SuppressWarnings("WeakerAccess")
    static class SalesforceFormulaCompletionProvider extends CompletionProvider<CompletionParameters> {
        /**
         * The provider holds no state, so one shared instance serves both registrations.
         */
        static final SalesforceFormulaCompletionProvider INSTANCE = new SalesforceFormulaCompletionProvider();

        private SalesforceFormulaCompletionProvider() {
        }

        @Override
        protected void addCompletions(@NotNull CompletionParameters parameters, @NotNull ProcessingContext context, @NotNull CompletionResultSet result) {
            if (LicenseValidator.isProductDisabled()) {
                // Short-circuit if the product is disabled
                return;
            }

            final PsiElement formulaElement = parameters.getPosition();
            final boolean isApexExpression = SalesforceFormulaFileType.isApexStringLiteralFormula(formulaElement);
            final boolean isXmlExpression = SalesforceFormulaFileType.isXmlTextFormula(formulaElement);

            if (isApexExpression || isXmlExpression) {
                // We're in a formula expression (or formula-like) language element.

                // Collect some basic information about the formula text, especially regarding the position of the completion within the formula.
                String formulaText = formulaElement.getText().replace(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED, "");
                int formulaElementOffset = formulaElement.getTextRange().getStartOffset();

                if (isApexExpression) {
                    formulaText = StringUtil.unquoteString(formulaText, '\'');
                    // unquoteString dropped the leading quote, so lexer offset 0 is one character
                    // past the element start. For example, a literal starting at document offset
                    // 100 has its first formula character at 101.
                    ++formulaElementOffset;
                }

                final int positionOffset = parameters.getOffset();

                final Project project = formulaElement.getProject();

                // Ensure that the completion is not happening within a comment or string literal within the formula expression code.
                final SyntaxHighlighter highlighter = SyntaxHighlighterFactory.getSyntaxHighlighter(SalesforceFormulaFileType.INSTANCE, project, null);
                final Lexer lexer = highlighter.getHighlightingLexer();
                lexer.start(formulaText);
                IElementType tokenType = lexer.getTokenType();
                while (tokenType != null) {
                    int startOffset = formulaElementOffset + lexer.getTokenStart();
                    int endOffset = formulaElementOffset + lexer.getTokenEnd();

                    // Both bounds are inclusive, so a caret at the start of a comment or string
                    // token, or just after its last character, also suppresses completion.
                    if (positionOffset >= startOffset && positionOffset <= endOffset) {
                        if (tokenType == CustomHighlighterTokenType.LINE_COMMENT ||
                                tokenType == CustomHighlighterTokenType.MULTI_LINE_COMMENT ||
                                tokenType == CustomHighlighterTokenType.STRING ||
                                tokenType == CustomHighlighterTokenType.SINGLE_QUOTED_STRING) {
                            // We're in the middle of a non-formula token like a comment or a string literal, so we won't perform completion.
                            return;
                        }
                    }

                    lexer.advance();
                    tokenType = lexer.getTokenType();
                }

                // At this point, we know that the currently editing token is/would be a code element.

                // Extract the prefix the user's typing so we can ensure it's set so the code completion widget can be displayed.
                // We don't want it to be displayed via auto-popup if the current text contains no prefix.
                final String prefix = CompletionUtil.findJavaIdentifierPrefix(parameters);
                // Explicit invocation with an empty prefix still shows every item; only the
                // automatic popup is suppressed.
                if (prefix.isEmpty() && parameters.isAutoPopup()) {
                    return;
                }

                // Set up the result set.  Use the insensitive set and set the prefix, but insensitive completion can be turned on and off by
                // the IDE user, so we handle upper- and proper-case where appropriate in the completion name.
                final CompletionResultSet insensitiveResult = result.caseInsensitive().withPrefixMatcher(prefix);

                // Collect a list of the basic completions for word completion processing.
                final Set<String> basicCompletions = new HashSet<>();

                // Collect the formula text before the current prefix for context purposes.
                String formulaTextBeforeCurrentPrefix = formulaText.substring(0, positionOffset - formulaElementOffset).trim();
                if (!prefix.isEmpty()) {
                    formulaTextBeforeCurrentPrefix = formulaTextBeforeCurrentPrefix.replaceFirst(prefix + "$", "");
                }

                // No trailing dot means the caret is at a top-level position rather than after a
                // selector.
                if (!formulaTextBeforeCurrentPrefix.endsWith(".")) {

                    // At the top-level of the formula, so suggest keywords, functions, global variables, and SObject types.

                    for (String keyword : SalesforceFormulaFileType.FORMULA_KEYWORDS) {
                        insensitiveResult.addElement(LookupElementBuilder.create(keyword).withBoldness(true));
                    }
                    basicCompletions.addAll(SalesforceFormulaFileType.FORMULA_KEYWORDS);

                    for (Pair<String, Boolean> functionData : SalesforceFormulaFileType.FORMULA_FUNCTIONS) {
                        String functionName = functionData.getFirst();
                        final boolean hasParameters = functionData.getSecond();
                        insensitiveResult.addElement(LookupElementBuilder.create(functionName)
                                .withIcon(AllIcons.Nodes.Function)
                                .withInsertHandler(hasParameters ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS)
                                .withPresentableText(functionName + "()"));
                    }
                    basicCompletions.addAll(SalesforceFormulaFileType.FORMULA_FUNCTION_NAMES);

                    for (String globalVariable : SalesforceFormulaFileType.FORMULA_GLOBAL_VARIABLES) {
                        insensitiveResult.addElement(LookupElementBuilder.create(globalVariable).withIcon(AllIcons.Nodes.Variable));
                    }
                    basicCompletions.addAll(SalesforceFormulaFileType.FORMULA_GLOBAL_VARIABLES);

                    // Add all the SObject types to the completion list (in a namespace-friendly way).
                    String currentNamespace = NamespaceUtil.getNamespace(formulaElement);
                    for (String sObjectTypeShortName : ApexSObjectTypeShortNameIndex.INSTANCE.getAllNames(project)) {
                        if (ApexDataType.isInstance(sObjectTypeShortName, ApexDataType.SOBJECT)) {
                            continue;
                        }

                        String namespace = NamespaceUtil.getNamespace(project, sObjectTypeShortName);
                        // Names in the formula's own namespace, or in a namespace that is implicit
                        // here, are offered without their namespace prefix; all others keep the
                        // full name. The same rule is applied to setting types and fields below.
                        if (StringUtil.isNotEmpty(namespace) && (StringUtil.equalsIgnoreCase(currentNamespace, namespace) || ApexSystemNamespace.isImplicitNamespace(namespace, formulaElement))) {
                            sObjectTypeShortName = NamespaceUtil.toNamespaceRelativeName(namespace, sObjectTypeShortName);
                        }

                        insensitiveResult.addElement(LookupElementBuilder.create(sObjectTypeShortName).withIcon(SobjectFileType.INSTANCE.getIcon()));
                        basicCompletions.add(sObjectTypeShortName);
                    }
                } else {
                    // We're in a field prefix, so we'll add whatever makes sense for the first field in the prefix sequence.

                    if (StringUtil.endsWithIgnoreCase(formulaTextBeforeCurrentPrefix, "$Label.")) {
                        // Add all the custom labels to the completion list.
                        Set<String> customLabels = MetadataCompletionUtil.getCustomLabels(formulaElement).keySet();
                        for (String customLabel : customLabels) {
                            insensitiveResult.addElement(LookupElementBuilder.create(customLabel).withIcon(AllIcons.Nodes.Variable));
                            basicCompletions.add(customLabel);
                        }
                    }

                    if (StringUtil.endsWithIgnoreCase(formulaTextBeforeCurrentPrefix, "$Setup.")) {
                        // Add all the hierarchical custom setting types to the completion list.

                        String currentNamespace = NamespaceUtil.getNamespace(formulaElement);
                        Set<String> sObjectTypeNames = ApexSObjectTypeShortNameIndex.INSTANCE.getAllNames(project, IcPsiUtil.getSearchScope(formulaElement));
                        // Keeps only custom SObject names that are not feature objects; of those,
                        // only hierarchical custom settings are offered below.
                        sObjectTypeNames.removeIf(sObjectTypeName -> !SObjectUtil.isCustomSObjectName(sObjectTypeName) || SObjectUtil.isFeatureObject(sObjectTypeName));
                        for (String sObjectTypeName : sObjectTypeNames) {
                            final ApexTypeDeclaration sObjectTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(sObjectTypeName, project);
                            if (SObjectUtil.isHierarchicalCustomSetting(sObjectTypeDeclaration)) {
                                String originalCompletionText = sObjectTypeDeclaration.getFullName();
                                String completionText = originalCompletionText;
                                String namespace = NamespaceUtil.getNamespace(project, originalCompletionText);
                                if (StringUtil.isNotEmpty(namespace) && (StringUtil.equalsIgnoreCase(currentNamespace, namespace) || ApexSystemNamespace.isImplicitNamespace(namespace, formulaElement))) {
                                    completionText = NamespaceUtil.toNamespaceRelativeName(namespace, originalCompletionText);
                                }
                                insensitiveResult.addElement(LookupElementBuilder.create(completionText).withIcon(SobjectFileType.INSTANCE.getIcon()));
                                basicCompletions.add(completionText);
                            }
                        }
                    }
                }

                // Runs after both branches. With no trailing dot, getSobjectTypeName returns the
                // object implied by the file path, if any, so a formula stored under an object's
                // folder also gets that object's fields at top level.
                final String sObjectTypeName = getSobjectTypeName(formulaElement, formulaTextBeforeCurrentPrefix);
                if (StringUtil.isNotEmpty(sObjectTypeName)) {
                    final ApexTypeDeclaration sObjectTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(sObjectTypeName, project);
                    if (SObjectUtil.isSObjectType(sObjectTypeDeclaration)) {
                        // The cast assumes every declaration that passes isSObjectType is a class
                        // declaration.
                        final ApexClassDeclaration sObjectDeclaration = (ApexClassDeclaration) sObjectTypeDeclaration;
                        final String currentNamespace = NamespaceUtil.getNamespace(formulaElement);
                        for (ApexFieldDeclaration sObjectFieldDeclaration : sObjectDeclaration.getFieldDeclarations()) {
                            if (SObjectUtil.isSObjectField(sObjectFieldDeclaration)) {
                                String originalCompletionText = sObjectFieldDeclaration.getName();
                                String completionText = originalCompletionText;

                                String namespace = NamespaceUtil.getNamespace(project, originalCompletionText);
                                if (StringUtil.isNotEmpty(namespace) && (StringUtil.equalsIgnoreCase(currentNamespace, namespace) || ApexSystemNamespace.isImplicitNamespace(namespace, formulaElement))) {
                                    completionText = NamespaceUtil.toNamespaceRelativeName(namespace, originalCompletionText);
                                }
                                insensitiveResult.addElement(LookupElementBuilder.create(completionText).withIcon(SobjectFileType.FIELD_ICON));
                                basicCompletions.add(completionText);
                            }
                        }
                    }
                }

                // basicCompletions is passed as the exclusion set, so plain word variants never
                // repeat a name already offered above.
                WordCompletionContributor.addWordCompletionVariants(insensitiveResult, parameters, basicCompletions);
                // Prevents later contributors from adding their own items at this position.
                insensitiveResult.stopHere();
            }
        }

        /**
         * Returns the name of the type of the rightmost-named SObject field in the selector-style formula expression.
         * Example: Given Account.CreatedBy.|, Account.CreatedBy will be analyzed and the type of CreatedBy will be returned.
         *
         * @param formulaElement                 The formula expression element in which the contributor is acting.
         * @param formulaTextBeforeCurrentPrefix The text in the element before the current prefix is typed by the caller.
         * @return The type of the rightmost-named field in the encountered field selector path, or <code>null</code> if
         * it can't be determined.
         */
        @Nullable
        private String getSobjectTypeName(@NotNull PsiElement formulaElement, @NotNull String formulaTextBeforeCurrentPrefix) {
            // Resolve the selector chain into type declarations so we know which SObject type the last part refers to.

            // If the formula lives in an object's metadata folder, the object name is the implicit top selector.
            VirtualFile file = IcPsiUtil.getVirtualFile(formulaElement);
            String topSelectorName = (file != null ? file.getPath() : null);
            if (topSelectorName != null) {
                // Takes the folder name after the first "/objects/" segment, e.g.
                // ".../objects/Account/fields/Total__c.field-meta.xml" gives "Account".
                topSelectorName = topSelectorName.replaceFirst(".*?/objects/([^/]+)/.*", "$1");
                // replaceFirst returns its input unchanged when the pattern does not match, so an
                // unchanged path means the file is not under an objects folder.
                if (topSelectorName.equals(file.getPath())) {
                    topSelectorName = null;
                }
            }

            List<String> selectorParts = new LinkedList<>();
            if (formulaTextBeforeCurrentPrefix.endsWith(".")) {
                // Extracts the trailing dotted name chain before the final dot, with an optional
                // leading "$". For example, "IF(Account.Owner." gives "Account.Owner", and
                // "$Setup.Config__c." gives "$Setup.Config__c".
                String sequenceText = formulaTextBeforeCurrentPrefix.replaceFirst(".*?(\\$?\\b\\w+(\\.\\w+)*)\\.$", "$1");
                if (StringUtil.isNotEmpty(sequenceText)) {
                    ContainerUtil.addAll(selectorParts, StringUtil.split(sequenceText, "."));
                }

                // A leading global such as $Label or $Setup is dropped from the chain. After
                // $Setup the file-derived object is also cleared, so the next name, the custom
                // setting type, becomes the top selector.
                if (ContainerUtil.getFirstItem(selectorParts).startsWith("$")) {
                    if ("$Setup".equalsIgnoreCase(selectorParts.remove(0))) {
                        // Don't handle $Setup as part of the current Sobject type.
                        topSelectorName = null;
                    }
                }
            }

            // Without a file-derived object, the first name in the chain becomes the top type.
            // With one, the first name is also looked up as a field.
            if (StringUtil.isEmpty(topSelectorName) && !ContainerUtil.isEmpty(selectorParts)) {
                topSelectorName = selectorParts.remove(0);
            }

            // A top selector with no remaining parts is returned unchanged, so "$Setup.Config__c."
            // returns "Config__c".
            if (StringUtil.isNotEmpty(topSelectorName) && !ContainerUtil.isEmpty(selectorParts)) {

                final Project project = formulaElement.getProject();
                final ApexTypeDeclaration sObjectTypeDeclaration = ApexDeclarationSearch.findTypeDeclaration(topSelectorName, project);
                if (SObjectUtil.isSObjectType(sObjectTypeDeclaration)) {
                    final ApexClassDeclaration sObjectDeclaration = (ApexClassDeclaration) sObjectTypeDeclaration;
                    final String currentNamespace = NamespaceUtil.getNamespace(formulaElement);
                    for (final String selectorPart : selectorParts) {
                        // Field names match case-insensitively, either in full or in their
                        // namespace-relative form, under the same namespace rule used for the
                        // completion items.
                        final ApexFieldDeclaration fieldDeclaration = ContainerUtil.find(sObjectDeclaration.getFieldDeclarations(), variable -> {
                            String originalCompletionText = variable.getName();
                            if (selectorPart.equalsIgnoreCase(originalCompletionText)) {
                                return true;
                            }
                            String namespace = NamespaceUtil.getNamespace(project, originalCompletionText);
                            if (StringUtil.isNotEmpty(namespace) && (StringUtil.equalsIgnoreCase(currentNamespace, namespace) || ApexSystemNamespace.isImplicitNamespace(namespace, formulaElement))) {
                                String completionText = NamespaceUtil.toNamespaceRelativeName(namespace, originalCompletionText);
                                if (selectorPart.equalsIgnoreCase(completionText)) {
                                    return true;
                                }
                            }
                            return false;
                        });

                        final ApexExpressionType fieldType = (fieldDeclaration != null ? fieldDeclaration.getExpressionType() : null);
                        final ApexTypeDeclaration fieldTypeDeclaration = (fieldType != null ? fieldType.getTypeDeclaration() : null);
                        // Only a part whose field type is an SObject keeps the chain going; any
                        // other or unresolved part makes the method return null.
                        if (SObjectUtil.isSObjectType(fieldTypeDeclaration)) {
                            topSelectorName = fieldTypeDeclaration.getFullName();
                        } else {
                            // We can't figure out the full selector path, so bail.
                            topSelectorName = null;
                            break;
                        }
                    }
                }
            }

            return topSelectorName;
        }
    }
}
