/*
 * Contract for values that supply their content as already-escaped JSON bytes.
 */
package com.brirator.note.http;

public interface JsonValueInterface {
  byte[] getEscapedJsonValue();
}
