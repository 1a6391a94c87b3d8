// Stand-in for the CreditCardEntry library 1.4.x (com.devmarvel.creditcardentry.library.CardType), which is
// not served.
package com.devmarvel.creditcardentry.library;

public enum CardType {
    VISA,
    MASTERCARD,
    AMEX,
    DISCOVER,
    INVALID
}
