/*
 * A non-clickable list row that hosts a swipeable promo carousel. Each getView call binds a fresh
 * PromoPagerAdapter over the same item list to the row's AutoScrollViewPager, sizes the pager for
 * product promos, shows a dot indicator when there is more than one product page and starts timed
 * auto-scrolling when the adapter loops. Page clicks go through the adapter to whatever
 * OnPromoClickListener is set at the moment of the click.
 */
package com.dorvetec.send.movistar.ui.lvi;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.trinea.android.view.autoscrollviewpager.AutoScrollViewPager;

import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.promo.PromoPagerAdapter;
import com.dorvetec.send.movistar.ui.widget.CircleViewPagerIndicator;
import com.dorvetec.send.telefonica.R;

import java.util.List;

public class PromoListItem implements ListItem {

    public enum PromoType {HOME, PRODUCT};

    /**
     * Auto-scroll delay in milliseconds, so each page stays on screen for four seconds.
     */
    private final int interval = 4000;
    final List<LoginInfoHolder.HomeItem> items;
    private PromoType promoType;
    private Activity activity;
    private PromoPagerAdapter adapter;
    private OnPromoClickListener listener;


    public PromoListItem(Activity activity, List<LoginInfoHolder.HomeItem> items, PromoType t) {
        this.items = items;
        promoType = t;
        this.activity = activity;
    }

    @Override
    public LviType getType() {
        return LviType.LVI_PROMO_ID;
    }

    @Override
    public boolean isEnabled() {
        return false;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(activity).inflate(R.layout.contact_promo_lvi, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // A new adapter is built on every bind, so the adapter field always refers to the pager
        // most recently bound.
        adapter = new PromoPagerAdapter(activity, items, promoType, holder.viewPager);
        if (promoType == PromoType.PRODUCT) {
            // Product promos take the height the adapter computes for this activity; home promos
            // keep the height from the layout.
            holder.viewPager.getLayoutParams().height = adapter.getPagerHeight(activity);
        }
        holder.viewPager.setAdapter(adapter);

        if (shouldShowIndicator()) {
            holder.indicator.setViewPager(holder.viewPager);
            holder.indicator.setIndicatorCount(items.size());
            holder.indicator.setVisibility(View.VISIBLE);
        } else {
            holder.indicator.setVisibility(View.GONE);
        }

        holder.viewPager.setOffscreenPageLimit(1);

        // The listener field is read when a page is clicked, not now, so setListener works whether
        // it is called before or after getView.
        adapter.setClickListener(new PromoPagerAdapter.PromoClickListener() {
            @Override
            public void onPromoClick(int pos, LoginInfoHolder.HomeItem item) {
                if (listener != null) {
                    listener.onPromoClick(pos, item);
                }
            }
        });

        if (adapter.isLooping()) {
            holder.viewPager.setInterval(interval);
            holder.viewPager.setCycle(true);
            holder.viewPager.setStopScrollWhenTouch(true);
            // A touch stops auto-scrolling, and the duration factor stretches each page-change
            // animation to four times its normal length.
            holder.viewPager.setScrollDurationFactor(4.0);
            holder.viewPager.startAutoScroll();
        }

        return convertView;
    }

    private boolean shouldShowIndicator() {
        // Dots appear only for product carousels with at least two pages; a single item or any
        // home carousel hides them.
        return promoType == PromoType.PRODUCT && items.size() > 1;
    }

    public void setListener(OnPromoClickListener listener) {
        this.listener = listener;
    }

    static class ViewHolder {
        AutoScrollViewPager viewPager;
        CircleViewPagerIndicator indicator;
        public ViewHolder(View view) {
            viewPager = (AutoScrollViewPager)view.findViewById(R.id.pager);
            indicator = (CircleViewPagerIndicator)view.findViewById(R.id.pager_indicator);
        }
    }

    public interface OnPromoClickListener {
        void onPromoClick(int position, LoginInfoHolder.HomeItem item);
    }
}
