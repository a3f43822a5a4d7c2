/*
 * Finds the assignment that owns a PSI element as its assigned value or as its target, all through
 * static, stateless lookups. A direct parent that is a plain assignment is checked first. When the
 * parent is an RListOfExpressions, RGroupedExpression or RToArrayValue, the code climbs ancestors
 * until it meets an RMultiAssignmentExpression, and that node decides the result. The qualified
 * constant lookup maps an RConstant to its reference and then reuses the target search.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.expressions;

import com.intellij.psi.PsiElement;
import com.intellij.psi.util.PsiTreeUtil;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.blocks.RCompoundStatement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RArgumentList;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RArrayIndexing;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RGroupedExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RListOfExpressions;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RMultiAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RSelfAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RToArrayValue;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.references.RReferenceNavigator;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RConstant;

public final class RAssignmentExpressionNavigator {

    private RAssignmentExpressionNavigator() {
    }

    @Nullable
    public static RAssignmentExpression getAssignmentByRightPart(@NotNull PsiElement element) {
        PsiElement parent = element.getParent();
        // RSelfAssignmentExpression parents are excluded, and the element must be the value
        // itself; being the object of the assignment does not match here.
        if (parent instanceof RAssignmentExpression &&
                !(parent instanceof RSelfAssignmentExpression) &&
                ((RAssignmentExpression)parent).getValue() == element) {
            return (RAssignmentExpression)parent;
        }

        // The climb only starts from these wrapper parents; any other parent falls through to null
        // at once.
        if (parent instanceof RListOfExpressions || parent instanceof RGroupedExpression || parent instanceof RToArrayValue) {
            while (parent != null) {
                PsiElement grandPa = parent.getParent();
                // The first multi-assignment ancestor settles it: it matches only if the node just
                // below it is its value, otherwise null, without searching further up.
                if (grandPa instanceof RMultiAssignmentExpression) {
                    return ((RMultiAssignmentExpression)grandPa).getValue() == parent ?
                            ((RMultiAssignmentExpression)grandPa) :
                            null;
                }
                else if (PsiTreeUtil.instanceOf(grandPa, RCompoundStatement.class, RArrayIndexing.class, RArgumentList.class)) {
                    return null;
                }
                parent = grandPa;
            }
        }
        return null;
    }

    @Nullable
    public static RAssignmentExpression getAssignmentByLeftPart(@NotNull PsiElement element) {
        PsiElement parent = element.getParent();
        // Unlike the value search, a plain assignment parent ends the search here even when the
        // element is not its object, so the multi-assignment walk is never tried.
        if (parent instanceof RAssignmentExpression && !(parent instanceof RSelfAssignmentExpression)) {
            return ((RAssignmentExpression)parent).getObject() == element ? (RAssignmentExpression)parent : null;
        }

        if (parent instanceof RListOfExpressions || parent instanceof RGroupedExpression || parent instanceof RToArrayValue) {
            while (parent != null) {
                PsiElement grandParent = parent.getParent();
                if (grandParent instanceof RMultiAssignmentExpression) {
                    // Same rule as the value search, but compared against the multi-assignment's
                    // object, i.e. its left-hand list.
                    return ((RMultiAssignmentExpression)grandParent).getObject() == parent ?
                            ((RMultiAssignmentExpression)grandParent) : null;
                }
                else if (PsiTreeUtil.instanceOf(grandParent, RCompoundStatement.class, RArrayIndexing.class, RArgumentList.class)) {
                    return null;
                }
                parent = grandParent;
            }
        }
        return null;
    }

    @Nullable
    public static RAssignmentExpression getQualifiedConstantAssignment(@NotNull PsiElement element) {
        // Non-constants give null. The constant is replaced by the reference from
        // RReferenceNavigator.getRRefenceOrTopReference, so that reference, not the bare constant,
        // must be the assignment's object.
        if (element instanceof RConstant) {
            RExpression reference = RReferenceNavigator.getRRefenceOrTopReference(element);
            if (reference != null) return getAssignmentByLeftPart(reference);
        }

        return null;
    }
}
