/*
 * Serializable proc type pairing the type bound as self with an RSignature. Parameter and return
 * types are read straight from that signature. Both the presentable name and the parameter list
 * are derived on demand instead of being stored.
 */
package org.jetbrains.plugins.ruby.ruby.codeInsight.types.serializable;

import com.intellij.util.containers.ContainerUtil;

import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.codeInsight.signature.RSignature;

public class ProcType implements SerializableType, org.jetbrains.plugins.ruby.ruby.codeInsight.types.ProcType<SerializableType> {
    @NotNull
    private final SerializableType mySelfType;
    @NotNull
    private final RSignature mySignature;

    ProcType(@NotNull SerializableType selfType, @NotNull RSignature signature) {
        this.mySelfType = selfType;
        this.mySignature = signature;
    }

    @NotNull
    public SerializableType getSelfType() {
        return this.mySelfType;
    }

    @NotNull
    public RSignature getSignature() {
        return this.mySignature;
    }

    @NotNull
    public SerializableTypeKind getKind() {
        return SerializableTypeKind.PROC;
    }

    @NotNull
    public String toString() {
        return String.format("Proc[bind=%s, %s]", this.mySelfType.toString(), this.mySignature.toString());
    }

    @NotNull
    public String getPresentableName() {
        // Output takes the form "Proc<params => return>". For example, parameters A and B with
        // return R give "Proc<A, B => R>", and no parameters with an EMPTY return give "Proc<>".
        StringBuilder builder = new StringBuilder("Proc<");
        List<RSignature.TypedArgument> types = this.mySignature.getParameterTypes();

        // A separator is added only between entries, so no trailing ", " is left.
        for (int i = 0; i < types.size(); ++i) {
            builder.append(types.get(i).type.getPresentableName());
            if (i + 1 < types.size()) {
                builder.append(", ");
            }
        }

        // This is a reference comparison, so the return part is left out only when the return type
        // is the shared EMPTY instance itself.
        if (this.mySignature.getReturnType() != SerializableTypeUtil.EMPTY) {
            builder.append(" => ").append(this.mySignature.getReturnType().getPresentableName());
        }

        builder.append(">");
        return builder.toString();
    }

    /**
     * Returns the same self type as getSelfType, so this method never yields null despite the
     * annotation.
     */
    @Nullable
    public SerializableType getSelfBindType() {
        return this.mySelfType;
    }

    @NotNull
    public List<SerializableType> getParameterTypes() {
        // Unwraps each TypedArgument to its type, keeping the signature's parameter order.
        return ContainerUtil.map(this.mySignature.getParameterTypes(), (it) -> {
            return it.type;
        });
    }

    @NotNull
    public SerializableType getReturnType() {
        return this.mySignature.getReturnType();
    }
}
