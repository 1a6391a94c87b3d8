// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.library.CreditCard), which is
// not served: the values a completed card form hands back.
package com.devmarvel.creditcardentry.library;

public class CreditCard {
    private final String cardNumber;
    private final String expDate;
    private final String securityCode;
    private final String zipCode;
    private final CardType cardType;

    public CreditCard(String cardNumber, String expDate, String securityCode, String zipCode,
            CardType cardType) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
        this.zipCode = zipCode;
        this.cardType = cardType;
    }

    public String getCardNumber() {
        return cardNumber;
    }

    public String getExpDate() {
        return expDate;
    }

    public String getSecurityCode() {
        return securityCode;
    }

    public String getZipCode() {
        return zipCode;
    }

    public CardType getCardType() {
        return cardType;
    }
}
