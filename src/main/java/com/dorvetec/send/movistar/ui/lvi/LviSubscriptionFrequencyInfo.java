/*
 * Checkout row that describes a repeat-purchase setting and offers a change or add action. getView
 * picks one of three states from the duration: none, a duration without a unit, or a duration with
 * a unit, which shows its title and the cancel text. The row is selectable only when the change
 * action is shown.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.telefonica.R;

public class LviSubscriptionFrequencyInfo implements ListItem {

	private final boolean showChangeButton;
	private final LoginInfoHolder.Duration subscription;

	public LviSubscriptionFrequencyInfo(LoginInfoHolder.Duration subscription, boolean showChangeButton) {
		this.subscription = subscription;
		this.showChangeButton = showChangeButton;
	}

	@Override
	public LviType getType() {
		return LviType.CHECKOUT_LVI_SUBSCRIPTION;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Context context = parent.getContext();
		ViewHolder vh;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.checkout_subscription_lvi, parent, false);
			vh = new ViewHolder(convertView);
			convertView.setTag(vh);
		} else {
			vh = (ViewHolder) convertView.getTag();
		}

		// Set for every state, so only the constructor flag decides whether the action appears.
		vh.change.setVisibility(showChangeButton ? View.VISIBLE : View.GONE);

		// With no duration, the action reads ADD and the first-purchase message shows. Each branch
		// sets the cancel text's visibility, so a recycled row never keeps it from an earlier
		// state.
		if(subscription == null) {
			vh.change.setText(R.string.ADD);
			vh.cancelText.setVisibility(View.GONE);
			vh.subscriptionText.setText(R.string.checkout_subscription_frequency_disabled_info_first_purchase);
		} else if (!subscription.hasUnit()) {
			vh.cancelText.setVisibility(View.GONE);
			vh.change.setText(R.string.CHANGE);
			vh.subscriptionText.setText(R.string.checkout_subscription_frequency_disabled_info);
		} else {
			vh.cancelText.setVisibility(View.VISIBLE);
			vh.change.setText(R.string.CHANGE);
			vh.subscriptionText.setText(subscription.getTitle());
		}

		return convertView;
	}

	static class ViewHolder {
		@BindView(R.id.subscription_text) TextView subscriptionText;
		@BindView(R.id.cancel_text) TextView cancelText;
		@BindView(R.id.change) TextView change;

		public ViewHolder(View root) {
			ButterKnife.bind(this, root);
		}
	}

	@Override
	public boolean isEnabled() {
		// Because selectability follows the flag, a row without the action ignores taps.
		return showChangeButton;
	}

}
