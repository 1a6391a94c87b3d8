/*
 * Presents a loyalty reward as a dialog whose buttons and analytics events depend on whether the
 * reward is complete. The constructor sets the buttons and inflates the layout. onCreate runs when
 * the dialog is first shown: it binds views and dimensions, logs a view event, writes the title
 * and description, and switches between the congratulation view and the step grid. The step grid
 * gets an adapter built from the reward and the item size.
 */
package com.dorvetec.send.movistar.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.BindDimen;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.widget.GridConstraintLayout;
import com.dorvetec.send.movistar.ui.widget.loyalty.LoyaltyRewardViewFactory;
import com.dorvetec.send.movistar.util.AppPreferences;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.telefonica.R;

import rx.functions.Action0;

/**
 * Shows either a redeem prompt or step progress; reward.isComplete() picks the buttons in the
 * constructor and the views in onCreate, and both must agree.
 */
public class LoyaltyRewardDialog extends AlertDialog {

  /**
   * Read both in the constructor and in onCreate; the same isComplete answer is assumed at both
   * times.
   */
  private final LoginInfoHolder.LoyaltyReward reward;

  @BindView(R.id.loyalty_reward_title) TextView title;
  @BindView(R.id.loyalty_reward_description) TextView description;
  @BindView(R.id.steps) GridConstraintLayout steps;
  @BindView(R.id.reward) View congrats;

  /**
   * Pixel size handed to the step adapter; it is loaded at bind time.
   */
  @BindDimen(R.dimen.loyalty_dialog_item_size) int loyaltyItemSize;

  @BindDimen(R.dimen.loyalty_dialog_item_spacing) int loyaltyItemSpacing;


  public LoyaltyRewardDialog(Context context, LoginInfoHolder.LoyaltyReward reward, Action0 redeemAction) {
    super(context, R.style.Dialog_LoyaltyRewardSteps);
    this.reward = reward;

    if (reward.isComplete()) {
      // Redeem logs the event, runs the caller's action, then closes the dialog.
      setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.loyalty_redem_now), (dialog, which) -> {
        AnalyticsEvents.logLoyaltyGoRedeemNow();
        redeemAction.call();
        dialog.dismiss();
      });
      setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.loyalty_redem_later), (dialog, which) -> {
        AnalyticsEvents.logLoyaltyGoLaterClose();
        dialog.dismiss();
      });
    } else {
      setButton(AlertDialog.BUTTON_POSITIVE, context.getString(R.string.loaylty_step_ok), (dialog, which) -> {
        dialog.dismiss();
        AnalyticsEvents.logLoyaltyGoOkClose();
      });
      // The never-show choice also disables the steps dialog in app preferences; it is offered
      // only while the reward is incomplete.
      setButton(AlertDialog.BUTTON_NEGATIVE, context.getString(R.string.loaylty_step_never_show), (dialog, which) -> {
        AnalyticsEvents.logLoyaltyDontShowAgain();
        dialog.dismiss();
        AppPreferences.getInstance().disableLoyaltyStepsDialog();
      });
    }
    // Inflated with no parent, so the XML root's layout params are not resolved against a parent.
    setView(getLayoutInflater().inflate(R.layout.dialog_loyalty_rewards, null));
  }

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Binding must follow super.onCreate, which installs the content view set in the constructor.
    ButterKnife.bind(this);

    if (reward.isComplete()) {
      AnalyticsEvents.logLoyaltyRedeemNowAlertView();
    } else {
      AnalyticsEvents.logLoyaltyAlertView(reward.getCurrentStep(), reward.getGoal());
    }

    title.setText(reward.getTitle());
    description.setText(getContext().getString(R.string.loyalty_dialog_description_format, reward.getRewardName(), reward.getProgressDescription()));

    boolean completed = reward.isComplete();

    congrats.setVisibility(completed ? View.VISIBLE : View.GONE);
    steps.setVisibility(completed ? View.GONE : View.VISIBLE);
    // A complete reward leaves the grid with a null adapter, so no step items are built.
    steps.setAdapter(completed ? null : new LoyaltyRewardViewFactory(reward, loyaltyItemSize));
  }
}
