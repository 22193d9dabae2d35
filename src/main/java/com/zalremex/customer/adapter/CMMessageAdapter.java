/*
 * bind fills each row and sets two listeners. Delete opens a type 11 CMAlertDialog for this
 * position. A row tap sends a read request only for unread rows and always hands the row's name
 * link to CMPushAction. Both server calls go through CMRowAdapter.post, whose success callback
 * makes the local change and then redraws.
 */
package com.zalremex.customer.adapter;

import android.view.View;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.ui.push.CMPushAction;
import com.zalremex.customer.utils.Util;
import com.zalremex.customer.view.CMAlertDialog;

import java.util.List;

/**
 * Messages: title, content, time and an unread mark (certifacate 0). Opening one marks it read
 * and follows its link (name); it can be deleted after the dialog's confirm. Both change the
 * unread count on the tab bar.
 */
public class CMMessageAdapter extends CMRowAdapter {

	public CMMessageAdapter(BaseFragment fragment, List<CarDetails> list) {
		super(fragment, list);
	}

	@Override
	protected void bind(final int position, final CarDetails item, ViewHolder holder, View row) {
		holder.tvTitle.setText(item.getTitle());
		holder.tvDesc.setText(item.getDesc());
		holder.tvTime.setText(Util.getFormatString(item.getTime()));
		holder.tvLeft.setText("未读");
		holder.tvLeft.setVisibility(item.getCertifacate() == 0 ? View.VISIBLE : View.GONE);
		holder.tvRight.setText("删除");
		holder.tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarTip carTip = new CarTip();
				carTip.setType(11);
				new CMAlertDialog(fragment.getActivity(), CMMessageAdapter.this, position, carTip).show();
			}
		});
		row.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Rows already read skip the request, and the link below opens at once either way,
				// without waiting for the server.
				if (item.getCertifacate() == 0) {
					post(Gloable.MESSAGEREADURL, position, "id", null, new Runnable() {
						@Override
						public void run() {
							// Marked read locally so the redraw hides the unread mark; then the
							// tab bar's unread count is fetched again.
							item.setCertifacate(1);
							MainActivity.getInstance().getUnReadMsg();
						}
					});
				}
				CMPushAction.getInstance().handleThirdAction(item.getName(), fragment.getActivity());
			}
		});
	}

	public void delMessage(final int position) {
		post(Gloable.MESSAGEDELURL, position, "id", null, new Runnable() {
			@Override
			public void run() {
				// The row is removed only in the success callback, so a failed delete leaves it in
				// place. The tab count is then refreshed, since the removed message may have been
				// unread.
				list.remove(position);
				MainActivity.getInstance().getUnReadMsg();
			}
		});
	}
}
