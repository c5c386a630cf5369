/*
 * Lets the user choose a payment instrument from the list passed in the launch extras, one radio
 * button per entry. Picking "M-PAiSA" makes RadioButtonClickListener show a PIN field. OK reports
 * the chosen text and PIN to InAppProxyServiceImpl.currentFlow.onPaymentListResult and closes the
 * screen, and Back reports null for both. When the service is gone, OK and onResume just close the
 * screen.
 */
package hms.appstore.android.iap.proxy.ui;

import android.annotation.TargetApi;
import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import hms.appstore.android.R;
import hms.appstore.android.iap.proxy.listener.InAppListener;
import hms.appstore.android.iap.proxy.listener.InAppProxyServiceImpl;
import hms.appstore.android.util.Log;

import java.util.ArrayList;

public class InAppPaymentListActivity extends Activity implements
		View.OnClickListener {

	private static final String LOG_TAG = InAppPaymentListActivity.class
			.getCanonicalName();

	/**
	 * These fields have package visibility because RadioButtonClickListener reads and changes
	 * them.
	 */
	TextView messageView;
	EditText pinEditText;
	RadioGroup paymentRadioGroup;
	Button okButton;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.inapp_payment_list);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.header_icon);

		messageView = (TextView) findViewById(R.id.tv_inapp_payment_text);
		messageView.setText("Please select your payment method");

		pinEditText = (EditText) findViewById(R.id.et_inapp_paymentlist_pin);
		pinEditText.setHint("M-PAiSA Subscriber PIN?");
		// INVISIBLE keeps the field's space in the layout, so the buttons do not move when it
		// appears.
		pinEditText.setVisibility(View.INVISIBLE);

		ArrayList<String> paymentList = getIntent().getExtras()
				.getStringArrayList("paymentInstrumentList");
		paymentRadioGroup = (RadioGroup) findViewById(R.id.rg_inapp_paymentlist);
		for (int i = 0; i < paymentList.size(); i++) {
			String paymentInstrument = paymentList.get(i);
			RadioButton paymentRadioButton = new RadioButton(this);
			paymentRadioButton.setLayoutParams(new RadioGroup.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			paymentRadioButton.setText(paymentInstrument);
			paymentRadioButton.setTextColor(getResources().getColor(
					R.color.text_color));
			paymentRadioButton.setBackgroundColor(getResources().getColor(
					R.color.background_color_for_app));
			// Ids start at 100, so the third entry gets 102. onClick and the listener find the
			// checked button through these ids.
			paymentRadioButton.setId(i + 100);
			paymentRadioButton.setOnClickListener(new RadioButtonClickListener(
					InAppPaymentListActivity.this));
			// Inserting at index i keeps the buttons in list order.
			paymentRadioGroup.addView(paymentRadioButton, i);
		}

		okButton = (Button) findViewById(R.id.bt_inapp_payment_ok);
		okButton.setOnClickListener(this);

	}

	@Override
	public void onClick(View view) {
		Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
				android.R.anim.fade_in);
		// The fade plays on every press, even when the screen then just closes.
		okButton.startAnimation(anim);
		if (InAppListener.isServiceAlive()) {
			Log.d(LOG_TAG, "User PaymentList Activity selected");

			// With nothing checked the group returns -1 (View.NO_ID), and findViewById returns
			// null, which leads to the first branch.
			RadioButton paymentRadioButton = (RadioButton) findViewById(paymentRadioGroup
					.getCheckedRadioButtonId());
			// Nothing is submitted; the prompt is recoloured and animated to point the user at the
			// choice.
			if (paymentRadioButton == null) {
				messageView.setTextColor(getResources().getColor(
						R.color.selected_color_for_titles));
				messageView.startAnimation(anim);
			} else if ("M-PAiSA".equals(paymentRadioButton.getText())
					&& "".equals(pinEditText.getText().toString())) {
				pinEditText.setHintTextColor(getResources().getColor(
						R.color.selected_color_for_titles));
				pinEditText.startAnimation(anim);
			} else {
				// Other instruments are submitted with whatever the PIN field holds, often an
				// empty string.
				InAppProxyServiceImpl.currentFlow.onPaymentListResult(
						paymentRadioButton.getText().toString(), pinEditText
								.getText().toString());
				finish();
			}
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
		super.onBackPressed();
		if (InAppListener.isServiceAlive())
			InAppProxyServiceImpl.currentFlow.onPaymentListResult(null, null);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Ignore touches outside the window
		Rect rect = new Rect();
		getWindow().getDecorView().getHitRect(rect);

		if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
			// A touch outside the window bounds is not dispatched.
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

}
