package com.dorvetec.send.movistar.ui.promo;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.request.transition.Transition;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.lvi.PromoListItem;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.GlideProvider;
import com.dorvetec.send.movistar.util.ViewUtils;
import com.dorvetec.send.telefonica.R;

import java.util.List;

/**
 * Promo Pager Adapter to either Display a Text PagerView or a Banner Pager Adapter
 * based on the PromoType.
 */
public class PromoPagerAdapter extends PagerAdapter
{

  /**
   * The list is held by reference; looping and scaled are computed once from its size in the
   * constructor.
   */
  private final List<LoginInfoHolder.HomeItem> promos;
  private final boolean looping;
  private final boolean scaled;
  private final PromoListItem.PromoType placement;
  private final Activity activity;
  private final ViewPager viewPager;
  private PromoClickListener clickListener;
  private boolean sizeResolved;

  public interface PromoClickListener
  {
    void onPromoClick(int position, LoginInfoHolder.HomeItem selected);
  }

  public PromoPagerAdapter(Activity activity, List<LoginInfoHolder.HomeItem> promos, PromoListItem.PromoType placement, ViewPager viewPager)
  {
    this.promos = promos;
    this.placement = placement;
    this.activity = activity;
    this.viewPager = viewPager;
    looping = isLooping();
    scaled = computeScaled();
  }

  @Override
  public int getCount()
  {
    // Looping multiplies the count so the carousel can be swiped on; e.g. 3 promos give 300 pages,
    // and page 299 shows promo 299 % 3 = 2.
    return looping ? promos.size() * 100 : promos.size();
  }

  @Override
  public Object instantiateItem(ViewGroup container, final int position)
  {
    //Add the Promo to the Container based on the Placement to tell which to layout to render
    //Used to display the List in both the Home and Product Pagers.
    timber.log.Timber.d("Loading Screen of position :: %d", position);

    View view = null;
    //Determine which Layout inflate based on the PromoTypePlacement
    if (placement == PromoListItem.PromoType.HOME)
      view = createBannerItem(container, position);
    else if (placement == PromoListItem.PromoType.PRODUCT)
      view = createTextItem(container, position);

    // Placements other than HOME and PRODUCT return null and add nothing to the container.
    if (view != null)
    {
      // Set a ClickListener for the Click Promo
      view.setOnClickListener(v->{
        timber.log.Timber.d("PromoBanner item Clicked with position :: %d", position);

        if (clickListener != null)
        {
          //Send an Analytics Event when the Banner is tapped
          if (placement == PromoListItem.PromoType.HOME)
            AnalyticsEvents.logPromoBannerHomeTap();
          else if (placement == PromoListItem.PromoType.PRODUCT)
            AnalyticsEvents.logPromoBannerProductListTap();

          // The raw pager position is passed on; only the promo is reduced to a list index.
          clickListener.onPromoClick(position, getPromoAt(position));
        }
      });
    }

    return view;
  }

  @Override
  public void destroyItem(ViewGroup      container,
                          int            position,
                          Object         object)
  {
    // The object is the View that instantiateItem returned, which isViewFromObject relies on.
    container.removeView((View) object);
  }

  @Override
  public float getPageWidth(int position)
  {
    // 0.9 lets part of the neighbouring page show; only looping home banners use it.
    return scaled ? 0.9f : super.getPageWidth(position);
  }

  public void setClickListener(PromoClickListener clickListener)
  {
    this.clickListener = clickListener;
  }

  private LoginInfoHolder.HomeItem getPromoAt(int position) {
    // We have to do this otherwise we will not always get the correct offer
    // when overscrolling on the infinite carousel
    position = position % promos.size();
    return promos.get(position);
  }

  public boolean isLooping() {
    return promos.size() > 1;
  }

  private boolean computeScaled() {
    return (looping && placement == PromoListItem.PromoType.HOME);
  }

  @Override
  public boolean isViewFromObject(View view, Object object)
  {
    return view == object;
  }

  private View createBannerItem(ViewGroup container, final int position)
  {
    // Create a New Layout from the pager_item.xml. This is the layout for the Adds
    View layout = LayoutInflater.from(App.getAppContext()).inflate(R.layout.pager_item, null, false);

    // Maps the looping page position back into the list.
    int  index = position % (promos.size());

    final ImageView image = layout.findViewById(R.id.banner_image);
    final RelativeLayout bannerHolder = layout.findViewById(R.id.banner_layout);
    final LoginInfoHolder.HomeItem promoBanner = promos.get(index);

    // Add Padding between the Promo Items
    if (promos.size()>1)
    {
      int padding = (int)ViewUtils.dpToPx(4f, container.getContext());
      bannerHolder.setPadding(padding, padding, padding, 0);
    }
    else
    {
      // Reset the Padding if there is only one Promo
      bannerHolder.setPadding(0,0,0,0);
    }

    // Resize if we need to
    if (!sizeResolved) {
      // Until an image gives the real size, the pager uses the fixed height for its placement.
      viewPager.getLayoutParams().height = getPagerHeight(activity);
    }

    // Set the Image if there is a Path Set
    if (!TextUtils.isEmpty(promoBanner.getImageUrl()))
    {
      // Load the Image and Set the View Height to the Size of the Image
      GlideProvider.with(container).loadString(promoBanner.getImageUrl()).errorId(R.drawable.banner)
              //Add the Listener and if were not Sized Resolve the View Size
              .into(new com.bumptech.glide.request.target.DrawableImageViewTarget(image)
              {
                @Override
                public void onResourceReady(
                        Drawable resource, Transition<? super
                        Drawable> transition) {

                  // Only the first image to arrive before sizing resizes the pager; every later
                  // page keeps that height.
                  if (!sizeResolved) {
                    resizePager(position, resource.getIntrinsicHeight(), resource.getIntrinsicWidth());
                  }

                  super.onResourceReady(resource, transition);
                }
              });

    }
    else
    {
      //Image path is null or empty, display the Default Image
      image.setImageResource(R.drawable.banner);
      // Clears any listener on the image itself; the page-level click listener set in
      // instantiateItem still applies.
      image.setOnClickListener(null);
    }

    // The pager's tag holds the promo of the most recently created banner page, which is not
    // necessarily the visible one.
    container.setTag(promoBanner);

    container.addView(layout);

    return layout;
  }

  private View createTextItem(ViewGroup container, final int position)
  {
    // Same as The Banner Item but Create a New Layout from the promo_text_layout.xml.
    View layout = LayoutInflater.from(App.getAppContext()).inflate(R.layout.promo_text_layout, null, false);

    int  index = position % (promos.size());

    LoginInfoHolder.HomeItem promoText = promos.get(index);
    TextView titleText = layout.findViewById(R.id.promo_title);
    TextView detailText = layout.findViewById(R.id.promo_text);
    TextView strikeThroughText = layout.findViewById(R.id.promo_see_details);

    // Set the Data to the Details
    if (!TextUtils.isEmpty(promoText.getDetailLinkText()))
    {
      strikeThroughText.setText(promoText.getDetailLinkText());
      ViewUtils.setStrikeThrough(strikeThroughText);
    }
    else
    {
      strikeThroughText.setVisibility(View.GONE);
    }

    if (!TextUtils.isEmpty(promoText.getTitle()))
      titleText.setText(promoText.getTitle());

    if (!TextUtils.isEmpty(promoText.getText()))
      detailText.setText(promoText.getText());

    container.addView(layout);

    return layout;
  }

  /**
   * Fits the pager height to the image aspect ratio over the page width; e.g. a 1000 x 400 image
   * on a 1080 px screen at 0.9 page width gives 400 * 1080 * 0.9 / 1000 = 388 px.
   */
  private void resizePager(
          int position, int imageHeight, int imageWidth)
  {
    // Size the ViewPager to the Image of the First Image you Have
    DisplayMetrics displaymetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);

    int width = displaymetrics.widthPixels;

    int calculateHeight =
            ((int)(((imageHeight*width)*getPageWidth(position)))/imageWidth);

    // A drawable with no intrinsic size reports -1, giving a non-positive height; the pager then
    // keeps its current height and stays unresolved.
    if (calculateHeight > 0)
    {
      timber.log.Timber.d("Reset the ViewPager Width to :: %d", calculateHeight );

      sizeResolved = true;
      viewPager.getLayoutParams().height = calculateHeight;
      viewPager.requestLayout();
    }
  }

  public int getPagerHeight(Context context)
  {
    if (placement == PromoListItem.PromoType.HOME) {
      return context.getResources().getDimensionPixelSize(R.dimen.banner_home_height);
    } else if (placement == PromoListItem.PromoType.PRODUCT) {
      return context.getResources().getDimensionPixelSize(R.dimen.banner_product_height);
    }
    // Any other placement gets a height of 0.
    return 0;
  }
}
