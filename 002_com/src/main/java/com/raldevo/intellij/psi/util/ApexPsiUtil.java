/*
 * Static helpers for IntelliJ PSI trees. They cover element-type lookups, walks up ancestors and
 * across siblings that skip whitespace, comments or error nodes, declaration gathering, and
 * resolving which base declarations an element overrides or implements. They also find virtual
 * files, modules and roots, and build in-memory files from text. findBaseDeclarations caches its
 * answer through CachedValuesManager, and getCacheDependencies builds the invalidation set for it
 * and for createEmptyResult. That set includes a per-element validity tracker, the containing file
 * and a per-module tracker. The class keeps no mutable state; MODULE_KEY is only read here, as the
 * last fallback of findModuleForPsiElement.
 */
package com.raldevo.intellij.psi.util;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.filetype.ApexSourceFile;
import com.raldevo.intellij.index.RaldeVoIndexUtil;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexDeclarationOwner;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.psi.ApexQueryExpression;
import com.raldevo.intellij.psi.ApexSoqlQuery;
import com.raldevo.intellij.psi.ApexSoslQuery;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.resourcebundle.StaticResourceBundleUtil;
import com.raldevo.intellij.util.RaldeVoKeyUtil;
import com.raldevo.intellij.util.RaldeVoProjectUtil;
import com.raldevo.javascript.SimpleJavaScriptUtil;
import com.raldevo.util.Filter;
import com.raldevo.util.LinkedSetBasedMultiMap;
import com.intellij.codeInsight.completion.CompletionUtil;
import com.intellij.lang.ASTNode;
import com.intellij.lang.Language;
import com.intellij.lang.LanguageParserDefinitions;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.xml.XMLLanguage;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleManager;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectLocator;
import com.intellij.openapi.roots.OrderEntry;
import com.intellij.openapi.roots.ProjectFileIndex;
import com.intellij.openapi.roots.libraries.LibraryUtil;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.ModificationTracker;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.openapi.vfs.VirtualFileManager;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileFactory;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiManager;
import com.intellij.psi.PsiReference;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.search.searches.ReferencesSearch;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.Function;
import com.intellij.util.Query;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;
import com.intellij.util.indexing.IndexingDataKeys;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Not instantiable (see the private constructor), and it implements ApexTypes so that interface's
 * constants can be used without qualification. The unchecked warnings suppressed here come from
 * the generic casts in the getParentOfType variants, append and replaceElement.
 */
@SuppressWarnings("unchecked")
public class ApexPsiUtil implements ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexPsiUtil.class);

    /**
     * Four distinct levels numbered from 4 down to 1, so comparing two of them as ints orders
     * them.
     */
    public static final int ACCESS_LEVEL_GLOBAL = 4;
    public static final int ACCESS_LEVEL_PUBLIC = 3;
    public static final int ACCESS_LEVEL_PROTECTED = 2;
    public static final int ACCESS_LEVEL_PRIVATE = 1;

    /**
     * Separator placed between path segments by getSourceRootRelativePath, whatever the host file
     * system uses.
     */
    public static final char FORCE_COM_PATH_SEPARATOR = '/';

    /**
     * User-data key that may hold a Module on a VirtualFile; findModuleForPsiElement reads it only
     * after the platform lookup and the library-entry lookup both give no module.
     */
    public static final Key<Module> MODULE_KEY = Key.create(RaldeVoKeyUtil.createKeyName("MODULE_KEY"));

    private ApexPsiUtil() {

    }

    /**
     * Null-safe: returns null both for a null element and for an element without an AST node, so
     * callers can compare the result directly against token constants.
     */
    @Nullable
    public static IElementType getElementType(@Nullable PsiElement element) {
        ASTNode node = element != null ? element.getNode() : null;
        IElementType elementType = node != null ? node.getElementType() : null;
        return elementType;
    }

    /**
     * The result has the same length and order as the input, and any slot may be null for the
     * reasons given on getElementType.
     */
    @NotNull
    public static IElementType[] getElementTypes(@NotNull PsiElement[] elements) {
        IElementType[] elementTypes = new IElementType[elements.length];
        for (int i = 0; i < elements.length; i++) {
            elementTypes[i] = getElementType(elements[i]);
        }
        return elementTypes;
    }

    /**
     * Finds, by reflection, the element types reachable through getters. Each no-arg method
     * starting with "get" that returns exactly PsiElement is turned into a constant name, for
     * example getLeftParen becomes LEFT_PAREN. That name is looked up in constantsClass. A getter
     * returning a narrower PsiElement subtype is instead followed into that subtype's own getters,
     * and the results are merged into one set, so duplicates collapse.
     */
    @NotNull
    public static final Set<IElementType> getSupportedElementTypes(@NotNull Class<? extends PsiElement> parentElementClass, @NotNull Class<?> constantsClass) {
        Set<IElementType> elementTypes = new HashSet<IElementType>();
        // getDeclaredMethods leaves out inherited methods, so only getters declared directly on
        // the given class or interface are examined at each level.
        Method[] declaredMethods = parentElementClass.getDeclaredMethods();
        if (declaredMethods != null) {
            for (Method declaredMethod : declaredMethods) {
                String methodName = declaredMethod.getName();
                if (methodName.startsWith("get")) {
                    Class<?>[] parameterTypes = declaredMethod.getParameterTypes();
                    // Getters that take arguments are ignored; only plain accessors map to a child
                    // element.
                    if (parameterTypes == null || parameterTypes.length == 0) {
                        Class<?> returnType = declaredMethod.getReturnType();
                        // The exact-type check matters: a getter typed as a specific PSI subtype
                        // does not name a token of its own and is handled by the recursive branch
                        // below.
                        if (PsiElement.class.equals(returnType)) {
                            // Map the getter name to a token constant of the same name, e.g. getFooBar -> FOO_BAR
                            String elementName = StringUtil.capitalizeWithJavaBeanConvention(methodName.substring("get".length()));
                            String[] words = NameUtil.nameToWords(elementName);
                            String tokenName = StringUtil.join(words, new Function<String, String>() {
                                @Override
                                public String fun(String s) {
                                    return s.toUpperCase();
                                }
                            }, "_");
                            // getDeclaredField throws NoSuchFieldException when no constant has
                            // the derived name; the catch below turns that into a warning and
                            // moves on to the next getter.
                            try {
                                Field tokenField = constantsClass.getDeclaredField(tokenName);
                                if (tokenField != null) {
                                    int modifiers = tokenField.getModifiers();
                                    // Only static final fields declared with type IElementType are
                                    // used, and get(null) reads the static value without needing
                                    // an instance.
                                    if (Modifier.isStatic(modifiers) && Modifier.isFinal(modifiers)) {
                                        Class<?> tokenFieldType = tokenField.getType();
                                        if (IElementType.class.equals(tokenFieldType)) {
                                            IElementType elementType = (IElementType) tokenField.get(null);
                                            ContainerUtil.addIfNotNull(elementTypes, elementType);
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                // A missing or unreadable constant only loses that one element
                                // type; collection of the rest continues.
                                LOG.warn("Failed to find a token for " + tokenName + " in class + " + constantsClass.getName(), e);
                            }
                        } else if (PsiElement.class.isAssignableFrom(returnType)) {
                            // Recurses with the same constants class, so tokens of nested PSI
                            // types are looked up in the same constants holder.
                            ContainerUtil.addAllNotNull(elementTypes, getSupportedElementTypes((Class<? extends PsiElement>) returnType, constantsClass));
                        }
                    }
                }
            }
        }
        return elementTypes;
    }

    /**
     * Each check uses the strict two-argument getParentOfType, so only ancestors up to the
     * containing file are tested and the element itself never counts. The first match of any of
     * the three query kinds returns true.
     */
    public static boolean inQueryExpression(@Nullable PsiElement element) {
        ApexQueryExpression queryExpression = getParentOfType(element, ApexQueryExpression.class);
        if (queryExpression != null) {
            return true;
        }

        ApexSoqlQuery soqlQuery = getParentOfType(element, ApexSoqlQuery.class);
        if (soqlQuery != null) {
            return true;
        }

        ApexSoslQuery soslQuery = getParentOfType(element, ApexSoslQuery.class);
        if (soslQuery != null) {
            return true;
        }

        return false;
    }

    /**
     * Concatenates the arrays in argument order into a new array of elementClass; for example [a,
     * b] and [c] give [a, b, c]. With no arrays, or a null varargs array, an empty array is
     * returned. With exactly one array, that same array is returned rather than a copy, so writes
     * to the result also change the caller's array.
     */
    @NotNull
    public static <T> T[] append(@NotNull Class<T> elementClass, @Nullable T[]... arrays) {
        if (arrays == null || arrays.length == 0) {
            return (T[]) Array.newInstance(elementClass, 0);
        }
        if (arrays.length == 1) {
            Object[] t = arrays[0];
            return (T[])t;
        }

        // First pass sums the lengths so the result can be allocated once; for the example above 2
        // + 1 = 3.
        int resultLength = 0;
        for (T[] array : arrays) {
            resultLength += array.length;
        }

        T[] result = (T[]) Array.newInstance(elementClass, resultLength);
        int offset = 0;
        for (T[] array : arrays) {
            // offset advances by each array's length, so the second array lands right after the
            // first: [c] is copied starting at index 2.
            System.arraycopy(array, 0, result, offset, array.length);
            offset += array.length;
        }
        return result;
    }

    /**
     * Depth-first, pre-order walk over AST children, so a parent precedes its descendants in the
     * list and siblings keep their source order. getChildren(null) applies no token filter, so
     * whitespace, comments and error nodes are visited too and reach the filter. Recursion depth
     * equals the tree depth below element.
     */
    @NotNull
    public static List<PsiElement> collectElements(@NotNull PsiElement element, @NotNull PsiElementFilter filter) {
        List<PsiElement> elements = new LinkedList<PsiElement>();
        if (filter.isAccepted(element)) {
            elements.add(element);
        }
        ASTNode node = element.getNode();
        if (node != null) {
            ASTNode[] children = node.getChildren(null);
            if (children != null) {
                for (ASTNode child : children) {
                    PsiElement childElement = child.getPsi();
                    if (childElement != null) {
                        elements.addAll(collectElements(childElement, filter));
                    }
                }
            }
        }
        return elements;
    }

    /**
     * Recognizes a leaf whose text contains the placeholder identifier that code completion
     * inserts at the caret. The emptiness test first keeps contains away from a null text.
     */
    public static boolean isDummy(@Nullable PsiElement element) {
        return element != null
                    && StringUtil.isNotEmpty(element.getText())
                    && element instanceof LeafPsiElement
                    && element.getText().contains(CompletionUtil.DUMMY_IDENTIFIER_TRIMMED);
    }

    /**
     * Skips leading whitespace, comment and error children; returns null when node is null, has no
     * children, or has only such children.
     */
    @Nullable
    public static ASTNode getFirstChildNode(@Nullable ASTNode node) {
        if (node == null) {
            return null;
        }
        ASTNode firstChildNode = node.getFirstChildNode();
        while (firstChildNode != null && !isNotWhitespaceCommentOrError(firstChildNode)) {
            firstChildNode = firstChildNode.getTreeNext();
        }
        return firstChildNode;
    }

    /**
     * Mirror of getFirstChildNode that walks backwards from the last child.
     */
    @Nullable
    public static ASTNode getLastChildNode(@Nullable ASTNode node) {
        if (node == null) {
            return null;
        }
        ASTNode lastChildNode = node.getLastChildNode();
        while (lastChildNode != null && !isNotWhitespaceCommentOrError(lastChildNode)) {
            lastChildNode = lastChildNode.getTreePrev();
        }
        return lastChildNode;
    }

    /**
     * lineNumber is the zero-based index that Document.getLineStartOffset expects. The document is
     * fetched inside a read action because the document manager needs read access. The result is
     * the leaf at the start of that line, or null when the file has no virtual file or no
     * document.
     */
    @Nullable
    private static PsiElement getElementAtLine(@Nullable PsiFile file, final int lineNumber) {
        PsiElement element = null;
        final VirtualFile virtualFile = ApexPsiUtil.getVirtualFile(file);
        if (virtualFile != null) {
            Document document = ApplicationManager.getApplication().runReadAction(new Computable<Document>() {
                @Override
                public Document compute() {
                    return FileDocumentManager.getInstance().getDocument(virtualFile);
                }
            });
            if (document != null) {
                int lineStartOffset = document.getLineStartOffset(lineNumber);
                element = PsiUtilCore.getElementAtOffset(file, lineStartOffset);
            }
        }
        return element;
    }

    /**
     * Non-strict: element itself is tested first, then each ancestor, until stopElement or the
     * root is reached. stopElement itself is never tested or returned. A null set of element types
     * makes the method always return null.
     */
    @Nullable
    public static PsiElement getParentOfType(@Nullable PsiElement element, @Nullable PsiElement stopElement, @Nullable Set<IElementType> elementTypes) {
        PsiElement testElement = element;
        while (testElement != null && testElement != stopElement) {
            IElementType testElementType = getElementType(testElement);
            if (elementTypes != null && elementTypes.contains(testElementType)) {
                return testElement;
            }

            testElement = testElement.getParent();
        }

        return null;
    }

    /**
     * Matches by runtime class with isAssignableFrom, so subclasses and implementations of an
     * interface given as parentClass also match. With strict set, the search starts at the parent,
     * so element itself is never returned.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiElement element, @Nullable PsiElement stopElement, @NotNull Class<T> parentClass, boolean strict) {
        PsiElement startElement = strict ? element.getParent() : element;
        PsiElement testElement = startElement;
        while (testElement != null && testElement != stopElement) {
            if (parentClass.isAssignableFrom(testElement.getClass())) {
                return (T)testElement;
            }

            testElement = testElement.getParent();
        }
        return null;
    }

    /**
     * The walk stops at the first ancestor whose element type is in stopElementTypes, and that
     * ancestor is not tested against parentClass. So a match that lies beyond a stop-typed node is
     * never found.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiElement element, @NotNull Class<T> parentClass, @NotNull Set<IElementType> stopElementTypes, boolean strict) {
        PsiElement startElement = strict ? element.getParent() : element;
        PsiElement testElement = startElement;
        while (testElement != null && !stopElementTypes.contains(getElementType(testElement))) {
            if (parentClass.isAssignableFrom(testElement.getClass())) {
                return (T)testElement;
            }

            testElement = testElement.getParent();
        }
        return null;
    }

    /**
     * True exactly when the element-type variant of getParentOfType finds a match with the same
     * arguments.
     */
    public static boolean hasParentOfType(@Nullable PsiElement element, @Nullable PsiElement stopElement, @Nullable Set<IElementType> elementTypes) {
        return getParentOfType(element, stopElement, elementTypes) != null;
    }

    /**
     * Resolves the leaf at the start of the given line, then searches upward from it with the
     * element-type rules above, leaf included.
     */
    @Nullable
    public static PsiElement getParentOfType(@Nullable PsiFile file, int lineNumber, @Nullable PsiElement stopElement, @Nullable Set<IElementType> elementTypes) {
        PsiElement element = getElementAtLine(file, lineNumber);
        return element != null ? getParentOfType(element, stopElement, elementTypes) : null;
    }

    /**
     * A null parentClass gives null without searching. Otherwise PsiTreeUtil performs the walk
     * with PsiFile passed as the stop class, which bounds the search at the containing file.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentClass, boolean strict) {
        return parentClass != null ? (T) PsiTreeUtil.getParentOfType(element, parentClass, strict, PsiFile.class) : null;
    }

    /**
     * Strict by default, so element itself is never returned even when it has the requested class.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentClass) {
        return getParentOfType(element, parentClass, true);
    }

    /**
     * Line-based variant of the class search; the strict flag applies to the leaf found at the
     * start of the line.
     */
    @Nullable
    public static <T extends PsiElement> T getParentOfType(@NotNull PsiFile file, int lineNumber, @Nullable Class<? extends T> parentClass, boolean strict) {
        PsiElement element = getElementAtLine(file, lineNumber);
        return element != null ? ApexPsiUtil.getParentOfType(element, parentClass, strict) : null;
    }

    @Nullable
    public static ApexTypeDeclaration getContainingTypeDeclaration(@Nullable PsiElement element, boolean strict) {
        return getParentOfType(element, ApexTypeDeclaration.class, strict);
    }

    /**
     * Strict, so passing a type declaration returns the type that encloses it, not the declaration
     * itself.
     */
    @Nullable
    public static ApexTypeDeclaration getContainingTypeDeclaration(@Nullable PsiElement element) {
        return getContainingTypeDeclaration(element, true);
    }

    @Nullable
    public static ApexClassDeclaration getContainingClassDeclaration(@Nullable PsiElement element, boolean strict) {
        return getParentOfType(element, ApexClassDeclaration.class, strict);
    }

    @Nullable
    public static ApexClassDeclaration getContainingClassDeclaration(@Nullable PsiElement element) {
        // Strict, like the type-declaration variant above.
        return getContainingClassDeclaration(element, true);
    }

    /**
     * Climbs through successive matches of parentClass, starting non-strictly at element. It keeps
     * the last match that does not contain stopElement and stops at the first one that does. For
     * example, with element inside class B nested in class A and stopElement equal to A, B is
     * recorded, A contains itself, and B is returned. A null stopElement yields null.
     */
    @Nullable
    public static <T extends PsiElement> T getTopmostParentOfType(@Nullable PsiElement element, @Nullable Class<? extends T> parentClass, @Nullable PsiElement stopElement) {
        T topmostParentElement = null;

        if (stopElement != null) {
            T parentElement = getParentOfType(element, parentClass, false);
            while (parentElement != null
                    && !PsiTreeUtil.isAncestor(parentElement, stopElement, false)) {
                topmostParentElement = parentElement;
                parentElement = getParentOfType(parentElement, parentClass, true);
            }
        }

        return topmostParentElement;
    }

    /**
     * Compares offsets only: element must start at or after the end of checkElement, so touching
     * ranges count. With checkElement at [0,5) and element at [5,8), the result is true.
     */
    public static boolean isAfter(@Nullable PsiElement element, @Nullable PsiElement checkElement) {
        return element != null
                && checkElement != null
                && element.getTextRange().getStartOffset() >= checkElement.getTextRange().getEndOffset();
    }

    /**
     * Mirror of isAfter: element must end at or before the start of checkElement, and touching
     * ranges count.
     */
    public static boolean isBefore(@Nullable PsiElement element, @Nullable PsiElement checkElement) {
        return element != null
                && checkElement != null
                && element.getTextRange().getEndOffset() <= checkElement.getTextRange().getStartOffset();
    }

    /**
     * Tri-state result. Previous siblings are scanned, skipping only WHITE_SPACE tokens. TRUE when
     * the first other sibling has searchElementType, FALSE when it has any other type, and null
     * when there is no such sibling or either argument is null. Comments are not skipped, so a
     * comment between the two nodes gives FALSE.
     */
    @Nullable
    public static Boolean isAfter(@Nullable ASTNode childNode, @Nullable IElementType searchElementType) {
        Boolean afterSearchElementType = null;
        if (childNode != null && searchElementType != null) {
            ASTNode prevNode = childNode.getTreePrev();
            while (afterSearchElementType == null && prevNode != null) {
                IElementType prevNodeElementType = prevNode.getElementType();

                if (prevNodeElementType == searchElementType) {
                    afterSearchElementType = true;
                } else if (prevNodeElementType != TokenType.WHITE_SPACE) {
                    afterSearchElementType = false;
                }

                prevNode = prevNode.getTreePrev();
            }
        }

        return afterSearchElementType;
    }

    /**
     * True when element starts at the given offset and is the outermost element starting there.
     * For example, in foo.bar the identifier foo and the qualified expression around it both start
     * at offset 0. Only the expression returns true, because foo's parent starts at the same
     * offset. File elements always give false, and a parent that is a file or has no range makes
     * its child count as outermost.
     */
    public static boolean isTopMostElementAtOffset(@Nullable PsiElement element, int textRangeStartOffset) {
        if (element == null) {
            return false;
        }

        if (element instanceof PsiFile) {
            return false;
        }

        TextRange textRange = element.getTextRange();
        if (textRange == null) {
            return false;
        }

        int startOffset = textRange.getStartOffset();
        if (startOffset != textRangeStartOffset) {
            return false;
        }

        PsiElement parentElement = element.getParent();
        if (parentElement == null || parentElement instanceof PsiFile) {
            return true;
        }

        TextRange parentTextRange = parentElement.getTextRange();
        if (parentTextRange == null) {
            return true;
        }

        int parentStartOffset = parentTextRange.getStartOffset();
        return startOffset != parentStartOffset;
    }

    /**
     * Skips whitespace, comments and error elements backwards; returns null when nothing else
     * precedes the element.
     */
    @Nullable
    public static PsiElement getPreviousNonWhitespaceCommentOrErrorSibling(@Nullable PsiElement referenceElement) {
        if (referenceElement == null) {
            return null;
        }

        PsiElement prevSibling = referenceElement.getPrevSibling();
        while (prevSibling != null && (prevSibling instanceof PsiWhiteSpace || prevSibling instanceof PsiComment || prevSibling instanceof PsiErrorElement)) {
            prevSibling = prevSibling.getPrevSibling();
        }

        return prevSibling;
    }

    /**
     * Unlike the variant above, only whitespace is skipped here, so a preceding comment or error
     * element is returned as is.
     */
    public static PsiElement getPreviousNonWhitespaceSibling(@Nullable PsiElement referenceElement) {
        if (referenceElement == null) {
            return null;
        }

        PsiElement prevSibling = referenceElement.getPrevSibling();
        while (prevSibling != null && prevSibling instanceof PsiWhiteSpace) {
            prevSibling = prevSibling.getPrevSibling();
        }

        return prevSibling;
    }

    /**
     * Forward counterpart of getPreviousNonWhitespaceSibling; comments and error elements are
     * returned, not skipped.
     */
    @Nullable
    public static PsiElement getNextNonWhitespaceSibling(@Nullable PsiElement referenceElement) {
        if (referenceElement == null) {
            return null;
        }

        PsiElement nextSibling = referenceElement.getNextSibling();
        while (nextSibling != null && nextSibling instanceof PsiWhiteSpace) {
            nextSibling = nextSibling.getNextSibling();
        }

        return nextSibling;
    }

    /**
     * Goes through the PSI so the instanceof checks below can classify the node; a node with no
     * PSI counts as skippable.
     */
    private static boolean isNotWhitespaceCommentOrError(@Nullable ASTNode node) {
        return node != null && isNotWhitespaceCommentOrError(node.getPsi());
    }

    private static boolean isNotWhitespaceCommentOrError(@Nullable PsiElement element) {
        return element != null && !(element instanceof PsiWhiteSpace || element instanceof PsiComment || element instanceof PsiErrorElement);
    }

    /**
     * Depth-first gathering of declarations below declarationOwner. Recursion into nested owners
     * happens whether or not the filter accepted the owner, so accepted declarations inside a
     * rejected owner are still collected. A null filter accepts everything, and a null owner gives
     * an empty list.
     */
    @NotNull
    public static List<ApexDeclaration> collectionDeclarations(@Nullable ApexDeclarationOwner declarationOwner, @Nullable Filter<ApexDeclaration> filter) {
        List<ApexDeclaration> declarations = new LinkedList<ApexDeclaration>();
        if (declarationOwner != null) {
            List<? extends ApexDeclaration> descendantDeclarations = declarationOwner.getDescendantDeclarations();
            for (ApexDeclaration descendantDeclaration : descendantDeclarations) {
                if (filter == null || filter.accept(descendantDeclaration)) {
                    declarations.add(descendantDeclaration);
                }
                if (descendantDeclaration instanceof ApexDeclarationOwner) {
                    declarations.addAll(collectionDeclarations((ApexDeclarationOwner) descendantDeclaration, filter));
                }
            }
        }
        return declarations;
    }

    /**
     * Walks the strict ancestors of currentElement up to, but not including, the first
     * ApexSourceFile. At each declaration owner on the way it adds the owner's declarations, so
     * declarations of inner scopes are added before those of outer scopes. Without a source-file
     * ancestor, the walk goes to the root of the tree.
     */
    @NotNull
    public static MultiMap<String, ApexDeclaration> collectVisibleDeclarations(@Nullable PsiElement currentElement) {
        MultiMap<String, ApexDeclaration> visibleDeclarationsByName = new LinkedSetBasedMultiMap<String, ApexDeclaration>();

        if (currentElement != null) {
            PsiElement ancestorElement = currentElement.getParent();
            while (ancestorElement != null && !(ancestorElement instanceof ApexSourceFile)) {
                if (ancestorElement instanceof ApexDeclarationOwner) {
                    ApexDeclarationOwner declarationOwner = (ApexDeclarationOwner) ancestorElement;
                    for (ApexDeclaration descendantDeclarations : declarationOwner.getDescendantDeclarations()) {
                        String descendantDeclarationName = descendantDeclarations.getName();
                        // Keys are upper-cased so names differing only in case share one entry;
                        // lookups in the returned map must use upper-cased names too.
                        String descendantDeclarationKey = descendantDeclarationName.toUpperCase();
                        visibleDeclarationsByName.putValue(descendantDeclarationKey, descendantDeclarations);
                    }
                }
                ancestorElement = ancestorElement.getParent();
            }
        }

        return visibleDeclarationsByName;
    }

    /**
     * Prefers the start of the text range, and falls back to getTextOffset when the element
     * reports no range.
     */
    public static int getStartOffset(@NotNull PsiElement element) {
        TextRange textRange = element.getTextRange();
        return textRange != null ? textRange.getStartOffset() : element.getTextOffset();
    }

    /**
     * Sums getStartOffsetInParent up the parent chain until ancestorElement is reached. For
     * example, element at offset 3 in its parent, which sits at offset 10 in ancestorElement,
     * gives 13. The same element for both arguments gives 0, and an element outside
     * ancestorElement raises IllegalArgumentException.
     */
    public static int getStartOffsetInAncestor(@Nullable PsiElement ancestorElement, @Nullable PsiElement element) {
        if (ancestorElement == element) {
            return 0;
        }

        if (!PsiTreeUtil.isAncestor(ancestorElement, element, false)) {
            throw new IllegalArgumentException(ancestorElement + " is not an ancestor of " + element);
        }

        int startOffset = 0;

        PsiElement childElement = element;
        PsiElement parentElement = childElement.getParent();
        while (parentElement != null && childElement != ancestorElement) {
            startOffset += childElement.getStartOffsetInParent();
            childElement = parentElement;
            parentElement = parentElement.getParent();
        }

        return startOffset;
    }

    /**
     * Null or invalid elements give null. If the platform lookup throws
     * PsiInvalidElementAccessException, the exception is logged at debug level and handed to the
     * index utility to rebuild the stub index. The containing file is then sought by walking up
     * the tree, element included.
     */
    @Nullable
    public static PsiFile getContainingFile(@Nullable PsiElement element) {
        if (element == null) {
            return null;
        }

        if (!element.isValid()) {
            return null;
        }

        PsiFile containingFile = null;
        try {
            containingFile = element.getContainingFile();
        } catch (PsiInvalidElementAccessException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Caught an invalid element access exception trying to find the containing file. Rebuilding the stub index.", e);
            }
            RaldeVoIndexUtil.getInstance().rebuildStubIndex(element.getProject(), e);
        }

        if (containingFile == null) {
            containingFile = getParentOfType(element, PsiFile.class, false);
        }
        return containingFile;
    }

    /**
     * The result is cached on element and recomputed when its dependencies change. Outside any
     * invokable, the base declarations are all types implemented by the enclosing class. Inside an
     * invokable, each implemented type other than the class itself contributes its invokable
     * declarations of the same name, compared case-insensitively. These are scored against the
     * invokable's parameter types, and every candidate sharing the highest positive score is
     * returned. Any earlier miss yields an empty list.
     */
    @NotNull
    public static List<? extends ApexDeclaration> findBaseDeclarations(@Nullable final PsiElement element) {
        if (element == null) {
            return Collections.emptyList();
        }

        List<? extends ApexDeclaration> cachedValue = CachedValuesManager.getCachedValue(element, new CachedValueProvider<List<? extends ApexDeclaration>>() {
            @Nullable
            @Override
            public Result<List<? extends ApexDeclaration>> compute() {
                // Even the empty answer depends on element, so it is recomputed once the element
                // becomes invalid or its file or module changes.
                Result<List<? extends ApexDeclaration>> emptyResult = Result.create(Collections.<ApexDeclaration>emptyList(), getCacheDependencies(element));

                // Strict lookup, so when element is itself a class declaration the enclosing
                // class, if any, is used.
                ApexClassDeclaration parentClassDeclaration = getContainingClassDeclaration(element);
                if (parentClassDeclaration == null) {
                    return emptyResult;
                }

                final List<ApexTypeDeclaration> implementedTypeDeclarations = parentClassDeclaration.getAllImplementedTypeDeclarations();
                if (ContainerUtil.isEmpty(implementedTypeDeclarations)) {
                    return emptyResult;
                }

                // Non-strict, so element may itself be the invokable whose base declarations are
                // wanted.
                ApexInvokableDeclaration invokableDeclaration = getParentOfType(element, ApexInvokableDeclaration.class, false);
                if (invokableDeclaration == null) {
                    // Not inside an invokable, so the base declarations are the implemented types themselves
                    if (LOG.isDebugEnabled()) {
                        LOG.debug(parentClassDeclaration.getFullName() + " extends/implements " + StringUtil.join(implementedTypeDeclarations, new Function<ApexTypeDeclaration, String>() {
                            @Override
                            public String fun(ApexTypeDeclaration baseDeclaration) {
                                return baseDeclaration.getFullName();
                            }
                        }, ", "));
                    }

                    // The set drops duplicates before the dependencies are built; element plus
                    // every implemented type are tracked, so edits to any of them invalidate this
                    // answer.
                    Set<PsiElement> dependencies = new HashSet<PsiElement>();
                    ContainerUtil.addIfNotNull(dependencies, element);
                    ContainerUtil.addAllNotNull(dependencies, implementedTypeDeclarations);

                    return Result.create(implementedTypeDeclarations, getCacheDependencies(dependencies.toArray()));
                }

                List<ApexDeclaration> baseDeclarationCandidates = new LinkedList<ApexDeclaration>();
                for (ApexTypeDeclaration implementedTypeDeclaration : implementedTypeDeclarations) {
                    // The class's own declaration is skipped if it appears among the implemented
                    // types, so an invokable is not reported as overriding itself.
                    if (parentClassDeclaration == implementedTypeDeclaration) {
                        continue;
                    }
                    List<? extends ApexDeclaration> descendantDeclarations = implementedTypeDeclaration.getDescendantDeclarations();
                    for (ApexDeclaration baseDeclarationCandidate : descendantDeclarations) {
                        // Only invokable declarations of the base types are candidates; other
                        // kinds of declarations are ignored even when their names match.
                        if (baseDeclarationCandidate instanceof ApexInvokableDeclaration) {
                            String invokableDeclarationSimpleName = invokableDeclaration.getName();
                            String baseDeclarationCandidateSimpleName = baseDeclarationCandidate.getName();
                            if (!StringUtil.equalsIgnoreCase(invokableDeclarationSimpleName, baseDeclarationCandidateSimpleName)) {
                                continue;
                            }

                            baseDeclarationCandidates.add(baseDeclarationCandidate);
                        }
                    }
                }

                if (!ContainerUtil.isEmpty(baseDeclarationCandidates)) {
                    List<ApexExpressionType> parameterTypes = getFormalParameterExpressionTypes(invokableDeclaration);

                    MultiMap<Integer, ApexDeclaration> declarationsByScore = new LinkedSetBasedMultiMap<Integer, ApexDeclaration>();
                    for (ApexDeclaration baseDeclarationCandidate : baseDeclarationCandidates) {
                        ApexInvokableDeclaration otherInvokableDeclaration = (ApexInvokableDeclaration) baseDeclarationCandidate;

                        List<ApexExpressionType> otherParameterTypes = getFormalParameterExpressionTypes(otherInvokableDeclaration);

                        // The candidate's parameter types are passed first and the invokable's own
                        // second; only a positive score keeps a candidate.
                        int score = ApexExpressionUtil.score(otherParameterTypes, parameterTypes);
                        if (score > 0) {
                            declarationsByScore.putValue(score, otherInvokableDeclaration);
                        }
                    }

                    if (declarationsByScore.isEmpty()) {
                        return emptyResult;
                    }

                    // Ascending sort, so the last key is the best score. With scores {1, 3}
                    // present, every declaration stored under 3 is returned, and ties return
                    // several declarations.
                    List<Integer> scores = new ArrayList<Integer>(declarationsByScore.keySet());
                    Collections.sort(scores);

                    Integer highScore = ContainerUtil.getLastItem(scores);
                    Collection<ApexDeclaration> bestMatchDeclarations = declarationsByScore.get(highScore);
                    if (bestMatchDeclarations != null && !bestMatchDeclarations.isEmpty()) {
                        for (ApexDeclaration bestMatchDeclaration : bestMatchDeclarations) {
                            if (LOG.isDebugEnabled()) {
                                LOG.debug(invokableDeclaration.getFullName() + " overrides/implements " + bestMatchDeclaration.getFullName());
                            }
                        }
                        // The matches are copied into a new list before being cached, so the
                        // cached value does not share the multimap's collection.
                        return Result.create(new ArrayList<ApexDeclaration>(bestMatchDeclarations), getCacheDependencies(element, bestMatchDeclarations.toArray()));
                    }
                }

                return emptyResult;
            }
        });
        return cachedValue;
    }

    /**
     * Returns one expression type per formal parameter, in declaration order; a null declaration
     * gives an empty list, which is what scoring then compares against.
     */
    @NotNull
    private static List<ApexExpressionType> getFormalParameterExpressionTypes(@Nullable ApexInvokableDeclaration parentInvokableDeclaration) {

        if (parentInvokableDeclaration == null) {
            return Collections.emptyList();
        }

        List<ApexFormalParameter> formalParameters = parentInvokableDeclaration.getParameters();
        List<ApexExpressionType> formalParameterExpressionTypes = new ArrayList<ApexExpressionType>(formalParameters.size());

        for (ApexFormalParameter formalParameter : formalParameters) {
            formalParameterExpressionTypes.add(formalParameter.getExpressionType());
        }
        return formalParameterExpressionTypes;
    }

    /**
     * Tries, in order: the platform lookup on the element, then the containing file's virtual
     * file, then the virtual file stored on that file under the indexing data key. A non-physical
     * file is first replaced by its original, so in-memory copies resolve to the file on disk when
     * one exists. Null or invalid elements give null.
     */
    @Nullable
    public static VirtualFile getVirtualFile(@Nullable PsiElement element) {
        if (element == null) {
            return null;
        }

        if (!element.isValid()) {
            return null;
        }

        VirtualFile virtualFile = PsiUtilCore.getVirtualFile(element);
        if (virtualFile == null) {
            PsiFile containingFile = getContainingFile(element);
            if (containingFile != null) {
                if (!containingFile.isPhysical()) {
                    PsiFile originalFile = containingFile.getOriginalFile();
                    if (originalFile != null) {
                        containingFile = originalFile;
                    }
                }
                virtualFile = containingFile.getVirtualFile();
                if (virtualFile == null) {
                    virtualFile = containingFile.getUserData(IndexingDataKeys.VIRTUAL_FILE);
                }
            }
        }
        return virtualFile;
    }

    /**
     * Tries the platform module lookup first, treating an invalid-element exception as "not
     * found". Next comes the module owning a library entry that contains the element's virtual
     * file, and last the Module stored on that file under MODULE_KEY. Returns null when every step
     * fails.
     */
    @Nullable
    public static Module findModuleForPsiElement(@Nullable PsiElement element) {
        Module module = null;
        if (element != null) {
            try {
                module = ModuleUtilCore.findModuleForPsiElement(element);
            } catch (PsiInvalidElementAccessException e) {
                if (LOG.isDebugEnabled()) {
                    LOG.debug("Attempted to find a module for an invalid element: " + element.getClass());
                }
            }

            if (module == null) {
                VirtualFile virtualFile = getVirtualFile(element);
                if (virtualFile != null) {
                    OrderEntry libraryEntry = LibraryUtil.findLibraryEntry(virtualFile, element.getProject());
                    if (libraryEntry != null) {
                        module = libraryEntry.getOwnerModule();
                    }

                    if (module == null) {
                        module = virtualFile.getUserData(MODULE_KEY);
                    }
                }
            }
        }
        return module;
    }

    /**
     * Asks the parser definition of the element's own language which tokens are string literals,
     * so this works for any language with a registered parser definition; without one, or for a
     * null element, the result is false.
     */
    public static boolean isStringLiteral(@Nullable PsiElement element) {
        boolean isStringLiteral = false;
        if (element != null) {
            IElementType referenceElementType = getElementType(element);

            ParserDefinition parserDefinition = LanguageParserDefinitions.INSTANCE.forLanguage(element.getLanguage());
            if (parserDefinition != null) {
                TokenSet literals = parserDefinition.getStringLiteralElements();
                isStringLiteral = literals.contains(referenceElementType);
            }
        }
        return isStringLiteral;
    }

    /**
     * references are gathered from the declaration's use scope, and findAll fixes the complete set
     * while they still point at the old name. The rename that follows changes the tree, after
     * which each reference rewrites its own text.
     */
    public static void renameDeclaration(@NotNull ApexDeclaration formalParameter, @NotNull String newName) {
        // Collect the references before renaming, then update each of them to the new name
        Query<PsiReference> referenceQuery = ReferencesSearch.search(formalParameter, formalParameter.getUseScope());

        Collection<PsiReference> references = referenceQuery.findAll();

        formalParameter.setName(newName);

        for (PsiReference reference : references) {
            reference.handleElementRename(newName);
        }
    }

    /**
     * Modification tracker whose count stays fixed while element is valid and moves up by one once
     * the element is invalid. Any cached value depending on it therefore sees a change and is
     * recomputed. A null element is treated as always valid.
     */
    private static class ValidatingModificationTracker implements ModificationTracker {
        private final PsiElement element;

        /**
         * The base count comes from wall-clock milliseconds at creation, and the invalid count is
         * one higher; created at 1000, the tracker reports 1000 while valid and 1001 after.
         */
        private final long validModificationCount = generateModificationCount();
        private final long invalidModificationCount = validModificationCount + 1;

        /**
         * Limits the debug message to the first time invalidity is noticed; later calls still
         * return the invalid count.
         */
        private boolean reportedInvalid = false;

        private ValidatingModificationTracker(@Nullable PsiElement element) {
            this.element = element;
        }

        @Override
        public long getModificationCount() {
            if (element != null && !element.isValid()) {
                if (!reportedInvalid) {
                    reportedInvalid = true;
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Cached PSI element became invalid. Forcing eviction of " + element.getClass() + ".");
                    }
                }
                return invalidModificationCount;
            }
            return validModificationCount;
        }

        private static long generateModificationCount() {
            return new Date().getTime();
        }
    }

    /**
     * Builds the dependency array for cached values. A valid PSI element contributes a
     * ValidatingModificationTracker, while an invalid one only logs a warning. In both cases the
     * element's containing file and module are gathered. Other objects are added as they are,
     * nulls are dropped, and the insertion-ordered set removes equal duplicates. Each distinct
     * module then adds the modification tracker that the index utility keeps for it, and a null
     * argument array gives an empty array.
     */
    @NotNull
    public static Object[] getCacheDependencies(@Nullable Object... dependencies) {
        Set<Object> cacheDependencies = new LinkedHashSet<Object>();

        if (dependencies != null) {
            Set<Module> modules = new HashSet<Module>();

            for (Object dependency : dependencies) {
                if (dependency instanceof PsiElement) {
                    PsiElement element = (PsiElement) dependency;
                    if (!element.isValid()) {
                        LOG.warn("Attempting to add an invalid element as a cache dependency: " + element.getClass());
                    } else {
                        ContainerUtil.addIfNotNull(cacheDependencies, new ValidatingModificationTracker(element));
                    }

                    Module module = ApexPsiUtil.findModuleForPsiElement(element);
                    ContainerUtil.addIfNotNull(modules, module);

                    PsiFile file = ApexPsiUtil.getContainingFile(element);
                    ContainerUtil.addIfNotNull(cacheDependencies, file);
                } else {
                    ContainerUtil.addIfNotNull(cacheDependencies, dependency);
                }
            }

            // Module trackers are added after the loop so each module appears once even when
            // several elements share it.
            if (!ContainerUtil.isEmpty(modules)) {
                for (Module module : modules) {
                    ModificationTracker modificationTracker = RaldeVoIndexUtil.getInstance().getModificationTracker(module);
                    ContainerUtil.addIfNotNull(cacheDependencies, modificationTracker);
                }
            }
        }

        Object[] dependencyArray = cacheDependencies.toArray();
        return dependencyArray;
    }

    /**
     * The empty reference array is cached with element's dependencies plus the VirtualFileManager
     * instance, so the empty answer is also recomputed when that manager's modification count
     * changes.
     */
    @NotNull
    public static final CachedValueProvider.Result<PsiReference[]> createEmptyResult(@Nullable PsiElement element) {
        CachedValueProvider.Result result = CachedValueProvider.Result.create(PsiReference.EMPTY_ARRAY, getCacheDependencies(element, VirtualFileManager.getInstance()));
        return result;
    }

    /**
     * Runs inside a read action because both the document-to-file and file-to-PSI lookups need
     * read access; null when either argument is null.
     */
    @Nullable
    public static PsiFile getPsiFile(@Nullable final Project project, @Nullable final Document document) {
        if (project != null && document != null) {
            return ApplicationManager.getApplication().runReadAction(new Computable<PsiFile>() {
                @Override
                public PsiFile compute() {
                    VirtualFile virtualFileFromDocument = FileDocumentManager.getInstance().getFile(document);
                    return PsiManager.getInstance(project).findFile(virtualFileFromDocument);
                }
            });
        }
        return null;
    }

    /**
     * Uses the project file index first. When that gives nothing, it falls back to the file's
     * module, or to every module if the file has none. It returns the first main content root that
     * strictly contains the file, so the root directory itself never matches.
     */
    @Nullable
    public static VirtualFile getContentRoot(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile contentRoot = null;

        if (project != null && virtualFile != null) {
            ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
            if (projectFileIndex != null) {
                contentRoot = projectFileIndex.getContentRootForFile(virtualFile);
            }

            if (contentRoot == null) {
                List<Module> modules = new ArrayList<Module>();

                Module moduleForFile = ModuleUtilCore.findModuleForFile(virtualFile, project);
                if (moduleForFile != null) {
                    modules.add(moduleForFile);
                } else {
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    if (moduleManager != null) {
                        ContainerUtil.addAllNotNull(modules, moduleManager.getModules());
                    }
                }

                if (!ContainerUtil.isEmpty(modules)) {
                    for (Module module : modules) {
                        VirtualFile mainContentRoot = RaldeVoProjectUtil.getMainContentRoot(module);
                        if (VfsUtil.isAncestor(mainContentRoot, virtualFile, true)) {
                            contentRoot = mainContentRoot;
                            break;
                        }
                    }
                }
            }
        }

        return contentRoot;
    }

    /**
     * Same fallback order as getContentRoot, but every source root of every candidate module is
     * examined and the deepest one containing the file wins. With roots /p/src and /p/src/gen both
     * above the file, /p/src/gen is kept because it lies inside /p/src.
     */
    @Nullable
    public static VirtualFile getSourceRoot(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        VirtualFile sourceRoot = null;

        if (project != null && virtualFile != null) {
            ProjectFileIndex projectFileIndex = ProjectFileIndex.SERVICE.getInstance(project);
            if (projectFileIndex != null) {
                sourceRoot = projectFileIndex.getSourceRootForFile(virtualFile);
            }

            if (sourceRoot == null) {
                List<Module> modules = new ArrayList<Module>();

                Module moduleForFile = ModuleUtilCore.findModuleForFile(virtualFile, project);
                if (moduleForFile != null) {
                    modules.add(moduleForFile);
                } else {
                    ModuleManager moduleManager = ModuleManager.getInstance(project);
                    if (moduleManager != null) {
                        ContainerUtil.addAllNotNull(modules, moduleManager.getModules());
                    }
                }

                if (!ContainerUtil.isEmpty(modules)) {
                    for (Module module : modules) {
                        for (VirtualFile sourceRootCandidate : RaldeVoProjectUtil.getSourceRoots(module)) {
                            if (VfsUtil.isAncestor(sourceRootCandidate, virtualFile, true)) {
                                // Take the most specific source root
                                if (sourceRoot == null || VfsUtil.isAncestor(sourceRoot, sourceRootCandidate, true)) {
                                    sourceRoot = sourceRootCandidate;
                                }
                            }
                        }
                    }
                }

            }
        }

        return sourceRoot;
    }

    /**
     * Bundle content, when the project keeps bundles in a separate root, maps to
     * "staticresources/" plus the bundle directory's name; that path names the directory, not the
     * file inside it. Other files get their path below the source root, for example
     * /p/src/classes/A.cls under /p/src gives classes/A.cls. Null results arise from a missing
     * project, file, bundle directory or source root.
     */
    @Nullable
    public static String getSourceRootRelativePath(@Nullable Project project, @Nullable VirtualFile virtualFile) {
        String sourceRootRelativePath = null;

        if (project != null && virtualFile != null) {
            if (StaticResourceBundleUtil.isStaticResourceBundleContent(virtualFile) && StaticResourceBundleUtil.useSeparateSourceRoot(project)) {
                VirtualFile bundleDirectory = StaticResourceBundleUtil.getStaticResourceBundleDirectory(virtualFile);
                if (bundleDirectory != null) {
                    sourceRootRelativePath = "staticresources" + FORCE_COM_PATH_SEPARATOR + bundleDirectory.getName();
                }
            } else {
                VirtualFile sourceRoot = ApexPsiUtil.getSourceRoot(project, virtualFile);
                if (sourceRoot != null) {
                    sourceRootRelativePath = VfsUtil.getRelativePath(virtualFile, sourceRoot, FORCE_COM_PATH_SEPARATOR);
                }
            }
        }

        return sourceRootRelativePath;
    }

    /**
     * The project is guessed from the file itself; when none can be found the result is null.
     */
    @Nullable
    public static String getSourceRootRelativePath(@Nullable VirtualFile virtualFile) {
        Project project = virtualFile != null ? ProjectLocator.getInstance().guessProjectForFile(virtualFile) : null;
        return project != null ? getSourceRootRelativePath(project, virtualFile) : null;
    }

    /**
     * Converts any collection into a platform TokenSet by passing the types in as an array.
     */
    @NotNull
    public static final TokenSet toTokenSet(@NotNull Collection<IElementType> elementTypes) {
        TokenSet set = TokenSet.create(elementTypes.toArray(new IElementType[elementTypes.size()]));
        return set;
    }

    /**
     * Parses the snippet as a fixed-name in-memory file of the Apex language; null only when no
     * file factory is available.
     */
    @Nullable
    public static PsiFile createApexFile(@NotNull Project project, @NotNull String codeSnippet) {
        String filename = "dummy.apex";
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        return fileFactory != null ? fileFactory.createFileFromText(filename, ApexLanguage.getInstance(), codeSnippet) : null;
    }

    /**
     * Same as createApexFile, parsed with the embedded markup language under a fixed page-style
     * name.
     */
    @Nullable
    public static PsiFile createVisualforceFile(@NotNull Project project, @NotNull String codeSnippet) {
        String filename = "dummy.page";
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        return fileFactory != null ? fileFactory.createFileFromText(filename, EmbeddedMarkupLanguage.getInstance(), codeSnippet) : null;
    }

    /**
     * Same pattern, using the platform XML language.
     */
    @Nullable
    public static PsiFile createXmlFile(@NotNull Project project, @NotNull String codeSnippet) {
        String filename = "dummy.xml";
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        return fileFactory != null ? fileFactory.createFileFromText(filename, XMLLanguage.INSTANCE, codeSnippet) : null;
    }

    /**
     * The name takes the JavaScript file type's default extension, or "js" when that is empty. The
     * file is built from the JavaScript language when one is available, and otherwise from the
     * file type alone.
     */
    @Nullable
    public static PsiFile createJavaScriptFile(@NotNull Project project, @NotNull String codeSnippet) {
        String jsFileExtension = SimpleJavaScriptUtil.getJavaScriptFileType().getDefaultExtension();
        if (StringUtil.isEmpty(jsFileExtension)) {
            jsFileExtension = "js";
        }

        String filename = "dummy." + jsFileExtension;
        PsiFileFactory fileFactory = PsiFileFactory.getInstance(project);
        Language jsLanguage = SimpleJavaScriptUtil.getJavaScriptLanguage();
        return fileFactory != null ? (jsLanguage != null ? fileFactory.createFileFromText(filename, jsLanguage, codeSnippet) : fileFactory.createFileFromText(filename, SimpleJavaScriptUtil.getJavaScriptFileType(), codeSnippet)) : null;
    }

    /**
     * Takes the first element of elementClass found in file, in pre-order, and swaps it in for the
     * first matching element under rootElement, root included. It then returns the root as it
     * stands after the replacement. If file is null or either element is missing, rootElement is
     * returned unchanged.
     */
    @NotNull
    public static <R extends PsiElement, E extends PsiElement> R replaceElement(@Nullable PsiFile file, @NotNull R rootElement, @NotNull final Class<? extends E> elementClass) {
        List<PsiElement> newElements = file != null ? collectElements(file, new PsiElementFilter() {
            @Override
            public boolean isAccepted(PsiElement element) {
                return elementClass.isAssignableFrom(element.getClass());
            }
        }) : Collections.<PsiElement>emptyList();
        E newElement = (E)ContainerUtil.getFirstItem(newElements);
        if (newElement != null) {
            E oldElement = PsiTreeUtil.findChildOfType(rootElement, elementClass, false);
            if (oldElement != null) {
                // replace returns the element actually placed in the tree, which may be a copy of
                // newElement, so the walk back up starts from that returned element.
                PsiElement replacedElement = oldElement.replace(newElement);
                // Reset the root since it could have been replaced as well
                rootElement = (R)ApexPsiUtil.getParentOfType(replacedElement, rootElement.getClass(), false);
            }
        }
        return rootElement;
    }
}
