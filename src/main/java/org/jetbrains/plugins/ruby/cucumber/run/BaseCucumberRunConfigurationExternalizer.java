/*
 * Reads and writes the Cucumber settings of a run configuration. They are stored as attributes of
 * one child element, whose tag each subclass names through getID, plus a nested list of feature
 * file paths. writeExternal appends a new child to the given element, and readExternal reads the
 * first child with that tag, so both sides must use the same ID. A missing attribute reads back as
 * a null string or as a false flag, since Boolean.parseBoolean(null) is false.
 */
package org.jetbrains.plugins.ruby.cucumber.run;

import com.intellij.openapi.util.text.StringUtil;
import org.jdom.Element;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.rails.preload.PreLoadUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the Cucumber settings of a run configuration in XML, in a child element named by {@link #getID()}:
 * runner options, filters, flags, preload server, custom runner and the list of feature files. The test type,
 * paths, mask and gem version go with the configuration's common settings.
 */
public abstract class BaseCucumberRunConfigurationExternalizer {
  @NonNls private static final String RUNNER_OPTIONS = "RUNNER_OPTIONS";
  @NonNls private static final String NAME_FILTER = "NAME_FILTER";
  @NonNls private static final String TAGS_FILTER = "TAGS_FILTER";
  @NonNls private static final String VERBOSE = "VERBOSE";
  @NonNls private static final String BACKTRACE = "BACKTRACE";
  @NonNls private static final String PRELOAD_SERVER = "PRELOAD_SERVER";
  @NonNls private static final String USE_CUSTOM_RUNNER = "USE_CUSTOM_RUNNER";
  @NonNls private static final String CUSTOM_RUNNER_PATH = "CUSTOM_RUNNER_PATH";
  @NonNls private static final String FEATURE_FILES = "FEATURE_FILES";
  @NonNls private static final String FILE = "file";
  @NonNls private static final String PATH = "path";

  @NotNull
  @NonNls
  public abstract String getID();

  public void readExternal(@NotNull CucumberRunConfigurationParams config, @NotNull Element element) {
    Element settings = element.getChild(getID());
    // Without a child, nothing was saved under this ID. The config keeps all its current values,
    // including its file list.
    if (settings == null) return;
    config.setRunnerOptions(settings.getAttributeValue(RUNNER_OPTIONS));
    config.setFeatureElementNameFilter(settings.getAttributeValue(NAME_FILTER));
    config.setTagsFilter(settings.getAttributeValue(TAGS_FILTER));
    config.setVerboseEnabled(Boolean.parseBoolean(settings.getAttributeValue(VERBOSE)));
    config.setBacktraceEnabled(Boolean.parseBoolean(settings.getAttributeValue(BACKTRACE)));
    String server = settings.getAttributeValue(PRELOAD_SERVER);
    // A missing or empty attribute means no preload server. Any other text must be an exact enum
    // constant name, or valueOf throws IllegalArgumentException.
    config.setPreloadServer(StringUtil.isEmpty(server) ? PreLoadUtil.PreLoadServer.None : PreLoadUtil.PreLoadServer.valueOf(server));
    config.setShouldUseCustomCucumberRunner(Boolean.parseBoolean(settings.getAttributeValue(USE_CUSTOM_RUNNER)));
    config.setCustomCucumberRunnerPath(settings.getAttributeValue(CUSTOM_RUNNER_PATH));
    List<String> paths = new ArrayList<>();
    Element files = settings.getChild(FEATURE_FILES);
    if (files != null) {
      // Each file child adds its path attribute in document order; a child with no path attribute
      // adds null.
      for (Object file : files.getChildren(FILE)) paths.add(((Element)file).getAttributeValue(PATH));
    }
    config.setTestScriptsPaths(paths);
  }

  public void writeExternal(@NotNull CucumberRunConfigurationParams config, @NotNull Element element) {
    Element settings = new Element(getID());
    // A null string is written as an empty one because JDOM rejects a null attribute value. After
    // a round trip, a null option therefore comes back as an empty string.
    settings.setAttribute(RUNNER_OPTIONS, StringUtil.notNullize(config.getRunnerOptions()));
    settings.setAttribute(NAME_FILTER, StringUtil.notNullize(config.getFeatureElementNameFilter()));
    settings.setAttribute(TAGS_FILTER, StringUtil.notNullize(config.getTagsFilters()));
    settings.setAttribute(VERBOSE, String.valueOf(config.isVerboseEnabled()));
    settings.setAttribute(BACKTRACE, String.valueOf(config.isBacktraceEnabled()));
    // The preload server is written by its enum name, which the valueOf in readExternal parses
    // back; getPreloadServer must not return null here.
    settings.setAttribute(PRELOAD_SERVER, config.getPreloadServer().name());
    settings.setAttribute(USE_CUSTOM_RUNNER, String.valueOf(config.shouldUseCustomCucumberRunner()));
    settings.setAttribute(CUSTOM_RUNNER_PATH, StringUtil.notNullize(config.getCustomCucumberRunnerPath()));
    Element files = new Element(FEATURE_FILES);
    for (String path : config.getTestScriptsPaths()) files.addContent(new Element(FILE).setAttribute(PATH, path));
    settings.addContent(files);
    // An existing child with the same tag is not removed, so the caller must pass a fresh or
    // cleared element.
    element.addContent(settings);
  }
}
