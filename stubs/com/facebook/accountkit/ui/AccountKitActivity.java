// Stand-in for Account Kit's AccountKitActivity (phone sign-in, not rebuilt): the user types a phone number, and the result intent carries an AccountKitLoginResult whose authorization code is "ak:+" + its digits; leaving without a number cancels.
package com.facebook.accountkit.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.facebook.accountkit.AccountKitLoginResult;

public class AccountKitActivity extends Activity {
	/** The extra that carries the configuration. */
	public static final String m = "AccountKitConfiguration";

	/** ResponseType. */
	public enum a {
		CODE
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setResult(RESULT_CANCELED, reply(null));
		final EditText phoneNumber = new EditText(this);
		phoneNumber.setHint("Phone number");
		phoneNumber.setInputType(InputType.TYPE_CLASS_PHONE);
		Button next = new Button(this);
		next.setText("Next");
		next.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				String digits = phoneNumber.getText().toString().replaceAll("[^0-9]", "");
				// Any number with a digit succeeds at once and no code is sent to confirm it,
				// unlike Account Kit, which texts a code to the number before it hands back a
				// result.
				if (!digits.isEmpty()) {
					setResult(RESULT_OK, reply("ak:+" + digits));
					finish();
				}
			}
		});
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		layout.addView(phoneNumber);
		layout.addView(next);
		setContentView(layout);
	}

	private static Intent reply(String authorizationCode) {
		return new Intent().putExtra(AccountKitLoginResult.RESULT_KEY, new AccountKitLoginResult(authorizationCode));
	}
}
