/*
 * Runs as a modal task that, inside one read action, walks every file under the given directory.
 * Each Apex class file's top-level declaration is checked, and a class marked as a test class adds
 * its full name to a set keyed by its module's name in the shared map. Progress is indeterminate
 * and its text shows the last class found.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.fileType.ApexClassFile;
import com.raldevo.intellij.apex.fileType.ApexClassFileType;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.util.IcFileUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.vfs.VfsUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.util.Processor;

import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the names of test classes found under the given directory, grouped by module name.
 */
class ApexUnitTestRunProcessHandler$2 extends Task.Modal {
	final VirtualFile directory;
	final Project project;
	/**
	 * Filled in place by run(): module name to the full names of the test classes found. This map
	 * is the only output.
	 */
	final Map moduleToTestClassNames;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$2(ApexUnitTestRunProcessHandler handler, Project taskProject, String title, boolean canBeCancelled, VirtualFile directory, Project project, Map moduleToTestClassNames) {
		super(taskProject, title, canBeCancelled);
		this.handler = handler;
		this.directory = directory;
		this.project = project;
		this.moduleToTestClassNames = moduleToTestClassNames;
	}

	public void run(@NotNull ProgressIndicator progressIndicator) {
		// The number of files is not counted in advance, so no fraction can be shown.
		progressIndicator.setIndeterminate(true);
		ApplicationManager.getApplication().runReadAction(new Runnable() {
			public void run() {
				// Visits the directory itself and every file below it. Returning true from process
				// keeps the walk going.
				VfsUtil.processFilesRecursively(directory, new Processor<VirtualFile>() {
					@Override
					public boolean process(VirtualFile file) {
						if(ApexClassFileType.isInstance(file)) {
							// findFile may give null or a non-Apex PSI file, and the instanceof
							// test below skips both.
							PsiFile currFile = PsiManager.getInstance(project).findFile(file);
							if(currFile instanceof ApexClassFile) {
								ApexClassFile apexClassFile = (ApexClassFile)currFile;
								// Only the top-level declaration is examined, so a test class
								// nested inside another type is not collected.
								ApexDeclaration topLevelDeclaration = apexClassFile.getTopLevelDeclaration();
								if(topLevelDeclaration instanceof ApexClassDeclaration) {
									ApexClassDeclaration classDeclaration = (ApexClassDeclaration)topLevelDeclaration;
									if(classDeclaration.isTestClass()) {
										Module module = IcFileUtil.findModuleForFile(file, project);
										// Files that belong to no module are skipped even when
										// they hold a test class.
										if(module != null) {
											Set testClassNames = (Set)moduleToTestClassNames.
												computeIfAbsent(module.getName(), new Function<String, Set>() {
													public Set apply(String str) {
														// A LinkedHashSet keeps class names in the order the
														// walk found them and drops repeats.
														return new LinkedHashSet();
													}
												});
											String className = classDeclaration.getFullName();
											progressIndicator.setText(className);
											testClassNames.add(className);
										}
									}
								}
							}
						}

						// The processor always returns true, so the walk never stops early, not
						// even after a match.
						return true;
					}
				});
			}
		});
	}
}
