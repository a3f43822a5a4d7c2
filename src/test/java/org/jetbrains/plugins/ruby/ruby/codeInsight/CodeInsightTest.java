/*
 * Parses Ruby sources written to a temporary folder through one project's PsiManager and checks
 * code insight results on the trees. The checks cover YARD tags and documented methods, Sorbet
 * signatures, local variable scopes of methods, blocks and lambdas, union and intersection types,
 * argument mapping problems with their quick fixes, and the call type of send. The parse helper
 * writes the file and creates the project on the first call in a test. As a result, files parsed
 * earlier in the same test belong to the project that later files are resolved in. Small static
 * helpers find classes, find identifiers by a text marker, and give declared names and the types
 * of documentation methods.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight;

import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInspection.ProblemDescriptor;
import com.intellij.codeInspection.ProblemsHolder;
import com.intellij.openapi.extensions.PluginRegistry;
import com.intellij.openapi.project.impl.ProjectImpl;
import com.intellij.openapi.vfs.LocalFileSystem;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiManager;
import com.intellij.psi.util.PsiTreeUtil;
import org.jetbrains.plugins.ruby.rdoc.yard.YARDTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDParamTag;
import org.jetbrains.plugins.ruby.rdoc.yard.tags.YARDReturnTag;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ScopeHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.impl.ScopeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.MultiSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RMethodSymbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.RubySymbolUtilService;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.structure.Symbol;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.RType;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RIntersectionTypeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RSymbolTypeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.impl.RUnionTypeImpl;
import org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable.SerializableTypeUtil;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RDocumentationSymbolsHolder;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubySendCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.sorbet.SorbetSigParser;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

/** YARD, Sorbet, scopes, types and argument mapping on Ruby files that the project's PsiManager parses. */
class CodeInsightTest {
  /**
   * Holds every file that parse writes; the project is rooted here.
   */
  @TempDir
  Path myFolder;
  /**
   * Created lazily by parse and reused afterwards; JUnit makes a new instance per test, so each
   * test starts with null.
   */
  private ProjectImpl myProject;

  private PsiFile parse(String name, String text) throws Exception {
    Files.writeString(myFolder.resolve(name), text);
    PluginRegistry.getInstance();
    if (myProject == null) myProject = new ProjectImpl(myFolder);
    // The written file is found through the local file system and parsed by the project's
    // PsiManager.
    return PsiManager.getInstance(myProject).findFile(LocalFileSystem.getInstance().findFileByNioFile(myFolder.resolve(name)));
  }

  private static RClass classNamed(PsiFile file, String name) {
    // Returns the first class with that name anywhere in the file, and throws if there is none.
    return PsiTreeUtil.findChildrenOfType(file, RClass.class).stream().filter(it -> name.equals(it.getName())).findFirst().orElseThrow();
  }

  private static RIdentifier identifierAt(PsiFile file, String marker) {
    // The marker must begin at the identifier, because the leaf at the marker's first occurrence
    // is taken. With strict set to false, that leaf counts when it is itself an RIdentifier.
    int offset = file.getText().indexOf(marker);
    return (RIdentifier)PsiTreeUtil.getParentOfType(file.findElementAt(offset), RIdentifier.class, false);
  }

  /** The documented return type of a doc method of the class, as its synthetic symbol evaluates it. */
  private static RType docMethodType(RClass owner, String method) {
    // The class's own symbol serves as the owner of the synthetic method symbol built from the
    // documentation entry.
    Symbol ownerSymbol = RubySymbolUtilService.getInstance().getSymbolByContainer(owner);
    return ((RMethodSymbol)((RDocumentationSymbolsHolder)owner).getDocumentationSymbols().get(method)
      .getSyntheticSymbol(ownerSymbol, owner, null)).getRType();
  }

  private static List<String> memberNames(RType type) {
    // Sorted names of all members, so the assertions do not depend on member order.
    return type.getMembers(it -> true, null).stream().map(Symbol::getName).sorted().toList();
  }

  @Test
  void yardTagsAndDocumentedMethodOfAClass() throws Exception {
    parse("cart.rb", "class Cart\nend\n");
    // cart.rb puts a class Cart into the project for the documented total to return.
    PsiFile file = parse("shop.rb", "class Shop\n  # @param x [Integer] the count\n  # @return [Array<String>, nil] the names\n" +
                                    "  def names(x); end\n\n  # @!method total\n  #   @return [Cart]\n\n  # @return [Class<Class>]\n  def kind; end\nend\n");
    List<YARDTag> tags = PsiTreeUtil.findChildOfType(file, RMethod.class).getYARDTags();
    // The first method, names, has its @param and @return tags in source order.
    assertEquals(2, tags.size());
    YARDParamTag param = (YARDParamTag)tags.get(0);
    assertEquals(List.of("x", "Integer", "the count"), List.of(param.getName(), param.getType().toString(), param.getDescription()));
    assertNotNull(param.getTagElement());
    // nil in a YARD type list becomes NilClass, and the list becomes a union written with a bar.
    assertEquals("Array<String> | NilClass", ((YARDReturnTag)tags.get(1)).getType().toString());
    RType total = docMethodType(classNamed(file, "Shop"), "total");
    // total exists only through the @!method directive, yet it yields a symbol type named Cart.
    assertEquals("Cart", assertInstanceOf(RSymbolTypeImpl.class, total).getName());
    // a class over Class keeps its argument; a Class with none shows the bare name
    RMethod kind = List.copyOf(PsiTreeUtil.findChildrenOfType(file, RMethod.class)).get(1);
    assertEquals("Class<Class>", ((YARDReturnTag)kind.getYARDTags().get(0)).getType().getPresentableName());
    // A generic Class with an empty argument list is presented as plain Class.
    assertEquals("Class", SerializableTypeUtil.createGenericType(SerializableTypeUtil.createQualifiedType("Class"), List.of()).getPresentableName());
  }

  @Test
  void sorbetSignatureGivesArgumentAndReturnTypes() throws Exception {
    PsiFile file = parse("a.rb", "sig { params(x: Integer, y: T::Array[String]).returns(String) }\ndef foo(x, y); end\n" +
                                 "sig { returns(String) }\nsig { returns(T::Boolean) }\ndef ok?; end\n");
    // The file's first child holds the top-level statements. The test relies on index 0 being the
    // first sig, 1 def foo, 2 and 3 the two stacked sigs, and 4 def ok?.
    List<PsiElement> statements = List.of(file.getFirstChild().getChildren());
    // T::Array[String] is shown as the generic ::Array<String>, and the arguments are listed by
    // name before the arrow to the return type.
    assertEquals("[x: Integer, y: ::Array<String>] -> String", String.valueOf(SorbetSigParser.parse(statements.get(0))));
    // a sig with no def after it describes nothing
    assertNull(SorbetSigParser.parse(statements.get(2)));
    // a union is shown by its members' presentable names
    assertEquals("TrueClass | FalseClass", SorbetSigParser.parse(statements.get(3)).getReturnType().getPresentableName());
  }

  @Test
  void localsOfAMethodAndItsBlocks() throws Exception {
    // In m, z is assigned at the top and again in the first block, and the second block uses the
    // numbered parameter _1; s is an empty method.
    PsiFile file = parse("a.rb", "def m(x)\n  z = 1\n  [1].each { |x| z = 2; puts z, x }\n  [2].each { puts _1 }\n  w = z\nend\ndef s; end\n");
    RMethod method = PsiTreeUtil.findChildOfType(file, RMethod.class);
    // Keys come in order of first declaration, and the block's z = 2 adds no new key.
    assertEquals(List.of("x", "z", "w"), List.copyOf(method.getVariableDeclarations().keySet()));
    RIdentifier zInBlock = identifierAt(file, "z, x");
    ScopeHolder block = PsiTreeUtil.getParentOfType(zInBlock, ScopeHolder.class);
    // the block declares its parameter only: z = 2 assigns the method's z
    assertEquals(List.of("x"), List.copyOf(block.getVariableDeclarations().keySet()));
    // The z read in the block resolves to the method's z = 1.
    assertEquals(file.getText().indexOf("z = 1"), block.getScope().getLocalVariable(zInBlock, "z").getTextOffset());
    // the block parameter x shadows the method parameter x
    assertEquals(file.getText().indexOf("x| z"), block.getScope().getLocalVariable(identifierAt(file, "x }"), "x").getTextOffset());
    // after the block both assignments of z may reach the read
    assertEquals(2, ((ScopeImpl)method.getScope()).getDeclaredVariable(identifierAt(file, "z\nend"), "z").getDeclarations().size());
    RIdentifier numbered = identifierAt(file, "_1");
    ScopeImpl numberedScope = (ScopeImpl)PsiTreeUtil.getParentOfType(numbered, ScopeHolder.class).getScope();
    // The only use of _1 in that block is listed as its numbered parameter, and a lookup of _1
    // there finds a declaration.
    assertEquals(List.of(numbered), numberedScope.getNumberedParameters(numbered));
    assertNotNull(numberedScope.getDeclaredVariable(numbered, "_1"));
    // an instruction of another, longer flow is not of this scope
    Instruction[] instructions = method.getControlFlow().getInstructions();
    RMethod shorter = List.copyOf(PsiTreeUtil.findChildrenOfType(file, RMethod.class)).get(1);
    assertNull(((ScopeImpl)shorter.getScope()).getDeclaredVariable(instructions[instructions.length - 1], "z"));
  }

  @Test
  void whatABlockOrLambdaDeclares() throws Exception {
    // e exists before both. The lambda assigns e and the block's rescue binds it, while b is
    // block-local through |;b|.
    PsiFile file = parse("a.rb", "e = nil\nl = ->(a) { e = a; n = 1 }\n[1].each { |;b| begin; rescue => e; end; b = 1; k = 2 }\n" +
                                 "[2].each { |v| _1 }\n");
    // assignments and rescue variables of names visible around the block or lambda are not its own
    assertEquals(List.of("a"), List.copyOf(PsiTreeUtil.findChildOfType(file, RLambda.class).getVariableDeclarations().keySet()));
    // The nearest scope holder around n = 1 lists n alone, not the outer e that the lambda
    // assigns.
    assertEquals(List.of("n"), declaredNames(identifierAt(file, "n = 1")));
    // b, declared block-local, and the new k belong to the block; the rescue's e does not.
    assertEquals(List.of("b", "k"), declaredNames(identifierAt(file, "k = 2")));
    // The rescue variable resolves to the top-level e = nil.
    assertEquals(file.getText().indexOf("e = nil"), declarationSeenAt(identifierAt(file, "e; end"), "e"));
    // _1 is no numbered parameter in a block with parameters of its own
    assertEquals(List.of("v"), declaredNames(identifierAt(file, "_1")));
  }

  private static List<String> declaredNames(PsiElement element) {
    // Names declared by the nearest ScopeHolder ancestor, in declaration order; the element itself
    // is not considered.
    return List.copyOf(PsiTreeUtil.getParentOfType(element, ScopeHolder.class).getVariableDeclarations().keySet());
  }

  private static int declarationSeenAt(PsiElement element, String name) {
    // Offset of the declaration that a lookup of name from element finds in the enclosing scope.
    return PsiTreeUtil.getParentOfType(element, ScopeHolder.class).getScope().getLocalVariable(element, name).getTextOffset();
  }

  @Test
  void unionAndIntersectionOfTwoProjectClasses() throws Exception {
    parse("a.rb", "class A\n  def a; end\n  def both; end\nend\n");
    parse("b.rb", "class B\n  def b; end\n  def both; end\nend\n");
    // C's @!method pick returns A or B, the classes from the two files parsed before it.
    PsiFile file = parse("c.rb", "class C\n  # @!method pick\n  #   @return [A, B]\nend\n");
    RUnionTypeImpl union = assertInstanceOf(RUnionTypeImpl.class, docMethodType(classNamed(file, "C"), "pick"));
    // Union members keep the order in which the tag writes them.
    assertEquals(List.of("A", "B"), union.getTypes().stream().map(RType::getName).toList());
    // a value of A | B has the members both classes have
    assertEquals(List.of("both"), memberNames(union));
    // Both classes define both, so the member is a MultiSymbol rather than a single method symbol.
    assertInstanceOf(MultiSymbol.class, union.getMemberForName("both", it -> true, null));
    // a value of A & B has the members of each
    assertEquals(List.of("a", "b", "both"), memberNames(RIntersectionTypeImpl.create(union.getTypes())));
    // the same types in another order are the same union or intersection, in a hash set too
    List<RType> reversed = List.of(union.getTypes().get(1), union.getTypes().get(0));
    // equals and hashCode ignore member order, so a set holding the union also finds the union
    // built from the reversed list.
    assertTrue(new HashSet<>(List.of(union)).contains(RUnionTypeImpl.create(reversed)));
    assertTrue(new HashSet<>(List.of(RIntersectionTypeImpl.create(union.getTypes()))).contains(RIntersectionTypeImpl.create(reversed)));
  }

  @Test
  void argumentMappingProblemsAndTheUnknownKeywordFix() throws Exception {
    PsiFile file = parse("a.rb", "def m(a, k:); end\nm()\nm(1, 2, k: 1)\nm(1, k: 1, z: 2)\n");
    List<ArgMapping.Problem> problems = PsiTreeUtil.findChildrenOfType(file, RCall.class).stream()
      .filter(it -> "m".equals(it.getCommand()))
      .flatMap(call -> problems(file, call).stream()).toList();
    assertEquals(List.of(ArgMapping.Problem.MissingArgumentsProblem.class, ArgMapping.Problem.ExtraArgumentProblem.class,
                         ArgMapping.Problem.UnknownKeywordProblem.class), problems.stream().map(Object::getClass).toList());
    // The missing-arguments message counts the required positionals and names the required
    // keywords.
    assertEquals("'m' needs at least 1 positional arguments and the keyword 'k'", problems.get(0).toString());
    // The extra-argument problem points at the surplus 2.
    assertEquals("2", problems.get(1).getElement().getText());
    ArgMapping.Problem unknown = problems.get(2);
    ProblemsHolder holder = new ProblemsHolder(file);
    holder.registerProblem(unknown.getElement(), unknown.toString());
    // The descriptor comes from registering the problem in a holder; the fix removes z: 2 from the
    // fourth line.
    unknown.getQuickFixes().get(0).applyFix(myProject, holder.getResults().get(0));
    assertEquals("m(1, k: 1)", file.getText().split("\n")[3]);
  }

  @Test
  void extraArgumentAndUnusedBlockFixes() throws Exception {
    PsiFile file = parse("a.rb", "def m(a, k:); end\nm(1, 2, 3, k: 1)\nm(1, k: 1, &blk)\n");
    // The calls are collected into a list up front, before the fixes edit the file.
    for (RCall call : List.copyOf(PsiTreeUtil.findChildrenOfType(file, RCall.class))) {
      if (!"m".equals(call.getCommand())) continue;
      ArgMapping.Problem problem = problems(file, call).get(0);
      // A bare descriptor gives the fix the problem's element and end element, so the range from 2
      // through 3 is removed in one edit.
      problem.getQuickFixes().get(0).applyFix(myProject, new ProblemDescriptor() {
        @Override
        public PsiElement getPsiElement() {
          return problem.getElement();
        }

        @Override
        public PsiElement getStartElement() {
          return problem.getElement();
        }

        @Override
        public PsiElement getEndElement() {
          return problem.getEndElement();
        }
      });
    }
    // Both edited calls end as m(1, k: 1).
    assertEquals(List.of("m(1, k: 1)", "m(1, k: 1)"), List.of(file.getText().split("\n")).subList(1, 3));
  }

  private static List<ArgMapping.Problem> problems(PsiFile file, RCall call) {
    // Maps arguments against the file's first method, m; requireNonNull fails the test if no
    // mapping is produced.
    RMethod method = PsiTreeUtil.findChildOfType(file, RMethod.class);
    return ArgMapping.getArgumentsProblems(method.getArgumentInfos(), call.getArguments(),
                                           Objects.requireNonNull(ArgMapping.get(method.getArgumentInfos(), call.getArguments())),
                                           call.getPsiCommand(), call.getCommand());
  }

  @Test
  void sendGetsTheCallTypeOfItsOwnWithTheModulesAsData() throws Exception {
    // send(:include, M) is called inside a class body.
    PsiFile file = parse("a.rb", "module M; end\nclass C\n  send(:include, M)\nend\n");
    RCall send = PsiTreeUtil.findChildOfType(file, RCall.class);
    assertInstanceOf(RubySendCallType.class, send.getCallType());
    // The data is the list of modules passed after the method name; the Object cast makes
    // String.valueOf print it with toString.
    assertEquals("[M]", String.valueOf((Object)send.getData()));
  }
}
