/*
 * Parcels a product: id, price, display price, name, subtext, headline, type and the list of
 * renewal periods, and writeToParcel and CREATOR must keep this order. The BigDecimal price
 * travels as its toString text, and new BigDecimal reads that text back to the same value and
 * scale.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.math.BigDecimal;
import java.util.List;

final class ProductImpl extends Product {
  public static final Parcelable.Creator<ProductImpl> CREATOR =
      new Parcelable.Creator<ProductImpl>() {
        @Override
        @SuppressWarnings("unchecked")
        public ProductImpl createFromParcel(Parcel parcel) {
          String productId = parcel.readString();
          BigDecimal decimalAmount = new BigDecimal(parcel.readString());
          String displayAmount = parcel.readString();
          String name = parcel.readString();
          String subtext = parcel.readString();
          String headlineText = parcel.readString();
          String productType = parcel.readString();
          // readArrayList needs a class loader to rebuild the list's Parcelable elements. The
          // unchecked annotation covers the raw list it returns.
          List<Models.Duration> renewalPeriods = parcel.readArrayList(Models.Duration.class.getClassLoader());
          return new ProductImpl(productId, decimalAmount, displayAmount, name, subtext, headlineText, productType, renewalPeriods);
        }

        @Override
        public ProductImpl[] newArray(int size) {
          return new ProductImpl[size];
        }
      };

  ProductImpl(String productId, BigDecimal decimalAmount, String displayAmount, String name, String subtext,
              String headlineText, String productType, List<Models.Duration> renewalPeriods) {
    super(productId, decimalAmount, displayAmount, name, subtext, headlineText, productType, renewalPeriods);
  }

  @Override
  public int describeContents() {
    return 0;
  }

  @Override
  public void writeToParcel(Parcel dest, int flags) {
    dest.writeString(getId());
    dest.writeString(getDecimalAmount().toString());
    dest.writeString(getDisplayAmount());
    dest.writeString(getName());
    dest.writeString(getSubtext());
    dest.writeString(getHeadlineText());
    dest.writeString(getType());
    // writeList writes each element with writeValue, which is the form readArrayList expects.
    dest.writeList(getDurations());
  }
}
