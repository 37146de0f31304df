/*
 * Builds the navigation drawer list with a header at position 0 followed by one row per
 * DrawerListItem, so list position p shows item p - 1. Rows show the item's name and icon;
 * position 1 adds the current user's name and position 4 shows an unread-message badge. Each row's
 * click goes through DrawerClickListener to the optional OnItemClickListener, which receives the
 * adapter position including the header offset.
 */
package com.ixdeza.pizzatirazhe.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixdeza.pizzatirazhe.MyApplication;
import com.ixdeza.pizzatirazhe.R;
import com.ixdeza.pizzatirazhe.activities.BaseActivity;
import com.ixdeza.pizzatirazhe.classes.AppHelper;
import com.ixdeza.pizzatirazhe.model.DrawerListItem;
import com.ixdeza.pizzatirazhe.entity.User;
import com.ixdeza.pizzatirazhe.widget.TextView;

import java.util.List;

public class DrawerAdapter extends RecyclerView.Adapter<DrawerAdapter.DrawerViewHolder> {
	/**
	 * Package-visible so DrawerClickListener can reach it; when it is null, a click only closes
	 * the drawer.
	 */
	OnItemClickListener itemClickListener;
	BaseActivity activity;
	private List<DrawerListItem> drawerItems;
	
	public DrawerAdapter(BaseActivity activity, List<DrawerListItem> drawerItems) {
		this.activity = activity;
		this.drawerItems = drawerItems;
	}
	
	public void setItemClickListener(OnItemClickListener listener) {
		this.itemClickListener = listener;
	}
	
	@Override
	public void onBindViewHolder(DrawerViewHolder holder, int position) {
		// Header holders keep type 0 and are left unbound.
		if (holder.type == 1) {
			// One is subtracted for the header; for example, position 3 binds drawerItems.get(2).
			DrawerListItem item = drawerItems.get(position - 1);
			
			// Position 1 is the first item; when a user is signed in, their first and last names
			// are appended in parentheses.
			if (position == 1) {
				User user = MyApplication.getInstance().getCurrentUser();
				if (user != null) {
					String userName = "(" + user.getfName() + " " + user.getlName() + ")";
					holder.titleText.setText(item.getName() + userName);
				} else
					holder.titleText.setText(item.getName());
			} else
				holder.titleText.setText(item.getName());
			
			// Position 4, the fourth item, replaces its icon with a blue badge of the unread
			// message count.
			if (position == 4)
				holder.iconImage.setImageDrawable
						(AppHelper.createBadgeDrawable(activity, MyApplication.getInstance().getUnreadMessageCount(), R.color.colorBlueIcon, R.drawable.number_icon_blue));
			else
				holder.iconImage.setImageResource(item.getIcon());
			
			holder.itemView.setOnClickListener(new DrawerClickListener(this, position));
		}
	}
	
	@Override
	public DrawerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		// Type 1 inflates the row layout and type 0 the header layout.
		if (viewType == 1) {
			View row = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.drawer_row, parent, false);
			
			return new DrawerViewHolder(row, viewType);
		} else if (viewType == 0) {
			View header = LayoutInflater.from(parent.getContext())
					.inflate(R.layout.drawer_header, parent, false);
			
			return new DrawerViewHolder(header, viewType);
		}
		return null;
	}
	
	@Override
	public int getItemViewType(int position) {
		return isHeaderPosition(position) ? 0 : 1;
	}
	
	@Override
	public int getItemCount() {
		// One extra slot holds the header.
		return drawerItems.size() + 1;
	}
	
	private boolean isHeaderPosition(int position) {
		return position == 0;
	}
	
	public interface OnItemClickListener {
		void onItemClick(View view, int position);
	}
	
	/**
	 * Only row holders look up their views and set type to 1; header holders leave type at its
	 * default of 0, which onBindViewHolder relies on.
	 */
	public static class DrawerViewHolder extends RecyclerView.ViewHolder {
		TextView titleText;
		ImageView iconImage;
		int type;
		
		public DrawerViewHolder(View itemView, int type) {
			super(itemView);
			
			if (type == 1) {
				titleText = (TextView) itemView.findViewById(R.id.drawer_row_text);
				iconImage = (ImageView) itemView.findViewById(R.id.drawer_row_icon);
				this.type = 1;
			}
		}
	}
}
