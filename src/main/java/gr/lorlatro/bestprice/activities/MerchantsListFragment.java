/*
 * Shows the activity's merchant list with a load-more footer. onCreateView builds the footer and
 * onViewCreated wires an adapter over activity.merchants. setLoadMoreVisible refreshes the rows
 * and the footer once that list changes, and the footer raises activity.page and queues
 * listLoadTask.
 */
package gr.lorlatro.bestprice.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;

import eu.gedapps.views.CustomListView;

import gr.lorlatro.bestprice.R;
import gr.lorlatro.bestprice.adapter.MerchantsListAdapter;

/**
 * List page of MerchantsActivity: the rows show activity.merchants, a tap opens that merchant and
 * the load-more footer fetches the next page.
 */
public class MerchantsListFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

	MerchantsActivity activity;

	private CustomListView listView;
	Button loadMoreButton;
	private MerchantsListAdapter adapter;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.activity = (MerchantsActivity) this.getActivity();

		View view = inflater.inflate(R.layout.fragment_product_merchants, container, false);
		this.listView = (CustomListView) view.findViewById(android.R.id.list);

		// A full first page means more may exist, so the footer starts visible then.
		this.loadMoreButton = new Button(this.activity);
		this.loadMoreButton.setText(this.getString(R.string.load_more));
		this.loadMoreButton.setOnClickListener(this);
		// For example, pageSize 20 on page 1 with 20 merchants shows the footer; page 2 with 35
		// merchants gives 35 < 40 and hides it.
		this.loadMoreButton.setVisibility(this.activity.merchants.size() >= this.activity.pageSize * this.activity.page ? View.VISIBLE : View.GONE);
		// Added here, before onViewCreated sets the adapter; older Android versions reject a
		// footer added after setAdapter.
		this.listView.addFooterView(this.loadMoreButton);
		return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		this.adapter = new MerchantsListAdapter(this.activity, R.layout.product_merchants_item_row,
				this.activity.merchants, this.activity.imageCache);
		this.listView.setOnItemClickListener(this);
		this.listView.setAdapter(this.adapter);
	}

	/**
	 * Call after activity.merchants changes; the footer past the rows is not a merchant.
	 */
	public void setLoadMoreVisible(boolean visible) {
		// The adapter is missing until onViewCreated, and the footer button must already exist, so
		// this needs onCreateView to have run.
		if (this.adapter != null)
			this.adapter.notifyDataSetChanged();
		this.loadMoreButton.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer sits at position merchants.size(), so this check keeps footer taps from
		// reading past the list.
		if (position < this.activity.merchants.size()) {
			Intent intent = new Intent(this.activity, MerchantActivity.class);
			intent.putExtra("id", this.activity.merchants.get(position).getId());
			this.startActivity(intent);
		}
	}

	@Override
	public void onClick(View v) {
		// Raised first so listLoadTask fetches the next page; execute on a shut-down executor
		// would throw RejectedExecutionException.
		this.activity.page += 1;
		if (!this.activity.executor.isShutdown())
			this.activity.executor.execute(this.activity.listLoadTask);
	}
}
