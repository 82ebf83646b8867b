package com.raldevo.intellij.util;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.functions.util.SalesforceFunctionsUtil;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiLanguageInjectionHost;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.IndexingDataKeys;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This class provides various convenience methods for working with the IntelliJ
 * PSI.
 */
public final class IcPsiUtil
{
    private static final Logger LOG = Logger.getInstance(IcPsiUtil.class);

    private IcPsiUtil()
    {
        // Intentionally empty
    }

    /**
     * Get the element type for the given element.
     * @param element The element for which to get the element type. Can be
     *             null.
     * @return The element type for the given element. Will be null if the
     *          given element is null.
     */
    @Nullable
    public static IElementType getElementType(@Nullable PsiElement element)
    {
        final ASTNode node = element != null ? element.getNode() : null;

        return node != null ? node.getElementType() : null;
    }

    /**
     * Get the element types for the given elements.
     * @param elements The elements for which to get the element types.
     * @return The element types for the given elements. Will be non-null but
     *         can contain null elements if any of the given elements are null
     *         (see {@link #getElementType(PsiElement)}).
     */
    @NotNull
    public static IElementType[] getElementTypes(@NotNull PsiElement[] elements)
    {
        final IElementType[] elementTypes = new IElementType[elements.length];
        for (int i = 0; i < elements.length; i++)
        {
            elementTypes[i] = getElementType(elements[i]);
        }

        return elementTypes;
    }

    /**
     * Is a given element a leaf element?
     * @param element The element to check. If null, then this method always
     *                returns false.
     * @return True if the given element is a non-null leaf element;
     *         false otherwise.
     */
    public static boolean isLeaf(@Nullable PsiElement element)
    {
        return element != null && element.getFirstChild() == null;
    }

    /**
     * Convenience method for appending multiple arrays into a single array.
     * @param <T> The array element type.
     * @param elementClass The array element class.
     * @param elements The array elements to be appended.
     * @return The result array is the product of appending the
     *         given elements to the original elements array.
     */
    @SafeVarargs
    @NotNull
    public static <T> T[] append(@NotNull Class<T> elementClass, @Nullable T[]... elements)
    {
        if ((elements == null) || (elements.length == 0))
        {
            // The class object is needed because a generic T[] cannot be created directly.
            final T[] emptyArray = (T[]) Array.newInstance(elementClass, 0);

            return emptyArray;
        }
        else if (elements.length == 1)
        {
            // A single array is returned as is, not copied, so changes to the result show in the
            // caller's array.
            final T[] array = elements[0];

            return array;
        }
        else
        {
            int numElements = 0;
            for (T[] e : elements)
            {
                numElements += e.length;
            }

            T[] result = (T[]) Array.newInstance(elementClass, numElements);
            int offset = 0;
            for (T[] e : elements)
            {
                // With arrays of lengths 2 and 3, the result has length 5 and the second array
                // starts at offset 2.
                System.arraycopy(e, 0, result, offset, e.length);
                offset += e.length;
            }

            return result;
        }
    }

    /**
     * Collect all of the PSI elements accepted by the given filter recursively
     * starting from the given root element.
     * @param element The root element on which to start looking through for
     *                PSI elements.
     * @param filter The filter that tests whether the associated PSI
     *               element should be accepted or not.
     * @return A non-null list of all of the PSI elements accepted by the given
     *         filter recursively starting from the given root element.
     *         The result list will be empty if no elements are accepted.
     */
    @NotNull
    public static List<PsiElement> collectElementsAsList(@NotNull PsiElement element, @NotNull PsiElementFilter filter)
    {
        List<PsiElement> results = new LinkedList<PsiElement>();

        // Pre-order: an accepted element comes before any of its accepted descendants. Recursion
        // depth equals the tree depth.
        if (filter.isAccepted(element))
        {
            results.add(element);
        }

        // Note: We have to use ASTNode and not element.getChildren() because getChildren()
        // does not include extra elements like white space even if they're actual children.

        ASTNode node = element.getNode();
        if (node != null)
        {
            // A null filter asks for all children, whitespace and comments included.
            final ASTNode[] children = node.getChildren(null);
            if (children != null)
            {
                for (ASTNode child : children)
                {
                    PsiElement childElement = child.getPsi();
                    if (childElement != null)
                    {
                        List<PsiElement> acceptedElements = collectElementsAsList(childElement, filter);
                        results.addAll(acceptedElements);
                    }
                }
            }
        }

        return results;
    }

    public static boolean isDummy(@Nullable PsiElement element)
    {
        // Only leaves whose text holds the completion dummy identifier count, so a composite
        // element wrapping that leaf does not.
        return (element != null) && StringUtil.isNotEmpty(element.getText()) && (element instanceof LeafPsiElement) && (element.getText().contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED));
    }

    @Nullable
    public static ASTNode getFirstChildNode(@Nullable ASTNode node)
    {
        if (node == null)
        {
            return null;
        }

        ASTNode firstNode = node.getFirstChildNode();

        // Whitespace, comments and error elements are skipped; null when the node has only such
        // children or none.
        while (firstNode != null && !isNotWhitespaceCommentOrError(firstNode))
        {
            firstNode = firstNode.getTreeNext();
        }

        return firstNode;
    }

    @Nullable
    public static ASTNode getLastChildNode(@Nullable ASTNode node)
    {
        if (node == null)
        {
            return null;
        }

        ASTNode lastNode = node.getLastChildNode();

        // Mirror of getFirstChildNode, walking back from the last child.
        while (lastNode != null && !isNotWhitespaceCommentOrError(lastNode))
        {
            lastNode = lastNode.getTreePrev();
        }

        return lastNode;
    }

    private static boolean isNotWhitespaceCommentOrError(@Nullable ASTNode node)
    {
        return node != null && isNotWhitespaceCommentOrError(node.getPsi());
    }

    private static boolean isNotWhitespaceCommentOrError(@Nullable PsiElement element)
    {
        return element != null && !(element instanceof PsiWhiteSpace) && !(element instanceof PsiComment) && !(element instanceof PsiErrorElement);
    }

    @Nullable
    private static PsiElement getElementAtLine(@Nullable final PsiFile file, final int line)
    {
        PsiElement elementAtLine = null;

        final VirtualFile virtualFile = getVirtualFile(file);
        if (virtualFile != null)
        {
            // Both the document and the PSI lookup run in read actions, so this can be called from
            // any thread.
            final Document document = ApplicationManager.getApplication().runReadAction((Computable<Document>) () -> FileDocumentManager.getInstance().getDocument(virtualFile));
            if (document != null)
            {
                // The line is zero based and must lie within the document. The element found is
                // the leaf at the line start, which may be leading whitespace, so callers walk up
                // parents.
                final int lineStartOffset = document.getLineStartOffset(line);
                elementAtLine = ApplicationManager.getApplication().runReadAction((Computable<PsiElement>) () -> PsiUtilCore.getElementAtOffset(file, lineStartOffset));
            }
        }

        return elementAtLine;
    }

    @Nullable
    public static PsiElement getParentOfType(@Nullable PsiElement element, @Nullable PsiElement stopAt, @Nullable Set<IElementType> parentElementTypes)
    {
        PsiElement current = element;

        // Inclusive of element itself; stopAt is never examined. A null type set always gives
        // null.
        while (current != null && current != stopAt)
        {
            final IElementType elementType = getElementType(current);
            if (parentElementTypes != null && (parentElementTypes.contains(elementType)))
            {
                return current;
            }

            current = current.getParent();
        }

        return null;
    }

    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiElement element, @Nullable PsiElement stopAt, @NotNull Class<T> parentClass, boolean strict)
    {
        PsiElement current = strict ? element.getParent() : element;

        while (current != null && current != stopAt)
        {
            // isAssignableFrom lets subclasses and implementations of parentClass match.
            if (parentClass.isAssignableFrom(current.getClass()))
            {
                return (T)current;
            }

            current = current.getParent();
        }

        return null;
    }

    @Nullable
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiElement element, @NotNull Class<T> parentClass, @NotNull Set<IElementType> stopElementTypes, boolean strict)
    {
        PsiElement current = strict ? element.getParent() : element;

        // An element whose type is in stopElementTypes ends the search without being tested
        // itself.
        while (current != null && !stopElementTypes.contains(getElementType(current)))
        {
            if (parentClass.isAssignableFrom(current.getClass()))
            {
                return (T)current;
            }

            current = current.getParent();
        }

        return null;
    }

    public static boolean hasParentOfType(@Nullable PsiElement element, @Nullable PsiElement stopAt, @Nullable Set<IElementType> parentElementTypes)
    {
        return getParentOfType(element, stopAt, parentElementTypes) != null;
    }

    @Nullable
    public static PsiElement getParentOfType(@Nullable PsiFile file, int atLine, @Nullable PsiElement stopAt, @Nullable Set<IElementType> parentElementTypes)
    {
        final PsiElement result = getParentOfType(getElementAtLine(file, atLine), stopAt, parentElementTypes);

        return result;
    }

    /**
     * Get a parent of the given type for the given element, not searching
     * beyond the containing file.
     *
     * @param element The element for which to find a parent.
     * @param parentElementType The parent element type to find.
     * @param strict Whether to start the search at the parent of the element
     *               instead of the element itself.
     * @param <T> The PsiElement subclass to find.
     * @return The parent instance of the given type.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentElementType, boolean strict)
    {
        T parent = null;

        if (parentElementType != null)
        {
            // The search stops at PsiFile, so it never leaves an injected fragment for its host.
            parent = PsiTreeUtil.getParentOfType(element, parentElementType, strict, PsiFile.class);
        }

        return parent;
    }

    /**
     * Get a strict parent of the given type for the given element, not
     * searching beyond the containing file.
     *
     * @param element The element for which to find a parent.
     * @param parentElementType The parent element type to find.
     * @param <T> The PsiElement subclass to find.
     * @return The parent instance of the given type.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentElementType)
    {
        return getParentOfType(element, parentElementType, true);
    }

    /**
     * Get the parent element of the desired type for the given file and line.
     * @param file The file for which to find the parent element. Must not be null.
     * @param atLine The line (0-based) for which to find a parent element.
     * @param parentClass The type of element to find.
     * @param strict Whether to search the parent hierarchy starting with the
     *               parent of the element itself (if strict) or including
     *               the element itself.
     * @param <T> The PsiElement subclass to find.
     * @return The element of the given type if found; null otherwise.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiFile file, int atLine, @Nullable Class<? extends T> parentClass, boolean strict)
    {
        return getParentOfType(getElementAtLine(file, atLine), parentClass, strict);
    }

    /**
     * Get the topmost parent of the given element (inclusive) that is of the
     * desired type below the given ancestor (exclusive).
     * @param element The element for which to find a topmost parent.
     * @param parentElementClass The class of parent element for which to search.
     * @param ancestor The ancestor whose descendant subtree should be searched.
     * @param <T> The PsiElement subclass to find.
     * @return The topmost parent if any; null otherwise.
     */
    @Nullable
    @SuppressWarnings("unchecked")
    public static <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentElementClass, @Nullable PsiElement ancestor)
    {
        PsiElement topMostParent = null;

        if (ancestor != null)
        {
            PsiElement current = getParentOfType(element, parentElementClass, false);
            // Each match is kept while it does not contain ancestor, so the last one kept is the
            // outermost match still inside ancestor's subtree. Null when ancestor is null or the
            // innermost match already contains ancestor.
            while (current != null && !PsiTreeUtil.isAncestor(current, ancestor, false))
            {
                topMostParent = current;
                // Strict, so the same match is never found twice and the walk always moves upward.
                current = getParentOfType(current, parentElementClass, true);
            }
        }

        return (T)topMostParent;
    }

    public static boolean isAfter(@Nullable PsiElement element, @Nullable PsiElement rightBefore)
    {
        // Touching ranges count: with rightBefore at [0,5), an element starting at offset 5 is
        // after it.
        return element != null && rightBefore != null && element.getTextRange().getStartOffset() >= rightBefore.getTextRange().getEndOffset();
    }

    public static boolean isBefore(@Nullable PsiElement element, @Nullable PsiElement rightAfter)
    {
        // Touching ranges count: an element ending at 5 is before one starting at 5.
        return element != null && rightAfter != null && element.getTextRange().getEndOffset() <= rightAfter.getTextRange().getStartOffset();
    }

    @Nullable
    public static Boolean isAfter(@Nullable ASTNode node, @Nullable IElementType rightBeforeElementType)
    {
        Boolean result = null;

        if (node != null && rightBeforeElementType != null)
        {
            // Only TokenType.WHITE_SPACE is skipped; a comment or any other token before the
            // matching type gives FALSE. Null means node or the type was null.
            ASTNode current = node.getTreePrev();
            do
            {
                final IElementType elementType = current.getElementType();
                if (elementType == rightBeforeElementType)
                {
                    result = Boolean.TRUE;
                }
                else if (elementType != TokenType.WHITE_SPACE)
                {
                    result = Boolean.FALSE;
                }
                current = current.getTreePrev();
            }
            while (result == null);
        }

        return result;
    }

    public static PsiElement getPreviousNonWhitespaceSibling(@Nullable PsiElement element)
    {
        if (element == null)
        {
            return null;
        }

        PsiElement prevSibling = element.getPrevSibling();

        // Only whitespace is skipped here; comments are returned as siblings, unlike in
        // getFirstChildNode.
        while (prevSibling instanceof PsiWhiteSpace)
        {
            prevSibling = prevSibling.getPrevSibling();
        }

        return prevSibling;
    }

    @Nullable
    public static PsiElement getNextNonWhitespaceSibling(@Nullable PsiElement element)
    {
        if (element == null)
        {
            return null;
        }

        PsiElement nextSibling = element.getNextSibling();

        while (nextSibling instanceof PsiWhiteSpace)
        {
            nextSibling = nextSibling.getNextSibling();
        }

        return nextSibling;
    }

    /**
     * Get the start offset of the given element. Falls back to the text
     * offset when the element has no text range.
     *
     * @param element The element for which to get the start offset.
     *
     * @return The start offset.
     */
    public static int getStartOffset(@NotNull PsiElement element)
    {
        final TextRange textRange = element.getTextRange();

        return textRange != null ? textRange.getStartOffset() : element.getTextOffset();
    }

    public static int getStartOffsetInAncestor(@Nullable PsiElement ancestor, @Nullable PsiElement element)
    {
        // The same element is offset 0 in itself; any other pair must be ancestor and descendant
        // or an IllegalArgumentException is thrown.
        if (ancestor == element)
        {
            return 0;
        }
        else if (!PsiTreeUtil.isAncestor(ancestor, element, false))
        {
            throw new IllegalArgumentException(ancestor + " is not an ancestor of " + element);
        }

        int result = 0;

        PsiElement current = element;
        PsiElement parent = current.getParent();
        while (parent != null && current != ancestor)
        {
            // Offsets in each parent are summed up to ancestor: offset 4 in a parent that is at
            // offset 10 in ancestor gives 14.
            result += current.getStartOffsetInParent();
            current = parent;
            parent = parent.getParent();
        }

        return result;
    }

    @Nullable
    public static PsiFile getContainingFile(@Nullable PsiElement element)
    {
        if (element == null)
        {
            return null;
        }
        else if (!element.isValid())
        {
            // Invalid elements have no usable containing file
            return null;
        }

        PsiFile containingFile = null;

        try
        {
            containingFile = element.getContainingFile();
        }
        catch (PsiInvalidElementAccessException e)
        {
            if (LOG.isDebugEnabled())
            {
                LOG.debug("Caught an invalid element access exception trying to find the containing file. Rebuilding the stub index.", e);
            }

            // Rebuild the stub index after the invalid element access
            IcIndexUtil.getInstance().rebuildStubIndex(element.getProject(), e);
        }

        if (containingFile == null)
        {
            containingFile = getParentOfType(element, PsiFile.class, false);
        }

        return containingFile;
    }

    @Nullable
    public static VirtualFile getVirtualFile(@Nullable PsiElement element)
    {
        if (element == null)
        {
            return null;
        }
        else if (!element.isValid())
        {
            return null;
        }

        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);

        if (virtualFile == null)
        {
            PsiFile containingFile = getContainingFile(element);

            if (containingFile != null)
            {
                // Non-physical files are resolved through their original file
                if (!containingFile.isPhysical())
                {
                    PsiFile originalFile = containingFile.getOriginalFile();

                    if (originalFile != null)
                    {
                        containingFile = originalFile;
                    }
                }

                virtualFile = containingFile.getVirtualFile();

                if (virtualFile == null)
                {
                    // An in-memory file being indexed can still carry its virtual file as user
                    // data under this key.
                    virtualFile = containingFile.getUserData(IndexingDataKeys.VIRTUAL_FILE);
                }
            }
        }

        return virtualFile;
    }

    @Nullable
    public static Module findModuleForPsiElement(@Nullable PsiElement element)
    {
        Module module = null;

        if (element != null)
        {
            try
            {
                module = ModuleUtilCore.findModuleForPsiElement(element);
            }
            catch (PsiInvalidElementAccessException e)
            {
                if (LOG.isDebugEnabled())
                {
                    LOG.debug("Attempted to find a module for an invalid element: " + element.getClass());
                }
            }

            final Project project = element.getProject();
            final VirtualFile virtualFile = getVirtualFile(element);
            final PsiFile file = getContainingFile(element);
            // The first IC module is substituted only for an injected fragment whose host is
            // Salesforce Functions code: either no module was found but the file sits under a
            // function root directory, or the module is a Java, web, Python or untyped module
            // flagged as a function module.
            if (((module == null && SalesforceFunctionsUtil.getFunctionRootDirectory(virtualFile) != null) ||
                    (module != null &&
                            (module.getModuleTypeName() == null ||
                             "JAVA_MODULE".equals(module.getModuleTypeName()) ||
                             "WEB_MODULE".equals(module.getModuleTypeName()) ||
                             "PYTHON_MODULE".equals(module.getModuleTypeName())) &&
                             SalesforceFunctionsUtil.isSalesforceFunctionModule(module))) &&
                        (file != null &&
                        InjectedLanguageManager.getInstance(project).isInjectedFragment(file)))
            {
                // Injected fragments in function modules use the first Illuminated Cloud module
                module = ContainerUtil.getFirstItem(RaldeVoModuleFacetState.getAll(project).keySet());
            }

            if (module == null && virtualFile != null)
            {
                // Fall back to an external module for the file
                module = IcFileUtil.findExternalModule(project, virtualFile);
            }
        }

        return module;
    }

    /**
     * Get a readable location for the given element as its source root
     * relative path, followed by the line and column when the document is
     * available.
     *
     * @param element The element for which to get the location.
     *
     * @return The location as a string.
     */
    @NotNull
    public static String getLocation(@Nullable PsiElement element)
    {
        String result = "<unknown>";

        VirtualFile virtualFile = getVirtualFile(element);
        if (virtualFile != null)
        {
            // element is non-null here, since a null element has no virtual file.
            result = IcFileUtil.getSourceRootRelativePath(element.getProject(), virtualFile);

            final Document document = FileDocumentManager.getInstance().getDocument(virtualFile);
            if (document != null)
            {
                int elementStartOffset = element.getTextRange().getStartOffset();
                int lineNumber = document.getLineNumber(elementStartOffset);
                // Offset 4 on the first line gives line 0 and column 4, shown as [1:5].
                int columnNumber = elementStartOffset - document.getLineStartOffset(lineNumber);

                // Lines and offsets in IntelliJ IDEA are zero based, so add one
                result += "[" + (lineNumber + 1) + ":" + (columnNumber + 1) + "]";
            }
        }

        return result;
    }

    /**
     * Get the PsiFile for the given Document within a read action.
     * @param project The project to which the file belongs. Can be null.
     * @param document The document for which to get a PsiFile. Can be null.
     * @return The PsiFile for the document if found; null otherwise.
     */
    @Nullable
    public static PsiFile getPsiFile(@Nullable final Project project, @Nullable final Document document)
    {
        PsiFile result = null;

        if (project != null && document != null)
        {
            // The document-to-file lookup runs in a read action so callers need not hold one.
            result = ApplicationManager.getApplication().runReadAction((Computable<PsiFile>) () -> {
                final VirtualFile file = FileDocumentManager.getInstance().getFile(document);
                return PsiManager.getInstance(project).findFile(file);
            });
        }

        return result;
    }

    /**
     * Get the source root for the given element.
     * @param element The element for which to discover the source root.
     *                Can be null.
     * @return The source root for the given element if found; null otherwise.
     */
    @Nullable
    public static VirtualFile getSourceRoot(@Nullable PsiElement element)
    {
        if (element == null)
        {
            return null;
        }

        final VirtualFile virtualFile = getVirtualFile(element);

        // A null element yields null before the project is needed; a null virtual file is passed
        // through to IcFileUtil.
        return IcFileUtil.getSourceRoot(element.getProject(), virtualFile);
    }

    @NotNull
    public static TokenSet toTokenSet(@NotNull Collection<IElementType> elementTypes)
    {
        TokenSet tokenSet = TokenSet.create(elementTypes.toArray(new IElementType[0]));
        return tokenSet;
    }

    @NotNull
    @SuppressWarnings("unchecked")
    public static <R extends PsiElement,E extends PsiElement> R replaceElement(@Nullable PsiFile newPsiFile, @NotNull R rootElement, @NotNull Class<? extends E> elementClass)
    {
        // Only the first match in pre-order of the new file is used; later matches are ignored.
        List<PsiElement> newElements = newPsiFile != null ? collectElementsAsList(newPsiFile, o -> elementClass.isAssignableFrom(o.getClass())) : Collections.emptyList();
        PsiElement newElement = ContainerUtil.getFirstItem(newElements);
        if (newElement != null)
        {
            // Non-strict, so rootElement itself is replaced when it is of elementClass.
            final E originalElement = (E)PsiTreeUtil.findChildOfType(rootElement, elementClass, false);
            if (originalElement != null)
            {
                PsiElement updatedElement = originalElement.replace(newElement);
                // The replace can return a different instance, so the root is found again from the
                // inserted element. rootElement comes back unchanged when either side has no
                // match.
                rootElement = (R) getParentOfType(updatedElement, rootElement.getClass(), false);
            }
        }

        return rootElement;
    }

    /**
     * Get the references whose range in element is the last one when sorted
     * by start and then end offset.
     * @param references The references for which to get the last references.
     * @return The set of last references.
     */
    @NotNull
    public static Set<PsiReference> getLastReferences(@Nullable Collection<PsiReference> references)
    {
        final Set<PsiReference> results = new LinkedHashSet<>();
        // A linked-set multimap keeps a reference once per range even if the input lists it twice.
        final MultiMap<TextRange, PsiReference> textRangeToReferences = MultiMap.createLinkedSet();

        if (!ContainerUtil.isEmpty(references))
        {
            // For each text range, get all references for it
            for (PsiReference reference : references)
            {
                TextRange textRange = reference.getRangeInElement();

                textRangeToReferences.putValue(textRange, reference);
            }

            // Get the last element from the sorted text range keys
            // and add all of the reference values that indicates.
            List<TextRange> sortedTextRanges = new ArrayList<>(textRangeToReferences.keySet());
            // With ranges [0,3), [4,8) and [4,10), the sort puts [4,10) last, so every reference
            // on exactly [4,10) is returned and none on [4,8).
            sortedTextRanges.sort(TextRange.BY_START_OFFSET_THEN_END_OFFSET);
            TextRange lastTextRange = ContainerUtil.getLastItem(sortedTextRanges);
            Collection<PsiReference> referencesForLastTextRange = textRangeToReferences.get(lastTextRange);

            ContainerUtil.addAllNotNull(results, referencesForLastTextRange);
        }

        return results;
    }

    /**
     * Get the references whose range in element is the last one when sorted
     * by start and then end offset.
     * @param references The references for which to get the last references.
     * @return The set of last references.
     */
    @NotNull
    public static Set<PsiReference> getLastReferences(@Nullable PsiReference[] references)
    {
        return ArrayUtil.isEmpty(references) ? Collections.emptySet() : IcPsiUtil.getLastReferences(Arrays.asList(references));
    }

    public static boolean isReferenceTo(@Nullable PsiElement element, @NotNull Predicate<PsiReference> referenceTest)
    {
        boolean result = false;

        if (element != null)
        {
            @SuppressWarnings("unchecked") PsiReferenceCache.PsiReferenceCacheHolder elementReferenceCacheHolder = IcPsiUtil.getParentOfType(element, PsiReferenceCache.PsiReferenceCacheHolder.class, false);
            // Only a holder starting at the same offset as element counts, so a holder that merely
            // encloses element further in is ignored.
            if (elementReferenceCacheHolder != null && elementReferenceCacheHolder.getTextRange().getStartOffset() == element.getTextRange().getStartOffset())
            {
                for (PsiReference reference : elementReferenceCacheHolder.getReferences())
                {
                    if (referenceTest.test(reference))
                    {
                        result = true;
                        break;
                    }
                }
            }
        }

        return result;
    }

    @NotNull
    public static GlobalSearchScope getSearchScope(@NotNull PsiElement element)
    {
        GlobalSearchScope result;

        Module module = findModuleForPsiElement(element);

        if (module != null)
        {
            result = getSearchScope(module);
        }
        else
        {
            // Without a module, the element's own resolve scope is used.
            result = element.getResolveScope();
        }

        return result;
    }

    @NotNull
    public static GlobalSearchScope getSearchScope(@NotNull Module module)
    {
        // The union also covers modules that depend on this one, not just this module with its
        // dependencies and libraries.
        final GlobalSearchScope searchScope = GlobalSearchScope.moduleWithDependenciesAndLibrariesScope(module).
                union(GlobalSearchScope.moduleWithDependentsScope(module));

        return searchScope;
    }

    @NotNull
    public static GlobalSearchScope getSearchScope(@NotNull Project project)
    {
        final GlobalSearchScope searchScope = GlobalSearchScope.allScope(project);
        return searchScope;
    }

    public static boolean isExternalInjectedFragment(@Nullable PsiElement element)
    {
        final PsiFile containingFile = getContainingFile(element);
        // Only Apex fragments are checked; anything else is never external.
        if (containingFile != null && containingFile.isValid() && ApexLanguage.INSTANCE.equals(containingFile.getLanguage()))
        {
            final InjectedLanguageManager injectedLanguageManager = InjectedLanguageManager.getInstance(containingFile.getProject());
            if (injectedLanguageManager != null && injectedLanguageManager.isInjectedFragment(containingFile))
            {
                final PsiLanguageInjectionHost languageInjectionHost = injectedLanguageManager.getInjectionHost(containingFile);
                if (languageInjectionHost != null)
                {
                    Language language = languageInjectionHost.getLanguage();

                    if (language != null)
                    {
                        // Dialects are walked up to their root language so that the ID comparisons
                        // below see Java, JavaScript or Python and not a dialect ID.
                        while (language.getBaseLanguage() != null)
                        {
                            language = language.getBaseLanguage();
                        }

                        final String languageId = language.getID();
                        final String className = languageInjectionHost.getClass().getSimpleName();

                        // Literal hosts of the supported languages are not external
                        return !(languageInjectionHost instanceof ApexLiteralExpression) &&
                               !("Java".equalsIgnoreCase(languageId) && StringUtil.startsWithIgnoreCase(className, "PsiLiteralExpression")) &&
                               !("JavaScript".equalsIgnoreCase(languageId) && StringUtil.startsWithIgnoreCase(className, "JSLiteralExpression")) &&
                               !("Python".equalsIgnoreCase(languageId) && StringUtil.startsWithIgnoreCase(className, "PyStringLiteralExpression"));
                    }
                }
            }
        }

        return false;
    }
}
