/*
 * Shows a splash layout, forwards the launching intent to LoveActivity, then finishes so the
 * splash leaves the back stack.
 */
package br.com.draderex.love;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.savegame.SavesRestoring;

public class SplashActivity extends Activity
{
	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		SavesRestoring.restore( this );
		SavesRestoring.restore( this );
		// The orientation from a resource is set before super.onCreate, and only when it differs
		// from the current request.
		int screenOrientation = getResources().getInteger(R.integer.screen_orientation);	
		if ( getRequestedOrientation() != screenOrientation ) 
			setRequestedOrientation(screenOrientation);

		super.onCreate(savedInstanceState);
		setContentView(R.layout.splash_layout);

		// Copying the launching intent keeps its extras and data; only the target class changes.
		Intent intent = new Intent(getIntent());
		intent.setClass( SplashActivity.this, LoveActivity.class );
		startActivity(intent);
		finish();
	}
}
