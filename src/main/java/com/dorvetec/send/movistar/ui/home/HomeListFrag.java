/*
 * Fragment that inflates home_list_frag into its container without attaching it and does nothing
 * else; the empty public constructor lets the framework recreate it.
 */
package com.dorvetec.send.movistar.ui.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvetec.b.ui.BaseFragment;
import com.dorvetec.send.telefonica.R;

/** Fragment that shows the plain home list layout */
public class HomeListFrag extends BaseFragment {

    public HomeListFrag() {
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.home_list_frag, container, false);
    }
}
