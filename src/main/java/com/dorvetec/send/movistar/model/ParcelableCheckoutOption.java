/*
 * Makes a PaymentOption transferable through an Android Parcel. writeToParcel writes the payment
 * type's enum name, then the new-card object, then the old-card object. The CREATOR reads them
 * back in that same order, so the two methods must change together.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

final class ParcelableCheckoutOption extends PaymentOption {
  public static final Parcelable.Creator<ParcelableCheckoutOption> CREATOR =
      new Parcelable.Creator<ParcelableCheckoutOption>() {
        @Override
        public ParcelableCheckoutOption createFromParcel(Parcel parcel) {
          String paymentTypeString = parcel.readString();
          // valueOf throws IllegalArgumentException when the stored name matches no PaymentType
          // constant, so the written name and the enum must stay in step.
          LoginInfoHolder.CardSelection.PaymentType paymentType = LoginInfoHolder.CardSelection.PaymentType.valueOf(paymentTypeString);
          LoginInfoHolder.CardRequest newCardInfo = parcel.readParcelable(LoginInfoHolder.CardRequest.class.getClassLoader());
          LoginInfoHolder.Card oldCardInfo = parcel.readParcelable(LoginInfoHolder.Card.class.getClassLoader());

          return new ParcelableCheckoutOption(paymentType, newCardInfo, oldCardInfo);
        }

        @Override
        public ParcelableCheckoutOption[] newArray(int size) {
          return new ParcelableCheckoutOption[size];
        }
      };

  ParcelableCheckoutOption(LoginInfoHolder.CardSelection.PaymentType paymentType,
                           LoginInfoHolder.CardRequest newCardInfo,
                           LoginInfoHolder.Card oldCardInfo) {
    super(paymentType, newCardInfo, oldCardInfo);
  }

  @Override
  public int describeContents() {
    // Zero declares that the parcel contents hold no file descriptors.
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getPaymentType().name());
    dest.writeParcelable(getNewCardInfo(), flags);
    dest.writeParcelable(getOldCardInfo(), flags);
  }
}
