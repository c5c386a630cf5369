/*
 * Final result screen. It reads the status code, detail text, crash message and alive flag from
 * the launch extras and chooses the text and colour to show, and OK closes it.
 */
package hms.appstore.android.iap.proxy.ui;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import hms.appstore.android.R;

public class InAppDoneActivity extends Activity implements View.OnClickListener {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(R.layout.inapp_done);
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON,
				R.drawable.header_icon);

		// getExtras() returns null when the activity is started without extras, so this line needs
		// a launch that supplies them, as the launcher does.
		String statusCode = getIntent().getExtras().getString("inAppStatusCode");
		String message = getIntent().getExtras().getString("displayText");
		String crashedMessage = getIntent().getExtras().getString("crashedMessage");	
		// getBoolean returns false when the key is missing, so a missing flag counts as "not
		// alive".
		Boolean isAppAlive = getIntent().getExtras().getBoolean("isAppAlive");	
		
		TextView textView = (TextView) findViewById(R.id.tv_inapp_done_text);
		// The status decides the display. S1000 with the service alive shows the detail normally.
		// S1000 with the service gone shows the detail, a newline and the crash message in error
		// colour. Any other code shows the detail in error colour.
		if("S1000".equals(statusCode))
		{
			if(!isAppAlive)
			{
				textView.setText(message+"\n"+crashedMessage);
				textView.setTextColor(getResources().getColor(R.color.error_text_color));
			}
			else
				textView.setText(message);	
		}
		else				
		{
			textView.setText(message);
			textView.setTextColor(getResources().getColor(R.color.error_text_color));
		}

		Button okButton = (Button) findViewById(R.id.bt_inapp_done_ok);
		okButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		finish();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Ignore touches outside the window
		Rect rect = new Rect();
		getWindow().getDecorView().getHitRect(rect);

		// A touch outside the window bounds is dropped by returning false.
		if (!rect.contains((int) ev.getX(), (int) ev.getY())) {
			return false;
		}

		return super.dispatchTouchEvent(ev);
	}

}
