/*
 * Checked exception that carries only a message.
 */
package com.dorvetec.exception;

public class AppException extends Exception {
    public AppException(String msg) {
        super(msg);
    }
}
