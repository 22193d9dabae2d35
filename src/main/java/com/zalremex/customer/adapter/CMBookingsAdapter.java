/*
 * bind, called by CMRowAdapter.getView for each row, turns certifacate into a state label and
 * offers the cancel action only on waiting rows. cancelBookings sends the cancel through
 * CMRowAdapter.post. Once the server answers, the row is marked cancelled and the redraw shows it.
 */
package com.zalremex.customer.adapter;

import android.view.View;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.view.CMAlertDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * My appointments: shop, car and technician, time and state (certifacate); a waiting one can be
 * cancelled after the dialog's confirm.
 */
public class CMBookingsAdapter extends CMRowAdapter {

	public static final int WAITING = 0, CANCELLED = 2;
	/**
	 * Indexed by certifacate: 0 waiting, 1 done, 2 cancelled. Any other value throws in bind.
	 */
	private static final String[] STATES = {"待服务", "已完成", "已取消"};

	public CMBookingsAdapter(BaseFragment fragment, List<CarDetails> list) {
		super(fragment, list);
	}

	@Override
	protected void bind(final int position, CarDetails item, ViewHolder holder, View row) {
		holder.tvTitle.setText(item.getTitle());
		holder.tvDesc.setText(item.getDesc());
		holder.tvTime.setText(item.getTime());
		holder.tvLeft.setText(STATES[item.getCertifacate()]);
		holder.tvRight.setText("取消预约");
		// Set on every bind because rows are recycled; otherwise a view reused from a waiting row
		// would keep its button.
		holder.tvRight.setVisibility(item.getCertifacate() == WAITING ? View.VISIBLE : View.GONE);
		holder.tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarTip carTip = new CarTip();
				carTip.setType(15);
				carTip.setContent("确定要取消此预约吗?");
				new CMAlertDialog(fragment.getActivity(), CMBookingsAdapter.this, position, carTip).show();
			}
		});
	}

	/** Cancels the appointment at position; content is the question the user confirmed. */
	public void cancelBookings(final int position, String content) {
		RequestParams params = new RequestParams();
		params.put("status", CANCELLED);
		post(Gloable.COMPELETESERVICEURL, position, "appointment_id", params, new Runnable() {
			@Override
			public void run() {
				// Changes only the local row: with certifacate 2, the redraw shows the cancelled
				// label and hides the button without reloading the list.
				list.get(position).setCertifacate(CANCELLED);
			}
		});
	}
}
