/*
 * An ArrayAdapter that keeps its own reference to the backing list so callers can read the items
 * back through getItems.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.content.Context;
import android.widget.ArrayAdapter;

import java.util.List;

public class ItemArrayAdapter<T> extends ArrayAdapter<T> {
    private List<T> items;

    public ItemArrayAdapter(Context context, int textViewResourceId, List<T> objects) {
        super(context, textViewResourceId, objects);
        this.items = objects;
    }

	public List<T> getItems()
	{
		return items;
	}
}
