/*
 * A settings row built from XML. The constructor inflates the row layout and reads the title, the
 * summary and the switch's visibility from the Preference styleable. The setters then update the
 * summary or drive the switch and its listener.
 */
package best.phone.cleaner.boost.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import best.phone.cleaner.boost.R;

/**
 * A settings row: a title, an optional summary and an optional switch, set from the layout's
 * attributes. Setting the switch before a listener is attached calls nothing.
 */
public class Preference extends LinearLayout {
    private TextView summaryView;
    private SwitchCompat switchView;

    public Preference(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the row's views children of this layout, so the findViewById
        // calls below find them.
        LayoutInflater.from(context).inflate(R.layout.preference_row, this, true);
        TextView titleView = (TextView) findViewById(R.id.pref_title);
        summaryView = (TextView) findViewById(R.id.pref_summary);
        switchView = (SwitchCompat) findViewById(R.id.pref_switch);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.Preference);
        titleView.setText(a.getString(R.styleable.Preference_prefTitle));
        setSummary(a.getString(R.styleable.Preference_prefSummary));
        // The switch is shown only when showSwitch is true; it defaults to false, so a row without
        // the attribute has no switch.
        switchView.setVisibility(a.getBoolean(R.styleable.Preference_showSwitch, false) ? VISIBLE : GONE);
        // Recycling returns the TypedArray to the system's pool, so no read may follow it.
        a.recycle();
    }

    public void setSwitch(boolean checked) {
        // A listener that is attached is called only when the state actually changes, so setting
        // the same value twice notifies once.
        switchView.setChecked(checked);
    }

    public void setChecked(boolean checked) {
        setSwitch(checked);
    }

    public void setSummary(CharSequence summary) {
        summaryView.setText(summary);
        // A null summary, including a missing prefSummary attribute, hides the summary line
        // entirely.
        summaryView.setVisibility(summary == null ? GONE : VISIBLE);
    }

    public void setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener listener) {
        switchView.setOnCheckedChangeListener(listener);
    }
}
