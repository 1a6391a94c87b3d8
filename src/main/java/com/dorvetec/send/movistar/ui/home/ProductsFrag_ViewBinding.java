/*
 * Binds the products screen's views and colors. The constructor looks up each required view in the
 * inflated layout, casts it to its field type and reads the two colors from the view's context.
 * unbind clears the view fields and the stored target, so a second call throws
 * IllegalStateException, while the color fields keep their values.
 */
package com.dorvetec.send.movistar.ui.home;

import android.content.Context;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dorvetec.send.telefonica.R;

public class ProductsFrag_ViewBinding implements Unbinder
{
	private ProductsFrag target;

	/**
	 * Each required lookup throws if its id is absent or the view has another type, so the layout
	 * and these fields must stay in step.
	 */
	public ProductsFrag_ViewBinding(ProductsFrag target, View source)
	{
		this.target = target;

		target.headerContent =
			Utils.findRequiredViewAsType(source, R.id.header_content, "field 'headerContent'", ViewGroup.class);
		target.appBarLayout =
			Utils
				.findRequiredViewAsType(source, R.id.products_container, "field 'appBarLayout'", AppBarLayout.class);
		target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tablayout, "field 'mTabLayout'", TabLayout.class);
		target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
		target.mNonCustomerPanel = Utils.findRequiredView(source, R.id.noncustomer_panel, "field 'mNonCustomerPanel'");
		target.mButton = Utils.findRequiredViewAsType(source, com.pushwoosh.R.id.button, "field 'mButton'", Button.class);
		target.mHeader = Utils.findRequiredViewAsType(source, R.id.noncustomer_header, "field 'mHeader'", TextView.class);

		Context context = source.getContext();
		target.gray_light = ContextCompat.getColor(context, R.color.gray_light);
		target.white = ContextCompat.getColor(context, R.color.white);
	}

	@Override
	public void unbind()
	{
		// The target is copied to a local so the stored reference can be cleared before its fields
		// are nulled.
		ProductsFrag target = this.target;
		if (target == null)
		{
			throw new IllegalStateException("Bindings already cleared.");
		}
		this.target = null;

		target.headerContent = null;
		target.appBarLayout = null;
		target.mTabLayout = null;
		target.mViewPager = null;
		target.mNonCustomerPanel = null;
		target.mButton = null;
		target.mHeader = null;
	}
}
