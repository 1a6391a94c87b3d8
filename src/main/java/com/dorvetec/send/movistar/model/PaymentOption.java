/*
 * Records how a payment is made as an immutable Models.CardSelection: a required payment type plus
 * an optional new card request and an optional existing card. Neither card field is checked
 * against the payment type, so both, one or neither may be set. The nested Builder requires only
 * the payment type, and its build creates a ParcelableCheckoutOption.
 */
package com.dorvetec.send.movistar.model;

abstract class PaymentOption extends Models.CardSelection {

    /**
     * Only paymentType is checked for null. Either card argument may be null.
     */
    PaymentOption(Models.CardSelection.PaymentType paymentType, Models.CardRequest newCardInfo,
                  Models.Card oldCardInfo) {
        if (paymentType == null) {
            throw new NullPointerException("Null payment_type");
        }
        this.paymentType = paymentType;
        this.newCardInfo = newCardInfo;
        this.oldCardInfo = oldCardInfo;
    }

    private final Models.CardSelection.PaymentType paymentType;
    private final Models.CardRequest newCardInfo;
    private final Models.Card oldCardInfo;

    @Override
    public Models.CardSelection.PaymentType getPaymentType() {
        return paymentType;
    }

    @Override
    public Models.CardRequest getNewCardInfo() {
        return newCardInfo;
    }

    @Override
    public Models.Card getOldCardInfo() {
        return oldCardInfo;
    }

    @Override
    public String toString() {
        return "PaymentOption{"
                + "payment_type=" + paymentType + ", "
                + "new_card_info=" + newCardInfo + ", "
                + "old_card_info=" + oldCardInfo
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Models.CardSelection qualifies, compared through its getters.
        if (o instanceof Models.CardSelection) {
            Models.CardSelection that = (Models.CardSelection) o;
            // paymentType is compared directly because the constructor forbids null, and the two
            // card fields use null-safe comparisons.
            return (this.paymentType.equals(that.getPaymentType()))
                    && ((this.newCardInfo == null) ? (that.getNewCardInfo() == null) : this.newCardInfo.equals(that.getNewCardInfo()))
                    && ((this.oldCardInfo == null) ? (that.getOldCardInfo() == null) : this.oldCardInfo.equals(that.getOldCardInfo()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses the same multiply-by-1000003-then-XOR scheme as the other models, with 0 for a null
        // card field.
        int h = 1;
        h *= 1000003;
        h ^= paymentType.hashCode();
        h *= 1000003;
        h ^= (newCardInfo == null) ? 0 : newCardInfo.hashCode();
        h *= 1000003;
        h ^= (oldCardInfo == null) ? 0 : oldCardInfo.hashCode();
        return h;
    }

    static final class Builder extends Models.CardSelection.Builder {
        private Models.CardSelection.PaymentType paymentType;
        private Models.CardRequest newCardInfo;
        private Models.Card oldCardInfo;

        @Override
        public Models.CardSelection.Builder setPaymentType(Models.CardSelection.PaymentType paymentType) {
            if (paymentType == null) {
                throw new NullPointerException("Null payment_type");
            }
            this.paymentType = paymentType;
            return this;
        }

        @Override
        public Models.CardSelection.Builder setNewCardInfo(Models.CardRequest newCardInfo) {
            // Passing null is allowed and clears any value set earlier.
            this.newCardInfo = newCardInfo;
            return this;
        }

        @Override
        public Models.CardSelection.Builder setOldCardInfo(Models.Card oldCardInfo) {
            this.oldCardInfo = oldCardInfo;
            return this;
        }

        @Override
        public Models.CardSelection build() {
            // payment_type is the only property build can report as missing.
            String missing = "";
            if (paymentType == null) {
                missing += " payment_type";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // The builder returns a ParcelableCheckoutOption, not an instance of this class. The
            // arguments follow that constructor's order: type, new card, old card.
            return new ParcelableCheckoutOption(paymentType, newCardInfo, oldCardInfo);
        }
    }
}
