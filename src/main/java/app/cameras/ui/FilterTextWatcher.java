/*
 * Reacts to text edits for several screens, with the kind number given at construction deciding
 * what the target is and which callback does work. Kind 0 filters a CameraListFragment's camera
 * adapter and kind 1 filters a MixedListAdapter of time zones, both on each change, while kind 2
 * makes an InputForm's action button clickable only while text is present. Kinds 3 and 4 check
 * their input after each edit and then style and enable a submit button from the result.
 * beforeTextChanged does nothing for any kind, and a target of the wrong type for its kind makes
 * the cast throw ClassCastException.
 */
package app.cameras.ui;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import androidx.core.content.ContextCompat;

/* appcompat's SearchView does the work of the default kind, kept below as copied text; it uses:
import androidx.appcompat.widget.SearchView;
*/

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import registration.InputFieldHolder;
import forms.SubmitHolder;
import input.InputForm;
import listing.CameraAdapter;
import app.player.MixedListAdapter;
import ru.sytator.mobile.sytator.R;
import ru.sytator.mobile.sytator.custom.SYTATORApplication;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class FilterTextWatcher implements TextWatcher {
    /**
     * Chooses the behaviour in each callback; kinds that a callback does not handle return without
     * doing anything.
     */
    public final int kind;
    /**
     * Cast to a different type depending on kind: camera fragment, zone adapter, input form or
     * field holder.
     */
    public final Object target;

    private final void ignoreEditableOne(Editable editable) {
    }

    private final void ignoreEditableTwo(Editable editable) {
    }

    private final void ignoreEditableThree(Editable editable) {
    }

    private final void ignoreEditableFour(Editable editable) {
    }

    private final void ignoreRangeOne(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeTwo(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeThree(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeFour(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeFive(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeSix(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeSeven(int first, int second, int third, CharSequence text) {
    }

    private final void ignoreRangeEight(int first, int second, int third, CharSequence text) {
    }

    public FilterTextWatcher(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
            case 3:
            case 4:
            case 5:
            case 6:
            case 7:
            case 8:
                return;
            default:
                return;
        }
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int start, int before, int end) {
        switch (this.kind) {
            case 0:
                // Nothing happens while the fragment's adapter is still null; otherwise the whole
                // current text is passed to the adapter's filter.
                CameraListFragment cameraListFragment = (CameraListFragment) this.target;
                CameraAdapter adapter = cameraListFragment.adapter;
                if (adapter != null) {
                    adapter.filter.filter(charSequence.toString());
                    return;
                }
                return;
            case 1:
                String query = charSequence.toString();
                MixedListAdapter zoneAdapter = (MixedListAdapter) this.target;
                Intrinsics.checkNotNullParameter(query, "text");
                // The cast requires extra to be an ArrayList; it is the list shown by the adapter
                // and is cleared and refilled in place, while items keeps the full zone list.
                ArrayList shown = (ArrayList) zoneAdapter.extra;
                shown.clear();
                // A blank query shows the full zone list.
                if (StringsKt.isBlank(query)) {
                    shown.addAll((List) zoneAdapter.items);
                } else {
                    // Query and names are both lower-cased with the default locale, so this is a
                    // case-insensitive substring test: the query "mos" matches any name containing
                    // "Moscow".
                    Locale locale = Locale.getDefault();
                    Intrinsics.checkNotNullExpressionValue(locale, "getDefault(...)");
                    String lowerQuery = query.toLowerCase(locale);
                    Intrinsics.checkNotNullExpressionValue(lowerQuery, "toLowerCase(...)");
                    Iterable allZones = (Iterable) zoneAdapter.items;
                    ArrayList filtered = new ArrayList();
                    for (Object value : allZones) {
                        TimeZone timeZone = (TimeZone) value;
                        // Matching uses each zone's display name in the default locale, not its
                        // ID, so typing an ID such as Europe/Paris finds a zone only if its
                        // display name contains that text.
                        String displayName = timeZone.getDisplayName();
                        Intrinsics.checkNotNullExpressionValue(displayName, "getDisplayName(...)");
                        Locale nameLocale = Locale.getDefault();
                        Intrinsics.checkNotNullExpressionValue(nameLocale, "getDefault(...)");
                        String lowerName = displayName.toLowerCase(nameLocale);
                        Intrinsics.checkNotNullExpressionValue(lowerName, "toLowerCase(...)");
                        if (StringsKt.contains(lowerName, lowerQuery, false)) {
                            filtered.add(value);
                        }
                    }
                    shown.addAll(filtered);
                }
                // A full refresh is used because the shown list can grow, shrink or change order
                // on any keystroke.
                zoneAdapter.notifyDataSetChanged();
                return;
            case 2:
                // The length is checked on every change: clearing the field makes the button
                // unclickable, and typing any character makes it clickable again.
                boolean clickable = charSequence.length() > 0;
                ((InputForm) this.target).actionButton.setClickable(clickable);
                return;
            case 3:
            case 4:
                return;
            default:
                /* appcompat's SearchView does this work: its query watcher, copied here, reads the view's hidden fields.
                SearchView searchView = (SearchView) this.target;
                // Stores the current query text in the SearchView, then updates its child views
                // from it.
                searchView.V = searchView.p.getText();
                boolean isEmpty = TextUtils.isEmpty(searchView.V);
                searchView.x(!isEmpty);
                // Stays GONE (8) unless U is set, N is not, and the text is empty. In that case u
                // is hidden and w is shown.
                int visibility = 8;
                if (searchView.U && !searchView.N && isEmpty) {
                    searchView.u.setVisibility(8);
                    visibility = 0;
                }
                searchView.w.setVisibility(visibility);
                searchView.t();
                searchView.w();
                charSequence.toString();
                */
                return;
        }
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        switch (this.kind) {
            case 0:
            case 1:
            case 2:
                break;
            case 3:
                InputFieldHolder inputHolder = (InputFieldHolder) this.target;
                // Spaces are removed before checking and the result is stored on the holder, so
                // "912 345" is checked and kept as "912345".
                inputHolder.phone = inputHolder.phoneField.getText().toString().replace(" ", "");
                boolean valid = true;
                // Submit is enabled only when the phone is non-empty, matches PHONE_PATTERN, and
                // the checkbox is ticked.
                if (inputHolder.phone.isEmpty() || !InputFieldHolder.PHONE_PATTERN.matcher(inputHolder.phone).matches() || !inputHolder.checkBox.isChecked()) {
                    valid = false;
                }
                // The enabled and disabled states swap the background, text colour and enabled
                // flag together, with resources read through the application instance rather than
                // a view's context.
                if (valid) {
                    inputHolder.submitButton.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.bg_button_enabled));
                    inputHolder.submitButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.atomic));
                } else {
                    inputHolder.submitButton.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.bg_button_disabled));
                    inputHolder.submitButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.ipe_blue));
                }
                inputHolder.submitButton.setEnabled(valid);
                return;
            case 4:
                SubmitHolder submitHolder = (SubmitHolder) this.target;
                boolean filled = false;
                // Only emptiness is checked and nothing is trimmed, so a single space counts as
                // filled and enables the button.
                if (!submitHolder.inputField.getText().toString().isEmpty()) {
                    filled = true;
                }
                if (filled) {
                    submitHolder.submitButton.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.bg_button_enabled));
                    submitHolder.submitButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.atomic));
                } else {
                    submitHolder.submitButton.setBackground(ContextCompat.getDrawable(SYTATORApplication.instance, R.drawable.bg_button_disabled));
                    submitHolder.submitButton.setTextColor(ContextCompat.getColor(SYTATORApplication.instance, R.color.ipe_blue));
                }
                submitHolder.submitButton.setEnabled(filled);
                return;
            case 5:
                return;
            default:
                return;
        }
    }
}
