/* Stand-in for the feedback SDK's FeedbackAgent: keeps the contact and opens a plain screen showing it. */
package com.umeng.fb;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.umeng.fb.model.UserInfo;

import java.util.HashMap;
import java.util.Map;

public class FeedbackAgent {
	private final Context context;
	private UserInfo userInfo;

	public FeedbackAgent(Context context) {
		this.context = context;
	}

	public void setUserInfo(UserInfo info) {
		userInfo = info;
	}

	/**
	 * The SDK's feedback screen lets the user write and send feedback; this one only lists the
	 * contact entries, so nothing is sent anywhere.
	 */
	public void startFeedbackActivity() {
		Intent intent = new Intent(context, ConversationActivity.class);
		if (userInfo != null && userInfo.getContact() != null)
			intent.putExtra("contact", new HashMap<String, String>(userInfo.getContact()));
		context.startActivity(intent);
	}

	/** The feedback screen: shows the contact it was handed. */
	public static class ConversationActivity extends Activity {
		@Override
		@SuppressWarnings("unchecked")
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			StringBuilder sb = new StringBuilder();
			Map<String, String> contact = (Map<String, String>) getIntent().getSerializableExtra("contact");
			if (contact != null)
				for (Map.Entry<String, String> e : contact.entrySet())
					sb.append(e.getKey()).append(": ").append(e.getValue()).append('\n');
			TextView tv = new TextView(this);
			tv.setText(sb);
			setContentView(tv);
		}
	}
}
