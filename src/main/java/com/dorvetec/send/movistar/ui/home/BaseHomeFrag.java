/*
 * Base for home-screen fragments. It casts the host activity to HomeActivity and sets a title with
 * a back button there, skipping this while the fragment is detached. onReady is an empty hook for
 * subclasses.
 */
package com.dorvetec.send.movistar.ui.home;

import com.dorvetec.b.ui.BaseFragment;

public class BaseHomeFrag extends BaseFragment {
  protected HomeActivity getHomeActivity() {
    return (HomeActivity) getActivity();
  }

  protected void setTitleRes(int stringId) {
    setTitle(getString(stringId));
  }

  protected void setTitle(String title) {
    if (getHomeActivity() != null) {
      getHomeActivity().setToolbarMode(HomeActivity.ToolbarMode.TITLE_BACK_BUTTON, title);
    }
  }

  public void onReady() {
  }
}
