/*
 * Captures a single change-signature request for one Apex invokable declaration, pairing the
 * declaration's current name, return type, visibility and parameters with the new values read from
 * ApexChangeSignatureDialog. The old values are snapshotted once in the constructor, so the
 * is…Changed queries compare that snapshot (or the live parameter count) against the new values.
 * Name, type and parameter-name comparisons ignore case. cloneForDerivedDeclaration reuses the
 * same old and new values for another declaration but never asks for a delegate. toString and
 * toMultilineString dump every field for debugging.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.intellij.lang.Language;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.refactoring.changeSignature.ChangeInfo;
import com.intellij.util.containers.ContainerUtil;

import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexChangeInfo implements ChangeInfo {
    private final ApexInvokableDeclaration invokableDeclaration;
    private final String oldReturnTypeFullName;
    private final String newReturnTypeFullName;
    private final String newReturnTypeName;
    private final ApexDeclaration.Visibility oldVisibility;
    private final ApexDeclaration.Visibility newVisibility;
    private final String oldName;
    private final String newName;
    /**
     * Old parameter names and types are stored position by position in declaration order, so index
     * i in both lists refers to the same original parameter.
     */
    private final List<String> oldParameterNames = new LinkedList<>();
    private final List<String> oldParameterTypes = new LinkedList<>();
    private final List<ApexParameterInfo> newParameterInfos = new LinkedList<>();
    /**
     * LinkedHashMap keeps the dialog's insertion order when callers iterate the initializations.
     */
    private final Map<ApexParameterInfo, ApexDeclaration> memberVariableInitializations = new LinkedHashMap<>();
    private final boolean generateDelegate;

    public ApexChangeInfo(@NotNull ApexChangeSignatureDialog changeSignatureDialog) {
        this.invokableDeclaration = changeSignatureDialog.getMethod();
        
        // Without an explicit visibility modifier the old visibility is recorded as null, so any
        // non-null visibility from the dialog then counts as a change.
        this.oldVisibility = this.invokableDeclaration.getVisibilityModifierElement() != null ? this.invokableDeclaration.getVisibility() : null;
        this.newVisibility = changeSignatureDialog.getVisibility();
        
        ApexExpressionType apexExpressionType = invokableDeclaration.getExpressionType();
        ApexDataType dataType = apexExpressionType != null ? apexExpressionType.getDataType() : null;
        // For a void method the stored name is VOID's preferred form rather than the type's
        // toString; with no expression type at all the old return type is null.
        this.oldReturnTypeFullName = dataType == ApexDataType.VOID ? dataType.getPreferredForm() : (apexExpressionType != null ? apexExpressionType.toString() : null);
        this.newReturnTypeFullName = changeSignatureDialog.getReturnTypeFullName();
        this.newReturnTypeName = changeSignatureDialog.getReturnTypeName();

        this.oldName = invokableDeclaration.getName();
        this.newName = changeSignatureDialog.getMethodName();

        for (ApexFormalParameter parameter: invokableDeclaration.getParameters()) {
            this.oldParameterNames.add(parameter.getName());
            ApexExpressionType type = parameter.getExpressionType();
            // A parameter without a resolved type still adds a null entry, keeping
            // oldParameterTypes the same length as oldParameterNames.
            String typeName = type != null ? type.toString() : null;
            this.oldParameterTypes.add(typeName);
        }

        // Null entries from the dialog's parameter list are dropped, so newParameterInfos holds
        // only real parameters.
        ContainerUtil.addAllNotNull(this.newParameterInfos, changeSignatureDialog.getParameters());

        this.memberVariableInitializations.putAll(changeSignatureDialog.getMemberVariableInitializations());
        this.generateDelegate = changeSignatureDialog.isGenerateDelegate();
    }

    /**
     * Copies every old and new value from the base info but binds them to the derived declaration;
     * the lists and map are copied into this instance's own collections.
     */
    private ApexChangeInfo(@NotNull ApexChangeInfo baseApexChangeInfo, @NotNull final ApexInvokableDeclaration derivedDeclaration) {
        this.invokableDeclaration = derivedDeclaration;
        this.oldReturnTypeFullName = baseApexChangeInfo.oldReturnTypeFullName;
        this.newReturnTypeFullName = baseApexChangeInfo.newReturnTypeFullName;
        this.newReturnTypeName = baseApexChangeInfo.newReturnTypeName;
        this.oldVisibility = baseApexChangeInfo.oldVisibility;
        this.newVisibility = baseApexChangeInfo.newVisibility;
        this.oldName = baseApexChangeInfo.oldName;
        this.newName = baseApexChangeInfo.newName;
        this.oldParameterNames.addAll(baseApexChangeInfo.oldParameterNames);
        this.oldParameterTypes.addAll(baseApexChangeInfo.oldParameterTypes);
        this.newParameterInfos.addAll(baseApexChangeInfo.newParameterInfos);
        this.memberVariableInitializations.putAll(baseApexChangeInfo.memberVariableInitializations);
        // A clone never requests delegate generation, whatever the base instance asked for.
        this.generateDelegate = false;
    }

    @Override
    public @NotNull ApexInvokableDeclaration getMethod() {
        return this.invokableDeclaration;
    }

    public boolean isVisibilityChanged() {
        // Enum values are compared by reference; null on one side and a value on the other counts
        // as changed.
        return this.oldVisibility != this.newVisibility;
    }

    public @Nullable ApexDeclaration.Visibility getNewVisibility() {
        return this.newVisibility;
    }

    @Override
    public boolean isReturnTypeChanged() {
        // Case-insensitive, so a change from "String" to "string" is not reported as a return-type
        // change.
        return !StringUtil.equalsIgnoreCase(this.oldReturnTypeFullName, this.newReturnTypeFullName);
    }

    public @Nullable String getNewReturnTypeName() {
        return this.newReturnTypeName;
    }

    @Override
    public boolean isNameChanged() {
        return !StringUtil.equalsIgnoreCase(this.oldName, this.newName);
    }

    public @NotNull String getOldName() {
        return this.oldName;
    }

    @Override
    public String getNewName() {
        return this.newName;
    }

    @Override
    public boolean isParameterSetOrOrderChanged() {
        // The count comes from the declaration's current parameters, not from the snapshot lists.
        if (this.invokableDeclaration.getParameters().size() != this.newParameterInfos.size()) {
            return true;
        }

        // Each new parameter must sit at its old index; for example two parameters swapped give
        // oldIndex values 1 and 0, and the first one already returns true.
        for (int i = 0; i < this.newParameterInfos.size(); i++) {
            if (this.newParameterInfos.get(i).getOldIndex() != i) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean isParameterNamesChanged() {
        if (this.oldParameterNames.size() != this.newParameterInfos.size()) return true;
        for (int i = 0; i < this.oldParameterNames.size(); i++) {
            // Names are compared at the same position; only the new name is read, so a reordered
            // parameter with an unchanged name can still differ here.
            if (!StringUtil.equalsIgnoreCase(this.oldParameterNames.get(i), this.newParameterInfos.get(i).getName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isParameterTypesChanged() {
        if (this.oldParameterTypes.size() != this.newParameterInfos.size()) return true;
        for (int i = 0; i < this.oldParameterTypes.size(); i++) {
            // Compares the stored old type string against the new full type name, ignoring case.
            if (!StringUtil.equalsIgnoreCase(this.oldParameterTypes.get(i), this.newParameterInfos.get(i).getFullTypeName())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public @NotNull ApexParameterInfo[] getNewParameters() {
        // Returns a new array on each call, so changing the array leaves the stored list
        // untouched.
        return this.newParameterInfos.toArray(new ApexParameterInfo[0]);
    }

    public @NotNull Map<ApexParameterInfo, ApexDeclaration> getMemberVariableInitializations() {
        // The stored map itself is returned, so callers that modify it change this info.
        return this.memberVariableInitializations;
    }

    public boolean isGenerateDelegate() {
        return this.generateDelegate;
    }

    public boolean isSignatureChanged() {
        // Return-type, visibility and parameter-name changes are not counted here; only the name,
        // parameter types and parameter set or order are.
        return this.isNameChanged() || this.isParameterTypesChanged() || this.isParameterSetOrOrderChanged();
    }

    @Override
    public Language getLanguage() {
        return ApexLanguage.INSTANCE;
    }

    /**
     * Builds a key from the uppercased new name followed by each new parameter's type signature,
     * for example "DOWORK(" plus the signatures plus ")". A parameter without an expression type
     * adds nothing to the key.
     */
    public @NotNull String getUniqueLocalName() {
        String ret = this.getNewName().toUpperCase() + "(";
        for (ApexParameterInfo pi : this.getNewParameters()) {
            ApexExpressionType p = pi.getExpressionType();
            if (p != null) {
                ret += p.toSignature();
            }
        }
        ret += ")";
        return ret;
    }

    /**
     * Used to apply the same change to another declaration; the result keeps this info's old
     * values rather than reading them from the derived declaration.
     */
    public @NotNull ApexChangeInfo cloneForDerivedDeclaration(@NotNull final ApexInvokableDeclaration derivedDeclaration) {
        return new ApexChangeInfo(this, derivedDeclaration);
    }

    @Override
    public String toString() {
        return this.toString("");
    }

    public String toMultilineString() {
        // Each field starts on its own line, indented four spaces.
        return this.toString("\n    ");
    }

    public @NotNull String toString(@Nullable String linebreak) {
        // A null separator is treated as empty, giving the single-line form that toString() uses.
        if (linebreak == null) linebreak = "";

        String ret;
        ret = "ApexChangeInfo{" +
        linebreak + "invokableDeclaration=" + this.invokableDeclaration +
        "," + linebreak + "oldReturnTypeFullName='" + this.oldReturnTypeFullName + '\'' +
        "," + linebreak + "newReturnTypeFullName='" + this.newReturnTypeFullName + '\'' +
        "," + linebreak + "newReturnTypeName='" + this.newReturnTypeName + '\'' +
        "," + linebreak + "oldVisibility=" + this.oldVisibility +
        "," + linebreak + "newVisibility=" + this.newVisibility +
        "," + linebreak + "oldName='" + this.oldName + '\'' +
        "," + linebreak + "newName='" + this.newName + '\'' +
        "," + linebreak + "oldParameterNames=" + this.oldParameterNames +
        "," + linebreak + "oldParameterTypes=" + this.oldParameterTypes +
        "," + linebreak + "newParameterInfos=" + this.newParameterInfos +
        "," + linebreak + "memberVariableInitializations=" + this.memberVariableInitializations +
        "," + linebreak + "generateDelegate=" + this.generateDelegate +
        '}';
        return ret;
    }
}
