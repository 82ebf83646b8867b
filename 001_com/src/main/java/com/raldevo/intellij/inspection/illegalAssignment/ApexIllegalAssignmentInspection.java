/*
 * Plugs the Apex illegal-assignment check into the inspection framework and provides a type helper
 * for its visitor. buildVisitor returns a no-op visitor when LicenseValidator reports the product
 * disabled or when the holder's file is not an Apex source file. Otherwise it returns a new
 * visitor bound to the given ProblemsHolder. getNestedExpressionTypes unrolls list and array types
 * and is called from the visitor's isKnownException.
 */
package com.raldevo.intellij.inspection.illegalAssignment;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexSourceFileType;
import com.raldevo.intellij.license.LicenseValidator;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.impl.ApexExpressionType;
import com.raldevo.symtab.ApexDataType;
import com.intellij.codeInspection.LocalInspectionTool;
import com.intellij.codeInspection.LocalInspectionToolSession;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.fileTypes.FileType;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.PsiFile;
import com.intellij.util.ArrayUtil;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Reports comparisons and assignments that involve incompatible types.
 */
public class ApexIllegalAssignmentInspection extends LocalInspectionTool {
    @Nullable
    @Override
    public String getStaticDescription() {
        // Fixed description text for the inspection, independent of any settings.
        return "This inspection reports illegal assignments and comparisons as a result of incompatible types.";
    }

    @NotNull
    @Override
    public PsiElementVisitor buildVisitor(@NotNull ProblemsHolder holder, boolean isOnTheFly, @NotNull LocalInspectionToolSession session) {
        if (holder == null) {
            $$$reportNull$$$0(0);
        }
        if (session == null) {
            $$$reportNull$$$0(1);
        }
        PsiElementVisitor visitor;
        if (LicenseValidator.isProductDisabled()) {
            visitor = PsiElementVisitor.EMPTY_VISITOR;
            if (visitor == null) {
                $$$reportNull$$$0(2);
            }

            return visitor;
        }
        else {
            PsiFile file = holder.getFile();
            FileType fileType = file != null ? file.getFileType() : null;
            if (!ApexSourceFileType.isInstance(fileType)) {
                visitor = PsiElementVisitor.EMPTY_VISITOR;
                if (visitor == null) {
                    $$$reportNull$$$0(3);
                }

                return visitor;
            }
            else {
                // Each call creates a new visitor, so problems always go to the holder of the
                // current pass.
                return new ApexIllegalAssignmentInspection$ApexIllegalAssignmentInspectionVisitor(holder);
            }
        }
    }

    @NotNull
    static List<ApexExpressionType> getNestedExpressionTypes(@NotNull ApexExpressionType expressionType) {
        if (expressionType == null) {
            $$$reportNull$$$0(4);
        }

        List<ApexExpressionType> nestedTypes = new LinkedList();

        // A level without exactly one type parameter ends the chain after itself.
        for(ApexExpressionType current = expressionType; current != null && (current.getDataType() == ApexDataType.LIST || current.isArray()); current = current.getTypeParameters() != null && current.getTypeParameters().length == 1 ? (ApexExpressionType) ArrayUtil.getFirstElement(current.getTypeParameters()) : null) {
            nestedTypes.add(current);
        }

        ApexExpressionType lastItem = (ApexExpressionType)ContainerUtil.getLastItem(nestedTypes);
        if (lastItem != null) {
            ApexExpressionType[] typeParameters = lastItem.getTypeParameters();
            if (typeParameters != null && typeParameters.length == 1) {
                ApexExpressionType firstElement = (ApexExpressionType)ArrayUtil.getFirstElement(typeParameters);
                ApexTypeDeclaration typeDeclaration = firstElement.getTypeDeclaration();
                if (ApexLanguage.isSObjectType(typeDeclaration)) {
                    nestedTypes.add(firstElement);
                }
            }
        }

        return nestedTypes;
    }

    private static void $$$reportNull$$$0(int index) {
        String format;
        switch (index) {
            case 2:
            case 3:
            case 5:
                format = "@NotNull method %s.%s must not return null";
                break;
            default:
                format = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
                break;
        }
        int argumentCount;
        switch (index) {
            case 2:
            case 3:
            case 5:
                argumentCount = 2;
                break;
            default:
                argumentCount = 3;
                break;
        }
        Object[] args = new Object[argumentCount];
        switch (index) {
            case 1:
                args[0] = "session";
                break;
            case 2:
            case 3:
            case 5:
                args[0] = "com/raldevo/intellij/inspection/illegalAssignment/ApexIllegalAssignmentInspection";
                break;
            case 4:
                args[0] = "expressionType";
                break;
            default:
                args[0] = "holder";
                break;
        }
        switch (index) {
            case 2:
            case 3:
                args[1] = "buildVisitor";
                break;
            case 5:
                args[1] = "getNestedExpressionTypes";
                break;
            default:
                args[1] = "com/raldevo/intellij/inspection/illegalAssignment/ApexIllegalAssignmentInspection";
                break;
        }
        switch (index) {
            case 2:
            case 3:
            case 5:
                break;
            case 4:
                args[2] = "getNestedExpressionTypes";
                break;
            default:
                args[2] = "buildVisitor";
                break;
        }
        String message = String.format(format, args);
        RuntimeException exception;
        switch (index) {
            case 2:
            case 3:
            case 5:
                exception = new IllegalStateException(message);
                break;
            default:
                exception = new IllegalArgumentException(message);
                break;
        }
        throw exception;
    }
}
