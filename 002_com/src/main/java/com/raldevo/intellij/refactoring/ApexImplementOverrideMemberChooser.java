/*
 * Wraps Apex declarations as members of the platform's member-selection dialog and maps the user's
 * selection back to declarations.
 */
package com.raldevo.intellij.refactoring;

import com.raldevo.intellij.psi.ApexDeclaration;
import com.intellij.ide.util.MemberChooser;
import com.intellij.openapi.project.Project;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.jetbrains.annotations.NotNull;

public class ApexImplementOverrideMemberChooser extends MemberChooser<ApexDeclarationClassMember> {

	private ApexImplementOverrideMemberChooser(ApexDeclarationClassMember[] elements, @NotNull Project project) {
		// The flags disallow an empty selection and allow picking several members, and the
		// copy-doc checkbox is hidden.
		super(elements, false, true, project);
		setCopyJavadocVisible(false);
	}

	public ApexImplementOverrideMemberChooser(@NotNull Project project, @NotNull Set<? extends ApexDeclaration> declarations) {
		this( ApexDeclarationClassMember.create(declarations), project );
	}

	@NotNull
	public List<ApexDeclaration> getSelectedDeclarations() {
		List<ApexDeclarationClassMember> classMembers = getSelectedElements();
		List<ApexDeclaration> selectedDeclarations = new ArrayList<>(classMembers.size());
		for ( ApexDeclarationClassMember classMember : classMembers ) {
			// Members whose declaration is null are skipped, so the result can be shorter than the
			// selection.
			ContainerUtil.addIfNotNull(selectedDeclarations, classMember.getDeclaration());
		}
		return selectedDeclarations;
	}
}
