/*
 * bind gives each row two actions. The left one opens a text dialog whose submit posts the comment
 * with the shop's id as partner_id. The right one opens a type 10 CMAlertDialog for deletion, and
 * delMessage posts the removal. Both requests go through CMRowAdapter.post, and the list changes
 * only in its success callback, after which the adapter redraws.
 */
package com.zalremex.customer.adapter;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import com.zalremex.customer.base.BaseFragment;
import com.zalremex.customer.common.Gloable;
import com.zalremex.customer.mode.CarDetails;
import com.zalremex.customer.mode.CarTip;
import com.zalremex.customer.view.CMAlertDialog;
import com.loopj.android.http.RequestParams;

import java.util.List;

/**
 * My partner shops: name, address and my comment (qid); a shop can be commented on, and removed
 * after the dialog's confirm.
 */
public class CMSSSSAdapter extends CMRowAdapter {

	public CMSSSSAdapter(BaseFragment fragment, List<CarDetails> list) {
		super(fragment, list);
	}

	@Override
	protected void bind(final int position, CarDetails item, ViewHolder holder, View row) {
		holder.tvTitle.setText(item.getTitle());
		holder.tvDesc.setText(item.getDesc());
		// qid must not be null here. An empty qid means no comment yet and clears the line, so a
		// recycled view shows nothing stale.
		holder.tvTime.setText(item.getQid().length() == 0 ? "" : "我的评价：" + item.getQid());
		holder.tvLeft.setText("评价");
		holder.tvLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				comment(position);
			}
		});
		holder.tvRight.setText("删除");
		holder.tvRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CarTip carTip = new CarTip();
				carTip.setType(10);
				new CMAlertDialog(fragment.getActivity(), CMSSSSAdapter.this, position, carTip).show();
			}
		});
	}

	private void comment(final int position) {
		final EditText etContent = new EditText(fragment.getActivity());
		new AlertDialog.Builder(fragment.getActivity()).setTitle("评价商家").setView(etContent)
				.setNegativeButton("取消", null)
				.setPositiveButton("提交", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// The text is trimmed and sent even if empty. An all-blank entry stores an
						// empty qid, which bind then shows as no comment.
						final String content = etContent.getText().toString().trim();
						RequestParams params = new RequestParams();
						params.put("content", content);
						post(Gloable.SSSPINGJIAURL, position, "partner_id", params, new Runnable() {
							@Override
							public void run() {
								// Stores the submitted text in the row so the redraw shows it
								// without reloading the list.
								list.get(position).setQid(content);
							}
						});
					}
				}).show();
	}

	public void delMessage(final int position) {
		post(Gloable.DELSSSURL, position, "partner_id", null, new Runnable() {
			@Override
			public void run() {
				list.remove(position);
			}
		});
	}
}
