/*
 * Helper methods for Ruby Cucumber support: checking whether the cucumber gem or cucumber-rails is
 * usable in a module, choosing the cucumber executable, building generator arguments, and
 * inspecting Ruby PSI calls that declare steps or parameter types. Gem checks go through GemUtil
 * and the gem search services. Executable lookup tries the script generated in a Rails app before
 * falling back to the gem script in the SDK. PSI helpers classify RCall nodes by their call type
 * and unwrap RDoBlockCall wrappers to the inner call. Parameter types are read from an index,
 * merged with the standard ones, and cached on the project directory until any PSI modification.
 */
package org.jetbrains.plugins.ruby.cucumber;

import com.intellij.lang.findUsages.DescriptiveNameUtil;
import com.intellij.navigation.ItemPresentation;
import com.intellij.navigation.NavigationItem;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.module.Module;
import com.intellij.openapi.module.ModuleUtilCore;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.project.ProjectUtil;
import com.intellij.openapi.projectRoots.Sdk;
import com.intellij.openapi.util.NlsSafe;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.openapi.vfs.VirtualFile;
import com.intellij.psi.PsiDirectory;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiManager;
import com.intellij.psi.search.GlobalSearchScope;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiModificationTracker;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.text.VersionComparatorUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.cucumber.MapParameterTypeManager;
import org.jetbrains.plugins.cucumber.ParameterTypeManager;
import org.jetbrains.plugins.cucumber.psi.GherkinScenario;
import org.jetbrains.plugins.cucumber.psi.GherkinStepsHolder;
import org.jetbrains.plugins.cucumber.steps.AbstractStepDefinition;
import org.jetbrains.plugins.cucumber.steps.CucumberStepHelper;
import org.jetbrains.plugins.ruby.cucumber.ruby.CucumberParameterTypeCallType;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallData;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberCallType;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberParameterTypeData;
import org.jetbrains.plugins.ruby.cucumber.ruby.RubyCucumberParameterTypeIndex;
import org.jetbrains.plugins.ruby.cucumberApi.RubyCucumberUtil;
import org.jetbrains.plugins.ruby.gem.GemInfo;
import org.jetbrains.plugins.ruby.gem.GemUtil;
import org.jetbrains.plugins.ruby.gem.RubyGemExecutionContext;
import org.jetbrains.plugins.ruby.gem.util.RubyGemSearchUtil;
import org.jetbrains.plugins.ruby.gem.util.RubyProjectGemSearchService;
import org.jetbrains.plugins.ruby.rails.RailsUtil;
import org.jetbrains.plugins.ruby.rails.facet.RailsFacetUtil;
import org.jetbrains.plugins.ruby.ruby.RModuleUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RBaseString;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RRegexpLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RDoBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;

/**
 * Holds only static helpers and constants; the private constructor stops instances from being
 * made.
 */
public final class CucumberUtil {

  @NonNls private static final String CUCUMBER_RAILS_SCRIPT_NAME = "cucumber";

  @NonNls public static final String CUCUMBER_GEM_NAME = "cucumber";

  @NonNls private static final String CUCUMBER_RAILS_GEM_NAME = "cucumber-rails";

  @NonNls private static final String[] CUCUMBER_GEM_NAMES = {CUCUMBER_GEM_NAME};

  @NonNls private static final String[] CUCUMBER_RAILS_GEM_NAMES = {CUCUMBER_RAILS_GEM_NAME};

  @NonNls private static final String[] CUCUMBER_RAILS_PLUGIN_NAMES = {"cucumber-rails"};

  @NonNls private static final String CUCUMBER_GEM_EXECUTABLE = "cucumber";

  /**
   * Package-private, so only classes in this package can read this key.
   */
  @NonNls static final String CUCUMBER_OPTS_ENV_KEY = "CUCUMBER_OPTS";

  @NonNls
  public static final String INIT_GENERATOR_NAME = "cucumber:install";

  private static final String[] CUCUMBER_PLUGIN_NAMES = {"cucumber"};

  private static final String GENERATOR_SPORK_OPTION = "--spork";

  private static final String GENERATOR_RSPEC_OPTION = "--rspec";

  private static final String GENERATOR_CAPYBARA_OPTION = "--capybara";
  private static final String GENERATOR_WEBRAT_OPTION = "--webrat";
  private static final String GENERATOR_TESTUNIT_OPTION = "--testunit";

  public static final String CUCUMBER_COLOR_MODE_OPTION = "--color";

  private CucumberUtil() {
  }

  /**
   * Returns true when the module has no Rails app home URL, so a non-Rails module never fails this
   * check; otherwise it is true only if the Rails cucumber script can be found.
   */
  public static boolean isCucumberScriptSupportInstalledInRailsProject(@NotNull final Module module) {
    final String appHomeDirPathUrl = RailsFacetUtil.getRailsAppHomeDirUrl(module);
    return (appHomeDirPathUrl == null || getRailsCucumberScriptExecutablePath(module) != null);
  }

  @Nullable
  private static String getRailsCucumberScriptExecutablePath(@NotNull Module module) {
    return RailsUtil.getRailsScriptExecutablePath(module, CUCUMBER_RAILS_SCRIPT_NAME);
  }

  /**
   * Returns false at once without Rails support; otherwise the answer comes from GemUtil, looking
   * for the cucumber-rails gem or plugin.
   */
  public static boolean isCucumberRailsSupportProbablyEnabled(@NotNull Module module, @NotNull Sdk sdk) {
    if (!RailsFacetUtil.hasRailsSupport(module)) {
      return false;
    }

    return GemUtil
            .isGemOrRailsPluginSupportProbablyEnabled(module, sdk, CUCUMBER_RAILS_GEM_NAMES, CUCUMBER_RAILS_PLUGIN_NAMES);
  }

  /**
   * When gem or plugin support is present and a cucumber gem is attached, that gem's version
   * decides the result; if support is present but no gem info is found, it still returns true.
   */
  public static boolean isCucumberSupportEnabled(@NotNull Module module) {
    boolean supportEnabled = GemUtil.isGemOrRailsPluginSupportEnabled(module, CUCUMBER_GEM_NAMES, CUCUMBER_PLUGIN_NAMES);
    if (supportEnabled) {
      GemInfo gemInfo = getAttachedCucumberGem(module);
      if (gemInfo != null) {
        return checkIfVersionIsSupported(gemInfo.getVersion());
      }
    }
    return supportEnabled;
  }

  @Nullable
  public static GemInfo getAttachedCucumberGem(@NotNull Module module) {
    return RubyProjectGemSearchService.Companion.findGem(module, CUCUMBER_GEM_NAME);
  }

  /**
   * A null SDK short-circuits to null; a null module is passed on to the gem search as it is.
   */
  @Nullable
  public static GemInfo findLatestCucumberGemIn(@Nullable Module module, @Nullable Sdk sdk) {
    if (sdk == null) return null;

    return RubyGemSearchUtil.findGem(module, sdk, CUCUMBER_GEM_NAME);
  }

  /**
   * VersionComparatorUtil treats equal versions as 0, so the minimum itself passes: "0.3.7"
   * returns true, while "0.3.6" compares below it and returns false.
   */
  public static boolean checkIfVersionIsSupported(String cucmberGemVersion) {
    return VersionComparatorUtil.compare(cucmberGemVersion,  getMinimalSupportedVersion()) >= 0;
  }

  public static String getMinimalSupportedVersion() {
    return "0.3.7";
  }

  /**
   * The script generated in a Rails module is preferred. Otherwise the given SDK, or the module's
   * Ruby SDK when none is given, is used to find the gem's cucumber script. It returns null when
   * no SDK can be found.
   */
  @Nullable
  public static String determinePreferredCucumberExecutablePath(@Nullable Module module, @Nullable Sdk sdk) {
    if (module != null && RailsFacetUtil.hasRailsSupport(module)) {
      final String cucumberCreatedByGenerator = getRailsCucumberScriptExecutablePath(module);
      if (cucumberCreatedByGenerator != null) return cucumberCreatedByGenerator;
    }

    if (sdk == null)
      sdk = module != null ? RModuleUtil.getInstance().findRubySdkForModule(module) : null;

    if (sdk != null) {
      return getCucumberGemExecutablePath(module, sdk);
    }

    return null;
  }

  @Nullable
  private static String getCucumberGemExecutablePath(@Nullable Module module, @NotNull Sdk sdk) {
    return RubyGemExecutionContext.getScriptPath(sdk, module, CUCUMBER_GEM_NAME, CUCUMBER_GEM_EXECUTABLE);
  }

  /**
   * Always emits one test framework option and one backend option, with the spork option between
   * them when asked for; e.g. (true, true, false) gives "--rspec --spork --webrat" and (false,
   * false, true) gives "--testunit --capybara".
   */
  public static String getArguments(boolean useRSpec, boolean useSpork, boolean capybaraBackend) {
    StringBuilder buf = new StringBuilder();

    buf.append(useRSpec ? GENERATOR_RSPEC_OPTION : GENERATOR_TESTUNIT_OPTION);

    if (useSpork) {
      buf.append(' ').append(GENERATOR_SPORK_OPTION);
    }

    buf.append(' ').append(capybaraBackend ? GENERATOR_CAPYBARA_OPTION : GENERATOR_WEBRAT_OPTION);

    return buf.toString();
  }

  /**
   * Starts the upward search at the element itself. It returns null for a Background section and
   * for an element outside any steps holder.
   */
  @Nullable
  public static String determineCurrentScenarioName(@NotNull final PsiElement element) {
    final GherkinStepsHolder parentScenario = PsiTreeUtil.getNonStrictParentOfType(element, GherkinStepsHolder.class);
    if (parentScenario == null) return null;

    return parentScenario instanceof GherkinScenario && ((GherkinScenario)parentScenario).isBackground() ? null : parentScenario.getScenarioName();
  }

  /**
   * Only an RCall whose call type is CucumberParameterTypeCallType counts; null and every other
   * element give false.
   */
  public static boolean isParameterTypeDeclaration(@Nullable PsiElement element) {
    if (element instanceof RCall) {
      RCall call = (RCall)element;
      return call.getCallType() instanceof CucumberParameterTypeCallType;
    }
    return false;
  }

  /**
   * A do-block is unwrapped to its call first, so both the block and the bare call are recognised
   * as a step definition.
   */
  public static boolean isCucumberStepDefinition(final @Nullable PsiElement el) {
    PsiElement element = el;
    if (element instanceof RDoBlockCall) {
      element = ((RDoBlockCall)element).getCall();
    }
    if (element instanceof RCall) {
      RCall call = (RCall)element;
      return call.getCallType() instanceof RubyCucumberCallType;
    }
    return false;
  }

  /**
   * Get cucumber step name, i.e. a string which corresponds stepdef regexp
   *
   * @param element cucumber stepdef pattern element
   * @return cucumber step name
   */
  @Nullable
  public static String getStepNameFromStepCall(@NotNull PsiElement element) {
    // Both string and regexp literals give their content; any other element gives null.
    if (element instanceof RBaseString) {
      return ((RBaseString)element).getContent();
    }
    else if (element instanceof RRegexpLiteral) {
      return ((RRegexpLiteral)element).getContent();
    }
    return null;
  }


  /**
   * The step call is found from el or its ancestors. For a block-form definition the name is the
   * descriptive name of el's parent; otherwise it is the content of the first argument.
   */
  @Nullable
  @NlsSafe
  public static String getCucumberStepDefinitionName(@Nullable PsiElement el) {
    RCall call = getStepCall(el);
    if (el == null || call == null) {
      return null;
    }
    if (call.getParent() instanceof RDoBlockCall) {
      return getDescriptiveName(el.getParent());
    }
    List<? extends PsiElement> stepArgs = call.getArguments();
    PsiElement parameter = stepArgs.get(0);
    return getStepNameFromStepCall(parameter);
  }

  @NotNull
  private static String getDescriptiveName(@NotNull PsiElement element) {
    // Falls back to the navigation presentation text when DescriptiveNameUtil gives an empty
    // string; a null presentable text becomes "".
    String res = DescriptiveNameUtil.getDescriptiveName(element);
    if (res.isEmpty() && element instanceof NavigationItem) {
      ItemPresentation presentation = ((NavigationItem)element).getPresentation();
      if (presentation != null) {
        return StringUtil.notNullize(presentation.getPresentableText());
      }
    }
    return res;
  }

  /**
   * Unlike isCucumberStepDefinition, this also searches upward through stub or PSI parents, so an
   * element nested in a step call, such as its pattern literal, finds the enclosing call. A call
   * of any other type gives null.
   */
  @Nullable
  public static RCall getStepCall(@Nullable PsiElement element) {
    if (element instanceof RDoBlockCall) {
      element = ((RDoBlockCall) element).getCall();
    }
    RCall call = element instanceof RCall ? (RCall) element : PsiTreeUtil.getStubOrPsiParentOfType(element, RCall.class);
    if (call != null
            && call.getCallType() instanceof RubyCucumberCallType) {
      return call;
    }

    return null;
  }
  @Nullable
  public static RCall getStepInvocation(PsiElement element) {
    RCall call = PsiTreeUtil.getParentOfType(element, RCall.class);
    if (call != null
            && !call.getArguments().isEmpty()
            && RubyCucumberUtil.CUCUMBER_STEP_PREFIXES.contains(call.getCommand())){
      return call;
    }
    return null;
  }

  /**
   * Only a step call with exactly one argument, a regexp literal, is matched, and definitions in
   * the module with that pattern come from CucumberStepHelper. An element outside a module, a
   * string pattern or any other argument count gives a new empty list.
   */
  public static List<AbstractStepDefinition> getSameStepDefinitionList(@NotNull final PsiElement stepDefinition) {
    Module module = ModuleUtilCore.findModuleForPsiElement(stepDefinition);
    if (module != null) {
      RCall call = getStepCall(stepDefinition);

      if (call != null && call.getArguments().size() == 1) {
        PsiElement patternElement = call.getArguments().get(0);
        if (patternElement instanceof RRegexpLiteral) {
          // The pattern as the call type gives it (\h rewritten), the form the definitions are compared in.
          return CucumberStepHelper.findStepDefinitionsByPattern(((RubyCucumberCallData)call.getData()).getExpressionValue(), module);
        }
      }
    }
    return new ArrayList<>();
  }

  /**
   * The result is cached on the PsiDirectory of the guessed project directory and rebuilt after
   * any PSI modification. When no such directory is found, the default manager is returned and
   * nothing is cached.
   */
  public static ParameterTypeManager getAllParameterTypes(@NotNull Module module) {
    Project project = module.getProject();

    PsiManager manager = PsiManager.getInstance(project);
    VirtualFile projectDir = ProjectUtil.guessProjectDir(project);
    PsiDirectory psiDirectory = projectDir != null ? manager.findDirectory(projectDir) : null;
    if (psiDirectory != null) {
      return CachedValuesManager.getCachedValue(psiDirectory, () -> CachedValueProvider.Result.create(doGetAllParameterTypes(module), PsiModificationTracker.MODIFICATION_COUNT));
    }

    return MapParameterTypeManager.DEFAULT;
  }

  @NotNull
  private static MapParameterTypeManager doGetAllParameterTypes(@NotNull Module module) {
    Map<String, String> resultMap = new HashMap<>();

    Project project = module.getProject();

    GlobalSearchScope scope = GlobalSearchScope.allScope(project);

    // The index is queried inside a read action with the key "ParameterType" over the whole
    // project scope.
    Collection<RCall> parameterTypeDeclarations = ReadAction.compute(() -> RubyCucumberParameterTypeIndex.getInstance().getElements(project, scope, "ParameterType"));

    for (RCall parameterTypeCall : parameterTypeDeclarations) {
      if(parameterTypeCall != null) {
        RubyCallType callType = parameterTypeCall.getCallType();
        if (callType instanceof CucumberParameterTypeCallType) {
          CucumberParameterTypeCallType parameterTypeCallType = (CucumberParameterTypeCallType)callType;
          // When two declarations share a name, the one seen last in the loop wins.
          RubyCucumberParameterTypeData parameterTypeCallData = parameterTypeCall.getData(parameterTypeCallType);
          resultMap.put(parameterTypeCallData.getName(), parameterTypeCallData.getRegexp());
        }
      }
    }

    // Merged after the user declarations, so a standard parameter type replaces a user one with
    // the same name.
    resultMap.putAll(org.jetbrains.plugins.cucumber.CucumberUtil.STANDARD_PARAMETER_TYPES);

    return new MapParameterTypeManager(resultMap);
  }

}
