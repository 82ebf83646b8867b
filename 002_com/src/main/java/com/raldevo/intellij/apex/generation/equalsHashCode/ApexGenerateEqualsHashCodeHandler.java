/*
 * Builds Apex equals and hashCode methods from a class's instance fields and properties and
 * inserts them at the caret's class. invoke finds the class, calls getKeyBodyDeclarations to get
 * existing equals/hashCode methods and candidate fields, and may delete both methods after asking.
 * It then shows ApexGenerateEqualsHashCodeWizard to choose the fields for each method and which
 * ones are non-null. The choices feed generateEqualsMethod and generateHashCodeMethod, which
 * render keywords through ApexLanguageElement.getApexForm for the project. The resulting text
 * chunks go to ApexCodeGenerationUtil.addGeneratedDeclarations, together with an anchor finder
 * from getInsertionLocator.
 */
package com.raldevo.intellij.apex.generation.equalsHashCode;

import com.raldevo.intellij.apex.generation.ApexCodeGenerationUtil;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.psi.ApexVariableDeclaration;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.CodeInsightActionHandler;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.editor.EditorModificationUtil;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.openapi.util.Trinity;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;

/**
 * Generates <code>equals</code> and <code>hashCode</code> methods for the class at the caret, replacing existing ones
 * on request.
 **/
public class ApexGenerateEqualsHashCodeHandler implements CodeInsightActionHandler {
    @Override
    public boolean startInWriteAction() {
        // False because invoke shows modal dialogs before changing anything. The one edit it makes
        // itself, deleting old methods, runs in its own write action.
        return false;
    }

    @Override
    public void invoke(@NotNull Project project, @NotNull Editor editor, @NotNull PsiFile file) {
        // Both checks run before any dialog, so a read-only editor or a document that cannot be
        // made writable ends the action silently.
        if (!EditorModificationUtil.checkModificationAllowed(editor)) {
            return;
        }
        if (!FileDocumentManager.getInstance().requestWriting(editor.getDocument(), project)) {
            return;
        }
        ApexClassDeclaration classDeclaration = ApexCodeGenerationUtil.getClassDeclaration(editor, file);
        if (classDeclaration == null) {
            return;
        }

        Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> keyDeclarations = getKeyBodyDeclarations(classDeclaration);
        ApexMethodDeclaration equalsMethod = keyDeclarations.getFirst();
        ApexMethodDeclaration hashCodeMethod = keyDeclarations.getSecond();
        List<ApexDeclaration> keyInstanceVariableDeclarations = keyDeclarations.getThird();
        // With no instance fields or properties there is nothing to compare or hash, so nothing is
        // generated.
        if (ContainerUtil.isEmpty(keyInstanceVariableDeclarations)) {
            return;
        }

        // A method is generated only if it is missing. When exactly one of the two exists, only
        // the other is produced and the existing one is left untouched.
        boolean generateEqualsMethod = equalsMethod == null;
        // The virtual flags record whether an existing method was virtual. They only reach the
        // output when both methods are deleted and regenerated below, so the new versions stay
        // virtual.
        boolean hasOverriddenEqualsMethod = !generateEqualsMethod && equalsMethod.hasModifier(ApexTypes.VIRTUAL);
        boolean generateHashCodeMethod = hashCodeMethod == null;
        boolean hasOverriddenHashCodeMethod = !generateHashCodeMethod && hashCodeMethod.hasModifier(ApexTypes.VIRTUAL);
        // When both methods exist, the user must agree to delete them. Any answer other than Yes
        // leaves the class unchanged.
        if (!generateEqualsMethod && !generateHashCodeMethod) {
            if (Messages.showYesNoDialog(project, "Methods 'Boolean equals(Object)' and 'Integer hashCode()' are already defined for class " + classDeclaration.getFullName() + ". Do you want to delete them and proceed?", "Generate equals() and hashCode()", Messages.getQuestionIcon()) != Messages.YES) {
                return;
            }
            try {
                // Both deletions run in one write action. The flags switch to true only if it
                // completes; on failure the exception goes to IcExceptionUtil.handleError and no
                // wizard is shown.
                ApplicationManager.getApplication().runWriteAction((ThrowableComputable<Void, Exception>)() -> {
                    equalsMethod.delete();
                    hashCodeMethod.delete();
                    return null;
                });
                generateEqualsMethod = generateHashCodeMethod = true;
            } catch (Exception e) {
                IcExceptionUtil.handleError(project, e);
                return;
            }
        }

        // The wizard is told which methods will be generated. Cancelling it returns here without
        // undoing a deletion that already happened above.
        ApexGenerateEqualsHashCodeWizard generateEqualsHashCodeWizard = new ApexGenerateEqualsHashCodeWizard(project, classDeclaration, generateEqualsMethod, generateHashCodeMethod, keyInstanceVariableDeclarations);
        if (!generateEqualsHashCodeWizard.showAndGet()) {
            return;
        }

        List<ApexDeclaration> equalsInstanceVariables = generateEqualsHashCodeWizard.getEqualsFields();
        List<ApexDeclaration> hashCodeInstanceVariables = generateEqualsHashCodeWizard.getHashCodeFields();
        List<ApexDeclaration> nonNullFields = generateEqualsHashCodeWizard.getNonNullFields();
        List<String> codeChunks = new LinkedList<>();
        // A requested method whose field selection comes back empty is skipped, so the result may
        // hold two chunks, one or none.
        if (generateEqualsMethod && !ContainerUtil.isEmpty(equalsInstanceVariables)) {
            codeChunks.add(generateEqualsMethod(classDeclaration, equalsInstanceVariables, nonNullFields, hasOverriddenEqualsMethod));
        }
        if (generateHashCodeMethod && !ContainerUtil.isEmpty(hashCodeInstanceVariables)) {
            codeChunks.add(generateHashCodeMethod(classDeclaration, hashCodeInstanceVariables, nonNullFields, hasOverriddenHashCodeMethod));
        }

        if (!ContainerUtil.isEmpty(codeChunks)) {
            ApexCodeGenerationUtil.addGeneratedDeclarations(project, editor, file, codeChunks, getInsertionLocator());
        }
    }

    @NotNull
    private Function<PsiElement, PsiElement> getInsertionLocator() {
        // Finds the class enclosing element e and records its equals, hashCode and toString
        // methods. If several methods match one kind, the last one scanned wins.
        Function<PsiElement, PsiElement> anchorFinder = e -> {
            ApexClassDeclaration apexClassDeclaration = IcPsiUtil.getParentOfType(e, ApexClassDeclaration.class);
            ApexMethodDeclaration existingEqualsMethod = null;
            ApexMethodDeclaration existingHashCodeMethod = null;
            ApexMethodDeclaration existingToStringMethod = null;
            for (ApexMethodDeclaration existingMethod : apexClassDeclaration != null ? apexClassDeclaration.getMethodDeclarations() : Collections.<ApexMethodDeclaration>emptyList()) {
                // Anchor at an existing hashCode method if only that exists, otherwise at toString, else at the end of the class body
                if (ApexDeclarationUtil.isEqualsMethod(existingMethod)) {
                    existingEqualsMethod = existingMethod;
                } else if (ApexDeclarationUtil.isHashCodeMethod(existingMethod)) {
                    existingHashCodeMethod = existingMethod;
                } else if (ApexDeclarationUtil.isToStringMethod(existingMethod)) {
                    existingToStringMethod = existingMethod;
                }
            }
            // Only hashCode present gives hashCode; both equals and hashCode present gives the
            // class body's last child even when toString exists; otherwise toString if present,
            // else the body's last child. Example: a class with equals and toString but no
            // hashCode anchors at toString. The result is null when there is no enclosing class or
            // it has no body.
            return existingEqualsMethod == null && existingHashCodeMethod != null
                    ? existingHashCodeMethod
                    : (existingEqualsMethod != null && existingHashCodeMethod != null) || existingToStringMethod == null
                        ? apexClassDeclaration != null && apexClassDeclaration.getClassBody() != null
                            ? apexClassDeclaration.getClassBody().getLastChild()
                            : null
                    : existingToStringMethod;
        };
        return anchorFinder;
    }

    @NotNull
    private static String generateEqualsMethod(@NotNull ApexClassDeclaration classDeclaration, @NotNull List<ApexDeclaration> equalsInstanceVariables, @NotNull List<ApexDeclaration> nonNullFields, boolean hasOverriddenEqualsMethod) {
        Project project = classDeclaration.getProject();
        ApexClassDeclaration superClassDeclaration = classDeclaration.getBaseClassDeclaration();
        // A base class that is Object itself is not examined. For any other base class, an equals
        // method it declares makes the generated method an override that chains to super.equals.
        Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> superClassKeyDeclarations = superClassDeclaration != null && !ApexDataType.isInstance(superClassDeclaration, ApexDataType.OBJECT) ? getKeyBodyDeclarations(superClassDeclaration) : null;
        ApexMethodDeclaration superEqualsMethod = superClassKeyDeclarations != null && superClassKeyDeclarations.getFirst() != null ? superClassKeyDeclarations.getFirst() : null;

        // Emits, in order: the signature, with virtual if the deleted method was virtual and
        // override if the base declares equals; an identity check this === o; an instanceof check
        // against the class name; a super.equals check when overriding; a cast of o to that; and a
        // return joining one term per chosen field with &&. A non-null field gives a direct
        // comparison. Any other field n gives (((n != null) && eq(n, that.n)) || ((that.n != null)
        // && eq(that.n, n)) || (n == that.n)), so the call form always has a non-null receiver and
        // two nulls still match through ==.
        String equalsMethodCode =
                ApexLanguageElement.getApexForm(project, ApexTypes.PUBLIC)
                + (hasOverriddenEqualsMethod ? (" " + ApexLanguageElement.getApexForm(project, ApexTypes.VIRTUAL)) : "")
                + (superEqualsMethod != null ? (" " + ApexLanguageElement.getApexForm(project, ApexTypes.OVERRIDE)) : "")
                + " Boolean equals(Object o) {" + '\n'

                + "    " + ApexLanguageElement.getApexForm(project, ApexTypes.IF)
                + " (" + ApexLanguageElement.getApexForm(project, ApexTypes.THIS) + " === o) " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)
                + " " + ApexLanguageElement.getApexForm(project, ApexTypes.TRUE) + ";" + '\n'

                + "    " + ApexLanguageElement.getApexForm(project, ApexTypes.IF)
                + " (!(o " + ApexLanguageElement.getApexForm(project, ApexTypes.INSTANCEOF)
                + ' ' + classDeclaration.getName() + ")) " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)
                + " " + ApexLanguageElement.getApexForm(project, ApexTypes.FALSE) + ";" + '\n'
                + (superEqualsMethod != null ? ("    " + ApexLanguageElement.getApexForm(project, ApexTypes.IF)
                                   + " (!" + ApexLanguageElement.getApexForm(project, ApexTypes.SUPER)
                                   + ".equals(o)) " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)
                                   + " " + ApexLanguageElement.getApexForm(project, ApexTypes.FALSE) + ';' + '\n') : "")
                + '\n'

                + "    " + classDeclaration.getName() + " that = (" + classDeclaration.getName() + ") o;" + '\n'
                + '\n'

                + "    " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)
                + ' ' + StringUtil.join(equalsInstanceVariables, element -> "    " + (nonNullFields.contains(element)
                            ? getEqualsExpression(element, element.getName(), "that." + element.getName())
                            : ("(((" + element.getName() + " != " + ApexLanguageElement.getApexForm(project, ApexTypes.NULL)
                                + ") && " + getEqualsExpression(element, element.getName(), "that." + element.getName())
                                + ") || ((that." + element.getName() + " != " + ApexLanguageElement.getApexForm(project, ApexTypes.NULL)
                                + ") && " + getEqualsExpression(element, "that." + element.getName(), element.getName())
                                + ") || (" + element.getName() + " == that." + element.getName() + "))")), " &&" + '\n') + ';' + '\n'
                + '}';

        return equalsMethodCode;
    }

    @NotNull
    private static String getEqualsExpression(@NotNull ApexDeclaration fieldOrPropertyDeclaration, @NotNull String leftOperand, @NotNull String rightOperand) {
        ApexExpressionType fieldOrPropertyExpressionType = fieldOrPropertyDeclaration.getExpressionType();
        String equalsExpression = fieldOrPropertyExpressionType != null && fieldOrPropertyExpressionType.getDataType() == ApexDataType.STRING ?
                leftOperand + ".equals(" + rightOperand + ')' :
                "System.equals(" + leftOperand + ", " + rightOperand + ')';

        return equalsExpression;
    }

    @NotNull
    private static String generateHashCodeMethod(@NotNull ApexClassDeclaration classDeclaration, @NotNull List<ApexDeclaration> hashCodeInstanceVariables, @NotNull List<ApexDeclaration> nonNullFields, boolean hasOverriddenHashCodeMethod) {
        Project project = classDeclaration.getProject();
        ApexClassDeclaration superClassDeclaration = classDeclaration.getBaseClassDeclaration();
        // As in generateEqualsMethod, an Object base class is skipped.
        Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> superClassKeyDeclarations = (superClassDeclaration != null && !ApexDataType.isInstance(superClassDeclaration, ApexDataType.OBJECT) ? getKeyBodyDeclarations(superClassDeclaration) : null);
        // The super hashCode is chained only when the base class declares both equals and
        // hashCode. A base that declares hashCode but not equals is treated as having no super
        // hashCode.
        ApexMethodDeclaration superHashCodeMethod = superClassKeyDeclarations != null && superClassKeyDeclarations.getFirst() != null ? superClassKeyDeclarations.getSecond() : null;
        // Without a super hashCode, the first chosen field seeds result and is left out of the
        // list folded below. invoke calls this only with a non-empty list, so firstElement0 is
        // non-null on that path. With a super hashCode, result starts from super.hashCode() and
        // every field is folded.
        ApexDeclaration firstElement0 = superHashCodeMethod == null ? ContainerUtil.getFirstItem(hashCodeInstanceVariables) : null;
        List<ApexDeclaration> filteredFields = superHashCodeMethod == null ?
                hashCodeInstanceVariables.size() > 1 ? hashCodeInstanceVariables.subList(1, hashCodeInstanceVariables.size()) : Collections.<ApexDeclaration>emptyList() :
                hashCodeInstanceVariables ;

        // The header always carries override, plus virtual when the deleted method was virtual.
        // Each folded field adds result = (31 * result) + hash, and a nullable field hashes to 0
        // when null. Example with nullable fields a and b and no super hashCode: result = a !=
        // null ? System.hashCode(a) : 0, then result = (31 * result) + (b != null ?
        // System.hashCode(b) : 0), then return result.
        String hashCodeMethodCode =
                ApexLanguageElement.getApexForm(project, ApexTypes.PUBLIC) + (hasOverriddenHashCodeMethod ? (" " + ApexLanguageElement.getApexForm(project, ApexTypes.VIRTUAL)) : "") + ' '  + ApexLanguageElement.getApexForm(project, ApexTypes.OVERRIDE) + " Integer hashCode() {" + '\n'
                + (superHashCodeMethod != null
                        ? "    Integer result = " + ApexLanguageElement.getApexForm(project, ApexTypes.SUPER) + ".hashCode();"
                        : "    Integer result = " + (nonNullFields.contains(firstElement0)
                                ? "System.hashCode(" + firstElement0.getName() + ");"
                                : firstElement0.getName() + " != " + ApexLanguageElement.getApexForm(project, ApexTypes.NULL)
                                        + " ? System.hashCode(" + firstElement0.getName() + ") : 0;")) + '\n'
                + StringUtil.join(filteredFields, element -> "    result = (31 * result) + " + (nonNullFields.contains(element)
                            ? "System.hashCode(" + element.getName() + ");"
                            : '(' + element.getName() + " != " + ApexLanguageElement.getApexForm(project, ApexTypes.NULL) + " ? System.hashCode(" + element.getName() + ") : 0);"), "\n")
                + '\n'

                + "    " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN)
                + " result;" + '\n'
                + '}';

        return hashCodeMethodCode;
    }

    @NotNull
    public static Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> getKeyBodyDeclarations(@NotNull ApexClassDeclaration classDeclaration) {
        ApexMethodDeclaration existingEqualsMethod = null;
        ApexMethodDeclaration existingHashCodeMethod = null;
        List<ApexDeclaration> keyInstanceVariables = new LinkedList<>();
        for (ApexDeclaration element : classDeclaration.getPhysicalBodyDeclarations()) {
            if (element instanceof ApexMethodDeclaration) {
                ApexMethodDeclaration methodDeclaration = (ApexMethodDeclaration) element;
                if (ApexDeclarationUtil.isEqualsMethod(methodDeclaration)) {
                    existingEqualsMethod = methodDeclaration;
                } else if (ApexDeclarationUtil.isHashCodeMethod(methodDeclaration)) {
                    existingHashCodeMethod = methodDeclaration;
                }
            } else if ((element instanceof ApexVariableDeclaration || element instanceof ApexPropertyDeclaration) && !element.hasModifier(ApexTypes.STATIC)) {
                keyInstanceVariables.add(element);
            }
        }

        Trinity<ApexMethodDeclaration, ApexMethodDeclaration, List<ApexDeclaration>> trinity = Trinity.create(existingEqualsMethod, existingHashCodeMethod, keyInstanceVariables);
        return trinity;
    }
}
