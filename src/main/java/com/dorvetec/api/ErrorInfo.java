/*
 * Immutable error value with an int code and a nullable message and result code, compared by value
 * against any Models.Error.
 */
package com.dorvetec.api;

abstract class ErrorInfo extends Models.Error {
    ErrorInfo(int code, String message, String resultCode) {
        this.code = code;
        this.message = message;
        this.resultCode = resultCode;
    }

    /**
     * code is primitive, so it always has a value; the JSON adapter leaves it at 0 when no "code"
     * key is present.
     */
    private final int code;
    private final String message;

    @Override
    public int getCode() {
        return code;
    }

    @Override
    public String getMessage() {
        return message;
    }

    private final String resultCode;

    @Override
    public String getResultCode() {
        return resultCode;
    }

    @Override
    public String toString() {
        // The result code is printed under "result_code", the same name the JSON adapter uses.
        return "Error{code=" + code + ", message=" + message + ", result_code=" + resultCode + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.Error) {
            Models.Error that = (Models.Error) o;
            return code == that.getCode()
                    && (message == null ? that.getMessage() == null : message.equals(that.getMessage()))
                    && (resultCode == null ? that.getResultCode() == null : resultCode.equals(that.getResultCode()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        // The int code is xor-ed in directly as its own hash, while the strings use hashCode with
        // 0 for null.
        h ^= code;
        h *= 1000003;
        h ^= (message == null) ? 0 : message.hashCode();
        h *= 1000003;
        h ^= (resultCode == null) ? 0 : resultCode.hashCode();
        return h;
    }
}
