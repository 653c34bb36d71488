/*
 * Lays out a list of Label chips in horizontally centred rows that fit the view's width. In
 * single-line mode it fills one row and ends it with a "+N" chip counting the labels left out; in
 * multi-line mode it wraps onto new rows. Building waits until the view has a width, through a
 * one-shot global layout listener, and a new setLabels call cancels any build still waiting.
 * Whether a row fits is tested by measuring it unconstrained after each added chip.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.common.data.Label;
import com.dordalin.android.lib.nutritionapp.ui.util.ColorHelper;

import java.util.List;
import java.util.Locale;
import java.util.Map;

public class LabelsView extends FrameLayout
{
    /**
     * Vertical holder from the labels_view layout; every row built by setLabels is added here, and
     * setLabels empties it first.
     */
    private LinearLayout mRowsContainer = null;
    /**
     * Read when the build runs rather than when setLabels is called, so a change made before a
     * pending build takes effect in it. It is set from the multiLine XML attribute or from
     * setMultiLine.
     */
    private boolean mMultiLine = false;
    /**
     * Listener waiting for the first layout. It is kept so a later setLabels can remove it;
     * otherwise both builds would append rows to the same container.
     */
    private ViewTreeObserver.OnGlobalLayoutListener mPendingLayoutListener = null;

    public LabelsView(@NonNull Context context)
    {
        super(context);
        if (!isInEditMode())
        {
            createView(context, null);
        }
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        if (!isInEditMode())
        {
            createView(context, attrs);
        }
    }

    public LabelsView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        if (!isInEditMode())
        {
            createView(context, attrs);
        }
    }

    public void setMultiLine(Boolean multiLine)
    {
        mMultiLine = multiLine;
    }

    private void createView(@NonNull Context context, @Nullable AttributeSet attrs)
    {
        LayoutInflater.from(context).inflate(R.layout.labels_view, this, true);
        mRowsContainer = findViewById(R.id.rows_container);

        if (attrs!=null)
        {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.LabelsView);
            mMultiLine = a.getBoolean(R.styleable.LabelsView_multiLine, false);
            a.recycle();
        }
    }

    /**
     * Measures the row with UNSPECIFIED specs, so its width is the sum of its children's natural
     * widths whatever the parent would allow. The caller compares that to the available width.
     */
    private int getRowRequiredWidth(ViewGroup parentGroup) {
        int myWidth = View.MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        int myHeight = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        parentGroup.measure(myWidth, myHeight);
        return parentGroup.getMeasuredWidth();
    }

    public void setLabels(final List<Label> labels)
    {
        setLabels(labels, null);
    }

    /**
     * guideMap may be null; it is looked up by each label's value to override chip colours. Old
     * rows are removed at once, even when the new build has to wait for layout.
     */
    public void setLabels(final List<Label> labels, final Map<String, Label> guideMap)
    {
        if (mPendingLayoutListener != null) {
            getViewTreeObserver().removeOnGlobalLayoutListener(mPendingLayoutListener);
            mPendingLayoutListener = null;
        }
        mRowsContainer.removeAllViews();
        Runnable addLabelsRunnable = new Runnable() {
            @Override
            public void run() {
                LinearLayout currentGroup = null;
                // Captured once per build; every row is tested against this same width.
                int rowWidth = getWidth();
                int insertedLabels = 0;
                Label label;

                // In multi-line mode, i is stepped back on overflow so the removed label is
                // retried as the first chip of a new row.
                for(int i=0; i<labels.size(); i++)
                {
                    if (currentGroup == null) {
                        currentGroup = new LinearLayout(getContext());
                        currentGroup.setGravity(Gravity.CENTER_HORIZONTAL);
                        currentGroup.setOrientation(LinearLayout.HORIZONTAL);
                        mRowsContainer.addView(currentGroup);
                    }

                    label = labels.get(i);
                    View labelView = generateLAbelView(currentGroup, label, guideMap);
                    currentGroup.addView(labelView);
                    insertedLabels +=1;

                    // in multi-line mode a label wider than a whole row keeps a row of its own
                    if (getRowRequiredWidth(currentGroup)  > rowWidth && !(mMultiLine && currentGroup.getChildCount() == 1)) {
                        // Example: with a row width of 300 and chips of 120 and 100, a third chip
                        // of 110 measures 330, so it is taken off. Multi-line retries it on a new
                        // row; single-line stops with two inserted.
                        currentGroup.removeViewAt(currentGroup.getChildCount()-1);
                        insertedLabels -=1;
                        if (mMultiLine) {
                            currentGroup = null;
                            i-=1;
                        }
                        else {
                            break;
                        }
                    }
                }
                // Only the single-line break leaves labels out, because multi-line retries each
                // removed label on a new row, where it is kept as the only chip. For example, 5
                // labels with 2 placed gives a "+3" chip. An empty list skips this, since 0 equals
                // 0.
                if (insertedLabels < labels.size()) {
                    label = new Label(String.format(Locale.US, "+%d", labels.size() - insertedLabels),
                            ColorHelper.colorResourceToHex(getContext(), R.color.material_light_text_primary, true),
                            ColorHelper.colorResourceToHex(getContext(), R.color.DarkBackground, true));
                    View labelView = generateLAbelView(currentGroup, label, guideMap);
                    currentGroup.addView(labelView);
                    if (getRowRequiredWidth(currentGroup)  > rowWidth) {
                        if (mMultiLine) {
                            currentGroup.removeViewAt(currentGroup.getChildCount()-1);

                            currentGroup = new LinearLayout(getContext());
                            currentGroup.setOrientation(LinearLayout.HORIZONTAL);
                            mRowsContainer.addView(currentGroup);
                            currentGroup.addView(labelView);
                        }
                        else if (currentGroup.getChildCount() >= 2) {
                            currentGroup.removeViewAt(currentGroup.getChildCount()-2);
                            insertedLabels -= 1;
                            ((TextView) labelView).setText(String.format(Locale.US, "+%d", labels.size() - insertedLabels));
                        }

                    }
                }
            }
        };

        if (getWidth() > 0) {
            addLabelsRunnable.run();
        }
        else {
            mPendingLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself before building so the build runs once, not on every later
                    // layout pass.
                    getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    mPendingLayoutListener = null;
                    addLabelsRunnable.run();
                }
            };
            getViewTreeObserver().addOnGlobalLayoutListener(mPendingLayoutListener);
        }
    }

    /**
     * Inflated against the row for its layout params but not attached; the caller adds it. A guide
     * entry found by the label's value supplies the font and background colours it has. Anything
     * it lacks falls back to the label's own colour, with the resource colour passed as the
     * default.
     */
    private View generateLAbelView(ViewGroup parent, Label label, Map<String, Label> guideMap) {
        TextView labelView = (TextView)LayoutInflater.from(getContext()).inflate(R.layout.label, parent, false);
        labelView.setText(label.getText());

        int fontColor;
        int bgColor;

        Integer color = null;
        Integer bg = null;
        Label inGuideLabel;
        if (label.getValue() != null && guideMap != null && ((inGuideLabel = guideMap.get(label.getValue())) != null)) {
            color = inGuideLabel.getColor(null);
            bg = inGuideLabel.getBackgroundColor(null);
        }

        fontColor = (color != null) ? color  : label.getColor(getResources().getColor(R.color.BrightBackgroundText));
        bgColor = bg != null ? bg : label.getBackgroundColor(getResources().getColor(R.color.transparent));

        labelView.setTextColor(fontColor);
        labelView.setBackgroundColor(bgColor);
        return labelView;
    }
}
