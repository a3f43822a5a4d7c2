// Stand-in for the host platform's InvalidDataException: stored settings could not be read.
package com.intellij.openapi.util;

public class InvalidDataException extends Exception {
  public InvalidDataException(String message) {
    super(message);
  }
}
