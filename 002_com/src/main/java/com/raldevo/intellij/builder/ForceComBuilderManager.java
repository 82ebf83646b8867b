package com.raldevo.intellij.builder;

import com.raldevo.intellij.plugin.settings.application.RaldeVoConnectionConfig;
import com.raldevo.intellij.plugin.settings.module.RaldeVoModuleFacetState;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnection;
import com.raldevo.intellij.plugin.settings.project.RaldeVoConnectionLocator;
import com.raldevo.intellij.util.IcFileUtil;
import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.openapi.application.ApplicationManager;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.project.ProjectManagerListener;
import com.intellij.openapi.util.Computable;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiElement;

import java.util.HashMap;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * ForceComBuilderManager - caches a ForceComBuilder against
 * a Project/RaldeVoConnection. A ForceComBuilder is obtained using
 * a {@link PsiElement}, {@link Module}, {@link VirtualFile}, or full {@link Project}
 * reference as arguments in the static methods. If a ForceComBuilder has been
 * constructed previously, then the instance cached against the project
 * will be returned. If a ForceComBuilder has not been constructed previously,
 * it is constructed and cached before being returned.
 * <p/>
 * Some methods return null if no ForceComBuilder could be obtained, perhaps because
 * there was no RaldeVoModuleFacetState or no matching connection for the
 * input parameters.
 */
public class ForceComBuilderManager
{
    /**
     * Stored as project user data: each project holds one map, and the map holds one builder per
     * connection id.
     */
    static final Key<Map<RaldeVoConnectionConfig.ConnectionId, ForceComBuilder>> FORCE_COM_BUILDERS_KEY =
        Key.create(IcKeyUtil.createKeyName("FORCE_COM_BUILDERS"));

    /**
     * Guards the one-time subscription to project-close events. It is checked again under the
     * class lock so the listener is added only once.
     */
    private static boolean initialized = false;

    private static void initializeIfNecessary()
    {
        if (!initialized)
        {
            synchronized (ForceComBuilderManager.class)
            {
                if (!initialized)
                {
                    // Calling connect() with no parent disposable keeps this subscription for the
                    // life of the application.
                    ApplicationManager.getApplication().getMessageBus().connect().subscribe(ProjectManager.TOPIC,
                                                                                            new ProjectManagerListener()
                                                                                            {
                                                                                                @Override
                                                                                                public void projectClosed(@NotNull Project closedProject)
                                                                                                {
                                                                                                    if (closedProject != null)
                                                                                                    {
                                                                                                        // drop the cached builders of the closed project
                                                                                                        synchronized (ForceComBuilderManager.class)
                                                                                                        {
                                                                                                            // Clearing the key drops every builder cached for
                                                                                                            // the closed project. It is done under the same lock
                                                                                                            // that creates the map, so a concurrent lookup does
                                                                                                            // not race it. A later lookup builds fresh builders.
                                                                                                            closedProject.putUserData(FORCE_COM_BUILDERS_KEY,
                                                                                                                                      null);
                                                                                                        }
                                                                                                    }
                                                                                                }
                                                                                            });

                    initialized = true;
                }
            }
        }
    }

    /**
     * For the input element, for which the element's containing {@link Module}
     * must be configured with an {@link RaldeVoModuleFacetState}, get the
     * ForceComBuilder for the Project and RaldeVoConnection identified
     * by the {@link RaldeVoModuleFacetState}. If no {@link RaldeVoModuleFacetState}
     * is configured, null is returned.
     *
     * @param element
     *     A PsiElement for which to acquire a ForceComBuilder
     *
     * @return If a module facet or project and connectionName combination is
     * defined, the ForceComBuilder for the project and connectionName
     * combination, else null
     */
    @Nullable
    public static ForceComBuilder getForceComBuilder(@Nullable final PsiElement element)
    {
        // Facet lookup reads module and PSI state, which the platform allows only inside a read
        // action. This lets the method be called from any thread.
        return ApplicationManager.getApplication().runReadAction(new Computable<ForceComBuilder>()
        {
            @Override
            public ForceComBuilder compute()
            {
                RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(element);
                if (moduleFacetState != null)
                {
                    return getForceComBuilder(element.getProject(), moduleFacetState);
                }

                return null;
            }
        });
    }

    /**
     * For the input module, get the ForceComBuilder for the Project and
     * Connection identified by the {@link RaldeVoModuleFacetState}. If
     * no {@link RaldeVoModuleFacetState} is configured, null is returned.
     *
     * @param module
     *     A Module for which to acquire a ForceComBuilder
     *
     * @return If a module facet or project and connectionName combination is
     * defined, the ForceComBuilder for the project and connectionName
     * combination, else null
     */
    @Nullable
    public static ForceComBuilder getForceComBuilder(@Nullable final Module module)
    {
        return ApplicationManager.getApplication().runReadAction(new Computable<ForceComBuilder>()
        {
            @Override
            public ForceComBuilder compute()
            {
                RaldeVoModuleFacetState moduleFacetState = RaldeVoModuleFacetState.get(module);
                if (moduleFacetState != null)
                {
                    return getForceComBuilder(module.getProject(), moduleFacetState);
                }

                return null;
            }
        });
    }

    /**
     * For the input project and virtual file, for which the file must be
     * configured with an {@link RaldeVoModuleFacetState}, get the
     * ForceComBuilder for the Project and RaldeVoConnection identified
     * by the {@link RaldeVoModuleFacetState}. If no {@link RaldeVoModuleFacetState}
     * is configured, null is returned.
     *
     * @param file
     *     A file for which to acquire a ForceComBuilder
     *
     * @return If a module facet or project and connectionName combination is
     * defined, the ForceComBuilder for the project and connectionName
     * combination, else null
     */
    @Nullable
    public static ForceComBuilder getForceComBuilder(@Nullable final Project project,
                                                            @Nullable final VirtualFile file)
    {
        // A null project or file yields null without any lookup.
        if (project == null || file == null)
        {
            return null;
        }

        // The file is resolved to its PSI item so the lookup can reuse the element-based path.
        PsiElement psiElement = IcFileUtil.findFileSystemItem(project, file);

        return getForceComBuilder(psiElement);
    }

    /**
     * Return an instance of ForceComBuilder for the input project and connection.
     *
     * @param project    the project for which to acquire a ForceComBuilder
     * @param connection the connection to use when acquiring a ForceComBuilder
     *
     * @return the project, connection derived ForceComBuilder
     */
    @NotNull
    public static ForceComBuilder getForceComBuilder(@NotNull Project project,
                                                            @NotNull RaldeVoConnection connection)
    {
        // Builders are keyed by connection id, not by connection object, so connection instances
        // with the same id share one builder.
        RaldeVoConnectionConfig.ConnectionId connectionId = connection.config().getConnectionId();

        Map<RaldeVoConnectionConfig.ConnectionId, ForceComBuilder> builders = project.getUserData(FORCE_COM_BUILDERS_KEY);
        // The first check is done without the lock. A second check under the class lock makes
        // concurrent first callers share a single map.
        if (builders == null)
        {
            synchronized (ForceComBuilderManager.class)
            {
                builders = project.getUserData(FORCE_COM_BUILDERS_KEY);
                if (builders == null)
                {
                    // The close listener is registered before the first map is stored, so any
                    // cached map is dropped when its project closes.
                    initializeIfNecessary();

                    builders = new HashMap<RaldeVoConnectionConfig.ConnectionId, ForceComBuilder>();
                    project.putUserData(FORCE_COM_BUILDERS_KEY, builders);
                }
            }
        }

        ForceComBuilder builder = builders.get(connectionId);
        // This uses the same check, lock and recheck pattern. The builder is constructed while the
        // class lock is held, so other callers wait until it has been created.
        if (builder == null)
        {
            synchronized (ForceComBuilderManager.class)
            {
                builder = builders.get(connectionId);
                if (builder == null)
                {
                    builder = new ForceComBuilder(project, connection);
                    builders.put(connectionId, builder);
                }
            }
        }

        return builder;
    }

    /**
     * Returns null when the project or facet is null, or when no connection matches the facet's
     * name and type.
     */
    @Nullable
    private static ForceComBuilder getForceComBuilder(@Nullable Project project,
                                                             @Nullable RaldeVoModuleFacetState moduleFacetState)
    {
        if (project != null && moduleFacetState != null)
        {
            RaldeVoConnection connection = RaldeVoConnectionLocator.getConnection(project,
                                                                                                    moduleFacetState.getConnectionName(),
                                                                                                    moduleFacetState.getConnectionType());

            if (connection != null)
            {
                return getForceComBuilder(project, connection);
            }
        }

        return null;
    }

    /**
     * Only static members are used, so no instances are created.
     */
    private ForceComBuilderManager()
    {
    }
}
