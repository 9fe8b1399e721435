package com.dormevo.api;

/**
 * Game-side code of a currency or item; two codes are equal when their values are.
 */
public class ReferenceCode {
    private final String value;

    public ReferenceCode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ReferenceCode)) return false;
        ReferenceCode that = (ReferenceCode) o;
        return value != null ? value.equals(that.value) : that.value == null;
    }

    @Override
    public int hashCode() {
        return value != null ? value.hashCode() : 0;
    }

    /**
     * The plain value, as Unity receives it.
     */
    @Override
    public String toString() {
        return value;
    }
}
