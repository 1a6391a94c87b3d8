/*
 * An immutable value for a Card built from three required strings, with toString, equals and
 * hashCode all based on those three values.
 */
package com.dorvetec.send.movistar.model;

import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;

abstract class CreditCardValue extends Card {
    private final String cardId;
    private final String cardType;
    private final String lastFour;

    /**
     * Each argument is checked in turn, so the first null found decides which message is thrown.
     * Because every field is non-null, the getters, equals and hashCode can dereference the fields
     * without checks.
     */
    CreditCardValue(String cardId, String cardType, String lastFour) {
        if (cardId == null) {
            throw new NullPointerException("Null card_id");
        }
        this.cardId = cardId;
        if (cardType == null) {
            throw new NullPointerException("Null card_type");
        }
        this.cardType = cardType;
        if (lastFour == null) {
            throw new NullPointerException("Null last_four");
        }
        this.lastFour = lastFour;
    }

    @Override
    public String getCardId() {
        return this.cardId;
    }

    @Override
    public String getCardType() {
        return this.cardType;
    }

    @Override
    public String getLastFour() {
        return this.lastFour;
    }

    @Override
    public String toString() {
        return "CreditCard{card_id=" + this.cardId + ", card_type=" + this.cardType + ", last_four=" + this.lastFour + "}";
    }

    /**
     * Compares against any Card, not only this class, by matching the three getter values.
     */
    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }
        if (!(o instanceof Card)) {
            return false;
        }
        Card that = (Card) o;
        return this.cardId.equals(that.getCardId()) && this.cardType.equals(that.getCardType()) && this.lastFour.equals(that.getLastFour());
    }

    @Override
    public int hashCode() {
        // Each field hash is folded in with XOR and a multiply by 1000003, with int overflow
        // wrapping: ((h(cardId) ^ 1000003) * 1000003 ^ h(cardType)) * 1000003 ^ h(lastFour).
        return ((((this.cardId.hashCode() ^ 1000003) * 1000003) ^ this.cardType.hashCode()) * 1000003) ^ this.lastFour.hashCode();
    }
}
