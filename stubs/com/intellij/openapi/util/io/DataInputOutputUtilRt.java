// Stand-in for the host platform's DataInputOutputUtilRt: writes and reads a counted sequence.
package com.intellij.openapi.util.io;

import com.intellij.openapi.util.ThrowableComputable;
import com.intellij.util.ThrowableConsumer;
import org.jetbrains.annotations.NotNull;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Counts a sequence by writing its size as a fixed four-byte int, unlike the platform, which
 * writes a variable-length count, so the bytes differ.
 */
public final class DataInputOutputUtilRt {
  private DataInputOutputUtilRt() {
  }

  public static <T> void writeSeq(@NotNull DataOutput out, @NotNull Collection<? extends T> collection,
                                  @NotNull ThrowableConsumer<T, IOException> writeElement) throws IOException {
    out.writeInt(collection.size());
    for (T t : collection) writeElement.consume(t);
  }

  @NotNull
  public static <T> List<T> readSeq(@NotNull DataInput in, @NotNull ThrowableComputable<T, IOException> readElement) throws IOException {
    int size = in.readInt();
    List<T> result = new ArrayList<>(size);
    for (int i = 0; i < size; i++) result.add(readElement.compute());
    return result;
  }
}
