// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.library.CreditCard), which is
// not served: the values a completed card form hands back (the app reads these three).
package com.devmarvel.creditcardentry.library;

public class CreditCard {
    private final String cardNumber;
    private final String expDate;
    private final String securityCode;

    /**
     * zipCode and cardType are dropped here, while the library's CreditCard keeps both and returns
     * them.
     */
    public CreditCard(String cardNumber, String expDate, String securityCode, String zipCode,
            CardType cardType) {
        this.cardNumber = cardNumber;
        this.expDate = expDate;
        this.securityCode = securityCode;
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
}
