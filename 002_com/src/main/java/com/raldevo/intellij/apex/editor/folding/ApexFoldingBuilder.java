/*
 * Computes code-folding regions for Apex files and decides their placeholder text and default
 * collapsed state. buildLanguageFoldRegions walks the PSI tree once and creates descriptors with
 * no placeholder for block comments, Foldable elements, type parameters under new or cast
 * expressions, and references to custom labels. The editor later asks getLanguagePlaceholderText
 * for each region's text; it dispatches on the node's kind to a query summary, "{...}", "<~>", the
 * resolved label text or a comment excerpt. isRegionCollapsedByDefault uses the same kind tests
 * and reads the matching application setting. Every descriptor is given one dependency set, built
 * up during the walk from the file, the module's modification tracker and any resolved label tags.
 */
package com.raldevo.intellij.apex.editor.folding;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassBody;
import com.raldevo.intellij.apex.psi.ApexCodeBlock;
import com.raldevo.intellij.apex.psi.ApexConstructorBody;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexPropertyBody;
import com.raldevo.intellij.apex.psi.ApexQueryExpression;
import com.raldevo.intellij.apex.psi.ApexRefExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexSobjectType;
import com.raldevo.intellij.apex.psi.ApexSoqlFromClause;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObject;
import com.raldevo.intellij.apex.psi.ApexSoqlFromObjectAndAlias;
import com.raldevo.intellij.apex.psi.ApexSoqlQuery;
import com.raldevo.intellij.apex.psi.ApexSoslQuery;
import com.raldevo.intellij.apex.psi.ApexTypeParameters;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.index.IndexMonitor;
import com.raldevo.intellij.common.psi.Foldable;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.psi.reference.CustomLabelReference;
import com.raldevo.intellij.plugin.settings.application.RaldeVoApplicationSettings;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.folding.CustomFoldingBuilder;
import com.intellij.lang.folding.FoldingDescriptor;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.DumbService;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.SourceTreeToPsiMap;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider.Result;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlTag;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing ApexTypes lets the element type constants it declares, such as LBRACE, SELECT or
 * NEW_EXPRESSION, be used here without qualification.
 */
public class ApexFoldingBuilder extends CustomFoldingBuilder implements ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexFoldingBuilder.class);
    /**
     * Minimum number of comment characters taken for a comment placeholder; the excerpt may run
     * longer so that it ends at the next whitespace instead of mid-word.
     */
    private static final int PLACEHOLDER_TEXT_MAX_LENGTH = 25;

    private static final String PLACEHOLDER_TEXT_ELLIPSES = "...";
    private static final String PLACEHOLDER_TEXT_BLOCK = "{" + PLACEHOLDER_TEXT_ELLIPSES + "}";
    private static final String PLACEHOLDER_TEXT_COMMENT_BEGIN = "/* ";
    private static final String PLACEHOLDER_TEXT_COMMENT_END = " */";


    /**
     * Type parameters fold only when isFoldableTypeParameters finds one of these element types
     * through IcPsiUtil.getParentOfType.
     */
    private static final HashSet<IElementType> FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES =
            new HashSet<>(Arrays.asList(NEW_EXPRESSION, CAST_EXPRESSION));
    private static final String PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS = "<~>";

    /**
     * A label constant's full name must start with this prefix (the label type's full form plus a
     * dot) to count as a label.
     */
    private static final String SYSTEM_DOT_LABEL_DOT_PREFIX = ApexDataType.LABEL.getFullForm() + ".";
    /**
     * Full names that start with this longer prefix, which adds the site type's preferred form and
     * a dot, are excluded even though they also match the plain label prefix.
     */
    private static final String SYSTEM_DOT_LABEL_DOT_SITE_DOT_PREFIX =
            SYSTEM_DOT_LABEL_DOT_PREFIX + ApexDataType.SITE.getPreferredForm() + ".";



    @Override
    protected void buildLanguageFoldRegions(@NotNull final List<FoldingDescriptor> descriptors, @NotNull final PsiElement root, @NotNull final Document document,
                                            final boolean quick) {
        // When the license validator reports the product disabled, nothing is added and the file
        // shows no Apex folds; addAllNotNull skips null entries.
        if (LicenseValidator.isProductEnabled()) {
            ContainerUtil.addAllNotNull(descriptors, buildFoldableRegions(root, document));
        }
    }

    /**
     * Collects candidates with one predicate and then handles each through an if/else chain in the
     * same test order, so an element that is both a block comment and Foldable becomes a comment
     * region.
     */
    private static List<FoldingDescriptor> buildFoldableRegions(final PsiElement file, final Document document) {
        final List<FoldingDescriptor> descriptors = new ArrayList<>();

        //Use the file itself as a dependency for the generated folding regions
        Set<Object> dependencies = new HashSet<>();
        // The file is the first dependency, so the regions are recomputed when the file changes.
        ContainerUtil.addIfNotNull(dependencies, file);

        //Add the module's modification tracker so it can invalidate the folding regions
        final Module module = IcPsiUtil.findModuleForPsiElement(file);

        // Without a module the regions depend only on the file and on any label tags added below.
        if (module != null) {
            final ModificationTracker modificationTracker = IcIndexUtil.getInstance().getModificationTracker(module);
            ContainerUtil.addAllNotNull(dependencies, modificationTracker);
        }

        //Gather blocks that can be folded
        for (PsiElement blockToFold : IcPsiUtil.collectElementsAsList(
                file,
                element ->
                     isBlockComment(element)
                     || element instanceof Foldable
                     || isFoldableTypeParameters(element)
                     || isLabelExpression(element)
        )) {
            // Block comments get a range clamped to the document length, so a PSI range that runs
            // past the document's end still yields a usable region.
            if (isBlockComment(blockToFold)) {
                //Apply no placeholder text to the comment as that will be generated on demand from
                //the getLanguagePlaceholderText implementation below.
                TextRange range = getBoundedTextRange(blockToFold, document);
                final ASTNode regionNode = blockToFold.getNode();
                // Without an AST node no descriptor can be built, so the comment is not folded.
                if (regionNode != null) {
                    FoldingDescriptor blockCommentRegion = new FoldingDescriptor(regionNode, range, null, dependencies);
                    descriptors.add(blockCommentRegion);
                }
            } else if (blockToFold instanceof Foldable) {
                final Foldable foldable = (Foldable) blockToFold;
                // The folded range comes from the element that the Foldable returns, which may
                // differ from the Foldable itself; null means there is nothing to fold.
                final PsiElement foldableElement = foldable.getFoldableElement();
                if (foldableElement != null) {
                    final PsiFile containingFile = foldableElement.getContainingFile();
                    if (containingFile == null) {
                        final String errorMessage =
                                "Found a foldable region with no containing file reference."
                        ;
                        if (containingFile instanceof ApexSourceFile) {
                            //Require the stub to be rebuilt
                            ((ApexSourceFile) containingFile).rebuildStub(errorMessage);
                        } else {
                            LOG.warn(errorMessage);
                        }
                    } else {
                        // Lengths of 0 or 1 are skipped: a lone "{" of length 1 gives no region,
                        // while "{}" of length 2 does.
                        final int textLength = foldableElement.getTextRange().getLength();
                        if (textLength > 1) {
                            TextRange foldableTextRange = getBoundedTextRange(foldableElement, document);
                            final ASTNode foldableNode = foldableElement.getNode();
                            if (foldableNode != null) {
                                FoldingDescriptor foldDescriptor = new FoldingDescriptor(foldableNode, foldableTextRange, null, dependencies);
                                descriptors.add(foldDescriptor);
                            }
                        }
                    }
                }
            } else if (isFoldableTypeParameters(blockToFold)) {
                // Unlike comments and Foldable elements, type parameters use their unclamped text
                // range.
                final ApexTypeParameters typeParameters = (ApexTypeParameters) blockToFold;
                final ASTNode typeParametersNode = typeParameters.getNode();
                final TextRange typeParametersTextRange = typeParameters.getTextRange();
                FoldingDescriptor foldDescriptor = new FoldingDescriptor(
                        typeParametersNode,
                        typeParametersTextRange,
                        null,
                        dependencies
                );
                descriptors.add(foldDescriptor);
            } else if (isLabelExpression(blockToFold)) {
                // isLabelExpression has already resolved this element once in the collection
                // predicate and once in the branch test above; the tag lookup here resolves it a
                // third time.
                final ApexRefExpression labelExpression = (ApexRefExpression) blockToFold;
                final ASTNode labelExpressionNode = labelExpression.getNode();
                final TextRange labelExpressionTextRange = labelExpression.getTextRange();
                //Since we resolve the label tag, we should add that to as a dependency so we can
                //clear the cache if it ever changes.
                ContainerUtil.addIfNotNull(dependencies, getReferencedLabelTag(blockToFold));

                FoldingDescriptor foldDescriptor = new FoldingDescriptor(
                        labelExpressionNode,
                        labelExpressionTextRange,
                        null,
                        dependencies
                );
                descriptors.add(foldDescriptor);
            }
        }

        return descriptors;
    }

    //Limits the element's text range to the end of the document
    private static TextRange getBoundedTextRange(final PsiElement element, final Document document) {
        final TextRange range = element.getTextRange();
        final int textLength = document.getTextLength();
        return new TextRange(range.getStartOffset(), Math.min(range.getEndOffset(), textLength));
    }

    /**
     * Returns only comments that are direct children of the file node, so comments inside class or
     * method bodies are left out; a null file or a file with no node yields an empty array.
     */
    public static PsiComment[] getBlockComments(final PsiElement file) {
        List<PsiComment> blockComments = new ArrayList<>();

        if (file != null) {
            ASTNode fileNode = file.getNode();
            if (fileNode != null) {
                for (ASTNode commentNode : fileNode.getChildren(TokenSet.create(DOC_COMMENT, BLOCK_COMMENT))) {
                    // The token set admits only doc and block comment nodes, so each PSI is cast
                    // to PsiComment.
                    blockComments.add((PsiComment) commentNode.getPsi());
                }
            }
        }

        return blockComments.toArray(new PsiComment[0]);
    }

    /**
     * Called on demand for each region built with null placeholder text; the first matching test
     * decides the text, and a node of any other kind gets null.
     */
    @Override
    protected String getLanguagePlaceholderText(@NotNull final ASTNode node, @NotNull final TextRange range) {
        final PsiElement nodePsi = node.getPsi();

        if (nodePsi instanceof ApexQueryExpression) {
            return getQueryExpressionPlaceholderText((ApexQueryExpression) nodePsi);
        } else if (isBlock(nodePsi)) {
            return PLACEHOLDER_TEXT_BLOCK;
        } else if (isFoldableTypeParameters(nodePsi)) {
            return PLACEHOLDER_TEXT_FOLDABLE_TYPE_PARAMETERS;
        } else if (isLabelExpression(nodePsi)) {
            return getLabelExpressionPlaceholderText((ApexRefExpression) nodePsi);
        } else if (isBlockComment(node)) {
            return getCommentPlaceholderText(node);
        } else {
            return null;
        }
    }

    /**
     * For a SOQL query with an FROM object, and query forms SELECT and FROM, the text is
     * "[SELECT...FROM Account]"; the keyword forms come from the project through
     * ApexLanguageElement.getQueryForm.
     */
    @NotNull
    private static String getQueryExpressionPlaceholderText(@NotNull final ApexQueryExpression expression) {
        //If the expression has both a SOQL and a SOSL query, the SOQL query takes precedence
        final ApexSoqlQuery soqlQuery = expression.getSoqlQuery();
        final ApexSoslQuery soslQuery = expression.getSoslQuery();

        if (soqlQuery != null) {
            final Project project = soqlQuery.getProject();
            String placeholderText = "[" +
                    ApexLanguageElement.getInstance(SELECT).getQueryForm(project) +
                    PLACEHOLDER_TEXT_ELLIPSES;
            //Include the first FROM object if there is one
            final ApexSoqlFromClause fromClause = soqlQuery.getSoqlFromClause();
            // A missing FROM clause gives an empty list, so the first alias, its object and its
            // sObject type all become null and the FROM part is left out.
            final List<ApexSoqlFromObjectAndAlias> aliases = fromClause != null
                    ? fromClause.getSoqlFromObjectAndAliasList()
                    : Collections.<ApexSoqlFromObjectAndAlias>emptyList();
            ApexSoqlFromObjectAndAlias alias = ContainerUtil.getFirstItem(aliases);
            ApexSoqlFromObject object = alias != null ? alias.getSoqlFromObject() : null;
            ApexSobjectType sobjectType = object != null ? object.getSobjectType() : null;
            if (sobjectType != null) {
                placeholderText += ApexLanguageElement.getInstance(FROM).getQueryForm(project) +
                        " " +
                        sobjectType.getText();
            }
            placeholderText += "]";
            return placeholderText;
        } else if (soslQuery != null) {
            final Project project = soslQuery.getProject();
            String placeholderText = "[" +
                    ApexLanguageElement.getInstance(FIND).getQueryForm(project) +
                    PLACEHOLDER_TEXT_ELLIPSES + "]";
            return placeholderText;
        } else {
            //No recognized query
            return "[" + PLACEHOLDER_TEXT_ELLIPSES + "]";
        }
    }

    /**
     * Returns true if the element starts with { and ends with }, false otherwise.
     *
     * @param element the element to check
     * @return boolean true if enclosed by a {} pair, false otherwise
     */
    private static boolean isBlock(@NotNull final PsiElement element) {
        // Only the direct first and last children are checked, so a node whose first child is
        // whitespace or a comment instead of the brace is not treated as a block.
        final PsiElement firstChild = element.getFirstChild();
        final PsiElement lastChild = element.getLastChild();

        return (firstChild != null && firstChild.getNode().getElementType() == LBRACE) &&
                (lastChild != null && lastChild.getNode().getElementType() == RBRACE);
    }

    /**
     * Returns true if folding should be performed on this element, false otherwise
     *
     * @param element the element to check for folding
     * @return true if this element can be folded
     */
    private static boolean isFoldableTypeParameters(final PsiElement element) {
        //Only type parameters within new or cast expressions are folded
        if (
            element instanceof ApexTypeParameters &&
            IcPsiUtil.getParentOfType(element, null, FOLDABLE_TYPE_PARAMETERS_PARENT_ELEMENT_TYPES) != null
        ) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Returns false in dumb mode or while IndexMonitor reports indexing, so no label regions are
     * collected, labelled or collapsed then; otherwise true when the element resolves to a custom
     * label tag or to a label constant declaration.
     */
    private static boolean isLabelExpression(@NotNull final PsiElement element) {
        return !DumbService.getInstance(element.getProject()).isDumb() &&
                !IndexMonitor.isIndexing() &&
                (getReferencedLabelTag(element) != null || getReferencedLabelConstant(element) != null);
    }

    @Nullable
    private static XmlTag getReferencedLabelTag(@NotNull final PsiElement element) {
        if (element instanceof ApexRefExpression) {
            final ApexRefExpression refExpression = (ApexRefExpression) element;
            // The text is read inside a read action so the check also works when called off the
            // read thread.
            final String text = ApplicationManager.getApplication().runReadAction((Computable<String>) refExpression::getText);

            // A case-insensitive text check against the label type's preferred form skips the
            // child walk and reference resolution for expressions that cannot name a label.
            if (StringUtil.containsIgnoreCase(text, ApexDataType.LABEL.getPreferredForm())) {
                final List<ApexExpression> expressions = PsiTreeUtil.getChildrenOfTypeAsList(refExpression, ApexExpression.class);
                final ApexExpression firstExpression = ContainerUtil.getFirstItem(expressions);
                final ApexSimpleRefExpression labelNamespace;

                // The first child expression is taken as the namespace: either it is a simple
                // reference, or, for a nested qualified reference, its last simple-reference
                // segment, which is the one just before the label name.
                if (firstExpression instanceof ApexSimpleRefExpression) {
                    labelNamespace = (ApexSimpleRefExpression) firstExpression;
                } else if (firstExpression instanceof ApexRefExpression) {
                    labelNamespace = ContainerUtil.getLastItem(PsiTreeUtil.getChildrenOfTypeAsList(firstExpression, ApexSimpleRefExpression.class));
                } else {
                    labelNamespace = null;
                }

                final ApexIdentifier identifier = labelNamespace != null ? labelNamespace.getIdentifier() : null;

                // Only an identifier that reports a label continues; the label reference is then
                // looked for on the last child expression.
                if (identifier != null && identifier.getLabel() != null) {
                    final ApexExpression lastExpression = ContainerUtil.getLastItem(expressions);
                    // Only a simple reference as the last child can carry the label reference; any
                    // other expression gives no references and a null result.
                    final PsiReference[] labelRefs = lastExpression instanceof ApexSimpleRefExpression ? lastExpression.getReferences() : PsiReference.EMPTY_ARRAY;

                    for (PsiReference ref : labelRefs) {
                        // The first CustomLabelReference found supplies the tag, and any
                        // references after it are ignored.
                        if (ref instanceof CustomLabelReference) {
                            return ((CustomLabelReference) ref).getLabelTag();
                        }
                    }
                }
            }
        }

        return null;
    }

    @Nullable
    private static ApexVariableDeclaration getReferencedLabelConstant(@NotNull final PsiElement element) {
        if (element instanceof ApexRefExpression && !DumbService.isDumb(element.getProject()) && !IndexMonitor.isIndexing()) {
            final ApexRefExpression refExpression = (ApexRefExpression) element;
            final String text = ApplicationManager.getApplication().runReadAction((Computable<String>) refExpression::getText);

            if (StringUtil.containsIgnoreCase(text, ApexDataType.LABEL.getPreferredForm())) {
                final List<ApexSimpleRefExpression> refExpressions = PsiTreeUtil.getChildrenOfTypeAsList(refExpression, ApexSimpleRefExpression.class);
                final ApexSimpleRefExpression lastExpression = ContainerUtil.getLastItem(refExpressions);
                final ApexVariableDeclaration firstLabelDeclaration = ApexDeclarationReference.findFirstReferencedDeclaration(
                        lastExpression,
                        (declaration) -> {
                            if (ApexDeclarationUtil.isFieldVariableDeclaration(declaration)) {
                                final String fullName = declaration.getFullName();

                                if (
                                        StringUtil.startsWithIgnoreCase(fullName, SYSTEM_DOT_LABEL_DOT_PREFIX) &&
                                        !StringUtil.startsWithIgnoreCase(fullName, SYSTEM_DOT_LABEL_DOT_SITE_DOT_PREFIX)
                                ) {
                                    return (ApexVariableDeclaration) declaration;
                                }
                            }
                            return null;
                        }
                );

                return firstLabelDeclaration;
            }
        }

        return null;
    }

    @Nullable
    private String getLabelExpressionPlaceholderText(@NotNull final ApexRefExpression expressionSameAsElement) {
        return CachedValuesManager.getCachedValue(
                expressionSameAsElement,
                () -> {
                    final List<ApexSimpleRefExpression> refExpressions = PsiTreeUtil.getChildrenOfTypeAsList(expressionSameAsElement, ApexSimpleRefExpression.class);
                    final ApexSimpleRefExpression referencedLabel = ContainerUtil.getLastItem(refExpressions);
                    final PsiReference[] labelRefs = referencedLabel != null ? referencedLabel.getReferences() : PsiReference.EMPTY_ARRAY;

                    for (PsiReference ref : labelRefs) {
                        String text = null;
                        final List<PsiElement> toolTipElements = new LinkedList<>();

                        if (ref instanceof CustomLabelReference) {
                            final CustomLabelReference customRef = (CustomLabelReference) ref;
                            // A custom label reference gives its label text, and its XML tag is
                            // kept as a cache dependency so the text is recomputed when the tag
                            // changes.
                            text = customRef.getLabelText();
                            final XmlTag tag = customRef.getLabelTag();
                            toolTipElements.add(tag);

                        } else if (ref instanceof ApexDeclarationReference) {
                            // A declaration reference gives its text from the first field variable
                            // whose initial value is a string literal; other declarations and
                            // other initializers are skipped.
                            final Collection<ApexDeclaration> variables = ApexDeclarationReference.getReferencedDeclarations(ref);

                            for (ApexDeclaration variable : variables) {
                                if (ApexDeclarationUtil.isFieldVariableDeclaration(variable)) {
                                    final ApexVariableDeclaration varDeclaration = (ApexVariableDeclaration) variable;
                                    final ApexExpression initalValueExpression = varDeclaration.getExpression();

                                    if (initalValueExpression instanceof ApexLiteralExpression) {
                                        final ApexLiteralExpression literalExpression = (ApexLiteralExpression) initalValueExpression;
                                        final PsiElement stringLiteral = literalExpression.getStringLiteral();

                                        if (stringLiteral != null) {
                                            // Removes the surrounding single quotes, so the
                                            // literal 'Hello' gives Hello.
                                            text = StringUtil.unquoteString(stringLiteral.getText(), '\'');
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        if (text != null) {
                            // The label text is escaped as string characters, with the single
                            // quote escaped too, then XML entities are unescaped, then wrapped in
                            // single quotes. For example, a label text of A &amp; B's becomes 'A &
                            // B\'s'.
                            final StringBuilder sb = new StringBuilder(text.length());
                            StringUtil.escapeStringCharacters(text.length(), text, "'", sb);
                            text = "'" + StringUtil.unescapeXmlEntities(sb.toString()) + "'";
                            // The expression is always a dependency as well, so the cached text is
                            // dropped when the expression is edited.
                            toolTipElements.add(expressionSameAsElement);
                            return Result.create(text, IcCacheUtil.getCacheDependencies(toolTipElements.toArray()));
                        }
                    }

                    // No reference yielded text, so the cached value is null and
                    // getLanguagePlaceholderText returns null for this region.
                    return null;
                }
        );
    }

    /**
     * The PSI overload gets the element type through IcPsiUtil; the ASTNode overload below treats
     * a null node as not a comment.
     */
    private static boolean isBlockComment(final PsiElement element) {
        final IElementType elementType = IcPsiUtil.getElementType(element);
        return elementType == DOC_COMMENT || elementType == BLOCK_COMMENT;
    }

    private static boolean isBlockComment(final ASTNode node) {
        final IElementType elementType = node != null ? node.getElementType() : null;
        return elementType == DOC_COMMENT || elementType == BLOCK_COMMENT;
    }

    private static String getCommentPlaceholderText(final ASTNode node) {
        final StringBuilder builder = new StringBuilder(PLACEHOLDER_TEXT_COMMENT_BEGIN);
        final String nodeText = node.getText();

        if (nodeText != null) {
            int start = 0;
            final int length = nodeText.length();

            //Skip over leading characters that aren't letters or digits
            while (start < length && !Character.isLetterOrDigit(nodeText.charAt(start))) {
                ++start;
            }

            if (start < length) {
                // The search for whitespace only runs when the limit falls before the end of the
                // text; otherwise the copy runs to the end of the text.
                int end = Math.min(start + PLACEHOLDER_TEXT_MAX_LENGTH, length);

                //If we haven't reached the end of the comment, look for the first whitespace character and
                //use that as the end
                if (end < length) {
                    while (end < length && !Character.isWhitespace(nodeText.charAt(end))) {
                        ++end;
                    }
                }

                builder.append(nodeText, start, end);
            }
        }

        builder.append(PLACEHOLDER_TEXT_ELLIPSES).append(PLACEHOLDER_TEXT_COMMENT_END);
        return builder.toString();
    }

    @Override
    protected boolean isRegionCollapsedByDefault(@NotNull final ASTNode node) {
        final RaldeVoApplicationSettings settings = RaldeVoApplicationSettings.getInstance();
        final PsiElement nodePsi = SourceTreeToPsiMap.treeElementToPsi(node);
        final IElementType elementType = node.getElementType();

        //Collapse the first comment at the top of the file based on the file header setting
        if (elementType == DOC_COMMENT || elementType == BLOCK_COMMENT) {
            final PsiElement parent = nodePsi.getParent();

            if (parent instanceof ApexSourceFile) {
                PsiElement firstFileChild = parent.getFirstChild();

                // Only one leading whitespace element is skipped, so a comment that comes after a
                // blank line and another comment is not treated as the file header.
                if (firstFileChild instanceof PsiWhiteSpace) {
                    firstFileChild = firstFileChild.getNextSibling();
                }

                //See if the comment is the first thing in the file
                if (nodePsi.equals(firstFileChild)) {
                    // Only the file-header comment follows this setting; any other comment falls
                    // through and, having no braces, ends up expanded.
                    return settings.isCollapseFileHeader();
                }
            }
        }

        if (isBlock(nodePsi)) {
            if (nodePsi instanceof ApexClassBody) {
                ApexClassBody classBody = (ApexClassBody) nodePsi;
                // A class body inside another class body follows the inner-class setting, while a
                // top-level class body is never collapsed by default.
                ApexClassBody parent = PsiTreeUtil.getParentOfType(classBody, ApexClassBody.class);

                return parent != null && settings.isCollapseInnerClasses();
            } else if (nodePsi instanceof ApexCodeBlock || nodePsi instanceof ApexConstructorBody) {
                return settings.isCollapseMethods();
            } else if (nodePsi instanceof ApexPropertyBody) {
                return settings.isCollapseAccessors();
            }
        }

        if (isFoldableTypeParameters(nodePsi)) {
            return settings.isCollapseConstructorGenericParameters();
        }

        // Label regions follow their setting only while indexes are available, since
        // isLabelExpression returns false in dumb mode or during indexing.
        if (isLabelExpression(nodePsi)) {
            return settings.isCollapseApexCustomLabels();
        }

        return false;
    }
}
