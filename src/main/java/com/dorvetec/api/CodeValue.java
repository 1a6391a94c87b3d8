/*
 * Immutable holder for a code string and an Integer length, either of which may be null, with
 * value-based equality against any Models.Code.
 */
package com.dorvetec.api;

abstract class CodeValue extends Models.Code {
    CodeValue(String code, Integer length) {
        this.code = code;
        this.length = length;
    }


    private final String code;
    private final Integer length;

    @Override
    public String getCode() {
        return code;
    }

    @Override
    public Integer getLength() {
        return length;
    }

    @Override
    public String toString() {
        return "Code{code=" + code + ", length=" + length + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Values are compared through the getters, so an instance can equal another Models.Code
        // implementation with the same values; a null field matches only null.
        if (o instanceof Models.Code) {
            Models.Code that = (Models.Code) o;
            return (code == null ? that.getCode() == null : code.equals(that.getCode()))
                    && (length == null ? that.getLength() == null : length.equals(that.getLength()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each field is folded in by multiplying by 1000003 and xor-ing its hash, with 0 for null,
        // which keeps hashCode consistent with equals.
        int h = 1;
        h *= 1000003;
        h ^= (code == null) ? 0 : code.hashCode();
        h *= 1000003;
        h ^= (length == null) ? 0 : length.hashCode();
        return h;
    }
}
