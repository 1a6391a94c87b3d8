/*
 * Supplies the cells of a grid that shows loyalty progress. There is one cell per step up to the
 * goal, plus a final reward cell. Each cell is an inflated image resized to a fixed square.
 */
package com.dorvetec.send.movistar.ui.widget.loyalty;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.widget.GridConstraintLayout;
import com.dorvetec.send.telefonica.R;

public class LoyaltyRewardViewFactory extends GridConstraintLayout.GridAdapter {

    private final LoginInfoHolder.LoyaltyReward progress;
    private final int itemSize;

    public LoyaltyRewardViewFactory(LoginInfoHolder.LoyaltyReward progress, int itemSize) {
        this.progress = progress;
        this.itemSize = itemSize;
    }

    @Override
    public View getView(int index, GridConstraintLayout root) {
        Context context = root.getContext();
        int stepLayout = R.layout.item_loyalty_reward;
        // Inflating with the root but without attaching gives the view the grid's layout params,
        // which are resized below.
        ImageView item = (ImageView) LayoutInflater.from(context).inflate(stepLayout, root, false);
        int image;
        // The last cell holds the reward, the ones before it are steps.
        if (index == progress.getGoal())
            image = R.drawable.ic_loyalty_reward_not_earned;
        else {
            // For example, goal 5 and current step 2 give six cells: 0 and 1 show as passed, 2 to
            // 4 as left, and 5 shows the reward. The reward cell always uses the not-earned image.
            image = index < progress.getCurrentStep() ?
                    R.drawable.ic_loyalty_step_passed :
                    R.drawable.ic_loyalty_step_left;
        }
        Resources resources = context.getResources();
        Drawable drawable = ResourcesCompat.getDrawable(resources, image, context.getTheme());
        item.setImageDrawable(drawable);
        ViewGroup.LayoutParams params = item.getLayoutParams();
        // Width and height both take itemSize in pixels, so every cell is square.
        params.width = itemSize;
        params.height = itemSize;
        return item;
    }

    @Override
    public int getCount() {
        // Goal plus one: indexes 0 to goal - 1 are steps and index goal is the reward.
        return progress.getGoal() + 1;
    }
}
