/*
 * Base for quick fixes that insert a missing declaration into a chosen type declaration and let
 * the user fill it in through a live template. The constructor records the unresolved name from
 * the reference element right away, and getName uses that name. applyFix asks
 * getNewDeclarationOffset for an insertion point, opens the parent type's file at that offset and
 * starts a template from buildDeclarationTemplate. The template holds a TYPE variable offering
 * guessed types, the name, and then whatever addInitializerOrBody appends. Subclasses change
 * placement and the template tail by overriding those hooks, using addVisibilityVariable and
 * addEndVariable as helpers.
 */
package com.raldevo.intellij.inspection.unresolvableReference;

import com.raldevo.intellij.intention.AbstractApexLocalQuickFix;
import com.raldevo.intellij.livetemplate.ApexExpressionTypeResult;
import com.raldevo.intellij.psi.ApexDeclaration.Visibility;
import com.raldevo.intellij.psi.ApexDeclaredType;
import com.raldevo.intellij.psi.ApexIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexSimpleRefExpression;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.intellij.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexExpressionUtil;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInsight.lookup.LookupElement;
import com.intellij.codeInsight.template.Expression;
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

abstract class AbstractApexCreateUnresolvableDeclarationQuickFix extends
        AbstractApexLocalQuickFix<PsiReferenceCacheHolder> {

    private static final Logger LOG = Logger.getInstance(AbstractApexCreateUnresolvableDeclarationQuickFix.class);

    private final ApexUnresolvableDeclarationType unresolvableDeclarationType;
    /**
     * Held as a smart pointer so the target type can still be found after PSI edits made between
     * creating and applying the fix; getParentTypeDeclaration assumes it still resolves.
     */
    private final SmartPsiElementPointer<ApexTypeDeclaration> parentTypeDeclarationRef;
    /**
     * Computed once in the constructor; stays "<unknown>" when the element kind is not one of the
     * handled ones.
     */
    private String identifierName;
    /**
     * Guards addEndVariable so one fix instance adds at most one end marker to its template.
     */
    private boolean addedEndVariable = false;

    protected AbstractApexCreateUnresolvableDeclarationQuickFix(
            @NotNull PsiReferenceCacheHolder referenceCacheHolder,
            @NotNull ApexUnresolvableDeclarationType unresolvableDeclarationType,
            @NotNull ApexTypeDeclaration parentTypeDeclaration) {
        super(referenceCacheHolder);

        this.unresolvableDeclarationType = unresolvableDeclarationType;
        this.parentTypeDeclarationRef = SmartPointerManager.getInstance(referenceCacheHolder.getProject())
                .createSmartPsiElementPointer(parentTypeDeclaration);

        // Must run after super(...) has stored the element, because buildIdentifierName reads it
        // through getElement().
        buildIdentifierName();
    }

    @NotNull
    @SuppressWarnings("ConstantConditions")
    protected final ApexTypeDeclaration getParentTypeDeclaration() {
        return parentTypeDeclarationRef.getElement();
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public String getName() {
        return "Create " + unresolvableDeclarationType.getDisplayName() + " '" + getIdentifierName() + "'";
    }

    /**
     * Picks the unresolved name by element kind. A simple reference uses its identifier. A
     * declared type uses the first identifier lying inside the reference text range. A new
     * expression prefers the canonical text of the first declaration reference that resolved to
     * nothing.
     */
    private void buildIdentifierName() {
        identifierName = "<unknown>";

        PsiReferenceCacheHolder element = getElement();
        if (element instanceof ApexSimpleRefExpression) {
            ApexSimpleRefExpression simpleRefExpression = (ApexSimpleRefExpression) element;
            ApexIdentifier identifier = simpleRefExpression.getIdentifier();
            identifierName = identifier != null ? identifier.getText() : identifierName;
        } else if (element instanceof ApexDeclaredType) {
            ApexDeclaredType declaredType = (ApexDeclaredType) element;
            TextRange textRange = element.getReferenceTextRange();
            for (ApexIdentifier identifier : declaredType.getIdentifierList()) {
                if (textRange.contains(identifier.getTextRange())) {
                    identifierName = identifier.getText();
                    break;
                }
            }
        } else if (element instanceof ApexNewExpression) {
            ApexNewExpression newExpression = (ApexNewExpression) element;
            boolean foundName = false;

            for (PsiReference ref : newExpression.getReferences()) {
                if (ref instanceof ApexDeclarationReference) {
                    ApexDeclarationReference declRef = (ApexDeclarationReference) ref;
                    // An empty declaration list marks the reference that failed to resolve, which
                    // is the name the fix should create.
                    if (ContainerUtil.isEmpty(declRef.getDeclarations())) {
                        identifierName = declRef.getCanonicalText();
                        foundName = true;
                        break;
                    }
                }
            }

            // Without such a reference, the name falls back to the first identifier of the
            // constructed type.
            if (!foundName) {
                ApexDeclaredType declaredType = newExpression.getDeclaredType();
                List<ApexIdentifier> identifiers = declaredType != null ? declaredType.getIdentifierList() :
                        Collections.emptyList();
                identifierName = ContainerUtil.getFirstItem(identifiers).getText();
            }
        }
    }

    @NotNull
    protected final String getIdentifierName() {
        return identifierName;
    }

    @Override
    @Nls(capitalization = Nls.Capitalization.Sentence)
    @NotNull
    public final String getFamilyName() {
        return "Create " + StringUtil.pluralize(unresolvableDeclarationType.getDisplayName());
    }

    @Override
    public final void applyFix(@NotNull Project project, @NotNull ProblemDescriptor descriptor) {
        // The offset is computed before the template is built, so a subclass can set state here
        // that its template code reads later.
        Integer offset = getNewDeclarationOffset();
        if (offset == null) {
            LOG.warn("Failed to find the new declaration offset.");
            return;
        }

        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        VirtualFile file = ApexPsiUtil.getVirtualFile(parentTypeDeclaration);
        if (file != null) {
            // The editor opens with the caret at the insertion offset, which is where
            // TemplateManager starts inserting the template text.
            OpenFileDescriptor fileDescriptor = new OpenFileDescriptor(project, file, offset);
            fileDescriptor.setScrollType(ScrollType.MAKE_VISIBLE);
            Editor editor = FileEditorManager.getInstance(project).openTextEditor(fileDescriptor, true);
            TemplateManager templateManager = TemplateManager.getInstance(project);
            templateManager.startTemplate(editor, buildDeclarationTemplate(templateManager));
        } else {
            LOG.warn("Failed to find a file for the missing declaration reference element.");
        }
    }

    /**
     * Default placement is around the body's last child. When non-whitespace precedes that child,
     * the offset is one past that element's end: a previous member ending at 120 gives 121.
     * Otherwise the offset is one before the last child's start: 200 gives 199. Returns null when
     * there is no body element or it has no child nodes.
     */
    @Nullable
    protected Integer getNewDeclarationOffset() {
        Integer offset = null;

        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        PsiElement bodyElement = parentTypeDeclaration.getBodyElement();
        if (bodyElement != null) {
            // A null filter returns every child node, whitespace included, so the last entry is
            // the final node of the body.
            ASTNode[] children = bodyElement.getNode().getChildren(null);
            ASTNode bodyLastElementNode = ArrayUtil.getLastElement(children);
            PsiElement bodyLastElement = bodyLastElementNode != null ? bodyLastElementNode.getPsi() : null;
            if (bodyLastElement != null) {
                PsiElement prevElement = PsiTreeUtil.skipWhitespacesBackward(bodyLastElement);
                offset = prevElement != null ? prevElement.getTextRange().getEndOffset() + 1 :
                        bodyLastElement.getTextRange().getStartOffset() - 1;
            }
        }

        return offset;
    }

    @NotNull
    private Template buildDeclarationTemplate(@NotNull TemplateManager templateManager) {
        // Empty key and group because the template is built only for this insertion; reformatting
        // lets the text segments be written without indentation.
        Template template = templateManager.createTemplate("", "");
        template.setToReformat(true);
        buildDeclarationTemplate(template);
        return template;
    }

    /**
     * When context yields no types, the lookup offers only getDefaultExpressionType and
     * expressionType stays null, which tells addInitializerOrBody that nothing was guessed.
     */
    protected void buildDeclarationTemplate(@NotNull Template template) {
        PsiReferenceCacheHolder referenceCacheHolder = getElement();
        Set<ApexExpressionType> expressionTypes =
                ApexExpressionUtil.guessExpressionTypesFromContext(referenceCacheHolder);
        ApexExpressionType expressionType = null;

        if (ContainerUtil.isEmpty(expressionTypes)) {
            expressionTypes = Collections.singleton(getDefaultExpressionType());
        } else {
            expressionType = ContainerUtil.getFirstItem(expressionTypes);
        }

        List<LookupElement> lookupElements = new ArrayList<>(expressionTypes.size());
        for (ApexExpressionType candidateExpressionType : expressionTypes) {
            LookupElement lookupElement =
                    ApexExpressionTypeResult.createLookupElement(candidateExpressionType, referenceCacheHolder);
            lookupElements.add(lookupElement);
        }

        // The first candidate is the initial value and all candidates appear as completion
        // choices; the true flag makes the template stop on this variable for editing.
        Expression typeExpression = new ConstantNode(new ApexExpressionTypeResult(
                ContainerUtil.getFirstItem(expressionTypes))).withLookupItems(lookupElements);
        template.addVariable("TYPE", typeExpression, true);

        template.addTextSegment(" " + getIdentifierName());

        addInitializerOrBody(template, expressionType);
    }

    /**
     * Fallback type when context gives no hint: Object, built against the reference element.
     */
    @NotNull
    protected ApexExpressionType getDefaultExpressionType() {
        return new ApexExpressionType(getElement(), ApexDataType.OBJECT);
    }

    /**
     * Default tail puts the end marker before the semicolon, so the caret finishes just before ";"
     * once editing is done; subclasses override this to add initializers or bodies.
     */
    protected void addInitializerOrBody(@NotNull Template template, @Nullable ApexExpressionType expressionType) {
        addEndVariable(template);

        template.addTextSegment(";\n");
    }

    /**
     * GLOBAL is offered only when the parent type is global. When the reference sits in a
     * different file from the parent type, every visibility declared before PUBLIC in the enum is
     * dropped. Two or more remaining choices become a VISIBILITY variable starting at the first
     * choice, one becomes fixed text, and none adds nothing.
     */
    protected final void addVisibilityVariable(@NotNull Template template) {
        ApexTypeDeclaration elementTypeDeclaration =
                ApexPsiUtil.getContainingTypeDeclaration(getElement());
        ApexTypeDeclaration parentTypeDeclaration = getParentTypeDeclaration();
        // Objects.equals counts two null files as the same file.
        boolean isSamePsiFile = Objects.equals(ApexPsiUtil.getVirtualFile(elementTypeDeclaration),
                ApexPsiUtil.getVirtualFile(parentTypeDeclaration));
        boolean isParentTypeDeclarationGlobal = parentTypeDeclaration.getVisibility() == Visibility.GLOBAL;

        List<String> visibilityList = new ArrayList<>(Visibility.values().length);
        for (Visibility visibility : Visibility.values()) {
            if (visibility == Visibility.GLOBAL && !isParentTypeDeclarationGlobal) {
                continue;
            }
            if (!isSamePsiFile && visibility.ordinal() < Visibility.PUBLIC.ordinal()) {
                continue;
            }
            //noinspection ObjectAllocationInLoop
            visibilityList.add(visibility.getPreferredForm());
        }

        if (visibilityList.size() > 1) {
            Expression expression =
                    new ConstantNode(ContainerUtil.getFirstItem(visibilityList)).withLookupStrings(visibilityList);
            template.addVariable("VISIBILITY", expression, true);
            template.addTextSegment(" ");
        } else if (visibilityList.size() == 1) {
            String visibility = ContainerUtil.getFirstItem(visibilityList);
            template.addTextSegment(visibility + " ");
        }
    }

    /**
     * A subclass may call this where the caret should end; the later call from the base
     * addInitializerOrBody is then ignored.
     */
    protected final void addEndVariable(@NotNull Template template) {
        if (!addedEndVariable) {
            template.addEndVariable();
            addedEndVariable = true;
        }
    }
}
