/*
 * Shows a loyalty reward's progress as a list row: a description, notes, and either a grid of
 * steps or an earned marker. getView reuses a recycled row's holder. The holder's bindReward
 * redraws only when the reward differs from the one it last showed.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.send.movistar.model.LoginInfoHolder.LoyaltyReward;
import com.dorvetec.send.movistar.ui.widget.GridConstraintLayout;
import com.dorvetec.send.movistar.ui.widget.loyalty.LoyaltyRewardViewFactory;
import com.dorvetec.send.telefonica.R;

public class LviLoyalty implements ListItem {

        @Override
        public LviType getType() {
                return LviType.LVI_LOYALTY;
        }

        static class ViewHolder {
                @BindView(R.id.loyalty_reward_description) TextView description;
                @BindView(R.id.loyalty_reward_notes) TextView notes;
                @BindView(R.id.steps) GridConstraintLayout steps;
                @BindView(R.id.reward_earned) View rewardEarned;
                /**
                 * Context of the row view, kept so bindReward can read the step size dimension.
                 */
                private final Context context;

                /**
                 * Last reward drawn into this holder, compared with equals to skip redrawing.
                 */
                private LoyaltyReward boundReward;

                public ViewHolder(View view) {
                        ButterKnife.bind(this, view);
                        context = view.getContext();
                }

                public void bindReward(LoyaltyReward reward) {
                        // Relies on LoyaltyReward's equals: an equal reward skips every update,
                        // including the steps adapter. A null reward throws here.
                        if (reward.equals(boundReward))
                                return;

                        this.boundReward = reward;

                        description.setText(reward.getProgressDescription());
                        notes.setText(reward.getNotes());

                        // A complete reward hides the steps grid with GONE and shows the earned
                        // marker; an incomplete one does the reverse.
                        boolean earned = reward.isComplete();
                        steps.setVisibility(earned ? View.GONE  : View.VISIBLE);
                        rewardEarned.setVisibility(earned ? View.VISIBLE : View.GONE);


                        // A new adapter is built only for an incomplete reward, with each step
                        // sized by the profile_loyalty_step_item_size dimension in pixels. A
                        // complete reward leaves the grid's earlier adapter in place, but hidden.
                        if (!reward.isComplete()) {
                                Resources r = context.getResources();
                                steps.setAdapter(new LoyaltyRewardViewFactory(reward,
                                    r.getDimensionPixelSize(R.dimen.profile_loyalty_step_item_size)));
                        }

                }
        }

        private final LoyaltyReward reward;

        public LviLoyalty(LoyaltyReward reward) {
                this.reward = reward;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

                ViewHolder holder;
                if (convertView == null) {
                        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
                        View v = inflater.inflate(R.layout.profile_loyalty_lvi, parent, false);

                        holder = new ViewHolder(v);
                        v.setTag(holder);
                        convertView = v;
                } else {
                        holder = (ViewHolder) convertView.getTag();
                }

                holder.bindReward(reward);

                return convertView;
        }

        @Override
        public boolean isEnabled() {
                // Loyalty rows are display only.
                return false;
        }
}
