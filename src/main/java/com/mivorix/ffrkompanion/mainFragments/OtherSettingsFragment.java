/*
 * Settings screen that loads saved preferences into two switches, a text field and a language
 * spinner, then writes every user change straight back to the default SharedPreferences with a
 * synchronous commit. onCreateView fills the widgets from stored values and mirrors them as
 * Crashlytics keys, then attaches listeners. A language change goes through changeLocale, which
 * saves the override, restarts OverlayService when enabled and relaunches MainActivity. The static
 * currentLanguagePosition is shared by the posted spinner selection and the spinner listener so
 * that only a real change of language triggers a restart.
 */
package com.mivorix.ffrkompanion.mainFragments;

import android.app.AlarmManager;
import android.content.Context;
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
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Switch;

import com.crashlytics.android.Crashlytics;
import com.mivorix.ffrkompanion.AlarmReceiver;
import com.mivorix.ffrkompanion.Logging;
import com.mivorix.ffrkompanion.MainActivity;
import com.mivorix.ffrkompanion.OverlayService;
import com.mivorix.ffrkompanion.R;

import java.util.HashMap;
import java.util.Map;

/**
 * A simple {@link Fragment} subclass.
 * Activities that contain this fragment must implement the
 * {@link OtherSettingsFragment.OnFragmentInteractionListener} interface
 * to handle interaction events.
 * Use the {@link OtherSettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OtherSettingsFragment extends Fragment {
	private OnFragmentInteractionListener mListener;

	/**
	 * Static, so it is kept across fragment instances in the same process; -1 means no language
	 * position has been recorded yet.
	 */
	private static int currentLanguagePosition = -1;

	/**
	 * Maps the spinner labels to the locale tags stored under "localeOverride", with the empty tag
	 * meaning system default. Keys must match the texts in R.array.spinner_language_values,
	 * because adapter.getPosition looks them up by label.
	 */
	Map<String, String> locales = new HashMap<String, String>() {{
		put("System Default", "");
		put("English", "en");
		put("Espa\u00F1ol", "es");
		put("Portugu\u00EAs", "pt");
		put("Portugu\u00EAs (Brasil)", "pt-BR");
	}};

	public OtherSettingsFragment() {
		// Required empty public constructor
	}


	/**
	 * The arguments Bundle is left empty; the fragment reads nothing from it.
	 */
	public static OtherSettingsFragment newInstance() {
		OtherSettingsFragment fragment = new OtherSettingsFragment();
		Bundle args = new Bundle();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
	                         Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View view = inflater.inflate(R.layout.fragment_other_settings, container, false);

		// Any exception during setup is logged and the view is still returned, possibly only
		// partly filled.
		try {
			SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
			// The switch state is derived from the stored interval: any positive value counts as
			// on, and a missing key reads as 0, which is off.
			boolean staminaNotification = settings.getLong("staminaNotificationRefresh", 0) > 0;
			Switch swStaminaNotification = view.findViewById(R.id.switchStaminaNotification);
			swStaminaNotification.setChecked(staminaNotification);
			Crashlytics.setBool("stamina_notification", staminaNotification);

			String callback_url = settings.getString("partyCallbackURL", "");
			EditText text = view.findViewById(R.id.editTextPartyUrl);
			text.setText(callback_url);
			Crashlytics.setString("party_url", callback_url);

			boolean injectTimer = settings.getBoolean("injectTimer", false);
			Switch switchInjectTimer = view.findViewById(R.id.switchInjectTimer);
			switchInjectTimer.setChecked(injectTimer);
			Crashlytics.setBool("inject_timer", injectTimer);

			populateLanguageSpinner(view);

			// Listeners are attached only after the initial setChecked and setText calls, so
			// loading stored values does not write them back or reschedule the alarm.
			attachListeners(view);
		} catch (Exception e) {
			Crashlytics.logException(e);
		}
		return view;
	}

	private void populateLanguageSpinner(final View view) {
		final Spinner spinner = view.findViewById(R.id.spinnerLanguage);
		final ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(view.getContext(),
				R.array.spinner_language_values, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		final String language = settings.getString("localeOverride", "");
		// Selection is deferred with post until the spinner has been laid out. Recording the
		// position here lets the listener treat the stored language as current rather than as a
		// new choice.
		spinner.post(new Runnable() {
			@Override
			public void run() {
				// If no tag equals the stored override, nothing is selected and
				// currentLanguagePosition keeps its previous value.
				for (Map.Entry<String, String> entry : locales.entrySet()) {
					if (entry.getValue().equals(language)) {
						int position = adapter.getPosition(entry.getKey());
						currentLanguagePosition = position;
						spinner.setSelection(position, false);
						break;
					}
				}
			}
		});
	}

	private void attachListeners(final View view) {
		Switch swStaminaNotification = view.findViewById(R.id.switchStaminaNotification);
		swStaminaNotification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logging.logSwitchToggled("stamina_notification", isChecked);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = settings.edit();
				// Checked stores the fifteen-minute interval and unchecked stores 0. Both cases
				// then call scheduleStaminaAlarm after commit has written the value synchronously.
				long interval = 0;
				if (isChecked) {
					interval = AlarmManager.INTERVAL_FIFTEEN_MINUTES;
				}
				editor.putLong("staminaNotificationRefresh", interval);
				editor.commit();
				AlarmReceiver.scheduleStaminaAlarm(getActivity());
			}
		});

		Switch switchInjectTimer = view.findViewById(R.id.switchInjectTimer);
		switchInjectTimer.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logging.logSwitchToggled("inject_timer", isChecked);
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("injectTimer", isChecked);
				editor.commit();
			}
		});

		EditText editTextPartyUrl = view.findViewById(R.id.editTextPartyUrl);
		editTextPartyUrl.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Every keystroke saves the whole current text, so the stored URL always equals
				// the field's contents.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = settings.edit();
				editor.putString("partyCallbackURL", s.toString());
				editor.commit();
				Crashlytics.setString("party_url", s.toString());
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});

		Spinner spinner = view.findViewById(R.id.spinnerLanguage);
		spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			// The first callback for each adapter is swallowed, because the spinner reports its
			// initial selection without any user action. Later callbacks change the locale only
			// when the position differs from currentLanguagePosition. For example, with "es"
			// restored at position 2, choosing 2 again does nothing, while choosing 1 calls
			// changeLocale.
			protected Adapter initializedAdapter = null;

			@Override
			public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
				if (initializedAdapter != parentView.getAdapter()) {
					initializedAdapter = parentView.getAdapter();
				} else if (currentLanguagePosition != position) {
					// The selected label is mapped back to its locale tag through locales.
					changeLocale(locales.get(parentView.getItemAtPosition(position)));
					currentLanguagePosition = position;
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parentView) {
			}

		});
	}

	/**
	 * Applies the language to the activity first, then persists it, so the relaunched MainActivity
	 * can read the new override.
	 */
	private void changeLocale(String language) {
		MainActivity.updateLanguage(getActivity(), language);
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putString("localeOverride", language);
		editor.commit();
		Crashlytics.setString("locale_override", language);

		// The service counts as enabled when the flag has never been stored.
		boolean serviceEnabled = settings.getBoolean("serviceEnabled", true);

		Intent svc = new Intent(getActivity(), OverlayService.class);
		// A stop intent followed by a plain start intent restarts OverlayService so it picks up
		// the new language. Nothing is started when the service is disabled.
		if (serviceEnabled) {
			svc.setAction(OverlayService.ACTION_STOP);
			getActivity().startService(svc);
			svc = new Intent(getActivity(), OverlayService.class);
			getActivity().startService(svc);
		}


		// A fresh MainActivity is started and the current one is finished, so the whole UI is
		// rebuilt in the chosen language.
		Intent refresh = new Intent(getActivity(), MainActivity.class);
		startActivity(refresh);
		getActivity().finish();
	}

	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// Attaching to a host that does not implement the listener fails immediately with a
		// RuntimeException.
		if (context instanceof OnFragmentInteractionListener) {
			mListener = (OnFragmentInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString()
					+ " must implement OnFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the reference makes onButtonPressed a no-op after the fragment is detached.
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnFragmentInteractionListener {
		void onFragmentInteraction(Uri uri);
	}
}
