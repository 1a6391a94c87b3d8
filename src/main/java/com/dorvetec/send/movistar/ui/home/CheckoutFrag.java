/*
 * Shows a checkout screen for sending one product to one contact, then runs the purchase. onCreate
 * reads the contact, product and starting pay option from the argument bundle and adds a locally
 * built "once" entry at the head of the product's durations. onStart shows a spinner and zips the
 * checkout-summary and saved-card requests, whose result fills checkoutSummary and cards.
 * refreshUi rebuilds the list rows and enables the purchase button from payOption, selectedPeriod
 * and whether payment is required. purchaseClick chooses a paid card purchase, with a CVN prompt
 * for an existing card, or a free purchase. createPurchaseResultCallback then ends in a receipt, a
 * repeated status lookup, or an error notice that reverts a newly added card.
 */
package com.dorvetec.send.movistar.ui.home;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dorvetec.api.ApiModels;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiResult;
import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.movistar.model.ApiService;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.pushwoosh.PushwooshApi;
import com.dorvetec.send.movistar.pushwoosh.PushwooshManager;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviAddCardDialogSelect;
import com.dorvetec.send.movistar.ui.lvi.LviCheckoutSubItem;
import com.dorvetec.send.movistar.ui.lvi.LviCreditCard;
import com.dorvetec.send.movistar.ui.lvi.LviListSubhead;
import com.dorvetec.send.movistar.ui.lvi.LviProductsItem;
import com.dorvetec.send.movistar.ui.lvi.LviSubscriptionFrequencyInfo;
import com.dorvetec.send.movistar.ui.lvi.SimpleContactLvi;
import com.dorvetec.send.movistar.ui.widget.ConfirmDialog;
import com.dorvetec.send.movistar.ui.widget.DebouncedItemClickListener;
import com.dorvetec.send.movistar.ui.widget.DialogUtils;
import com.dorvetec.send.movistar.ui.widget.ErrorDialog;
import com.dorvetec.send.movistar.ui.widget.cardWidget.ThemedDialog;
import com.dorvetec.send.movistar.ui.widget.dialog.EnterCvnDialogWrapper;
import com.dorvetec.send.movistar.ui.widget.dialog.ShareFreeProductDialog;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.BrowserLauncher;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.PhoneNumberNormalizer;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.pushwoosh.R;
import com.threatmetrix.TrustDefenderMobile.ProfilingOptions;
import com.threatmetrix.TrustDefenderMobile.THMStatusCode;
import com.threatmetrix.TrustDefenderMobile.TrustDefenderMobile;

import rx.Observable;
import rx.Subscriber;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class CheckoutFrag extends BaseHomeFrag {
    /**
     * Gets the recipient's msisdn in onCreate, and purchase totals only for successful paid
     * purchases that carry a USD amount.
     */
    final PushwooshApi analytics = PushwooshManager.getInstance();
    /**
     * Holds the last transaction from a successful purchase or status response. The pending lookup
     * reads its id, and the receipt closure reads it after the spinner finishes.
     */
    private LoginInfoHolder.Transaction purchaseResult;
    /**
     * Null until chargeAccount succeeds for a new card; the token is then passed to every later
     * purchase call from this fragment.
     */
    private String paymentToken = null;
    /**
     * Created in onViewCreated; it posts the delayed lookup of a pending transaction.
     */
    private Handler handler;
    /**
     * Packs the three required values under PAY_OPTION, PRODUCT and CONTACT. onCreate and
     * revertAddedCard read these keys back, and openAddCard forwards the same bundle to
     * AddCardFrag.
     */
    public static CheckoutFrag newInstance(
            @NonNull LoginInfoHolder.CardSelection payOption, @NonNull LoginInfoHolder.Product product,
            @NonNull ContactUtils.Contact contact) {
        Bundle bundle = new Bundle();
        bundle.putParcelable("PAY_OPTION", payOption);
        bundle.putParcelable("PRODUCT", product);
        bundle.putParcelable("CONTACT", contact);
        CheckoutFrag frag = new CheckoutFrag();
        frag.setArguments(bundle);
        return frag;
    }

    /**
     * Filled by CheckoutFrag_ViewBinding, which also routes its clicks to purchaseClick.
     */
    @BindView(R.id.button)
    Button mPurchaseButton;

    /**
     * Backing list handed to the adapter once; rebuildItems clears and refills it in place so the
     * adapter always reads the current rows, and click positions index straight into it.
     */
    private final ArrayList<ListItem> listItems = new ArrayList<>();
    private LviAdapter adapter;
    private LoginInfoHolder.Product product;
    private ContactUtils.Contact contact;
    /**
     * Null means no card is chosen. It is set from the arguments, the card selector or
     * setPayOption, and revertAddedCard can restore or clear it.
     */
    private @Nullable
    LoginInfoHolder.CardSelection payOption;
    /**
     * Saved cards from the zipped request, null before it loads; revertAddedCard treats null and
     * empty alike when deciding whether to drop a new card.
     */
    private @Nullable
    List<LoginInfoHolder.Card> cards;
    /**
     * Null until the checkout loads. purchaseClick reads it unchecked because canPurchase keeps
     * the button disabled while it is null.
     */
    private @Nullable
    LoginInfoHolder.Checkout checkoutSummary;
    private ListView listView;
    /**
     * Null means no frequency is chosen and oncePeriod means a one-off purchase; it survives
     * recreation under SELECTED_PERIOD.
     */
    private LoginInfoHolder.Duration selectedPeriod;
    /**
     * Replaced by each load or purchase; callbacks finish whichever spinner the field holds when
     * they run.
     */
    private SpinnerDialog progressDialog;
    /**
     * Carries only a title; it is compared by reference in setPayOption and onCreate.
     */
    private LoginInfoHolder.Duration oncePeriod;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // locally built "once" period, put first in the product's period list
        oncePeriod = LoginInfoHolder.Duration.builder()
                .setTitle(getString(com.dorvetec.send.telefonica.R.string.checkout_frequency_once))
                .build();

        Bundle bundle = getArguments();
        if (bundle != null) {
            contact = (ContactUtils.Contact) bundle.get("CONTACT");
            product = (LoginInfoHolder.Product) bundle.get("PRODUCT");
            List<LoginInfoHolder.Duration> durations = product.getDurations();
            // After this, index 0 of the durations is the once entry, which showFrequencyDialog
            // pre-checks for returning buyers.
            if (durations != null) durations.add(0, oncePeriod);
            // A pay option already set through setPayOption before onCreate is kept over the
            // argument.
            if(payOption == null) {
                payOption = bundle.getParcelable("PAY_OPTION");
                timber.log.Timber.d("Set PayOption po: %s", payOption);
            }
            analytics.trackContact(contact.getMsisdn());
        }

        // A restored period wins. Otherwise a returning buyer starts on once, and a first-time
        // buyer starts with none, which hides the payment section until a period is picked.
        if (savedInstanceState != null) {
            selectedPeriod = savedInstanceState.getParcelable("SELECTED_PERIOD");
        } else {
            selectedPeriod = AppPreferences.getInstance().isFirstPurchasePerformed() ?
                    oncePeriod :
                    null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater li, ViewGroup vg, Bundle sis) {
        return li.inflate(com.dorvetec.send.telefonica.R.layout.home_checkout_frag, vg, false);
    }

    @Override
    public void onViewCreated(View v, Bundle sis) {
        super.onViewCreated(v, sis);

        ButterKnife.bind(this, v);

        handler = new Handler();
        listView = v.findViewById(com.dorvetec.send.telefonica.R.id.listview);
        adapter = new LviAdapter(getContext(), listItems);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Only card rows and the frequency row react; other row types fall through the switch.
        listView.setOnItemClickListener(new DebouncedItemClickListener() {
            @Override
            public void onDebouncedItemClick(AdapterView<?> parent, View view, int position, long id) {
                ListItem item = listItems.get(position);
                switch (item.getType()) {
                    case LVI_CHECKOUT_CARD:
                        handleCardClick((LviCreditCard) item);
                        break;
                    case CHECKOUT_LVI_SUBSCRIPTION:
                        showFrequencyDialog();
                        break;
                }
            }
        });
        timber.log.Timber.d("contact:%s \nproduct:%s \n payoption:%s",contact,product,payOption);

    }

    /**
     * The ADD_CARD row, which is drawn when payOption is null, opens the add-card screen; a row in
     * any other mode opens the selector.
     */
    private void handleCardClick(LviCreditCard lviCreditCard) {
        LviCreditCard.DisplayMode mode = lviCreditCard.getMode();
        switch (mode) {
            case ADD_CARD:
                timber.log.Timber.d("Clicking On Add New Card");
                openAddCard();
                break;
            default:
                showCardSelector();
                break;
        }
    }

    /**
     * Lists the loaded cards with the current choice marked. The add entry opens AddCardFrag;
     * picking a card replaces payOption and rebuilds the rows before the dialogs close.
     */
    private void showCardSelector() {
        timber.log.Timber.d("Ta Da!");
        PaymentSelectDialog dialog = new PaymentSelectDialog(getContext(), cards, payOption);
        dialog.setItemClickListener((parent, view2, position, id) -> {
            ListItem li = dialog.getItem(position);
            timber.log.Timber.d("lvi: %s", li.getClass().getName());
            if (li instanceof LviAddCardDialogSelect) {
                openAddCard();
            } else if (li instanceof LviCreditCard) {
                timber.log.Timber.d("Card selected ");
                payOption = ((LviCreditCard) li).getCard();
                timber.log.Timber.d("mPayOption set: %s", payOption);
                rebuildItems();
                dismissDialogs();
            }
        });
        addDialog(dialog);
        AnalyticsEvents.logChangeCard();
        dialog.show();
    }

    /**
     * A null selection and a new card not stored yet both count as invalid. The frequency row is
     * drawn with this flag.
     */
    private boolean isPayOptionInvalid() {
        return payOption == null || payOption.getPaymentType() != LoginInfoHolder.CardSelection.PaymentType.EXISTING_CARD;
    }
    /**
     * Sets the pay option. A valid pay option selects the once period.
     */

    public synchronized void setPayOption(LoginInfoHolder.CardSelection selection) {
        timber.log.Timber.d("Updating the CARD in checkout... right? mPayOption: %s",selection);
        payOption = selection;
        // Example: an EXISTING_CARD selection sets selectedPeriod to oncePeriod, while a NEW_CARD
        // selection leaves the period as it was.
        if (!isPayOptionInvalid()) selectedPeriod = oncePeriod;
        // Before resume the rows are left alone, because onResume calls refreshUi anyway.
        if (isResumed()) {
            refreshUi();
        }
    }
    

    @Override
    public void onStart() {
        super.onStart();

        setTitleRes(com.dorvetec.send.telefonica.R.string.checkout_title);

        // The normalized number goes to getCheckout as the recipient.
        @NonNull String recipientNumber = PhoneNumberNormalizer.normalize(contact.getNumber());
        String msg = getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_pendingpreview_message);
        progressDialog = ViewUtils.createThemedDialog(getContext(), msg);
        addDialog(progressDialog);
        progressDialog.show();
        @NonNull ApiService svc = SingletonHolder.getInstance();
        // The order matters: index 0 is the checkout and index 1 the cards, and
        // createCheckoutCallback casts results by these positions.
        @SuppressWarnings("unchecked")
        @NonNull List<Observable> zipList = Arrays.asList(
                svc.getCheckout(product.getId(), recipientNumber),
                svc.getCards());
        subscriptions.add(ApiResponse.zip(zipList)
                .subscribe(createCheckoutCallback()));
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvents.logCheckout();
        // Runs on every resume so the rows reflect changes made while another fragment was shown,
        // such as a card set through setPayOption.
        refreshUi();
    }

    /**
     * Handles the zipped checkout and card list responses.
     */
    @NonNull
    private SchedulerUtils.LoggingSubscriber<List<ApiResult>> createCheckoutCallback() {
        return new SchedulerUtils.LoggingSubscriber<List<ApiResult>>() {
            @SuppressWarnings("unchecked")
            @Override
            public void onNext(@NonNull List<ApiResult> results) {
                // hasError covers the whole list. If either request failed, nothing is stored, the
                // first error is shown and the spinner is dismissed.
                if (!ApiResponse.hasError(results)) {
                    ApiResponse<LoginInfoHolder.Checkout> checkout =
                            (ApiResponse<LoginInfoHolder.Checkout>) results.get(0);
                    ApiResponse<List<LoginInfoHolder.Card>> cards =
                            (ApiResponse<List<LoginInfoHolder.Card>>) results.get(1);
                    checkoutSummary = checkout.cachedData;
                    CheckoutFrag.this.cards = cards.cachedData;
                    // refreshUi runs before processPaymentOption so the summary rows appear while
                    // profiling and any charge are still running.
                    refreshUi();
                    if (checkoutSummary.getPaymentData().isPaymentRequired()) { //needs payment

                        processPaymentOption();
                    } else {
                        // A free product needs no profiling or charge, so the spinner finishes
                        // here.
                        progressDialog.finishWith("", null);
                    }
                } else {
                    ErrorDialogs.showFirstError(getContext(), results);
                    progressDialog.dismiss();
                }
            }
        };
    }

    /**
     * Handles chargeAccount for a new card. Success stores the token used by the later purchase;
     * failure shows an error dialog with its cancel view hidden, and dismissing it pops this
     * fragment. The spinner finishes in both cases.
     */
    @NonNull
    private SchedulerUtils.ResponseSubscriber<LoginInfoHolder.ChargeAccountResponse> createPurchaseCallback() {
        return new SchedulerUtils.ResponseSubscriber<LoginInfoHolder.ChargeAccountResponse>() {
            @Override
            public void logResult(@NonNull ApiResponse<LoginInfoHolder.ChargeAccountResponse> response) {
                if (response.isSuccess()) {
                    paymentToken = response.cachedData.getChargeAccountNumberToken();
                } else {
                    String title = getString(com.dorvetec.send.telefonica.R.string.error);
                    Context ctx = getContext();
                    // The activity is read once here and used later by the dismiss listener.
                    final HomeActivity activity = getHomeActivity();
                    final Dialog dialog = ErrorDialog.create(ctx, "", title);
                    final TextView cancel = dialog.findViewById(com.dorvetec.send.telefonica.R.id.cancel);
                    cancel.setVisibility(View.GONE);
                    dialog.setOnDismissListener(dialog1 -> {
                        timber.log.Timber.d("pop this frag");
                        activity.popBackStack();
                    });
                    dialog.show();
                }
                progressDialog.finishWith("", null);
            }
        };
    }

    private void refreshUi() {
        rebuildItems();
        if (checkoutSummary != null) { // null until the checkout has loaded

            mPurchaseButton.setText(checkoutSummary.getButtonText());
        }
        // Recomputed on every refresh from canPurchase, so a later change in period or card is
        // reflected.
        mPurchaseButton.setEnabled(canPurchase());
    }
    /**
     * Rows in order: recipient, product, frequency when payment is required, payment when
     * shouldShowPayment allows, then the fee and total rows. Before the checkout loads, only the
     * recipient rows are built.
     */
    private void rebuildItems() {
        listItems.clear();

        // Put together list of items based on the data we have
        //
        listItems.add(new LviListSubhead(getString(com.dorvetec.send.telefonica.R.string.checkout_sub_recipient)));
        listItems.add(new SimpleContactLvi(contact, com.dorvetec.send.telefonica.R.layout.contact_header_lvi, false));

        if (checkoutSummary != null) {
            listItems.add(new LviListSubhead(getString(com.dorvetec.send.telefonica.R.string.checkout_sub_you_will_send)));

            listItems.add(new LviProductsItem(product.getHeadlineText(), checkoutSummary.getProductTitle(),
                    checkoutSummary.getProductSubtitle()));

            if (checkoutSummary.getPaymentData().isPaymentRequired()) {
                listItems.add(new LviListSubhead(getString(com.dorvetec.send.telefonica.R.string.checkout_frequency_item_heading)));

                // The second argument flags the row when the pay option is not a stored card or no
                // period is chosen; for example, a NEW_CARD selection with a period chosen is
                // still flagged.
                listItems.add(new LviSubscriptionFrequencyInfo(selectedPeriod, isPayOptionInvalid() || selectedPeriod == null));
            }

            // PAYMENT
            //
            if (shouldShowPayment()) {

                listItems.add(new LviListSubhead(getString(com.dorvetec.send.telefonica.R.string.checkout_sub_payment)));
                // A null pay option gives an ADD_CARD row, which handleCardClick maps to
                // openAddCard.
                if (payOption != null) {
                    listItems.add(new LviCreditCard(payOption, LviCreditCard.DisplayMode.CHECKOUT));
                }else{
                    listItems.add(new LviCreditCard(getContext(),LviCreditCard.DisplayMode.ADD_CARD));
                }

            }

            listItems.add(new LviListSubhead(getString(com.dorvetec.send.telefonica.R.string.checkout_sub_pay)));

            listItems.add(new LviCheckoutSubItem(LviCheckoutSubItem.RowType.SUMMARY,
                    checkoutSummary.getFeeLabel(), checkoutSummary.getFee(),
                    LviCheckoutSubItem.LayoutStyle.CHECKOUT));
            listItems.add(new LviCheckoutSubItem(LviCheckoutSubItem.RowType.SUMMARY,
                    checkoutSummary.getTotalLabel(), checkoutSummary.getTotal(),
                    LviCheckoutSubItem.LayoutStyle.BOLDVALUE));
        }
        // Must follow every rebuild, since the adapter shares listItems and would otherwise draw
        // stale rows.
        adapter.notifyDataSetChanged();
    }

    /**
     * Called only while checkoutSummary is non-null. Example: a first-time buyer with no period
     * sees no payment rows; after picking any period from the dialog, they appear.
     */
    private boolean shouldShowPayment() {
        return checkoutSummary.getPaymentData().isPaymentRequired() && (AppPreferences.getInstance().isFirstPurchasePerformed() || selectedPeriod != null);
    }

    /**
     * Example: a paid product with oncePeriod chosen and payOption null gives false; a free
     * product gives true whatever the period or card.
     */
    private boolean canPurchase() {
        // no payment required -> purchase allowed
        // payment required -> a period and a pay option are needed
        return checkoutSummary != null && ((selectedPeriod != null &&
                payOption != null) || !checkoutSummary.getPaymentData().isPaymentRequired());
    }

    @OnClick(R.id.button)
    public void purchaseClick() {
        timber.log.Timber.d("Purchase Button Clicked");

        // The three branches cover every case of the payment flag and payOption; the middle one
        // only shows a toast.
        if(checkoutSummary.getPaymentData().isPaymentRequired() && payOption != null){
            submitCardPurchase();
        }else if(checkoutSummary.getPaymentData().isPaymentRequired() && payOption == null){
            timber.log.Timber.d("Not making Purchase as no Card is Selected");
            Toast.makeText(getContext(),getContext().getString(com.dorvetec.send.telefonica.R.string.re_enter_card_txt),
                    Toast.LENGTH_SHORT).show();
        }else if(!checkoutSummary.getPaymentData().isPaymentRequired()){
            purchaseWithoutPayment();
        }
    }

    /**
     * Passes this fragment's own argument bundle, with two extra keys, to AddCardFrag.
     * selectedPeriod must be non-null here because hasUnit (a renewal needs the card saved) is called on it.
     */
    public void openAddCard() {
        timber.log.Timber.d("New Card!");
        @NonNull BaseFragment frag = new AddCardFrag();
        @NonNull Bundle args = getArguments();
        args.putBoolean("SAVE_CARD_REQUIRED",selectedPeriod.hasUnit());
        args.putSerializable("ADDCARD_TYPE",AddCardFrag.CardType.FROM_CHECKOUT);
        frag.setArguments(args);
        getHomeActivity().showFragment(frag);
    }

    /**
     * Use when paying for things.
     */

    public void submitCardPurchase() {
        timber.log.Timber.d("Making purchase for card");
        String msg = getPurchaseMessage();
        // The message can be null for a product type that getPurchaseMessage does not list.
        progressDialog = ViewUtils.createThemedDialog(getContext(), msg);
        timber.log.Timber.d("***** payment_data:%s  po:%s",checkoutSummary.getPaymentData(),payOption);
        AnalyticsEvents.logInitiatedCheckout(
                product.getDecimalAmount(),
                product.getId(),
                contact.getMsisdn(),
                Currency.getInstance("USD"),
                product.getType(),selectedPeriod);
        // EXISTING_CARD waits for a CVN, and the request and spinner start only in the dialog's
        // callback. NEW_CARD shows the spinner and purchases at once with a null CVN and the token
        // from chargeAccount. Any other payment type does nothing here.
        switch (payOption.getPaymentType()) {
        case EXISTING_CARD:
            // create dialog to show cvn input

            new EnterCvnDialogWrapper(getContext(),
                    payOption,
                    cvn -> {
                // The session id is the same one passed to runProfiling in processPaymentOption.
                subscriptions.add(SingletonHolder.getInstance()
                        .purchase(payOption, product, contact,
                                checkoutSummary.getPaymentData().getProfiling().getSessionId(),paymentToken,
                                cvn,selectedPeriod)
                        .subscribe(createPurchaseResultCallback()));
                progressDialog.show();
            }).show();
            timber.log.Timber.d("Displaying the Cvv dialog");
            break;
        case NEW_CARD:
            progressDialog.show();

            subscriptions.add(SingletonHolder.getInstance()
                    .purchase(payOption, product, contact,
                            checkoutSummary.getPaymentData().getProfiling().getSessionId(),paymentToken,null,
                            selectedPeriod)
                    .subscribe(createPurchaseResultCallback()));
            break;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // Only the period is saved; onCreate restores it, and the other fields come back from the
        // arguments and from onStart's requests.
        outState.putParcelable("SELECTED_PERIOD", selectedPeriod);
    }

    @Nullable
    private String getPurchaseMessage() {
        switch (product.getType()) {
            case "package":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_package_dialog_message);
            case "promotion":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_promotion_dialog_message);
            case "topup":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_topup_dialog_message);
        }
        return null;
    }

    /**
     * Free path: no card, profiling or CVN, only the product id and contact. It shares the result
     * callback with paid purchases.
     */
    private void purchaseWithoutPayment() {
        timber.log.Timber.d("Making Purchase without payment");
        String msg = getPurchaseMessage();
        progressDialog = ViewUtils.createThemedDialog(getContext(), msg);
        progressDialog.show();
        subscriptions.add(SingletonHolder.getInstance()
                .purchaseFree(product.getId(), contact)
                .subscribe(createPurchaseResultCallback()));
    }

    @NonNull
    private Subscriber<ApiResponse<LoginInfoHolder.Transaction>> createPurchaseResultCallback() {
        // Shared by paid purchases, free purchases and status polling. Analytics and the receipt
        // run only for status "success". A successful response with status "pending" schedules
        // another lookup; any other status ends with the error notice.
        return new SchedulerUtils.ResponseSubscriber<LoginInfoHolder.Transaction>() {
            @Override
            public void logResult(@NonNull ApiResponse<LoginInfoHolder.Transaction> response) {
                timber.log.Timber.d("yay response status for checkout:%d", response.code);
                if (response.isSuccess()) {
                    // Stored so that the pending lookup can read the transaction id and the
                    // receipt can be built after the spinner finishes.
                    purchaseResult = response.cachedData;

                    timber.log.Timber.d("WE MADE A PURCHASE... build receipt!");
                    if ("success".equals(purchaseResult.getStatus())) {
                        LoginInfoHolder.Transaction transaction = response.cachedData;
                        // Totals go to analytics only for paid purchases that have a USD amount.
                        if (checkoutSummary.getPaymentData().isPaymentRequired()) {
                            BigDecimal total = transaction.getDecimalUsdAmount();
                            if (total != null) {
                                analytics.addPurchaseTotal(total.floatValue());
                                analytics.postPurchaseEvent(product.getType(), total.floatValue());
                            }
                        }
                        String countryCode = CountryCodes.countryCodeOf(purchaseResult.getRecipient());
                        AnalyticsEvents.logPurchaseReceipt(purchaseResult.getDecimalUsdAmount(), product.getId(),
                                countryCode);
                        // The receipt opens only after the spinner has finished with the wrap-up
                        // message.
                        progressDialog.finishWith(getWrapUpMessage(), () -> {
                            showReceipt(product, contact, purchaseResult);
                        });
                        // A paid purchase sets the flag; a free purchase leaves it as it was.
                        if (checkoutSummary.getPaymentData().isPaymentRequired()) {
                            AppPreferences.getInstance().setFirstPurchasePerformed(true);
                        }
                    } else if ("pending".equals(purchaseResult.getStatus())) {
                        // Polls the transaction by id 5000 ms later with this same callback.
                        // Polling repeats while the status is "pending" and the request succeeds.
                        handler.postDelayed(() -> {
                            subscriptions.add(SingletonHolder.getInstance()
                                    .getTransaction(purchaseResult.getId())
                                    .delaySubscription(5000L,
                                            TimeUnit.MICROSECONDS)
                                    .subscribe(createPurchaseResultCallback()));
                        },5000L);
                    } else {
                        // Any other status on a successful response is handled like a failed
                        // request: the card is reverted and the error is shown.
                        progressDialog.finishWith("", () -> handlePurchaseResult(response));
                    }

                } else {
                    if (response != null) {
                        AnalyticsEvents.logTransactionError(product.getId(),
                                product.getType(),
                                Currency.getInstance("USD"),
                                contact.getMsisdn(),
                                response.getMessage());
                    }
                    // An unauthorized response shows the session-expired notice and skips the card
                    // revert.
                    if (response.isUnauthorized()) {
                        progressDialog.finishWith("", null);
                        DialogUtils.showSessionExpired(getActivity());
                    } else {
                        progressDialog.finishWith("", () -> handlePurchaseResult(response));
                    }
                }
            }
        };
    }

    @NonNull
    private String getWrapUpMessage() {
        switch (product.getType()) {
            case "package":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_package_wrapup_success);
            case "promotion":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_promotion_wrapup_success);
            case "topup":
                return getString(com.dorvetec.send.telefonica.R.string.checkoutfrag_topup_wrapup_success);
        }
        return "";
    }

    private void showNotice(ApiModels.Error error) {
        ConfirmDialog.createErrorDialog(getContext(), error).show();
    }

    private void showReceipt(LoginInfoHolder.Product product, ContactUtils.Contact contact,
                             LoginInfoHolder.Transaction tran) {
        final ConfirmDialog dialog = ConfirmDialog.createConfirmDialog(getHomeActivity(),
                product, contact, tran.getId(), "date", tran);
        // The dismiss listener is cleared first so that closing the dialog runs only the reset to
        // ProfileFrag.
        dialog.setCancelSubscriptionAction(() -> {
            dialog.setOnDismissListener(null);

            getHomeActivity().resetToFragment(new ProfileFrag());
            dialog.dismiss();
        });
        dialog.show();
        if(tran.getStatus().equalsIgnoreCase("success")) {
            maybeShowPrompts(tran);
        }
        // Logged after the dialog is shown, whatever the status.
        AnalyticsEvents.logPurchase(tran);

    }

    /**
     * Shows at most one prompt: share-free-product for a free purchase if it was never asked,
     * otherwise rate-app if it was never asked. The prompt appears 1000 ms later, and only if the
     * fragment is still added and the activity is not finishing.
     */
    private void maybeShowPrompts(LoginInfoHolder.Transaction purchase){
        Dialog dialog = null;
        rx.functions.Action0 analytic = null;

        if (!checkoutSummary.getPaymentData().isPaymentRequired() && !AppPreferences.getInstance().isShareFreeProductAsked()) {
            dialog = ShareFreeProductDialog.create(this, purchase.getProductName());
        } else if (!AppPreferences.getInstance().isRateAppAsked()) {
            dialog = createRateAppDialog();
            analytic = AnalyticsEvents::logRateAppView;
        }


        if (dialog != null) {
            final rx.functions.Action0 analyticFin = analytic;
            final Dialog dialogFin = dialog;
            getHomeActivity().runOnUiThread(() -> {
                new Handler().postDelayed(() -> {
                    if (isAdded() && !getHomeActivity().isFinishing()) {
                        if (analyticFin != null) {
                            // The rate-app view is logged just before its dialog shows; the share
                            // prompt has no analytic here.
                            analyticFin.call();
                        }
                        dialogFin.show();
                    }
                }, 1000L);
            });
        }

    }

    /**
     * Create dialog with Yes/No buttons about liking this app. Both buttons mark the prompt
     * as asked so it isn't shown again; Yes also opens the store listing.
     * The dialog can't be cancelled.
     */
    @NonNull
    private Dialog createRateAppDialog() {
        View.OnClickListener no = v -> {
            AnalyticsEvents.logRateAppNo();
            AppPreferences.getInstance().setRateAppAsked(true);
        };
        View.OnClickListener yes = v -> {
            AnalyticsEvents.logRateAppYes();
            AppPreferences.getInstance().setRateAppAsked(true);
            BrowserLauncher.openPlayStore(getHomeActivity());
        };
        @NonNull Dialog dialog =
                ThemedDialog.create(getHomeActivity(),
                        getHomeActivity().getString(com.dorvetec.send.telefonica.R.string.rate_app_title),
                        getHomeActivity().getString(com.dorvetec.send.telefonica.R.string.rate_app_body),
                        getHomeActivity().getString(com.dorvetec.send.telefonica.R.string.not_now_caps), no,
                        getHomeActivity().getString(com.dorvetec.send.telefonica.R.string.yes_of_course_caps), yes);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Sends a device profiling request with the checkout's session id and one fixed custom
     * attribute. On THM_OK it only logs the session id the library reports and returns nothing.
     */
    void runProfiling(@NonNull String sessionId) {
        Log.d("Sample", "Using: 3.0-105");
        List<String> list = new ArrayList<>();
        list.add("attribute 1");
        TrustDefenderMobile defender = getHomeActivity().getTrustDefender();
        THMStatusCode status = defender.doProfileRequest((new ProfilingOptions().setSessionID(
                sessionId).setCustomAttributes(list)));
        if (status == THMStatusCode.THM_OK) {
            String entity = defender.getResult().getSessionID();
            Log.d("Sample", "My session id is " + entity);
        }
    }

    /**
     * Runs only when payment is required. It starts profiling with the organization id, then this
     * fragment's request with the session id that purchase later sends. An existing card needs
     * nothing more, a new card is charged to obtain paymentToken, and that callback finishes the
     * spinner.
     */
    private void processPaymentOption() {
        getHomeActivity().startProfiling(checkoutSummary.getPaymentData().getProfiling().getOrganizationId());

        runProfiling(checkoutSummary.getPaymentData().getProfiling().getSessionId());

        // handle payment options
        if (payOption != null) {
            switch (payOption.getPaymentType()) {
            case EXISTING_CARD:
                progressDialog.finishWith("", null);
                break;
            case NEW_CARD:
                subscriptions.add(SingletonHolder.getInstance()
                        .chargeAccount(checkoutSummary.getPaymentData().getProfiling().getApplicationName(),
                                payOption.getNewCardInfo()
                                        .getCardNumber())
                        .subscribe(createPurchaseCallback()));
                break;
            default:
                timber.log.Timber.e("not yet");
                break;
            }

        } else {
            // With no card chosen, the spinner is finished only if it is still showing.
            if (progressDialog.isShowing()) {
                progressDialog.finishWith("", null);
            }
        }
    }

    /**
     * Returning buyers get index 0, the once entry, pre-checked; others get no check (-1), which
     * matches onCreate's default. Picking an entry sets selectedPeriod and refreshes; cancel keeps
     * the current period.
     */
    private void showFrequencyDialog() {
        final List<LoginInfoHolder.Duration> periods = product.getDurations();
        if (periods == null || periods.isEmpty()) return;

        String[] labels = new String[periods.size()];
        for (int i = 0, z = periods.size(); i < z; ++i) {
            labels[i] = periods.get(i).getTitle();
        }

        int checked = AppPreferences.getInstance().isFirstPurchasePerformed() ? 0 : -1;

        AlertDialog d =
                new AlertDialog.Builder(new ContextThemeWrapper(getContext(),
                        com.dorvetec.send.telefonica.R.style.Checkout_SelectFrequencyDialog))
                        .setTitle(com.dorvetec.send.telefonica.R.string.checkout_select_frequency_title)
                        .setSingleChoiceItems(labels, checked, (dialog, which) -> {
                            selectedPeriod = periods.get(which);
                            refreshUi();
                            dialog.dismiss();
                        })
                        .setNegativeButton(com.dorvetec.send.telefonica.R.string.checkout_frequency_dialog_cancel,
                                (dialog, which) -> {
                                    dialog.dismiss();
                                })
                        .create();
        addDialog(d);
        d.show();
    }
    // Restore previous data in case of error in purchase.

    public void revertAddedCard() {
        timber.log.Timber.d("Reverting Added Card ");
        Bundle args = getArguments();
        if (payOption != null && payOption.getPaymentType() == LoginInfoHolder.CardSelection.PaymentType.NEW_CARD) {
            if(cards == null || cards.isEmpty()) {
                payOption = null;
                if (args != null && args.containsKey("PAY_OPTION")) {
                    args.remove("PAY_OPTION");
                }
            } else {
                if (args != null && args.containsKey("PAY_OPTION")) {
                    payOption = args.getParcelable("PAY_OPTION");
                    timber.log.Timber.d("Set Previous PayOption po: %s", payOption);
                }
            }
        }
        rebuildItems();

    }

    public void handlePurchaseResult(ApiResponse<LoginInfoHolder.Transaction> response) {
        revertAddedCard();
        // The revert runs first, so the rows show the restored card under the error notice.
        showNotice(response.error);
    }
}
