// Stand-in for the host platform's StubInputStream: reads what StubOutputStream wrote.
package com.intellij.psi.stubs;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class StubInputStream extends DataInputStream {
  public StubInputStream(@NotNull InputStream in) {
    super(in);
  }

  public int readVarInt() throws IOException {
    int value = 0;
    for (int shift = 0; ; shift += 7) {
      int b = readUnsignedByte();
      value |= (b & 0x7F) << shift;
      if ((b & 0x80) == 0) return value;
    }
  }

  @Nullable
  public String readNameString() throws IOException {
    // A flag, then readUTF text, where the platform reads an id from its name table.
    return readBoolean() ? readUTF() : null;
  }
}
