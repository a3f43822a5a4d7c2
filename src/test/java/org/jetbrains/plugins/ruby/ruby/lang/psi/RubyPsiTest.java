/*
 * Parses one Ruby file per test and reads names, qualified paths, visibility, call arguments,
 * literal values and regexp escaping through the PSI interfaces. parse writes the text to a.rb in
 * the test's folder and opens it through a new ProjectImpl and PsiManager, so location strings
 * name a.rb.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.LiteralTextEscaper;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.basicTypes.stringLiterals.regexp.RRegexpLiteralImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import static org.junit.jupiter.api.Assertions.assertEquals;

/** The PSI that RubyPsiElementFactory builds for a parsed file, read through the PSI interfaces. */
class RubyPsiTest {
  /**
   * An instance field, so each test method gets its own folder.
   */
  @TempDir
  Path myDir;

  private RFile parse(String text) throws Exception {
    Path path = Files.writeString(myDir.resolve("a.rb"), text);
    return (RFile)PsiManager.getInstance(new ProjectImpl(myDir)).findFile(LocalFileSystem.getInstance().findFileByNioFile(path));
  }

  @Test
  void classMethodsCallsAndStrings() throws Exception {
    RFile file = parse("module M\n  class Foo < Bar\n    def baz(a, b = 1); end\n    private\n    def qux; end\n  end\nend\n" +
                       "puts \"x\\101#{y}\", :sym\n%r!a\\!b!\n");
    RClass foo = PsiTreeUtil.findChildOfType(file, RClass.class);
    assertEquals("Foo", foo.getName());
    // The qualified name includes the enclosing module M, while the superclass path stays as
    // written.
    assertEquals("M::Foo", foo.getFQNWithNesting().getFullPath());
    assertEquals("Bar", foo.getSuperClassFQN().getFullPath());
    List<RMethod> methods = List.copyOf(PsiTreeUtil.findChildrenOfType(foo, RMethod.class));
    assertEquals(List.of("baz", "qux"), methods.stream().map(RMethod::getName).toList());
    // The bare private call makes qux private, while baz, declared before it, stays public.
    assertEquals(List.of(Visibility.PUBLIC, Visibility.PRIVATE), methods.stream().map(RMethod::getVisibility).toList());
    assertEquals("(M::Foo in a.rb)", methods.get(0).getPresentation().getLocationString());
    RCall call = PsiTreeUtil.findChildOfType(file, RCall.class);
    assertEquals("puts", call.getCommand());
    // The octal escape \101 decodes to A; only the first two characters are compared because the
    // interpolated #{y} follows.
    assertEquals("xA", ((RStringLiteral)call.getArguments().get(0)).getContentValue().substring(0, 2));
    assertEquals("sym", ((RSymbol)call.getArguments().get(1)).getValue());
    // the text of %r!a\!b! decodes to a!b, and each decoded character maps back to its place in the literal
    RRegexpLiteralImpl regexp = PsiTreeUtil.findChildOfType(file, RRegexpLiteralImpl.class);
    LiteralTextEscaper<?> escaper = regexp.createLiteralTextEscaper();
    StringBuilder decoded = new StringBuilder();
    // Offsets are relative to the literal: 3 skips %r! and the end drops the closing !, leaving
    // a\!b from 3 to 7.
    TextRange inside = new TextRange(3, regexp.getTextLength() - 1);
    escaper.decode(inside, decoded);
    assertEquals("a!b", decoded.toString());
    // Decoded index 0, the a, maps to host offset 3, and index 2, the b, maps to 6 because the
    // backslash and ! fill 4 and 5.
    assertEquals(List.of(3, 6), List.of(escaper.getOffsetInHost(0, inside), escaper.getOffsetInHost(2, inside)));
  }
}
