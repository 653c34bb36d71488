/*
 * Recycler list row that shows one of two placeholder states, a loading spinner or a text message,
 * chosen by populate from the data it is given.
 */
package com.dordalin.android.lib.nutritionapp.ui.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.dordalin.android.lib.R;
import com.dordalin.android.lib.nutritionapp.ui.activity.util.recycler.RecyclerWebAdapter;

public class ListItemGenericView extends FrameLayout implements RecyclerWebAdapter.IRecyclerView
{
    private ViewGroup mRoot = null;
    private ProgressBar mLoadingItem = null;
    private TextView mGenericText = null;

    /**
     * minHeight is applied to the inner list_item view, not to this frame.
     */
    public ListItemGenericView(Context context, int minHeight)
    {
        super(context);
        inflateLayout(context, minHeight);
    }

    protected void inflateLayout(Context context, int minHeight)
    {
        LayoutInflater inflater = LayoutInflater.from(context);
        mRoot = (ViewGroup)inflater.inflate(R.layout.generic_list_item_view, this, true);
        // Inflating with attach returns this frame, so the inner list_item is looked up and kept
        // as the root for the child lookups below.
        mRoot = (ViewGroup)mRoot.findViewById(R.id.list_item);
        mRoot.setMinimumHeight(minHeight);

        mLoadingItem = (ProgressBar)mRoot.findViewById(R.id.loading_item_progress_indication);
        mGenericText = (TextView)mRoot.findViewById(R.id.item_generic_text);
    }

    public void showProgressBar()
    {
        // Spinner and text are toggled together so only one of them shows.
        mLoadingItem.setVisibility(VISIBLE);
        mGenericText.setVisibility(GONE);
    }

    public void setNoItemsView(String genericText)
    {
        mLoadingItem.setVisibility(GONE);
        mGenericText.setVisibility(VISIBLE);
        mGenericText.setText(genericText);
    }

    /**
     * null shows the spinner and a String is shown as the message. Any other type leaves the
     * current state unchanged.
     */
    @Override
    public void populate(Object data, int index)
    {
        if (data == null)
        {
            showProgressBar();
        }
        else if (data instanceof String)
        {
            String text = (String)data;
            setNoItemsView(text);
        }
    }

    @Override
    public View getView()
    {
        return this;
    }
}
