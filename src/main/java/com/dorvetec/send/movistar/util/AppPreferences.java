/*
 * Stores per-install user state in the private SharedPreferences file APP_PREFS, through one
 * lazily created instance. The state covers the authorised flag, the JWT token, one-shot prompt
 * flags, the loyalty dialog switch, auto-displayed banner ids, and a link from a user email to a
 * msisdn. Country settings are also cached in a static field. They are read from stored JSON, or
 * from the bundled raw startup_settings resource when nothing is stored. Every write uses apply(),
 * which updates memory at once and saves to disk in the background.
 */
package com.dorvetec.send.movistar.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dorvetec.api.ApiSession;
import com.dorvetec.send.movistar.App;
import com.dorvetec.send.movistar.model.JsonMapper;
import com.dorvetec.send.movistar.model.Models;
import com.dorvetec.send.telefonica.R;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashSet;
import java.util.Random;
import java.util.Set;

public final class AppPreferences
{
   /**
    * These strings are the stored keys. Changing one leaves data saved under the old key unread.
    */
   private static final String USER_AUTHORISED = "USER_AUTHORISED";
   private static final String JUVO_JWT_TOKEN = "JUVO_JWT_TOKEN";
   private static final String SETTINGS = "SETTINGS";
   private static final String MSISDN_LINKED_TO_ACCOUNT = "MSISDN_LINKED_TO_ACCOUNT";
   private static final String IS_USER_ASKED_TO_SHARE_FREE_PRODUCT_WITH_FACEBOOK = "IS_USER_ASKED_TO_SHARE_FREE_PRODUCT_WITH_FACEBOOK";
   private static final String IS_USER_ASKED_TO_RATE_APP = "IS_USER_ASKED_TO_RATE_APP";
   private static final String FIRST_PURCHASE_PERFORMED = "FIRST_PURCHASE_PERFORMED";
   private static final String BANNERS_AUTO_DISPLAYED = "BANNERS_AUTO_DISPLAYED";
   private static final String SHOW_LOYALTY_STEPS_DIALOG = "SHOW_LOYALTY_STEPS_DIALOG";

   private final SharedPreferences prefs;

   /**
    * Kept in memory only and built on the first getProfileImageUri call.
    */
   private String profileImageUri = null;

   /**
    * Shared cache for getSettings, filled by setSettings or by the first read.
    */
   private static Models.CountryRestriction settings;
   private static AppPreferences instance;

   private AppPreferences(SharedPreferences prefs)
   {
      this.prefs = prefs;
   }

   /**
    * The first call creates the instance from App.getAppContext(), so that context must be available
    * by then. Every later call returns the same object.
    */
   public static AppPreferences getInstance()
   {
      // The unlocked check skips synchronisation once the instance exists. The locked re-check
      // stops two threads that both saw null from each creating an instance.
      if(instance == null)
      {
         synchronized(AppPreferences.class)
         {
            if(instance == null)
            {
               Context context = App.getAppContext();
               instance = new AppPreferences(context.getSharedPreferences("APP_PREFS", Context.MODE_PRIVATE));
            }
         }
      }
      return instance;
   }

   public void setUserAuthorised(boolean isAuthorised)
   {
      this.prefs.edit().putBoolean(USER_AUTHORISED, isAuthorised).apply();
   }

   public boolean isUserAuthorised()
   {
      return this.prefs.getBoolean(USER_AUTHORISED, false);
   }

   private void saveString(String key, String value)
   {
      SharedPreferences.Editor editor = prefs.edit();
      editor.putString(key, value);
      editor.apply();
   }

   /* app preferences */
   public void setJwtToken(String jwtToken)
   {
      saveString(JUVO_JWT_TOKEN, jwtToken);
   }

   public String getJwtToken()
   {
      return prefs.getString(JUVO_JWT_TOKEN, "");
   }

   /**
    * Stores the settings as JSON as well as caching them, so a later process start reads these
    * instead of the bundled defaults.
    */
   public void setSettings(Models.CountryRestriction settings)
   {
      this.settings = settings;
      saveString(SETTINGS, JsonMapper.getInstance().toJson(settings, Models.CountryRestriction.class));

   }

   public Models.CountryRestriction getSettings()
   {
      // Stored JSON wins. The raw resource is read only when nothing is stored. If reading the
      // resource throws IOException, settings stays null, null is returned, and the next call
      // tries again.
      if(settings == null)
      {
         synchronized(Models.CountryRestriction.class)
         {
            String settingsAsString = prefs.getString(SETTINGS, "");

            if(TextUtils.isEmpty(settingsAsString))
            {
               InputStream rawResource = App.getAppContext().getResources().openRawResource(R.raw.startup_settings);

               try(BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(rawResource)))
               {
                  settings = JsonMapper.getInstance().fromJson(bufferedReader, Models.CountryRestriction.class);
               }
               catch(java.io.IOException ignored)
               {
               }
            }
            else
            {
               settings = JsonMapper.getInstance().fromJson(settingsAsString, Models.CountryRestriction.class);
            }
         }
      }
      return settings;
   }

   /**
    * Writes two entries. The email joins the set under MSISDN_LINKED_TO_ACCOUNT, and the msisdn is
    * stored under a key equal to the email itself. The set is copied for the same reason as in
    * addBannerAutoDisplayed. Linking the same email again leaves the set unchanged and overwrites
    * the msisdn.
    */
   public void addLinkedMsisdn(String userEmail, String msisdn)
   {
      SharedPreferences.Editor editor = prefs.edit();

      Set<String> linkedMsisdns = prefs.getStringSet(MSISDN_LINKED_TO_ACCOUNT, null);

      if(linkedMsisdns == null)
      {
         linkedMsisdns = new HashSet<>();
      }
      else
      {
         linkedMsisdns = new HashSet<>(linkedMsisdns);
      }

      linkedMsisdns.add(userEmail);
      editor.putStringSet(MSISDN_LINKED_TO_ACCOUNT, linkedMsisdns);
      editor.putString(userEmail, msisdn);

      editor.apply();
   }

   /**
    * Returns true only when the email is in the set and a string is stored under that email's key.
    * A null email returns false.
    */
   public boolean isMsisdnLinked(String userEmail)
   {
      Set<String> linkedMsisdns = prefs.getStringSet(MSISDN_LINKED_TO_ACCOUNT, null);
      if(userEmail == null)
      {
         return false;
      }

      if (linkedMsisdns == null || !linkedMsisdns.contains(userEmail))
      {
         return false;
      }
      String linkedAccountValue = getLinkedAccountValue(userEmail);
      if (linkedAccountValue == null)
      {
         return false;
      }
      else
      {
         return true;
      }
   }


   /**
    * The key is the raw email, as written by addLinkedMsisdn. Returns null when nothing is stored.
    */
   public String getLinkedAccountValue(String email)
   {
      return prefs.getString(email,null);
   }

   public void setShareFreeProductAsked(boolean isShareFreeProductAsked)
   {
      SharedPreferences.Editor editor = prefs.edit();

      editor.putBoolean(IS_USER_ASKED_TO_SHARE_FREE_PRODUCT_WITH_FACEBOOK, isShareFreeProductAsked);
      editor.apply();
   }

   public boolean isShareFreeProductAsked()
   {
      return prefs.getBoolean(IS_USER_ASKED_TO_SHARE_FREE_PRODUCT_WITH_FACEBOOK, false);
   }

   public void setRateAppAsked(boolean isRateAppAsked)
   {
      SharedPreferences.Editor editor = prefs.edit();

      editor.putBoolean(IS_USER_ASKED_TO_RATE_APP, isRateAppAsked);
      editor.apply();
   }

   public boolean isRateAppAsked()
   {
      return prefs.getBoolean(IS_USER_ASKED_TO_RATE_APP, false);
   }

   public boolean isFirstPurchasePerformed()
   {
      return prefs.getBoolean(FIRST_PURCHASE_PERFORMED, false);
   }

   public void setFirstPurchasePerformed(boolean isFirstPurchasePerformed)
   {
      prefs.edit().putBoolean(FIRST_PURCHASE_PERFORMED, isFirstPurchasePerformed).apply();
   }

   /**
    * Adding an id that is already present leaves the stored set unchanged.
    */
   public void addBannerAutoDisplayed(String id)
   {
      SharedPreferences.Editor editor = prefs.edit();

      Set<String> autoDisplayedBanners = prefs.getStringSet(BANNERS_AUTO_DISPLAYED, null);

      if(autoDisplayedBanners == null)
      {
         autoDisplayedBanners = new HashSet<>();
      }
      else
      {
         // the set returned by SharedPreferences must not be modified in place
         autoDisplayedBanners = new HashSet<>(autoDisplayedBanners);
      }

      autoDisplayedBanners.add(id);

      editor.putStringSet(BANNERS_AUTO_DISPLAYED, autoDisplayedBanners);
      editor.apply();
   }

   /**
    * Defaults to true, so the dialog shows until disableLoyaltyStepsDialog has run.
    */
   public boolean shouldShowLoyaltyStepsDialog()
   {
      return prefs.getBoolean(SHOW_LOYALTY_STEPS_DIALOG, true);
   }
   public void disableLoyaltyStepsDialog()
   {
      prefs.edit().putBoolean(SHOW_LOYALTY_STEPS_DIALOG, false).apply();
   }
   /**
    * Returns false for a null id, or when no banner has been recorded yet.
    */
   public boolean isBannerAutoDisplayed(String id)
   {
      Set<String> autoDisplayedBanners = prefs.getStringSet(AppPreferences.BANNERS_AUTO_DISPLAYED, null);
      return (id != null && autoDisplayedBanners != null && autoDisplayedBanners.contains(id));
   }

   public String getProfileImageUri()
   {
      if (profileImageUri == null)
      {
         Random random = new Random();
         profileImageUri = "profile-image://" + ApiSession.getEmail() + "/" + random.nextInt();
      }

      return profileImageUri;
   }
}
