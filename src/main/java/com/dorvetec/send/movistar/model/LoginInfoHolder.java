/*
 * Groups the models that the service interfaces send and receive. Most nested types are abstract
 * value classes: static create or builder methods return concrete subclasses such as
 * CarrierUserValue, and typeAdapter(Gson) supplies each one's Gson adapter. A few methods derive
 * answers from the abstract getters, such as whether a transaction is recurring, whether a reward
 * is complete or whether a payment uses a card on file. ErrorInfo and CountryGroup instead hold
 * public final fields set by their constructors.
 */
package com.dorvetec.send.movistar.model;

import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;

import java.math.BigDecimal;
import java.util.List;

/**
 * Container for the API's request and response models. Most are abstract with a package-private
 * typeAdapter(Gson) returning a hand-written adapter; as SubscriptionProductTypeAdapter shows, the JSON keys
 * are fixed in that adapter.
 */
public class LoginInfoHolder
{

	/**
	 * Plain immutable pair of a numeric error code and its message; both fields are public and
	 * final.
	 */
	public static class ErrorInfo
	{
		public final int code;
		public final String message;

		public ErrorInfo(int code, String message)
		{
			this.code = code;
			this.message = message;
		}
	}

	/**
	 * Unlike most siblings it has no typeAdapter; it is Parcelable, so it can be written into an
	 * Android Parcel, and create is its only factory.
	 */
	public static abstract class LoginInfo implements Parcelable
	{
		public static LoginInfo create(String email, String password)
		{
			return new AutoValue_LoginInfoImpl(email, password);
		}

		public abstract String getEmail();

		public abstract String getPassword();
	}

	public static abstract class TelefonicaUser
	{
		/**
		 * Builds the same concrete class that UserEnvelope.create wraps, so a user made here or
		 * there carries the same three fields.
		 */
		public static TelefonicaUser create(String email, String password, String resetPasswordToken)
		{
			return new CarrierUserValue(email, password, resetPasswordToken);
		}

		/**
		 * Package-private: code outside this package cannot call this directly and has to ask a
		 * Gson configured with the adapter.
		 */
		static TypeAdapter<TelefonicaUser> typeAdapter(Gson gson)
		{
			return new CredentialsTypeAdapter(gson);
		}

		public abstract String getEmail();

		public abstract String getPassword();

		public abstract String getResetPasswordToken();
	}

	public static abstract class PaymentTokenRequest
	{
		/**
		 * Bundles a method name, two tokens and a nested user into the body that
		 * TelefonicaApi.createToken posts, which answers with a TokenResponse.
		 */
		public static PaymentTokenRequest create(String method, String confirmationToken, String token,
				TelefonicaUser telefonicaUser)
		{
			return new TokenParam(method, confirmationToken, token, telefonicaUser);
		}

		static TypeAdapter<PaymentTokenRequest> typeAdapter(Gson gson)
		{
			return new PaymentTokenRequestTypeAdapter(gson);
		}

		public abstract String getMethod();

		public abstract String getConfirmationToken();

		public abstract String getToken();

		public abstract TelefonicaUser getTelefonicaUser();
	}

	public static abstract class UserEnvelope
	{
		/**
		 * Wraps a fresh CarrierUserValue in UserParam so callers get the request body in one call;
		 * TelefonicaApi sends this envelope for user confirmation, registration and both password
		 * endpoints.
		 */
		public static UserEnvelope create(String email, String password, String resetPasswordToken)
		{
			return new UserParam(new CarrierUserValue(email, password, resetPasswordToken));
		}

		static TypeAdapter<UserEnvelope> typeAdapter(Gson gson)
		{
			return new UserEnvelopeTypeAdapter(gson);
		}

		public abstract TelefonicaUser getTelefonicaUser();
	}

	/**
	 * Carries only the token string; createToken returns it, and every login call in ApiService,
	 * as well as getSession and loginWithConfirmation, yields it.
	 */
	public static abstract class TokenResponse
	{
		static TypeAdapter<TokenResponse> typeAdapter(Gson gson)
		{
			return new TokenResponseTypeAdapter(gson);
		}

		public abstract String getToken();
	}


	/**
	 * Reply to ApiService.chargeAccount: besides the response code it holds a token for the
	 * account number, the device type and the last four digits, with no getter for the full
	 * number.
	 */
	public static abstract class ChargeAccountResponse
	{
		static TypeAdapter<ChargeAccountResponse> typeAdapter(Gson gson)
		{
			return new ChargeAccountResponseTypeAdapter(gson);
		}

		public abstract String getResponseCode();

		public abstract String getChargeAccountNumberToken();

		public abstract String getPaymentDeviceTypeCd();

		public abstract String getPaymentDeviceLast4();
	}

	public static abstract class ChargeAccountRequest
	{
		/**
		 * Takes the same two strings, in the same order, as ApiService.chargeAccount, and stores
		 * them in a VestaParams.
		 */
		public static ChargeAccountRequest create(String accountName, String chargeAccountNumber)
		{
			return new VestaParams(accountName, chargeAccountNumber);
		}

		static TypeAdapter<ChargeAccountRequest> typeAdapter(Gson gson)
		{
			return new ChargeAccountRequestTypeAdapter(gson);
		}

		public abstract String getAccountName();

		public abstract String getChargeAccountNumber();
	}


	/**
	 * Three separate HomeItem lists for items, profile and product; TelefonicaApi.getBanners
	 * returns this for a recipient query.
	 */
	public static abstract class HomeData
	{
		static TypeAdapter<HomeData> typeAdapter(Gson gson)
		{
			return new HomeDataTypeAdapter(gson);
		}

		public abstract List<HomeItem> getItems();

		public abstract List<HomeItem> getProfile();

		public abstract List<HomeItem> getProduct();
	}

	/**
	 * Holds just an msisdn string; getFavorites returns a list of these, matching getContactBases
	 * in ApiService.
	 */
	public static abstract class ContactBase
	{
		static TypeAdapter<ContactBase> typeAdapter(Gson gson)
		{
			return new MsisdnTypeAdapter(gson);
		}

		public abstract String getMsisdn();
	}

	/**
	 * Fee and total come as display strings with their own labels, and getDecimalTotal gives the
	 * total again as a BigDecimal for arithmetic.
	 */
	public static abstract class Checkout
	{
		static TypeAdapter<Checkout> typeAdapter(Gson gson)
		{
			return new CheckoutTypeAdapter(gson);
		}

		public abstract String getButtonText();

		public abstract CheckoutPaymentData getPaymentData();

		public abstract List<LineItem> getLineItems();

		public abstract String getFee();

		public abstract String getFeeLabel();

		public abstract String getTotal();

		public abstract String getTotalLabel();

		public abstract String getProductTitle();

		public abstract String getProductSubtitle();

		public abstract BigDecimal getDecimalTotal();
	}

	public static abstract class CheckoutPaymentData
	{

		static TypeAdapter<CheckoutPaymentData> typeAdapter(Gson gson)
		{
			return new CheckoutAdapter(gson);
		}

		/**
		 * The Session here groups organization id, session id and application name;
		 * isPaymentRequired is a primitive boolean, so it has no null state.
		 */
		public abstract Session getProfiling();

		@SerializedName("credit_card_required")
		public abstract boolean isPaymentRequired();
	}

	public static abstract class Session
	{
		static TypeAdapter<Session> typeAdapter(Gson gson)
		{
			return new SessionTypeAdapter(gson);
		}

		public abstract String getOrganizationId();

		public abstract String getSessionId();

		public abstract String getApplicationName();
	}

	/**
	 * One entry of a charge breakdown, shared by Checkout and Transaction; the amount is a string,
	 * not a number.
	 */
	public static abstract class LineItem
	{
		static TypeAdapter<LineItem> typeAdapter(Gson gson)
		{
			return new TransferAdapter(gson);
		}

		public abstract String getType();

		public abstract String getRecipient();

		public abstract String getLabel();

		public abstract String getAmount();
	}

	public static abstract class Transaction
	{
		/**
		 * Null-safe, case-sensitive match: "promotion" gives true, while "Promotion",
		 * "package_promotion" or a null type give false.
		 */
		public boolean isPromotion()
		{
			String productType = getProductType();
			return productType != null && productType.equals("promotion");
		}

        /**
         * Returns null, not an empty list, when the transaction has no Rewards object, so callers
         * must check for null before iterating.
         */
        public List<LoyaltyReward> getLoyaltyRewards()
        {
            Rewards rewards = getRewards();
            return rewards == null ? null : rewards.getItems();
        }

        public boolean isRecurring()
        {
            // Calling equals on the constant makes a null transaction type return false instead of
            // throwing.
            return "recurring".equals(getTransactionType());
        }

        static TypeAdapter<Transaction> typeAdapter(Gson gson)
		{
			return new TransactionTypeAdapter(gson);
		}

		public abstract String getId();

		public abstract String getPartnerTxnId();

		public abstract String getRecipient();

		public abstract String getDate();

		public abstract String getTitle();

		public abstract String getStatus();

		/**
		 * The USD amount comes in two forms, getDecimalUsdAmount for calculation and getUsdAmount
		 * as a string, while getForeignAmount is only a string.
		 */
		public abstract BigDecimal getDecimalUsdAmount();

		public abstract String getUsdAmount();

		public abstract String getSubtitle();

		public abstract String getForeignAmount();

        /**
         * Package-private, so code outside this package reaches the rewards only through
         * getLoyaltyRewards.
         */
        @SerializedName("rewards")
		abstract Rewards getRewards();

		@SerializedName("product_name")
		public abstract String getProductName();

		@SerializedName("product_type")
		public abstract String getProductType();

		@SerializedName("transaction_type")
		public abstract String getTransactionType();

        public abstract List<LineItem> getLineItems();

        public abstract String getStatusText();

		@SerializedName("renewal_period_title")
		public abstract String getRenewalPeriodTitle();
	}

	/**
	 * List of country code strings; TelefonicaApi.getSettings returns it and
	 * ApiService.getCountryRestriction exposes it with a refresh flag.
	 */
	public static abstract class CountryRestriction
	{
		static TypeAdapter<CountryRestriction> typeAdapter(Gson gson)
		{
			return new CountryRestrictionAdapter(gson);
		}

		public abstract List<String> getCountryCodes();
	}

	public static abstract class HomeItem
	{
		static TypeAdapter<HomeItem> typeAdapter(Gson gson)
		{
			return new HomeItemTypeAdapter(gson);
		}

		public abstract String getPromoId();

		public abstract String getType();

		public abstract String getImageUrl();

		public abstract String getDestinationUrl();

		public abstract String getTitle();

		public abstract String getText();

		public abstract String getAction();

		@SerializedName("detail_link_text")
		public abstract String getDetailLinkText();

		@SerializedName("layout_id")
		public abstract String getLayoutId();

		/**
		 * Returns a nested Banner, so one home item can carry a full banner with its own image,
		 * texts and button.
		 */
		@SerializedName("full_screen")
		public abstract Banner getBanner();

		@SerializedName("product_id")
		public abstract String getProductCode();
	}

	public static abstract class Banner
	{
		static TypeAdapter<Banner> typeAdapter(Gson gson)
		{
			return new BannerAdapter(gson);
		}

		@SerializedName("image_url")
		public abstract String getImageUrl();

		@SerializedName("headline_text")
		public abstract String getHeadlineText();

		@SerializedName("title")
		public abstract String getTitle();

		@SerializedName("text")
		public abstract String getText();

		@SerializedName("subtext")
		public abstract String getSubtext();

		@SerializedName("button_url")
		public abstract String getButtonUrl();

		@SerializedName("button_text")
		public abstract String getButtonText();

		@SerializedName("button_action")
		public abstract String getButtonAction();

		/**
		 * Boxed Boolean, so it may be null; unboxing it into a boolean without a check throws
		 * NullPointerException.
		 */
		@SerializedName("auto_display")
		public abstract Boolean getAutoDisplay();
	}

	/**
	 * ItemList and ItemsResponse below have the same shape, a list of Subscription;
	 * getSubscriptions and ApiService.getItemList use ItemList.
	 */
	public static abstract class ItemList
	{
		static TypeAdapter<ItemList> typeAdapter(Gson gson)
		{
			return new ItemListTypeAdapter(gson);
		}

		public abstract List<Subscription> getItems();
	}

	public static abstract class ItemsResponse
	{
		static TypeAdapter<ItemsResponse> typeAdapter(Gson gson)
		{
			return new ItemsTypeAdapter(gson);
		}

		@SerializedName("items")
		public abstract List<Subscription> getItems();
	}

	public static abstract class Subscription
	{
        /**
         * Returns an empty string rather than null when the product or its title is missing;
         * getProduct is called up to three times, so it has to keep returning the same object.
         */
        public String getProductTitle()
        {
            if (getProduct() == null || getProduct().getTitle() == null) return "";
            return getProduct().getTitle();
        }
        static TypeAdapter<Subscription> typeAdapter(Gson gson)
		{
			return new SubscriptionTypeAdapter(gson);
		}

		/**
		 * A long, matching deleteSubscription in both ApiService and TelefonicaApi.
		 */
		public abstract long getId();

        /**
         * Package-private; outside this package only the title is exposed, through
         * getProductTitle.
         */
        abstract SubscriptionProduct getProduct();

		@SerializedName("renewal_period_text")
		public abstract String getRenewalPeriodText();

		@SerializedName("recipient_msisdn")
		public abstract String getRecipientMsisdn();

		@SerializedName("next_at_text")
		public abstract String getNextAtText();

		@SerializedName("created_at")
		public abstract String getCreatedAt();
	}

	public static abstract class SubscriptionProduct
	{
		static TypeAdapter<SubscriptionProduct> typeAdapter(Gson gson)
		{
			return new SubscriptionProductTypeAdapter(gson);
		}

		public abstract String getId();

		public abstract String getTitle();
	}

	public static abstract class Product implements Parcelable
	{
		/**
		 * Both checks call equals on getType(), so a null type throws NullPointerException.
		 * Example: "topup" or "promotion" give true here, and "package" gives false.
		 */
		public boolean isTopUpOrPromotion()
		{
			return getType().equals("topup") || getType().equals("promotion");
		}

		public boolean isPackageType()
		{
			// Only "package" and "package_promotion" count; "package_promotion" is not a top-up or
			// promotion above, since that test needs an exact match.
			return getType().equals("package") || getType().equals("package_promotion");
		}

		static TypeAdapter<Product> typeAdapter(Gson gson)
		{
			return new ProductAdapter(gson);
		}

		public abstract String getId();

		public abstract BigDecimal getDecimalAmount();

		public abstract String getDisplayAmount();

		public abstract String getName();

		public abstract String getSubtext();

		@SerializedName("headline_text")
		public abstract String getHeadlineText();

		@SerializedName("product_type")
		public abstract String getType();

		/**
		 * Renewal periods offered for this product; purchase in ApiService takes one Duration as
		 * its renewalPeriod.
		 */
		@SerializedName("renewal_periods")
		public abstract List<Duration> getDurations();
	}

	public static abstract class LoyaltyReward
    {
        /**
         * Exact equality: 3 of 5 is false and 5 of 5 is true, but 6 of 5 is false too, since
         * progress past the goal does not count as complete.
         */
        public boolean isComplete()
        {
            return getCurrentStep() == getGoal();
        }

        static TypeAdapter<LoyaltyReward> typeAdapter(Gson gson)
        {
            return new RewardAdapter(gson);
        }

        @SerializedName("reward_id")
        public abstract long getRewardId();

        @SerializedName("current_step")
        public abstract int getCurrentStep();

        @SerializedName("goal")
        public abstract int getGoal();

        @SerializedName("reward_name")
        public abstract String getRewardName();

        @SerializedName("title")
        public abstract String getTitle();

        @SerializedName("progress_description")
        public abstract String getProgressDescription();

        @SerializedName("notes")
        public abstract String getNotes();

        @SerializedName("reward_type")
        public abstract String getType();
    }

    public static abstract class Rewards
    {
        static TypeAdapter<Rewards> typeAdapter(Gson gson)
        {
            return new RewardsTypeAdapter(gson);
        }

        @SerializedName("items")
        public abstract List<LoyaltyReward> getItems();
    }

    public static abstract class Duration implements Parcelable
    {
        /**
         * Marker for a period with no unit, used as the builder's default and tested by hasUnit.
         */
        private static String NONE = "NONE";

        /**
         * Compares from the marker, so a null unit counts as having a unit: "NONE" gives false,
         * while "month" or null give true.
         */
        public boolean hasUnit()
        {
            return !NONE.equals(getUnit());
        }

        static TypeAdapter<Duration> typeAdapter(Gson gson)
        {
            return new DurationAdapter(gson);
        }

        // Defaults to a period without a unit and zero duration
        public static Builder builder()
        {
            return new RenewalPeriod.Builder().setUnit(NONE).setDuration(0);
        }

        @SerializedName("duration")
        public abstract int getDuration();

        @SerializedName("unit")
        public abstract String getUnit();

        @SerializedName("title")
        public abstract String getTitle();

        public static abstract class Builder
        {
            public abstract Builder setDuration(int duration);

            public abstract Builder setUnit(String unit);

            public abstract Builder setTitle(String title);

            public abstract Duration build();
        }
    }

	public static abstract class CardSelection implements Parcelable
	{
		public static Builder builder()
		{
			return new PaymentOption.Builder();
		}

		// True for a stored card or a new card that is to be saved
		public final boolean isCardOnFile()
		{
			CardRequest cardRequest = getNewCardInfo();
			// && binds tighter than ||, so this reads EXISTING_CARD, or NEW_CARD with a non-null
			// request whose save flag is set; PHONE_ACCOUNT and an unsaved new card give false.
			return getPaymentType() == PaymentType.EXISTING_CARD
					|| getPaymentType() == PaymentType.NEW_CARD && cardRequest != null
					&& cardRequest.isSaveCard();
		}

		public abstract PaymentType getPaymentType();

		public abstract CardRequest getNewCardInfo();

		public abstract Card getOldCardInfo();


		/**
		 * isCardOnFile looks at getNewCardInfo only for NEW_CARD, so for the other types its
		 * answer does not depend on what that field holds.
		 */
		public enum PaymentType
		{
			NEW_CARD,
			EXISTING_CARD,
			PHONE_ACCOUNT
		}

		public static abstract class Builder
		{
			public abstract Builder setOldCardInfo(Card card);

			public abstract Builder setNewCardInfo(CardRequest cardRequest);

			public abstract Builder setPaymentType(PaymentType paymentType);

			public abstract CardSelection build();
		}
	}

	/**
	 * A stored card as listed by getCreditCards, identified by a string card id and shown by type
	 * and last four digits.
	 */
	public static abstract class Card implements Parcelable
	{
		static TypeAdapter<Card> typeAdapter(Gson gson)
		{
			return new CardTypeAdapter(gson);
		}

		public abstract String getCardId();

		public abstract String getCardType();

		public abstract String getLastFour();
	}

	public static abstract class CardRequest implements Parcelable
	{
		static TypeAdapter<CardRequest> typeAdapter(Gson gson)
		{
			return new CardRequestAdapter(gson);
		}

		public static Builder builder()
		{
			return new NewCardInfo.Builder();
		}

		public abstract String getCardNumber();

		public abstract String getCvn();

		/**
		 * Month and year are ints, matching the int card_expiration_month and card_expiration_year
		 * form fields of createCardTransaction.
		 */
		public abstract int getCardExpirationMonth();

		public abstract int getCardExpirationYear();

		public abstract String getCardId();

		public abstract boolean isSaveCard();

		public abstract Address getAddress();

		public static abstract class Builder
		{
			public abstract Builder setCardNumber(String cardNumber);

			public abstract Builder setCardExpirationMonth(int cardExpirationMonth);

			public abstract Builder setCardExpirationYear(int cardExpirationYear);

			public abstract Builder setCvn(String cvn);

			public abstract Builder setSaveCard(boolean isSaveCard);

			public abstract Builder setAddress(Address address);

			public abstract CardRequest build();
		}
	}

	/**
	 * Its eight fields match the eight address[...] form fields that
	 * TelefonicaApi.createCardTransaction sends.
	 */
	public static abstract class Address implements Parcelable
	{
		static TypeAdapter<Address> typeAdapter(Gson gson)
		{
			return new AddressTypeAdapter(gson);
		}

		public static Builder builder()
		{
			return new AddressValue.Builder();
		}

		public abstract String getFirstName();

		public abstract String getLastName();

		public abstract String getStreetAddress();

		public abstract String getStreetAddressExtra();

		public abstract String getCity();

		public abstract String getState();

		public abstract String getZip();

		public abstract String getCountry();


		public static abstract class Builder
		{
			public abstract Builder setFirstName(String firstName);

			public abstract Builder setLastName(String lastName);

			public abstract Builder setStreetAddress(String streetAddress);

			public abstract Builder setStreetAddressExtra(String streetAddressExtra);

			public abstract Builder setCity(String city);

			public abstract Builder setState(String state);

			public abstract Builder setZip(String zip);

			public abstract Builder setCountry(String country);

			public abstract Address build();
		}
	}

	/**
	 * Reply to registration: id, email, name, image and the created and updated times, all as
	 * strings.
	 */
	public static abstract class RegisterUserResponseBase
    {
        static TypeAdapter<RegisterUserResponseBase> typeAdapter(Gson gson)
        {
            return new UserAdapter(gson);
        }

        public abstract String getCreatedAt();

        public abstract String getEmail();

        public abstract String getId();

        public abstract String getImage();

        public abstract String getName();

        public abstract String getUpdatedAt();
    }

	/**
	 * Heading of one group of phone-book contacts: type is the group's region code, or "country"
	 * for the group of contacts without one, and count is the country calling code.
	 */
	public static class CountryGroup
	{
		public final String type;
		public final int count;

		/**
		 * The calling code comes first, the reverse of the field order; the int and String types
		 * keep the two from being swapped by mistake.
		 */
		public CountryGroup(int callingCode, String countryCode)
		{
			this.type = countryCode;
			this.count = callingCode;
		}
	}
}
