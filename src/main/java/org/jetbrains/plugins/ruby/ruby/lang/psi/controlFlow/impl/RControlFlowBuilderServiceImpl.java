/*
 * Turns a control flow holder into an instruction array wrapped as an RControlFlow, with a fresh
 * Builder for each call. The Builder walks the tree recursively through visit, which picks a
 * handling by element type. Every instruction goes through add, which links it from the current
 * frontier and then makes it the only frontier member. Branching handlers save and restore the
 * frontier and merge the branch ends afterwards. Loops sit on a stack so break, next and redo can
 * find their target, and rescue bodies sit on a stack of retry targets; returns, raises and jumps
 * with no loop queue pending edges that the final element-less instruction collects.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl;

import com.intellij.codeInsight.controlflow.ControlFlowBuilder;
import com.intellij.codeInsight.controlflow.Instruction;
import com.intellij.codeInsight.controlflow.impl.InstructionImpl;
import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.psi.util.PsiUtilCore;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.ControlFlowHolder;
import org.jetbrains.plugins.ruby.ruby.codeInsight.resolve.scope.RControlFlow;
import org.jetbrains.plugins.ruby.ruby.codeInsight.usages.RubyUsageAnalyzerCore;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.basicTypes.RSymbol;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.instructions.RaiseInstructionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.instructions.ReadWriteInstructionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlFlow.impl.instructions.ReturnInstructionImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RAliasStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RBreakStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCaseStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RCondition;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RForStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RIfStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RNextStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRedoStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RRetryStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RReturnStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUndefStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUnlessStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RUntilStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhenCase;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.RWhileStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RBodyStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElseBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RElsifBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.REnsureBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RRescueBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RIfModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RRescueModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RUnlessModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RUntilModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modifierStatements.RWhileModStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RBoolBinExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.holders.RContainer;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RCodeBlock;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.references.RReference;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.RAssocKey;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RBlockLocalVariables;
import org.jetbrains.plugins.ruby.ruby.lang.psi.ruby19.controlStructures.RLambda;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.fields.RField;

/**
 * Builds the flow of a holder: an element-less entry, then one instruction per element walked,
 * then an element-less end that every exit reaches. Statements that branch or loop, and compound
 * statements, come before their parts; expressions come after their operands, so a variable read
 * on the right of an assignment comes before the write on its left. Whether a local variable or
 * field instruction writes follows from where its element stands. Nested classes, modules and
 * methods are one instruction each. A code block or lambda body is one instruction on a side
 * branch that the flow may skip; its own flow is built separately.
 */
public class RControlFlowBuilderServiceImpl implements RControlFlowBuilderService {
  @Override
  public @NotNull RControlFlow buildControlFlow(@NotNull ControlFlowHolder owner) {
    // A new Builder per call, so no frontier, loop or retry state carries over from one holder to
    // the next.
    return new RControlFlowImpl(new Builder().build(owner));
  }

  /**
   * head is where next, redo and the end of the body jump back to; breaks collects the
   * instructions whose flow continues after the loop.
   */
  private record Loop(Instruction head, List<Instruction> breaks) {
  }

  private static final class Builder {
    /**
     * The library builder that owns the nodes, the edges and the pending edges queued by exit; its
     * completed flow gives the returned array.
     */
    private final ControlFlowBuilder myBuilder = new ControlFlowBuilder();
    /**
     * Every instruction in creation order; a size read before a visit and again after it gives the
     * instructions that visit made, as used for loop heads, raise sources and retry targets.
     */
    private final List<Instruction> myInstructions = new ArrayList<>();
    // the instructions from which control goes on to the next instruction added
    private List<Instruction> myFrontier = new ArrayList<>();
    /**
     * Innermost loop on top; empty outside every while, until or for loop walked here, in which
     * case break, next and redo exit.
     */
    private final Deque<Loop> myLoops = new ArrayDeque<>();
    /**
     * First instruction of the protected part of each rescue body being walked, innermost on top;
     * retry jumps to the top one.
     */
    private final Deque<Instruction> myRetryTargets = new ArrayDeque<>();

    /**
     * The entry must be added before anything is visited, since it is the first frontier, and the
     * end must come last so checkPending sees every queued edge.
     */
    Instruction @NotNull [] build(@NotNull ControlFlowHolder owner) {
      // Entry instruction: the frontier is still empty, so it gets no incoming edge and everything
      // visited starts from it.
      add((PsiElement)null);
      // Parameters are visited whenever the walked body sits directly in a lambda, whether the
      // lambda or its body was passed, so they are written before the body runs.
      final PsiElement body = owner instanceof RLambda lambda ? lambda.getBody() : owner;
      if (body != null && body.getParent() instanceof RLambda lambda) {
        visit(lambda.getArgumentList());
      }
      for (PsiElement child = body != null ? body.getFirstChild() : null; child != null; child = child.getNextSibling()) {
        // of a class, module or method only the parameters and the body belong to its flow
        if (!(owner instanceof RContainer) ||
            child instanceof RArgumentList || child instanceof RBodyStatement || child instanceof RCompoundStatement) {
          visit(child);
        }
      }
      // End instruction: linked from the last frontier, and checkPending then links every edge
      // queued by exit to it.
      myBuilder.checkPending(add((PsiElement)null));
      return myBuilder.completeControlFlow().getInstructions();
    }

    private Instruction add(@Nullable PsiElement element) {
      return add(new InstructionImpl(myBuilder, element));
    }

    private Instruction add(@NotNull Instruction instruction) {
      // Clearing prevInstruction stops addNode from linking the previously added node, so the only
      // incoming edges are those jump adds from the frontier.
      myBuilder.prevInstruction = null;
      myBuilder.addNode(instruction);
      jump(instruction);
      myInstructions.add(instruction);
      // A fresh list rather than a change to the old one, so a caller still holding the previous
      // frontier list keeps it intact.
      myFrontier = new ArrayList<>(List.of(instruction));
      return instruction;
    }

    private void jump(@NotNull Instruction target) {
      for (Instruction from : myFrontier) {
        // The contains check avoids a second edge when the same instruction is already linked to
        // the target or sits in the frontier twice.
        if (!from.allSucc().contains(target)) myBuilder.addEdge(from, target);
      }
    }

    // returns, raises and jumps out of a block go to the end
    private void exit() {
      // A null scope makes the edge wait for the end instruction that build adds last.
      for (Instruction from : myFrontier) {
        myBuilder.addPendingEdge(null, from);
      }
      // Emptied so the next added instruction gets no edge from the exiting one.
      myFrontier = new ArrayList<>();
    }

    private void visitChildren(@NotNull PsiElement element) {
      visitChildren(element, null);
    }

    /**
     * Children are compared by identity; a null skipped excludes nothing, which the null result of
     * getCondition relies on.
     */
    private void visitChildren(@NotNull PsiElement element, @Nullable PsiElement skipped) {
      for (PsiElement child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child != skipped) visit(child);
      }
    }

    // Visits the element, then joins the flow that went around it.
    private void optional(@Nullable PsiElement element, @NotNull List<Instruction> around) {
      // Used for the right operand of a boolean operator and for the rescue part of a rescue
      // modifier; around is the flow that skips the element.
      visit(element);
      myFrontier.addAll(around);
    }

    private void visit(@Nullable PsiElement e) {
      // Missing parts, such as an absent condition or else block, add nothing.
      if (e == null) return;
      // Non-Ruby PSI such as tokens gets no instruction; only its children are walked, and a leaf
      // adds nothing.
      if (!(e instanceof RPsiElement element)) {
        visitChildren(e);
      }
      else if (e instanceof RContainer || e instanceof RAliasStatement || e instanceof RUndefStatement || e instanceof RSymbol) {
        // Their children are not walked, so identifiers inside them are never reads or writes in
        // this flow.
        add(e);
      }
      else if (e instanceof RCodeBlock) {
        // before needs no copy because add assigns a new frontier list; joining it back lets the
        // flow bypass the block, so with x before the block both x and the block lead onward.
        final List<Instruction> before = myFrontier;
        add(e);
        myFrontier.addAll(before);
      }
      else if (e instanceof RLambda lambda) {
        // The body goes through visit first, so the lambda instruction follows whatever visit made
        // for it; the parameters are not walked here.
        visit(lambda.getBody());
        add(e);
      }
      else if (e instanceof RBlockCall blockCall) {
        // Receiver and arguments, then the block's side branch, then the block call itself.
        visit(blockCall.getCall());
        visit(blockCall.getBlock());
        add(e);
      }
      else if (e instanceof RCompoundStatement) {
        // The compound statement precedes its statements, so each branch starts with it.
        add(e);
        visitChildren(e);
      }
      else if (e instanceof RBodyStatement) {
        visitBody(e);
      }
      else if (e instanceof RArgument argument) {
        // a default value is computed before the parameter is set
        visitChildren(e, argument.getIdentifier());
        visit(argument.getIdentifier());
      }
      else if (e instanceof RArgumentList || e instanceof RBlockLocalVariables || e instanceof RElseBlock || e instanceof REnsureBlock) {
        // These only group parts and get no instruction of their own.
        visitChildren(e);
      }
      else if (e instanceof RIfStatement || e instanceof RUnlessStatement) {
        // For if c then x end the flow is if, c, then x; the then branch is restored to c, so both
        // x and c continue after the statement.
        add(e);
        final List<Instruction> ends = new ArrayList<>();
        visitBranches(e, ends);
        ends.addAll(myFrontier);
        myFrontier = ends;
      }
      else if (e instanceof RIfModStatement || e instanceof RUnlessModStatement) {
        // The condition is walked before the guarded statement although it follows it in the text;
        // for x if c, c leads to x and straight to the modifier instruction, which x also reaches.
        final PsiElement condition = getCondition(e);
        visit(condition);
        final List<Instruction> skip = new ArrayList<>(myFrontier);
        visitChildren(e, condition);
        myFrontier.addAll(skip);
        add(e);
      }
      else if (e instanceof RWhileStatement || e instanceof RUntilStatement || e instanceof RWhileModStatement ||
               e instanceof RUntilModStatement) {
        // The loop statement is the head, so the body end and each next or redo jump back to it
        // and the condition runs again on every pass.
        final Loop loop = new Loop(add(e), new ArrayList<>());
        final PsiElement condition = getCondition(e);
        visit(condition);
        // Copied right after the condition: the path on which the loop ends because the condition
        // fails.
        final List<Instruction> leave = new ArrayList<>(myFrontier);
        myLoops.push(loop);
        visitChildren(e, condition);
        myLoops.pop();
        // For while c; x; end the flow is while, c, x and back to while; the frontier is then
        // replaced, so only the failed condition and the breaks continue.
        jump(loop.head());
        myFrontier = leave;
        myFrontier.addAll(loop.breaks());
      }
      else if (e instanceof RForStatement forStatement) {
        final Instruction statement = add(e);
        visit(forStatement.getExpression());
        // The collection expression runs once, before the loop; leave is the path with no pass at
        // all.
        final List<Instruction> leave = new ArrayList<>(myFrontier);
        // The head is the first instruction made for the loop variable, so each pass writes it
        // again; a variable that made none falls back to the for instruction.
        final int start = myInstructions.size();
        visit(forStatement.getVariable());
        final Loop loop = new Loop(start < myInstructions.size() ? myInstructions.get(start) : statement, new ArrayList<>());
        myLoops.push(loop);
        visit(forStatement.getBody());
        myLoops.pop();
        // The frontier is kept here, so after the loop flow goes on from the body end, the
        // expression and each break; for x in xs; y; end continues from y and xs.
        jump(loop.head());
        myFrontier.addAll(leave);
        myFrontier.addAll(loop.breaks());
      }
      else if (e instanceof RCaseStatement caseStatement) {
        // The case and its subject come first; each when's values are walked in sequence, so a
        // failing when falls through to the next when's values.
        add(e);
        visit(caseStatement.getExpression());
        final List<Instruction> ends = new ArrayList<>();
        for (RWhenCase whenCase : caseStatement.getCases()) {
          for (PsiElement child = whenCase.getFirstChild(); child != null; child = child.getNextSibling()) {
            if (child instanceof RCompoundStatement) {
              // Each when body starts from the values just tested and its end joins ends;
              // visitBranch then returns the frontier to those values.
              visitBranch(child, ends);
            }
            else {
              visit(child);
            }
          }
        }
        // The else starts where the last values failed; without an else that path itself continues
        // after the case.
        visit(caseStatement.getElseCase());
        ends.addAll(myFrontier);
        myFrontier = ends;
      }
      else if (e instanceof RRescueModStatement rescueMod) {
        // Any instruction of the statement may raise, so the rescue part starts from all of them
        // as well as from the flow before the statement.
        final List<Instruction> sources = new ArrayList<>(myFrontier);
        final int start = myInstructions.size();
        visit(rescueMod.getStatement());
        final List<Instruction> ends = myFrontier;
        // For a rescue b: a leads onward, both the flow before a and a itself lead to b, and b and
        // a both reach the modifier instruction.
        sources.addAll(myInstructions.subList(start, myInstructions.size()));
        myFrontier = sources;
        optional(rescueMod.getRescueStatement(), ends);
        add(e);
      }
      else if (e instanceof RBoolBinExpression bool) {
        // For a && b the flow is a, then b, with a also leading straight to the operator
        // instruction, which follows both.
        visit(bool.getLeftOperand());
        optional(bool.getRightOperand(), new ArrayList<>(myFrontier));
        add(e);
      }
      else if (PsiUtilCore.getElementType(e) == RubyElementTypes.TERNARY_EXPRESSION) {
        // Only Ruby children count as parts, so tokens such as ? and : are left out; part 1 is the
        // branch, any other part runs in sequence.
        final List<PsiElement> parts = new ArrayList<>();
        for (PsiElement child = e.getFirstChild(); child != null; child = child.getNextSibling()) {
          if (child instanceof RPsiElement) parts.add(child);
        }
        final List<Instruction> ends = new ArrayList<>();
        for (int i = 0; i < parts.size(); i++) {
          // For c ? a : b, c leads to a and to b, and both reach the ternary instruction.
          if (i == 1) visitBranch(parts.get(i), ends);
          else visit(parts.get(i));
        }
        myFrontier.addAll(ends);
        add(e);
      }
      else if (e instanceof RAssignmentExpression assignment) {
        // the value (and a heredoc body after it) before the target
        visitChildren(e, assignment.getObject());
        // For x = x + 1 the read of x on the right is added before the write of x, then the
        // assignment.
        visit(assignment.getObject());
        add(e);
      }
      else if (e instanceof RReturnStatement) {
        // The returned values come first; the return then queues its edge to the end, and nothing
        // follows it directly.
        visitChildren(e);
        add(new ReturnInstructionImpl(myBuilder, element));
        exit();
      }
      else if (e instanceof RBreakStatement || e instanceof RNextStatement || e instanceof RRedoStatement) {
        // Values given to break or next are walked before the jump.
        visitChildren(e);
        add(e);
        // peek gives the innermost loop, or null outside every loop walked in this flow.
        final Loop loop = myLoops.peek();
        if (loop == null) {
          // a block or lambda is left
          exit();
          return;
        }
        // A break waits in breaks until its loop is finished; next and redo both jump back to the
        // head.
        if (e instanceof RBreakStatement) loop.breaks().addAll(myFrontier);
        else jump(loop.head());
        // Cleared so code after the jump is not linked from it.
        myFrontier = new ArrayList<>();
      }
      else if (e instanceof RRetryStatement) {
        add(e);
        // Jumps to the start of the innermost protected part being walked; with none, the retry
        // instruction gets no successor.
        if (!myRetryTargets.isEmpty()) jump(myRetryTargets.peek());
        myFrontier = new ArrayList<>();
      }
      else if (e instanceof RIdentifier) {
        // Method names and keys add nothing.
        if (isName(e)) return;
        // A bare raise or fail exits through a raise instruction; any other identifier becomes a
        // read or write named by its text.
        if (isRaise(e)) {
          add(new RaiseInstructionImpl(myBuilder, element));
          exit();
        }
        else {
          add(new ReadWriteInstructionImpl(myBuilder, element, e.getText()));
        }
      }
      else if (e instanceof RField) {
        // Fields get the same kind of instruction, named by their full text.
        add(new ReadWriteInstructionImpl(myBuilder, element, e.getText()));
      }
      else if (e instanceof RCall && !(e instanceof RArrayIndexing) && isRaise(PsiTreeUtil.getChildOfType(e, RPsiElement.class))) {
        visitChildren(e);
        add(new RaiseInstructionImpl(myBuilder, element));
        exit();
      }
      else {
        // Any other expression comes after its operands.
        visitChildren(e);
        add(e);
      }
    }

    // Conditions and branches of an if, unless or elsif; the flow after the last condition is left
    // in the frontier unless an else branch took it.
    private void visitBranches(@NotNull PsiElement statement, @NotNull List<Instruction> ends) {
      for (PsiElement child = statement.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof RCompoundStatement) {
          // Each then body starts from the condition just walked; visitBranch puts the frontier
          // back there for the next elsif or else.
          visitBranch(child, ends);
        }
        else if (child instanceof RElsifBlock) {
          // An elsif continues the chain from the failed condition and shares the same ends.
          visitBranches(child, ends);
        }
        else if (child instanceof RElseBlock) {
          // The else end joins ends and the frontier empties, since no failed condition goes past
          // an else.
          visit(child);
          ends.addAll(myFrontier);
          myFrontier = new ArrayList<>();
        }
        else {
          visit(child);
        }
      }
    }

    private void visitBranch(@NotNull PsiElement branch, @NotNull List<Instruction> ends) {
      // A copy, since visit replaces the frontier; restoring it lets the next sibling start from
      // the same point.
      final List<Instruction> before = new ArrayList<>(myFrontier);
      visit(branch);
      ends.addAll(myFrontier);
      myFrontier = before;
    }

    // A body with rescue clauses: any instruction of the protected part may raise into each clause.
    private void visitBody(@NotNull PsiElement body) {
      final List<PsiElement> rescues = new ArrayList<>();
      PsiElement elseBlock = null;
      PsiElement ensureBlock = null;
      final List<Instruction> sources = new ArrayList<>(myFrontier);
      // start marks where the protected part's instructions begin in myInstructions.
      final int start = myInstructions.size();
      for (PsiElement child = body.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof RRescueBlock) rescues.add(child);
        else if (child instanceof RElseBlock) elseBlock = child;
        else if (child instanceof REnsureBlock) ensureBlock = child;
        else visit(child);
      }
      sources.addAll(myInstructions.subList(start, myInstructions.size()));
      // The else follows the protected part only, so it comes before any rescue and is never a
      // raise source.
      visit(elseBlock);
      final List<Instruction> ends = myFrontier;
      // With no rescue, or a protected part that made no instruction, the rescue clauses are not
      // walked and add nothing.
      if (!rescues.isEmpty() && start < myInstructions.size()) {
        // The first protected instruction is the retry target for every clause of this body.
        myRetryTargets.push(myInstructions.get(start));
        for (PsiElement rescue : rescues) {
          // Each clause starts from a fresh copy of all raise sources, not from the previous
          // clause's end.
          myFrontier = new ArrayList<>(sources);
          visitChildren(rescue);
          ends.addAll(myFrontier);
        }
        myRetryTargets.pop();
      }
      // The ensure follows the joined ends of the protected part or else and of every rescue
      // clause.
      myFrontier = ends;
      visit(ensureBlock);
    }

    /**
     * The first RCondition child, or null when there is none.
     */
    private static @Nullable PsiElement getCondition(@NotNull PsiElement statement) {
      for (PsiElement child = statement.getFirstChild(); child != null; child = child.getNextSibling()) {
        if (child instanceof RCondition) return child;
      }
      return null;
    }

    // method names: `foo` in `foo(1)`, `a.foo` or `foo do end`, and keys such as `k:` in `f(k: 1)`
    private static boolean isName(@NotNull PsiElement identifier) {
      final PsiElement parent = identifier.getParent();
      // Inside a hash key, a parameter or a pattern-matching binding is still a variable; any
      // other key is a name.
      if (parent instanceof RAssocKey) {
        return !RubyUsageAnalyzerCore.isParameter((RPsiElement)identifier) && !RubyUsageAnalyzerCore.isPatternMatchingAssignment(identifier);
      }
      // A true result makes visit add no instruction, so these never count as variable reads.
      return parent instanceof RReference reference && reference.getValue() == identifier ||
             parent instanceof RCall call && !(parent instanceof RArrayIndexing) && call.getPsiCommand() == identifier ||
             parent instanceof RBlockCall blockCall && blockCall.getCall() == identifier;
    }

    private static boolean isRaise(@Nullable PsiElement command) {
      // Only an RIdentifier whose whole text is raise or fail counts; null or any other element
      // gives false.
      return command instanceof RIdentifier && (command.textMatches("raise") || command.textMatches("fail"));
    }
  }
}
