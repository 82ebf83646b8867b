/*
 * Connects Apex source to the IDE's duplicate-code detection by choosing which files are scanned
 * and how each lighter-AST node is classified. Nodes can be noise (whitespace and comments), never
 * reported on their own (declarations, partial clauses, selectors, parameter lists) or weighted,
 * with blocks counting more than single tokens. Once a clone is found, processDuplicate uses
 * getBlockBoundaryChildren to look up the PSI element at each fragment's start. If every fragment
 * begins exactly at a block, each range is narrowed to the block's contents. Otherwise the clone
 * goes to the base class unchanged.
 */
package com.raldevo.intellij.apex.inspection.duplicateScope;

import com.raldevo.intellij.apex.fileType.ApexSourceFileType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.LighterAST;
import com.intellij.lang.LighterASTNode;
import com.intellij.lang.LighterASTTokenNode;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.TokenType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.jetbrains.clones.core.LighterAstNodeHashCache;
import com.jetbrains.clones.core.NodeHash;
import com.jetbrains.clones.languagescope.common.CommonDuplicateScope;
import com.jetbrains.clones.structures.TextClone;
import com.jetbrains.clones.structures.TextFragment;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexDuplicateScope extends CommonDuplicateScope {
    /**
     * Reported through getIndexVersion as the version of the duplicate index data this scope
     * produces, so it is the value to change when node classification or weights change.
     */
    private static final int INDEX_VERSION = 2022030910;

    private static final TokenSet WHITE_SPACE_TOKENS = TokenSet.create(TokenType.WHITE_SPACE);
    private static final TokenSet COMMENT_TOKENS = TokenSet.create(ApexTypes.BLOCK_COMMENT, ApexTypes.DOC_COMMENT, ApexTypes.LINE_COMMENT);

    /**
     * Used by isNoise to drop whitespace and comments from comparison, and again inside
     * BLOCK_BOUNDARY_SKIP_TOKENS when trimming block edges.
     */
    private static final TokenSet WHITE_SPACE_AND_COMMENT_TOKENS = TokenSet.orSet(WHITE_SPACE_TOKENS, COMMENT_TOKENS);
    /**
     * Block node types serve two purposes: weightOf gives them weight 3, and
     * getBlockBoundaryChildren uses them to recognise a fragment that starts at a block.
     */
    private static final TokenSet BLOCK_TOKENS = TokenSet.create(ApexTypes.CLASS_BODY,
                                                                 ApexTypes.INTERFACE_BODY,
                                                                 ApexTypes.ENUM_BODY,
                                                                 ApexTypes.TRIGGER_BODY,
                                                                 ApexTypes.PROPERTY_BODY,
                                                                 ApexTypes.PROPERTY_ACCESSOR_CODE_BLOCK,
                                                                 ApexTypes.CODE_BLOCK,
                                                                 ApexTypes.CODE_BLOCK_AS_STATEMENT,
                                                                 ApexTypes.SWITCH_BODY);
    private static final TokenSet BLOCK_BRACE_TOKENS = TokenSet.create(ApexTypes.LBRACE, ApexTypes.RBRACE);
    /**
     * The tokens trimmed from both ends of a block before narrowing, so the narrowed range starts
     * and ends on real content rather than on a brace, whitespace or comment.
     */
    private static final TokenSet BLOCK_BOUNDARY_SKIP_TOKENS = TokenSet.orSet(WHITE_SPACE_AND_COMMENT_TOKENS, BLOCK_BRACE_TOKENS);
    private static final TokenSet BODY_DECLARATION_TOKENS = TokenSet.create(ApexTypes.STATIC_INITIALIZER,
                                                                            ApexTypes.CONSTRUCTOR_DECLARATION,
                                                                            ApexTypes.METHOD_DECLARATION,
                                                                            ApexTypes.INTERFACE_METHOD_DECLARATION,
                                                                            ApexTypes.PROPERTY_DECLARATION,
                                                                            ApexTypes.PROPERTY_READ_ACCESSOR,
                                                                            ApexTypes.PROPERTY_WRITE_ACCESSOR,
                                                                            ApexTypes.FIELD_DECLARATION,
                                                                            ApexTypes.ENUM_CONSTANT,
                                                                            ApexTypes.CLASS_DECLARATION,
                                                                            ApexTypes.INTERFACE_DECLARATION,
                                                                            ApexTypes.ENUM_DECLARATION,
                                                                            ApexTypes.TRIGGER_DECLARATION);
    private static final TokenSet INCOMPLETE_CLAUSE_TOKENS = TokenSet.create(ApexTypes.IF_ELSE_CLAUSE,
                                                                             ApexTypes.CATCH_CLAUSE,
                                                                             ApexTypes.SOQL_QUERY,
                                                                             ApexTypes.SOSL_QUERY);
    private static final TokenSet SELECTOR_TOKENS = TokenSet.create(ApexTypes.SELECTORS,
                                                                    ApexTypes.INVOCATION_SELECTOR,
                                                                    ApexTypes.ARRAY_INDEX_SELECTOR,
                                                                    ApexTypes.CLASS_SELECTOR,
                                                                    ApexTypes.NEW_SELECTOR);
    private static final TokenSet PARAMETER_LIST_TOKENS = TokenSet.create(ApexTypes.ARGUMENTS,
                                                                          ApexTypes.ARGUMENT,
                                                                          ApexTypes.FORMAL_PARAMETERS,
                                                                          ApexTypes.FORMAL_PARAMETER,
                                                                          ApexTypes.TYPE_PARAMETERS,
                                                                          ApexTypes.TRIGGER_DML_EVENT_LIST);

    /**
     * The union checked by isIgnoredAsDuplicate: nodes of these types are not reported as
     * duplicates by themselves, though their contents still take part in matching.
     */
    private static final TokenSet IGNORED_TOKENS = TokenSet.orSet(BODY_DECLARATION_TOKENS,
                                                                  INCOMPLETE_CLAUSE_TOKENS,
                                                                  SELECTOR_TOKENS,
                                                                  PARAMETER_LIST_TOKENS);

    @NotNull
    @Override
    public String getLanguageName() {
        String displayName = ApexLanguage.INSTANCE.getDisplayName();
        return displayName;
    }

    @Override
    public int getIndexVersion() {
        return INDEX_VERSION;
    }

    @Override
    public boolean acceptsFile(@NotNull Project project, @NotNull VirtualFile file) {
        // All four checks must pass, evaluated in order, so a disabled product or dumb mode
        // (indexing in progress) rejects the file before the file type and source-file index
        // lookups run.
        return LicenseValidator.isProductEnabled() &&
                !DumbService.isDumb(project) &&
                ApexSourceFileType.isInstance(file.getFileType()) &&
                IcIndexUtil.getInstance().isSourceFile(file, false);
    }

    @Override
    public boolean isAnonymized(@NotNull LighterAST tree, @NotNull LighterASTTokenNode node) {
        // Every token is reported as not anonymized, so tokens are compared as written instead of
        // having identifiers or literals abstracted.
        return false;
    }

    @Override
    public long hashOf(@NotNull LighterAstNodeHashCache cache,
                       @NotNull LighterAST tree,
                       @NotNull LighterASTNode node,
                       @NotNull List<? extends NodeHash> childHashes) {
        // Pure delegation to CommonDuplicateScope; the Apex-specific effect on hashing comes from
        // the noise, ignore and weight methods rather than from this override.
        return super.hashOf(cache, tree, node, childHashes);
    }

    @Override
    public boolean isIgnoredAsDuplicate(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
        IElementType elementType = node.getTokenType();
        return IGNORED_TOKENS.contains(elementType);
    }

    @Override
    public boolean isNoise(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
        IElementType elementType = node.getTokenType();
        return WHITE_SPACE_AND_COMMENT_TOKENS.contains(elementType);
    }

    @Override
    public int weightOf(@NotNull LighterAST tree, @NotNull LighterASTNode node) {
        IElementType elementType = node.getTokenType();
        // The block check comes first, so a composite CODE_BLOCK weighs 3. A leaf token such as an
        // LBRACE or identifier weighs 1. Any other composite node, e.g. a METHOD_DECLARATION, adds
        // 0 beyond its children.
        return BLOCK_TOKENS.contains(elementType) ?
               3 :
               node instanceof LighterASTTokenNode ? 1 : 0;
    }

    @Nullable
    @Override
    public TextClone processDuplicate(@NotNull Project project, @NotNull TextClone textClone) {
        // Narrow block-starting fragments to the block contents; only applied when every duplicate can be narrowed
        TextFragment textFragment = textClone.component1();
        Pair<PsiElement, PsiElement> boundaryChildren = getBlockBoundaryChildren(project, textFragment);
        if (boundaryChildren != null) {
            PsiElement first = boundaryChildren.getFirst();
            PsiElement second = boundaryChildren.getSecond();
            // The new range runs from the start of the first content child to the end of the last.
            // For a block "{ a(); b(); }" at offset 100, with a() at 102 and b(); ending at 113,
            // the range becomes [102, 113).
            TextFragment cleanedTextFragment = textFragment.copy(textFragment.getFile(),
                    TextRange.create(
                            first.getTextRange().getStartOffset(),
                            second.getTextRange().getEndOffset()
                    )
            );
            List<TextFragment> duplicates = textClone.getDuplicates();
            List<TextFragment> cleanedDuplicates = new ArrayList<>(duplicates.size());
            for (TextFragment duplicate : duplicates) {
                boundaryChildren = getBlockBoundaryChildren(project, duplicate);
                if (boundaryChildren == null) {
                    // Stopping early leaves cleanedDuplicates shorter than duplicates, so the size
                    // check below fails and the whole clone falls back to the base handling.
                    break;
                }
                first = boundaryChildren.getFirst();
                second = boundaryChildren.getSecond();
                cleanedDuplicates.add(duplicate.copy(duplicate.getFile(),
                        TextRange.create(
                                first.getTextRange().getStartOffset(),
                                second.getTextRange().getEndOffset()
                        )
                ));
            }
            // Equal sizes mean every duplicate was narrowed, so primary and duplicates are
            // replaced together and stay consistent.
            if (duplicates.size() == cleanedDuplicates.size()) {
                return textClone.copy(cleanedTextFragment, cleanedDuplicates);
            }
        }
        // Reached when the primary fragment does not start at a block, or when any duplicate could
        // not be narrowed.
        return super.processDuplicate(project, textClone);
    }

    // Finds the first and last children of the block starting at the fragment, skipping braces, whitespace and comments
    @Nullable
    private static Pair<PsiElement, PsiElement> getBlockBoundaryChildren(@NotNull Project project, @NotNull TextFragment textFragment) {
        VirtualFile file = textFragment.getFile();
        // PSI lookup runs inside a read action because the caller's thread may not hold read
        // access; a fragment without a file yields null and therefore no narrowing.
        PsiFile psiFile = file != null ? ApplicationManager.getApplication().runReadAction(
                (Computable<PsiFile>) () -> PsiManager.getInstance(project).findFile(file)) : null;
        if (psiFile != null) {
            int startOffset = textFragment.getRange().getStartOffset();
            PsiElement psiElement = psiFile.findElementAt(startOffset);
            // Climbs from the leaf at the offset while the parent starts at that same offset,
            // stopping at the first block node. For example, the LBRACE leaf climbs once to its
            // CODE_BLOCK parent and stops there.
            while (psiElement != null &&
                    !BLOCK_TOKENS.contains(IcPsiUtil.getElementType(psiElement)) &&
                    psiElement.getParent() != null &&
                    psiElement.getParent().getTextRange() != null &&
                    startOffset == psiElement.getParent().getTextRange().getStartOffset()) {
                psiElement = psiElement.getParent();
            }
            // The climb can also end on a non-block, when the parent starts earlier or is missing,
            // so both the block type and the exact start offset are rechecked before narrowing.
            if (psiElement != null &&
                    BLOCK_TOKENS.contains(IcPsiUtil.getElementType(psiElement)) &&
                    startOffset == psiElement.getTextRange().getStartOffset()) {
                PsiElement first = psiElement.getFirstChild();
                // Walks forward past the opening brace, whitespace and comments to the first
                // content child.
                while (first != null &&
                        BLOCK_BOUNDARY_SKIP_TOKENS.contains(IcPsiUtil.getElementType(first))) {
                    first = first.getNextSibling();
                }
                // Walks backward past the closing brace, whitespace and comments to the last
                // content child.
                PsiElement last = psiElement.getLastChild();
                while (last != null &&
                        BLOCK_BOUNDARY_SKIP_TOKENS.contains(IcPsiUtil.getElementType(last))) {
                    last = last.getPrevSibling();
                }
                // An empty block, or one holding only comments, leaves first or last null, so null
                // is returned and the fragment stays as found. The order check guards against
                // first lying after last.
                if (first != null && last != null && (first == last || IcPsiUtil.isAfter(last, first))) {
                    return Pair.create(first, last);
                }
            }
        }
        return null;
    }
}
