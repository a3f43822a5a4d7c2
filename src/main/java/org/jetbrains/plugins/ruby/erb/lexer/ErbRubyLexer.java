package org.jetbrains.plugins.ruby.erb.lexer;

import com.intellij.lexer.LexerBase;
import com.intellij.psi.tree.IElementType;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.erb.psi.ErbTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyLexer;

import java.util.ArrayList;
import java.util.List;

/**
 * The lexer of the Ruby view of an ERB file: the code of each tag as Ruby tokens (the Ruby lexer starts afresh in
 * each tag), everything between as one template token (ErbTokenTypes.TEMPLATE_IN_RUBY), which the Ruby parser takes
 * as a statement boundary. States are those of _ErbLexer: 0 in template text, 4 inside a code tag.
 */
public class ErbRubyLexer extends LexerBase {
  private final int myInitialState;
  private final List<IElementType> myTypes = new ArrayList<>();
  private final List<Integer> myStarts = new ArrayList<>();
  private final List<Integer> myStates = new ArrayList<>();
  private CharSequence myBuffer;
  private int myEnd;
  private int myIndex;

  /** The state is the one to start in when the text is started in state 0. */
  public ErbRubyLexer(boolean highlighting, int initialState) {
    myInitialState = initialState;
  }

  @Override
  public void start(@NotNull CharSequence buffer, int startOffset, int endOffset, int initialState) {
    myBuffer = buffer;
    myEnd = endOffset;
    myIndex = 0;
    myTypes.clear();
    myStarts.clear();
    myStates.clear();
    _ErbLexer erb = new _ErbLexer();
    erb.start(buffer, startOffset, endOffset, initialState == 0 ? myInitialState : initialState);
    int pending = -1;
    IElementType pendingType = null;
    int pendingState = 0;
    while (true) {
      IElementType type = erb.getTokenType();
      IElementType kind = type == ErbTokenTypes.RUBY_CODE_CHARACTERS ? type : ErbTokenTypes.TEMPLATE_IN_RUBY;
      if (pendingType != null && (type == null || kind != pendingType)) {
        if (pendingType == ErbTokenTypes.TEMPLATE_IN_RUBY) add(pendingType, pending, pendingState);
        else addRuby(pending, erb.getTokenStart());
        pendingType = null;
      }
      if (type == null) break;
      if (pendingType == null) {
        pendingType = kind;
        pending = erb.getTokenStart();
        pendingState = erb.getState();
      }
      erb.advance();
    }
    myStarts.add(endOffset);
  }

  private void addRuby(int start, int end) {
    RubyLexer ruby = new RubyLexer();
    ruby.start(myBuffer, start, end, 0);
    for (; ruby.getTokenType() != null; ruby.advance()) {
      add(ruby.getTokenType(), ruby.getTokenStart(), _ErbLexer.RUBY);
    }
  }

  private void add(IElementType type, int start, int state) {
    myTypes.add(type);
    myStarts.add(start);
    myStates.add(state);
  }

  @Override
  public int getState() {
    return myIndex < myStates.size() ? myStates.get(myIndex) : 0;
  }

  @Nullable
  @Override
  public IElementType getTokenType() {
    return myIndex < myTypes.size() ? myTypes.get(myIndex) : null;
  }

  @Override
  public int getTokenStart() {
    return myStarts.get(myIndex);
  }

  @Override
  public int getTokenEnd() {
    return myIndex < myTypes.size() ? myStarts.get(myIndex + 1) : myEnd;
  }

  @Override
  public void advance() {
    if (myIndex < myTypes.size()) myIndex++;
  }

  @NotNull
  @Override
  public CharSequence getBufferSequence() {
    return myBuffer;
  }

  @Override
  public int getBufferEnd() {
    return myEnd;
  }
}
