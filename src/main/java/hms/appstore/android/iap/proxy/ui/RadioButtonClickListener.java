/*
 * Click handler for each payment radio button. When the group's checked button reads "M-PAiSA", it
 * shows the activity's PIN field and gives it focus; for any other checked button it hides the
 * field.
 */
package hms.appstore.android.iap.proxy.ui;

import android.view.View;
import android.widget.RadioButton;

class RadioButtonClickListener implements View.OnClickListener {
	final InAppPaymentListActivity activity;

	RadioButtonClickListener(InAppPaymentListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {

		int selectedId = activity.paymentRadioGroup.getCheckedRadioButtonId();
		if ("M-PAiSA".equals(((RadioButton) activity
				.findViewById(selectedId)).getText())) {
			activity.pinEditText.setVisibility(View.VISIBLE);
			// Focus in touch mode lets requestFocus move the cursor into the field.
			activity.pinEditText.setFocusableInTouchMode(true);
			activity.pinEditText.requestFocus();
		} else {
			activity.pinEditText.setVisibility(View.INVISIBLE);
		}

	}
};
