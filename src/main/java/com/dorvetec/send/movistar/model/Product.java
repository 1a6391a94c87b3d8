/*
 * Holds a purchasable product as an immutable Models.Product. Id, decimal amount, display amount,
 * name and product type are required, while subtext, headline text and renewal periods may be
 * null. Three getters carry SerializedName annotations that bind them to snake_case keys. equals
 * compares against any Models.Product through its getters, and hashCode mixes the fields in the
 * same order.
 */
package com.dorvetec.send.movistar.model;

import java.math.BigDecimal;
import java.util.List;

abstract class Product extends Models.Product {

    Product(String productId, BigDecimal decimalAmount, String displayAmount, String name, String subtext,
            String headlineText, String productType, List<Models.Duration> renewalPeriods) {
        if (productId == null) {
            throw new NullPointerException("Null product_id");
        }
        this.productId = productId;
        // The amount is kept as a BigDecimal. Its equals also compares scale, so products priced
        // 1.0 and 1.00 are not equal, and hashCode uses BigDecimal.hashCode to match.
        if (decimalAmount == null) {
            throw new NullPointerException("Null decimal_amount");
        }
        this.decimalAmount = decimalAmount;
        if (displayAmount == null) {
            throw new NullPointerException("Null display_amount");
        }
        this.displayAmount = displayAmount;
        if (name == null) {
            throw new NullPointerException("Null name");
        }
        this.name = name;
        this.subtext = subtext;
        this.headlineText = headlineText;
        // Fields are checked in declaration order, so the first null among the required ones is
        // the one reported.
        if (productType == null) {
            throw new NullPointerException("Null productType");
        }
        this.productType = productType;
        // The renewal list is stored as given and may be null. In equals a null list and an empty
        // list are different.
        this.renewalPeriods = renewalPeriods;
    }

    private final String productId;
    private final BigDecimal decimalAmount;
    private final String displayAmount;
    private final String name;
    private final String subtext;
    private final String headlineText;
    private final String productType;
    private final List<Models.Duration> renewalPeriods;

    @Override
    public String getId() {
        return productId;
    }

    @Override
    public BigDecimal getDecimalAmount() {
        return decimalAmount;
    }

    @Override
    public String getDisplayAmount() {
        return displayAmount;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getSubtext() {
        return subtext;
    }

    @com.google.gson.annotations.SerializedName("headline_text")
    @Override
    public String getHeadlineText() {
        return headlineText;
    }

    @com.google.gson.annotations.SerializedName("product_type")
    @Override
    public String getType() {
        return productType;
    }

    @com.google.gson.annotations.SerializedName("renewal_periods")
    @Override
    public List<Models.Duration> getDurations() {
        return renewalPeriods;
    }

    @Override
    public String toString() {
        return "Product{"
                + "product_id=" + productId + ", "
                + "decimal_amount=" + decimalAmount + ", "
                + "display_amount=" + displayAmount + ", "
                + "name=" + name + ", "
                + "subtext=" + subtext + ", "
                + "headlineText=" + headlineText + ", "
                + "productType=" + productType + ", "
                + "renewalPeriods=" + renewalPeriods
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof Models.Product) {
            Models.Product that = (Models.Product) o;
            // The required fields are compared directly because the constructor ensures they are
            // non-null.
            return (this.productId.equals(that.getId()))
                    && (this.decimalAmount.equals(that.getDecimalAmount()))
                    && (this.displayAmount.equals(that.getDisplayAmount()))
                    && (this.name.equals(that.getName()))
                    && ((this.subtext == null) ? (that.getSubtext() == null) : this.subtext.equals(that.getSubtext()))
                    && ((this.headlineText == null) ? (that.getHeadlineText() == null) : this.headlineText.equals(that.getHeadlineText()))
                    && (this.productType.equals(that.getType()))
                    && ((this.renewalPeriods == null) ? (that.getDurations() == null) : this.renewalPeriods.equals(that.getDurations()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Mixes each field by multiplying by 1000003 and then XORing its hash, using 0 for the
        // nullable fields when they are null. The order matches equals.
        int h = 1;
        h *= 1000003;
        h ^= productId.hashCode();
        h *= 1000003;
        h ^= decimalAmount.hashCode();
        h *= 1000003;
        h ^= displayAmount.hashCode();
        h *= 1000003;
        h ^= name.hashCode();
        h *= 1000003;
        h ^= (subtext == null) ? 0 : subtext.hashCode();
        h *= 1000003;
        h ^= (headlineText == null) ? 0 : headlineText.hashCode();
        h *= 1000003;
        h ^= productType.hashCode();
        h *= 1000003;
        h ^= (renewalPeriods == null) ? 0 : renewalPeriods.hashCode();
        return h;
    }
}
