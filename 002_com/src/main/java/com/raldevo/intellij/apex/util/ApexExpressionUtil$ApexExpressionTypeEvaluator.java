package com.raldevo.intellij.apex.util;

import com.raldevo.intellij.apex.fileType.ApexTriggerFile;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexExpression;
import com.raldevo.intellij.apex.psi.ApexSelectors;
import com.raldevo.intellij.apex.psi.ApexTriggerDeclaration;
import com.raldevo.intellij.apex.psi.ApexType;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.ArrayUtil;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * Base class of the per-node evaluators. Each instance handles exactly the element types given to
 * its constructor.
 */
abstract class ApexExpressionUtil$ApexExpressionTypeEvaluator {
    private final IElementType[] supportedExpressions;

    public ApexExpressionUtil$ApexExpressionTypeEvaluator(IElementType... supportedExpressions) {
        this.supportedExpressions = supportedExpressions;
    }

    final IElementType[] getSupportedExpressions() {
        return this.supportedExpressions;
    }

    public abstract Set<ApexExpressionType> getExpressionTypes(ApexExpression apexExpression);

    // Applies trailing selectors (new-row, array index, .class) to each of the given types
    protected Set<ApexExpressionType> adjustForSelectors(Set<ApexExpressionType> types, ApexSelectors selectors) {
        // With no selectors, the same set instance is returned, not a copy.
        if (selectors == null) {
            return types;
        }
        Set<ApexExpressionType> result = new LinkedHashSet<>();
        for (ApexExpressionType type : types) {
            Project project = type.getProject();
            // A new-row selector replaces the type with a list of SObject. In a trigger file it
            // becomes a list of the trigger's object type when that type is known.
            if (selectors.getNewSelector() != null) {
                type = new ApexExpressionType(selectors, project, ApexDataType.LIST).typeParameters(new ApexExpressionType(selectors, project, ApexDataType.SOBJECT));
                PsiFile containingFile = IcPsiUtil.getContainingFile(selectors);
                if (containingFile instanceof ApexTriggerFile) {
                    ApexTriggerDeclaration triggerDeclaration = ((ApexTriggerFile) containingFile).getTriggerDeclaration();
                    if (triggerDeclaration != null) {
                        ApexType apexType = triggerDeclaration.getType();
                        if (apexType != null) {
                            type = new ApexExpressionType(selectors, project, ApexDataType.LIST).typeParameters(new ApexExpressionType(selectors, project, apexType.getFullName()));
                        }
                    }
                }
            }
            // Each index selector removes one level. An array loses one dimension, never going
            // below 0, and a single-parameter List<T> becomes T. For example, List<String> indexed
            // once gives String.
            List<?> arrayIndexSelectors = selectors.getArrayIndexSelectorList();
            for (int i = 0; i < arrayIndexSelectors.size(); i++) {
                String typeName = type.getFullTypeName();
                int arrayDimensions = type.getArrayDimensions();
                ApexDataType dataType = type.getDataType();
                ApexExpressionType[] typeParameters = type.getTypeParameters();
                int arrayDimensions2 = Math.max(arrayDimensions - 1, 0);
                if (dataType == ApexDataType.LIST && typeParameters != null && typeParameters.length == 1) {
                    ApexExpressionType typeParam = typeParameters[0];
                    typeName = typeParam.getFullTypeName();
                    typeParam.getDataType();
                    // When the element type is itself an array, its dimensions are kept and its
                    // type parameters are dropped.
                    if (typeParam.isArray()) {
                        arrayDimensions2 = typeParam.getArrayDimensions();
                        typeParameters = new ApexExpressionType[0];
                    } else {
                        typeParameters = typeParam.getTypeParameters();
                    }
                }
                ApexExpressionType listTypeParam = ArrayUtil.getFirstElement(type.getTypeParameters());
                ApexTypeDeclaration declarationForType = listTypeParam != null ? listTypeParam.getTypeDeclaration() : null;
                // The new type is anchored to the element's declaration when known, otherwise to
                // the selectors.
                PsiElement elementForType = declarationForType != null ? declarationForType : selectors;
                type = new ApexExpressionType(elementForType, project, typeName).typeParameters(typeParameters).arrayDimensions(arrayDimensions2);
            }
            // This runs after indexing, so a .class selector always makes the result Type.
            if (selectors.getClassSelector() != null) {
                ApexClassDeclaration classDeclaration = ApexDeclarationUtil.getObjectClassDeclaration(selectors);
                PsiElement elementForClass = classDeclaration != null ? classDeclaration : selectors;
                type = new ApexExpressionType(elementForClass, project, ApexDataType.TYPE);
            }
            result.add(type);
        }
        return result;
    }
}
