/*
 * Fragment that only inflates fragment_instance as its view; newInstance is an instance method
 * returning a fresh fragment without arguments.
 */
package cn.symenex.dealer.drugdealer.ui;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.symenex.dealer.drugdealer.R;

public class InstanceFragement extends Fragment {
    public InstanceFragement newInstance() {
        InstanceFragement fragement = new InstanceFragement();
        return fragement;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null root means container's layout parameters are not applied to the inflated view.
        return inflater.inflate(R.layout.fragment_instance, null);
    }
}
