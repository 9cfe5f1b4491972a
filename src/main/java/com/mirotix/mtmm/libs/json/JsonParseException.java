/*
 * Checked exception that carries only the message of the underlying JSON failure.
 */
package com.mirotix.mtmm.libs.json;

public class JsonParseException extends Exception {
    private int code = 0;

    public JsonParseException(String message) {
        super(message);
    }
}
