/*
 * Edits the overlay's display settings (a compact-drops switch plus height, width, opacity and
 * button size), storing them in the default SharedPreferences and pushing each numeric change to
 * OverlayService through startService intents. onCreateView inflates the layout, fills the widgets
 * from the stored values with updateUI, and only then wires the listeners with attachListeners.
 * Each numeric setting pairs a SeekBar with an EditText: dragging the bar writes the number into
 * the text box, and that box's text watcher parses it, moves the bar, saves the value and notifies
 * the service. Height, width and opacity are stored as fractions and shown as whole percentages,
 * while button size is stored and shown as the same integer.
 */
package com.mivorix.ffrkompanion.mainFragments;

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
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.Switch;

import com.crashlytics.android.Crashlytics;
import com.mivorix.ffrkompanion.Logging;
import com.mivorix.ffrkompanion.OverlayService;
import com.mivorix.ffrkompanion.R;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OverlaySettingsFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OverlaySettingsFragment extends Fragment {

	/**
	 * Defaults used when a key is absent from preferences and sent to the service by
	 * resetSettings; the three floats are fractions that updateUI multiplies by 100 for the bars,
	 * so 0.15 shows as 15, while the icon size is used unscaled.
	 */
	public static final float DEFAULT_OVERLAY_OPACITY = 0.90f;
	public static final float DEFAULT_OVERLAY_HEIGHT = 0.15f;
	public static final float DEFAULT_OVERLAY_WIDTH = 1f;
	public static final int DEFAULT_OVERLAY_ICON_SIZE = 48;

	/**
	 * Host activity, set in onAttach and cleared in onDetach, so it is null whenever the fragment
	 * is detached.
	 */
	private OnFragmentInteractionListener mListener;

	public OverlaySettingsFragment() {
		// Required empty public constructor
	}

	/**
	 * Use this factory method to create a new instance of
	 * this fragment.
	 *
	 * @return A new instance of fragment OverlaySettingsFragment.
	 */
	public static OverlaySettingsFragment newInstance() {
		// The arguments bundle is left empty and nothing in the fragment reads it.
		OverlaySettingsFragment fragment = new OverlaySettingsFragment();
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

		View view = inflater.inflate(R.layout.fragment_overlay_settings, container, false);

		// Any exception while filling or wiring the widgets is reported to Crashlytics and the
		// inflated view is still returned, possibly with only some listeners attached.
		try {
			updateUI(view);
			attachListeners(view);

		}catch (Exception e){
			Crashlytics.logException(e);
		}

		return view;
	}

	/**
	 * The view is final so the anonymous listeners can look up sibling widgets in it each time
	 * they fire.
	 */
	private void attachListeners(final View view){
		Switch switchCompactDrops = (Switch) view.findViewById(R.id.switchCompactDrops);
		switchCompactDrops.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				Logging.logSwitchToggled("compact_drops", isChecked);
				// Only the preference changes here; unlike the numeric settings, no intent is sent
				// to OverlayService for this switch.
				SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("compactDrops", isChecked);
				editor.commit();


			}
		});

		SeekBar seekBarOverlayHeight = (SeekBar) view.findViewById(R.id.seekBarOverlayHeight);
		seekBarOverlayHeight.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Only user drags are copied into the text box; progress set from code, as in
				// updateUI, arrives with fromUser false and is ignored, so it does not loop back
				// through the text watcher. The copied text then fires that watcher, so every
				// intermediate value the bar reports during a drag is saved and sent.
				if (fromUser){
					EditText editTextOverlayHeight = (EditText) view.findViewById(R.id.editTextOverlayHeight);
					editTextOverlayHeight.setText("" + progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				// Only the final position at release is logged; saving has already happened
				// through the text watcher on each change.
				Crashlytics.log("Overlay height changed to " + seekBar.getProgress() + "%");
			}
		});

		SeekBar seekBarOverlayWidth = (SeekBar) view.findViewById(R.id.seekBarOverlayWidth);
		seekBarOverlayWidth.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser){
					EditText editTextOverlayWidth = (EditText) view.findViewById(R.id.editTextOverlayWidth);
					editTextOverlayWidth.setText("" + progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Crashlytics.log("Overlay width changed to " + seekBar.getProgress() + "%");
			}
		});

		SeekBar seekBarOverlayOpacity = (SeekBar) view.findViewById(R.id.seekBarOverlayOpacity);
		seekBarOverlayOpacity.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser){
					EditText editTextOverlayOpacity = (EditText) view.findViewById(R.id.editTextOverlayOpacity);
					editTextOverlayOpacity.setText("" + progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Crashlytics.log("Overlay opacity changed to " + seekBar.getProgress() + "%");
			}
		});

		SeekBar seekBarOverlayButtonSize = (SeekBar) view.findViewById(R.id.seekBarOverlayButtonSize );
		seekBarOverlayButtonSize.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser){
					EditText editTextOverlayButtonSize = (EditText) view.findViewById(R.id.editTextOverlayButtonSize);
					editTextOverlayButtonSize.setText("" + progress);
				}
			}

			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
				Crashlytics.log("Overlay button size changed to " + seekBar.getProgress());
			}
		});

		EditText editTextOverlayHeight = (EditText) view.findViewById(R.id.editTextOverlayHeight);
		editTextOverlayHeight.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				// Runs on every edit, so typing 4 then 5 saves and sends 4 and then 45; clearing
				// the box gives an empty string that parseInt rejects, so nothing is saved until a
				// number is typed again.
				try {
					int intHeight = Integer.parseInt(charSequence.toString());

					SeekBar seekBarOverlayHeight= (SeekBar) view.findViewById(R.id.seekBarOverlayHeight);
					// SeekBar clamps the progress to its own range, and that clamped value is
					// what is saved and sent, so a typed value past the end of the bar is not.
					seekBarOverlayHeight.setProgress(intHeight);
					updateOverlayHeight(seekBarOverlayHeight.getProgress());
				}catch (NumberFormatException e){
					Crashlytics.log("Attempted to set overlay height via EditText to: " + charSequence.toString());
					Crashlytics.logException(e);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		EditText editTextOverlayWidth = (EditText) view.findViewById(R.id.editTextOverlayWidth);
		editTextOverlayWidth.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				try {
					// Same rules as height: text that does not parse is only logged, and an
					// out-of-range number is clamped on the bar and saved as clamped.
					int intWidth = Integer.parseInt(charSequence.toString());

					SeekBar seekBarOverlayWidth= (SeekBar) view.findViewById(R.id.seekBarOverlayWidth);
					seekBarOverlayWidth.setProgress(intWidth);
					updateOverlayWidth(seekBarOverlayWidth.getProgress());
				}catch (NumberFormatException e){
					Crashlytics.log("Attempted to set overlay width via EditText to: " + charSequence.toString());
					Crashlytics.logException(e);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		EditText editTextOverlayOpacity = (EditText) view.findViewById(R.id.editTextOverlayOpacity);
		editTextOverlayOpacity.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				try {
					// Same path as height: typing 75 sets the bar to 75 and saves 0.75 as
					// overlayOpacity.
					int intOpacity = Integer.parseInt(charSequence.toString());

					SeekBar seekBarOverlayOpacity = (SeekBar) view.findViewById(R.id.seekBarOverlayOpacity);
					seekBarOverlayOpacity.setProgress(intOpacity);
					updateOverlayOpacity(seekBarOverlayOpacity.getProgress());
				}catch (NumberFormatException e){
					Crashlytics.log("Attempted to set overlay opacity via EditText to: " + charSequence.toString());
					Crashlytics.logException(e);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		EditText editTextOverlayButtonSize= (EditText) view.findViewById(R.id.editTextOverlayButtonSize );
		editTextOverlayButtonSize.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
				try {
					int buttonSize = Integer.parseInt(charSequence.toString());

					SeekBar seekBarOverlayButtonSize = (SeekBar) view.findViewById(R.id.seekBarOverlayButtonSize);
					// The bar still clamps, but the next call gets the parsed number rather than
					// the bar's progress, so a typed value outside the bar's range is saved and
					// sent as typed.
					seekBarOverlayButtonSize.setProgress(buttonSize);
					updateOverlayButtonSize(buttonSize);
				}catch (NumberFormatException e){
					Crashlytics.log("Attempted to set overlay button size via EditText to: " + charSequence.toString());
					Crashlytics.logException(e);
				}
			}

			@Override
			public void afterTextChanged(Editable editable) {

			}
		});

		Button resetSettings = (Button) view.findViewById(R.id.buttonDefaultOverlaySettings);
		resetSettings.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The click parameter is the button itself and shadows the outer view, so
				// getView() supplies the fragment's root layout that updateUI needs to find the
				// widgets.
				resetSettings(getView());
			}
		});

	}

	/**
	 * Removes the five keys so later reads fall back to the defaults, refreshes the widgets, and
	 * sends the default height, width, opacity and button size to OverlayService.
	 */
	private void resetSettings(View view){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		// Removing the keys instead of writing values lets the getFloat and getInt fallbacks in
		// updateUI supply the defaults.
		editor.remove("compactDrops");
		editor.remove("overlayHeight");
		editor.remove("overlayWidth");
		editor.remove("overlayOpacity");
		editor.remove("overlayButtonSize");
		editor.commit();

		// The text watchers are attached by now, so each setText inside updateUI also runs the
		// matching updateOverlay method, saving and sending that default before the explicit
		// intents below are sent.
		updateUI(view);

		// Each setting goes in its own intent with its own action; the floats are sent as
		// fractions, not percentages.
		Intent svc = new Intent(getActivity(), OverlayService.class);
		svc.setAction(OverlayService.ACTION_OVERLAY_HEIGHT_CHANGED);
		svc.putExtra(OverlayService.EXTRA_OVERLAY_HEIGHT, DEFAULT_OVERLAY_HEIGHT);
		getActivity().startService(svc);

		Intent svc1 = new Intent(getActivity(), OverlayService.class);
		svc1.setAction(OverlayService.ACTION_OVERLAY_WIDTH_CHANGED);
		svc1.putExtra(OverlayService.EXTRA_OVERLAY_WIDTH, DEFAULT_OVERLAY_WIDTH);
		getActivity().startService(svc1);

		Intent svc2 = new Intent(getActivity(), OverlayService.class);
		svc2.setAction(OverlayService.ACTION_OVERLAY_OPACITY_CHANGED);
		svc2.putExtra(OverlayService.EXTRA_OVERLAY_OPACITY, DEFAULT_OVERLAY_OPACITY);
		getActivity().startService(svc2);

		Intent svc3 = new Intent(getActivity(), OverlayService.class);
		svc3.setAction(OverlayService.ACTION_OVERLAY_BUTTON_SIZE_CHANGED);
		svc3.putExtra(OverlayService.EXTRA_OVERLAY_BUTTON_SIZE, DEFAULT_OVERLAY_ICON_SIZE);
		getActivity().startService(svc3);
	}

	/**
	 * Loads each stored value or its default, sets the switch, bar and text box to it, and records
	 * it as a Crashlytics key.
	 */
	private void updateUI(View view){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		boolean state = settings.getBoolean("compactDrops", false);
		Switch switchElement = (Switch) view.findViewById(R.id.switchCompactDrops);
		switchElement.setChecked(state);
		Crashlytics.setBool("compact_drops", state);

		float overlayHeight = settings.getFloat("overlayHeight", DEFAULT_OVERLAY_HEIGHT);
		// Converts the stored fraction to the percentage the bar and text box show, e.g. 0.15
		// becomes 15; the cast drops any fractional part.
		int height = (int) (overlayHeight * 100);
		SeekBar seekBar = (SeekBar) view.findViewById(R.id.seekBarOverlayHeight);
		seekBar.setProgress(height);
		EditText editTextOverlayHeight = (EditText) view.findViewById(R.id.editTextOverlayHeight);
		editTextOverlayHeight.setText("" + height);
		Crashlytics.setFloat("overlay_height", overlayHeight);

		float overlayWidth = settings.getFloat("overlayWidth", DEFAULT_OVERLAY_WIDTH);
		int width = (int) (overlayWidth * 100);
		SeekBar seekBarOverlayWidth = (SeekBar) view.findViewById(R.id.seekBarOverlayWidth);
		seekBarOverlayWidth.setProgress(width);
		EditText editTextOverlayWidth = (EditText) view.findViewById(R.id.editTextOverlayWidth);
		editTextOverlayWidth.setText("" + width);
		Crashlytics.setFloat("overlay_width", overlayWidth);

		float overlayOpacity = settings.getFloat("overlayOpacity", DEFAULT_OVERLAY_OPACITY);
		int opacity = (int) (overlayOpacity * 100);
		SeekBar seekBarOverlayOpacity = (SeekBar) view.findViewById(R.id.seekBarOverlayOpacity);
		seekBarOverlayOpacity.setProgress(opacity);
		EditText editTextOpacity = (EditText) view.findViewById(R.id.editTextOverlayOpacity);
		editTextOpacity.setText("" + opacity);
		Crashlytics.setFloat("overlay_opacity", overlayOpacity);

		// Button size is stored as an int, so it goes onto the bar and into the text box without
		// scaling.
		int overlayButtonSize = settings.getInt("overlayButtonSize", DEFAULT_OVERLAY_ICON_SIZE);
		SeekBar seekBarOverlayButtonSize = (SeekBar) view.findViewById(R.id.seekBarOverlayButtonSize);
		seekBarOverlayButtonSize.setProgress(overlayButtonSize);
		EditText editTextOverlayButtonSize = (EditText) view.findViewById(R.id.editTextOverlayButtonSize);
		editTextOverlayButtonSize.setText("" + overlayButtonSize);
		Crashlytics.setInt("overlay_button_size", overlayButtonSize);
	}

	private void updateOverlayHeight(int intHeight){
		// Receives a percentage and stores it as a fraction, e.g. 42 becomes 0.42 under
		// overlayHeight; commit returns only after the write, before the intent is sent.
		float height = intHeight / 100f;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("overlayHeight", height);
		editor.commit();

		Intent svc = new Intent(getActivity(), OverlayService.class);
		svc.setAction(OverlayService.ACTION_OVERLAY_HEIGHT_CHANGED);
		svc.putExtra(OverlayService.EXTRA_OVERLAY_HEIGHT, height);
		getActivity().startService(svc);

		// This key holds the percentage, whereas updateUI stores the fraction under the same key.
		Crashlytics.setInt("overlay_height", intHeight);
	}

	private void updateOverlayWidth(int intWidth){
		// Same conversion as height: 100 becomes 1.0, the default full width.
		float width = intWidth / 100f;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("overlayWidth", width);
		editor.commit();

		Intent svc = new Intent(getActivity(), OverlayService.class);
		svc.setAction(OverlayService.ACTION_OVERLAY_WIDTH_CHANGED);
		svc.putExtra(OverlayService.EXTRA_OVERLAY_WIDTH, width);
		getActivity().startService(svc);

		Crashlytics.setInt("overlay_width", intWidth);
	}

	private void updateOverlayOpacity(int intOpacity){
		// Same conversion as height: 90 becomes 0.9, the default opacity.
		float opacity = intOpacity / 100f;

		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putFloat("overlayOpacity", opacity);
		editor.commit();

		Intent svc = new Intent(getActivity(), OverlayService.class);
		svc.setAction(OverlayService.ACTION_OVERLAY_OPACITY_CHANGED);
		svc.putExtra(OverlayService.EXTRA_OVERLAY_OPACITY, opacity);
		getActivity().startService(svc);

		Crashlytics.setInt("overlay_opacity", intOpacity);
	}

	/**
	 * Stores and sends the integer unchanged; no range check happens here, so the value's range
	 * depends on the caller.
	 */
	private void updateOverlayButtonSize(int buttonSize){
		SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(getActivity());
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt("overlayButtonSize", buttonSize);
		editor.commit();

		Intent svc = new Intent(getActivity(), OverlayService.class);
		svc.setAction(OverlayService.ACTION_OVERLAY_BUTTON_SIZE_CHANGED);
		svc.putExtra(OverlayService.EXTRA_OVERLAY_BUTTON_SIZE, buttonSize);
		getActivity().startService(svc);

		Crashlytics.setInt("overlay_button_size", buttonSize);
	}

	/**
	 * Forwards to the host activity only while attached; when detached the call does nothing.
	 */
	public void onButtonPressed(Uri uri) {
		if (mListener != null) {
			mListener.onFragmentInteraction(uri);
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// A host that does not implement the listener fails at once with a RuntimeException
		// instead of later on first use.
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
		mListener = null;
	}

	/**
	 * This interface must be implemented by activities that contain this
	 * fragment to allow an interaction in this fragment to be communicated
	 * to the activity.
	 */
	public interface OnFragmentInteractionListener {
		/**
		 * Called by onButtonPressed with the Uri it was given.
		 */
		void onFragmentInteraction(Uri uri);
	}
}
