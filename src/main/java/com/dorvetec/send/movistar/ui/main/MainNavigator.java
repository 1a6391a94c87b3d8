/*
 * Callbacks to show screens or fragments, set titles and go back.
 */
package com.dorvetec.send.movistar.ui.main;

import android.support.v4.app.Fragment;

public interface MainNavigator
{
  void showScreen(String key);

  void showFragment(Fragment fragment);

  void setTitle(String name);

  void goBack();
}
