package com.dorvetec.send.movistar.model;

import java.util.List;

/**
 * Holds the three lists of items for the home data as a Models.HomeData value. home is required,
 * while profile and product may be null. The constructor's null check lets equals and hashCode
 * call home directly, and the other two lists go through null-safe comparisons.
 */
final class BannerWrapper extends Models.HomeData {

    BannerWrapper(List<Models.HomeItem> home, List<Models.HomeItem> profile, List<Models.HomeItem> product) {
        // Rejecting a null home here is what keeps the direct home.equals and home.hashCode calls
        // below from throwing.
        if (home == null) {
            throw new NullPointerException("Null home");
        }
        // The list references are stored as given. Changes the caller later makes to those lists
        // show through the getters and change equals and hashCode.
        this.home = home;
        this.profile = profile;
        this.product = product;
    }

    private final List<Models.HomeItem> home;
    private final List<Models.HomeItem> profile;
    private final List<Models.HomeItem> product;

    @Override
    public List<Models.HomeItem> getItems() {
        // getItems returns the home list.
        return home;
    }

    @Override
    public List<Models.HomeItem> getProfile() {
        return profile;
    }

    @Override
    public List<Models.HomeItem> getProduct() {
        return product;
    }

    @Override
    public String toString() {
        return "BannerWrapper{"
                + "home=" + home + ", "
                + "profile=" + profile + ", "
                + "product=" + product
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.HomeData) {
            Models.HomeData that = (Models.HomeData) o;
            // List.equals compares elements in order, so the same items in a different order are
            // not equal.
            return (this.home.equals(that.getItems()))
                    && ((this.profile == null) ? (that.getProfile() == null) : this.profile.equals(that.getProfile()))
                    && ((this.product == null) ? (that.getProduct() == null) : this.product.equals(that.getProduct()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Same scheme as the other model values: multiply by 1000003, then XOR in each list's
        // hash, using 0 for a null profile or product.
        int h = 1;
        h *= 1000003;
        h ^= home.hashCode();
        h *= 1000003;
        h ^= (profile == null) ? 0 : profile.hashCode();
        h *= 1000003;
        h ^= (product == null) ? 0 : product.hashCode();
        return h;
    }
}
