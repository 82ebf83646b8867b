/*
 * Supplies the presentation for formal-parameter-list PSI nodes: a parenthesised, comma-separated
 * list of parameter types, with no location string and no icon. The class is abstract, and the
 * parameters themselves come from getFormalParameterList, which this class does not implement.
 */
package com.raldevo.intellij.psi.impl;

import com.raldevo.intellij.psi.ApexFormalParameter;
import com.raldevo.intellij.psi.ApexFormalParameters;
import com.intellij.extapi.psi.ASTWrapperPsiElement;
import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.util.Function;

import java.util.List;

import javax.swing.Icon;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public abstract class ApexFormalParametersMixin extends ASTWrapperPsiElement implements ApexFormalParameters {
    public ApexFormalParametersMixin(@NotNull final ASTNode formalParameters) {
        super(formalParameters);
    }

    @Nullable
    @Override
    public String getPresentableText() {
        // An empty list still produces "()", since the parentheses are appended regardless.
        List<ApexFormalParameter> formalParameterList = getFormalParameterList();
        StringBuilder sb = new StringBuilder();
        sb.append("(");
        // Maps each parameter to the toString of its expression type and joins them with ", ".
        // Parameters whose types print as Integer and String give "(Integer, String)".
        String parameters =
                StringUtil.join(formalParameterList, new Function<ApexFormalParameter, String>() {
                    @Override
                    public String fun(final ApexFormalParameter formalParameter) {
                        return formalParameter.getExpressionType().toString();
                    }
                }, ", ");

        sb.append(parameters);
        sb.append(")");
        return sb.toString();
    }

    @Nullable
    @Override
    public String getLocationString() {
        // Null means no location text accompanies the parameter list.
        return null;
    }

    @Nullable
    @Override
    public Icon getIcon(final boolean open) {
        // No icon is supplied for either the open or the closed state.
        return null;
    }
}
