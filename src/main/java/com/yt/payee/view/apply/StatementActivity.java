/*
 * Shows a bundled HTML statement page in a WebView with JavaScript on and zoom off.
 */
package com.yt.payee.view.apply;

import android.os.Bundle;
import android.webkit.WebView;

import com.yt.payee.R;
import com.yt.payee.view.custom.BaseActivity;

public class StatementActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.statement_activity);
		
		WebView webView = (WebView) findViewById(R.id.webStatement);
		webView.getSettings().setJavaScriptEnabled(true); //支持js
		webView.getSettings().setSupportZoom(false);  //不支持缩放
		webView.getSettings().setAllowFileAccess(true);
		
		String urlString = "file:///android_asset/statement.htm";

		webView.loadUrl(urlString);
		
	}
}
