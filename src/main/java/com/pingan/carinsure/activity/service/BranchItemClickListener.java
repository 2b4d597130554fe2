/*
 * Opens the branch map for one tapped row. The row's map becomes the only element of a list, the
 * shape the map screen takes for several branches, and its latitude and longitude strings are sent
 * beside it.
 */
package com.pingan.carinsure.activity.service;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * A tapped branch is shown on the map.
 */
final class BranchItemClickListener implements AdapterView.OnItemClickListener {
	private final ServiceBranchActivity activity;

	BranchItemClickListener(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Object item = parent.getItemAtPosition(position);
		// Any item that is not a HashMap, including null, is ignored.
		if (!(item instanceof HashMap)) {
			return;
		}
		HashMap branch = (HashMap) item;
		// ArrayList is Serializable, so the list can travel in the intent as an extra.
		ArrayList list = new ArrayList();
		list.add(branch);
		Intent intent = new Intent(activity, ServiceBranchMapActivity.class);
		intent.putExtra("list", list);
		intent.putExtra("latitude", (String) branch.get("latitude"));
		intent.putExtra("longitude", (String) branch.get("longitude"));
		activity.startActivity(intent);
	}
}
