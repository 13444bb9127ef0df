// Stand-in for the RichText library (com.zzhoujay.richtext.RichText): from(html) ... into(TextView)
// puts the HTML into the TextView (android.text.Html, LinkMovementMethod). A link tap calls the
// registered urlClicked(url) first and opens the url itself when the hook returns false.
// Images are not loaded.
package com.zzhoujay.richtext;

import android.content.Context;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;

import com.zzhoujay.richtext.callback.OnUrlClickListener;

public class RichText {

    public static boolean debugMode;
    public static boolean toRgba;

    /** No images are loaded here, so there is nothing to cache. */
    public static void initCacheDir(Context context) {
    }

    public static Builder from(String source) {
        return new Builder(source);
    }

    public static class Builder {
        private final String source;
        private OnUrlClickListener urlClickListener;

        Builder(String source) {
            this.source = source;
        }

        public Builder autoFix(boolean autoFix) {
            return this;
        }

        public Builder scaleType(ImageHolder.ScaleType scaleType) {
            return this;
        }

        public Builder urlClick(OnUrlClickListener listener) {
            this.urlClickListener = listener;
            return this;
        }

        public void into(TextView textView) {
            SpannableStringBuilder text = new SpannableStringBuilder(Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY));
            for (URLSpan span : text.getSpans(0, text.length(), URLSpan.class)) {
                int start = text.getSpanStart(span);
                int end = text.getSpanEnd(span);
                text.removeSpan(span);
                text.setSpan(new LinkSpan(span.getURL(), urlClickListener), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            textView.setText(text);
            textView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /** A link whose tap goes to the url-click hook first. */
    public static class LinkSpan extends URLSpan {
        private final OnUrlClickListener listener;

        LinkSpan(String url, OnUrlClickListener listener) {
            super(url);
            this.listener = listener;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null && listener.urlClicked(getURL())) {
                return;
            }
            super.onClick(widget);
        }
    }
}
