package org.jetbrains.plugins.ruby.erb.psi.impl;

import com.intellij.psi.FileViewProvider;

import java.util.Collections;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.ErbElementTypes;
import org.jetbrains.plugins.ruby.erb.ErbFileViewProvider;
import org.jetbrains.plugins.ruby.erb.psi.ErbRubyFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiPresentationService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiFileBase;

public class ErbRubyFileImpl extends RPsiFileBase implements ErbRubyFile {
  public ErbRubyFileImpl(FileViewProvider viewProvider) {
    super(ErbElementTypes.RUBY_CODE_IN_ERB_ROOT, ErbElementTypes.RUBY_CODE_IN_ERB_ROOT, viewProvider);
  }

  @NotNull
  @Override
  public ErbFileViewProvider getViewProvider() {
    // The cast only succeeds when this file was created by an ErbFileViewProvider; any other
    // provider throws a ClassCastException here.
    return (ErbFileViewProvider)super.getViewProvider();
  }

  @Override
  public String toString() {
    return "ErbRubyFile" + ":" + getName();
  }

  @NotNull
  @Override
  public Map<String, String> getPragmas() {
    return Collections.emptyMap();
  }

  @Nullable
  @Override
  public String getPresentableLocation() {
    return RubyPsiPresentationService.instance().getPresentableLocation(this);
  }
}
