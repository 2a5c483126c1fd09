/*
 * Builds a search card from the card_search layout and wires its input, clear and search controls.
 * Typing shows or hides the clear button through a TextWatcher, and focus switches the cursor and
 * the field background. The search button sends the typed text as a web-search intent, and a tap
 * on the card itself hides the soft keyboard.
 */
package com.solvelor.balancer.balancer;

import android.app.SearchManager;
import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solvelor.balancer.launcher.R;

public class SearchCard extends RelativeLayout {

	private static final String TAG = SearchCard.class.getName();
	Context context;
	View searchInputLayout;
	EditText searchInput;
	ImageView clearButton;
	TextView searchButton;

	public SearchCard(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		// Children declared for this view in XML are dropped so that the inflated card is its only
		// child; the card is inflated without a root and attached by addView at the end.
		removeAllViews();
		View view = LayoutInflater.from(this.context).inflate(R.layout.card_search, null);
		view.setOnClickListener(cardClickListener);
		searchInputLayout = view.findViewById(R.id.search_input_rl);
		searchInput = (EditText) view.findViewById(R.id.search_span);
		searchInput.addTextChangedListener(new EditText_changeListener());
		searchInput.setOnFocusChangeListener(focusChangeListener);
		clearButton = (ImageView) view.findViewById(R.id.btn_clear_text);
		clearButton.setOnClickListener(clearClickListener);
		searchButton = (TextView) view.findViewById(R.id.search_do);
		searchButton.setOnClickListener(searchClickListener);
		addView(view);
	}

	private OnFocusChangeListener focusChangeListener = new OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				searchInput.setCursorVisible(true);
				searchInputLayout.setBackgroundResource(R.drawable.bg_edittext_selected);
			} else {
				searchInput.setCursorVisible(false);
				searchInputLayout.setBackgroundResource(R.drawable.bg_edittext);
			}
		}
	};

	private OnClickListener searchClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			Intent intent = new Intent(Intent.ACTION_WEB_SEARCH);
			// The query is the raw field text and may be empty.
			intent.putExtra(SearchManager.QUERY, searchInput.getText().toString());
			context.startActivity(intent);
		}
	};

	private OnClickListener cardClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			 InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
			 // Uses the input's window token, which every view in the card shares, to close the
			 // keyboard.
			 imm.hideSoftInputFromWindow(searchInput.getWindowToken(), 0);
		}
	};

	private OnClickListener clearClickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			// Each call empties the field and fires afterTextChanged, which then hides the clear
			// button.
			searchInput.setText("");
			searchInput.getText().clear();
		}
	};

	class EditText_changeListener implements TextWatcher {
		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {}

		@Override
		public void afterTextChanged(Editable s) {
			// Reads the field rather than s; length 0 hides the clear button with GONE, so it
			// takes up no space.
			if (searchInput.getText().length() == 0) {
				clearButton.setVisibility(View.GONE);
			} else {
				clearButton.setVisibility(View.VISIBLE);
			}
		}
	}
}
