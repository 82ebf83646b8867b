/*
 * Offers a quick fix that creates a missing declaration, named after an unresolved reference,
 * inside a target type and then lets the user finish it through a live template. The constructor
 * works out the identifier name once, so the menu text and the inserted text both use that value.
 * applyFix asks getNewDeclarationOffset for an insertion point in the target type's file and opens
 * an editor there. It then starts a template from buildDeclarationTemplate: a TYPE variable, the
 * name, then whatever addInitializerOrBody appends. Subclasses override those hooks and can call
 * addVisibilityVariable and addEndVariable, which keeps per-instance state so the end marker is
 * added once.
 */
package com.raldevo.intellij.apex.inspection.unresolvableReference;

import com.raldevo.intellij.apex.completion.liveTemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.apex.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaredType;
import com.raldevo.intellij.apex.psi.ApexIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.raldevo.intellij.apex.util.ApexPsiUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Template;
import com.intellij.codeInsight.template.TemplateManager;
import com.intellij.codeInsight.template.impl.ConstantNode;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.ScrollType;
import com.intellij.openapi.fileEditor.FileEditorManager;
import com.intellij.openapi.fileEditor.OpenFileDescriptor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiReference;
import com.intellij.psi.SmartPointerManager;
import com.intellij.psi.SmartPsiElementPointer;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import org.jetbrains.annotations.Nls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

abstract class AbstractApexCreateUnresolvableDeclarationQuickFix
        extends AbstractApexLocalQuickFix<PsiReferenceCache.PsiReferenceCacheHolder> {

    private static final Logger LOG =
            Logger.getInstance(AbstractApexCreateUnresolvableDeclarationQuickFix.class);

    private final ApexUnresolvableDeclarationType unresolvableDeclarationType;
    /**
     * Kept as a smart pointer so the target type can still be found after the PSI is rebuilt
     * between offering the fix and applying it.
     */
    private final SmartPsiElementPointer<ApexTypeDeclaration> parentTypeDeclarationRef;
    /**
     * Set by buildIdentifierName; stays "<unknown>" when no identifier can be taken from the
     * element.
     */
    private String identifierName;
    /**
     * Set the first time addEndVariable runs and never reset, so at most one end variable is added
     * per fix instance.
     */
    private boolean addedEndVariable = false;

    protected AbstractApexCreateUnresolvableDeclarationQuickFix(
            @NotNull PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder,
            @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
            @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder);
        this.unresolvableDeclarationType = unresolvableDeclarationType;
        this.parentTypeDeclarationRef = SmartPointerManager.getInstance(referenceCacheHolder.getProject())
                .createSmartPsiElementPointer(parentTypeDeclaration);
        // Runs after super(...) because it reads the element through getElement().
        buildIdentifierName();
    }

    @NotNull
    protected final ApexTypeDeclaration getParentTypeDeclaration() {
        return parentTypeDeclarationRef.getElement();
    }

    @Override
    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public String getName() {
        // Combines the declaration type's display name with the quoted identifier, giving the form
        // "Create <display name> 'name'".
        return "Create " + unresolvableDeclarationType.getDisplayName() + " '" + getIdentifierName() + "'";
    }

    private void buildIdentifierName() {
        identifierName = "<unknown>";
        PsiReferenceCache.PsiReferenceCacheHolder element = getElement();
        if (element instanceof ApexSimpleRefExpression) {
            ApexIdentifier identifier = ((ApexSimpleRefExpression) element).getIdentifier();
            identifierName = identifier != null ? identifier.getText() : identifierName;
        } else if (element instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType) element;
            // A dotted type has several identifiers; the chosen one is the first whose range lies
            // inside the range this reference covers.
            TextRange elementTextRange = element.getReferenceTextRange();
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                if (elementTextRange.contains(identifier.getTextRange())) {
                    identifierName = identifier.getText();
                    break;
                }
            }
        } else if (element instanceof ApexNewExpression) {
            ApexNewExpression newExpression = (ApexNewExpression) element;
            boolean found = false;
            // Prefers the canonical text of the first declaration reference that resolves to no
            // declarations, since that is the part of the new expression that is missing.
            for (PsiReference reference : newExpression.getReferences()) {
                if (reference instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                    if (ContainerUtil.isEmpty(declarationReference.getDeclarations())) {
                        identifierName = declarationReference.getCanonicalText();
                        found = true;
                        break;
                    }
                }
            }
            // Falls back to the first identifier of the declared type; with no declared type the
            // empty list gives null and the name is left as it was.
            if (!found) {
                ApexDeclaredType declaredType = newExpression.getDeclaredType();
                ApexIdentifier firstIdentifier = ContainerUtil.getFirstItem(declaredType != null
                        ? declaredType.getIdentifierList()
                        : Collections.<ApexIdentifier>emptyList());
                if (firstIdentifier != null) {
                    identifierName = firstIdentifier.getText();
                }
            }
        }
    }

    @NotNull
    protected final String getIdentifierName() {
        return identifierName;
    }

    @Override
    @NotNull
    @Nls(capitalization = Nls.Capitalization.Sentence)
    public final String getFamilyName() {
        // Pluralised display name, shared by all fixes of one declaration type so they can be
        // grouped together.
        return "Create " + StringUtil.pluralize(unresolvableDeclarationType.getDisplayName());
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The offset lies in the target type's file, which can differ from the file holding the
        // reference.
        Integer newDeclarationOffset = getNewDeclarationOffset();
        if (newDeclarationOffset != null) {
            VirtualFile virtualFile = IcPsiUtil.getVirtualFile(getParentTypeDeclaration());
            if (virtualFile != null) {
                OpenFileDescriptor openFileDescriptor = new OpenFileDescriptor(
                        project, virtualFile, newDeclarationOffset);
                openFileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
                // Opens the target file at the offset with focus, so the template starts at that
                // point in that editor.
                Editor editor = FileEditorManager.getInstance(project)
                        .openTextEditor(openFileDescriptor, true);
                TemplateManager templateManager = TemplateManager.getInstance(project);
                templateManager.startTemplate(editor, buildDeclarationTemplate(templateManager));
            } else {
                LOG.warn("Failed to find a file for the missing declaration reference element.");
            }
        } else {
            LOG.warn("Failed to find the new declaration offset.");
        }
    }

    @Nullable
    protected Integer getNewDeclarationOffset() {
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // Works on the body's AST children, whitespace included; the last child is taken as the
        // end of the body.
        PsiElement bodyElement = parentTypeDeclaration.getBodyElement();
        if (bodyElement != null) {
            ASTNode[] children = bodyElement.getNode().getChildren(null);
            ASTNode lastChildNode = ArrayUtil.getLastElement(children);
            PsiElement lastChildElement = lastChildNode != null ? lastChildNode.getPsi() : null;
            if (lastChildElement != null) {
                // If a non-whitespace element comes before the last child, the offset is one past
                // that element's end. Otherwise it is one before the last child's start.
                PsiElement whitespaceElement = PsiTreeUtil.skipWhitespacesBackward(lastChildElement);
                return whitespaceElement != null
                        ? whitespaceElement.getTextRange().getEndOffset() + 1
                        : lastChildElement.getTextRange().getStartOffset() - 1;
            }
        }
        return null;
    }

    @NotNull
    private Template buildDeclarationTemplate(@NotNull TemplateManager templateManager) {
        // An empty key and group make this an ad hoc template that exists only for this insertion;
        // reformatting tidies the inserted text once it is done.
        Template template = templateManager.createTemplate("", "");
        template.setToReformat(true);
        buildDeclarationTemplate(template);
        return template;
    }

    protected void buildDeclarationTemplate(@NotNull Template template) {
        ApexExpressionType defaultExpressionType = null;
        // When no type can be guessed, the default type fills the list but defaultExpressionType
        // stays null. This tells addInitializerOrBody that nothing came from context.
        Set<ApexExpressionType> types = ApexExpressionUtil.guessExpressionTypesFromContext(getElement());
        if (ContainerUtil.isEmpty(types)) {
            types = Collections.singleton(getDefaultExpressionType());
        } else {
            defaultExpressionType = ContainerUtil.getFirstItem(types);
        }
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // Each candidate type becomes a completion item for the TYPE variable.
        List<LookupElement> lookupItems = new ArrayList<>(types.size());
        for (ApexExpressionType type : types) {
            lookupItems.add(ApexExpressionTypeResult.createLookupElement(type, parentTypeDeclaration));
        }
        ApexExpressionType defaultType = ContainerUtil.getFirstItem(types);
        // The first candidate is the initial value; the true flag makes the template always stop
        // on this variable.
        template.addVariable("TYPE", new ConstantNode(new ApexExpressionTypeResult(defaultType))
                .withLookupItems(lookupItems), true);
        // The name follows the chosen type after a space and is fixed text, not an editable
        // variable.
        template.addTextSegment(" " + getIdentifierName());
        addInitializerOrBody(template, defaultExpressionType);
    }

    @NotNull
    protected ApexExpressionType getDefaultExpressionType() {
        // Fallback used when the context suggests no type: an Object type tied to the referencing
        // element.
        return new ApexExpressionType(getElement(), ApexDataType.OBJECT);
    }

    protected void addInitializerOrBody(@NotNull Template template,
                                        @Nullable ApexExpressionType defaultType) {
        // The caret ends before the semicolon; subclasses that add initializers or bodies call
        // addEndVariable themselves at the point they want.
        addEndVariable(template);
        template.addTextSegment(";\n");
    }

    protected final void addVisibilityVariable(@NotNull Template template) {
        VirtualFile currentVirtualFile = IcPsiUtil.getVirtualFile(
                ApexPsiUtil.getContainingTypeDeclaration(getElement()));
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // True when the reference and the target type share a file, so narrower visibilities are
        // still usable.
        boolean addingToCurrentType = Objects.equals(currentVirtualFile,
                IcPsiUtil.getVirtualFile(parentTypeDeclaration));
        boolean typeIsGlobal = parentTypeDeclaration.getVisibility() == ApexDeclaration.Visibility.GLOBAL;
        List<String> availableVisibilityList = new ArrayList<>(ApexDeclaration.Visibility.values().length);
        for (ApexDeclaration.Visibility visibility : ApexDeclaration.Visibility.values()) {
            // GLOBAL is offered only when the target type is itself global.
            if (visibility != ApexDeclaration.Visibility.GLOBAL || typeIsGlobal) {
                // For a target in another file, only visibilities ordered at or after PUBLIC in
                // the enum are kept.
                if (addingToCurrentType || visibility.ordinal() >= ApexDeclaration.Visibility.PUBLIC.ordinal()) {
                    availableVisibilityList.add(visibility.getApexForm(getProject()));
                }
            }
        }
        // Several options become an editable variable defaulting to the first; a single one is
        // written as plain text; with none nothing is added.
        if (availableVisibilityList.size() > 1) {
            template.addVariable("VISIBILITY", new ConstantNode(ContainerUtil.getFirstItem(availableVisibilityList))
                    .withLookupStrings(availableVisibilityList), true);
            template.addTextSegment(" ");
        } else if (availableVisibilityList.size() == 1) {
            template.addTextSegment(ContainerUtil.getFirstItem(availableVisibilityList) + " ");
        }
    }

    protected final void addEndVariable(@NotNull Template template) {
        // A template takes only one end position, so later calls after the first do nothing.
        if (!addedEndVariable) {
            template.addEndVariable();
            addedEndVariable = true;
        }
    }
}
