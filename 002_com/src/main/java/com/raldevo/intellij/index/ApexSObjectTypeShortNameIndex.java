/*
 * Finds sobject type declarations by short name through a file-based index. includeDeclaration
 * decides which declarations supply keys. getSObjectTypes resolves one name by loading each file
 * the index reports and re-checking the type declaration that file returns. findSObjectTypes
 * matches a pattern against the indexed names and calls getSObjectTypes for each name that
 * matches. A found declaration is swapped for its ApexTypeDeclarationStubIndex copy unless a stub
 * is being built.
 */
package com.raldevo.intellij.index;

import com.raldevo.intellij.ApexLanguage;
import com.raldevo.intellij.filetype.ApexClassFile;
import com.raldevo.intellij.psi.ApexClassDeclaration;
import com.raldevo.intellij.psi.ApexDeclaration;
import com.raldevo.intellij.psi.ApexTypeDeclaration;
import com.raldevo.intellij.psi.stub.ApexDeclarationStubElementType;
import com.raldevo.util.Filter;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.codeStyle.MinusculeMatcher;
import com.intellij.psi.codeStyle.NameUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.indexing.FileBasedIndex;
import com.intellij.util.indexing.ID;

import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * Indexes short names (first label) of sobject type declarations
 */
public class ApexSObjectTypeShortNameIndex extends AbstractApexDeclarationNameIndex {

    public static final ApexSObjectTypeShortNameIndex INSTANCE = new ApexSObjectTypeShortNameIndex();

    /**
     * Index identifier built from the class's simple name; getSObjectTypes passes it to
     * FileBasedIndex.getContainingFiles.
     */
    public static final ID<String, Void> INDEX_ID = ID.create(ApexSObjectTypeShortNameIndex.class.getSimpleName());

    /**
     * Returned by getVersion; the platform rebuilds a file-based index when its version changes,
     * so this must change whenever the way keys are produced changes.
     */
    private static final int INDEX_VERSION = 2017122801;

    @NotNull
    @Override
    public ID<String, Void> getName() {
        return INDEX_ID;
    }

    public int getVersion() {
        return INDEX_VERSION;
    }

    @Override
    protected boolean includeDeclaration(ApexDeclaration declaration) {
        // A declaration adds keys only when the base rule accepts it and it is a class declaration
        // that ApexLanguage classifies as an sobject type.
        return super.includeDeclaration(declaration) && declaration instanceof ApexClassDeclaration && ApexLanguage.isSObjectType((ApexClassDeclaration) declaration);
    }

    /**
     * Gets the sobject types who's short type names match the given name
     */
    public List<ApexClassDeclaration> getSObjectTypes(@NotNull String sobjectTypeName,
                                                      @NotNull Project project,
                                                      @NotNull GlobalSearchScope searchScope) {
        List<ApexClassDeclaration> sobjectTypes = new LinkedList<>();
        FileBasedIndex index = FileBasedIndex.getInstance();
        // The index is queried with the namespace-relative form, but the name as given is still
        // used in the match below.
        String namespaceRelativeSobjectTypeName = ApexLanguage.toNamespaceRelativeName(project, sobjectTypeName);
        // A listed file is only a candidate, because just the one type declaration returned by
        // getTypeDeclaration is checked against the name.
        Collection<VirtualFile> containingFiles = index.getContainingFiles(INDEX_ID, getCaseInsensitiveIndexKey(namespaceRelativeSobjectTypeName), searchScope);
        if (!ContainerUtil.isEmpty(containingFiles)) {
            for (final VirtualFile containingFile : containingFiles) {
                PsiFile file = PsiManager.getInstance(project).findFile(containingFile);
                if (file instanceof ApexClassFile) {
                    ApexClassFile classFile = (ApexClassFile) file;
                    ApexTypeDeclaration typeDeclaration = classFile.getTypeDeclaration();
                    // && binds tighter than ||, so the type must be an sobject type and either the
                    // name was already namespace-relative (the conversion left it unchanged) and
                    // equals the short name ignoring case, or the name equals the full name
                    // ignoring case; e.g. if 'Foo__c' comes back unchanged, a type named 'FOO__C'
                    // matches.
                    if (ApexLanguage.isSObjectType(typeDeclaration) && (StringUtil.equals(sobjectTypeName, namespaceRelativeSobjectTypeName) && StringUtil.equalsIgnoreCase(sobjectTypeName, typeDeclaration.getName()) || StringUtil.equalsIgnoreCase(sobjectTypeName, typeDeclaration.getFullName()))) {

                        ApexClassDeclaration sobjectType = (ApexClassDeclaration) typeDeclaration;
                        // While a stub is being created the PSI declaration is kept; otherwise a
                        // stub-index result for the same full name replaces it, but only if that
                        // result is a class declaration.
                        if (!ApexDeclarationStubElementType.isCreatingStub()) {
                            ApexTypeDeclaration stubSobjectType = ApexTypeDeclarationStubIndex.INSTANCE.findDeclaration(project, sobjectType.getFullName(), searchScope);
                            if (stubSobjectType instanceof ApexClassDeclaration) {
                                sobjectType = (ApexClassDeclaration) stubSobjectType;
                            }
                        }
                        sobjectTypes.add(sobjectType);
                    }
                }
            }
        }
        return sobjectTypes;
    }

    /**
     * Looks through all sobject types with names matching the specified pattern and returns all sobject types that match the name
     *
     * @param searchPattern the pattern to find, wildcards such as * accepted
     * @param project       the project in which to search
     * @param searchScope   the scope in which to restrict the search
     * @return the list of sobject types with names matching the specified pattern
     */
    public List<ApexClassDeclaration> findSObjectTypes(String searchPattern, @NotNull Project project, @NotNull GlobalSearchScope searchScope) {
        List<ApexClassDeclaration> sobjectTypes = new LinkedList<>();
        // A null or empty pattern leaves the matcher null, so every indexed name is accepted;
        // otherwise names are matched with case ignored.
        MinusculeMatcher matcher = StringUtil.isNotEmpty(searchPattern) ? NameUtil.buildMatcher(searchPattern, NameUtil.MatchingCaseSensitivity.NONE) : null;
        Collection<String> classNames = getAllNames(project);
        for (String sobjectTypeName : classNames) {
            if (matcher == null || matcher.matches(sobjectTypeName)) {
                // Each matching name costs one more index query and file scan in getSObjectTypes.
                List<ApexClassDeclaration> sobjectTypeDeclarations = getSObjectTypes(sobjectTypeName, project, searchScope);
                ContainerUtil.addAllNotNull(sobjectTypes, sobjectTypeDeclarations);
            }
        }
        return sobjectTypes;
    }

    @Nullable
    @Override
    protected Filter<ApexDeclaration> getAllNamesDeclarationFilter() {
        return new Filter<ApexDeclaration>() {
            @Override
            public boolean accept(ApexDeclaration candidate) {
                // Accepts sobject type declarations; unlike includeDeclaration it neither applies
                // the base rule nor requires a class declaration.
                return candidate instanceof ApexTypeDeclaration && ApexLanguage.isSObjectType((ApexTypeDeclaration) candidate);
            }
        };
    }

}
