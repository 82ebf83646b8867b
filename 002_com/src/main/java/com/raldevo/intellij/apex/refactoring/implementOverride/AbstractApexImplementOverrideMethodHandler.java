package com.raldevo.intellij.apex.refactoring.implementOverride;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexFormalParameter;
import com.raldevo.intellij.apex.psi.ApexInvokableDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.stub.StubApexFormalParameter;
import com.raldevo.intellij.apex.psi.stub.StubApexMethodDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.lang.LanguageCodeInsightActionHandler;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.DialogWrapper;
import com.intellij.openapi.util.Comparing;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * {@code AbstractApexImplementOverrideMethodHandler} is the base class for implement/override handlers that automatically generate
 * declarations for accessible non-private methods.
 */
public abstract class AbstractApexImplementOverrideMethodHandler
        implements LanguageCodeInsightActionHandler {

    /** Provides logging for {@code AbstractApexImplementOverrideMethodHandler}. */
    private static final Logger LOG = Logger.getInstance(AbstractApexImplementOverrideMethodHandler.class);

    /**
     * Returns {@code true} if the caret is within an Apex class declaration and the plugin is enabled; {@code false} otherwise.
     *
     * @param editor a reference to an {@code Editor} object
     * @param file   a reference to the {@code PsiFile} from which a class declaration may be implemented or overridden
     * @return {@code true} if the caret is within an Apex class declaration; {@code false} if the plugin is disabled, the file is not an
     * Apex source file, or the caret is not within an Apex class declaration
     */
    @Override
    public boolean isValidFor(Editor editor,
                              PsiFile file) {
        // When the product is disabled the action is unavailable in every file.
        if (LicenseValidator.isProductDisabled()) {
            return false;
        } else if (!(file instanceof ApexSourceFile)) {
            return false;
        } else {
            int offset = editor.getCaretModel().getOffset();
            // Only the nearest enclosing type at the caret is considered. A caret inside an
            // interface or any other non-class type makes the action unavailable, even when a
            // class encloses that type.
            ApexTypeDeclaration typeDeclaration = IcPsiUtil.getParentOfType(file.findElementAt(offset), ApexTypeDeclaration.class, false);
            if (!(typeDeclaration instanceof ApexClassDeclaration)) {
                return false;
            }
        }

        return true;
    }

    /**
     * Returns {@code false}; the handler is not started in a write action.
     *
     * @return {@code false}
     */
    @Override
    public boolean startInWriteAction() {
        // Returning false keeps invoke outside a write action, so the chooser dialog can be shown.
        // The code is only changed later, inside addGeneratedDeclarations.
        return false;
    }

    /**
     * Lets the user choose from the invokable declarations that can be implemented/overridden in the class at the caret and generates
     * code for the chosen ones.
     *
     * @param project          the current project
     * @param editor           the current editor
     * @param file             the file used to find the class declaration
     */
    @Override
    public void invoke(@NotNull Project project,
                       @NotNull Editor editor,
                       @NotNull PsiFile file) {
        // Find the class declaration of interest.
        ApexSourceFile sourceFile = (ApexSourceFile) file;
        // The class is looked up again from the caret because invoke does not receive the result
        // of isValidFor.
        PsiElement element = sourceFile.findElementAt(editor.getCaretModel().getOffset());
        ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(element, ApexClassDeclaration.class, false);
        if (classDeclaration == null) {
            LOG.warn("No class declaration found in which declarations should be implemented/overridden.");
            return;
        }

        // Get the declarations that can be implemented/overridden.
        Set<ApexInvokableDeclaration> invokableDeclarations = getImplementOverrideInvokableDeclarations(classDeclaration);

        // When nothing is implementable, no dialog appears and the action silently does nothing.
        if (!ContainerUtil.isEmpty(invokableDeclarations)) {
            // If candidates are found, present a dialog with valid implement/override candidates.
            LOG.info(
                    "Found the following invokable declarations for implement/override: " +
                            StringUtil.join(invokableDeclarations, new Function<ApexDeclaration, String>() {
                                @Override
                                public String fun(ApexDeclaration declaration) {
                                    ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                                    return invokableDeclaration.getFullName() + invokableDeclaration.getParametersPresentableText(invokableDeclaration, false);
                                }
                            }, ", "));
            ApexImplementOverrideMemberChooser memberChooser = new ApexImplementOverrideMemberChooser(project, invokableDeclarations);
            memberChooser.pack();
            memberChooser.show();

            // Add the selected declarations to the class.
            if (memberChooser.getExitCode() == DialogWrapper.OK_EXIT_CODE) {
                List<ApexDeclaration> declarations = memberChooser.getSelectedDeclarations();
                if (!ContainerUtil.isEmpty(declarations)) {
                    // The size of the candidate set is an upper bound, since the selection is a
                    // subset of those candidates.
                    List<String> generatedDeclarations = new ArrayList<String>(invokableDeclarations.size());
                    for (ApexDeclaration declaration : declarations) {
                        // Any selected entry that is not invokable is skipped without generating
                        // anything for it.
                        if (declaration instanceof ApexInvokableDeclaration) {
                            ApexInvokableDeclaration invokableDeclaration = (ApexInvokableDeclaration) declaration;
                            LOG.info("  " + declaration.getFullName());
                            String method = ApexCodeGenerationUtil.generateOverride(classDeclaration, invokableDeclaration);
                            generatedDeclarations.add(method);
                        }
                    }

                    // Every generated declaration is added in a single call after the loop, not
                    // one at a time.
                    ApexCodeGenerationUtil.addGeneratedDeclarations(project, editor, file, generatedDeclarations);
                }
            }
        }
    }

    /**
     * Returns the invokable declarations that can be implemented/overridden in the specified Apex class declaration.
     *
     * @param classDeclaration the Apex class declaration
     * @return the set of declarations that can be implemented/overridden
     */
    @NotNull
    private Set<ApexInvokableDeclaration> getImplementOverrideInvokableDeclarations(@NotNull ApexClassDeclaration classDeclaration) {
        // Get all invokable declarations (methods) that are accessible but not implemented.
        Set<ApexInvokableDeclaration> declarations = new LinkedHashSet<ApexInvokableDeclaration>();
        // The class's own file is kept so that private declarations in the same file can count as
        // accessible.
        PsiFile classFile = IcPsiUtil.getContainingFile(classDeclaration);

        // Initialize the set of declarations that have already been overridden since those should be excluded.
        Set<ApexDeclaration> alreadyOverriddenDeclarations = new HashSet<ApexDeclaration>();
        // A base declaration of any method already declared in the class counts as overridden, so
        // that base declaration is never offered again.
        List<ApexMethodDeclaration> declaredMethods = classDeclaration.getMethodDeclarations();
        for (ApexMethodDeclaration declaredMethod : declaredMethods) {
            Set<? extends ApexDeclaration> baseDeclarations = ApexDeclarationUtil.getAllBaseDeclarations(declaredMethod);
            ContainerUtil.addAllNotNull(alreadyOverriddenDeclarations, baseDeclarations);
        }

        // Determine the set of declarations that can now be implemented by working up the type hierarchy.
        Collection<ApexTypeDeclaration> allImplementedTypeDeclarations = classDeclaration.getAllImplementedTypeDeclarations();
        // Candidates go into a LinkedHashSet, so they keep the order of this traversal and a
        // declaration reached through more than one path appears only once.
        for (ApexTypeDeclaration implementedTypeDeclaration : allImplementedTypeDeclarations) {
            // The class's own declarations are never candidates.
            if (!Comparing.equal(classDeclaration, implementedTypeDeclaration)) {
                List<ApexDeclaration> bodyDeclarations = implementedTypeDeclaration.getBodyDeclarations();
                for (ApexDeclaration implementedDeclaration : bodyDeclarations) {
                    if (implementedDeclaration instanceof ApexInvokableDeclaration) {
                        ApexInvokableDeclaration implementedInvokableDeclaration = (ApexInvokableDeclaration) implementedDeclaration;

                        // Get the file information for the declaration.
                        PsiFile declarationFile = IcPsiUtil.getContainingFile(implementedInvokableDeclaration);

                        // The declaration is accessible if it is not private, is @TestVisible, or is in the same file.
                        if (implementedInvokableDeclaration.getVisibility().compareTo(ApexDeclaration.Visibility.PRIVATE) > 0 ||
                                implementedInvokableDeclaration.hasAnnotation(ApexTypes.TEST_VISIBLE_ANNOTATION) ||
                                Comparing.equal(classFile, declarationFile)) {
                            // The visibility test counts any level ranked above PRIVATE in the
                            // enum as accessible.
                            if (!alreadyOverriddenDeclarations.contains(implementedInvokableDeclaration) &&
                                    isCandidateInvokableDeclaration(classDeclaration, implementedInvokableDeclaration)) {
                                declarations.add(implementedInvokableDeclaration);

                                // For a batchable start() method over SObjects, also offer a start() method returning a query locator.
                                if (ApexCodeGenerationUtil.DATABASE_BATCHABLE_START_METHOD_FULL_NAME.equalsIgnoreCase(implementedInvokableDeclaration.getFullName())) {
                                    String databaseBatchableTypeDeclaration = ApexCodeGenerationUtil.getInterfaceTypeParameter(classDeclaration, implementedInvokableDeclaration);
                                    if (ApexDataType.isInstance(databaseBatchableTypeDeclaration, ApexDataType.SOBJECT)) {
                                        ContainerUtil.addIfNotNull(
                                                declarations,
                                                getQueryLocatorStartMethodDeclaration(implementedTypeDeclaration, implementedInvokableDeclaration));
                                    }
                                }
                            }
                            // This runs for every accessible invokable, whether or not it is a
                            // candidate. It only suppresses base declarations that this loop
                            // visits later.
                            ContainerUtil.addAllNotNull(alreadyOverriddenDeclarations, ApexDeclarationUtil.getAllBaseDeclarations(implementedInvokableDeclaration));
                        }
                    }
                }
            }
        }

        // Return the set of invokable declarations that can be implemented.
        return declarations;
    }

    /**
     * Additional filtering can be performed to exclude invalid or undesired declarations.
     *
     * @param classDeclaration     the class declaration from which the declaration is being implemented or overridden
     * @param invokableDeclaration the invokable declaration being evaluated
     * @return {@code true} if the invokable declaration is a candidate for being implemented or overridden, regardless of accessibility
     */
    protected abstract boolean isCandidateInvokableDeclaration(@NotNull ApexClassDeclaration classDeclaration,
                                                               @NotNull ApexInvokableDeclaration invokableDeclaration);

    /**
     * Returns an abstract start() method declaration with the same parameters that returns a Database.QueryLocator.
     *
     * @param implementedTypeDeclaration the type declaration being implemented or overriden (i.e., the Database.Batchable interface)
     * @param invokableDeclaration       the method declaration being implemented or overridden (i.e, the start() method)
     * @return an abstract start() method declaration that returns a Database.QueryLocator
     */
    @Nullable
    private static ApexMethodDeclaration getQueryLocatorStartMethodDeclaration(@NotNull ApexTypeDeclaration implementedTypeDeclaration,
                                                                               @NotNull ApexInvokableDeclaration invokableDeclaration) {
        // Create a new formal parameter list.
        List<ApexFormalParameter> parameters = invokableDeclaration.getParameters();
        // The new parameters are stubs owned by the implemented type, with the same types and
        // names as the original parameters.
        List<StubApexFormalParameter> newParameters = new ArrayList<StubApexFormalParameter>(parameters.size());
        for (ApexFormalParameter parameter : parameters) {
            // When the implemented type has no visibility, the generated method is GLOBAL. It is
            // always ABSTRACT, as an interface method would be.
            newParameters.add(new StubApexFormalParameter(implementedTypeDeclaration, parameter.getExpressionType(), parameter.getName()));
        }

        // Determine the appropriate visibility modifier.
        ApexDeclaration.Visibility visibility = implementedTypeDeclaration.getVisibility();

        // Return a new abstract method declaration.
        return StubApexMethodDeclaration.getInstance(
                implementedTypeDeclaration,
                implementedTypeDeclaration,
                new ApexExpressionType(implementedTypeDeclaration, ApexCodeGenerationUtil.DATABASE_QUERY_LOCATOR_TYPE_NAME),
                invokableDeclaration.getName(),
                newParameters,
                visibility != null ? visibility.getElementType() : ApexTypes.GLOBAL,
                ApexTypes.ABSTRACT);
    }
}
