/*
 * Acts as a synthetic PSI leaf for a connection, or for the project when no connection is given,
 * so the coverage root node has an element to hold and display. Its text and name are the
 * connection name or else the project name, its containing file is a generated Apex file holding a
 * single comment line, and its parent is the project-wide Apex element; renaming is refused.
 */
package com.raldevo.intellij.apex.coverage;

import com.raldevo.intellij.apex.lang.ApexLanguage;
import com.raldevo.intellij.apex.psi.impl.ApexProject;
import com.raldevo.intellij.apex.util.ApexUtil;
import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.intellij.openapi.project.Project;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.impl.source.tree.LeafPsiElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.util.IncorrectOperationException;

import lombok.Getter;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class RaldeVoConnectionNamedElement extends LeafPsiElement implements PsiNamedElement {
    /**
     * IElementType registers each instance globally when constructed, so one static type is shared
     * by every element rather than made per connection.
     */
    private static final IElementType ELEMENT_TYPE = new IElementType(RaldeVoConnection.class.getSimpleName(), ApexLanguage.INSTANCE);

    private final Project project;
    @Getter
    @Nullable
    private final RaldeVoConnectionConfig connectionConfig;
    private final PsiFile containingFile;


    public RaldeVoConnectionNamedElement(@NotNull Project project, @Nullable RaldeVoConnectionConfig connectionConfig) {
        super(ELEMENT_TYPE, connectionConfig != null ? connectionConfig.getConnectionName() : project.getName());

        this.project = project;
        this.connectionConfig = connectionConfig;
        // Each element builds its own file through ApexUtil whose only content is a comment naming
        // the project and, when present, the connection id.
        this.containingFile = ApexUtil.createApexFile(
                project,
                "// project: " + project.getName() +
                        (connectionConfig != null ? "; connection: " + connectionConfig.getConnectionId().toExternalForm() : "")
        );
    }

    @Override
    @NotNull
    public Project getProject() {
        return project;
    }

    @Override
    public PsiFile getContainingFile() {
        return containingFile;
    }

    @Override
    public PsiElement getParent() {
        return ApexProject.getInstance(project);
    }

    @Override
    public String getName() {
        return connectionConfig != null ? connectionConfig.getConnectionName() : project.getName();
    }

    @Override
    public PsiElement setName(@NotNull String name) {
        // Connection names cannot be changed through this element.
        throw new IncorrectOperationException();
    }
}
