/*
 * Holds the editable state of one parameter in the change-signature refactoring: name, type text,
 * default value, and the parameter's position in the original signature. The type text is parsed
 * against the project on every request, so getExpressionType, getTypeName and getFullTypeName
 * always reflect the latest setTypeText. An instance is built either from an existing formal
 * parameter or, for a new parameter, from a project and an index.
 */
package com.raldevo.intellij.apex.refactoring.changeSignature;

import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.util.ApexExpressionUtil;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.refactoring.changeSignature.ParameterInfo;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexParameterInfo implements ParameterInfo {
    private final Project project;

    private String name;
    private String typeText;
    private String defaultValue;
    /**
     * Position in the method's original parameter list. The usage helpers treat -1, or any value
     * out of range, as having no old parameter.
     */
    private final int oldIndex;
    private boolean useAnySingleVariable;

    /**
     * Copies the name and the type as written for that parameter; the default value stays null
     * until it is set.
     */
    public ApexParameterInfo(@NotNull ApexFormalParameter formalParameter, int oldIndex) {
        this.project = formalParameter.getProject();
        this.name = formalParameter.getName();

        this.typeText = formalParameter.getExpressionType().toTypeName(formalParameter);
        this.oldIndex = oldIndex;
    }

    /**
     * Name and type text stay null here, so getName returns "" and getExpressionType returns null
     * until they are set.
     */
    public ApexParameterInfo(@NotNull Project project, int oldIndex) {
        this.project = project;
        this.oldIndex = oldIndex;
    }

    /**
     * Maps a null or empty name to "", so this never returns null.
     */
    public String getName() { return StringUtil.isNotEmpty(this.name) ? this.name : ""; }

    public void setName(String name) { this.name = name; }

    public String getTypeText() {
        return this.typeText;
    }

    public void setTypeText(@NotNull String typeText) {
        this.typeText = typeText;
    }

    @Nullable
    public ApexExpressionType getExpressionType() {
        String typeText = getTypeText();
        // Empty type text yields null rather than a parse attempt, and no result is cached between
        // calls.
        return (StringUtil.isNotEmpty(typeText)) ? ApexExpressionUtil.parseExpressionType(this.project, typeText) : null;
    }

    @Nullable
    public String getTypeName(@Nullable PsiElement context) {
        ApexExpressionType expressionType = getExpressionType();
        return expressionType != null ? expressionType.toTypeName(context) : null;
    }

    @Nullable
    public String getFullTypeName() {
        ApexExpressionType expressionType = getExpressionType();
        return expressionType != null ? expressionType.toString() : null;
    }

    @Nullable
    public String getDefaultValue() {
        return this.defaultValue;
    }

    public void setDefaultValue(@Nullable String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getOldIndex() {
        return this.oldIndex;
    }

    public boolean isUseAnySingleVariable() {
        return this.useAnySingleVariable;
    }

    public void setUseAnySingleVariable(boolean set) {
        this.useAnySingleVariable = set;
    }

    public String toString() {
        return "ApexParameterInfo{name='" + this.name + "', typeText='" + this.typeText + "', defaultValue='" + this.defaultValue + "', oldIndex=" + this.oldIndex + "}";
    }
}
