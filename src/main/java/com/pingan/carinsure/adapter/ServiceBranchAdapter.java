package com.pingan.carinsure.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pingan.carinsure.R;
import com.pingan.carinsure.activity.service.ServiceBranchActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Rows of the branch list: name, address and phone of each branch that the screen has loaded.
 */
public class ServiceBranchAdapter extends BaseAdapter {

	private final ServiceBranchActivity activity;

	/** The rows shown: a copy of the screen's branches, taken when notified (on the main thread). */
	private List branches = new ArrayList();

	public ServiceBranchAdapter(ServiceBranchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void notifyDataSetChanged() {
		branches = new ArrayList(activity.branchItems);
		super.notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return branches.size();
	}

	@Override
	public Object getItem(int position) {
		return branches.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View row = convertView != null ? convertView : LayoutInflater.from(activity).inflate(R.layout.item_service_branch, parent, false);
		Map branch = (Map) getItem(position);
		((TextView) row.findViewById(R.id.branch_name)).setText((String) branch.get("name"));
		((TextView) row.findViewById(R.id.branch_address)).setText((String) branch.get("address"));
		((TextView) row.findViewById(R.id.branch_phone)).setText((String) branch.get("phone"));
		return row;
	}
}
