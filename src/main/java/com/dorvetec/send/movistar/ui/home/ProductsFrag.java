/*
 * Shows the products that can be bought for one contact's phone number. On start it fetches home
 * banners, saved cards and products together, then fills a header list and a tabbed pager from the
 * results. The contact arrives through fragment arguments, and the fetched lists live in one
 * shared holder that the header, the pager, the promo handlers and checkout all read. When
 * products exist, the app bar shows promo banners and tabs for top-up and package products;
 * otherwise a panel offers a promo text to share. Picking a product or a checkout promo opens the
 * checkout screen, preselecting the first saved card if there is one.
 */
package com.dorvetec.send.movistar.ui.home;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.api.ApiResponse;
import com.dorvetec.api.ApiResult;
import com.dorvetec.b.rx.SchedulerUtils;
import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.contacts.CountryCodes;
import com.dorvetec.e.dialog.SpinnerDialog;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.model.SingletonHolder;
import com.dorvetec.send.movistar.ui.lvi.LviAdapter;
import com.dorvetec.send.movistar.ui.lvi.LviProductsItem;
import com.dorvetec.send.movistar.ui.lvi.ListItem;
import com.dorvetec.send.movistar.ui.lvi.PromoListItem;
import com.dorvetec.send.movistar.ui.lvi.SimpleContactLvi;
import com.dorvetec.send.movistar.ui.promo.JuvoPromoDialog;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.BrowserLauncher;
import com.dorvetec.send.movistar.util.ErrorDialogs;
import com.dorvetec.send.movistar.util.PhoneNumberNormalizer;
import com.dorvetec.send.telefonica.R;
import com.dorvetec.util.StringUtils;

import rx.Observable;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProductsFrag extends BaseHomeFrag
{
	/**
	 * Recipient read from the arguments in onCreate; its number drives the product fetch and its
	 * name the non-customer headline.
	 */
	private ContactUtils.Contact contact;
	/**
	 * Adapter for the header items; its observer copies every item into headerContent rather than
	 * into a scrolling list.
	 */
	private      LviAdapter         listAdapter;
	@BindColor(R.color.gray_light)
	int                gray_light;
	@BindColor(R.color.white)
	int                white;
	@BindView(R.id.products_container)
	AppBarLayout appBarLayout;
	@BindView(R.id.header_content)
	ViewGroup          headerContent;
	@BindView(R.id.tablayout)
	TabLayout          mTabLayout;
	@BindView(R.id.viewpager)
	ViewPager          mViewPager;
	@BindView(R.id.noncustomer_panel)
	View               mNonCustomerPanel;
	@BindView(com.pushwoosh.R.id.button)
	Button             mButton;
	@BindView(R.id.noncustomer_header)
	TextView           mHeader;
	/**
	 * Spinner shown while the three requests run; a new one is created on each load.
	 */
	private      SpinnerDialog      progressDialog = null;
	/**
	 * Latest fetched results, cleared and refilled on each response so a repeated load does not
	 * duplicate entries.
	 */
	private final ProductsData data           = new ProductsData();

	private class ProductsData
	{
		private final List<LoginInfoHolder.Product> products = new ArrayList<>();
		private final List<LoginInfoHolder.HomeItem>   banners  = new ArrayList<>();
		private final List<LoginInfoHolder.Card>        cards    = new ArrayList<>();

		void clear()
		{
			products.clear();
			banners.clear();
			cards.clear();
		}

		/**
		 * Whether the number has any product; this alone chooses between the product view and the
		 * non-customer panel.
		 */
		boolean hasProducts()
		{
			return !products.isEmpty();
		}
	}

	/**
	 * Stores the contact under the CONTACT key, which onCreate reads back, so instances need to be
	 * created here.
	 */
	public static ProductsFrag newInstance(ContactUtils.Contact contact)
	{
		Bundle args = new Bundle();
		args.putParcelable("CONTACT", contact);
		ProductsFrag productsFrag = new ProductsFrag();
		productsFrag.setArguments(args);
		return productsFrag;
	}

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		contact = (ContactUtils.Contact) getArguments().get("CONTACT");
	}

	@Override
	public View onCreateView(
		LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View v = inflater.inflate(R.layout.home_productlist_frag, container, false);
		ButterKnife.bind(this, v);
		listAdapter = new LviAdapter(getContext());
		// Registered on each view creation, so later adapter changes rebuild the header views.
		registerHeaderObserver();

		final String
			headerFmt =
			getString(R.string.noncustomer_headline_fmt);
			;String userName = contact.name();
		// An empty or null name falls back to a generic headline text, so the format never gets a
		// blank name.
		userName = TextUtils.isEmpty(userName) ? getString(R.string.noncustomer_headline_nullname)
		                                       : userName;
		mHeader.setText(StringUtils.format(headerFmt, userName));
		return v;
	}

	@Override
	public void onStart()
	{
		super.onStart();
		setTitleRes(R.string.products_title);
		// Runs on every start, so coming back to this screen resets the title and fetches fresh
		// data.
		loadProducts();
	}

	@Override
	public void onResume()
	{
		super.onResume();
		// The analytics event carries the country code taken from the contact's canonical phone
		// number.
		AnalyticsEvents.logProductList(CountryCodes.countryCodeOf(StringUtils.canonicalizePhone(contact.number())));
	}

	private void loadProducts()
	{
		// The normalized number goes to both number-based requests; the card request takes no
		// number.
		String
			recipientNumber =
			PhoneNumberNormalizer.normalize(contact.number());
			;
		final String loadingMsg = getString(R.string.productsfrag_dialog_message);
		progressDialog = new SpinnerDialog(getContext(), loadingMsg);
		addDialog(progressDialog);
		progressDialog.show();

		// The three requests are combined so one callback gets all results. handleResults reads
		// them by position, so this order (home data, cards, products) must match its indices 0, 1
		// and 2. Delivery is moved to the main thread because the handler updates views.
		subscriptions.add(
			ApiResponse
				.zip(Arrays.asList(new Observable[]{
					SingletonHolder.getInstance().getHomeData(recipientNumber),
					SingletonHolder.getInstance().getCards(),
					SingletonHolder.getInstance().getProducts(recipientNumber)}))
				.observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
				.subscribe(createResultCallback()));
	}

	private SchedulerUtils.LoggingSubscriber<List<ApiResult>> createResultCallback()
	{
		return new SchedulerUtils.LoggingSubscriber<List<ApiResult>>()
		{
			@Override
			public void onNext(List<ApiResult> apiResults)
			{
				handleResults(apiResults);
			}

			public void handleResults(List<ApiResult> results)
			{
				// Clearing first keeps a repeated load from appending to the old results.
				data.clear();
				// Stays empty on the error path, so the spinner then finishes without the success
				// text.
				String wrapupStr = "";
				// If any request failed, the first error is shown and the views are not refreshed,
				// while the data holder stays empty from the clear above.
				if (!ApiResponse.hasError(results))
				{
					ApiResponse<LoginInfoHolder.HomeData> bannersResp   = (ApiResponse<LoginInfoHolder.HomeData>) results.get(0);
					ApiResponse<List<LoginInfoHolder.Card>> getCardResp     = (ApiResponse<List<LoginInfoHolder.Card>>) results.get(1);
					ApiResponse<List<LoginInfoHolder.Product>> productsResp = (ApiResponse<List<LoginInfoHolder.Product>>) results.get(2);
					// Each response is checked for null and for missing cached data, so a partial
					// result just leaves that list empty; banners come from the home data's
					// product items.
					if (bannersResp != null && bannersResp.cachedData != null && bannersResp.cachedData.getProduct()!= null)
					{
						data.banners.addAll(bannersResp.cachedData.getProduct());
					}

					if (getCardResp != null && getCardResp.cachedData != null)
					{
						data.cards.addAll(getCardResp.cachedData);
					}
					if (productsResp != null && productsResp.cachedData != null)
					{
						data.products.addAll(productsResp.cachedData);
					}

					if(!data.hasProducts()){
						AnalyticsEvents.logEmptyProducts();
					}
					refreshContent();
					wrapupStr = getString(R.string.productsfrag_wrapup_success);
				}
				else
				{
					ErrorDialogs.showFirstError(getContext(), results);
				}

				// Runs on both paths, ending the spinner with either the success text or the empty
				// string.
				progressDialog.finishWith(wrapupStr, null);
			}
		};
	}

	private void registerHeaderObserver()
	{
		// On every adapter change, all old header views are removed and each item is inflated anew
		// with no view to reuse, so header views are never recycled.
		listAdapter.registerDataSetObserver(new DataSetObserver()
		{
			@Override
			public void onChanged()
			{
				headerContent.removeAllViews();
				int count = listAdapter.getCount();
				for (int i = 0; i < count; i++)
				{
					headerContent.addView(listAdapter.getView(i, null, headerContent));
				}
			}
		});
	}

	private void refreshContent()
	{
		// Header order is the promo carousel, when present, first and then the contact row. This
		// local list shadows the field, so the field is reached through this.data.
		List<ListItem> data = new ArrayList<>();
		addProductSection(data);
		SimpleContactLvi contactLvi = new SimpleContactLvi(contact, R.layout.contact_header_lvi, false);
		data.add(contactLvi);
		// With products, the app bar is shown on white, the non-customer panel is hidden and the
		// share listener is removed.
		if (this.data.hasProducts())
		{
			appBarLayout.setVisibility(View.VISIBLE);
			mNonCustomerPanel.setVisibility(View.GONE);
			mButton.setOnClickListener(null);
			appBarLayout.setBackgroundColor(white);
		}
		else
		{
			appBarLayout.setVisibility(View.GONE);
			mNonCustomerPanel.setVisibility(View.VISIBLE);
			// Without products, the button opens a chooser that offers the promo text to any app
			// accepting plain text.
			mButton.setOnClickListener(v -> {

				String
					smsBody =
					getString(R.string.noncustomer_promo_text);
					;
				final String dialogTitle = getString(R.string.noncustomer_choose_dialog_title);
				Intent shareInt = new Intent(Intent.ACTION_SEND);
				shareInt.putExtra(Intent.EXTRA_TEXT, smsBody);
				shareInt.setType("text/plain");
				shareInt = Intent.createChooser(shareInt, dialogTitle);
				getContext().startActivity(shareInt);
				AnalyticsEvents.logProductListShare();
			});
			appBarLayout.setBackgroundColor(gray_light);
		}
		// The header is filled before the pager is rebuilt, and requestLayout makes the app bar
		// measure again after its visibility and content changed.
		listAdapter.replaceItems(data);
		setupViewPager();
		appBarLayout.requestLayout();
	}

	private void addProductSection(List<ListItem> list)
	{
		// Banners appear only when products exist too, so a number without products never gets the
		// promo carousel.
		if (!this.data.banners.isEmpty() && this.data.hasProducts())
		{
			PromoListItem promoListItem = new PromoListItem(getActivity(),
			                                                this.data.banners,
			                                                PromoListItem.PromoType.PRODUCT);
			promoListItem.setListener((position, value) -> {
				// Actions are matched ignoring case: link opens the banner URL, full_screen opens
				// the promo dialog, and any other action, including null, is only logged.
				if(value.getAction()!= null && "link".equalsIgnoreCase(value.getAction())){
					BrowserLauncher.openUrl(getHomeActivity(),value.getDestinationUrl());
				}
				else if(value.getAction()!= null && "full_screen".equalsIgnoreCase(value.getAction())){
					showFullScreenPromo(value);
				}
				else
				{
					timber.log.Timber.d("No Button action found");
				}
			});
			list.add(promoListItem);
		}
	}

	private void setupViewPager()
	{
		// A new adapter replaces the old one on each refresh, so sections never pile up across
		// loads.
		final
		ProductsPagerAdapter
			adapter =
			new ProductsPagerAdapter(getContext(), this::openCheckout);
		mViewPager.setAdapter(adapter);

		// With no products the pager stays empty, and the title switches to the invalid-number
		// text.
		if (!data.hasProducts())
		{
			setTitleRes(R.string.invalid_number_txt);
			return;
		}

		ArrayList<LoginInfoHolder.Product>
			airtimePackages =
			new ArrayList<>();
			ArrayList<LoginInfoHolder.Product>
				dataPackages =
				new ArrayList<>();
				// A product that passes both checks lands in both lists and shows on both tabs.
				for (LoginInfoHolder.Product product : data.products)
				{
					if (product.isPackageType())
					{
						dataPackages.add(product);
					}
					if (product.isTopUpOrPromotion())
					{
						airtimePackages.add(product);
					}
				}

		// Top-up is added before packages, so when both exist page 0 is top-up and page 1 is
		// packages.
		if (!airtimePackages.isEmpty())
		{
			adapter.addSection(
				R.string.products_top_up_title,
				R.string.products_topup_tab_title,
				R.drawable.ic_package_top_up,
				airtimePackages);
		}

		if (!dataPackages.isEmpty())
		{
			adapter.addSection(
				R.string.products_internet_title,
				R.string.products_packages_tab_title,
				R.drawable.ic_package_internet,
				dataPackages);
		}

		// With more than one section, show the first section's title in the toolbar
		if (adapter.getCount() > 1)
		{
			// With a single section, the generic products title set in onStart is kept.
			setTitleRes(adapter.getToolbarTitle(0));
		}

		// Cause the adapter to populate the tabs in the tab layout
		adapter.notifyDataSetChanged();

		// The listener of an earlier setup, which reads its own adapter, is dropped first.
		mViewPager.clearOnPageChangeListeners();
		mViewPager.addOnPageChangeListener(
			new ViewPager.SimpleOnPageChangeListener()
			{
				@Override
				public void onPageSelected(int position)
				{
					setTitleRes(adapter.getToolbarTitle(position));
					// Analytics fires only when tabs exist, and it names position 0 as the top-up
					// list, following the section order above.
					if(adapter.getCount()>1)
					{
						AnalyticsEvents.logHomeEvent((position==0)?"changeto_topup_list":"changeto_package_list");
					}
				}
			});

		if(adapter.getCount()>1)
		{
			// Tabs are bound after the listener clear above, so that clear cannot drop the tab
			// layout's own page listener.
			mTabLayout.setVisibility(View.VISIBLE);
			// Tell the tab layout about the view pager.
			mTabLayout.setupWithViewPager(mViewPager);

			// Now we've got the fully populated tab layout, replace the text views with inflated custom tabs.
			for (int i = 0; i < mTabLayout.getTabCount(); ++i)
			{
				// Tab i matches page i, so its icon and title come from section i; a null tab is
				// skipped.
				TabLayout.Tab tab = mTabLayout.getTabAt(i);
				if (tab != null)
				{
					tab.setCustomView(R.layout.products_custom_tab);
					ImageView icon = (ImageView) tab.getCustomView().findViewById(com.pushwoosh.R.id.icon);
					TextView title = (TextView) tab.getCustomView().findViewById(com.pushwoosh.R.id.title);
					icon.setImageResource(adapter.getIconRes(i));
					title.setText(adapter.getPageTitle(i));
				}
			}
		}
		else
		{
			// With a single page the tab strip is hidden and the app bar loses its shadow.
			android.support.v4.view.ViewCompat
				.setElevation(appBarLayout, 0f);
			mTabLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * Builds one list page per section. The page object is the page's root view, which destroyItem
	 * removes and isViewFromObject compares by identity.
	 */
	private static class ProductsPagerAdapter extends android.support.v4.view.PagerAdapter
	{
		private final Context                      context;
		private final
		rx.functions.Action1<LoginInfoHolder.Product>
			itemClickCallback;
			/**
			 * Sections in the order they were added; a section's position is its page and tab
			 * index.
			 */
			private final ArrayList<TabSection> sections = new ArrayList<>();

			public ProductsPagerAdapter(Context context, rx.functions.Action1<LoginInfoHolder.Product> itemClickCallback)
				{
				this.context = context;
				this.itemClickCallback = itemClickCallback;
			}

			/**
			 * toolbarTitleRes is the string resource shown as the toolbar title while the section's
			 * page is selected.
			 */
			public void addSection(
				int toolbarTitleRes, int titleRes, int iconRes, List<LoginInfoHolder.Product> products)
			{
				sections.add(new TabSection(toolbarTitleRes, titleRes, iconRes, products));
			}

			@Override
			public int getCount()
			{
				return sections.size();
			}

			@SuppressLint("ClickableViewAccessibility")
			@Override
			public Object instantiateItem(ViewGroup container, final int position)
			{

				View
					view =
					LayoutInflater.from(context).inflate(R.layout.home_list_frag, container, false);
					final ArrayList<ListItem> listItems = new ArrayList<>();
					final List<LoginInfoHolder.Product>
						productList =
						sections.get(position).products;
						for (LoginInfoHolder.Product productItem : productList)
						{
							listItems.add(new LviProductsItem(productItem));
						}

						final ListView listView = view.findViewById(R.id.listview);
						// On a single page, the list takes part in nested scrolling only while it
						// can still scroll down (direction 1), rechecked on each touch; returning
						// false leaves the touch to the list. With several pages, nested scrolling
						// stays on.
						if (getCount() == 1)
						{
							listView.setOnTouchListener((v, event) -> {
								listView.setNestedScrollingEnabled(android.support.v4.widget.ListViewCompat.canScrollList(listView, 1));
								return false;
							});
						}
						else
						{
							listView.setNestedScrollingEnabled(true);
						}

						LviAdapter adapter = new LviAdapter(context, listItems);
						listView.setAdapter(adapter);
						// Row i was built from productList.get(i) in the loop above, so the
						// clicked index maps straight back to its product.
						listView.setOnItemClickListener(
							(adapterView, view1, i, l) -> itemClickCallback.call(productList.get(i)));

						container.addView(view);
						return view;
					}

					int getToolbarTitle(int position)
					{
						return sections.get(position).toolbarTitleRes;
					}

					@Override
					public CharSequence getPageTitle(int position)
					{
						// Tab titles are resolved to text here, while the toolbar title stays a
						// resource id for setTitleRes.
						return context.getString(sections.get(position).titleRes);
					}

					int getIconRes(int position)
					{
						return sections.get(position).iconRes;
					}

					@Override
					public void destroyItem(ViewGroup container, int position, Object view)
					{
						container.removeView((View) view);
					}

					@Override
					public boolean isViewFromObject(View view, Object object)
					{
						return (view == object);
					}

					/**
					 * Resource ids for the toolbar title, tab title and icon of one page, plus its
					 * products.
					 */
					static class TabSection
						{
						final
						int toolbarTitleRes, titleRes, iconRes;
						final List<LoginInfoHolder.Product>
							products;

							TabSection(int toolbarTitleRes, int titleRes, int iconRes, List<LoginInfoHolder.Product> products)
								{
								this.toolbarTitleRes = toolbarTitleRes;
								this.titleRes = titleRes;
								this.iconRes = iconRes;
								this.products = products;
							}
					}
				}


				/**
				 * The dialog opens only if the promo's product code matches a loaded product;
				 * otherwise nothing is shown and an error is logged.
				 */
				private void showFullScreenPromo(LoginInfoHolder.HomeItem value)
				{
					timber.log.Timber.d("Displaying the FUll Screen Promo Dialog");
					LoginInfoHolder.Product item =
						findProduct(value.getProductCode());
					if (item != null)
					{
						final
						JuvoPromoDialog
							dialog =
							new JuvoPromoDialog(getHomeActivity(), value, PromoListItem.PromoType.PRODUCT, contact,item);
							// The banner button decides the outcome: link opens the banner URL,
							// and checkout looks up the promo's product code again and opens
							// checkout if it is found. Any other action, a missing action or a
							// missing banner is only logged.
							dialog.setListener(promo ->
							{
								final LoginInfoHolder.Banner banner = promo.getBanner();
								if (banner != null)
								{

									if (!TextUtils.isEmpty(banner.getButtonAction()))
									{
										if ("link".equalsIgnoreCase(banner.getButtonAction()))
										{
											BrowserLauncher.openUrl(getHomeActivity(),banner.getButtonUrl());
										}
										else if("checkout".equalsIgnoreCase(banner.getButtonAction()))
										{
											LoginInfoHolder.Product checkoutItem =
												findProduct(promo.getProductCode());
											if (checkoutItem != null)
											{
												openCheckout(checkoutItem);
											}
											else
											{
												timber.log.Timber.e("Blocking the Navigation to Checkout as Product is null");
											}
										}
										else
										{
											timber.log.Timber.e("Unsupported Button Action :: " +banner.getButtonAction());
										}
									}

									else
									{
										timber.log.Timber.d("No Button Action found ");
									}

								}
								else
								{
									timber.log.Timber.d("FullScreenDetail is empty");
								}
							});
							dialog.show();
						}
						else
						{
							timber.log.Timber.e("Unable to find the Product for the FullScreen Banner");
						}
					}


					/**
					 * Returns null for an empty or null code. Ids are compared ignoring case, and
					 * because the loop never stops early the last match wins: with ids "a1" then
					 * "A1" and code "a1", the second product is returned.
					 */
					private LoginInfoHolder.Product findProduct(String productCode)
					{
						if (TextUtils.isEmpty(productCode))
						{
							return null;
						}

						LoginInfoHolder.Product productItem = null;
						for (LoginInfoHolder.Product product : data.products)
						{
							if (product.getId().equalsIgnoreCase(productCode))
							{
								productItem = product;
							}
						}
						return productItem;
					}


					/**
					 * Serves both as the pager's item-click callback and as the checkout path of
					 * the promo dialog.
					 */
					public void openCheckout(LoginInfoHolder.Product productItem)
					{
						AnalyticsEvents.logAddToCart(productItem.getName(),
						                             productItem.getType(),
						                             productItem.getId());
						timber.log.Timber.d("CardList size:%d  Appid:%s", data.cards.size() ,"com.dorvetec.send.telefonica");
						LoginInfoHolder.CardSelection cardSelection  = null ;
						// The first saved card is preselected as an existing-card payment; with no
						// cards the selection stays null and is passed to checkout as null.
						if (!data.cards.isEmpty())
						{
							LoginInfoHolder.Card card = data.cards.get(0);

							cardSelection = LoginInfoHolder.CardSelection.builder()
							                                     .setPaymentType(LoginInfoHolder.CardSelection.PaymentType
								                                        .EXISTING_CARD)
							                                     .setOldCardInfo(card)
							                                     .build();
						}

						// Checkout is shown under the tag CheckoutFrag, with the chosen product
						// and this fragment's contact.
						getHomeActivity()
							.showFragmentWithTag(CheckoutFrag
								.newInstance(cardSelection, productItem, contact), "CheckoutFrag");
					}
				}
