/*
 * Wraps a connection config as a leaf PSI element so the coverage view can show a connection as a
 * named tree value. Its text and name both come from the config's connection name. It reports the
 * project's ApexProject as its parent and does not allow renaming.
 */
package com.raldevo.intellij.coverage;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.psi.impl.ApexProject;
import com.raldevo.intellij.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.settings.project.RaldeVoConnection;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

import org.jetbrains.annotations.NotNull;

/**
 * The purpose of this class is to contain the information necessary for an RaldeVoConnection option
 * in the {@link com.intellij.coverage.view.CoverageView}.
 */
public class RaldeVoConnectionNamedElement extends LeafPsiElement implements PsiNamedElement {

    /**
     * One element type shared by every instance, named after the RaldeVoConnection class and tied
     * to the Apex language.
     */
    private static final IElementType ELEMENT_TYPE = new IElementType(RaldeVoConnection.class.getSimpleName(),
            ApexLanguage.getInstance());

    private final Project project;
    private final RaldeVoConnectionConfig connectionConfig;

    public RaldeVoConnectionNamedElement(@NotNull Project project, @NotNull RaldeVoConnectionConfig connectionConfig) {
        // The leaf text is fixed to the connection name when the element is built, while getName
        // reads it fresh from the config each time.
        super(ELEMENT_TYPE, connectionConfig.getConnectionName());
        this.project = project;
        this.connectionConfig = connectionConfig;
    }

    @NotNull
    public RaldeVoConnectionConfig getConnectionConfig() {
        return connectionConfig;
    }

    @NotNull
    @Override
    public Project getProject() {
        return project;
    }

    /**
     * The parent is resolved from the project on each call instead of being stored.
     */
    @Override
    public PsiElement getParent() {
        // We'll use the ApexProject object as the parent.
        return ApexProject.getInstance(project);
    }

    @Override
    public String getName() {
        return connectionConfig.getConnectionName();
    }

    @Override
    public PsiElement setName(@NotNull String newName) throws IncorrectOperationException {
        // Renaming is not supported
        throw new IncorrectOperationException();
    }

}
