/*
 * Shows the confirmation text sent by the launcher and reports the user's answer to
 * InAppProxyServiceImpl.currentFlow.onConfirmationResult. OK reports true, and Cancel or Back
 * report false, but only while InAppListener.isServiceAlive() holds. When the service is gone,
 * each click and each onResume simply closes the screen.
 */
package hms.appstore.android.iap.proxy.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;

import hms.appstore.android.R;
import hms.appstore.android.iap.proxy.listener.InAppListener;
import hms.appstore.android.iap.proxy.listener.InAppProxyServiceImpl;
import hms.appstore.android.util.Log;

public class InAppConfirmActivity extends Activity implements View.OnClickListener {

	private static final String LOG_TAG = InAppConfirmActivity.class
			.getCanonicalName();

	private Button okButton;
	private Button cancelButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// requestWindowFeature must run before setContentView, or Android throws
		// AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.inapp_confirm);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.header_icon);

		String message = null;
		// Without the extra, message stays null and the text view shows nothing.
		if (getIntent().hasExtra("confirmMessage")) {
			message = getIntent().getExtras().getString("confirmMessage");
		}

		TextView textView = (TextView) findViewById(R.id.tv_inapp_confirm_text);
		textView.setText(message);

		okButton = (Button) findViewById(R.id.bt_inapp_confirm_ok);
		okButton.setOnClickListener(this);

		cancelButton = (Button) findViewById(R.id.bt_inapp_confirm_cancel);
		cancelButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.fade_in);
		if (InAppListener.isServiceAlive()) {
			if (view.getId() == R.id.bt_inapp_confirm_ok) {
				Log.d(LOG_TAG, "User Confirmation Activity OK pressed");
				// Liveness is checked again just before reporting the answer.
				if (InAppListener.isServiceAlive())
					InAppProxyServiceImpl.currentFlow.onConfirmationResult(true);
				okButton.startAnimation(anim);
				// Disabling both buttons keeps a second tap from reporting again before finish()
				// takes effect.
				okButton.setEnabled(false);
				cancelButton.setEnabled(false);
			} else if (view.getId() == R.id.bt_inapp_confirm_cancel) {
				Log.d(LOG_TAG, "User Confirmation Activity CANCEL pressed");
				cancelButton.startAnimation(anim);
				if (InAppListener.isServiceAlive())
					InAppProxyServiceImpl.currentFlow
							.onConfirmationResult(false);
			}
			finish();
		} else {
			finish();
			Log.d(LOG_TAG, "Client Activity closed, Stopping InApp Activity");
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		if (!InAppListener.isServiceAlive()) {
			finish();
			Log.d(LOG_TAG, "Client Activity closed, Stopping InApp Activity");
		}
	}

	@TargetApi(5)
	@Override
	public void onBackPressed() {
		// The base call finishes the activity, and the result false is reported afterwards.
		super.onBackPressed();
		if (InAppListener.isServiceAlive())
			InAppProxyServiceImpl.currentFlow.onConfirmationResult(false);		
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Ignore touches outside the window
		Rect rect = new Rect();
		getWindow().getDecorView().getHitRect(rect);

		// A touch outside the decor view's hit rectangle returns false, so it is not dispatched to
		// any view.
		if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

}
