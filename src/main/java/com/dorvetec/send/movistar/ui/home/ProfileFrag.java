/*
 * Shows the user's profile: a header, loyalty rewards, saved cards, subscriptions and transaction
 * history. Each start loads all four data sets in one zipped request. Each source's doOnNext
 * stores its data in fields, and the list is rebuilt only if no result reports an error. Clicks
 * are routed by row type: a transaction fetches its details into a confirm dialog, a card opens a
 * delete dialog whose success reloads everything, and a subscription opens a cancel dialog whose
 * success removes it locally and rebuilds the list. Subscriptions and transactions are matched to
 * contacts through the home activity's contacts tree.
 */
package com.dorvetec.send.movistar.ui.home;

import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.ContactUtils.Contact;
import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiResult;
import com.dorvetec.api.ApiSession;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.send.movistar.model.ApiService;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Card;
import com.dorvetec.send.movistar.model.LoginInfoHolder.CardSelection;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Transaction;
import com.dorvetec.send.movistar.model.LoginInfoHolder.ItemList;
import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Rewards;
import com.dorvetec.send.movistar.model.LoginInfoHolder.Subscription;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviCreditCard;
import com.dorvetec.send.movistar.ui.lvi.LviDetailEvent;
import com.dorvetec.send.movistar.ui.lvi.LviListSubhead;
import com.dorvetec.send.movistar.ui.lvi.LviLoyalty;
import com.dorvetec.send.movistar.ui.lvi.LviProfileSubscription;
import com.dorvetec.send.movistar.ui.lvi.SimpleContactLvi;
import com.dorvetec.send.movistar.ui.lvi.SpacerListItem;
import com.dorvetec.send.movistar.ui.widget.DeleteCardDialog;
import com.dorvetec.send.movistar.ui.widget.DebouncedItemClickListener;
import com.dorvetec.send.movistar.ui.widget.ConfirmDialog;
import com.dorvetec.send.movistar.ui.widget.DialogUtils;
import com.dorvetec.send.movistar.ui.widget.dialog.CancelSubscriptionDialogWrapper;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;
import com.dorvetec.e.dialog.SpinnerDialog;

import rx.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Currency;
import java.util.List;
import java.util.Set;

/** Displays profile info: loyalty rewards, payment cards, subscriptions and transaction history */
public class ProfileFrag extends BaseHomeFrag implements AdapterView.OnItemClickListener {
    /**
     * Replaced by every transactions response, unlike the other fields, which change only on
     * success.
     */
    private List<Transaction> transactions = new ArrayList<>();
    private ArrayList<ListItem> items = new ArrayList<>();

    private LviAdapter adapter;

    /**
     * Kept so dismissDetailAndScroll can close the dialog that triggered it.
     */
    private ConfirmDialog transactionDialog;

    /** cards for checkout */
    private List<Card> cards = new ArrayList<>();
    /**
     * Parallel to cards: updateCards rebuilds it with one EXISTING_CARD selection per card in the
     * same order.
     */
    private List<CardSelection> creditCards = new ArrayList<>();
    private List<Subscription> userSubscriptions = new ArrayList<>();
    /**
     * Null until a rewards response succeeds; clearLists leaves it untouched, so earlier rewards
     * survive an error.
     */
    private List<LoyaltyReward> loyaltyItems;

    private ListView listView;

    public ProfileFrag() {}

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle bundle) {
        View v = inflater.inflate(R.layout.home_list_frag, parent, false);
        ButterKnife.bind(this, v);

        listView = v.findViewById(R.id.listview);
        adapter = new LviAdapter(getContext(), items);
        listView.setAdapter(adapter);
        listView.setDividerHeight(0);
        // Debouncing keeps a double tap from opening two dialogs or sending two requests.
        listView.setOnItemClickListener(DebouncedItemClickListener.debounce(this));
        return v;
    }

    private void loadData(boolean b) {
        ApiService apiService = SingletonHolder.getInstance();

        // doOnNext runs as each response passes through, before zip emits, so all fields are set
        // by the time the observer rebuilds the list.
        Observable<ApiResponse<Rewards>> loyaltyObservable = apiService.getRewards().doOnNext(response -> {
            if (response.isSuccess()) {
                this.loyaltyItems = response.cachedData.getItems();
            }
        });

        Observable<ApiResponse<List<Card>>> cardObservable = apiService.getCards().doOnNext(response -> {
            if (response.isSuccess()) {
                updateCards(response.cachedData);
            }
        });
        Observable<ApiResponse<ItemList>> itemsObservable = apiService.getItemList().doOnNext(response -> {
            if(response.isSuccess())
                this.userSubscriptions = response.cachedData.getItems();
        });

        Observable<ApiResponse<List<Transaction>>> txObservable = apiService.getTransactions("").doOnNext(response -> {
            this.transactions = response.cachedData;
        });

        // zip emits once all four sources have emitted, so the list is rebuilt once per load, not
        // per response.
        subscriptions.add(ApiResponse.zip(Arrays.asList(loyaltyObservable, cardObservable, itemsObservable,
                                                        txObservable))
                                     .subscribe(newLoadObserver()));
    }

    private void updateCards(List<Card> cards) {
        this.cards = cards;
        creditCards = new ArrayList<>(cards.size());
        for (Card c : this.cards) {
            creditCards.add(CardSelection.builder()
                                         .setOldCardInfo(c)
                                         .setPaymentType(CardSelection.PaymentType.EXISTING_CARD)
                                         .build());
        }
    }

    @Override public void onStart() {
        super.onStart();
        setTitleRes(R.string.profile_title);
        // Loading on every start refreshes the screen each time the user returns to it.
        loadData(true);
    }

    private SchedulerUtils.LoggingSubscriber<List<ApiResult>> newLoadObserver() {
        return new SchedulerUtils.LoggingSubscriber<List<ApiResult>>() {
            @Override public void onNext(List<ApiResult> results) {
                /*
                 * on an error the result lists are cleared so that old data is not
                 * shown with the next update
                 */
                if(!ApiResponse.hasError(results)) updateLviList();
                else
                {
                    // On an error the adapter rows are not rebuilt, so the rows already shown stay
                    // until the next successful load.
                    ErrorDialogs.showFirstError(getContext(), results);
                    clearLists();
                }
            }
        };
    }

    /** clear all the datasets in case of an error */
    private void clearLists() {
        cards.clear();
        transactions.clear();
        creditCards.clear();
        userSubscriptions.clear();
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalyticsEvents.logProfileView();
    }

    private SchedulerUtils.ResponseSubscriber<Void> newDeleteObserver() {
        return new SchedulerUtils.ResponseSubscriber<Void>() {
            @Override public void onNext(ApiResponse response) {
                logResult(response);
            }

            @Override public void logResult(ApiResponse response) {
                // 204 marks a successful delete; the whole profile is then reloaded so the card
                // rows reflect the server.
                if (response.code == 204) {
                    timber.log.Timber.d("Deleted!!");
                    AnalyticsEvents.logDeleteCardSuccess();
                    ProfileFrag.this.loadData(true);
                } else {
                    String rawMessage = response.getMessage();
                    // The fallback text is only for analytics; the dialog below receives the full
                    // response.
                    String msg = (TextUtils.isEmpty(rawMessage))
                                 ? "unknown credit card delete fail" : rawMessage;
                    AnalyticsEvents.logDeleteCardStatus(msg);
                    ErrorDialogs.showError(getContext(), response);
                }
            }
        };
    }

    /**
     * update the listview (lazy update)
     */
    private void updateLviList() {
        timber.log.Timber.d("updateLvi mTxnList.size():%d", transactions.size());
        this.items.clear();
        // The header contact is built from the session email and the stored profile image URI
        // rather than from any response.
        Contact contact = Contact.create("", ApiSession.getEmail(), AppPreferences.getInstance()
                                                                              .getProfileImageUri(),
                                         "", null, null);

        // profile header with the user's email and profile image
        this.items.add(
                new SimpleContactLvi(contact, R.layout.profile_header_lvi, true));

        // Loyalty rows appear only when rewards loaded and at least one exists.
        if (loyaltyItems != null && !loyaltyItems.isEmpty()) {
            addLoyaltyItems();
        }

        // payments sub heading
        if (this.creditCards.size() > 0) {
            this.items.add(new LviListSubhead(getString(R.string.profile_sub_payment)));
        }

        // cards the user may have added
        for (CardSelection cc : this.creditCards) {
            this.items.add(new LviCreditCard(cc, LviCreditCard.DisplayMode.PROFILE));
        }

        // user subscriptions
        if(this.userSubscriptions.size() > 0) 
            this.items.add(new LviListSubhead(getString(R.string.profile_subscription_subhead)));

        // lookupContacts must return at least one contact for each recipient, because
        // iterator().next() takes the first without a check.
        for(Subscription s : this.userSubscriptions) {
            // for each subscription's phone number, look up the corresponding contact
            Set<Contact> contacts =
                    ContactUtils.lookupContacts(StringUtils.canonicalizePhone(s.getRecipientMsisdn()),
                            getHomeActivity().getContactsTree());
            this.items.add(new LviProfileSubscription(s, contacts.iterator().next()));
        }

        // update transaction details
        int txSize = this.transactions.size();
        if (txSize > 0) {
            // transaction sub heading
            this.items.add(new LviListSubhead(getString(R.string.profile_sub_history)));
            int spacerHeight = getResources().getDimensionPixelSize(R.dimen.transaction_spacer_height);
            this.items.add(new SpacerListItem(spacerHeight));

            // index of the last transaction row
            int lastIndex = txSize - 1;
            // With three transactions lastIndex is 2, so rows 0 and 1 get true and row 2 gets
            // false.
            for (int i = 0; i < txSize; i++) {
                Transaction t = transactions.get(i);
                // the flag is false only for the final transaction row
                this.items.add(new LviDetailEvent(t, lastIndex != i));
            }
        }
        adapter.notifyDataSetChanged();
    }

    private void addLoyaltyItems() {
        // Only rewards whose type is exactly "loyalty" become rows; other types are skipped.
        int count = loyaltyItems.size();
        for (int j = 0; j < count; j++) {
            LoyaltyReward loyalty  = loyaltyItems.get(j);
            if ("loyalty".equals(loyalty.getType())) {
                this.items.add(new LviLoyalty(loyalty));
            }
        }
    }

    /** handles any and all click events in the fragment */
    @Override public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
        final ListItem.LviType type = items.get(pos).getType();
        // Row types other than these three, such as the header, subheads, spacer and loyalty rows,
        // do nothing on click.
        switch (type) {
            case LVI_DETAIL_EVENT_ID:
                LviDetailEvent details = (LviDetailEvent) items.get(pos);
                showTransactionDetail(details);
                break;
            case LVI_CHECKOUT_CARD:
                showDeleteCardDialog((LviCreditCard) items.get(pos));
                break;
            case LVI_PROFILE_SUBSCRIPTION_ITEM:
                LviProfileSubscription subscriptionLvi = (LviProfileSubscription) items.get(pos);
                showCancelSubscriptionDialog(subscriptionLvi.getSubscription(), subscriptionLvi.getContact());
                break;
        }
    }

    /**
     * for deleting a credit card from our vault.
     */
    private void showDeleteCardDialog(LviCreditCard c) {
        DeleteCardDialog cardDialog = new DeleteCardDialog(getContext(), c.getCard());
        addDialog(cardDialog);

        // The dialog hands back a payment id; the delete result is handled by newDeleteObserver,
        // which reloads on success.
        cardDialog.setCallback(paymentId -> {
            subscriptions.add(SingletonHolder.getInstance().deleteCard(paymentId).
                    subscribe(newDeleteObserver()));
            timber.log.Timber.d("Call delete on card");
        });
        cardDialog.show();
    }

    private void showTransactionDetail(LviDetailEvent lviDetail) {
        // The list row holds only an event id; the full transaction is fetched before a dialog can
        // be shown.
        subscriptions.add(SingletonHolder.getInstance().getTransaction(lviDetail.getEventId())
                                         .subscribe(new SchedulerUtils.LoggingSubscriber<ApiResponse<Transaction>>() {
                                             @Override public void onNext(ApiResponse<Transaction> response) {
                                                 handleTransaction(response);
                                             }

                                             @Override public void onError(Throwable throwable) {
                                                 timber.log.Timber.e(throwable, "onError");
                                             }
                                         }));
    }

    private void handleTransaction(ApiResponse<Transaction> response) {
        timber.log.Timber.d("Transaction by id  response:%s", response);
        if (response.isSuccess()) {
            // The first contact found for the canonicalized recipient number is shown in the
            // dialog; the lookup must find at least one.
            com.googlecode.concurrenttrees.suffix.SuffixTree<Contact> tree = getHomeActivity().getContactsTree();
            Set<Contact> s = ContactUtils.lookupContacts(StringUtils.canonicalizePhone(response.cachedData.getRecipient()), tree);
            Contact contact = s.iterator().next();
            transactionDialog = ConfirmDialog.createConfirmDialogForPhone(getHomeActivity(), response.cachedData, response.cachedData.getRecipient(), contact);
            transactionDialog.show();

            // The dialog's cancel-subscription action scrolls to the subscriptions section and
            // closes the dialog instead of starting a cancellation here.
            transactionDialog.setCancelSubscriptionAction(() -> dismissDetailAndScroll());
        } else if (response.isUnauthorized())
            DialogUtils.showSessionExpired(getActivity());
        else
            DialogUtils.showResponseError(getActivity(), response, R.string.error);
    }

    private void dismissDetailAndScroll() {
        // Finds the first subscription row and scrolls one row above it, to the subscription
        // subhead; for example a first subscription at 5 scrolls to 4. With no subscription rows
        // nothing scrolls.
        Observable.range(0, items.size())
                .takeFirst(i -> items.get(i).getType() == ListItem.LviType.LVI_PROFILE_SUBSCRIPTION_ITEM)
                .map(i -> i - 1)
                .subscribe(ScrollToPositionAction.create(listView));
        transactionDialog.dismiss();
    }

    public void showCancelSubscriptionDialog(Subscription subscription, Contact contact) {
        // Yes starts the cancellation and closes the dialog; no only closes it.
        rx.functions.Action1<DialogInterface> yesCallback = (dialog) -> {
            cancelSubscription(subscription, contact);
            dialog.dismiss();
        };

        rx.functions.Action1<DialogInterface> noCallback = (dialog) -> {
            dialog.dismiss();
        };

        CancelSubscriptionDialogWrapper cancelSubscriptionDialog = new CancelSubscriptionDialogWrapper(getContext(), subscription, contact,
                yesCallback, noCallback);
        cancelSubscriptionDialog.show();
    }

    private void cancelSubscription(Subscription subscription, Contact contact) {
        // The spinner stays up until the delete request terminates.
        SpinnerDialog dialog = ViewUtils.createThemedDialog(getHomeActivity(),getString(R.string.profile_canceling_subscription_message));
        dialog.show();

        // take(1) keeps only the first response; doOnTerminate dismisses the spinner on both
        // completion and error.
        subscriptions.add(SingletonHolder.getInstance().deleteSubscription(subscription.getId()).take(1).doOnTerminate(DismissDialogAction.create(dialog)).subscribe(response -> {
            if (!response.isSuccess()) {
                DialogUtils.showResponseError(getActivity(), response, R.string.error);
            }
            else {
                // The deletion is reported with the contact's country code and a fixed USD
                // currency.
                AnalyticsEvents.logDeleteSubscription(subscription.getId(),subscription.getProductTitle(),contact.isoCountryCode(), Currency.getInstance("USD"));
                // The cancelled subscription is removed locally and the rows are rebuilt without
                // reloading from the server.
                this.userSubscriptions.remove(subscription);
                updateLviList();
            }
        }, error -> {
            // Errors are only logged here; the spinner has already been dismissed by
            // doOnTerminate.
            timber.log.Timber.e("Delete subscription error", error);
        }));

    }
}
