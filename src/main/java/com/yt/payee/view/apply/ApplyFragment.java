/*
 * Content of the third tab. It inflates its layout and lets xUtils inject the view and wire the
 * click handlers by annotation. One row opens MemberSystemActivity with the flag extra set to
 * values_member, and the other opens CouponSystemActivity without extras.
 */
package com.yt.payee.view.apply;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.yt.payee.R;

public class ApplyFragment extends Fragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.baseframework_apply_activity, container, false);
		// Without this injection the @OnClick methods below are never bound.
		ViewUtils.inject(this, view);
		return view;
	}

	@OnClick(R.id.rl_coupon)
	public void doMember(View view) {
		Intent intnet = new Intent(getActivity(), MemberSystemActivity.class);
		intnet.putExtra("flag", "values_member");
		startActivity(intnet);
	}

	@OnClick(R.id.rl_apply)
	public void doCard(View view) {
		Intent intnet = new Intent(getActivity(), CouponSystemActivity.class);
		startActivity(intnet);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}
}
