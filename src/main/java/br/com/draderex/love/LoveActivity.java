/*
 * Runs the game's activity and relays each lifecycle call and activity result to the listeners
 * registered in TPNEnvironment. onCreate stores the activity before the engine starts, and every
 * other callback runs the superclass first and then the listeners. The listener list is
 * copy-on-write, so a listener registered during a loop is not called in that pass.
 */
package br.com.draderex.love;

import android.content.Intent;
import android.os.Bundle;

import br.com.draderex.tpnlibrary.TPNActivityListener;
import br.com.draderex.tpnlibrary.TPNEnvironment;

import org.love2d.android.GameActivity;

/**
 * The game's screen. It is the plugins' activity from before the engine starts, and hands its
 * lifecycle calls and activity results to every listener registered with TPNEnvironment.
 */
public class LoveActivity extends GameActivity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		// Set before super.onCreate, because code that runs while the engine starts may call
		// TPNEnvironment.getActivity or runOnUiThread. On a first launch those would otherwise
		// find null.
		TPNEnvironment.setActivity(this);
		super.onCreate(savedInstanceState);
		// Listeners get onCreate only after the engine's own setup has finished.
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onCreate();
	}

	@Override
	protected void onStart()
	{
		super.onStart();
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onStart();
	}

	@Override
	protected void onResume()
	{
		super.onResume();
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onPause();
	}

	@Override
	protected void onStop()
	{
		super.onStop();
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onStop();
	}

	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		super.onActivityResult(requestCode, resultCode, data);
		// Every listener gets every result, whatever the request code, so each listener has to
		// ignore codes it did not start.
		for (TPNActivityListener listener : TPNEnvironment.getActivityListeners())
			listener.onActivityResult(requestCode, resultCode, data);
	}
}
