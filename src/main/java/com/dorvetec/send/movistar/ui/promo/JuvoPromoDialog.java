/*
 * Shows a full-screen promo built from a HomeItem's banner: its texts fill the title, body,
 * headline and button views, and the banner area gets either the banner image or, for product
 * placement, a default panel with the contact's name, number and photo. The constructor checks the
 * banner, binds views, logs a view event for the placement and wires both buttons. onCreate runs
 * on first show and applies the window animation unless setAnimated(false) came earlier. The
 * action button notifies the optional listener and then dismisses, and the close icon logs a close
 * event and dismisses.
 */
package com.dorvetec.send.movistar.ui.promo;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dorvetec.contacts.ContactUtils;
import com.dorvetec.send.movistar.model.LoginInfoHolder;
import com.dorvetec.send.movistar.ui.lvi.PromoListItem;
import com.dorvetec.send.movistar.util.AnalyticsEvents;
import com.dorvetec.send.movistar.util.GlideProvider;
import com.dorvetec.send.movistar.util.ImageLoader;
import com.dorvetec.send.telefonica.R;

/**
 * Full Screen Promo Dialog Used to Display Promo's in FullScreen, either on the Home screen
 * or when Viewing the Product
 *
 */

public class JuvoPromoDialog extends Dialog
{

  /**
   * Read in onCreate, so setAnimated must be called before the dialog is first shown to have any
   * effect.
   */
  private boolean animated = true;
  private Activity activity;
  private LoginInfoHolder.HomeItem promo;
  private PromoListItem.PromoType placement;
  private LoginInfoHolder.Product promoSource;

  /**
   * Optional; when null the action button only logs and dismisses.
   */
  private PromoActionListener listener;
  private ContactUtils.Contact contact;

  @BindView(R.id.promo_btn)
  Button mButton;

  @BindView(R.id.promo_headline_text)
  TextView mHeadLineText;

  @BindView(R.id.promo_title)
  TextView mTitle;

  @BindView(R.id.promo_text)
  TextView mText;

  @BindView(R.id.promo_banner_layout)
  RelativeLayout promoBannerLayout;

  @BindView(R.id.promo_close)
  ImageView mClose;

  public interface PromoActionListener
  {
    void onPromoAction(LoginInfoHolder.HomeItem promo);
  }

  public JuvoPromoDialog(Activity activity, LoginInfoHolder.HomeItem promo, PromoListItem.PromoType placement,
                         ContactUtils.Contact contact, LoginInfoHolder.Product promoSource)
  {
    super(activity, R.style.AppTheme);

    // Without a banner the constructor dismisses and returns before storing any field or setting
    // the layout, so the view fields stay unbound.
    if (promo.getBanner() == null)
    {
      timber.log.Timber.e("Dismissing Full Screen Promo Dialog as Banner is NULL");
      dismiss();
      return;
    }

    this.placement = placement;
    this.contact = contact;
    this.activity = activity;
    this.promo = promo;
    this.promoSource = promoSource;

    // Must precede setContentView, because Android rejects window feature requests once content
    // has been added.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.promo_dialog);

    // Fills the @BindView fields from the content view, so it must follow setContentView and come
    // before bindViews.
    ButterKnife.bind(this);

    // Log the Analytic Event For the Promo View
    if (placement == PromoListItem.PromoType.HOME)
      AnalyticsEvents.logPromoFullHomeView(promo.getPromoId());
    else if (placement == PromoListItem.PromoType.PRODUCT)
      AnalyticsEvents.logPromoFullProductView(promo.getPromoId());

    bindViews();
  }

  public JuvoPromoDialog(Activity activity, LoginInfoHolder.HomeItem promo, PromoListItem.PromoType placement)
  {
    // With no contact, a product placement without an image shows the default panel with its name,
    // number and photo left unset.
    this(activity, promo, placement, null, null);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    Window window = getWindow();
    if (animated)
    {
      // Setting both the attribute and the window call applies the enter and exit animation style
      // to this window.
      window.getAttributes().windowAnimations = R.style.dialog_confirm_animation;
      window.setWindowAnimations(R.style.dialog_confirm_animation);
    }
  }

  public void setAnimated(boolean animated)
  {
    this.animated = animated;
  }

  private void bindViews()
  {
    // Null or empty texts make their view INVISIBLE, so each keeps its space in the layout.
    setTextOrHide(mButton, promo.getBanner().getButtonText());
    setTextOrHide(mTitle, promo.getBanner().getTitle());
    setTextOrHide(mText, promo.getBanner().getText());
    setTextOrHide(mHeadLineText, promo.getBanner().getHeadlineText());

    // Set the Text Color
    int lightBlue = ContextCompat.getColor(activity, R.color.newlightblue);
    int white = ContextCompat.getColor(activity, R.color.white);
    mHeadLineText.setTextColor(lightBlue);
    mButton.setTextColor(white);

    // The listener runs before dismissal; only product placement logs a continue event.
    mButton.setOnClickListener(v->{

      if (listener != null)
        listener.onPromoAction(promo);

      if (placement == PromoListItem.PromoType.PRODUCT)
        AnalyticsEvents.logPromoFullProductContinue(promo.getPromoId());

      dismiss();
    });

    // Each placement logs its own close event.
    mClose.setOnClickListener(v->{
      if (placement == PromoListItem.PromoType.PRODUCT)
        AnalyticsEvents.logPromoFullProductClose(promo.getPromoId());
      else if (placement == PromoListItem.PromoType.HOME)
        AnalyticsEvents.logPromoFullHomeClose(promo.getPromoId());

      dismiss();
    });

    setupBanner();
  }

  /**
   * A non-empty text is shown and made visible; otherwise the view becomes INVISIBLE rather than
   * GONE, so an empty button text leaves a blank gap of the button's size.
   */
  private void setTextOrHide(TextView editText, String text)
  {
    if (!TextUtils.isEmpty(text))
    {
      editText.setVisibility(View.VISIBLE);
      editText.setText(text);
    }
    else
    {
      editText.setVisibility(View.INVISIBLE);
    }
  }

  public void setListener(PromoActionListener listener)
  {
    this.listener = listener;
  }

  private void setupBanner()
  {
    // Set the banner layout to the promo banner layout or the Default depending on the Promo Picture
    LayoutInflater layoutInflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    // An image URL wins over placement: with a URL both placements get the image layout, and a
    // HOME placement without one gets nothing added.
    if (!TextUtils.isEmpty(promo.getBanner().getImageUrl()))
    {
      // Apply the Image Layout
      View inserted = layoutInflater.inflate(R.layout.fullscreen_banner_imageview, promoBannerLayout);

      ImageView bannerView = (ImageView)inserted.findViewById(R.id.fullscreen_banner_image);
      GlideProvider.with(bannerView)
              .loadString(promo.getBanner().getImageUrl())
              .setPlaceholder(createPlaceholder())
              .into(bannerView);
    }
    else if (placement == PromoListItem.PromoType.PRODUCT)
    {
      View inserted = layoutInflater.inflate(R.layout.fullscreen_banner_default, promoBannerLayout);

      RelativeLayout layout = inserted.findViewById(R.id.promo_banner_default_layout);
      TextView name = inserted.findViewById(R.id.fullscreen_banner_name);
      TextView number = inserted.findViewById(R.id.fullscreen_banner_phonenumber);
      ImageView thumb = inserted.findViewById(R.id.fullscreen_banner_thumb);

      int lightBlue = ContextCompat.getColor(activity, R.color.newlightblue);

      if (contact != null)
      {
        // Set the Name and Phone Number from the Contact
        name.setText(contact.name());
        number.setText(contact.number());

        // Load the Contact Photo if we have one
        String uri = contact.thumbUri();
        // No photo URI falls back to a stock face drawable.
        if (TextUtils.isEmpty(uri))
        {
          ImageLoader.loadResource(getContext(), R.drawable.ic_face_green, thumb);
        }
        else
        {
          ImageLoader.loadUri(getContext(), Uri.parse(uri), thumb);
        }
      }

      // The background is applied whether or not a contact was given.
      layout.setBackgroundColor(lightBlue);
    }
  }

  /**
   * Get the width of the screen.
   */
  private int getScreenWidth()
  {
    // widthPixels is the default display's width in the current orientation.
    DisplayMetrics displaymetrics = new DisplayMetrics();
    activity.getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
    return displaymetrics.widthPixels;
  }

  private Drawable createPlaceholder()
  {
    // A square gray placeholder as wide as the screen, e.g. 1080 by 1080 pixels on a
    // 1080-pixel-wide display, shown until the banner image loads.
    int width = getScreenWidth();
    Drawable drawable = new ColorDrawable(ContextCompat.getColor(activity, R.color.gray_light));
    drawable.setBounds(0, 0, width, width);
    return drawable;
  }
}
