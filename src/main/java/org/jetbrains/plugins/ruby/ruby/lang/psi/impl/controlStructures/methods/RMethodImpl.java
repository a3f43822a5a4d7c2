/*
 * PSI element for a Ruby instance method definition, built either from a syntax node or from a
 * stub. Navigation offset, name identifier and rename all go through getMethodName, so they act on
 * the name node rather than on the whole definition. Visibility comes from the stub when one is
 * loaded. Otherwise it is looked up in a map of method to visibility, built by scanning the
 * enclosing namespace (or the file, for top-level methods) and cached on that container, so every
 * method in the same body shares one scan. Methods missing from the map count as public.
 */
package org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.methods;

import com.intellij.lang.ASTNode;
import com.intellij.openapi.util.Ref;
import com.intellij.psi.PsiElement;
import com.intellij.psi.PsiElementVisitor;
import com.intellij.psi.StubBasedPsiElement;
import com.intellij.psi.util.CachedValueProvider;
import com.intellij.psi.util.CachedValuesManager;
import com.intellij.psi.util.PsiTreeUtil;
import com.intellij.util.IncorrectOperationException;
import com.intellij.util.ObjectUtils;
import com.intellij.util.containers.ContainerUtil;
import com.intellij.util.containers.MultiMap;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.RBundle;
import org.jetbrains.plugins.ruby.ruby.codeInsight.symbols.fqn.FQN;
import org.jetbrains.plugins.ruby.ruby.lang.RubyTextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.TextUtil;
import org.jetbrains.plugins.ruby.ruby.lang.parser.RubyElementTypes;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RFile;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPsiElement;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RubyPsiUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.classes.RObjectClass;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.RMethod;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.methods.Visibility;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.modules.RModule;
import org.jetbrains.plugins.ruby.ruby.lang.psi.controlStructures.names.RName;
import org.jetbrains.plugins.ruby.ruby.lang.psi.expressions.RAssignmentExpression;
import org.jetbrains.plugins.ruby.ruby.lang.psi.impl.controlStructures.VisibilityUtilCore;
import org.jetbrains.plugins.ruby.ruby.lang.psi.iterators.RBlockCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RCall;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyVisibilityCallType;
import org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall.RubyVisibilityCallTypeKt;
import org.jetbrains.plugins.ruby.ruby.lang.psi.stubs.containers.RMethodStub;
import org.jetbrains.plugins.ruby.ruby.lang.psi.variables.RIdentifier;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyElementVisitor;
import org.jetbrains.plugins.ruby.ruby.lang.psi.visitors.RubyRecursiveElementVisitor;

public class RMethodImpl extends RMethodBase<RMethodStub> implements RMethod, StubBasedPsiElement<RMethodStub> {

    public RMethodImpl(final ASTNode node) {
        super(node);
    }

    public RMethodImpl(final RMethodStub methodStub) {
        super(methodStub, RubyElementTypes.METHOD);
    }

    @Override
    public void accept(@NotNull PsiElementVisitor visitor) {
        if (visitor instanceof RubyElementVisitor)
            ((RubyElementVisitor) visitor).visitRMethod(this);
        else
            super.accept(visitor);
    }

    @Nullable
    @Override
    public PsiElement getNameIdentifier() {
        return getMethodName();
    }

    @Override
    public boolean isConstructor() {
        // A method counts as a constructor when its FQN matches the single segment "initialize".
        return FQN.same(getFQN(), "initialize");
    }

    public int getOriginalTextOffset() {
        return super.getTextOffset();
    }

    @Override
    public int getTextOffset() {
        final PsiElement name = getNameIdentifier();
        // Reports the name's offset so that navigation lands on the method name. When there is no
        // name node, it falls back to the start of the whole definition.
        return name != null ? name.getTextOffset() : getOriginalTextOffset();
    }

    public PsiElement setName(@NonNls @NotNull String name) throws IncorrectOperationException {
        final RName funcName = getMethodName();
        // With no name node there is nothing to rename, so the call does nothing and returns this
        // element.
        if (funcName == null)
            return this;

        // A name for which TextUtil.isAID holds can only be renamed to another such name, and a
        // name for which it fails only to another one for which it fails.
        if (TextUtil.isAID(getName()) != TextUtil.isAID(name))
            throw new IncorrectOperationException(RBundle.message("rename.cannot.rename.accessor.method.to.common"));

        // The new name must pass at least one of the three identifier checks, or the rename is
        // rejected before the tree is touched.
        if (!RubyTextUtil.isCID(name) && !RubyTextUtil.isFID(name) && !TextUtil.isAID(name))
            throw new IncorrectOperationException(RBundle.message("rename.incorrect.name", name));

        funcName.setName(name);
        return this;
    }

    @Override
    public RPsiElement getNameElement() {
        return getMethodName();
    }

    @Override
    public @NotNull Visibility getVisibility() {
        // The green stub is read without loading the AST, so visibility is served from the stub
        // index whenever one is present.
        final RMethodStub stub = getGreenStub();
        if (stub != null) {
            return stub.getVisibility();
        }
        // Falls back to the enclosing file when there is no namespace, so top-level methods are
        // scanned in the file's body.
        final var parentNamespace = (RPsiElement)Optional.<PsiElement>ofNullable(RubyPsiUtilCore.getParentNamespace(this))
                .orElseGet(() -> (RPsiElement)PsiTreeUtil.getParentOfType(this, RFile.class));
        // The map is cached on the container and computed from it. chooseNotNull always picks
        // parentNamespace here, because this branch is only taken when it is non-null.
        final Map<PsiElement, Visibility> visibilityMapping = parentNamespace != null
                ? CachedValuesManager.getCachedValue((PsiElement)ObjectUtils.chooseNotNull(parentNamespace, this),
                () -> RMethodImpl.computeVisibilities(parentNamespace))
                : Collections.emptyMap();
        // Methods the scan never records, such as those inside a skipped block call or assignment,
        // default to PUBLIC.
        return ObjectUtils.chooseNotNull(visibilityMapping.get(this), Visibility.PUBLIC);
    }

    private static @NotNull CachedValueProvider.Result<Map<PsiElement, Visibility>> computeVisibilities(@NotNull RPsiElement container) {
        // Visibility in a file body starts as private, and in class or module bodies as public.
        // Bare visibility keywords met during the scan change it for later definitions.
        final Ref<Visibility> scopeVisibility = new Ref<>(container instanceof RFile ? Visibility.PRIVATE : Visibility.PUBLIC);
        final MultiMap<String, RMethodImpl> methodsMap = new MultiMap<>();
        final Map<PsiElement, Visibility> visibilities = new HashMap<>();

        // The empty overrides stop the walk at nested classes, modules, singleton classes,
        // assignments and block calls, whose methods are not recorded in this container's map.
        final RubyRecursiveElementVisitor myVisitor = new RubyRecursiveElementVisitor() {
            // do not enter inner scopes
            @Override
            public void visitRModule(@NotNull RModule rModule) {}
            @Override
            public void visitRClass(@NotNull RClass rClass) {}
            @Override
            public void visitRObjectClass(@NotNull RObjectClass rMetaClass) {}
            @Override
            public void visitRAssignmentExpression(@NotNull RAssignmentExpression assignmentExpression) {}
            @Override
            public void visitRBlockCall(@NotNull RBlockCall blockCall) {}

            @Override
            public void visitRMethod(@NotNull RMethod rMethod) {
                visibilities.put(rMethod, scopeVisibility.get());
                // Definitions are indexed by name so a later call such as private :foo can find
                // them. Repeated definitions of one name all collect under that name.
                methodsMap.putValue(rMethod.getName(), (RMethodImpl)rMethod);
            }

            @Override
            public void visitRCall(@NotNull RCall rCall) {
                RubyCallType<?> type = rCall.getCallType();
                if (!(type instanceof RubyVisibilityCallType)) return;
                var visibilityCallType = (RubyVisibilityCallType)type;
                var visibility = visibilityCallType.getVisibility();
                var methodNames = rCall.getData(visibilityCallType);
                for (String name : methodNames) {
                    // This handles the form where the call wraps a definition directly, such as
                    // private def foo. This override does not call super, so the nested definition
                    // is registered here explicitly and then given the call's visibility. The
                    // return skips any remaining names.
                    if (RubyVisibilityCallTypeKt.isMethodArg(name)) {
                        RPsiElement first = ContainerUtil.getFirstItem(rCall.getArguments());
                        if (first instanceof RMethodImpl) {
                            visitRMethod((RMethodImpl)first);
                            visibilities.put(first, visibility);
                            // do not continue
                            return;
                        }
                    }
                    // Only definitions seen earlier in source order are affected. With def a; end
                    // followed by private :a, a becomes private. With private :b before def b;
                    // end, b keeps the scope visibility.
                    if (methodsMap.containsKey(name)) {
                        for (RMethodImpl rMethod : methodsMap.get(name)) visibilities.put(rMethod, visibility);
                    }
                }
            }

            @Override
            public void visitRIdentifier(@NotNull RIdentifier rIdentifier) {
                // A bare visibility keyword switches the scope visibility for every definition
                // visited after it.
                if (VisibilityUtilCore.isVisibilityChangeCall(rIdentifier.getNode())) {
                    final Visibility value = VisibilityUtilCore.getVisibility(rIdentifier.getText());
                    assert value != null : "Scope visibility cannot be null here";
                    scopeVisibility.set(value);
                }
            }
        };

        // Only the children are visited, not the container itself. Dispatching the container would
        // hit the empty visitRClass or visitRModule override and record nothing.
        container.acceptChildren(myVisitor);

        // The cached map depends on the container, so any change inside it invalidates the map and
        // forces a fresh scan.
        return CachedValueProvider.Result.create(visibilities, container);
    }

}
