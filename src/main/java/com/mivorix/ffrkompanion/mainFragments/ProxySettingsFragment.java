/*
 * Shows the proxy port in an EditText and checks every edit as it happens. A whole number from 1
 * to 65535 is written to the default SharedPreferences under proxyPort, and OverlayService is then
 * restarted so it takes the new port. Any other text is logged to Crashlytics and nothing is
 * stored. The fragment keeps no state of its own and reads the preferences from its activity each
 * time.
 */
package com.mivorix.ffrkompanion.mainFragments;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.crashlytics.android.Crashlytics;
import com.mivorix.ffrkompanion.OverlayService;
import com.mivorix.ffrkompanion.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ProxySettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ProxySettingsFragment extends Fragment {
	/**
	 * Shown when no port has been stored yet.
	 */
	public static final int DEFAULT_PROXY_PORT = 8081;

	public static ProxySettingsFragment newInstance() {
		return new ProxySettingsFragment();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_proxy_settings, container, false);

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		EditText editTextProxyPort = (EditText) view.findViewById(R.id.editTextProxyPort);
		// The stored port is shown before the watcher is attached, so it is not saved again.
		editTextProxyPort.setText("" + settings.getInt("proxyPort", DEFAULT_PROXY_PORT));
		editTextProxyPort.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				try {
					// This runs on every change. Typing 9090 key by key stores 9, 90, 909 and 9090
					// in turn, and each store restarts the service. An empty field throws here and
					// is only logged.
					int port = Integer.parseInt(charSequence.toString());
					// Out-of-range values take the same NumberFormatException path, so 70000 is
					// logged like bad text and the stored port is kept.
					if (port < 1 || port > 65535) {
						throw new NumberFormatException("Port out of range: " + port);
					}
					updateProxyPort(port);
				} catch (NumberFormatException e) {
					Crashlytics.log("Attempted to set proxy port via EditText to: " + charSequence.toString());
					Crashlytics.logException(e);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {
			}
		});
		return view;
	}

	private void updateProxyPort(int port) {
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("proxyPort", port);
		// commit writes before returning, and only then is the service started, which reads
		// proxyPort from these same preferences.
		editor.commit();
		// Crashlytics keeps the port as a custom key that goes with later reports.
		Crashlytics.setInt("proxy_port", port);

		// The proxy and its notification take the port when the service starts, so a running
		// service is restarted: the STOP action, then a plain start.
		if (settings.getBoolean("serviceEnabled", true)) {
			// The restart runs only when serviceEnabled is true or unset. A switched-off service
			// stays off, and the stored port waits for its next start.
			Intent svc = new Intent(getActivity(), OverlayService.class);
			svc.setAction(OverlayService.ACTION_STOP);
			getActivity().startService(svc);
			// The two intents are delivered in the order sent, so the stop is handled before the
			// plain start with no action.
			getActivity().startService(new Intent(getActivity(), OverlayService.class));
		}
	}

	/**
	 * Implemented by MainActivity beside its siblings' listeners; this fragment sends it nothing.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
