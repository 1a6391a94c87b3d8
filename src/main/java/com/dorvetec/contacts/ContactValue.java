/*
 * Stores the six Contact values in final fields and gives them value equality. equals accepts any
 * ContactUtils.Contact and compares through its accessors, so two instances with the same six
 * values are equal even when their classes differ. hashCode mixes the same six fields, which keeps
 * it in line with equals for hashed collections.
 */
package com.dorvetec.contacts;

abstract class ContactValue extends ContactUtils.Contact {
    ContactValue(String key, String name, String thumbUri, String number, String isoCountryCode, String label) {
        this.key = key;

        this.name = name;
        this.thumbUri = thumbUri;
        // number is the only field that must be non-null. equals and hashCode call its methods
        // without a null check.
        if (number == null) {
            throw new NullPointerException("Null number");
        }
        this.number = number;
        this.isoCountryCode = isoCountryCode;
        this.label = label;
    }
    @Override
    public String key() {
        return key;
    }

    @Override
    public String name() {
        return name;
    }

    @Override
    public String thumbUri() {
        return thumbUri;
    }

    @Override
    public String number() {
        return number;
    }

    @Override
    public String isoCountryCode() {
        return isoCountryCode;
    }

    @Override
    public String label() {
        return label;
    }

    @Override
    public String toString() {
        // The prefix is fixed, so every subclass prints under the same name. buildTree logs
        // contacts in this form.
        return "JuvoContact{"
                + "key=" + key + ", "
                + "name=" + name + ", "
                + "thumbUri=" + thumbUri + ", "
                + "number=" + number + ", "
                + "isoCountryCode=" + isoCountryCode + ", "
                + "label=" + label
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof ContactUtils.Contact) {
            ContactUtils.Contact that = (ContactUtils.Contact) o;
            return ((this.key == null) ? (that.key() == null) : this.key.equals(that.key()))
                    && ((this.name == null) ? (that.name() == null) : this.name.equals(that.name()))
                    && ((this.thumbUri == null) ? (that.thumbUri() == null) : this.thumbUri.equals(that.thumbUri()))
                    && (this.number.equals(that.number()))
                    && ((this.isoCountryCode == null) ? (that.isoCountryCode() == null) : this.isoCountryCode.equals(that.isoCountryCode()))
                    && ((this.label == null) ? (that.label() == null) : this.label.equals(that.label()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Each step multiplies by 1000003, then XORs in one field's hash, with a null field adding
        // 0. For example, with only number set, h = (1000003^4 ^ number.hashCode()) * 1000003^2,
        // with int wrap-around.
        int h = 1;
        h *= 1000003;
        h ^= (key == null) ? 0 : this.key.hashCode();
        h *= 1000003;
        h ^= (name == null) ? 0 : this.name.hashCode();
        h *= 1000003;
        h ^= (thumbUri == null) ? 0 : this.thumbUri.hashCode();
        h *= 1000003;
        h ^= this.number.hashCode();
        h *= 1000003;
        h ^= (isoCountryCode == null) ? 0 : this.isoCountryCode.hashCode();
        h *= 1000003;
        h ^= (label == null) ? 0 : this.label.hashCode();
        return h;
    }
    /**
     * Each field is final and set once in the constructor, so the hash stays the same while an
     * instance is in a set.
     */
    private final String key;
    private final String name;
    private final String thumbUri;
    private final String number;
    private final String isoCountryCode;
    private final String label;
}
