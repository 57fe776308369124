/*
 * A token input whose tokens are JSON contact objects. Each token is drawn by inflating the
 * contact_token layout and putting the contact's Naam in it. defaultObject supplies a contact for
 * typed text that has no matching object.
 */
package com.elvenex.schoolor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tokenautocomplete.TokenCompleteTextView;

import org.json.JSONException;
import org.json.JSONObject;

public class ContactsCompletionView extends TokenCompleteTextView {
    public ContactsCompletionView(Context context, AttributeSet set) {
        super(context, set);
    }

    @Override
    protected View getViewForObject(Object o) {
        // Assumes every token is a JSONObject. Any other type throws ClassCastException.
        return createContactView((JSONObject) o);
    }

    protected View createContactView(JSONObject object) {
        // Inflated with the parent only for layout parameters. The view is not attached, so the
        // library can place it itself.
        LinearLayout contactView = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.contact_token, (ViewGroup) getParent(), false);
        ((TextView) contactView.findViewById(R.id.name)).setText(object.optString("Naam"));
        return contactView;
    }

    protected JSONObject createContact(String contact) {
        JSONObject contactObject = new JSONObject();
        try {
            contactObject.put("Naam", "John Doe");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return contactObject;
    }

    @Override
    protected Object defaultObject(String s) {
        return createContact(s);
    }
}
