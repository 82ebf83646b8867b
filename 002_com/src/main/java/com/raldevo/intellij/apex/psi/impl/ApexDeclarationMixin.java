/*
 * Provides the shared base for Apex declaration PSI elements, answering name, namespace, full
 * name, modifiers, annotations and visibility from the stub when one is available and from the
 * parsed tree otherwise. Results derived from the tree, such as the name, the full name and the
 * expression type, are memoised through CachedValuesManager with the element and the owners or
 * type declarations they came from as dependencies. Subclasses must supply doGetExpressionType and
 * may override setElementIconFlags and getCommentedElement. The icon, presentation, navigation,
 * use-scope, rename and delete support all build on these shared lookups. Stub lookups run inside
 * a read action.
 */
package com.raldevo.intellij.apex.psi.impl;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclarationOwner;
import com.raldevo.intellij.apex.psi.ApexDeclarationScope;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStub;
import com.raldevo.intellij.apex.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.intellij.apex.structureView.ApexDeclarationStructureViewTreeElement;
import com.raldevo.intellij.apex.util.ApexDeclarationSearch;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.metadata.util.NamespaceUtil;
import com.raldevo.intellij.util.IcCacheUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.extapi.psi.StubBasedPsiElementBase;
import com.intellij.ide.structureView.StructureViewTreeElement;
import com.intellij.lang.ASTNode;
import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Iconable;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiDocumentManager;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiInvalidElementAccessException;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.TokenType;
import com.intellij.psi.search.LocalSearchScope;
import com.intellij.psi.search.SearchScope;
import com.intellij.psi.stubs.IStubElementType;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.ui.IconManager;
import com.intellij.ui.icons.RowIcon;
import com.intellij.util.ArrayUtil;
import com.intellij.util.BitUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.Stack;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Contains common methods used in Apex declaration PSI implementation classes.
 * This class mostly provides access to information common across all declarations.
 *
 * @param <T> A declaration stub
 */
public abstract class ApexDeclarationMixin<T extends ApexDeclarationStub<? extends ApexDeclaration>> extends
        StubBasedPsiElementBase<T>
        implements ApexDeclaration, ApexTypes {
    private static final Logger LOG = Logger.getInstance(ApexDeclarationMixin.class);

    /**
     * Each flag is a distinct single bit above the low byte, so the three can be OR-ed together
     * and tested independently without colliding with one another.
     */
    protected static final int FLAGS_ABSTRACT = 0x0100;
    protected static final int FLAGS_STATIC = 0x0200;
    protected static final int FLAGS_FINAL = 0x0400;

    /**
     * Used when the element is built from a parsed AST node; the stub getters below then usually
     * find no stub and fall back to walking the tree.
     */
    public ApexDeclarationMixin(@NotNull ASTNode node) {
        super(node);
    }

    /**
     * Used when the element is built from a stub, so name, namespace, modifiers and annotations
     * can be answered without parsing the file.
     */
    public ApexDeclarationMixin(T stub, IStubElementType type) {
        super(stub, type);
    }

    /**
     * Any non-null argument passes the instanceof check, so only a null argument short-circuits to
     * null. The lookup runs inside a read action, so callers on any thread can use it. Callers
     * treat a null result as "no stub" and read the tree instead.
     */
    protected static <T extends ApexDeclarationStub<? extends ApexDeclaration>> T getStub(StubBasedPsiElementBase<T> psiElementBase) {
        if (psiElementBase instanceof StubBasedPsiElementBase) {
            return ApplicationManager.getApplication().runReadAction((Computable<T>) () -> ApexDeclarationStubElementType.getStub(psiElementBase));
        }
        return null;
    }

    /**
     * The parent is found through the stub inside a read action. If the element turns out to be
     * invalid, the exception is swallowed, a stub index rebuild is requested and null is returned,
     * so callers must cope with a null parent.
     */
    @Override
    public PsiElement getParent() {
        PsiElement declarationOwner = null;
        try {
            declarationOwner = ApplicationManager.getApplication().runReadAction((Computable<PsiElement>) this::getParentByStub);
        } catch (PsiInvalidElementAccessException e) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Caught a PsiInvalidElementAccessException trying to get the parent by stub. Rebuilding the stub index.", e);
            }
            IcIndexUtil.getInstance().rebuildStubIndex(getProject(), e);
        }
        return declarationOwner;
    }

    @Override
    public ApexTypeDeclaration getContainingTypeDeclaration() {
        return ApexPsiUtil.getContainingTypeDeclaration(this);
    }

    @Override
    public ApexDeclarationOwner getDeclarationOwner() {
        return IcPsiUtil.getParentOfType(this, ApexDeclarationOwner.class);
    }

    /**
     * The computed type is cached with this element and the type's own declaration as
     * dependencies, so an edit to either drops the entry. A LinkedHashSet keeps the two apart
     * without duplicating the element when a type declaration resolves to itself.
     */
    @Override
    public ApexExpressionType getExpressionType() {
        return CachedValuesManager.getCachedValue(this, () -> {
            ApexExpressionType type = doGetExpressionType();
            if (type != null) {
                Set<PsiElement> dependencies = new LinkedHashSet<>();
                dependencies.add(this);
                try {
                    // Resolving the type declaration during indexing can fail with a reentrant indexing error;
                    // such errors are tolerated here, anything else is rethrown.
                    ContainerUtil.addIfNotNull(dependencies, type.getTypeDeclaration());
                } catch (AssertionError error) {
                    if (IcExceptionUtil.isFromReentrantIndexing(error)) {
                        if (LOG.isDebugEnabled()) {
                            LOG.debug("Failed to find the expression type declaration during indexing.");
                        }
                    } else {
                        throw error;
                    }
                }
                return CachedValueProvider.Result.create(type, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
            }
            return null;
        });
    }

    /**
     * All declarations handle expression types differently. Each declaration is responsible for providing an expression
     * type implementation.
     *
     * @return The declarations expression type
     */
    protected abstract ApexExpressionType doGetExpressionType();

    /**
     * Prefers the namespace recorded in the stub; without a stub it asks NamespaceUtil for this
     * element's namespace.
     */
    @Override
    public String getNamespace() {
        T stub = getStub(this);
        return stub != null ? stub.getNamespace() : NamespaceUtil.getNamespace(this);
    }

    /**
     * With a stub, the simple name comes straight from it. Otherwise the identifier's text is
     * cached against this element and the identifier, and a declaration with no name identifier
     * yields an empty string rather than null.
     */
    @Override
    public String getName() {
        T stub = getStub(this);
        return stub != null ? stub.getSimpleName() :
                CachedValuesManager.getCachedValue(this, () -> {
                    ApexNameIdentifier nameIdentifier = getNameIdentifier();
                    return CachedValueProvider.Result.create(nameIdentifier != null ? nameIdentifier.getName() : "", IcCacheUtil.getCacheDependencies(this, nameIdentifier));
                });
    }

    @Override
    public PsiElement setName(@NotNull String name) {
        // Builds a tiny Apex snippet in which the new name appears as an identifier. For example,
        // name "total" gives the string type's preferred form followed by " total;". Classes,
        // constructors and enum constants use "class total {}" instead. The name must parse as an
        // identifier inside that snippet.
        String codeText = ApexDataType.STRING.getPreferredForm() + " " + name + ";";
        if (this instanceof ApexClassDeclaration || this instanceof ApexConstructorDeclaration || this instanceof ApexEnumConstant) {
            codeText = "class " + name + " {}";
        }
        PsiFile dummyFile = ApexUtil.createApexFile(getProject(), codeText);

        // Swap out the name identifier with a new one with the proper name
        ApexNameIdentifier idElement = getNameIdentifier();
        // The helper receives the parsed snippet and the current identifier and returns a new
        // ApexNameIdentifier. That identifier replaces the old one in place, and the method
        // returns this same element rather than a copy.
        ApexNameIdentifier newIdElement = IcPsiUtil.replaceElement(dummyFile, idElement, ApexNameIdentifier.class);
        idElement.replace(newIdElement);

        return this;
    }

    /**
     * Final so every declaration kind builds its qualified name the same way. Without a stub, the
     * walk goes outwards through declaration owners: owners with a name are collected innermost
     * first, except that a namespace owner's name is held apart as the prefix.
     */
    @Override
    public final String getFullName() {
        T stub = getStub(this);
        return stub != null ? stub.getFullName() : CachedValuesManager.getCachedValue(this, () -> {
            List<PsiElement> dependencies = new LinkedList<>();
            String namespace = null;
            ApexTypeDeclaration typeDeclaration = this instanceof ApexTypeDeclaration ? (ApexTypeDeclaration) this : null;
            List<String> parts = new LinkedList<>();
            parts.add(getName());
            dependencies.add(this);
            ApexDeclarationOwner owner = getDeclarationOwner();
            // Trace: a method run inside Inner inside Outer under namespace ns collects [run,
            // Inner, Outer]. These are reversed to Outer.Inner.run and then prefixed with "ns" and
            // a delimiter. typeDeclaration is reassigned on every type owner, so the delimiter
            // comes from the outermost type declaration reached.
            while (owner != null) {
                if (owner instanceof ApexTypeDeclaration) {
                    typeDeclaration = (ApexTypeDeclaration) owner;
                }
                String ownerName = owner.getDeclarationOwnerName();
                if (ownerName != null) {
                    if (owner instanceof ApexNamespace) {
                        namespace = ownerName;
                    } else {
                        parts.add(ownerName);
                    }
                    // Only valid named owners become cache dependencies, so a renamed enclosing
                    // type invalidates the cached full name.
                    if (owner.isValid()) {
                        dependencies.add(owner);
                    }
                }

                owner = owner.getDeclarationOwner();
            }
            Collections.reverse(parts);
            String fullName = StringUtil.join(parts, ".");

            String fullyQualifiedName = "";
            if (StringUtil.isNotEmpty(namespace)) {
                // When a namespace exists but no type declaration was seen on the walk, a plain
                // dot is used as the delimiter.
                fullyQualifiedName += namespace + (typeDeclaration != null ? typeDeclaration.getNamespaceDelimiter() : ".");
            }

            fullyQualifiedName += fullName;
            return CachedValueProvider.Result.create(fullyQualifiedName, IcCacheUtil.getCacheDependencies(dependencies.toArray()));
        });
    }

    /**
     * Returns the same value as getFullName; toString prints this value.
     */
    @Override
    public String getUniqueFullName() {
        return getFullName();
    }

    @Override
    public ApexTypeDeclaration getTypeDeclaration() {
        // Resolves the type name through ApexDeclarationSearch, with this element as the search
        // context. The method returns null when the declaration has no type name or the search
        // finds nothing.
        String fullTypeName = getFullTypeName();
        if (fullTypeName != null) {
            ApexTypeDeclaration declaration = ApexDeclarationSearch.findTypeDeclaration(fullTypeName, this);
            if (declaration != null) {
                return declaration;
            }
        }
        return null;
    }

    @Override
    public String getFullTypeName() {
        // Calls doGetExpressionType directly rather than going through the cached
        // getExpressionType, so every call computes the type afresh.
        ApexExpressionType type = doGetExpressionType();
        return type != null ? type.getFullTypeName() : null;
    }

    /**
     * Reports the start of the name identifier when it has a text range, so the caret and
     * highlighting land on the name rather than on leading annotations or modifiers.
     */
    @Override
    public int getTextOffset() {
        PsiElement navigationElement = getNavigationElement();
        if (navigationElement != null && navigationElement.getTextRange() != null) {
            return IcPsiUtil.getStartOffset(navigationElement);
        }
        return super.getTextOffset();
    }

    @NotNull
    @Override
    public PsiElement getNavigationElement() {
        // Without a name identifier, the default navigation element from the base class is used.
        ApexNameIdentifier nameIdentifier = getNameIdentifier();
        return nameIdentifier != null ? nameIdentifier : super.getNavigationElement();
    }

    @Override
    public void navigate(boolean requestFocus) {
        // We just use the offset navigation element when possible
        final PsiElement navigationElement = getNavigationElement();
        if (navigationElement != null) {
            final Project project = navigationElement.getProject();
            final VirtualFile file = IcPsiUtil.getVirtualFile(navigationElement);
            final int offset = IcPsiUtil.getStartOffset(navigationElement);
            if (project != null && file != null) {
                new OpenFileDescriptor(project, file, offset).navigate(requestFocus);
                return;
            }
        }

        super.navigate(requestFocus);
    }

    @NotNull
    @Override
    public SearchScope getUseScope() {
        // A local declaration is searched only inside its nearest enclosing ApexDeclarationScope.
        // If there is none, the default scope is used.
        if (isLocalDeclaration()) {
            ApexDeclarationScope containingScope = IcPsiUtil.getParentOfType(this, ApexDeclarationScope.class);
            SearchScope searchScope = containingScope != null ? new LocalSearchScope(containingScope) : super.getUseScope();
            assert searchScope != null;
            return searchScope;
        }

        // A private member is confined to its file unless it carries the TEST_VISIBLE_ANNOTATION,
        // or sits in an enum declaration that carries it. For example, a private field gets file
        // scope, but a private field with that annotation keeps the default scope.
        ApexTypeDeclaration containingDeclaration = getContainingTypeDeclaration();
        boolean isPrivate = getVisibility() == ApexDeclaration.Visibility.PRIVATE;
        boolean isTestVisible = hasAnnotation(TEST_VISIBLE_ANNOTATION) || (containingDeclaration instanceof ApexEnumDeclaration && containingDeclaration.hasAnnotation(TEST_VISIBLE_ANNOTATION));
        LocalSearchScope scope = isPrivate && !isTestVisible ? new LocalSearchScope(getContainingFile()) : null;
        SearchScope searchScope = scope != null ? scope : super.getUseScope();
        assert searchScope != null;
        return searchScope;
    }

    /**
     * Declarations have no base or derived declarations by default; these can be overridden
     * wherever inheritance applies.
     */
    @Override
    public List<? extends ApexDeclaration> getBaseDeclarations() {
        return Collections.emptyList();
    }

    @Override
    public List<? extends ApexDeclaration> getDerivedDeclarations() {
        return Collections.emptyList();
    }

    /**
     * Without a stub, this collects the element type of each direct child of the annotations
     * element, skipping whitespace tokens. The LinkedHashSet keeps source order and collapses
     * repeated annotations into one entry.
     */
    @Override
    public Set<IElementType> getAnnotationElementTypes() {
        T stub = getStub(this);
        if (stub != null) {
            return stub.getAnnotationElementTypes();
        } else {
            Set<IElementType> elementTypes = new LinkedHashSet<>();
            PsiElement annotations = getAnnotationsElement();
            if (annotations != null) {
                ASTNode annotationsNode = annotations.getNode();
                for (ASTNode child : annotationsNode.getChildren(null)) {
                    if (child != null) {
                        IElementType elementType = child.getElementType();
                        if (elementType != null && elementType != TokenType.WHITE_SPACE) {
                            elementTypes.add(elementType);
                        }
                    }
                }
            }
            return elementTypes;
        }
    }

    @Override
    public boolean hasAnnotation(IElementType elementType) {
        // The null check guards against a stub that returns no set.
        Set<IElementType> elementTypes = getAnnotationElementTypes();
        return elementTypes != null && elementTypes.contains(elementType);
    }

    /**
     * Mirrors getAnnotationElementTypes: the types come from the stub if present, otherwise from
     * the direct children of the modifiers element, with whitespace dropped and order kept.
     */
    @Override
    public Set<IElementType> getModifierElementTypes() {
        T stub = getStub(this);
        if (stub != null) {
            return stub.getModifierElementTypes();
        } else {
            Set<IElementType> elementTypes = new LinkedHashSet<>();
            PsiElement modifiers = getModifiersElement();
            if (modifiers != null) {
                ASTNode modifiersNode = modifiers.getNode();
                for (ASTNode child : modifiersNode.getChildren(null)) {
                    if (child != null) {
                        IElementType elementType = child.getElementType();
                        if (elementType != null && elementType != TokenType.WHITE_SPACE) {
                            elementTypes.add(elementType);
                        }
                    }
                }
            }
            return elementTypes;
        }
    }

    @Override
    public boolean hasModifier(IElementType elementType) {
        Set<IElementType> elementTypes = getModifierElementTypes();
        return elementTypes != null && elementTypes.contains(elementType);
    }

    @Nullable
    @Override
    public PsiElement getVisibilityModifierElement() {
        PsiElement modifiersElement = getModifiersElement();
        // Collects every descendant of the modifier list whose type is in
        // VISIBILITY_MODIFIER_ELEMENT_TYPES and returns the last one found. For "public static"
        // that is the public keyword; with no modifier list, or no visibility keyword, the result
        // is null.
        PsiElement[] elements = modifiersElement != null ? PsiTreeUtil.collectElements(modifiersElement,
                element -> VISIBILITY_MODIFIER_ELEMENT_TYPES.contains(IcPsiUtil.getElementType(element))) : PsiElement.EMPTY_ARRAY;
        return ArrayUtil.getLastElement(elements);
    }

    @NotNull
    @Override
    public Visibility getVisibility() {
        // Checks are ordered GLOBAL, PUBLIC, PROTECTED, PRIVATE, and the first match wins. If both
        // public and private were present the result is PUBLIC. A declaration with none of them is
        // DEFAULT.
        Visibility visibility = Visibility.DEFAULT;
        if (hasModifier(GLOBAL)) {
            visibility = Visibility.GLOBAL;
        } else if (hasModifier(PUBLIC)) {
            visibility = Visibility.PUBLIC;
        } else if (hasModifier(PROTECTED)) {
            visibility = Visibility.PROTECTED;
        } else if (hasModifier(PRIVATE)) {
            visibility = Visibility.PRIVATE;
        }
        assert visibility != null;
        return visibility;
    }

    @Nullable
    protected Icon getElementIcon(@Iconable.IconFlags int flags) {
        // Subclasses can adjust the flags through setElementIconFlags before the layered icon is
        // built around the base element icon.
        int layeredIconFlags = setElementIconFlags(flags);
        Icon baseIcon = getElementIcon();
        RowIcon rowIcon = IconManager.getInstance().createLayeredIcon(this, baseIcon, layeredIconFlags);
        if (BitUtil.isSet(flags, Iconable.ICON_FLAG_VISIBILITY)) {
            // Visibility ranks 4 to 1 follow the order global, public, protected, private. DEFAULT
            // falls through and keeps rank 3, the same as public.
            int visibility = 3; // Public
            Visibility av = getVisibility();
            switch (av) {
                case GLOBAL:
                    visibility = 4;
                    break;
                case PUBLIC:
                    visibility = 3;
                    break;
                case PROTECTED:
                    visibility = 2;
                    break;
                case PRIVATE:
                    visibility = 1;
                    break;
                default:
                    break;
            }
            ApexDeclarationUtil.setVisibilityIcon(visibility, rowIcon);
        }
        return rowIcon;
    }

    /**
     * Hook for subclasses to change the icon flags; the base class passes them through unchanged.
     */
    protected int setElementIconFlags(int flags) {
        return flags;
    }

    /**
     * The element serves as its own presentation, so the presentable text and location come from
     * the methods below.
     */
    @Override
    public ItemPresentation getPresentation() {
        return this;
    }

    @Nullable
    @Override
    public String getPresentableText() {
        return getName();
    }

    @Nullable
    @Override
    public String getLocationString() {
        // Get the namespace and the names of the containing types
        String name = getLocationStringNoPrefixSuffix();

        // An empty location is turned into null.
        if (StringUtil.isNotEmpty(name)) {
            return name;
        }

        return null;
    }

    @Override
    public String getLocationStringNoPrefixSuffix() {
        // Containing type names are pushed innermost first and the namespace last, so popping
        // prints them outermost first. A method in Inner inside Outer under namespace ns gives
        // "ns.Outer.Inner".
        Stack<String> names = new Stack<>();

        // Add the containing type names to the stack
        ApexTypeDeclaration parentDeclaration = getContainingTypeDeclaration();
        while (parentDeclaration != null) {
            names.push(parentDeclaration.getName());
            parentDeclaration = parentDeclaration.getContainingTypeDeclaration();
        }

        // If we're in an Apex source file, get the namespace
        PsiFile containingFile = IcPsiUtil.getContainingFile(this);
        // A namespace is added only for declarations in an Apex source file. A dot is always the
        // separator here, unlike getFullName, which uses the type's namespace delimiter.
        if (containingFile instanceof ApexSourceFile) {
            String namespace = NamespaceUtil.getNamespace(this);
            if (StringUtil.isNotEmpty(namespace)) {
                names.push(namespace);
            }
        }

        if (names.isEmpty()) {
            return null;
        }

        StringBuilder parentName = new StringBuilder();
        int count = 0;
        int numberOfNames = names.size();
        while (!names.empty()) {
            String name = names.pop();
            parentName.append(name);
            count++;
            // Comparing with the total count adds a dot between names but never after the last
            // one.
            if (count < numberOfNames) {
                parentName.append(".");
            }
        }

        return parentName.toString();
    }

    @Nullable
    @Override
    public Icon getIcon(boolean open) {
        // The open argument is ignored; the icon always asks for the visibility and read-status
        // layers.
        return getIcon(Iconable.ICON_FLAG_VISIBILITY | Iconable.ICON_FLAG_READ_STATUS);
    }

    @Nullable
    @Override
    public Icon getIcon(int flags) {
        return getElementIcon(flags);
    }

    @Override
    public StructureViewTreeElement createStructureViewTreeElement(ApexDeclaration modifierListOwner) {
        // The structure view node wraps the given owner together with this declaration.
        return new ApexDeclarationStructureViewTreeElement<>(modifierListOwner, this);
    }

    @Override
    @NotNull
    public String getDummyDeclarationCodeSnippet(@NotNull String localName) {
        // Appends a semicolon to the name, so "x" becomes "x;". Reassigning the parameter has no
        // effect on the caller's string.
        localName += ";";
        return localName;
    }

    @Override
    public void delete() {
        // Collect the comments while this element is still in the tree
        List<PsiElement> comments = getPrecedingComments();

        // Now delete this element
        super.delete();

        // Now delete all the comments
        for (PsiElement psiElement : comments) {
            psiElement.delete();
        }
    }

    /**
     * Hook naming the element whose preceding comments belong to this declaration; a null return
     * means no comments are collected.
     */
    @Nullable
    protected PsiElement getCommentedElement() {
        return this;
    }

    @Override
    @NotNull
    public List<PsiElement> getPrecedingComments() {
        List<PsiElement> comments = new LinkedList<>();

        PsiElement element = getCommentedElement();
        if (element != null) {
            Project project = getProject();
            PsiFile containingFile = IcPsiUtil.getContainingFile(element);
            if (containingFile != null) {
                Document document = PsiDocumentManager.getInstance(project).getDocument(containingFile);
                if (document != null) {
                    // topLineNumber starts at the element's first line and moves up as comments
                    // are taken, so only an unbroken run of comments directly above is collected,
                    // nearest first.
                    int topLineNumber = document.getLineNumber(IcPsiUtil.getStartOffset(element));
                    PsiElement sibling = element.getPrevSibling();

                    // Find all comments before this element
                    while (sibling instanceof PsiWhiteSpace || sibling instanceof PsiComment) {

                        if (sibling instanceof PsiComment) {

                            // Line on which the comment ends
                            int siblingLineNumber = document.getLineNumber(sibling.getTextRange().getEndOffset());
                            if (siblingLineNumber == topLineNumber || siblingLineNumber == (topLineNumber - 1)) {
                                comments.add(sibling);
                                topLineNumber = siblingLineNumber;
                            } else {
                                break;
                            }
                        }

                        // Whitespace is stepped over without checks; any sibling that is neither
                        // whitespace nor a comment ends the loop.
                        sibling = sibling.getPrevSibling();
                    }
                }
            }
        }
        return comments;
    }

    @Override
    public String toString() {
        // An invalid element prints the base class text instead of its name, since the full name
        // lookup reads the stub or tree of the element.
        return isValid() ? getClass().getSimpleName() + '(' + getUniqueFullName() + ')' : super.toString();
    }
}
