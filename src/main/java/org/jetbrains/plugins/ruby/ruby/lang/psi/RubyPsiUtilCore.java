package org.jetbrains.plugins.ruby.ruby.lang.psi;

import com.intellij.injected.editor.DocumentWindow;
import com.intellij.lang.ASTNode;
import com.intellij.lang.injection.InjectedLanguageManager;
import com.intellij.openapi.application.ReadAction;
import com.intellij.openapi.diagnostic.Logger;
import com.intellij.openapi.editor.Document;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.TextRange;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiComment;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiErrorElement;
import com.intellij.psi.PsiFile;
import com.intellij.psi.PsiNamedElement;
import com.intellij.psi.PsiWhiteSpace;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.text.TextRangeUtil;

import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;

import org.jetbrains.annotations.Contract;
import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.console.RubyLanguageConsoleUtil;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RNamespace;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.parser.bnf.RubyTokenSets;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RExpressionSubstitution;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.RStringLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.stringLiterals.heredocs.RHeredocValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RLoopStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RClassObject;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RLiteral;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RSelfAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RubyLanguageLevelService;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RNamedArgumentNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods.arguments.RPredefinedArgumentNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.names.RNameImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RAssignmentExpressionNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions.RSelfAssignmentExpressionNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.iterators.RBlockCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.methodCall.RCallNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RReferenceNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallTypesCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RColonReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RTopConstReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RFName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RPseudoConstant;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RVariable;
import org.jetbrains.plugins.ruby.ruby.sdk.LanguageLevel;

/**
 * Holds only static methods; the private constructor prevents instances.
 */
public final class RubyPsiUtilCore {
    private static final Logger LOG = Logger.getInstance(RubyPsiUtilCore.class);

    /**
     * isInfiniteLoop compares the block call's command name against this text.
     */
    @NonNls private static final String INFINITE_LOOP_STATEMENT_NAME = "loop";
    /**
     * Command names that isExit treats as terminating the process; Set.contains makes the match
     * exact and case-sensitive.
     */
    @NonNls private static final Set<String> EXIT_NAMES = Set.of("abort", "exit", "exit!");
    /**
     * Magic-comment keys that isPragmaComment accepts. For "# frozen_string_literal: true" the
     * extracted key is "frozen_string_literal".
     */
    private static final Set<String> PRAGMAS = Set.of("coding", "encoding", "frozen_string_literal", "warn_indent",
            "warn_past_scope");

    /**
     * isVisibilityModifier compares an identifier's whole text against these keywords, so
     * "private_constant" does not match.
     */
    private static final String[] VISIBILITY_MODIFIER_COMMANDS = {"private", "protected", "public"};

    private RubyPsiUtilCore() {
    }

    /**
     * The project is read inside a read action, so any thread may call this; the contract promises
     * a non-null result for a non-null element.
     */
    @Contract(pure = true, value = "!null -> !null")
    public static @Nullable Project getProject(@Nullable PsiElement element) {
        if (element == null) return null;
        return ReadAction.compute(element::getProject);
    }

    /**
     * Returns a plain value for a fixed set of element kinds and null for anything else. String
     * literals give their unescaped content only when they have no interpolation. A string with
     * substitutions skips that branch and falls to the later checks. The string branch must stay
     * ahead of the RLiteral branch, or content values would be replaced by getContent.
     */
    @Nullable
    public static String getElementText(@NotNull final PsiElement element) {
        if (element instanceof RStringLiteral && !((RStringLiteral) element).hasExpressionSubstitutions()) {
            return ((RStringLiteral) element).getContentValue();
        }
        else if (element instanceof RLiteral) {
            return ((RLiteral) element).getContent();
        } else if (element instanceof RPseudoConstant) {
            // Example: self
            return element.getText();
        } else if (element instanceof RSymbol) {
            // Example: :self
            return ((RSymbol) element).getValue();
        }
        else if (element instanceof RMethod) {
            return ((RMethod) element).getName();
        }
        else if (element instanceof RFName) { // Method Name
            return element.getText();
        }
        else if (element instanceof RVariable) {
            return element.getText();
        }
        else if (element instanceof  RAssocKey) { // Hash Key: '1' => s
            return element.getText();
        }
        else if (element instanceof RGroupedExpression) {
            // Recurses into the inner expression, so ((x)) unwraps every level; an empty group
            // yields null.
            return ObjectUtils.doIfNotNull(((RGroupedExpression) element).getExpression(),
                    RubyPsiUtilCore::getElementText);
        }
        else {
            return null;
        }
    }

    /**
     * Replace this element with passed element in the tree
     * @param oldElement this element
     * @param newElement element which will replace this element
     */
    public static void replaceInParent(@NotNull PsiElement oldElement, @NotNull PsiElement newElement) {
        // Replacement is done on AST nodes: the parent node swaps the old child for the new node,
        // so the new element takes the old one's place among its siblings.
        final PsiElement psiParent = oldElement.getParent();
        // Each assertion logs an error when its node is missing.
        LOG.assertTrue(psiParent != null);

        final ASTNode parentNode = psiParent.getNode();
        LOG.assertTrue(parentNode != null);

        final ASTNode oldNode = oldElement.getNode();
        LOG.assertTrue(oldNode != null);

        final ASTNode newElementNode = newElement.getNode();
        LOG.assertTrue(newElementNode != null);

        parentNode.replaceChild(oldNode, newElementNode);
    }

    /**
     * Find parent namespace
     * @param element for which searching parent namespace
     * @return founded parent namespace or null
     */
    @Nullable
    public static RNamespace getParentNamespace(PsiElement element) {
        // PsiTreeUtil.getStubOrPsiParentOfType returns a strict ancestor and also works on
        // stub-based trees. Each round restarts from the namespace just found, so the loop climbs,
        // skips namespaces that report themselves invalid, and ends with null above the root.
        while (true) {
            element = PsiTreeUtil.getStubOrPsiParentOfType(element, RNamespace.class);
            if (element == null) {
                return null;
            }
            else if (((RNamespace) element).isValidNamespace()) {
                return (RNamespace) element;
            }
        }
    }

    /**
     * Returns result of children filtering by class
     * @param psiElement for which filtering children
     * @param clazz of children
     * @return filtered and casted result
     */
    @NotNull
    public static <T extends PsiElement> List<T> getChildrenByFilter(PsiElement psiElement, Class<T> clazz) {
        // Walks direct children through sibling links, so leaves and tokens are tested as well as
        // composite elements, and results come in document order.
        PsiElement child = psiElement.getFirstChild();
        if (child == null) {
            return Collections.emptyList();
        }
        // The list is created only on the first match; with no match, an immutable empty list
        // comes back, so callers must not add to the result.
        List<T> lst = null;
        while (child != null) {
            if (clazz.isInstance(child)) {
                if (lst == null) {
                    lst = new LinkedList<>();
                }
                lst.add((T) child);
            }
            child = child.getNextSibling();
        }
        return lst == null ? Collections.emptyList() : lst;
    }

    @NotNull
    public static Iterator<? extends RPsiElement> getChildrenIterator(@NotNull final PsiElement parent) {
        return getChildrenIterator(parent, RPsiElement.class);
    }

    @NotNull
    public static <T extends PsiElement> Iterator<? extends T> getChildrenIterator(@NotNull final PsiElement parent,
                                                                           @NotNull final Class<T> clazz) {
        // The first match is found eagerly so a parent without matches can return the shared empty
        // iterator. Unlike getChildrenByFilter, leaf children and heredoc values are skipped here,
        // so the two can give different results for the same class.
        final PsiElement child = getNextSuitableElement(parent.getFirstChild(), clazz);
        if (child == null) {
            return Collections.emptyIterator();
        }

        return new Iterator<T>() {
            // Holds the element the next call to next() will return; null means the iteration is
            // exhausted. remove() is not overridden.
            private T myNext = (T)child;

            @Override
            public boolean hasNext() {
                return myNext != null;
            }

            private void computeNext() {
                if (myNext == null) {
                    throw new NoSuchElementException();
                }
                // Advances from the sibling after the current element, so every child is visited
                // at most once.
                myNext = getNextSuitableElement(myNext.getNextSibling(), clazz);
            }

            @Override
            public T next() {
                if (myNext == null) {
                    throw new NoSuchElementException();
                }
                // The result is captured before advancing, because computeNext overwrites myNext.
                T result = myNext;
                computeNext();
                return result;

            }
        };
    }

    @Nullable
    private static <T extends PsiElement> T getNextSuitableElement(@Nullable PsiElement child, @NotNull final Class<T> clazz) {
        // A child is skipped if it is not of the requested class, if its node is a leaf rather
        // than a CompositeElement, or if it is a heredoc value. The walk returns null when the
        // siblings run out. The unchecked cast holds because clazz.isInstance passed.
        while (child != null &&
                (
                        !clazz.isInstance(child) ||
                        !(child.getNode() instanceof CompositeElement) ||
                        PsiUtilCore.getElementType(child) == RubyElementTypes.HEREDOC_VALUE
                )
        ) {
            child = child.getNextSibling();
        }
        return (T) child;
    }

    /**
     * Find, cast and return chield by passed type and number
     * @param element for finding and casting chield
     * @param aClass of cast chield
     * @param number of chield
     * @return found and casted element or null
     */
    @Nullable
    public static <T extends PsiElement> T getChildByFilter(PsiElement element, Class<T> aClass, int number) {
        // Builds the full filtered list and then indexes it. With three matches, number 1 gives
        // the second match, while 3 or -1 give null.
        List<T> result = getChildrenByFilter(element, aClass);
        int size = result.size();
        return number >= 0 && number < size ? result.get(number) : null;
    }

    @Nullable
    public static PsiElement getChildByFilter(@NotNull PsiElement element, @NotNull final TokenSet filter, final int number) {
        // ASTNode.getChildren(filter) also returns leaf tokens, so punctuation and keywords can be
        // selected here; an element without an AST node gives null.
        ASTNode node = element.getNode();
        if (node != null) {
            ASTNode[] children = node.getChildren(filter);
            return 0 <= number && number < children.length ? children[number].getPsi()
                    : null;
        }
        return null;
    }

    @Nullable
    public static PsiElement getChildByFilter(@NotNull PsiElement element, final IElementType filter, final int number) {
        // Wraps the single type in a one-element TokenSet and uses the same bounds rule as the
        // TokenSet overload.
        return getChildByFilter(element, TokenSet.create(filter), number);
    }

    @Nullable
    public static RContainer getContainingRClassOrModule(@Nullable PsiElement psiElement) {
        // The walk starts at the element itself when it is a container. The first class or module
        // on the chain wins, so for a method in a class nested in a module, the class is returned.
        RContainer container = getParentContainerOrSelf(psiElement);
        while (container != null) {
            if (container instanceof RClass || container instanceof RModule) {
                return container;
            }
            container = container.getParentContainer();
        }
        return null;
    }

    @Nullable
    public static RContainer getParentContainer(@Nullable PsiElement psiElement) {
        // Ruby PSI elements report their own container; other elements fall back to the nearest
        // strict RContainer ancestor.
        if (psiElement instanceof RPsiElement) {
            return ((RPsiElement) psiElement).getParentContainer();
        } else {
            return PsiTreeUtil.getParentOfType(psiElement, RContainer.class);
        }
    }

    @Nullable
    public static RContainer getParentContainerOrSelf(@Nullable PsiElement psiElement) {
        // Returns the element itself when it is already a container, otherwise its parent
        // container.
        return psiElement instanceof RContainer ? (RContainer) psiElement : getParentContainer(psiElement);
    }

    @NotNull
    public static LanguageLevel getLanguageLevel(@NotNull final PsiElement element) {
        // Delegates to the language-level service, which decides which Ruby syntax level applies
        // to the element.
        return RubyLanguageLevelService.getLanguageLevel(element);
    }

    @Nullable
    public static PsiElement getPrevSignificantSibling(final PsiElement element) {
        // The search starts at the immediate previous sibling and never includes the element
        // itself.
        return getSignificantSiblingToTheLeft(element.getPrevSibling());
    }

    @Nullable
    public static PsiElement getSignificantSiblingToTheLeft(PsiElement sibling) {
        // The starting sibling is tested too. Whitespace, error elements and whitespace-or-comment
        // tokens are skipped leftward, and null comes back if nothing significant remains.
        while (sibling != null && (sibling instanceof PsiWhiteSpace || sibling instanceof PsiErrorElement ||
                RubyTokenSets.getTWHITESPACES_OR_COMMENTS().contains(sibling.getNode().getElementType()))) {

            sibling = sibling.getPrevSibling();
        }
        return sibling;
    }

    @NotNull
    public static List<PsiElement> getChildrenByFilter(final @NotNull PsiElement element, final @NotNull TokenSet filter) {
        // Maps matching AST children, leaves included, to their PSI in order; an element without a
        // node or without matches gives an immutable empty list.
        ASTNode astNode = element.getNode();
        if (astNode == null) {
            return Collections.emptyList();
        }
        ASTNode[] nodes = astNode.getChildren(filter);
        return nodes.length == 0 ? Collections.emptyList() : ContainerUtil.map(nodes, ASTNode::getPsi);
    }

    @NotNull
    public static List<PsiElement> getChildrenByFilter(@NotNull PsiElement element, final IElementType filter) {
        // Wraps the single element type in a TokenSet and returns the same kind of list as the
        // TokenSet overload.
        return getChildrenByFilter(element, TokenSet.create(filter));
    }

    public static PsiElement setElementName(@NotNull final PsiElement namedElement, @NotNull final String newName,
                                           @Nullable final String prefix) {
        // The prefix is prepended verbatim: prefix "@" and name "count" give "@count"; a null
        // prefix uses the name alone.
        final String fieldText = prefix != null ? prefix + newName : newName;

        // The new text is parsed by the element factory with namedElement as context. Because the
        // new node replaces the old one in the tree, callers should keep using the returned
        // element.
        final PsiElement element = RubyElementFactoryCore.createElementFromText(namedElement, fieldText);
        RubyPsiUtilCore.replaceInParent(namedElement, element);
        return element;
    }

    @Nullable
    public static RCompoundStatement getCompoundStatement(final PsiElement element) {
        // for given expression we should know it's compound statement except compound statements inside grouped expression
        RCompoundStatement compoundStatement =
                PsiTreeUtil.getParentOfType(element, RCompoundStatement.class);
        // Compound statements directly inside a grouped expression or an interpolation
        // substitution are passed over. For x inside "#{a; x}", the statement list of the
        // interpolation is skipped and the enclosing one is returned.
        while (compoundStatement != null &&
                (compoundStatement.getParent() instanceof RGroupedExpression || compoundStatement.getParent() instanceof RExpressionSubstitution)
                ) {
            compoundStatement =
                    PsiTreeUtil.getParentOfType(compoundStatement, RCompoundStatement.class);
        }
        return compoundStatement;
    }

    @Nullable
    public static RPsiElement getStatement(final PsiElement element) {
        final RCompoundStatement compoundStatement = getCompoundStatement(element);
        if (compoundStatement != null) {
            return getStatement(compoundStatement, element);
        }
        return null;
    }

   @Nullable
    public static RPsiElement getStatement(@NotNull final RCompoundStatement compoundStatement, @Nullable final PsiElement element) {
       // The child found is returned only when it is a Ruby PSI element; other children, such as
       // tokens, give null.
       final PsiElement result = getCompoundStatementChild(compoundStatement, element);
       return result instanceof RPsiElement ? (RPsiElement) result : null;
   }

    @Nullable
    public static PsiElement getCompoundStatementChild(RCompoundStatement compoundStatement, PsiElement element) {
        while (true) {
            // A heredoc value is first replaced by its id element, so the climb continues from
            // where the heredoc is referenced. The check is repeated on every step up.
            if (element instanceof RHeredocValue) {
                element = ((RHeredocValue) element).getIdElement();
            }

            // Climbs until the parent is the compound statement. Reaching the file root gives
            // null, as does a null start.
            if (element != null && element.getParent() != compoundStatement) {
                element = element.getParent();
                continue;
            }
            break;
        }
        return element;
    }

    public static boolean isBefore(@NotNull final PsiElement element, @NotNull final PsiElement element2) {
        // Compares getTextOffset values, which for some elements is the offset of the name rather
        // than the start of the range. Equal offsets count as before, so the result can be true in
        // both directions.
        return element.getTextOffset() <= element2.getTextOffset();
    }

    @Nullable
    public static RPsiElement getCoveringRPsiElement(@Nullable final PsiElement psiElement) {
        // Non-strict: returns the element itself when it is already an RPsiElement.
        return PsiTreeUtil.getNonStrictParentOfType(psiElement, RPsiElement.class);
    }

    // TODO: try to use cast to RPossibleCall?
    public static boolean isExplicitCall(final RPsiElement identifierOrConstant) {
        // True when the element is the right part of a qualified reference, the command of a call,
        // or the call part of a block call.
        return RReferenceNavigator.getReferenceByRightPart(identifierOrConstant) != null ||
                RCallNavigator.getByCommand(identifierOrConstant) != null ||
                RBlockCallNavigator.getByCall(identifierOrConstant) != null;
    }

    public static boolean isInfiniteLoop(@NotNull final RLoopStatement element) {
        // Only a block call qualifies, and only when its call is a bare identifier whose command
        // element is named "loop", as in loop { ... }.
        if (!(element instanceof RBlockCall)) return false;

        final RPossibleCall call = ((RBlockCall)element).getCall();
        if (!(call instanceof RIdentifier)) return false;

        final PsiElement identifier = call.getPsiCommand();
        if (!(identifier instanceof PsiNamedElement)) return false;

        return INFINITE_LOOP_STATEMENT_NAME.equals(((PsiNamedElement)identifier).getName());
    }

    public static boolean isExit(@NotNull final PsiElement element) {
        // A possible call supplies its command name, and when the element is also an identifier,
        // its raw text overrides that name.
        String name = null;

        if (element instanceof RPossibleCall) {
            name = ((RPossibleCall)element).getCommand();
        }
        if (element instanceof RIdentifier) {
            name = element.getText();
        }

        return name != null && EXIT_NAMES.contains(name);
    }

    public static boolean isDeclaration(@NotNull PsiElement element) {
        if (element instanceof RVariable) {
            // work around to not evaluate isDeclarationImpl unless necessary
            return ((RVariable)element).isDeclaration();
        }

        return isDeclarationImpl(element);
    }

    /**
     * The checks short-circuit left to right: assignment left parts, qualified constant
     * assignments, self-assignments, pattern-matching assignments, predefined and named argument
     * declarations, attribute definitions and class names. Any one match makes the element a
     * declaration.
     */
    public static boolean isDeclarationImpl(@NotNull PsiElement element) {
        return RAssignmentExpressionNavigator.getAssignmentByLeftPart(element) != null ||
                RAssignmentExpressionNavigator.getQualifiedConstantAssignment(element) != null ||
                RSelfAssignmentExpressionNavigator.getSelfAssignmentByLeftPart(element) != null ||
                RubyUsageAnalyzerCore.isPatternMatchingAssignment(element) ||
                RPredefinedArgumentNavigator.getByDeclaredElement(element) != null ||
                RubyCallTypesCore.getDefinedAttributeName(element) != null ||
                RubyCallTypesCore.isClassName(element) ||
                RNamedArgumentNavigator.getByDeclaredElement(element) != null;
    }

    @Nullable
    public static RPsiElement getRealContext(@NotNull final PsiElement element) {
        // Invalid elements have no context and always give null.
        if (!element.isValid()) {
            if (LOG.isTraceEnabled()) {
                LOG.trace("RubyPsiUtil.getRealContext(" + element + ") called. Returned null. Element in invalid");
            }
            return null;
        }

        final PsiFile file = element.getContainingFile();

        // For an expression code fragment, the fragment's own context is used, climbing
        // non-strictly to the nearest RPsiElement. This check comes before the console check, so a
        // fragment never takes the console path.
        if (file instanceof RubyExpressionCodeFragment) {
            final PsiElement context = file.getContext();

            if (LOG.isTraceEnabled()) {
                LOG.trace("RubyPsiUtil.getRealContext(" + element + ") is called. Returned " + context +
                        ". Element inside code fragment");
            }

            return PsiTreeUtil.getParentOfType(context, false, RPsiElement.class);
        }

        final PsiElement consoleContext = RubyLanguageConsoleUtil.getLanguageConsoleContext(element);

        // Console input is mapped to the console's context element when that element is Ruby PSI.
        if (consoleContext instanceof RPsiElement) {
            final RPsiElement rconsoleContext = (RPsiElement) consoleContext;

            if (LOG.isTraceEnabled()) {
                LOG.trace("RubyPsiUtil.getRealContext(" + element + ") is called. Returned " + rconsoleContext +
                        ". Element inside console");
            }

            return rconsoleContext;
        }

        if (LOG.isTraceEnabled()) {
            LOG.trace("RubyPsiUtil.getRealContext(" + element + ") is called. Returned " + element + ".");
        }

        // Otherwise the element is its own context, or null when it is not Ruby PSI.
        return ObjectUtils.tryCast(element, RPsiElement.class);
    }

    public static boolean isSelfObject(@Nullable final RClassObject object) {
        // The object's first child must be a pseudo-constant whose text equals the self keyword
        // token's name.
        return object != null && object.getFirstChild() instanceof RPseudoConstant &&
                RubyTokenTypes.kSELF.toString().equals(object.getFirstChild().getText());
    }

    @Nullable
    public static RPsiElement getDeclaration(@NotNull final PsiElement element) {
        // Mirrors the order of isDeclarationImpl but returns the declaring node. There is no
        // pattern-matching branch, so such elements give null here.
        RAssignmentExpression assign = RAssignmentExpressionNavigator.getAssignmentByLeftPart(element);
        if (assign != null) return assign;

        assign = RAssignmentExpressionNavigator.getQualifiedConstantAssignment(element);
        if (assign != null) return assign;

        final RSelfAssignmentExpression selfAssign = RSelfAssignmentExpressionNavigator.getSelfAssignmentByLeftPart(element);
        if (selfAssign != null) return selfAssign;

        // See: RPsiElement, RArgument
        final RArgument predefined = RPredefinedArgumentNavigator.getByDeclaredElement(element);
        if (predefined != null) return predefined;

        if (RubyCallTypesCore.getDefinedAttributeName(element) != null ||
                RubyCallTypesCore.isClassName(element)) {

            // Attribute names and class names are declared as call arguments, so the call holding
            // the navigation element as an argument is returned.
            return RCallNavigator.getByRArgument(element.getNavigationElement());
        }

        final RArgument namedArgument = RNamedArgumentNavigator.getByDeclaredElement(element);
        if (namedArgument != null) return namedArgument;

        return null;
    }

    public static boolean isPragmaComment(@NotNull final PsiComment comment) {
        if (PsiUtilCore.getElementType(comment) != RubyTokenTypes.TLINE_COMMENT) return false;
        // trimStart removes a single leading "#". For "# encoding: utf-8", the text becomes "
        // encoding: utf-8", the part before the colon is " encoding", and trimming gives
        // "encoding".
        final String text = StringUtil.trimStart(StringUtil.notNullize(comment.getText()), "#");
        final String candidate = StringUtil.substringBefore(text, ":");

        // Text without a colon gives a null candidate and therefore false.
        return candidate != null && PRAGMAS.contains(candidate.trim());
    }

    @Nullable
    public static PsiElement getSignificantLeafToTheRight(PsiElement leaf) {
        // The starting leaf is tested first. The walk then moves through nextLeaf, which can cross
        // into following parents, skipping whitespace and tokens listed as insignificant.
        while (leaf != null && (
                leaf instanceof PsiWhiteSpace || RubyCommonPsiUtil.INSIGNIFICANT_TOKENS.get().contains(leaf.getNode().getElementType()))) {

            leaf = PsiTreeUtil.nextLeaf(leaf);
        }
        return leaf;
    }

    /*
     * this method returns true if the argument element is name element of class (ins,es)
     * it considers constants defined with module_name::class_name syntax as class (ins,es)
     * it returns true for constants defined with cbase:: before the constant
     * example usage:
     *  def foo;end
     *  class cname1
     *  foo()
     *  end
     *
     * then for cname1 it returns true , however for foo it returns false.
     */
    public static boolean isRClassName(@Nullable PsiElement element) {
        if (!(element instanceof RConstant)) {
            return false;
        }
        PsiElement parent = element.getParent();
        if (parent == null) {
            return false;
        }
        PsiElement nameElement = null;
        // A constant directly inside a name element is the name itself.
        if (parent instanceof RNameImpl) {
           nameElement = parent;
        } else if (parent instanceof RColonReference && PsiTreeUtil.getDeepestLast(parent) == element
                || parent instanceof RTopConstReference && ((RTopConstReference) parent).getConstant() == element) {
            PsiElement grandParent = parent.getParent();
            if (grandParent instanceof RNameImpl) {
                nameElement = grandParent;
            }
        }
        if (nameElement == null) {
            return false;
        }
        // Both class and module declarations count, so a module's name also returns true.
        PsiElement nameParent = nameElement.getParent();
        return nameParent instanceof RClass || nameParent instanceof RModule;
    }


    @Contract("null -> false")
    public static boolean isVisibilityModifier(@Nullable PsiElement element) {
        // Only a bare identifier whose entire text is one of the three keywords matches.
        return element instanceof RIdentifier && textMatchesAny(element, VISIBILITY_MODIFIER_COMMANDS);
    }

    @Contract("null, _ -> false")
    public static boolean textMatchesAny(@Nullable PsiElement element,
                                         @NotNull CharSequence @NotNull ... texts ) {
        // Returns on the first matching text. A null element or an empty array gives false.
        if (element != null) {
            for (CharSequence text : texts) {
                if (element.textMatches(text)) return true;
            }
        }
        return false;
    }

    public static boolean hasNonEditableFragment(@NotNull Project project, @NotNull Document document, @NotNull PsiElement element) {
        // The range is taken in the element's own file coordinates.
        final TextRange range = element.getTextRange();
        if (document instanceof DocumentWindow) {
            final InjectedLanguageManager injectedManager = InjectedLanguageManager.getInstance(project);
            // All non-editable fragments of the injected document are merged into one range, from
            // the first fragment's start to the last one's end, so text between fragments also
            // counts as non-editable.
            final TextRange nonEditableRange = TextRangeUtil.getEnclosingTextRange(injectedManager.getNonEditableFragments((DocumentWindow)document));
            return nonEditableRange.intersects(range);
        }
        else {
            // For ordinary documents, the element counts as non-editable when the document reports
            // a guarded range for its span.
            return document.getRangeGuard(range.getStartOffset(), range.getEndOffset()) != null;
        }
    }
}
