/*
 * Colors Apex and embedded-markup PSI elements by adding info annotations that carry text
 * attribute keys. For each element it visits, annotate picks one branch by the element's kind and
 * collects element/key pairs. References are resolved, and getTextAttributesKey maps each target
 * to a key by its declaration kind and modifiers. Documentation comments skip the pair list and
 * are annotated range by range through annotateApexDoc. A collected pair is applied only when its
 * element lies in the holder's own file, first with an erase annotation and then with a second
 * annotation that sets the key.
 */
package com.raldevo.intellij.editor;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.EmbeddedMarkupLanguage;
import com.raldevo.intellij.apexdoc.ApexDocCommentVisitor;
import com.raldevo.intellij.apexdoc.ApexDocUtil;
import com.raldevo.intellij.colors.ApexHighlightingColors;
import com.raldevo.intellij.completion.EmbeddedMarkupUtil;
import com.raldevo.intellij.filetype.LabelsFileType;
import com.raldevo.intellij.filetype.VisualforcePageFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexAnnotation;
import com.raldevo.intellij.psi.ApexAnnotationParam;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexEnumConstant;
import com.raldevo.intellij.psi.ApexEnumDeclaration;
import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.psi.ApexLiteralExpression;
import com.raldevo.intellij.psi.ApexMethodDeclaration;
import com.raldevo.intellij.psi.ApexNameIdentifier;
import com.raldevo.intellij.psi.ApexNewExpression;
import com.raldevo.intellij.psi.ApexNewSelector;
import com.raldevo.intellij.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.ApexTypes;
import com.raldevo.intellij.psi.ApexVariableDeclaration;
import com.raldevo.intellij.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.psi.impl.PsiReferenceCache;
import com.raldevo.intellij.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.psi.util.ApexPsiUtil;
import com.intellij.lang.annotation.Annotation;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.XmlHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.Pair;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiElementFilter;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Syntax highlighting annotator for Apex code.
 */
public class RaldeVoSyntaxAnnotator implements Annotator, ApexTypes {
    
    /**
     * Used only for debug messages, when a pair is skipped or an element lies outside the holder's
     * file.
     */
    private static final Logger LOG = Logger.getInstance(RaldeVoSyntaxAnnotator.class);
    
    /**
     * The branches form one if/else chain, so at most one runs per element, and an embedded-markup
     * element never reaches the Apex branches even if it would match them. The pairs gathered here
     * are applied together at the end.
     */
    @Override
    public void annotate(final @NotNull PsiElement element, final @NotNull AnnotationHolder holder) {
        // While the product is disabled nothing is annotated, doc comments included.
        if (LicenseValidator.isProductDisabled()) {
            return;
        }
        // Pairs of element and color key, filled by whichever branch matches and drained by the
        // loop at the end.
        final List<Pair<? extends PsiElement, TextAttributesKey>> annotationInfos =
                new LinkedList<Pair<? extends PsiElement, TextAttributesKey>>();
        if (EmbeddedMarkupLanguage.getInstance().isKindOf(element.getLanguage())) {
            // A formula element whose parent is an XML comment gets the HTML comment color, the
            // same as the comment around it.
            PsiElement htmlFormulaElement = EmbeddedMarkupUtil.getHtmlFormulaElement(element);
            if (htmlFormulaElement != null) {
                PsiElement formulaParent = htmlFormulaElement.getParent();
                if (formulaParent instanceof XmlComment) {
                    annotationInfos.add(Pair.create(htmlFormulaElement, XmlHighlighterColors.HTML_COMMENT));
                }
            }
            // Label, page and component id references are colored only when they resolve to a
            // target. usage=true tells getTextAttributesKey that this is a use site and not a
            // declaration.
            if (LabelsFileType.isEmbeddedMarkupCustomLabelReference(element) ||
                    VisualforcePageFileType.isEmbeddedMarkupPageReference(element) ||
                    element instanceof EmbeddedMarkupComponentId) {
                PsiReference reference = element.getReference();
                if (reference != null) {
                    PsiElement referenceTarget = reference.resolve();
                    if (referenceTarget != null) {
                        TextAttributesKey textAttributesKey = getTextAttributesKey(element, referenceTarget, true);
                        if (textAttributesKey != null) {
                            annotationInfos.add(Pair.create(element, textAttributesKey));
                        }
                    }
                }
            }
        } else if (element instanceof ApexNameIdentifier) {
            final ApexNameIdentifier nameIdentifier = (ApexNameIdentifier) element;
            // The identifier is passed as its own target with usage=false, so getTextAttributesKey
            // climbs to the enclosing declaration and returns declaration colors. For a method
            // name, for example, that gives METHOD_DECLARATION rather than METHOD_CALL.
            TextAttributesKey textAttributesKey = getTextAttributesKey(element, nameIdentifier, false);
            if (textAttributesKey != null) {
                annotationInfos.add(Pair.create(nameIdentifier, textAttributesKey));
            }
        } else if (ApexPsiUtil.getParentOfType(element, PsiReferenceCache.PsiReferenceCacheHolder.class, false) != null) {
            PsiReferenceCache.PsiReferenceCacheHolder referenceCacheHolder =
                    ApexPsiUtil.getParentOfType(element, PsiReferenceCache.PsiReferenceCacheHolder.class, false);
            // Holders that are literal expressions are skipped, so references inside literals add
            // no color here.
            if (referenceCacheHolder != null && !(referenceCacheHolder instanceof ApexLiteralExpression)) {
                PsiReference[] references = referenceCacheHolder.getReferences();
                if (references != null && references.length > 0) {
                    for (PsiReference reference : references) {
                        // Only declaration references count, because they expose the element that
                        // receives the color, and that element can differ from the holder.
                        if (reference instanceof ApexDeclarationReference) {
                            ApexDeclarationReference declarationReference = (ApexDeclarationReference) reference;
                            PsiElement referenceElement = declarationReference.getReferenceElement();
                            if (referenceElement != null) {
                                // The filter accepts referenceElement alone, so the walk yields at
                                // most that one element, and the pair is added only when exactly
                                // one is found.
                                PsiElement[] annotationElements =
                                        PsiTreeUtil.collectElements(referenceElement, new PsiElementFilter() {
                                            @Override
                                            public boolean isAccepted(PsiElement subElement) {
                                                return referenceElement == subElement;
                                            }
                                        });
                                if (annotationElements != null && annotationElements.length == 1) {
                                    PsiElement referenceTarget = reference.resolve();
                                    if (referenceTarget != null) {
                                        // The holder is passed as context, but the key is decided
                                        // by the resolved target, with usage=true.
                                        TextAttributesKey textAttributesKey = getTextAttributesKey(referenceCacheHolder,
                                                referenceTarget, true);
                                        if (textAttributesKey != null) {
                                            // A new expression is narrowed to its created name, so
                                            // in new Foo() only Foo gets the color.
                                            PsiElement annotationElement = adjustAnnotationElement(annotationElements[0]);
                                            annotationInfos.add(Pair.create(annotationElement, textAttributesKey));
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        } else if (element instanceof ApexNewSelector) {
            // Only the new keyword of the selector is colored, using the static final field key.
            ApexNewSelector newSelector = (ApexNewSelector) element;
            PsiElement newElement = newSelector.getNew();
            if (newElement != null) {
                annotationInfos.add(Pair.create(newElement, ApexHighlightingColors.STATIC_FINAL_FIELD));
            }
        } else if (element instanceof ApexAnnotation) {
            ApexAnnotation annotation = (ApexAnnotation) element;
            // The first child must be the AT token. Then it and the next sibling, the annotation
            // name, both get ANNOTATION_NAME: in @isTest, for example, both @ and isTest.
            PsiElement atElement = annotation.getFirstChild();
            if (atElement != null && ApexPsiUtil.getElementType(atElement) == AT) {
                PsiElement annotationNameElement = atElement.getNextSibling();
                if (annotationNameElement != null) {
                    annotationInfos.add(Pair.create(atElement, ApexHighlightingColors.ANNOTATION_NAME));
                    annotationInfos.add(Pair.create(annotationNameElement, ApexHighlightingColors.ANNOTATION_NAME));
                }
            }
        } else if (element instanceof ApexAnnotationParam) {
            ApexAnnotationParam annotationParam = (ApexAnnotationParam) element;
            // The first child of the parameter is taken as its name and gets the attribute-name
            // color; the rest of the parameter stays uncolored.
            PsiElement annotationParamNameElement = annotationParam.getFirstChild();
            if (annotationParamNameElement != null) {
                annotationInfos.add(Pair.create(annotationParamNameElement,
                        ApexHighlightingColors.ANNOTATION_ATTRIBUTE_NAME));
            }
        } else if (ApexCommenter.isDocumentationComment(element)) {
            // Doc comments are annotated at once and add nothing to the list, so they get no erase
            // marker.
            annotateApexDoc(element, holder);
        }
        // Erase any existing text attributes of each collected element, then apply the new ones
        if (!ContainerUtil.isEmpty(annotationInfos)) {
            for (final Pair<? extends PsiElement, TextAttributesKey> annotationInfo : annotationInfos) {
                PsiElement annotationElement = annotationInfo.getFirst();
                TextAttributesKey textAttributesKey = annotationInfo.getSecond();
                if (annotationElement != null && textAttributesKey != null) {
                    // Annotations are created only for elements in the holder's own file; any
                    // other pair is skipped with a debug message.
                    if (isValidFile(holder, annotationElement)) {
                        // The erase marker clears the attributes already on the same range, so the
                        // key set next replaces them instead of mixing with them.
                        Annotation eraseAnnotation = holder.createInfoAnnotation(annotationElement, null);
                        eraseAnnotation.setEnforcedTextAttributes(TextAttributes.ERASE_MARKER);
                        Annotation setAnnotation = holder.createInfoAnnotation(annotationElement, null);
                        setAnnotation.setTextAttributes(textAttributesKey);
                    } else if (LOG.isDebugEnabled()) {
                        LOG.debug("Annotation skipped for element " + annotationElement +
                                "/text attributes key " + textAttributesKey);
                    }
                }
            }
        }
    }
    
    /**
     * The visitor reports offsets relative to the comment start, and adding the comment's start
     * offset turns them into document ranges. For example, a tag at 4–10 in a comment that starts
     * at offset 100 becomes 104–110. Doc tags and HTML tags each get their own color. Any element
     * that is not a PsiComment gets nothing.
     */
    private void annotateApexDoc(final @NotNull PsiElement element, final @NotNull AnnotationHolder holder) {
        final int commentStartOffset = ApexPsiUtil.getStartOffset(element);
        if (element instanceof PsiComment) {
            PsiComment comment = (PsiComment) element;
            ApexDocUtil.visitApexDocComment(comment, new ApexDocCommentVisitor() {
                @Override
                public void visitDocTag(@NotNull PsiComment comment, int docTagStart,
                        int docTagEnd, @NotNull String docTagText) {
                    final Annotation annotation = holder.createInfoAnnotation(TextRange.create(
                            commentStartOffset + docTagStart, commentStartOffset + docTagEnd), null);
                    annotation.setTextAttributes(ApexHighlightingColors.DOC_COMMENT_TAG);
                }
                @Override
                public void visitHtmlTag(@NotNull PsiComment comment, int htmlTagStart,
                        int htmlTagEnd, @NotNull String htmlTagText) {
                    final Annotation annotation = holder.createInfoAnnotation(TextRange.create(
                            commentStartOffset + htmlTagStart, commentStartOffset + htmlTagEnd), null);
                    annotation.setTextAttributes(ApexHighlightingColors.DOC_COMMENT_MARKUP);
                }
                // Param names and see-identifier names share DOC_COMMENT_TAG_VALUE.
                @Override
                public void visitParamName(@NotNull PsiComment comment, int paramNameStart,
                        int paramNameEnd, @NotNull String paramName) {
                    final Annotation docTagValueAnnotation = holder.createInfoAnnotation(TextRange.create(
                            commentStartOffset + paramNameStart, commentStartOffset + paramNameEnd), null);
                    docTagValueAnnotation.setTextAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE);
                }
                @Override
                public void visitSeeIdentifierName(@NotNull PsiComment comment, int seeIdentifierNameStart,
                        int seeIdentifierNameEnd, @NotNull String seeIdentifierName) {
                    final Annotation docTagValueAnnotation = holder.createInfoAnnotation(TextRange.create(
                            commentStartOffset + seeIdentifierNameStart, commentStartOffset + seeIdentifierNameEnd), null);
                    docTagValueAnnotation.setTextAttributes(ApexHighlightingColors.DOC_COMMENT_TAG_VALUE);
                }
            });
        }
    }

    /**
     * Returns the created name of a new expression when it has one; otherwise the input comes back
     * unchanged, null included.
     */
    @Nullable
    private static PsiElement adjustAnnotationElement(@Nullable PsiElement annotationElement) {
        if (annotationElement instanceof ApexNewExpression) {
            ApexNewExpression newExpression = (ApexNewExpression) annotationElement;
            PsiElement createdName = newExpression.getCreatedName();
            if (createdName != null) {
                annotationElement = createdName;
            }
        }
        return annotationElement;
    }
    
    /**
     * True only when the element's file and the holder's file have equal virtual files.
     * Comparing.equal treats two nulls as equal, so two files that both lack a virtual file pass.
     * An element with no containing file fails.
     */
    private static boolean isValidFile(final @NotNull AnnotationHolder annotationHolder, final @NotNull PsiElement annotationElement) {
        final PsiFile annotationHolderFile = annotationHolder.getCurrentAnnotationSession().getFile();
        final PsiFile elementFile = annotationElement.getContainingFile();
        if (elementFile == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No containing file found for provided annotation element.");
            }
            return false;
        }
        final VirtualFile elementVirtualFile = elementFile.getVirtualFile();
        final VirtualFile annotationHolderVirtualFile = annotationHolderFile.getVirtualFile();
        if (!Comparing.equal(elementVirtualFile, annotationHolderVirtualFile)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Annotation must be registered for an element inside '" + annotationHolderFile + "' " +
                        "which is in '" + annotationHolderVirtualFile + "'.\n" +
                        "Element passed: '" + annotationElement + "' is inside the '" + elementFile + "' " +
                        "which is in '" + elementVirtualFile + "'");
            }
            return false;
        }
        return true;
    }

    /**
     * The target becomes a declaration either directly or, for a name identifier, as its enclosing
     * declaration, and the key is picked by kind. The checks run in order and the first match
     * wins. With no declaration, only label, page and component references get a key, and anything
     * else returns null.
     */
    @Nullable
    private TextAttributesKey getTextAttributesKey(PsiElement element, final @NotNull PsiElement referenceTarget, boolean usage) {
        ApexDeclaration declaration = null;
        if (referenceTarget instanceof ApexDeclaration) {
            declaration = (ApexDeclaration) referenceTarget;
        } else if (referenceTarget instanceof ApexNameIdentifier) {
            declaration = ApexPsiUtil.getParentOfType(referenceTarget, ApexDeclaration.class);
        }
        if (declaration != null) {
            // Enum constants share the static final field color.
            if (declaration instanceof ApexEnumConstant) {
                return ApexHighlightingColors.STATIC_FINAL_FIELD;
            } else if ((declaration instanceof ApexVariableDeclaration &&
                    ((ApexVariableDeclaration) declaration).isFieldDeclaration())
                    || declaration instanceof ApexPropertyDeclaration) {
                // SObject fields are checked before modifiers, so a static final SObject field
                // still gets SOBJECT_FIELD. Otherwise static final beats static alone: static
                // final Integer MAX gives STATIC_FINAL_FIELD.
                if (ApexLanguage.isSObjectTypeOrField(declaration)) {
                    return ApexHighlightingColors.SOBJECT_FIELD;
                } else if (declaration.hasModifier(STATIC) && declaration.hasModifier(FINAL)) {
                    return ApexHighlightingColors.STATIC_FINAL_FIELD;
                } else if (declaration.hasModifier(STATIC)) {
                    return ApexHighlightingColors.STATIC_FIELD;
                } else if (declaration.hasModifier(FINAL)) {
                    return ApexHighlightingColors.FINAL_FIELD;
                }
                return ApexHighlightingColors.INSTANCE_FIELD;
            } else if (declaration instanceof ApexConstructorDeclaration) {
                // usage separates a call site from the constructor declaration itself.
                if (usage) {
                    return ApexHighlightingColors.CONSTRUCTOR_CALL;
                }
                return ApexHighlightingColors.CONSTRUCTOR_DECLARATION;
            } else if (declaration instanceof ApexMethodDeclaration || declaration instanceof ApexInterfaceMethodDeclaration) {
                // At a use site, static methods get their own color; at the declaration, modifiers
                // are ignored.
                if (usage) {
                    if (declaration.hasModifier(STATIC)) {
                        return ApexHighlightingColors.STATIC_METHOD;
                    }
                    return ApexHighlightingColors.METHOD_CALL;
                }
                return ApexHighlightingColors.METHOD_DECLARATION;
            } else if (declaration instanceof ApexTypeDeclaration) {
                // A type declaration that is not a class, an interface or an enum falls out of
                // this block to LOCAL_VARIABLE below.
                if (declaration instanceof ApexClassDeclaration) {
                    if (ApexLanguage.isSObjectType((ApexClassDeclaration) declaration)) {
                        return ApexHighlightingColors.SOBJECT_NAME;
                    }
                    return ApexHighlightingColors.CLASS_NAME;
                } else if (declaration instanceof ApexInterfaceDeclaration) {
                    return ApexHighlightingColors.INTERFACE_NAME;
                } else if (declaration instanceof ApexEnumDeclaration) {
                    return ApexHighlightingColors.ENUM_NAME;
                }
            } else if (declaration instanceof ApexTriggerDeclaration) {
                return ApexHighlightingColors.TRIGGER_NAME;
            } else if (declaration instanceof ApexFormalParameter){
                return ApexHighlightingColors.PARAMETER;
            }
            // Any declaration kind still unmatched, such as a variable declaration that is not a
            // field, gets LOCAL_VARIABLE.
            if (declaration != null) {
                return ApexHighlightingColors.LOCAL_VARIABLE;
            }
        }
        // Reached only when the target yields no declaration. These checks apply the reference
        // tests to the context element, plus the component id check.
        if (LabelsFileType.isCustomLabelReference(element) || VisualforcePageFileType.isPageReference(element) ||
                element instanceof EmbeddedMarkupComponentId) {
            return ApexHighlightingColors.STATIC_FINAL_FIELD;
        }
        return null;
    }
}
