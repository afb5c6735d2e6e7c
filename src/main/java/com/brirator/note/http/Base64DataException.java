package com.brirator.note.http;

import java.io.IOException;

/**
 * An exception thrown because Base64-encoded data was not properly
 * formatted.
 */
public class Base64DataException extends IOException {
    /**
     * Constructs and instance of this exception with a particular
     * detailed message.
     *
     * @param detailMessage a detailed message describing the problem
     */
    public Base64DataException(String detailMessage) {
        super(detailMessage);
    }
}
