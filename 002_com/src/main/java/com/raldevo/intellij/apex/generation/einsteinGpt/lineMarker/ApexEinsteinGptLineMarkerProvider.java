/*
 * Marks Apex declarations produced by a generation request with a gutter icon, and drops the mark
 * once the user edits inside them. Each project keeps a map in its user data, keyed by a
 * declaration's unique full name and holding the GenerationsResponse it came from.
 * addEinsteinGeneratedDeclaration records an entry, getLineMarkerInfo checks the map for each leaf
 * inside a name identifier, and documentChanged removes the nearest recorded declaration around an
 * edit. Each add or remove restarts code analysis on the containing file so the markers are
 * recomputed.
 */
package com.raldevo.intellij.apex.generation.einsteinGpt.lineMarker;

import com.raldevo.intellij.apex.fileType.ApexSourceFile;
import com.raldevo.intellij.apex.generation.einsteinGpt.client.GenerationsResponse;
import com.raldevo.intellij.apex.psi.ApexClassDeclaration;
import com.raldevo.intellij.apex.psi.ApexDeclaration;
import com.raldevo.intellij.apex.psi.ApexNameIdentifier;
import com.raldevo.intellij.licensing.LicenseValidator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.raldevo.intellij.util.IcPsiUtil;
import com.intellij.codeInsight.daemon.DaemonCodeAnalyzer;
import com.intellij.codeInsight.daemon.GutterName;
import com.intellij.codeInsight.daemon.LineMarkerInfo;
import com.intellij.codeInsight.daemon.LineMarkerProviderDescriptor;
import com.intellij.openapi.Disposable;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.editor.EditorFactory;
import com.intellij.openapi.editor.event.DocumentEvent;
import com.intellij.openapi.editor.event.DocumentListener;
import com.intellij.openapi.fileEditor.FileDocumentManager;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiFileSystemItem;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class ApexEinsteinGptLineMarkerProvider extends LineMarkerProviderDescriptor implements Disposable, DocumentListener {
	private static final Key<Map<String, GenerationsResponse>> EINSTEIN_GENERATED_DECLARATIONS_KEY = Key.create(IcKeyUtil.createKeyName(ApexEinsteinGptLineMarkerProvider.class.getSimpleName() + ".einsteinGeneratedDeclarations"));

	public ApexEinsteinGptLineMarkerProvider() {
		super();
		// Passing this as the parent disposable ties the listener to the provider's lifetime, on
		// top of the explicit removal in dispose.
		EditorFactory.getInstance().getEventMulticaster().addDocumentListener(this, this);
	}

	@Nullable("null means disabled")
	@Override
	@GutterName
	public String getName() {
		return "Einstein GPT";
	}

	@Nullable
	@Override
	public LineMarkerInfo<?> getLineMarkerInfo(@NotNull final PsiElement element) {
		// While the product is not enabled, no marker is produced for any element.
		if (LicenseValidator.isProductEnabled()) {
			final ApexNameIdentifier nameIdentifier = IcPsiUtil.getParentOfType(element, ApexNameIdentifier.class, false);
			// Only leaf elements get a marker, so the icon appears once per name rather than on
			// every enclosing element; the lookup uses the nearest declaration around the name
			// identifier.
			if (nameIdentifier != null && IcPsiUtil.isLeaf(element) && isEinsteinGeneratedDeclaration(IcPsiUtil.getParentOfType(nameIdentifier, ApexDeclaration.class))) {
				return new ApexEinsteinGptLineMarkerInfo(element);
			}
		}
		return null;
	}

	public static void addEinsteinGeneratedDeclaration(@Nullable final ApexClassDeclaration classDeclaration, @NotNull final ApexDeclaration declaration, @NotNull final GenerationsResponse generationsResponse) {
		final Project project = declaration.getProject();
		// The map key is built from the declaration's unique full name.
		String uniqueDeclarationName = declaration.getUniqueFullName();
		// Not inside a type declaration, so prefix the class name
		if (declaration.getContainingTypeDeclaration() == null && classDeclaration != null) {
			// For example, a top-level declaration with unique name m and a class whose full name
			// is Outer is stored as Outer.m.
			uniqueDeclarationName = classDeclaration.getFullName() + "." + uniqueDeclarationName;
		}
		getEinsteinGeneratedDeclarations(project).put(uniqueDeclarationName, generationsResponse);
		// Restarting makes getLineMarkerInfo run again, so the new marker shows up without waiting
		// for another edit.
		restartAnalyzer(declaration);
	}

	private static boolean isEinsteinGeneratedDeclaration(@Nullable final ApexDeclaration declaration) {
		// Null or invalid declarations count as not generated, and the map is not touched for
		// them.
		return declaration != null && declaration.isValid() && getEinsteinGeneratedDeclarations(declaration.getProject()).containsKey(declaration.getUniqueFullName());
	}

	@Nullable
	public static GenerationsResponse getEinsteinGenerationsResponse(@Nullable final ApexDeclaration declaration) {
		return declaration != null && declaration.isValid() ? getEinsteinGeneratedDeclarations(declaration.getProject()).get(declaration.getUniqueFullName()) : null;
	}

	public static void removeEinsteinGeneratedDeclaration(@Nullable final ApexDeclaration declaration) {
		if (declaration != null) {
			// Removing a name that is not in the map leaves the map unchanged, but the analyzer is
			// still restarted.
			getEinsteinGeneratedDeclarations(declaration.getProject()).remove(declaration.getUniqueFullName());
			restartAnalyzer(declaration);
		}
	}

	@NotNull
	private static Map<String, GenerationsResponse> getEinsteinGeneratedDeclarations(@NotNull final Project project) {
		// The map is created lazily on first access; the second read under the class-wide lock
		// stops two threads from each installing a separate map for the same project.
		Map<String, GenerationsResponse> map = project.getUserData(EINSTEIN_GENERATED_DECLARATIONS_KEY);
		if (map == null) {
			synchronized (ApexEinsteinGptLineMarkerProvider.class) {
				map = project.getUserData(EINSTEIN_GENERATED_DECLARATIONS_KEY);
				if (map == null) {
					map = new HashMap<>();
					project.putUserData(EINSTEIN_GENERATED_DECLARATIONS_KEY, map);
				}
			}
		}
		return map;
	}

	private static void restartAnalyzer(@NotNull final ApexDeclaration declaration) {
		// Without a containing file there is nothing to re-highlight, so the restart is skipped.
		final PsiFile psiFile = IcPsiUtil.getContainingFile(declaration);
		if (psiFile != null) {
			DaemonCodeAnalyzer.getInstance(declaration.getProject()).restart(psiFile);
		}
	}

	@Override
	public void dispose() {
		EditorFactory.getInstance().getEventMulticaster().removeDocumentListener(this);
	}

	@Override
	public void documentChanged(@NotNull final DocumentEvent event) {
		if (LicenseValidator.isProductEnabled()) {
			final Document document = event.getDocument();
			// The edited document is resolved to its virtual file, then to its project and PSI
			// item; only Apex source files go further.
			final VirtualFile virtualFile = FileDocumentManager.getInstance().getFile(document);
			final PsiFileSystemItem item = IcFileUtil.findFileSystemItem(IcFileUtil.findProjectForFile(virtualFile), virtualFile);
			if (item instanceof ApexSourceFile) {
				// The walk starts at the nearest declaration around the change offset and climbs
				// outward with strict parent lookups.
				final PsiElement psiElement = ((ApexSourceFile) item).findElementAt(event.getOffset());
				ApexDeclaration declaration = IcPsiUtil.getParentOfType(psiElement, ApexDeclaration.class);
				while (declaration != null) {
					if (isEinsteinGeneratedDeclaration(declaration)) {
						removeEinsteinGeneratedDeclaration(declaration);
						// Only the first recorded declaration found is cleared: an edit in a
						// marked method of a marked class clears the method, and an edit in an
						// unmarked method clears the class.
						break;
					}
					declaration = IcPsiUtil.getParentOfType(declaration, ApexDeclaration.class, true);
				}
			}
		}
	}
}
