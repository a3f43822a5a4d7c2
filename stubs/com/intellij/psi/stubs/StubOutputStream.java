// Stand-in for the host platform's StubOutputStream: a data stream with variable-length ints and names.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class StubOutputStream extends DataOutputStream {
  public StubOutputStream(@NotNull OutputStream out) {
    super(out);
  }

  /** Seven bits a byte, low bits first; the top bit says more bytes follow. */
  public void writeVarInt(int value) throws IOException {
    while ((value & ~0x7F) != 0) {
      writeByte((value & 0x7F) | 0x80);
      value >>>= 7;
    }
    writeByte(value);
  }

  public void writeName(@Nullable String name) throws IOException {
    writeBoolean(name != null);
    if (name != null) writeUTF(name);
  }
}
