/*
 * Supplies basic-completion suggestions for SAQL files. The provider registered in the constructor
 * runs on each completion request in a SaqlFileType file. It returns nothing when the product is
 * disabled, when the caret is in a comment, when the file type has no custom syntax table, or when
 * an automatic popup has no typed prefix. Inside a string literal it offers only the literal list.
 * Elsewhere it offers keywords, functions and words from the file, then stops later contributors.
 * The three static helpers each turn one fixed list from SaqlFileType into lookup items.
 */
package com.raldevo.intellij.saql.completion;

import com.raldevo.intellij.common.fileType.AbstractRaldeVoFileType;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.saql.fileType.SaqlFileType;
import com.intellij.codeInsight.completion.CompletionContributor;
import com.intellij.codeInsight.completion.CompletionParameters;
import com.intellij.codeInsight.completion.CompletionProvider;
import com.intellij.codeInsight.completion.CompletionResultSet;
import com.intellij.codeInsight.completion.CompletionType;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.codeInsight.completion.InsertHandler;
import com.intellij.codeInsight.completion.WordCompletionContributor;
import com.intellij.codeInsight.completion.util.ParenthesesInsertHandler;
import com.intellij.codeInsight.lookup.LookupElementBuilder;
import com.intellij.icons.AllIcons;
import com.intellij.ide.highlighter.custom.SyntaxTable;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.openapi.fileTypes.impl.CustomSyntaxTableFileType;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.patterns.PlatformPatterns;
import com.intellij.psi.PsiFile;
import com.intellij.util.ProcessingContext;
import com.intellij.util.containers.ContainerUtil;

import java.util.HashSet;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

/**
 * Provide completion options to the Suggest dropdown box
 */
public class SaqlCompletionContributor extends CompletionContributor implements DumbAware {

    public SaqlCompletionContributor() {
        // Registered for BASIC completion only, and only for elements whose containing file's type
        // is an instance of SaqlFileType.
        extend(CompletionType.BASIC,
                PlatformPatterns.psiElement().inFile(PlatformPatterns.psiFile().withFileType(PlatformPatterns.instanceOf(SaqlFileType.class))),
                new CompletionProvider<CompletionParameters>() {
                    protected void addCompletions(@NotNull CompletionParameters parameters,
                                                  @NotNull ProcessingContext context,
                                                  @NotNull CompletionResultSet result) {

                        //Not licensed
                        if (LicenseValidator.isProductDisabled()) {
                            return;
                        }

                        if (AbstractRaldeVoFileType.inComment(parameters)) {
                            return;
                        }

                        PsiFile originalFile = parameters.getOriginalFile();
                        FileType type = originalFile.getFileType();
                        // The syntax table is needed below to build the word-completion
                        // exclusions. Files without one get no suggestions, and because this
                        // returns before stopHere, other contributors still run for them.
                        if (!(type instanceof CustomSyntaxTableFileType)) {
                            return;
                        }

                        SyntaxTable syntaxTable = ((CustomSyntaxTableFileType)type).getSyntaxTable();
                        // The prefix is the run of Java identifier characters just before the
                        // caret; typing "grou" after "q = " gives "grou", and typing right after a
                        // space gives "".
                        String currentQuery = CompletionUtil.findJavaIdentifierPrefix(parameters);

                        //Skip auto-popup completion with an empty prefix
                        if (currentQuery.isEmpty() && parameters.isAutoPopup()) {
                            return;
                        }

                        // Every item added below is filtered against this explicit prefix rather
                        // than the platform's default one.
                        CompletionResultSet resultSet = result.withPrefixMatcher(currentQuery);
                        if (AbstractRaldeVoFileType.inStringLiteral(parameters)) {
                            addLiteralVariants(resultSet);
                        } else {
                            addKeywordVariants(resultSet);
                            addFunctionVariants(resultSet);

                            // Both keyword groups of the syntax table, with null entries skipped,
                            // form the set that word completion must leave out, so words already
                            // offered as keywords are not repeated as plain words.
                            Set<String> keywords = new HashSet<>();
                            ContainerUtil.addAllNotNull(keywords, syntaxTable.getKeywords1());
                            ContainerUtil.addAllNotNull(keywords, syntaxTable.getKeywords2());

                            WordCompletionContributor.addWordCompletionVariants(resultSet, parameters, keywords);
                        }

                        //Stop any other providers
                        result.stopHere();
                    }
                });
    }

    /**
     * Each literal becomes a plain item with no insert handler, so accepting it inserts only its
     * text.
     */
    static void addLiteralVariants(@NotNull CompletionResultSet resultSet) {
        for (String literal : SaqlFileType.SAQL_LITERALS) {
            resultSet.addElement(LookupElementBuilder.create(literal));
        }
    }

    /**
     * Keywords are shown in bold, and each pair supplies the insert handler that runs when that
     * keyword is accepted.
     */
    static void addKeywordVariants(@NotNull CompletionResultSet resultSet) {
        for (Pair<String, ? extends InsertHandler> keyword : SaqlFileType.SAQL_KEYWORDS) {
            String key = keyword.getFirst();
            InsertHandler inserter = keyword.getSecond();
            LookupElementBuilder e = LookupElementBuilder.create(key).bold();
            resultSet.addElement(e.withInsertHandler(inserter));
	    }
    }

    /**
     * For a function whose argument names are {"a", "b"}, the tail text reads "(a, b)" and
     * WITH_PARAMETERS leaves the caret inside the inserted parentheses. With no arguments the tail
     * reads "()" and NO_PARAMETERS places the caret after them.
     */
    static void addFunctionVariants(@NotNull CompletionResultSet resultSet) {
        for (Pair<String, String[]> func : SaqlFileType.SAQL_FUNCTIONS) {
            String key = func.getFirst();
	        String[] arguments = func.getSecond();
	        resultSet.addElement(LookupElementBuilder.create(key)
                    .withTailText("(" + StringUtil.join(arguments, ", ") + ")", false)
                    .withInsertHandler(arguments.length > 0 ? ParenthesesInsertHandler.WITH_PARAMETERS : ParenthesesInsertHandler.NO_PARAMETERS)
                    .withIcon(AllIcons.Nodes.Function));
	    }
    }
}
