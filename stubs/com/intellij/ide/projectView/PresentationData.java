// Stand-in for the host platform's PresentationData: a fixed text, location and icon.
package com.intellij.ide.projectView;

import com.intellij.navigation.ItemPresentation;
import com.intellij.openapi.editor.colors.TextAttributesKey;
import org.jetbrains.annotations.Nullable;

import javax.swing.Icon;

public class PresentationData implements ItemPresentation {
  private final String myPresentableText;
  private final String myLocationString;
  private final Icon myIcon;

  /**
   * The attributesKey argument is dropped here, unlike the platform's PresentationData, which
   * keeps it for colouring the text.
   */
  public PresentationData(@Nullable String presentableText, @Nullable String locationString, @Nullable Icon icon,
                          @Nullable TextAttributesKey attributesKey) {
    myPresentableText = presentableText;
    myLocationString = locationString;
    myIcon = icon;
  }

  @Nullable
  @Override
  public String getPresentableText() {
    return myPresentableText;
  }

  @Nullable
  @Override
  public String getLocationString() {
    return myLocationString;
  }

  @Nullable
  @Override
  public Icon getIcon(boolean unused) {
    return myIcon;
  }
}
