/*
 * Adds semantic coloring to Apex code and to embedded markup references on top of whatever
 * highlighting the file already has. For each element the annotator is given, annotate picks the
 * ranges worth coloring and a color key for each, and collects them as element, range and key
 * triples. For resolved references and declaration names, the color comes from
 * getTextAttributesKey, which classifies the target declaration. Each collected triple then
 * becomes two INFORMATION annotations: one erases the existing attributes, the next applies the
 * key. Triples whose element lies in a different virtual file than the annotation session's file
 * are skipped and only logged.
 */
package com.raldevo.intellij.apex.editor.highlighting;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.psi.ApexAnnotation;
import com.raldevo.intellij.apex.psi.ApexAnnotationParam;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexConstructorDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexEnumConstant;
import com.raldevo.intellij.apex.psi.ApexEnumDeclaration;
import com.raldevo.intellij.apex.psi.ApexExplicitConstructorInvocationStatement;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInterfaceDeclaration;
import com.raldevo.intellij.apex.psi.ApexInterfaceMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexLiteralExpression;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.apex.psi.ApexNewExpression;
import com.raldevo.intellij.apex.psi.ApexNewSelector;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexSoqlUsingScopeClause;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.reference.ApexDeclarationReference;
import com.raldevo.intellij.apex.psi.stub.StubApexFieldDeclaration;
import com.raldevo.intellij.apex.settings.colors.ApexHighlightingColors;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.common.psi.impl.PsiReferenceCache.PsiReferenceCacheHolder;
import com.raldevo.intellij.embeddedMarkup.lang.EmbeddedMarkupLanguage;
import com.raldevo.intellij.embeddedMarkup.psi.EmbeddedMarkupComponentId;
import com.raldevo.intellij.embeddedMarkup.util.EmbeddedMarkupUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.metadata.fileType.LabelsFileType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.raldevo.intellij.visualforce.fileType.VisualforcePageFileType;
import com.intellij.lang.annotation.AnnotationBuilder;
import com.intellij.lang.annotation.AnnotationHolder;
import com.intellij.lang.annotation.Annotator;
import com.intellij.lang.annotation.HighlightSeverity;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.XmlHighlighterColors;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import com.intellij.openapi.editor.markup.TextAttributes;
import com.intellij.openapi.project.DumbAware;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiReference;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.xml.XmlComment;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Implementing ApexTypes brings token constants such as AT, STATIC, FINAL and ABSTRACT into scope
 * unqualified; DumbAware lets the platform run this annotator while indexes are being built.
 */
public class RaldeVoSyntaxAnnotator implements ApexTypes, Annotator, DumbAware {
    /**
     * Used only for debug messages when an annotation is dropped or an element has no containing
     * file.
     */
    private static final Logger LOG = Logger.getInstance(RaldeVoSyntaxAnnotator.class);

    /**
     * Called once per PSI element; every branch below only appends to a local list, and all holder
     * calls happen in the single loop at the end.
     */
    @Override
    public void annotate(@NotNull PsiElement element, @NotNull AnnotationHolder holder) {

        // Returns before anything is collected, so the holder receives no annotations for any
        // element.
        if (LicenseValidator.isProductDisabled()) {
            // Fast-return if the product is disabled
            return;
        }

        // Triples are gathered first so that one element can yield several ranges, for example
        // several references or an at sign plus a name, which are all validated and emitted the
        // same way.
        List<Trinity<PsiElement, TextRange, TextAttributesKey>> list = new LinkedList<>();
        // isKindOf also accepts languages derived from the embedded markup language, so those
        // files take this branch and never reach the Apex checks below.
        if (EmbeddedMarkupLanguage.INSTANCE.isKindOf(element.getLanguage())) {
            PsiElement htmlCommentElement = EmbeddedMarkupUtil.getHtmlFormulaElement(element);
            if (htmlCommentElement != null) {
                // A formula element whose direct parent is an XmlComment is colored as an HTML
                // comment, so it does not look like live markup.
                if (htmlCommentElement.getParent() instanceof XmlComment) {
                    list.add(createAnnotationInfo(htmlCommentElement, XmlHighlighterColors.HTML_COMMENT));
                }
            }
            // Custom label references, page references and component ids are colored only when
            // their reference resolves; if the target is not an Apex declaration,
            // getTextAttributesKey falls through to its final check and returns STATIC_FINAL_FIELD
            // for these kinds.
            if (LabelsFileType.isEmbeddedMarkupCustomLabelReference(element) ||
                    VisualforcePageFileType.isEmbeddedMarkupPageReference(element) ||
                    (element instanceof EmbeddedMarkupComponentId)) {
                PsiReference ref = element.getReference();
                if (ref != null) {
                    PsiElement resolvedElement = ref.resolve();
                    if (resolvedElement != null) {
                        TextAttributesKey textAttributesKey = getTextAttributesKey(element, resolvedElement, true);
                        if (textAttributesKey != null) {
                            list.add(createAnnotationInfo(element, textAttributesKey));
                        }
                    }
                }
            }
        } else {
            // The name identifier is passed as its own target with isReference false, so
            // getTextAttributesKey climbs to the enclosing declaration and returns declaration
            // colors, for example METHOD_DECLARATION rather than METHOD_CALL.
            if (element instanceof ApexNameIdentifier) {
                ApexNameIdentifier nameIdentifier = (ApexNameIdentifier) element;
                TextAttributesKey textAttributesKey = getTextAttributesKey(element, nameIdentifier, false);
                if (textAttributesKey != null) {
                    list.add(createAnnotationInfo(nameIdentifier, textAttributesKey));
                }
            } else if (element instanceof PsiReferenceCacheHolder) {
                PsiReferenceCacheHolder referenceElement = (PsiReferenceCacheHolder) element;
                if (referenceElement != null && !(referenceElement instanceof ApexLiteralExpression)) {
                    // One element can carry several references, and each one that resolves adds
                    // its own triple with its own range.
                    PsiReference[] references = referenceElement.getReferences();
                    if (null != references) {
                        for (PsiReference ref : references) {
                            if (ref instanceof ApexDeclarationReference) {
                                // The reference element is the part of the tree the reference
                                // points into; a null value means there is nothing to color for
                                // this reference.
                                PsiElement refElement = ((ApexDeclarationReference) ref).getReferenceElement();

                                if (refElement != null) {
                                    // The filter accepts only refElement itself; the length check
                                    // guards the childElements[0] read below.
                                    PsiElement[] childElements = PsiTreeUtil.collectElements(refElement, param -> refElement == param);
                                    if (null != childElements && childElements.length == 1) {
                                        PsiElement resolvedElement = ref.resolve();

                                        if (resolvedElement != null) {
                                            // The holder element, not refElement, is passed as
                                            // psi, so the SObjectField text check and the explicit
                                            // constructor invocation checks in
                                            // getTextAttributesKey look at the element that
                                            // carries the reference.
                                            TextAttributesKey textAttributesKey = getTextAttributesKey(referenceElement, resolvedElement, true);
                                            if (textAttributesKey != null) {
                                                PsiElement targetElement = childElements[0];
                                                // For a new expression only the created type name is
                                                // colored, not the whole expression with its keyword
                                                // and arguments.
                                                PsiElement adjustedTargetElement = adjustAnnotationElement(targetElement);
                                                TextRange targetElementTextRange = adjustedTargetElement.getTextRange();
                                                // the default is to highlight the text range of the target.
                                                // if the adjusted target element and the actual target element
                                                // are the same, then check if we should instead just use the reference
                                                // range
                                                if (targetElement == adjustedTargetElement) {
                                                    TextRange referenceRange = referenceElement.getTextRange();
                                                    int referenceRangeStart = referenceRange.getStartOffset();
                                                    // we can't use this TextRange as-is because it gives us
                                                    // indexes inside of the element, not indexes relative to
                                                    // the file.  So, we need to fix things up a little.
                                                    referenceRange = ref.getRangeInElement();
                                                    // Example: if the reference element starts at file
                                                    // offset 100 and the reference covers 4 to 9 inside
                                                    // it, the shifted range is 104 to 109.
                                                    referenceRange = referenceRange.shiftRight(referenceRangeStart);
                                                    // If the shifted reference range does not lie inside
                                                    // the target's range, the target's full range is
                                                    // kept.
                                                    if (targetElementTextRange.contains(referenceRange)) {
                                                        targetElementTextRange = referenceRange;
                                                    }
                                                }
                                                // The adjusted element is stored with the range
                                                // because the later file check uses that element's
                                                // containing file.
                                                list.add(createAnnotationInfo(adjustedTargetElement, targetElementTextRange, textAttributesKey));
                                            }
                                        }
                                    }
                                }
                            } else if (LabelsFileType.isApexCustomLabelReference(referenceElement)) {
                                PsiElement resolvedElement = ref.resolve();
                                if (resolvedElement != null) {
                                    TextAttributesKey textAttributesKey = getTextAttributesKey(referenceElement, resolvedElement, true);
                                    if (textAttributesKey != null) {
                                        list.add(createAnnotationInfo(element, textAttributesKey));
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (element instanceof ApexNewSelector) {
                // The new keyword of a new selector gets the static final field color; when the
                // keyword is missing, nothing is added.
                PsiElement newKeyword = ((ApexNewSelector) element).getNew();
                if (newKeyword != null) {
                    list.add(createAnnotationInfo(newKeyword, ApexHighlightingColors.STATIC_FINAL_FIELD));
                }
            } else if (element instanceof ApexAnnotation) {
                PsiElement atSign = element.getFirstChild();
                // Only an annotation whose first child is the AT token is colored, and only when a
                // sibling follows it; the at sign and that sibling then get the same color.
                if (atSign != null && IcPsiUtil.getElementType(atSign) == AT) {
                    PsiElement annotationName = atSign.getNextSibling();
                    if (annotationName != null) {
                        list.add(createAnnotationInfo(atSign, ApexHighlightingColors.ANNOTATION_NAME));
                        list.add(createAnnotationInfo(annotationName, ApexHighlightingColors.ANNOTATION_NAME));
                    }
                }
            } else if (element instanceof ApexAnnotationParam) {
                // Only the first child of an annotation parameter is colored; the value part keeps
                // its existing highlighting.
                PsiElement param = element.getFirstChild();
                if (param != null) {
                    list.add(createAnnotationInfo(param, ApexHighlightingColors.ANNOTATION_ATTRIBUTE_NAME));
                }
            } else if (IcPsiUtil.getElementType(element) == ApexTypes.SCOPE) {
                if (IcPsiUtil.getParentOfType(element, ApexSoqlUsingScopeClause.class) != null) {
                    list.add(createAnnotationInfo(element, ApexHighlightingColors.KEYWORD));
                }
            } else if (IcPsiUtil.getElementType(element) == ApexTypes.CURRENCY_LITERAL) {
                list.add(createAnnotationInfo(element, ApexHighlightingColors.NUMBER));
            }
        }

        if (!ContainerUtil.isEmpty(list)) {
            for (Trinity<PsiElement, TextRange, TextAttributesKey> trinity : list) {
                PsiElement annotationElement = trinity.getFirst();
                TextRange range = trinity.getSecond();
                TextAttributesKey textAttributesKey = trinity.getThird();
                // Incomplete triples are skipped rather than passed to the holder.
                if (annotationElement == null || range == null || textAttributesKey == null) continue;
                if (isValidFile(holder, annotationElement)) {
                    // The first annotation forces the erase marker over the range so earlier
                    // attributes are cleared; the second then applies the key. Reversing the two
                    // would erase the new color as well.
                    AnnotationBuilder builder
                            = holder.newAnnotation(HighlightSeverity.INFORMATION, "").range(range).enforcedTextAttributes(TextAttributes.ERASE_MARKER);
                    builder.create();
                    builder = holder.newAnnotation(HighlightSeverity.INFORMATION, "").range(range).textAttributes(textAttributesKey);
                    builder.create();
                } else {
                    // Elements outside the session's file are dropped silently; the message is
                    // built only when debug logging is on.
                    if (LOG.isDebugEnabled()) {
                        LOG.debug("Annotation skipped for element " + annotationElement + "/text attributes key "
                                + textAttributesKey);
                    }
                }
            }
        }
    }

    /**
     * Colors the element's full text range; callers that need a narrower range use the
     * three-argument form.
     */
    @NotNull
    private static Trinity<PsiElement, TextRange, TextAttributesKey> createAnnotationInfo(@NotNull PsiElement element,
                                                                                          @NotNull TextAttributesKey key) {
        return createAnnotationInfo(element, element.getTextRange(), key);
    }

    @NotNull
    private static Trinity<PsiElement, TextRange, TextAttributesKey> createAnnotationInfo(@NotNull PsiElement element,
                                                                                          @NotNull TextRange range,
                                                                                          @NotNull TextAttributesKey key) {
        // Fields that are never set are not checked here; the emit loop skips any triple with a
        // null part.
        return Trinity.create(element, range, key);
    }

    /**
     * Returns its argument unchanged unless it is a new expression with a created name; a null
     * argument yields null.
     */
    @Nullable
    private static PsiElement adjustAnnotationElement(@Nullable PsiElement element) {
        PsiElement result = element;
        if (element instanceof ApexNewExpression) {
            PsiElement createdName = ((ApexNewExpression) element).getCreatedName();
            if (createdName != null) {
                result = createdName;
            }
        }
        return result;
    }

    /**
     * Annotations may only be registered inside the file being annotated, but a resolved reference
     * or adjusted element could come from elsewhere; files are compared by virtual file, not by
     * PsiFile instance.
     */
    private static boolean isValidFile(@NotNull AnnotationHolder annotationHolder, @NotNull PsiElement annotationElement) {
        PsiFile annotationHolderContainingFile = annotationHolder.getCurrentAnnotationSession().getFile();
        PsiFile annotationElementContainingFile = annotationElement.getContainingFile();
        // An element detached from any file cannot be placed in the session, so it is rejected.
        if (annotationElementContainingFile == null) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("No containing file found for provided annotation element.");
            }
            return false;
        }

        VirtualFile elementVF = annotationElementContainingFile.getVirtualFile();
        VirtualFile holderVF = annotationHolderContainingFile.getVirtualFile();
        // Comparing.equal is null-safe, so two files that both lack a virtual file count as the
        // same and pass this check.
        if (!Comparing.equal(elementVF, holderVF)) {
            if (LOG.isDebugEnabled()) {
                LOG.debug("Annotation must be registered for an element inside '" + annotationHolderContainingFile + "'"
                        + " which is in '" + holderVF + "'.\n"
                        + "Element passed: '" + annotationElement + "' "
                        + "is inside the '" + annotationElementContainingFile + "' "
                        + "which is in '" + elementVF + "'");
            }
            return false;
        }

        return true;
    }

    // Returns the correct text attribute key for the declaration type, or null if we can't tell
    @Nullable
    private TextAttributesKey getTextAttributesKey(PsiElement psi,
                                                   @NotNull PsiElement referenceTarget,
                                                   boolean isReference) {
        // The target is either a declaration itself or a name identifier whose enclosing
        // declaration is used; any other target leaves declElt null and goes straight to the
        // markup checks at the end.
        ApexDeclaration declElt = null;
        if (referenceTarget instanceof ApexDeclaration) {
            declElt = (ApexDeclaration) referenceTarget;
        } else if (referenceTarget instanceof ApexNameIdentifier) {
            declElt = IcPsiUtil.getParentOfType(referenceTarget, ApexDeclaration.class);
        }

        if (declElt != null) {
            // Enum constants are checked before the field rules, so they always get the static
            // final color.
            if (declElt instanceof ApexEnumConstant) {
                return ApexHighlightingColors.STATIC_FINAL_FIELD;
            } else if ((referenceTarget instanceof ApexTypeDeclaration
                    && ApexDataType.isInstance((ApexTypeDeclaration) referenceTarget, ApexDataType.SOBJECTFIELD)
                    && !ApexDataType.SOBJECTFIELD.getPreferredForm().equalsIgnoreCase(psi.getText()))
                    || (referenceTarget instanceof StubApexFieldDeclaration
                    && ((StubApexFieldDeclaration) referenceTarget).getExpressionType() != null
                    && (((StubApexFieldDeclaration) referenceTarget).getExpressionType().getDataType() == ApexDataType.DESCRIBEFIELDRESULT
                    || ((StubApexFieldDeclaration) referenceTarget).getExpressionType().getDataType() == ApexDataType.SOBJECTFIELD))) {
                // Reached for a type declaration that is an SObjectField instance, unless psi's
                // text equals SOBJECTFIELD's preferred form ignoring case, or for a stub field
                // whose expression type's data type is DESCRIBEFIELDRESULT or SOBJECTFIELD.
                return ApexHighlightingColors.SOBJECT_FIELD;
            } else if (ApexDeclarationUtil.isFieldVariableDeclaration(declElt)
                    || declElt instanceof ApexPropertyDeclaration) {
                // The order sets precedence: a field that is both static and final gets
                // STATIC_FINAL_FIELD before the SObject test, and one that is only static or only
                // final gets the matching color; any other field or property falls back to
                // INSTANCE_FIELD.
                if (declElt.hasModifier(STATIC) && declElt.hasModifier(FINAL)) {
                    return ApexHighlightingColors.STATIC_FINAL_FIELD;
                } else if (SObjectUtil.isSObjectTypeOrField(declElt)) {
                    return ApexHighlightingColors.SOBJECT_FIELD;
                } else if (declElt.hasModifier(STATIC)) {
                    return ApexHighlightingColors.STATIC_FIELD;
                } else if (declElt.hasModifier(FINAL)) {
                    return ApexHighlightingColors.FINAL_FIELD;
                }
                return ApexHighlightingColors.INSTANCE_FIELD;
            } else if (declElt instanceof ApexConstructorDeclaration
                    && !(psi instanceof ApexExplicitConstructorInvocationStatement)) {
                // When psi is an explicit constructor invocation statement, this branch is skipped
                // and the LOCAL_VARIABLE fallback below excludes it too, so only the final markup
                // check remains.
                if (isReference) {
                    return ApexHighlightingColors.CONSTRUCTOR_CALL;
                } else {
                    return ApexHighlightingColors.CONSTRUCTOR_DECLARATION;
                }
            } else if (declElt instanceof ApexMethodDeclaration
                    || declElt instanceof ApexInterfaceMethodDeclaration) {
                if (isReference) {
                    // For calls, a static method wins over an abstract one, so a method with both
                    // modifiers gets STATIC_METHOD; every method declaration name gets
                    // METHOD_DECLARATION whatever its modifiers.
                    if (declElt.hasModifier(STATIC)) {
                        return ApexHighlightingColors.STATIC_METHOD;
                    } else if (declElt.hasModifier(ABSTRACT)) {
                        return ApexHighlightingColors.ABSTRACT_METHOD;
                    }
                    return ApexHighlightingColors.METHOD_CALL;
                }
                return ApexHighlightingColors.METHOD_DECLARATION;

            } else if (declElt instanceof ApexTypeDeclaration) {
                if (declElt instanceof ApexClassDeclaration
                        && !(psi instanceof ApexExplicitConstructorInvocationStatement)) {
                    ApexClassDeclaration classDecl = (ApexClassDeclaration) declElt;
                    // An SObject type gets SOBJECT_NAME before the abstract test, so an abstract
                    // SObject type is still colored as an SObject name.
                    if (SObjectUtil.isSObjectType(classDecl)) {
                        return ApexHighlightingColors.SOBJECT_NAME;
                    } else if (classDecl.hasModifier(ApexTypes.ABSTRACT)) {
                        return ApexHighlightingColors.ABSTRACT_CLASS_NAME;
                    }
                    return ApexHighlightingColors.CLASS_NAME;
                } else if (declElt instanceof ApexInterfaceDeclaration) {
                    // A type declaration that is neither a class, an interface nor an enum leaves
                    // this branch without a result and reaches the LOCAL_VARIABLE fallback.
                    return ApexHighlightingColors.INTERFACE_NAME;
                } else if (declElt instanceof ApexEnumDeclaration) {
                    return ApexHighlightingColors.ENUM_NAME;
                }
            } else if (declElt instanceof ApexTriggerDeclaration) {
                return ApexHighlightingColors.TRIGGER_NAME;
            } else if (declElt instanceof ApexFormalParameter) {
                // Formal parameters get their own color, which is distinct from the fallback used
                // for other local declarations.
                return ApexHighlightingColors.PARAMETER;
            }

            // Any other resolved declaration, such as a local variable, is colored as a local
            // variable unless psi is an explicit constructor invocation statement.
            if (declElt != null
                    && !(psi instanceof ApexExplicitConstructorInvocationStatement)) {
                return ApexHighlightingColors.LOCAL_VARIABLE;
            }
        }

        // Label, page and component id references get STATIC_FINAL_FIELD even when no Apex
        // declaration was found; any other case returns null, and callers then add no triple.
        if (LabelsFileType.isCustomLabelReference(psi) ||
                VisualforcePageFileType.isPageReference(psi) ||
                (psi instanceof EmbeddedMarkupComponentId)) {
            return ApexHighlightingColors.STATIC_FINAL_FIELD;
        }

        return null;
    }
}
