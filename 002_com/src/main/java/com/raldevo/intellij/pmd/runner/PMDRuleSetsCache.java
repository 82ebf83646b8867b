/*
 * Caches PMD rule sets per open project, keyed by the absolute path of the ruleset file, with each
 * input rule set split into per-language copies for Apex, Visualforce, XML, HTML and JavaScript
 * rules. The map lives in project user data; set builds a new instance and stores it under its
 * path, get looks it up, and clear(project, file) removes one path's entry. Each instance records
 * the minimum priority, path, file modification time and redundant-rule flag it was built from,
 * and isStale compares those against current values. clear(InspectionProfile) visits open projects
 * whose current profile equals the given one and that have a cache map.
 */
package com.raldevo.intellij.pmd.runner;

import com.raldevo.intellij.util.IcKeyUtil;
import com.intellij.codeInspection.InspectionProfile;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectManager;
import com.intellij.openapi.util.Key;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.profile.codeInspection.ProjectInspectionProfileManager;
import com.intellij.util.containers.ContainerUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import net.sourceforge.pmd.PMDConfiguration;
import net.sourceforge.pmd.RulePriority;
import net.sourceforge.pmd.RuleSet;
import net.sourceforge.pmd.lang.Language;
import net.sourceforge.pmd.lang.apex.ApexLanguageModule;
import net.sourceforge.pmd.lang.vf.VfLanguageModule;
import net.sourceforge.pmd.lang.xml.XmlLanguageModule;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

public class PMDRuleSetsCache {

  private static final Logger LOG = Logger.getInstance(PMDRuleSetsCache.class);

  /**
   * Key under which each project's map from absolute ruleset path to cache instance is stored as
   * user data.
   */
  private static final Key<Map<String,PMDRuleSetsCache>> PMD_RULE_SETS_CACHE_KEY =
      IcKeyUtil.createProjectKey(PMDRuleSetsCache.class.getSimpleName());

  /**
   * These modules are matched by fully qualified class name rather than instanceof, so this class
   * holds no compile-time reference to them; a rule whose language has another class name never
   * matches.
   */
  private static final String SF_METADATA_XML_LANGUAGE_MODULE_CLASS_NAME = "net.sourceforge.pmd.lang.sfmetadata.SFMetadataXmlLanguageModule";

  private static final String HTML_LANGUAGE_MODULE_CLASS_NAME = "net.sourceforge.pmd.lang.html.HtmlLanguageModule";
  private static final String ECMASCRIPT_LANGUAGE_MODULE_CLASS_NAME = "net.sourceforge.pmd.lang.ecmascript.EcmascriptLanguageModule";

  /**
   * The four fields below are the inputs this instance was built from; isStale compares each one
   * against the caller's current values.
   */
  private final RulePriority minimumRulePriority;
  private final String rulesetFilePath;
  private final long rulesetFileLastModified;
  private final boolean ignoreRedundantRules;

  /**
   * Each list holds only filtered copies that still contain at least one rule, at most one copy
   * per input rule set.
   */
  private final List<RuleSet> apexRuleSets;
  private final List<RuleSet> visualforceRuleSets;
  private final List<RuleSet> xmlRuleSets;
  private final List<RuleSet> htmlRuleSets;
  private final List<RuleSet> javascriptRuleSets;

  /**
   * Each incoming rule set is copied five times and each copy is filtered to one language. For
   * example, a rule set with 3 Apex rules and 2 XML rules yields an Apex copy of 3 and an XML copy
   * of 2, while the other three copies are empty and dropped. The result is numApexRules=3 and
   * numXmlRules=2. Rules of any other language land in no list.
   */
  private PMDRuleSetsCache(@NotNull final PMDConfiguration configuration,
      @NotNull final File rulesetFile, final boolean ignoreRedundantRules,
      @NotNull final List<RuleSet> ruleSets) {

    minimumRulePriority = configuration.getMinimumPriority();
    // The stored path is absolute, the same form set, get and clear use as the map key.
    rulesetFilePath = getRulesetFilePath(rulesetFile);
    // File.lastModified returns 0 for a missing file, so a file that is still missing compares
    // equal in isStale.
    rulesetFileLastModified = rulesetFile.lastModified();
    this.ignoreRedundantRules = ignoreRedundantRules;

    // The capacity is the input size because each list receives at most one copy per input rule
    // set.
    apexRuleSets = new ArrayList<>(ruleSets.size());
    visualforceRuleSets = new ArrayList<>(ruleSets.size());
    xmlRuleSets = new ArrayList<>(ruleSets.size());
    htmlRuleSets = new ArrayList<>(ruleSets.size());
    javascriptRuleSets = new ArrayList<>(ruleSets.size());

    int numApexRules = 0;
    int numVisualforceRules = 0;
    int numXmlRules = 0;
    int numHtmlRules = 0;
    int numJavascriptRules = 0;

    for(final RuleSet ruleSet: ruleSets) {
      final RuleSet apexRuleSet = new RuleSet(ruleSet);
      // A rule with a null language fails instanceof and is removed.
      apexRuleSet.getRules().removeIf(rule -> !((Object) rule.getLanguage() instanceof ApexLanguageModule));
      if(!ContainerUtil.isEmpty(apexRuleSet.getRules())) {
        apexRuleSets.add(apexRuleSet);
        numApexRules += apexRuleSet.getRules().size();
      }
      final RuleSet visualforceRuleSet = new RuleSet(ruleSet);
      visualforceRuleSet.getRules().removeIf(rule -> !((Object) rule.getLanguage() instanceof VfLanguageModule));

      if (!ContainerUtil.isEmpty(visualforceRuleSet.getRules())) {
        visualforceRuleSets.add(visualforceRuleSet);
        numVisualforceRules += visualforceRuleSet.getRules().size();
      }
      final RuleSet xmlRuleSet = new RuleSet(ruleSet);
      // The XML bucket accepts two modules: the XML module itself and the module named by
      // SF_METADATA_XML_LANGUAGE_MODULE_CLASS_NAME.
      xmlRuleSet.getRules().removeIf(rule -> {
        final Language language = rule.getLanguage();
        if((Object) language instanceof XmlLanguageModule) {
          // --- this is a match
          return false;
        }

        // The null check guards getClass(), which would throw on a rule without a language, unlike
        // the instanceof test above.
        if(language != null && SF_METADATA_XML_LANGUAGE_MODULE_CLASS_NAME.equals(language.getClass().getName())) {
          // --- this is a match
          return false;
        }

        // --- this is not a match
        return true;
      });

      if(!ContainerUtil.isEmpty(xmlRuleSet.getRules())) {
        xmlRuleSets.add(xmlRuleSet);
        numXmlRules += xmlRuleSet.getRules().size();
      }

      final RuleSet htmlRuleSet = new RuleSet(ruleSet);
      htmlRuleSet.getRules().removeIf(rule -> {
        final Language language = rule.getLanguage();
        // A rule without a language is removed here, before getClass() could throw on it.
        if(language == null) {
          return true;
        }
		return !HTML_LANGUAGE_MODULE_CLASS_NAME.equals(
				language.getClass().getName());
      });

      if(!ContainerUtil.isEmpty(htmlRuleSet.getRules())) {
        htmlRuleSets.add(htmlRuleSet);
        numHtmlRules += htmlRuleSet.getRules().size();
      }

      final RuleSet javascriptRuleSet = new RuleSet(ruleSet);
      javascriptRuleSet.getRules().removeIf(rule -> {
        final Language language = rule.getLanguage();
        if(language == null) {
          return true;
        }
		return !ECMASCRIPT_LANGUAGE_MODULE_CLASS_NAME.equals(
				language.getClass().getName());
      });

      if(!ContainerUtil.isEmpty(javascriptRuleSet.getRules())) {
        javascriptRuleSets.add(javascriptRuleSet);
        numJavascriptRules += javascriptRuleSet.getRules().size();
      }
    }

    // Logged on every construction, which happens on each call to the static set.
    LOG.info("Caching PMD rule sets for minimumRulePriority="
        +this.minimumRulePriority+", rulesetFile='"+rulesetFilePath+"', "
        +"rulesetFileLastModified="+rulesetFileLastModified+", ignoreRedundantRules="+ignoreRedundantRules
        +", numApexRules="+numApexRules+", numVisualforceRules="+numVisualforceRules
        +", numXmlRules="+numXmlRules+", numHtmlRules="+numHtmlRules+", numJavascriptRules="+numJavascriptRules
        +".");
  }

  /**
   * Returns a read-only view of the internal list. Callers cannot add or remove entries, but the
   * RuleSet objects inside are the cached ones themselves.
   */
  @NotNull
  List<RuleSet> getApexRuleSets() {
    final List<RuleSet> result = Collections.unmodifiableList(apexRuleSets);
    // $$$reportNull$$$0 throws IllegalStateException naming this method if a @NotNull result is
    // null.
    if (result == null) {
      $$$reportNull$$$0(3);
    }

    return result;
  }

  @NotNull
  List<RuleSet> getVisualforceRuleSets() {
    final List<RuleSet> result = Collections.unmodifiableList(visualforceRuleSets);
    if (result == null) {
      $$$reportNull$$$0(4);
    }

    return result;
  }

  @NotNull
  List<RuleSet> getXmlRuleSets() {
    final List<RuleSet> result = Collections.unmodifiableList(xmlRuleSets);
    if (result == null) {
      $$$reportNull$$$0(5);
    }

    return result;
  }

  @NotNull
  public List<RuleSet> getHtmlRuleSets() {
    final List<RuleSet> result = Collections.unmodifiableList(htmlRuleSets);
    if (result == null) {
      $$$reportNull$$$0(6);
    }

    return result;
  }

  @NotNull
  public List<RuleSet> getJavascriptRuleSets() {
    final List<RuleSet> result = Collections.unmodifiableList(javascriptRuleSets);
    if (result == null) {
      $$$reportNull$$$0(7);
    }

    return result;
  }

  @NotNull
  private static String getRulesetFilePath(@NotNull final File rulesetFile) {
    if (rulesetFile == null) {
      $$$reportNull$$$0(8);
    }

    // Relative paths are resolved against the working directory, so "rules.xml" and its absolute
    // form share one key. No canonicalization is done, so a path such as "x/../rules.xml" produces
    // a different key.
    final String result = rulesetFile.getAbsoluteFile().getAbsolutePath();
    if (result == null) {
      $$$reportNull$$$0(9);
    }

    return result;
  }

  boolean isStale(@NotNull final PMDConfiguration configuration,
      @NotNull final File rulesetFile, final boolean ignoreRedundantRules) {
    if (configuration == null) {
      $$$reportNull$$$0(10);
    }

    if (rulesetFile == null) {
      $$$reportNull$$$0(11);
    }

    // Any single difference marks the cache stale. For example, touching the ruleset file changes
    // lastModified, so unchanged contents still force a rebuild. RulePriority is an enum, so !=
    // compares identity.
    return minimumRulePriority != configuration.getMinimumPriority()
        || !StringUtil.equals(rulesetFilePath,getRulesetFilePath(rulesetFile))
        || rulesetFileLastModified != rulesetFile.lastModified()
        || this.ignoreRedundantRules != ignoreRedundantRules;
  }

  @Nullable
  private static Map<String,PMDRuleSetsCache> get(@NotNull final Project project) {
    if (project == null) {
      $$$reportNull$$$0(12);
    }

    // Returns null until getOrCreate has stored a map for this project.
    return project.getUserData(PMD_RULE_SETS_CACHE_KEY);
  }

  @NotNull
  private static Map<String,PMDRuleSetsCache> getOrCreate(@NotNull final Project project) {
    if (project == null) {
      $$$reportNull$$$0(13);
    }

    // The map is created lazily and stored once; later calls return the same instance.
    Map<String,PMDRuleSetsCache> result = get(project);
    if(result == null) {
      result = new HashMap<>();
      project.putUserData(PMD_RULE_SETS_CACHE_KEY,result);
    }

    if (result == null) {
      $$$reportNull$$$0(14);
    }

    return result;
  }

  @Nullable
  static PMDRuleSetsCache get(@NotNull final Project project, @NotNull final File rulesetFile) {
    if (project == null) {
      $$$reportNull$$$0(15);
    }

    if (rulesetFile == null) {
      $$$reportNull$$$0(16);
    }

    // A ClassCastException here clears only this path's entry. Other entries stay and are handled
    // the same way on their own lookups.
    try {
      final Map<String, PMDRuleSetsCache> ruleSetsCacheMap = get(project);
      // The lookup key is the absolute path, the same form the constructor stores.
      return(ruleSetsCacheMap != null ? ruleSetsCacheMap.get(getRulesetFilePath(rulesetFile)) : null);
    }
    catch(java.lang.ClassCastException ex) {
      if(LOG.isDebugEnabled()) {
        LOG.debug("Received ClassCastException for PMDRuleSetsCache. Clearing the cache so that "
            +"it will repopulate using the new classloader.");
      }

      // --- the cache must have been created when this plugin was loaded,
      //     but now this plugin has reloaded and created a new class loader;
      //     reset the cache to reload with the new class loader
      clear(project,rulesetFile);

      return null;
    }
  }

  @NotNull
  static PMDRuleSetsCache set(@NotNull final Project project, @NotNull final PMDConfiguration configuration,
      @NotNull final File rulesetFile,
      final boolean ignoreRedundantRules, @NotNull final List<RuleSet> ruleSets) {
    if (project == null) {
      $$$reportNull$$$0(17);
    }

    if (configuration == null) {
      $$$reportNull$$$0(18);
    }

    if (rulesetFile == null) {
      $$$reportNull$$$0(19);
    }

    if (ruleSets == null) {
      $$$reportNull$$$0(20);
    }

    // Always builds a fresh instance and replaces any entry for the same path; it does not consult
    // isStale itself.
    final PMDRuleSetsCache ruleSetsCache = new PMDRuleSetsCache(configuration,rulesetFile,ignoreRedundantRules,
        ruleSets);

    set(project,ruleSetsCache);

    if (ruleSetsCache == null) {
      $$$reportNull$$$0(21);
    }

    return ruleSetsCache;
  }

  private static void set(@NotNull final Project project, @Nullable final PMDRuleSetsCache ruleSetsCache) {
    if (project == null) {
      $$$reportNull$$$0(22);
    }

    // A non-null cache creates the map if needed. With a null cache only an existing map is
    // fetched and the check below stores nothing.
    final Map<String,PMDRuleSetsCache> ruleSetsCacheMap =
        ruleSetsCache != null ? getOrCreate(project) : get(project);
    if(ruleSetsCacheMap != null && ruleSetsCache != null) {
      // The key comes from the instance's own absolute path, so it matches later get and clear
      // calls for the same file.
      ruleSetsCacheMap.put(ruleSetsCache.rulesetFilePath,ruleSetsCache);
    }
  }

  private static boolean exists(@NotNull final Project project) {
    if (project == null) {
      $$$reportNull$$$0(23);
    }

    // True whenever a map is stored in user data, whether or not it holds any entries.
    return(get(project) != null);
  }

  static boolean exists(@NotNull final Project project, @NotNull final File rulesetFile) {
    if (project == null) {
      $$$reportNull$$$0(24);
    }

    if (rulesetFile == null) {
      $$$reportNull$$$0(25);
    }

    // Goes through get(project, file), so a ClassCastException also clears that entry and yields
    // false.
    return(get(project, rulesetFile) != null);
  }

  static void clear(@NotNull final Project project, @NotNull final File rulesetFile) {
    if (project == null) {
      $$$reportNull$$$0(26);
    }

    if (rulesetFile == null) {
      $$$reportNull$$$0(27);
    }

    final Map<String,PMDRuleSetsCache> ruleSetsCacheMap = get(project);
    if(ruleSetsCacheMap != null) {
      // Removing a path that has no entry leaves the map unchanged.
      ruleSetsCacheMap.remove(getRulesetFilePath(rulesetFile));

      if(ruleSetsCacheMap.isEmpty())
        // --- no caches exist for any rulesets, so remove the cache from the project user data
        set(project,null);
    }
  }

  private static void clear(@NotNull final Project project) {
    if (project == null) {
      $$$reportNull$$$0(28);
    }

    set(project,null);
  }

  public static void clear(@Nullable final InspectionProfile inspectionProfile) {

    final Project[] projects = ProjectManager.getInstance().getOpenProjects();
    for(final Project project: projects) {
      // Objects.equals lets a null profile match only projects whose current profile is also null.
      if(Objects.equals(inspectionProfile, ProjectInspectionProfileManager.getInstance(project).getCurrentProfile())
          && exists(project)) {

        if(LOG.isDebugEnabled()) {
          LOG.debug("Clearing rule sets cache for project '"+project.getName()+"' due to changed inspection profile.");
        }

        clear(project);
      }
    }
  }

  private static void $$$reportNull$$$0(int x) {
    String s;
    switch (x) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
      case 21:
        s = "@NotNull method %s.%s must not return null";
        break;
      default:
        s = "Argument for @NotNull parameter '%s' of %s.%s must not be null";
        break;
    }

    Object[] args;
    switch (x) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
      case 21:
        args = new Object[2];
        break;
      default:
        args = new Object[3];
        break;
    }

    switch (x) {
      case 1:
      case 8:
      case 11:
      case 16:
      case 19:
      case 25:
      case 27:
        args[0] = "rulesetFile";
        break;
      case 2:
      case 20:
        args[0] = "ruleSets";
        break;
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
      case 21:
        args[0] = "com/raldevo/intellij/pmd/runner/PMDRuleSetsCache";
        break;
      case 12:
      case 13:
      case 15:
      case 17:
      case 22:
      case 23:
      case 24:
      case 26:
      case 28:
        args[0] = "project";
        break;
      default:
        // The default covers codes 0, 10 and 18, the checks on the configuration parameter.
        args[0] = "configuration";
        break;
    }

    switch (x) {
      case 3:
        args[1] = "getApexRuleSets";
        break;
      case 4:
        args[1] = "getVisualforceRuleSets";
        break;
      case 5:
        args[1] = "getXmlRuleSets";
        break;
      case 6:
        args[1] = "getHtmlRuleSets";
        break;
      case 7:
        args[1] = "getJavascriptRuleSets";
        break;
      case 9:
        args[1] = "getRulesetFilePath";
        break;
      case 14:
        args[1] = "getOrCreate";
        break;
      case 21:
        args[1] = "set";
        break;
      default:
        args[1] = "com/raldevo/intellij/pmd/runner/PMDRuleSetsCache";
        break;
    }

    // For the return-value codes args has only two slots, so the third is left unset.
    switch (x) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
      case 21:
        break;
      case 8:
        args[2] = "getRulesetFilePath";
        break;
      case 10:
      case 11:
        args[2] = "isStale";
        break;
      case 12:
      case 15:
      case 16:
        args[2] = "get";
        break;
      case 13:
        args[2] = "getOrCreate";
        break;
      case 17:
      case 18:
      case 19:
      case 20:
      case 22:
        args[2] = "set";
        break;
      case 23:
      case 24:
      case 25:
        args[2] = "exists";
        break;
      case 26:
      case 27:
      case 28:
        args[2] = "clear";
        break;
      default:
        // Codes 0 to 2 fall to the default and name the constructor as <init>.
        args[2] = "<init>";
        break;
    }

    String msg = String.format(s, args);
    // Always throws: IllegalStateException for return-value codes and IllegalArgumentException for
    // argument codes.
    switch (x) {
      case 3:
      case 4:
      case 5:
      case 6:
      case 7:
      case 9:
      case 14:
      case 21:
        throw new IllegalStateException(msg);
      default:
        throw new IllegalArgumentException(msg);
    }
  }
}
