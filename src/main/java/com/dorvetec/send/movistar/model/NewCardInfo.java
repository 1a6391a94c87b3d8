/*
 * Holds a new payment card as an immutable Models.CardRequest: card number, cvn, expiry month and
 * year, an optional card id, a save flag and an address. The constructor rejects a null card
 * number, cvn or address, and equals and hashCode rely on that. The nested Builder keeps its
 * values in nullable fields so build can tell which were never set. build reports all missing
 * names in one IllegalStateException before creating an AutoValue_NewCardInfo.
 */
package com.dorvetec.send.movistar.model;

abstract class NewCardInfo extends Models.CardRequest {

    NewCardInfo(String cardNumber, String cvn, int cardExpirationMonth, int cardExpirationYear,
                String cardId, boolean saveCard, Models.Address address) {
        // Checks and assignments alternate. If several arguments are null, the first one in the
        // order card_number, cvn, address is the one reported.
        if (cardNumber == null) {
            throw new NullPointerException("Null card_number");
        }
        this.cardNumber = cardNumber;
        if (cvn == null) {
            throw new NullPointerException("Null cvn");
        }
        this.cvn = cvn;
        // Month and year are plain ints with no range check, so values such as 0 or 13 are
        // accepted.
        this.cardExpirationMonth = cardExpirationMonth;
        this.cardExpirationYear = cardExpirationYear;
        // cardId is the only reference field allowed to be null.
        this.cardId = cardId;
        this.saveCard = saveCard;
        if (address == null) {
            throw new NullPointerException("Null address");
        }
        this.address = address;
    }

    private final String cardNumber;
    private final String cvn;
    private final int cardExpirationMonth;
    private final int cardExpirationYear;
    private final String cardId;
    private final boolean saveCard;
    private final Models.Address address;

    @Override
    public String getCardNumber() {
        return cardNumber;
    }

    @Override
    public String getCvn() {
        return cvn;
    }

    @Override
    public int getCardExpirationMonth() {
        return cardExpirationMonth;
    }

    @Override
    public int getCardExpirationYear() {
        return cardExpirationYear;
    }

    @Override
    public String getCardId() {
        return cardId;
    }

    @Override
    public boolean isSaveCard() {
        return saveCard;
    }

    @Override
    public Models.Address getAddress() {
        return address;
    }

    @Override
    public String toString() {
        // Every field is printed as stored, including the full card_number and cvn.
        return "NewCardInfo{"
                + "card_number=" + cardNumber + ", "
                + "cvn=" + cvn + ", "
                + "card_experation_month=" + cardExpirationMonth + ", "
                + "card_experation_year=" + cardExpirationYear + ", "
                + "card_id=" + cardId + ", "
                + "save_card=" + saveCard + ", "
                + "address=" + address
                + "}";
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        // Any Models.CardRequest qualifies, and its values are read through the getters.
        if (o instanceof Models.CardRequest) {
            Models.CardRequest that = (Models.CardRequest) o;
            // cardNumber, cvn and address are compared directly because the constructor ensures
            // they are non-null. cardId uses the null-safe form.
            return (this.cardNumber.equals(that.getCardNumber()))
                    && (this.cvn.equals(that.getCvn()))
                    && (this.cardExpirationMonth == that.getCardExpirationMonth())
                    && (this.cardExpirationYear == that.getCardExpirationYear())
                    && ((this.cardId == null) ? (that.getCardId() == null) : this.cardId.equals(that.getCardId()))
                    && (this.saveCard == that.isSaveCard())
                    && (this.address.equals(that.getAddress()));
        }
        return false;
    }

    @Override
    public int hashCode() {
        int h = 1;
        h *= 1000003;
        h ^= cardNumber.hashCode();
        h *= 1000003;
        h ^= cvn.hashCode();
        h *= 1000003;
        // Int fields are XORed in as they are, so a month of 5 contributes 5 at this step.
        h ^= cardExpirationMonth;
        h *= 1000003;
        h ^= cardExpirationYear;
        h *= 1000003;
        h ^= (cardId == null) ? 0 : cardId.hashCode();
        h *= 1000003;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        h ^= saveCard ? 1231 : 1237;
        h *= 1000003;
        h ^= address.hashCode();
        return h;
    }

    /**
     * Collects values across calls. Setters return this so calls can be chained, and build does
     * not reset the fields, so one builder can produce several equal objects.
     */
    static final class Builder extends Models.CardRequest.Builder {
        private String cardNumber;
        private String cvn;
        /**
         * Boxed types let null mean "not set". A primitive int would default to 0, and build could
         * not tell an unset month from an explicit 0.
         */
        private Integer cardExpirationMonth;
        private Integer cardExpirationYear;
        // has no setter here, so it is always null when built
        private String cardId;
        private Boolean saveCard;
        private Models.Address address;

        @Override
        public Models.CardRequest.Builder setCardNumber(String cardNumber) {
            // Setters of required references fail immediately on null rather than waiting for
            // build.
            if (cardNumber == null) {
                throw new NullPointerException("Null card_number");
            }
            this.cardNumber = cardNumber;
            return this;
        }

        @Override
        public Models.CardRequest.Builder setCvn(String cvn) {
            if (cvn == null) {
                throw new NullPointerException("Null cvn");
            }
            this.cvn = cvn;
            return this;
        }

        @Override
        public Models.CardRequest.Builder setCardExpirationMonth(int cardExpirationMonth) {
            this.cardExpirationMonth = cardExpirationMonth;
            return this;
        }

        @Override
        public Models.CardRequest.Builder setCardExpirationYear(int cardExpirationYear) {
            this.cardExpirationYear = cardExpirationYear;
            return this;
        }

        @Override
        public Models.CardRequest.Builder setSaveCard(boolean saveCard) {
            this.saveCard = saveCard;
            return this;
        }

        @Override
        public Models.CardRequest.Builder setAddress(Models.Address address) {
            if (address == null) {
                throw new NullPointerException("Null address");
            }
            this.address = address;
            return this;
        }

        @Override
        public Models.CardRequest build() {
            // Each missing name is appended with a leading space. For example, setting only card
            // number and address gives "Missing required properties: cvn card_experation_month
            // card_experation_year save_card".
            String missing = "";
            if (cardNumber == null) {
                missing += " card_number";
            }
            if (cvn == null) {
                missing += " cvn";
            }
            if (cardExpirationMonth == null) {
                missing += " card_experation_month";
            }
            if (cardExpirationYear == null) {
                missing += " card_experation_year";
            }
            if (saveCard == null) {
                missing += " save_card";
            }
            if (address == null) {
                missing += " address";
            }
            if (!missing.isEmpty()) {
                throw new IllegalStateException("Missing required properties:" + missing);
            }
            // Unboxing the Integer and Boolean fields here cannot fail, because the checks above
            // have rejected any null among them.
            return new AutoValue_NewCardInfo(
                    cardNumber,
                    cvn,
                    cardExpirationMonth,
                    cardExpirationYear,
                    cardId,
                    saveCard,
                    address);
        }
    }
}
