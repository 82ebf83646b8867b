/*
 * Builds the parameter table for the change-signature dialog with three columns: type, name and
 * default value, all tied to the Apex class file type. For each parameter row it creates an item
 * that wraps the ApexParameterInfo with two Apex code fragments, one holding the type text and one
 * holding the default value, so both cells are edited as code.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.impl.ApexCodeFragment;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.ParameterTableModelBase;
import com.intellij.util.ui.ColumnInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParameterTableModel extends ParameterTableModelBase<ApexParameterInfo, ApexParameterTableModelItem> {
    private final ApexChangeSignatureDialog changeSignatureDialog;

    /**
     * createRowItem reads the method from the dialog for every row, so the dialog must return a
     * non-null method by the time rows are built.
     */
    public ApexParameterTableModel(@NotNull PsiElement typeContext, @NotNull PsiElement defaultValueContext, @NotNull ApexChangeSignatureDialog changeSignatureDialog) {
        super(typeContext, defaultValueContext, createColumnInfos(typeContext.getProject()));
        this.changeSignatureDialog = changeSignatureDialog;
    }

    @NotNull
    private static ColumnInfo[] createColumnInfos(@NotNull Project project) {
        return new ColumnInfo[] {new ParameterTableModelBase.TypeColumn(project, ApexClassFileType.INSTANCE), new ParameterTableModelBase.NameColumn(project), new ParameterTableModelBase.DefaultValueColumn(project, ApexClassFileType.INSTANCE)};
    }

    protected ApexParameterTableModelItem createRowItem(@Nullable ApexParameterInfo parameter) {
        ApexInvokableDeclaration method = this.changeSignatureDialog.getMethod();
        Project project = method.getProject();
        // A null parameter is a newly added row; giving it old index -1 means the usage helpers
        // never count it as renamed or kept.
        if(parameter == null) {
            parameter = new ApexParameterInfo(project, -1);
        }
        String methodName = method.getName();
        String parameterName = parameter.getName();
        // Fragment file names join the method and parameter names. For example, method "save" with
        // parameter "acct" gives "save_acct_Type.apex", and a new row with an empty name gives
        // "save__Type.apex".
        String modifiedMethodAndParamName = methodName + "_" + parameterName;

        String typeText = parameter.getTypeText();
        // Null type text or null default value becomes an empty fragment, so each row always gets
        // both fragments.
        ApexCodeFragment typeCodeFragment = new ApexCodeFragment(project, modifiedMethodAndParamName + "_Type.apex", StringUtil.isNotEmpty(typeText) ? typeText : "", this.myDefaultValueContext);
        String defaultValue = parameter.getDefaultValue();
        ApexCodeFragment defaultValueCodeFragment = new ApexCodeFragment(project, methodName + "_" + parameterName + "_DefaultValue.apex", StringUtil.isNotEmpty(defaultValue) ? defaultValue : "", this.myDefaultValueContext);

        return new ApexParameterTableModelItem(parameter, typeCodeFragment, defaultValueCodeFragment);
    }
}
