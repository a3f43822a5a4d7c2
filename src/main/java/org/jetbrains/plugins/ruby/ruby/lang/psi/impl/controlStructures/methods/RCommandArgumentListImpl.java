/*
 * Implements a Ruby argument list as a PSI element whose arguments are its direct RArgument
 * children, in source order. Each query rebuilds its list from the children, and the ArgumentInfo
 * lists and display names are derived from those arguments. addParameter parses a throwaway method
 * definition containing the new parameter and copies that parameter and its separator into this
 * list. The private helpers choose the position from the parameter's type, returning the index to
 * insert after, with -1 meaning before the first argument.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.text.StringUtil;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;

import java.util.ArrayList;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.plugins.ruby.ruby.lang.lexer.RubyTokenTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyElementFactoryCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.ArgumentInfo;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgument;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.RPsiElementBaseImpl;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;

public class RCommandArgumentListImpl extends RPsiElementBaseImpl implements RArgumentList {
    public RCommandArgumentListImpl(final ASTNode node) {
        super(node);
    }

    /**
     * Ruby visitors get visitRArgumentList; other visitors fall back to the base element's
     * dispatch.
     */
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor) {
            ((RubyElementVisitor) visitor).visitRArgumentList(this);
        } else {
            super.accept(visitor);
        }
    }

    /**
     * Scans only direct children, so arguments nested deeper are not listed; a new list is built
     * on every call.
     */
    @NotNull
    public List<RArgument> getArguments() {
        List<RArgument> list = new ArrayList<RArgument>();
        for (final PsiElement child : getChildren()) {
            if (child instanceof RArgument) {
                list.add((RArgument) child);
            }
        }
        return list;
    }

    /**
     * Produces one ArgumentInfo per argument in the same order, passing the flag to each argument
     * unchanged.
     */
    @NotNull
    public List<ArgumentInfo> getArgumentInfos(final boolean includeDefaultArgs) {
        List<ArgumentInfo> myInfos = new ArrayList<ArgumentInfo>();
        for (final RArgument argument : getArguments()) {
            myInfos.add(argument.getArgumentInfo(includeDefaultArgs));
        }
        return myInfos;
    }

    @NotNull
    public List<ArgumentInfo> getArgumentInfos() {
        return getArgumentInfos(false);
    }

    /**
     * Compares by identity, so only the very same child node matches; -1 for anything else is what
     * RArgumentListNavigator checks for.
     */
    public int getArgNumber(final @NotNull RArgument arg) {
        final List<RArgument> arguments = getArguments();
        for (int i = 0; i < arguments.size(); i++) {
            RArgument argument = arguments.get(i);
            if (argument == arg) {
                return i;
            }
        }
        return -1;
    }

    @NotNull
    public String getPresentableName(final boolean includeDefaultArgs) {
        return getPresentableName(getArgumentInfos(includeDefaultArgs));
    }

    /**
     * @return position where parameter was inserted
     */
    public int addParameter(@NotNull String name, @NotNull ArgumentInfo.Type argumentType, boolean generateParenthesesAroundArguments) {
        // HASH is rejected before the tree is touched.
        if (argumentType == ArgumentInfo.Type.HASH) {
            throw new IllegalArgumentException("HASH arguments are not supported");
        }
        // Generate parameter
        String dummyText = "def foo" + (generateParenthesesAroundArguments ? "(" : " ") +
                "a," + name + (generateParenthesesAroundArguments ? ")" : " ") + "\nend";
        // The leading dummy parameter "a" gives the new parameter a preceding sibling, which is
        // copied along with it as the separator.
        RMethod dummyMethod = (RMethod) RubyElementFactoryCore.createElementFromText(this, dummyText);
        RArgumentList dummyMethodArgumentList = dummyMethod.getArgumentList();
        assert dummyMethodArgumentList != null : "Incorrectly parsed dummy method";
        List<RArgument> dummyArgs = dummyMethodArgumentList.getArguments();
        // Empty argument list without parentheses: surround it with the dummy method's delimiters
        if (getPrevSibling().getNode().getElementType() != RubyTokenTypes.tLPAREN && StringUtil.isEmptyOrSpaces(getText())) {
            // Copies the dummy list's neighbouring delimiters (a parenthesis pair or spaces,
            // depending on the flag) around this list so the parameter is set apart from the
            // method name.
            PsiElement parent = getParent();
            parent.addBefore(dummyMethodArgumentList.getPrevSibling(), this);
            parent.addAfter(dummyMethodArgumentList.getNextSibling(), this);
        }
        List<RArgument> args = getArguments();
        RArgument arg2Insert = dummyArgs.get(dummyArgs.size() - 1);
        // This is single parameter - no separator is needed
        if (args.isEmpty()) {
            // With nothing to separate from, the bare argument is added and lands at index 0.
            add(arg2Insert);
            return 0;
        }
        // Need to insert new parameter in right place
        int insertPlace = getArgumentInsertPlace(args, argumentType);
        // With separator s and new argument n, -1 puts s before the first argument and n before s,
        // giving "n, x"; otherwise it gives "k, n" after argument k.
        if (insertPlace == -1) {
            // insert in beginning
            addBefore(arg2Insert, addBefore(arg2Insert.getPrevSibling(), args.get(0)));
        } else {
            //insert after
            addAfter(arg2Insert, addAfter(arg2Insert.getPrevSibling(), args.get(insertPlace)));
        }
        // Gives the new argument's index: -1 becomes 0, and insertion after argument k puts it at
        // k + 1.
        return (insertPlace + 1);
    }

    /**
     * Maps the new parameter's type to the index to insert after; BLOCK and BLOCK_REQUIRED always
     * go after the last argument.
     */
    private static int getArgumentInsertPlace(@NotNull List<? extends RArgument> args, @NotNull ArgumentInfo.Type type) {
        int insertPlace;
        switch (type) {
            case SIMPLE:
            case ARRAY:
            case CAPTURE:
                insertPlace = getAfterSimpleInsertPlace(args);
                break;
            case PREDEFINED:
                // insert after leading _SIMPLE_ arguments and <name>=<expression> arguments
                insertPlace = getPredefinedArgumentInsertPlace(args);
                break;
            case NAMED:
            case KEYREQ:
                // insert before a trailing hash or block argument
                insertPlace = getNamedArgumentInsertPlace(args);
                break;
            case BLOCK:
            case BLOCK_REQUIRED:
                // now always add to end of argument list
                insertPlace = args.size() - 1;
                break;
            default:
                throw new IllegalArgumentException("HASH arguments are not supported");
        }
        return insertPlace;
    }

    /**
     * Defaults to after the last argument. Example: [SIMPLE, PREDEFINED, PREDEFINED, BLOCK]
     * returns 2, after the last predefined one; [SIMPLE, SIMPLE, ARRAY] returns 1; [ARRAY] returns
     * -1, so the new argument goes first.
     */
    private static int getPredefinedArgumentInsertPlace(@NotNull List<? extends RArgument> args) {
        int insertPlace = args.size() - 1;
        boolean hasPredefinedArgument = false;
        for (int i = 0; i < args.size(); ++i) {
            final RArgument arg = args.get(i);
            final ArgumentInfo.Type type = arg.getType();
            if (type == ArgumentInfo.Type.PREDEFINED) {
                // insert after the last <name>=<expression> argument
                hasPredefinedArgument = true;
                insertPlace = i;
            } else if (hasPredefinedArgument) {
                // already has predefined argument. Do not check continuation
                return insertPlace;
            } else if (type != ArgumentInfo.Type.SIMPLE) {
                // match conditions weren't satisfied
                insertPlace = i - 1;
                return insertPlace;
            }
        }
        return insertPlace;
    }

    /**
     * Here args is never empty, because addParameter handles that case first. Steps back over a
     * trailing block or hash, then over a hash just before it. Example: [SIMPLE, HASH, BLOCK]
     * returns 0, so the new argument follows the SIMPLE one; [BLOCK] returns -1.
     */
    private static int getNamedArgumentInsertPlace(@NotNull List<? extends RArgument> args) {
        int tmpPlace = args.size() - 1;
        ArgumentInfo.Type type = args.get(tmpPlace).getType();
        if ((type == ArgumentInfo.Type.HASH) || type.isBlock()) {
            // only argument: insert at the beginning
            if (--tmpPlace == -1) {
                return (tmpPlace);
            }
            type = args.get(tmpPlace).getType();
        }
        // also skip a hash argument preceding the block
        if (type == ArgumentInfo.Type.HASH) {
            tmpPlace--;
            // tmpPlace points to argument before HASH
        }
        return tmpPlace;
    }

    /**
     * Returns the index of the last SIMPLE argument, or -1 if there is none. Example: [SIMPLE,
     * PREDEFINED, BLOCK] returns 0, so SIMPLE, ARRAY and CAPTURE parameters go right after it.
     */
    private static int getAfterSimpleInsertPlace(@NotNull List<? extends RArgument> args) {
        int tmpPlace = args.size() - 1;
        while ((tmpPlace >= 0) && (args.get(tmpPlace).getType() != ArgumentInfo.Type.SIMPLE)) {
            tmpPlace--;
        }
        return tmpPlace;
    }

    /**
     * Joins the presentable names with ", "; an empty list gives an empty string.
     */
    public static String getPresentableName(final List<? extends ArgumentInfo> argList) {
        StringBuilder buff = new StringBuilder();
        for (int i = 0; i < argList.size(); i++) {
            if (i != 0) {
                buff.append(", ");
            }
            buff.append(argList.get(i).getPresentableName());
        }
        return buff.toString();
    }
}
