/*
 * Builds the source text of an Apex toString() method from a class's chosen instance fields and
 * properties. shouldChooseMembers can delete an existing toString() after the user confirms, and
 * it records whether that method was virtual. getAllOriginalMembers supplies the candidate
 * members, getOptionControls supplies the checkboxes, and reset/apply copy the checkbox state to
 * and from workspace settings. generateMembers reads the virtual flag that shouldChooseMembers
 * sets, so the new method keeps that modifier only when shouldChooseMembers ran earlier on the
 * same handler. getInsertionLocator anchors insertion at the last child of the class body.
 */
package com.raldevo.intellij.apex.generation.toString;

import com.raldevo.intellij.apex.generation.ApexDeclarationClassMember;
import com.raldevo.intellij.apex.generation.ApexGenerateMembersHandlerBase;
import com.raldevo.intellij.apex.lang.ApexDataType;
import com.raldevo.intellij.apex.lang.ApexExpressionType;
import com.raldevo.intellij.apex.lang.ApexLanguageElement;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexMethodDeclaration;
import com.raldevo.intellij.apex.psi.ApexPropertyDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypes;
import com.raldevo.intellij.apex.settings.workspace.GenerateApexWorkspaceSettings;
import com.raldevo.intellij.apex.util.ApexDeclarationUtil;
import com.raldevo.intellij.util.IcExceptionUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.generation.ClassMember;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.editor.Editor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.ui.Messages;
import com.intellij.openapi.util.Condition;
import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.psi.PsiElement;
import com.intellij.util.Function;
import com.intellij.util.containers.ContainerUtil;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import javax.swing.JCheckBox;
import javax.swing.JComponent;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

class ApexGenerateToStringHandler extends ApexGenerateMembersHandlerBase {
	// PROPERTIES
	private final JCheckBox useFullClassNameCheckBox;
	private final JCheckBox includeBaseClassToStringCheckBox;
	/**
	 * Starts false and is set only when an existing toString() is regenerated; nothing in this
	 * class resets it to false.
	 */
	private boolean virtual = false;

	// CONSTRUCTORS
	ApexGenerateToStringHandler() {
		super("Generate toString()", true);

		useFullClassNameCheckBox = new JCheckBox("Use full class name", false);
		useFullClassNameCheckBox.setToolTipText("When checked, the full class name will be used");
		useFullClassNameCheckBox.setMnemonic('U');

		includeBaseClassToStringCheckBox = new JCheckBox("Include base class toString()", false);
		includeBaseClassToStringCheckBox.setToolTipText("When checked, the result to the base class' toString() will be included");
		includeBaseClassToStringCheckBox.setMnemonic('I');
	}

	// PROTECTED FUNCTIONS
	@Override
	protected boolean shouldChooseMembers(@NotNull final ApexClassDeclaration classDeclaration) {
		final Project project = classDeclaration.getProject();

		final ApexMethodDeclaration toStringMethod = getToStringMethod(classDeclaration);
		if (toStringMethod != null) {
			final int answer = Messages.showYesNoDialog(project, "Method 'String toString()' is already defined for class " + classDeclaration.getFullName() + ". Do you want to regenerate it?", "Generate toString()", Messages.getQuestionIcon());
			// Any answer other than Yes, including closing the dialog, cancels generation and
			// leaves the existing method untouched.
			if (answer != Messages.YES) {
				return false;
			}

			// Read before deletion because the declaration is no longer usable once it is removed.
			virtual = toStringMethod.hasModifier(ApexTypes.VIRTUAL);
			try {
				// Deleting PSI requires a write action; if it throws, the error is reported and
				// generation stops.
				ApplicationManager.getApplication().runWriteAction(new ThrowableComputable<Void, Exception>() {
					@Override
					public Void compute() throws Exception {
						toStringMethod.delete();
						return null;
					}
				});
			} catch (Exception ex) {
				IcExceptionUtil.handleError(project, ex);
				return false;
			}
		}

		return true;
	}

	@Nullable
	private static ApexMethodDeclaration getToStringMethod(@NotNull final ApexClassDeclaration classDeclaration) {
		// Returns the first method the utility recognises as toString(), or null when the class
		// declares none.
		return ContainerUtil.find(classDeclaration.getMethodDeclarations(), new Condition<ApexMethodDeclaration>() {
			@Override
			public boolean value(final ApexMethodDeclaration apexMethodDeclaration) {
				return ApexDeclarationUtil.isToStringMethod(apexMethodDeclaration);
			}
		});
	}

	@Nullable
	@Override
	protected ClassMember[] getAllOriginalMembers(@NotNull final ApexClassDeclaration classDeclaration) {
		final Set<ApexDeclaration> memberVariables = getMemberVariables(classDeclaration);

		return ApexDeclarationClassMember.create(memberVariables);
	}

	@NotNull
	static Set<ApexDeclaration> getMemberVariables(@NotNull final ApexClassDeclaration classDeclaration) {
		// LinkedHashSet keeps source declaration order, which becomes the field order in the
		// generated output, and drops duplicates.
		final Set<ApexDeclaration> memberVariables = new LinkedHashSet<ApexDeclaration>();
		for (final ApexDeclaration declaration : classDeclaration.getPhysicalBodyDeclarations()) {
			// Static fields and properties are skipped, so only per-instance state is printed.
			if ((ApexDeclarationUtil.isFieldVariableDeclaration(declaration) || declaration instanceof ApexPropertyDeclaration)
					&& !declaration.hasModifier(ApexTypes.STATIC)) {
				memberVariables.add(declaration);
			}
		}

		return memberVariables;
	}

	@Override
	protected void reset(@NotNull final GenerateApexWorkspaceSettings settings) {
		super.reset(settings);

		useFullClassNameCheckBox.setSelected(settings.isGenerateToStringWithFullClassName());
		includeBaseClassToStringCheckBox.setSelected(settings.isGenerateToStringWithBaseClassToString());
	}

	@Override
	protected void apply(@NotNull final GenerateApexWorkspaceSettings settings) {
		super.apply(settings);

		settings.setGenerateToStringWithFullClassName(useFullClassNameCheckBox.isSelected());
		settings.setGenerateToStringWithBaseClassToString(includeBaseClassToStringCheckBox.isSelected());
	}

	@Nullable
	@Override
	protected JComponent[] getOptionControls(@NotNull final Project project, @NotNull final ApexClassDeclaration classDeclaration, @NotNull final ClassMember[] members) {
		final ApexClassDeclaration baseClassDeclaration = classDeclaration.getBaseClassDeclaration();
		ApexMethodDeclaration baseClassToStringMethod = null;
		// getToStringMethod looks only at the direct base class's own methods, so a toString()
		// inherited from further up does not enable the second checkbox.
		if (baseClassDeclaration != null && !ApexDataType.isInstance(baseClassDeclaration, ApexDataType.OBJECT)) {
			baseClassToStringMethod = getToStringMethod(baseClassDeclaration);
		}

		// Without a base-class toString(), only the full-name checkbox is shown.
		return baseClassToStringMethod != null ? new JComponent[]{useFullClassNameCheckBox, includeBaseClassToStringCheckBox} : new JComponent[]{useFullClassNameCheckBox};
	}

	@NotNull
	@Override
	protected Function<PsiElement, PsiElement> getInsertionLocator() {
		return new Function<PsiElement, PsiElement>() {
			@Override
			public PsiElement fun(final PsiElement element) {
				final ApexClassDeclaration classDeclaration = IcPsiUtil.getParentOfType(element, ApexClassDeclaration.class);
				// Returns null when the element has no enclosing class or the class has no body.
				return classDeclaration != null && classDeclaration.getClassBody() != null ? classDeclaration.getClassBody().getLastChild() : null;
			}
		};
	}

	@NotNull
	@Override
	protected List<String> generateMembers(@NotNull final Editor editor, @NotNull final ApexClassDeclaration classDeclaration, @NotNull final List<ApexDeclarationClassMember> members) {
		final Project project = classDeclaration.getProject();
		final boolean useFullClassName = isEffectivelySelected(useFullClassNameCheckBox);
		final boolean includeBaseClassToString = isEffectivelySelected(includeBaseClassToStringCheckBox);

		// The header always includes override, adds virtual only when the replaced method had it,
		// and takes keyword spelling from getApexForm. The label is the full class name or the
		// simple name, depending on the option.
		String constructorText =
				ApexLanguageElement.getApexForm(project, ApexTypes.PUBLIC) + (virtual ? " " + ApexLanguageElement.getApexForm(project, ApexTypes.VIRTUAL) : "") + " " + ApexLanguageElement.getApexForm(project, ApexTypes.OVERRIDE)
						+ " String toString() {" + "\n"
						+ "    " + ApexLanguageElement.getApexForm(project, ApexTypes.RETURN) + " '" + (useFullClassName ? classDeclaration.getFullName() : classDeclaration.getName()) + ":{' +" + "\n";

		// When included, the super line comes before every member, so every member line then needs
		// a leading comma.
		if (includeBaseClassToString) {
			constructorText +=
					"        'super=' + super.toString() +" + "\n";
		}

		// Example with no options, String name and Integer count in class Foo: the output is the
		// header line, then return 'Foo:{' +, then 'name=\'' + name + '\'' +, then ', count=' +
		// count +, then '}';, and then the closing brace.
		for (int index = 0; index < members.size(); index++) {
			final ApexDeclaration declaration = members.get(index).getDeclaration();
			final ApexExpressionType declarationExpressionType = declaration.getExpressionType();
			// A member with no resolved expression type is treated as non-String and is printed
			// without quotes.
			final boolean declarationIsString = declarationExpressionType != null && declarationExpressionType.getDataType() == ApexDataType.STRING;

			// String values are wrapped in escaped single quotes
			constructorText +=
					"        '" + (index >= (includeBaseClassToString ? 0 : 1) ? ", " : "") + declaration.getName() +
						"=" + (declarationIsString ? "\\'" : "") + "'" +
						" + " + declaration.getName() + (declarationIsString ? " + '\\''" : "") + " +" + "\n";
		}
		// The literal '}' ends the concatenation chain that every previous line left open with a
		// trailing plus sign; the final brace closes the method.
		constructorText += "        '}';" + "\n" + "    }";

		// The whole method is returned as one element; the base class inserts it at the location
		// found by getInsertionLocator.
		return Collections.singletonList(constructorText);
	}
}
