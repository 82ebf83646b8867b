/*
 * Holds the settings of a local function invocation run configuration: function id and name, an
 * inline payload or a payload file URL, and a context flag. The IDE persists them through
 * readExternal and writeExternal, checks them with checkConfiguration before launch, edits them in
 * the editor form and asks getState for the executable state.
 */
package com.raldevo.intellij.functions.runConfig;

import com.raldevo.intellij.licensing.LicenseValidator;
import com.intellij.execution.Executor;
import com.intellij.execution.configurations.LocatableConfigurationBase;
import com.intellij.execution.configurations.RunProfileState;
import com.intellij.execution.configurations.RuntimeConfigurationError;
import com.intellij.execution.configurations.SearchScopeProvidingRunProfile;
import com.intellij.execution.runners.ExecutionEnvironment;
import com.intellij.openapi.options.SettingsEditor;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.util.xmlb.XmlSerializer;

import org.jdom.Element;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class SalesforceFunctionRunConfiguration extends LocatableConfigurationBase<RunProfileState> implements SearchScopeProvidingRunProfile {

    /**
     * An empty JSON object, so a fresh configuration already satisfies the payload check.
     */
    public static final String DEFAULT_PAYLOAD = "{}";

    /**
     * Only read and written through its accessors and serialization here.
     */
    private boolean contextConfig = false;
    private String functionId = null;
    private String functionName = null;
    private String payload = DEFAULT_PAYLOAD;
    /**
     * Alternative to the inline payload; either one being non-blank satisfies validation.
     */
    private String payloadFileUrl = null;

    public SalesforceFunctionRunConfiguration(@NotNull Project project) {
        // A new factory wrapping the shared configuration type is created for each configuration,
        // with a fixed default name.
        super(
                project,
                new SalesforceFunctionRunConfigurationFactory(SalesforceFunctionRunConfigurationType.getInstance()),
                "Salesforce Function Local Invocation");
    }

    public boolean isContextConfig() {
        return this.contextConfig;
    }

    public void setContextConfig(boolean contextConfig) {
        this.contextConfig = contextConfig;
    }

    public String getFunctionId() {
        return this.functionId;
    }

    public void setFunctionId(String functionId) {
        this.functionId = functionId;
    }

    public String getFunctionName() {
        return this.functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getPayload() {
        return this.payload;
    }

    public void setPayload(String payload) {
        this.payload = payload;
    }

    public String getPayloadFileUrl() {
        return this.payloadFileUrl;
    }

    public void setPayloadFileUrl(String payloadFileUrl) {
        this.payloadFileUrl = payloadFileUrl;
    }

    @Nullable
    @Override
    public GlobalSearchScope getSearchScope() {
        // default scope
        return GlobalSearchScope.projectScope(getProject());
    }

    @NotNull
    @Override
    public SettingsEditor<SalesforceFunctionRunConfiguration> getConfigurationEditor() {
        return new SalesforceFunctionRunConfigurationEditorForm(getProject());
    }

    @Override
    public void checkConfiguration() throws RuntimeConfigurationError {
        // Checks run in order id, name, payload and only the first failure is reported; trimming
        // means whitespace counts as empty, so payload "  " with no file URL fails with "Payload
        // is required."
        if (StringUtil.isEmpty(StringUtil.trim(functionId))) {
            throw new RuntimeConfigurationError("Function ID is required.");
        } else if (StringUtil.isEmpty(StringUtil.trim(functionName))) {
            throw new RuntimeConfigurationError("Function name is required.");
        } else if (StringUtil.isEmpty(StringUtil.trim(payloadFileUrl))
                && StringUtil.isEmpty(StringUtil.trim(payload))) {
            throw new RuntimeConfigurationError("Payload is required.");
        }
    }

    @Nullable
    @Override
    public RunProfileState getState(@NotNull Executor executor, @NotNull ExecutionEnvironment environment) {
        // When the product is not enabled no state is returned, so there is nothing to execute.
        return LicenseValidator.isProductEnabled() ?
                new SalesforceFunctionRunProfileState(environment) : null;
    }

    @Override
    public void readExternal(@NotNull Element element) {
        super.readExternal(element);
        // Base settings are read first; XmlSerializer then fills this bean's getter/setter
        // properties, so each accessor pair is part of the stored format.
        XmlSerializer.deserializeInto(this, element);
    }

    @Override
    public void writeExternal(@NotNull Element element) {
        super.writeExternal(element);
        XmlSerializer.serializeInto(this, element);
    }

    @Override
    public String toString() {
        // Includes the full payload text verbatim.
        return "SalesforceFunctionRunConfiguration{" +
                "contextConfig=" + contextConfig +
                ", functionId='" + functionId + '\'' +
                ", functionName='" + functionName + '\'' +
                ", payload='" + payload + '\'' +
                ", payloadFileUrl='" + payloadFileUrl + '\'' +
                '}';
    }
}
