package com.raldevo.intellij.apex.inspection.illegalAssignment;

import com.raldevo.intellij.apex.inspection.AbstractApexLocalInspection;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.metadata.util.SObjectUtil;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports assignments, comparisons, arguments, conditions and similar positions whose value type
 * does not fit the type expected there. The visitor does the checking.
 */
public class ApexIllegalAssignmentInspection extends AbstractApexLocalInspection {

    @Nullable
    @Override
    @SuppressWarnings("RefusedBequest")
    public String getStaticDescription() {
        return "This inspection reports illegal assignments and comparisons as a result of incompatible types.";
    }

    @Override
    @NotNull
    protected PsiElementVisitor buildVisitor(@NotNull final PsiFile file, @NotNull final ProblemsHolder holder, final boolean isOnTheFly,
            @NotNull LocalInspectionToolSession session) {
        // A fresh visitor is made for each pass, holding only the problems holder, so no state
        // carries across files.
        return new ApexIllegalAssignmentInspectionVisitor(holder);
    }

    /**
     * Get a list of the type and any nested list or array types of the specified type, followed by an innermost
     * SObject type if there is one.
     * <p/>
     * For example, given "List&lt;List&lt;SObject&gt;&gt;", the following types, in order, would be returned:
     * <ol>
     * <li>List&lt;List&lt;SObject&gt;&gt;</li>
     * <li>List&lt;SObject&gt;</li>
     * <li>SObject</li>
     * </ol>
     *
     * @param expressionType the type whose nested types should be retrieved
     * @return the list of nested types
     */
    @NotNull
    static List<ApexExpressionType> getNestedExpressionTypes(@NotNull final ApexExpressionType expressionType) {
        final List<ApexExpressionType> nestedExpressionTypes = new LinkedList<ApexExpressionType>();
        ApexExpressionType nestedExpressionType = expressionType;
        //noinspection AssignmentToNull
        while (nestedExpressionType != null && (nestedExpressionType.getDataType() == ApexDataType.LIST || nestedExpressionType.isArray())) {
            nestedExpressionTypes.add(nestedExpressionType);
            //noinspection AssignmentToNull
            nestedExpressionType = nestedExpressionType.getTypeParameters() != null && nestedExpressionType.getTypeParameters().length == 1
                ? ArrayUtil.getFirstElement(nestedExpressionType.getTypeParameters())
                : null;
        }
        // Check if there is an internal SObject type
        final ApexExpressionType lastNestedExpressionType = ContainerUtil.getLastItem(nestedExpressionTypes);
        if (lastNestedExpressionType != null) {
            final ApexExpressionType[] typeParameters = lastNestedExpressionType.getTypeParameters();
            if (typeParameters != null && typeParameters.length == 1) {
                final ApexExpressionType typeParameter = ArrayUtil.getFirstElement(typeParameters);
                // The innermost SObject type is added only when the last list's element is an
                // SObject type. For example, List<String> yields just [List<String>], a size of
                // one.
                if (SObjectUtil.isSObjectType(typeParameter.getTypeDeclaration())) {
                    nestedExpressionTypes.add(typeParameter);
                }
            }
        }
        return nestedExpressionTypes;
    }
}
