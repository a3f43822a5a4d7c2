package org.jetbrains.plugins.ruby.ruby.lang.psi.methodCall;

import com.intellij.psi.stubs.StubInputStream;
import com.intellij.psi.stubs.StubOutputStream;
import com.intellij.util.ArrayUtil;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.jetbrains.plugins.ruby.ruby.lang.psi.RPossibleCall;

import java.io.IOException;

/**
 * A call type for one command name.
 */
public abstract class RubyCallTypeBase<T> implements RubyCallType<T> {
  private final String myCommandName;

  protected RubyCallTypeBase(@NotNull String commandName) {
    myCommandName = commandName;
  }

  @Override
  public @NotNull String getCommandName() {
    return myCommandName;
  }

  @Override
  public String toString() {
    return getClass().getSimpleName() + "(" + myCommandName + ")";
  }

  /**
   * Call data as kept in a stub.
   */
  public interface Storage<T> {
    T getData();
  }

  /**
   * Writes and reads the call data of one call type class in stubs.
   */
  public abstract static class StorageOperator<T> {
    /** Registered in plugin.xml with the attribute `callType`, the call type class whose data it stores. */
    public static final String EP_NAME = "org.jetbrains.plugins.ruby.callTypeStorageOperator";

    public abstract Storage<T> createStorage(T data);

    public abstract Storage<T> readCallData(@NotNull StubInputStream inputStream) throws IOException;

    public abstract void writeCallData(@NotNull Storage<T> storage, @NotNull StubOutputStream outputStream) throws IOException;
  }

  /**
   * The call type of a call together with its data.
   */
  public static final class Data<T> {
    private final RubyCallType<T> myCallType;
    private final T myData;

    private Data(@NotNull RubyCallType<T> callType, @Nullable T data) {
      myCallType = callType;
      myData = data;
    }

    @NotNull
    public static Data<?> createData(@NotNull RubyCallType<?> callType, @NotNull RPossibleCall call) {
      return create(callType, call);
    }

    /** The data of a call of the type as read back from a stub. */
    @NotNull
    public static <T> Data<T> fromStorage(@NotNull RubyCallType<T> callType, @Nullable T data) {
      return new Data<>(callType, data);
    }

    private static <T> Data<T> create(@NotNull RubyCallType<T> callType, @NotNull RPossibleCall call) {
      return new Data<>(callType, callType.getCallData(call));
    }

    @NotNull
    public RubyCallType<T> getCallType() {
      return myCallType;
    }

    /**
     * The data when the call type is `callType` or one of `callTypes`, else null (left unannotated so that
     * Kotlin callers asking with their own call type read it as not null).
     */
    @SuppressWarnings("unchecked")
    public <D> D getData(@Nullable RubyCallType<D> callType, RubyCallType<?>... callTypes) {
      return callType == myCallType || ArrayUtil.contains(myCallType, callTypes) ? (D)myData : null;
    }

    @Override
    public String toString() {
      return "Data(" + myCallType + ", " + myData + ")";
    }
  }
}
