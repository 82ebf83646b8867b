/*
 * Runs as a modal task that reads every key of the Apex type declaration stub index in sorted
 * order and looks up each key's declarations. For each class flagged as a test class, it keeps the
 * class only if it lives in a source file whose module is in the given set. It then adds the
 * class's full name to the set for that module's name in the shared map. Index reads and PSI
 * access each happen in their own read action, so the work runs in several short read actions
 * rather than one long one. Progress advances once per key.
 */
package com.raldevo.intellij.apex.unitTest;

import com.raldevo.intellij.apex.index.ApexTypeDeclarationStubIndex;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexTypeDeclaration;
import com.raldevo.intellij.common.index.IcIndexUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.progress.ProgressIndicator;
import com.intellij.openapi.progress.Task;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;

import org.jetbrains.annotations.NotNull;

/**
 * Collects the names of test classes in source files of the given modules, grouped by module name.
 */
class ApexUnitTestRunProcessHandler$1 extends Task.Modal {
	final Project project;
	/**
	 * Only modules in this set are kept. A class whose module is missing from it, or that has no
	 * module, is skipped.
	 */
	final Set modules;
	/**
	 * Filled in place by run(): module name to the set of full test class names. Results reach the
	 * caller only through this map.
	 */
	final Map moduleToTestClassNames;
	final ApexUnitTestRunProcessHandler handler;

	ApexUnitTestRunProcessHandler$1(ApexUnitTestRunProcessHandler handler, Project taskProject, String title, boolean canBeCancelled, Project project, Set modules, Map moduleToTestClassNames) {
		super(taskProject, title, canBeCancelled);
		this.handler = handler;
		this.project = project;
		this.modules = modules;
		this.moduleToTestClassNames = moduleToTestClassNames;
	}

	public void run(@NotNull ProgressIndicator progressIndicator) {
		// Progress is determinate because the number of keys is known before the loop starts.
		progressIndicator.setIndeterminate(false);
		progressIndicator.setFraction(0.0D);
		// Index access needs read access, so the key list is fetched inside a read action.
		Collection allKernelIndex = (Collection)ApplicationManager.getApplication().runReadAction(new Computable<Collection<String>>() {
			public Collection<String> compute() {
				return ApexTypeDeclarationStubIndex.INSTANCE.getAllKeys(ApexUnitTestRunProcessHandler$1.this.project);
			}
		});
		// On a null or empty key collection, nothing is visited and the map is left untouched.
		if(!ContainerUtil.isEmpty(allKernelIndex)) {
			List elementsCollection = new ArrayList(allKernelIndex);
			// Sorting with a null comparator uses natural String order, so classes are visited and
			// shown in alphabetical order of their index key.
			elementsCollection.sort(null);
			int currTypeDeclarationIndex = 0;
			Iterator index = elementsCollection.iterator();

			while(index.hasNext()) {
				final String typeDeclarationName = (String)index.next();
				// One key can map to several declarations, for example classes of the same name in
				// different files. Each one is examined.
				final Collection topLevelTypeDeclarations = (Collection)ApplicationManager.getApplication().
					runReadAction(new Computable<Collection<ApexTypeDeclaration>>() {
						public Collection<ApexTypeDeclaration> compute() {
							return ApexTypeDeclarationStubIndex.INSTANCE.get(typeDeclarationName, project, GlobalSearchScope.allScope(project));
						}
					});

				if(!ContainerUtil.isEmpty(topLevelTypeDeclarations)) {
					for(Iterator declarationIterator = topLevelTypeDeclarations.iterator(); declarationIterator.hasNext(); ) {
						final ApexTypeDeclaration currTopLevelTypeDeclaration = (ApexTypeDeclaration)declarationIterator.next();
						if(currTopLevelTypeDeclaration instanceof ApexClassDeclaration) {
							// Checking the test flag, the file and the module all reads PSI, so
							// the whole check runs inside its own read action.
							ApplicationManager.getApplication().runReadAction(new Runnable() {
								public void run() {
									ApexClassDeclaration classDeclaration = (ApexClassDeclaration)currTopLevelTypeDeclaration;
									if(classDeclaration.isTestClass()) {
										VirtualFile classVirtualFile = IcPsiUtil.getVirtualFile(currTopLevelTypeDeclaration);
										if(classVirtualFile != null && IcIndexUtil.getInstance().isSourceFile(classVirtualFile, false)) {
											// Despite the variable name, this is the class's full
											// name. The same value is used both as progress text
											// and as the stored entry.
											String packageName = classDeclaration.getFullName();
											progressIndicator.setText(packageName);
											Module module = IcPsiUtil.findModuleForPsiElement(classDeclaration);
											boolean isModuleExists = module != null && ApexUnitTestRunProcessHandler$1.this.modules.contains(module);
											if(isModuleExists) {
												// The first test class found for a module creates
												// that module's HashSet. A HashSet drops duplicate
												// names and keeps no order.
												Set testClassNames = (Set)ApexUnitTestRunProcessHandler$1.this.moduleToTestClassNames.
													computeIfAbsent(module.getName(), new Function<String, Set>() {
														public Set apply(String str) {
															return new HashSet();
														}
													});
												testClassNames.add(packageName);
											}

										}
									}
								}
							});
						}
					}
				}

				++currTypeDeclarationIndex;
				// The cast to float avoids integer division. With 4 keys, after the second key the
				// fraction is 2/4 = 0.5; integer division would give 0 until the last key.
				progressIndicator.setFraction((float)currTypeDeclarationIndex / allKernelIndex.size());
			}

		}
	}
}
