/*
 * Supplies JavaScript completion entries: syntax-table keywords for embedded blocks on the
 * Community Edition, then the types, functions, function parameters and variables that
 * SimpleJavaScriptUtil reports as reachable from the caret. Each group is sorted and wrapped with
 * a fixed priority, so the lookup ranks the kinds in a set order. The keywords go to a result set
 * whose prefix comes from findPrefix. The identifiers go to the original result set after its
 * prefix is cut back to trailing identifier characters. The provider is stateless and shared
 * through one static instance.
 */
package com.raldevo.intellij.completion;

import com.raldevo.intellij.settings.module.RaldeVoModuleFacetState;
import com.raldevo.javascript.SimpleJavaScriptFunction;
import com.raldevo.javascript.SimpleJavaScriptIdentifier;
import com.raldevo.javascript.SimpleJavaScriptParameter;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.javascript.SimpleJavaScriptVariable;
import com.raldevo.util.ContainerUtil;
import com.raldevo.util.RaldeVoPlatformUtil;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.PrefixMatcher;
import com.intellij.codeInsight.completion.PrioritizedLookupElement;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.PathUtil;
import com.intellij.util.ProcessingContext;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;

public class SimpleJavaScriptCompletionProvider extends CompletionProvider<CompletionParameters> {
    /**
     * Higher values rank earlier: types, then variables (property accessors reuse this value),
     * then parameters, constants and plain functions. Keywords carry no priority wrapper.
     */
    private static final int TYPE_PRIORITY = 90;
    private static final int VARIABLE_PRIORITY = 80;
    private static final int PARAMETER_PRIORITY = 70;
    private static final int CONSTANT_PRIORITY = 60;
    private static final int FUNCTION_PRIORITY = 50;
    private static final SimpleJavaScriptCompletionProvider INSTANCE = new SimpleJavaScriptCompletionProvider();

    public static SimpleJavaScriptCompletionProvider getInstance() {
        return INSTANCE;
    }

    private SimpleJavaScriptCompletionProvider() {
    }

    /**
     * Does nothing unless a known original file has facet state, and unless the position is in a
     * JavaScript file or block.
     */
    @Override
    protected void addCompletions(@NotNull CompletionParameters completionParameters, ProcessingContext processingContext, @NotNull CompletionResultSet completionResultSet) {
        final PsiFile originalFile = completionParameters.getOriginalFile();
        if (originalFile != null) {
            final RaldeVoModuleFacetState state = RaldeVoModuleFacetState.get(originalFile);
            if (state == null) return;
        }
        final PsiElement psiElement = completionParameters.getPosition();
        if (SimpleJavaScriptUtil.isJavaScriptFile(originalFile) || SimpleJavaScriptUtil.inJavaScriptBlock(psiElement)) {
            // Keywords are offered only for embedded blocks on the Community Edition, and only
            // when the JavaScript file type is a custom syntax-table type whose four keyword sets
            // can be read.
            if (RaldeVoPlatformUtil.isCommunityEdition() && !SimpleJavaScriptUtil.isJavaScriptFile(originalFile)) {
                // Offer the keywords of the JavaScript syntax table in embedded blocks
                final FileType fileType = SimpleJavaScriptUtil.getJavaScriptFileType();
                if (fileType instanceof CustomSyntaxTableFileType) {
                    final CustomSyntaxTableFileType syntaxTableFileType = (CustomSyntaxTableFileType) fileType;
                    final SyntaxTable table = syntaxTableFileType.getSyntaxTable();
                    // The keyword prefix is taken from the position element's own text at the
                    // completion offset, not from the result set's prefix, so it is independent of
                    // the trimming done below.
                    final CompletionResultSet pResultSet = completionResultSet.withPrefixMatcher(findPrefix(completionParameters.getPosition(), completionParameters.getOffset()));
                    addVariants(pResultSet, table.getKeywords1());
                    addVariants(pResultSet, table.getKeywords2());
                    addVariants(pResultSet, table.getKeywords3());
                    addVariants(pResultSet, table.getKeywords4());
                }
            }
            final SimpleJavaScriptUtil.AccessibleIdentifiers identifiers = SimpleJavaScriptUtil.getAccessibleIdentifiers(psiElement);
            final List<SimpleJavaScriptIdentifier> types = identifiers.getTypes();
            final List<SimpleJavaScriptFunction> functions = identifiers.getFunctions();
            final List<SimpleJavaScriptVariable> variables = identifiers.getVariables();
            // Cuts the prefix after the last non-identifier character. Unlike the CSS provider, a
            // hyphen also ends it. For example, "obj.na" becomes "na", so members match by their
            // bare names.
            final PrefixMatcher prefixMatcher = completionResultSet.getPrefixMatcher();
            if (prefixMatcher != null) {
                final String prefix = prefixMatcher.getPrefix();
                if (StringUtil.isNotEmpty(prefix)) {
                    for (int i = prefix.length() - 1; i >= 0; i--) {
                        final char ch = prefix.charAt(i);
                        if (!Character.isJavaIdentifierPart(ch)) {
                            completionResultSet = completionResultSet.withPrefixMatcher(prefix.substring(i + 1));
                            break;
                        }
                    }
                }
            }
            // Sorting uses the identifiers' natural order and reorders the lists obtained from the
            // identifiers object in place.
            Collections.sort(types);
            for (final SimpleJavaScriptIdentifier type : types) {
                final String typeName = type.getName();
                Icon icon = com.intellij.icons.AllIcons.Nodes.Class;
                LookupElementBuilder typeLookupElementBuilder = LookupElementBuilder.create(type, typeName)
                        .withIcon(icon)
                        .withCaseSensitivity(true);
                // A type with a non-empty name shows that name as its type text. Only a nameless
                // type falls back to its file name in grey, for example "(app.js)".
                if (StringUtil.isNotEmpty(typeName)) {
                    typeLookupElementBuilder = typeLookupElementBuilder.withTypeText(typeName);
                } else {
                    final String url = type.getFileUrl();
                    final String fileName = (StringUtil.isNotEmpty(url)) ? PathUtil.getFileName(url) : null;
                    if (StringUtil.isNotEmpty(fileName)) {
                        typeLookupElementBuilder = typeLookupElementBuilder.withTypeText("(" + fileName + ")", true);
                    }
                }
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(typeLookupElementBuilder, TYPE_PRIORITY));
            }
            // Parameters of every function are gathered here so they can be sorted together and
            // added as one group after all the functions.
            final List<SimpleJavaScriptParameter> parameters = new LinkedList<SimpleJavaScriptParameter>();
            Collections.sort(functions);
            for (final SimpleJavaScriptFunction function : functions) {
                final String functionName = function.getName();
                final List<SimpleJavaScriptParameter> functionParameters = function.getParameters();
                final String typeName = function.getTypeName();
                boolean propertyAccessor = false;
                Icon icon;
                // The assignment records whether the function is a property accessor. The icon is
                // then chosen in order: accessor, a function with a type name (method), or a plain
                // function.
                if (propertyAccessor = function.isPropertyAccessor()) {
                    icon = com.intellij.icons.AllIcons.Nodes.Property;
                } else if (StringUtil.isNotEmpty(typeName)) {
                    icon = com.intellij.icons.AllIcons.Nodes.Method;
                } else {
                    icon = com.intellij.icons.AllIcons.Nodes.Function;
                }
                LookupElementBuilder functionLookupElementBuilder = LookupElementBuilder.create(function, functionName)
                        .withIcon(icon)
                        .withCaseSensitivity(true);
                if (StringUtil.isNotEmpty(typeName)) {
                    functionLookupElementBuilder = functionLookupElementBuilder.withTypeText(typeName);
                } else {
                    final String url = function.getFileUrl();
                    final String fileName = (StringUtil.isNotEmpty(url)) ? PathUtil.getFileName(url) : null;
                    if (StringUtil.isNotEmpty(fileName)) {
                        functionLookupElementBuilder = functionLookupElementBuilder.withTypeText("(" + fileName + ")", true);
                    }
                }
                // Property accessors get no parentheses. Other functions show their parameter
                // names as tail text; for example, parameters a and b give "(a, b)". NO_PARAMETERS
                // is used when the list is empty, so the caret lands after "()"; otherwise
                // WITH_PARAMETERS places it inside the parentheses.
                if (!propertyAccessor) {
                    final String tailText = "(" + StringUtil.join(functionParameters, new Function<SimpleJavaScriptParameter, String>() {
                        @Override
                        public String fun(SimpleJavaScriptParameter javaScriptParameter) {
                            return javaScriptParameter.getName();
                        }
                    }, ", ") + ")";
                    final ParenthesesInsertHandler insertHandler = (ContainerUtil.isEmpty(functionParameters)) ? ParenthesesInsertHandler.NO_PARAMETERS : ParenthesesInsertHandler.WITH_PARAMETERS;
                    functionLookupElementBuilder = functionLookupElementBuilder.withTailText(tailText).withInsertHandler(insertHandler);
                }
                // Accessors are ranked alongside variables, because they are inserted without
                // parentheses.
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(functionLookupElementBuilder, propertyAccessor ? VARIABLE_PRIORITY : FUNCTION_PRIORITY));
                ContainerUtil.addAllNotNull(parameters, functionParameters);
            }
            Collections.sort(parameters);
            for (final SimpleJavaScriptParameter parameter : parameters) {
                final String parameterName = parameter.getName();
                Icon icon = com.intellij.icons.AllIcons.Nodes.Parameter;
                LookupElementBuilder parameterLookupElementBuilder = LookupElementBuilder.create(parameter, parameterName)
                        .withIcon(icon)
                        .withCaseSensitivity(true);
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(parameterLookupElementBuilder, PARAMETER_PRIORITY));
            }
            Collections.sort(variables);
            for (final SimpleJavaScriptVariable variable : variables) {
                final String variableName = variable.getName();
                Icon icon;
                final String typeName = variable.getTypeName();
                if (StringUtil.isNotEmpty(typeName)) {
                    icon = com.intellij.icons.AllIcons.Nodes.Field;
                } else {
                    icon = com.intellij.icons.AllIcons.Nodes.Variable;
                }
                // Constants rank below ordinary variables and parameters but above functions.
                final int priority = (variable.isConstant()) ? CONSTANT_PRIORITY : VARIABLE_PRIORITY;
                LookupElementBuilder variableLookupElementBuilder = LookupElementBuilder.create(variable, variableName)
                        .withIcon(icon)
                        .withCaseSensitivity(true);
                if (StringUtil.isNotEmpty(typeName)) {
                    variableLookupElementBuilder = variableLookupElementBuilder.withTypeText(typeName);
                } else {
                    final String url = variable.getFileUrl();
                    final String fileName = (StringUtil.isNotEmpty(url)) ? PathUtil.getFileName(url) : null;
                    if (StringUtil.isNotEmpty(fileName)) {
                        variableLookupElementBuilder = variableLookupElementBuilder.withTypeText("(" + fileName + ")", true);
                    }
                }
                completionResultSet.addElement(PrioritizedLookupElement.withPriority(variableLookupElementBuilder, priority));
            }
        }
    }

    /**
     * Returns the identifier text immediately before the given offset within the element.
     */
    private static String findPrefix(final PsiElement element, final int offset) {
        String fileText = element.getText();
        // Converts the document offset into an index within the element's text. Precondition: the
        // offset lies inside the element, or substring fails. For example, text "foo" at text
        // offset 100 and offset 103 gives end 3 and returns "foo".
        int end = offset - element.getTextOffset();
        int start = end - 1;
        while (start >= 0 && Character.isJavaIdentifierStart(fileText.charAt(start))) start--;
        return fileText.substring(start + 1, end).trim();
    }

    /**
     * Adds each keyword as a bold lookup element.
     */
    private static void addVariants(final CompletionResultSet result, final Set<String> keyWords1) {
        // Each keyword becomes a bold entry with the default priority, so it ranks below every
        // prioritised identifier.
        for (String s : keyWords1) {
            result.addElement(LookupElementBuilder.create(s).bold());
        }
    }
}
