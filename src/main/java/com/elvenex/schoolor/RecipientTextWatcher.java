package com.elvenex.schoolor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.MultiAutoCompleteTextView;

/**
 * Looks up the name being typed after the chosen recipients.
 */
class RecipientTextWatcher implements TextWatcher {
    final BerichtCompose composeActivity;
    final ContactsCompletionView completionView;

    RecipientTextWatcher(BerichtCompose composeActivity, ContactsCompletionView completionView) {
        this.composeActivity = composeActivity;
        this.completionView = completionView;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // The chosen recipients stand before the last separator; only the name after it is looked up.
        String query = s.subSequence(new MultiAutoCompleteTextView.CommaTokenizer().findTokenStart(s, s.length()), s.length()).toString().trim();

        if (query.length() > 0) {
            composeActivity.searchContacts(query, completionView);
        }
    }
}
