// Stand-in for the host platform's PsiBuilderImpl: lexes the whole text, records the parser's markers in
// order, and builds the syntax tree from them. Whitespace and comments are skipped for the parser and bound
// outside the markers at both edges, except for the root marker, which takes every token.
package com.intellij.lang.impl;

import com.intellij.lang.ASTNode;
import com.intellij.lang.ParserDefinition;
import com.intellij.lang.PsiBuilder;
import com.intellij.lexer.Lexer;
import com.intellij.openapi.project.Project;
import com.intellij.openapi.util.UserDataHolderBase;
import com.intellij.psi.TokenType;
import com.intellij.lang.ASTFactory;
import com.intellij.psi.impl.source.tree.CompositeElement;
import com.intellij.psi.impl.source.tree.PsiErrorElementImpl;
import com.intellij.psi.impl.source.tree.TreeElement;
import com.intellij.psi.tree.IElementType;
import com.intellij.psi.tree.TokenSet;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.List;

public class PsiBuilderImpl extends UserDataHolderBase implements PsiBuilder {
  private final Project myProject;
  private final CharSequence myText;
  private final TokenSet myWhitespaces;
  private TokenSet myComments;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Event> myProduction = new ArrayList<>();
  private int myCurrentLexeme;
  private ASTNode myTree;

  public PsiBuilderImpl(@Nullable Project project, @NotNull ParserDefinition definition, @NotNull Lexer lexer, @NotNull CharSequence text) {
    this(project, definition.getWhitespaceTokens(), definition.getCommentTokens(), lexer, text);
  }

  public PsiBuilderImpl(@Nullable Project project, @NotNull TokenSet whitespaces, @NotNull TokenSet comments, @NotNull Lexer lexer,
                        @NotNull CharSequence text) {
    myProject = project;
    myText = text;
    myWhitespaces = whitespaces;
    myComments = comments;
    lexer.start(text);
    while (lexer.getTokenType() != null) {
      myTypes.add(lexer.getTokenType());
      myStarts.add(lexer.getTokenStart());
      lexer.advance();
    }
    myStarts.add(text.length());
  }

  private boolean isSkipped(int index) {
    IElementType type = myTypes.get(index);
    return myWhitespaces.contains(type) || myComments.contains(type) || type == TokenType.WHITE_SPACE;
  }

  private void skipWhitespace() {
    while (myCurrentLexeme < myTypes.size() && isSkipped(myCurrentLexeme)) myCurrentLexeme++;
  }

  @Override
  public Project getProject() {
    return myProject;
  }

  @NotNull
  @Override
  public CharSequence getOriginalText() {
    return myText;
  }

  @Override
  public void advanceLexer() {
    skipWhitespace();
    if (myCurrentLexeme < myTypes.size()) myCurrentLexeme++;
    skipWhitespace();
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    skipWhitespace();
    return myCurrentLexeme < myTypes.size() ? myTypes.get(myCurrentLexeme) : null;
  }

  @Override
  public void remapCurrentToken(IElementType type) {
    skipWhitespace();
    if (myCurrentLexeme < myTypes.size()) myTypes.set(myCurrentLexeme, type);
  }

  @Nullable
  @Override
  public IElementType lookAhead(int steps) {
    skipWhitespace();
    int index = myCurrentLexeme;
    while (index < myTypes.size()) {
      if (!isSkipped(index)) {
        if (steps-- == 0) return myTypes.get(index);
      }
      index++;
    }
    return null;
  }

  @Nullable
  @Override
  public IElementType rawLookup(int steps) {
    int index = myCurrentLexeme + steps;
    return index >= 0 && index < myTypes.size() ? myTypes.get(index) : null;
  }

  @Override
  public int rawTokenTypeStart(int steps) {
    // A negative index is clamped to the first token's start, unlike the platform, which returns
    // -1 there; an index past the end gives the text length in both.
    int index = Math.max(0, Math.min(myCurrentLexeme + steps, myTypes.size()));
    return myStarts.get(index);
  }

  @Override
  public int rawTokenIndex() {
    return myCurrentLexeme;
  }

  @Nullable
  @Override
  public String getTokenText() {
    skipWhitespace();
    if (myCurrentLexeme >= myTypes.size()) return null;
    return myText.subSequence(myStarts.get(myCurrentLexeme), myStarts.get(myCurrentLexeme + 1)).toString();
  }

  @Override
  public int getCurrentOffset() {
    skipWhitespace();
    return myStarts.get(Math.min(myCurrentLexeme, myTypes.size()));
  }

  @NotNull
  @Override
  public Marker mark() {
    if (!myProduction.isEmpty()) skipWhitespace();
    StartMarker marker = new StartMarker(myCurrentLexeme);
    myProduction.add(marker);
    return marker;
  }

  @Override
  public void error(@NotNull String messageText) {
    mark().error(messageText);
  }

  @Override
  public boolean eof() {
    return getTokenType() == null;
  }

  /**
   * The flag is ignored, so markers get no extra order checks; the platform's debug mode adds
   * those checks.
   */
  @Override
  public void setDebugMode(boolean dbgMode) {
  }

  @Override
  public void enforceCommentTokens(@NotNull TokenSet tokens) {
    myComments = TokenSet.andNot(myComments, tokens);
  }

  @NotNull
  @Override
  public ASTNode getTreeBuilt() {
    if (myTree == null) myTree = buildTree();
    return myTree;
  }

  private abstract static class Event {
  }

  private final class DoneEvent extends Event {
    final StartMarker myStart;
    int myLexemeIndex;

    DoneEvent(StartMarker start, int lexemeIndex) {
      myStart = start;
      myLexemeIndex = lexemeIndex;
    }
  }

  private final class StartMarker extends Event implements Marker {
    int myLexemeIndex;
    IElementType myType;
    String myError;
    boolean myCollapse;
    DoneEvent myDone;

    StartMarker(int lexemeIndex) {
      myLexemeIndex = lexemeIndex;
    }

    @NotNull
    @Override
    public Marker precede() {
      StartMarker marker = new StartMarker(myLexemeIndex);
      myProduction.add(myProduction.lastIndexOf(this), marker);
      return marker;
    }

    @Override
    public void drop() {
      myProduction.remove(myProduction.lastIndexOf(this));
    }

    @Override
    public void rollbackTo() {
      int index = myProduction.lastIndexOf(this);
      myProduction.subList(index, myProduction.size()).clear();
      myCurrentLexeme = myLexemeIndex;
    }

    @Override
    public void done(@NotNull IElementType type) {
      myType = type;
      myDone = new DoneEvent(this, myCurrentLexeme);
      myProduction.add(myDone);
    }

    @Override
    public void collapse(@NotNull IElementType type) {
      done(type);
      myCollapse = true;
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before) {
      myType = type;
      StartMarker beforeMarker = (StartMarker)before;
      myDone = new DoneEvent(this, beforeMarker.myLexemeIndex);
      myProduction.add(myProduction.lastIndexOf(beforeMarker), myDone);
    }

    @Override
    public void doneBefore(@NotNull IElementType type, @NotNull Marker before, @NotNull String errorMessage) {
      StartMarker error = (StartMarker)before.precede();
      error.myType = TokenType.ERROR_ELEMENT;
      error.myError = errorMessage;
      error.myDone = new DoneEvent(error, error.myLexemeIndex);
      myProduction.add(myProduction.lastIndexOf(error) + 1, error.myDone);
      doneBefore(type, error);
    }

    @Override
    public void error(@NotNull String message) {
      myError = message;
      done(TokenType.ERROR_ELEMENT);
    }

    @Override
    public void errorBefore(@NotNull String message, @NotNull Marker before) {
      myError = message;
      doneBefore(TokenType.ERROR_ELEMENT, before);
    }

    @Nullable
    @Override
    public IElementType getTokenType() {
      return myType;
    }
  }

  @NotNull
  private ASTNode buildTree() {
    if (myProduction.isEmpty() || !(myProduction.get(0) instanceof StartMarker root) || root.myDone == null) {
      throw new IllegalStateException("the parser did not close a root marker");
    }
    // The root is stretched over every token, so tokens that the parser never consumed still go
    // into the tree without any error. The platform instead reports such tokens as not inserted.
    root.myLexemeIndex = 0;
    root.myDone.myLexemeIndex = myTypes.size();
    Deque<CompositeElement> stack = new ArrayDeque<>();
    CompositeElement rootNode = null;
    int lexeme = 0;
    for (Event event : myProduction) {
      if (event instanceof StartMarker start) {
        if (start.myDone == null) throw new IllegalStateException("a marker was not closed: " + start.myLexemeIndex);
        if (!stack.isEmpty()) lexeme = addLeaves(stack.peek(), lexeme, start.myLexemeIndex);
        CompositeElement node = start.myType == TokenType.ERROR_ELEMENT ? new PsiErrorElementImpl(start.myError)
                                                                         : ASTFactory.composite(start.myType);
        if (stack.isEmpty()) rootNode = node;
        else stack.peek().rawAddChildren(node);
        stack.push(node);
      }
      else {
        DoneEvent done = (DoneEvent)event;
        int end = done.myLexemeIndex;
        if (done.myStart != root) {
          while (end > done.myStart.myLexemeIndex && isSkipped(end - 1)) end--;
        }
        lexeme = addLeaves(stack.peek(), lexeme, end);
        CompositeElement node = stack.pop();
        if (done.myStart.myCollapse) {
          TreeElement leaf = ASTFactory.leaf(done.myStart.myType, node.getText());
          stack.peek().replaceChild(node, leaf);
        }
      }
    }
    return rootNode;
  }

  private int addLeaves(CompositeElement parent, int from, int to) {
    for (int i = from; i < to; i++) {
      int start = myStarts.get(i);
      int end = myStarts.get(i + 1);
      if (end > start) parent.rawAddChildren(ASTFactory.leaf(myTypes.get(i), myText.subSequence(start, end)));
    }
    return Math.max(from, to);
  }
}
