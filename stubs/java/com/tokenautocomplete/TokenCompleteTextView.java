// Stand-in for the token auto-complete library's field (com.tokenautocomplete.TokenCompleteTextView):
// a comma-separated auto-complete field that shows each chosen object as a view.
package com.tokenautocomplete;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ReplacementSpan;
import android.util.AttributeSet;
import android.view.View;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * A token is the text "\uFFFC, " under one span that holds the object and draws its view, so the
 * name being typed is always the text after the last ", ".
 */
public abstract class TokenCompleteTextView extends MultiAutoCompleteTextView {
    private final CommaTokenizer tokenizer = new CommaTokenizer();

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTokenizer(tokenizer);
    }

    /**
     * Builds the view shown for a chosen object.
     */
    protected abstract View getViewForObject(Object object);

    /**
     * The object for typed text that matches no suggestion. This field never calls it: only chosen
     * suggestions and addObject(Object) add objects.
     */
    protected abstract Object defaultObject(String text);

    /**
     * Adds the object before the name being typed.
     */
    public void addObject(Object object) {
        Editable text = getText();
        text.insert(tokenizer.findTokenStart(text, text.length()), token(object));
    }

    /**
     * The chosen objects in the order of their tokens.
     */
    public List getObjects() {
        Editable text = getText();
        TokenSpan[] spans = text.getSpans(0, text.length(), TokenSpan.class);
        Arrays.sort(spans, Comparator.comparingInt(text::getSpanStart));
        ArrayList objects = new ArrayList();
        for (TokenSpan span : spans) {
            objects.add(span.object);
        }
        return objects;
    }

    /**
     * A chosen suggestion becomes its token; MultiAutoCompleteTextView.replaceText puts it in place
     * of the typed name and, as it already ends in ", ", adds no other comma.
     */
    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        return token(selectedItem);
    }

    private CharSequence token(Object object) {
        SpannableString token = new SpannableString("\uFFFC, ");
        token.setSpan(new TokenSpan(object), 0, token.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return token;
    }

    private class TokenSpan extends ReplacementSpan {
        final Object object;
        View view;

        TokenSpan(Object object) {
            this.object = object;
        }

        private View view() {
            if (view == null) {
                view = getViewForObject(object);
                view.measure(MeasureSpec.UNSPECIFIED, MeasureSpec.UNSPECIFIED);
                view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            }
            return view;
        }

        @Override
        public int getSize(Paint paint, CharSequence text, int start, int end, Paint.FontMetricsInt fm) {
            View v = view();
            if (fm != null) {
                fm.ascent = -v.getHeight();
                fm.top = fm.ascent;
                fm.descent = 0;
                fm.bottom = 0;
            }
            return v.getWidth() + (int) paint.measureText(" ");
        }

        @Override
        public void draw(Canvas canvas, CharSequence text, int start, int end, float x, int top, int y, int bottom,
                Paint paint) {
            canvas.save();
            canvas.translate(x, bottom - view().getHeight());
            view().draw(canvas);
            canvas.restore();
        }
    }
}
