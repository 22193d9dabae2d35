/*
 * Offers a centred chooser, 200 dp wide, with camera, album and cancel rows. Each row dismisses
 * the dialog first, and the first two then ask MainActivity to start the camera or the album. When
 * the context is not a MainActivity, those two rows only close the dialog.
 */
package com.zalremex.customer.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.zalremex.customer.MainActivity;
import com.zalremex.customer.client.R;

public class CMPicDialog extends Dialog {
	
	private Context context;

	public CMPicDialog(Context context) {
		super(context, R.style.self_dialog);
		this.context = context;
		init();
	}

	public CMPicDialog(Context context, int theme) {
		super(context, R.style.self_dialog);
		this.context = context;
		init();
	}
	
	private void init() {
		
		setContentView(R.layout.takepic);
		
		findViewById(R.id.llPIC).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof MainActivity) {
					((MainActivity) context).startCamera();
				}
			}
		});
		
		findViewById(R.id.llXiangce).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
				if (context instanceof MainActivity) {
					((MainActivity) context).startAlbum();
				}
			}
		});
		
		findViewById(R.id.llQuxiao).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		Window w = getWindow();
	    WindowManager.LayoutParams wl = w.getAttributes();
	    
	    wl.height = WindowManager.LayoutParams.WRAP_CONTENT;
	    // The width is 200 dp in pixels, for example 300 px at density 1.5. The height follows the
	    // layout.
	    wl.width = (int) (200 * context.getResources().getDisplayMetrics().density); 
	    wl.dimAmount = 0.5f;
	    wl.gravity = Gravity.CENTER;
	    w.setAttributes(wl);
	    w.addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
	}

}
